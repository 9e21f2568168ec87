/*
 * onCreate reads the ability slot key, looks up the ability name already stored for it and hands
 * both to the adapter, which marks rows as they are tapped and keeps currentSelection. The
 * reference button opens the page of the current selection, and cancel just closes. Finished runs
 * accept, which stores the name under the slot and toggles the abilities' effects before
 * refreshing, autosaving and closing. When the slot already holds an ability, the template's
 * setSelection is called at the end of onCreate.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.FamiliarAbility;
import com.belsatro.pathbuilder2e.navigation.PetDialogTemplate;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.adapters.ListViewAdapterPetFamiliarAbilities;

import java.util.HashMap;

/**
 * Picks the familiar (or master) ability for one ability slot (ARGUMENT_FAMILIAR_ABILITY_REF) of
 * the familiar named by ARGUMENT_PET_REFERENCE. Eligible abilities come first; others are drawn in
 * red but may still be picked.
 */
public class DialogPetFamiliarAbilities extends PetDialogTemplate {

    /**
     * Bundle key for the slot; its value is the key into the pet's selected-ability map and is
     * passed to each activate call.
     */
    public static final String ARGUMENT_FAMILIAR_ABILITY_REF = "familiarAbilityRef";

    private String familiarAbilityRef;
    private ListView listView;
    private ListViewAdapterPetFamiliarAbilities listViewAdapter;

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_fragment_listview, container, false);
    }

    @Override
    public void onCreate() {
        familiarAbilityRef = getArguments().getString(ARGUMENT_FAMILIAR_ABILITY_REF);
        // Null when the slot has no ability yet; the adapter receives it as the starting
        // selection.
        String current = getPetData().getHashMapSelectedFamiliarAbilities().get(familiarAbilityRef);

        listView = rootView.findViewById(R.id.listview);
        listViewAdapter = new ListViewAdapterPetFamiliarAbilities(mainActivity, masterCharacterBuild, getPetCharacterBuild(), familiarAbilityRef, current);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listViewAdapter.onItemSelected(view, position);
            }
        });
        listView.setAdapter(listViewAdapter);
        // Single-choice mode lets the list keep one checked row.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        LinearLayout buttonPrd = rootView.findViewById(R.id.button_prd);
        buttonPrd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The lookup uses the master's ruleset flag and the adapter's current name. A
                    // null result opens nothing, and any exception from the lookup or the browser
                    // call is printed while the tap otherwise does nothing.
                    FamiliarAbility familiarAbility = dataControl.managerPets.getFamiliarAbility(masterCharacterBuild.isRemastered(), listViewAdapter.currentSelection);
                    if (familiarAbility != null) {
                        mainActivity.openBrowser(familiarAbility.url);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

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

        // Skipped for an empty slot, since there is no stored ability to bring into view.
        if (current != null) {
            setSelection(listView, listViewAdapter);
        }
    }

    /**
     * The slot's previous ability is switched off before the new one is stored and switched on.
     */
    private void accept() {
        // A name string rather than an object; null means no row was picked, so only the dismiss
        // below runs.
        String selection = listViewAdapter.currentSelection;
        if (selection != null) {
            HashMap<String, String> hashMapSelected = getPetData().getHashMapSelectedFamiliarAbilities();
            String previous = hashMapSelected.get(familiarAbilityRef);
            if (previous != null) {
                // The old ability is switched off before the new one goes on, so its effects do
                // not stay applied after it is replaced.
                dataControl.managerPets.activateFamiliarAbility(false, masterCharacterBuild, getPetCharacterBuild(), previous, familiarAbilityRef);
            }
            hashMapSelected.put(familiarAbilityRef, selection);
            dataControl.managerPets.activateFamiliarAbility(true, masterCharacterBuild, getPetCharacterBuild(), selection, familiarAbilityRef);
            // Unlike the specialization dialog, the refresh here is keyed by the chosen ability
            // name rather than the pet reference.
            mainActivity.getGuiUpdateControl().onFamiliarAbilityChanged(masterCharacterBuild, selection);
            mainActivity.autoSave();
        }
        dismiss();
    }
}
