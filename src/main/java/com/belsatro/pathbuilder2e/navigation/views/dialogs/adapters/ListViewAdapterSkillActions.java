/*
 * Lists the actions linked to one skill as expandable rows, each with its action-cost icon, traits
 * and an HTML description. The constructor splits the skill's actions into those without and those
 * with the trained flag, sorts each group by name, and lists the untrained group first. getView
 * binds rows through a cached ViewHolder and expands only the row equal to currentSelection.
 * onItemSelected toggles the tapped row and sets currentSelection to match. mainActivity must be
 * set before getDataControl is called, since that method reads it.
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
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.SkillAction;
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.SkillActionSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ListViewAdapterSkillActions extends BaseAdapter
{
	public MainActivity mainActivity;
	
	/**
	 * Actions in display order; positions from getView and onItemSelected index into this list.
	 */
	public ArrayList<SkillAction> listItems = new ArrayList<>();
	public SkillAction currentSelection;
	
	private SkillActionSet skillActionSet;
	
	
	public ListViewAdapterSkillActions(MainActivity mainActivity, String skillName) 
	{
		this.mainActivity = mainActivity;
		// This must come after the mainActivity assignment, because getDataControl reads it.
		skillActionSet = getDataControl().managerProficiencies.getSkillActionSet(mainActivity.characterBuild.isRemastered());
		
		List<SkillAction> listNotTrained = new ArrayList<>();
		List<SkillAction> listTrained = new ArrayList<>();
		
		// A skill name with no entry in the map leaves the list empty.
		if(skillActionSet.hashMapSkillsToActionsList.containsKey(skillName) == true)
		{
			for(SkillAction skillAction : skillActionSet.hashMapSkillsToActionsList.get(skillName))
			{
				if(skillAction.trained == true)
					listTrained.add(skillAction);
				else
					listNotTrained.add(skillAction);
			}
		}
		
    	Collections.sort(listNotTrained, new Comparator<SkillAction>() 
    	{
    		@Override
    		public int compare(SkillAction p0, SkillAction p1) 
    		{
    			return p0.name.compareTo(p1.name);
    		}
    	});
    	
    	Collections.sort(listTrained, new Comparator<SkillAction>() 
    	{
    		@Override
    		public int compare(SkillAction p0, SkillAction p1) 
    		{
    			return p0.name.compareTo(p1.name);
    		}
    	});
    	
    	// Example: untrained A and C with trained B gives the order A, C, B.
    	listItems.addAll(listNotTrained);
    	listItems.addAll(listTrained);
	}
	
    public void onItemSelected(View view, int i) 
    {
    	ViewHolder viewHolderAction = (ViewHolder) view.getTag();
    	
    	if(viewHolderAction.layoutDetail.getVisibility() == View.VISIBLE)
    		viewHolderAction.layoutDetail.setVisibility(View.GONE);
    	else
    		viewHolderAction.layoutDetail.setVisibility(View.VISIBLE);
    	
    	// currentSelection becomes null when the tap collapses the row; other rows expanded
    	// earlier close on their next bind because they no longer match.
    	currentSelection = viewHolderAction.layoutDetail.getVisibility() == View.VISIBLE ? listItems.get(i) : null;
	}
    
	@Override
	public View getView(int i, View view, ViewGroup viewGroup) 
	{
		final LayoutInflater inflater = mainActivity.getLayoutInflater();
		
		ViewHolder viewHolder;
		
		if(view == null)
		{
			view = inflater.inflate(R.layout.listview_item_multiuse_actions, null);
			
			viewHolder = new ViewHolder();
			viewHolder.textViewName = (TextView) view.findViewById(R.id.textview_name);
			viewHolder.textViewTrained = (TextView) view.findViewById(R.id.textview_feat_level);
			viewHolder.imageViewAction = (ImageView) view.findViewById(R.id.imageview_action);
			viewHolder.layoutActionHolder = (LinearLayout) view.findViewById(R.id.layout_action_holder);
			viewHolder.flexboxLayoutTraits = (FlexboxLayout) view.findViewById(R.id.flexbox_traits);
			viewHolder.layoutDetail = (LinearLayout) view.findViewById(R.id.layout_detail);
			viewHolder.textViewDescription = (TextView) view.findViewById(R.id.textview_description);

			view.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) view.getTag();
		}
		
		// Trained actions get " (Trained Only)" appended to the name, and textViewTrained is
		// always hidden.
		SkillAction skillAction = (SkillAction) getItem(i);

		String trainedText = "";
		if(skillAction.trained == true)
			trainedText = " (Trained Only)";
		viewHolder.textViewName.setText(skillAction.name + trainedText);
		viewHolder.textViewDescription.setText(Html.fromHtml(skillAction.description));
		viewHolder.textViewTrained.setVisibility(View.GONE);
		
		if(skillAction.equals(currentSelection) == true)
			viewHolder.layoutDetail.setVisibility(View.VISIBLE);
		else
			viewHolder.layoutDetail.setVisibility(View.GONE);
		// The flexbox is cleared before adding traits because a recycled row still holds the
		// previous action's trait views.
		viewHolder.flexboxLayoutTraits.removeAllViews();
		if(skillAction.traits != null)
			GeneralUtils.addTraitsToFlexbox(viewHolder.flexboxLayoutTraits, mainActivity, skillAction.traits);
		setActionSymbol(viewHolder, skillAction.actions);
		
		return view;
	}

	
    /**
     * Sets the icon and the holder width in dp: 3 gives 38, 2 gives 30, and 1, 0 and -1 keep 20.
     * -2 clears the icon and collapses the holder to 0. Any other value leaves the icon unchanged
     * and uses 20.
     */
    private void setActionSymbol(ViewHolder viewHolderTemp, int action)
    {
    	int widthDP = 20;
    	
    	switch(action)
    	{
    	case -2:
    		viewHolderTemp.imageViewAction.setImageDrawable(null);
    		widthDP = 0;
    		break;
    	case 3:
    		viewHolderTemp.imageViewAction.setImageResource(R.drawable.action_triple);
    		widthDP = 38;
    		break;
    	case 2:
    		viewHolderTemp.imageViewAction.setImageResource(R.drawable.action_double);
    		widthDP = 30;
    		break;
    	case 1:
    		viewHolderTemp.imageViewAction.setImageResource(R.drawable.action_single);
    		break;
    	case 0:
    		viewHolderTemp.imageViewAction.setImageResource(R.drawable.action_reaction);
    		break;
    	case -1:
    		viewHolderTemp.imageViewAction.setImageResource(R.drawable.action_free);
    		break;
    	}
    	
    	ViewGroup.LayoutParams layoutParams = viewHolderTemp.layoutActionHolder.getLayoutParams();
    	// The dp width is turned into pixels for the current screen before it is applied to the
    	// holder.
    	layoutParams.width = GeneralUtils.getPixelFromDP(mainActivity.getResources(), widthDP);
    	viewHolderTemp.layoutActionHolder.setLayoutParams(layoutParams);
    }     	
    
	@Override
	public int getCount() 
	{
		return listItems.size();
	}

	@Override
	public Object getItem(int i) 
	{
		return listItems.get(i);
	}

	/**
	 * Returns the index of the argument, or 0 when the list does not contain it.
	 */
	public int getPositionOfItem(FeatInformation featInformation) 
	{
		if(listItems.contains(featInformation))
			return listItems.indexOf(featInformation);
		else
			return 0;
	}

	public DataControl getDataControl()
	{
		return mainActivity.getDataControl();
	}
	
	@Override
	public long getItemId(int i) 
	{
		return 0;
	}
	
	/**
	 * An action not in the list is replaced by the first item; if the list is empty, the given
	 * value is kept.
	 */
	public void setCurrentSelection(SkillAction skillAction)
	{
		currentSelection = skillAction;
		
		if(listItems.contains(skillAction) == false)
		{
			if(listItems.size() > 0)
				currentSelection = listItems.get(0);
		}
	}
    
	private class ViewHolder
	{
		TextView textViewName;
		TextView textViewTrained;
		ImageView imageViewAction;
    	LinearLayout layoutActionHolder;
    	FlexboxLayout flexboxLayoutTraits;
    	LinearLayout layoutDetail;
    	TextView textViewDescription;
	}
}
