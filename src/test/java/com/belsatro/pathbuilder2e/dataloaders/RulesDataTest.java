/*
 * Runs the app's full start-up once and probes every lookup a picker relies on. It goes both
 * through the data control's managers and through its LoaderSet interface directly. The two
 * database handlers on the activity are checked for the versions they opened, and the default
 * character for its level and class. The same lookups are then repeated for the legacy and the
 * remastered flag, so an empty table in either database fails with the picker's name. Class
 * information and spell lists are checked after that loop, because they are reached through calls
 * that take no rule-set flag.
 */
package com.belsatro.pathbuilder2e.dataloaders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belsatro.pathbuilder2e.AppTestSupport;
import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild;
import com.belsatro.pathbuilder2e.backend.data.DataControl;
import com.belsatro.pathbuilder2e.backend.data.LoaderSetInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collection;

/**
 * The start-up copies the shipped master.db and remaster.db, opens them through the handlers and LoaderSet, and
 * every picker finds its rows, for both rule sets.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesDataTest {

    /**
     * Fails with the picker's name when its rows are empty; a null collection would throw before
     * this message could be used.
     */
    private static void assertLists(String picker, Collection<?> rows) {
        assertFalse(picker + " lists nothing", rows.isEmpty());
    }

    @Test
    public void startUpLoadsBothRuleSetsForEveryPicker() {
        MainActivity activity = AppTestSupport.startApp();
        DataControl dataControl = activity.getDataControl();
        CharacterBuild characterBuild = activity.characterBuild;
        LoaderSetInterface loaderSet = dataControl.getLoaderSetInterface();

        // The versions the opened databases report are pinned exactly, so a shipped database with
        // any other version fails here.
        assertEquals(315, activity.masterDataHandler.getDB().getVersion());
        assertEquals(12, activity.remasterDataHandler.getDB().getVersion());
        assertEquals("a new character is a level-1 Fighter", 1, characterBuild.getCharacterData().getCharacterLevel());
        assertEquals("Fighter", characterBuild.getCharacterData().getClassName());

        // Each pass repeats the same lookups, first with the legacy flag and then with the
        // remastered one; the prefix on every message tells which set failed.
        for (boolean remastered : new boolean[]{false, true}) {
            String set = remastered ? "remastered " : "legacy ";
            assertTrue(set + "ancestries", dataControl.managerAncestry.getHashMapAncestriesForIteration(remastered).containsKey("Human"));
            assertLists(set + "heritages", dataControl.managerFeats.getHashMapFeats("Human Heritage", remastered).keySet());
            assertLists(set + "general feats", dataControl.managerFeats.getHashMapFeats("General Feat", remastered).keySet());
            assertLists(set + "fighter feats", dataControl.managerFeats.getHashMapFeats("Fighter Feat", remastered).keySet());
            assertLists(set + "archetype feats", dataControl.managerFeats.getHashMapFeats("Archetype Feat", remastered).keySet());
            assertLists(set + "backgrounds", dataControl.managerBackgrounds.getMapBackgroundsForIteration(remastered).keySet());
            assertLists(set + "weapons", dataControl.managerWeapons.getHashMapWeaponsForIteration(remastered).keySet());
            // Armour and languages are checked for one known key, not just for being non-empty.
            assertTrue(set + "armour", dataControl.managerArmor.getHashMapArmorForIteration(remastered).containsKey("Unarmored"));
            assertLists(set + "shields", dataControl.managerEquipment.getHashMapShields(remastered).keySet());
            assertLists(set + "gear", dataControl.managerEquipment.getEquipmentByCategory(remastered, 0).keySet());
            assertLists(set + "conditions", loaderSet.getConditionInformation(remastered).hashMap.keySet());
            assertTrue(set + "languages", loaderSet.getLanguageInformation(remastered).containsKey("Common"));
            assertLists(set + "books", loaderSet.getCopyrightInformation(remastered).keySet());
            assertLists(set + "spells", loaderSet.getSpells(remastered).keySet());
        }
        // Book codes differ per rule set, so each set is checked for a code of its own.
        assertTrue("legacy books", loaderSet.getCopyrightInformation(false).containsKey("CRB"));
        assertTrue("remastered books", loaderSet.getCopyrightInformation(true).containsKey("PC1"));
        assertTrue("classes", dataControl.managerClasses.getListAllClassNames(characterBuild).contains("Wizard"));
        assertLists("legacy classes", loaderSet.getClassInformation().keySet());
        assertLists("remastered classes", loaderSet.getRemasteredClassInformation().keySet());
        // Spell list indexes 0 to 3 are each asked for rank-0 spells, the cantrips, and for rank-1
        // spells, for the default character.
        for (int spellList = 0; spellList < 4; spellList++) {
            assertLists("cantrips of list " + spellList, dataControl.managerSpells.getListSpellsAtLevel(characterBuild, spellList, 0));
            assertLists("1st-rank spells of list " + spellList, dataControl.managerSpells.getListSpellsAtLevel(characterBuild, spellList, 1));
        }
    }
}
