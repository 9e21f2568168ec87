/*
 * Robolectric tests for the jobs behind the purchase gate. Unpaid, the custom buff dialog offers
 * an upgrade in place of its create entry. Every other test first calls recordPurchase, which must
 * write the flag to shared preferences before UiDriver starts the app. Each then walks one gated
 * job and checks both the screen and the stored character or custom data. In the paid runs, the
 * first save asks for a folder, so the tests tap Save local folder at that step.
 */
package com.belsatro.pathbuilder2e.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.UiDriver;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetData;
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.Proficiency;
import com.belsatro.pathbuilder2e.backend.data.managers.managerweapons.WeaponInformation;
import com.belsatro.pathbuilder2e.filemanagement.filecomponents.FileManagementCustom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The jobs behind the licence gate: the custom buff, closed while unpaid, and each gated job walked
 * to its result once the purchase is recorded.
 */
@RunWith(RobolectricTestRunner.class)
public class GateJobsTest {

    /** What billing writes on a purchase, read by the app at its start: only test code marks the app paid. */
    static void recordPurchase() {
        // commit writes the change at once and returns, so the flag is already in place when the
        // app starts and reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("sharedPreferencesPurchases", Context.MODE_PRIVATE)
                .edit().putBoolean("purchaseRemoveAds", true).commit();
    }

    /** The full app's Build page for a new character of the class (the first save asks for a folder). */
    private static UiDriver paidCharacter(String className) {
        // The purchase has to be recorded before newCharacter starts the app, because the app
        // reads it only at its start.
        recordPurchase();
        UiDriver ui = UiDriver.newCharacter(className);
        ui.tap("Save local folder");
        return ui;
    }

    /** The character's one pet of the type. */
    private static PetData pet(UiDriver ui, int petType) {
        // Scans the pet map's values and returns the first pet of the given type, or null if the
        // character has none of that type.
        for (PetData petData : ui.activity.characterBuild.getCharacterData().getHashMapPetData().values()) {
            if (petData.getPetType() == petType) {
                return petData;
            }
        }
        return null;
    }

    private static UiDriver defensePage() {
        UiDriver ui = UiDriver.newCharacter();
        ui.tap("Defense");
        return ui;
    }

    @Test
    public void customBuffShowsTheUpgradePromptWhileUnpaid() {
        UiDriver ui = defensePage();

        ui.tap("Add Custom Buff");

        // Unpaid, the dialog shows a label starting with Upgrade ( and has no Create Custom Buff
        // entry.
        assertTrue(ui.texts(), ui.texts().contains("Upgrade ("));
        assertNull(ui.find("Create Custom Buff"));
    }

    @Test
    public void customBuffRaisesAcOnceThePurchaseIsRecorded() {
        recordPurchase();
        UiDriver ui = defensePage();
        // The starting AC is parsed as a number so the expected value after a +2 status bonus can
        // be computed; for example, an AC of 13 must become 15.
        int ac = Integer.parseInt(((TextView) ui.find("@textview_ac")).getText().toString());

        ui.tap("Add Custom Buff");
        ui.tap("Create Custom Buff");
        ui.tap("Add Effect");
        ui.type("Unnamed Buff", "Blessing");
        // Spinners are found by their current text: the effect's target changes from Proficiency
        // Bonus to AC Bonus, its type from Item Bonus to Status Bonus, and its value from +0 to
        // +2.
        ui.spin("Proficiency Bonus", "AC Bonus");
        ui.spin("Item Bonus", "Status Bonus");
        ui.spin("+0", "+2");
        ui.tap("Finished");
        ui.tap("Blessing");
        ui.tap("Apply");
        // The paid app's autosave asks where a new character is kept.
        ui.tap("Save local folder");

        assertEquals(ui.texts(), String.valueOf(ac + 2), ((TextView) ui.find("@textview_ac")).getText().toString());
    }

