/*
 * Shows the character's pets, split among four helper objects by pet type code, all working over
 * the same root view. onCreateView creates the helpers and calls updateAll. updateAll clears every
 * helper and then, when the full app is enabled, adds a layout for each pet whose gain level has
 * been reached and whose type showPetType allows; otherwise it shows an upgrade prompt instead.
 * updatePet and updateHP route a single pet to the helper for its type code, so they too need
 * onCreateView to have run first.
 */
package com.belsatro.pathbuilder2e.navigation.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerPets;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetCharacterBuild;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetData;
import com.belsatro.pathbuilder2e.navigation.FragmentTemplate;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogUpgrade;
import com.belsatro.pathbuilder2e.navigation.views.fragmentpets.FragmentPetsAnimalCompanion;
import com.belsatro.pathbuilder2e.navigation.views.fragmentpets.FragmentPetsConstruct;
import com.belsatro.pathbuilder2e.navigation.views.fragmentpets.FragmentPetsEidolon;
import com.belsatro.pathbuilder2e.navigation.views.fragmentpets.FragmentPetsFamiliar;

public class FragmentPets extends FragmentTemplate {

    private View rootView;

    /**
     * One helper per type code (0 to 3, mapped in the branches below); all are null until
     * onCreateView runs.
     */
    private FragmentPetsEidolon fragmentPetsEidolon;
    private FragmentPetsConstruct fragmentPetsConstruct;
    private FragmentPetsAnimalCompanion fragmentPetsAnimalCompanion;
    private FragmentPetsFamiliar fragmentPetsFamiliar;

    /**
     * Android re-creates fragments through a public no-argument constructor, so one has to exist.
     */
    public FragmentPets() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        rootView = inflater.inflate(R.layout.playfragment_pets, container, false);

        // All four receive the same activity, build and root view, so they fill sections of this
        // one inflated layout.
        fragmentPetsAnimalCompanion = new FragmentPetsAnimalCompanion(getMainActivity(), getCharacterBuild(), rootView);
        fragmentPetsFamiliar = new FragmentPetsFamiliar(getMainActivity(), getCharacterBuild(), rootView);
        fragmentPetsEidolon = new FragmentPetsEidolon(getMainActivity(), getCharacterBuild(), rootView);
        fragmentPetsConstruct = new FragmentPetsConstruct(getMainActivity(), getCharacterBuild(), rootView);

        updateAll();

