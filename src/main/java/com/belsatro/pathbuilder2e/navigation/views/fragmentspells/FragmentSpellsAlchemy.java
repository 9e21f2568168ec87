/*
 * Builds the alchemy part of a spells screen. For each alchemical caster the character's level has
 * reached, it inflates a caster panel showing alchemy level, maximum and remaining infused
 * reagents, and one expandable card per formula in that caster's formula book. Card buttons change
 * batch counts and used reagents stored in the character data, then refresh the affected counters,
 * call onBulkChanged and autosave. addAlchemy must run before the other methods, because it sets
 * the parent layout that caster panels are appended to. Removing a formula calls it again to
 * rebuild every panel.
 */
package com.belsatro.pathbuilder2e.navigation.views.fragmentspells;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.flexbox.FlexboxLayout;
import com.belsatro.pathbuilder2e.GeneralUtils;
import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild;
import com.belsatro.pathbuilder2e.backend.data.CharacterData;
import com.belsatro.pathbuilder2e.backend.data.DataControl;
import com.belsatro.pathbuilder2e.backend.data.classes.ClassInvestigator;
import com.belsatro.pathbuilder2e.backend.data.dice.Dice;
import com.belsatro.pathbuilder2e.backend.data.dice.SpellDice;
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerSpells;
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.EquipmentInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.BuffSet;
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.Proficiency;
import com.belsatro.pathbuilder2e.backend.data.spellcasting.AlchemicalCaster;
import com.belsatro.pathbuilder2e.backend.export.HtmlAlchemy;
import com.belsatro.pathbuilder2e.dice.RollTag;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogFormula;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds no alchemy state of its own: every count shown is read back from the character data after
 * each change, so the screen reflects the stored values rather than local copies.
 */
public class FragmentSpellsAlchemy {

    private MainActivity mainActivity;
    private View rootView;
    private DataControl dataControl;
    /**
     * Null until addAlchemy runs; setAlchemyDetails appends to it, so caster panels can only be
     * built after that call.
     */
    private LinearLayout layoutAlchemyParent;
    private CharacterBuild characterBuild;

    public FragmentSpellsAlchemy(MainActivity mainActivity, View rootView){
        this.mainActivity = mainActivity;
        dataControl = mainActivity.getDataControl();
        this.rootView = rootView;
        // The build reference is read once, here; later reads go to this object even if the
        // activity's field is reassigned afterwards.
        characterBuild = mainActivity.characterBuild;
    }

    public void addAlchemy() {
        // Looked up again on every call instead of in the constructor, so a rebuild always targets
        // the current root view's container.
        layoutAlchemyParent = (LinearLayout) rootView.findViewById(R.id.layout_parent_alchemy);
        // Clearing first lets addAlchemy be called again, for example after a formula is removed,
        // without stacking duplicate caster panels.
        layoutAlchemyParent.removeAllViews();
        for (AlchemicalCaster caster : characterBuild.hashMapAlchemicalCasters.values()) {
            // Casters whose level is above the character level get no panel; a level 3 character
            // with a caster of level 5 sees nothing for it.
            if (characterBuild.getCharacterData().getCharacterLevel()>=caster.level) {
                setAlchemyDetails(caster);
            }
        }
    }

