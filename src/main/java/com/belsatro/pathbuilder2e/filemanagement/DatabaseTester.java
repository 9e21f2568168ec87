package com.belsatro.pathbuilder2e.filemanagement;

import android.content.Context;

import com.belsatro.pathbuilder2e.MainActivity;

import java.io.File;

import net.zetetic.database.sqlcipher.SQLiteDatabase;
import net.zetetic.database.sqlcipher.SQLiteException;
import net.zetetic.database.sqlcipher.SQLiteOpenHelper;

/**
 * Opens a database file the user picked for import (copied to getDataBaseAddress first) so its
 * version can be compared with the user database's. Opening never changes the file: a file with
 * another version is refused with an exception instead of being created or upgraded, and a file
 * that is not SQLite fails to open.
 */
public class DatabaseTester extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "import_test.db";

    private SQLiteDatabase db;

    public DatabaseTester(MainActivity mainActivity) {
        super(mainActivity, getDataBaseAddress(mainActivity), "", null, CombinedHelper.DATABASE_VERSION, 1, null, null, false);
        System.loadLibrary("sqlcipher");
    }

    public static String getDataBaseAddress(Context context) {
        return context.getFilesDir() + File.separator + DATABASE_NAME;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        throw new SQLiteException("Not a user database");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        throw new SQLiteException("User database version " + oldVersion + " is not " + newVersion);
    }

    public SQLiteDatabase getDB() {
        if (db == null || !db.isOpen()) {
            db = getReadableDatabase();
        }
        return db;
    }

    public void closeDB() {
        if (db != null) {
            db.close();
            db = null;
        }
        close();
    }
}
