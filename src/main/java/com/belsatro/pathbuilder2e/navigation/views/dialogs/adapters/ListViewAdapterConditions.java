/*
 * The constructor loads the condition map for the character's ruleset, copies its names into
 * listItems and sorts them alphabetically. getView draws one row per name from a recycled holder,
 * fills in the description from the map, and opens the detail only for the selected name.
 * onItemSelected flips the tapped row's detail and records the name, along with whether that
 * detail is now closed. detailHidden is what lets a tap on the open selected row close it and keep
 * it closed when rows are redrawn.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs.adapters;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.DataControl;
import com.belsatro.pathbuilder2e.backend.data.managers.managerclasses.ConditionInformation;
import com.belsatro.pathbuilder2e.navigation.ListViewAdapterTemplate;

import java.util.Collections;
import java.util.HashMap;

/**
 * Lists the conditions of the character's ruleset by name. listItems and currentSelection hold
 * condition names; the selected row shows the condition's description.
 */
public class ListViewAdapterConditions extends ListViewAdapterTemplate {

    /**
     * Maps each name to its condition; the lookup in getView relies on every listed name being a
     * key here.
     */
    private HashMap<String, ConditionInformation> hashMapConditions;
    /**
     * True after the selected row's detail was closed by a tap; it only matters together with
     * currentSelection.
     */
    private boolean detailHidden = false;

    public ListViewAdapterConditions(MainActivity mainActivity, DataControl dataControl) {
        super(mainActivity);
        boolean remastered = getCharacterData().isRemastered();
        hashMapConditions = dataControl.getLoaderSetInterface().getConditionInformation(remastered).hashMap;
        // As in ManagerClasses.getConditionInformation, a ruleset without conditions falls back
        // to the other one.
        if (hashMapConditions.isEmpty()) {
            hashMapConditions = dataControl.getLoaderSetInterface().getConditionInformation(!remastered).hashMap;
        }
        listItems.addAll(hashMapConditions.keySet());
        // Sorted once; positions in getView and onItemSelected both index into this order.
        Collections.sort(listItems);
    }

    /**
     * Toggles the tapped row's description and makes its condition the selection.
     */
    public void onItemSelected(View view, int position) {
        ViewHolder holder = (ViewHolder) view.getTag();
        // The toggle reads the view's current state, so a tap on a collapsed row opens it and a
        // tap on an open row closes it.
        if (holder.layoutDetail.getVisibility() == View.VISIBLE) {
            holder.layoutDetail.setVisibility(View.GONE);
        } else {
            holder.layoutDetail.setVisibility(View.VISIBLE);
        }
        // A position past the end still toggles the view but leaves the selection and detailHidden
        // as they were.
        if (listItems.size() > position) {
            currentSelection = listItems.get(position);
            // Example: tapping the same row twice. The first tap selects its name and shows the
            // detail, leaving detailHidden false; the second hides it and sets detailHidden true,
            // so getView keeps it closed on redraw.
            detailHidden = holder.layoutDetail.getVisibility() != View.VISIBLE;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Reuses the animal specialization row layout, inflated with a null parent. The holder
            // cached in the tag spares findViewById calls when a row is recycled.
            convertView = LayoutInflater.from(mainActivity).inflate(R.layout.listitem_pet_animal_spec, null);
            holder = new ViewHolder();
            holder.textViewName = convertView.findViewById(R.id.textview_name);
            holder.layoutDetail = convertView.findViewById(R.id.layout_detail);
            holder.textViewCopyright = convertView.findViewById(R.id.textview_copyright);
            holder.textViewDescription = convertView.findViewById(R.id.textview_description);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (listItems.size() > position) {
            String name = listItems.get(position);
            ConditionInformation conditionInformation = hashMapConditions.get(name);
            holder.textViewName.setText(name);
            // Conditions are core rules with no book line of their own.
            holder.textViewCopyright.setVisibility(View.GONE);
            // Html.fromHtml turns the stored markup into styled text; a null description shows as
            // empty.
            holder.textViewDescription.setText(conditionInformation.description != null ? Html.fromHtml(conditionInformation.description) : "");
            // Set on every bind, because a recycled view still carries the previous row's
            // visibility.
            holder.layoutDetail.setVisibility(name.equals(currentSelection) && !detailHidden ? View.VISIBLE : View.GONE);
        }
        return convertView;
    }

    /**
     * Caches one row's views so recycled rows skip the lookups.
     */
    private static class ViewHolder {
        TextView textViewName;
        LinearLayout layoutDetail;
        TextView textViewCopyright;
        TextView textViewDescription;
    }
}
