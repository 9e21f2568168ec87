/*
 * Backs the feat picker list. It splits the given feats into those the feat manager reports as
 * eligible for this slot and all the rest. Whenever the category, search text, search type, rarity
 * filter or sort order changes, orderFeats rebuilds the visible list. Each rebuild puts the
 * qualifying feats ahead of the others, clears a selection that no longer passes the filters and
 * tells the list view to redraw. getView draws each row, highlighting and expanding only the
 * selected feat and colouring the names of non-qualifying feats red.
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
import com.belsatro.pathbuilder2e.backend.BackendUtils;
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild;
import com.belsatro.pathbuilder2e.backend.data.CharacterSnapshot;
import com.belsatro.pathbuilder2e.backend.data.DataControl;
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatInformation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class ListViewAdapterFeats extends BaseAdapter {


    public static final int GENERAL_CAT_GEN = 0;
    public static final int GENERAL_CAT_SKILLS = 1;
    public static final int GENERAL_CAT_ARCHETYPE = 2;
    public static final int GENERAL_CAT_ALL = 3;

    public static final int SEARCH_TYPE_NAMES = 0;
    public static final int SEARCH_TYPE_TRAITS = 1;
    public static final int SEARCH_TYPE_OTHER = 2;



    /**
     * These numbers are read per feat type in correctCategory. For Heritage they mean common,
     * Uncommon and Rare. For General Feat they mean non-skill, Skill and Archetype. For Archetype
     * Feat, 0 means dedications and 1 means the other archetype feats.
     */
    public static final int CATEGORY_CLASS = 0;
    public static final int CATEGORY_DEDICATION = 1;
    public static final int CATEGORY_ARCHETYPE = 2;
    public static final int CATEGORY_ALL = 3;

    /**
     * These are the tab values that correctCategory tests for Skill Feat. 0 keeps every feat and 1
     * keeps only feats with the Archetype trait.
     */
    public static final int SKILLS_CAT_SKILLS = 0;
    public static final int SKILLS_CAT_ARCHETYPE = 1;



    /**
     * These are the values for currentOrderType. Any other value leaves both lists in the order
     * they already had.
     */
    private static final int ORDER_ALPHABETICAL = 0;
    private static final int ORDER_FEAT_LEVEL = 1;



    /**
     * These are the rows the list shows, rebuilt in full by each orderFeats call. getCount,
     * getItem and getView all index into this list.
     */
    public ArrayList<FeatInformation> listItems = new ArrayList<>();

    /**
     * This is the expanded, highlighted feat. orderFeats and setCurrentSelection reset it to null
     * when it is not in listItems.
     */
    public FeatInformation currentSelection;


    public MainActivity mainActivity;
    public int currentOrderType = 0;



    private HashMap<String, FeatInformation> hashMapFeats;

    private int category = 0;
    private int searchType = SEARCH_TYPE_NAMES;
    public String searchField = "";

    /**
     * These are the feats reported as eligible. They always come first in listItems, and setColors
     * draws their names in the standard colour.
     */
    private ArrayList<FeatInformation> listEligibleFeats = new ArrayList<>();
    /**
     * These are all other feats of hashMapFeats. orderFeats sorts them in place and appends them
     * after the eligible ones.
     */
    private ArrayList<FeatInformation> listInEligibleFeats = new ArrayList<>();

    /**
     * 0 shows every rarity, 1 only feats with neither an Uncommon nor a Rare trait, 2 only
     * Uncommon feats and 3 only Rare feats.
     */
    private int rarityFilter = 0;

    /**
     * This is the kind of feat slot, such as "Heritage" or "Class Feat". It picks the branch of
     * correctCategory and the level box that getView draws.
     */
    private String featType;
    public ListViewAdapterFeats(MainActivity mainActivity, CharacterBuild characterBuild, CharacterSnapshot characterSnapshot,
                                HashMap<String, FeatInformation> hashMapFeats, int level, String featOptions,
                                String featType, int category, int currentOrderType){
        this.mainActivity = mainActivity;
        this.hashMapFeats = hashMapFeats;
        this.featType = featType;
        this.category = category;
        this.currentOrderType = currentOrderType;

        // Eligibility is worked out once, here, against the given build, snapshot, slot options
        // and level. Later filter changes only re-filter these two lists.
        this.listEligibleFeats = getDataControl().managerFeats.getListEligibleFeats(characterBuild, characterSnapshot, featOptions, level, hashMapFeats);

        // A feat of the map goes into the ineligible list only when the eligible list does not
        // already hold it. As a result, no map entry sits in both lists.
        for (String string : hashMapFeats.keySet()){
            FeatInformation featInformation = hashMapFeats.get(string);
            if (!listEligibleFeats.contains(featInformation)){
                listInEligibleFeats.add(featInformation);
            }
        }



        // The list is built before the stored choice is restored, because setCurrentSelection
        // keeps a feat only if it already appears in listItems.
        orderFeats();

        try {
            // The character's stored choice for this slot is keyed by featOptions, and its value
            // is a key of hashMapFeats. A null anywhere along this chain is caught below and
            // leaves nothing selected.
            if(characterBuild.getCharacterData().getHashMapFeatSelections().containsKey(featOptions)){
                setCurrentSelection(hashMapFeats.get(characterBuild.getCharacterData().getHashMapFeatSelections().get(featOptions)));
            }

        }catch (NullPointerException e){
            e.printStackTrace();
        }

    }



    /**
     * The list is rebuilt at once, and any selection that the new tab filters out is cleared.
     */
    public void setCategory(int category){
        this.category = category;
        orderFeats();
    }



    /**
     * The stored text is lower-cased to match the lower-cased feat fields in meetsSearch. The list
     * is rebuilt only when the text or the type differs from the stored values.
     */
    public void searchContent(String searchField, int searchType){
        if(searchField == null){
            searchField = "";
        }

        if(!this.searchField.equals(searchField) || this.searchType != searchType){
            this.searchField = searchField.toLowerCase();
            this.searchType = searchType;
            orderFeats();
        }
    }


    public void filterRarity(int rarityFilter){
        this.rarityFilter = rarityFilter;
        orderFeats();
    }


    /**
     * Nothing is rebuilt when the requested order is already active.
     */
    public void setOrderType(int orderType){
        if(this.currentOrderType != orderType){
            currentOrderType = orderType;
            orderFeats();
        }
    }




    /**
     * The order of steps matters. Filtered eligible feats go into listItems first and only they
     * are sorted. The filtered ineligible feats are then appended in their own sorted order, so
     * qualifying feats always lead. For example, in level order an eligible level 4 feat appears
     * above an ineligible level 1 feat.
     */
    public void orderFeats(){
        listItems.clear();

        // A feat is kept only if it passes four tests in this order: the category test, the
        // outdated and text search test, the rarity test, and BackendUtils' outdated-feat rule for
        // the current character.
        for(FeatInformation featInformation : listEligibleFeats){
            if(correctCategory(featInformation)){
                if(meetsSearch(featInformation)){
                    if(correctRarity(featInformation)){
                        if(BackendUtils.allowOutdatedFeat(mainActivity.characterBuild, featInformation)){
                            listItems.add(featInformation);
                        }
                    }
                }
            }
        }

            if (currentOrderType == ORDER_ALPHABETICAL) {
                Collections.sort(listItems, new Comparator<FeatInformation>() {
                    @Override
                    public int compare(FeatInformation featInformation, FeatInformation featInformation2) {
                        return featInformation.name.compareTo(featInformation2.name);
                    }
                });
                // The ineligible list is sorted here, before the loop below filters it, so the
                // appended rows follow the chosen order.
                Collections.sort(listInEligibleFeats, new Comparator<FeatInformation>() {
                    @Override
                    public int compare(FeatInformation featInformation, FeatInformation featInformation2) {
                        return featInformation.name.compareTo(featInformation2.name);
                    }
                });
            } else if (currentOrderType == ORDER_FEAT_LEVEL) {
                Collections.sort(listItems, new Comparator<FeatInformation>() {
                    @Override
                    public int compare(FeatInformation featInformation, FeatInformation featInformation2) {
                        // Lower levels come first, and equal levels fall back to name order. For
                        // example, "Alertness" and "Bold" at level 2 keep that order, and both
                        // come after any level 1 feat.
                        int result = featInformation.level - featInformation2.level;
                        if (result == 0) {
                            return featInformation.name.compareTo(featInformation2.name);
                        }
                        return result;
                    }
                });

                Collections.sort(listInEligibleFeats, new Comparator<FeatInformation>() {
                    @Override
                    public int compare(FeatInformation featInformation, FeatInformation featInformation2) {
                        int result = featInformation.level - featInformation2.level;
                        if (result == 0) {
                            return featInformation.name.compareTo(featInformation2.name);
                        }
                        return result;
                    }
                });
            }



        // Ineligible feats pass the same four tests as the eligible ones before they are appended.
        for(FeatInformation featInformation : listInEligibleFeats){
            if(correctCategory(featInformation)){
                if(meetsSearch(featInformation)){
                    if(correctRarity(featInformation)){
                        if(BackendUtils.allowOutdatedFeat(mainActivity.characterBuild, featInformation)){
                            listItems.add(featInformation);
                        }
                    }
                }
            }
        }

        // A selection that this rebuild filtered out is cleared, so getView does not expand a row
        // that is no longer shown.
        if(currentSelection != null){
            if(!listItems.contains(currentSelection)){
                currentSelection = null;
            }
        }

        notifyDataSetChanged();
    }



    /**
     * Feats without traits count as common: they pass filters 0 and 1 and fail filters 2 and 3. A
     * feat with both Uncommon and Rare traits passes filters 2 and 3 but fails filter 1.
     */
    private boolean correctRarity(FeatInformation featInformation) {
        if(featInformation.traits == null){
            if(rarityFilter == 0 || rarityFilter == 1){
                return true;
            }else{
                return false;
            }
        }

        switch (rarityFilter){
            case 1:
                if(featInformation.traits.contains("Uncommon")){
                    return false;
                }

                if(featInformation.traits.contains("Rare")){
                    return false;
                }
                return true;
            case 2:
                return featInformation.traits.contains("Uncommon");

            case 3:
                return featInformation.traits.contains("Rare");

            case 0:
                return true;
        }

        // Any filter value other than 0 to 3 lets every feat that has traits through.
        return true;
    }

    /**
     * Trait tests use String.contains on the raw trait text, so a trait name inside a longer word
     * also counts. Feat types not listed here, and categories that a branch does not handle, fall
     * through to the final true.
     */
    private boolean correctCategory(FeatInformation featInformation) {
        // Heritage: CLASS keeps common heritages, DEDICATION keeps Uncommon ones and ARCHETYPE
        // keeps Rare ones. CATEGORY_ALL with traits present reaches the final true.
        if(featType.equals("Heritage")){
            if(featInformation.traits == null){
                return category == CATEGORY_CLASS || category == CATEGORY_ALL;
            }else{
                if(category == CATEGORY_CLASS){
                    if(featInformation.traits.contains("Uncommon")){
                        return false;
                    }else if(featInformation.traits.contains("Rare")){
                        return false;
                    }else {
                        return true;
                    }
                }else if(category == CATEGORY_DEDICATION) {
                    return featInformation.traits.contains("Uncommon");
                }else if(category == CATEGORY_ARCHETYPE){
                    return featInformation.traits.contains("Rare");
                }
            }

        }else if(featType.equals("Class Feat")){
            // The ALL tab shows every class feat, and feats without traits pass every tab.
            if(category == CATEGORY_ALL){
                return true;
            }


            if(featInformation.traits == null){
                return true;
            }

            // CLASS excludes anything with Archetype or Dedication. ARCHETYPE excludes
            // dedications, so a feat with both traits appears only under DEDICATION.
            switch (category){
                case CATEGORY_CLASS:
                    if(featInformation.traits.contains("Archetype")){
                        return false;
                    }else if(featInformation.traits.contains("Dedication")){
                        return false;
                    }else {
                        return true;
                    }

                case CATEGORY_DEDICATION:
                        return featInformation.traits.contains("Dedication");

                case CATEGORY_ARCHETYPE:
                        return featInformation.traits.contains("Archetype") && !featInformation.traits.contains("Dedication");

                default:
                    return false;
            }

        }else if(featType.equals("General Feat")){

            // General feats: the ALL tab and feats without traits always pass. The other tabs
            // split by Skill and Archetype traits.
            if(category == CATEGORY_ALL){
                return true;
            }


            if(featInformation.traits == null){
                return true;
            }

            switch (category){
                case CATEGORY_CLASS:
                    if(featInformation.traits.contains("Skill")){
                        return false;
                    }else {
                        return true;
                    }

                case CATEGORY_DEDICATION:
                    return featInformation.traits.contains("Skill");

                case CATEGORY_ARCHETYPE:
                    return featInformation.traits.contains("Archetype");

                default:
                    return false;
            }
        }else if(featType.equals("Skill Feat")){

            // Skill feats without traits appear on both skill tabs.
            if(featInformation.traits == null){
                return true;
            }

            switch (category){
                case SKILLS_CAT_SKILLS:
                   return true;

                case SKILLS_CAT_ARCHETYPE:
                    return featInformation.traits.contains("Archetype");

                default:
                    return false;
            }

        }else if(featType.equals("Archetype Feat")){


            // Archetype feats without traits appear on every tab.
            if(featInformation.traits == null){
                return true;
            }

            // Only 0 and 1 are tested here. Any other category reaches the final return true.
            switch (category){
                case CATEGORY_CLASS:
                   return featInformation.traits.contains("Dedication");

                case CATEGORY_DEDICATION:
                    return featInformation.traits.contains("Archetype") && !featInformation.traits.contains("Dedication");

            }

        }
        return true;
    }

    /**
     * Outdated feats are hidden unless the character has outdated content switched on. This check
     * runs even when the search text is empty.
     */
    private boolean meetsSearch(FeatInformation featInformation){
        //Check if it meets outdated filter
        if(featInformation.getTraits().contains("Outdated")){
            if(!mainActivity.characterBuild.getCharacterData().isShowOutdated()){
                return false;
            }
        }

        // An empty search text matches every feat that survived the outdated check.
        if(searchField.length() == 0){
            return true;
        }

        switch (searchType) {
            case SEARCH_TYPE_NAMES:
                return featInformation.name.toLowerCase().contains(searchField);

            case SEARCH_TYPE_TRAITS:
                // Feats without traits never match a trait search.
                if(featInformation.traits == null){
                    return false;
                }
                return featInformation.traits.toLowerCase().contains(searchField);

            case SEARCH_TYPE_OTHER:
                return featInformation.textDescription.toLowerCase().contains(searchField);
        }


        // An unknown search type matches nothing.
        return false;
    }


    /**
     * The tapped feat becomes the selection and a redraw is triggered, so getView expands and
     * highlights it. A position past the end of listItems leaves the selection unchanged.
     */
    public void onItemSelected(View view, int position){
        ViewHolder viewHolder = (ViewHolder)view.getTag();

            if (listItems.size() > position) {
                currentSelection = listItems.get(position);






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
     * A recycled row is reused together with the ViewHolder in its tag. Otherwise the feat row
     * layout is inflated and its child views are cached once in a new ViewHolder.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View view;
        final ViewHolder holder;

        LayoutInflater inflater = mainActivity.getLayoutInflater();
        if(convertView == null){
            view = inflater.inflate(R.layout.listview_item_feats, null);
            holder = new ViewHolder();

            holder.textViewName = (TextView) view.findViewById(R.id.textview_name);
            holder.textViewFeatLevel = (TextView)view.findViewById(R.id.textview_feat_level);
            holder.imageViewAction = (ImageView)view.findViewById(R.id.imageview_action);
            holder.layoutActionHolder = (LinearLayout)view.findViewById(R.id.layout_action_holder);
            holder.layoutMain = (RelativeLayout)view.findViewById(R.id.layout_main);
            holder.layoutImageHolder = (LinearLayout)view.findViewById(R.id.layout_image_holder);
            holder.flexboxLayoutTraits = (FlexboxLayout)view.findViewById(R.id.flexbox_traits);
            holder.layoutDetail = (RelativeLayout)view.findViewById(R.id.layout_detail);
            holder.textViewCopyright = (TextView)view.findViewById(R.id.textview_copyright);

            holder.textViewDescription = (TextView)view.findViewById(R.id.textview_description);

            view.setTag(holder);
        }else{
            view = convertView;
            holder = (ViewHolder)view.getTag();
        }

        if(listItems.size() > position){
            FeatInformation featInformation = listItems.get(position);

            holder.textViewName.setText(featInformation.name);

            String traits = featInformation.traits;

            // BackendUtils' outdated marker for this character is appended to the trait text used
            // by the level box and the trait chips. featInformation.traits itself is left as it
            // was.
            traits = traits +  BackendUtils.getOutDatedTraitIfOutdatedFeat(mainActivity.characterBuild, featInformation);

            // Text containing "[" goes through the activity's action-symbol parser, and all other
            // text is rendered as HTML.
            if(featInformation.textDescription.contains("[")){
                holder.textViewDescription.setText(mainActivity.spellHeightener.parseTextForActionSymbols((featInformation.textDescription)));
            }else{
                holder.textViewDescription.setText(Html.fromHtml(featInformation.textDescription));
            }


            // Heritages show an ancestry box instead of a level, and "Class Archetype" rows show
            // no level. All other types get the item level box, which also takes the edition flag
            // and the source.
            if(featType.equals("Heritage")){
                GeneralUtils.setAncestryLevelBox(holder.layoutImageHolder, traits);
                holder.layoutImageHolder.setVisibility(View.VISIBLE);
                holder.textViewFeatLevel.setVisibility(View.GONE);
            }else if(featType.equals("Class Archetype")){
                holder.textViewFeatLevel.setVisibility(View.GONE);
            }else{
                GeneralUtils.setItemLevelBox(mainActivity, holder.textViewFeatLevel, featInformation.level, traits, mainActivity.characterBuild.isRemastered(), featInformation.src);
            }


            // The highlight compares by reference while the detail panel below compares with
            // equals. Both are driven by currentSelection, and both are reset on every draw
            // because rows are recycled.
            if(currentSelection != null){
                if(currentSelection == featInformation){
                    holder.layoutMain.setBackground(ResourcesCompat.getDrawable(mainActivity.getResources(), R.drawable.rounded_rectangle_white_solid, null));
                }else{
                    holder.layoutMain.setBackground(null);
                }
            }else{
                holder.layoutMain.setBackground(null);
            }

            if(featInformation.equals(currentSelection)){
                holder.layoutDetail.setVisibility(View.VISIBLE);
            }else{
                holder.layoutDetail.setVisibility(View.GONE);
            }



            // The chips are cleared first because a recycled row still holds the previous feat's
            // trait chips.
            holder.flexboxLayoutTraits.removeAllViews();
            if(featInformation.traits != null){
                GeneralUtils.addTraitsToFlexboxWithListener(holder.flexboxLayoutTraits, mainActivity, traits);
            }

            GeneralUtils.setActionSymbol(mainActivity, holder.layoutActionHolder, featInformation.action);

            setColors(holder, featInformation);

                holder.textViewCopyright.setText(getDataControl().managerCopyright.getCopyrightDetails(featInformation.src));

        }


        return view;
    }


    /**
     * Membership in the eligible list, not row position, decides the colour, so the colour stays
     * right under any filter or sort.
     */
    private void setColors(ViewHolder holder, FeatInformation featInformation) {
        if(listEligibleFeats.contains(featInformation)){
            holder.textViewName.setTextColor(mainActivity.getResources().getColor(R.color.standard_text));
        }else{
            holder.textViewName.setTextColor(mainActivity.getResources().getColor(R.color.red));
        }
    }


    /**
     * This returns 0 for a feat that is not listed, which is the same value as for the first row.
     */
    public int getPositionOfItem(FeatInformation featInformation){
        if(listItems.contains(featInformation)){
            return listItems.indexOf(featInformation);
        }
        return 0;
    }

    public DataControl getDataControl(){
        return mainActivity.getDataControl();
    }


    /**
     * The selection is kept only if the feat is currently listed. A null feat or one hidden by the
     * initial filters leaves no selection.
     */
    private void setCurrentSelection(FeatInformation featInformation){
        currentSelection = featInformation;

        if(!listItems.contains(currentSelection)){
            currentSelection = null;
        }


    }


    /**
     * Holds the child views of one row. They are looked up once when the row is inflated and
     * reused when the row is recycled.
     */
    private class ViewHolder{
        TextView textViewName;
        TextView textViewFeatLevel;
        ImageView imageViewAction;
        LinearLayout layoutActionHolder;
        RelativeLayout layoutMain;
        LinearLayout layoutImageHolder;
        FlexboxLayout flexboxLayoutTraits;
        RelativeLayout layoutDetail;
        TextView textViewCopyright;


        TextView textViewDescription;
    }
}
