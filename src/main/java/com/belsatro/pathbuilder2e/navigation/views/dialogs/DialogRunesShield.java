package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.view.View;

import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.managers.managerarmor.PlayerShield;

/**
 * Adds a shield rune to the worn shield. A shield holds one such rune; a second is still added,
 * with a warning.
 */
public class DialogRunesShield extends DialogRunes {

    public static final int MAX_SHIELD_RUNES = 1;

    /**
     * Shields have no potency rune.
     */
    @Override
    void addPotencyButtons() {
        rootView.findViewById(R.id.layout_potency).setVisibility(View.GONE);
    }

    @Override
    void accept() {
        PlayerShield playerShield = characterData.getPlayerShieldNew();
        String rune = listViewAdapter.currentSelection;
        if (playerShield != null && rune != null) {
            playerShield.getListPropertyRunes().add(rune);
            if (playerShield.getListPropertyRunes().size() > MAX_SHIELD_RUNES) {
                showTooManyRunes();
            }
            mainActivity.getGuiUpdateControl().onShieldChanged(characterBuild);
        }
        mainActivity.autoSave();
        dismiss();
    }
}
