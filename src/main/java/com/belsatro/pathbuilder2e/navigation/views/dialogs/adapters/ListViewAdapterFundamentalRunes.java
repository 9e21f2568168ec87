/*
 * Lists the three fundamental runes of one kind as expandable equipment rows in a dialog. The
 * constructor picks one of the four public name arrays by runeType and keeps only those names
 * found in equipment category 104 for the character's remastered setting. sortList then fills the
 * inherited listItems from that map, skips entries whose source ManagerCopyright rejects, orders
 * them, and selects the first. getView and onItemSelected share listItems and currentSelection
 * with ListViewAdapterTemplate, so a row shows its details only while its name is the selection.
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

public class ListViewAdapterFundamentalRunes extends ListViewAdapterTemplate {
    /**
     * Each array lists its runes lowest tier first. The names are keys both into the equipment
     * category map and into hashMapRunes.
     */
    public static String[] WEAPON_POTENCY_RUNES = new String[]{"Weapon Potency +1","Weapon Potency +2","Weapon Potency +3"};
    public static String[] WEAPON_STRIKING_RUNES = new String[]{"Weapon Striking","Weapon Striking (Greater)","Weapon Striking (Major)"};
    public static String[] ARMOR_POTENCY_RUNES = new String[]{"Armor Potency +1","Armor Potency +2","Armor Potency +3"};
    public static String[] ARMOR_RESILIENT_RUNES = new String[]{"Armor Resilient","Armor Resilient (Greater)","Armor Resilient (Major)"};
    /**
     * Maps each rune name to its equipment data. It is filled once in the constructor. getView
     * looks rows up here by the name text that sortList put into listItems.
     */
    private HashMap<String, EquipmentInformation> hashMapRunes = new HashMap<>();
    // 0 sorts by name, any other value by item level
    private int currentSortType = 1;
    private int runeType;
    public ListViewAdapterFundamentalRunes(MainActivity activity, int runeType) {
        super(activity);
        this.runeType = runeType;
        // Types 0 and 1 select weapon runes and types 2 and 3 select armor runes. Any other value
        // adds nothing, so the list stays empty.
        if (runeType == 0){
            addTypeToMap(WEAPON_POTENCY_RUNES);
        }
        else if (runeType == 1){
            addTypeToMap(WEAPON_STRIKING_RUNES);
        }
        else if (runeType == 2){
            addTypeToMap(ARMOR_POTENCY_RUNES);
        }
        else if (runeType == 3){
            addTypeToMap(ARMOR_RESILIENT_RUNES);
        }
    }

    /**
     * Fetches the whole category map on each call and copies across only the names in runeArray.
     * The runes shown are therefore the ones from this array that the category actually holds.
     */
    private void addTypeToMap(String[] runeArray) {
        HashMap<String, EquipmentInformation> map =
                mainActivity.getDataControl().managerEquipment.getEquipmentByCategory(getCharacterData().isRemastered(),
                        104);
        for (String rune : runeArray) {
            // A name absent from the category map is not stored.
            EquipmentInformation information = map.get(rune);
            if (information != null) {
                hashMapRunes.put(rune, information);
            }
        }
    }

    /**
     * Rebuilds only when sortType differs from the stored type, which starts at 1. A repeated call
     * with the same type leaves listItems and the selection untouched. When a rebuild happens, the
     * list is cleared first so no earlier names remain.
     */
    public void sortList(int sortType){
        if (currentSortType != sortType){
            currentSortType = sortType;
            listItems.clear();
            ArrayList<EquipmentInformation> list = new ArrayList<>();
            for (EquipmentInformation information : hashMapRunes.values()) {
                // Runes from sources disabled for this character are left out of the list but stay
                // in hashMapRunes.
                if (ManagerCopyright.isEnabled(getCharacterData(), information.src)){
                    list.add(information);
                }
            }
            Collections.sort(list, new Comparator<EquipmentInformation>() {
                @Override
                public int compare(EquipmentInformation item1, EquipmentInformation item2) {
                    if (sortType == 0){
                        return item1.name.compareTo(item2.name);
                    }
                    else {
                        // Subtraction gives ascending item level: levels 2 and 10 yield -8, so the
                        // level 2 rune comes first. Collections.sort is stable, so equal levels
                        // keep their HashMap iteration order.
                        return item1.itemLevel - item2.itemLevel;
                    }
                }
            });
            for (EquipmentInformation information : list) {
               listItems.add(information.name);
            }
            notifyDataSetChanged();
            // On an empty result the previous selection is kept, because there is no first name to
            // select.
            if (listItems.size() > 0) {
                setCurrentSelection(listItems.get(0));
            }
        }
    }

    /**
     * Toggles the tapped row's detail panel directly, then records its name as the selection so
     * later getView calls keep that row expanded. An index past the end of the list changes only
     * the panel.
     */
    public void onItemSelected(View universalView, int listIndex) {
        ViewHolder holder = (ViewHolder) universalView.getTag();
        if (holder.layoutDetail.getVisibility() == View.VISIBLE) {
            holder.layoutDetail.setVisibility(View.GONE);
        } else {
            holder.layoutDetail.setVisibility(View.VISIBLE);
        }
        if (listItems.size() > listIndex){
            currentSelection = listItems.get(listIndex);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = mainActivity.getLayoutInflater();
        ListViewAdapterFundamentalRunes.ViewHolder holder;
        // A recycled row reuses the holder stored in its tag. For that reason every field below is
        // set or hidden on each bind, which clears the previous rune's values.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listview_item_equipment, null);
            holder = new ListViewAdapterFundamentalRunes.ViewHolder();
            holder.textViewName = convertView.findViewById(R.id.textview_name);
            holder.flexboxLayoutTraits = convertView.findViewById(R.id.flexbox_traits);
            holder.textViewPrice = convertView.findViewById(R.id.textview_price);
            holder.textViewItemLevel = convertView.findViewById(R.id.textview_item_level);
            holder.textViewBulk = convertView.findViewById(R.id.textview_bulk);
            holder.textViewHands = convertView.findViewById(R.id.textview_hands);
            holder.textViewMethod = convertView.findViewById(R.id.textview_method);
            holder.textViewDescription = convertView.findViewById(R.id.textview_description);
            holder.layoutDetail = convertView.findViewById(R.id.layout_detail);
            convertView.setTag(holder);
        }
        else {
            holder = (ListViewAdapterFundamentalRunes.ViewHolder) convertView.getTag();
        }
        if (listItems.size() > position) {
            String item = listItems.get(position);
            EquipmentInformation equipmentInformation = hashMapRunes.get(item);
            // Detail visibility is decided before the data lookup, so it is set even for a name
            // without data.
            if (item.equals(currentSelection)) {
                holder.layoutDetail.setVisibility(View.VISIBLE);
            }
            else {
                holder.layoutDetail.setVisibility(View.GONE);
            }
            // A name without data returns the row as it stands, apart from the detail visibility
            // set above.
            if (equipmentInformation == null) {
                return convertView;
            }
            // Old trait chips are removed first, because a recycled row still holds the chips of
            // the rune it showed before.
            holder.flexboxLayoutTraits.removeAllViews();
            if (equipmentInformation.traits != null){
                GeneralUtils.addTraitsToFlexbox(holder.flexboxLayoutTraits, mainActivity, equipmentInformation.traits);
            }
            holder.textViewName.setText(equipmentInformation.name);
            holder.textViewPrice.setText("PRICE: " + GeneralUtils.getPriceString(equipmentInformation.price));
            GeneralUtils.setItemLevelBox(mainActivity, holder.textViewItemLevel, equipmentInformation.itemLevel, equipmentInformation.traits);
            holder.textViewBulk.setText("BULK: " + equipmentInformation.bulk);
            // The hands, usage and description lines are hidden when their text is empty, so a row
            // shows only the fields that have content.
            if (equipmentInformation.hands.length() > 0){
                holder.textViewHands.setText("HANDS: " + equipmentInformation.hands);
                holder.textViewHands.setVisibility(View.VISIBLE);
            }
            else {
                holder.textViewHands.setVisibility(View.GONE);
            }
            if (equipmentInformation.usage.length() > 0){
                holder.textViewMethod.setText(equipmentInformation.usage);
                holder.textViewMethod.setVisibility(View.VISIBLE);
            }
            else {
                holder.textViewMethod.setVisibility(View.GONE);
            }
            if (equipmentInformation.description.length() > 0){
                // The shown text comes from getFullDescription rendered as HTML, but only the
                // plain description field decides whether the line appears.
                holder.textViewDescription.setText(Html.fromHtml(equipmentInformation.getFullDescription()));
                holder.textViewDescription.setVisibility(View.VISIBLE);
            }
            else {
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
        TextView textViewHands;
        TextView textViewActivation;
        TextView textViewMethod;
        TextView textViewDescription;
        LinearLayout layoutDetail;
    }


}
