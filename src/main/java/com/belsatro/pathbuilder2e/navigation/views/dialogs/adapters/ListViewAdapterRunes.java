/*
 * Lists the equipment of one category, chosen by runeType at construction, as names ordered by
 * either name or item level, with the selected row expandable to show price, bulk, hands, usage
 * and description. sortList builds the name list from the category map, keeping only entries whose
 * source is enabled for the character, and getView later looks each name up in the same map.
 * currentSelection and detailHidden are shared state: sortList and onItemSelected set them, and
 * getView reads them to decide which row shows its details.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs.adapters;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.belsatro.pathbuilder2e.GeneralUtils;
import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerCopyright;
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.EquipmentInformation;
import com.belsatro.pathbuilder2e.navigation.ListViewAdapterTemplate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class ListViewAdapterRunes extends ListViewAdapterTemplate {
    private HashMap<String, EquipmentInformation> hashMapRunes;
    /**
     * Starts at 1, so sortList rebuilds the list only when called with a different type, and a
     * repeated call with the current type does nothing.
     */
    private int currentSortType = 1;
    private int runeType;
    private boolean detailHidden = false;

    public ListViewAdapterRunes(MainActivity mainActivity, int runeType) {
        super(mainActivity);
        this.runeType = runeType;

        // rune type selects the equipment category to list
        if (runeType == 1) {
            // Each branch reads the category map for the character's remastered setting; the field
            // is assigned only here, so the map stays fixed for the adapter's life.
            hashMapRunes = mainActivity.getDataControl().managerEquipment.getEquipmentByCategory(
                    getCharacterData().isRemastered(), 102);
        } else if (runeType == 0) {
            hashMapRunes = mainActivity.getDataControl().managerEquipment.getEquipmentByCategory(
                    getCharacterData().isRemastered(), 101);
        } else if (runeType == 2) {
            hashMapRunes = mainActivity.getDataControl().managerEquipment.getEquipmentByCategory(
                    getCharacterData().isRemastered(), 103);
        }
    }

    public void sortList(final int sortType) {
        if (currentSortType != sortType) {
            currentSortType = sortType;
            listItems.clear();

            ArrayList<EquipmentInformation> equipmentList = new ArrayList<>();
            for (EquipmentInformation e : hashMapRunes.values()) {
                if (ManagerCopyright.isEnabled(getCharacterData(), e.src)) {
                    equipmentList.add(e);
                }
            }
            Collections.sort(equipmentList, new Comparator<EquipmentInformation>() {
                @Override
                public int compare(EquipmentInformation d1, EquipmentInformation d2) {
                    // Type 0 orders by name with String compareTo; any other type orders by item
                    // level ascending, so levels 5, 2, 8 come out as 2, 5, 8.
                    if (sortType == 0) {
                        return d1.name.compareTo(d2.name);
                    } else {
                        return d1.itemLevel - d2.itemLevel;
                    }
                }
            });

            for (EquipmentInformation e : equipmentList) {
                // Only names are stored, so getView depends on each name staying a key in
                // hashMapRunes.
                listItems.add(e.name);
            }
            notifyDataSetChanged();
            // After a rebuild the first entry becomes the selection with details shown; an empty
            // result leaves the previous selection in place.
            if (listItems.size() > 0) {
                detailHidden = false;
                setCurrentSelection(listItems.get(0));
            }
        }
    }

    /**
     * The tapped row is toggled without a redraw. At the next redraw getView shows details only
     * for currentSelection, unless this toggle hid them.
     */
    public void onItemSelected(View view, int position) {
        ListViewAdapterRunes.ViewHolder holder = (ListViewAdapterRunes.ViewHolder) view.getTag();
        // The tapped row is toggled even when the position is past the end; only an in-range
        // position updates the selection and detailHidden.
        if (holder.layoutDetail.getVisibility() == View.VISIBLE) {
            holder.layoutDetail.setVisibility(View.GONE);
        } else {
            holder.layoutDetail.setVisibility(View.VISIBLE);
        }
        if (listItems.size() > position) {
            currentSelection = listItems.get(position);
            detailHidden = holder.layoutDetail.getVisibility() != View.VISIBLE;
        }
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ListViewAdapterRunes.ViewHolder holder;
        LayoutInflater inflater = mainActivity.getLayoutInflater();

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listview_item_equipment, null);
            holder = new ListViewAdapterRunes.ViewHolder();
            holder.textViewName = (TextView) convertView.findViewById(R.id.textview_name);
            holder.flexboxLayoutTraits = (FlexboxLayout) convertView.findViewById(R.id.flexbox_traits);
            holder.textViewPrice = (TextView) convertView.findViewById(R.id.textview_price);
            holder.textViewItemLevel = (TextView) convertView.findViewById(R.id.textview_item_level);
            holder.textViewBulk = (TextView) convertView.findViewById(R.id.textview_bulk);
            holder.textViewHands = (TextView) convertView.findViewById(R.id.textview_hands);
            holder.textViewMethod = (TextView) convertView.findViewById(R.id.textview_method);
            holder.textViewDescription = (TextView) convertView.findViewById(R.id.textview_description);
            holder.layoutDetail = (LinearLayout) convertView.findViewById(R.id.layout_detail);
            convertView.setTag(holder);
        } else {
            holder = (ListViewAdapterRunes.ViewHolder) convertView.getTag();
        }

        if (listItems.size() > position) {
            String name = listItems.get(position);
            EquipmentInformation equipment = hashMapRunes.get(name);

            // Visibility is decided before the null check below, so a name missing from the map
            // still has its detail area set correctly in a recycled view.
            if (name.equals(currentSelection) && !detailHidden) {
                holder.layoutDetail.setVisibility(View.VISIBLE);
            } else {
                holder.layoutDetail.setVisibility(View.GONE);
            }

            if (equipment == null) {
                return convertView;
            }

            holder.flexboxLayoutTraits.removeAllViews();
            // Traits are cleared first and re-added only when present, so a recycled row never
            // keeps another entry's traits.
            if (equipment.traits != null) {
                GeneralUtils.addTraitsToFlexbox(holder.flexboxLayoutTraits, mainActivity, equipment.traits);
            }
            holder.textViewName.setText(equipment.name);
            holder.textViewPrice.setText("PRICE: " + GeneralUtils.getPriceString(equipment.price));
            GeneralUtils.setItemLevelBox(mainActivity, holder.textViewItemLevel, equipment.itemLevel, equipment.traits);

            holder.textViewBulk.setText("BULK: " + equipment.bulk);

            // Empty hands, usage and description hide their views instead of showing blank labels;
            // each branch sets visibility both ways so recycled rows are reset.
            if (equipment.hands.length() > 0) {
                holder.textViewHands.setText("HANDS: " + equipment.hands);
                holder.textViewHands.setVisibility(View.VISIBLE);
            } else {
                holder.textViewHands.setVisibility(View.GONE);
            }

            if (equipment.usage.length() > 0) {
                holder.textViewMethod.setText(equipment.usage);
                holder.textViewMethod.setVisibility(View.VISIBLE);
            } else {
                holder.textViewMethod.setVisibility(View.GONE);
            }

            // Emptiness is checked on description, while the shown text comes from
            // getFullDescription.
            if (equipment.description.length() > 0) {
                holder.textViewDescription.setText(Html.fromHtml(equipment.getFullDescription()));
                holder.textViewDescription.setVisibility(View.VISIBLE);
            } else {
                holder.textViewDescription.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    private class ViewHolder {
        TextView textViewName;
        FlexboxLayout flexboxLayoutTraits;
        TextView textViewPrice;
        TextView textViewItemLevel;
        TextView textViewBulk;
        TextView textViewActivation;
        TextView textViewHands;
        TextView textViewMethod;
        LinearLayout layoutDetail;
        TextView textViewDescription;
    }
}
