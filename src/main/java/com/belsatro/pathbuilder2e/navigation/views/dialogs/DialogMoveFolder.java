/*
 * Lets the user choose a destination folder for one character, then moves or copies it between
 * local folders and cloud storage. onCreateView inflates the layout and calls the no-argument
 * onCreate, which reads the arguments bundle, sets the header, fills the folder spinner and wires
 * the finish button to accept. accept branches on the selected folder id: -2, the cloud, goes to
 * copyToCloud, and any other id goes to copyCharacterToLocal, with the copy flag turned into
 * deleteOriginal. When cloud work needs a sign-in, the call is parked in
 * mainActivity.signInFollowOnAction and then requestSignIn is called.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.DataControl;
import com.belsatro.pathbuilder2e.filemanagement.FolderFile;
import com.belsatro.pathbuilder2e.filemanagement.FollowOnAction;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.adapters.FolderAdapterNew;

import java.util.List;

public class DialogMoveFolder extends DialogFragment
{
    /**
     * Bundle keys for the caller. onCreate reads every one of them from getArguments(), so the
     * bundle must be set before the dialog is shown; a missing int or boolean key reads as 0 or
     * false.
     */
    public static final String ARGUMENT_CHARACTER_NAME = "argumentCharacterName";
    public static final String ARGUMENT_CHARACTER_REF = "characterRef";
    public static final String ARGUMENT_FOLDER_ID_OF_CHARACTER = "folderID";
    public static final String ARGUMENT_GOOGLE_FILE_ID = "argumentGoogleFileID";
    public static final String ARGUMENT_COPY = "argumentCopy";
    public static final String ARGUMENT_FILE_IN_ACTIVE_USE = "argumentFileInActiveUse";

    /**
     * Cloud file id of the character, used only when folderFileIDOfCharacter is -2; a null value
     * makes a cloud-to-local copy stop with a toast.
     */
    private String googleFileID = null;
    /**
     * True copies and keeps the source; false moves, which accept passes on as deleteOriginal =
     * true.
     */
    private boolean copy = false;
    /**
     * Set when the character is the one currently open; it is passed to every copy call, and on a
     * local copy it makes the open build switch to the new character ref.
     */
    private boolean fileInActiveUse = false;

    public View rootView;
    public MainActivity mainActivity;
    private DataControl dataControl;
    private FolderAdapterNew folderAdapter;

    /**
     * Folder the character is in now; -2 marks a cloud character and selects which copy path runs,
     * and the value also sets the spinner's starting selection.
     */
    private int folderFileIDOfCharacter;
    private Spinner spinnerFolders;

    /**
     * Local reference of the character file, used as the source for local saves, deletes and
     * uploads.
     */
    private int characterRef;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        mainActivity = (MainActivity) getActivity();
        // dataControl has to be set here before onCreate runs, because the spinner setup calls
        // isFullAppEnabled on it.
        dataControl = mainActivity.getDataControl();
        rootView = getRootView(inflater, container);
        rootView.setBackgroundColor(getResources().getColor(R.color.page_background_build));

        // Custom no-argument setup, not the Fragment lifecycle onCreate(Bundle); it runs after
        // rootView is inflated because it looks up views inside it.
        onCreate();

        return rootView;
    }


    /**
     * Inflates with attachToRoot false, leaving the fragment to add the returned view itself.
     */
    public View getRootView(LayoutInflater inflater, ViewGroup container)
    {
        return inflater.inflate(R.layout.dialog_fragment_move_folder, container, false);
    }

    public void onCreate()
    {
        String characterName = getArguments().getString(ARGUMENT_CHARACTER_NAME);
        folderFileIDOfCharacter = getArguments().getInt(ARGUMENT_FOLDER_ID_OF_CHARACTER);
        characterRef = getArguments().getInt(ARGUMENT_CHARACTER_REF);
        googleFileID = getArguments().getString(ARGUMENT_GOOGLE_FILE_ID);
        copy = getArguments().getBoolean(ARGUMENT_COPY);
        fileInActiveUse = getArguments().getBoolean(ARGUMENT_FILE_IN_ACTIVE_USE);


        // Header text depends on copy, e.g. a character named Hero shows as "Copy Hero" or "Move
        // Hero".
        TextView headerTextview = (TextView) rootView.findViewById(R.id.textview_header);
        if(copy)
            headerTextview.setText("Copy " + characterName);
        else
            headerTextview.setText("Move " + characterName);



        setFolderDropDown();

        LinearLayout buttonBack = (LinearLayout) rootView.findViewById(R.id.button_finished);
        buttonBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                accept();
            }
        });
    }



    private void setFolderDropDown()
    {
        spinnerFolders = (Spinner) rootView.findViewById(R.id.spinner_folders);
        // The folder list comes from combinedHelper and varies with isFullAppEnabled; the adapter
        // keeps this list, and accept later indexes it by spinner position.
        List<FolderFile> listFolders = mainActivity.combinedHelper.getSortedListFolderFiles(false, dataControl.isFullAppEnabled());
        folderAdapter = new FolderAdapterNew(mainActivity, R.layout.list_item_folder_white, listFolders);

        spinnerFolders.setAdapter(folderAdapter);

        Log.e("Pathbuilder 2e", "CHARACTER FOLDER ID IS " + folderFileIDOfCharacter);
        // Preselects the character's current folder by mapping its id to a list index through the
        // adapter.
        spinnerFolders.setSelection(folderAdapter.getIndex(folderFileIDOfCharacter));
        spinnerFolders.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Choosing the cloud entry (id -2) shows the mobile-data warning; any other choice
                // hides it again.
                if (folderAdapter.getFolderFile(position).id == -2)
                {
                    rootView.findViewById(R.id.textview_mobile_data_warning).setVisibility(View.VISIBLE);
                }
                else
                    rootView.findViewById(R.id.textview_mobile_data_warning).setVisibility(View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }




    public void accept()
    {
        // Reads the adapter's own list at the spinner position, so the adapter list and the
        // spinner must keep the same order.
        FolderFile selectedFolder = folderAdapter.listFolders.get(spinnerFolders.getSelectedItemPosition());

        if (selectedFolder.id == -2)
        {
            // Cloud destinations need the full app; copy maps to deleteOriginal false and move
            // maps to true.
            if(dataControl.isFullAppEnabled())
            {
                if(copy)
                    copyToCloud(false);
                else
                    copyToCloud(true);
            }
            else
            {
                // Without the full app the upgrade dialog opens and the spinner resets to index 0;
                // no copy runs, but the code below still refreshes and dismisses.
                DialogUpgrade dialogUpgrade = new DialogUpgrade();
                mainActivity.openDialogFragment(dialogUpgrade, "dialogUpgrade");
                spinnerFolders.setSelection(0);
            }

        }
        else
        {
            if(copy)
                copyCharacterToLocal(selectedFolder, false);
            else
                copyCharacterToLocal(selectedFolder, true);
        }

        // If the load dialog is open under its tag, it reloads so its list shows the change.
        DialogLoadNew fragment = (DialogLoadNew) mainActivity.getSupportFragmentManager().findFragmentByTag("dialogLoadNew");
        if(fragment != null)
            fragment.refreshData();

        dismiss();
    }



    private void copyCharacterToLocal(final FolderFile folderFile, final boolean deleteOriginal)
    {
        // Source is in the cloud: the file is downloaded into folderFile through
        // cloudStorageHelper, which also receives deleteOriginal and fileInActiveUse.
        if(folderFileIDOfCharacter == -2)
        {
            //this is a cloud file being copied to local
            if (googleFileID == null)
            {
                Toast.makeText(mainActivity, "Unable to get cloud file!", Toast.LENGTH_LONG).show();
            }
            else
            {
                // Without a sign-in, the same copy call is stored as the follow-on action first
                // and sign-in is requested after, with a progress layout shown meanwhile.
                if (!mainActivity.signedIn)
                {
                    mainActivity.showProgressLayout("Signing in for cloud storage");
                    mainActivity.signInFollowOnAction = new FollowOnAction()
                    {
                        @Override
                        public void doAction(MainActivity mainActivity)
                        {
                            mainActivity.cloudStorageHelper.copyFileToLocal(googleFileID, folderFile, deleteOriginal, fileInActiveUse);
                        }
                    };
                    mainActivity.requestSignIn();
                }
                else
                {
                    mainActivity.cloudStorageHelper.copyFileToLocal(googleFileID, folderFile, deleteOriginal, fileInActiveUse);
                }
            }
        }
        else
        {
            // Local source: saveCopyOfCharacterFile writes a new file and returns its ref. A value
            // below 0 means the save failed, and then nothing else changes apart from the toast.
            int newCharacterRef = mainActivity.combinedHelper.saveCopyOfCharacterFile(characterRef);

            // When the open character was copied or moved, the live build is pointed at the new
            // ref; if it was connected through managerFirebaseMk2, it is marked not connected and
            // the indicator dot is updated.
            if(fileInActiveUse && newCharacterRef > -1)
            {
                mainActivity.characterBuild.getCharacterData().setCharacterRef(newCharacterRef);
                if(mainActivity.managerFirebaseMk2.isConnected(mainActivity.characterBuild))
                {
                    mainActivity.managerFirebaseMk2.markCharacterAsConnected(false, mainActivity.characterBuild);
                    mainActivity.setDotConnected();
                }
            }

            if(newCharacterRef > -1)
            {
                // A destination id of -1 puts the new file in no folder.
                if(folderFile.id != -1)
                {
                    Log.e("Pathbuilder 2e", "NEW CHAR REF IS " + newCharacterRef);
                    mainActivity.combinedHelper.addCharacterToFolder(newCharacterRef, folderFile);
                }

                // Move: the original is taken out of its folder and its file deleted only after
                // the copy got a valid ref, so a failed save leaves the source in place.
                if(deleteOriginal)
                {
                    Log.e("Pathbuilder 2e", "deleting character ref " + characterRef);
                    mainActivity.combinedHelper.removeCharacterFromFolder(characterRef);
                    mainActivity.combinedHelper.deleteCharacterFile(characterRef);
                }
            }
            else
                Toast.makeText(mainActivity, "Save was not successful!", Toast.LENGTH_LONG).show();
        }
    }

    private void copyToCloud(final boolean deleteOriginal)
    {
        //copying a local file to the cloud
        if(folderFileIDOfCharacter != -2)
        {
            if (!mainActivity.signedIn)
            {
                mainActivity.showProgressLayout("Signing in for cloud storage");
                mainActivity.signInFollowOnAction = new FollowOnAction()
                {
                    @Override
                    public void doAction(MainActivity mainActivity)
                    {
                        mainActivity.combinedHelper.copyFileToCloud(characterRef, deleteOriginal, fileInActiveUse);
                    }
                };
                mainActivity.requestSignIn();
            }
            else
            {
                mainActivity.combinedHelper.copyFileToCloud(characterRef, deleteOriginal, fileInActiveUse);
            }
        }
        //copying a cloud file to the cloud
        else
        {
            Log.e("Pathbuilder 2e", "COPYING FROM CLOUD TO CLOUD");

            // Cloud-to-cloud copying needs cloudStorageHelper; when it is null an alert is shown
            // and nothing is copied.
            if(mainActivity.cloudStorageHelper == null)
            {
                mainActivity.showInformationAlert("Cloud Storage is not currently available. Please try logging in or force restarting the app.");
                return;
            }

            mainActivity.cloudStorageHelper.copyFileFromCloudToCloud(
                    googleFileID, deleteOriginal, fileInActiveUse);
        }
    }
}
