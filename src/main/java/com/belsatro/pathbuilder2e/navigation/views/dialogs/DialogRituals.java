/*
 * Lets the user pick a ritual and add it to the character. A rank spinner (Ritual 1 to 10) sets
 * the adapter's level. A search-mode spinner and a text field both pass the current text and mode
 * to searchContent. Tapping a row records the adapter's currentSelection. The finished button's
 * accept appends a PlayerSpell for that selection to the character's ritual list, autosaves,
 * refreshes the spells fragment if one exists and dismisses; the PRD button opens the selection's
 * url.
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
import com.belsatro.pathbuilder2e.backend.data.spellcasting.PlayerSpell;
import com.belsatro.pathbuilder2e.navigation.DialogTemplate;
import com.belsatro.pathbuilder2e.navigation.views.FragmentSpells;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.adapters.ListViewAdapterRituals;

import java.util.ArrayList;
import java.util.List;

public class DialogRituals extends DialogTemplate {

    private ListViewAdapterRituals listViewAdapterRituals;
    /**
     * Kept as a field because the search-mode spinner listener reads its text, so it must be
     * assigned before that callback runs.
     */
    private EditText editTextSearch;
    private ListView listView;


    @Override
    public View getRootView(LayoutInflater layoutInflater, ViewGroup parent) {
        return layoutInflater.inflate(R.layout.dialog_fragment_rituals, parent, false);
    }

    @Override
    public void onCreate() {
        final Spinner spinnerSpellLevel = rootView.findViewById(R.id.spinner_spell_level);

        listView = rootView.findViewById(R.id.listview);
        listViewAdapterRituals = new ListViewAdapterRituals(mainActivity);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Delegates selection to the adapter, which holds currentSelection for accept and
                // the PRD button.
                listViewAdapterRituals.onItemSelected(view, position);
            }
        });
        listView.setAdapter(listViewAdapterRituals);

        List<String> listSpellLevels = new ArrayList<>();
        // Builds the labels Ritual 1 through Ritual 10 in order, so spinner position p stands for
        // rank p + 1.
        for (int i = 1; i <= 10; i++) {
            listSpellLevels.add("Ritual " + i);
        }


        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(mainActivity, R.layout.list_item_small_white,  listSpellLevels);
        spinnerSpellLevel.setAdapter(arrayAdapter);
        spinnerSpellLevel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Positions are zero-based; choosing "Ritual 3" at position 2 sets level 3.
                listViewAdapterRituals.setSpellLevel(position + 1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        final Spinner spinnerSearch = rootView.findViewById(R.id.spinner_search);

        List<String> listSort = new ArrayList<>();
        listSort.add("Names");
        listSort.add("Traits");
        listSort.add("Other");

        ArrayAdapter<String> arrayAdapterSort = new ArrayAdapter<>(mainActivity, R.layout.list_item_small_white, listSort);
        spinnerSearch.setAdapter(arrayAdapterSort);
        spinnerSearch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // The position itself is the search mode: 0 for Names, 1 for Traits, 2 for Other,
                // matching the list order above.
                int searchRef = position;
                String searchText = editTextSearch.getText().toString();
                listViewAdapterRituals.searchContent(searchText, searchRef);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        editTextSearch = rootView.findViewById(R.id.edittext_search);
        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A text change reuses whichever search mode is currently selected, so both
                // controls always search with the same pair.
                int searchRef = spinnerSearch.getSelectedItemPosition();
                listViewAdapterRituals.searchContent(editable.toString(), searchRef);
            }
        });

        LinearLayout buttonFinished = rootView.findViewById(R.id.button_finished);
        buttonFinished.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                accept();
            }
        });

        LinearLayout buttonCancel= rootView.findViewById(R.id.button_cancel);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        LinearLayout buttonPrd = rootView.findViewById(R.id.button_prd);
        buttonPrd .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Does nothing without a selection; any failure while opening the page is only
                    // printed.
                    if (listViewAdapterRituals.currentSelection != null) {
                        mainActivity.openBrowser(listViewAdapterRituals.currentSelection.url);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void accept() {
        // Without a selection accept does nothing and the dialog stays open.
        if (listViewAdapterRituals.currentSelection != null) {
            // Identifies the ritual by its uniqueID; each accept appends a new entry, so choosing
            // the same ritual twice adds it twice.
            PlayerSpell playerSpell = new PlayerSpell(0, listViewAdapterRituals.currentSelection.uniqueID, 0);
            characterBuild.getCharacterData().getListRituals().add(playerSpell);
            // Saves before refreshing the spells fragment and dismissing.
            mainActivity.autoSave();

            FragmentSpells fragmentSpells = mainActivity.getNavigationControl().getFragmentSpells();
            // The spells fragment may not exist yet, in which case only the data and the save
            // change.
            if (fragmentSpells != null) {
                fragmentSpells.updateAll();
            }
            dismiss();
        }
    }
}