        return rootView;
    }

    public void updateAll() {
        // Every helper is cleared before pets are added again, so repeated calls do not stack
        // duplicate layouts.
        fragmentPetsAnimalCompanion.removeAll();
        fragmentPetsFamiliar.removeAll();
        fragmentPetsEidolon.removeAll();
        fragmentPetsConstruct.removeAll();

        // there may be a full app warning and/or "no pets available"
        LinearLayout layout_full_app_warning = rootView.findViewById(R.id.layout_full_app_warning);
        LinearLayout layoutNoPets = rootView.findViewById(R.id.layout_no_pets);
        // Hidden by default; only the full-app branch can make it visible again.
        layoutNoPets.setVisibility(View.GONE);

        if (getDataControl().isFullAppEnabled()) {
            layout_full_app_warning.setVisibility(View.GONE);

            // "No pets available" only if there are no pets available
            if (!getDataControl().managerPets.hasPetAtLevel(getCharacterBuild())) {
                layoutNoPets.setVisibility(View.VISIBLE);
            } else {
                layoutNoPets.setVisibility(View.GONE);
            }

            // loop over the pets
            for (String petRef : getCharacterBuild().hashMapPetCharacterBuilds.keySet()) {
                PetCharacterBuild petCharacterBuild = getCharacterBuild().hashMapPetCharacterBuilds.get(petRef);
                PetData petData = petCharacterBuild.getPetData();

                // A pet is shown only if it has PetData, the character level is at least the level
                // the pet is gained at, and showPetType allows its type. For example, a pet gained
                // at level 4 stays hidden for a level 3 character. A pet with a type code outside
                // 0 to 3 is skipped.
                if (petData != null && getCharacterData().getCharacterLevel() >= petData.getSpecificGainedLevel()) {

                    // animal companion
                    if (petData.getPetType() == 0 && ManagerPets.showPetType(getCharacterBuild(),
                            0)) {
                        fragmentPetsAnimalCompanion.addPetLayout(petCharacterBuild, petData, petRef);

                        // familiar
                    } else if (petData.getPetType() == 1 && ManagerPets.showPetType(getCharacterBuild(),
                            1)) {

                        // Familiars go through addFamiliarLayout, while the other three types use
                        // addPetLayout.
                        fragmentPetsFamiliar.addFamiliarLayout(petCharacterBuild, petData, petRef);

                        // Eidolon
                    } else if (petData.getPetType() == 2 && ManagerPets.showPetType(getCharacterBuild(),
                            2)) {
                        fragmentPetsEidolon.addPetLayout(petCharacterBuild, petData, petRef);

                        // Construct
                    } else if (petData.getPetType() == 3 && ManagerPets.showPetType(getCharacterBuild(),
                            3)) {
                        fragmentPetsConstruct.addPetLayout(petCharacterBuild, petData, petRef);
                    }
                }
            }
        } else {
            // Without the full app, no pets are listed at all and only the upgrade button is
            // offered.
            layout_full_app_warning.setVisibility(View.VISIBLE);

            // set up the button at the bottom
            LinearLayout layout_button_upgrade = rootView.findViewById(R.id.button_pet_upgrade);
            TextView textView = (TextView) layout_button_upgrade.getChildAt(0);
            textView.setText("Upgrade App");

            // The listener is set again on each call, replacing the earlier one, so the button
            // never opens more than one dialog per click.
            layout_button_upgrade.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogUpgrade dialogUpgrade = new DialogUpgrade();
                    getMainActivity().openDialogFragment(dialogUpgrade, "dialogUpgrade");
                }
            });

        }


    }

    /**
     * Refreshes a single pet in place instead of rebuilding everything. petRef must be a key of
     * hashMapPetCharacterBuilds with non-null PetData, because, unlike updateAll, this method
     * reads them without checks. It also does not recheck the gain level or showPetType, and an
     * unknown type code does nothing.
     */
    public void updatePet(String petRef) {
        PetCharacterBuild petCharacterBuild = getCharacterBuild().hashMapPetCharacterBuilds.get(petRef);
        PetData petData = petCharacterBuild.getPetData();

        // animal companion
        if (petData.getPetType() == 0) {
            fragmentPetsAnimalCompanion.updatePet(petCharacterBuild, petData, petRef);

            // familiar
        } else if (petData.getPetType() == 1) {
            fragmentPetsFamiliar.updateFamiliar(petCharacterBuild, petData, petRef);

            // Eidolon
        } else if (petData.getPetType() == 2) {
            fragmentPetsEidolon.updatePet(petCharacterBuild, petData, petRef);

            // Construct
        } else if (petData.getPetType() == 3) {
            fragmentPetsConstruct.updatePet(petCharacterBuild, petData, petRef);
        }
    }

    // updates the HP display for a pet
    public void updateHP(PetCharacterBuild inPetCharacterBuild, String inPetRef) {

        // There is no branch for type 2 (eidolon), so this call changes nothing for an eidolon; as
        // in updatePet, PetData is read without a null check.
        PetData petData = inPetCharacterBuild.getPetData();

        // animal companion
        if (petData.getPetType() == 0) {
            fragmentPetsAnimalCompanion.updateHP(inPetCharacterBuild, inPetRef);

            // familiar
        } else if (petData.getPetType() == 1) {
            fragmentPetsFamiliar.updateHP(inPetCharacterBuild, inPetRef);

            // Construct
        } else if (petData.getPetType() == 3) {
            fragmentPetsConstruct.updateHP(inPetCharacterBuild, inPetRef);
        }


    }
}
