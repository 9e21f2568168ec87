/*
 * Robolectric tests that drive the app through UiDriver taps and menus, then check what comes out.
 * The exported character sheet is read back with PDFBox and its form fields are compared with
 * values the app shows on screen. The bug report dialog must start a browser intent only after all
 * six checkboxes are ticked. The licence list must leave the stored list of disabled rulebooks
 * unchanged. Each test first clears FileProvider's cached roots, using the helper kept in
 * FileJobsTest.
 */
package com.belsatro.pathbuilder2e.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.belsatro.pathbuilder2e.AppTestSupport;
import com.belsatro.pathbuilder2e.UiDriver;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The character sheet PDF, the bug report checklist and the read-only licence list. */
@RunWith(RobolectricTestRunner.class)
public class ExportJobsTest {

    @Before
    public void setUp() throws Exception {
        // Without this, a root cached while an earlier test's app was running could still point at
        // that app's old data folder.
        FileJobsTest.forgetFileProviderRoots();
    }

    @Test
    public void characterSheetPdfFieldsHoldTheCharactersValues() throws Exception {
        UiDriver ui = UiDriver.newCharacter();
        ui.tap("Character Name");
        ui.type("@edittext", "Valeros");
        ui.tap("Finished");
        ui.tap("Defense");
        // The AC is read from the Defense page before export, so the PDF's AC field is checked
        // against the value the app itself shows rather than a fixed number.
        String ac = ((TextView) ui.find("@textview_ac")).getText().toString();

        ui.menu("Export");
        ui.tap("Export charsheet");

        // The sheet is written to the app's files folder under the character's name, here
        // Valeros.pdf; the next test sets no name and so opens Unknown Adventurer.pdf.
        File pdf = new File(ui.activity.getFilesDir(), "Valeros.pdf");
        try (PDDocument document = Loader.loadPDF(pdf)) {
            PDAcroForm form = document.getDocumentCatalog().getAcroForm();
            assertEquals("Valeros", form.getField("Character Name").getValueAsString());
            assertEquals(ac, form.getField("AC").getValueAsString());
        }
        // getNextStartedActivity returns null if the export started nothing, so a non-null intent
        // shows the written sheet was offered onward.
        Intent view = shadowOf(ui.activity).getNextStartedActivity();
        assertNotNull("the sheet is offered to a PDF viewer", view);
    }

    @Test
    public void remasteredSheetShowsAnOddLevelClassFeature() throws Exception {
        UiDriver ui = UiDriver.newCharacter("Fighter");
        ui.tap("@textview_topbar_name");
        ui.tap("Level 5");
        ui.tap("Finished");

        ui.menu("Export");
        ui.tap("Export charsheet");

        try (PDDocument document = Loader.loadPDF(new File(ui.activity.getFilesDir(), "Unknown Adventurer.pdf"))) {
            PDField field = document.getDocumentCatalog().getAcroForm().getField("CLASS FEAT 4-1");
            assertNotNull("CLASS FEAT 4-1 is written", field);
            // The field's actual text is passed as the failure message, so a failed run shows what
            // the sheet wrote into CLASS FEAT 4-1.
            assertTrue(field.getValueAsString(), field.getValueAsString().contains("Fighter Weapon Mastery"));
        }
    }

    @Test
    public void bugReportOpensTheTrackerOnlyOnceEveryBoxIsTicked() {
        UiDriver ui = UiDriver.newCharacter();
        ui.menu("Report a Problem");
        // Only checkboxes 0 to 4 are ticked, five of the six, so the first Finished must be
        // refused with a toast and must start no activity.
        for (int i = 0; i < 5; i++) {
            ui.tap("@checkbox_" + i);
        }

        ui.tap("Finished");
        assertEquals("Please check the common mistakes for bug reports!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(ui.activity).getNextStartedActivity());

        // Ticking checkbox_5 completes the set; only now does Finished start an ACTION_VIEW intent
        // whose data is an https address.
        ui.tap("@checkbox_5");
        ui.tap("Finished");
        Intent browser = shadowOf(ui.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString(), browser.getDataString().startsWith("https://"));
    }

    @Test
    public void licenceListIsReadOnly() {
        UiDriver ui = new UiDriver(AppTestSupport.startApp());
        // A copy of the disabled rulebook list is taken before the dialog opens, so the final
        // comparison cannot pass just because both sides are the same live list.
        List<String> disabled = new ArrayList<>(ui.activity.characterBuild.getCharacterData().getListDisabledRulebooks());

        ui.tap("Licences");
        assertTrue(ui.texts(), ui.texts().contains("Open Game License"));
        // The missing select-all and deselect-all buttons show the list is read-only; tapping a
        // rulebook and Finished must still leave the list equal to the copy.
        assertNull(ui.find("@button_select_all"));
        assertNull(ui.find("@button_deselect_all"));
        ui.tap("Advanced Player's Guide");
        ui.tap("Finished");

        assertEquals(disabled, ui.activity.characterBuild.getCharacterData().getListDisabledRulebooks());
    }
}