    private void setAlchemyDetails(final AlchemicalCaster alchemicalCaster) {
        LayoutInflater inflater = mainActivity.getLayoutInflater();
        // Inflated without a parent and then added, so the new panel takes its layout params from
        // the parent container when it is added.
        final LinearLayout layoutAlchemicalCaster = (LinearLayout) inflater.inflate(R.layout.layout_alchemical_caster, null);
        layoutAlchemyParent.addView(layoutAlchemicalCaster);

        final LinearLayout buttonAddFormula = (LinearLayout) layoutAlchemicalCaster.findViewById(R.id.button_add_formula);
        TextView textViewAdd = (TextView) buttonAddFormula.findViewById(R.id.textview);
        textViewAdd.setText("Add Formula");
        buttonAddFormula.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                DialogFormula dialogFormula = new DialogFormula();
                Bundle bundleForCaster = new Bundle();
                // The caster name is the only argument, and it tells the formula dialog which
                // caster's book receives the new formula.
                bundleForCaster.putString("argumentCasterName", alchemicalCaster.casterName);
                dialogFormula.setArguments(bundleForCaster);
                mainActivity.openDialogFragment(dialogFormula, "dialogFormula");
            }
        });
        LinearLayout button_print = (LinearLayout) layoutAlchemicalCaster.findViewById(R.id.button_print_alchemy);
        button_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HtmlAlchemy alchemy = new HtmlAlchemy(dataControl, characterBuild, alchemicalCaster);
                GeneralUtils.printHtml(mainActivity, alchemy.getHtml());
            }
        });


        // The alchemy level comes from the caster for the current character level and also gates
        // which formulas get advanced and quick buttons below.
        int alchemyLevel = alchemicalCaster.getAlchemyLevel(getCharacterData().getCharacterLevel());
        ((TextView) layoutAlchemicalCaster.findViewById(R.id.textview_alchemy_header)).setText(alchemicalCaster.casterName + " Formula " + " (Alchemy Level " + alchemyLevel + ")");
        TableLayout layoutInfusedReagents = (TableLayout) layoutAlchemicalCaster.findViewById(R.id.layout_infused_reagents);
        // The infused reagents table appears only when the alchemy level is positive; at level 0
        // the whole counter block is hidden.
        if (alchemyLevel>0) {
            layoutInfusedReagents.setVisibility(View.VISIBLE);

        } else {
            layoutInfusedReagents.setVisibility(View.GONE);
        }
        TextView textReagentsLabel = (TextView) layoutAlchemicalCaster.findViewById(R.id.textview_reagents_label);
        // Only the label text changes for this case; the counters below still show infused reagent
        // values, computed the same way.
        if (ClassInvestigator.isAlchemicalSciences(characterBuild)) {
            textReagentsLabel.setText("Max Vials");
        }
        TextView textInfusedReagents = (TextView) layoutAlchemicalCaster.findViewById(R.id.textview_max_infused_reagents);
        int maxInfused = alchemicalCaster.getMaxInfusedReagents(dataControl, characterBuild);
        // Logged at error level on every build of the panel, so this line shows up in
        // error-filtered logs each time the screen is drawn.
        Log.e("Pathbuilder 2e", "IN SPELLS FRAG MAX INFUSED IS " + maxInfused);
        textInfusedReagents.setText(Integer.toString(maxInfused));

        // Remaining is computed as maximum minus used, not stored, so it is refreshed here and
        // after every change to the used count.
        setInfusedRemaining(layoutAlchemicalCaster, alchemicalCaster);

        LinearLayout buttonLessInfused = (LinearLayout) layoutAlchemicalCaster.findViewById(R.id.button_less_infused);
        TextView textViewInfusedMinus = (TextView) buttonLessInfused.findViewById(R.id.textview);
        textViewInfusedMinus.setText("-");
        buttonLessInfused.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                try {
                    // The minus button raises the used count by one, which lowers the remaining
                    // figure; no bound is checked here, so the result rests on
                    // adjustUsedInfusedReagents.
                    getCharacterData().adjustUsedInfusedReagents(alchemicalCaster.casterName, 1);
                    setInfusedRemaining(layoutAlchemicalCaster, alchemicalCaster);
                    mainActivity.autoSave();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        LinearLayout buttonMoreInfused = (LinearLayout) layoutAlchemicalCaster.findViewById(R.id.button_more_infused);
        TextView textViewInfusedPlus = (TextView) buttonMoreInfused.findViewById(R.id.textview);
        textViewInfusedPlus.setText("+");
        buttonMoreInfused.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                try {
                    // The plus button lowers the used count by one, which raises the remaining
                    // figure shown; it mirrors the minus button above.
                    getCharacterData().adjustUsedInfusedReagents(alchemicalCaster.casterName, -1);
                    setInfusedRemaining(layoutAlchemicalCaster, alchemicalCaster);
                    mainActivity.autoSave();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        List<String> formulaNamesSorted = new ArrayList<>();

        // A caster with no entry in the formula book map gets a panel with no formula cards.
        if (getCharacterData().getHashMapFormulaBookByCaster().containsKey(alchemicalCaster.casterName)) {
            formulaNamesSorted.addAll(getCharacterData().getHashMapFormulaBookByCaster().get(alchemicalCaster.casterName).keySet());
            // Names are sorted in natural String order, which is case-sensitive, so uppercase
            // names come before lowercase ones.
            Collections.sort(formulaNamesSorted);
            for (String formulaName : formulaNamesSorted) {
                // The map value for each name is passed along, but the batch number shown on the
                // card is read again by setBatch.
                addFormulaLayout(alchemicalCaster, layoutAlchemicalCaster, formulaName, getCharacterData().getHashMapFormulaBookByCaster().get(alchemicalCaster.casterName).get(formulaName));
            }
        }
    }

    private void addFormulaLayout (final AlchemicalCaster alchemicalCaster, final LinearLayout layoutAlchemicalCaster, final String formulaName, int numberInBatch) {
        // The formula name is resolved through the equipment data, taking the remastered flag into
        // account.
        final EquipmentInformation formulaInformation = dataControl.managerEquipment.getEquipmentInformation(characterBuild.isRemastered(), formulaName);
        if (formulaInformation==null) {
            // A formula name with no equipment entry gets no card at all, with no message, while
            // the rest of the book still renders.
            return;
        }

        LinearLayout layoutFormulaParent = (LinearLayout) layoutAlchemicalCaster.findViewById(R.id.layout_formula_parent);

        LayoutInflater inflater = mainActivity.getLayoutInflater();
        final LinearLayout layoutFormula = (LinearLayout) inflater.inflate(R.layout.layout_formula, null);
        layoutFormulaParent.addView(layoutFormula);
        // The cast only works after addView, because adding the child is what gives it
        // LinearLayout params; reading them before that could return null.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)
                layoutFormula.getLayoutParams();
        // A 10 dp gap converted to pixels for the device density separates stacked formula cards.
        params.topMargin = GeneralUtils.getPixelFromDP(mainActivity.getResources(), 10);
        layoutFormula.setLayoutParams(params);
        TextView textName = (TextView) layoutFormula.findViewById(R.id.textview_name);

        FlexboxLayout layoutTraits = (FlexboxLayout) layoutFormula.findViewById(R.id.flexbox_traits);
        //traits

        TextView textItemLevel = (TextView) layoutFormula.findViewById(R.id.textview_item_level);
        TextView textBulk = (TextView) layoutFormula.findViewById(R.id.textview_bulk);
        TextView textUsage = (TextView) layoutFormula.findViewById(R.id.textview_usage);
        TextView textDescription = (TextView) layoutFormula.findViewById(R.id.textview_description);

        final LinearLayout layoutDetail = (LinearLayout) layoutFormula.findViewById(R.id.layout_detail);
        // Details start collapsed; tapping anywhere on the card toggles them between shown and
        // gone.
        layoutDetail.setVisibility(View.GONE);
        layoutFormula.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (layoutDetail.getVisibility()==View.VISIBLE) {
                    layoutDetail.setVisibility(View.GONE);

                } else {
                    layoutDetail.setVisibility(View.VISIBLE);
                }
            }
        });

        textName.setText(formulaInformation.name);

        GeneralUtils.addTraitsToFlexbox(layoutTraits, mainActivity, formulaInformation.traits);

        textItemLevel.setText(Integer.toString(formulaInformation.itemLevel));
        textBulk.setText("Bulk: " + formulaInformation.bulk);
        // The usage line is shown only for a non-empty usage string, so formulas without one leave
        // no blank row.
        if (formulaInformation.usage.length()>0) {
            textUsage.setText("Usage: " + formulaInformation.usage);
            textUsage.setVisibility(View.VISIBLE);
        } else {
            textUsage.setVisibility(View.GONE);
        }
        String rawDescription = formulaInformation.getItemFullDetails();
        // Text containing a bracket goes through the action symbol parser instead of HTML
        // rendering, and its visibility is left as the layout defines it.
        if (rawDescription.contains("[")) {
            textDescription.setText(mainActivity.spellHeightener.parseTextForActionSymbols(rawDescription));
        } else if (rawDescription.length()>0) {
            textDescription.setText(Html.fromHtml(rawDescription));
            textDescription.setVisibility(View.VISIBLE);
        } else {
            // Only an empty description hides the description view.
            textDescription.setVisibility(View.GONE);
        }

        // Shows the stored batch count for this caster and formula, read fresh from character
        // data.
        setBatch(alchemicalCaster, formulaName, layoutFormula);

        final LinearLayout buttonMinus = (LinearLayout) layoutFormula.findViewById(R.id.button_less);
        TextView textViewMinus = (TextView) buttonMinus.findViewById(R.id.textview);
        textViewMinus.setText("-");
        buttonMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                try {
                    // Removes one item from the batch. The batch change is then reported through
                    // onBulkChanged before saving, so views that depend on bulk update too.
                    getCharacterData().adjustCurrentBatch(alchemicalCaster.casterName, formulaName, -1);
                    setBatch(alchemicalCaster, formulaName, layoutFormula);
                    mainActivity.getGuiUpdateControl().onBulkChanged(characterBuild);
                    mainActivity.autoSave();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        final LinearLayout buttonPlus = (LinearLayout) layoutFormula.findViewById(R.id.button_more);
        TextView textViewPlus = (TextView) buttonPlus.findViewById(R.id.textview);
        textViewPlus.setText("+");
        buttonPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                try {
                    getCharacterData().adjustCurrentBatch(alchemicalCaster.casterName, formulaName, 1);
                    setBatch(alchemicalCaster, formulaName, layoutFormula);
                    mainActivity.getGuiUpdateControl().onBulkChanged(characterBuild);
                    mainActivity.autoSave();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        LinearLayout buttonAdvanced = (LinearLayout) layoutFormula.findViewById(R.id.button_advanced_alchemy);
        // The advanced button is considered only when the caster has advanced alchemy or vials;
        // otherwise it is hidden.
        if (alchemicalCaster.hasAdvanced||alchemicalCaster.hasVials) {
            TextView textViewAdvanced = (TextView) buttonAdvanced.findViewById(R.id.textview);
            // This caster name gets a one-item craft labelled "Qck" with no alchemy level check,
            // unlike the branch below.
            if (alchemicalCaster.casterName.equals("Alchemical Sciences")) {
                textViewAdvanced.setText("Qck");
                buttonAdvanced.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clickedView) {
                        int batchSize = 1;
                        // Each craft uses one infused reagent regardless of batch size; when none
                        // remain, the user is asked to confirm instead of being blocked.
                        if (getInfusedRemaining(alchemicalCaster)>0) {
                            adjustBatchAndUseInfusedReagent(alchemicalCaster, layoutAlchemicalCaster, formulaName, layoutFormula, batchSize);
                        } else {
                            confirmOutOfInfused(alchemicalCaster, layoutAlchemicalCaster, formulaName, layoutFormula, batchSize);
                        }
                    }
                });
            } else if (formulaInformation.itemLevel <= alchemicalCaster.getAlchemyLevel(characterBuild.getCharacterData().getCharacterLevel())) {
                textViewAdvanced.setText("Adv.");
                buttonAdvanced.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clickedView) {
                        // The batch size is computed when the button is tapped, so the amount
                        // added follows the build's state at that moment.
                        int batchSize = dataControl.managerSpells.getBatchSize(characterBuild, formulaInformation);
                        if (getInfusedRemaining(alchemicalCaster)>0) {
                            adjustBatchAndUseInfusedReagent(alchemicalCaster, layoutAlchemicalCaster, formulaName, layoutFormula, batchSize);
                        } else {
                            confirmOutOfInfused(alchemicalCaster, layoutAlchemicalCaster, formulaName, layoutFormula, batchSize);
                        }

                    }
                });
            } else {
                buttonAdvanced.setVisibility(View.GONE);
            }
        } else {
            buttonAdvanced.setVisibility(View.GONE);
        }

        LinearLayout buttonQuick = (LinearLayout) layoutFormula.findViewById(R.id.button_quick_alchemy);
        // Quick alchemy is hidden when the caster lacks it or the item level is above the alchemy
        // level; otherwise each tap adds one item for one reagent.
        if (!alchemicalCaster.hasQuick||formulaInformation.itemLevel>alchemicalCaster.getAlchemyLevel(getCharacterData().getCharacterLevel())) {
            buttonQuick.setVisibility(View.GONE);
        } else {
            TextView textViewQuick = (TextView) buttonQuick.findViewById(R.id.textview);
            textViewQuick.setText("Qck.");


            buttonQuick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clickedView) {
                    if (getInfusedRemaining(alchemicalCaster)>0) {
                        adjustBatchAndUseInfusedReagent(alchemicalCaster, layoutAlchemicalCaster, formulaName, layoutFormula, 1);
                    } else {
                        confirmOutOfInfused(alchemicalCaster, layoutAlchemicalCaster, formulaName, layoutFormula, 1);
                    }




                }
            });
        }


        final LinearLayout buttonRemove = (LinearLayout) layoutFormula.findViewById(R.id.button_remove_formula);
        TextView textViewRemove = (TextView) buttonRemove.findViewById(R.id.textview);
        textViewRemove.setText("Remove this formula from your book");
        buttonRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                // Removal needs a confirmation; choosing no dismisses the dialog and changes
                // nothing.
                new AlertDialog.Builder(mainActivity)
                        .setTitle("Remove Formula from Book")
                        .setMessage("Really remove this formula from your formula book?")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                try {
                                    getCharacterData().removeFormula(alchemicalCaster.casterName, formulaName);
                                    // The whole alchemy section is rebuilt, because the removed
                                    // card and every other panel were built from the old book
                                    // contents.
                                    addAlchemy();
                                    mainActivity.getGuiUpdateControl().onBulkChanged(characterBuild);
                                    mainActivity.autoSave();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }})
                        .setNegativeButton(android.R.string.no, null).show();
            }
        });

        // The signature checkbox is shown only for the caster named "Alchemist"; for other casters
        // it keeps its layout visibility.
        if (alchemicalCaster.casterName.equals("Alchemist")) {
            CheckBox checkboxSignature = (CheckBox) layoutFormula.findViewById(R.id.checkbox_signature);
            checkboxSignature.setVisibility(View.VISIBLE);
            // The checked state is set before the listener is attached, so restoring the saved
            // state does not write it back or trigger an autosave.
            checkboxSignature.setChecked(ManagerSpells.isSignatureFormula(characterBuild, formulaInformation.uniqueIdentiier));
            checkboxSignature.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    ManagerSpells.setSignatureFormula(isChecked,characterBuild, formulaInformation.uniqueIdentiier);
                    mainActivity.autoSave();
                }
            });
        }


        // add rollers
        if (mainActivity.showRollers) {
            LinearLayout layoutRollers = (LinearLayout) layoutFormula.findViewById(R.id.layout_rolls);

            // The bomb attack button always comes first, followed by one button for each distinct
            // dice expression found in the description.
            LinearLayout buttonAttack = getBombAttackButton(formulaInformation);
            layoutRollers.addView(buttonAttack);
            List<LinearLayout> rollButtonsList = getDamageRollersFromDescription(formulaInformation.description);
            for (LinearLayout rollButton : rollButtonsList) {
                layoutRollers.addView(rollButton);
            }

        }
    }

    private LinearLayout getBombAttackButton (EquipmentInformation information) {
        LinearLayout buttonRoller = (LinearLayout) mainActivity.getLayoutInflater().inflate(R.layout.button_roll_small, null);
        int level = getCharacterData().getCharacterLevel();
        dataControl.managerWeapons.getWeaponInformation(characterBuild.isRemastered(), "Bomb");
        // The proficiency type is an index into the weapon proficiency names, and the matching
        // name selects the character's Proficiency entry.
        int proficiency = dataControl.managerWeapons.getWeaponProficiencyType(characterBuild, "Bomb", characterBuild.getCharacterData().getCharacterLevel());
        String strProficiency = Proficiency.ARRAY_WEAPON_PROFICIENCY_TYPES[proficiency];
        Proficiency proficiencyBombs = characterBuild.getProficiency(strProficiency);
        BuffSet buffSet = new BuffSet(dataControl, characterBuild, proficiencyBombs);
        buffSet.addAttackBuffs(dataControl, characterBuild, 1);
        int itemBonus = getBombItemBonus(information);
        int training =  dataControl.managerWeapons.getWeaponTrainingLevel(characterBuild, "Bomb", level);
        // The modifier comes from the buffed ability score at index 1 of the play report.
        int mod = GeneralUtils.getAbilityMod(characterBuild.getPlayReportAbilityScores(dataControl).abilityScoresBuffed[1]);
        // The attack total is the proficiency total for the training level, plus the ability
        // modifier, plus the item bonus; for example, 5 + 3 + 1 gives "Attack +9".
        int total = Proficiency.getFinalProficiencyTotalWeapons(characterBuild, training, level) + mod + itemBonus;
        TextView textName = (TextView) buttonRoller.findViewById(R.id.textview);
        textName.setText("Attack " + GeneralUtils.getSignedValue(total));
        // The tag carries one d20 and the computed total, and the shared roll listener reads it
        // when the button is tapped.
        buttonRoller.setTag(new RollTag("Bomb Attack", new Dice(1, 20), total));
        buttonRoller.setOnClickListener(mainActivity.getRollButtonListener());
        return buttonRoller;
    }
    private int getBombItemBonus(EquipmentInformation information) {
        // Checks are tried in order +1, +2, +3, and the first phrase found wins; a description
        // containing none of them gives 0.
        if (information.description.contains("+1 item bonus to attack")) {
            return 1;
        } else if (information.description.contains("+2 item bonus to attack")) {
            return 2;
        } else if (information.description.contains("+3 item bonus to attack")) {
            return 3;
        } else {
            return 0;
        }
    }

    /**
     * Pulls dice expressions out of free text. Digits start a token. Once a token has started, the
     * charD, charPlus and charMinus characters extend it. A character that isNotNumberOrOperator
     * ends it, and any other character is skipped without ending it. A token is kept only if it
     * contains "d" and is not already listed, so bare numbers and repeats produce no button. A
     * token still open when the text ends is added the same way. If anything throws, the buttons built so
     * far are returned.
     */
    private List<LinearLayout> getDamageRollersFromDescription(String description) {
        List<LinearLayout> listButtons = new ArrayList<>();
        // With rollers turned off, an empty list is returned and the description is not scanned at
        // all.
        if (!mainActivity.showRollers) {

            return listButtons;
        }
        try {
            List<String> rollStrings = new ArrayList<>();
            String roll = "";
            // Scans the description one character at a time. The current token lives in roll, and
            // finished tokens collect in rollStrings.
            for (int i = 0; i< description.length(); i++) {
                char c = description.charAt(i);
                if (Character.isDigit(c)) {
                    roll = roll + c;
                } else {
                    if (roll.length()>0) {
                        if (c==GeneralUtils.charD||c==GeneralUtils.charPlus||c==GeneralUtils.charMinus) {
                            roll = roll + c;
                        } else if (GeneralUtils.isNotNumberOrOperator(c)) {
                            // The test is for a lowercase "d" only, so a finished token such as
                            // "10" with no "d" is dropped.
                            if (roll.contains("d")&& !rollStrings.contains(roll)) {
                                rollStrings.add(roll);
                            }
                            roll = "";
                        }
                    }
                }
            }
            // Catches a token that runs to the very end of the text, since the loop only closes
            // tokens when it reaches a terminating character.
            if (roll.contains("d")&& !rollStrings.contains(roll)) {
                rollStrings.add(roll);
            }
            for (String rollString : rollStrings) {
                // Each kept token gets its own small roll button, in order of first appearance,
                // labelled with the raw token text.
                LinearLayout buttonRoller = (LinearLayout) mainActivity.getLayoutInflater().inflate(R.layout.button_roll_small, null);
                listButtons.add(buttonRoller);
                TextView textName = (TextView) buttonRoller.findViewById(R.id.textview);
                textName.setText(rollString);
                // SpellDice parses the token here; if that throws, the catch below returns only
                // the buttons already added.
                buttonRoller.setTag(new RollTag("Alchemy Roll", new SpellDice(rollString)));
                buttonRoller.setOnClickListener(mainActivity.getRollButtonListener());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listButtons;
    }

    private void confirmOutOfInfused(final AlchemicalCaster caster, final LinearLayout layoutAlchemicalCaster, final String formulaName, final LinearLayout layoutFormula, final int batchSize) {
        new AlertDialog.Builder(mainActivity)
                .setTitle("Out of Infused Reagents")
                .setMessage("You don't have any more Infused Reagents. Continue anyway?")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Confirming goes ahead with the same batch size. Used reagents then
                        // exceed the maximum, so the remaining count shown goes negative, such as
                        // max 4 and used 5 giving -1.
                        adjustBatchAndUseInfusedReagent(caster, layoutAlchemicalCaster, formulaName, layoutFormula, batchSize);
                    }})
                .setNegativeButton(android.R.string.no, null).show();

    }

    /**
     * Steps run in this order: add the batch, refresh its count, use one reagent, refresh
     * remaining, report the bulk change, save. A throw partway through keeps the earlier changes
     * and skips the rest.
     */
    private void adjustBatchAndUseInfusedReagent (AlchemicalCaster caster, LinearLayout layoutAlchemicalCaster, String formulaName, LinearLayout layoutFormula, int batchSize) {
        try {
            getCharacterData().adjustCurrentBatch(caster.casterName, formulaName, batchSize);
            setBatch(caster, formulaName, layoutFormula);
            getCharacterData().adjustUsedInfusedReagents(caster.casterName, 1);
            setInfusedRemaining(layoutAlchemicalCaster, caster);
            mainActivity.getGuiUpdateControl().onBulkChanged(characterBuild);
            mainActivity.autoSave();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the count back from character data instead of tracking it locally, so the card always
     * matches what was stored.
     */
    private void setBatch(AlchemicalCaster caster, String formulaName,LinearLayout layoutFormula) {
        TextView textBatch = (TextView) layoutFormula.findViewById(R.id.textview_batch);
        try {
            int currentBatch = getCharacterData().getCurrentBatch(caster.casterName, formulaName);
            textBatch.setText(Integer.toString(currentBatch));
        } catch (Exception e) {
            e.printStackTrace();
            // When the stored batch cannot be read, the card shows 0 instead of leaving the
            // previous number.
            textBatch.setText("0");
        }
    }

    private void setInfusedRemaining(LinearLayout layoutAlchemicalCaster, AlchemicalCaster caster) {
        TextView textInfusedRemaining = (TextView) layoutAlchemicalCaster.findViewById(R.id.textview_infused_remaining);
        textInfusedRemaining.setText(Integer.toString(getInfusedRemaining(caster)));
    }

    private int getInfusedRemaining(AlchemicalCaster caster) {
        int used = getCharacterData().getUsedInfusedReagents(caster.casterName);
        // The maximum is recomputed on every call, so changes to the build are reflected without
        // rebuilding the panel.
        int max = caster.getMaxInfusedReagents(dataControl, characterBuild);
        return max-used;
    }

    private CharacterData getCharacterData () {
        // The build is asked for its character data on every call, so this returns whatever data
        // object the build currently holds.
        return characterBuild.getCharacterData();
    }
}
