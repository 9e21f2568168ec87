/*
 * Robolectric tests that drive the file jobs through UiDriver the way a user taps them, then check
 * both the screen and the stored state through combinedHelper, the data control managers and
 * FileManagementCustom. Private helpers cover the repeated steps: naming a character, saving with
 * or without the copy box, backing out to the front page, and listing character names per folder
 * or the folder names themselves. Files given to pickers are first written into a JUnit
 * TemporaryFolder and passed in with ui.answer. Files the app shares are read back from the
 * chooser's EXTRA_STREAM Uri through the content resolver and copied into that folder.
 */
package com.belsatro.pathbuilder2e.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import androidx.core.content.FileProvider;

import com.belsatro.pathbuilder2e.AppTestSupport;
import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.UiDriver;
import com.belsatro.pathbuilder2e.backend.data.managers.managercopyright.CampaignInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.SpellInformation;
import com.belsatro.pathbuilder2e.filemanagement.CharacterFile;
import com.belsatro.pathbuilder2e.filemanagement.FolderFile;
import com.belsatro.pathbuilder2e.filemanagement.filecomponents.FileManagementCustom;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Saving, loading, folders, the user database backup, custom packs and campaign presets, as the user taps them. */
@RunWith(RobolectricTestRunner.class)
public class FileJobsTest {

    /**
     * JUnit creates this folder before each test and deletes it afterward, so picked and shared
     * files never carry over between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * FileProvider keeps the roots it read in a static map, while each test's app gets new data
     * folders: the roots are read again for every test.
     */
    @Before
    public void setUp() throws Exception {
        forgetFileProviderRoots();
    }

