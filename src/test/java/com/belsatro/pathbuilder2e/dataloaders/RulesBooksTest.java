package com.belsatro.pathbuilder2e.dataloaders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belsatro.pathbuilder2e.AppTestSupport;
import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild;
import com.belsatro.pathbuilder2e.backend.data.CharacterData;
import com.belsatro.pathbuilder2e.backend.data.DataControl;
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerClasses;
import com.belsatro.pathbuilder2e.backend.data.managers.managercopyright.CopyrightInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatInformation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/** The rulebook list the app loads from both rule sets, the class archetype list, and the automaton's enhancement choice. */
@RunWith(RobolectricTestRunner.class)
public class RulesBooksTest {
    private DataControl dataControl;
    private CharacterBuild characterBuild;
    private CharacterData characterData;

    @Before
    public void startApp() {
        MainActivity activity = AppTestSupport.startApp();
        dataControl = activity.getDataControl();
        characterBuild = activity.characterBuild;
        characterData = characterBuild.getCharacterData();
    }

    @Test
    public void eachBookIsListedOnceUnderTheCodeItsFeatsUse() {
        HashMap<String, CopyrightInformation> books = dataControl.managerCopyright.getHashMapCopyrightInformation();
        HashSet<String> titles = new HashSet<>();
        // HashSet.add returns false for a title already present, so the assertion fails on the
        // second book sharing a title and names it.
        for (CopyrightInformation book : books.values()) {
            assertTrue(book.title + " is listed twice", titles.add(book.title));
        }
        // Every feat in every category, legacy and remastered, must carry a src that is a key of
        // the book map, so feat sources and book codes share one key space.
        for (boolean remastered : new boolean[]{false, true}) {
            for (String group : dataControl.managerFeats.getAllFeatCategories()) {
                for (FeatInformation feat : dataControl.managerFeats.getHashMapFeats(group, remastered).values()) {
                    assertTrue(feat.id + " names no listed book: " + feat.src, books.containsKey(feat.src));
                }
            }
        }
        // getCopyrightTitle maps the feat's source code to the book title shown for it.
        assertEquals("Guns & Gears", dataControl.managerCopyright.getCopyrightTitle(
                dataControl.managerFeats.getFeatInformation("AUTOMATON_Automaton Lore", false).src));
    }

    @Test
    public void remasteredClassArchetypesListTheElementalistOnce() {
        // Switching to the remastered rule set only reaches the computed lists after
        // buildCharacter runs again.
        characterData.setRemastered(true);
        dataControl.buildCharacter(characterBuild);
        int count = 0;
        // Entries are counted by their combined class-and-archetype name, so a duplicate anywhere
        // in the list raises the count above 1.
        for (ManagerClasses.SortableClassArchetype pair : dataControl.managerClasses.getListClassesWithArchetypes(characterBuild)) {
            if (pair.getCombinedName().equals("Wizard (Elementalist)")) count++;
        }
        assertEquals(1, count);
    }

    /**
     * Puts a legacy feat into the slot at that level, deactivating whatever the slot held before.
     */
    private void take(int level, String slot, String featID) {
        dataControl.managerFeats.deactivateExistingAndActivateNewFeat(characterBuild, level, slot,
                dataControl.managerFeats.getFeatInformation(featID, false));
    }

    /**
     * Reads Crafting's rank at level 9, the level the automaton is built to, so the grant from the
     * level-9 feat is counted.
     */
    private int crafting() {
        return characterBuild.getProficiency("Crafting").getProficiencyAtLevel(9);
    }

    @Test
    public void lesserAugmentationGrantsTheChosenEnhancement() {
        characterData.setAncestry("Automaton");
        // Level 9 is set before building, so the level-9 ancestry feat slot exists when take fills
        // it.
        characterData.setCharacterLevel(9);
        dataControl.buildCharacter(characterBuild);
        take(1, "Automaton Feat 1", "AUTOMATON_Automaton Lore");
        take(9, "Automaton Feat 9", "AUTOMATON_Lesser Augmentation");
        assertEquals("Crafting is left untrained until the lore feat's skill pick", 0, crafting());

        // The feat's special information holds its choices by name; each choice maps option names
        // to option data, and this one is read only for its keys.
        Map<String, ?> enhancements = characterBuild.getSpecialInformation(9, "Automaton Feat 9")
                .hashMapSpecialChoices.get("Select Enhancement");
        assertTrue("the enhancement of the automaton's own feat is offered", enhancements.containsKey("Automaton Lore"));
        dataControl.managerSpecials.changeSpecialChoice(characterBuild, 9, "Automaton Feat 9", "Select Enhancement", "Automaton Lore");
        // The skill pick belongs to the Automaton Lore feature that the enhancement choice
        // activated, so it is addressed by that name at level 9.
        dataControl.managerSpecials.changeSpecialChoice(characterBuild, 9, "Automaton Lore", "Select Skill", "Crafting");
        assertEquals("Automaton Lore's enhancement: expert in Crafting", 4, crafting());

        // Removing Lesser Augmentation takes away the enhancement and its expert rank, leaving
        // Crafting untrained at level 9.
        dataControl.managerFeats.deactivateFeat(characterBuild, 9, characterBuild.getFeatChoice(9, "Automaton Feat 9"), "Automaton Feat 9");
        assertEquals(0, crafting());
    }
}
