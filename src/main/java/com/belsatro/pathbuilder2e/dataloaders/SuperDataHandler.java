/*
 * Gives subclasses and the table loaders one shared handle to a SQLCipher database kept in the app
 * files directory. The constructor tries the first open and, on failure, deletes the file so
 * DatabaseInstaller recopies it; getDB reopens lazily, and closeDB drops the handle so the file
 * can be replaced.
 */
package com.belsatro.pathbuilder2e.dataloaders;

import android.database.Cursor;
import android.util.Log;

import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.dataloaders.sql.DatabaseInstaller;

import java.io.File;

import net.zetetic.database.sqlcipher.SQLiteDatabase;
import net.zetetic.database.sqlcipher.SQLiteOpenHelper;

public abstract class SuperDataHandler extends SQLiteOpenHelper {

    private SQLiteDatabase db;

    public SuperDataHandler( MainActivity activity, String dbName, String password, int version ) {
        // The path is built from getFilesDir, the same directory DatabaseInstaller copies into.
        super( activity, activity.getFilesDir() + File.separator + dbName, password, null, version, 1, null, null, true );

        // Loaded before the open below, which runs native SQLCipher code.
        System.loadLibrary("sqlcipher");

        try {
            db = getReadableDatabase();
        } catch ( Exception e ) {
            e.printStackTrace();

            // The file that failed to open is deleted, so checkDatabaseIsCurrent finds it missing
            // and recopies only that file. db stays null here, so getDB retries the open.
            new File( activity.getFilesDir(), dbName ).delete();
            DatabaseInstaller.checkDatabaseIsCurrent( activity );
        }
    }

    /**
     * Left empty because the schema comes from the copied asset file, which is replaced by
     * recopying rather than migrated.
     */
    @Override
    public void onCreate( SQLiteDatabase db ) {

    }

    @Override
    public void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion ) {

    }

    public boolean isTableExists( String tableName ) {

        String query = "select DISTINCT tbl_name from sqlite_master where tbl_name = ?";
        // String.valueOf turns a null tableName into the text "null". Any row found means the
        // table exists, and try-with-resources closes the cursor.
        try ( Cursor cursor = getDB().rawQuery( query, new String[]{ String.valueOf( tableName ) } ) ) {
            if ( cursor!=null ) {
                if ( cursor.getCount()>0 ) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns null when the reopen throws, because the exception is only logged.
     */
    public SQLiteDatabase getDB() {

        try {
            if (db == null) {
                Log.e("Pathbuilder 2e", "MASTER DB NULL GETTING NEW READABLE" );
                db = getReadableDatabase();
            }

            if (!db.isOpen()) {
                Log.e("Pathbuilder 2e", "MASTER DB NOT OPEN GETTING NEW READABLE" );
                db = getReadableDatabase();
            }
        } catch ( Exception e ) {
            e.printStackTrace();
            Log.e("Pathbuilder 2e", "WE CAUGHT THE ERROR" );
        }

        return db;
    }


    public void closeDB()  {

        if (db != null) {
            db.close();
            // Nulling the field makes the next getDB open a new handle instead of using the closed
            // one.
            db = null;
        }

    }


}
