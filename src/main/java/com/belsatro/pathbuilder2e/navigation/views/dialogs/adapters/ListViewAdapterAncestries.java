/*
 * Lists the ancestry templates of one rarity tier for the user to choose from, highlighting and
 * expanding the current choice. The constructor filters the given map by the tier in category,
 * sorts the result by name, and then sets the selection from the character's current ancestry.
 * That order matters because setCurrentSelection falls back to the first shown item when the
 * character's ancestry is not in the filtered list. A tap updates currentSelection and redraws,
 * and getView derives both the highlight background and the detail panel from that selection.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs.adapters;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.flexbox.FlexboxLayout;
import com.belsatro.pathbuilder2e.GeneralUtils;
import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.CharacterData;
import com.belsatro.pathbuilder2e.backend.data.DataControl;
import com.belsatro.pathbuilder2e.backend.data.ancestries.AncestryTemplate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class ListViewAdapterAncestries extends BaseAdapter {

    /**
     * The filtered and name-sorted view of hashMapAncestries, which setListView rebuilds.
     */
    public ArrayList<AncestryTemplate> listItems = new ArrayList<AncestryTemplate>();

    private HashMap<String, AncestryTemplate> hashMapAncestries;
    public MainActivity mainActivity;
    /**
     * Compared by reference in getView to decide which row is highlighted and expanded.
     */
    public AncestryTemplate currentSelection;
    /**
     * Any value other than 0, 1 or 2 turns off the rarity filter, as the default branch of
     * correctCommanality shows.
     */
    public int category = 0;

    public ListViewAdapterAncestries(MainActivity mainActivity, HashMap<String, AncestryTemplate> hashMapAncestries, int category) {
        super();
        this.mainActivity = mainActivity;
        this.hashMapAncestries = hashMapAncestries;
        this.category = category;
        setListView();
        setCurrentSelection(mainActivity.characterBuild.getCharacterData().getAncestry());
    }

    /**
     * Returns the template's index in the shown list, or 0 when it is not among the shown items.
     */
    public int getPositionOfItem(AncestryTemplate selectedType) {
        if(listItems.contains(selectedType)){
            return listItems.indexOf(selectedType);
        }
        return 0;
    }

    public void setCurrentSelection(String selectedItem) {
        // Looks the ancestry up by name in the set chosen by the build's isRemastered flag.
        currentSelection = getDataControl().managerAncestry.getAncestryTemplate(mainActivity.characterBuild.isRemastered(), selectedItem);
        // If the result is not among the shown items, for example a rare ancestry while viewing
        // the common tier, the first shown item is chosen. When the list is empty, the lookup
        // result is kept even if it is null.
        if(!listItems.contains(currentSelection) && listItems.size() > 0){
            currentSelection = listItems.get(0);
        }
    }

    public void setListView() {
        listItems.clear();

        // HashMap iteration order is unspecified, so the sort below gives the list its order.
        for (String key : hashMapAncestries.keySet()) {
            AncestryTemplate item = hashMapAncestries.get(key);
            if(correctCommanality(item)){
                listItems.add(item);
            }
        }

        // String.compareTo is case-sensitive, so names starting with uppercase letters come first.
        Collections.sort(listItems, new Comparator<AncestryTemplate>() {public int compare(AncestryTemplate o1, AncestryTemplate o2) {return o1.name.compareTo(o2.name);}});

        notifyDataSetChanged();
    }

    private boolean correctCommanality(AncestryTemplate item) {
        //0 = common 1 = uncomon 2 = rare
        switch (category){
            case 0:
                // Common means carrying neither trait. A template tagged both Uncommon and Rare
                // appears in both the uncommon and the rare tier.
                return (!item.traits.contains("Uncommon") && !item.traits.contains("Rare"));
            case 1:
                return (item.traits.contains("Uncommon"));
            case 2:
                return (item.traits.contains("Rare"));
            default:
                return true;
        }
    }

    /**BUTTONS**/
    public void onItemSelected(View view, int positon){
        // The view must carry the ViewHolder tag set by getView.
        ViewHolder holder = (ViewHolder) view.getTag();
        if(holder.layoutDetail.getVisibility() == View.VISIBLE){
            holder.layoutDetail.setVisibility(View.GONE);
        }else{
            holder.layoutDetail.setVisibility(View.VISIBLE);
        }
        // The position must be within listItems. notifyDataSetChanged rebinds the visible rows,
        // and getView then sets each detail panel from currentSelection, so the toggle above lasts
        // only until that rebind.
        currentSelection = listItems.get(positon);
        notifyDataSetChanged();
    }

    /**VIEW**/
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

        ViewHolder holder;
        // Inflation and view lookups happen only for a null convertView, and recycled rows reuse
        // the tagged holder.
        LayoutInflater mInflater = (LayoutInflater) mainActivity.getLayoutInflater();

        // Creates a ViewHolder and stores references to the child views
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listview_item_ancestries, null);

            holder = new ViewHolder();

            holder.textViewName = (TextView) convertView.findViewById(R.id.textview_name);
            holder.layoutImageHolder = (LinearLayout) convertView.findViewById(R.id.layout_image_holder);
            holder.layoutMain = (RelativeLayout) convertView.findViewById(R.id.layout_main);
            holder.layoutDetail = (LinearLayout) convertView.findViewById(R.id.layout_detail);
            holder.textViewDescription = (TextView) convertView.findViewById(R.id.textview_description);
            holder.flexboxLayoutTraits = (FlexboxLayout) convertView.findViewById(R.id.flexbox_traits);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // A position past the end leaves the recycled row unchanged.
        if(listItems.size() > position){

            AncestryTemplate item = listItems.get(position);

            holder.textViewName.setText(item.name);
            // GeneralUtils fills the image holder from the item's traits.
            GeneralUtils.setAncestryLevelBox(holder.layoutImageHolder,item.traits);
            holder.textViewDescription.setText(Html.fromHtml(item.description));
            // Cleared first so that a recycled row drops the previous item's trait chips.
            holder.flexboxLayoutTraits.removeAllViews();

            if(item.traits != null){
                GeneralUtils.addTraitsToFlexbox(holder.flexboxLayoutTraits,mainActivity, item.traits);
            }

            // Compared by reference, so the row is highlighted only when currentSelection is the
            // very object held in listItems.
            if(currentSelection != null && currentSelection == item){
                holder.layoutMain.setBackground(ResourcesCompat.getDrawable(mainActivity.getResources(),R.drawable.rounded_rectangle_white_solid,null));
            }else{
                holder.layoutMain.setBackground(null);
            }

            // The selected row always shows its detail panel and every other row hides it, which
            // overrides any manual toggle.
            if(item == currentSelection){
                holder.layoutDetail.setVisibility(View.VISIBLE);
            }else{
                holder.layoutDetail.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    private class ViewHolder {
        TextView textViewName;
        RelativeLayout layoutMain;
        LinearLayout layoutImageHolder;
        LinearLayout layoutDetail;
        TextView textViewDescription;
        FlexboxLayout flexboxLayoutTraits;
    }

    public DataControl getDataControl() {
        return mainActivity.getDataControl();
    }

    public CharacterData getCharacterData() {
        return mainActivity.characterBuild.getCharacterData();
    }
}
