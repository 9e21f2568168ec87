/*
 * Lets the user save the open character, either in place or as a copy. onCreate first records
 * where the character lives: -2 for cloud storage, otherwise its folder id from combinedHelper. It
 * then fills the folder spinner, preselected on that id, and wires the buttons. Finish reads the
 * copy checkbox and calls simplerSaferSave. That method either saves over the current file through
 * mainActivity.saveFile or makes a copy, cloud to cloud or locally. After a local copy while
 * fileInActiveUse holds, the open character is repointed at the copy and its firebase link is
 * dropped.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.filemanagement.FolderFile;
import com.belsatro.pathbuilder2e.filemanagement.FollowOnAction;
import com.belsatro.pathbuilder2e.navigation.DialogTemplate;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.adapters.FolderAdapterNew;

import java.util.List;

public class DialogSave extends DialogTemplate {
    private FolderAdapterNew folderAdapter;
    /**
     * When true, a successful local copy replaces the reference of the character being edited, so
     * later saves go to the copy.
     */
    private boolean fileInActiveUse = true;
    /**
     * -1 until onCreate runs; -2 means the character is in cloud storage, any other value is the
     * folder id reported by combinedHelper.
     */
    private int folderFileIDOfCharacter = -1;
    private int characterRef;
    /**
     * Cloud file id read from the character data; it can be null, which copyCharacterToLocal
     * reports to the user instead of copying.
     */
    private String googleFileID = null;
    private Spinner spinnerFolders;

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_fragment_save, container, false);
    }

    @Override
    public void onCreate() {
        // -2 marks a character held in cloud storage
        if (characterData.isCloudStorage()) {
            folderFileIDOfCharacter = -2;
        } else {
            folderFileIDOfCharacter = mainActivity.combinedHelper.getFolderFileIDOfCharacter(characterData);
        }
        characterRef = characterData.getCharacterRef();
        googleFileID = characterData.getGoogleFileID();

        View buttonPRD = rootView.findViewById(R.id.button_prd);
        buttonPRD.setVisibility(View.GONE);

        TextView textView = rootView.findViewById(R.id.textview_header);
        String header = "Save " + characterData.getCharacterName();
        textView.setText(header);
        // Must run after folderFileIDOfCharacter is set, because the spinner preselects the folder
        // matching that id.
        setFolderDropDown();

        LinearLayout buttonFinished = rootView.findViewById(R.id.button_finished);
        buttonFinished.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onAccept runs before dismiss so the copy checkbox is read while rootView is
                // still in use.
                onAccept();
                dismiss();
            }
        });

        LinearLayout buttonCancel = rootView.findViewById(R.id.button_cancel);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }


    private void onAccept() {
        CheckBox checkBox = rootView.findViewById(R.id.checkbox_copy);
        boolean isCopy = checkBox.isChecked();
        simplerSaferSave(isCopy);
    }

    /**
     * With isCopy false the whole job goes to mainActivity.saveFile. With isCopy true, a cloud
     * character (-2) is copied within the cloud by its googleFileID, and any other character gets
     * a new local file through saveCopyOfCharacterFile.
     */
    private void simplerSaferSave(boolean isCopy) {
        if (isCopy) {
            if (folderFileIDOfCharacter == -2) {
                Log.e("Pathbuilder 2e", "COPYING FROM CLOUD TO CLOUD");
                mainActivity.cloudStorageHelper.copyFileFromCloudToCloud(googleFileID, false, false);
            } else {
                int newRef = mainActivity.combinedHelper.saveCopyOfCharacterFile(characterRef);
                // A negative reference means the copy failed; returning here leaves the open
                // character pointing at its original file.
                if (newRef < 0) {
                    Toast.makeText(mainActivity, "Save was not successful!", Toast.LENGTH_LONG).show();
                    return;
                }
                if (fileInActiveUse) {
                    // From here on the app edits the copy, identified by newRef, rather than the
                    // original.
                    mainActivity.characterBuild.getCharacterData().setCharacterRef(newRef);
                    // If the character was linked through firebase, that link is marked
                    // disconnected and the connection dot refreshed, so the copy does not appear
                    // to share the original's live link.
                    if (mainActivity.managerFirebaseMk2.isConnected(mainActivity.characterBuild)) {
                        mainActivity.managerFirebaseMk2.markCharacterAsConnected(false, characterBuild);
                        mainActivity.setDotConnected();
                    }
                    // The copy is left with no firebase ID of its own.
                    mainActivity.characterBuild.getCharacterData().setfirebaseID(null);
                }
            }
        } else {
            mainActivity.saveFile();
        }


    }

    /**
     * Copies the character into folderFile. A cloud character is fetched by googleFileID, and
     * deleteOriginal and fileInActiveUse are handed on to the cloud helper. A local character is
     * saved as a new file and then filed into the folder.
     */
    private void copyCharacterToLocal(final FolderFile folderFile, final boolean deleteOriginal) {
        if (folderFileIDOfCharacter == -2) {

            if (googleFileID!=null) {
                if (!mainActivity.signedIn) {
                    mainActivity.showProgressLayout("Signing in for cloud storage");
                    // Sign-in finishes asynchronously, so the copy is stored as a follow-on action
                    // and runs once mainActivity completes sign-in.
                    mainActivity.signInFollowOnAction = new FollowOnAction() {
                        @Override
                        public void doAction(MainActivity mainActivity) {
                            mainActivity.cloudStorageHelper.copyFileToLocal(googleFileID, folderFile, deleteOriginal, fileInActiveUse);
                        }
                    };
                    mainActivity.requestSignIn();
                } else {
                    mainActivity.cloudStorageHelper.copyFileToLocal(googleFileID, folderFile, deleteOriginal, fileInActiveUse);
                }
            } else {
                Toast.makeText(mainActivity, "Unable to get cloud file!", Toast.LENGTH_LONG).show();

            }

        } else {

            int newRef = mainActivity.combinedHelper.saveCopyOfCharacterFile(characterRef);
            if (fileInActiveUse) {
                mainActivity.characterBuild.getCharacterData().setCharacterRef(newRef);
            }
            if (newRef > -1) {
                // A folder id of -1 leaves the new file outside any folder; other ids add it to
                // that folder under the new reference.
                if (folderFile.id != -1) {
                    Log.e("Pathbuilder 2e", "NEW CHAR REF IS " + newRef);
                    mainActivity.combinedHelper.addCharacterToFolder(newRef, folderFile);
                }
            } else {
                Toast.makeText(mainActivity, "Save was not successful!", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Loads the folder list from combinedHelper, with the full-app flag passed in, and places the
     * character's current folder at the top via getIndex. Choosing the entry with id -2, the
     * cloud, shows the mobile data warning; every other entry hides it.
     */
    private void setFolderDropDown() {
        spinnerFolders = rootView.findViewById(R.id.spinner_folders);
        List<FolderFile> folderFiles = mainActivity.combinedHelper.getSortedListFolderFiles(false, dataControl.isFullAppEnabled());

        folderAdapter = new FolderAdapterNew(mainActivity, R.layout.list_item_folder_white, folderFiles);
        spinnerFolders.setAdapter(folderAdapter);
        Log.e("Pathbuilder 2e", "CHARACTER FOLDER ID IS " + folderFileIDOfCharacter);
        spinnerFolders.setSelection(folderAdapter.getIndex(folderFileIDOfCharacter));
        spinnerFolders.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                FolderFile selected = folderAdapter.getFolderFile(i);
                if (selected.id == -2) {
                    rootView.findViewById(R.id.textview_mobile_data_warning).setVisibility(View.VISIBLE);
                } else {
                    rootView.findViewById(R.id.textview_mobile_data_warning).setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }
}
