package com.belsatro.pathbuilder2e.navigation.views.dialogs.adapters;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.DataControl;
import com.belsatro.pathbuilder2e.backend.data.custom.CustomBuff;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogCreateCustomBuff;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Lists the user's custom buffs (ManagerClasses.customBuffSet) by name. The selected row shows the
 * buff's description and an Edit button that opens it in DialogCreateCustomBuff.
 */
public class ListViewAdapterCustomBuffs extends BaseAdapter {

    private MainActivity mainActivity;
    private DataControl dataControl;
    public ArrayList<CustomBuff> listItems = new ArrayList<>();
    public CustomBuff currentSelection;

    public ListViewAdapterCustomBuffs(MainActivity mainActivity, DataControl dataControl) {
        super();
        this.mainActivity = mainActivity;
        this.dataControl = dataControl;
        setList();
    }

    private void setList() {
        listItems.clear();
        listItems.addAll(dataControl.managerClasses.customBuffSet.hashMap.values());
        Collections.sort(listItems, new Comparator<CustomBuff>() {
            @Override
            public int compare(CustomBuff o1, CustomBuff o2) {
                return o1.name.compareTo(o2.name);
            }
        });
    }

    /**
     * Reloads the buffs after one was created, edited or deleted. An edited buff is a new object,
     * so the selection is found again by its identifier; a deleted one leaves no selection.
     */
    public void refresh() {
        setList();
        if (currentSelection != null) {
            CustomBuff previous = currentSelection;
            currentSelection = null;
            for (CustomBuff customBuff : listItems) {
                if (customBuff.uniqueIdentifier != null && customBuff.uniqueIdentifier.equals(previous.uniqueIdentifier)) {
                    currentSelection = customBuff;
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Matches by identifier; a buff not in the list gives 0, the first row.
     */
    public int getPositionOfItem(CustomBuff customBuff) {
        if (customBuff != null) {
            for (int i = 0; i < listItems.size(); i++) {
                if (listItems.get(i).uniqueIdentifier != null && listItems.get(i).uniqueIdentifier.equals(customBuff.uniqueIdentifier)) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Toggles the tapped row's details and makes its buff the selection. With no buffs at all the
     * tap reaches no row and nothing happens.
     */
    public void onItemSelected(View view, int position) {
        if (listItems.size() <= position) return;
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder.layoutDetail.getVisibility() == View.VISIBLE) {
            holder.layoutDetail.setVisibility(View.GONE);
        } else {
            holder.layoutDetail.setVisibility(View.VISIBLE);
        }
        currentSelection = listItems.get(position);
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mainActivity).inflate(R.layout.listview_item_custom_buff, null);
            holder = new ViewHolder();
            holder.textViewName = convertView.findViewById(R.id.textview_name);
            holder.layoutDetail = convertView.findViewById(R.id.layout_detail);
            holder.textViewDescription = convertView.findViewById(R.id.textview_description);
            holder.buttonEdit = convertView.findViewById(R.id.button_edit);
            ((TextView) holder.buttonEdit.getChildAt(0)).setText("Edit");
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (listItems.size() > position) {
            final CustomBuff customBuff = listItems.get(position);
            holder.textViewName.setText(customBuff.name);
            holder.textViewDescription.setText(Html.fromHtml(customBuff.getFullDescription()));
            holder.layoutDetail.setVisibility(customBuff == currentSelection ? View.VISIBLE : View.GONE);
            holder.buttonEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The edit dialog refreshes the open buff list when it saves or deletes.
                    DialogCreateCustomBuff dialog = new DialogCreateCustomBuff();
                    Bundle args = new Bundle();
                    args.putString("argumentCustomID", customBuff.uniqueIdentifier);
                    dialog.setArguments(args);
                    mainActivity.openDialogFragment(dialog, "dialogCreateCustomBuff");
                }
            });
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView textViewName;
        LinearLayout layoutDetail;
        TextView textViewDescription;
        LinearLayout buttonEdit;
    }
}
