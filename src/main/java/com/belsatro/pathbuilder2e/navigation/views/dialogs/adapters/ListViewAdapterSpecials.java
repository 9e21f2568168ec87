/*
 * Builds the rows of a dialog list for picking a character special. The constructor keeps only the
 * map entries whose source is enabled and asks managerSpecials which of those the character can
 * take. It orders them as eligible, then outdated, then ineligible, each group alphabetical, and
 * preselects the entry saved in the character data. getView draws each row and colours ineligible
 * names red, while onItemSelected shows or hides a row's detail pane and records currentSelection.
 * getView reads currentSelection to keep that row expanded, and getCurrentSpecialInformation maps
 * it back to the source map.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs.adapters;

import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.belsatro.pathbuilder2e.GeneralUtils;
import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.CharacterData;
import com.belsatro.pathbuilder2e.backend.data.DataControl;
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerCopyright;
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SortableSpecialInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialInformation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class ListViewAdapterSpecials extends BaseAdapter {

    public MainActivity mainActivity;
    /**
     * Display order of the rows; getCount, getItem and getView all index into this list.
     */
    private List<SortableSpecialInformation> listItems = new ArrayList<>();
    private HashMap<String, SpecialInformation> hashMapSpecials;
    /**
     * IDs returned as eligible by managerSpecials; setColors checks membership here to pick the
     * name colour.
     */
    private ArrayList<String> listEligibleSpecials = new ArrayList<>();
    /**
     * Compared by reference in getView, so it must be an element of listItems for its row to
     * render expanded.
     */
    public SortableSpecialInformation currentSelection = null;

    public ListViewAdapterSpecials(MainActivity mainActivity, HashMap<String, SpecialInformation> hashMapSpecials, int type,
                                   String categoryType, String categorySubtype) {
        this.mainActivity = mainActivity;
        this.hashMapSpecials = hashMapSpecials;
        List<String> listUnEligibleSpecials;
        List<String> listEligibility = new ArrayList<>();
        // If the enabled-source check throws for a key, the key is logged and skipped so one bad
        // entry does not abort the whole list.
        for (String key : hashMapSpecials.keySet()) {
            try {
                SpecialInformation information = hashMapSpecials.get(key);
                if (ManagerCopyright.isEnabled(mainActivity.characterBuild.getCharacterData(), information.src)) {
                    listEligibility.add(key);
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        listEligibleSpecials = getDataControl().managerSpecials.getListEligibleSpecials(mainActivity.characterBuild, type, listEligibility);

        listUnEligibleSpecials = new ArrayList<>();
        for (String name : listEligibility) {
            if (!listEligibleSpecials.contains(name)) {
                listUnEligibleSpecials.add(name);
            }
        }

        ArrayList<SortableSpecialInformation> listEligibleSortable = new ArrayList<>();

        ArrayList<SortableSpecialInformation> listOutdatedSpecials = new ArrayList<>();

        // Eligible specials with the "Outdated" trait form their own group, and when outdated
        // display is off they are dropped entirely rather than moved to another group.
        for (String specialID : listEligibleSpecials) {
            SpecialInformation specialInformation = hashMapSpecials.get(specialID);
            if (specialInformation.getTraits().contains("Outdated")) {
                if (getCharacterData().isShowOutdated()) {
                    listOutdatedSpecials.add(new SortableSpecialInformation(specialID, specialInformation));
                }
            } else {
                listEligibleSortable.add(new SortableSpecialInformation(specialID, specialInformation));
            }
        }

        // String.compareTo is case-sensitive, so a name starting "Zeal" sorts before one starting
        // "aid".
        Collections.sort(listEligibleSortable, new Comparator<SortableSpecialInformation>() {
            @Override
            public int compare(SortableSpecialInformation o1, SortableSpecialInformation o2) {
                return o1.getSpecialInformation().name.compareTo(o2.getSpecialInformation().name);
            }
        });
        Collections.sort(listOutdatedSpecials, new Comparator<SortableSpecialInformation>() {
            @Override
            public int compare(SortableSpecialInformation o1, SortableSpecialInformation o2) {
                return o1.getSpecialInformation().name.compareTo(o2.getSpecialInformation().name);
            }
        });


        // eligible first, then outdated, then the ineligible ones
        for (SortableSpecialInformation specialInformation : listEligibleSortable) {
            listItems.add(specialInformation);
        }
        for (SortableSpecialInformation specialInformation : listOutdatedSpecials) {
            listItems.add(specialInformation);
        }

        // Ineligible entries are not filtered for the Outdated trait, so outdated ones can appear
        // here even when outdated display is off.
        ArrayList<SortableSpecialInformation> listUnEligibleSortable = new ArrayList<>();
        for (String special : listUnEligibleSpecials) {
            listUnEligibleSortable.add(new SortableSpecialInformation(special, hashMapSpecials.get(special)));
        }
        Collections.sort(listUnEligibleSortable, new Comparator<SortableSpecialInformation>() {
            @Override
            public int compare(SortableSpecialInformation o1, SortableSpecialInformation o2) {
                return o1.getSpecialInformation().name.compareTo(o2.getSpecialInformation().name);
            }
        });

        listItems.addAll(listUnEligibleSortable);
        // The saved selection is matched by special ID, so the row for that ID starts expanded
        // when the dialog opens.
        String specialSelected = getCharacterData().getSpecialSelection(categoryType, categorySubtype);

        if (specialSelected != null) {
            for (SortableSpecialInformation item : listItems) {
                if (item.getSpecialID().equals(specialSelected)) {
                    currentSelection = item;
                }
            }
        }

        Log.w("Pathbuilder 2e", "list size " + listItems.size());

    }

    /**
     * The view must be a row from getView, whose tag holds a ViewHolder. The tapped row's detail
     * pane is toggled directly, and a position past the end toggles it but leaves the selection
     * unchanged.
     */
    public void onItemSelected(View view, int position) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        if (viewHolder.layoutDetail.getVisibility() == View.VISIBLE) {
            viewHolder.layoutDetail.setVisibility(View.GONE);
        } else {
            viewHolder.layoutDetail.setVisibility(View.VISIBLE);
        }
        if (listItems.size() > position) {
            currentSelection = listItems.get(position);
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

    /**
     * Falls back to 0 when the item is absent, which cannot be told apart from a match on the
     * first row.
     */
    public int getPositionOfItem(SortableSpecialInformation sortableSpecialInformation) {
        if (listItems.contains(sortableSpecialInformation)) {
            return listItems.indexOf(sortableSpecialInformation);
        }
        return 0;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports the same ID.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = mainActivity.getLayoutInflater();
        ViewHolder holder;
        // A new row is inflated and its child views are cached in a ViewHolder tag. Recycled rows
        // reuse that holder, so every field below must be reset on each bind to avoid showing the
        // previous item's content.
        if (convertView == null) {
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

            SortableSpecialInformation sortableSpecialInformation = listItems.get(position);
            SpecialInformation specialInformation = sortableSpecialInformation.getSpecialInformation();

            // Capitalises only the first character, for example "rage" becomes "Rage". A null name
            // becomes empty, and the empty check prevents substring from failing.
            String workaroundNAme = specialInformation.name;
            if (workaroundNAme == null) {
                workaroundNAme = "";
            }
            if (!workaroundNAme.isEmpty()) {
                workaroundNAme = workaroundNAme.substring(0, 1).toUpperCase() + workaroundNAme.substring(1);
            }
            holder.textViewName.setText(workaroundNAme);

            // Clears trait chips left over from a recycled row before adding this item's chips.
            holder.flexboxLayoutTraits.removeAllViews();
            if(specialInformation.flags != null) {
                GeneralUtils.addTraitsToFlexbox(holder.flexboxLayoutTraits, mainActivity, specialInformation.flags);
            }


            if (specialInformation.textDescription.length() == 0) {
                holder.textViewDescription.setVisibility(View.GONE);
            } else {
                holder.textViewDescription.setVisibility(View.VISIBLE);
                // Text containing "[" goes through spellHeightener to render action symbols, and
                // any other text is rendered as HTML.
                if (specialInformation.textDescription.contains("[")) {
                    holder.textViewDescription.setText(mainActivity.spellHeightener.parseTextForActionSymbols(specialInformation.textDescription));
                } else {
                    holder.textViewDescription.setText(Html.fromHtml(specialInformation.textDescription));
                }
            }

            // Reapplying the detail state on each bind keeps the selected row expanded after
            // scrolling and collapses recycled rows that belonged to other items.
            if (currentSelection != null && sortableSpecialInformation == currentSelection) {
                holder.layoutDetail.setVisibility(View.VISIBLE);
            } else {
                holder.layoutDetail.setVisibility(View.GONE);
            }

            String source = specialInformation.src;
            if (source == null || source.equals("CRB")) {
                holder.textViewCopyright.setVisibility(View.GONE);
                holder.textViewCopyright.setText("");
            } else {
                holder.textViewCopyright.setVisibility(View.VISIBLE);
                holder.textViewCopyright.setText(getDataControl().managerCopyright.getCopyrightDetails(source));
            }

            // The feat-level field from the shared row layout is always hidden here.
            holder.textViewFeatLevel.setVisibility(View.GONE);

            GeneralUtils.setActionSymbol(mainActivity, holder.layoutActionHolder, specialInformation.action);
            setColors(holder, sortableSpecialInformation.getSpecialID());
        }
        return convertView;
    }

    /**
     * Uses red for any ID not returned as eligible, which colours the ineligible group while
     * eligible outdated rows keep the standard colour.
     */
    private void setColors(ViewHolder viewHolderAncestry, String special) {
        if (listEligibleSpecials.contains(special)) {
            viewHolderAncestry.textViewName.setTextColor(mainActivity.getResources().getColor(R.color.standard_text));
        } else {
            viewHolderAncestry.textViewName.setTextColor(mainActivity.getResources().getColor(R.color.red));
        }
    }

    /**
     * Attached to each row as its tag so getView and onItemSelected reach child views without
     * repeated findViewById calls.
     */
    private class ViewHolder {
        TextView textViewName;
        TextView textViewFeatLevel;
        ImageView imageViewAction;
        LinearLayout layoutActionHolder;
        FlexboxLayout flexboxLayoutTraits;
        LinearLayout layoutDetail;
        TextView textViewDescription;
        TextView textViewCopyright;
    }

    /**
     * Looks the selection up in the map by ID and returns null when nothing is selected.
     */
    public SpecialInformation getCurrentSpecialInformation() {
        if (currentSelection != null) {
            return hashMapSpecials.get(currentSelection.getSpecialID());
        } else {
            return null;
        }
    }

    public DataControl getDataControl() {
        return mainActivity.getDataControl();
    }

    /**
     * Reads through mainActivity.characterBuild, which the constructor relies on before any rows
     * exist.
     */
    public CharacterData getCharacterData() {
        return mainActivity.characterBuild.getCharacterData();
    }

}
