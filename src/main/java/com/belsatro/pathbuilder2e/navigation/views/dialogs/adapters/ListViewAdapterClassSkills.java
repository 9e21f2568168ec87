/*
 * Backs a list of skill names from which the player picks one optional trained skill granted by
 * the class, or by the second class when dualClass is set. The constructor sorts the list, loads
 * ability scores and restores the stored choice. onItemSelected writes the choice straight into
 * CharacterData and into the skill's proficiency, then redraws. getView fills each recycled row
 * through setValuesBasedOnProficiency, which reads the stored choice back to highlight it. The
 * dualClass flag picks which CharacterData field every one of these paths reads and writes, so
 * both branches must stay in step.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs.adapters;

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
import com.belsatro.pathbuilder2e.backend.data.CharacterData;
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.Proficiency;
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.SkillProficiency;
import com.belsatro.pathbuilder2e.backend.data.reports.ReportAbilityScores;
import com.belsatro.pathbuilder2e.navigation.ListViewAdapterTemplate;

import java.util.ArrayList;
import java.util.Collections;

public class ListViewAdapterClassSkills extends ListViewAdapterTemplate {

    /**
     * Ability scores from ReportAbilityScores, computed once in the constructor and indexed by
     * SkillProficiency.abilityRef; nothing here refreshes them while the adapter lives.
     */
    private int[] abilityScores;
    /**
     * Chooses between the dual-class and the main-class optional skill field in CharacterData; it
     * is not changed after construction.
     */
    private boolean dualClass = false;

    public ListViewAdapterClassSkills(MainActivity activity, boolean dualClass, ArrayList<String> skills) {
        super(activity);
        listItems = skills;
        this.dualClass = dualClass;

        ReportAbilityScores ras = new ReportAbilityScores(activity.getDataControl(), activity.characterBuild, 1);
        abilityScores = ras.abilityScores;

        // listItems refers to the same list, so sorting skills here also puts the rows in
        // alphabetical order; the caller's list is changed in place.
        Collections.sort(skills);

        if (dualClass) {

            // Check if already selected
            String classOptionalTrainedSkillDual = getCharacterData().getClassDualOptionalTrainedSkill();
            // The stored choice becomes currentSelection only when it is one of the offered
            // skills; a null or absent value leaves currentSelection untouched.
            if (classOptionalTrainedSkillDual != null) {
                if (listItems.contains(classOptionalTrainedSkillDual)) {
                    currentSelection = classOptionalTrainedSkillDual;
                }
            }
        } else {

            // Check if already selected
            String classOptionalTrainedSkill = getCharacterData().getClassOptionalTrainedSkill();
            if (classOptionalTrainedSkill != null) {
                if (listItems.contains(classOptionalTrainedSkill)) {
                    currentSelection = classOptionalTrainedSkill;
                }
            }
        }
    }

    public void onItemSelected(View view, int position) {

        // Fetch the ViewHolder we set up in getView
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        String skill = listItems.get(position);
        SkillProficiency sp = mainActivity.characterBuild.getSkillProficiency(skill);
        CharacterData characterData = mainActivity.characterBuild.getCharacterData();

        if (dualClass) {

            // Check if another skill has already been selected, remove it
            if (characterData.getClassDualOptionalTrainedSkill() != null) {
                // The proficiency granted by the earlier pick under the "classSkill" key is taken
                // back before anything new is applied, so only one skill holds that grant for this
                // slot.
                SkillProficiency spOld = mainActivity.characterBuild.getSkillProficiency(characterData.getClassDualOptionalTrainedSkill());
                spOld.removeProficiencyAtLevel("classSkill");
                // Tapping the stored skill again acts as a toggle: its grant is already removed,
                // so clearing the field and redrawing deselects it.
                if (skill.equals(characterData.getClassDualOptionalTrainedSkill())) {
                    characterData.setClassDualOptionalTrainedSkill(null);

                    notifyDataSetChanged();
                    return;
                }
                characterData.setClassDualOptionalTrainedSkill(null);
            }

            // The grant is applied only when the skill is below 2 at level 1; a skill already at 2
            // or more from elsewhere is left unselected and the field stays null. Example:
            // switching from a stored skill to one at 0 removes the old grant, stores the new name
            // and raises the new skill to 2 at level 1.
            if (sp.getProficiencyAtLevel(1) < 2) {
                characterData.setClassDualOptionalTrainedSkill(skill);
                sp.setProficiencyAtLevel("classSkill", 1, 2);

                // Re-checks the later increases chosen for this skill, since its level-1 value has
                // just changed under them.
                sp.checkLaterIncreaseSelectionStillValid(mainActivity.characterBuild, characterData, skill, 1);
            }

        } else {

            // Check if another skill has already been selected, remove it
            if (characterData.getClassOptionalTrainedSkill() != null) {
                SkillProficiency spOld = mainActivity.characterBuild.getSkillProficiency(characterData.getClassOptionalTrainedSkill());
                spOld.removeProficiencyAtLevel("classSkill");
                if (skill.equals(characterData.getClassOptionalTrainedSkill())) {
                    characterData.setClassOptionalTrainedSkill(null);

                    notifyDataSetChanged();
                    return;
                }
                characterData.setClassOptionalTrainedSkill(null);
            }

            if (sp.getProficiencyAtLevel(1) < 2) {
                characterData.setClassOptionalTrainedSkill(skill);
                sp.setProficiencyAtLevel("classSkill", 1, 2);

                sp.checkLaterIncreaseSelectionStillValid(mainActivity.characterBuild, characterData, skill, 1);
            }
        }

        // Redraws every row, because the highlight is recomputed from CharacterData and not from
        // currentSelection.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = mainActivity.getLayoutInflater();
        ViewHolder holder;
        View rowView = convertView;

        // Reuse views
        if (rowView == null) {
            // Rows are inflated once and then recycled; the ViewHolder kept in the tag avoids
            // repeating the findViewById calls.
            rowView = inflater.inflate(R.layout.listview_build_proficiency, null);

            // Configure view holder
            holder = new ViewHolder();
            holder.textViewName = (TextView) rowView.findViewById(R.id.textview_name);
            holder.imageViewTraining = (ImageView) rowView.findViewById(R.id.imageview_training);

            holder.layoutMain = (RelativeLayout) rowView.findViewById(R.id.layout_main);
            holder.layoutItem = (LinearLayout) rowView.findViewById(R.id.layout_item);
            holder.layoutArmor = (LinearLayout) rowView.findViewById(R.id.layout_armor);
            holder.textViewAbility = (TextView) rowView.findViewById(R.id.textview_ability);
            holder.textViewAbilityLabel = (TextView) rowView.findViewById(R.id.textview_ability_label);
            holder.textViewProf = (TextView) rowView.findViewById(R.id.textview_prof);
            holder.textViewItem = (TextView) rowView.findViewById(R.id.textview_item);
            holder.textViewArmor = (TextView) rowView.findViewById(R.id.textview_armor);

            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        // Populate data
        String skill = listItems.get(position);
        SkillProficiency sp = mainActivity.characterBuild.getSkillProficiency(skill);
        setValuesBasedOnProficiency(holder, sp, skill);

        return rowView;
    }

    private class ViewHolder {
        TextView textViewName, textViewAbilityLabel, textViewAbility, textViewProf,
                textViewItem, textViewArmor;
        ImageView imageViewTraining;
        RelativeLayout layoutMain;
        LinearLayout layoutItem, layoutArmor;
    }

    private void setValuesBasedOnProficiency(ViewHolder viewHolder, SkillProficiency sp, String skill) {

        // Item and armor bonuses are not shown in this list, so both layouts are always hidden.
        viewHolder.layoutArmor.setVisibility(View.GONE);
        viewHolder.layoutItem.setVisibility(View.GONE);

        // Get proficiency
        int proficiencyScore = sp.getProficiencyAtLevel(1);
        // Proficiency and its total are both taken at level 1, the same level at which
        // onItemSelected grants the skill.
        int profTotal = Proficiency.getFinalProficiencyTotalSkill(getDataControl(),
                mainActivity.characterBuild, proficiencyScore, 1);

        // Get image
        int imageResourceId = GeneralUtils.getTrainingLevelImage(proficiencyScore, mainActivity);

        // Set values
        viewHolder.imageViewTraining.setImageResource(imageResourceId);
        viewHolder.textViewProf.setText(Integer.toString(profTotal));

        String ability = Constants.ARRAY_ABILITIES_SHORT[sp.abilityRef];
        viewHolder.textViewAbilityLabel.setText(ability);

        int AbilityMod = GeneralUtils.getAbilityMod(abilityScores[sp.abilityRef]);
        viewHolder.textViewAbility.setText(GeneralUtils.getSignedValue(AbilityMod));

        // Calculate bonuses
        int bonusItem = 0;
        int bonusArmor = 0;

        // Item and armor bonuses are fixed at 0, so the total is the proficiency total plus the
        // ability modifier; for example, a proficiency total of 3 with a modifier of 2 shows the
        // skill name followed by the signed value of 5.
        int bonusTotal = profTotal + AbilityMod + bonusItem + bonusArmor;

        viewHolder.textViewName.setText(skill + " " + GeneralUtils.getSignedValue(bonusTotal));

        // The background is cleared first because the row may be recycled from a highlighted one;
        // only the skill stored in the active CharacterData field gets the white rounded
        // background.
        viewHolder.layoutMain.setBackgroundResource(0);
        if (dualClass) {
            if (getCharacterData().getClassDualOptionalTrainedSkill() != null
                    && getCharacterData().getClassDualOptionalTrainedSkill().equals(skill)) {
                viewHolder.layoutMain.setBackgroundResource(R.drawable.rounded_rectangle_white_solid);
            }
        } else {
            if (getCharacterData().getClassOptionalTrainedSkill() != null
                    && getCharacterData().getClassOptionalTrainedSkill().equals(skill)) {
                viewHolder.layoutMain.setBackgroundResource(R.drawable.rounded_rectangle_white_solid);
            }
        }
    }
}
