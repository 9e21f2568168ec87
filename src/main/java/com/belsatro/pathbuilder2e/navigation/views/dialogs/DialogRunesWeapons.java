package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.managers.managerweapons.PlayerWeapon;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.adapters.ListViewAdapterFundamentalRunes;

/**
 * Adds a property rune to the weapon in mainActivity.playerWeapon (set by the offense tab) and
 * switches its effect on. A rune beyond the potency allowance is still added, with a warning.
 */
public class DialogRunesWeapons extends DialogRunes {

    /**
     * As for armor: a button showing the weapon's potency rune opens the potency picker and closes
     * this dialog. No button with automatic bonus progression.
     */
    @Override
    void addPotencyButtons() {
        LinearLayout layoutPotency = rootView.findViewById(R.id.layout_potency);
        layoutPotency.removeAllViews();
        final PlayerWeapon playerWeapon = mainActivity.playerWeapon;
        if (characterData.isABP() || playerWeapon == null) {
            layoutPotency.setVisibility(View.GONE);
            return;
        }
        int potency = playerWeapon.getPotencyManualSetting();
        LinearLayout button = (LinearLayout) mainActivity.getLayoutInflater().inflate(R.layout.button_single, layoutPotency, false);
        ((TextView) button.getChildAt(0)).setText(potency > 0 && potency <= ListViewAdapterFundamentalRunes.WEAPON_POTENCY_RUNES.length
                ? ListViewAdapterFundamentalRunes.WEAPON_POTENCY_RUNES[potency - 1] : "No Potency Rune");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The potency dialog reads its weapon from the same shared field.
                mainActivity.playerWeapon = playerWeapon;
                DialogFundamentalRunesWeaponPotency dialogFundamental = new DialogFundamentalRunesWeaponPotency();
                Bundle bundle = new Bundle();
                bundle.putInt("argumentRuneType", DialogFundamentalRunes.TYPE_WEAPON_POTENCY);
                dialogFundamental.setArguments(bundle);
                mainActivity.openDialogFragment(dialogFundamental, "dialogFundamentalRunesWeapons");
                dismiss();
            }
        });
        layoutPotency.addView(button);
    }

    @Override
    void accept() {
        PlayerWeapon playerWeapon = mainActivity.playerWeapon;
        String rune = listViewAdapter.currentSelection;
        if (playerWeapon != null && rune != null) {
            playerWeapon.getListPropertyRunes().add(rune);
            dataControl.managerWeapons.activateWeaponRune(true, characterBuild, playerWeapon, rune);
            if (dataControl.managerEquipment.getRemainingRunesWeapons(characterBuild, playerWeapon) < 0) {
                showTooManyRunes();
            }
            mainActivity.getGuiUpdateControl().onWeaponAdded(characterBuild, playerWeapon);
        }
        mainActivity.autoSave();
        dismiss();
    }
}
