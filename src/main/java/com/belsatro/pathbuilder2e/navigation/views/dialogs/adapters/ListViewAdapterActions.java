/*
 * Backs a list of encounter actions that can be filtered by action cost and by source, and shows
 * each action's name, a cost symbol, trait chips and an expandable HTML description. The
 * constructor loads the full action set for the current character into listAllItems once, with
 * every filter flag on. listItems, the list actually shown, stays empty until filterByTyep copies
 * the matching actions across, sorts them by name and notifies the list. Callers change entries in
 * the public sources and actions arrays and call filterByTyep again to refresh. Tapping a row goes
 * through onItemSelected, which toggles its detail panel and records the selection.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs.adapters;

import android.text.Html;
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
import com.belsatro.pathbuilder2e.backend.data.DataControl;
import com.belsatro.pathbuilder2e.backend.data.managers.managerclasses.EncounterAction;
import com.belsatro.pathbuilder2e.backend.data.reports.ReportActions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ListViewAdapterActions extends BaseAdapter {

    public MainActivity mainActivity;
    /**
     * The shown subset of listAllItems, filtered and sorted, which filterByTyep rebuilds.
     */
    public ArrayList<EncounterAction> listItems = new ArrayList<EncounterAction>();
    /**
     * The full unfiltered set, loaded once in the constructor.
     */
    private ArrayList<EncounterAction> listAllItems = new ArrayList<EncounterAction>();
    /**
     * Null when the last tap was at a position past the end of the shown list.
     */
    public EncounterAction currentSelection;
    private int currentOrderType = 0;
    /**
     * Source filter flags indexed by encounterActionType, with slots 0 to 3, all starting true.
     */
    public boolean[] sources = new boolean[4];
    /**
     * Cost filter flags indexed by action value plus one, so slots 0 to 4 stand for costs -1 to 3,
     * all starting true.
     */
    public boolean[] actions = new boolean[5];

    public ListViewAdapterActions(MainActivity mainActivity) {
        super();
        this.mainActivity = mainActivity;
        for(int i=0;i<4;i++){
            sources[i] = true;
        }

        for(int i=0;i<5;i++){
            actions[i] = true;
        }
        // Only the master list is loaded here. getCount stays 0 until filterByTyep is called.
        listAllItems = ReportActions.getListEncounterActions(mainActivity.getDataControl(),mainActivity.characterBuild);
    }

    /**BUTTONS**/
    public void onItemSelected(View view, int positon){

        // The view must come from getView, because its ViewHolder tag is read here.
        ViewHolder holder = (ViewHolder) view.getTag();
        // Toggles the panel on the tapped row without notifying the list. The next time getView
        // binds that row, it collapses the panel again.
        if(holder.layoutDetail.getVisibility() == View.VISIBLE){
            holder.layoutDetail.setVisibility(View.GONE);
        }else{
            holder.layoutDetail.setVisibility(View.VISIBLE);
        }

        // A position past the end clears the selection instead of throwing.
        if(positon < listItems.size()){
            currentSelection = listItems.get(positon);
        }else{
            currentSelection = null;
        }
    }

    /**MISC**/
    public void filterByTyep() {
        // Cleared and refilled in place, so any reference to listItems stays valid.
        listItems.clear();

        for(EncounterAction action : listAllItems){
            // An action is kept only when both its cost flag and its source flag are set.
            if( correctActionFilter(action) && correctSourceFilter(action)){
                listItems.add(action);
            }
        }

        // String.compareTo is case-sensitive, so names starting with uppercase letters sort before
        // lowercase ones.
        Collections.sort(listItems, new Comparator<EncounterAction>() {public int compare(EncounterAction o1, EncounterAction o2) {return o1.name.compareTo(o2.name);}});

        notifyDataSetChanged();
    }

    private boolean correctActionFilter(EncounterAction action) {
        // Maps the cost to a flag slot: a cost of -1 reads actions[0] and a cost of 3 reads
        // actions[4]. A value outside -1 to 3 throws, is logged, and counts as not matching.
        try{
            return actions[action.action+1];
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    private boolean correctSourceFilter(EncounterAction action) {
        // An encounterActionType outside 0 to 3 throws, is logged, and counts as not matching.
        try{
            return sources[action.encounterActionType];
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    /**VIEW**/
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        LayoutInflater mInflater = (LayoutInflater) mainActivity.getLayoutInflater();

        // Creates a ViewHolder and stores references to the child views
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listview_item_multiuse_actions, null);

            holder = new ViewHolder();
            holder.textViewName = (TextView) convertView.findViewById(R.id.textview_name);
            holder.textViewFeatLevel = (TextView) convertView.findViewById(R.id.textview_feat_level);
            holder.imageViewAction = (ImageView) convertView.findViewById(R.id.imageview_action);
            holder.layoutActionHolder = (LinearLayout) convertView.findViewById(R.id.layout_action_holder);
            holder.flexboxLayoutTraits = (FlexboxLayout) convertView.findViewById(R.id.flexbox_traits);
            holder.layoutDetail = (LinearLayout) convertView.findViewById(R.id.layout_detail);
            holder.textViewDescription = (TextView) convertView.findViewById(R.id.textview_description);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // The bounds and null checks leave a recycled row untouched rather than failing.
        if(position<listItems.size()){
            EncounterAction item = listItems.get(position);

            if(item!=null){
                holder.textViewName.setText(item.name);
                holder.textViewDescription.setText(Html.fromHtml(item.description));
                // The feat level is always hidden in this list, and every bind starts with the
                // detail panel collapsed.
                holder.textViewFeatLevel.setVisibility(View.GONE);
                holder.layoutDetail.setVisibility(View.GONE);
                // Cleared first so that trait chips from the row's previous item do not remain.
                holder.flexboxLayoutTraits.removeAllViews();

                if(item.traits != null){
                    GeneralUtils.addTraitsToFlexbox(holder.flexboxLayoutTraits,mainActivity, item.traits);
                }

                setActionSymbol(holder, item.action);
            }
        }

        return convertView;
    }

    /**
     * Sets the cost icon and widens its holder to fit. The width is 20 dp by default, 0 dp for -2
     * with no icon, 30 dp for two actions and 38 dp for three. For example, action 2 sets
     * action_double and a 30 dp width, which GeneralUtils.getPixelFromDP converts to pixels for
     * the device.
     */
    private void setActionSymbol(ViewHolder holder, int action) {
        int sizeDP = 20;

        switch (action){
            case -2:
                holder.imageViewAction.setImageDrawable(null);
                sizeDP = 0;
                break;

            case -1:
                holder.imageViewAction.setImageResource(R.drawable.action_free);
                break;

            case 0:
                holder.imageViewAction.setImageResource(R.drawable.action_reaction);
                break;

            case 1:
                holder.imageViewAction.setImageResource(R.drawable.action_single);
                break;

            case 2:
                holder.imageViewAction.setImageResource(R.drawable.action_double);
                sizeDP = 30;
                break;

            case 3:
                holder.imageViewAction.setImageResource(R.drawable.action_triple);
                sizeDP = 38;
                break;
        }

        ViewGroup.LayoutParams layoutParams = holder.layoutActionHolder.getLayoutParams();

        layoutParams.width = GeneralUtils.getPixelFromDP(mainActivity.getResources(),sizeDP);

        holder.layoutActionHolder.setLayoutParams(layoutParams);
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
        // Ids are not used, so every row reports 0.
        return 0;
    }

    /**
     * Returns the action's index in the shown list, or 0 when the action is filtered out or
     * absent. Matching uses EncounterAction.equals.
     */
    public int getPositionOfItem(EncounterAction selectedType) {
        if(listItems.contains(selectedType)){
            return listItems.indexOf(selectedType);
        }
        return 0;
    }

    private class ViewHolder {
        TextView textViewName;
        TextView textViewFeatLevel;
        ImageView imageViewAction;
        LinearLayout layoutActionHolder;
        FlexboxLayout flexboxLayoutTraits;
        LinearLayout layoutDetail;
        TextView textViewDescription;
    }

    public DataControl getDataControl() {
        return mainActivity.getDataControl();
    }
}
