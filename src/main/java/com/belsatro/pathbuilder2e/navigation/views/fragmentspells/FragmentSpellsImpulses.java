/*
 * Builds the impulse section of a character's spells screen. It keeps the impulse spells whose
 * level range contains the character level, sorts them by name, and inflates one collapsible row
 * for each, showing actions, traits, a heightened description and optional roll buttons. Building
 * a row also rebuilds two proficiency rows, the class DC and the impulse attack, and returns the
 * attack bonus that the row's attack roll button uses. Clicking a row shows or hides its detail
 * panel.
 */
package com.belsatro.pathbuilder2e.navigation.views.fragmentspells;

import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.belsatro.pathbuilder2e.GeneralUtils;
import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.BackendConstants;
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild;
import com.belsatro.pathbuilder2e.backend.data.CharacterData;
import com.belsatro.pathbuilder2e.backend.data.DataControl;
import com.belsatro.pathbuilder2e.backend.data.dice.Dice;
import com.belsatro.pathbuilder2e.backend.data.dice.SpellDice;
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.BuffSet;
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.Proficiency;
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.KineticistSpellInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.SpellInformation;
import com.belsatro.pathbuilder2e.backend.data.reports.ReportAbilityScores;
import com.belsatro.pathbuilder2e.dice.RollTag;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

/**
 * Acts as the click listener for every impulse row it creates, so a single instance toggles any of
 * them.
 */
public class FragmentSpellsImpulses implements View.OnClickListener
{
    private MainActivity mainActivity;
    private DataControl dataControl;
    private View rootView;
    private CharacterBuild characterBuild;

    /**
     * The build reference is read once here, and getCharacterData and the proficiency rows use
     * this copy. The impulse map, by contrast, is read from mainActivity.characterBuild on each
     * update.
     */
    public FragmentSpellsImpulses(MainActivity mainActivity, View rootView)
    {
        this.mainActivity = mainActivity;
        this.dataControl = mainActivity.getDataControl();
        this.rootView = rootView;
        this.characterBuild = this.mainActivity.characterBuild;
    }

