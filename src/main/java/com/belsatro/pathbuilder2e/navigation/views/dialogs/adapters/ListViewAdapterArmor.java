/*
 * Lists armor entries for a dialog, holding a map of armor keyed by ID and a sorted list of the
 * keys that pass the current filters. setList rebuilds that key list from the map using the
 * proficiency and basic filters plus the remaster and rulebook checks, and the filter setters call
 * it. getView then looks each visible key up in the map to bind a row. The selected key, kept by
 * the parent template, decides which single row is expanded and highlighted, and
 * getCurrentSelectionArmorInformation turns it back into armor data.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs.adapters;

import android.os.Bundle;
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
import com.belsatro.pathbuilder2e.backend.BackendUtils;
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerCopyright;
import com.belsatro.pathbuilder2e.backend.data.managers.managerarmor.ArmorInformation;
import com.belsatro.pathbuilder2e.navigation.ListViewAdapterTemplate;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogCustomArmor;

import java.util.Collections;
import java.util.HashMap;

public class ListViewAdapterArmor extends ListViewAdapterTemplate {

    /**
     * Values for currentBasicFilter, matched in checkReqBasic; they are public so callers can pass
     * them to filterByBasic.
     */
    public static final int REQ_BASIC_BASIC = 0;
    public static final int REQ_BASIC_MAGIC = 1;
    public static final int REQ_BASIC_CUSTOM = 2;

    /**
     * Values for currentProficiencyFilter; each non-zero value is one more than the
     * proficiencyType it keeps, so REQ_PROF_HEAVY (3) keeps type 2.
     */
    private static final int REQ_PROF_ALL = 0;
    private static final int REQ_PROF_LIGHT = 1;
    private static final int REQ_PROF_MEDIUM = 2;
    private static final int REQ_PROF_HEAVY = 3;
    private static final int REQ_PROF_UNARMORED = 4;

    /**
     * Armor by ID; listItems holds keys of this map, and getView and
     * getCurrentSelectionArmorInformation look them up here.
     */
    private HashMap<String, ArmorInformation> hashMapArmor = new HashMap<>();

    private int currentProficiencyFilter = 0;
    private int currentBasicFilter = 0;

    public ListViewAdapterArmor(MainActivity mainActivity, HashMap<String, ArmorInformation> hashMapArmor) {
        super(mainActivity);

        this.hashMapArmor = hashMapArmor;

        // When the character already wears armor that has an identity, the list opens on the magic
        // filter so the worn item is among the rows; this has to be set before setList builds the
        // list.
        if (getDataControl().managerArmor.getWornArmorInformation(getCharacterData()).identity != null){
            currentBasicFilter = 1; // Magic
        }
        setList();
        setCurrentSelection(getCharacterData().getPlayerArmor().armorName);
    }

    /**
     * Only swaps the map; the shown keys stay as they were until a filter call rebuilds the list.
     */
    public void setHashMapArmor(HashMap<String, ArmorInformation> hashMapArmor) {
        this.hashMapArmor = hashMapArmor;
    }

    /**
     * Always rebuilds, even when the value is unchanged, unlike filterByProficiency.
     */
    public void filterByBasic(int value){
        currentBasicFilter = value;
        setList();
    }

    public void filterByProficiency(int value){
        if (value != currentProficiencyFilter){
            currentProficiencyFilter = value;
            setList();
        }
    }
    /**
     * Keeps a key only when all four checks pass. An exception while checking one entry is printed
     * and that entry is left out, so one bad entry does not stop the rest. Sorting is by map key,
     * not by displayed name.
     */
    private void setList(){
        listItems.clear();
        for (String string : hashMapArmor.keySet()){
            ArmorInformation information = hashMapArmor.get(string);
            try {
                if (checkReqProf(information) && checkReqBasic(information)
                        && BackendUtils.remasterCheck(mainActivity.characterBuild, information)
                        && ManagerCopyright.isEnabled(getCharacterData(), information.src))
                    listItems.add(string);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        Collections.sort(listItems);
        notifyDataSetChanged();
    }
    /**
     * Example: with the medium filter (2), armor of proficiencyType 1 passes and type 0 fails; the
     * all filter passes everything, and an unknown filter value passes nothing.
     */
    private boolean checkReqProf(ArmorInformation information){
        if (currentProficiencyFilter == REQ_PROF_ALL){
            return true;
        }else if (currentProficiencyFilter == REQ_PROF_LIGHT && information.proficiencyType == 0){
            return true;
        }else if (currentProficiencyFilter == REQ_PROF_MEDIUM && information.proficiencyType == 1){
            return true;
        }else if (currentProficiencyFilter == REQ_PROF_HEAVY && information.proficiencyType == 2){
            return true;
        }else if (currentProficiencyFilter == REQ_PROF_UNARMORED && information.proficiencyType == 3){
            return true;
        }
        return false;
}
    /**
     * Custom means a database ID of 0 or more; basic needs no identity and an ID of exactly -1;
     * magic needs only an identity, so a custom item with an identity shows under both custom and
     * magic. An unknown filter value matches nothing.
     */
    private boolean checkReqBasic(ArmorInformation information){
        if (currentBasicFilter == REQ_BASIC_CUSTOM && information.databaseID > -1){
            return true;
        }else if (currentBasicFilter == REQ_BASIC_BASIC && information.identity == null && information.databaseID == -1){
            return true;
        }else if (currentBasicFilter == REQ_BASIC_MAGIC && information.identity != null){
            return true;
        }
        return false;
    }

    /**
     * A position past the end leaves the selection unchanged, but the list is still refreshed.
     */
    public void onItemSelected(View view, int position) {
        if (listItems.size() > position)
            currentSelection = listItems.get(position);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = mainActivity.getLayoutInflater();

        ViewHolder holder;
        // Rows are inflated once and their child views cached in a ViewHolder on the tag, so
        // recycled rows skip findViewById.
        if (convertView == null){
            convertView = inflater.inflate(R.layout.listview_item_armor, null);
            holder = new ViewHolder();
            holder.layoutMain = (LinearLayout) convertView.findViewById(R.id.layout_main);
            holder.textViewName = (TextView) convertView.findViewById(R.id.textview_name);
            holder.flexboxLayoutTraits = (FlexboxLayout) convertView.findViewById(R.id.flexbox_traits);
            holder.textViewlevel = (TextView) convertView.findViewById(R.id.textview_item_level);
            holder.layoutDetail = (LinearLayout) convertView.findViewById(R.id.layout_detail);
            holder.textViewMethod = (TextView) convertView.findViewById(R.id.textview_method);
            holder.textViewDescription = (TextView) convertView.findViewById(R.id.textview_description);
            holder.layoutMagic = (LinearLayout) convertView.findViewById(R.id.layout_magic_armor);
            holder.buttonCustom = (LinearLayout) convertView.findViewById(R.id.button_custom);
            holder.textViewCopyright = (TextView) convertView.findViewById(R.id.textview_copyright);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        if (listItems.size() > position) {
            String itemArmorID = listItems.get(position);
            final ArmorInformation armorInformation = hashMapArmor.get(itemArmorID);
            // A key that is not in the map, as can happen after setHashMapArmor swaps maps,
            // returns the row without rebinding it.
            if (armorInformation == null){
                return convertView;
            }
            holder.textViewName.setText(armorInformation.name);

            // Armor-specific traits come first, then general traits, joined with a comma only when
            // both are non-empty: "Bulwark" and "Magical" give "Bulwark, Magical", while an empty
            // first part gives just "Magical". The joined string also feeds the level box.
            String traitsToShow = armorInformation.armorTraits;
            if (!armorInformation.traits.isEmpty()){
                if (!traitsToShow.isEmpty()){
                    traitsToShow += ", ";
                }
                traitsToShow += armorInformation.traits;
            }
            // Clearing first is needed because a recycled row still holds the previous item's
            // trait views.
            holder.flexboxLayoutTraits.removeAllViews();
            GeneralUtils.addTraitsToFlexbox(holder.flexboxLayoutTraits, mainActivity, traitsToShow);


            GeneralUtils.setItemLevelBox(mainActivity, holder.textViewlevel, armorInformation.itemLevel, traitsToShow);

            if (armorInformation.usage.length() > 0) {
                holder.textViewMethod.setText(armorInformation.usage);
                holder.textViewMethod.setVisibility(View.VISIBLE);
            }else{
                holder.textViewMethod.setVisibility(View.GONE);
            }

            String description = armorInformation.getFullArmorDetails(mainActivity.characterBuild);
            if (description.length() > 0) {
                holder.textViewDescription.setText(Html.fromHtml(description));
                holder.textViewDescription.setVisibility(View.VISIBLE);
            }else{
                holder.textViewDescription.setVisibility(View.GONE);
            }

            // Only the row whose key equals the selection is expanded and highlighted; resource 0
            // clears a highlight left on a recycled row.
            if (currentSelection != null) {
                if (currentSelection.equals(itemArmorID)) {
                    holder.layoutDetail.setVisibility(View.VISIBLE);
                    holder.layoutMain.setBackgroundResource(R.drawable.rounded_rectangle_white_solid);
                }else{
                    holder.layoutDetail.setVisibility(View.GONE);
                    holder.layoutMain.setBackgroundResource(0);
                }
            }else{
                holder.layoutDetail.setVisibility(View.GONE);
                holder.layoutMain.setBackgroundResource(0);
            }

            // The edit button appears only for custom entries. The listener is reattached on each
            // bind so a recycled row opens the dialog for its current item, passed by its unique
            // identifier.
            if (armorInformation.databaseID > -1) {
                holder.buttonCustom.setVisibility(View.VISIBLE);
                holder.buttonCustom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DialogCustomArmor dialogFragment = new DialogCustomArmor();
                        Bundle bd = new Bundle();
                        bd.putString("argumentCustomID", armorInformation.uniqueIdentiier);
                        dialogFragment.setArguments(bd);
                        mainActivity.openDialogFragment(dialogFragment, "dialogCustomArmor");
                    }
                });
            }else{
                holder.buttonCustom.setVisibility(View.GONE);
            }

            holder.textViewCopyright.setText(getDataControl().managerCopyright.getCopyrightDetails(armorInformation.src));
        }
        return convertView;
    }
    /**
     * Returns null when nothing is selected or when the selected key is not in the current map.
     */
    public ArmorInformation getCurrentSelectionArmorInformation(){
        if (currentSelection != null) {
            return hashMapArmor.get(currentSelection);
        }else{
            return null;
        }
    }
    private class ViewHolder{
        LinearLayout layoutMain;
        TextView textViewName;
        FlexboxLayout flexboxLayoutTraits;
        TextView textViewlevel;
        LinearLayout buttonCustom;
        LinearLayout layoutDetail;
        TextView textViewMethod;
        TextView textViewActivation;
        TextView textViewDescription;
        LinearLayout layoutMagic;
        TextView textViewCopyright;
    }
}
