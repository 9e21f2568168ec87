/*
 * Renders FolderFile entries as spinner rows, with an open drop-down and a closed selection view
 * that both use the folder item layout. Entries are told apart by id. In the drop-down, -3 gets
 * the add-folder icon and a visible spacer. In both views, -2 gets the cloud icon, with white text
 * when the full app is enabled and grey text otherwise, and other ids get the plain folder icon.
 * Lookups by position or by id fall back to the first entry.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs.adapters;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.filemanagement.FolderFile;

import java.util.List;

public class FolderAdapterFirstSave extends BaseAdapter {

    private MainActivity mainActivity;
    public List<FolderFile> listFolders;

    public FolderAdapterFirstSave(MainActivity mainActivity, int layout, List<FolderFile> listFolders) {
        super();
        this.mainActivity = mainActivity;
        this.listFolders = listFolders;
    }

    /**
     * Replaces the list reference without notifying, so the caller must refresh the spinner
     * afterwards.
     */
    public void setListFolders(List<FolderFile> listFolders){
        this.listFolders = listFolders;
    }

    /*
     *  The dropdown view (when list opens)
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        // A row is inflated and its views cached in the tag only when convertView is null, and
        // recycled rows reuse that holder.
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(mainActivity).inflate(R.layout.list_item_folder, null);

            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.textview);
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageview_folder);
            holder.viewSpacer1 = (View) convertView.findViewById(R.id.view_spacer_1);
            // Captured once per inflated row, before any recolouring, so it keeps the layout's own
            // text colours for resetting the row on reuse.
            holder.defaultTextColors = holder.textView.getTextColors();

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A position past the end leaves the recycled row unchanged.
        if(listFolders.size() > position) {
            FolderFile data = listFolders.get(position);
            // Reset first because a reused row may last have shown the cloud entry in white or
            // grey.
            holder.textView.setTextColor(holder.defaultTextColors);
            // Id -3 shows the add-folder icon with the spacer. The other two branches hide the
            // spacer so that a reused row does not keep it.
            if(data.id == -3) {
                holder.imageView.setImageResource(R.drawable.icon_add_folder);
                holder.viewSpacer1.setVisibility(View.VISIBLE);
            }else if(data.id == -2){
                holder.viewSpacer1.setVisibility(View.GONE);
                // White text when the full app is enabled and grey_2 when it is not; for example,
                // with it disabled the cloud row reads grey.
                if(mainActivity.getDataControl().isFullAppEnabled()){
                    holder.textView.setTextColor(mainActivity.getResources().getColor(R.color.white));
                }else{
                    holder.textView.setTextColor(mainActivity.getResources().getColor(R.color.grey_2));
                }
                holder.imageView.setImageResource(R.drawable.icon_cloud_white);
            }else{
                holder.imageView.setImageResource(R.drawable.icon_folder);
                holder.viewSpacer1.setVisibility(View.GONE);
            }
            holder.textView.setText(data.name);
        }

        return convertView;
    }

    @Override
    public int getCount() {
        return listFolders.size();
    }

    @Override
    public Object getItem(int position) {
        return listFolders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are not used, so every row reports 0.
        return 0;
    }

    /**
     * An out-of-range position returns entry 0, so the list must not be empty.
     */
    public FolderFile getFolderFile(int position){
        if(listFolders.size() > position){
            return listFolders.get(position);
        }
        return listFolders.get(0);
    }

    /*
     *   The view when the stuff closes
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        DisplayHolder holder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(mainActivity).inflate(R.layout.list_item_folder, null);

            holder = new DisplayHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.textview);
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageview_folder);

            convertView.setTag(holder);
        } else {
            holder = (DisplayHolder) convertView.getTag();
        }

        // There is no bounds check here, so position must be below getCount().
        FolderFile data = listFolders.get(position);

        holder.textView.setText(data.name);
        // Only the cloud entry is recoloured in the closed view. Id -3 falls to the plain folder
        // icon here because the add-folder icon is set only in the drop-down.
        if(data.id == -2){
            if(mainActivity.getDataControl().isFullAppEnabled()){
                holder.textView.setTextColor(mainActivity.getResources().getColor(R.color.white));
            }else{
                holder.textView.setTextColor(mainActivity.getResources().getColor(R.color.grey_2));
            }
            holder.imageView.setImageResource(R.drawable.icon_cloud_white);
        }else{
            holder.imageView.setImageResource(R.drawable.icon_folder);
        }

        return convertView;
    }

    /**
     * Returns the first position whose id equals the given id, or 0 when none does, which selects
     * the first row.
     */
    public int getIndex(int id){
        for(int i=0; i<listFolders.size();i++){
            if(listFolders.get(i).id == id){
                return i;
            }
        }

        return 0;
    }


    /**
     * Holder for drop-down rows; it also keeps the spacer and the text colours needed to reset a
     * recycled row.
     */
    private static class ViewHolder {

        private TextView textView;
        private ImageView imageView;
        private View viewSpacer1;
        private ColorStateList defaultTextColors;
    }

    /**
     * Holder for the closed view, which sets only the text and the icon.
     */
    private static class DisplayHolder {

        private TextView textView;
        private ImageView imageView;
    }

}
