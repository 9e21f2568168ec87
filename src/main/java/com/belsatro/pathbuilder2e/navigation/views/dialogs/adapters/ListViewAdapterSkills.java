/*
 * Lets the user pick skills to train at level 1, or skills to raise at a later level, up to a
 * fixed count. Each pick is written both to the skill's proficiency in the character build and to
 * the stored per-level choices in the character data. The constructor computes ability scores for
 * the given level once, loads the sorted skill names, and restores earlier picks. It also removes
 * any earlier pick that is no longer a listed skill, both locally and in the stored data. Each row
 * shows the skill total, which is the sum of proficiency, ability modifier and, unless hidden, the
 * item bonus and armor penalty.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs.adapters;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsatro.pathbuilder2e.Constants;
import com.belsatro.pathbuilder2e.GeneralUtils;
import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.BuffSet;
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.Proficiency;
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.SkillProficiency;
import com.belsatro.pathbuilder2e.backend.data.reports.ReportAbilityScores;
import com.belsatro.pathbuilder2e.navigation.ListViewAdapterTemplate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ListViewAdapterSkills extends ListViewAdapterTemplate
{
	/**
	 * Skills picked at this adapter's level; a row's highlight and the numSkills cap are both
	 * checked against this list.
	 */
	public ArrayList<String> listSelectedSkills = new ArrayList<>();
	
	private boolean hideItemArmor;
	/**
	 * Scores for the level given to the constructor, computed once; abilityRef indexes into this
	 * array.
	 */
	private int[] abilityScores;
	
	private int level;
	/**
	 * Maximum number of picks allowed at this level.
	 */
	private int numSkills;
	
	
	public ListViewAdapterSkills(MainActivity mainActivity, int numSkills, int level, boolean hideItemArmor) 
	{
		super(mainActivity);
		
		this.level = level;
		this.numSkills = numSkills;
		this.hideItemArmor = hideItemArmor;
		abilityScores = (new ReportAbilityScores(getDataControl(), mainActivity.characterBuild, level)).abilityScores;
		
		setSkillList();
		
		// Level 1 picks are stored under "standardSelection" in the trained-only choices, and
		// later levels are stored by level number in the skill increases.
		if(level == 1)
		{
			if(getCharacterData().getHashMapTrainedOnlySkillChoices().containsKey("standardSelection") == true)
				listSelectedSkills.addAll(getCharacterData().getHashMapTrainedOnlySkillChoices().get("standardSelection"));
		}
		else
		{
			if(getCharacterData().getHashMapSkillIncreases().containsKey(level) == true)
				listSelectedSkills.addAll(getCharacterData().getHashMapSkillIncreases().get(level));
		}
		
		// Unknown names are collected first and removed in a second loop, because removing them
		// while iterating listSelectedSkills would throw ConcurrentModificationException.
		List<String> listBadSkills = new ArrayList<>();
		for(String skillName : listSelectedSkills)
		{
			if(listItems.contains(skillName) == false)
			{
				listBadSkills.add(skillName);
				Log.e("Pathbuilder 2e", "NOT FOUND SKILL: " + skillName);
			}
		}
		
		for(String skillName : listBadSkills)
		{
			try
			{
				listSelectedSkills.remove(skillName);
				
				if(level == 1)
				{
					if(getCharacterData().getHashMapTrainedOnlySkillChoices().containsKey("standardSelection") == true)
						getCharacterData().getHashMapTrainedOnlySkillChoices().get("standardSelection").remove(skillName);
				}
				else
				{
					if(getCharacterData().getHashMapSkillIncreases().containsKey(level) == true)
						getCharacterData().getHashMapSkillIncreases().get(level).remove(skillName);
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Only stores the level; abilityScores and listSelectedSkills are not recomputed, but later
	 * binds and taps use the new value.
	 */
	public void setLevel(int level)
	{
		this.level = level;
	}
	
    public void setSkillList()
    {
    	listItems.clear();
    	
    	for(String skillName : mainActivity.characterBuild.getListAllSkillProficiencies())
    	{
    		mainActivity.characterBuild.getSkillProficiency(skillName);
    		listItems.add(skillName);
    	}
    	
    	// Natural String order, so the sort is case-sensitive.
    	Collections.sort(listItems);
    }

    public void onItemSelected(View view, int i) 
    {
    	ViewHolder viewHolderSkill = (ViewHolder) view.getTag();
    	
		String skillName = listItems.get(i);
		SkillProficiency skillProficiency = mainActivity.characterBuild.getSkillProficiency(skillName);
    	
		// Tapping a picked skill undoes the pick at the same keys it was written under; at level
		// 3, for example, the increase key is "standardSelection3".
		if(listSelectedSkills.contains(skillName) == true)
		{
			if(level == 1)
			{
				skillProficiency.removeProficiencyAtLevel("standardSelection");
				getCharacterData().getHashMapTrainedOnlySkillChoices().get("standardSelection").remove(skillName);
			}
			else
			{
				skillProficiency.removeProficiencyIncrease("standardSelection" + level);
				getCharacterData().removeSkillIncrease(level, skillName);
			}
			
			listSelectedSkills.remove(skillName);
		}
		else
		{
			// A new pick needs a free slot and a skill that can still be raised at this level. For
			// example, with numSkills 2 and two picks made, tapping a third skill changes nothing
			// but redraws the row.
			if(listSelectedSkills.size() < numSkills && skillProficiency.canBeIncreased(skillName, level) == true)
			{
				if(level == 1)
				{
					// Level 1 selections are made trained
					skillProficiency.setProficiencyAtLevel("standardSelection", level, 2);
					// The level 1 list is created on first use, so the add below always has a
					// target.
					if(getCharacterData().getHashMapTrainedOnlySkillChoices().containsKey("standardSelection") == false)
						getCharacterData().getHashMapTrainedOnlySkillChoices().put("standardSelection", new ArrayList<String>());
					getCharacterData().getHashMapTrainedOnlySkillChoices().get("standardSelection").add(skillName);
				}
				else
				{
					//Handle adding into the list of skill increases
					getCharacterData().addSkillIncrease(level, skillName);
					skillProficiency.addProficiencyIncrease("standardSelection" + level, level);
				}
				
				// Runs after the change, so increases chosen at later levels are checked against
				// the new state.
				skillProficiency.checkLaterIncreaseSelectionStillValid(mainActivity.characterBuild, getCharacterData(), skillName, level);
				
				listSelectedSkills.add(skillName);
			}
		}
		
		// Redraws only the tapped row, which updates its highlight and total without rebuilding
		// the list.
		setValuesBasedOnProficiency(viewHolderSkill, skillProficiency, skillName);
	}
	
	@Override
	public View getView(int i, View view, ViewGroup viewGroup)
	{
		final LayoutInflater inflater = mainActivity.getLayoutInflater();
		ViewHolder viewHolderSkill;
		
		if(view == null)
		{
			view = inflater.inflate(R.layout.listview_build_proficiency, null);
			
			viewHolderSkill = new ViewHolder();
			viewHolderSkill.textViewName = (TextView) view.findViewById(R.id.textview_name);
			viewHolderSkill.imageViewTraining = (ImageView) view.findViewById(R.id.imageview_training);
			viewHolderSkill.layoutMain = (RelativeLayout) view.findViewById(R.id.layout_main);
			viewHolderSkill.layoutItem = (LinearLayout) view.findViewById(R.id.layout_item);
			viewHolderSkill.layoutArmor = (LinearLayout) view.findViewById(R.id.layout_armor);
			viewHolderSkill.textViewAbility = (TextView) view.findViewById(R.id.textview_ability);
			viewHolderSkill.textViewAbilityLabel = (TextView) view.findViewById(R.id.textview_ability_label);
			viewHolderSkill.textViewProf = (TextView) view.findViewById(R.id.textview_prof);
			viewHolderSkill.textViewItem = (TextView) view.findViewById(R.id.textview_item);
			viewHolderSkill.textViewArmor = (TextView) view.findViewById(R.id.textview_armor);

			view.setTag(viewHolderSkill);
		}
		else
		{
			viewHolderSkill = (ViewHolder) view.getTag();
		}
		
		String skillName = listItems.get(i);
		SkillProficiency skillProficiency = mainActivity.characterBuild.getSkillProficiency(skillName);
		setValuesBasedOnProficiency(viewHolderSkill, skillProficiency, skillName);
		
		return view;
	}
	
	/**
	 * Example: proficiency 3, ability modifier +2, item bonus +1 and armor penalty -1 give a total
	 * of 5, which getSignedValue formats for the name. When hideItemArmor is set, both the item
	 * bonus and the armor penalty stay 0.
	 */
	private void setValuesBasedOnProficiency(ViewHolder viewHolderSkill, SkillProficiency skillProficiency, String skillName)
	{
		int itemBonus = 0, armorPenalty = 0;
		
		if(hideItemArmor == true)
		{
			viewHolderSkill.layoutArmor.setVisibility(View.GONE);
			viewHolderSkill.layoutItem.setVisibility(View.GONE);
		}
		else
		{
		    BuffSet buffSet = new BuffSet(getDataControl(), mainActivity.characterBuild, skillProficiency);
		    itemBonus = buffSet.getTypedBuff(0);
		    viewHolderSkill.textViewItem.setText(GeneralUtils.getSignedValue(itemBonus));
		    
			if(skillProficiency.armorPenalty == true)
			{
				viewHolderSkill.layoutArmor.setVisibility(View.VISIBLE);
				// The penalty is shown only for skills whose armorPenalty flag is set, using the
				// first ability score.
				armorPenalty = getDataControl().managerArmor.getArmorPenalty(mainActivity.characterBuild, abilityScores[0], skillName);
				viewHolderSkill.textViewArmor.setText(Integer.toString(armorPenalty));
			}
			else
			{
				viewHolderSkill.layoutArmor.setVisibility(View.GONE);
			}
		}
	    
	    if(listSelectedSkills.contains(skillName) == true)
	    	viewHolderSkill.layoutMain.setBackgroundResource(R.drawable.rounded_rectangle_white_solid);
	    else
	    	viewHolderSkill.layoutMain.setBackgroundResource(0);
	    
	    //Proficiency rank at the selected level
	    int proficiencyValue = skillProficiency.getProficiencyAtLevel(level);        	
	    
		viewHolderSkill.imageViewTraining.setImageResource(GeneralUtils.getTrainingLevelImage(proficiencyValue, mainActivity));
		
		int profBonus = Proficiency.getFinalProficiencyTotalSkill(getDataControl(), mainActivity.characterBuild, proficiencyValue, level);
		viewHolderSkill.textViewProf.setText(GeneralUtils.getSignedValue(profBonus));
		
		// The same abilityRef picks both the short label and the score, so the label always
		// matches the modifier shown.
		String ability = Constants.ARRAY_ABILITIES_SHORT[skillProficiency.abilityRef];
		viewHolderSkill.textViewAbilityLabel.setText(ability);
		
		int abilityBonus = GeneralUtils.getAbilityMod(abilityScores[skillProficiency.abilityRef]);
		viewHolderSkill.textViewAbility.setText(GeneralUtils.getSignedValue(abilityBonus));
		
		viewHolderSkill.textViewName.setText(skillName + " " + GeneralUtils.getSignedValue(profBonus + abilityBonus + itemBonus + armorPenalty));
	}

	/**
	 * Cached subview lookups for one row, stored in the row's tag; onItemSelected reads them back
	 * from the tag.
	 */
	private class ViewHolder
	{
	    TextView textViewName;
	    ImageView imageViewTraining;
	    RelativeLayout layoutMain;
	    LinearLayout layoutItem;
	    LinearLayout layoutArmor;
	    TextView textViewAbility;
	    TextView textViewAbilityLabel;
	    TextView textViewProf;
	    TextView textViewItem;
	    TextView textViewArmor;
	}
}
