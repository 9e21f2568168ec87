/*
 * Builds and refreshes one on-screen card per familiar on the pets page. addFamiliarLayout
 * inflates a card, registers it in a map keyed by pet reference, and fills it through
 * updateFamiliar. updateFamiliar wires the dialog buttons and redraws notes, skilled and
 * resistance spinners, skills, saves, abilities, HP, speed, AC, conditions and buffs. updateHP and
 * updatePetAC can later redraw one section alone by finding the card in that same map. Spinner
 * listeners write choices into PetData and call autosave, with a shared touch-flag map filtering
 * out selections the user did not make. Saves and AC are computed from the owning character's
 * proficiencies and ability scores, while skills and Perception lean on a spellcasting modifier
 * taken from the character.
 */
package com.belsatro.pathbuilder2e.navigation.views.fragmentpets;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.belsatro.pathbuilder2e.GeneralUtils;
import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild;
import com.belsatro.pathbuilder2e.backend.data.DataControl;
import com.belsatro.pathbuilder2e.backend.data.custom.CustomSpecial;
import com.belsatro.pathbuilder2e.backend.data.dice.Dice;
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerPets;
import com.belsatro.pathbuilder2e.backend.data.managers.managerarmor.ArmorInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managermisc.GeneralIncreaseItem;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.FamiliarAbility;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.FamiliarMiscMethods;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.FamiliarSpecific;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.GrantedAbility;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetCharacterBuild;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetData;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.animal.SpeedsPets;
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.BuffSet;
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.Proficiency;
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialInformation;
import com.belsatro.pathbuilder2e.backend.data.reports.ReportAbilityScores;
import com.belsatro.pathbuilder2e.backend.interfaces.AdditionalInfoReturn;
import com.belsatro.pathbuilder2e.dice.RollTag;
import com.belsatro.pathbuilder2e.navigation.DialogInfo;
import com.belsatro.pathbuilder2e.navigation.views.ConditionBuffViews;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogConditions;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogCustomBuff;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogExportStatBlock;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogPetFamiliar;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogPetFamiliarAbilities;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogPetHP;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Plain helper with no superclass, so it has no lifecycle of its own. The hosting code must
 * construct it once rootView already contains layout_parent_familiars, and must call removeAll and
 * addFamiliarLayout to manage the cards.
 */
public class FragmentPetsFamiliar {
    private View rootView;
    /**
     * Owning character build, as opposed to a familiar's PetCharacterBuild. Saves, AC, level and
     * the spellcasting modifier are all read from it.
     */
    private CharacterBuild characterBuild;
    private MainActivity mainActivity;
    private DataControl dataControl;
    private LinearLayout layoutParentFamiliars;
    /**
     * Card views keyed by pet reference. updateFamiliar, updateHP and updatePetAC silently do
     * nothing for a reference missing here, so a card must be added before it can be refreshed.
     * Adding the same reference twice replaces the entry, and later updates then reach only the
     * newest card.
     */
    private HashMap<String, LinearLayout> hashMapFamiliarLayouts = new HashMap<>();
    /**
     * One map serves every skilled and resistance spinner, keyed by choice reference. A value is
     * true only between a user touch on that spinner and the next selection callback, which then
     * resets it to false.
     */
    private HashMap<String, Boolean> hashMapSpinnersBeenTouched = new HashMap<>();
    /**
     * Ability entries with a "Not Selected" placeholder at index 0, rebuilt every time a card is
     * added.
     */
    private List<String> listFamiliarAbilities;

    /**
     * Caches the DataControl from the activity and looks up the parent container once. Every later
     * card is added to that container.
     */
    public FragmentPetsFamiliar(MainActivity mainActivity, CharacterBuild characterBuild, View rootView){
        this.rootView = rootView;
        this.mainActivity = mainActivity;
        this.dataControl = mainActivity.getDataControl();
        this.characterBuild = characterBuild;
        layoutParentFamiliars = rootView.findViewById(R.id.layout_parent_familiars);
    }

    /**
     * Drops every card and forgets all references, so update calls for old references become
     * no-ops until the cards are added again. The spinner touch flags are left untouched.
     */
    public void removeAll(){
        layoutParentFamiliars.removeAllViews();
        hashMapFamiliarLayouts.clear();
    }

    /**
     * The card is put into the map before updateFamiliar runs, because updateFamiliar and the
     * updateHP and updatePetAC calls inside it find the card by reference. The card is attached to
     * the parent only after it has been filled.
     */
    public void addFamiliarLayout(PetCharacterBuild petCharacterBuild, PetData petData, String petReference){
        listFamiliarAbilities = dataControl.managerPets.getAllFamiliarAbilities(characterBuild);
        // Puts the placeholder at position 0 of the freshly fetched list.
        listFamiliarAbilities.add(0, "Not Selected");
        // Inflating with a null parent means the XML root's layout parameters are not applied. The
        // view gets its parent later, through addView.
        LinearLayout layoutActivePet = (LinearLayout) getMainActivity().getLayoutInflater().inflate(R.layout.layout_active_familiar, null);
        hashMapFamiliarLayouts.put(petReference, layoutActivePet);
        updateFamiliar(petCharacterBuild, petData, petReference);
        layoutParentFamiliars.addView(layoutActivePet);
    }

