/*
 * Drives the running app through UiDriver, tapping labels and view ids as a user would, and checks
 * both the screen and the character data the taps leave behind. Most tests begin from
 * UiDriver.newCharacter, sometimes with a class named. The start-up and conversion tests instead
 * start the app and tap through the new-character prompt themselves. The helpers reach into the
 * Build tab's layout by level, read ability scores from the play report, and climb from a label to
 * the clickable view that holds it.
 */
package com.belsatro.pathbuilder2e.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belsatro.pathbuilder2e.AppTestSupport;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.UiDriver;
import com.belsatro.pathbuilder2e.backend.data.CharacterData;
import com.belsatro.pathbuilder2e.backend.data.managers.managercopyright.CopyrightInformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Building a character on the Build tab and from the drawer, as the user taps through it. */
@RunWith(RobolectricTestRunner.class)
public class BuildJobsTest {

    /**
     * Reads the live character data on each call, so it reflects whatever the latest tap changed.
     */
    private static CharacterData data(UiDriver ui) {
        return ui.activity.characterBuild.getCharacterData();
    }

    /**
     * Ability indexes as the boost tests use them: 0 is Str, 3 is Int and 4 is Wis.
     */
    private static int score(UiDriver ui, int ability) {
        return ui.activity.characterBuild.getPlayReportAbilityScores(ui.activity.getDataControl()).abilityScores[ability];
    }

    /** The Build tab's row for a level (1 is the first). */
    private static View levelRow(UiDriver ui, int level) {
        View build = ui.activity.getNavigationControl().getFragmentBuild().getView();
        // Level rows are children of layout_parent in level order, so level 5 is child index 4.
        return ((ViewGroup) build.findViewById(R.id.layout_parent)).getChildAt(level - 1);
    }

    /** Taps the button in the view that shows the text, as a user taps it there. */
    private static void tapIn(UiDriver ui, View view, String text) {
        View found = ui.find(view, text);
        assertNotNull("no " + text + " in the row:\n" + ui.texts(), found);
        // A matched label may be a plain text view inside a clickable row or button, so the loop
        // climbs parents until it reaches the view that handles the click.
        while (!found.isClickable()) {
            found = (View) found.getParent();
        }
        // settle lets the work the click posted run before the caller asserts on the result.
        found.performClick();
        ui.settle();
    }

    @Test
    public void newCharacterWithoutPresetDisablesTheUncheckedBooks() {
        UiDriver ui = new UiDriver(AppTestSupport.startApp());
        ui.tap("New Character");
        ui.tap("Adventure");
        ui.tap("Build");

        assertTrue(ui.activity.characterMode);
        assertTrue(data(ui).isRemastered());
        for (Map.Entry<String, CopyrightInformation> book : ui.activity.getDataControl().managerCopyright.getHashMapCopyrightInformation().entrySet()) {
            // Books of type 1 or 2 are the ones a character without a preset starts with disabled;
            // every other book must stay enabled.
            boolean unchecked = book.getValue().type == 1 || book.getValue().type == 2;
            assertEquals(book.getKey(), unchecked, data(ui).getListDisabledRulebooks().contains(book.getKey()));
        }
    }

    @Test
    public void coreOnlyNewCharacterKeepsJustTheRemasteredCoreBooks() {
        UiDriver ui = new UiDriver(AppTestSupport.startApp());
        ui.tap("New Character");
        ui.tap("Core");
        ui.tap("Continue");

        assertTrue(ui.activity.characterMode);
        for (String book : ui.activity.getDataControl().managerCopyright.getHashMapCopyrightInformation().keySet()) {
            // Only the two remastered core book codes stay enabled; every other book must be in
            // the disabled list.
            boolean core = book.equals("PC1") || book.equals("GMC");
            assertEquals(book, !core, data(ui).getListDisabledRulebooks().contains(book));
        }
    }

