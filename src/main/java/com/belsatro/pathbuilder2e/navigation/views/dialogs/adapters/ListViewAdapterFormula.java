/*
 * Backs the formula picker list of alchemical items. setCategory gathers one tab's items into a
 * map keyed by name. sortList then turns that map into listItems by dropping items from disabled
 * sources, sorting them and applying the text search. searchContent and setCategory both end in
 * sortList with the last sort type. Tapping a row toggles its detail panel and records both the
 * selection and whether the panel was closed, which getView honours on later redraws.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs.adapters;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.belsatro.pathbuilder2e.GeneralUtils;
import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.CharacterData;
import com.belsatro.pathbuilder2e.backend.data.DataControl;
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerCopyright;
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerEquipment;
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.EquipmentInformation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class ListViewAdapterFormula extends BaseAdapter {

    /**
     * These are the tab numbers handled by setCategory. An item whose traits name more than one of
     * bomb, elixir and poison is listed under each of those tabs.
     */
    public static final int CATEGORY_BOMB = 0;
    public static final int CATEGORY_ELIXIR = 1;
    public static final int CATEGORY_POISON = 2;
    public static final int CATEGORY_AMMUNITION = 3;
    public static final int CATEGORY_OTHER = 4;
    public static final int CATEGORY_ALL = 5;
    public static final int CATEGORY_IMPROBABLE = 6;

    private MainActivity mainActivity;
    /**
     * Holds the current tab's items keyed by name, so two items with the same name keep only the
     * last one added.
     */
    private HashMap<String, EquipmentInformation> hashMapEquipment = new HashMap<>();
    public ArrayList<EquipmentInformation> listItems = new ArrayList<>();
    public EquipmentInformation currentSelection;
    /**
     * This is true when the last tap closed the selected row's panel, and getView then keeps that
     * panel closed.
     */
    private boolean detailHidden = false;

    /**
     * 0 sorts by item level and then by name. Any other value sorts by name only.
     */
    private int currentSortType = 0;
    private int searchType = 0;
    private String searchField = "";
    /**
     * This is true when the last search text was empty, and meetsSearch then lets every item
     * through.
     */
    private boolean searchOff = true;



    public ListViewAdapterFormula(MainActivity rootLayout){
        this.mainActivity = rootLayout;
        setCategory(CATEGORY_BOMB);
    }

    /**
     * The stored text is lower-cased to match the lower-cased fields below. The list is re-sorted
     * only when the text or the type differs from what is stored.
     */
    public void searchContent(String searchField, int searchType){
        if(searchField == null){
            searchField = "";
        }

        if(searchField.length() == 0){
            searchOff = true;
        }else{
            searchOff = false;
        }

        if(!this.searchField.equals(searchField) || this.searchType != searchType){
            this.searchField = searchField.toLowerCase();
            this.searchType = searchType;
            sortList(currentSortType);
        }
    }

    private boolean meetsSearch(EquipmentInformation equipmentInformation){
        if(searchOff){
            return true;
        }

        if(searchField.length() == 0){
            return true;
        }
        // 0 = names, 1 = traits, 2 = description
        switch (searchType) {
            case 0:
                return equipmentInformation.name.toLowerCase().contains(searchField);
            case 1:
                return equipmentInformation.traits.toLowerCase().contains(searchField);
            case 2:
                // A description search matches against the item's full description, lower-cased.
                return equipmentInformation.getFullDescription().toLowerCase().contains(searchField);
        }


        // An unknown search type matches nothing.
        return false;
    }




    /**
     * The tab's map is rebuilt from scratch and then the stored sort and search are applied again.
     * For example, with CATEGORY_ELIXIR, an item with both bomb and elixir traits fails the first
     * test, because the tab is not BOMB, and is added by the second.
     */
    public void setCategory(int category){
        hashMapEquipment.clear();

        if(category == CATEGORY_IMPROBABLE){
            // The improbable tab takes the manager's category 16 equipment for the current edition
            // and keeps only items of level 9 or below.
            HashMap<String, EquipmentInformation> hashMapEquipment = mainActivity.getDataControl().managerEquipment.getEquipmentByCategory(getCharacterData().isRemastered(), 16);
            for(EquipmentInformation equipmentInformation : hashMapEquipment.values()){
                if(equipmentInformation.itemLevel <= 9){
                    this.hashMapEquipment.put(equipmentInformation.name, equipmentInformation);
                }
            }
        }else{
            // Every other tab draws from all alchemical items, custom ones included, for the
            // current edition.
            HashMap<String, EquipmentInformation> hashMapEquipmentFormulas = getDataControl().managerEquipment.getAllAlchemyItemsIncludingCustom(getCharacterData().isRemastered());
            if(category == CATEGORY_ALL){
                this.hashMapEquipment.putAll(hashMapEquipmentFormulas);
            }else{

                for(EquipmentInformation equipmentInformation : hashMapEquipmentFormulas.values()){
                    if(equipmentInformation.traits.toLowerCase().contains("bomb") && category == CATEGORY_BOMB){
                        hashMapEquipment.put(equipmentInformation.name, equipmentInformation);
                    }else if(equipmentInformation.traits.toLowerCase().contains("elixir") && category == CATEGORY_ELIXIR){
                        hashMapEquipment.put(equipmentInformation.name, equipmentInformation);
                    }else if(equipmentInformation.traits.toLowerCase().contains("poison") && category == CATEGORY_POISON){
                        hashMapEquipment.put(equipmentInformation.name, equipmentInformation);
                    }else if(category == CATEGORY_AMMUNITION && ManagerEquipment.isItemAmmunition(equipmentInformation)){
                        hashMapEquipment.put(equipmentInformation.name, equipmentInformation);
                    }else{
                        // The other tab receives only items that match none of bomb, elixir,
                        // poison and ammunition. The trait tests are case-insensitive substring
                        // checks.
                        if(!equipmentInformation.traits.toLowerCase().contains("bomb") && !equipmentInformation.traits.toLowerCase().contains("elixir") && !equipmentInformation.traits.toLowerCase().contains("poison")){
                            if(!ManagerEquipment.isItemAmmunition(equipmentInformation)){
                                if(category == CATEGORY_OTHER){
                                    this.hashMapEquipment.put(equipmentInformation.name, equipmentInformation);
                                }
                            }
                        }
                    }

                }

            }
        }



        sortList(currentSortType);
    }





    /**
     * The argument becomes the stored sort type, so later search and category changes reuse it.
     */
    public void sortList(int currentSortType){
        this.currentSortType = currentSortType;

        listItems.clear();

        ArrayList<EquipmentInformation> listSortHashMap = new ArrayList<>();

        for(EquipmentInformation equipment : hashMapEquipment.values()){
            // Items from sources not enabled for this character are dropped before sorting.
            if(ManagerCopyright.isEnabled(getCharacterData(), equipment.src)){
                listSortHashMap.add(equipment);
            }
        }

        Collections.sort(listSortHashMap, new Comparator<EquipmentInformation>() {
            @Override
            public int compare(EquipmentInformation o1, EquipmentInformation o2) {
                if(currentSortType == 0){
                    int level = o1.itemLevel - o2.itemLevel;
                    if(level == 0){
                        return o1.name.compareTo(o2.name);
                    }else{
                        return level;
                    }
                }else{
                    return o1.name.compareTo(o2.name);
                }
            }
        });

        // Search runs after sorting, so listItems keeps the sorted order.
        for(EquipmentInformation equipmentInformation : listSortHashMap){
            if(meetsSearch(equipmentInformation)){
                listItems.add(equipmentInformation);
            }
        }

        notifyDataSetChanged();
    }



    /**
     * Toggles the tapped row's detail directly, without a data refresh. On the next redraw,
     * getView shows the detail only for currentSelection, unless this toggle hid it.
     */
    public void onItemSelected(View view, int position){
        ViewHolder viewHolder = (ViewHolder)view.getTag();

        if(viewHolder.layoutDetail.getVisibility() == View.VISIBLE){
            viewHolder.layoutDetail.setVisibility(View.GONE);
        }else{
            viewHolder.layoutDetail.setVisibility(View.VISIBLE);
        }

        if(listItems.size() > position){
            currentSelection = listItems.get(position);
            // Tapping the same row twice first opens and then closes its panel, which leaves
            // detailHidden true. A redraw then keeps the panel closed until the next tap.
            detailHidden = viewHolder.layoutDetail.getVisibility() != View.VISIBLE;
        }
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

    /**
     * A recycled row is reused together with the ViewHolder in its tag. Otherwise the equipment
     * row layout is inflated and its child views are cached once in a new ViewHolder.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View view;
        final ViewHolder holder;
        LayoutInflater inflater = mainActivity.getLayoutInflater();
        if(convertView == null){
            view = inflater.inflate(R.layout.listview_item_equipment, null);
            holder = new ViewHolder();
            holder.textViewName = (TextView)view.findViewById(R.id.textview_name);
            holder.flexboxLayoutTraits = (FlexboxLayout) view.findViewById(R.id.flexbox_traits);
            holder.textViewPrice = (TextView)view.findViewById(R.id.textview_price);
            holder.textViewItemLevel = (TextView)view.findViewById(R.id.textview_item_level);
            holder.textViewBulk = (TextView)view.findViewById(R.id.textview_bulk);
            holder.textViewHands = (TextView)view.findViewById(R.id.textview_hands);
            holder.textViewMethod = (TextView)view.findViewById(R.id.textview_method);
            holder.textViewDescription = (TextView)view.findViewById(R.id.textview_description);
            holder.layoutDetail = (LinearLayout)view.findViewById(R.id.layout_detail);

            view.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
            view = convertView;
        }

        if(listItems.size() > position){
            EquipmentInformation equipmentInformation = listItems.get(position);

            // Visibility is set on every draw, because a recycled row may carry an open panel from
            // another item.
            if(equipmentInformation == currentSelection && !detailHidden){
                holder.layoutDetail.setVisibility(View.VISIBLE);
            }else{
                holder.layoutDetail.setVisibility(View.GONE);
            }



            if(equipmentInformation == null){
                return view;
            }


            // The chips are cleared first so a recycled row drops the previous item's traits.
            holder.flexboxLayoutTraits.removeAllViews();

            if(equipmentInformation.traits != null){
                GeneralUtils.addTraitsToFlexbox(holder.flexboxLayoutTraits, mainActivity, equipmentInformation.traits);
            }

            holder.textViewName.setText(equipmentInformation.name);
            holder.textViewPrice.setText("PRICE: " + GeneralUtils.getPriceString(equipmentInformation.price));


            GeneralUtils.setItemLevelBox(mainActivity, holder.textViewItemLevel, equipmentInformation.itemLevel, equipmentInformation.traits);

            holder.textViewBulk.setText("BULK: " + equipmentInformation.bulk);

            // Empty hands and usage lines are hidden, so a recycled row shows none from a previous
            // item.
            if(equipmentInformation.hands.length() > 0){
                holder.textViewHands.setText("HANDS: " + equipmentInformation.hands);
                holder.textViewHands.setVisibility(View.VISIBLE);
            }else{
                holder.textViewHands.setVisibility(View.GONE);
            }

            if(equipmentInformation.usage.length() > 0){
                holder.textViewMethod.setText(equipmentInformation.usage);
                holder.textViewMethod.setVisibility(View.VISIBLE);
            }else{
                holder.textViewMethod.setVisibility(View.GONE);
            }



            String itemFullDetails = equipmentInformation.getItemFullDetails();

            // Details containing "[" go through the action-symbol parser, other non-empty details
            // are rendered as HTML, and empty details hide the view.
            if(itemFullDetails.contains("[")){
                holder.textViewDescription.setText(mainActivity.spellHeightener.parseTextForActionSymbols(itemFullDetails));
                holder.textViewDescription.setVisibility(View.VISIBLE);
            }else if(itemFullDetails.length() > 0){
                holder.textViewDescription.setText(Html.fromHtml(itemFullDetails));
                holder.textViewDescription.setVisibility(View.VISIBLE);
            }else{
                holder.textViewDescription.setVisibility(View.GONE);
            }



        }


        return view;
    }

    public DataControl getDataControl(){
        return mainActivity.getDataControl();
    }

    /**
     * The activity's current build is read on every call, so the edition and source checks follow
     * the character in use at that moment.
     */
    public CharacterData getCharacterData(){
        return mainActivity.characterBuild.getCharacterData();
    }

    /**
     * Holds the child views of one row. They are looked up once when the row is inflated and
     * reused when the row is recycled.
     */
    private class ViewHolder{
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
