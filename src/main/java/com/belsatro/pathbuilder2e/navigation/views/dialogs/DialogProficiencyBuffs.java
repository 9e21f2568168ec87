/*
 * Shows a read-only breakdown for one named proficiency. It reads the proficiency name, ability
 * index, item and misc bonuses, an optional ability cap, a weapon flag and an optional pet key
 * from the arguments. It then fills a summary row with the training icon, proficiency total,
 * capped ability modifier and item bonus, followed by sorted buff and debuff detail lines. A
 * BuffSet built from the build and proficiency supplies both the non-item buff total and those
 * detail lines. When a pet key is given, the build, its data and the ability report are swapped
 * for the pet's before any lookup, so everything after follows the pet.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsatro.pathbuilder2e.Constants;
import com.belsatro.pathbuilder2e.GeneralUtils;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.BuffSet;
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.Proficiency;
import com.belsatro.pathbuilder2e.backend.data.reports.ReportAbilityScores;
import com.belsatro.pathbuilder2e.navigation.DialogTemplate;

import java.util.Collections;

public class DialogProficiencyBuffs extends DialogTemplate {

    /**
     * Bundle keys set by the caller; misc bonus and ability cap are optional and get defaults in
     * onCreate, while the others are read unconditionally.
     */
    public static final String ARGUMENT_PROFICIENCY_NAME = "argumentProficiencyName";
    public static final String ARGUMENT_ABILITY_REF = "argumentAbilityRef";
    public static final String ARGUMENT_ITEM_BONUS = "argumentItemBonus";
    public static final String ARGUMENT_MISC_BONUS = "argumentMiscBonus";
    public static final String ARGUMENT_ABILITY_CAP = "argumentAbilityCap";
    public static final String ARGUMENT_IS_WEAPON = "argumentIsWeapon";
    public static final String ARGUMENT_PET_REFERENCE = "argumentPetReference";
    /**
     * Used both as the header text and as the lookup key for the proficiency.
     */
    private String proficiencyName;

    /**
     * Null means the dialog describes the main character rather than a pet.
     */
    private String petReference;

    @Override
    public View getRootView(LayoutInflater layoutInflater, ViewGroup parent) {
        return layoutInflater.inflate(R.layout.dialog_fragment_proficiency_buffs, parent, false);
    }

    @Override
    public void onCreate() {
        proficiencyName = getArguments().getString(ARGUMENT_PROFICIENCY_NAME);
        int abilityRef = getArguments().getInt(ARGUMENT_ABILITY_REF);
        int itemBonus = getArguments().getInt(ARGUMENT_ITEM_BONUS);
        // A missing misc bonus counts as 0 so it adds nothing to the total.
        int miscBonus = getArguments().containsKey(ARGUMENT_MISC_BONUS) ? getArguments().getInt(ARGUMENT_MISC_BONUS) : 0;
        // With the default of 999 a modifier is effectively never clamped; with a cap of 1, a +3
        // modifier is shown and summed as +1.
        int abilityCap = getArguments().containsKey(ARGUMENT_ABILITY_CAP) ? getArguments().getInt(ARGUMENT_ABILITY_CAP) : 999;
        final boolean isWeapon = getArguments().getBoolean(ARGUMENT_IS_WEAPON);
        petReference = getArguments().getString(ARGUMENT_PET_REFERENCE);

        // Read from the main build first and replaced below when a pet is shown.
        ReportAbilityScores reportAbilityScores = characterBuild.getPlayReportAbilityScores(dataControl);
        if (petReference != null) {
            // Overwrites the inherited build and data fields, so every later lookup in this method
            // targets the pet.
            characterBuild = characterBuild.hashMapPetCharacterBuilds.get(petReference);
            characterData = characterBuild.getCharacterData();
            reportAbilityScores = characterBuild.getPlayReportAbilityScores(dataControl);
        }

        TextView textViewHeader = rootView.findViewById(R.id.textview_header);
        textViewHeader.setText(proficiencyName);

        Proficiency proficiency = characterBuild.getProficiency(proficiencyName);
        // An unknown name closes the dialog before any view is filled.
        if (proficiency == null) {
            dismiss();
            return;
        }

        // The current level picks both the training rank held at that level and the level term of
        // the final total.
        int maxLevel = characterBuild.getCharacterData().getCharacterLevel();

        View viewProficiency = rootView.findViewById(R.id.layout_proficiency);
        TextView textViewName = viewProficiency.findViewById(R.id.textview_name);
        ImageView imageViewProf = viewProficiency.findViewById(R.id.imageview_training);
        TextView textViewAbility = viewProficiency.findViewById(R.id.textview_ability);
        TextView textViewAbilityLabel = viewProficiency.findViewById(R.id.textview_ability_label);
        TextView textViewProf = viewProficiency.findViewById(R.id.textview_prof);
        TextView textViewItem = viewProficiency.findViewById(R.id.textview_item);

        // The rank at the current level drives both the training icon and the proficiency total.
        int profValue = proficiency.getProficiencyAtLevel(maxLevel);
        int imageRef = GeneralUtils.getTrainingLevelImage(profValue, mainActivity);
        imageViewProf.setImageResource(imageRef);

        int totalProficiency = Proficiency.getFinalProficiencyTotal(mainActivity.characterBuild.getCharacterData(), profValue, maxLevel);

        textViewProf.setText(GeneralUtils.getSignedValue(totalProficiency));
        textViewAbilityLabel.setText(Constants.ARRAY_ABILITIES_SHORT[abilityRef]);
        // The buffed score is converted to a modifier before the cap is applied, so the cap limits
        // the modifier, not the score.
        int abilityValue = reportAbilityScores.abilityScoresBuffed[abilityRef];
        abilityValue = GeneralUtils.getAbilityMod(abilityValue);
        if (abilityValue > abilityCap) {
            abilityValue = abilityCap;
        }
        textViewAbility.setText(GeneralUtils.getSignedValue(abilityValue));
        textViewItem.setText(GeneralUtils.getSignedValue(itemBonus));

        BuffSet buffSet = new BuffSet(dataControl, characterBuild, proficiency);

        if (isWeapon) {
            buffSet.addAttackBuffs(dataControl, characterBuild, abilityRef);
        }

        // Item buffs are excluded because the item bonus passed in the arguments is added
        // separately in the total.
        int buffs = buffSet.getTotalBuffExcludingItem();

        // Total is proficiency + ability + item + buffs + misc; for example 5 + 3 + 1 + 2 + 0
        // shows the name followed by +11.
        textViewName.setText(proficiencyName + " " + GeneralUtils.getSignedValue(totalProficiency + abilityValue + itemBonus + buffs + miscBonus));
        // The colour reflects only the sign of the buff total, not the overall total: green and
        // bold for positive, red and bold for negative.
        if (buffs > 0) {
            textViewName.setTextColor(mainActivity.getResources().getColor(R.color.green));
            textViewName.setTypeface(null, Typeface.BOLD);
        } else if (buffs < 0) {
            textViewName.setTextColor(mainActivity.getResources().getColor(R.color.red));
            textViewName.setTypeface(null, Typeface.BOLD);
        } else {
            textViewName.setTextColor(mainActivity.getResources().getColor(R.color.standard_text));
            textViewName.setTypeface(null, Typeface.NORMAL);
        }

        TextView textViewBuffs = rootView.findViewById(R.id.textview_buffs);
        // An empty list hides the section entirely instead of leaving a blank text view.
        if (buffSet.listBuffDetails.isEmpty()) {
            textViewBuffs.setVisibility(View.GONE);
        } else {
            // Sorts the BuffSet's own list in place, in natural String order.
            Collections.sort(buffSet.listBuffDetails);

            // Entries are joined with <br> so each one renders on its own line once parsed as
            // HTML, and any markup inside the details is honoured.
            String buffString = "";
            for (String buff : buffSet.listBuffDetails) {
                if (buffString.length() > 0) {
                    buffString += "<br>";
                }
                buffString += buff;
            }
            textViewBuffs.setText(Html.fromHtml(buffString));
        }

        TextView textViewDebuffs = rootView.findViewById(R.id.textview_debuffs);
        // Handled exactly like the buffs: hidden when empty, otherwise sorted and joined as HTML
        // lines.
        if (buffSet.listDebuffDetails.isEmpty()) {
            textViewDebuffs.setVisibility(View.GONE);
        } else {
            Collections.sort(buffSet.listDebuffDetails);

            String debuffString = "";
            for (String debuff : buffSet.listDebuffDetails) {
                if (debuffString.length() > 0) {
                    debuffString += "<br>";
                }
                debuffString += debuff;
            }

            textViewDebuffs.setText(Html.fromHtml(debuffString));
        }

        View viewFinished = rootView.findViewById(R.id.button_finished);
        viewFinished.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Only dismisses; the dialog changes nothing.
     */
    public void accept() {
        dismiss();
    }
}
