/*
 * Shows the master's animal advancements in a list, with the pet's current advancement passed to
 * the adapter. The user can tap to choose one and open its reference page. On Done the choice is
 * swapped into the pet data and the companions are rebuilt around it. Both the reference button
 * and accept read the adapter's currentSelection. Nothing is changed unless Done is pressed with a
 * different advancement chosen.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.AnimalAdvancement;
import com.belsatro.pathbuilder2e.navigation.PetDialogTemplate;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.adapters.ListViewAdapterPetAnimalAdvancements;

/**
 * Picks the advancement (nimble, savage ...) of an incredible animal companion. The choice is
 * stored as the pet's incredibleType, and the companion is rebuilt with it.
 */
public class DialogPetAnimalAdvancements extends PetDialogTemplate {

    private ListView listView;
    private ListViewAdapterPetAnimalAdvancements listViewAdapter;

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_fragment_listview, container, false);
    }

    @Override
    public void onCreate() {
        // The pet's stored incredibleType is the key into the master's advancement map. With no
        // matching entry, current is null.
        AnimalAdvancement current = dataControl.managerPets.getMapAnimalAdvancements(masterCharacterBuild).get(getPetData().getIncredibleType());

        listView = rootView.findViewById(R.id.listview);
        listViewAdapter = new ListViewAdapterPetAnimalAdvancements(mainActivity, masterCharacterBuild, current);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tap handling is left to the adapter. The dialog reads the result only through
                // currentSelection, when a button is pressed.
                listViewAdapter.onItemSelected(view, position);
            }
        });
        listView.setAdapter(listViewAdapter);
        // The adapter expands the current advancement's row; this scrolls it into view.
        listView.setSelection(listViewAdapter.getPositionOfItem(current));

        LinearLayout buttonPrd = rootView.findViewById(R.id.button_prd);
        buttonPrd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected the tap does nothing. Any failure to open the browser is
                // printed and swallowed, so the dialog stays open.
                try {
                    if (listViewAdapter.currentSelection != null) {
                        mainActivity.openBrowser(listViewAdapter.currentSelection.url);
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
    }

    /**
     * The companion's stats are removed under the old advancement and applied again under the new
     * one.
     */
    private void accept() {
        AnimalAdvancement selection = listViewAdapter.currentSelection;
        // Skips the rebuild and the save when nothing is chosen or when the choice is the pet's
        // current advancement.
        if (selection != null && selection.ref != getPetData().getIncredibleType()) {
            // Order matters here: had the new type been set before this removal pass, the new
            // advancement's changes would be removed instead of the old ones.
            dataControl.managerPets.buildAllAnimalCompanions(false, masterCharacterBuild);
            getPetData().setIncredibleType(selection.ref);
            dataControl.managerPets.buildAllAnimalCompanions(true, masterCharacterBuild);
            // The pet's screens are refreshed and the build saved only after both passes.
            mainActivity.getGuiUpdateControl().onPetChanged(masterCharacterBuild, petReference);
            mainActivity.autoSave();
        }
        dismiss();
    }
}