    @Test
    public void customFeatSlotShowsOnTheBuildPageAndHoldsAFeat() {
        recordPurchase();
        UiDriver ui = UiDriver.newCharacter();

        ui.menu("Custom Feats");
        // Add creates one custom feat slot. After the folder prompt, the slot shows on the Build
        // page as a General Feat that takes Diehard, and the character stores exactly one custom
        // feat choice.
        ui.tap("Add");
        ui.tap("Finished");
        ui.tap("Save local folder");
        ui.tap("General Feat");
        ui.tap("Diehard");
        ui.tap("Finished");

        assertNotNull(ui.texts(), ui.find("Diehard"));
        assertEquals(1, ui.activity.characterBuild.getCharacterData().getHashMapCustomFeatChoices().size());
    }

    @Test
    public void customSkillIncreaseTrainsOneMoreSkill() {
        recordPurchase();
        UiDriver ui = UiDriver.newCharacter();

        ui.menu("Custom Skill Increases");
        // One extra increase makes the skills button show 4 remaining, so four untrained skills
        // can be ticked; Society, the last of them, must come out trained at level 1.
        ui.spin("0 extra skill increases", "1 extra skill increases");
        ui.tap("Finished");
        ui.tap("Save local folder");
        assertEquals("4", ((TextView) ui.find("@button_skills").findViewById(R.id.textview_remaining)).getText().toString());
        ui.tap("@button_skills");
        for (String skill : new String[] {"Arcana +0", "Crafting +0", "Medicine +0", "Society +0"}) {
            ui.tap(skill);
        }
        ui.tap("Finished");

        assertEquals(Proficiency.PROFICIENCY_TRAINED, ui.activity.characterBuild.getProficiency("Society").getProficiencyAtLevel(1));
    }

    @Test
    public void customWeaponIsCreatedShownAndGiven() {
        recordPurchase();
        UiDriver ui = UiDriver.newCharacter();
        ui.tap("Offense");

        ui.tap("Add Weapon");
        ui.tap("Custom");
        ui.tap("Add Custom Weapon");
        ui.type("Unnamed Weapon", "Star Blade");
        // The damage die is raised from d8 to d10, so the list then shows the weapon as Star Blade
        // (1d10 S).
        ui.spin("Damage Dice: d8", "Damage Dice: d10");
        ui.tap("Finished");
        ui.tap("Star Blade (1d10 S)");
        ui.tap("Give");
        ui.tap("Save local folder");

        assertNotNull(ui.texts(), ui.find("Star Blade"));
        // Besides being given to the character, the weapon is stored once as a custom weapon under
        // the name typed in.
        List<WeaponInformation> saved = FileManagementCustom.getAllCustomWeapons(ui.activity.combinedHelper);
        assertEquals(1, saved.size());
        assertEquals("Star Blade", saved.get(0).name);
    }

    @Test
    public void customBackgroundIsCreatedWithItsBoostsAndChosen() {
        recordPurchase();
        UiDriver ui = UiDriver.newCharacter();

        ui.tap("Background");
        ui.tap("Custom");
        ui.tap("Add Custom Background");
        ui.type("@edittext_background_name", "Lamplighter");
        // Two boosts, Str and Cha, are ticked on the new background before it is saved and then
        // chosen from the Custom tab.
        ui.tap("@checkbox_str");
        ui.tap("@checkbox_cha");
        ui.tap("Finished");
        ui.tap("Custom");
        ui.tap("Lamplighter");
        ui.tap("Finished");
        ui.tap("Save local folder");

        assertEquals(ui.texts(), "Lamplighter",
                ((TextView) ui.find("@button_background").findViewById(R.id.text_view_selection)).getText().toString());
    }

