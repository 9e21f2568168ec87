/*
 * Browses all feats through ListViewAdapterUniversalFeatBrowser, with spinners for category, sort
 * order and search field, plus a free-text search box. Each tap makes the tapped item the
 * adapter's currentSelection. The reference button opens that selection's URL, and the add-free
 * button passes its ID to DialogUserAddedBonusFeats. The view-free button opens the same dialog
 * with a null ID, so existing bonus feats are listed without adding one. Both bonus-feat buttons
 * dismiss this dialog after opening the next.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.os.Bundle;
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
import android.widget.TextView;

import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.navigation.DialogTemplate;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.adapters.ListViewAdapterUniversalFeatBrowser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class DialogUniversalFeatBrowser extends DialogTemplate {
    private EditText editTextSearch;

    private ListView listView;
    private ListViewAdapterUniversalFeatBrowser listViewAdapterFeats;

    /**
     * Only the spinner position reaches the adapter through setOrderType: 0 for the first label, 1
     * for the second.
     */
    private static final String[] orders = new String[]{"A, B, C..", "1, 2, 3.."};
    
    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_fragment_universal_feat_browser, container, false);
    }

    @Override
    public void onCreate() {
        editTextSearch = (EditText) rootView.findViewById(R.id.edittext_search);
        HashMap<String, Integer> listHoldingPositionSelected = new HashMap<>();
        
        listView = (ListView) rootView.findViewById(R.id.listview);
        // The adapter starts on the "Alchemist Feat" category; the category spinner replaces it
        // via setCategory.
        listViewAdapterFeats = new ListViewAdapterUniversalFeatBrowser(mainActivity, "Alchemist Feat");
        listView.setAdapter(listViewAdapterFeats);
        // Set the onclick listener. Calls method onItemSelected when clicked
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listViewAdapterFeats.onItemSelected(view, position);
            }
        });
        
        Spinner spinnerOrder = (Spinner) rootView.findViewById(R.id.spinner_order);
        ArrayAdapter<String> orderAdapter = new ArrayAdapter<>(mainActivity, R.layout.list_item_small_white, DialogUniversalFeatBrowser.orders);
        spinnerOrder.setAdapter(orderAdapter);
        spinnerOrder.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                listViewAdapterFeats.setOrderType(position);
            }
            
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        
        Spinner spinnerCategory = (Spinner) rootView.findViewById(R.id.spinner_category);
        // Categories containing "Heritage" are dropped, the rest are sorted, and "All" is appended
        // after sorting so it always sits last. For example, {"Wizard Feat", "Elf Heritage",
        // "Alchemist Feat"} becomes ["Alchemist Feat", "Wizard Feat", "All"]. The contains check
        // is case-sensitive.
        final List<String> listCategories = new ArrayList<>();
        for (String category : dataControl.managerFeats.getAllFeatCategories()) {
            if (!category.contains("Heritage")) {
                listCategories.add(category);
            }
        }
        Collections.sort(listCategories);
        listCategories.add("All");
        ArrayAdapter<String> categoryAdapter = new ArrayAdapter<>(mainActivity, R.layout.list_item_small_white, listCategories);
        spinnerCategory.setAdapter(categoryAdapter);
        spinnerCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner's adapter wraps this same list, so the spinner position indexes it
                // directly.
                String category = listCategories.get(position);
                listViewAdapterFeats.setCategory(category);
            }
            
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        
        ((LinearLayout) rootView.findViewById(R.id.button_view_free)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUserAddedBonusFeats dialogUserAddedBonusFeats = new DialogUserAddedBonusFeats();

                Bundle args = new Bundle();
                // A null ID makes DialogUserAddedBonusFeats skip its add step and only list the
                // feats already added.
                args.putString("argumentFeatID", null);
                dialogUserAddedBonusFeats.setArguments(args);
                mainActivity.openDialogFragment(dialogUserAddedBonusFeats, "dialogUserAddedBonusFeats");

                dismiss();
            }
        });
        ((LinearLayout) rootView.findViewById(R.id.button_add_free)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With nothing tapped yet, the button does nothing and the dialog stays open.
                if (listViewAdapterFeats.currentSelection == null) return;
                
                DialogUserAddedBonusFeats dialogUserAddedBonusFeats = new DialogUserAddedBonusFeats();
                
                Bundle args = new Bundle();
                // The chosen feat's ID is the only data handed over; the next dialog looks the
                // feat up again itself.
                args.putString("argumentFeatID", listViewAdapterFeats.currentSelection.id);
                dialogUserAddedBonusFeats.setArguments(args);
                mainActivity.openDialogFragment(dialogUserAddedBonusFeats, "dialogUserAddedBonusFeats");
                
                dismiss();
            }
        });
        
        // Finish button will close the dialog
        LinearLayout layoutButtonFinish = (LinearLayout) rootView.findViewById(R.id.button_finished);
        ((TextView) layoutButtonFinish.getChildAt(0)).setText("Finished");
        layoutButtonFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Open browser
        ((LinearLayout) rootView.findViewById(R.id.button_prd)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Does nothing until a feat has been tapped. Any exception from opening the
                    // browser is printed and swallowed.
                    if (listViewAdapterFeats.currentSelection != null) {
                        mainActivity.openBrowser(listViewAdapterFeats.currentSelection.url);
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        
        // Declared final so the text watcher below can read its current position as the search
        // mode.
        final Spinner spinnerSearch = (Spinner) rootView.findViewById(R.id.spinner_search);
        // Position 0, 1 or 2 is passed to searchContent as the mode; the labels themselves are not
        // passed.
        String[] searchOptions = new String[]{"Names", "Traits", "Other"};
        ArrayAdapter<String> searchAdapter = new ArrayAdapter<>(mainActivity, R.layout.list_item_small_white, searchOptions);
        spinnerSearch.setAdapter(searchAdapter);
        spinnerSearch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Changing the mode reruns the search with the current text, and typing reruns it
                // with the current mode, so both controls feed the same searchContent call.
                String search = editTextSearch.getText().toString();
                listViewAdapterFeats.searchContent(search, position);
            }
            
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        
        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            
            @Override
            public void afterTextChanged(Editable editable) {
                listViewAdapterFeats.searchContent(editable.toString(), spinnerSearch.getSelectedItemPosition());
            }
        });
    }
}
