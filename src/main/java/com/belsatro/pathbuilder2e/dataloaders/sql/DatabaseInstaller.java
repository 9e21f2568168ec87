/*
 * Keeps two prebuilt database files in the app files directory in step with copies bundled as
 * assets. Each check compares a version number kept in shared preferences with the handler's
 * current constant. It copies the asset when the stored number is lower or the file is missing. A
 * copy closes the matching handler, deletes the old file and its -shm and -wal files, shows a
 * progress layout, then streams the asset out.
 */
package com.belsatro.pathbuilder2e.dataloaders.sql;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.dataloaders.MasterDataHandler;
import com.belsatro.pathbuilder2e.dataloaders.RemasterDataHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseInstaller {

    public final String path;

    public DatabaseInstaller() {

        path = "/data/data/com.belsatro.pathbuilder2e/databases/";




    }

    /**
     * Called from the SuperDataHandler constructor after a failed open. Master is checked before
     * remaster, and each check runs whatever the other one did.
     */
    public static void checkDatabaseIsCurrent( MainActivity mainActivity ) {

        checkMasterDB(mainActivity);

        checkRemasterDB(mainActivity);

    }

    private static void checkRemasterDB( MainActivity mainActivity ) {
        // A missing key reads as 0, so on a fresh install with no stored number the file is copied
        // whenever the current constant is above 0.
        int currentDatabaseNumber = mainActivity.getSharedPreferences( "sharedPreferencesGeneral", Context.MODE_PRIVATE ).getInt( "preferenceCurrentDBRemastered", 0 );

        // Raising REMASTER_CURRENT_DB_VERSION forces a recopy wherever a lower number was stored.
        if ( currentDatabaseNumber < RemasterDataHandler.REMASTER_CURRENT_DB_VERSION ) {
            writeRemasterDataBase(mainActivity);
        } else {
            // When the stored number is equal or higher, a copy happens only if the file itself
            // has gone, for example after SuperDataHandler deleted it on a failed open.
            File file = new File( mainActivity.getFilesDir().getPath() + File.separator + RemasterDataHandler.DB_NAME_REMASTER );
            if ( !file.exists() ) {
                writeRemasterDataBase(mainActivity);
            }

        }

        // Written even when no copy happened, and apply saves asynchronously. A copy that throws
        // Error never reaches this point, so the old number stays and the next check retries.
        SharedPreferences.Editor preferenceEditor = mainActivity.getSharedPreferences( "sharedPreferencesGeneral", Context.MODE_PRIVATE ).edit();
        preferenceEditor.putInt( "preferenceCurrentDBRemastered", RemasterDataHandler.REMASTER_CURRENT_DB_VERSION );
        preferenceEditor.apply();
    }

    private static void checkMasterDB( MainActivity mainActivity ) {
        int currentDatabaseNumber = mainActivity.getSharedPreferences( "sharedPreferencesGeneral", Context.MODE_PRIVATE ).getInt( "preferenceCurrentDB3", 0 );

        if ( currentDatabaseNumber < MasterDataHandler.MASTER_CURRENT_DB_VERSION ) {
            writeDataBase(mainActivity);
        } else {
            File file = new File( mainActivity.getFilesDir().getPath() + File.separator+ MasterDataHandler.DB_NAME );
            if ( ! file.exists() ) {
                writeDataBase(mainActivity);
            }

        }

        SharedPreferences.Editor preferenceEditor = mainActivity.getSharedPreferences( "sharedPreferencesGeneral", Context.MODE_PRIVATE ).edit();
        preferenceEditor.putInt( "preferenceCurrentDB3", MasterDataHandler.MASTER_CURRENT_DB_VERSION );
        preferenceEditor.apply();
    }

    private static void writeDataBase( MainActivity mainActivity ) {

        Log.e( "Pathbuilder 2e", "WRITING db" );

        // Closed before the file is deleted, so the handler's next getDB opens the new copy rather
        // than keeping the old handle.
        if ( mainActivity.masterDataHandler != null ) {
            Log.e( "Pathbuilder 2e", "WE DID CLOSE THE DATABASE ON UPDATE" );
            mainActivity.masterDataHandler.closeDB();
        }

        // Removes files under an older name as well as the current one, each with its side files.
        cleanUp(mainActivity, "master3.db");

        cleanUp( mainActivity, MasterDataHandler.DB_NAME );


        // runOnUiThread runs the call on the main thread, at once if already there and otherwise
        // by posting it, so the copy below can go on from any thread.
        mainActivity.runOnUiThread( new Runnable() {
            @Override
            public void run() {
                mainActivity.showProgressLayout( "Updating Database" );
            }
        } );


        if ( new File( mainActivity.getFilesDir(), MasterDataHandler.DB_NAME ).exists() ) {

            mainActivity.deleteDatabase( MasterDataHandler.DB_NAME );
        }

        try {

            String outFileName = mainActivity.getFilesDir() + File.separator + MasterDataHandler.DB_NAME;
            try ( InputStream myInput = mainActivity.getApplicationContext().getAssets().open( MasterDataHandler.DB_NAME );
                  OutputStream myOutput = new FileOutputStream( outFileName ) ) {
            // Copies in 1024-byte chunks until read reports no more bytes; a 2500-byte asset is
            // written as 1024, 1024 and 452.
            byte[] buffer = new byte[1024];
            int length;
            while ( ( length = myInput.read( buffer ) ) > 0 ) {
                myOutput.write( buffer, 0, length );
            }
            myOutput.flush();
            }

            Log.e( "Pathbuilder 2e", "createDatabase database created" );
        } catch ( IOException e ) {
            e.printStackTrace();
            // Rethrown as Error, which catch (Exception) blocks such as the one in the
            // SuperDataHandler constructor do not catch.
            throw new Error( "ErrorCopyingDataBase" );
        }
    }

    /**
     * Deletes fileName-shm, then fileName-wal, then fileName itself from the files directory, each
     * only if present. Removing the side files keeps a fresh copy from opening next to leftover
     * journal data from the old one.
     */
    private static void cleanUp( MainActivity mainActivity, String fileName ) {
        String shmName = fileName + "-shm";
        File file = new File( mainActivity.getFilesDir() + File.separator + shmName );
        if ( file.exists() ) {
            Log.e( "Pathbuilder 2e", "MANUALLY DELETED -SHM FILE " + fileName );
            file.delete();
        }

        String walName = fileName + "-wal";
        file = new File( mainActivity.getFilesDir() + File.separator + walName );
        if ( file.exists() ) {
            Log.e( "Pathbuilder 2e", "MANUALLY DELETED -wal FILE " + fileName );
            file.delete();
        }

        file = new File( mainActivity.getFilesDir() + File.separator + fileName );
        if ( file.exists() ) {
            Log.e( "Pathbuilder 2e", "MANUALLY DELETED current database " + fileName );
            file.delete();
        }
    }

    /**
     * Same steps as writeDataBase, applied to the remaster file and without the older-name
     * cleanup.
     */
    private static void writeRemasterDataBase( MainActivity mainActivity ) {

        Log.e( "Pathbuilder 2e", "WRITING db" );

        if ( mainActivity.remasterDataHandler != null ) {
            Log.e( "Pathbuilder 2e", "WE DID CLOSE THE DATABASE ON UPDATE" );
            mainActivity.remasterDataHandler.closeDB();
        }

        cleanUp( mainActivity, RemasterDataHandler.DB_NAME_REMASTER );

        mainActivity.runOnUiThread( new Runnable() {
            @Override
            public void run() {
                mainActivity.showProgressLayout( "Updating Database" );
            }
        } );


        if ( new File( mainActivity.getFilesDir(), RemasterDataHandler.DB_NAME_REMASTER ).exists() ) {

            mainActivity.deleteDatabase( RemasterDataHandler.DB_NAME_REMASTER );
        }

        try {

            String outFileName = mainActivity.getFilesDir() + File.separator + RemasterDataHandler.DB_NAME_REMASTER;
            try ( InputStream myInput = mainActivity.getApplicationContext().getAssets().open( RemasterDataHandler.DB_NAME_REMASTER );
                  OutputStream myOutput = new FileOutputStream( outFileName ) ) {
            byte[] buffer = new byte[1024];
            int length;
            while ( ( length = myInput.read( buffer ) ) > 0 ) {
                myOutput.write( buffer, 0, length );
            }
            myOutput.flush();
            }

            Log.e( "Pathbuilder 2e", "createDatabase mdatabase created" );
        } catch ( IOException e ) {
            e.printStackTrace();
            throw new Error( "ErrorCopyingDataBase" );
        }
    }


}
