/*
 * Builds a multiple-choice list of language names and ticks the ones the character already has. On
 * Done it replaces the character's language list with the ticked rows, refreshes the Play page and
 * saves. listLanguages and the list view share row indices from creation until accept, which
 * relies on that to map each checked position back to a name. Cancel leaves the character
 * untouched.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.LanguageInformation;
import com.belsatro.pathbuilder2e.navigation.DialogTemplate;
import com.belsatro.pathbuilder2e.navigation.views.FragmentAbout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Picks the languages the character speaks from the languages table of its ruleset, common ones
 * first. Languages already on the character that the table lacks stay listed, so they are not
 * dropped. The choice is written back only on Done.
 */
public class DialogLanguages extends DialogTemplate {

    private ListView listView;
    /**
     * Row order of the list view, fixed once onCreate has filled it.
     */
    private List<String> listLanguages;

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_fragment_listview, container, false);
    }

    @Override
    public void onCreate() {
        final HashMap<String, LanguageInformation> hashMapLanguages =
                dataControl.getLoaderSetInterface().getLanguageInformation(characterBuild.isRemastered());

        listLanguages = new ArrayList<>(hashMapLanguages.keySet());
        // Sorted by the table's type (common before uncommon, rare and secret), then by name.
        Collections.sort(listLanguages, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                int typeCompare = Integer.compare(hashMapLanguages.get(o1).type, hashMapLanguages.get(o2).type);
                // Ties on type fall back to String.compareTo, which orders by character code, so
                // capitalised names sort before lower-case ones of the same type.
                return typeCompare != 0 ? typeCompare : o1.compareTo(o2);
            }
        });
        // Extra languages go after the sorted table entries, in the order the character holds
        // them.
        for (String language : characterData.getListLanguages()) {
            if (!listLanguages.contains(language)) {
                listLanguages.add(language);
            }
        }

        listView = rootView.findViewById(R.id.listview);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(mainActivity, android.R.layout.simple_list_item_multiple_choice, listLanguages));
        for (int i = 0; i < listLanguages.size(); i++) {
            listView.setItemChecked(i, characterData.getListLanguages().contains(listLanguages.get(i)));
        }

        // There is no reference page for languages.
        rootView.findViewById(R.id.button_prd).setVisibility(View.GONE);

        LinearLayout buttonCancel = rootView.findViewById(R.id.button_cancel);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        LinearLayout buttonFinished = rootView.findViewById(R.id.button_finished);
        buttonFinished.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accept();
            }
        });
    }

    private void accept() {
        // Clearing first and then adding the checked rows leaves the character with exactly the
        // ticked languages, stored in the list's order rather than their earlier order.
        characterData.getListLanguages().clear();
        for (int i = 0; i < listLanguages.size(); i++) {
            if (listView.isItemChecked(i)) {
                characterData.getListLanguages().add(listLanguages.get(i));
            }
        }
        FragmentAbout fragmentAbout = mainActivity.getNavigationControl().getFragmentPlay();
        if (fragmentAbout != null) {
            fragmentAbout.updateLanguages();
        }
        mainActivity.autoSave();
        dismiss();
    }
}
