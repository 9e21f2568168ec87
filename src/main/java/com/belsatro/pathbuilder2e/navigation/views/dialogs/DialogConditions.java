/*
 * Lists conditions and, on accept, adds the selected one to the active conditions of the character
 * or, when a pet reference argument is given, of that pet. The selection lives in
 * ListViewAdapterConditions and is filled by the list click listener. accept looks up the
 * condition information, stores the condition with a starting value and applies its effect through
 * the class manager. It then refreshes the GUI, autosaves and, when managerFirebaseMk2 reports the
 * build connected, pushes the character's or pet's conditions through it.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.managers.managerclasses.ConditionInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetCharacterBuild;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetData;
import com.belsatro.pathbuilder2e.navigation.DialogTemplate;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.adapters.ListViewAdapterConditions;

public class DialogConditions extends DialogTemplate {

    /**
     * Bundle key for the pet whose conditions are edited; leaving it out targets the character.
     */
    public static final String ARGUMENT_PET_REF = "argumentPetRef";

    private ListView listView;
    private ListViewAdapterConditions listViewAdapterConditions;
    /**
     * Null when the argument is absent, which selects the character path in accept.
     */
    private String petReference;

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_fragment_listview, container, false);
    }

    @Override
    public void onCreate() {
        petReference = getArguments().getString(ARGUMENT_PET_REF);
        listView = this.rootView.findViewById(R.id.listview);
        listViewAdapterConditions = new ListViewAdapterConditions(mainActivity, dataControl);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DialogConditions.this.listViewAdapterConditions.onItemSelected(view, position);
            }
        });
        listView.setAdapter(listViewAdapterConditions);
        // Reapplies any selection the adapter already holds, so the row is highlighted when the
        // dialog opens.
        setSelection(listView, listViewAdapterConditions);


        LinearLayout buttonFinished = this.rootView.findViewById(R.id.button_finished);
        buttonFinished.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogConditions.this.accept();
            }
        });
        LinearLayout buttonCancel = this.rootView.findViewById(R.id.button_cancel);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogConditions.this.dismiss();
            }
        });
        LinearLayout buttonHelp = this.rootView.findViewById(R.id.button_prd);
        buttonHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opens a fixed conditions reference page; failures are printed and the dialog
                    // stays open.
                    DialogConditions.this.mainActivity.openBrowser("https://2e.aonprd.com/Conditions.aspx");
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

            }
        });
    }

    /**
     * Does nothing but dismiss when no condition is selected.
     */
    public void accept() {
        if (this.listViewAdapterConditions.currentSelection != null) {
            ConditionInformation conditionInformation = this.dataControl.managerClasses.getConditionInformation(characterBuild, listViewAdapterConditions.currentSelection);
            // Conditions that carry a value start at 1, and all others are stored with 0.
            int conditionValue = conditionInformation.value ? 1 : 0;
            if (petReference == null) {
                // An already active condition is neither re-added nor re-applied, so its effect is
                // never applied twice and its stored value is kept.
                if (!this.characterData.getHashMapActiveConditions().containsKey(listViewAdapterConditions.currentSelection)) {
                    this.characterData.getHashMapActiveConditions().put(listViewAdapterConditions.currentSelection, conditionValue);
                    dataControl.managerClasses.applyConditionEffect(true, characterBuild, conditionInformation.condition, conditionValue);
                }
            } else {
                // The same reference keys both the pet build and the pet data, and both are needed
                // to apply the effect.
                PetCharacterBuild petCharacterBuild = characterBuild.hashMapPetCharacterBuilds.get(this.petReference);
                PetData petData = this.characterData.getHashMapPetData().get(this.petReference);
                // If either pet entry is missing, the dialog closes without updating the GUI,
                // saving or syncing.
                if (petData == null || petCharacterBuild == null) {
                    this.dismiss();
                    return;
                }
                if (!petData.getHashMapActiveConditions().containsKey(listViewAdapterConditions.currentSelection)) {
                    petData.getHashMapActiveConditions().put(listViewAdapterConditions.currentSelection, conditionValue);
                    dataControl.managerClasses.applyConditionEffect(true, petCharacterBuild, conditionInformation.condition, conditionValue);
                }
            }
            // Runs even when the condition was already active, so the GUI and sync still refresh
            // in that case.
            mainActivity.getGuiUpdateControl().onConditionChanged(characterBuild, petReference, conditionInformation);
            mainActivity.autoSave(false);
            // Only pushes remotely when the build is connected; the pet path sends just that pet's
            // conditions.
            if(mainActivity.managerFirebaseMk2.isConnected(characterBuild)){
                if(petReference==null){
                    mainActivity.managerFirebaseMk2.updateFirebaseConditions(characterBuild);
                }else{
                    mainActivity.managerFirebaseMk2.updateFirebasePetConditions(characterBuild,petReference);
                }
            }
        }
        // Closes on every path, including when nothing was selected.
        this.dismiss();
    }

}
