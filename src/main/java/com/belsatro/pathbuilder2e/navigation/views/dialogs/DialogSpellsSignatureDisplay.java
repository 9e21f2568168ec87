/*
 * Shows the full details of one spell as a particular caster would cast it at a chosen spell
 * level. onCreate reads the spell ID, the caster reference and the level from the arguments, and
 * closes the dialog if either the caster or the spell cannot be found. It works out the caster's
 * ability modifier and a spell attack bonus from the caster's tradition proficiency and buffs. It
 * fills in the name, traits, level box, action symbols, casting text and source. When rollers are
 * enabled, it adds an attack-roll button and one dice button per roll found in the heightened
 * description. The description shown is heightened only when the app's autoheighten flag is on.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.text.Html;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.belsatro.pathbuilder2e.Constants;
import com.belsatro.pathbuilder2e.GeneralUtils;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.dice.Dice;
import com.belsatro.pathbuilder2e.backend.data.dice.SpellDice;
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.BuffSet;
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.Proficiency;
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.SpellInformation;
import com.belsatro.pathbuilder2e.backend.data.reports.ReportAbilityScores;
import com.belsatro.pathbuilder2e.backend.data.spellcasting.SpellCaster;
import com.belsatro.pathbuilder2e.dice.RollTag;
import com.belsatro.pathbuilder2e.navigation.DialogTemplate;
import com.belsatro.pathbuilder2e.navigation.views.fragmentspells.SpellHeightener;

import java.util.ArrayList;
import java.util.Locale;

public class DialogSpellsSignatureDisplay extends DialogTemplate {
    public static final String ARGUMENT_SPELL_ID = "argumentSpellID";
    private SpellCaster spellCaster;
    private String  caster;

    private int spellLevel = 0;

    @Override
    public View getRootView(LayoutInflater inflater,
                            ViewGroup container) {
        return inflater.inflate(
                R.layout.dialog_fragment_spells_signature_display, container,
                false);
    }

    @Override
    public void onCreate() {
        // argumentSpellLevel is the level at which the spell is cast. A value of 0 is treated
        // separately when the displayed level is chosen below.
        this.spellLevel = getArguments().getInt("argumentSpellLevel");
        this.caster = getArguments().getString("argumentCasterRef");
        String spellIDSelected = getArguments().getString(ARGUMENT_SPELL_ID);
        spellCaster = characterBuild.hashMapSpellCasters.get(caster);
        // The cancel button is hidden, so this dialog can only be closed through the finish button
        // or by dismissing it.
        View temp = rootView.findViewById(R.id.button_cancel);
        temp.setVisibility(View.GONE);
        SpellInformation spellInformationTemplate = this.dataControl.managerSpells.getSpellInformation(characterBuild,
                spellIDSelected);
        // Both lookups must succeed before any other work is done. Otherwise the dialog closes and
        // nothing is filled in.
        if (spellCaster == null || spellInformationTemplate == null) {
            dismiss();
            return;
        }
        //Lets check heightened stats
        int level = spellInformationTemplate.level;
        // heightenBy is how many levels above its base level the spell is cast. For example, a
        // level 1 spell cast at level 3 gives 2. This value is passed to getSpellName.
        int heightenBy = spellLevel - level;
        ReportAbilityScores abilityScores = characterBuild.getPlayReportAbilityScores(dataControl);
        int castingAbilityRef = spellCaster.getCastingAbilityRef(dataControl, characterBuild);
        int abilityMod = GeneralUtils.getAbilityMod(abilityScores.abilityScoresBuffed[castingAbilityRef]);
        int spellLevelDisplay = spellLevel;
        // When no level is given, the displayed level is half the character level, rounded up. For
        // example, character level 7 gives ceil(3.5)=4.
        if (spellLevel == 0)
            spellLevelDisplay = (int) Math.ceil(characterData.getCharacterLevel() / 2d);
        int spellListAsInt = spellCaster.getSpellList(dataControl, characterBuild);
        // A spell list value of 6 is folded onto index 0 before it is used as an index into
        // ARRAY_SPELL_PROFICIENCIES.
        spellListAsInt = spellListAsInt == 6 ? 0 : spellListAsInt;
        String spellList = Proficiency.ARRAY_SPELL_PROFICIENCIES[spellListAsInt];
        int characterLevel = characterData.getCharacterLevel();
        Proficiency linkedProficiency = characterBuild.getProficiency(spellList);
        // The training rank comes from the managerSpells check, which takes the proficiency, the
        // remaster setting and whether the caster is innate. getFinalProficiencyTotal then turns
        // that rank and the character level into the total held in spellDC.
        int linkedProficiencyCheck = this.dataControl.managerSpells.getSpellTrainingCheckingRemasteredAndInnate(characterBuild, linkedProficiency, spellCaster.innate);
        int spellDC = Proficiency.getFinalProficiencyTotal(characterData, linkedProficiencyCheck, characterLevel);
        int spellAbilityIndex = spellCaster.getCastingAbilityRef(dataControl, characterBuild);
        String spellAbilityAsString = Constants.ARRAY_ABILITIES_SHORT[spellAbilityIndex];
        int spellAbilityMod = GeneralUtils.getAbilityMod(abilityScores.abilityScoresBuffed[spellAbilityIndex]);
        //Main stuff is done, lets work out our attack bonus
        BuffSet buffSet = new BuffSet(dataControl, characterBuild, linkedProficiency);
        int toAddIfNotProficient = buffSet.getTotalBuffExcludingItem();
        int bonusForBeingProficient = buffSet.getTypedBuff(0);
        // The +10 and -10 cancel out. The bonus is the proficiency total plus the casting ability
        // modifier, typed buff 0, the non-item buff total and the spell attack buff. For example,
        // 7+4+1+0+0 gives +12.
        int bonus = spellDC + 10 + spellAbilityMod + bonusForBeingProficient + toAddIfNotProficient - 10 + dataControl.managerSpells.getSpellAttackBuff(characterBuild);

        TextView spellName = rootView.findViewById(R.id.textview_name);
        TextView spellTraditions = rootView.findViewById(R.id.textview_type);
        TextView spellLevelView = rootView.findViewById(R.id.textview_spell_level);
        ImageView spellActions = rootView.findViewById(R.id.imageview_action);
        TextView spellCast = rootView.findViewById(R.id.textview_cast);
        View bookKnown = rootView.findViewById(R.id.imageview_known);
        bookKnown.setVisibility(View.GONE);
        LinearLayout spellActionsHolder = rootView.findViewById(R.id.layout_action_holder);
        FlexboxLayout spellTraits = rootView.findViewById(R.id.flexbox_traits);
        TextView spellDescription = rootView.findViewById(R.id.textview_description);
        TextView spellSource = rootView.findViewById(R.id.textview_source);
        FlexboxLayout flexRollers = rootView.findViewById(R.id.flexbox_rollers);


        // getSpellName receives both the heighten amount and the chosen level, so the title can
        // reflect the level at which the spell is cast.
        spellName.setText(this.dataControl.managerSpells.getSpellName(characterBuild, spellInformationTemplate.uniqueID, heightenBy, spellLevel));
        // The heightened text is built from the displayed level and the ability modifier. It is
        // always the source for the dice buttons, even if the shown text later falls back to the
        // base description.
        String heightenedDescription = SpellHeightener.getHeightenedDescription(spellLevelDisplay, abilityMod, spellInformationTemplate, false);


        //Time to set the roll-ers
        flexRollers.removeAllViews();
        if (mainActivity.showRollers) {
            //Lets check for an attack roll first
            if (spellInformationTemplate.traits.toLowerCase(Locale.ROOT).contains("attack")) {
                LinearLayout button = GeneralUtils.getButtonRoll(mainActivity, "Spell Attack " + GeneralUtils.getSignedValue(bonus));
                RollTag tag = new RollTag(spellInformationTemplate.name + " Attack", new Dice(
                        1, 20), bonus);
                button.setTag(tag);
                flexRollers.addView(button);
            }
            // Each dice expression found in the heightened description becomes one button. Its tag
            // holds the dice and the flat part as parsed from that expression.
            ArrayList<SpellDice> diceCodeStrings = GeneralUtils.getListRollsFromSpell(heightenedDescription, abilityMod);
            for (SpellDice diceRoll : diceCodeStrings) {
                String diceRollString = diceRoll.getDiceAndFlatAsString();
                LinearLayout button = GeneralUtils.getButtonRoll(mainActivity, diceRollString);
                RollTag tag = new RollTag(spellInformationTemplate.name + " Roll", new SpellDice(diceRollString));
                button.setTag(tag);
                flexRollers.addView(button);
            }
        }

        // When autoheighten is off, the description shown is the base text, while the rollers
        // above still use the heightened values.
        if (!mainActivity.autoheighten) {
            heightenedDescription = spellInformationTemplate.description;
        }
        // The check for action markers runs on the base description, but whichever text was chosen
        // for display is the one parsed. Text without these markers is rendered as HTML with the
        // shared tag handler instead.
        if (spellInformationTemplate.description.contains("[one-action]") ||
                spellInformationTemplate.description.contains("[two-actions]") ||
                spellInformationTemplate.description.contains("[reaction]")) {
            Spannable spannable = mainActivity.spellHeightener.parseTextForActionSymbols(heightenedDescription);
            spellDescription.setText(spannable);
        } else {
            spellDescription.setText(Html.fromHtml(heightenedDescription, null, SpellHeightener.tagHandler));
        }

        spellTraditions.setText(spellInformationTemplate.type);
        // The level box is drawn from the spell's base level, not from the chosen casting level,
        // along with the traits, the remaster flag and the source.
        GeneralUtils.setItemLevelBox(mainActivity, spellLevelView, spellInformationTemplate.level, spellInformationTemplate.traits, characterBuild.isRemastered(), spellInformationTemplate.src);
        GeneralUtils.setActionSymbol(mainActivity, spellActionsHolder, spellInformationTemplate.actions);
        spellCast.setText(Html.fromHtml(spellInformationTemplate.cast));
        spellTraits.removeAllViews();
        GeneralUtils.addTraitsToFlexbox(spellTraits, mainActivity, spellInformationTemplate.traits);


        spellSource.setText(dataControl.managerCopyright.getCopyrightDetails(spellInformationTemplate.src));

        LinearLayout finish = rootView.findViewById(R.id.button_finished);
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        finish = rootView.findViewById(R.id.button_prd);
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Any exception from opening the spell's URL is printed, and the dialog stays
                    // open.
                    mainActivity.openBrowser(spellInformationTemplate.url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
