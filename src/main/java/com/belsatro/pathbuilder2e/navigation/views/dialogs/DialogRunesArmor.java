package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.managers.managerarmor.PlayerArmor;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.adapters.ListViewAdapterFundamentalRunes;

/**
 * Adds a property rune to the worn armor and switches its effect on. A rune beyond the potency
 * allowance is still added, with a warning.
 */
public class DialogRunesArmor extends DialogRunes {

    /**
     * The armor's potency sets how many property runes fit, so a button to change it sits above
     * the list. It opens the potency picker and closes this dialog, whose count would be stale.
     * With automatic bonus progression there is no potency rune, and no button.
     */
    @Override
    void addPotencyButtons() {
        LinearLayout layoutPotency = rootView.findViewById(R.id.layout_potency);
        layoutPotency.removeAllViews();
        if (characterData.isABP()) {
            layoutPotency.setVisibility(View.GONE);
            return;
        }
        PlayerArmor playerArmor = characterData.getPlayerArmor();
        int potency = playerArmor.getPotencyManualSetting();
        LinearLayout button = (LinearLayout) mainActivity.getLayoutInflater().inflate(R.layout.button_single, layoutPotency, false);
        ((TextView) button.getChildAt(0)).setText(potency > 0 && potency <= ListViewAdapterFundamentalRunes.ARMOR_POTENCY_RUNES.length
                ? ListViewAdapterFundamentalRunes.ARMOR_POTENCY_RUNES[potency - 1] : "No Potency Rune");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFundamentalRunesArmorPotency dialogFundamental = new DialogFundamentalRunesArmorPotency();
                Bundle bundle = new Bundle();
                bundle.putInt("argumentRuneType", DialogFundamentalRunes.TYPE_ARMOR_POTENCY);
                dialogFundamental.setArguments(bundle);
                mainActivity.openDialogFragment(dialogFundamental, "dialogFundamentalRunesArmorPotency");
                dismiss();
            }
        });
        layoutPotency.addView(button);
    }

    @Override
    void accept() {
        PlayerArmor playerArmor = characterData.getPlayerArmor();
        String rune = listViewAdapter.currentSelection;
        if (rune != null) {
            playerArmor.getListPropertyRunes().add(rune);
            dataControl.managerEquipment.activateArmorRune(characterBuild, true, rune);
            if (dataControl.managerEquipment.getRemainingRunesArmor(characterBuild, playerArmor) < 0) {
                showTooManyRunes();
            }
        }
        mainActivity.getGuiUpdateControl().onArmorChanged(characterBuild);
        mainActivity.autoSave();
        dismiss();
    }
}