    /**
     * Full redraw of one card; an unknown reference leaves everything unchanged. Every listener is
     * set again on each call. The section helpers shown here clear their containers before filling
     * them, so repeated calls replace rows instead of stacking them.
     */
    public void updateFamiliar(PetCharacterBuild petCharacterBuild, PetData petData, String petReference){
        if (hashMapFamiliarLayouts.containsKey(petReference)) {
            // build and data are the same objects as the parameters, kept under shorter names for
            // the calls below.
            PetCharacterBuild build = petCharacterBuild;
            PetData data = petData;
            LinearLayout layoutActivePet = hashMapFamiliarLayouts.get(petReference);

            //Statblock button
            LinearLayout buttonStatblock = layoutActivePet.findViewById(R.id.button_pet_statblock);
            // Assumes the button layout's first child is its label TextView. If the layout puts
            // anything else first, this cast throws ClassCastException; the same assumption holds
            // for the other buttons below.
            TextView textStatblock = (TextView) buttonStatblock.getChildAt(0);
            textStatblock.setText("Statblock");
            buttonStatblock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The export dialog receives only the pet reference and a default PDF file
                    // name. It resolves the pet itself when opened.
                    DialogExportStatBlock dialog = new DialogExportStatBlock();
                    Bundle arguments = new Bundle();
                    arguments.putString("argumentPetReference", petReference);
                    arguments.putString("argumentFileName", "statblock.pdf");
                    dialog.setArguments(arguments);
                    mainActivity.openDialogFragment(dialog, "dialogExportStatBlock");
                }
            });

            //Display name
            TextView textName = layoutActivePet.findViewById(R.id.textview_pet_name);
            // The displayed name is computed from both the pet data and the owning character, not
            // read from a stored field.
            textName.setText(data.getDisplayName(dataControl, characterBuild));

            //Edit pet button
            LinearLayout buttonEditPet = layoutActivePet.findViewById(R.id.button_edit_pet);
            TextView textEditPet = (TextView)buttonEditPet.getChildAt(0);
            textEditPet.setText("Edit Familiar");

            buttonEditPet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogPetFamiliar dialog = new DialogPetFamiliar();
                    Bundle arguments = new Bundle();
                    arguments.putString("argumentPetReference", petReference);
                    dialog.setArguments(arguments);
                    getMainActivity().openDialogFragment(dialog, "dialogPetFamiliar");
                }
            });
            //Edit notes button
            LinearLayout buttonEditNotes = layoutActivePet.findViewById(R.id.button_edit_notes);
            TextView textEditNotes = (TextView) buttonEditNotes.getChildAt(0);
            textEditNotes.setText("Edit Notes");
            buttonEditNotes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Runs later, when the notes editor returns. It stores the text on petData and
                    // refreshes only the notes view of this card, without a full redraw or an
                    // autosave here.
                    AdditionalInfoReturn additionalInfoReturn = new AdditionalInfoReturn() {
                        @Override
                        public void additionalInfo(String info) {
                            petData.setNotes(info);
                            updateNotes(petData, layoutActivePet);
                        }
                    };
                    // The editor opens prefilled with the current notes.
                    String initialText = petData.getNotes();
                    getMainActivity().getAdditionalInfo("Notes", initialText, additionalInfoReturn, true);
                }
            });
            // Each section below reads the current petCharacterBuild and petData, so calling
            // updateFamiliar after a data change brings the whole card back in line.
            updateNotes(petData, layoutActivePet);
            setFamiliarSkilled(petReference, petCharacterBuild, petData, layoutActivePet);
            setFamiliarProficiencies(layoutActivePet, petCharacterBuild);
            setFamiliarResistances(petReference, petCharacterBuild, petData, layoutActivePet);
            setFamiliarAbilities(petReference, petCharacterBuild, petData, layoutActivePet);
            setSpecificAbilities(petReference, petCharacterBuild, petData, layoutActivePet);
            //Health Points
            updateHP(build, petReference);
            //The listener is set again each time updateFamiliar is called
            RelativeLayout buttonHP = layoutActivePet.findViewById(R.id.button_hp);
            buttonHP.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogPetHP dialog = new DialogPetHP();
                    Bundle arguments = new Bundle();
                    arguments.putString("argumentPetReference", petReference);
                    dialog.setArguments(arguments);
                    getMainActivity().openDialogFragment(dialog, "dialogHPPets");
                }
            });
            //Speeds
            TextView textSpeeds = layoutActivePet.findViewById(R.id.textview_speeds);
            // Speeds are derived from the pet data, the pet build and the owning character
            // together. The result is shown after a lowercase "speed " prefix.
            SpeedsPets speedsPets = new SpeedsPets(dataControl, build, characterBuild);
            textSpeeds.setText("speed " + speedsPets.getSpeedString());
            // AC is drawn by the same public method other code can call to refresh AC alone.
            updatePetAC(build, petReference);
            //Add Custom Buff Button
            LinearLayout buttonAddCustomBuff = layoutActivePet.findViewById(R.id.button_add_custom_buff);
            TextView textCustomBuff = (TextView)buttonAddCustomBuff.getChildAt(0);
            textCustomBuff.setText("Add Custom Buff");

            buttonAddCustomBuff.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogCustomBuff dialogCustomBuff = new DialogCustomBuff();
                    Bundle arguments1 = new Bundle();
                    // The custom buff and conditions dialogs take the key argumentPetRef, while
                    // the other dialogs here take argumentPetReference. Each key has to stay
                    // matched to the dialog that reads it.
                    arguments1.putString("argumentPetRef", petReference);
                    dialogCustomBuff.setArguments(arguments1);
                    getMainActivity().openDialogFragment(dialogCustomBuff, "dialogCustomBuff");
                }
            });

            //Add Condition button
            LinearLayout buttonAddCondition = layoutActivePet.findViewById(R.id.button_add_condition);
            TextView textAddCondition = (TextView)buttonAddCondition.getChildAt(0);
            textAddCondition.setText("Add Condition");

            buttonAddCondition.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogConditions dialogConditions = new DialogConditions();
                    Bundle arguments1 = new Bundle();
                    arguments1.putString("argumentPetRef", petReference);
                    dialogConditions.setArguments(arguments1);
                    getMainActivity().openDialogFragment(dialogConditions, "dialogConditions");
                }
            });

            //Conditions
            LinearLayout layoutConditions = layoutActivePet.findViewById(R.id.layout_parent_conditions);
            // Condition rows are drawn by the shared ConditionBuffViews helper into this card's
            // container, using both the pet build and the pet data.
            ConditionBuffViews.updateConditions(getMainActivity(), petReference, build, data, layoutConditions);

            //Custom Buffs
            LinearLayout layoutBuffs = layoutActivePet.findViewById(R.id.layout_parent_custom_buffs);
            // Custom buff rows go through the same shared helper, into their own container.
            ConditionBuffViews.updateCustomBuffs(getMainActivity(), petReference, build, data, layoutBuffs);
        }
    }

    /**
     * Rebuilds Perception, the three saves and every skill row. It is called from updateFamiliar
     * and again from the skilled spinner listener after a choice changes. The spellcasting
     * modifier is computed once from the character's play ability scores and passed to Perception
     * and to every skill row.
     */
    private void setFamiliarProficiencies(LinearLayout layoutActivePet, PetCharacterBuild petCharacterBuild) {
        ManagerPets managerPets = dataControl.managerPets;
        CharacterBuild characterBuild = this.characterBuild;
        // The manager picks the modifier from the owning character's build and ability report, not
        // from the familiar's own scores.
        int bestSpellCastingMod = managerPets.getFamiliarSpellCastingAbilityMod(characterBuild, characterBuild.getPlayReportAbilityScores(dataControl));

        //Start with Perception
        TextView textPerception = layoutActivePet.findViewById(R.id.textview_perception);
        setPerceptionSenses(petCharacterBuild, bestSpellCastingMod, textPerception);
        LinearLayout layoutFort = layoutActivePet.findViewById(R.id.layout_fort);
        LinearLayout layoutReflex = layoutActivePet.findViewById(R.id.layout_reflex);
        LinearLayout layoutWill = layoutActivePet.findViewById(R.id.layout_will);
        //Reset
        layoutFort.removeAllViews();
        layoutReflex.removeAllViews();
        layoutWill.removeAllViews();

        //Saves use the character's ability scores
        ReportAbilityScores characterReportAbilityScores = characterBuild.getPlayReportAbilityScores(dataControl);
        // The integer argument picks which entry of the character's buffed ability score array
        // feeds each save's modifier.
        setSaveBasedOnMaster(characterReportAbilityScores, petCharacterBuild, "Fortitude", 2, layoutFort);
        setSaveBasedOnMaster(characterReportAbilityScores, petCharacterBuild, "Reflex", 1, layoutReflex);
        setSaveBasedOnMaster(characterReportAbilityScores, petCharacterBuild, "Will", 4, layoutWill);

        //Acrobatics and Stealth always use the spellcasting modifier
        LinearLayout layoutAcrobatics = layoutActivePet.findViewById(R.id.textview_acrobatics);
        setFamiliarProficiency(petCharacterBuild, bestSpellCastingMod, true, "Acrobatics", layoutAcrobatics);
        // Skills passed false get the spellcasting bonus only when FamiliarMiscMethods says it
        // applies to that familiar and skill. Otherwise only buffs and the optional level are
        // counted.
        setFamiliarProficiency(petCharacterBuild, bestSpellCastingMod, false, "Arcana", layoutActivePet.findViewById(R.id.textview_arcana));
        setFamiliarProficiency(petCharacterBuild, bestSpellCastingMod, false, "Athletics", layoutActivePet.findViewById(R.id.textview_athletics));
        setFamiliarProficiency(petCharacterBuild, bestSpellCastingMod, false, "Crafting", layoutActivePet.findViewById(R.id.textview_crafting));
        setFamiliarProficiency(petCharacterBuild, bestSpellCastingMod, false, "Deception", layoutActivePet.findViewById(R.id.textview_deception));
        setFamiliarProficiency(petCharacterBuild, bestSpellCastingMod, false, "Diplomacy", layoutActivePet.findViewById(R.id.textview_diplomacy));
        setFamiliarProficiency(petCharacterBuild, bestSpellCastingMod, false, "Intimidation", layoutActivePet.findViewById(R.id.textview_intimidation));
        setFamiliarProficiency(petCharacterBuild, bestSpellCastingMod, false, "Medicine", layoutActivePet.findViewById(R.id.textview_medicine));
        // The Lore row does not go through setFamiliarProficiency. Its label and spellcasting
        // bonus depend on whether a skilled choice contains "Lore".
        setBackgroundLoreSkill(petCharacterBuild, layoutActivePet.findViewById(R.id.textview_lore), bestSpellCastingMod);
        setFamiliarProficiency(petCharacterBuild, bestSpellCastingMod, false, "Nature", layoutActivePet.findViewById(R.id.textview_nature));
        setFamiliarProficiency(petCharacterBuild, bestSpellCastingMod, false, "Occultism", layoutActivePet.findViewById(R.id.textview_occultism));
        setFamiliarProficiency(petCharacterBuild, bestSpellCastingMod, false, "Performance", layoutActivePet.findViewById(R.id.textview_performance));
        setFamiliarProficiency(petCharacterBuild, bestSpellCastingMod, false, "Religion", layoutActivePet.findViewById(R.id.textview_religion));
        setFamiliarProficiency(petCharacterBuild, bestSpellCastingMod, false, "Society", layoutActivePet.findViewById(R.id.textview_society));
        setFamiliarProficiency(petCharacterBuild, bestSpellCastingMod, true, "Stealth", layoutActivePet.findViewById(R.id.textview_stealth));
        setFamiliarProficiency(petCharacterBuild, bestSpellCastingMod, false, "Survival", layoutActivePet.findViewById(R.id.textview_survival));
        setFamiliarProficiency(petCharacterBuild, bestSpellCastingMod, false, "Thievery", layoutActivePet.findViewById(R.id.textview_thievery));
        // Unarmed attacks reuse the skill path, so they show and roll under the label "Unarmed
        // Attacks" with the same bonus rules as a skill passed false.
        setFamiliarProficiency(petCharacterBuild, bestSpellCastingMod, false, "Unarmed Attacks", layoutActivePet.findViewById(R.id.textview_attack));
    }

    /**
     * Used both during a full redraw and from the notes callback, which refreshes only this text.
     */
    private void updateNotes(PetData petData, LinearLayout layoutActivePet) {
        TextView textNotes = layoutActivePet.findViewById(R.id.textview_notes);
        textNotes.setText(petData.getNotes());
    }

    /**
     * Draws one spinner per entry in listSkilledChoices and hides the section and its header when
     * there are none. A choice found in hashMapOverrideSelections is shown but locked, so only the
     * others write to PetData.
     */
    private void setFamiliarSkilled(String familiarRef, final PetCharacterBuild builtPet, final PetData petData, final LinearLayout layoutActivePet){
        final LinearLayout layoutSkilled = layoutActivePet.findViewById(R.id.layout_familiar_skilled);
        layoutSkilled.removeAllViews();
        TextView textHeader = layoutActivePet.findViewById(R.id.textview_skilled_header);
        if (builtPet.listSkilledChoices.size() > 0){
            layoutSkilled.setVisibility(View.VISIBLE);
            textHeader.setVisibility(View.VISIBLE);
            // One list is shared by every spinner built in this call. Acrobatics and Stealth are
            // removed because those rows already get the spellcasting bonus, and the placeholder
            // is inserted at index 0.
            List<String> listSkilled = getDataControl().managerProficiencies.getAllSkillsAsArrayList(getCharacterBuild());
            listSkilled.remove("Acrobatics");
            listSkilled.remove("Stealth");
            listSkilled.add(0, "No Skill Selected");
            for (final String reference : builtPet.listSkilledChoices){
                LinearLayout layoutSpinner = (LinearLayout)mainActivity.getLayoutInflater().inflate(R.layout.spinner_boxed, null);
                layoutSkilled.addView(layoutSpinner);
                final Spinner spinnerSkillSelection = (Spinner) layoutSpinner.getChildAt(0);
                ArrayAdapter adapterSkills = new ArrayAdapter(mainActivity, R.layout.list_item_standard, listSkilled);
                spinnerSkillSelection.setAdapter(adapterSkills);
                String skill;
                // A forced choice is shown and the spinner disabled, so the user cannot change it.
                if (builtPet.hashMapOverrideSelections.containsKey(reference)) {
                    skill = builtPet.hashMapOverrideSelections.get(reference);
                    spinnerSkillSelection.setEnabled(false);
                } else {
                    // With no stored choice the spinner shows Athletics. That default stays only
                    // on screen; nothing is written to PetData until the user picks.
                    skill = "Athletics";
                    if (petData.getHashMapSelectedFamiliarSkilled().containsKey(reference))
                        skill = petData.getHashMapSelectedFamiliarSkilled().get(reference);
                }
                // The flag is cleared before setSelection and before the listener is attached. The
                // selection callback that the spinner fires on its own therefore falls through the
                // guard below and saves nothing.
                hashMapSpinnersBeenTouched.put(reference, false);
                // Returning false lets the spinner go on handling the touch and open its dropdown.
                // The touch only raises the flag.
                spinnerSkillSelection.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        hashMapSpinnersBeenTouched.put(reference, true);
                        return false;
                    }
                });

                // The spinner position is the index of the chosen skill in the shared list. For
                // example, with the placeholder at 0, a stored skill at index 5 opens the spinner
                // at 5.
                int indexSelection = listSkilled.indexOf(skill);
                spinnerSkillSelection.setSelection(indexSelection);

                spinnerSkillSelection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        //Only react to selections made after the user touched the spinner
                        if (hashMapSpinnersBeenTouched.containsKey(reference) && hashMapSpinnersBeenTouched.get(reference)) {
                            // Any position above 0 stores the skill name under the choice
                            // reference. Position 0, the placeholder, deletes the entry instead,
                            // so "No Skill Selected" is never saved as a skill.
                            if (position > 0)
                                petData.getHashMapSelectedFamiliarSkilled().put(reference, spinnerSkillSelection.getSelectedItem().toString());
                            else
                                //Item 0 is "No Skill Selected", so remove from hashmap if present
                                petData.getHashMapSelectedFamiliarSkilled().remove(reference);

                            //Proficiencies depend on the skilled choices, so recreate them
                            setFamiliarProficiencies(layoutActivePet, builtPet);
                            Log.e("Pathbuilder 2e", "FAMILIAR AUTOSAVE CALLED");
                            // Persists the changed PetData right away, after the proficiency rows
                            // have been redrawn with the new choice.
                            mainActivity.autoSave();
                        }
                        // Reset after every callback, so a single touch can save at most one
                        // selection. Later callbacks that do not follow a fresh touch are ignored.
                        hashMapSpinnersBeenTouched.put(reference, false);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }


        } else {
            layoutSkilled.setVisibility(View.GONE);
            textHeader.setVisibility(View.GONE);
        }
    }

    /**
     * Works like the skilled spinners, but picks from a fixed list of nine damage types and does
     * not redraw any other section after a change. The section and header are hidden when
     * listResistanceChoices is empty.
     */
    private void setFamiliarResistances(String familiarRef, final PetCharacterBuild builtPet, final PetData petData, LinearLayout layoutActivePet){
        final LinearLayout layoutResistances = layoutActivePet.findViewById(R.id.layout_familiar_resistances);
        layoutResistances.removeAllViews();
        TextView textResistanceHeader = layoutActivePet.findViewById(R.id.textview_resistance_header);

        if (builtPet.listResistanceChoices.size() > 0){
            layoutResistances.setVisibility(View.VISIBLE);
            textResistanceHeader.setVisibility(View.VISIBLE);
            // Unlike the skilled list there is no placeholder, so index 0 is a real choice, Acid.
            List<String> listResistances = new ArrayList<String>();
            listResistances.add("Acid");
            listResistances.add("Cold");
            listResistances.add("Electricity");
            listResistances.add("Fire");
            listResistances.add("Poison");
            listResistances.add("Sonic");
            listResistances.add("Negative");
            listResistances.add("Positive");
            listResistances.add("Force");

            for (final String reference : builtPet.listResistanceChoices){
                LinearLayout layoutSpinner = (LinearLayout)mainActivity.getLayoutInflater().inflate(R.layout.spinner_boxed, null);
                layoutResistances.addView(layoutSpinner);
                final Spinner spinnerSelection = (Spinner) layoutSpinner.getChildAt(0);
                ArrayAdapter adapterSkills = new ArrayAdapter(mainActivity, R.layout.list_item_standard, listResistances);
                spinnerSelection.setAdapter(adapterSkills);
                String resistance;
                if (builtPet.hashMapOverrideSelections.containsKey(reference)) {
                    resistance = builtPet.hashMapOverrideSelections.get(reference);
                    spinnerSelection.setEnabled(false);
                } else {
                    // A missing entry is displayed as Acid, index 0. Picking Acid deletes the
                    // entry, so the stored map never holds Acid from this screen; a missing key
                    // and Acid mean the same thing here.
                    resistance = "Acid";
                    if (petData.getHashMapSelectedFamiliarResistances().containsKey(reference))
                        resistance = petData.getHashMapSelectedFamiliarResistances().get(reference);
                }

                int indexSelection = listResistances.indexOf(resistance);
                spinnerSelection.setSelection(indexSelection);
                // The flag is cleared after setSelection but before the selection listener is
                // attached, so the spinner's own initial callback is still filtered out.
                hashMapSpinnersBeenTouched.put(reference, false);
                spinnerSelection.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        hashMapSpinnersBeenTouched.put(reference, true);
                        return false;
                    }
                });
                spinnerSelection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        //Only react to selections made after the user touched the spinner
                        if (hashMapSpinnersBeenTouched.containsKey(reference) && hashMapSpinnersBeenTouched.get(reference)) {
                            if (position > 0)
                                petData.getHashMapSelectedFamiliarResistances().put(reference, spinnerSelection.getSelectedItem().toString());
                            else
                                //Item 0 is the default, so no stored selection is needed
                                petData.getHashMapSelectedFamiliarResistances().remove(reference); //remove from hashmap if present

                            Log.e("Pathbuilder 2e", "FAMILIAR RESISTANCES CALLING AUTOSAVE");
                            // Only an autosave follows a resistance change. No part of the card is
                            // redrawn, since the spinner already shows the new value.
                            mainActivity.autoSave();
                        }
                        hashMapSpinnersBeenTouched.put(reference, false);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }
        } else {
            layoutResistances.setVisibility(View.GONE);
            textResistanceHeader.setVisibility(View.GONE);
        }
    }

    /**
     * Lists special abilities from two sources. The first is the owning character's extra familiar
     * abilities, each resolved through its bonusType among the "Universal" specials. The second is
     * the specific familiar's listed specials and custom specials. Entries that resolve to no
     * special are skipped without a row.
     */
    private void setSpecificAbilities(String petReference, PetCharacterBuild petCharacterBuild, PetData petData, LinearLayout layoutActivePet) {
        LinearLayout layoutSpecificAbilities = layoutActivePet.findViewById(R.id.layout_parent_specific_abilities);
        layoutSpecificAbilities.removeAllViews();
        //Check if has general familiar increase
        for(GeneralIncreaseItem increaseItem : getCharacterBuild().getHashMapExtraFamiliarAbilities().values()) {
            // The "Universal" special set is fetched again on every pass of the loop, and the
            // increase item's bonusType is used as the key.
            HashMap<String, SpecialInformation> testSet = dataControl.managerSpecials.getSpecials(getCharacterBuild(), "Universal");
            SpecialInformation specialInformation = testSet.get(increaseItem.bonusType);
            if (specialInformation != null){
                LinearLayout layoutSpecialOption = (LinearLayout) mainActivity.getLayoutInflater().inflate(R.layout.layout_specials, null);
                // Each row spans the full width and gets a 5 dp bottom margin, converted to pixels
                // for this device.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, 0, GeneralUtils.getPixelFromDP(mainActivity.getResources(), 5));
                layoutSpecialOption.setLayoutParams(params);
                layoutSpecificAbilities.addView(layoutSpecialOption);
                TextView textName = layoutSpecialOption.findViewById(R.id.textview_name);
                ImageView imageView = layoutSpecialOption.findViewById(R.id.imageview_action);
                LinearLayout layoutHead = layoutSpecialOption.findViewById(R.id.layout_detail);
                // The detail area is forced visible so that the description shows without any
                // extra tap.
                layoutHead.setVisibility(View.VISIBLE);
                TextView textDescription = layoutSpecialOption.findViewById(R.id.textview_description);
                textName.setText(specialInformation.name);
                // Descriptions are HTML and are rendered through Html.fromHtml rather than shown
                // as raw tags.
                textDescription.setText(Html.fromHtml(specialInformation.textDescription));
                FlexboxLayout flexboxLayout = layoutSpecialOption.findViewById(R.id.flexbox_traits);
                flexboxLayout.removeAllViews();
                // Trait chips are added only when the special has flags. The action symbol is set
                // either way.
                if (specialInformation.flags != null)
                    GeneralUtils.addTraitsToFlexbox(flexboxLayout, mainActivity, specialInformation.flags);
                GeneralUtils.setActionSymbol(mainActivity, imageView, specialInformation.action);
            }
        }
        //Check if has specific familiar increase ability grant
        if (petData.getFamiliarSpecific() != null) {
            //Check familiar specifics
            FamiliarSpecific familiarSpecific = dataControl.managerPets.hashMapSpecificFamiliars.get(petData.getFamiliarSpecific());
            // An unknown specific-familiar key ends the method here. The general increase rows
            // drawn above stay in place.
            if (familiarSpecific == null)
                return;
            for (String specialRef : familiarSpecific.listSpecial) {
                HashMap<String, SpecialInformation> testSet = dataControl.managerSpecials.getSpecials(getCharacterBuild(), "Universal");
                SpecialInformation specialInformation = testSet.get(specialRef);
                if (specialInformation != null) {
                    LinearLayout layoutSpecialOption = (LinearLayout) mainActivity.getLayoutInflater().inflate(R.layout.layout_specials, null);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 0, 0, GeneralUtils.getPixelFromDP(mainActivity.getResources(), 5));
                    layoutSpecialOption.setLayoutParams(params);
                    layoutSpecificAbilities.addView(layoutSpecialOption);
                    TextView textName = layoutSpecialOption.findViewById(R.id.textview_name);
                    ImageView imageView = layoutSpecialOption.findViewById(R.id.imageview_action);
                    LinearLayout layoutHead = layoutSpecialOption.findViewById(R.id.layout_detail);
                    layoutHead.setVisibility(View.VISIBLE);
                    TextView textDescription = layoutSpecialOption.findViewById(R.id.textview_description);
                    textName.setText(specialInformation.name);
                    textDescription.setText(Html.fromHtml(specialInformation.textDescription));
                    FlexboxLayout flexboxLayout = layoutSpecialOption.findViewById(R.id.flexbox_traits);
                    flexboxLayout.removeAllViews();
                    if (specialInformation.flags != null)
                        GeneralUtils.addTraitsToFlexbox(flexboxLayout, mainActivity, specialInformation.flags);
                    GeneralUtils.setActionSymbol(mainActivity, imageView, specialInformation.action);
                }
            }

            // Custom specials carry their own name, HTML description, traits and actions, so no
            // lookup in the special sets is needed.
            for (CustomSpecial customSpecial : familiarSpecific.listCustomSpecials) {
                LinearLayout layoutSpecialOption = (LinearLayout) mainActivity.getLayoutInflater().inflate(R.layout.layout_specials, null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, 0, GeneralUtils.getPixelFromDP(mainActivity.getResources(), 5));
                layoutSpecialOption.setLayoutParams(params);
                layoutSpecificAbilities.addView(layoutSpecialOption);
                TextView textName = layoutSpecialOption.findViewById(R.id.textview_name);
                ImageView imageView = layoutSpecialOption.findViewById(R.id.imageview_action);
                LinearLayout layoutHead = layoutSpecialOption.findViewById(R.id.layout_detail);
                layoutHead.setVisibility(View.VISIBLE);
                TextView textDescription = layoutSpecialOption.findViewById(R.id.textview_description);
                textName.setText(customSpecial.name);
                textDescription.setText(Html.fromHtml(customSpecial.description));
                FlexboxLayout flexboxLayout = layoutSpecialOption.findViewById(R.id.flexbox_traits);
                flexboxLayout.removeAllViews();
                GeneralUtils.addTraitsToFlexbox(flexboxLayout, mainActivity, customSpecial.traits);
                GeneralUtils.setActionSymbol(mainActivity, imageView, customSpecial.actions);
            }
        }
    }

    /**
     * Builds two sections. "Awarded Abilities" holds read-only buttons that open an info dialog,
     * and "Selectable Abilities" holds numbered slots that open the ability picker. Each slot
     * button sends the pet reference and its slot reference to that dialog.
     */
    private void setFamiliarAbilities(final String familiarRef, final PetCharacterBuild petCharacterBuild, final PetData data, LinearLayout layoutActivePet){
        LinearLayout layoutFamiliarAbilities = layoutActivePet.findViewById(R.id.layout_familiar_abilities);
        layoutFamiliarAbilities.removeAllViews();
        // Stays empty unless a specific familiar is set. In that case it adds a suffix to the
        // selectable header even when no awarded abilities exist.
        String abilityLimitInfo = "";

        if (data.getFamiliarSpecific() != null) {
            HashMap<GrantedAbility, FamiliarAbility> awardedAbilities =  PetCharacterBuild.getMapSpecificFamiliarAwardedFamiliarAbilities(dataControl, getCharacterBuild(), data.getFamiliarSpecific());
            if (awardedAbilities.size() > 0) {
                // The header is added only when at least one ability is awarded, so a specific
                // familiar with none shows no empty heading.
                TextView textSection = (TextView) mainActivity.getLayoutInflater().inflate(R.layout.text_view_subheader, null);
                textSection.setText("Awarded Abilities");
                layoutFamiliarAbilities.addView(textSection);
            }
            // Iterates the keys of a HashMap, so the order of awarded buttons is not defined and
            // can differ between redraws.
            for (GrantedAbility grantedAbility : awardedAbilities.keySet()) {
                final FamiliarAbility familiarAbility = awardedAbilities.get(grantedAbility);
                // Both values are final so the click listener can use them after this loop has
                // moved on.
                final String nameFinal = grantedAbility.getGrantedAbilityDisplayDetails();
                LinearLayout buttonFamiliarSelection = (LinearLayout) getMainActivity().getLayoutInflater().inflate(R.layout.button_single, null);
                TextView textSelection = (TextView) buttonFamiliarSelection.getChildAt(0);
                textSelection.setGravity(Gravity.LEFT);
                textSelection.setText(nameFinal);
                layoutFamiliarAbilities.addView(buttonFamiliarSelection);
                buttonFamiliarSelection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogInfo info = new DialogInfo();
                        Bundle arguments = new Bundle();
                        arguments.putString("argumentTitle", nameFinal);
                        arguments.putString("argumentDescription", familiarAbility.description);
                        info.setArguments(arguments);
                        mainActivity.openDialogFragment(info, "dialogInfo");
                    }
                });
            }
            abilityLimitInfo = " (After Specific Familiar Cost)";
        }

        // Receives the specific-familiar key, which is null when none is set. The size of the
        // returned list decides how many slots appear.
        List<String> abilityReferences = PetCharacterBuild.getListFamiliarAbilityReferencesMinusSpecificCost(dataControl, characterBuild, data.getFamiliarSpecific());

        if (abilityReferences.size() > 0) {
            TextView textSection = (TextView) mainActivity.getLayoutInflater().inflate(R.layout.text_view_subheader, null);
            textSection.setText("Selectable Abilities" + abilityLimitInfo);
            layoutFamiliarAbilities.addView(textSection);
            // Slots are numbered from 1. For example, three references give the rows "1: ...", "2:
            // ..." and "3: ...".
            for (int i = 0; i < abilityReferences.size(); i++){
                final String familiarAbilityRef = abilityReferences.get(i);

                LinearLayout buttonFamiliarSelection = (LinearLayout) getMainActivity().getLayoutInflater().inflate(R.layout.button_single, null);
                layoutFamiliarAbilities.addView(buttonFamiliarSelection);
                TextView textSelection = (TextView)buttonFamiliarSelection.getChildAt(0);
                textSelection.setGravity(Gravity.LEFT);
                String abilitySelected = "Not Selected";
                // The stored value is looked up as a familiar ability for the character's
                // remastered setting. If found, its adjusted name is shown; if not, the raw stored
                // string appears as it is.
                if (data.getHashMapSelectedFamiliarAbilities().containsKey(familiarAbilityRef)) {
                    abilitySelected = data.getHashMapSelectedFamiliarAbilities().get(familiarAbilityRef);
                    FamiliarAbility familiarAbility = dataControl.managerPets.getFamiliarAbility(getCharacterBuild().isRemastered(), abilitySelected);
                    if (familiarAbility != null)
                        abilitySelected = familiarAbility.getAdjustedName();

                }
                String selectionText = Integer.toString(i+1) + ": " + abilitySelected;
                textSelection.setText(selectionText);

                buttonFamiliarSelection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogPetFamiliarAbilities dialog = new DialogPetFamiliarAbilities();
                        Bundle arguments = new Bundle();
                        arguments.putString("argumentPetReference", familiarRef);
                        arguments.putString("familiarAbilityRef", familiarAbilityRef);
                        dialog.setArguments(arguments);
                        mainActivity.openDialogFragment(dialog, "dialogPetFamiliarAbilities");
                    }
                });
            }
        }
    }

    /**
     * Redraws only the HP bar and text of one card; an unknown reference does nothing. Temporary
     * HP extends the scale past maximum HP. For example, with max 20, temporary 5 and damage 8:
     * realHP is 25, the main bar shows 12 of 25, the temporary bar 17 of 25, and the text reads
     * "HP 17/25".
     */
    public void updateHP(final PetCharacterBuild petCharacterBuild, String petReferenceRoot){
        LinearLayout layoutActivePet = hashMapFamiliarLayouts.get(petReferenceRoot);
        PetData petData = petCharacterBuild.getPetData();

        if (layoutActivePet != null) {
            // Maximum HP needs both the pet build and the character build, here taken from the
            // activity's characterBuild field.
            int maxHP = petCharacterBuild.getMaxHP(dataControl, mainActivity.characterBuild);
            int realHP = maxHP + petData.getTemporaryHP();
            ProgressBar progressBarHP = layoutActivePet.findViewById(R.id.progress_bar_current_hp);
            progressBarHP.setMax(realHP);
            // Damage comes off maximum HP alone on the main bar, while the temporary bar also
            // counts temporary HP. This makes the temporary share visible as the gap between the
            // two bars.
            progressBarHP.setProgress(maxHP - petData.getDamageTaken());
            ProgressBar progressBarTemp = layoutActivePet.findViewById(R.id.progress_bar_temporary_hp);
            progressBarTemp.setMax(realHP);
            progressBarTemp.setProgress(realHP- petData.getDamageTaken());
            TextView textHP = layoutActivePet.findViewById(R.id.textview_hp);
            textHP.setText(
                    "HP" + " " +
                            Integer.toString(realHP - petData.getDamageTaken()) + "/" +
                            Integer.toString(realHP)
            );
        }
    }

    /**
     * Starts from the owning character's worn-armor proficiency at the character's level and
     * passes it through getFinalProficiencyTotal. It then adds the character's armor ability bonus
     * and armor item bonus. After that come the familiar's Unarmored buffs, excluding item
     * bonuses, plus 10. For example, a total of 4, ability bonus 2, item bonus 1 and unarmored
     * buffs of 1 give 4+2+1+1+10 = 18.
     */
    public void updatePetAC(final PetCharacterBuild builtPet, String familiarRef){
        final LinearLayout layoutActivePet = hashMapFamiliarLayouts.get(familiarRef);
        PetData petData = builtPet.getPetData();

        if (layoutActivePet != null) {

            ArmorInformation armorInformation = getDataControl().managerArmor.getWornArmorInformation(getCharacterBuild());
            // The worn armor's proficiencyType indexes the proficiency-type array, giving the name
            // of the character proficiency to look up.
            String armorType = Proficiency.ARRAY_ARMOR_PROFICIENCY_TYPES[armorInformation.proficiencyType];
            Proficiency proficiencyArmor = getCharacterBuild().getProficiency(armorType);
            BuffSet buffSetArmor = new BuffSet(getDataControl(), characterBuild, proficiencyArmor);
            int armorItemBonus = buffSetArmor.getArmorItemBonus(getDataControl(), getCharacterBuild());
            //Armor proficiency comes from the character build, not the familiar
            int overallAC = proficiencyArmor.getProficiencyAtLevel(characterBuild.getCharacterData().getCharacterLevel());

            overallAC = Proficiency.getFinalProficiencyTotal(getCharacterBuild().getCharacterData(), overallAC,
                    characterBuild.getCharacterData().getCharacterLevel());
            //Add character's armor ability bonus to AC
            int abilityBonus = getDataControl().managerArmor.getArmorAbilityBonus(getCharacterBuild());
            overallAC += abilityBonus;
            overallAC += armorItemBonus;

            //Familiar conditions/proficiencies
            //Unarmored
            Proficiency proficiencyUnarmored = builtPet.getProficiency("Unarmored");
            BuffSet buffSetUnarmored = new BuffSet(getDataControl(), builtPet, proficiencyUnarmored);

            int unarmoredTotalBuffs = buffSetUnarmored.getTotalBuffExcludingItem();

            proficiencyArmor = builtPet.getProficiency("Unarmored");

            //A Spellslime's AC is its level + 10
            if (petData.getFamiliarSpecific() != null && petData.getFamiliarSpecific().equals("Spellslime")) {
                overallAC = characterBuild.getCharacterData().getCharacterLevel() + 10;
            } else {
                overallAC += unarmoredTotalBuffs;
                overallAC += 10;
            }


            TextView textAC = layoutActivePet.findViewById(R.id.textview_ac);
            textAC.setText(Integer.toString(overallAC));

            // The colour follows only the familiar's Unarmored buffs: green when positive, red
            // when negative, normal otherwise. It does so even when the Spellslime rule has
            // ignored those buffs in the number.
            if (unarmoredTotalBuffs > 0) {
                textAC.setTextColor(getMainActivity().getResources().getColor(R.color.green));
                textAC.setTypeface(null, Typeface.BOLD);
            } else if (unarmoredTotalBuffs < 0) {
                textAC.setTextColor(getMainActivity().getResources().getColor(R.color.red));
                textAC.setTypeface(null, Typeface.BOLD);
            } else {
                textAC.setTextColor(getMainActivity().getResources().getColor(R.color.standard_text));
                textAC.setTypeface(null, Typeface.NORMAL);
            }
        }
    }

    /**
     * The familiar's own proficiency is used only to collect buffs, excluding item bonuses; no
     * proficiency rank is added. The total is those buffs, plus the spellcasting bonus when it
     * applies, plus the character's level when the character data says to add level. With rollers
     * on, the row is a roll button tagged for 1d20 plus that total; otherwise it is plain text.
     * The colour follows the buffs only.
     */
    private void setFamiliarProficiency(PetCharacterBuild familiar, int spellCastingMod, boolean applySpellCastingMod, String skill, LinearLayout layoutSkill) {
        layoutSkill.removeAllViews();
        Proficiency proficiency = familiar.getProficiency(skill);
        int bonusFromSpellCastingMod = 0;

        boolean shouldApplySpellCasting = applySpellCastingMod || FamiliarMiscMethods.INSTANCE.shouldApplySpellCastingBonus(familiar, skill);

        BuffSet buffSet = new BuffSet(dataControl, familiar, proficiency);
        int totalBuffs = buffSet.getTotalBuffExcludingItem();
        if (shouldApplySpellCasting) {
            //The spellcasting modifier used is at least 3
            bonusFromSpellCastingMod = 3;
            // For example, a modifier of 2 still gives 3, while a modifier of 5 gives 5. With
            // buffs of 1 and level 4 added, a modifier of 2 totals 1+3+4 = 8.
            if (spellCastingMod >= 3)
                bonusFromSpellCastingMod = spellCastingMod;
        }
        int finalBonus = totalBuffs + bonusFromSpellCastingMod;
        if (characterBuild.getCharacterData().isAddLevelToProficiency())
            finalBonus += characterBuild.getCharacterData().getCharacterLevel();
        TextView textSkill;
        // showRollers is read at draw time, so switching it takes effect only at the next redraw
        // of this row.
        if (mainActivity.showRollers){
            LinearLayout buttonLayout = (LinearLayout) mainActivity.getLayoutInflater().inflate(R.layout.button_roll_small, null);
            buttonLayout.setTag(
                    new RollTag(skill, new Dice(1, 20), finalBonus)
            );
            buttonLayout.setOnClickListener(mainActivity.getRollButtonListener());
            layoutSkill.addView(buttonLayout);
            textSkill = buttonLayout.findViewById(R.id.textview);
        } else {
            textSkill = (TextView) mainActivity.getLayoutInflater().inflate(R.layout.text_view_small, null);
            layoutSkill.addView(textSkill);
        }
        String skillText = skill + " " + GeneralUtils.getSignedValue(finalBonus);
        textSkill.setText(skillText);
        if (totalBuffs > 0) {
            textSkill.setTextColor(getMainActivity().getResources().getColor(R.color.green));
            textSkill.setTypeface(null, Typeface.BOLD);
        } else if (totalBuffs < 0) {
            textSkill.setTextColor(getMainActivity().getResources().getColor(R.color.red));
            textSkill.setTypeface(null, Typeface.BOLD);
        } else {
            textSkill.setTextColor(getMainActivity().getResources().getColor(R.color.standard_text));
            textSkill.setTypeface(null, Typeface.NORMAL);
        }
    }

    /**
     * Unlike setFamiliarProficiency, this row counts no buffs and no minimum of 3. It starts at
     * the level, when level is added, and adds the full modifier once for each skilled choice
     * containing "Lore". For example, level 3 with level added, modifier 4 and one Lore choice
     * gives 7. The label becomes that choice's text, but the roll tag always says "Lore".
     */
    private void setBackgroundLoreSkill(PetCharacterBuild familiar, LinearLayout layoutSkill, int spellCastingMod) {
        layoutSkill.removeAllViews();
        int finalBonus = 0;
        if (characterBuild.getCharacterData().isAddLevelToProficiency())
            finalBonus += characterBuild.getCharacterData().getCharacterLevel();
        String loreType = "Lore";
        // Reads the selections stored in PetData, iterated from a HashMap. With several Lore
        // choices the modifier is added for each one, and the label comes from whichever is
        // reached last.
        for (String skilledSelection : familiar.getPetData().getHashMapSelectedFamiliarSkilled().values())
            if (skilledSelection.contains("Lore")) {
                loreType = skilledSelection;
                finalBonus += spellCastingMod;
            }

        TextView textSkill;
        if (mainActivity.showRollers){
            LinearLayout buttonLayout = (LinearLayout) mainActivity.getLayoutInflater().inflate(R.layout.button_roll_small, null);
            buttonLayout.setTag(
                    new RollTag("Lore", new Dice(1, 20), finalBonus)
            );
            buttonLayout.setOnClickListener(mainActivity.getRollButtonListener());
            layoutSkill.addView(buttonLayout);
            textSkill = buttonLayout.findViewById(R.id.textview);
        } else {
            textSkill = (TextView)mainActivity.getLayoutInflater().inflate(R.layout.text_view_small, null);
            layoutSkill.addView(textSkill);
        }
        // Guards against a roll button layout that has no view with the textview id. In that case
        // the row keeps its button but no label is set.
        if (textSkill != null) {
            String skillText = loreType + " " + GeneralUtils.getSignedValue(finalBonus);
            textSkill.setText(skillText);
        }
    }

    /**
     * The number shown comes from FamiliarMiscMethods.getLevelPlusSpellCastingMod, followed by ";
     * " and the familiar's senses. The separately computed buffs only decide the text colour.
     */
    private void setPerceptionSenses(PetCharacterBuild familiar, int spellCastingMod, TextView textView) {
        Proficiency proficiency = familiar.getProficiency("Perception");
        BuffSet buffSet = new BuffSet(dataControl, familiar, proficiency);
        int buffs = buffSet.getTotalBuffExcludingItem();
        Proficiency.getFinalProficiencyTotal(characterBuild.getCharacterData(), spellCastingMod, characterBuild.getCharacterData().getCharacterLevel());
        String perceptionString = "Perception" + " " + GeneralUtils.getSignedValue(FamiliarMiscMethods.INSTANCE.getLevelPlusSpellCastingMod(dataControl, getCharacterBuild(), familiar, proficiency, "Perception", spellCastingMod, true)) + "; " + familiar.getFamiliarSenses();
        textView.setText(perceptionString);

        if (buffs > 0) {
            textView.setTextColor(getMainActivity().getResources().getColor(R.color.green));
            textView.setTypeface(null, Typeface.BOLD);
        } else if (buffs < 0) {
            textView.setTextColor(getMainActivity().getResources().getColor(R.color.red));
            textView.setTypeface(null, Typeface.BOLD);
        } else {
            textView.setTextColor(getMainActivity().getResources().getColor(R.color.standard_text));
            textView.setTypeface(null, Typeface.NORMAL);
        }
    }

    /**
     * Combines parts from two builds. The owning character's proficiency for the save is taken at
     * the familiar's level and passed through getFinalProficiencyTotal. The modifier of the chosen
     * buffed ability score is added, then the familiar's own buffs excluding items, then the
     * character's typed buff at index 0. For example, a proficiency total of 6, ability modifier 2
     * and familiar buffs of 1 with no character buff give 9.
     */
    private void setSaveBasedOnMaster(ReportAbilityScores characterReportAbilityScores, PetCharacterBuild familiar, String skill, int abilityID, LinearLayout layoutSkill) {
        int level = familiar.getCharacterData().getCharacterLevel();
        //bonus should be based on character build, not familiar
        Proficiency characterProficiency = characterBuild.getProficiency(skill);
        // The level comes from the familiar's character data, while the proficiency and its final
        // adjustment use the owning character.
        int bonus = characterProficiency.getProficiencyAtLevel(level);
        bonus = Proficiency.getFinalProficiencyTotal(getCharacterBuild().getCharacterData(), bonus, level);
        int abilityScoreBuffed = characterReportAbilityScores.abilityScoresBuffed[abilityID];
        int abilityMod = GeneralUtils.getAbilityMod(abilityScoreBuffed);
        bonus += abilityMod;
        Proficiency proficiency = familiar.getProficiency(skill);
        BuffSet buffSet2 = new BuffSet(getDataControl(), familiar, proficiency);
        int buffsOnly = buffSet2.getTotalBuffExcludingItem();
        bonus += buffsOnly;
        //Untyped buffs come from the character
        BuffSet buffSet = new BuffSet(getDataControl(), characterBuild, characterProficiency);
        // The character's other buff types are not added, only the entry at index 0.
        bonus += buffSet.getTypedBuff(0);
        TextView textSave;

        if (mainActivity.showRollers){
            LinearLayout buttonLayout = (LinearLayout) mainActivity.getLayoutInflater().inflate(R.layout.button_roll_small, null);
            buttonLayout.setTag(
                    new RollTag(skill, new Dice(1, 20), bonus)
            );
            buttonLayout.setOnClickListener(mainActivity.getRollButtonListener());
            layoutSkill.addView(buttonLayout);
            textSave = buttonLayout.findViewById(R.id.textview);
        } else {
            textSave = (TextView)mainActivity.getLayoutInflater().inflate(R.layout.text_view_small, null);
            layoutSkill.addView(textSave);
        }

        if (textSave != null) {
            String saveText = skill + " " + GeneralUtils.getSignedValue(bonus);
            textSave.setText(saveText);
            // As with skills, the colour reflects only the familiar's buffs, not the character's
            // ability modifier or buff.
            if (buffsOnly > 0) {
                textSave.setTextColor(getMainActivity().getResources().getColor(R.color.green));
                textSave.setTypeface(null, Typeface.BOLD);
            } else if (buffsOnly < 0) {
                textSave.setTextColor(getMainActivity().getResources().getColor(R.color.red));
                textSave.setTypeface(null, Typeface.BOLD);
            } else {
                textSave.setTextColor(getMainActivity().getResources().getColor(R.color.standard_text));
                textSave.setTypeface(null, Typeface.NORMAL);
            }
        }
    }

    /**
     * Simple accessors; the class mixes them freely with direct reads of the same fields.
     */
    private MainActivity getMainActivity(){
        return mainActivity;
    }

    private DataControl getDataControl(){return dataControl;}

    private CharacterBuild getCharacterBuild(){return characterBuild;}
}
