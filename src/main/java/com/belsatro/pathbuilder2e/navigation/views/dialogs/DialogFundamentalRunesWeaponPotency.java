/*
 * Sets or clears the potency rune tier on the weapon held in mainActivity.playerWeapon, and prices
 * runes relative to that weapon's manual potency. After each change, update refreshes the weapon
 * mods dialog's potency button, runs the weapon GUI update, autosaves and closes.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import androidx.fragment.app.Fragment;

import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.EquipmentInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerweapons.PlayerWeapon;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.adapters.ListViewAdapterFundamentalRunes;

public class DialogFundamentalRunesWeaponPotency extends DialogFundamentalRunes {
    public static final String ARGUMENT_PLAYER_WEAPON = "argumentPlayerWeapon";

    @Override
    void accept() {
        PlayerWeapon playerWeapon = mainActivity.playerWeapon;
        if (listViewAdapter.currentSelection != null && playerWeapon != null) {
            // The tier is the 1-based index of the matching name in WEAPON_POTENCY_RUNES. With no
            // selection or no weapon, nothing changes, but update still refreshes and closes.
            for (int i = 0; i < ListViewAdapterFundamentalRunes.WEAPON_POTENCY_RUNES.length; i++) {
                if (listViewAdapter.currentSelection.equals(ListViewAdapterFundamentalRunes.WEAPON_POTENCY_RUNES[i])) {
                    playerWeapon.setPotency(i + 1);
                }
            }
        }
        update();
    }

    @Override
    void onClear() {
        mainActivity.playerWeapon.setPotency(0); // Clear the value
        update(); // Update the potency rune button states
    }

    @Override
    double getPrice(EquipmentInformation equipmentInformation) {
        PlayerWeapon playerWeapon = mainActivity.playerWeapon;
        if(playerWeapon != null) {
            // For example, manual potency 2 turns a listed price of 1000 into 65. Values other
            // than 1 to 3 leave the price as listed, and so does a missing weapon.
            int potency = playerWeapon.getPotencyManualSetting();
            if (potency == 0) return equipmentInformation.price; // Ignore: type none is selected
            else if (potency == 1) return equipmentInformation.price - 35;
            else if (potency == 2) return equipmentInformation.price - 935;
            else if (potency == 3) return equipmentInformation.price - 8935;
            else return equipmentInformation.price;
        } else return equipmentInformation.price;
    }

    private void update() {
        Fragment fragment = mainActivity.getSupportFragmentManager().findFragmentByTag("dialogWeaponMods"); // Update the potency rune button label
        if (fragment != null) ((DialogWeaponMods) fragment).updatePotencyRuneButton();
        PlayerWeapon playerWeapon = mainActivity.playerWeapon;
        // The weapon is passed again so the weapon displays recompute with its new potency.
        mainActivity.getGuiUpdateControl().onWeaponAdded(characterBuild, playerWeapon);
        mainActivity.autoSave();
        dismiss();
    }
}
