/*
 * Backs a feat browser list. orderFeats gathers the feats of one type, or all feats, from the data
 * control according to the build's remastered flag, keeps those matching the search text in names,
 * traits or descriptions, and sorts them by name or by level. Every setter that changes the type,
 * search or order ends in orderFeats, which rebuilds the list and notifies the view. Each feat
 * stays in a single selection that is highlighted and expanded to show its details, and the
 * selection is cleared whenever that feat is not in the current list.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs.adapters;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.flexbox.FlexboxLayout;
import com.belsatro.pathbuilder2e.GeneralUtils;
import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.DataControl;
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatInformation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ListViewAdapterUniversalFeatBrowser extends BaseAdapter {

    private class ViewHolder{
        TextView textViewName;
        TextView textViewDescription;
        TextView textViewCopyright;
        TextView textViewFeatLevel;
        ImageView imageViewAction;
        LinearLayout layoutActionHolder;
        FlexboxLayout flexboxLayoutTraits;
        RelativeLayout layoutDetail;
        RelativeLayout layoutMain;
    }

    /**
     * Sort modes used by orderFeats; any other value leaves the filtered list in the order the
     * data control returned it.
     */
    private static final int ORDER_ALPHABETICAL = 0;
    private static final int ORDER_FEAT_LEVEL = 1;
    public static final int CATEGORY_CLASS = 0;
    public static final int CATEGORY_DEDICATION = 1;
    public static final int CATEGORY_ARCHETYPE = 2;
    public static final int CATEGORY_ALL = 3;

    public static final int GENERAL_CAT_ALL = 0;
    public static final int GENERAL_CAT_SKILLS = 1;
    public static final int GENERAL_CAT_GEN = 2;

    public static final int SEARCH_TYPE_NAMES = 0;
    public static final int SEARCH_TYPE_TRAITS = 1;
    public static final int SEARCH_TYPE_OTHER = 2;

    /**
     * Filtered and sorted feats on display; every orderFeats call rebuilds it from scratch.
     */
    public ArrayList<FeatInformation> listItems = new ArrayList<>();
    /**
     * Highlighted, expanded feat; setCurrentSelection keeps it null unless it is in listItems.
     */
    public FeatInformation currentSelection;
    public MainActivity mainActivity;

    public int currentOrderType = ORDER_ALPHABETICAL;

    private int category = CATEGORY_CLASS;

    private int searchType = SEARCH_TYPE_NAMES;

    /**
     * Stored lowercased; an empty value matches every feat.
     */
    private String searchField = "";


    /**
     * Feat type key passed to managerFeats; null or "All" browses every feat without duplicates.
     */
    private String featType;

    public ListViewAdapterUniversalFeatBrowser(MainActivity mainActivity, String featType){
        this.mainActivity = mainActivity;
        this.featType = featType;
        orderFeats();
    }

    /**
     * Replaces the feat type and rebuilds the list; the current selection is left as it is.
     */
    public void setCategory(String featType){
        this.featType = featType;
        orderFeats();
    }

    /**
     * A null value counts as empty. The list is rebuilt only when the text or the search type
     * differs from what is stored.
     */
    public void searchContent(String searchValue, int searchType){
        if (searchValue == null){
            searchValue = "";
        }
        if (!searchField.equals(searchValue) || this.searchType != searchType) {
            searchField = searchValue.toLowerCase();
            this.searchType = searchType;
            orderFeats();
        }
    }

    /**
     * Changing the order first clears the selection, since passing null to setCurrentSelection
     * always leaves it null.
     */
    public void setOrderType(int orderType){
        if (currentOrderType != orderType){
            setCurrentSelection(null);
            currentOrderType = orderType;
            orderFeats();
        }

    }
    /**
     * Clears and refills listItems, filters with meetsSearch, sorts by currentOrderType and
     * notifies, so callers need no further refresh.
     */
    public void orderFeats(){
        listItems.clear();
        if (featType != null && !featType.equals("All")){
            for (FeatInformation featInformation : getDataControl().managerFeats.getHashMapFeats(featType, mainActivity.characterBuild.isRemastered()).values()){
                if (meetsSearch(featInformation)) {
                    listItems.add(featInformation);
                }
            }

        }else {
            for (FeatInformation featInformation : getDataControl().managerFeats.getAllFeatsWithoutDuplicatesForBrowsing(mainActivity.characterBuild.isRemastered())){
                if (meetsSearch(featInformation)){
                    listItems.add(featInformation);
                }
            }
        }

        // sort the list.
        if (currentOrderType == ORDER_ALPHABETICAL){
            // String.compareTo is case-sensitive, so names starting with capitals sort before
            // those starting with lowercase letters.
            Collections.sort(listItems, new Comparator<FeatInformation>() {
                @Override
                public int compare(FeatInformation a, FeatInformation b) {
                    return a.name.compareTo(b.name);
                }
            });
        }else if (currentOrderType == ORDER_FEAT_LEVEL){
            // Ascending level with ties broken by name: "Zeta" at level 1 comes before "Alpha" at
            // level 2, and two level 1 feats fall back to name order.
            Collections.sort(listItems, new Comparator<FeatInformation>() {
                @Override
                public int compare(FeatInformation a, FeatInformation b) {
                    int difference = a.level - b.level;
                    if (difference != 0){
                        return difference;
                    }else {
                        return a.name.compareTo(b.name);
                    }

                }
            });
        }
        notifyDataSetChanged();
    }

    /**
     * Tests whether the lowercased field chosen by searchType contains the search text. A feat
     * without traits never matches a trait search, and a search type outside the three constants
     * matches nothing once text is entered.
     */
    private boolean meetsSearch(FeatInformation featInformation){
        if (searchField.length() == 0){
            return true;
        }
        switch (searchType){
            case SEARCH_TYPE_NAMES:
                if (featInformation.name.toLowerCase().contains(searchField)){
                    return true;
                }
                break;
            case SEARCH_TYPE_TRAITS:
                if (featInformation.traits == null){
                    return false;
                }else{
                    if (featInformation.traits.toLowerCase().contains(searchField)){
                        return true;
                    }
                }
                break;
            case SEARCH_TYPE_OTHER:
                if (featInformation.textDescription.toLowerCase().contains(searchField)){
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * Positions past the end of the list are ignored, but the list still redraws.
     */
    public void onItemSelected(View v, int position){
        ViewHolder viewHolder = (ViewHolder) v.getTag();
        if (listItems.size()> position){
            setCurrentSelection(listItems.get(position));

        }
        notifyDataSetChanged();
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
     * A feat that is absent returns 0, the same as the first row.
     */
    public int getPositionOfItem(FeatInformation featInformation){
        if (listItems.contains(featInformation)){
            return listItems.indexOf(featInformation);
        }else{
            return 0;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        // Get a new or recycled view of the layout
        ViewHolder viewHolder;
        LayoutInflater inflater = mainActivity.getLayoutInflater();
        View myView = convertView;
        if (myView == null) {

            myView = inflater.inflate(R.layout.listview_item_feats, null);

            viewHolder = new ViewHolder();

            viewHolder.textViewName = (TextView) myView.findViewById(R.id.textview_name);
            viewHolder.textViewFeatLevel = (TextView) myView.findViewById(R.id.textview_feat_level);
            viewHolder.imageViewAction = (ImageView) myView.findViewById(R.id.imageview_action);
            viewHolder.layoutActionHolder = (LinearLayout) myView.findViewById(R.id.layout_action_holder);
            viewHolder.layoutMain = (RelativeLayout) myView.findViewById(R.id.layout_main);
            viewHolder.flexboxLayoutTraits = (FlexboxLayout) myView.findViewById(R.id.flexbox_traits);
            viewHolder.layoutDetail = (RelativeLayout) myView.findViewById(R.id.layout_detail);
            viewHolder.textViewCopyright = (TextView) myView.findViewById(R.id.textview_copyright);
            viewHolder.textViewDescription = (TextView) myView.findViewById(R.id.textview_description);

            myView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) myView.getTag();
        }

        // If position is out of range, the recycled row is returned unchanged.
        if (listItems.size() > position){
            FeatInformation featInformation = listItems.get(position);
            viewHolder.textViewName.setText(featInformation.name);
            viewHolder.textViewDescription.setText(Html.fromHtml(featInformation.textDescription));
            // Heritage and Class Archetype feats hide the level box instead of filling it.
            if ("Heritage".equals(featType) || "Class Archetype".equals(featType)){
                viewHolder.textViewFeatLevel.setVisibility(View.GONE);
            }else {
                GeneralUtils.setItemLevelBox(mainActivity, viewHolder.textViewFeatLevel, featInformation.level, featInformation.traits, mainActivity.characterBuild.isRemastered(), featInformation.src);
            }
            // The background is set on every bind, including clearing it, because rows are
            // recycled.
            if (currentSelection != null && currentSelection == featInformation) {
                viewHolder.layoutMain.setBackground(ResourcesCompat.getDrawable(mainActivity.getResources(), R.drawable.rounded_rectangle_white_solid, null));
            }else{
                viewHolder.layoutMain.setBackground(null);
            }

            if (featInformation.equals(currentSelection)){
                viewHolder.layoutDetail.setVisibility(View.VISIBLE);
            }else{
                viewHolder.layoutDetail.setVisibility(View.GONE);
            }

            // Removing old traits first keeps a recycled row from showing the previous feat's
            // traits.
            viewHolder.flexboxLayoutTraits.removeAllViews();
            if (featInformation.traits != null) {
                GeneralUtils.addTraitsToFlexbox(viewHolder.flexboxLayoutTraits, mainActivity, featInformation.traits);
            }
            GeneralUtils.setActionSymbol(mainActivity, viewHolder.layoutActionHolder, featInformation.action);
            viewHolder.textViewCopyright.setText(getDataControl().managerCopyright.getCopyrightDetails(featInformation.src));
        }

        return myView;
    }

    public DataControl getDataControl(){
        return mainActivity.getDataControl();
    }

    // set current selection. If its invalid then null it
    private void setCurrentSelection(FeatInformation featInformation){
        // Membership is checked against listItems as it stands at the time of the call.
        currentSelection = featInformation;
        if (!listItems.contains(featInformation)){
            currentSelection = null;
        }
    }

}
