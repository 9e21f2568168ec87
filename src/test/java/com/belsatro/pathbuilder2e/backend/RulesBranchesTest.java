/*
 * Runs a freshly built default character through the branches of the rules code. The tests cover
 * level-ups, switching rules sets, falling back for unknown classes, swapping backgrounds, and
 * adding and removing conditions. Each test starts from a new app and build, so changes made in
 * one test never carry into another.
 */
package com.belsatro.pathbuilder2e.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belsatro.pathbuilder2e.AppTestSupport;
import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild;
import com.belsatro.pathbuilder2e.backend.data.CharacterData;
import com.belsatro.pathbuilder2e.backend.data.DataControl;
import com.belsatro.pathbuilder2e.backend.data.classes.ClassFighter;
import com.belsatro.pathbuilder2e.backend.data.classesremastered.ClassFighterRemastered;
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.BuffSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The branches the build rests on: levels, the rules set and its fallbacks, backgrounds and conditions. */
@RunWith(RobolectricTestRunner.class)
public class RulesBranchesTest {
    /**
     * These fields are reassigned before every test, so each test works on its own build.
     */
    private DataControl dataControl;
    private CharacterBuild characterBuild;
    private CharacterData characterData;

    /** A new character: a Human Fighter with the Barkeep background. */
    @Before
    public void newCharacter() {
        MainActivity activity = AppTestSupport.startApp();
        dataControl = activity.getDataControl();
        characterBuild = activity.characterBuild;
        characterData = characterBuild.getCharacterData();
        // The default character is built once here, and tests that change the class or rules set
        // must call buildCharacter again.
        dataControl.buildCharacter(characterBuild);
    }

    /**
     * The rank is read at the character's current level, so it reflects a later setCharacterLevel
     * without a rebuild.
     */
    private int rank(String proficiency) {
        return characterBuild.getProficiency(proficiency).getProficiencyAtLevel(characterData.getCharacterLevel());
    }

    @Test
    public void levelsAddHitPointsAndClassFeatures() {
        // 8 (human) + 10 (fighter) + Constitution +1 gives 19 at first level.
        assertEquals(19, dataControl.managerClasses.getMaxHP(characterBuild));
        assertEquals(2, rank("Will"));
        // No rebuild is needed here, because max HP and ranks are recomputed from the level when
        // they are read.
        characterData.setCharacterLevel(3);
        // 8 (human) + 3 x (10 (fighter) + Constitution +1); Bravery makes Will expert at 3rd level
        assertEquals(41, dataControl.managerClasses.getMaxHP(characterBuild));
        assertEquals(4, rank("Will"));
    }

    @Test
    public void rulesSetChoosesTheClassTemplateAndUnknownClassesFallBackToFighter() {
        characterData.setRemastered(true);
        // The rebuild is what applies the new rules set, and without it the old class template
        // would remain.
        dataControl.buildCharacter(characterBuild);
        assertTrue(characterBuild.getClassTemplate(dataControl) instanceof ClassFighterRemastered);
        // Free feats are grouped by the level that grants them, so level 1 holds the fighter's
        // starting feats.
        assertTrue("fighters get Shield Block", characterBuild.hashMapFreeFeats.get(1).containsKey("Shield Block"));

        characterData.setRemastered(false);
        // A class name with no template falls back to the fighter template, so max HP stays at 19.
        characterData.setClassName("No Such Class");
        dataControl.buildCharacter(characterBuild);
        assertTrue(characterBuild.getClassTemplate(dataControl) instanceof ClassFighter);
        assertEquals(19, dataControl.managerClasses.getMaxHP(characterBuild));
    }

    @Test
    public void newBackgroundReplacesTheOldOnesSkill() {
        assertEquals("barkeep", 2, characterBuild.getSkillProficiency("Diplomacy").getProficiencyAtLevel(1));
        // Activating Scout removes the Barkeep's trained Diplomacy before granting Survival,
        // rather than stacking the two backgrounds.
        dataControl.managerBackgrounds.activateNewBackground(characterBuild,
                dataControl.managerBackgrounds.getMapBackgroundsForIteration(false).get("BACKGROUND_Scout"));
        assertEquals(0, characterBuild.getSkillProficiency("Diplomacy").getProficiencyAtLevel(1));
        assertEquals("scout", 2, characterBuild.getSkillProficiency("Survival").getProficiencyAtLevel(1));
    }

    @Test
    public void frightenedLowersChecksUntilRemoved() {
        // A fresh BuffSet is built after each change, so that each total reflects the conditions
        // in force at that moment.
        int before = new BuffSet(dataControl, characterBuild, characterBuild.getProficiency("Will")).getTotalBuffExcludingItem();
        // Frightened 2 lowers the total by its value, 2, and removing it with the same value
        // restores the starting total.
        dataControl.managerClasses.applyConditionEffect(true, characterBuild, "Frightened", 2);
        assertEquals(before - 2, new BuffSet(dataControl, characterBuild, characterBuild.getProficiency("Will")).getTotalBuffExcludingItem());
        dataControl.managerClasses.applyConditionEffect(false, characterBuild, "Frightened", 2);
        assertEquals(before, new BuffSet(dataControl, characterBuild, characterBuild.getProficiency("Will")).getTotalBuffExcludingItem());
    }
}
