/*
 * Supplies the rows of the skills list. The rows are built from the character's skill refs, sorted
 * alphabetically. Each row shows the proficiency rank at the adapter's level, the ability
 * modifier, the item buff and, for some skills, an armor penalty. It adds these to the remaining
 * buffs to get a total, which is shown beside the name and stored on the roll button as a d20
 * roll. The level and the ability score report are shared state that every row reads, so setLevel
 * replaces both together. Tapping a row opens DialogSkillActions for that skill.
 */
package com.belsatro.pathbuilder2e.navigation.views.fragmentskills;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsatro.pathbuilder2e.Constants;
import com.belsatro.pathbuilder2e.GeneralUtils;
import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.dice.Dice;
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.BuffSet;
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.Proficiency;
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.SkillProficiency;
import com.belsatro.pathbuilder2e.backend.data.reports.ReportAbilityScores;
import com.belsatro.pathbuilder2e.dice.RollTag;
import com.belsatro.pathbuilder2e.navigation.ListViewAdapterTemplate;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogSkillActions;

import java.util.ArrayList;
import java.util.Collections;

public class ListViewAdapterFragmentSkills extends ListViewAdapterTemplate {

    /**
     * This level selects the proficiency rank and builds the ability report used in every row.
     */
    private int level;
    private ReportAbilityScores reportAbilityScores;
    /**
     * This is filled at construction with the skill increases recorded for the starting level.
     */
    public ArrayList<String> listSelectedSkills = new ArrayList<>();
    private String lore2 = "Lore Skill";
    private String lore3 = "Lore Skill";

    public ListViewAdapterFragmentSkills(MainActivity mainActivity) {
        super(mainActivity);
        level = mainActivity.characterBuild.getCharacterData().getCharacterLevel();
        // The report must exist before any row is drawn, because getView reads its buffed ability
        // scores.
        reportAbilityScores = new ReportAbilityScores(getDataControl(), mainActivity.characterBuild, level);
        setSkillList();
        // The containsKey check avoids passing null to addAll, which would throw when the level
        // has no recorded increases.
        if (getCharacterData().getHashMapSkillIncreases().containsKey(level)) {
            listSelectedSkills.addAll(getCharacterData().getHashMapSkillIncreases().get(level));
        }
    }

    /**
     * Only the level and the report are replaced. The item list and listSelectedSkills keep their
     * contents.
     */
    public void setLevel(int mHeroLevel) {
        level = mHeroLevel;
        reportAbilityScores = new ReportAbilityScores(getDataControl(), mainActivity.characterBuild, level);
    }

    public void setSkillList() {
        // Clearing first keeps repeated calls from duplicating refs.
        listItems.clear();
        for (String ref : mainActivity.characterBuild.getListAllSkillProficiencies()) {
            mainActivity.characterBuild.getSkillProficiency(ref);
            listItems.add(ref);
        }
        // Sorting by ref string means the positions used by onItemSelected and getView refer to
        // this alphabetical order.
        Collections.sort(listItems);
    }