    /**
     * Package-private so that ExportJobsTest's setUp can call it too. It reaches FileProvider's
     * private static field sCache by reflection and empties the map.
     */
    static void forgetFileProviderRoots() throws Exception {
        // getDeclaredField throws NoSuchFieldException if FileProvider has no field of this name,
        // and that would fail setUp for every test that calls it.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // setAccessible is needed because the field is private; cache.get(null) works because the
        // field is static.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Opens a new character, sets its name through the name dialog, and returns the driver still
     * on the character's page.
     */
    private static UiDriver newCharacter(String name) {
        UiDriver ui = UiDriver.newCharacter();
        ui.tap("Character Name");
        ui.type("@edittext", name);
        ui.tap("Finished");
        return ui;
    }

    /**
     * With copy true, checkbox_copy is ticked before Finished, so the save adds a second file
     * instead of overwriting the character's own row.
     */
    private static void save(UiDriver ui, boolean copy) {
        ui.menu("Save");
        if (copy) {
            ui.tap("@checkbox_copy");
        }
        ui.tap("Finished");
    }

    /**
     * Backs out of the character and confirms the leave prompt; the assertion makes sure the app
     * really left character mode before the next tap.
     */
    private static void exitToFrontPage(UiDriver ui) {
        ui.back();
        ui.tap("OK");
        assertFalse(ui.activity.characterMode);
    }

    private static List<String> names(List<CharacterFile> files) {
        List<String> names = new ArrayList<>();
        for (CharacterFile file : files) {
            names.add(file.getCharacterName());
        }
        return names;
    }

    /**
     * Passing null to getListCharacterFiles gives the files in the main folder, as the later
     * checks on moved and deleted folders rely on.
     */
    private static List<String> mainFolder(MainActivity activity) {
        return names(activity.combinedHelper.getListCharacterFiles(null));
    }

    /**
     * Finds a user folder by exact name in the sorted folder list and returns null when none
     * matches, which the folder tests use with assertNotNull and as the folder argument.
     */
    private static FolderFile userFolder(MainActivity activity, String name) {
        for (FolderFile folderFile : activity.combinedHelper.getSortedListFolderFiles(false, false)) {
            if (folderFile.name.equals(name)) {
                return folderFile;
            }
        }
        return null;
    }

    /**
     * Counts the rows of the list view in the open dialog, for example the load list.
     */
    private static int rows(UiDriver ui) {
        return ((ListView) ui.find("@listview")).getCount();
    }

    @Test
    public void saveKeepsOneRowAndSaveAsCopyAddsASecond() {
        UiDriver ui = newCharacter("Ana");
        save(ui, false);
        // The first save gives the character a positive reference. The save after renaming reuses
        // that reference, so the main folder still holds one row, now named Ana Lee.
        int ref = ui.activity.characterBuild.getCharacterData().getCharacterRef();
        assertTrue(ref > 0);
        ui.tap("Character Name");
        ui.type("@edittext", "Ana Lee");
        ui.tap("Finished");
        save(ui, false);
        assertEquals(List.of("Ana Lee"), mainFolder(ui.activity));

        // Save as copy adds a second file with the same name, so both the stored list and the load
        // dialog show two rows.
        save(ui, true);

        assertEquals(List.of("Ana Lee", "Ana Lee"), mainFolder(ui.activity));
        ui.menu("Load");
        assertEquals(ui.texts(), 2, rows(ui));
    }

    @Test
    public void levelOneFilterLeavesOutALevelTwelveCharacter() {
        UiDriver ui = newCharacter("Ana");
        save(ui, false);
        save(ui, true);
        // There are now two files at level 1; the original is raised to level 12 and saved over
        // itself, so the Level 1 filter must leave only the copy.
        ui.tap("@textview_topbar_name");
        ui.tap("Level 12");
        ui.tap("Finished");
        save(ui, false);

        ui.menu("Load");
        assertEquals(ui.texts(), 2, rows(ui));
        ui.spin("@spinner_level", "Level 1");
        assertEquals(ui.texts(), 1, rows(ui));
    }

    @Test
    public void firstSaveGoesIntoTheChosenFolder() {
        UiDriver ui = UiDriver.newCharacter();
        // The folder is created directly through combinedHelper so that the folder spinner offers
        // it when the save asks.
        ui.activity.combinedHelper.createFolder("Campaign A");
        // Connect to GM saves a never-saved character first, asking for its folder.
        ui.menu("Connect to GM");
        ui.spin("Main Folder", "Campaign A");
        ui.tap("Save local folder");

        // Both the character's folder id and the folder's contents confirm the save went into
        // Campaign A; an unnamed character is listed as Unknown Adventurer.
        assertEquals(userFolder(ui.activity, "Campaign A").id,
                ui.activity.combinedHelper.getFolderFileIDOfCharacter(ui.activity.characterBuild.getCharacterData()));
        assertEquals(List.of("Unknown Adventurer"), names(ui.activity.combinedHelper.getListCharacterFiles(userFolder(ui.activity, "Campaign A"))));
    }

    @Test
    public void loadOpensTheChosenCharacterAndDeleteRemovesOne() {
        UiDriver ui = newCharacter("Ana");
        save(ui, false);
        save(ui, true);
        exitToFrontPage(ui);

        ui.tap("Load Character");
        ui.tap("Ana");
        // Deleting the first Ana removes one of the two saved files; the remaining file's id is
        // read afterward so that Open can be checked against it.
        ui.tap("Delete");
        ui.tap("OK");
        assertEquals(ui.texts(), 1, rows(ui));
        int kept = ui.activity.combinedHelper.getListCharacterFiles(null).get(0).getId();
        ui.tap("Ana");
        ui.tap("Open");

        assertTrue(ui.activity.characterMode);
        // Opening the remaining file loads its data, so the live character's reference equals that
        // file's id.
        assertEquals(kept, ui.activity.characterBuild.getCharacterData().getCharacterRef());
        assertEquals("Ana", ui.activity.characterBuild.getCharacterData().getCharacterName());
    }

    @Test
    public void foldersAreCreatedFilledRenamedAndDeleted() {
        UiDriver ui = newCharacter("Ana");
        save(ui, false);
        exitToFrontPage(ui);
        MainActivity activity = ui.activity;

        ui.tap("Load Character");
        // Create Folder is an entry in the folder spinner; choosing it opens the name dialog.
        ui.spin("@spinner_folders", "Create Folder");
        ui.type("@edittext", "Oneshots");
        ui.tap("Finished");
        assertNotNull(userFolder(activity, "Oneshots"));
        ui.tap("Ana");
        ui.tap("@button_move_folder");
        ui.spin("@spinner_folders", "Oneshots");
        ui.tap("Finished");
        // After the move the main folder is empty, and choosing Oneshots in the spinner shows the
        // character's single row.
        assertEquals(List.of(), mainFolder(activity));
        ui.spin("@spinner_folders", "Oneshots");
        assertEquals(ui.texts(), 1, rows(ui));

        // Renaming keeps the folder's contents, so Ana is then listed under Campaign A.
        ui.tap("@button_edit_folder");
        ui.type("@edittext", "Campaign A");
        ui.tap("Finished");
        assertEquals(List.of("Ana"), names(activity.combinedHelper.getListCharacterFiles(userFolder(activity, "Campaign A"))));

        // Deleting the folder leaves only Main Folder in the folder list and puts Ana back in the
        // main folder rather than deleting her.
        ui.tap("@button_delete_folder");
        ui.tap("OK");
        assertEquals(List.of("Main Folder"), names(activity));
        assertEquals(List.of("Ana"), mainFolder(activity));
    }

    /**
     * Overload of names for folders: lists the folder names from the same sorted list that
     * userFolder searches.
     */
    private static List<String> names(MainActivity activity) {
        List<String> names = new ArrayList<>();
        for (FolderFile folderFile : activity.combinedHelper.getSortedListFolderFiles(false, false)) {
            names.add(folderFile.name);
        }
        return names;
    }

    @Test
    public void databaseExportIsSharedAndImportBringsItBackButRefusesOtherFiles() throws Exception {
        UiDriver ui = newCharacter("Ana");
        save(ui, false);
        exitToFrontPage(ui);
        MainActivity activity = ui.activity;

        ui.tap("Backup and Restore");
        ui.tap("Export");
        // Export starts a chooser. The shared database is the EXTRA_STREAM Uri inside the
        // chooser's wrapped EXTRA_INTENT, and it is copied into the temporary folder as backup.db.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        File backup = folder.newFile("backup.db");
        try (InputStream in = activity.getContentResolver().openInputStream(shared)) {
            Files.copy(in, backup.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // The saved character is deleted here so the later import can prove that it brings her
        // back.
        ui.tap("Load Character");
        ui.tap("Ana");
        ui.tap("Delete");
        ui.tap("OK");
        ui.back();
        assertEquals(List.of(), mainFolder(activity));

        // A plain text file is offered first; the import must refuse it with a not recognised
        // message.
        File notes = folder.newFile("notes.txt");
        Files.write(notes.toPath(), "not a database".getBytes(StandardCharsets.UTF_8));
        ui.tap("Backup and Restore");
        ui.tap("Import");
        ui.tap("Continue");
        ui.answer(notes);
        assertTrue(ui.texts(), ui.texts().contains("not recognised"));
        ui.tap("OK");

        ui.tap("Backup and Restore");
        ui.tap("Import");
        ui.tap("Continue");
        // Importing the real backup reports success and restores Ana to the main folder.
        ui.answer(backup);
        assertTrue(ui.texts(), ui.texts().contains("Successfully imported"));
        ui.tap("OK");
        assertEquals(List.of("Ana"), mainFolder(ui.activity));
    }

    @Test
    public void customPackImportsItsContentAndDeleteRemovesItButBrokenJsonIsRefused() throws Exception {
        MainActivity activity = AppTestSupport.startApp();
        UiDriver ui = new UiDriver(activity);
        File broken = folder.newFile("broken.json");
        // Truncated JSON that cannot be parsed; the import must show the parse error dialog and
        // store nothing.
        Files.write(broken.toPath(), "{\"customPackName\": ".getBytes(StandardCharsets.UTF_8));
        File pack = folder.newFile("pack.json");
        // A valid pack holding one custom background; after import the pack is listed, storage
        // holds exactly one pack, and the pack's detail shows the background.
        Files.write(pack.toPath(), ("{\"customPackID\":\"lantern\",\"customPackName\":\"Lantern Pack\",\"listCustomBackgrounds\":"
                + "[{\"id\":\"lamplighter\",\"name\":\"Lamplighter\",\"description\":\"You kept the city's lamps lit.\"}]}")
                .getBytes(StandardCharsets.UTF_8));

        ui.tap("Custom Packs");
        ui.tap("Import");
        ui.answer(broken);
        assertTrue(ui.texts(), ui.texts().contains("Unable to parse Custom Pack!"));
        ui.tap("Okay");

        ui.tap("Custom Packs");
        ui.tap("Import");
        ui.answer(pack);
        ui.tap("Continue");
        assertTrue(ui.texts(), ui.texts().contains("Lantern Pack"));
        assertEquals(1, FileManagementCustom.getAllCustomPackStorageInfo(activity.combinedHelper).size());

        ui.tap("Lantern Pack");
        assertTrue(ui.texts(), ui.texts().contains("Lamplighter"));
        // Delete followed by Continue removes the pack from storage, leaving zero packs.
        ui.tap("Delete");
        ui.tap("Continue");
        assertEquals(0, FileManagementCustom.getAllCustomPackStorageInfo(activity.combinedHelper).size());
    }

    @Test
    public void campaignPresetIsAddedExportedAndImportedBack() throws Exception {
        MainActivity activity = AppTestSupport.startApp();
        UiDriver ui = new UiDriver(activity);
        ui.tap("Campaigns");
        ui.tap("Add campaign");
        ui.type("@edittext_name", "Gauntlet");
        ui.tap("@checkbox_half_heritages");
        ui.tap("@button_campaign_export");
        // Unpaid, the proficiency box is hidden; the saved preset keeps the level added.
        assertTrue("level added to proficiency", campaign(activity, "Gauntlet").addLevel);
        // The export button also starts a chooser whose wrapped intent carries the campaign file
        // as EXTRA_STREAM; it is copied out to campaign.json.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertNotNull(chooser);
        File exported = folder.newFile("campaign.json");
        try (InputStream in = activity.getContentResolver().openInputStream(
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM))) {
            Files.copy(in, exported.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // The preset is deleted first so the import's effect can be seen: the campaign is found
        // again with its half heritages flag still set.
        ui.tap("@button_campaign_delete");
        ui.tap("Continue");
        assertNull(campaign(activity, "Gauntlet"));
        ui.tap("Import campaign");
        ui.answer(exported);
        assertTrue(ui.texts(), ui.texts().contains("Successfully imported"));
        assertTrue(campaign(activity, "Gauntlet").allowHalves);
    }

    @Test
    public void customPackSpellWithoutAnIdIsFoundUnderItsPackIdAfterARestart() throws Exception {
        UiDriver ui = new UiDriver(AppTestSupport.startApp());
        File pack = folder.newFile("pack.json");
        // The custom spell in this pack has no id field; the pack's stored ID list must still
        // yield an ID that finds the spell after a restart.
        Files.write(pack.toPath(), ("{\"customPackID\":\"lantern\",\"customPackName\":\"Lantern Pack\",\"listCustomSpells\":"
                + "[{\"name\":\"Lamp Flare\",\"type\":\"Spell\"}]}").getBytes(StandardCharsets.UTF_8));
        ui.tap("Custom Packs");
        ui.tap("Import");
        ui.answer(pack);
        ui.tap("Continue");

        // restartApp gives a new activity, so the spell has to be found from stored pack data and
        // not from objects held by the first activity.
        MainActivity activity = AppTestSupport.restartApp();
        String spellID = FileManagementCustom.getAllCustomPackStorageInfo(activity.combinedHelper).get(0).getListPackIDS().get(0);
        SpellInformation spell = activity.getDataControl().managerSpells.getSpellInformation(null, spellID);
        assertNotNull(spellID, spell);
        assertEquals("Lamp Flare", spell.name);
    }

    @Test
    public void deletingACampaignKeepsTheNameTypedIntoAnother() {
        UiDriver ui = new UiDriver(AppTestSupport.startApp());
        ui.tap("Campaigns");
        ui.tap("Add campaign");
        ui.type("@edittext_name", "Gauntlet");
        ui.tap("Add campaign");
        // Two campaign rows exist and the name was typed into the first; the suffix picks the
        // second delete button, and the remaining row must still show Gauntlet.
        ui.tap("@button_campaign_delete#2");
        ui.tap("Continue");
        assertEquals(ui.texts(), "Gauntlet", ui.text("@edittext_name"));
    }

    /**
     * Searches the loaded campaign presets by name and returns null when none matches, which the
     * delete step checks.
     */
    private static CampaignInformation campaign(MainActivity activity, String name) {
        for (CampaignInformation campaign : activity.getDataControl().managerCopyright.hashMapCampaigns.values()) {
            if (campaign.campaignName.equals(name)) {
                return campaign;
            }
        }
        return null;
    }
}
