/*
 * Lists inventor modification options in a dialog, with eligible ones first in standard color and
 * the rest after them in red. The constructor keeps options whose source is enabled and whose
 * level does not exceed the modification's level. It then asks the equipment manager which of
 * those are allowed, either for the construct companion stored under "petConstruct" (type 2) or
 * for the given item, and sorts both groups alphabetically. The saved choice, read from the pet
 * data or the item, becomes the starting selection. getView, onItemSelected and
 * getCurrentSpecialInformation all key into hashMapSpecials by the titles held in the inherited
 * listItems.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs.adapters;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.belsatro.pathbuilder2e.GeneralUtils;
import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerCopyright;
import com.belsatro.pathbuilder2e.backend.data.managers.managerclasses.InventorModification;
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.PlayerItem;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetCharacterBuild;
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialInformation;
import com.belsatro.pathbuilder2e.navigation.ListViewAdapterTemplate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ListViewAdapterInventorMods extends ListViewAdapterTemplate {
    /**
     * Maps each title to its option data and is supplied by the caller. Every title in listItems
     * is looked up here.
     */
    private HashMap<String, SpecialInformation> hashMapSpecials;
    /**
     * Holds the titles the manager allowed; setColors checks membership here to choose the name
     * color. It stays empty when type 2 finds no construct companion, so every listed option then
     * shows in red.
     */
    private ArrayList<String> listEligibleSpecials = new ArrayList<>();

    public ListViewAdapterInventorMods(MainActivity activity, HashMap<String, SpecialInformation> hashMapSpecials, InventorModification mod, PlayerItem item) {
        super(activity);
        this.hashMapSpecials = hashMapSpecials;
        ArrayList<String> list = new ArrayList<>();
        for (String title : hashMapSpecials.keySet()) {
            SpecialInformation specialInformation = hashMapSpecials.get(title);
            if (specialInformation != null
                    && ManagerCopyright.isEnabled(activity.characterBuild.getCharacterData(), specialInformation.src)) {
                // An option above the modification's level is dropped entirely rather than shown
                // in red. For example, a level 3 modification excludes a level 4 option.
                if (mod.getLevel() >= specialInformation.level) {
                    list.add(title);
                }
            }
        }
        // type 2 is the construct companion, the others modify an item
        if (mod.getType() == 2){
            PetCharacterBuild pet =
                    activity.characterBuild.hashMapPetCharacterBuilds.get("petConstruct");
            if (pet != null){
                listEligibleSpecials = activity.getDataControl().managerEquipment.
                        getListAllowInventorConstruct(activity.characterBuild,
                                mod.getType(),
                                pet,
                                list, mod);
            }
        }
        else {
            listEligibleSpecials = activity.getDataControl().managerEquipment.
                    getListAllowInventorMods(activity.characterBuild,
                            mod.getType(),
                            item,
                            list);
        }
        // Collects options that passed the level and source checks but were not allowed by the
        // manager. They are still listed, after the eligible ones, so the user sees them.
        List<String> disabledFreePrintList = new ArrayList<>();
        for (String special : list) {
            if (!listEligibleSpecials.contains(special)) {
                disabledFreePrintList.add(special);
            }
        }
        Collections.sort(listEligibleSpecials);
        Collections.sort(disabledFreePrintList);
        // Eligible titles come first, then the disabled ones, each group in alphabetical order.
        listItems.addAll(listEligibleSpecials);
        listItems.addAll(disabledFreePrintList);
        if (mod.getType() == 2){
            PetCharacterBuild pet =
                    activity.characterBuild.hashMapPetCharacterBuilds.get("petConstruct");
            if (pet != null){
                // When no construct companion exists, the selection is not set here and stays at
                // the template's value.
                currentSelection = pet.getPetData().getSpecialSelection(mod.getRef(), "No ref");
            }
        }
        else {
            currentSelection = item.getInvModSelection(mod.getRef());
        }
    }

    /**
     * Toggles the tapped row's panel at once, and stores its title so later binds keep that row
     * expanded. An index past the end of the list only toggles the panel.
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
        ViewHolder holder;
        if (convertView == null) {
            // A recycled row reuses its tagged holder, so every view below is set or hidden on
            // each bind.
            convertView = inflater.inflate(R.layout.listview_item_specials, null);
            holder = new ViewHolder();
            holder.textViewName = convertView.findViewById(R.id.textview_name);
            holder.textViewFeatLevel = convertView.findViewById(R.id.textview_feat_level);
            holder.imageViewAction = convertView.findViewById(R.id.imageview_action);
            holder.layoutActionHolder = convertView.findViewById(R.id.layout_action_holder);
            holder.layoutDetail = convertView.findViewById(R.id.layout_detail);
            holder.flexboxLayoutTraits = convertView.findViewById(R.id.flexbox_traits);
            holder.textViewDescription = convertView.findViewById(R.id.textview_description);
            holder.textViewCopyright = convertView.findViewById(R.id.textview_copyright);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (listItems.size() > position) {
            String title = listItems.get(position);
            SpecialInformation special = hashMapSpecials.get(title);
            // A title missing from the map returns the recycled row as it was.
            if (special == null) {
                return convertView;
            }
            String name = special.name;
            if (name == null) {
                name = "";
            }
            // Only the first character is upper-cased: a lowercase name such as "plating" shows as
            // "Plating". A null or empty name shows as empty text.
            if (name.length() > 0) {
                name = name.substring(0, 1).toUpperCase() + name.substring(1);
            }
            holder.textViewName.setText(name);
            holder.flexboxLayoutTraits.removeAllViews();
            if (special.flags != null){
                GeneralUtils.addTraitsToFlexbox(holder.flexboxLayoutTraits, mainActivity, special.flags);
            }
            // The description line is hidden when its text is empty; otherwise the text is
            // rendered as HTML.
            if (special.textDescription.length() == 0){
                holder.textViewDescription.setVisibility(View.GONE);
            }
            else {
                holder.textViewDescription.setVisibility(View.VISIBLE);
                holder.textViewDescription.setText(Html.fromHtml(special.textDescription));
            }
            GeneralUtils.setItemLevelBox(mainActivity, holder.textViewFeatLevel, special.level, special.flags);
            if (currentSelection != null && title.equals(currentSelection)) {
                holder.layoutDetail.setVisibility(View.VISIBLE);
            } else {
                holder.layoutDetail.setVisibility(View.GONE);
            }
            if (special.src == null || special.src.equals("CRB")) {
                holder.textViewCopyright.setVisibility(View.GONE);
                holder.textViewCopyright.setText("");
            }
            else {
                holder.textViewCopyright.setVisibility(View.VISIBLE);
                holder.textViewCopyright.setText(getDataControl().managerCopyright.getCopyrightDetails(special.src));
            }
            setActionSymbol(holder, special.action);
            // The name turns red for options outside listEligibleSpecials.
            setColors(holder, title);
        }
        return convertView;
    }

    private void setColors(ViewHolder holder, String title) {
        if (listEligibleSpecials.contains(title)) {
            holder.textViewName.setTextColor(mainActivity.getResources().getColor(R.color.standard_text));
        } else {
            holder.textViewName.setTextColor(mainActivity.getResources().getColor(R.color.red));
        }
    }


    /**
     * Maps the action value to an icon and sets the holder width in dp: 1 gives 20, 2 gives 30, 3
     * gives 38, -1 and 0 keep 20, and -2 removes the icon with width 0. A null action returns
     * before changing the image or width. Any other value sets width 20 and leaves the image
     * unchanged.
     */
    private void setActionSymbol(ViewHolder view, Integer action) {
        if (action == null) {
            return;
        }
        int size = 20;
        switch (action) {
            case 1:
                view.imageViewAction.setImageResource(R.drawable.action_single);
                break;
            case 2:
                view.imageViewAction.setImageResource(R.drawable.action_double);
                size = 30;
                break;
            case 3:
                view.imageViewAction.setImageResource(R.drawable.action_triple);
                size = 38;
                break;
            case -1:
                view.imageViewAction.setImageResource(R.drawable.action_free);
                break;
            case 0:
                view.imageViewAction.setImageResource(R.drawable.action_reaction);
                break;
            case -2:
                view.imageViewAction.setImageDrawable(null);
                size = 0;
                break;
        }
        ViewGroup.LayoutParams params = view.layoutActionHolder.getLayoutParams();
        params.width = GeneralUtils.getPixelFromDP(mainActivity.getResources(), size);
        view.layoutActionHolder.setLayoutParams(params);
    }

    /**
     * Returns null when nothing is selected or when the selected title has no entry in
     * hashMapSpecials, for example a saved choice that is not among the listed options.
     */
    public SpecialInformation getCurrentSpecialInformation() {
        if (currentSelection != null) {
            return hashMapSpecials.get(currentSelection);
        }
        return null;
    }

    private class ViewHolder {
        TextView textViewName;
        TextView textViewFeatLevel;
        TextView textViewDescription;
        TextView textViewCopyright;
        FlexboxLayout flexboxLayoutTraits;
        ImageView imageViewAction;
        LinearLayout layoutActionHolder;
        LinearLayout layoutDetail;
    }
}
