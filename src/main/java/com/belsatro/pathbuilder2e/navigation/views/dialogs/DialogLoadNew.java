/*
 * Lets the user pick a saved character from a filterable list and open it, and manage the folders
 * and characters behind that list. The folder spinner decides the list's source: a local folder,
 * the cloud list, or a prompt that creates a new folder. The order, level, ancestry and class
 * spinners each set one field on the shared ListViewAdapterLoad and then call its refreshData.
 * That adapter's currentCharacterFile, modeLocal and folderFile are the state read by accept,
 * deleteCharacter, editFolder and deleteFolder. The cloud list arrives separately through
 * setCloudFiles, and onCreate must run before it or any other method, because it builds the views
 * and the adapter they all use.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.ancestries.AncestryTemplate;
import com.belsatro.pathbuilder2e.backend.interfaces.AdditionalInfoReturn;
import com.belsatro.pathbuilder2e.filemanagement.CharacterFile;
import com.belsatro.pathbuilder2e.filemanagement.FolderFile;
import com.belsatro.pathbuilder2e.filemanagement.FollowOnAction;
import com.belsatro.pathbuilder2e.navigation.DialogTemplate;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.adapters.FolderAdapterNew;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.adapters.ListViewAdapterLoad;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DialogLoadNew extends DialogTemplate {
    private ImageView buttonDeleteFolder;
    private ImageView buttonEditFolder;
    private ListView listView;
    /**
     * Shared with every listener here: filters, ordering, folder, local/cloud mode and the
     * selected character are all set on this adapter, which rebuilds its rows in refreshData.
     */
    private ListViewAdapterLoad listViewAdapter;
    /**
     * Holds the id of the last chosen folder under "preferenceLastFolder", so the dialog reopens
     * on that folder.
     */
    private SharedPreferences prefs;
    /**
     * Rebuilt on each setSpinnerFolders call; its list order is the spinner's position order, so
     * positions read from it are valid only for the list it currently holds.
     */
    private FolderAdapterNew folderAdapter;
    private Spinner spinnerFolders;

    @Override
    public View getRootView(final LayoutInflater layoutInflater, final ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.dialog_fragment_load_new, viewGroup, false);
    }

    /**
     * The adapter is created and attached before setSpinnerFolders runs, because that method
     * writes listViewAdapter.folderFile. Rows are picked through the adapter's onItemSelected, not
     * through the ListView's own selection.
     */
    @Override
    public void onCreate() {
        prefs = mainActivity.getSharedPreferences("sharedPreferencesGeneral", Context.MODE_PRIVATE);
        listView = rootView.findViewById(R.id.listview);
        listViewAdapter = new ListViewAdapterLoad(mainActivity);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                listViewAdapter.onItemSelected(view, i);
            }
        });
        listView.setAdapter(listViewAdapter);
        buttonDeleteFolder = rootView.findViewById(R.id.button_delete_folder);
        buttonEditFolder = rootView.findViewById(R.id.button_edit_folder);
        buttonDeleteFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteFolder();
            }
        });
        // The folder buttons start hidden; the folder spinner listener shows them only for
        // ordinary user folders.
        buttonDeleteFolder.setVisibility(View.GONE);
        buttonEditFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editFolder();
            }
        });
        buttonEditFolder.setVisibility(View.GONE);
        setSpinnerFolders();

        setSpinnerOrder();
        setSpinnerLevel();
        setSpinnerAncestry();
        setSpinnerClass();

        ((LinearLayout) rootView.findViewById(R.id.button_delete)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteCharacter();
            }
        });
        {
            //Finished button
            LinearLayout button = rootView.findViewById(R.id.button_finished);
            // The finished button's first child is relabelled "Open", since here it loads the
            // selected character.
            TextView tv = (TextView) button.getChildAt(0);
            tv.setText("Open");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    accept();
                }
            });
        }
        ((LinearLayout) rootView.findViewById(R.id.button_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        ((LinearLayout) rootView.findViewById(R.id.button_prd)).setVisibility(View.GONE);
    }

    /**
     * Turns a Drive listing into CharacterFile rows. The subtitle joins the ancestry, className
     * and level app properties with spaces, so properties "Elf", "Wizard", "3" give "Elf Wizard
     * 3". The timestamp comes from the same properties, and the Drive file id is kept so the file
     * can be fetched or deleted later.
     */
    public void setCloudFiles(FileList driveFilesList) {
        List<CharacterFile> value = new ArrayList<>();
        for (File file : driveFilesList.getFiles()) {
            CharacterFile cf = new CharacterFile();
            Map<String, String> mapProperties = file.getAppProperties();
            String classString = mapProperties.get("ancestry") + " " + mapProperties.get("className") + " " + mapProperties.get("level");
            cf.setGoogleFileID(file.getId());
            cf.setCharacterClassLevel(classString);
            cf.setCharacterName(file.getName());
            cf.setTimestamp(mapProperties.get("timestamp"));
            value.add(cf);
        }
        listViewAdapter.setFileCloudList(value);
        // Clears the selection, because the old selected object is not in the new list.
        listViewAdapter.currentCharacterFile = null;
        listViewAdapter.refreshData();
    }

    /**
     * Opens the selected character and closes the dialog, or shows a toast if nothing is selected.
     * Firebase listeners for the current build are stopped first. Local mode loads by the local
     * id. Cloud mode loads by Google file id and shows a progress layout.
     */
    public void accept() {
        if (listViewAdapter.currentCharacterFile != null) {
            Log.w("Pathbuilder 2e", "LOADING " + listViewAdapter.currentCharacterFile.getId());
            mainActivity.managerFirebaseMk2.killListenersOnClose(characterBuild);

            if (listViewAdapter.modeLocal) {
                mainActivity.loadLocalFile(listViewAdapter.currentCharacterFile.getId());
            } else {
                mainActivity.finishedLoading = false;
                mainActivity.showProgressLayout("Loading character from cloud.");
                // Loads straight away when a storage helper exists and the user is signed in.
                // Otherwise the load is stored as a FollowOnAction and sign-in is requested.
                if (mainActivity.cloudStorageHelper != null && mainActivity.signedIn) {
                    mainActivity.cloudStorageHelper.getFileContents(listViewAdapter.currentCharacterFile.getGoogleFileID());
                } else {
                    // The id is copied into a final local so the deferred action uses the file
                    // chosen now, not whatever the adapter holds after sign-in.
                    final String googleFileID = listViewAdapter.currentCharacterFile.getGoogleFileID();
                    mainActivity.signInFollowOnAction = new FollowOnAction() {
                        @Override
                        public void doAction(MainActivity mainActivity) {
                            mainActivity.cloudStorageHelper.getFileContents(googleFileID);
                        }
                    };
                    mainActivity.requestSignIn();
                }
            }
            dismiss();
            // A toast warns only when more than two rulebooks are disabled in the character data,
            // so 3 shows it and 2 does not.
            int disabledBooks = mainActivity.characterBuild.getCharacterData().getListDisabledRulebooks().size();
            if (disabledBooks > 2) {
                Toast.makeText(mainActivity, "This character has " + disabledBooks + " disallowed rulebooks in Options", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(mainActivity, "No character selected!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Moves the checked position to -1, which matches no row, then empties the adapter's local
     * list so refreshData rebuilds it.
     */
    public void refreshData() {
        listView.setItemChecked(-1, true);
        listViewAdapter.clearListLocal();
        listViewAdapter.refreshData();
    }

    /**
     * Creates the folder only in local mode. setSpinnerFolders then rebuilds the spinner and its
     * adapter from the stored folders, so the new folder appears in either mode.
     */
    private void createFolder(String name) {
        if (listViewAdapter.modeLocal) {
            mainActivity.combinedHelper.createFolder(name);
            List<FolderFile> folderList = mainActivity.combinedHelper.getSortedListFolderFiles(true,true);
            folderAdapter.setListFolders(folderList);
            listViewAdapter.folderFile = folderAdapter.getFolderFile(0);
        }
        setSpinnerFolders();
    }

    /**
     * Asks for confirmation before deleting the selected character; nothing happens if no
     * character is selected.
     */
    private void deleteCharacter() {
        if (listViewAdapter.currentCharacterFile != null) {
            new AlertDialog.Builder(mainActivity).setMessage("Really delete " + listViewAdapter.currentCharacterFile.getCharacterName() + "?")
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Checked again because the selection can be cleared, for example by a
                            // folder change, while the confirmation is open.
                            if (listViewAdapter.currentCharacterFile == null) return;
                            if (listViewAdapter.modeLocal) {
                                // In local mode the character is taken out of its folder before
                                // its file is deleted. The selection, checked row and local list
                                // are then reset so the deleted entry is not shown.
                                mainActivity.combinedHelper.removeCharacterFromFolder(listViewAdapter.currentCharacterFile.getId());
                                mainActivity.combinedHelper.deleteCharacterFile(listViewAdapter.currentCharacterFile.getId());
                                listViewAdapter.currentCharacterFile = null;

                                listView.setItemChecked(-1, true);
                                listViewAdapter.clearListLocal();
                                listViewAdapter.refreshData();
                                listViewAdapter.notifyDataSetChanged();
                            } else {
                                // In cloud mode the delete is sent only when a storage helper
                                // exists, and the list here is not refreshed.
                                if (mainActivity.cloudStorageHelper != null) {
                                    mainActivity.cloudStorageHelper.deleteFile(listViewAdapter.currentCharacterFile.getGoogleFileID());

                                }
                            }
                        }
                    })
                    .setNegativeButton(android.R.string.no, null).show();
        }
    }

    private void setSpinnerOrder() {
        Spinner spinner = rootView.findViewById(R.id.spinner_order);
        spinner.setAdapter(new ArrayAdapter<>(mainActivity, R.layout.list_item_small_white, new String[]{"Most Recent",
                "A-Z"}));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The spinner position is passed on as the order type: 0 is "Most Recent", 1 is
                // "A-Z".
                listViewAdapter.orderType = i;
                listViewAdapter.refreshData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Level choices are "All Levels" followed by "Level 1" to "Level 20".
     */
    private void setSpinnerLevel() {
        //Level filter
        final ArrayList<String> list = new ArrayList<>();
        for (int i = 1; i <= 20; i++) {
            list.add("Level " + i);
        }
        // Putting "All Levels" at index 0 makes each other index equal its level, so picking
        // "Level 5" (index 5) sets levelFilter to 5.
        list.add(0, "All Levels");
        Spinner spinner = rootView.findViewById(R.id.spinner_level);
        spinner.setAdapter(new ArrayAdapter<>(mainActivity, R.layout.list_item_small_white, list));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i == 0) {
                    // A null filter means no level filtering.
                    listViewAdapter.levelFilter = null;
                } else {
                    listViewAdapter.levelFilter = i;
                }
                listViewAdapter.refreshData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Ancestry names are sorted before "All Ancestries" is put at index 0, so index 0 clears the
     * filter and any other index is read back from the same list.
     */
    private void setSpinnerAncestry() {
        //Ancestry
        ArrayList<String> list = new ArrayList<>();
        for (AncestryTemplate template : dataControl.managerAncestry.getHashMapAncestriesForIteration(true).values()) {
            list.add(template.name);
        }
        Collections.sort(list);
        list.add(0, "All Ancestries");
        Spinner spinner = rootView.findViewById(R.id.spinner_ancestry);
        spinner.setAdapter(new ArrayAdapter<>(mainActivity, R.layout.list_item_small_white, list));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i == 0) {
                    listViewAdapter.ancestryFilter = null;
                } else {
                    // The filter is the displayed ancestry name itself, taken from the list that
                    // feeds the spinner.
                    listViewAdapter.ancestryFilter = list.get(i);
                }
                listViewAdapter.refreshData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Class names come from the data manager for the current build; they are sorted and "All
     * Classes" is put first, the same scheme as the ancestry spinner.
     */
    private void setSpinnerClass() {
        //Class
        List<String> list = new ArrayList<>(dataControl.managerClasses.getListAllClassNames(characterBuild));
        Collections.sort(list);
        list.add(0, "All Classes");
        Spinner spinner = rootView.findViewById(R.id.spinner_classname);
        spinner.setAdapter(new ArrayAdapter<>(mainActivity, R.layout.list_item_small_white, list));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i == 0) {
                    listViewAdapter.classFilter = null;
                } else {
                    listViewAdapter.classFilter = list.get(i);
                }
                listViewAdapter.refreshData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Builds the folder spinner from the sorted folder list and selects the folder saved in prefs,
     * or id -1 when none is saved. The listener handles four kinds of entry by id: -1, -2 (cloud),
     * -3 (create) and real folders.
     */
    private void setSpinnerFolders() {
        spinnerFolders = rootView.findViewById(R.id.spinner_folders);

        List<FolderFile> folderList = mainActivity.combinedHelper.getSortedListFolderFiles(true,true);
        folderAdapter = new FolderAdapterNew(mainActivity, R.layout.list_item_folder_white, folderList);
        spinnerFolders.setAdapter(folderAdapter);

        int lastFolderID = prefs.getInt("preferenceLastFolder", -1);
        spinnerFolders.setSelection(folderAdapter.getIndex(lastFolderID));
        // Set directly because the listener is attached only afterwards. If no saved id is found,
        // getIndex's result decides which folder is used.
        listViewAdapter.folderFile = folderAdapter.getFolderFile(folderAdapter.getIndex(lastFolderID));
        spinnerFolders.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Each new selection empties the local list so the adapter reloads it for the
                // newly chosen folder.
                listViewAdapter.clearListLocal();
                FolderFile folderFile = folderAdapter.listFolders.get(i);
                listViewAdapter.folderFile = folderFile;
                // Id -1 is saved and shown in local mode with the edit and delete buttons hidden,
                // so it cannot be renamed or removed here.
                if (folderFile.id == -1) {
                    prefs.edit().putInt("preferenceLastFolder", folderFile.id).apply();
                    buttonEditFolder.setVisibility(View.GONE);
                    buttonDeleteFolder.setVisibility(View.GONE);
                    listViewAdapter.modeLocal = true;
                } else if (folderFile.id == -2) { //Cloud
                    prefs.edit().putInt("preferenceLastFolder", folderFile.id).apply();
                    buttonEditFolder.setVisibility(View.GONE);
                    buttonDeleteFolder.setVisibility(View.GONE);
                    if (dataControl.isFullAppEnabled()) {
                        if (listViewAdapter.modeLocal) {
                            listViewAdapter.modeLocal = false;
                        }
                    } else {
                        DialogUpgrade dialogUpgrade = new DialogUpgrade();
                        mainActivity.openDialogFragment(dialogUpgrade, "dialogUpgrade");
                        spinnerFolders.setSelection(0);
                    }
                } else if (folderFile.id == -3) { //Create
                    listViewAdapter.folderFile = null;
                    AdditionalInfoReturn ir = new AdditionalInfoReturn() {
                        @Override
                        public void additionalInfo(String s) {
                            if (s.length() > 0) {
                                createFolder(s);
                            }
                        }
                    };
                    mainActivity.getAdditionalInfo("Create Folder", "", ir, false);
                    spinnerFolders.setSelection(0);
                } else {
                    // An ordinary folder is saved as the last folder, shown in local mode, and can
                    // be edited or deleted.
                    prefs.edit().putInt("preferenceLastFolder", folderFile.id).apply();
                    listViewAdapter.modeLocal = true;
                    buttonEditFolder.setVisibility(View.VISIBLE);
                    buttonDeleteFolder.setVisibility(View.VISIBLE);
                    listViewAdapter.folderFile = folderFile;
                }
                // Any folder change drops the selected character, since it may not be in the new
                // list.
                listViewAdapter.currentCharacterFile = null;
                listViewAdapter.refreshData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Renames the selected folder, with the prompt filled with its current name. Empty names and
     * cloud mode are ignored.
     */
    private void editFolder() {

        if (listViewAdapter.folderFile != null) {
            AdditionalInfoReturn ir = new AdditionalInfoReturn() {
                @Override
                public void additionalInfo(String s) {
                    if (s.length() > 0) {
                        if (listViewAdapter.modeLocal) {
                            mainActivity.combinedHelper.setFolderName(listViewAdapter.folderFile, s);
                            List<FolderFile> folderList = mainActivity.combinedHelper.getSortedListFolderFiles(true,true);
                            folderAdapter.setListFolders(folderList);
                            folderAdapter.notifyDataSetChanged();
                            // The folder is selected again by id because re-sorting after the
                            // rename can change its position.
                            spinnerFolders.setSelection(folderAdapter.getIndex(listViewAdapter.folderFile.id));
                        }
                    }
                }
            };
            mainActivity.getAdditionalInfo("Change Folder Name", listViewAdapter.folderFile.name, ir, false);
        }
    }

    /**
     * Asks for confirmation, then deletes the selected folder in local mode. The message tells the
     * user its characters go back to the main folder.
     */
    private void deleteFolder() {

        if (listViewAdapter.folderFile != null) {
            String message = "Really delete the folder " + listViewAdapter.folderFile.name + "? The characters in it will be returned to the main folder";
            new AlertDialog.Builder(mainActivity).setMessage(message)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            if (listViewAdapter.modeLocal) {
                                mainActivity.combinedHelper.deleteFolder(listViewAdapter.folderFile);

                                // folderFile is taken from position 0 of the list the adapter
                                // holds before the reload just below.
                                listViewAdapter.folderFile = folderAdapter.getFolderFile(0);
                                List<FolderFile> folderList = mainActivity.combinedHelper.getSortedListFolderFiles(true,true);
                                folderAdapter.setListFolders(folderList);
                                folderAdapter.notifyDataSetChanged();
                                spinnerFolders.setSelection(0);
                            }
                            // Runs in both modes, so the list is rebuilt even when no folder was
                            // deleted.
                            refreshData();

                        }
                    })
                    .setNegativeButton(android.R.string.no, null).show();

        }
    }
}
