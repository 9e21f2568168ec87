/*
 * Every test but the Psychic one starts through newCharacter, which creates a character of one
 * class and opens the Spells tab. The test then drives a single job by tapping labels and checks
 * the CharacterData behind the build, the views, or both. The helpers read that data from the
 * activity's current build and find a spell rank's block through its header's parent. They also
 * read the drawable resource a slot icon was made from, which is how lit and spent slots are told
 * apart.
 */
package com.belsatro.pathbuilder2e.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.UiDriver;
import com.belsatro.pathbuilder2e.backend.data.CharacterData;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The Spells tab's jobs: spontaneous casting and rest, focus points, bonus slots, alchemy, rituals, printing, trait chips, amps, impulses; the Feats tab. */
@RunWith(RobolectricTestRunner.class)
public class SpellJobsTest {

    private static UiDriver newCharacter(String className) {
        UiDriver ui = UiDriver.newCharacter(className);
        ui.tap("Spells");
        return ui;
    }

    private static CharacterData data(UiDriver ui) {
        return ui.activity.characterBuild.getCharacterData();
    }

    /** The block of one spell rank, found by its header. */
    private static View rank(UiDriver ui, String header) {
        // Id lookups then search only inside this parent, so a rank's slot and bonus views must
        // sit within it.
        return (View) ui.find(header).getParent();
    }

