/*
 * Armor potency version of the fundamental rune dialog; it edits the potency of the character's
 * PlayerArmor. onClear sets potency to 0, and accept maps the selected rune to its position in
 * ARMOR_POTENCY_RUNES plus one. Both then call update, which refreshes an open armor mods dialog,
 * reports the armor change, saves and dismisses.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import com.belsatro.pathbuilder2e.backend.data.managers.managerarmor.PlayerArmor;
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.EquipmentInformation;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.adapters.ListViewAdapterFundamentalRunes;

public class DialogFundamentalRunesArmorPotency extends DialogFundamentalRunes {

    @Override
    void onClear() {
        PlayerArmor playerArmor = characterBuild.getCharacterData().getPlayerArmor();
        // Set potency to 0
        playerArmor.setPotency(0);
        update();
    }

    @Override
    double getPrice(EquipmentInformation equipmentInformation) {
        PlayerArmor playerArmor = characterBuild.getCharacterData().getPlayerArmor();

        // Deduct the price of any potency rune already owned.
        double price = equipmentInformation.price;
        double pricePaid = 0;
        // Switches on the manual potency setting. Settings 1 to 3 subtract a fixed amount from the
        // listed price, and any other value keeps the full price. For example, setting 2 with a
        // listed price of 1500 gives 1500 - 1060 = 440.
        switch (playerArmor.getPotencyManualSetting()) {
            case 0:
                pricePaid = 0;
                price = equipmentInformation.price;
                break;
            case 1:
                pricePaid = 160;
                price = equipmentInformation.price - pricePaid;
                break;
            case 2:
                pricePaid = 1060;
                price = equipmentInformation.price - pricePaid;
                break;
            case 3:
                pricePaid = 20560;
                price = equipmentInformation.price - pricePaid;
                break;
        }

        return price;
    }

    @Override
    void accept() {
        PlayerArmor playerArmor = characterBuild.getCharacterData().getPlayerArmor();


        // Set potency to the selection.
        if (listViewAdapter.currentSelection != null) {
            // Index i stores potency i + 1, so the first rune is potency 1 and 0 is left for none.
            // A selection that is not in the array leaves potency unchanged, and update still
            // runs.
            for (int i = 0; i < ListViewAdapterFundamentalRunes.ARMOR_POTENCY_RUNES.length; i++) {
                if (listViewAdapter.currentSelection.equals(ListViewAdapterFundamentalRunes.ARMOR_POTENCY_RUNES[i])) {
                    playerArmor.setPotency(i + 1);
                }
            }
        }

        update();
    }

    private void update() {
        // The armor mods dialog is found by its fragment tag and is refreshed only if it is
        // currently present.
        DialogArmorMods dialogArmorMods = (DialogArmorMods) mainActivity.getSupportFragmentManager().findFragmentByTag("dialogArmorMods");
        if (dialogArmorMods != null) {
            dialogArmorMods.updatePotencyRuneButton();
        }
        mainActivity.getGuiUpdateControl().onArmorChanged(characterBuild);
        mainActivity.autoSave();
        dismiss();
    }
}
