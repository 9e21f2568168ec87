/*
 * Backs the class picker list, which works in two modes set by category. Values 0 to 2 show
 * ClassInformation entries from the supplied map, filtered by source and sorted by name, while 3
 * shows class-with-archetype combinations from the class manager. The constructor loads both
 * collections and then restores the character's stored choice, switching to mode 3 when a class
 * archetype is recorded. filter rebuilds the class list and redraws, and onItemSelected sets at
 * most one of the two public selection fields. getCount, getItem and getView all read whichever
 * collection the current category points at, and getView matches selections by object identity.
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
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild;
import com.belsatro.pathbuilder2e.backend.data.CharacterData;
import com.belsatro.pathbuilder2e.backend.data.DataControl;
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerClasses.SortableClassArchetype;
import com.belsatro.pathbuilder2e.backend.data.managers.managerclasses.ClassInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatInformation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class ListViewAdapterClasses extends BaseAdapter {

    public MainActivity mainActivity;

    /* public vars */
    public ClassInformation currentSelection;
    /**
     * Selection used while category is 3; currentSelection is used in the other modes, and
     * onItemSelected clears both before setting one.
     */
    public SortableClassArchetype currentSelectionSortableClassArchetype;
    /**
     * Rebuilt by updateList; it stays empty whenever updateList runs with category 3.
     */
    public ArrayList<ClassInformation> listItems = new ArrayList<>();

    public ArrayList<SortableClassArchetype> listItemsClassArchetypes;
    /**
     * 0 shows every class, 1 and 2 split classes by source in passedFilter, and 3 switches every
     * list method over to listItemsClassArchetypes.
     */
    public int category = 0;

    /* private vars */
    private HashMap<String, ClassInformation> hashMapClasses;

    /**
     * dualClass only decides which CharacterData fields name the stored choice; the adapter does
     * not keep it.
     */
    public ListViewAdapterClasses(MainActivity activity, HashMap<String, ClassInformation> classes, boolean dualClass) {
        super();
        mainActivity = activity;
        hashMapClasses = classes;

        // Look for class archetypes
        listItemsClassArchetypes = getDataControl().managerClasses.getListClassesWithArchetypes(getCharacterBuild());

        // Runs while category is still 0, so listItems starts with every class in the map; it is
        // not run again when the stored archetype later sets category to 3.
        updateList();

        // Get current selection
        if (listItemsClassArchetypes.size() > 0) {
            if (dualClass) {
                // Both the dual class and its archetype must be set before the dual archetype is
                // restored.
                if (getCharacterData().getDualClass() != null && getCharacterData().getClassArchetypeDual() != null) {

                    // The stored archetype is the key into the "Class Archetype" feat map for the
                    // character's remastered setting; the feat's name is joined to the class name
                    // as "class (feat)", the form getSortableClassArchetypeByName searches for.
                    // category becomes 3 even when the feat is not found, leaving no archetype
                    // selected.
                    FeatInformation fi = getDataControl().managerFeats.getHashMapFeats("Class Archetype",
                            getCharacterData().isRemastered()).get(getCharacterData().getClassArchetypeDual());
                    if (fi != null) {
                        currentSelectionSortableClassArchetype = getSortableClassArchetypeByName(getCharacterData().getDualClass() + " (" + fi.name + ")");
                    }
                    category = 3;
                }
            } else {
                if (getCharacterData().getClassArchetype() != null) {
                    FeatInformation fi = getDataControl().managerFeats.getHashMapFeats("Class Archetype",
                            getCharacterData().isRemastered()).get(getCharacterData().getClassArchetype());
                    if (fi != null) {
                        currentSelectionSortableClassArchetype = getSortableClassArchetypeByName(getCharacterData().getClassName() + " (" + fi.name + ")");
                    }
                    category = 3;
                }
            }
        }
        // Without a restored archetype, the stored class is matched by name against listItems; for
        // the dual class nothing is selected until a dual class is recorded.
        if (category == 0) {
            if (!dualClass) {
                for (ClassInformation ci : listItems) {

                    if (ci.getName().equals(getCharacterData().getClassName())) {
                        setCurrentSelection(ci);
                        break;
                    }
                }
            } else {
                if (getCharacterData().getDualClass() != null) {
                    for (ClassInformation ci : listItems) {

                        if (ci.getName().equals(getCharacterData().getDualClass())) {
                            setCurrentSelection(ci);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Linear search over the combined names; returns null when no entry matches.
     */
    public SortableClassArchetype getSortableClassArchetypeByName(String name) {
        for (SortableClassArchetype sca : listItemsClassArchetypes) {
            if (sca.getCombinedName().equals(name)) {
                return sca;
            }
        }
        return null;
    }

    /**
     * Does nothing when the category is unchanged. Neither selection field is reset here, so a
     * selection made before the change is kept.
     */
    public void filter(int cat) {
        if (cat != category) {
            category = cat;

            updateList();
            notifyDataSetChanged();
        }
    }

    public void updateList() {
        // Build list
        listItems.clear();

        // In mode 3 the class list is left empty because the rows come from
        // listItemsClassArchetypes.
        if (category != 3) {
            for (String key : hashMapClasses.keySet()) {
                ClassInformation ci = hashMapClasses.get(key);

                if (passedFilter(ci)) {
                    listItems.add(ci);
                }
            }

            // Map iteration order is unspecified, so entries are sorted by name with
            // String.compareTo, which is case-sensitive.
            Collections.sort(listItems, new Comparator<ClassInformation>() {
                @Override
                public int compare(ClassInformation c1, ClassInformation c2) {
                    return c1.getName().compareTo(c2.getName());
                }
            });
        }
    }

    /**
     * Returns 0 both for the first item and for an item not in the list, so callers cannot tell
     * the two apart.
     */
    public int getPositionOfItem(ClassInformation ci) {
        if (listItems.contains(ci)) {
            return listItems.indexOf(ci);
        }
        return 0;
    }

    public int getPositionOfItemSortableClassArchetype(SortableClassArchetype sca) {
        if (listItemsClassArchetypes.contains(sca)) {
            return listItemsClassArchetypes.indexOf(sca);
        }
        return 0;
    }

    /**
     * Remastered characters split on src "PC1": category 1 keeps it and category 2 keeps the rest.
     * Other characters split on "CRB", where an empty src counts with "CRB" in category 1. Any
     * other category, including 0, passes everything, and a null entry never passes. Example: a
     * non-remastered class with an empty src shows in category 1 and is hidden in category 2.
     */
    private Boolean passedFilter(ClassInformation ci) {

        if (ci == null) {
            return false;
        }
        if (getCharacterData().isRemastered()) {
            // Remastered source
            if (category == 1) {
                return ci.src.equals("PC1");
            } else if (category == 2) {
                return !ci.src.equals("PC1");
            }
        } else {
            if (category == 1) {
                return ci.src.length() == 0 || ci.src.equals("CRB") ? true : false;
            } else if (category == 2) {
                return (ci.src.length() > 0 && !ci.src.equals("CRB")) ? true : false;
            }
        }
        return true;
    }

    /**
     * Not a toggle: tapping the selected row clears it and sets the same item again. An index past
     * the end of the active list leaves both selections null.
     */
    public void onItemSelected(View view, int i) {
        // Fetch the ViewHolder we set up in getView
        ViewHolder holder = (ViewHolder) view.getTag();

        currentSelection = null;
        currentSelectionSortableClassArchetype = null;

        if (category == 3) {
            if (listItemsClassArchetypes.size() > i) {
                currentSelectionSortableClassArchetype = listItemsClassArchetypes.get(i);
            }
        } else {
            if (listItems.size() > i) {
                currentSelection = listItems.get(i);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // getCount, getItem and getView must use the same category test, or the row count and the
        // row contents would come from different lists.
        if (category == 3) {
            return listItemsClassArchetypes.size();
        }
        return listItems.size();
    }

    @Override
    public Object getItem(int position) {
        if (category == 3) {
            return listItemsClassArchetypes.get(position);
        }
        return listItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = mainActivity.getLayoutInflater();
        ViewHolder holder;
        View rowView = convertView;

        // Reuse views
        if (rowView == null) {
            // Inflated once per recycled row; the ViewHolder in the tag avoids repeating the child
            // lookups.
            rowView = inflater.inflate(R.layout.listview_item_classes, null);

            // Configure view holder
            holder = new ViewHolder();
            holder.textViewName = (TextView) rowView.findViewById(R.id.textview_name);
            holder.layoutMain = (RelativeLayout) rowView.findViewById(R.id.layout_main);
            holder.layoutImageHolder = (LinearLayout) rowView.findViewById(R.id.layout_image_holder);
            holder.layoutDetail = (LinearLayout) rowView.findViewById(R.id.layout_detail);
            holder.flexboxLayoutTraits = (FlexboxLayout) rowView.findViewById(R.id.flexbox_traits);
            holder.textViewDescription = (TextView) rowView.findViewById(R.id.textview_description);
            holder.textViewKey = (TextView) rowView.findViewById(R.id.textview_class_key);
            holder.textViewHP = (TextView) rowView.findViewById(R.id.textview_class_hp);
            holder.textViewPerception = (TextView) rowView.findViewById(R.id.textview_class_perception);

            holder.textViewSavingThrows = (TextView) rowView.findViewById(R.id.textview_class_saves);
            holder.textViewSkills = (TextView) rowView.findViewById(R.id.textview_class_skills);
            holder.textViewAttacks = (TextView) rowView.findViewById(R.id.textview_class_attacks);
            holder.textViewDefenses = (TextView) rowView.findViewById(R.id.textview_class_defenses);

            holder.textViewClassDC = (TextView) rowView.findViewById(R.id.textview_class_dc);
            holder.textViewSpells = (TextView) rowView.findViewById(R.id.textview_class_spells);
            holder.layoutClassDC = (LinearLayout) rowView.findViewById(R.id.layout_class_dcs);
            holder.layoutSpells = (LinearLayout) rowView.findViewById(R.id.layout_class_spells);

            holder.textViewCopyright = (TextView) rowView.findViewById(R.id.textview_copyright);

            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        // Get values
        ClassInformation ci;
        String description;
        String name;
        String src;

        if (category == 3) {
            SortableClassArchetype sca = listItemsClassArchetypes.get(position);
            // A null entry returns the row as inflated or recycled, without filling it.
            if (sca == null) {
                return rowView;
            }

            ci = sca.getClassInformation();
            // Html.fromHtml renders the "<br><br>" as a blank line between the two descriptions.
            description = sca.getFeatInformation().textDescription + "<br><br>" + ci.description;
            name = sca.getCombinedName();
            src = sca.getFeatInformation().src;
        } else {
            ci = listItems.get(position);
            description = ci.description;
            name = ci.getName();
            src = ci.src;
        }

        // Set values
        holder.textViewName.setText(name);

        // Set traits
        holder.flexboxLayoutTraits.removeAllViews();
        // Old trait views are removed first because a recycled row still holds the previous item's
        // traits.
        if (ci.traits != null) {
            GeneralUtils.addTraitsToFlexbox(holder.flexboxLayoutTraits, mainActivity, ci.traits);
        }
        // setClassLevelBox receives the traits even when they are null.
        GeneralUtils.setClassLevelBox(holder.layoutImageHolder, ci.traits);
        holder.textViewDescription.setText(Html.fromHtml(description));
        holder.textViewKey.setText(Html.fromHtml(ci.keyAbility));
        holder.textViewHP.setText(Html.fromHtml(ci.hp));
        holder.textViewPerception.setText(Html.fromHtml(ci.perception));
        holder.textViewSavingThrows.setText(Html.fromHtml(ci.saves));
        holder.textViewSkills.setText(Html.fromHtml(ci.skills));
        holder.textViewAttacks.setText(Html.fromHtml(ci.attacks));
        holder.textViewDefenses.setText(Html.fromHtml(ci.defenses));

        // Both optional sections are hidden first and shown only when the class has non-empty
        // text, so a recycled row never keeps a section from its previous item.
        holder.layoutClassDC.setVisibility(View.GONE);
        holder.layoutSpells.setVisibility(View.GONE);
        if (ci.classDC.length() > 0) {
            holder.layoutClassDC.setVisibility(View.VISIBLE);
            holder.textViewClassDC.setText(ci.classDC);
        }
        if (ci.spells.length() > 0) {
            holder.layoutSpells.setVisibility(View.VISIBLE);
            holder.textViewSpells.setText(Html.fromHtml(ci.spells));
        }

        // Selection is by reference: a row counts as selected only when it holds the very object
        // stored in the selection field.
        boolean selected;
        if (category == 3) {
            selected = currentSelectionSortableClassArchetype != null
                    && listItemsClassArchetypes.get(position) == currentSelectionSortableClassArchetype;
        } else {
            selected = currentSelection != null && currentSelection == ci;
        }

        // The selected row gets the white rounded background and shows layoutDetail; every other
        // row clears its background and hides layoutDetail.
        if (selected) {
            holder.layoutMain.setBackground(ResourcesCompat.getDrawable(mainActivity.getResources(), R.drawable.rounded_rectangle_white_solid, null));
            holder.layoutDetail.setVisibility(View.VISIBLE);
        } else {
            holder.layoutMain.setBackground(null);
            holder.layoutDetail.setVisibility(View.GONE);
        }

        holder.textViewCopyright.setText(getDataControl().managerCopyright.getCopyrightDetails(src));
        return rowView;
    }

    private class ViewHolder {

        TextView textViewName, textViewDescription, textViewKey, textViewHP,
                textViewPerception, textViewSkills, textViewSavingThrows,
                textViewAttacks, textViewDefenses, textViewClassDC, textViewSpells;

        TextView textViewCopyright;
        RelativeLayout layoutMain;
        LinearLayout layoutDetail;
        LinearLayout layoutImageHolder;
        LinearLayout layoutClassDC, layoutSpells;

        FlexboxLayout flexboxLayoutTraits;
    }

    /**
     * Falls back to null when the class is not in the current listItems.
     */
    private void setCurrentSelection(ClassInformation ci) {
        currentSelection = ci;
        if (!listItems.contains(ci)) {
            currentSelection = null;
        }
    }

    /* Character data */
    private CharacterBuild getCharacterBuild() {
        return mainActivity.characterBuild;
    }

    /**
     * Reads through mainActivity on each call, so it follows whatever characterBuild the activity
     * currently holds.
     */
    private CharacterData getCharacterData() {
        return getCharacterBuild().getCharacterData();
    }

    public DataControl getDataControl() {
        return mainActivity.getDataControl();
    }
}
