/*
 * Lists saved characters for loading, from either local storage or a cloud list, filtered by
 * class, ancestry and level text and sorted by time or name. refreshData is the entry point. In
 * local mode it reads and caches the folder's files once; in cloud mode it asks the activity for
 * the file list once and waits until setFileCloudList supplies it. Selecting a row stores that
 * file and redraws the list, so only that row is highlighted and offers move and copy buttons.
 * Those buttons open DialogMoveFolder unless the character is the one open in the activity. The
 * public filter, order and mode fields take effect on the next refreshData.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs.adapters;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.filemanagement.CharacterFile;
import com.belsatro.pathbuilder2e.filemanagement.FolderFile;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogMoveFolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

public class ListViewAdapterLoad extends BaseAdapter {
    /**
     * The folder whose local files are listed; null passes -1 as the folder id to the move dialog.
     * It is read only when the local cache is built, so changing it needs clearListLocal before
     * refreshData.
     */
    public FolderFile folderFile;
    /**
     * Chooses the source list in refreshData, and whether getDateFormatted uses timestamps as they
     * are or reshapes them from cloud format.
     */
    public boolean modeLocal = true;
    public CharacterFile currentCharacterFile;
    private List<CharacterFile> listCloud, listLocal;
    private List<CharacterFile> listItems = new ArrayList<>();
    private MainActivity mainActivity;
    /**
     * Set on the first cloud refresh that finds no list, and never cleared. The activity is
     * therefore asked for the cloud list at most once per adapter.
     */
    private boolean alreadyRequested = false;
    /**
     * A value of 0 orders newest first; any other value orders by character name, ignoring case.
     */
    public int orderType = 0;
    /**
     * Null disables a filter. Class and ancestry are both plain substring tests against the
     * class-level text.
     */
    public String classFilter = null, ancestryFilter = null;
    public Integer levelFilter = null;
    public ListViewAdapterLoad(MainActivity activity){
        this.mainActivity = activity;
        refreshData();
    }

    public void clearListLocal(){
        listLocal = null;
    }

    /**
     * Level is matched as a space-preceded number in the class-level text, so level 5 matches
     * any text containing " 5" not followed by another digit.
     */
    private boolean correctLevelFilter(CharacterFile characterFile){
        if (levelFilter == null){
            return true;
        }
        // With levelFilter 1, "Fighter 12" is rejected because the lookahead sees the 2, while
        // "Fighter 1" matches.
        if (Pattern.compile(" " + levelFilter + "(?!\\d)").matcher(characterFile.getCharacterClassLevel()).find()){
            return true;
        }
        return false;
    }

    private boolean correctClassFilter(CharacterFile characterFile){
        if (classFilter == null){
            return true;
        }
        if (characterFile.getCharacterClassLevel().contains(classFilter)){
            return true;
        }
        return false;
    }

    private boolean correctAncestryFilter(CharacterFile characterFile){
        if (ancestryFilter == null){
            return true;
        }
        if (characterFile.getCharacterClassLevel().contains(ancestryFilter)){
            return true;
        }
        return false;
    }

    private boolean meetsRequirements(CharacterFile characterFile){
        if (correctClassFilter(characterFile) && correctLevelFilter(characterFile) && correctAncestryFilter(characterFile)){
            return true;
        }
        return false;
    }

    /**
     * Each call filters and sorts again from the cached source, so changes to filters or order
     * apply without reloading files.
     */
    public void refreshData(){
        if (modeLocal){
            if (listLocal == null){
                listLocal = mainActivity.combinedHelper.getListCharacterFiles(folderFile);
            }
            listItems.clear();
            for (CharacterFile characterFile : listLocal){
                if (meetsRequirements(characterFile)){
                    listItems.add(characterFile);
                }
            }
            sortList();
        }
        else {
            if (listCloud == null){
                if (!alreadyRequested){
                    alreadyRequested = true;
                    mainActivity.requestCloudFileList();
                }
                // Returns without notifying while the cloud list is absent, so the view keeps
                // whatever rows it had.
                return;
            }
            setListBasedOnCloudDirectory();
        }
        notifyDataSetChanged();
    }

    public void onItemSelected(View universalView, int listIndex) {
        // Stored by reference: getView matches a row to it with ==, so only the same object is
        // highlighted.
        currentCharacterFile = listItems.get(listIndex);
        notifyDataSetChanged();
    }

    private void setListBasedOnCloudDirectory() {
        listItems.clear();
        for (CharacterFile file : listCloud) {
            if (meetsRequirements(file)){
                listItems.add(file);
            }
        }
        sortList();
    }

    private void sortList() {
        if (orderType == 0) {
            // newest first
            final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Collections.sort(listItems, new Comparator<CharacterFile>() {
                @Override
                public int compare(CharacterFile file1, CharacterFile file2) {
                    try {
                        // Both timestamps pass through getDateFormatted and are parsed only to the
                        // minute, so files saved in the same minute compare equal. Parsing starts
                        // at the beginning of the text and ignores anything after the minutes,
                        // such as seconds.
                        Date a1 = format.parse(getDateFormatted(file1.getTimestamp()));
                        Date a2 = format.parse(getDateFormatted(file2.getTimestamp()));
                        return a2.compareTo(a1);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    return 0;
                }
            });
        }
        else {
            Collections.sort(listItems, new Comparator<CharacterFile>() {
                @Override
                public int compare(CharacterFile file1, CharacterFile file2) {
                    return file1.getCharacterName().toLowerCase().compareTo(file2.getCharacterName().toLowerCase());
                }
            });
        }
    }

    /**
     * Only stores the list; refreshData must run afterwards to filter, sort and show it.
     */
    public void setFileCloudList(List<CharacterFile> fileCloudList){
        this.listCloud = fileCloudList;
    }

    public List<CharacterFile> getListCloud(){
        return listCloud;
    }

    @Override
    public int getCount() {
        return listItems.size();
    }

    @Override
    public Object getItem(int position) {
        return listItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = mainActivity.getLayoutInflater();
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listview_item_load, null);
            holder = new ViewHolder();
            holder.textViewName = convertView.findViewById(R.id.textview_name);
            holder.textViewClassLevel = convertView.findViewById(R.id.textview_class_level);
            holder.textViewLastUpdated = convertView.findViewById(R.id.textview_last_updated);
            holder.layoutMain = convertView.findViewById(R.id.layout_main);
            holder.buttonMoveFolder = convertView.findViewById(R.id.button_move_folder);
            holder.buttonCopyFolder = convertView.findViewById(R.id.button_copy_folder);
            holder.layoutMoveCopy = convertView.findViewById(R.id.layout_move_copy);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CharacterFile characterFile = listItems.get(position);
        holder.textViewName.setText(characterFile.getCharacterName());
        holder.textViewClassLevel.setText(characterFile.getCharacterClassLevel());
        String date = getDateFormatted(characterFile.getTimestamp());
        holder.textViewLastUpdated.setText(date);
        // Background, button row and move listener are reset first, because a recycled row may
        // still carry the state of a previously selected row.
        holder.layoutMain.setBackground(null);
        holder.layoutMoveCopy.setVisibility(View.GONE);
        holder.buttonMoveFolder.setOnClickListener(null);
        if (currentCharacterFile != null && currentCharacterFile == characterFile){
            holder.layoutMain.setBackgroundResource(R.drawable.rounded_rectangle_white_solid);
            holder.layoutMoveCopy.setVisibility(View.VISIBLE);
            holder.buttonMoveFolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    createMoveDialog(false);
                }
            });
            holder.buttonCopyFolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    createMoveDialog(true);
                }
            });
        }
        return convertView;
    }

    /**
     * Returns true when the open character shares the selected file's cloud file id, or when its
     * character reference equals the file's id. Any exception, for example with no selected file,
     * yields false.
     */
    private boolean characterIsOpen(){
        if (mainActivity.characterBuild == null){
            return false;
        }
        try {
            if (mainActivity.characterBuild.getCharacterData().getGoogleFileID() != null &&
                    currentCharacterFile.getGoogleFileID() != null &&
                    mainActivity.characterBuild.getCharacterData().getGoogleFileID().equals(currentCharacterFile.getGoogleFileID())) {
                return true;
            }
            if (mainActivity.characterBuild.getCharacterData().getCharacterRef() == currentCharacterFile.getId()) {
                return true;
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * When the selected character is open, shows an alert and stops. Otherwise it passes the name,
     * folder id (-1 when there is no folder), reference, cloud file id and copy flag to
     * DialogMoveFolder.
     */
    private void createMoveDialog(boolean copy) {
        if (characterIsOpen()){
            mainActivity.showInformationAlert("You cannot move or copy a character that is currently in use.  Please " +
                    "return to the front page of the app and try again.");
            return;
        }
        Log.e("Pathbuilder 2e", "COPY/MOVE FOLDER " + currentCharacterFile.getCharacterName() + " copy is " + copy);
        int id = -1;
        if (folderFile != null){
            id = folderFile.id;
        }
        DialogMoveFolder dialog = new DialogMoveFolder();
        Bundle bundle = new Bundle();
        bundle.putString("argumentCharacterName", currentCharacterFile.getCharacterName());
        bundle.putInt("folderID", id);
        bundle.putInt("characterRef", currentCharacterFile.getId());
        bundle.putString("argumentGoogleFileID", currentCharacterFile.getGoogleFileID());
        bundle.putBoolean("argumentFileInActiveUse", false);
        bundle.putBoolean("argumentCopy",copy);
        dialog.setArguments(bundle);
        mainActivity.openDialogFragment(dialog, "dialogMoveFolder");
    }


    /**
     * Local timestamps are returned unchanged. Cloud timestamps have T replaced by a space and
     * everything from the first dot dropped, which turns a date-time with fractional seconds into
     * date, space and time, the shape the newest-first parse expects.
     */
    private String getDateFormatted(String timestamp) {
        if (modeLocal){
            return timestamp;
        }
        timestamp = timestamp.replace("T", " ");
        String[] split = timestamp.split("\\.");
        return split[0];
    }

    private class ViewHolder {
        TextView textViewName;
        TextView textViewClassLevel;
        TextView textViewLastUpdated;
        RelativeLayout layoutMain;
        LinearLayout buttonMoveFolder;
        LinearLayout buttonCopyFolder;
        LinearLayout layoutMoveCopy;
    }
}
