/*
 * Lists every skill of a pet build in alphabetical order and shows, for each row, its training
 * icon, proficiency, ability modifier, typed buff, optional armor penalty and a combined total
 * beside the name. The constructor reads the skill names, the pet's level and its buffed ability
 * scores once, so rows drawn later reuse those snapshots. getView recycles rows through a
 * ViewHolder kept in the view's tag and hands each row to setValuesBasedOnProficiency, which
 * builds a BuffSet for the skill to get the buff figures. Tapping a row through onItemSelected
 * opens DialogProficiencyBuffs with the skill's name, ability, typed buff and the pet reference as
 * arguments.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs.adapters;

import android.graphics.Typeface;
import android.os.Bundle;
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
import com.belsatro.pathbuilder2e.backend.data.DataControl;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetCharacterBuild;
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.BuffSet;
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.Proficiency;
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.SkillProficiency;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogProficiencyBuffs;

import java.util.ArrayList;
import java.util.Collections;

public class ListViewAdapterPetSkills extends BaseAdapter {
    public MainActivity mainActivity;
    public String currentSelection;
    private PetCharacterBuild petCharacterBuild;
    private String petReference;
    public ArrayList<String> listItems = new ArrayList<>();
    private int[] abilityScores;
    private int level;

    public ListViewAdapterPetSkills(MainActivity mainActivity, PetCharacterBuild petCharacterBuild, String petReference) {
        super();
        this.mainActivity = mainActivity;
        this.petCharacterBuild = petCharacterBuild;
        this.petReference = petReference;
        // Level and ability scores are read only here, so a change to the pet after construction
        // shows only in a new adapter.
        level = petCharacterBuild.getCharacterData().getCharacterLevel();
        abilityScores = petCharacterBuild.getPlayReportAbilityScores(getDataControl()).abilityScoresBuffed;

        for (String name : petCharacterBuild.getListAllSkillProficiencies()
        ) {
            listItems.add(name);
        }
        // Natural String order, so sorting is case-sensitive and uppercase initials come before
        // lowercase ones.
        Collections.sort(listItems);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        LayoutInflater inflater = mainActivity.getLayoutInflater();

        if (convertView == null) {
            // Inflated without a parent; the holder stored as the tag lets recycled rows skip the
            // findViewById lookups.
            convertView = inflater.inflate(R.layout.listview_build_proficiency, null);
            holder = new ViewHolder();
            holder.textViewName = (TextView) convertView.findViewById(R.id.textview_name);
            holder.imageViewTraining = (ImageView) convertView.findViewById(R.id.imageview_training);
            holder.layoutMain = (RelativeLayout) convertView.findViewById(R.id.layout_main);
            holder.layoutItem = (LinearLayout) convertView.findViewById(R.id.layout_item);
            holder.layoutArmor = (LinearLayout) convertView.findViewById(R.id.layout_armor);
            holder.textViewAbility = (TextView) convertView.findViewById(R.id.textview_ability);
            holder.textViewAbilityLabel = (TextView) convertView.findViewById(R.id.textview_ability_label);
            holder.textViewProf = (TextView) convertView.findViewById(R.id.textview_prof);
            holder.textViewItem = (TextView) convertView.findViewById(R.id.textview_item);
            holder.textViewArmor = (TextView) convertView.findViewById(R.id.textview_armor);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String name = listItems.get(position);
        SkillProficiency skillProficiency = petCharacterBuild.getSkillProficiency(name);
        setValuesBasedOnProficiency(holder, skillProficiency, name);

        return convertView;
    }

    private void setValuesBasedOnProficiency(ViewHolder holder, SkillProficiency skillProficiency, String name) {
        // A fresh BuffSet is built on every row draw. getTotalBuffExcludingItem and
        // getTypedBuff(0) are added separately into the total below, and the same typed buff is
        // what onItemSelected passes as the item bonus.
        BuffSet buffSet = new BuffSet(getDataControl(), petCharacterBuild, skillProficiency);
        int totalBuff = buffSet.getTotalBuffExcludingItem();
        int typedBuff = buffSet.getTypedBuff(0);

        holder.textViewItem.setText(GeneralUtils.getSignedValue(typedBuff));
        // Stays 0 for skills without an armor penalty, so it drops out of the total sum.
        int armorPenalty = 0;
        if (skillProficiency.armorPenalty) {
            holder.layoutArmor.setVisibility(View.VISIBLE);
            // Uses the first buffed ability score together with the skill name.
            armorPenalty = getDataControl().managerArmor.getArmorPenalty(petCharacterBuild, abilityScores[0], name);
            holder.textViewArmor.setText(Integer.toString(armorPenalty));
        } else {
            holder.layoutArmor.setVisibility(View.GONE);
        }

        int trainingLevel = skillProficiency.getProficiencyAtLevel(level);
        holder.imageViewTraining.setImageResource(GeneralUtils.getTrainingLevelImage(trainingLevel, mainActivity));

        // Proficiency is worked out from the main character's data as well as the pet's, at the
        // training rank the skill has at the pet's level.
        int proficiency = Proficiency.getFinalProficiencyTotalSkillPets(mainActivity.characterBuild.getCharacterData(), petCharacterBuild, trainingLevel, level);
        holder.textViewProf.setText(GeneralUtils.getSignedValue(proficiency));

        // abilityRef indexes both the short ability names and the buffed scores, so it must be a
        // valid index into each.
        String ability = Constants.ARRAY_ABILITIES_SHORT[skillProficiency.abilityRef];
        holder.textViewAbilityLabel.setText(ability);
        int abilityMod = GeneralUtils.getAbilityMod(abilityScores[skillProficiency.abilityRef]);
        holder.textViewAbility.setText(GeneralUtils.getSignedValue(abilityMod));

        // Example: proficiency 5, ability modifier 3, typed buff 1, armor penalty -1 and other
        // buffs 2 give a total of 10 after the name, formatted by getSignedValue.
        holder.textViewName.setText(name + " " + GeneralUtils.getSignedValue(proficiency + abilityMod + typedBuff + armorPenalty + totalBuff));

        // Only the buff total excluding the item decides the styling: above zero is green bold,
        // below zero red bold, zero normal text, so the example above with 2 shows green. Every
        // branch sets both colour and typeface so a recycled row loses its old styling.
        if (totalBuff > 0) {
            holder.textViewName.setTextColor(mainActivity.getResources().getColor(R.color.green));
            holder.textViewName.setTypeface(null, Typeface.BOLD);
        } else if (totalBuff < 0) {
            holder.textViewName.setTextColor(mainActivity.getResources().getColor(R.color.red));
            holder.textViewName.setTypeface(null, Typeface.BOLD);
        } else {
            holder.textViewName.setTextColor(mainActivity.getResources().getColor(R.color.standard_text));
            holder.textViewName.setTypeface(null, Typeface.NORMAL);
        }
    }

    private class ViewHolder {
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
     * Returns 0 when the name is absent, which cannot be told apart from the first row.
     */
    public int getPositionOfItem(String name) {
        if (listItems.contains(name)) {
            return listItems.indexOf(name);
        }
        return 0;
    }

    public DataControl getDataControl() {
        return mainActivity.getDataControl();
    }

    /**
     * Nothing opens when the build has no skill proficiency under the tapped name.
     * argumentIsWeapon is always false here, and argumentPetReference carries the reference given
     * to the constructor.
     */
    public void onItemSelected(View parent, int position) {
        String name = listItems.get(position);
        SkillProficiency skillProficiency = petCharacterBuild.getSkillProficiency(name);
        if (skillProficiency != null) {
            int itemBonus = new BuffSet(getDataControl(), petCharacterBuild, skillProficiency).getTypedBuff(0);
            DialogProficiencyBuffs dialogProficiencyBuffs = new DialogProficiencyBuffs();
            Bundle arguments = new Bundle();
            arguments.putString("argumentProficiencyName", name);
            arguments.putInt("argumentAbilityRef", skillProficiency.abilityRef);
            arguments.putInt("argumentItemBonus", itemBonus);
            arguments.putBoolean("argumentIsWeapon", false);
            arguments.putString("argumentPetReference", petReference);
            dialogProficiencyBuffs.setArguments(arguments);
            mainActivity.openDialogFragment(dialogProficiencyBuffs, "dialogProficiencyBuffs");
        }
    }
}
