/*
 * Applies or clears the resilient rune tier on the character's worn armor based on the list
 * selection, then updates save bonuses and refreshes the interface. Both accept and onClear end in
 * update. update refreshes the open armor mods dialog's button, re-adds the bonus to each save
 * proficiency, runs the armor GUI update, autosaves and closes the dialog.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import androidx.fragment.app.Fragment;

import com.belsatro.pathbuilder2e.backend.data.managers.ManagerArmor;
import com.belsatro.pathbuilder2e.backend.data.managers.managerarmor.PlayerArmor;
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.EquipmentInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.SaveProficiency;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.adapters.ListViewAdapterFundamentalRunes;

public class DialogFundamentalRunesArmorResilient extends DialogFundamentalRunes {

    @Override
    void accept() {
        PlayerArmor playerArmor = characterBuild.getCharacterData().getPlayerArmor();
        if (listViewAdapter.currentSelection != null) {
            // The stored tier is the 1-based index of the matching name, so the first entry
            // becomes tier 1. A selection that matches no entry leaves the armor unchanged, but
            // update still runs.
            for (int i = 0; i < ListViewAdapterFundamentalRunes.ARMOR_RESILIENT_RUNES.length; i++) {
                if (listViewAdapter.currentSelection.equals(ListViewAdapterFundamentalRunes.ARMOR_RESILIENT_RUNES[i])) {
                    playerArmor.setItemResilient(i + 1);
                }
            }
        }
        update();
    }

    @Override
    void onClear() {
        // Tier 0 means no resilient rune. update then re-adds the save bonus using whatever
        // getItemResilient now returns.
        characterBuild.getCharacterData().getPlayerArmor().setItemResilient(0);
        update();
    }

    @Override
    double getPrice(EquipmentInformation equipmentInformation) {
        // The listed price is reduced by a fixed amount that depends on the manual tier. For
        // example, tier 2 turns a listed 5000 into 1560. A value of 0, or anything outside 1 to 3,
        // returns the listed price unchanged.
        int resilientSetting = characterBuild.getCharacterData().getPlayerArmor().getItemResilientManualSetting();
        if (resilientSetting != 0) {
            switch (resilientSetting) {
                case 1:
                    return equipmentInformation.price - 340;
                case 2:
                    return equipmentInformation.price - 3440;
                case 3:
                    return equipmentInformation.price - 49440;
                default:
                    return equipmentInformation.price;
            }
        } else return equipmentInformation.price;
    }

    private void update() {
        PlayerArmor playerArmor = characterBuild.getCharacterData().getPlayerArmor();
        Fragment fragment = mainActivity.getSupportFragmentManager().findFragmentByTag("dialogArmorMods"); // Update the resilient rune button label
        if (fragment != null) ((DialogArmorMods) fragment).updateResilientRuneButton();
        // Each save in ARRAY_SAVE_PROFICIENCIES gets the bonus under the key
        // itemBonusArmorPotency, with the type chosen by ManagerArmor. The display-name entry is
        // put on every pass but holds a single key.
        for (String saveProficiency : SaveProficiency.ARRAY_SAVE_PROFICIENCIES) {
            characterBuild.getProficiency(saveProficiency).addBonus(
                    ManagerArmor.Companion.getArmorResilientSaveBonusType(characterBuild),
                    "itemBonusArmorPotency", playerArmor.getItemResilient(characterBuild));
            dataControl.hashMapBuffIDsToNames.put("itemBonusArmorPotency", "Resilient Armor Bonus");
        }
        mainActivity.getGuiUpdateControl().onArmorChanged(characterBuild);
        mainActivity.autoSave();
        dismiss();
    }
}
