package com.belsatro.pathbuilder2e.filemanagement;

import android.util.Log;
import android.widget.Toast;

import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.ManagerExport;
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild;
import com.belsatro.pathbuilder2e.backend.data.CharacterData;
import com.belsatro.pathbuilder2e.backend.export.BundleEncoderDecoder;
import com.belsatro.pathbuilder2e.backend.export.ExportBundle;
import com.belsatro.pathbuilder2e.backend.export.ManagerExportAbstract;
import com.belsatro.pathbuilder2e.filemanagement.filecomponents.FileManagementCustom;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogLoadNew;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.client.http.ByteArrayContent;
import com.google.api.client.util.DateTime;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Characters kept in the user's Google Drive, in the app's hidden appData folder. Each file holds
 * an ExportBundle as JSON (the character and the custom content it uses); its name is the
 * character name, and the app properties ancestry, className, level and timestamp feed the load
 * list without downloading the file. Drive calls run one at a time on a background thread; their
 * results are handed to the activity on the UI thread.
 */
public class CloudStorageHelper {

    private static final String APP_DATA_FOLDER = "appDataFolder";
    private static final String MIME_TYPE = "application/json";

    private final MainActivity mainActivity;
    private final Drive drive;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public CloudStorageHelper(MainActivity mainActivity, Drive drive) {
        this.mainActivity = mainActivity;
        this.drive = drive;
    }

    /**
     * Lists the cloud characters and passes the list to MainActivity.setCloudFileList.
     */
    public void fetchFileMetadata() {
        executor.execute(() -> {
            try {
                FileList all = new FileList();
                List<File> files = new ArrayList<>();
                String pageToken = null;
                do {
                    FileList page = drive.files().list()
                            .setSpaces(APP_DATA_FOLDER)
                            .setFields("nextPageToken, files(id, name, appProperties)")
                            .setPageSize(1000)
                            .setPageToken(pageToken)
                            .execute();
                    if (page.getFiles() != null) {
                        for (File file : page.getFiles()) {
                            if (file.getAppProperties() == null) {
                                file.setAppProperties(new HashMap<>());
                            }
                            files.add(file);
                        }
                    }
                    pageToken = page.getNextPageToken();
                } while (pageToken != null);
                all.setFiles(files);
                mainActivity.runOnUiThread(() -> mainActivity.setCloudFileList(all));
            } catch (Exception e) {
                failed("Unable to fetch cloud files!", e);
            }
        });
    }

    /**
     * Writes the character to its cloud file, or to a new one when it has none yet (or its file is
     * gone). For a new file, deleteOriginal removes the character's local row afterwards, and
     * inUse moves the open character onto the new cloud file.
     */
    public void saveFile(CharacterData characterData, boolean deleteOriginal, boolean inUse) {
        final String json = encodeBundle(characterData);
        final int localRef = characterData.getCharacterRef();
        executor.execute(() -> {
            try {
                String fileID = characterData.getGoogleFileID();
                if (fileID != null) {
                    try {
                        drive.files().update(fileID, getMetadata(characterData), getContent(json)).execute();
                        return;
                    } catch (GoogleJsonResponseException e) {
                        if (e.getStatusCode() != 404) {
                            throw e;
                        }
                        Log.e("CharacterBuilder", "CLOUD FILE GONE, CREATING A NEW ONE");
                    }
                }
                String newFileID = createFile(characterData, json);
                characterData.setGoogleFileID(newFileID);
                mainActivity.runOnUiThread(() -> {
                    if (deleteOriginal && localRef > -1) {
                        mainActivity.combinedHelper.removeCharacterFromFolder(localRef);
                        mainActivity.combinedHelper.deleteCharacterFile(localRef);
                        characterData.setCharacterRef(-1);
                    }
                    if (inUse) {
                        CharacterData openCharacter = mainActivity.characterBuild.getCharacterData();
                        openCharacter.setCloudStorage(true);
                        openCharacter.setGoogleFileID(newFileID);
                        if (deleteOriginal) {
                            openCharacter.setCharacterRef(-1);
                        }
                    }
                    mainActivity.hideProgressLayout();
                    refreshLoadDialog(true);
                });
            } catch (Exception e) {
                failed("Unable to save to cloud storage!", e);
            }
        });
    }

    /**
     * Downloads a cloud character, opens it as the current character and builds it.
     */
    public void getFileContents(String fileId) {
        executor.execute(() -> {
            try {
                ExportBundle exportBundle = download(fileId);
                mainActivity.runOnUiThread(() -> {
                    CharacterData characterData = exportBundle.characterData;
                    characterData.setCloudStorage(true);
                    characterData.setGoogleFileID(fileId);
                    characterData.setCharacterRef(-1);
                    mainActivity.managerExport.importCharacterFromCloud(mainActivity.getDataControl(), mainActivity.characterBuild, exportBundle);
                    mainActivity.verifyAndBuildCharacterAfterLoad();
                });
            } catch (Exception e) {
                mainActivity.runOnUiThread(() -> mainActivity.finishedLoading = true);
                failed("Unable to load character from cloud storage!", e);
            }
        });
    }

    /**
     * Deletes a cloud character, then reloads the cloud list.
     */
    public void deleteFile(String fileId) {
        executor.execute(() -> {
            try {
                drive.files().delete(fileId).execute();
                mainActivity.runOnUiThread(() -> refreshLoadDialog(true));
            } catch (Exception e) {
                failed("Unable to delete cloud file!", e);
            }
        });
    }

