/*
 * Lists character backgrounds for selection. It takes the candidates for one category from the
 * background manager and narrows them by skill, free feat, ability boost and rarity. Every filter
 * setter stores its value and calls applyFilter, which rebuilds listItems sorted by name, drops a
 * selection that is no longer listed and refreshes the view. The selection is the
 * BackgroundInformation object itself, so getView matches rows to it by reference. The constructor
 * builds the list before choosing the character's current background as the selection.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs.adapters;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.flexbox.FlexboxLayout;
import com.belsatro.pathbuilder2e.GeneralUtils;
import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.DataControl;
import com.belsatro.pathbuilder2e.backend.data.managers.managerbackground.BackgroundInformation;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogCustomBackground;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ListViewAdapterBackgrounds extends BaseAdapter{

    private MainActivity mainActivity;
    public BackgroundInformation currentSelection;
    public ArrayList<BackgroundInformation> listItems = new ArrayList<>();
    private int rarityFilter = 0;

    /**
     * Starts at -1 so that the first filterBackgrounds call with any other category builds the
     * list; a source of -1 in the constructor would leave the list empty.
     */
    private int currentFilter = -1;
    /**
     * Null means the filter is off; each of these three is compared with equals in its check
     * method.
     */
    private String skillFilter;
    private String abilityFilter;
    private String featFilter;


    public ListViewAdapterBackgrounds(MainActivity mainActivity, int source) {
        this.mainActivity = mainActivity;

        filterBackgrounds(source);


        // A null anywhere on the way to the current background is printed and leaves the selection
        // unset.
        try {
            setCurrentSelection(getDataControl().managerBackgrounds
                    .getCurrentBackground(mainActivity.characterBuild));
        }catch (NullPointerException e){
            e.printStackTrace();
        }

    }

    @Override
    public int getCount() {
        return listItems.size();
    }

    @Override
    public Object getItem(int i) {
        return listItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports ID 0.
        return 0;
    }

    /**
     * The view's tag must be a ViewHolder set by getView. The tapped row's detail area is toggled
     * at once, and the rebind from notifyDataSetChanged then sets each row's detail area again
     * from the selection.
     */
    public void onItemSelected(View view, int position) {
        ViewHolder holder = (ViewHolder) view.getTag();
        if(holder.layoutDetail.getVisibility() == View.VISIBLE){
            holder.layoutDetail.setVisibility(View.GONE);
        }else{
            holder.layoutDetail.setVisibility(View.VISIBLE);
        }

        if (listItems.size() > position) currentSelection =
                listItems.get(position);
        notifyDataSetChanged();
    }

    /**
     * Only a changed category rebuilds the list; the other filters rebuild on every call.
     */
    public void filterBackgrounds(int id){
        if (id != currentFilter) {
            currentFilter = id;
            applyFilter();
        }
    }
    public void filterSkill(String skill){
        skillFilter = skill;
        applyFilter();
    }
    public void filterAbility(String ability){
        abilityFilter = ability;
        applyFilter();
    }
    public void filterRarity(int filter){
        rarityFilter = filter;
        applyFilter();
    }
    public void filterFeat(String feat){
        featFilter = feat;
        applyFilter();
    }

    public void applyFilter(){

        listItems.clear();

        for (BackgroundInformation information : getDataControl().managerBackgrounds.getListFilteredBackgrounds(
                mainActivity.characterBuild.getCharacterData(), currentFilter)){

            // An entry is kept only when all four checks pass.
            if (correctSkill(information))
                if (correctFeat(information))
                    if (correctAbility(information))
                        if (correctRarity(information))
                            listItems.add(information);
        }

        // This is a case-sensitive compareTo on names, so uppercase initials sort before lowercase
        // ones.
        Collections.sort(listItems, new Comparator<BackgroundInformation>() {
            @Override
            public int compare(BackgroundInformation t1, BackgroundInformation t2) {
                return t1.name.compareTo(t2.name);
            }
        });

        // contains compares with equals here, so a selection that has been filtered out becomes
        // null rather than staying hidden.
        if (currentSelection != null){
            if (!listItems.contains(currentSelection)){
                currentSelection = null;
            }
        }


        // The warning shows only for an empty list in a category other than 3 with no skill, feat
        // or ability filter set. The rarity filter is not checked, so an empty result caused by
        // rarity alone also shows it.
        if (listItems.size() == 0)
            if (currentFilter != 3)
                if (featFilter == null)
                    if (abilityFilter == null)
                        if (skillFilter == null)
                            try {
                                Toast.makeText(mainActivity, "You have disabled all the backgrounds in this category. Check your rulebooks in options.", Toast.LENGTH_LONG).show();
                            }catch (Exception e){
                                e.printStackTrace();
                            }

        notifyDataSetChanged();
    }

    // rarity filter: 0 all, 1 common, 2 uncommon, 3 rare
    private boolean correctRarity(BackgroundInformation information){
        // Missing traits count as common. Otherwise the checks are case-sensitive substring tests,
        // so traits "Uncommon, Human" pass filters 0 and 2 and fail 1 and 3; the default branch
        // passes 0 and any unknown value.
        if (information.traits == null){
            return rarityFilter == 0 || rarityFilter == 1;
        }
        switch (rarityFilter){
            case 1:
                return !information.traits.contains("Uncommon") && !information.traits.contains("Rare");
            case 2:
                return information.traits.contains("Uncommon");
            case 3:
                return information.traits.contains("Rare");
            default:
                return true;
        }
    }
    /**
     * Passes when the background's first or second skill equals the filter exactly.
     */
    private boolean correctSkill(BackgroundInformation information){
        if (skillFilter == null){
            return true;
        }
        if (information.skill != null) {
            if (information.skill.equals(skillFilter)) return true;
        }
        if (information.skill2 != null){
            if (information.skill2.equals(skillFilter)) return true;
        }
        return false;
    }
    private boolean correctFeat(BackgroundInformation information){
        if (featFilter == null){
            return true;
        }
        // Passes only on an exact match with the background's free feat ID; a background without
        // one fails any feat filter that is set.
        if (information.freeFeatID != null){
            if (information.freeFeatID.equals(featFilter)) return true;
        }
        return false;
    }
    /**
     * Passes when any of the three boost references equals the filter.
     */
    private boolean correctAbility(BackgroundInformation information){
        if (abilityFilter == null){
            return true;
        }
        if (information.boost_ref_1 != null){
            if (information.boost_ref_1.equals(abilityFilter)) return true;
        }
        if (information.boost_ref_2 != null){
            if (information.boost_ref_2.equals(abilityFilter)) return true;
        }
        if (information.boost_ref_3 != null){
            if (information.boost_ref_3.equals(abilityFilter)) return true;
        }

        return false;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = mainActivity.getLayoutInflater();

        ViewHolder holder;
        // Rows are inflated once and their children cached in a ViewHolder on the tag, so reused
        // rows skip the lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listview_item_backgrounds, null);
            holder = new ViewHolder();
            holder.textViewName = (TextView) convertView.findViewById(R.id.textview_name);
            holder.layoutImageHolder = (LinearLayout) convertView.findViewById(R.id.layout_image_holder);
            holder.layoutMain = (RelativeLayout) convertView.findViewById(R.id.layout_main);
            holder.layoutDetail = (LinearLayout) convertView.findViewById(R.id.layout_detail);
            holder.textViewDescription = (TextView)convertView.findViewById(R.id.textview_description);
            holder.textViewSrc = (TextView) convertView.findViewById(R.id.textview_src);
            holder.buttonCustom = (LinearLayout) convertView.findViewById(R.id.button_custom);
            holder.flexboxLayoutTraits = (FlexboxLayout) convertView.findViewById(R.id.flexbox_traits);

            convertView.setTag(holder);
        }else{
            // reuse views
            holder = (ViewHolder) convertView.getTag();
        }

        if (listItems.size() > position) {

            final BackgroundInformation information = listItems.get(position);
            holder.textViewName.setText(information.name);
            GeneralUtils.setBackgroundLevelBox(holder.layoutImageHolder, information.traits);
            holder.textViewDescription.setText(Html.fromHtml(information.getDescription(getDataControl(), mainActivity.characterBuild)));
            holder.textViewSrc.setText((getDataControl().managerCopyright.getCopyrightDetails(information.src)));

            // Trait views are cleared first because recycled rows keep the last item's traits;
            // null traits leave the area empty.
            holder.flexboxLayoutTraits.removeAllViews();
            if(information.traits != null) {
                GeneralUtils.addTraitsToFlexbox(holder.flexboxLayoutTraits, mainActivity, information.traits);
            }
            // set colors
            if (currentSelection != null) {
                // This is a reference comparison, so only the exact object held as the selection
                // is expanded and highlighted; resource 0 clears a highlight left on a recycled
                // row.
                if (information == currentSelection) {
                    holder.layoutDetail.setVisibility(View.VISIBLE);
                    holder.layoutMain.setBackgroundResource(R.drawable.rounded_rectangle_white_solid);
                } else {
                    holder.layoutDetail.setVisibility(View.GONE);
                    holder.layoutMain.setBackgroundResource(0);
                }
            }else{
                holder.layoutDetail.setVisibility(View.GONE);
                holder.layoutMain.setBackgroundResource(0);
            }

            // Only custom entries show the edit button, and the listener is reattached on each
            // bind for the row's current item.
            if (information.databaseID > -1) {
                holder.buttonCustom.setVisibility(View.VISIBLE);
                holder.buttonCustom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Editing is refused while the character's background ID equals this
                        // entry's ID; otherwise the dialog opens with that ID as its argument.
                        if (mainActivity.characterBuild.getCharacterData().getBackground().equals(information.id)){
                            Toast.makeText(mainActivity, "You cannot edit a custom background while it is in use.", Toast.LENGTH_LONG).show();
                            return;
                        }

                        DialogCustomBackground dialogFragment = new DialogCustomBackground();
                        Bundle bd = new Bundle();
                        bd.putString("argumentCustomID", information.id);
                        dialogFragment.setArguments(bd);
                        mainActivity.openDialogFragment(dialogFragment, "dialogBackgroundCustom");
                    }
                });
            }else{
                holder.buttonCustom.setVisibility(View.GONE);
            }
        }
        return convertView;
    }
    /**
     * Falls back to the first listed entry when the given one is not listed, which includes null;
     * with an empty list the given value is kept as it is.
     */
    public void setCurrentSelection(BackgroundInformation string) {
        currentSelection = string;
        if (!listItems.contains(currentSelection) && listItems.size() > 0){
            currentSelection = listItems.get(0);
        }

    }
    public DataControl getDataControl(){
        return mainActivity.getDataControl();
    }
    /**
     * Returns 0 both for the first entry and for an entry that is not listed.
     */
    public int getPositionOfItem(BackgroundInformation itemID){
        if (listItems.contains(itemID)){
            return listItems.indexOf(itemID);
        }
        return 0;
    }

    private class ViewHolder{
        TextView textViewName;
        LinearLayout layoutImageHolder;
        RelativeLayout layoutMain;
        LinearLayout layoutDetail;
        TextView textViewDescription;
        TextView textViewSrc;
        LinearLayout buttonCustom;
        FlexboxLayout flexboxLayoutTraits;
    }
}