    private static int drawableOf(View icon) {
        // Robolectric's shadow records the resource id a drawable was built from, so it can be
        // compared with R.drawable values.
        return shadowOf(((ImageView) icon).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void spontaneousCastsSpendSlotsUntilNoneAreLeftAndRestRestoresThem() {
        UiDriver ui = newCharacter("Bard");
        ui.tap("Cast");
        ui.tap("Cast");
        assertEquals(2, data(ui).getNumSpontaneousSpellsCast("Bard", 1));
        ViewGroup icons = rank(ui, "Spell Rank 1").findViewById(R.id.layout_spell_slot_spontaneous_parent);
        assertEquals(R.drawable.icon_spellslot_off, drawableOf(icons.getChildAt(0)));

        // The third cast is refused with a toast and the count stays at 2, so this Bard has
        // exactly two rank-1 slots.
        ui.tap("Cast");
        assertEquals("You don't have any spell slots left to cast with!", ShadowToast.getTextOfLatestToast());
        assertEquals(2, data(ui).getNumSpontaneousSpellsCast("Bard", 1));

        ui.tap("Restore All Spell Slots");
        // The count resets to 0 only once the OK in the confirmation is tapped.
        ui.tap("OK");
        assertEquals(0, data(ui).getNumSpontaneousSpellsCast("Bard", 1));
        assertEquals(R.drawable.icon_spellslot, drawableOf(icons.getChildAt(0)));

        // Tapping a slot icon itself, not Cast, also spends one.
        icons.getChildAt(0).performClick();
        assertEquals("a slot icon spends a slot after the rest", 1, data(ui).getNumSpontaneousSpellsCast("Bard", 1));
    }

    @Test
    public void tappingALitFocusPointSpendsIt() {
        UiDriver ui = newCharacter("Bard");
        ViewGroup icons = (ViewGroup) ui.find("@layout_focus_point_icons");
        assertEquals(R.drawable.icon_spellslot, drawableOf(icons.getChildAt(0)));

        // One spent point turns the icon at index 0 off and raises the spent count to 1.
        ui.tap("@layout_focus_point_icons/1");

        assertEquals(1, data(ui).getSpentSpellPoints());
        assertEquals(R.drawable.icon_spellslot_off, drawableOf(icons.getChildAt(0)));
    }

    @Test
    public void aBonusSlotSetForRankOneAddsACastRowThere() {
        UiDriver ui = newCharacter("Bard");
        ui.tap("Set bonus spells");
        ui.tap("Spell Rank 1");
        ui.spin("@spinner_bonus", "Bonus Spells +1");
        ui.tap("Finished");

        // Bonus slots are kept per class name and then per rank: here Bard, rank 1, one slot.
        assertEquals(Integer.valueOf(1), data(ui).getHashMapBonusSpellSlots().get("Bard").get(1));
        ViewGroup bonusRows = rank(ui, "Spell Rank 1").findViewById(R.id.layout_spell_level_bonus_parent);
        // The bonus block starts with a "Bonus Spell" header, and the castable row follows at
        // index 1.
        assertEquals(ui.texts(), "Bonus Spell", ((TextView) bonusRows.getChildAt(0)).getText().toString());
        assertNotNull(bonusRows.getChildAt(1).findViewById(R.id.button_cast));
    }

    @Test
    public void advancedAlchemyMakesABatchForAReagentAndWarnsWhenNoneAreLeft() {
        UiDriver ui = newCharacter("Alchemist");
        ui.tap("Add Formula");
        ui.tap("Alchemist's Fire (Lesser)");
        ui.tap("Finished");
        ui.tap("Alchemist's Fire (Lesser)");

        ui.tap("Adv.");
        // The first advanced batch makes 2 items and leaves 1 infused reagent.
        assertEquals(ui.texts(), "2", ((TextView) ui.find("@textview_batch")).getText().toString());
        assertEquals("1", ((TextView) ui.find("@textview_infused_remaining")).getText().toString());

        // The second batch uses that last reagent, so the third tap is the first to bring up the
        // warning.
        ui.tap("Adv.");
        ui.tap("Adv.");
        assertTrue(ui.describe(), ui.find("Out of Infused Reagents") != null);
    }

    @Test
    public void anAddedRitualIsListed() {
        UiDriver ui = newCharacter("Bard");
        ui.tap("Add Ritual");
        // The ritual rank is picked first, and Consecrate is then chosen from the Ritual 2 list.
        ui.spin("@spinner_spell_level", "Ritual 2");
        ui.tap("Consecrate");
        ui.tap("Finished");

        assertEquals("Consecrate", data(ui).getListRituals().get(0).spellName);
        assertNotNull(ui.texts(), ui.find("Consecrate"));
    }

    @Test
    public void printedSpellListHoldsTheChosenSpell() throws Exception {
        UiDriver ui = newCharacter("Bard");
        ui.tap("Not Selected");
        ui.tap("Daze");
        ui.tap("Finished");

        ui.tap("Print");

        // Print writes the PDF under the files directory as print/ plus the app name and "
        // Document.pdf".
        File pdf = new File(ui.activity.getFilesDir(), "print/" + ui.activity.getString(R.string.app_name) + " Document.pdf");
        // PDFBox extracts the page text, and try-with-resources closes the loaded document.
        try (PDDocument document = Loader.loadPDF(pdf)) {
            String text = new PDFTextStripper().getText(document);
            assertTrue(text, text.contains("Daze"));
        }
    }

    @Test
    public void featsTabListsTheClassFeatures() {
        UiDriver ui = newCharacter("Sorcerer");
        ui.tap("Feats");
        assertNotNull(ui.texts(), ui.find("Bloodline"));
        assertNotNull(ui.texts(), ui.find("Print Feats"));
    }

    @Test
    public void aSpellTraitChipOpensItsText() {
        UiDriver ui = newCharacter("Bard");
        ui.tap("Not Selected");
        ui.tap("Daze");
        // Mental is a trait chip on the chosen Daze, and tapping it shows the trait's name and
        // rule text.
        ui.tap("Mental");

        assertEquals(ui.describe(), "Mental", ui.text("@textview_name"));
        assertEquals("Affects the mind; mindless creatures ignore it.", ui.text("@textview_description"));
    }

    @Test
    public void aPsychicWithAnAmpFeatShowsTheAmpsSection() {
        // The character is started here instead of through the helper because its level must be
        // raised to 4 before Spells is opened.
        UiDriver ui = UiDriver.newCharacter("Psychic");
        ui.tap("@textview_topbar_name");
        ui.tap("Level 4");
        ui.tap("Finished");
        // The level-4 slot: a Psychic's class feats come at levels 2 and 4.
        ui.tap("Class Feat#2");
        ui.tap("OK");
        ui.tap("Warp Space");
        ui.tap("Finished");
        // No prerequisite warning means Warp Space was accepted in that slot.
        assertTrue(ui.texts(), ui.find("Prerequisites not met or taken too many times!") == null);

        ui.tap("Spells");
        View amps = ui.find("@layout_amps");
        assertNotNull(ui.texts(), amps);
        // The feat is searched for only inside the amps layout, not anywhere on the tab.
        assertNotNull(ui.texts(), ui.find(amps, "Warp Space"));
    }

    @Test
    public void anImpulseThatDealsDamageShowsItsRollButtons() {
        UiDriver ui = newCharacter("Kineticist");
        ui.tap("Elemental Blast");
        assertNotNull(ui.texts(), ui.find("Impulse Attack +5"));

        ui.tap("1d8");
        String roll = ui.text("@textview_headline");
        // The die roll is random, so only the 1 to 8 range of a d8 is checked.
        assertTrue(roll, roll.matches("Your Elemental Blast Roll: [1-8]"));
    }
}