    /**
     * Copies a cloud character to a new cloud file. deleteOriginal removes the source file after
     * the copy has been written; inUse moves the open character onto the copy.
     */
    public void copyFileFromCloudToCloud(String fileId, boolean deleteOriginal, boolean inUse) {
        executor.execute(() -> {
            try {
                ExportBundle exportBundle = download(fileId);
                CharacterData characterData = exportBundle.characterData;
                characterData.setGoogleFileID(null);
                characterData.setCharacterRef(-1);
                characterData.setCloudStorage(true);
                String newFileID = createFile(characterData, BundleEncoderDecoder.encodeExportBundleToString(exportBundle));
                if (deleteOriginal) {
                    drive.files().delete(fileId).execute();
                }
                mainActivity.runOnUiThread(() -> {
                    if (inUse) {
                        mainActivity.characterBuild.getCharacterData().setGoogleFileID(newFileID);
                    }
                    mainActivity.hideProgressLayout();
                    Toast.makeText(mainActivity, "Copied to cloud storage", Toast.LENGTH_SHORT).show();
                    refreshLoadDialog(true);
                });
            } catch (Exception e) {
                failed("Unable to copy cloud file!", e);
            }
        });
    }

    /**
     * Saves a cloud character as a local character in the folder, with the custom content it
     * carries. deleteOriginal then deletes the cloud file; inUse makes the local copy the open
     * character.
     */
    public void copyFileToLocal(String fileId, FolderFile folderFile, boolean deleteOriginal, boolean inUse) {
        executor.execute(() -> {
            try {
                ExportBundle exportBundle = download(fileId);
                mainActivity.runOnUiThread(() -> {
                    mainActivity.managerExport.copyCharacterFromCloud(mainActivity.getDataControl(), folderFile, inUse, exportBundle);
                    mainActivity.hideProgressLayout();
                    refreshLoadDialog(false);
                    if (deleteOriginal) {
                        deleteFile(fileId);
                    }
                });
            } catch (Exception e) {
                failed("Unable to copy cloud file!", e);
            }
        });
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    //  Helpers (background thread unless noted)
    //////////////////////////////////////////////////////////////////////////////////////////////

    private String createFile(CharacterData characterData, String json) throws IOException {
        File metadata = getMetadata(characterData);
        metadata.setParents(Collections.singletonList(APP_DATA_FOLDER));
        File created = drive.files().create(metadata, getContent(json)).setFields("id").execute();
        return created.getId();
    }

    private ExportBundle download(String fileId) throws IOException {
        try (InputStream inputStream = drive.files().get(fileId).executeMediaAsInputStream()) {
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                result.write(buffer, 0, length);
            }
            return BundleEncoderDecoder.decodeExportBundleFromString(result.toString(StandardCharsets.UTF_8.name()));
        }
    }

    private static ByteArrayContent getContent(String json) {
        return new ByteArrayContent(MIME_TYPE, json.getBytes(StandardCharsets.UTF_8));
    }

    private static File getMetadata(CharacterData characterData) {
        Map<String, String> appProperties = new HashMap<>();
        appProperties.put("ancestry", characterData.getAncestry());
        appProperties.put("className", characterData.getClassName());
        appProperties.put("level", String.valueOf(characterData.getCharacterLevel()));
        appProperties.put("timestamp", new DateTime(System.currentTimeMillis()).toStringRfc3339());
        File metadata = new File();
        metadata.setName(characterData.getCharacterName());
        metadata.setMimeType(MIME_TYPE);
        metadata.setAppProperties(appProperties);
        return metadata;
    }

    /**
     * UI thread. The bundle carries the custom content the character uses. The open character's
     * own build is used when it is the one saved; another character gets a fresh build around its
     * data, which is enough to find its custom items and background.
     */
    private String encodeBundle(CharacterData characterData) {
        ExportBundle exportBundle;
        try {
            CharacterBuild characterBuild = mainActivity.characterBuild;
            if (characterBuild == null || characterBuild.getCharacterData() != characterData) {
                characterBuild = new CharacterBuild();
                characterBuild.setCharacterData(characterData);
            }
            ManagerExportAbstract.ExportBundleFileInterface fileInterface =
                    (databaseID, uniqueID) -> FileManagementCustom.getCustomFile(mainActivity.combinedHelper, databaseID, uniqueID);
            exportBundle = ManagerExport.getExportBundle(mainActivity.getDataControl(), characterBuild, fileInterface);
        } catch (Exception e) {
            e.printStackTrace();
            exportBundle = new ExportBundle(characterData, null, new ArrayList<>());
        }
        return BundleEncoderDecoder.encodeExportBundleToString(exportBundle);
    }

    /**
     * UI thread. An open load dialog lists the change: cloud changes fetch the cloud list again,
     * local ones reread the local list.
     */
    private void refreshLoadDialog(boolean cloud) {
        DialogLoadNew dialogLoadNew = (DialogLoadNew) mainActivity.getSupportFragmentManager().findFragmentByTag("dialogLoadNew");
        if (dialogLoadNew == null) {
            return;
        }
        if (cloud) {
            mainActivity.requestCloudFileList();
        } else {
            dialogLoadNew.refreshData();
        }
    }

    private void failed(String message, Exception e) {
        Log.e("CharacterBuilder", message, e);
        mainActivity.runOnUiThread(() -> {
            mainActivity.hideProgressLayout();
            try {
                Toast.makeText(mainActivity, message, Toast.LENGTH_LONG).show();
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        });
    }
}
