package com.belsatro.pathbuilder2e;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild;
import com.belsatro.pathbuilder2e.backend.data.DataControl;
import com.belsatro.pathbuilder2e.dataloaders.LoaderSet;
import com.belsatro.pathbuilder2e.dataloaders.MasterDataHandler;
import com.belsatro.pathbuilder2e.dataloaders.RemasterDataHandler;
import com.belsatro.pathbuilder2e.dataloaders.sql.DatabaseInstaller;
import com.belsatro.pathbuilder2e.filemanagement.CombinedHelper;

import java.lang.ref.WeakReference;

/**
 * Loads the rules engine away from the UI thread: installs or refreshes the rules databases, opens
 * them and the user database, and builds DataControl with an empty character. The result goes to
 * MainActivity.setLoadedBundle on the UI thread. The activity is held weakly so a closed activity
 * is not kept alive.
 */
public class AsyncDataControlLoader extends AsyncTask<Void, Void, AsyncDataControlLoader.LoadedBundle> {

    /**
     * Everything the activity needs once loading is done.
     */
    public static class LoadedBundle {
        public DataControl dataControl;
        public CharacterBuild characterBuild;
        public MasterDataHandler masterDataHandler;
        public RemasterDataHandler remasterDataHandler;
        public GUIUpdateControl guiUpdateControl;
        public CombinedHelper combinedHelper;
        public Bundle saveInstanceState;
    }

    private final WeakReference<MainActivity> weakActivity;
    private final Bundle saveInstanceState;

    public AsyncDataControlLoader(MainActivity mainActivity, Bundle saveInstanceState) {
        this.weakActivity = new WeakReference<>(mainActivity);
        this.saveInstanceState = saveInstanceState;
    }

    @Override
    protected LoadedBundle doInBackground(Void... voids) {
        MainActivity mainActivity = weakActivity.get();
        if (mainActivity == null) {
            return null;
        }
        try {
            // The bundled databases must be copied in before the handlers open them; otherwise an
            // empty database would be created in their place.
            DatabaseInstaller.checkDatabaseIsCurrent(mainActivity);

            LoadedBundle loadedBundle = new LoadedBundle();
            loadedBundle.saveInstanceState = saveInstanceState;
            loadedBundle.masterDataHandler = new MasterDataHandler(mainActivity);
            loadedBundle.remasterDataHandler = new RemasterDataHandler(mainActivity);
            loadedBundle.combinedHelper = new CombinedHelper(mainActivity);

            LoaderSet loaderSet = new LoaderSet(loadedBundle.masterDataHandler, loadedBundle.combinedHelper, loadedBundle.remasterDataHandler);
            loadedBundle.guiUpdateControl = new GUIUpdateControl(mainActivity);
            loadedBundle.dataControl = new DataControl(loaderSet, loadedBundle.guiUpdateControl);
            loadedBundle.characterBuild = new CharacterBuild();
            return loadedBundle;
        } catch (Exception e) {
            Log.e("CharacterBuilder", "UNABLE TO LOAD THE RULES DATA", e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(LoadedBundle loadedBundle) {
        MainActivity mainActivity = weakActivity.get();
        if (mainActivity == null || mainActivity.destroyed) {
            return;
        }
        if (loadedBundle == null) {
            mainActivity.hideProgressLayout();
            mainActivity.showInformationAlert("Unable to load the game data. Please restart the app.");
            return;
        }
        mainActivity.setLoadedBundle(loadedBundle);
    }
}
