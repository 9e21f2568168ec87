package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import androidx.fragment.app.Fragment;

import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.EquipmentMaterial;
import com.belsatro.pathbuilder2e.backend.data.managers.managerweapons.PlayerWeapon;
import com.belsatro.pathbuilder2e.backend.data.managers.managerweapons.WeaponInformation;

/**
 * Material dialog for the weapon in mainActivity.playerWeapon (set by DialogWeaponMods), where the
 * material's price grows with the weapon's bulk.
 */
public class DialogItemMaterialWeapons extends DialogItemMaterial {
    private double bulk = 0D;

    @Override
    void setBulk() {
        PlayerWeapon playerWeapon = mainActivity.playerWeapon;
        if (playerWeapon == null) return;
        WeaponInformation weaponInformation = dataControl.managerWeapons.getWeaponInformation(characterBuild.isRemastered(), playerWeapon.weaponName);
        if (weaponInformation == null) return;
        // As for armor, the bulk is measured without the current material, which could reduce it.
        String playerMaterial = playerWeapon.getMaterial();
        playerWeapon.setMaterial(null);

        String size = dataControl.managerAncestry.getSize(characterBuild);
        bulk = playerWeapon.getBulk(dataControl, characterBuild, weaponInformation, size);

        playerWeapon.setMaterial(playerMaterial);
    }

    @Override
    void accept() {
        PlayerWeapon playerWeapon = mainActivity.playerWeapon;
        if (playerWeapon != null && listViewAdapter.currentSelection != null) playerWeapon.setMaterial(listViewAdapter.currentSelection);
        update();
    }

    @Override
    void onClear() {
        PlayerWeapon playerWeapon = mainActivity.playerWeapon;
        if (playerWeapon != null) playerWeapon.setMaterial(null);
        update();
    }

    @Override
    double getPrice(EquipmentMaterial equipmentMaterial) {
        // The same rule as armor: the base price plus a tenth of it per point of bulk.
        double price = equipmentMaterial.base;
        return price + price / 10 * bulk;
    }

    /**
     * Relabels the weapon-mods dialog's material button if it is open, refreshes the weapon, then
     * saves and closes.
     */
    private void update() {
        Fragment fragment = mainActivity.getSupportFragmentManager().findFragmentByTag("dialogWeaponMods");
        if (fragment != null) ((DialogWeaponMods) fragment).updateMaterialButton();
        mainActivity.getGuiUpdateControl().onWeaponAdded(characterBuild, mainActivity.playerWeapon);
        mainActivity.autoSave();
        dismiss();
    }
}
