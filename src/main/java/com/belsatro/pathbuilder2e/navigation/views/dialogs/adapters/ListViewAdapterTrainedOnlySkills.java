/*
 * Backs a selection list where the user picks skills for one trained-only skill choice, identified
 * by reference, at a given character level. Each row shows a candidate skill with its proficiency
 * image, proficiency bonus, ability modifier and total, and selected rows are highlighted. A tap
 * goes through onItemSelected, which toggles the skill and writes the change to the skill's
 * proficiency, to the character data list stored under reference, and to the proficiency manager,
 * then redraws. listSelectedItems mirrors that stored list and must stay in step with it.
 * Set-skill increases and plain trained-only choices take separate write paths.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsatro.pathbuilder2e.Constants;
import com.belsatro.pathbuilder2e.GeneralUtils;
import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.CharacterData;
import com.belsatro.pathbuilder2e.backend.data.DataControl;
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.Proficiency;
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.SetSkillsIncrease;
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.SkillProficiency;
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.TrainedOnlySkillChoice;
import com.belsatro.pathbuilder2e.backend.data.reports.ReportAbilityScores;

import java.util.ArrayList;
import java.util.Collections;

public class ListViewAdapterTrainedOnlySkills extends BaseAdapter {

    /**
     * Candidate skill names, rebuilt and sorted alphabetically by setSkillList; row positions
     * index into this list.
     */
    public ArrayList<String> listItems = new ArrayList<>();
    /**
     * Skills currently chosen for this reference; both attempt methods add and remove here and in
     * the character data list together, and its size is checked against the choice limit.
     */
    public ArrayList<String> listSelectedItems = new ArrayList<>();

    public MainActivity mainActivity;

    /**
     * Level at which proficiencies are read and written; setLevel replaces it without rebuilding
     * the list or the ability scores.
     */
    private int level;
    private String reference;
    private TrainedOnlySkillChoice trainedOnlySkillChoice;

    /**
     * Scores indexed by a skill's abilityRef, taken at the level passed to the constructor.
     */
    private int[] abilityScores;

    /**
     * Selection limit for the trained-only path; stays 1 unless setSkillList finds a choice under
     * reference.
     */
    private int numChoices = 1;

    /**
     * Caches the row's child views on the row itself so recycled rows skip the findViewById
     * lookups.
     */
    private class ViewHolder{
        TextView textViewName;
        TextView textViewItem;
        TextView textViewArmor;
        TextView textViewAbility;
        TextView textViewAbilityLabel;
        TextView textViewProf;
        LinearLayout layoutItem;
        LinearLayout layoutArmor;
        RelativeLayout layoutMain;
        ImageView imageViewTraining;
    }

    public ListViewAdapterTrainedOnlySkills(MainActivity mainActivity, int level, String reference, TrainedOnlySkillChoice trainedOnlySkillChoice){
        this.mainActivity = mainActivity;
        this.level = level;
        this.reference = reference;
        this.trainedOnlySkillChoice = trainedOnlySkillChoice;
        // Ability scores are computed once here, so later setLevel calls do not change the
        // modifiers shown.
        ReportAbilityScores reportAbilityScores = new ReportAbilityScores(getDataControl(), mainActivity.characterBuild, level);
        abilityScores = reportAbilityScores.abilityScores;
        // Saved selections are loaded before the list is built, so rows chosen earlier appear
        // highlighted on the first draw.
        if (mainActivity.characterBuild.getCharacterData().getHashMapTrainedOnlySkillChoices().keySet().contains(reference)){
            listSelectedItems.addAll(mainActivity.characterBuild.getCharacterData().getHashMapTrainedOnlySkillChoices().get(reference));
        }
        setSkillList();
    }

    public void setLevel(int level){
        this.level = level;
    }
    public void setSkillList(){
        // The choice is looked up in the build's map by reference rather than taken from the
        // constructor argument; with no entry, listItems and numChoices keep their current values.
        TrainedOnlySkillChoice trainedOnlySkillChoice = mainActivity.characterBuild.hashMapTrainedOnlySkillChoices.get(reference);
        if (trainedOnlySkillChoice != null) {
            this.numChoices = trainedOnlySkillChoice.numChoices;
            listItems.clear();
            listItems.addAll(trainedOnlySkillChoice.getSkillsForAdapter(getDataControl(), mainActivity.characterBuild));
            // return a list of skills to choose from
            Collections.sort(listItems);

        }
    }

    public void onItemSelected(View v, int position){
        ViewHolder viewHolder = (ViewHolder) v.getTag();
        String skillSelected = listItems.get(position);
        CharacterData characterData = mainActivity.characterBuild.getCharacterData();
        SkillProficiency skillProficiency = mainActivity.characterBuild.getSkillProficiency(skillSelected);
        // A SetSkillsIncrease choice records a proficiency increase; any other choice takes the
        // trained-only path, which stores a fixed proficiency value.
        if (trainedOnlySkillChoice instanceof SetSkillsIncrease){
            attemptSetSkillsChange(characterData, skillProficiency, skillSelected);
        }else{
            attemptTrainedOnlyChange(characterData, skillProficiency, skillSelected);
        }
        // Redraw so the highlights and numbers reflect the toggle.
        notifyDataSetChanged();
    }

    /**
     * Tapping a selected skill removes the increase recorded under the choice's reference and
     * drops the skill from both lists. An unselected skill is added only while fewer than the
     * choice's numChoices are selected and canBeIncreased allows it at this level. Example: with
     * numChoices 1 and one skill chosen, tapping another skill does nothing until the first is
     * tapped again.
     */
    private void attemptSetSkillsChange(CharacterData characterData, SkillProficiency skillProficiency, String skillSelected){
        if (listSelectedItems.contains(skillSelected)){
            skillProficiency.removeProficiencyIncrease(trainedOnlySkillChoice.reference);

            // The saved map may lack this reference, hence the check before removing.
            if (characterData.getHashMapTrainedOnlySkillChoices().keySet().contains(reference)){
                characterData.getHashMapTrainedOnlySkillChoices().get(reference).remove(skillSelected);
            }
            listSelectedItems.remove(skillSelected);
        }else{
            if (listSelectedItems.size() < trainedOnlySkillChoice.numChoices) {
                if (skillProficiency.canBeIncreased(skillSelected, level)) {
                    skillProficiency.addProficiencyIncrease(trainedOnlySkillChoice.reference, level);
                    listSelectedItems.add(skillSelected);
                    // Create the list for this reference on the first selection so the add below
                    // has a target.
                    if (!characterData.getHashMapTrainedOnlySkillChoices().keySet().contains(reference)) {
                        characterData.getHashMapTrainedOnlySkillChoices().put(reference, new ArrayList<String>());
                    }
                    characterData.getHashMapTrainedOnlySkillChoices().get(reference).add(skillSelected);
                    // The proficiency manager receives the new pick together with its reference
                    // and level.
                    getDataControl().managerProficiencies.setTrainedOnlySkills(mainActivity.characterBuild, reference, skillSelected, level);
                    // now see if there's any skills later changed that need to be reset
                    skillProficiency.checkLaterIncreaseSelectionStillValid(mainActivity.characterBuild, characterData, skillSelected, level);
                }
            }
        }
    }
    /**
     * Unlike the set-skill path, the limit here is numChoices from setSkillList. An unselected
     * skill is accepted only when its proficiency at this level from every source other than this
     * reference is 0. In that case value 2 is stored under reference at this level.
     */
    private void attemptTrainedOnlyChange(CharacterData characterData, SkillProficiency skillProficiency, String skillSelected){
        if (listSelectedItems.contains(skillSelected)){
            // Deselecting clears the value stored under reference and drops the skill from both
            // lists.
            skillProficiency.removeProficiencyAtLevel(reference);
            listSelectedItems.remove(skillSelected);
            mainActivity.characterBuild.getCharacterData().getHashMapTrainedOnlySkillChoices().get(reference).remove(skillSelected);
        }else{
            if (listSelectedItems.size() < numChoices){
                if (skillProficiency.canBeIncreased(skillSelected, level)){
                    if (skillProficiency.getProficiencyAtLevelExcludingThisReference(level, reference) == 0) {
                        skillProficiency.setProficiencyAtLevel(reference, level, 2);
                        listSelectedItems.add(skillSelected);
                        if (!mainActivity.characterBuild.getCharacterData().getHashMapTrainedOnlySkillChoices().keySet().contains(reference)) {
                            mainActivity.characterBuild.getCharacterData().getHashMapTrainedOnlySkillChoices().put(reference, new ArrayList<String>());
                        }
                        mainActivity.characterBuild.getCharacterData().getHashMapTrainedOnlySkillChoices().get(reference).add(skillSelected);
                        getDataControl().managerProficiencies.setTrainedOnlySkills(mainActivity.characterBuild, reference, skillSelected, level);

                        // now see if there's any skills later changed that need to be reset
                        skillProficiency.checkLaterIncreaseSelectionStillValid(mainActivity.characterBuild, characterData, skillSelected, level);
                    }
                }
            }
        }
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
     * Reuses convertView and its tagged ViewHolder when one is given, otherwise inflates and tags
     * a new row, then fills the row from the skill's current proficiency.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        // Get a new or recycled view of the layout
        ViewHolder viewHolder;
        LayoutInflater inflater = mainActivity.getLayoutInflater();
        View myView = convertView;
        if (myView == null) {
            myView = inflater.inflate(R.layout.listview_build_proficiency, null);

            viewHolder = new ViewHolder();

            viewHolder.textViewName = (TextView) myView.findViewById(R.id.textview_name);
            viewHolder.imageViewTraining = (ImageView) myView.findViewById(R.id.imageview_training);
            viewHolder.layoutMain = (RelativeLayout) myView.findViewById(R.id.layout_main);
            viewHolder.layoutItem = (LinearLayout) myView.findViewById(R.id.layout_item);
            viewHolder.layoutArmor = (LinearLayout) myView.findViewById(R.id.layout_armor);
            viewHolder.textViewAbility = (TextView) myView.findViewById(R.id.textview_ability);
            viewHolder.textViewAbilityLabel = (TextView) myView.findViewById(R.id.textview_ability_label);
            viewHolder.textViewProf = (TextView) myView.findViewById(R.id.textview_prof);
            viewHolder.textViewItem = (TextView) myView.findViewById(R.id.textview_item);
            viewHolder.textViewArmor = (TextView) myView.findViewById(R.id.textview_armor);

            myView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) myView.getTag();
        }

        String entry = listItems.get(position);
        SkillProficiency skillProficiency = mainActivity.characterBuild.getSkillProficiency(entry);
        setValuesBasedOnProficiency(viewHolder, skillProficiency, entry);

        return myView;
    }

    /**
     * Every field is rewritten on each call because rows are recycled. The item and armor blocks
     * are hidden, and the background is cleared for unselected rows so an old highlight does not
     * carry over.
     */
    private void setValuesBasedOnProficiency(ViewHolder viewHolder, SkillProficiency skillProficiency, String skill){
        viewHolder.layoutArmor.setVisibility(View.GONE);
        viewHolder.layoutItem.setVisibility(View.GONE);
        if (!listSelectedItems.contains(skill)){
            viewHolder.layoutMain.setBackgroundResource(0);
        }else{
            viewHolder.layoutMain.setBackgroundResource(R.drawable.rounded_rectangle_white_solid);
        }
        // The raw proficiency at this level drives the training image, and
        // Proficiency.getFinalProficiencyTotalSkill turns it into the bonus shown.
        int proficiency = skillProficiency.getProficiencyAtLevel(level);
        int fullProf = Proficiency.getFinalProficiencyTotalSkill(getDataControl(), mainActivity.characterBuild, proficiency, level);
        viewHolder.imageViewTraining.setImageResource(GeneralUtils.getTrainingLevelImage(proficiency, mainActivity));
        viewHolder.textViewProf.setText(Integer.toString(fullProf));
        String ability = Constants.ARRAY_ABILITIES_SHORT[skillProficiency.abilityRef];
        viewHolder.textViewAbilityLabel.setText(ability);
        int abilityMod = GeneralUtils.getAbilityMod(abilityScores[skillProficiency.abilityRef]);
        viewHolder.textViewAbility.setText(GeneralUtils.getSignedValue(abilityMod));
        int item = 0;
        int armor = 0;
        // The name line is the skill followed by the signed sum; for example, fullProf 5 and
        // abilityMod 2 give 5 + 2 + 0 + 0 = 7.
        String name = skill+" " + GeneralUtils.getSignedValue(fullProf+abilityMod+item+armor);
        viewHolder.textViewName.setText(name);

    }

    private DataControl getDataControl(){
        return mainActivity.getDataControl();
    }

}