    @Test
    public void ancestryChoiceShowsAndGrantsItsFeaturesAndScoresAtOnce() {
        UiDriver ui = UiDriver.newCharacter();
        ui.tap("Ancestry");
        ui.tap("Dwarf");
        ui.tap("Finished");

        assertEquals("Dwarf", data(ui).getAncestry());
        // The ancestry and its Darkvision feature must show on the Build tab as soon as the dialog
        // closes.
        assertNotNull(ui.texts(), ui.find("Dwarf"));
        assertNotNull(ui.texts(), ui.find("Darkvision"));
        // A Dwarf Fighter: 10 + 10 + Con +2, the Dwarf's Con boost counted without reopening Ability Boosts.
        ui.tap("Defense");
        assertEquals("HP 22/22", ui.text("@textview_hp"));
        ui.tap("About");
        assertEquals("+2", ui.text("@text_view_con_mod"));
    }

    @Test
    public void backgroundChoiceShowsAndGrantsItsFeat() {
        UiDriver ui = UiDriver.newCharacter();
        ui.tap("Background");
        ui.tap("Scout");
        ui.tap("Finished");

        assertNotNull(ui.texts(), ui.find("Scout"));
        assertNotNull(ui.texts(), ui.find("Free Feat: Forager"));
        // Hobnobber is checked absent, so the screen shows only the chosen background's feat.
        assertNull(ui.find("Free Feat: Hobnobber"));
    }

    @Test
    public void classAndClassArchetypeChoicesApply() {
        UiDriver ui = UiDriver.newCharacter();
        ui.tap("Class");
        assertNotNull(ui.texts(), ui.find("10 plus your Constitution modifier"));
        // The class dialog opens on the default Fighter, whose details include its HP text and no
        // spell section.
        assertNull("a fighter casts no spells: " + ui.texts(), ui.find("@textview_class_spells"));
        ui.tap("Rogue");
        ui.tap("Finished");
        // The top bar names the character with its class and level, so it shows the class change
        // at once.
        assertEquals("Unknown Adventurer (Rogue 1)", ui.text("@textview_topbar_name"));
        assertNotNull(ui.texts(), ui.find("Sneak Attack"));

        ui.tap("Class");
        ui.tap("Class Archetypes");
        // A class archetype replaces the plain class in the top bar with the combined archetype
        // name.
        ui.tap("Wizard (Flexible Spellcaster)");
        ui.tap("Finished");
        assertEquals("Unknown Adventurer (Wizard (Flexible Spellcaster) 1)", ui.text("@textview_topbar_name"));
        assertNotNull(ui.texts(), ui.find("Flexible Spellcaster Dedication"));
    }

    @Test
    public void abilityBoostsAtStartAndLevelFiveRaiseTheScores() {
        UiDriver ui = UiDriver.newCharacter();
        ui.tap("Ability Boosts");
        // Wis moving from +0 to +1 inside the dialog shows the modifier is recomputed before
        // Finished, and a score of 12 at index 4 afterwards shows the boost was stored.
        assertEquals("+0", ui.text("@text_view_wis_mod"));
        for (String ability : new String[] {"Str", "Dex", "Con", "Wis"}) {
            ui.tap(ability);
        }
        assertEquals("+1", ui.text("@text_view_wis_mod"));
        ui.tap("Finished");
        assertEquals(12, score(ui, 4));
        // The Int score is kept from before level 5, so the level-5 boost can be checked as an
        // increase of exactly 2.
        int intelligence = score(ui, 3);

        // The top bar name opens the level dialog; level 5 is set first so the fifth row belongs
        // to a level the character has reached.
        ui.tap("@textview_topbar_name");
        ui.tap("Level 5");
        ui.tap("Finished");
        tapIn(ui, levelRow(ui, 5), "Ability Boosts");
        for (String ability : new String[] {"Str", "Dex", "Con", "Int"}) {
            ui.tap(ability);
        }
        ui.tap("Finished");
        assertEquals(intelligence + 2, score(ui, 3));
        // Once all four level-5 boosts are spent, that row's remaining counter is hidden.
        assertEquals(View.GONE, levelRow(ui, 5).findViewById(R.id.layout_ability_boost).findViewById(R.id.textview_remaining).getVisibility());
    }

