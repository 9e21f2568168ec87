/*
 * Shows either the weapon or the armor materials, chosen by a constructor argument, as a list of
 * names that each expand into a detail panel. The constructor only loads the material map.
 * sortList fills listItems from that map, keeping only materials whose source is enabled, orders
 * them and selects the first one. getView looks each name up in hashMapMaterial to fill its row.
 * The tapped row's panel is toggled by onItemSelected, whose result is kept in currentSelection
 * and detailHidden so that later getView calls open or close panels to match.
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
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.EquipmentMaterial;
import com.belsatro.pathbuilder2e.navigation.ListViewAdapterTemplate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class ListViewAdapterMaterials extends ListViewAdapterTemplate {

    private int currentSortType = 1; // 0 = alphabetical, 1 = level
    /**
     * getView looks materials up here by the names held in listItems, so a name with no matching
     * key gives a row whose texts are left as they were.
     */
    public HashMap<String, EquipmentMaterial> hashMapMaterial = new HashMap<>();
    private int materialType;
    /**
     * Set when the user collapses the selected row, so getView then keeps every panel closed, the
     * selection's included, until sortList resets it.
     */
    private boolean detailHidden = false;

    public ListViewAdapterMaterials(MainActivity activity, int materialType) {
        super(activity);
        this.materialType = materialType;
        // 0 = weapon materials, 1 = armor materials
        if (materialType == 0) {
            // Any other materialType keeps the empty map from the field initializer, so sortList
            // then builds an empty list.
            hashMapMaterial = getDataControl().managerEquipment.getWeaponMaterialMapForIteration(getCharacterData().isRemastered());
        } else if (materialType == 1) {
            hashMapMaterial = getDataControl().managerEquipment.getArmorMaterialMapForIteration(getCharacterData().isRemastered());
        }
    }

    /**
     * A call with the sort type already active returns at once; since currentSortType starts at 1,
     * a first request for level order leaves listItems as it was.
     */
    public void sortList(int value) {
        if (currentSortType != value){
            currentSortType = value;
        } else {
            return;
        }

        // Cleared first because the list is rebuilt from the whole map; without it every sort
        // would append a second copy of each name.
        listItems.clear();

        ArrayList<EquipmentMaterial> sortedMaterialList = new ArrayList<>();

        for (EquipmentMaterial material : hashMapMaterial.values()) {
            // Materials from sources the character has not enabled never reach the list.
            if (ManagerCopyright.isEnabled(getCharacterData(), material.src)){
                sortedMaterialList.add(material);
            }
        }

        final int sortType = value;
        Collections.sort(sortedMaterialList, new Comparator<EquipmentMaterial>() {
            @Override
            public int compare(EquipmentMaterial lhs, EquipmentMaterial rhs) {
                if (sortType == 0) {
                    return lhs.name.compareTo(rhs.name);
                } else {
                    // Lower levels sort first: levels 2 and 8 give -6, so the level-2 material
                    // comes first. Equal levels keep the order the HashMap gave, which is not
                    // fixed.
                    return lhs.level - rhs.level;
                }
            }
        });


        for (EquipmentMaterial material : sortedMaterialList){
            listItems.add(material.name);
        }
        notifyDataSetChanged();
        // A non-empty result reopens details and hands the first name to setCurrentSelection, so
        // the top material shows expanded after each sort.
        if (listItems.size() > 0){
            detailHidden = false;
            setCurrentSelection(listItems.get(0));
        }

    }

    /**
     * The view passed in must be a row made by getView, because its tag is cast to ViewHolder. The
     * panel is toggled on that view directly, and detailHidden records the result so redrawn rows
     * match it.
     */
    public void onItemSelected(View v, int position){

        ViewHolder holder = (ViewHolder) v.getTag();

        if (holder.layoutDetail.getVisibility() == View.VISIBLE){
            holder.layoutDetail.setVisibility(View.GONE);
        } else {
            holder.layoutDetail.setVisibility(View.VISIBLE);
        }

        if (listItems.size() > position){
            currentSelection = listItems.get(position);
            detailHidden = holder.layoutDetail.getVisibility() != View.VISIBLE;
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = this.mainActivity.getLayoutInflater();
        ViewHolder holder;


        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listview_item_equipment, null);

            // configure view holder
            holder = new ViewHolder();
            holder.textViewName = (TextView) convertView.findViewById(R.id.textview_name);
            holder.flexboxLayoutTraits = convertView.findViewById(R.id.flexbox_traits);
            holder.textViewPrice = (TextView) convertView.findViewById(R.id.textview_price);
            holder.textViewItemLevel = (TextView) convertView.findViewById(R.id.textview_item_level);
            holder.textViewBulk = (TextView) convertView.findViewById(R.id.textview_bulk);
            holder.textViewHands = (TextView) convertView.findViewById(R.id.textview_hands);
            holder.textViewMethod = (TextView) convertView.findViewById(R.id.textview_method);
            holder.textViewDescription = (TextView) convertView.findViewById(R.id.textview_description);
            holder.layoutDetail = (LinearLayout) convertView.findViewById(R.id.layout_detail);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        if (listItems.size() > position){
            String name = listItems.get(position);
            EquipmentMaterial material = this.hashMapMaterial.get(name);

            // The panel's visibility is set before the null check, so a recycled row cannot keep a
            // stale open panel even when its name has no material.
            if (name.equals(currentSelection) && !detailHidden){
                holder.layoutDetail.setVisibility(View.VISIBLE);
            } else {
                holder.layoutDetail.setVisibility(View.GONE);
            }

            if (material == null){
                return convertView;
            }

            // Recycled rows still hold the previous material's trait chips, so they are removed
            // before new ones are added.
            holder.flexboxLayoutTraits.removeAllViews();
            if (material.traits != null){
                GeneralUtils.addTraitsToFlexbox(holder.flexboxLayoutTraits, mainActivity, material.traits);
            }

            holder.textViewName.setText(material.name);
            holder.textViewPrice.setText("PRICE: " + material.getPriceString());
            GeneralUtils.setItemLevelBox(mainActivity,
                    holder.textViewItemLevel, material.level, material.traits);

            // The equipment row layout has bulk, hands and method fields that materials do not
            // fill, so they are hidden on every bind.
            holder.textViewBulk.setVisibility(View.GONE);
            holder.textViewHands.setVisibility(View.GONE);
            holder.textViewMethod.setVisibility(View.GONE);
            // Material descriptions are HTML and are rendered as styled text rather than shown
            // raw.
            holder.textViewDescription.setText(Html.fromHtml(material.description));

        }

        return convertView;
    }

    private class ViewHolder {
        TextView textViewName;
        FlexboxLayout flexboxLayoutTraits;
        TextView textViewPrice;
        TextView textViewItemLevel;
        TextView textViewBulk;
        TextView textViewHands;
        TextView textViewMethod;
        TextView textViewActivation;
        TextView textViewDescription;

        LinearLayout layoutDetail;

    }

}
