/*
 * Robolectric tests that open a new character on one page (About, Defense, Offense, Skills or
 * Gear), drive one play sheet job through UiDriver, and check both the text shown and the
 * CharacterData behind it. The expected numbers follow from the default new character: AC 13, 19
 * maximum HP and the gold named in the class comment. buy selects a row, presses buy and confirms
 * the price, which spends gold. Other tests add items with the give button, and the assertions
 * that follow check only what is listed, not the gold.
 */
package com.belsatro.pathbuilder2e.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.widget.ListView;

import com.belsatro.pathbuilder2e.UiDriver;
import com.belsatro.pathbuilder2e.backend.data.CharacterData;
import com.belsatro.pathbuilder2e.backend.data.managers.managerclasses.EncounterAction;
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.PlayerEquipment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** The play sheet's jobs, tapped as the user does on a new level 1 character (15 gp). */
@RunWith(RobolectricTestRunner.class)
public class PlayJobsTest {

    /**
     * Holds the picked image files; JUnit removes it after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Opens a new character and taps the named tab.
     */
    private static UiDriver newCharacter(String tab) {
        UiDriver ui = UiDriver.newCharacter();
        ui.tap(tab);
        return ui;
    }

    private static CharacterData data(UiDriver ui) {
        return ui.activity.characterBuild.getCharacterData();
    }

    /** Buys the selected row of the top dialog and confirms the price. */
    private static void buy(UiDriver ui, String row) {
        ui.tap(row);
        ui.tap("@button_buy");
        ui.tap("OK");
    }

    @Test
    public void aboutDeityIsStoredAndShown() {
        UiDriver ui = newCharacter("About");
        ui.tap("@button_set_deity");
        ui.type("@edittext", "Iomedae");
        ui.tap("Finished");

        assertEquals("Iomedae", data(ui).getDeity());
        assertNotNull(ui.texts(), ui.find("Iomedae"));
    }

