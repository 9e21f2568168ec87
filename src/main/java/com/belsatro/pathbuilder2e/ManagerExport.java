/*
 * Connects character export and import to the main activity. Exporting builds a bundle with the
 * character's custom files, encodes it to a string and hands that string to an email publisher.
 * Custom files are stored through the activity's combined database helper. Every import path
 * follows the same order: place the bundle's character data, save any custom background, then
 * import custom files. The email path also resets identifiers, rebuilds the character, refreshes
 * the interface and opens an import dialog, using the activity's shared character build and
 * loading flag.
 */
package com.belsatro.pathbuilder2e;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild;
import com.belsatro.pathbuilder2e.backend.data.DataControl;
import com.belsatro.pathbuilder2e.backend.export.BundleEncoderDecoder;
import com.belsatro.pathbuilder2e.backend.export.ExportBundle;
import com.belsatro.pathbuilder2e.backend.export.ManagerExportAbstract;
import com.belsatro.pathbuilder2e.export.email.BuildPublisherEmailed;
import com.belsatro.pathbuilder2e.filemanagement.FolderFile;
import com.belsatro.pathbuilder2e.filemanagement.filecomponents.FileManagementCustom;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogImport;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ManagerExport extends ManagerExportAbstract {

    private MainActivity mainActivity;
    private String pattern = "yyyy-MM-dd HH:mm:ss";
    /**
     * Built once from the pattern and reused by every date comparison, so both strings must use
     * the year-month-day hour:minute:second layout.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);

    public ManagerExport(MainActivity mainActivity){

        this.mainActivity = mainActivity;

    }

    // Reports whether the date is after the target date; unparseable dates report false.
    @Override
    public boolean createdAfter(String dateAsString, String targetDateAsString){

        try {

            Date date = simpleDateFormat.parse(dateAsString);
            Date targetDate = simpleDateFormat.parse(targetDateAsString);
            // The comparison is strict, so two identical timestamps give false. A malformed or
            // null string throws, is caught below and also yields false.
            return date.after(targetDate);

        } catch (Exception e) {

            e.printStackTrace();
        }

        return false;
    }

    @Override
    public void encodeAndEmail(CharacterBuild characterBuild){

        // The lookup lets the bundle pull custom files by database id and unique id from the local store.
        ExportBundleFileInterface customFileInterface = (databaseID, uniqueID)  -> FileManagementCustom.getCustomFile(mainActivity.combinedHelper, databaseID, uniqueID);

        // The inherited helper gathers the build's data plus any custom files it finds through the
        // lookup above.
        ExportBundle exportBundle = getExportBundle(mainActivity.getDataControl(), characterBuild, customFileInterface);

        String modifiedFileString = BundleEncoderDecoder.encodeExportBundleToString(exportBundle);
        Log.e("Pathbuilder 2e", "STRING LENGTH: " + modifiedFileString.length());
        // The publisher receives only the encoded string, so the email carries the whole bundle as
        // text.
        new BuildPublisherEmailed(mainActivity, modifiedFileString).execute();

    }

    @Override
    public int saveCustomFile(String data, int refID, String name, int type) {

        int newRef = 0;

        // A reference of -1 means no stored record exists yet. The insert's row id becomes the new
        // reference, so a returned id of 42 turns -1 into 42. Any other reference is updated in
        // place and returned unchanged.
        if (refID == -1) {

            long refFileID = FileManagementCustom.insertCustomFile(mainActivity.combinedHelper, type, data);
            newRef = (int) refFileID;

        } else {

            newRef = refID;
            FileManagementCustom.updateCustomFile(mainActivity.combinedHelper, data, newRef);

        }

        return newRef;
    }

    public void copyCharacterFromCloud(DataControl dataControl, FolderFile currentFolder, boolean overwriteCurrent, ExportBundle exportBundle){

        // Clearing the cloud, Google and remote ids and setting the reference to -1 makes the save
        // store a fresh local copy instead of overwriting the source record.
        exportBundle.characterData.setCloudStorage(false);
        exportBundle.characterData.setGoogleFileID(null);
        exportBundle.characterData.setCharacterRef(-1);
        exportBundle.characterData.setfirebaseID(null);

        mainActivity.combinedHelper.saveFile(exportBundle.characterData);

        // This reads the reference after saveFile, so it must stay after the save that assigns it.
        mainActivity.combinedHelper.addCharacterToFolder(exportBundle.characterData.getCharacterRef(), currentFolder);

        saveCustomBackgroundAfterImpoty(mainActivity, exportBundle);
        importCustomFiles(dataControl, exportBundle, false);

        // The copy is always stored, but it replaces the open character only when asked.
        if(overwriteCurrent){

            mainActivity.characterBuild.setCharacterData(exportBundle.characterData);

        }

    }

    public void importCharacterFromCloud(DataControl dataControl, CharacterBuild characterBuild, ExportBundle exportBundle){

        Log.e("Pathbuilder 2e", "IMPORTING FROM CLOUD NAME " + exportBundle.characterData.getClassName() + " " + exportBundle.characterData.getCharacterName());

        // Unlike the copy path, nothing is written to local storage here; the data is only placed
        // on the given build.
        characterBuild.setCharacterData(exportBundle.characterData);

        saveCustomBackgroundAfterImpoty(mainActivity, exportBundle);
        importCustomFiles(dataControl, exportBundle, false);

    }

    public void importCharacterFromEmail(DataControl dataControl, CharacterBuild characterBuild, ExportBundle exportBundle){

        // The flag stays false from here until the character has been rebuilt.
        mainActivity.finishedLoading = false;

        characterBuild.setCharacterData(exportBundle.characterData);

        saveCustomBackgroundAfterImpoty(mainActivity, exportBundle);
        importCustomFiles(dataControl, exportBundle, false);

        mainActivity.characterBuild = characterBuild;

        // These resets detach the import from the sender's records and portrait, so a later save
        // creates a new local character.
        mainActivity.characterBuild.getCharacterData().setCharacterRef(-1);
        mainActivity.characterBuild.getCharacterData().setGoogleFileID(null);
        mainActivity.characterBuild.getCharacterData().setCloudStorage(false);
        mainActivity.characterBuild.getCharacterData().setEmailedBuildID(-1);
        mainActivity.characterBuild.getCharacterData().setPortraitFilename(null);

        // Selections are checked before building, so the build runs on validated choices.
        mainActivity.getDataControl().verifyCharacterSelections(mainActivity.characterBuild);

        if(!mainActivity.characterMode){

            mainActivity.setCharacterMode();

        }

        dataControl.buildCharacter(mainActivity.characterBuild);

        mainActivity.finishedLoading = true;

        try {

            // A failed interface refresh is only logged; the dialog and the autosave warning still
            // run.
            mainActivity.getGuiUpdateControl().updateAfterLoad(mainActivity.characterBuild);

        } catch (Exception e) {

            e.printStackTrace();

        }

        DialogImport dialogImport = new DialogImport();
        Bundle args = new Bundle();
        dialogImport.setArguments(args);
        mainActivity.openDialogFragment(dialogImport, "dialogImport");

        // Warns the user because an imported build with autosave off is not saved automatically.
        if(!mainActivity.characterBuild.getCharacterData().isAutoSave()){

            try {
                Toast.makeText(mainActivity, "Autosave is off in options!", Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    public void saveCustomBackgroundAfterImpoty(MainActivity mainActivity, ExportBundle exportBundle){

        // A bundle without a custom background skips this step. Otherwise the background is stored
        // and then registered with the background manager, and any failure is logged without
        // stopping the import.
        if(exportBundle.customBackground != null){

            try {
                FileManagementCustom.saveCustomBackgroundNew(mainActivity.combinedHelper, exportBundle.customBackground);
                mainActivity.getDataControl().managerBackgrounds.addRemoveCustomBackground(true, exportBundle.customBackground);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
