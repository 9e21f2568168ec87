/*
 * Runs Google sign-in and Drive saving against a replacement that stores each account's Drive
 * files under a temporary folder. The setup passes that folder's path through a system property
 * before the app starts. Tests tap the save prompts, answer the account picker through UiDriver,
 * and poll with until, because the Drive work runs in the background. The metadata files written
 * to disk are read back to check what was saved, and a restart checks that the sign-in persists.
 */
package com.belsatro.pathbuilder2e.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.belsatro.pathbuilder2e.AppTestSupport;
import com.belsatro.pathbuilder2e.UiDriver;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** Google sign-in and the characters kept in Drive's app-data folder, as the user taps them. */
@RunWith(RobolectricTestRunner.class)
public class CloudJobsTest {

    /**
     * The account the picker answer signs in as; the Drive replacement keeps that account's files
     * in a subfolder of the same name.
     */
    private static final String ACCOUNT = "ana@example.com";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        // The property is set before any test starts the app, so each test's Drive files land in
        // its own fresh temporary folder.
        System.setProperty("drive.dir", folder.getRoot().getPath());
    }

    /** The account's Drive files' metadata, as the Drive replacement keeps them. */
    private File[] driveFiles() {
        // listFiles returns null when the account folder does not exist yet, and that case is read
        // as no files.
        File[] files = new File(folder.getRoot(), ACCOUNT).listFiles((dir, name) -> name.endsWith(".json"));
        return files == null ? new File[0] : files;
    }

    /** Lets the app run until the Drive work it started in the background has shown its result. */
    private static void until(UiDriver ui, BooleanSupplier done) {
        // Polls up to 200 times with 16 ms waits, about 3.2 seconds of app time, then asserts,
        // showing the screen's texts if the condition never held.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ui.waitFor(16);
        }
        assertTrue(ui.texts(), done.getAsBoolean());
    }

    private static int rows(UiDriver ui) {
        return ((ListView) ui.find("@listview")).getCount();
    }

    @Test
    public void saveGoogleSignsInSavesToDriveAndTheNextStartSignsInSilently() throws Exception {
        UiDriver ui = UiDriver.newCharacter();
        // Connect to GM asks where a never-saved character goes first.
        ui.menu("Connect to GM");
        ui.tap("Save google");
        ui.answerAccount(ACCOUNT);
        // One metadata file appears once the save has finished; its JSON holds the character's
        // name, the app-data folder and the class.
        until(ui, () -> driveFiles().length == 1);

        assertTrue(ui.activity.signedIn);
        String metadata = new String(Files.readAllBytes(driveFiles()[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(metadata, metadata.contains("\"name\":\"Unknown Adventurer\"") && metadata.contains("appDataFolder"));
        assertTrue(metadata, metadata.contains("\"className\":\"Fighter\""));

        // The restart gives no new account answer, so coming back signed in shows the sign-in was
        // kept, seen through the Sign Out menu entry.
        ui.activity = AppTestSupport.restartApp();

        assertTrue(ui.activity.signedIn);
        assertTrue(ui.texts(), ui.texts().contains("Sign Out of Google"));
    }

    @Test
    public void cancelledSignInLeavesTheAppSignedOut() {
        UiDriver ui = UiDriver.newCharacter();
        ui.menu("Connect to GM");
        ui.tap("Save google");

        // Answering the account picker with null cancels it, so no storage helper is created and
        // nothing reaches Drive.
        ui.answer(null);

        assertFalse(ui.activity.signedIn);
        assertNull(ui.activity.cloudStorageHelper);
        assertEquals(0, driveFiles().length);
    }

    @Test
    public void cloudFolderListsLoadsAndDeletesASavedCharacterWithTheFullApp() {
        // The purchase is recorded before start-up, so the full app's Cloud Storage folder is
        // offered in Load Character.
        GateJobsTest.recordPurchase();
        UiDriver ui = UiDriver.newCharacter();
        ui.menu("Save");
        ui.tap("Save google");
        ui.answerAccount(ACCOUNT);
        until(ui, () -> driveFiles().length == 1);

        ui.tap("Load Character");
        ui.spin("@spinner_folders", "Cloud Storage");
        until(ui, () -> rows(ui) == 1);
        assertTrue(ui.texts(), ui.texts().contains("Human Fighter 1"));
        ui.tap("Unknown Adventurer");
        ui.tap("Open");
        // Opening a cloud character loads it in the background, so the test waits for character
        // mode before reading the name and the cloud flag.
        until(ui, () -> ui.activity.characterMode);
        assertEquals("Unknown Adventurer", ui.activity.characterBuild.getCharacterData().getCharacterName());
        assertTrue(ui.activity.characterBuild.getCharacterData().isCloudStorage());

        ui.menu("Load");
        until(ui, () -> rows(ui) == 1);
        ui.tap("Unknown Adventurer");
        ui.tap("Delete");
        ui.tap("OK");
        // Deleting must remove both the Drive file and the list row, and the wait covers both.
        until(ui, () -> driveFiles().length == 0 && rows(ui) == 0);
    }
}
