package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;

import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.DataControl;
import com.belsatro.pathbuilder2e.filemanagement.FolderFile;
import com.belsatro.pathbuilder2e.filemanagement.FollowOnAction;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.adapters.FolderAdapterFirstSave;

import java.util.List;

/*
    Dialog used to save a character that has not been saved yet. The user can save the character
    to a local folder on the device or to google drive.
 */
public class DialogNewSave extends DialogFragment
{
    public MainActivity mainActivity;
    public View rootView;
    private DataControl dataControl;

    // The full list of file folders will live here
    private FolderAdapterFirstSave folderAdapter;
    private Spinner spinnerFolders;
    private SaveCompletionTask saveCompletionTask;
    private boolean fileInActiveUse = false;

    public DialogNewSave()
    {
    }

    /**
     * saveCompletionTask may be null. It is only called after a local save, never on the Google
     * Drive path.
     */
    public DialogNewSave(SaveCompletionTask saveCompletionTask)
    {
        this.saveCompletionTask = saveCompletionTask;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Disable the title bar
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        mainActivity = (MainActivity) getActivity();
        dataControl = mainActivity.getDataControl();
        rootView = getRootView(inflater, container);
        rootView.setBackgroundColor(getResources().getColor(R.color.page_background_build));

        // This is the class's own onCreate(), not the fragment's onCreate(Bundle). It must run
        // after rootView is set, because it looks up views inside it.
        onCreate();

        return rootView;
    }

    public View getRootView(LayoutInflater inflater, ViewGroup container)
    {
        return inflater.inflate(R.layout.dialog_fragment_new_save, container, false);
    }

    public void onCreate()
    {
        // Setup the spinner with the folder options
        setFolderDropDown();

        // Setup the local save button, this will save the character to internal storage
        LinearLayout buttonSaveLocalFolder = rootView.findViewById(R.id.button_save_local_folder);
        buttonSaveLocalFolder.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                doLocalSave();
            }
        });

        // Setup the google drive save button
        LinearLayout buttonSaveGoogle = rootView.findViewById(R.id.button_save_google);
        buttonSaveGoogle.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                doGDriveSave();
            }
        });
    }

    /*
        Sets up the spinner with the folders the user has already created.
     */
    private void setFolderDropDown()
    {
        // The spinner is expected to be the first child of the holder layout.
        spinnerFolders = (Spinner) ((LinearLayout) rootView.findViewById(R.id.spinner_folders)).getChildAt(0);

        // Get a sorted list of folders the user has created
        List<FolderFile> listFolders = mainActivity.combinedHelper.getSortedListFolderFiles(false, false);

        // Attach the folders to the dropdown list
        folderAdapter = new FolderAdapterFirstSave(mainActivity, R.layout.list_item_folder_white, listFolders);
        spinnerFolders.setAdapter(folderAdapter);
    }

    /*
        Save attempt to google drive
     */
    private void doGDriveSave()
    {
        // The file is saved directly only when the helper exists and the user is signed in.
        // Otherwise the save is stored as a follow-on action and sign-in is requested.
        if (mainActivity.cloudStorageHelper != null && mainActivity.signedIn)
        {
            mainActivity.characterBuild.getCharacterData().setCloudStorage(true);

            mainActivity.cloudStorageHelper.saveFile(mainActivity.characterBuild.getCharacterData(), false, true);
        } else
        {
            // User is not signed in, save once the sign in has completed
            mainActivity.signInFollowOnAction = new FollowOnAction()
            {
                @Override
                public void doAction(MainActivity mainActivity)
                {
                    // This uses the activity passed in when the action runs, since that happens
                    // after this dialog has been dismissed.
                    mainActivity.characterBuild.getCharacterData().setCloudStorage(true);
                    mainActivity.cloudStorageHelper.saveFile(mainActivity.characterBuild.getCharacterData(), false, true);
                }
            };
            // Ask for the signin
            mainActivity.requestSignIn();
        }

        // The dialog closes in both branches straight away. The save or the sign-in goes on
        // without it.
        dismiss();
    }

    /*
        User clicked save local folder. Character will be given the chosen folder if the user selected
        a specific folder. Otherwise the save folder will be empty.
     */
    public void doLocalSave()
    {
        // Get the folder selected in the drop down
        FolderFile folderFile = folderAdapter.listFolders.get(spinnerFolders.getSelectedItemPosition());
        // An id of -1 marks the "no folder" entry.
        if (folderFile.id == -1)
        {
            // An id of -1 means no folder, pass null instead
            folderFile = null;
        } else
        {
            Log.e("Pathbuilder 2e", "SETTING FOLDER TO " + folderFile.name);
        }

        // Save the file to internal storage, passed the folder
        mainActivity.combinedHelper.saveNewCharacterAndAddToFolder(mainActivity.characterBuild.getCharacterData(), folderFile);
        // The callback runs only after the local save call has returned.
        if (saveCompletionTask != null)
        {
            saveCompletionTask.onCompletion();
        }
        dismiss();
    }

    /*
        Interface provided to give you a callback when the local save has been completed
     */
    public interface SaveCompletionTask
    {
        void onCompletion();
    }
}