    @Test
    public void skillsClassSkillAndLoreAreTrained() {
        UiDriver ui = UiDriver.newCharacter();
        ui.tap("@button_class_skills");
        ui.tap("Athletics +2");
        ui.tap("Finished");
        // The class skill pick is stored as the class's optional trained skill.
        assertEquals("Athletics", data(ui).getClassOptionalTrainedSkill());

        ui.tap("@button_skills");
        ui.tap("Arcana +0");
        ui.tap("Finished");
        // After one free skill is trained, the skills button shows 2 remaining.
        assertEquals("2", ((TextView) ui.find("@button_skills").findViewById(R.id.textview_remaining)).getText().toString());
        ui.tap("@button_skills");
        // A lore typed by name in the skills dialog becomes a skill proficiency named Lore:
        // Warfare.
        ui.tap("Lore");
        ui.type("@edittext_new_lore", "Warfare");
        ui.tap("Add");
        ui.tap("Finished");

        assertTrue(ui.activity.characterBuild.skillProficiencyExists("Lore: Warfare"));
    }

    @Test
    public void dualClassSkillButtonCountsItsChoice() {
        // Dual class is a paid option: only test code marks the purchase paid.
        GateJobsTest.recordPurchase();
        UiDriver ui = UiDriver.newCharacter("Rogue");
        // The paid app's autosave asks where a new character is kept.
        ui.tap("Save local folder");
        ui.tap("@image_view_burger");
        ui.menu("Options");
        // Dual class is switched on in Options, which puts the dual-class button on the Build tab.
        ui.tap("@checkbox_dual_class");
        ui.tap("Finished");
        ui.tap("@button_dual_class");
        ui.tap("Fighter");
        ui.tap("Finished");

        View button = ui.find("@button_dual_class_skills");
        assertNotNull(ui.texts(), button);
        // The dual class's skill button starts with one pick remaining and offers the same
        // Athletics option as the class skill pick.
        assertEquals("1", ((TextView) button.findViewById(R.id.textview_remaining)).getText().toString());
        ui.tap("@button_dual_class_skills");
        assertNotNull(ui.texts(), ui.find("Athletics +2"));
    }

    @Test
    public void featWithAFailedPrerequisiteIsMarked() {
        UiDriver ui = UiDriver.newCharacter("Druid");
        // The Druid's level-4 class feat slot is opened; OK clears the prompt that appears first,
        // and All Feats widens the list so Order Magic can be picked.
        tapIn(ui, levelRow(ui, 4), "Class Feat");
        ui.tap("OK");
        ui.tap("All Feats");
        ui.tap("Order Magic");
        ui.tap("Finished");

        View row = levelRow(ui, 4);
        assertNotNull(ui.texts(), ui.find(row, "Order Magic"));
        assertNotNull(ui.texts(), ui.find(row, "Prerequisites not met or taken too many times!"));
    }

    @Test
    public void specialChoiceShowsAndApplies() {
        UiDriver ui = UiDriver.newCharacter("Rogue");
        ui.tap("Select Racket");
        ui.tap("Ruffian Racket");
        ui.tap("Finished");

        assertNotNull(ui.texts(), ui.find("Ruffian Racket"));
        // Ruffian Racket trains Medium Armor, which gives rank 2 at level 1.
        assertEquals(2, ui.activity.characterBuild.getProficiency("Medium Armor").getProficiencyAtLevel(1));
    }

