/*
 * Fills in an existing proficiency row layout with the character's numbers for one proficiency:
 * the training icon, the proficiency bonus, the ability modifier, the item bonus and the summed
 * total beside the name. Both methods take their inputs from the CharacterBuild, a BuffSet built
 * from it and the ability report. They write the results into child views found by id inside the
 * given LinearLayout. They also wire a row tap that opens DialogProficiencyBuffs with the same
 * values, and a roll button that carries the total. The pet variant differs in where the
 * proficiency bonus's character data comes from and in adding an extra item bonus passed by the
 * caller.
 */
package com.belsatro.pathbuilder2e.navigation;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsatro.pathbuilder2e.Constants;
import com.belsatro.pathbuilder2e.GeneralUtils;
import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild;
import com.belsatro.pathbuilder2e.backend.data.CharacterData;
import com.belsatro.pathbuilder2e.backend.data.dice.Dice;
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.BuffSet;
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.Proficiency;
import com.belsatro.pathbuilder2e.backend.data.reports.ReportAbilityScores;
import com.belsatro.pathbuilder2e.dice.RollTag;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogProficiencyBuffs;

public class ProficiencyLayout {

    /**
     * The layout must already contain the views with the ids looked up below; only the roll button
     * is checked for null. abilityRef indexes both the short ability names and the buffed ability
     * scores, so it must be a valid index into each. petReference is only forwarded to the dialog.
     */
    public static void setProficiecyLayout(final MainActivity mainActivity,
                                           CharacterBuild build, final String proficiencyName,
                                           LinearLayout linearLayout, final int abilityRef,
                                           final String petReference) {

        //		 Ability scores, proficiency and level for the displayed skill
        ReportAbilityScores playReportAbilityScores = build.getPlayReportAbilityScores(mainActivity.getDataControl());
        // The proficiency is looked up by its display name, and that same string is shown in the
        // row and passed to the dialog and the roll tag.
        Proficiency proficiency = build.getProficiency(proficiencyName);
        CharacterData characterData = build.getCharacterData();
        int level = characterData.getCharacterLevel();

        //		 Make the proficiency layout
        final TextView textViewName = linearLayout.findViewById(R.id.textview_name);
        ImageView imageViewTraining = linearLayout.findViewById(R.id.imageview_training);
        TextView textViewAbility = linearLayout.findViewById(R.id.textview_ability);
        TextView textViewAbilityLabel = linearLayout.findViewById(R.id.textview_ability_label);
        TextView textViewProf = linearLayout.findViewById(R.id.textview_prof);
        TextView textViewItem = linearLayout.findViewById(R.id.textview_item);

        //set the base
        int rank = proficiency.getProficiencyAtLevel(level);

        // The rank found at the character's current level chooses the training icon and also feeds
        // the proficiency total.
        imageViewTraining.setImageResource(GeneralUtils.getTrainingLevelImage(rank, mainActivity));
        int finalProficiencyTotal = Proficiency.getFinalProficiencyTotal(build.getCharacterData(), rank, level);
        textViewProf.setText(GeneralUtils.getSignedValue(finalProficiencyTotal));

        //ability part
        textViewAbilityLabel.setText(Constants.ARRAY_ABILITIES_SHORT[abilityRef]);
        // The modifier uses the buffed ability scores, so ability buffs reach the total through
        // this value rather than through buffTotal.
        final int abilityMod = GeneralUtils.getAbilityMod(playReportAbilityScores.abilityScoresBuffed[abilityRef]);
        textViewAbility.setText(GeneralUtils.getSignedValue(abilityMod));

        //item part
        final BuffSet buffSet = new BuffSet(mainActivity.getDataControl(), build, proficiency);
        // The item bonus is kept out of buffTotal so that it can be shown in its own field. This
        // means it does not decide the colour of the name below.
        int buffTotal = buffSet.getTotalBuffExcludingItem();
        // The typed buff at index 0 is the value this row shows and forwards as the item bonus.
        final int itemBonus = buffSet.getTypedBuff(0);
        textViewItem.setText(GeneralUtils.getSignedValue(itemBonus));

        //total
        int total = finalProficiencyTotal + abilityMod + itemBonus + buffTotal;
        // The total adds the four parts. For example, proficiency 5, ability 3, item 1 and other
        // buffs -2 give 7, and the name is shown with that total.
        textViewName.setText(proficiencyName
                + " "
                + GeneralUtils.getSignedValue(total));

        //check the buffs. Are they positive, are they negative or do they even exist?
        if (buffTotal > 0) {
            // Only the non-item buffs decide the style. In the example above buffTotal is -2, so
            // the name turns red and bold even though the item bonus is positive.
            textViewName.setTextColor(mainActivity.getResources().getColor(R.color.green));
            textViewName.setTypeface(null, Typeface.BOLD);
        } else if (buffTotal < 0) {
            textViewName.setTextColor(mainActivity.getResources().getColor(R.color.red));
            textViewName.setTypeface(null, Typeface.BOLD);
        } else {
            textViewName.setTextColor(mainActivity.getResources().getColor(R.color.standard_text));
            textViewName.setTypeface(null, Typeface.NORMAL);
        }


        // The final locals are captured when the row is built, so the dialog gets the item bonus
        // from this render. It only sees newer values if the row is set up again.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogProficiencyBuffs dialog = new DialogProficiencyBuffs();
                Bundle bundle = new Bundle();
                bundle.putString("argumentProficiencyName", proficiencyName);
                bundle.putInt("argumentAbilityRef", abilityRef);
                bundle.putInt("argumentItemBonus", itemBonus);
                bundle.putBoolean("argumentIsWeapon", false);
                bundle.putString("argumentPetReference", petReference);
                dialog.setArguments(bundle);
                mainActivity.openDialogFragment(dialog, "dialogProficiencyBuffs");
            }
        });

        //set the roller button
        LinearLayout linearLayoutRollButton = linearLayout.findViewById(R.id.button_roll);
        // Some row layouts have no roll button, so a missing view is skipped.
        if (linearLayoutRollButton != null) {
            if (mainActivity.showRollers) {
                linearLayoutRollButton.setOnClickListener(mainActivity.getRollButtonListener());
                // Every roll button shares the activity's listener. The tag on each button holds
                // the name, a single d20 and this row's total for that listener to use.
                linearLayoutRollButton.setTag(new RollTag(proficiencyName, new Dice(1, 20), total));
            } else {
                linearLayoutRollButton.setVisibility(View.GONE);
            }
        }

    }

    /**
     * This mirrors setProficiecyLayout for companion rows. It differs in two places: the
     * proficiency bonus is computed from the characterData argument, and aoeItemBonus is added to
     * the item bonus.
     */
    public static void setProficiecyLayoutPets(final MainActivity mainActivity, CharacterData characterData,
                                               CharacterBuild build, final String proficiencyName,
                                               LinearLayout linearLayout, final int abilityRef,
                                               final String petReference, int aoeItemBonus) {

        //		 Ability scores, proficiency and level for the displayed skill
        ReportAbilityScores playReportAbilityScores = build.getPlayReportAbilityScores(mainActivity.getDataControl());
        Proficiency proficiency = build.getProficiency(proficiencyName);
        // The level comes from the build's own character data, not from the characterData
        // argument, which is used only for the proficiency total below.
        int level = build.getCharacterData().getCharacterLevel();

        //		 Make the proficiency layout
        final TextView textViewName = linearLayout.findViewById(R.id.textview_name);
        ImageView imageViewTraining = linearLayout.findViewById(R.id.imageview_training);
        TextView textViewAbility = linearLayout.findViewById(R.id.textview_ability);
        TextView textViewAbilityLabel = linearLayout.findViewById(R.id.textview_ability_label);
        TextView textViewProf = linearLayout.findViewById(R.id.textview_prof);
        TextView textViewItem = linearLayout.findViewById(R.id.textview_item);

        //set the base
        int rank = proficiency.getProficiencyAtLevel(level);

        imageViewTraining.setImageResource(GeneralUtils.getTrainingLevelImage(rank, mainActivity));
        // Here the passed characterData is used, so the pet's data can shape the proficiency bonus
        // while the rank still follows the build's level.
        int finalProficiencyTotal = Proficiency.getFinalProficiencyTotal(characterData, rank, level);
        textViewProf.setText(GeneralUtils.getSignedValue(finalProficiencyTotal));

        //ability part
        textViewAbilityLabel.setText(Constants.ARRAY_ABILITIES_SHORT[abilityRef]);
        final int abilityMod = GeneralUtils.getAbilityMod(playReportAbilityScores.abilityScoresBuffed[abilityRef]);
        textViewAbility.setText(GeneralUtils.getSignedValue(abilityMod));

        //item part
        final BuffSet buffSet = new BuffSet(mainActivity.getDataControl(), build, proficiency);
        int buffTotal = buffSet.getTotalBuffExcludingItem();
        // The caller's extra bonus is folded into the item bonus. It is therefore shown in the
        // item field, added to the total once and forwarded to the dialog, but it does not affect
        // the name colour.
        final int itemBonus = buffSet.getTypedBuff(0) + aoeItemBonus;
        textViewItem.setText(GeneralUtils.getSignedValue(itemBonus));

        //total
        int total = finalProficiencyTotal + abilityMod + itemBonus + buffTotal;
        textViewName.setText(proficiencyName
                + " "
                + GeneralUtils.getSignedValue(total));

        //check the buffs. Are they positive, are they negative or do they even exist?
        if (buffTotal > 0) {
            // As in the main method, the colour reflects buffTotal alone, which here also excludes
            // aoeItemBonus.
            textViewName.setTextColor(mainActivity.getResources().getColor(R.color.green));
            textViewName.setTypeface(null, Typeface.BOLD);
        } else if (buffTotal < 0) {
            textViewName.setTextColor(mainActivity.getResources().getColor(R.color.red));
            textViewName.setTypeface(null, Typeface.BOLD);
        } else {
            textViewName.setTextColor(mainActivity.getResources().getColor(R.color.standard_text));
            textViewName.setTypeface(null, Typeface.NORMAL);
        }

        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogProficiencyBuffs dialog = new DialogProficiencyBuffs();
                Bundle bundle = new Bundle();
                bundle.putString("argumentProficiencyName", proficiencyName);
                bundle.putInt("argumentAbilityRef", abilityRef);
                bundle.putInt("argumentItemBonus", itemBonus);
                bundle.putBoolean("argumentIsWeapon", false);
                bundle.putString("argumentPetReference", petReference);
                dialog.setArguments(bundle);
                mainActivity.openDialogFragment(dialog, "dialogProficiencyBuffs");
            }
        });

        //set the roller button
        LinearLayout linearLayoutRollButton = linearLayout.findViewById(R.id.button_roll);
        // This wires the roll button the same way as the main method, using the total that
        // includes aoeItemBonus.
        if (linearLayoutRollButton != null) {
            if (mainActivity.showRollers) {
                linearLayoutRollButton.setOnClickListener(mainActivity.getRollButtonListener());
                linearLayoutRollButton.setTag(new RollTag(proficiencyName, new Dice(1, 20), total));
            } else {
                linearLayoutRollButton.setVisibility(View.GONE);
            }
        }

    }

}
