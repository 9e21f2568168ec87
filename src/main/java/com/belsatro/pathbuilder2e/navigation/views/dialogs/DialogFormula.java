/*
 * Lets the user pick a formula from a list and add it to one caster's formula book.
 * ListViewAdapterFormula holds the list and the current selection. The sort, category and search
 * spinners and the search box each forward their state to it, and tapping a row makes the adapter
 * record that row. The category list gains an extra entry when the character has the Improbable
 * Elixirs alchemist feat. accept writes the selection into the per-caster map in the character
 * data, then saves and refreshes spells and bulk.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatPrereq;
import com.belsatro.pathbuilder2e.navigation.DialogTemplate;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.adapters.ListViewAdapterFormula;

import java.util.HashMap;

public class DialogFormula extends DialogTemplate {

    /**
     * Key for the caster name that accept uses as the key into the formula-book map.
     */
    public static final String ARGUMENT_CASTER_NAME = "argumentCasterName";
    /**
     * The spinner position, 0 or 1, is passed straight to sortList, so this order has to match the
     * adapter's sort codes.
     */
    private static final String[] orders = new String[]{"1, 2, 3..", "A, B, C.."};

    private String casterName;

    private ListView listView;
    private ListViewAdapterFormula listViewAdapter;
    private EditText editTextSearch;

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup root) {
        return inflater.inflate(R.layout.dialog_fragment_formula, root, false);
    }

    @Override
    public void onCreate() {
        casterName = getArguments().getString(ARGUMENT_CASTER_NAME);

        editTextSearch = rootView.findViewById(R.id.edittext_search);

        listView = rootView.findViewById(R.id.listview);
        listViewAdapter = new ListViewAdapterFormula(mainActivity);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                listViewAdapter.onItemSelected(view, index);
            }
        });
        listView.setAdapter(listViewAdapter);


        Spinner spinnerOrder = rootView.findViewById(R.id.spinner_sort);
        spinnerOrder.setAdapter(new ArrayAdapter<>(mainActivity, R.layout.list_item_small_white, orders));
        spinnerOrder.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                listViewAdapter.sortList(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        final Spinner spinnerCategory = rootView.findViewById(R.id.spinner_category);
        // Category positions go to setCategory as plain indexes. The prepared list only appends at
        // the end, so the first six indexes are the same in both arrays and "Improbable Elixirs"
        // is position 6.
        String[] categories = new String[]{"Bombs", "Elixirs", "Poisons", "Ammunition", "Other Tools", "All"};

        String[] categorySpecialPrepared = new String[]{"Bombs", "Elixirs", "Poisons", "Ammunition", "Other Tools", "All", "Improbable Elixirs"};

        String[] categorySpecialList;

        // Check if they have Improbable Elixirs, then use that list
        boolean hasImprobableElixirs = FeatPrereq.Companion.hasFeatByLevel(characterBuild, "no ref", characterBuild.getCharacterData().getCharacterLevel(), "ALCHEMIST_Improbable Elixirs");

        if (hasImprobableElixirs) {
            categorySpecialList = categorySpecialPrepared;
        } else {
            categorySpecialList = categories;
        }

        spinnerCategory.setAdapter(new ArrayAdapter<>(mainActivity, R.layout.list_item_small_white, categorySpecialList));
        spinnerCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                listViewAdapter.setCategory(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        final Spinner spinnerSearch = rootView.findViewById(R.id.spinner_search);
        String[] searchStrings = new String[]{"Names", "Traits", "Other"};
        spinnerSearch.setAdapter(new ArrayAdapter<>(mainActivity, R.layout.list_item_small_white, searchStrings));
        // Changing the search mode reruns the search on the current text, and the text watcher
        // below reruns it with the current mode, so the two controls stay in step. For example,
        // typing "acid" with "Traits" selected calls searchContent("acid", 1).
        spinnerSearch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String searchString = editTextSearch.getText().toString();
                listViewAdapter.searchContent(searchString, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                listViewAdapter.searchContent(editable.toString(), spinnerSearch.getSelectedItemPosition());
            }
        });

        LinearLayout buttonAccept = rootView.findViewById(R.id.button_finished);
        buttonAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                accept();
            }
        });

        LinearLayout buttonCancel = rootView.findViewById(R.id.button_cancel);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        LinearLayout buttonPRD = rootView.findViewById(R.id.button_prd);
        buttonPRD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Open the PRD for this item.
                try {
                    // Nothing happens without a selection, and any exception from reading the url
                    // or opening the browser is only printed.
                    if (listViewAdapter.currentSelection != null) {
                        String url = listViewAdapter.currentSelection.url;
                        mainActivity.openBrowser(url);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * If this caster's map already holds the formula, the dialog just dismisses without saving or
     * refreshing. New entries are stored with the value 0.
     */
    public void accept() {
        if (listViewAdapter.currentSelection != null) {
            // Check if they already have this formula. In this case just dismiss without complaint.
            if (characterData.getHashMapFormulaBookByCaster().containsKey(casterName)) {
                HashMap<String, Integer> formulaMap = characterData.getHashMapFormulaBookByCaster().get(casterName);
                if (formulaMap.containsKey(listViewAdapter.currentSelection.uniqueIdentiier)) {
                    dismiss();
                    return;
                }
            } else {
                // Creating an empty map for a new caster is what lets the put below always find
                // one.
                characterData.getHashMapFormulaBookByCaster().put(casterName, new HashMap<String, Integer>());
            }
            characterData.getHashMapFormulaBookByCaster().get(casterName).put(listViewAdapter.currentSelection.uniqueIdentiier, 0);
            // The save comes before the spell and bulk refreshes. The final dismiss runs whether
            // or not anything was selected.
            mainActivity.autoSave();
            mainActivity.getGuiUpdateControl().updateSpells(characterBuild);
            mainActivity.getGuiUpdateControl().onBulkChanged(characterBuild);
        }
        dismiss();
    }

}