    @Test
    public void pickedPortraitIsSavedAndShown() throws Exception {
        UiDriver ui = newCharacter("About");
        File picked = folder.newFile("hero.png");
        // An 8 by 12 ARGB bitmap filled with a single colour, written as a PNG to hero.png for the
        // picker.
        Bitmap bitmap = Bitmap.createBitmap(8, 12, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff336699);
        try (OutputStream out = new FileOutputStream(picked)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        ui.tap("@image_view_portrait");
        ui.answer(picked);

        // The portrait is stored under the picked file's name without its extension, hero, and the
        // image is written to the files folder as hero.jpg.
        assertEquals("hero", data(ui).getPortraitFilename());
        assertTrue(new File(ui.activity.getFilesDir(), "hero.jpg").isFile());
        assertNotNull("remove button shows with a portrait", ui.find("@button_remove_portrait"));
    }

    @Test
    public void portraitWithoutAnExtensionPickedTwiceIsKept() throws Exception {
        UiDriver ui = newCharacter("About");
        File picked = folder.newFile("hero");
        try (OutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(8, 12, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        ui.tap("@image_view_portrait");
        ui.answer(picked);
        // Picking the same file with no extension a second time must not ask to delete the
        // portrait just saved; the stored name and hero.jpg both stay.
        ui.tap("@image_view_portrait");
        ui.answer(picked);

        assertNull("no question to delete the portrait just saved", ui.find("Delete"));
        assertEquals("hero", data(ui).getPortraitFilename());
        assertTrue(new File(ui.activity.getFilesDir(), "hero.jpg").isFile());
    }

    @Test
    public void fortitudeBreakdownAddsUpToTheShownSave() {
        UiDriver ui = newCharacter("Defense");
        // ui.text with a literal reads the view showing that text, so the Fortitude row is found
        // by its full label.
        String shown = ui.text("Fortitude +6");

        ui.tap("@layout_fortitude");

        // The breakdown header must match the row. +1 from Con and +5 from proficiency add up to
        // the shown +6.
        assertEquals(shown, ui.text("@textview_name"));
        assertEquals("+1", ui.text("@textview_ability"));
        assertEquals("Con", ui.text("@textview_ability_label"));
        assertEquals("+5", ui.text("@textview_prof"));
    }

    @Test
    public void hpDamageTempAndHealAreStored() {
        UiDriver ui = newCharacter("Defense");
        ui.tap("@button_hp");
        ui.tap("Damage");
        ui.type("@edittext", "5");
        ui.tap("Finished");
        // 19 maximum HP less 5 damage shows 14/19; the 3 temp HP are then added to both figures,
        // giving 17/22.
        assertEquals("HP 14/19", ui.text("@textview_hp"));
        ui.tap("@button_hp");
        ui.tap("Temp HP");
        ui.type("@edittext", "3");
        ui.tap("Finished");
        assertEquals("HP 17/22", ui.text("@textview_hp"));

        ui.tap("@button_hp");
        ui.tap("Heal");
        ui.type("@edittext", "2");
        ui.tap("Finished");

        // Healing 2 lowers the damage from 5 to 3 and leaves the 3 temp HP, so the sheet shows 22
        // less 3, that is 19/22.
        assertEquals(3, data(ui).getDamageTaken());
        assertEquals(3, data(ui).getTemporaryHP());
        assertEquals("HP 19/22", ui.text("@textview_hp"));
    }

    @Test
    public void frightenedLowersAcAndSavesByItsValue() {
        UiDriver ui = newCharacter("Defense");
        ui.tap("Add Condition");
        ui.tap("Frightened");
        ui.tap("Finished");
        // Frightened starts at 1: AC drops from 13 to 12 and Will shows +2.
        assertEquals(ui.texts(), "12", ui.text("@textview_ac"));
        assertNotNull(ui.texts(), ui.find("Will +2"));

        // The + button raises Frightened to 2, which is stored as 2; AC and Will each drop one
        // more, to 11 and +1.
        ui.tap("+");

        assertEquals(Integer.valueOf(2), data(ui).getHashMapActiveConditions().get("Frightened"));
        assertEquals(ui.texts(), "11", ui.text("@textview_ac"));
        assertNotNull(ui.texts(), ui.find("Will +1"));
    }

    @Test
    public void boughtArmorRaisesAcAndCostsItsPrice() {
        UiDriver ui = newCharacter("Defense");
        ui.tap("Set Armor");
        // Chain Mail costs 6 of the 15 gp, leaving 9, and raises AC to 17.
        buy(ui, "Chain Mail");

        assertEquals("Chain Mail", ui.text("Chain Mail"));
        assertEquals("17", ui.text("@textview_ac"));
        assertEquals(9, data(ui).getGold());
    }

    @Test
    public void fightersArmorOptionsShowNoInnovation() {
        UiDriver ui = newCharacter("Defense");
        ui.tap("Options");

        assertNotNull(ui.texts(), ui.find("@button_armor_potency"));
        // The default character's armor options offer the potency button but no Innovation entry.
        assertNull(ui.texts(), ui.find("Innovation"));
    }

    @Test
    public void raisedShieldAddsItsAcUntilLowered() {
        UiDriver ui = newCharacter("Defense");
        ui.tap("@button_set_shield");
        ui.tap("Steel Shield");
        ui.tap("@button_give");

        // Raise Shield toggles: the first tap adds 2 to AC 13, giving 15, and the second tap
        // lowers it back to 13.
        ui.tap("Raise Shield");
        assertEquals("15", ui.text("@textview_ac"));
        ui.tap("Raise Shield");
        assertEquals("13", ui.text("@textview_ac"));
    }

    @Test
    public void boughtWeaponShowsItsStrikeNumbers() {
        UiDriver ui = newCharacter("Offense");
        ui.tap("Add Weapon");
        // The longsword costs 1 gp, leaving 14; its strike shows +7 to hit and 1d8+2 slashing
        // damage.
        buy(ui, "Longsword (1d8 S)");

        assertEquals("Longsword", ui.text("@textview_weapon_name"));
        assertEquals("+7", ui.text("+7"));
        assertEquals("1d8+2S", ui.text("@textview_damage"));
        assertEquals(14, data(ui).getGold());

        ui.tap("@image_d20");
        // Tapping the d20 shows the multiple attack figures in a toast, each 5 lower than the one
        // before: +7, +2, -3.
        assertEquals("MULTIPLE ATTACK: +7 / +2 / -3", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void actionsFilterLeavesOnlyReactions() {
        UiDriver ui = newCharacter("Offense");
        ui.tap("View Actions");
        // After the free, single, double and triple boxes are tapped, only rows whose action field
        // is 0 may remain; the list must not be empty, so the loop cannot pass without checking
        // anything.
        for (String box : new String[] {"Actions free", "Actions single", "Actions double", "Actions triple"}) {
            ui.tap(box);
        }

        ListView list = (ListView) ui.find("@listview");
        assertTrue(ui.texts(), list.getCount() > 0);
        for (int i = 0; i < list.getCount(); i++) {
            EncounterAction action = (EncounterAction) list.getAdapter().getItem(i);
            assertEquals(action.name, 0, action.action);
        }
    }

    @Test
    public void skillRowOpensItsActions() {
        UiDriver ui = newCharacter("Skills");
        // Tapping a skill row opens a dialog headed with the skill's name and listing its actions,
        // such as Climb and Trip.
        ui.tap("Athletics +2");

        assertEquals("Athletics", ui.text("@textview_header"));
        assertNotNull(ui.texts(), ui.find("Climb"));
        assertNotNull(ui.texts(), ui.find("Trip"));
    }

    @Test
    public void boughtGearIsListedThenRemoved() {
        UiDriver ui = newCharacter("Gear");
        ui.tap("Add Gear");
        buy(ui, "Rope");
        assertEquals("Rope", ui.text("Rope"));
        // The rope costs 5 sp, so 15 gp becomes 14 gp and 5 sp.
        assertEquals("14", ui.text("@textview_gp"));
        assertEquals("5", ui.text("@textview_sp"));

        // The minus button and OK remove the rope, which empties the equipment list.
        ui.tap("-");
        ui.tap("OK");

        assertTrue(data(ui).getListPlayerEquipment().isEmpty());
        assertNull(ui.texts(), ui.find("Rope"));
    }

    @Test
    public void itemMovedIntoANewContainer() {
        UiDriver ui = newCharacter("Gear");
        ui.tap("Add Gear");
        ui.tap("Rope");
        // The rope is given to the character, and then a container named Sack is created.
        ui.tap("@button_give");
        ui.tap("Add Container");
        ui.type("@edittext_container_name", "Sack");
        ui.tap("Finished");

        ui.tap("Equipment container");
        ui.spin("Main Inventory", "Sack");
        ui.tap("Finished");

        // The only container's key is its ID, and after the move the rope's inContainerID must
        // equal it.
        String sack = data(ui).getHashMapEquipmentContainers().keySet().iterator().next();
        PlayerEquipment rope = data(ui).getListPlayerEquipment().get(0);
        assertEquals(sack, rope.inContainerID);
        assertNotNull(ui.texts(), ui.find("Sack"));
    }

    @Test
    public void coinAdjustBelowZeroIsRefused() {
        UiDriver ui = newCharacter("Gear");
        ui.tap("@layout_gp");
        // Taking 20 from 15 gp is refused with a toast and gold stays at 15; the later -3 goes
        // through and leaves 12.
        ui.type("@edittext_adjust", "-20");
        ui.tap("Adjust");
        assertEquals("You don't have enough for this adjustment!", ShadowToast.getTextOfLatestToast());
        assertEquals(15, data(ui).getGold());

        ui.type("@edittext_adjust", "-3");
        ui.tap("Adjust");

        assertEquals("12", ui.text("@textview_gp"));
    }

    @Test
    public void formulaIsAddedToTheBookThenRemoved() {
        UiDriver ui = newCharacter("Gear");
        ui.tap("Add Formula");
        ui.tap("Rope");
        ui.tap("@button_give");
        // Give in the formula dialog adds one formula, listed as Rope (Formula); Remove followed
        // by OK empties the list again.
        assertEquals(1, data(ui).getListPlayerFormula().size());
        assertNotNull(ui.texts(), ui.find("Rope (Formula)"));

        ui.tap("Remove");
        ui.tap("OK");

        assertTrue(data(ui).getListPlayerFormula().isEmpty());
        assertNull(ui.texts(), ui.find("Rope (Formula)"));
    }
}
