package com.belsatro.pathbuilder2e;

import android.os.AsyncTask;
import android.widget.Toast;

import com.belsatro.pathbuilder2e.filemanagement.CombinedHelper;

import java.lang.ref.WeakReference;

/**
 * Writes the open character to the local user database away from the UI thread, then tells the
 * activity the save is done (which runs any queued follow-on work).
 */
public class AsyncSaver extends AsyncTask<Void, Void, Boolean> {

    private final WeakReference<MainActivity> weakActivity;
    private final CombinedHelper combinedHelper;

    public AsyncSaver(MainActivity mainActivity, CombinedHelper combinedHelper) {
        this.weakActivity = new WeakReference<>(mainActivity);
        this.combinedHelper = combinedHelper;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        MainActivity mainActivity = weakActivity.get();
        if (mainActivity == null || combinedHelper == null) {
            return false;
        }
        try {
            combinedHelper.saveFile(mainActivity.characterBuild.getCharacterData());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean saved) {
        MainActivity mainActivity = weakActivity.get();
        if (mainActivity == null) {
            return;
        }
        if (!saved) {
            Toast.makeText(mainActivity, "Unable to save the character!", Toast.LENGTH_LONG).show();
        }
        // Always called, so the saving flag is cleared even when the write failed.
        mainActivity.onFinishedSave();
    }
}