    @Test
    public void druidChoosesAnAnimalCompanion() {
        UiDriver ui = paidCharacter("Druid");
        ui.tap("Select Order");
        // Choosing Animal Order is the step that gives this Druid an animal companion to edit on
        // the Pets page.
        ui.tap("Animal Order");
        ui.tap("Finished");

        ui.tap("Pets");
        ui.tap("Edit Pet");
        // The companion spinner starts at Badger; choosing Wolf sets the pet's shown and stored
        // name and shows its HP.
        ui.spin("Badger", "Wolf");
        ui.tap("Finished");

        assertEquals(ui.texts(), "Wolf", ui.text("@textview_pet_name"));
        assertTrue(ui.texts(), ui.text("@textview_hp").startsWith("HP "));
        assertEquals("Wolf", pet(ui, PetData.PET_TYPE_ANIMAL_COMPANION).getPetName());

        // A larger size saved for an animal without that option is cleared once the pet is edited.
        pet(ui, PetData.PET_TYPE_ANIMAL_COMPANION).setSwitchA(true);
        // Reopening the pet and finishing without changes is enough to clear switchA.
        ui.tap("Edit Pet");
        ui.tap("Finished");
        assertFalse(pet(ui, PetData.PET_TYPE_ANIMAL_COMPANION).isSwitchA());
    }

    @Test
    public void wizardFamiliarTakesAnAbility() {
        UiDriver ui = paidCharacter("Wizard");
        ui.tap("Select Thesis");
        // This thesis gives familiar ability slots; picking Tough for slot 1 shows HP 7/7 and
        // stores Tough among the familiar's selected abilities.
        ui.tap("Improved Familiar Attunement");
        ui.tap("Finished");

        ui.tap("Pets");
        ui.tap("1: Not Selected");
        ui.tap("Familiar Ability: Tough");
        ui.tap("Finished");

        assertNotNull(ui.texts(), ui.find("1: Familiar Ability: Tough"));
        assertEquals("HP 7/7", ui.text("@textview_hp"));
        assertTrue(pet(ui, PetData.PET_TYPE_FAMILIAR).getHashMapSelectedFamiliarAbilities().containsValue("Tough"));
    }

    @Test
    public void remasteredSummonerChoosesAnEidolon() {
        UiDriver ui = paidCharacter("Summoner");
        // The rest of the test relies on the new Summoner being remastered.
        assertTrue(ui.activity.characterBuild.getCharacterData().isRemastered());
        ui.tap("Select Eidolon");
        ui.tap("Angel");
        ui.tap("Finished");

        ui.tap("Pets");

        // The Angel eidolon is shown as Sword Warrior, while the stored pet name stays Angel.
        assertEquals(ui.texts(), "Sword Warrior", ui.text("@textview_pet_name"));
        assertNotNull(ui.texts(), ui.find("@textview_speeds"));
        assertEquals("Angel", pet(ui, PetData.PET_TYPE_EIDOLON).getPetName());

        // An attack saved with potency alone comes back without striking when it is edited again.
        ui.tap("Edit Attack#1");
        // The suffix picks one view among several with the same label; the attack's potency
        // spinner is set from None to +1, and striking is left alone.
        ui.spin("None#1", "+1");
        ui.tap("Finished");
        ui.tap("Edit Attack#1");
        ui.tap("Finished");
        // After the second edit, the first stored eidolon attack has a manual striking setting of
        // 0.
        assertEquals(0, pet(ui, PetData.PET_TYPE_EIDOLON).getHashMapEidolonAttacks().get(0).getStrikingManualSetting());
    }

    @Test
    public void inventorConstructInnovationBringsTheConstruct() {
        UiDriver ui = paidCharacter("Inventor");
        ui.tap("Select Innovation");
        ui.tap("Construct Innovation");
        ui.tap("Finished");

        ui.tap("Pets");

        // Choosing Construct Innovation adds a construct pet, shown as Construct at HP 18/18.
        assertEquals(ui.texts(), "Construct", ui.text("@textview_pet_name"));
        assertEquals(ui.texts(), "HP 18/18", ui.text("@textview_hp"));
        assertNotNull(pet(ui, PetData.PET_TYPE_CONSTRUCT));
    }
}
