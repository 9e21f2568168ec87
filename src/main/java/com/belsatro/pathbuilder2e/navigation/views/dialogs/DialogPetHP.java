/*
 * HPControl drives the dialog. setInitialValues loads the pet's maximum HP, damage and temporary
 * HP into its fields. acceptChange writes the edited values back to the pet's data, redraws the
 * pets tab when it exists, pushes the pet's HP online when the character is connected, autosaves
 * and closes.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetCharacterBuild;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetData;
import com.belsatro.pathbuilder2e.navigation.views.FragmentPets;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.dialogextras.HPControl;

/**
 * The HP dialog for the pet named by ARGUMENT_PET_REFERENCE. It works like DialogHP, on the pet's
 * data and the pet's maximum.
 */
public class DialogPetHP extends HPControl {

    public static final String ARGUMENT_PET_REFERENCE = "argumentPetReference";

    private String petReference;
    private PetCharacterBuild petCharacterBuild;
    private PetData petData;

    /**
     * A negative stored damage is read as temporary HP, as for the character.
     */
    @Override
    public void setInitialValues() {
        // The reference keys the build's pet map. The same string goes to the pets tab and to the
        // online update in acceptChange.
        petReference = getArguments().getString(ARGUMENT_PET_REFERENCE);
        petCharacterBuild = characterBuild.hashMapPetCharacterBuilds.get(petReference);
        petData = petCharacterBuild.getPetData();
        // The maximum is computed from both the pet build and the master character build through
        // dataControl.
        maxHP = petCharacterBuild.getMaxHP(dataControl, characterBuild);
        damageTaken = petData.getDamageTaken();
        temporaryHP = petData.getTemporaryHP();
        // For example, a stored damage of -5 becomes 5 temporary HP and 0 damage, replacing the
        // temporary HP value that was just read.
        if (damageTaken < 0) {
            temporaryHP = Math.abs(damageTaken);
            damageTaken = 0;
        }
    }

    @Override
    public void acceptChange() {
        petData.setDamageTaken(damageTaken);
        petData.setTemporaryHP(temporaryHP);
        // With no temporary HP left, its recorded source is cleared as well.
        if (temporaryHP == 0) petData.setTemporaryHPSource(null);
        FragmentPets fragmentPets = mainActivity.getNavigationControl().getFragmentPets();
        // The pets tab may not exist; then only the data, the online copy and the save are
        // updated.
        if (fragmentPets != null) {
            fragmentPets.updateHP(petCharacterBuild, petReference);
        }
        if (mainActivity.managerFirebaseMk2.isConnected(characterBuild)) {
            mainActivity.managerFirebaseMk2.updateFirebasePetHP(characterBuild, petReference, petCharacterBuild);
        }
        mainActivity.autoSave(false);
        dismiss();
    }
}
