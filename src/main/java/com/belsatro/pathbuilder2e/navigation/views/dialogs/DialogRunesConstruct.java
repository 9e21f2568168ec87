package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.view.View;

import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.managers.managerarmor.PlayerArmor;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetCharacterBuild;
import com.belsatro.pathbuilder2e.backend.data.managers.managerweapons.PlayerWeapon;

import java.util.ArrayList;

/**
 * Adds a property rune to the construct companion (Runic Keystone): with TYPE_ARMOR to its armor,
 * with TYPE_WEAPON to the attack in mainActivity.playerWeapon. Each holds one rune; a second is
 * still added, with a warning.
 */
public class DialogRunesConstruct extends DialogRunes {

    public static final String PET_REFERENCE = "petConstruct";
    public static final int MAX_CONSTRUCT_RUNES = 1;

    /**
     * A construct has no potency rune of its own to set.
     */
    @Override
    void addPotencyButtons() {
        rootView.findViewById(R.id.layout_potency).setVisibility(View.GONE);
    }

    @Override
    void accept() {
        PetCharacterBuild petCharacterBuild = characterBuild.hashMapPetCharacterBuilds.get(PET_REFERENCE);
        String rune = listViewAdapter.currentSelection;
        if (petCharacterBuild != null && rune != null) {
            ArrayList<String> listRunes = null;
            if (runeType == TYPE_ARMOR) {
                PlayerArmor playerArmor = petCharacterBuild.getPetData().getPlayerArmor();
                listRunes = playerArmor.getListPropertyRunes();
                listRunes.add(rune);
                dataControl.managerEquipment.activateArmorRune(petCharacterBuild, true, rune);
            } else if (mainActivity.playerWeapon != null) {
                PlayerWeapon constructAttack = mainActivity.playerWeapon;
                listRunes = constructAttack.getListPropertyRunes();
                listRunes.add(rune);
                dataControl.managerWeapons.activateWeaponRune(true, petCharacterBuild, constructAttack, rune);
            }
            if (listRunes != null && listRunes.size() > MAX_CONSTRUCT_RUNES) {
                showTooManyRunes();
            }
            mainActivity.getGuiUpdateControl().onPetChanged(characterBuild, PET_REFERENCE);
        }
        mainActivity.autoSave();
        dismiss();
    }
}
