package com.belsatro.pathbuilder2e.navigation.views;

import android.view.View;

import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.dice.RollTag;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogSpells;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogSpellsSignatureDisplay;

/**
 * Click handler for roll buttons. It reads the roll from the clicked view's RollTag and switches
 * to the dice roller.
 */
public class RollButtonListener implements View.OnClickListener {

    private MainActivity mainActivity;

    public RollButtonListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        // The view's tag must be a RollTag; otherwise the cast fails or rollTag.dice throws below.
        RollTag rollTag = (RollTag) v.getTag();

        // if the dialog spells is up - hide it
        DialogSpells dialogSpells = (DialogSpells) mainActivity.getSupportFragmentManager().findFragmentByTag("dialogSpells");
        // The spell dialogs are hidden, not dismissed, so their fragments stay in the fragment
        // manager.
        if (dialogSpells != null) {
            dialogSpells.getDialog().hide();
        }

        DialogSpellsSignatureDisplay dialogSpellsSignatureDisplay = (DialogSpellsSignatureDisplay)
                mainActivity.getSupportFragmentManager().findFragmentByTag("dialogSpellsSignatureDisplay");
        if (dialogSpellsSignatureDisplay != null) {
            dialogSpellsSignatureDisplay.getDialog().hide();
        }


        // switch over to the roll pane
        mainActivity.showDiceRoller(true);

        // if this is a d20 check - do that instead
        // it will set up automatically if its a D20 and automatically roll
        if (rollTag.dice != null && rollTag.dice.diceSize == 20 && rollTag.dice.numDice == 1) {
            mainActivity.setUpD20Roll(rollTag.title, rollTag.flatBonus);

        } else if (rollTag.spellDice != null) {
            mainActivity.setUpSpellDiceRoll(rollTag.spellDice, rollTag.title);
        }
    }
}
