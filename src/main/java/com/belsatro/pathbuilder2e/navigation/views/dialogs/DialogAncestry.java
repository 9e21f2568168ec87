/*
 * Lets the user choose an ancestry from those enabled for the character's content settings. The
 * rarity menu starts on the category of the current ancestry. The list holds every ancestry for
 * the character's remastered flag that ManagerCopyright enables. Accept applies the choice only
 * when it differs from the current ancestry, then recomputes ability scores, refreshes the GUI and
 * autosaves.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.ancestries.AncestryTemplate;
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerCopyright;
import com.belsatro.pathbuilder2e.navigation.DialogTemplate;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.adapters.ListViewAdapterAncestries;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.dialogextras.DialogMenu;

import java.util.HashMap;

//Used to select an ancestry
public class DialogAncestry extends DialogTemplate{

    private ListView listView;

    private ListViewAdapterAncestries listViewAdapterAncestries;

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_fragment_ancestry, container, false);
    }

    @Override
    public void onCreate() {

        // Rare is tested first, so an ancestry whose traits include both Rare and Uncommon starts
        // in category 2.
        AncestryTemplate t = dataControl.managerAncestry.getCurrentAncestryTemplate(characterBuild);
        int category;
        if(t.traits.contains("Rare"))
            category = 2;
        else if(t.traits.contains("Uncommon"))
            category = 1;
        else
            category = 0;

        LinearLayout menu = rootView.findViewById(R.id.layout_menu_holder);
        // Label indexes match the category values above; index 3 has no matching trait check.
        String [] labels = new String[]{"Common","Uncommon","Rare","All Ancestries"};
        menu.addView(new DialogMenu(mainActivity,labels,category,false) {
            @Override
            public void onMenuItemClicked(int i) {
                // The selection is cleared because the old pick may not appear in the new
                // category; the list is then rebuilt for category i.
                listViewAdapterAncestries.category = i;
                listViewAdapterAncestries.currentSelection = null;
                listViewAdapterAncestries.setListView();
            }
        }.layout);

        HashMap<String,AncestryTemplate>heritageHashMap = new HashMap<>();
        for (String name: dataControl.managerAncestry.getHashMapAncestriesForIteration(characterBuild.isRemastered()).keySet()){
            AncestryTemplate template = dataControl.managerAncestry.getAncestryTemplate(characterBuild.isRemastered(),name);
            // A NullPointerException raised by this entry only skips it; the remaining ancestries
            // are still added.
            try {
                if(ManagerCopyright.isEnabled(characterBuild.getCharacterData(),template.src)) {
                    heritageHashMap.put(name,template);
                }
            }
            catch(NullPointerException e) {
                e.printStackTrace();
            }
        }
        listView = rootView.findViewById(R.id.listview);
        // The starting category goes to the adapter too, so the list matches the menu's initial
        // item.
        listViewAdapterAncestries = new  ListViewAdapterAncestries(mainActivity,heritageHashMap,category) ;
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listViewAdapterAncestries.onItemSelected(view,position);
            }
        });
        listView.setAdapter(listViewAdapterAncestries);

        LinearLayout confirm = rootView.findViewById(R.id.button_finished);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                accept();
            }
        });


        LinearLayout cancel = rootView.findViewById(R.id.button_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        LinearLayout prdlink = rootView.findViewById(R.id.button_prd);
        prdlink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            try {
                if(listViewAdapterAncestries.currentSelection != null) {
                    AncestryTemplate ancestryAble = listViewAdapterAncestries.currentSelection;
                    mainActivity.openBrowser(ancestryAble.url);
                }
            }
            catch(Exception ex) {
                ex.printStackTrace();
            }
            }
        });
        // This has an effect only if the adapter already holds a current selection right after
        // construction.
        setSelection(listView,listViewAdapterAncestries);
    }

    public void setSelection(ListView listView, ListViewAdapterAncestries adapter) {
        if(adapter.currentSelection!=null) {
            int index = adapter.getPositionOfItem(adapter.currentSelection);

            listView.requestFocusFromTouch();

            listView.setSelection(index);
            listView.setItemChecked(index, true);
            // The simulated click goes through the item-click listener, so onItemSelected runs for
            // the restored row.
            listView.performItemClick(listView.getAdapter().getView(index, null, null), index, listView.getAdapter()
                    .getItemId(index));
        }
    }


    public void accept() {

        if(listViewAdapterAncestries.currentSelection != null) {
            if (!sameAsOldSelection()) {
                // finishedLoading is false only while activateNewAncestry runs.
                mainActivity.finishedLoading = false;
                dataControl.managerAncestry.activateNewAncestry(listViewAdapterAncestries.currentSelection.id,characterBuild);
                mainActivity.finishedLoading = true;
                // Ability scores are recomputed after the new ancestry is active, then the GUI is
                // told and the character is saved.
                characterBuild.setFreshPlayReportAbilityScores(dataControl);
                mainActivity.getGuiUpdateControl().onAncestryChanged(characterBuild);
                mainActivity.autoSave();
            }
        }
        // The dialog closes whether or not anything changed, so Finished with no selection or with
        // the same ancestry just closes it.
        dismiss();
    }

    private boolean sameAsOldSelection() {
        // Compares ancestry ids; characterData.getAncestry() must be non-null for this equals
        // call.
        return characterData.getAncestry().equals(listViewAdapterAncestries.currentSelection.id);
    }

}
