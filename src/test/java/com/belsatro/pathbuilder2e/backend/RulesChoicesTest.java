/*
 * Starts the app through the shared test support and turns its default character into a level-1
 * Dwarf Rogue with the Scout background. It then drives the managers directly, the way the build
 * dialogs would. Each test applies a choice and reads the result back through the build's
 * proficiency ranks or the managers' hit point and speed getters. It then undoes or replaces the
 * choice and checks that the earlier numbers return. JUnit reruns the setup before every test, so
 * each test starts from a freshly built character.
 */
package com.belsatro.pathbuilder2e.backend;

import static org.junit.Assert.assertEquals;

import com.belsatro.pathbuilder2e.AppTestSupport;
import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild;
import com.belsatro.pathbuilder2e.backend.data.CharacterData;
import com.belsatro.pathbuilder2e.backend.data.DataControl;
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatInformation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each build choice the dialogs make (class, ancestry, a feat, a class feature) changes the computed character as
 * its rules say, and undoing it restores the numbers.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesChoicesTest {
    private DataControl dataControl;
    private CharacterBuild characterBuild;
    private CharacterData characterData;

    @Before
    public void dwarfRogue() {
        MainActivity activity = AppTestSupport.startApp();
        dataControl = activity.getDataControl();
        characterBuild = activity.characterBuild;
        characterData = characterBuild.getCharacterData();
        // The character data is set first and buildCharacter runs last, so the computed build
        // reflects all three choices before any test reads it.
        characterData.setAncestry("Dwarf");
        characterData.setBackground("BACKGROUND_Scout");
        characterData.setClassName("Rogue");
        dataControl.buildCharacter(characterBuild);
    }

    /**
     * Reads a proficiency's rank at level 1; the assertions treat 0 as untrained, 2 as trained and
     * 4 as expert, as their messages show.
     */
    private int rank(String proficiency) {
        return characterBuild.getProficiency(proficiency).getProficiencyAtLevel(1);
    }

    @Test
    public void classChangesHitPointsAndSaves() {
        // activateNewClass swaps the class on the already built character, so the Fighter's
        // numbers must replace the Rogue's rather than add to them.
        dataControl.managerClasses.activateNewClass(characterBuild, "Fighter");
        assertEquals(21, dataControl.managerClasses.getMaxHP(characterBuild));
        assertEquals("fighter: expert Fortitude", 4, rank("Fortitude"));
        assertEquals("fighter: expert in martial weapons", 4, rank("Martial Weapons"));

        // Back on Rogue, max HP drops by 2, from 21 to 19, and Fortitude falls from expert to
        // trained, so nothing of the Fighter lingers.
        dataControl.managerClasses.activateNewClass(characterBuild, "Rogue");
        assertEquals(19, dataControl.managerClasses.getMaxHP(characterBuild));
        assertEquals(2, rank("Fortitude"));
    }

    @Test
    public void ancestryChangesHitPointsAndSpeed() {
        // The Elf's template HP and its speed of 30 are read right after the swap; returning to
        // Dwarf must bring back 19 max HP and a speed of 20.
        dataControl.managerAncestry.activateNewAncestry("Elf", characterBuild);
        assertEquals(6, dataControl.managerAncestry.getCurrentAncestryTemplate(characterBuild).HP);
        assertEquals(30, dataControl.managerEquipment.getSpeed(characterBuild));

        dataControl.managerAncestry.activateNewAncestry("Dwarf", characterBuild);
        assertEquals(19, dataControl.managerClasses.getMaxHP(characterBuild));
        assertEquals(20, dataControl.managerEquipment.getSpeed(characterBuild));
    }

    @Test
    public void ancestryFeatGrantsItsLore() {
        FeatInformation dwarvenLore = dataControl.managerFeats.getFeatInformation("DWARF_Dwarven Lore", false);
        dataControl.managerFeats.deactivateExistingAndActivateNewFeat(characterBuild, 1, "Dwarf Feat 1", dwarvenLore);
        assertEquals(2, rank("Lore: Dwarven"));

        // deactivateFeat removes the feat's effects, and the slot's entry is also removed from the
        // selection map, so the character no longer records the feat in that slot.
        dataControl.managerFeats.deactivateFeat(characterBuild, 1, characterBuild.getFeatChoice(1, "Dwarf Feat 1"), "Dwarf Feat 1");
        characterData.getHashMapFeatSelections().remove("Dwarf Feat 1");
        assertEquals(0, rank("Lore: Dwarven"));

        // A lore that another feat gave first stays when this feat goes.
        FeatInformation pirate = dataControl.managerFeats.getFeatInformation("ARCHETYPE_PIRATE_Pirate Dedication", false);
        FeatInformation viking = dataControl.managerFeats.getFeatInformation("ARCHETYPE_VIKING_Viking Dedication", false);
        // The Pirate dedication occupies the Dwarf slot and the Viking one a general slot; only
        // the second is removed, so the rank of 2 has to survive from the first.
        dataControl.managerFeats.deactivateExistingAndActivateNewFeat(characterBuild, 1, "Dwarf Feat 1", pirate);
        dataControl.managerFeats.deactivateExistingAndActivateNewFeat(characterBuild, 1, "General Feat 1", viking);
        dataControl.managerFeats.deactivateFeat(characterBuild, 1, characterBuild.getFeatChoice(1, "General Feat 1"), "General Feat 1");
        assertEquals(2, rank("Lore: Sailing"));
    }

    @Test
    public void racketChoiceTrainsArmor() {
        assertEquals(0, rank("Medium Armor"));
        dataControl.managerSpecials.changeSpecialChoice(characterBuild, 1, "Rogue's Racket", "Select Racket", "Ruffian Racket");
        assertEquals("ruffian: trained in medium armor", 2, rank("Medium Armor"));

        // Replacing Ruffian with Thief must drop the armour training Ruffian granted, taking
        // Medium Armor from 2 back to 0.
        dataControl.managerSpecials.changeSpecialChoice(characterBuild, 1, "Rogue's Racket", "Select Racket", "Thief Racket");
        assertEquals(0, rank("Medium Armor"));
    }
}
