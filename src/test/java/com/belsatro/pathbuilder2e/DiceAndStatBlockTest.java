/*
 * Drives a new character through the UI and checks two results that depend on the WebView page
 * engine. First, the Perception roll's headline must equal the shown Perception bonus plus a die
 * from 1 to 20. Second, the exported stat block PDF, read back with PDFBox, must hold the typed
 * name and the Defense page's AC.
 */
package com.belsatro.pathbuilder2e;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The sheet's jobs that go through a WebView: a d20 roll in the dice tray and the stat block PDF. */
@RunWith(RobolectricTestRunner.class)
public class DiceAndStatBlockTest {

    @Test
    public void perceptionRollShowsTheDieThePageRolledPlusTheBonus() {
        UiDriver ui = UiDriver.newCharacter();
        ui.tap("Offense");
        // The bonus is read before rolling. matches() needs the whole text to be "Perception +N",
        // so a bonus shown without a plus sign fails here rather than later.
        Matcher perception = Pattern.compile("Perception \\+(\\d+)").matcher(ui.text("@textview_name"));
        assertTrue(perception.matches());

        ui.tap("Roll");

        Matcher result = Pattern.compile("Your Perception: (-?\\d+)").matcher(ui.text("@textview_headline"));
        assertTrue(ui.texts(), result.matches());
        // The die is recovered by subtracting the bonus from the result: a headline of 23 with a
        // bonus of +5 gives 18, which lies inside 1 to 20.
        int die = Integer.parseInt(result.group(1)) - Integer.parseInt(perception.group(1));
        assertTrue("d20 showed " + die, die >= 1 && die <= 20);
    }

    @Test
    public void statBlockPdfHoldsTheNameAndAc() throws Exception {
        UiDriver ui = UiDriver.newCharacter();
        ui.tap("Character Name");
        ui.type("@edittext", "Valeros");
        ui.tap("Finished");
        ui.tap("Defense");
        String ac = ui.text("@textview_ac");

        ui.menu("Export");
        ui.tap("Export statblock");
        ui.find("@button_export").performClick();
        // These two assertions pin an order. The click alone starts no activity; only after
        // settle() lets posted work run does the viewer appear.
        assertNull("no viewer before the PDF is written", shadowOf(ui.activity).peekNextStartedActivity());
        ui.settle();
        assertNotNull("viewer once the PDF is written", shadowOf(ui.activity).peekNextStartedActivity());

        File pdf = new File(ui.activity.getFilesDir(), "statblock.pdf");
        // loadPDF throws if the file is missing, which fails the test.
        try (PDDocument document = Loader.loadPDF(pdf)) {
            String text = new PDFTextStripper().getText(document);
            // The extracted text is the failure message, so a miss shows what the PDF held; the AC
            // is matched as "AC " followed by the Defense page's text.
            assertTrue(text, text.contains("Valeros") && text.contains("AC " + ac));
        }
    }
}
