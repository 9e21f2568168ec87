/*
 * Opens the dice tray from a new character's strike or spell and checks the totals it reports. The
 * attack buttons carry signed modifiers that are parsed back to ints. The headline text is matched
 * with a regular expression, so the die face can be recovered as the total minus the modifier.
 */
package com.belsatro.pathbuilder2e.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.UiDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Rolls in the dice tray, made by the tray's page script: a later strike with its multiple attack penalty, a spell's damage dice. */
@RunWith(RobolectricTestRunner.class)
public class DiceJobsTest {

    /** A new Fighter given a Longsword, its Roll tapped: the dice tray shows the strike. */
    private static UiDriver fighterRollingALongsword() {
        UiDriver ui = UiDriver.newCharacter("Fighter");
        ui.tap("Offense");
        ui.tap("Add Weapon");
        ui.tap("Longsword (1d8 S)");
        ui.tap("Give");
        ui.tap("Roll");
        return ui;
    }

    @Test
    public void secondStrikeRollsWithTheMultipleAttackPenalty() {
        UiDriver ui = fighterRollingALongsword();

        int first = Integer.parseInt(ui.text("@button_attack_0").replace("+", ""));
        int second = Integer.parseInt(ui.text("@button_attack_1").replace("+", ""));
        // Each attack button reads 5 lower than the one before: for a first attack of +7, the
        // buttons read +2 and -3.
        assertEquals(ui.texts(), first - 5, second);
        assertEquals(first - 10, Integer.parseInt(ui.text("@button_attack_2").replace("+", "")));

        ui.tap("@button_attack_1");

        Matcher result = Pattern.compile("Your Attack Roll: (-?\\d+)").matcher(ui.text("@textview_headline"));
        assertTrue(ui.texts(), result.matches());
        // Subtracting the second strike's modifier from the reported total leaves the d20 face,
        // which must lie between 1 and 20.
        int die = Integer.parseInt(result.group(1)) - second;
        assertTrue("d20 showed " + die, die >= 1 && die <= 20);
    }

    @Test
    public void freeDieAfterResetInAttackModeIsRecorded() {
        UiDriver ui = fighterRollingALongsword();
        ui.tap("@button_damage");
        ListView results = (ListView) ui.find("@listview_results");
        // The result count after the damage roll is the baseline against which the free d6 thrown
        // after reset is counted.
        int rolls = results.getCount();

        ui.tap("@button_reset");
        ui.tap("@button_d6");

        assertEquals(ui.texts(), rolls + 1, results.getCount());
    }

    @Test
    public void spellDamageRollsTheSpellsDice() {
        UiDriver ui = UiDriver.newCharacter("Wizard");
        ui.tap("Spells");
        ((View) ui.find("Spell Rank 1").getParent()).findViewById(R.id.button_set_spell).performClick();
        ui.settle();
        ui.tap("Breathe Fire");
        ui.tap("2d6");

        Matcher result = Pattern.compile("Your Breathe Fire Roll: (\\d+)").matcher(ui.text("@textview_headline"));
        assertTrue(ui.texts(), result.matches());
        int total = Integer.parseInt(result.group(1));
        // Two six-sided dice total at least 2 and at most 12.
        assertTrue("2d6 showed " + total, total >= 2 && total <= 12);
    }
}
