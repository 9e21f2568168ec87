/*
 * Applies, removes and prices a material on the character's worn armor. setBulk measures the
 * armor's bulk without its current material, and getPrice scales the material's base price by that
 * bulk. accept and onClear both end in update, which refreshes the armor mods dialog's material
 * button, runs the armor GUI update, autosaves and closes.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.util.Log;

import androidx.fragment.app.Fragment;

import com.belsatro.pathbuilder2e.backend.data.managers.managerarmor.ArmorInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerarmor.PlayerArmor;
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.EquipmentMaterial;

public class DialogItemMaterialArmor extends DialogItemMaterial {
    private double bulk = 0D;

    @Override
    void setBulk() {
        PlayerArmor playerArmor = characterBuild.getCharacterData().getPlayerArmor();
        String playerMaterial = playerArmor.getMaterial(); // Temporarily remove the material so the bulk is calculated without it
        playerArmor.setMaterial(null);

        String size = dataControl.managerAncestry.getSize(characterBuild);
        ArmorInformation armorInformation = dataControl.managerArmor.getWornArmorInformation(characterBuild);

        bulk = playerArmor.getBulk(dataControl, characterBuild, armorInformation, size);

        // The original material is restored, even when it was null, so measuring leaves the armor
        // as it was.
        playerArmor.setMaterial(playerMaterial);
    }

    @Override
    void accept() {
        PlayerArmor playerArmor = characterBuild.getCharacterData().getPlayerArmor();
        // With no selection, the existing material is kept, but the dialog still refreshes and
        // closes.
        if (listViewAdapter.currentSelection != null) playerArmor.setMaterial(listViewAdapter.currentSelection);
        update();
    }

    @Override
    void onClear() {
        PlayerArmor playerArmor = characterBuild.getCharacterData().getPlayerArmor();
        playerArmor.setMaterial(null);
        update();
    }

    @Override
    double getPrice(EquipmentMaterial equipmentMaterial) {
        double price = equipmentMaterial.base;
        // The price is the base plus a tenth of the base per bulk. For example, base 500 with bulk
        // 2 gives 500 + 100 = 600.
        double bulkCosts = price / 10 * bulk;
        Log.e("Pathbuilder 2e", "BASE " + price + " bulkcosts " + bulkCosts + " bulk " + bulk);
        return price + bulkCosts;
    }

    private void update() {
        Fragment fragment = mainActivity.getSupportFragmentManager().findFragmentByTag("dialogArmorMods"); // Update the material button label
        if (fragment != null) ((DialogArmorMods) fragment).updateMaterialButton();
        mainActivity.getGuiUpdateControl().onArmorChanged(characterBuild);
        mainActivity.autoSave();
        dismiss();
    }
}
