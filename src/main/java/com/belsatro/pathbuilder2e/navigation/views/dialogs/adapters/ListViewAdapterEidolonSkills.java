/*
 * Builds the list of an eidolon's skills at one level and shows each row with its proficiency,
 * ability and item parts and a highlighted total. The constructor takes the pet build stored under
 * "petEidolon", asks the summoner feat effects for a character build cloned for that pet and
 * level, and takes buffed ability scores from a pet ability report. setSkillList then fills
 * listItems with sorted skill names. getView reuses row views through a ViewHolder and passes each
 * name to setValuesBasedOnProficiency, which draws on the cloned build, the main character build
 * and the pet build for the row's numbers.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs.adapters;

import android.graphics.Typeface;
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
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild;
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsclass.FeatEffectsMethodsSummoner;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetCharacterBuild;
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.BuffSet;
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.Proficiency;
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.SkillProficiency;
import com.belsatro.pathbuilder2e.backend.data.reports.ReportAbilityScoresPets;
import com.belsatro.pathbuilder2e.navigation.ListViewAdapterTemplate;

import java.util.Collections;

public class ListViewAdapterEidolonSkills extends ListViewAdapterTemplate {

    /**
     * Level the list is built for; it drives the cloned build, the ability report, the training
     * rank and the proficiency bonus.
     */
    private int level;

    /**
     * Cloned for the eidolon at level; supplies the skill names and each skill's training rank and
     * ability reference.
     */
    private CharacterBuild clonedCharacterBuild;
    private PetCharacterBuild petCharacterBuild;
    /**
     * Buffed ability scores indexed by a skill's abilityRef; computed once in the constructor and
     * never refreshed by this adapter.
     */
    private int[] abilityScores;

    public ListViewAdapterEidolonSkills(MainActivity mainActivity, int level) {
        super(mainActivity);

        this.level = level;

        // clone the character build for the eidolon at this level
        petCharacterBuild = mainActivity.characterBuild.hashMapPetCharacterBuilds.get("petEidolon");
        clonedCharacterBuild = FeatEffectsMethodsSummoner.INSTANCE.getClonedCharacterBuild(getDataControl(), mainActivity.characterBuild, petCharacterBuild, level);

        ReportAbilityScoresPets reportAbilityScoresPets = new ReportAbilityScoresPets(getDataControl(), petCharacterBuild, level);
        abilityScores = reportAbilityScoresPets.abilityScoresBuffed;

        // Must run after clonedCharacterBuild is assigned, because it reads that build's skill
        // map.
        setSkillList();
    }

    public void setSkillList() {
        listItems.clear();
        // Only keys with a non-null proficiency become rows, and the sort below orders them
        // alphabetically, so row order does not depend on the map's iteration order.
        for (String skillName : clonedCharacterBuild.hashMapSkillProficiencies.keySet()) {
            SkillProficiency skillProficiency = clonedCharacterBuild.hashMapSkillProficiencies.get(skillName);
            if (skillProficiency != null) {
                listItems.add(skillName);
            }
        }
        Collections.sort(listItems);
    }

    public View getView(final int position, View convertView, final ViewGroup parent) {
        final View itemView;
        final ViewHolder holder;

        LayoutInflater layoutInflater = mainActivity.getLayoutInflater();

        // A new row is inflated and its child views are cached in a ViewHolder kept as the tag; a
        // recycled row reuses that holder, so every value must be set again on each call.
        if (convertView == null) {
            itemView = layoutInflater.inflate(R.layout.listview_build_proficiency, null);

            holder = new ViewHolder();
            holder.textViewName = (TextView) itemView.findViewById(R.id.textview_name);
            holder.imageViewTraining = (ImageView) itemView.findViewById(R.id.imageview_training);

            holder.layoutMain = (RelativeLayout) itemView.findViewById(R.id.layout_main);
            holder.layoutItem = (LinearLayout) itemView.findViewById(R.id.layout_item);

            holder.layoutArmor = (LinearLayout) itemView.findViewById(R.id.layout_armor);
            holder.textViewAbility = (TextView) itemView.findViewById(R.id.textview_ability);
            holder.textViewAbilityLabel = (TextView) itemView.findViewById(R.id.textview_ability_label);

            // prof
            holder.textViewProf = (TextView) itemView.findViewById(R.id.textview_prof);

            // item
            holder.textViewItem = (TextView) itemView.findViewById(R.id.textview_item);

            holder.textViewArmor = (TextView) itemView.findViewById(R.id.textview_armor);

            itemView.setTag(holder);
        } else {
            itemView = convertView;
            holder = (ViewHolder) itemView.getTag();
        }

        String proficiencyName = listItems.get(position);
        SkillProficiency skillProficiency = clonedCharacterBuild.getSkillProficiency(proficiencyName);

        setValuesBasedOnProficiency(holder, skillProficiency, proficiencyName);

        return itemView;
    }

    public void onItemSelected(View view, int position) {
    }

    private void setValuesBasedOnProficiency(ViewHolder holder, SkillProficiency proficiency, String name) {
        // The item bonus is read as buff type 0 from a BuffSet over the main character build, not
        // the pet build; it stays 0 when proficiency is null.
        SkillProficiency petSkill = mainActivity.characterBuild.getSkillProficiency(name);

        int itemBuff = 0;
        if (proficiency != null) {
            BuffSet itemBuffSet = new BuffSet(getDataControl(), mainActivity.characterBuild, petSkill);
            itemBuff = itemBuffSet.getTypedBuff(0);
        }

        // The armor column is hidden for every skill row.
        holder.layoutArmor.setVisibility(View.GONE);
        holder.textViewItem.setText(GeneralUtils.getSignedValue(itemBuff));

        int trainingLevel = proficiency.getProficiencyAtLevel(level);
        holder.imageViewTraining.setImageResource(GeneralUtils.getTrainingLevelImage(trainingLevel, mainActivity));

        // The proficiency bonus comes from the pet build for the rank held at level, and the
        // ability label and modifier both use the same abilityRef index.
        int profBuff = Proficiency.getFinalProficiencyTotalSkill(getDataControl(), petCharacterBuild, trainingLevel, level);
        holder.textViewProf.setText(GeneralUtils.getSignedValue(profBuff));

        String abilityName = Constants.ARRAY_ABILITIES_SHORT[proficiency.abilityRef];
        holder.textViewAbilityLabel.setText(abilityName);
        int abilityMod = GeneralUtils.getAbilityMod(abilityScores[proficiency.abilityRef]);
        holder.textViewAbility.setText(GeneralUtils.getSignedValue(abilityMod));

        // Example: profBuff 5, abilityMod 3 and itemBuff 1 give 9 here; a status bonus of 2 below
        // makes the shown total 11.
        int total = profBuff + abilityMod + itemBuff;

        // get extra bonus excluding item, for highlighting
        int statusBonus = 0;
        // Non-item buffs come from the pet's own copy of the skill; if the pet build has no such
        // skill, the status bonus stays 0.
        SkillProficiency petSkill2 = petCharacterBuild.getSkillProficiency(name);
        if (petSkill2 != null) {
            BuffSet statusBuffSet = new BuffSet(getDataControl(), petCharacterBuild, petSkill2);
            statusBonus = statusBuffSet.getTotalBuffExcludingItem();
        }

        total += statusBonus;

        // set name
        holder.textViewName.setText(name + " " + GeneralUtils.getSignedValue(total));

        // Only the sign of the status bonus picks the style: positive gives bold green, negative
        // gives bold red, and zero gives the standard colour at normal weight. Each branch sets
        // both colour and typeface, so a recycled row keeps no earlier highlight.
        if (statusBonus > 0) {
            // highlight green
            holder.textViewName.setTextColor(mainActivity.getResources().getColor(R.color.green));
            holder.textViewName.setTypeface(null, Typeface.BOLD);

        } else if (statusBonus < 0) {
            // highlight red
            holder.textViewName.setTextColor(mainActivity.getResources().getColor(R.color.red));
            holder.textViewName.setTypeface(null, Typeface.BOLD);

        } else {
            // normal text color
            holder.textViewName.setTextColor(mainActivity.getResources().getColor(R.color.standard_text));
            holder.textViewName.setTypeface(null, Typeface.NORMAL);
        }

    }

    /**
     * Caches a row's child views, found once when the row is inflated, so a recycled row is bound
     * without calling findViewById again.
     */
    private class ViewHolder {
        TextView textViewName;
        ImageView imageViewTraining;

        RelativeLayout layoutMain;

        LinearLayout layoutItem;

        LinearLayout layoutArmor;
        TextView textViewArmor;

        TextView textViewAbility;
        TextView textViewAbilityLabel;

        TextView textViewProf;
        TextView textViewItem;
    }
}