    @Test
    public void levelAndXpAreSetAndABadNumberIsRefused() {
        UiDriver ui = UiDriver.newCharacter();
        ui.tap("@textview_topbar_name");
        ui.tap("Level 5");
        ui.tap("Finished");
        assertEquals("Unknown Adventurer (Fighter 5)", ui.text("@textview_topbar_name"));
        // The warning shown on rows above the character's level disappears from row 5 once level 5
        // is set.
        assertNull("level 5 is reached", ui.find(levelRow(ui, 5), "Above the current character level"));

        ui.tap("About");
        ui.tap("Set XP");
        // Non-numeric XP is refused with a toast and the old value of 0 is kept; a valid number
        // then replaces it.
        ui.type("@edittext", "abc");
        ui.tap("Finished");
        assertEquals("Unable to parse number!", ShadowToast.getTextOfLatestToast());
        assertEquals("XP: 0", ui.text("@textview_xp"));
        ui.tap("Set XP");
        ui.type("@edittext", "250");
        ui.tap("Finished");
        assertEquals("XP: 250", ui.text("@textview_xp"));
    }

    @Test
    public void universalFeatBrowserAddsAFreeFeatAtTheChosenLevel() {
        UiDriver ui = UiDriver.newCharacter();
        ui.tap("@image_view_burger");
        ui.menu("Feat Browser");
        ui.tap("Titan Swing");
        ui.tap("Add free");
        // The free feat's level comes from the dialog's level spinner, so the feat lands in the
        // level 2 row.
        ui.spin("@spinner_level", "Level 2");
        ui.tap("Finished");

        assertNotNull(ui.texts(), ui.find(levelRow(ui, 2), "Free Feat: Titan Swing"));
    }

    @Test
    public void customAbilityIncreaseRaisesTheScore() {
        UiDriver ui = UiDriver.newCharacter();
        // Strength is read before the increase, so the check is a rise of 2 over whatever the new
        // character had.
        int strength = score(ui, 0);
        ui.tap("@image_view_burger");
        ui.menu("Custom Ability Increases");
        ui.tap("Level 1");
        ui.spin("@spinner", "+2");
        ui.tap("Finished");

        assertEquals(strength + 2, score(ui, 0));
        assertNotNull(ui.texts(), ui.find(levelRow(ui, 1), "Custom Ability Increase: Str +2"));
    }

    @Test
    public void optionsTurnOffLevelWarnings() {
        UiDriver ui = UiDriver.newCharacter();
        // A level-1 character's level 2 row carries the warning until the option is unchecked.
        assertNotNull(ui.find(levelRow(ui, 2), "Above the current character level"));
        ui.tap("@image_view_burger");
        ui.menu("Options");
        ui.tap("@checkbox_level_warnings");
        ui.tap("Finished");

        assertFalse(data(ui).isShowLevelWarnings());
        assertNull(ui.texts(), ui.find("Above the current character level"));
    }

    @Test
    public void rulebooksUncheckedHideTheirContent() {
        UiDriver ui = UiDriver.newCharacter();
        ui.tap("@image_view_burger");
        ui.menu("Options");
        ui.tap("Rulebooks");
        ui.tap("Rage of Elements");
        ui.tap("Finished");
        // The first Finished closes the rulebook list and the second closes Options.
        ui.tap("Finished");

        assertTrue(data(ui).getListDisabledRulebooks().contains("RoE"));
        ui.tap("Class");
        // With Rage of Elements disabled, its Kineticist class is missing from the class dialog.
        assertNull(ui.texts(), ui.find("Kineticist"));
    }

    @Test
    public void convertToRemasterSwitchesTheRules() {
        UiDriver ui = new UiDriver(AppTestSupport.startApp());
        ui.tap("New Character");
        ui.tap("Remaster");
        ui.tap("Build");
        // Choosing Remaster in the new-character prompt leaves this character on the legacy rules,
        // as the assertion checks, so the conversion has something to change.
        assertFalse(data(ui).isRemastered());
        ui.tap("@image_view_burger");
        ui.menu("Convert to Remaster");
        ui.tap("Finished");
        // The conversion asks for confirmation after Finished; Okay confirms it, and the menu then
        // reports Remaster: On.
        ui.tap("Okay");

        assertTrue(data(ui).isRemastered());
        ui.tap("@image_view_burger");
        assertNotNull(ui.texts(), ui.find("Remaster: On"));
    }
}
