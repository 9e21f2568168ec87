package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.view.View;

import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetCharacterBuild;
import com.belsatro.pathbuilder2e.backend.data.managers.managerweapons.PlayerWeapon;

/**
 * Adds a weapon property rune to the eidolon attack in mainActivity.playerWeapon (set by the pets
 * tab) and switches its effect on for the eidolon's build.
 */
public class DialogRunesEidolon extends DialogRunes {

    public static final String PET_REFERENCE = "petEidolon";

    /**
     * An eidolon attack's potency is set when editing the attack, not here.
     */
    @Override
    void addPotencyButtons() {
        rootView.findViewById(R.id.layout_potency).setVisibility(View.GONE);
    }

    @Override
    void accept() {
        PlayerWeapon eidolonAttack = mainActivity.playerWeapon;
        PetCharacterBuild petCharacterBuild = characterBuild.hashMapPetCharacterBuilds.get(PET_REFERENCE);
        String rune = listViewAdapter.currentSelection;
        if (eidolonAttack != null && petCharacterBuild != null && rune != null) {
            eidolonAttack.getListPropertyRunes().add(rune);
            dataControl.managerWeapons.activateWeaponRune(true, petCharacterBuild, eidolonAttack, rune);
            // The same allowance the pets tab passes in: potency minus the runes on the attack.
            if (eidolonAttack.getPotency(petCharacterBuild) - eidolonAttack.getListPropertyRunes().size() < 0) {
                showTooManyRunes();
            }
            mainActivity.getGuiUpdateControl().onPetChanged(characterBuild, PET_REFERENCE);
        }
        mainActivity.autoSave();
        dismiss();
    }
}