    /**
     * Rebuilds the impulse list from scratch and sets whether the whole section is visible. It is
     * a no-op when the fragment has no root view yet.
     */
    public void updateImpulseSpells()
    {
        if (rootView==null) return;


        LinearLayout impulsesLayout = rootView.findViewById(R.id.layout_impulses);
        LinearLayout layoutParent = rootView.findViewById(R.id.layout_parent_impulses);
        // Clearing first keeps repeated updates from stacking duplicate rows.
        layoutParent.removeAllViews();

        ArrayList<SpellInformation> allImpulses = new ArrayList<>();

        for (KineticistSpellInformation info : mainActivity.characterBuild.getHashMapImpulseSpells().values())
        {
            // Both bounds are inclusive, so an impulse available from level 5 with max level 10 is
            // listed at levels 5 through 10 and nowhere else.
            if (getCharacterData().getCharacterLevel()>=info.getLevelAvailableFrom())
            {
                if (getCharacterData().getCharacterLevel()<=info.getMaxLevel())
                {
                    allImpulses.add(info.getSpellInformation());
                }
            }
        }
        // String.compareTo orders by character code, so the sort is case-sensitive and names
        // starting with an uppercase letter come before lowercase ones.
        Collections.sort(allImpulses, new Comparator<SpellInformation>()
        {
            @Override
            public int compare(SpellInformation spell1, SpellInformation spell2)
            {
                return spell1.name.compareTo(spell2.name);
            }
        });

        for (SpellInformation information : allImpulses)
        {
            layoutParent.addView(getImpulseLayout(information));
        }




        //Hide impulses if there are none
        if (layoutParent.getChildCount()==0)
        {
            impulsesLayout.setVisibility(View.GONE);
        }
        else
        {
            impulsesLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inflates and fills one impulse row. As a side effect it rebuilds the proficiency rows
     * through updateClassDCAndGetSpellAttack.
     */
    private LinearLayout getImpulseLayout(SpellInformation spellInformation)
    {
        // The layout is inflated without a parent, so attributes on its XML root are not turned
        // into layout params. The params are therefore set explicitly below, with a 5dp bottom gap
        // between rows.
        LinearLayout layout = (LinearLayout)mainActivity.getLayoutInflater().inflate(R.layout.layout_spells_impulses, null);
        layout.setBackground(null);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0,0,0, GeneralUtils.getPixelFromDP(mainActivity.getResources(), 5));
        layout.setLayoutParams(params);

        TextView textViewName = layout.findViewById(R.id.textview_name);
        TextView textViewSpellLevel = layout.findViewById(R.id.textview_spell_level);
        LinearLayout layoutDetails = layout.findViewById(R.id.layout_detail);
        LinearLayout layoutActions = layout.findViewById(R.id.layout_action_holder);
        ImageView imageViewActions = layout.findViewById(R.id.imageview_action);
        FlexboxLayout flexboxTraits = layout.findViewById(R.id.flexbox_traits);
        TextView textViewDescription = layout.findViewById(R.id.textview_description);

        GeneralUtils.setActionSymbol(mainActivity, layoutActions, spellInformation.actions);
        textViewName.setText(spellInformation.name);
        textViewSpellLevel.setText(Integer.toString(spellInformation.level));
        // Rows start collapsed, and onClick toggles this panel.
        layoutDetails.setVisibility(View.GONE);
        GeneralUtils.addTraitsToFlexbox(flexboxTraits, mainActivity, spellInformation.traits);
        layoutDetails.setVisibility(View.GONE);



        // This clears and re-adds the proficiency rows on every call, so after updateImpulseSpells
        // finishes only one DC row and one attack row remain. The bonus it returns is the same for
        // every impulse.
        int spellAttack = updateClassDCAndGetSpellAttack();
        String heightenedDescription = SpellHeightener.getHeightenedDescription(getCharacterData().getCharacterLevel(), 0, spellInformation, true);
        if (mainActivity.showRollers)
        {

            FlexboxLayout flexboxRollers = layout.findViewById(R.id.flexbox_rollers);
            // The attack button appears only when the spell's descriptionHeightened text contains
            // "impulse attack", matched without regard to case. The heightened string computed
            // above is not what gets checked here.
            if (spellInformation.descriptionHeightened.toLowerCase(Locale.ROOT).contains("impulse attack"))
            {
                LinearLayout rollButton =  GeneralUtils.getButtonRoll(mainActivity, "Impulse Attack " + GeneralUtils.getSignedValue(spellAttack));
                // The tag pairs a 1d20 with the impulse attack bonus. A bonus of 7 therefore rolls
                // d20 + 7 under the spell's name plus " Attack".
                rollButton.setTag(new RollTag(spellInformation.name + " Attack", new Dice(1,20), spellAttack));
                flexboxRollers.addView(rollButton);
            }

            // Each dice expression found in the heightened description becomes a roll button. The
            // tag rebuilds a SpellDice from the label string rather than reusing the parsed
            // object.
            ArrayList<SpellDice> allSpellRolls = GeneralUtils.getListRollsFromSpell(heightenedDescription, 0) ;
            for (SpellDice dice: allSpellRolls)
            {
                String rollName = dice.getDiceAndFlatAsString();

                LinearLayout rollButton =  GeneralUtils.getButtonRoll(mainActivity, rollName);
                rollButton.setTag(new RollTag(spellInformation.name + " Roll", new SpellDice(rollName)));
                flexboxRollers.addView(rollButton);
            }
        }

        // The description is HTML, rendered through the heightener's tag handler.
        Spanned convertToSpan = Html.fromHtml(heightenedDescription,null, SpellHeightener.tagHandler);

        textViewDescription.setText(convertToSpan);
        layout.setOnClickListener(this);

        return layout;
    }

    /**
     * Renders the Kineticist class DC row and the impulse attack row into the proficiency
     * container, then returns the attack total. Both rows use the modifier of ability index 2 and
     * its matching short label.
     */
    private int updateClassDCAndGetSpellAttack()
    {
        LinearLayout allProficiencies = rootView.findViewById(R.id.layout_proficiency_impulses);
        allProficiencies.removeAllViews();

        LinearLayout rowProficiency = (LinearLayout)mainActivity.getLayoutInflater().inflate(R.layout.layout_build_proficiency_linear, null);
        allProficiencies.addView(rowProficiency);

        TextView textViewName = rowProficiency.findViewById(R.id.textview_name);
        ImageView imageViewTraining = rowProficiency.findViewById(R.id.imageview_training);
        TextView textViewAbility = rowProficiency.findViewById(R.id.textview_ability);
        TextView textViewTextAbility = rowProficiency.findViewById(R.id.textview_ability_label);
        TextView textViewProf = rowProficiency.findViewById(R.id.textview_prof);
        TextView textViewItem = rowProficiency.findViewById(R.id.textview_item);


        ReportAbilityScores reportAbilityScores = this.characterBuild.getPlayReportAbilityScores(mainActivity.getDataControl());
        int characterLevel = getCharacterData().getCharacterLevel();
        int mainScoreMod = GeneralUtils.getAbilityMod(reportAbilityScores.abilityScoresBuffed[2]);
        String mainAbilityText = BackendConstants.ARRAY_ABILITIES_SHORT[2];

        // Proficiencies are looked up by exact name, and getProficiencyAtLevel gives the trained
        // bonus at the current level. That bonus drives both the training icon and the final
        // proficiency total.
        Proficiency proficiencyImpulseDC = this.characterBuild.getProficiency("Kineticist Class DC");
        int profBonus = proficiencyImpulseDC.getProficiencyAtLevel(characterLevel);


        int finalProfTotal = Proficiency.getFinalProficiencyTotal(getCharacterData(), profBonus, characterLevel);
        BuffSet buffSet = new BuffSet(dataControl, this.characterBuild, proficiencyImpulseDC);
        int otherBuffs = buffSet.getTotalBuffExcludingItem();
        // Typed buff 0 is shown in its own column, while the rest of the buffs come from
        // getTotalBuffExcludingItem. Both are added to the totals, so neither is counted twice.
        int itemBuffs = buffSet.getTypedBuff(0);

        // DC = 10 + proficiency total + ability modifier + item buffs + other buffs. For example,
        // 5 + 4 + 1 + 0 gives "Kineticist DC 20".
        textViewName.setText("Kineticist DC " + (finalProfTotal + 10 + mainScoreMod + itemBuffs + otherBuffs));
        imageViewTraining.setImageResource(GeneralUtils.getTrainingLevelImage(profBonus, mainActivity));
        textViewProf.setText(Integer.toString(finalProfTotal));
        textViewTextAbility.setText(mainAbilityText);
        textViewAbility.setTextColor(mainActivity.getResources().getColor(R.color.standard_text));
        textViewAbility.setText(GeneralUtils.getSignedValue(mainScoreMod));
        textViewItem.setText(GeneralUtils.getSignedValue(itemBuffs));


        //Impulse Attack Proficiency
        rowProficiency = (LinearLayout) mainActivity.getLayoutInflater().inflate(R.layout.layout_build_proficiency_linear, null);
        allProficiencies.addView(rowProficiency);

        textViewName = rowProficiency.findViewById(R.id.textview_name);
        imageViewTraining = rowProficiency.findViewById(R.id.imageview_training);
        textViewAbility = rowProficiency.findViewById(R.id.textview_ability);
        textViewTextAbility = rowProficiency.findViewById(R.id.textview_ability_label);
        textViewProf = rowProficiency.findViewById(R.id.textview_prof);
        textViewItem = rowProficiency.findViewById(R.id.textview_item);

        Proficiency impulse = this.characterBuild.getProficiency("Kineticist Impulse Attack");
        profBonus = impulse.getProficiencyAtLevel(characterLevel);

        finalProfTotal = Proficiency.getFinalProficiencyTotal(getCharacterData(), profBonus, characterLevel);
        buffSet = new BuffSet(dataControl, this.characterBuild, impulse);
        otherBuffs = buffSet.getTotalBuffExcludingItem();
        itemBuffs = buffSet.getTypedBuff(0);

        // The same sum as the DC but without the base 10. With the numbers above, 5 + 4 + 1 + 0
        // gives an attack of 10.
        int totalAttack = finalProfTotal + mainScoreMod + itemBuffs + otherBuffs;
        
        textViewName.setText("Impulse Attack " + GeneralUtils.getSignedValue(totalAttack));
        imageViewTraining.setImageResource(GeneralUtils.getTrainingLevelImage(profBonus, mainActivity));
        textViewProf.setText(Integer.toString(finalProfTotal));
        textViewTextAbility.setText(mainAbilityText);
        textViewAbility.setTextColor(mainActivity.getResources().getColor(R.color.standard_text));
        textViewAbility.setText(GeneralUtils.getSignedValue(mainScoreMod));
        textViewItem.setText(GeneralUtils.getSignedValue(itemBuffs));


        // This value feeds the d20 attack roll button built in getImpulseLayout.
        return totalAttack;
    }


    /**
     * The view passed in is the clicked row itself, so findViewById finds that row's own detail
     * panel.
     */
    @Override
    public void onClick(View view)
    {
        LinearLayout layoutDetails = view.findViewById(R.id.layout_detail);
        if (layoutDetails.getVisibility() == View.VISIBLE)
        {
            layoutDetails.setVisibility(View.GONE);
        }
        else
        {
            layoutDetails.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Reads from the build captured at construction, not from mainActivity's current field.
     */
    private CharacterData getCharacterData()
    {
        return this.characterBuild.getCharacterData();
    }
}
