/*
 * Sets or clears the striking rune tier on the weapon held in mainActivity.playerWeapon, and
 * prices runes relative to that weapon's manual striking setting. accept and onClear both finish
 * in update. update refreshes the weapon mods dialog's striking button, runs the weapon GUI
 * update, autosaves and dismisses.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import androidx.fragment.app.Fragment;

import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.EquipmentInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerweapons.PlayerWeapon;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.adapters.ListViewAdapterFundamentalRunes;

public class DialogFundamentalRunesWeaponStriking extends DialogFundamentalRunes {
    public static final String ARGUMENT_PLAYER_WEAPON = "argumentPlayerWeapon";

    @Override
    void accept() {
        PlayerWeapon playerWeapon = mainActivity.playerWeapon;
        if (listViewAdapter.currentSelection != null && playerWeapon != null) {
            // The tier is the 1-based index of the matching name in WEAPON_STRIKING_RUNES. Without
            // a selection or a weapon, nothing is set, but the refresh and close in update still
            // happen.
            for (int i = 0; i < ListViewAdapterFundamentalRunes.WEAPON_STRIKING_RUNES.length; i++) {
                if (listViewAdapter.currentSelection.equals(ListViewAdapterFundamentalRunes.WEAPON_STRIKING_RUNES[i])) {
                    playerWeapon.setItemStriking(i + 1);
                }
            }
        }
        update();
    }

    @Override
    void onClear() {
        mainActivity.playerWeapon.setItemStriking(0); // Clear the value
        update(); // Update the striking rune button states
    }

    @Override
    double getPrice(EquipmentInformation equipmentInformation) {
        PlayerWeapon playerWeapon = mainActivity.playerWeapon;
        if (playerWeapon != null) {
            // For example, manual striking 1 turns a listed price of 100 into 35. A setting of 0,
            // and any unknown value, falls through to the listed price.
            int striking = playerWeapon.getStrikingManualSetting();
            switch (striking) {
                case 1:
                    return equipmentInformation.price - 65;
                case 2:
                    return equipmentInformation.price - 1065;
                case 3:
                    return equipmentInformation.price - 31065;
                case 0:
                default:
                    return equipmentInformation.price;
            }
        } else return equipmentInformation.price;
    }

    private void update() {
        Fragment fragment = mainActivity.getSupportFragmentManager().findFragmentByTag("dialogWeaponMods");
        if (fragment != null)
            ((DialogWeaponMods) fragment).updateStrikingRuneButton(); // Update the striking rune button label
        PlayerWeapon playerWeapon = mainActivity.playerWeapon;
        // The weapon is passed so its displays recompute with the new striking tier.
        mainActivity.getGuiUpdateControl().onWeaponAdded(characterBuild, playerWeapon);
        mainActivity.autoSave();
        dismiss();
    }
}
