/*
 * Builds a list dialog. onCreate reads the slot key from the arguments and looks up the name
 * stored for that slot in the pet's specialization map. It then finds the matching entry among the
 * master build's enabled specializations, so the adapter starts with that entry marked and the
 * list scrolled to it. Row taps go to the adapter, which keeps currentSelection. Cancel closes
 * without change, and finished runs accept, which writes the selection back under the slot,
 * toggles the effects, refreshes the pet's views and autosaves.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.AnimalSpecialization;
import com.belsatro.pathbuilder2e.navigation.PetDialogTemplate;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.adapters.ListViewAdapterPetAnimalSpecs;

import java.util.HashMap;

/**
 * Picks the specialization for one slot (ARGUMENT_SPEC_REFERENCE) of a specialized animal
 * companion. Eligible ones are listed first; others are shown in red but may still be picked.
 */
public class DialogPetAnimalSpecs extends PetDialogTemplate {

    /**
     * Bundle key whose string value names the slot; the same string is the key into the pet's
     * specialization map and is passed to each activate call.
     */
    public static final String ARGUMENT_SPEC_REFERENCE = "argumentSpecReference";

    private String specializationReference;
    /**
     * Kept as a field so the row click listener and accept both read the same adapter and its
     * currentSelection.
     */
    private ListViewAdapterPetAnimalSpecs listViewAdapter;

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_fragment_listview, container, false);
    }

    @Override
    public void onCreate() {
        specializationReference = getArguments().getString(ARGUMENT_SPEC_REFERENCE);

        // The slot stores the specialization's name; the row shown expanded is the matching entry.
        String currentName = getPetData().getHashMapAnimalSpecializations().get(specializationReference);
        // Stays null when the slot is empty or its stored name is not among the enabled
        // specializations. The loop has no break, so if two enabled entries share a name, the
        // later one wins.
        AnimalSpecialization current = null;
        for (AnimalSpecialization specialization : dataControl.managerPets.getListEnabledSpecializations(masterCharacterBuild)) {
            if (specialization.name.equals(currentName)) {
                current = specialization;
            }
        }

        ListView listView = rootView.findViewById(R.id.listview);
        listViewAdapter = new ListViewAdapterPetAnimalSpecs(specializationReference, mainActivity, masterCharacterBuild, getPetCharacterBuild(), current);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listViewAdapter.onItemSelected(view, position);
            }
        });
        listView.setAdapter(listViewAdapter);
        // Scrolls to whatever position the adapter reports for the current entry, including when
        // that entry is null.
        listView.setSelection(listViewAdapter.getPositionOfItem(current));

        // Specializations have no reference page of their own.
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

    /**
     * The slot's previous specialization is switched off before the new one is stored and
     * switched on.
     */
    private void accept() {
        // Null when no row was tapped; then nothing is written and the dialog only closes.
        AnimalSpecialization selection = listViewAdapter.currentSelection;
        if (selection != null) {
            HashMap<String, String> hashMapSpecializations = getPetData().getHashMapAnimalSpecializations();
            String previous = hashMapSpecializations.get(specializationReference);
            if (previous != null) {
                // The old specialization is switched off before the new one goes on, so its
                // effects do not stay applied alongside the replacement. If the same name is
                // picked again, it is switched off and then on.
                dataControl.managerPets.activateAnimalSpecialization(false, masterCharacterBuild, getPetCharacterBuild(), previous, specializationReference);
            }
            hashMapSpecializations.put(specializationReference, selection.name);
            dataControl.managerPets.activateAnimalSpecialization(true, masterCharacterBuild, getPetCharacterBuild(), selection.name, specializationReference);
            // The refresh is keyed by the pet reference from the template, so the views for this
            // pet are redrawn.
            mainActivity.getGuiUpdateControl().onPetChanged(masterCharacterBuild, petReference);
            mainActivity.autoSave();
        }
        dismiss();
    }
}
