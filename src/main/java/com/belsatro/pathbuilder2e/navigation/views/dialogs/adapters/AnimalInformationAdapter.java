/*
 * Shows a list of AnimalCompanionInformation entries as spinner rows, giving each entry's name in
 * the standard one-line item layout for both the open drop-down and the closed selection. The list
 * is held by reference and can be swapped with setListFolders. Callers look entries up by position
 * with getAnimalInformation or by id with getIndex, and both fall back to the first entry.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.AnimalCompanionInformation;

import java.util.List;

public class AnimalInformationAdapter extends BaseAdapter {

    private MainActivity mainActivity;
    /**
     * The constructor and setListFolders store the caller's list as is, so later changes the
     * caller makes to it appear on the next redraw.
     */
    public List<AnimalCompanionInformation> listSpells;

    public AnimalInformationAdapter(MainActivity mainActivity, List<AnimalCompanionInformation> listSpells) {
        super();
        this.mainActivity = mainActivity;
        this.listSpells = listSpells;
    }

    /**
     * Only swaps the reference and does not call notifyDataSetChanged, so the caller must trigger
     * a refresh for the rows to update.
     */
    public void setListFolders(List<AnimalCompanionInformation> listSpells) {
        this.listSpells = listSpells;
    }

    /*
     *  The dropdown view (when list opens)
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        // Rows are recycled: a row is inflated and its TextView cached in a ViewHolder tag only
        // when convertView is null, and otherwise the cached holder is reused.
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(mainActivity).inflate(R.layout.list_item_standard, null);

            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.textview);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A position past the end leaves the recycled row's old text in place instead of throwing.
        if (listSpells.size() > position) {
            AnimalCompanionInformation data = listSpells.get(position);
            holder.textView.setText(data.name);
        }

        return convertView;
    }

    @Override
    public int getCount() {
        return listSpells.size();
    }

    @Override
    public Object getItem(int position) {
        return listSpells.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are not used, so every row reports 0.
        return 0;
    }

    /**
     * An out-of-range position falls back to the first entry; for example, position 5 on a 3-entry
     * list returns entry 0. That fallback needs at least one entry.
     */
    public AnimalCompanionInformation getAnimalInformation(int position) {
        if (listSpells.size() > position) {
            return listSpells.get(position);
        }
        return listSpells.get(0);
    }

    /*
     *   The view when the stuff closes
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        DisplayHolder holder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(mainActivity).inflate(R.layout.list_item_standard, null);

            holder = new DisplayHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.textview);

            convertView.setTag(holder);
        } else {
            holder = (DisplayHolder) convertView.getTag();
        }

        // Unlike the drop-down, there is no bounds check here, so position must be below
        // getCount().
        AnimalCompanionInformation data = listSpells.get(position);

        holder.textView.setText(data.name);

        return convertView;
    }

    /**
     * Matches on the entry's id string, not its name, and returns 0 when nothing matches, so an
     * unknown id selects the first row.
     */
    public int getIndex(String nameFolder) {
        for (int i = 0; i < listSpells.size(); i++) {
            if (listSpells.get(i).id.equals(nameFolder)) {
                return i;
            }
        }

        return 0;
    }

    private static class ViewHolder {
        private TextView textView;
    }

    private static class DisplayHolder {
        private TextView textView;
    }

}