    public void onItemSelected(View view, int position) {
        //Get the skill name from the list
        String ref = listItems.get(position);

        DialogSkillActions dialogSkillActions = new DialogSkillActions();
        Bundle args = new Bundle();
        args.putString("argumentSkillName", ref);
        dialogSkillActions.setArguments(args);
        mainActivity.openDialogFragment(dialogSkillActions, "dialogSkillActions");
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        LayoutInflater inflater = mainActivity.getLayoutInflater();

        // The views are inflated and looked up once per new row. Recycled rows reuse the holder
        // stored in the tag.
        if (view == null) {
            view = inflater.inflate(R.layout.layout_build_proficiency_roller, null);

            viewHolder = new ViewHolder();
            viewHolder.textViewName = view.findViewById(R.id.textview_name);
            viewHolder.imageViewTraining = view.findViewById(R.id.imageview_training);
            viewHolder.layoutMain = view.findViewById(R.id.layout_main);
            viewHolder.layoutItem = view.findViewById(R.id.layout_item);
            viewHolder.layoutArmor = view.findViewById(R.id.layout_armor);
            viewHolder.textViewAbility = view.findViewById(R.id.textview_ability);
            viewHolder.textViewAbilityLabel = view.findViewById(R.id.textview_ability_label);
            viewHolder.textViewProf = view.findViewById(R.id.textview_prof);
            viewHolder.textViewItem = view.findViewById(R.id.textview_item);
            viewHolder.textViewArmor = view.findViewById(R.id.textview_armor);
            viewHolder.buttonRoll = view.findViewById(R.id.button_roll);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        String skillName = listItems.get(position);
        SkillProficiency skillProficiency = mainActivity.characterBuild.getSkillProficiency(skillName);

        // Without a proficiency, none of the fields are set, so a recycled row keeps the values it
        // last showed.
        if (skillProficiency != null) {
            setValuesBasedOnProficiency(viewHolder, skillProficiency, skillName);
        }

        // The shared listener reads the RollTag set on the button in setValuesBasedOnProficiency.
        viewHolder.buttonRoll.setOnClickListener(mainActivity.getRollButtonListener());

        return view;
    }

    private void setValuesBasedOnProficiency(ViewHolder viewHolder, SkillProficiency skillProficiency, String skillName) {
        int profMod;
        int armorPenalty;

        // Typed buff 0 is shown in the item column and added to the total separately from all
        // other buffs.
        BuffSet buffSet = new BuffSet(getDataControl(), mainActivity.characterBuild, skillProficiency);
        int buffExceptItem = buffSet.getTotalBuffExcludingItem();
        int buffItem = buffSet.getTypedBuff(0);
        String stringItem = GeneralUtils.getSignedValue(buffItem);

        viewHolder.textViewItem.setText(stringItem);

        // Only skills flagged for armor penalty show the armor column. The penalty is computed
        // from the first buffed ability score and the skill name.
        if (skillProficiency.armorPenalty) {
            viewHolder.layoutArmor.setVisibility(View.VISIBLE);
            armorPenalty = getDataControl().managerArmor.getArmorPenalty(mainActivity.characterBuild,
                    reportAbilityScores.abilityScoresBuffed[0], skillName);
            viewHolder.textViewArmor.setText(Integer.toString(armorPenalty));
        } else {
            viewHolder.layoutArmor.setVisibility(View.GONE);
            // A zero here drops out of the final total.
            armorPenalty = 0;
        }

        // The same rank at the adapter's level drives both the proficiency modifier and the
        // training icon.
        int profRank = skillProficiency.getProficiencyAtLevel(level);
        profMod = Proficiency.getFinalProficiencyTotalSkill(getDataControl(), mainActivity.characterBuild, profRank, level);
        viewHolder.imageViewTraining.setImageResource(GeneralUtils.getTrainingLevelImage(profRank, mainActivity));
        viewHolder.textViewProf.setText(GeneralUtils.getSignedValue(profMod));

        // abilityRef indexes both the short ability names and the buffed scores, so it must be a
        // valid index for both arrays.
        String abilityLabel = Constants.ARRAY_ABILITIES_SHORT[skillProficiency.abilityRef];
        viewHolder.textViewAbilityLabel.setText(abilityLabel);

        int abilityMod = GeneralUtils.getAbilityMod(reportAbilityScores.abilityScoresBuffed[skillProficiency.abilityRef]);
        viewHolder.textViewAbility.setText(GeneralUtils.getSignedValue(abilityMod));

        if (reportAbilityScores.isBuffed(skillProficiency.abilityRef)) {
            viewHolder.textViewAbility.setTextColor(mainActivity.getResources().getColor(R.color.blue_highlight));
        } else {
            viewHolder.textViewAbility.setTextColor(mainActivity.getResources().getColor(R.color.standard_text));
        }

        // For example, proficiency 5, ability 3, item 1, armor -1 and other buffs 2 give a total
        // of 10. The row then shows the skill name followed by that signed total.
        int finalTotal = profMod + abilityMod + buffItem + armorPenalty + buffExceptItem;
        String stringFinal = GeneralUtils.getSignedValue(finalTotal);

        viewHolder.textViewName.setText(skillName + " " + stringFinal);
        if (mainActivity.showRollers) {
            viewHolder.buttonRoll.setVisibility(View.VISIBLE);
            // The roll uses one d20 plus the total, labelled with the skill name.
            viewHolder.buttonRoll.setTag(new RollTag(skillName, new Dice(1, 20), finalTotal));
        } else {
            viewHolder.buttonRoll.setVisibility(View.GONE);
        }

        // Only non-item buffs change the name styling. Positive values show green bold, negative
        // values red bold, and the final branch resets recycled rows to plain text.
        if (buffExceptItem > 0) {
            viewHolder.textViewName.setTextColor(mainActivity.getResources().getColor(R.color.green));
            viewHolder.textViewName.setTypeface(null, Typeface.BOLD);
        } else if (buffExceptItem < 0) {
            viewHolder.textViewName.setTextColor(mainActivity.getResources().getColor(R.color.red));
            viewHolder.textViewName.setTypeface(null, Typeface.BOLD);
        } else {
            viewHolder.textViewName.setTextColor(mainActivity.getResources().getColor(R.color.standard_text));
            viewHolder.textViewName.setTypeface(null, Typeface.NORMAL);
        }

    }

    /**
     * This holds the child views looked up once per inflated row, so getView can skip repeated
     * findViewById calls.
     */
    private class ViewHolder {
        TextView textViewName;
        ImageView imageViewTraining;
        LinearLayout layoutMain;
        LinearLayout layoutItem;
        LinearLayout layoutArmor;
        TextView textViewAbility;
        TextView textViewAbilityLabel;
        TextView textViewProf;
        TextView textViewItem;
        TextView textViewArmor;
        LinearLayout buttonRoll;
    }
    
}
