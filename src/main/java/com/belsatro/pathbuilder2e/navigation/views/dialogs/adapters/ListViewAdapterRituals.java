/*
 * Lists the rituals of one level, filtered by an optional search and by which sources the current
 * character has enabled, sorted by name, with one row expandable to show its details. setListItems
 * rebuilds the list from all rituals when the adapter is built, when the level changes and when
 * the search changes, and it clears the selection each time. currentSelection and detailHidden are
 * shared state: onItemSelected and setCurrentSelection write them, and getView reads them on every
 * redraw to decide which row shows details and the highlighted background. Search text is kept in
 * lowercase and matched as a substring of the name, traits or description according to searchType.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs.adapters;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.belsatro.pathbuilder2e.GeneralUtils;
import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild;
import com.belsatro.pathbuilder2e.backend.data.DataControl;
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerCopyright;
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.RitualInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.SpellInformation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ListViewAdapterRituals extends BaseAdapter {
    public MainActivity mainActivity;
    public List<RitualInformation> listItems = new ArrayList<>();
    public RitualInformation currentSelection;
    /**
     * Only rituals whose level equals this exactly are listed; it starts at 1.
     */
    public int spellLevel = 1;
    private int searchType = SEARCH_TYPE_NAMES;
    private String searchField = "";
    /**
     * True while no search text is active; searchContent uses it to skip repeated empty searches
     * and meetsSearch to let every ritual through.
     */
    private boolean searchOff = true;
    private boolean detailHidden = false;
    public static final int SEARCH_TYPE_NAMES = 0;
    public static final int SEARCH_TYPE_TRAITS = 1;
    public static final int SEARCH_TYPE_OTHER = 2;


    public ListViewAdapterRituals(MainActivity mainActivity) {
        super();
        this.mainActivity = mainActivity;
        setListItems();
    }

    public void setSpellLevel(int spellLevel) {
        this.spellLevel = spellLevel;
        setListItems();
    }

    /**
     * A null search counts as empty. An empty search while searching is already off returns at
     * once; otherwise it turns searching off and, since the stored text differs from empty,
     * rebuilds the full list. Example: "fire" then "" rebuilds twice, while a second "" does
     * nothing.
     */
    public void searchContent(String searchItem, int searchType) {
        if (searchItem == null) {
            searchItem = "";
        }
        if (searchItem.length() == 0 && searchOff) {
            return;
        } else if (searchItem.length() == 0) {
            searchOff = true;
        } else {
            searchOff = false;
        }

        // Compared in lowercase, so typing "Fire" after "fire" with the same type does not
        // rebuild.
        if (!searchField.equals(searchItem.toLowerCase()) || this.searchType != searchType) {
            this.searchField = searchItem.toLowerCase();
            this.searchType = searchType;
            setListItems();
        }
    }

    public void setListItems() {
        List<RitualInformation> arrayListRituals = new ArrayList<>(getDataControl().managerSpells.hashMapRituals.values());
        listItems.clear();
        // The selection is cleared on every rebuild; a caller that wants one kept must set it
        // again with setCurrentSelection.
        currentSelection = null;
        for (RitualInformation spellInformation : arrayListRituals) {
            if (meetsSearch(spellInformation)) {
                if (spellInformation.level == spellLevel) {
                    if (ManagerCopyright.isEnabled(getCharacterBuild().getCharacterData(), spellInformation.src)) {
                        listItems.add(spellInformation);
                    }
                }
            }
        }
        // Uses String compareTo, so names sort case-sensitively.
        Collections.sort(listItems, new Comparator<RitualInformation>() {
            @Override
            public int compare(RitualInformation d1, RitualInformation d2) {
                return d1.name.compareTo(d2.name);
            }
        });
        notifyDataSetChanged();
    }

    private boolean meetsSearch(RitualInformation spellInformation) {
        if (searchOff || searchField.length() == 0) {
            return true;
        } else {
            // An unknown search type matches nothing, so the list empties while search text is
            // active.
            switch (searchType) {
                case SEARCH_TYPE_NAMES:
                    return spellInformation.name.toLowerCase().contains(searchField);
                case SEARCH_TYPE_TRAITS:
                    return spellInformation.traits.toLowerCase().contains(searchField);
                case SEARCH_TYPE_OTHER:
                    return spellInformation.description.toLowerCase().contains(searchField);
                default:
                    return false;
            }
        }
    }

    private class ViewHolder {
        TextView textViewName;
        TextView textViewSpellLevel;
        FlexboxLayout flexboxLayoutTraits;
        RelativeLayout layoutDetail;
        TextView textViewDescription;
        TextView textViewSource;
        RelativeLayout layoutSpellSelection;
    }

    /**
     * The view must come from getView, because its tag is read as the holder. The redraw from
     * notifyDataSetChanged then shows details for currentSelection unless this toggle hid them.
     */
    public void onItemSelected(View view, int position) {
        ViewHolder holder = (ViewHolder) view.getTag();
        // A position past the end leaves the selection and the row unchanged.
        if (listItems.size() > position) {
            currentSelection = listItems.get(position);
            if (holder.layoutDetail.getVisibility() == View.VISIBLE) {
                holder.layoutDetail.setVisibility(View.GONE);
            } else {
                holder.layoutDetail.setVisibility(View.VISIBLE);
            }
            detailHidden = holder.layoutDetail.getVisibility() != View.VISIBLE;
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        LayoutInflater inflater = mainActivity.getLayoutInflater();

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listview_item_rituals, null);
            holder = new ViewHolder();
            holder.textViewName = (TextView) convertView.findViewById(R.id.textview_name);
            holder.textViewSpellLevel = (TextView) convertView.findViewById(R.id.textview_spell_level);
            holder.layoutDetail = (RelativeLayout) convertView.findViewById(R.id.layout_detail);
            holder.flexboxLayoutTraits = (FlexboxLayout) convertView.findViewById(R.id.flexbox_traits);
            holder.textViewDescription = (TextView) convertView.findViewById(R.id.textview_description);
            holder.textViewSource = (TextView) convertView.findViewById(R.id.textview_source);
            holder.layoutSpellSelection = (RelativeLayout) convertView.findViewById(R.id.layout_main);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (listItems.size() > position) {
            RitualInformation spellInformation = listItems.get(position);
            if (spellInformation == null) {
                return convertView;
            }

            holder.textViewName.setText(spellInformation.name);
            holder.textViewDescription.setText(Html.fromHtml(spellInformation.description));
            GeneralUtils.setItemLevelBox(mainActivity, holder.textViewSpellLevel, spellInformation.level, spellInformation.traits);
            holder.layoutDetail.setVisibility(View.GONE);
            holder.flexboxLayoutTraits.removeAllViews();
            GeneralUtils.addTraitsToFlexbox(holder.flexboxLayoutTraits, mainActivity, spellInformation.traits);
            holder.textViewSource.setText(getDataControl().managerCopyright.getCopyrightDetails(spellInformation.src));
            // Compared by identity, so only the very object held as currentSelection is
            // highlighted; every other row gets its details hidden and its background cleared,
            // which resets recycled views.
            if (currentSelection != null && spellInformation == currentSelection) {
                holder.layoutDetail.setVisibility(detailHidden ? View.GONE : View.VISIBLE);
                holder.layoutSpellSelection.setBackgroundResource(R.drawable.rounded_rectangle_white_solid);
            } else {
                holder.layoutDetail.setVisibility(View.GONE);
                holder.layoutSpellSelection.setBackgroundResource(0);
            }
        }
        return convertView;
    }

    private CharacterBuild getCharacterBuild() {
        return mainActivity.characterBuild;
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
     * Returns 0 when the object is not in the list, the same as for the first row.
     */
    public int getPositionOfItem(SpellInformation spellInformation) {
        if (listItems.contains(spellInformation)) {
            return listItems.indexOf(spellInformation);
        } else {
            return 0;
        }
    }

    public DataControl getDataControl() {
        return mainActivity.getDataControl();
    }

    /**
     * Resets detailHidden so the selection shows expanded, and falls back to the first listed
     * ritual when the given one is not in the list; an empty list keeps the given value. No redraw
     * is requested here, so the change appears at the next getView pass.
     */
    public void setCurrentSelection(RitualInformation spellInformation) {
        currentSelection = spellInformation;
        detailHidden = false;
        if (!listItems.contains(spellInformation) && listItems.size() > 0) {
            currentSelection = listItems.get(0);
        }
    }
}
