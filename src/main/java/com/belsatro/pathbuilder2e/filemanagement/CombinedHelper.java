package com.belsatro.pathbuilder2e.filemanagement;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.widget.Toast;

import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.backend.data.CharacterData;
import com.belsatro.pathbuilder2e.backend.export.BundleEncoderDecoder;
import com.belsatro.pathbuilder2e.filemanagement.filecomponents.FileManagementCustom;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.zetetic.database.sqlcipher.SQLiteDatabase;
import net.zetetic.database.sqlcipher.SQLiteOpenHelper;

/**
 * The user's own database: saved characters, the folders they sit in, and every piece of custom
 * content (table "custom", read and written by FileManagementCustom). Characters are stored as
 * CharacterData JSON from BundleEncoderDecoder, with the name, the "ancestry class level" text and
 * the save time kept in their own columns so the load list needs no decoding.
 * The file is plain SQLite (empty password), so it can be shared and imported as it is.
 */
public class CombinedHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "user_data.db";
    /**
     * An imported database must have this same version (see MainActivity.testDatabase).
     */
    public static final int DATABASE_VERSION = 1;

    private static final String TABLE_CHARACTERS = "characters";
    private static final String TABLE_FOLDERS = "folders";
    private static final String TABLE_CUSTOM = "custom";
    private static final String TABLE_SAVED_STATE = "saved_state";

    private final MainActivity mainActivity;
    private SQLiteDatabase db;

    public CombinedHelper(MainActivity mainActivity) {
        super(mainActivity, getDataBaseAddress(mainActivity), "", null, DATABASE_VERSION, 1, null, null, false);
        this.mainActivity = mainActivity;
        // Loaded before the first open, as for the rules databases.
        System.loadLibrary("sqlcipher");
    }

    /**
     * Absolute path of the user database, beside the rules databases in getFilesDir().
     */
    public static String getDataBaseAddress(Context context) {
        return context.getFilesDir() + File.separator + DATABASE_NAME;
    }

    /**
     * The current local time as "yyyy-MM-dd HH:mm:ss", the format every timestamp column holds.
     */
    public static String getDateTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return dateFormat.format(new Date());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_CHARACTERS + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, "
                + "class_level TEXT, timestamp TEXT, folder_id INTEGER NOT NULL DEFAULT -1, json TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_FOLDERS + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL)");
        db.execSQL("CREATE TABLE " + TABLE_CUSTOM + " (id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER NOT NULL, "
                + "timestamp TEXT, json TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_SAVED_STATE + " (id INTEGER PRIMARY KEY, timestamp TEXT, json TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 is the only schema so far.
    }

    /**
     * Opens the database on first use and again after closeDB.
     */
    public synchronized SQLiteDatabase getDB() {
        if (db == null || !db.isOpen()) {
            db = getWritableDatabase();
        }
        return db;
    }

    /**
     * Closes the file, for example before it is shared or replaced. getDB reopens it.
     */
    public synchronized void closeDB() {
        if (db != null) {
            db.close();
            db = null;
        }
        close();
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    //  Characters
    //////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Loads character row ref into the open character build. An unknown ref leaves the build as it
     * is and tells the user.
     */
    public void loadFile(int ref) {
        CharacterData characterData = readCharacterData(ref);
        if (characterData == null) {
            Log.e("CharacterBuilder", "NO CHARACTER FILE WITH REF " + ref);
            try {
                Toast.makeText(mainActivity, "Unable to load character!", Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        mainActivity.characterBuild.setCharacterData(characterData);
    }

    /**
     * Writes the character to its row. A character without a row (ref -1), or whose row was
     * deleted meanwhile, gets a new row in the main folder, and its ref is set to the new row id.
     */
    public synchronized void saveFile(CharacterData characterData) {
        SQLiteDatabase database = getDB();
        if (characterData.getCharacterRef() > -1) {
            ContentValues values = getCharacterValues(characterData);
            int updated = database.update(TABLE_CHARACTERS, values, "id = ?", new String[]{String.valueOf(characterData.getCharacterRef())});
            if (updated > 0) {
                return;
            }
        }
        insertCharacter(characterData, -1);
    }

    /**
     * Keeps a copy of the open character when the activity's state is saved. The one row is
     * replaced each time; it is not a character file and is not listed.
     */
    public synchronized void saveSavedStateFile(CharacterData characterData) {
        SQLiteDatabase database = getDB();
        ContentValues values = new ContentValues();
        values.put("id", 1);
        values.put("timestamp", getDateTime());
        values.put("json", BundleEncoderDecoder.encodeCharacterDataToString(characterData));
        database.delete(TABLE_SAVED_STATE, "id = ?", new String[]{"1"});
        database.insert(TABLE_SAVED_STATE, null, values);
    }

    /**
     * Saves a copy of character row ref as a new character in the main folder. The copy keeps no
     * cloud file or game connection. Returns the new ref, or -1 when ref has no row or the insert
     * fails.
     */
    public synchronized int saveCopyOfCharacterFile(int ref) {
        CharacterData copy = readCharacterData(ref);
        if (copy == null) {
            return -1;
        }
        copy.setCharacterRef(-1);
        copy.setCloudStorage(false);
        copy.setGoogleFileID(null);
        copy.setfirebaseID(null);
        return insertCharacter(copy, -1);
    }

    /**
     * Saves a character that has no file yet and puts it in the folder; a null folder leaves it in
     * the main folder.
     */
    public void saveNewCharacterAndAddToFolder(CharacterData characterData, FolderFile folderFile) {
        characterData.setCloudStorage(false);
        saveFile(characterData);
        if (folderFile != null) {
            addCharacterToFolder(characterData.getCharacterRef(), folderFile);
        }
    }

    /**
     * Moves character row ref into the folder. A null folder or one of the special entries (ids
     * below 0) puts it back in the main folder.
     */
    public void addCharacterToFolder(int ref, FolderFile folderFile) {
        int folderID = -1;
        if (folderFile != null && folderFile.id > -1) {
            folderID = folderFile.id;
        }
        setCharacterFolder(ref, folderID);
    }

    public void removeCharacterFromFolder(int ref) {
        setCharacterFolder(ref, -1);
    }

    public void deleteCharacterFile(int ref) {
        if (ref > -1) {
            getDB().delete(TABLE_CHARACTERS, "id = ?", new String[]{String.valueOf(ref)});
        }
    }

    /**
     * Uploads character row ref to cloud storage as a new cloud file. deleteOriginal removes the
     * local row once the upload has worked; inUse moves the open character onto the cloud file.
     * Needs a signed-in cloud helper.
     */
    public void copyFileToCloud(int ref, boolean deleteOriginal, boolean inUse) {
        CloudStorageHelper cloudStorageHelper = mainActivity.cloudStorageHelper;
        if (cloudStorageHelper == null) {
            mainActivity.hideProgressLayout();
            mainActivity.showInformationAlert("Cloud Storage is not currently available. Please try logging in or force restarting the app.");
            return;
        }
        CharacterData characterData = readCharacterData(ref);
        if (characterData == null) {
            mainActivity.hideProgressLayout();
            Toast.makeText(mainActivity, "Unable to find character file!", Toast.LENGTH_LONG).show();
            return;
        }
        characterData.setCloudStorage(true);
        characterData.setGoogleFileID(null);
        cloudStorageHelper.saveFile(characterData, deleteOriginal, inUse);
    }

    /**
     * Character files in the folder, newest first. A null folder or id -1 lists the main folder.
     */
    public List<CharacterFile> getListCharacterFiles(FolderFile folderFile) {
        int folderID = -1;
        if (folderFile != null && folderFile.id > -1) {
            folderID = folderFile.id;
        }
        List<CharacterFile> list = new ArrayList<>();
        Cursor cursor = getDB().query(TABLE_CHARACTERS, new String[]{"id", "name", "class_level", "timestamp"},
                "folder_id = ?", new String[]{String.valueOf(folderID)}, null, null, "timestamp DESC", null);
        try {
            while (cursor.moveToNext()) {
                CharacterFile characterFile = new CharacterFile();
                characterFile.setId(cursor.getInt(0));
                characterFile.setCharacterName(nonNull(cursor.getString(1)));
                characterFile.setCharacterClassLevel(nonNull(cursor.getString(2)));
                characterFile.setTimestamp(cursor.getString(3));
                list.add(characterFile);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * The folder id of the character's row, or -1 (main folder) when it has none or no row.
     */
    public int getFolderFileIDOfCharacter(CharacterData characterData) {
        Cursor cursor = getDB().query(TABLE_CHARACTERS, new String[]{"folder_id"}, "id = ?",
                new String[]{String.valueOf(characterData.getCharacterRef())}, null, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } finally {
            cursor.close();
        }
        return -1;
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    //  Folders
    //////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * The main folder first, then cloud storage (if includeCloud), the user's folders by name, and
     * last the "create folder" entry (if includeCreate).
     */
    public List<FolderFile> getSortedListFolderFiles(boolean includeCreate, boolean includeCloud) {
        List<FolderFile> userFolders = new ArrayList<>();
        Cursor cursor = getDB().query(TABLE_FOLDERS, new String[]{"id", "name"}, null, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                userFolders.add(new FolderFile(cursor.getInt(0), nonNull(cursor.getString(1))));
            }
        } finally {
            cursor.close();
        }
        Collections.sort(userFolders, (a, b) -> a.name.compareToIgnoreCase(b.name));

        List<FolderFile> list = new ArrayList<>();
        list.add(new FolderFile(-1, "Main Folder"));
        if (includeCloud) {
            list.add(new FolderFile(-2, "Cloud Storage"));
        }
        list.addAll(userFolders);
        if (includeCreate) {
            list.add(new FolderFile(-3, "Create Folder"));
        }
        return list;
    }

    public void createFolder(String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        getDB().insert(TABLE_FOLDERS, null, values);
    }

    /**
     * Deletes a user folder; its characters go back to the main folder.
     */
    public void deleteFolder(FolderFile folderFile) {
        if (folderFile == null || folderFile.id < 0) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("folder_id", -1);
        String[] args = new String[]{String.valueOf(folderFile.id)};
        getDB().update(TABLE_CHARACTERS, values, "folder_id = ?", args);
        getDB().delete(TABLE_FOLDERS, "id = ?", args);
    }

    public void setFolderName(FolderFile folderFile, String name) {
        if (folderFile == null || folderFile.id < 0) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("name", name);
        getDB().update(TABLE_FOLDERS, values, "id = ?", new String[]{String.valueOf(folderFile.id)});
        folderFile.name = name;
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    //  Custom content
    //////////////////////////////////////////////////////////////////////////////////////////////

    public void deleteCustomFile(int databaseID) {
        FileManagementCustom.deleteCustomFile(this, databaseID);
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    //  Helpers
    //////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Decodes character row ref, with its ref set to ref; null when there is no such row or it
     * does not decode.
     */
    CharacterData readCharacterData(int ref) {
        Cursor cursor = getDB().query(TABLE_CHARACTERS, new String[]{"json"}, "id = ?",
                new String[]{String.valueOf(ref)}, null, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                CharacterData characterData = BundleEncoderDecoder.decodeCharacterData(cursor.getString(0));
                characterData.setCharacterRef(ref);
                return characterData;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return null;
    }

    /**
     * Inserts the character as a new row, sets its ref to the row id and stores the JSON with that
     * ref. Returns the new ref, or -1 if the insert failed.
     */
    private synchronized int insertCharacter(CharacterData characterData, int folderID) {
        SQLiteDatabase database = getDB();
        ContentValues values = getCharacterValues(characterData);
        values.put("folder_id", folderID);
        long rowID = database.insert(TABLE_CHARACTERS, null, values);
        if (rowID < 0) {
            return -1;
        }
        characterData.setCharacterRef((int) rowID);
        database.update(TABLE_CHARACTERS, getCharacterValues(characterData), "id = ?", new String[]{String.valueOf(rowID)});
        return (int) rowID;
    }

    private ContentValues getCharacterValues(CharacterData characterData) {
        ContentValues values = new ContentValues();
        values.put("name", characterData.getCharacterName());
        values.put("class_level", getClassLevelText(characterData));
        values.put("timestamp", getDateTime());
        values.put("json", BundleEncoderDecoder.encodeCharacterDataToString(characterData));
        return values;
    }

    /**
     * "Ancestry Class Level", the same text the cloud list builds from a file's properties.
     */
    static String getClassLevelText(CharacterData characterData) {
        return characterData.getAncestry() + " " + characterData.getClassName() + " " + characterData.getCharacterLevel();
    }

    private void setCharacterFolder(int ref, int folderID) {
        ContentValues values = new ContentValues();
        values.put("folder_id", folderID);
        getDB().update(TABLE_CHARACTERS, values, "id = ?", new String[]{String.valueOf(ref)});
    }

    private static String nonNull(String text) {
        return text == null ? "" : text;
    }
}
