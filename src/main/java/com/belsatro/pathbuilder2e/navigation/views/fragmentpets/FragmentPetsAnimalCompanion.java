/*
 * Builds and refreshes one expandable panel per animal companion inside a shared parent container.
 * Each panel is an inflated layout stored in a map under the pet's reference string. addPetLayout
 * registers the layout before calling updatePet, and updatePet only redraws pets already in that
 * map. updatePet fills every section, using updateHP, updatePetAC, setAnimalSpecializationControls
 * and updatePetEquipment, which can also be called alone to refresh just their part. Most controls
 * open dialog fragments through MainActivity and pass the pet reference in a Bundle so the dialog
 * can find the same pet. Equipment controls change the pet's data directly, autosave, and then
 * redraw bulk or the whole panel.
 */
package com.belsatro.pathbuilder2e.navigation.views.fragmentpets;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.flexbox.FlexboxLayout;
import com.belsatro.pathbuilder2e.Constants;
import com.belsatro.pathbuilder2e.GeneralUtils;
import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild;
import com.belsatro.pathbuilder2e.backend.data.DataControl;
import com.belsatro.pathbuilder2e.backend.data.dice.AttackDice;
import com.belsatro.pathbuilder2e.backend.data.managers.managerarmor.ArmorInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerarmor.PlayerArmor;
import com.belsatro.pathbuilder2e.backend.data.managers.managerclasses.EncounterAction;
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.BulkReport;
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.EquipmentInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.PlayerEquipment;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.AnimalAdvancement;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.AnimalAttack;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.AnimalCompanionInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetCharacterBuild;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetData;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.animal.SpeedsPets;
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.BuffSet;
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.Proficiency;
import com.belsatro.pathbuilder2e.navigation.ProficiencyLayout;
import com.belsatro.pathbuilder2e.navigation.views.ConditionBuffViews;
import com.belsatro.pathbuilder2e.navigation.views.FragmentOffense;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogConditions;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogCustomBuff;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogEquipmentInformation;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogEquipmentPets;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogExportStatBlock;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogPetAnimalAdvancements;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogPetAnimalCompanion;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogPetAnimalSpecs;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogPetArmor;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogPetHP;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogPetSkills;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogProficiencyBuffs;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * Draws companion panels into a view tree it does not own; the parent container is found once in
 * the constructor and every panel is added to or removed from it.
 */
public class FragmentPetsAnimalCompanion {
    private MainActivity mainActivity;
    private LinearLayout layoutParentAnimalCompanion;
    /**
     * Pet reference to that pet's inflated panel; the update methods use it to find the panel, and
     * a reference missing from it makes them do nothing.
     */
    private HashMap<String, LinearLayout> hashMapPetLayouts = new HashMap<>();
    private DataControl dataControl;
    private CharacterBuild characterBuild;
    private View rootView;

    /**
     * rootView must already contain layout_parent_animal_companions, because the container is
     * looked up only here and reused by every later call.
     */
    public FragmentPetsAnimalCompanion(MainActivity mainActivity, CharacterBuild characterBuild, View rootView) {
        this.rootView = rootView;
        this.mainActivity = mainActivity;
        this.dataControl = mainActivity.getDataControl();
        this.characterBuild = characterBuild;

        layoutParentAnimalCompanion = rootView.findViewById(R.id.layout_parent_animal_companions);
    }

    /**
     * Clears the views and the map together, so no map entry can point at a panel that is no
     * longer on screen.
     */
    public void removeAll(){
        layoutParentAnimalCompanion.removeAllViews();
        hashMapPetLayouts.clear();
    }

    /**
     * Inflates a fresh panel, registers it, fills it and appends it below the existing panels.
     */
    public void addPetLayout(PetCharacterBuild petCharacterBuild, PetData petData, String petReference) {
        LinearLayout layoutActivePet = (LinearLayout) getMainActivity().getLayoutInflater().inflate(R.layout.layout_active_pet, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The 10 dp gap between panels is converted to pixels for the current screen density.
        layoutParams.bottomMargin = GeneralUtils.getPixelFromDP(mainActivity.getResources(), 10);
        layoutActivePet.setLayoutParams(layoutParams);
        // The map entry must exist before updatePet runs, because updatePet skips any reference
        // that is not in the map.
        hashMapPetLayouts.put(petReference, layoutActivePet);
        // The panel is filled before it is added to the parent, so it appears already populated.
        updatePet(petCharacterBuild, petData, petReference);
        layoutParentAnimalCompanion.addView(layoutActivePet);
    }

    /**
     * Rebinds every part of one pet's panel from its build and data; it is called again after
     * edits, so each section either overwrites its views or clears its container before adding
     * children.
     */
    public void updatePet(PetCharacterBuild petCharacterBuild, PetData petData, String petReference) {
        // Unknown references are ignored silently, for example a pet whose panel was never added
        // or was removed by removeAll.
        if (hashMapPetLayouts.containsKey(petReference)) {

            // Companion details are looked up by the character's remastered flag and the pet's
            // name; without them there is nothing to draw, so the method stops before touching the
            // panel.
            AnimalCompanionInformation animalCompanionInformation = getDataControl().managerPets.getAnimalCompanionInformation(getCharacterBuild().isRemastered(), petData.getPetName());
            if (animalCompanionInformation == null) {
                return;
            }
            // Fetched once and indexed by each attack's ability reference further down.
            int[] arrayAbilityBonuses = petCharacterBuild.getAbilityBonuses();

            LinearLayout layoutActivePet = hashMapPetLayouts.get(petReference);

            TextView textView = layoutActivePet.findViewById(R.id.textview_pet_name);
            textView.setText(petData.getDisplayName(dataControl, characterBuild));

            LinearLayout layoutMain = layoutActivePet.findViewById(R.id.layout_main);
            // The open flag on the build keeps the panel expanded or collapsed across rebuilds,
            // because every updatePet call reapplies it.
            if (petCharacterBuild.open){
                layoutMain.setVisibility(View.VISIBLE);
            }
            else{
                layoutMain.setVisibility(View.GONE);
            }
            // Tapping the name toggles the body and writes the new state back to the build, so the
            // next rebuild keeps the user's choice.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view){
                    if (layoutMain.getVisibility() == View.VISIBLE){
                        layoutMain.setVisibility(View.GONE);
                        petCharacterBuild.open = false;
                    }
                    else {
                        layoutMain.setVisibility(View.VISIBLE);
                        petCharacterBuild.open = true;
                    }
                }
            });

            LinearLayout buttonEditPet = layoutActivePet.findViewById(R.id.button_edit_pet);
            // Each button layout is expected to hold its label TextView as its first child; the
            // same cast is used for every button in this class.
            textView = (TextView) buttonEditPet.getChildAt(0);
            textView.setText("Edit Pet");
            // Edit, statblock, advancement, HP, barding, skills and equipment dialogs all receive
            // only the pet reference and resolve the pet themselves.
            buttonEditPet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogPetAnimalCompanion dialogPetAnimalCompanion = new DialogPetAnimalCompanion();
                    Bundle bundle = new Bundle();
                    bundle.putString("argumentPetReference", petReference);
                    dialogPetAnimalCompanion.setArguments(bundle);
                    getMainActivity().openDialogFragment(dialogPetAnimalCompanion, "dialogAnimalCompanion");
                }
            });
            LinearLayout buttonPetStatblock = layoutActivePet.findViewById(R.id.button_pet_statblock);
            textView = (TextView) buttonPetStatblock.getChildAt(0);
            textView.setText("Statblock");
            buttonPetStatblock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogExportStatBlock dialogExportStatBlock = new DialogExportStatBlock();
                    Bundle bundle = new Bundle();
                    bundle.putString("argumentPetReference", petReference);
                    // The statblock dialog also gets a fixed output file name alongside the pet
                    // reference.
                    bundle.putString("argumentFileName", "statblock.pdf");
                    dialogExportStatBlock.setArguments(bundle);
                    mainActivity.openDialogFragment(dialogExportStatBlock, "dialogExportStatBlock");
                }
            });
            LinearLayout buttonAdvancement = layoutActivePet.findViewById(R.id.button_advancement);
            // The advancement button appears only when the character build qualifies under
            // isIncredible; otherwise it is hidden and gets no listener.
            if (PetCharacterBuild.isIncredible(characterBuild)){
                buttonAdvancement.setVisibility(View.VISIBLE);
                // The pet's chosen advancement type is looked up in the character's advancement
                // map; a missing or unset type gives null and the button asks the user to set one.
                AnimalAdvancement animalAdvancement = dataControl.managerPets.getMapAnimalAdvancements(characterBuild).get(petData.getIncredibleType());
                if (animalAdvancement != null){
                    textView = (TextView) buttonAdvancement.getChildAt(0);
                    textView.setText("Advancement: " + animalAdvancement.name);
                }
                else {
                    textView = (TextView) buttonAdvancement.getChildAt(0);
                    textView.setText("Set Advancement");
                }
                buttonAdvancement.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DialogPetAnimalAdvancements dialogPetAnimalAdvancements = new DialogPetAnimalAdvancements();
                        Bundle bundle = new Bundle();
                        bundle.putString("argumentPetReference", petReference);
                        dialogPetAnimalAdvancements.setArguments(bundle);
                        mainActivity.openDialogFragment(dialogPetAnimalAdvancements, "dialogPetAnimalAdvancements");
                    }
                });
            }
            else {
                buttonAdvancement.setVisibility(View.GONE);
            }

            // Rebuilds the specialization buttons, which depend on the character build as well as
            // the pet.
            setAnimalSpecializationControls(layoutActivePet, petReference, petCharacterBuild);

            // HP
            updateHP(petCharacterBuild, petReference);
            RelativeLayout buttonHP = layoutActivePet.findViewById(R.id.button_hp);
            buttonHP.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogPetHP dialogPetHP = new DialogPetHP();
                    Bundle bundle = new Bundle();
                    bundle.putString("argumentPetReference", petReference);
                    dialogPetHP.setArguments(bundle);
                    getMainActivity().openDialogFragment(dialogPetHP, "dialogHPPets");
                }
            });

            // SPEED
            TextView textViewSpeeds = layoutActivePet.findViewById(R.id.textview_speeds);
            // Speeds are computed from the pet build together with the owning character build and
            // shown as one prefixed string.
            SpeedsPets speedsPets = new SpeedsPets(dataControl, petCharacterBuild, characterBuild);
            String speedString = "speed " + speedsPets.getSpeedString();
            textViewSpeeds.setText(speedString);

            // ATTACKS
            LinearLayout layoutParentAttacks = layoutActivePet.findViewById(R.id.layout_parent_attacks);
            // Cleared first so that repeated updatePet calls do not stack duplicate attack rows.
            layoutParentAttacks.removeAllViews();
            // The Unarmed Attacks rank at the pet's level is computed once, and every attack row
            // shows the same training icon from it.
            int proficiencyRank = petCharacterBuild.getProficiency("Unarmed Attacks").getProficiencyAtLevel(petData.getCharacterLevel());
            // One row per attack the companion defines; an empty attack list leaves the section
            // empty.
            for (AnimalAttack animalAttack : animalCompanionInformation.listAnimalAttacks) {
                LinearLayout layoutAttack = (LinearLayout) getMainActivity().getLayoutInflater().inflate(R.layout.layout_animal_attack, null);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.bottomMargin = GeneralUtils.getPixelFromDP(mainActivity.getResources(), 5);
                layoutAttack.setLayoutParams(layoutParams);
                textView = layoutAttack.findViewById(R.id.textview_weapon_name);
                textView.setText(animalAttack.name);
                // The manager combines the character, the pet and the attack into dice that hold
                // the proficiency, totals, buffs and damage shown in this row.
                AttackDice attackDice = getDataControl().managerPets.getAnimalAttackDice(getCharacterBuild(), petCharacterBuild, animalAttack);
                textView = layoutAttack.findViewById(R.id.textview_prof);
                textView.setText(GeneralUtils.getSignedValue(attackDice.getFinalProficiency()));
                ImageView imageViewTraining = layoutAttack.findViewById(R.id.imageview_training);
                imageViewTraining.setImageResource(GeneralUtils.getTrainingLevelImage(proficiencyRank, getMainActivity()));
                TextView textViewAbilityLabel = layoutAttack.findViewById(R.id.textview_ability_label);
                // abilityRef indexes both the short ability names and the pet's ability bonuses,
                // so it has to be a valid index into both arrays.
                int abilityRef = getDataControl().managerPets.getAttackAbilityRef(petCharacterBuild, animalAttack);
                textViewAbilityLabel.setText(Constants.ARRAY_ABILITIES_SHORT[abilityRef]);
                int abilityBonus = arrayAbilityBonuses[abilityRef];
                textView = layoutAttack.findViewById(R.id.textview_ability);
                textView.setText(GeneralUtils.getSignedValue(abilityBonus));
                textView = layoutAttack.findViewById(R.id.textview_name);
                textView.setText(GeneralUtils.getSignedValue(attackDice.getAttackTotal()));
                // Only the buff part decides the styling: a positive total buff, e.g. +2, shows
                // green and bold, a negative one red and bold, and zero the standard color in
                // normal weight.
                if (attackDice.getTotalAttackBuff() > 0) {
                    textView.setTextColor(getMainActivity().getResources().getColor(R.color.green));
                    textView.setTypeface(null, Typeface.BOLD);
                } else if (attackDice.getTotalAttackBuff() < 0) {
                    textView.setTextColor(getMainActivity().getResources().getColor(R.color.red));
                    textView.setTypeface(null, Typeface.BOLD);
                } else {
                    textView.setTextColor(getMainActivity().getResources().getColor(R.color.standard_text));
                    textView.setTypeface(null, Typeface.NORMAL);
                }
                ImageView imageViewDice = layoutAttack.findViewById(R.id.imageview_dice);
                imageViewDice.setImageResource(GeneralUtils.getDiceIcon(attackDice.diceSize));
                textView = layoutAttack.findViewById(R.id.textview_damage);
                String damageString = FragmentOffense.getDamageString(attackDice);
                // The damage string holds HTML markup, so it is rendered through Html.fromHtml
                // rather than shown as plain text.
                textView.setText(Html.fromHtml(damageString));
                // Damage is styled by its own buff total, independent of the attack styling above.
                if (attackDice.getTotalDamageBuff() > 0) {
                    textView.setTextColor(getMainActivity().getResources().getColor(R.color.green));
                    textView.setTypeface(null, Typeface.BOLD);
                } else if (attackDice.getTotalDamageBuff() < 0) {
                    textView.setTextColor(getMainActivity().getResources().getColor(R.color.red));
                    textView.setTypeface(null, Typeface.BOLD);
                } else {
                    textView.setTextColor(getMainActivity().getResources().getColor(R.color.standard_text));
                    textView.setTypeface(null, Typeface.NORMAL);
                }
                // The ability reference and item bonus are captured at build time, so the dialog
                // sees the values from the most recent updatePet.
                layoutAttack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DialogProficiencyBuffs dialogProficiencyBuffs = new DialogProficiencyBuffs();
                        Bundle bundle = new Bundle();
                        bundle.putString("argumentProficiencyName", "Unarmed Attacks");
                        bundle.putInt("argumentAbilityRef", abilityRef);
                        bundle.putInt("argumentItemBonus", attackDice.getItemBonusTotal());
                        bundle.putBoolean("argumentIsWeapon", false);
                        bundle.putString("argumentPetReference", petReference);
                        dialogProficiencyBuffs.setArguments(bundle);
                        mainActivity.openDialogFragment(dialogProficiencyBuffs, "dialogProficiencyBuffs");
                    }
                });
                LinearLayout buttonRoll = layoutAttack.findViewById(R.id.button_roll);
                // The roll button is wired only when rollers are enabled; otherwise it is hidden
                // and never gets a listener.
                if (mainActivity.showRollers) {
                    buttonRoll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mainActivity.showDiceRoller(true);
                            // Opens the roller and then hands it the pet, the dice built for this
                            // row and the attack name as the roll label.
                            mainActivity.setUpPetAttackRoll(petCharacterBuild, attackDice, animalAttack.name);
                        }
                    });
                } else {
                    buttonRoll.setVisibility(View.GONE);
                }

                layoutParentAttacks.addView(layoutAttack);
            }

            // DEFENSE
            // AC
            updatePetAC(petCharacterBuild, petReference);

            LinearLayout buttonBarding = layoutActivePet.findViewById(R.id.button_barding);
            textView = (TextView) buttonBarding.getChildAt(0);
            textView.setText("Barding");
            buttonBarding.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogPetArmor dialogPetArmor = new DialogPetArmor();
                    Bundle bundle = new Bundle();
                    bundle.putString("argumentPetReference", petReference);
                    dialogPetArmor.setArguments(bundle);
                    getMainActivity().openDialogFragment(dialogPetArmor, "dialogPetArmor");
                }
            });

            LinearLayout layoutSave = layoutActivePet.findViewById(R.id.layout_fortitude);
            // Each save and Perception row goes through the same shared helper with the character
            // data, the pet build, its own name and a fixed numeric argument.
            ProficiencyLayout.setProficiecyLayoutPets(getMainActivity(), getCharacterBuild().getCharacterData(), petCharacterBuild, "Fortitude", layoutSave, 2, petReference, 0);

            layoutSave = layoutActivePet.findViewById(R.id.layout_reflex);
            ProficiencyLayout.setProficiecyLayoutPets(getMainActivity(), getCharacterBuild().getCharacterData(), petCharacterBuild, "Reflex", layoutSave, 1, petReference, 0);

            layoutSave = layoutActivePet.findViewById(R.id.layout_will);
            ProficiencyLayout.setProficiecyLayoutPets(getMainActivity(), getCharacterBuild().getCharacterData(), petCharacterBuild, "Will", layoutSave, 4, petReference, 0);

            layoutSave = layoutActivePet.findViewById(R.id.layout_perception);
            ProficiencyLayout.setProficiecyLayoutPets(getMainActivity(), getCharacterBuild().getCharacterData(), petCharacterBuild, "Perception", layoutSave, 4, petReference, 0);

            textView = layoutActivePet.findViewById(R.id.textview_senses);
            // Senses text may contain markup, so it is rendered as HTML.
            textView.setText(Html.fromHtml(animalCompanionInformation.senses));

            LinearLayout buttonSkills = layoutActivePet.findViewById(R.id.button_skills);
            textView = (TextView) buttonSkills.getChildAt(0);
            textView.setText("View Skills");
            buttonSkills.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogPetSkills dialogPetSkills = new DialogPetSkills();
                    Bundle bundle = new Bundle();
                    bundle.putString("argumentPetReference", petReference);
                    dialogPetSkills.setArguments(bundle);
                    getMainActivity().openDialogFragment(dialogPetSkills, "dialogPetSkills");
                }
            });

            LinearLayout buttonAddEquipment = layoutActivePet.findViewById(R.id.button_add_equipment);
            textView = (TextView) buttonAddEquipment.getChildAt(0);
            textView.setText("Add Equipment");
            buttonAddEquipment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogEquipmentPets dialogEquipmentPets = new DialogEquipmentPets();
                    Bundle bundle = new Bundle();
                    bundle.putString("argumentPetReference", petReference);
                    dialogEquipmentPets.setArguments(bundle);
                    getMainActivity().openDialogFragment(dialogEquipmentPets, "dialogEquipmentPets");
                }
            });
            // Rebuilds the sorted equipment list and the bulk line.
            updatePetEquipment(petReference);

            textView = layoutActivePet.findViewById(R.id.textview_special);
            // The Special line is hidden when the companion has no special text; the Support line
            // below is always shown.
            if (animalCompanionInformation.special != null) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(Html.fromHtml("<b>Special</b> " + animalCompanionInformation.special));
            }
            else{
                textView.setVisibility(View.GONE);
            }

            textView = layoutActivePet.findViewById(R.id.textview_support);
            textView.setText(Html.fromHtml("<b>Support Benefit</b> " + animalCompanionInformation.support));

            //Specific action
            LinearLayout layoutAdvancedActions = layoutActivePet.findViewById(R.id.layout_advanced_action);
            // The advanced action section follows the same isIncredible check as the advancement
            // button.
            if (PetCharacterBuild.isIncredible(characterBuild)) {
                layoutAdvancedActions.setVisibility(View.VISIBLE);

                EncounterAction encounterAction = animalCompanionInformation.advancedAction;

                // Pets spawned by the animal trainer show the shared animal trainer action instead
                // of the companion's own advanced action.
                if (petCharacterBuild.spawnedbyAnimalTrainer){
                    encounterAction = PetCharacterBuild.getAnimalTrainerEncounterAction();
                }

                textView = layoutActivePet.findViewById(R.id.textview_adv_name);
                textView.setText(encounterAction.name);

                ImageView imageView = layoutActivePet.findViewById(R.id.imageview_adv_action);
                GeneralUtils.setActionSymbol(getMainActivity(), imageView, encounterAction.action);

                FlexboxLayout layoutTraits = layoutActivePet.findViewById(R.id.flexbox_adv_traits);
                // Trait chips are cleared before re-adding, and nothing is added for an empty
                // trait string.
                layoutTraits.removeAllViews();
                if (encounterAction.traits.length() > 0) {
                    GeneralUtils.addTraitsToFlexbox(layoutTraits, getMainActivity(), encounterAction.traits);
                }

                textView = layoutActivePet.findViewById(R.id.textview_adv_desc);
                textView.setText(Html.fromHtml(encounterAction.description));
            } else {
                layoutAdvancedActions.setVisibility(View.GONE);
            }

            LinearLayout buttonAddCustomBuff = layoutActivePet.findViewById(R.id.button_add_custom_buff);
            TextView textViewButton = (TextView) buttonAddCustomBuff.getChildAt(0);
            textViewButton.setText("Add Custom Buff");
            buttonAddCustomBuff.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogCustomBuff dialogCustomBuff = new DialogCustomBuff();
                    Bundle bundle = new Bundle();
                    // The custom buff and condition dialogs receive the reference under the key
                    // argumentPetRef, unlike the argumentPetReference key used by the other
                    // dialogs here.
                    bundle.putString("argumentPetRef", petReference);
                    dialogCustomBuff.setArguments(bundle);
                    getMainActivity().openDialogFragment(dialogCustomBuff, "dialogCustomBuff");
                }
            });

            LinearLayout buttonAddCondition = layoutActivePet.findViewById(R.id.button_add_condition);
            TextView textViewButtonActivity = (TextView) buttonAddCondition.getChildAt(0);
            textViewButtonActivity.setText("Add Condition");
            buttonAddCondition.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogConditions dialogConditions = new DialogConditions();
                    Bundle bundle = new Bundle();
                    bundle.putString("argumentPetRef", petReference);
                    dialogConditions.setArguments(bundle);
                    getMainActivity().openDialogFragment(dialogConditions, "dialogConditions");
                }
            });

            LinearLayout layoutConditions = layoutActivePet.findViewById(R.id.layout_parent_conditions);
            // The condition and custom buff lists are rebuilt by ConditionBuffViews from the pet's
            // build and data at the end of every update.
            ConditionBuffViews.updateConditions(getMainActivity(), petReference, petCharacterBuild, petData, layoutConditions);

            LinearLayout layoutCustomBuffs = layoutActivePet.findViewById(R.id.layout_parent_custom_buffs);
            ConditionBuffViews.updateCustomBuffs(getMainActivity(), petReference, petCharacterBuild, petData, layoutCustomBuffs);
        }
    }

    /**
     * Rebuilds one button per specialization slot the character build allows, each labelled with
     * the chosen specialization or with Unspecialized.
     */
    private void setAnimalSpecializationControls(LinearLayout layoutActivePet, String petReference, PetCharacterBuild petCharacterBuild){
        PetData petData = petCharacterBuild.getPetData();
        // Specialization choosing
        LinearLayout layoutParentSpecializations = layoutActivePet.findViewById(R.id.layout_parent_specializations);
        // Cleared first so repeated rebuilds keep exactly one button per slot.
        layoutParentSpecializations.removeAllViews();
        for (String specializationReference : PetCharacterBuild.getListSpecializationReference(characterBuild)) {
            LinearLayout layoutSpecialization = (LinearLayout) mainActivity.getLayoutInflater().inflate(R.layout.button_single, null);
            layoutParentSpecializations.addView(layoutSpecialization);
            TextView textView = (TextView) layoutSpecialization.getChildAt(0);
            // The pet data maps a slot reference to the specialization chosen for it; a slot with
            // no entry counts as unspecialized.
            if (petData.getHashMapAnimalSpecializations().containsKey(specializationReference)){
                String specialization = petData.getHashMapAnimalSpecializations().get(specializationReference);
                textView.setText(specialization);
            }
            else{
                textView.setText("Unspecialized");
            }
            layoutSpecialization.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogPetAnimalSpecs dialogPetAnimalSpecs = new DialogPetAnimalSpecs();
                    Bundle bundle = new Bundle();
                    // The dialog gets both the slot and the pet, so a choice is stored for that
                    // slot only.
                    bundle.putString("argumentSpecReference", specializationReference);
                    bundle.putString("argumentPetReference", petReference);
                    dialogPetAnimalSpecs.setArguments(bundle);
                    mainActivity.openDialogFragment(dialogPetAnimalSpecs, "dialogPetAnimalSpecs");
                }
            });
        }
    }

    /**
     * Looks the pet build up from the character's pet map by reference instead of taking it as an
     * argument, so it can be called with only a reference.
     */
    public void updatePetEquipment(String petReference){
        PetCharacterBuild petCharacterBuild = getCharacterBuild().hashMapPetCharacterBuilds.get(petReference);
        if (petCharacterBuild == null){
            return;
        }
        // A pet that exists in the build but has no panel yet is skipped, and bulk is not drawn
        // for it either.
        LinearLayout layoutActivePet = hashMapPetLayouts.get(petReference);
        PetData petData = petCharacterBuild.getPetData();
        if (layoutActivePet != null) {
            LinearLayout layoutParentEquipments = layoutActivePet.findViewById(R.id.layout_parent_equipment);
            layoutParentEquipments.removeAllViews();
            // Sorts the pet's stored equipment list itself, not a copy, so its saved order also
            // becomes alphabetical. String.compareTo is case-sensitive, so "Saddle" comes before
            // "collar".
            Collections.sort(petData.getListPlayerEquipment(), new Comparator<PlayerEquipment>() {
                public int compare(PlayerEquipment arg0, PlayerEquipment arg1) {
                    return arg0.name.compareTo(arg1.name);
                }
            });
            // The container is made visible only when there is at least one item; with an empty
            // list its visibility stays as it was.
            for (PlayerEquipment playerEquipment : petData.getListPlayerEquipment()) {
                layoutParentEquipments.setVisibility(View.VISIBLE);
                EquipmentInformation equipmentInformation = getDataControl().managerEquipment.getEquipmentInformation(getCharacterBuild().isRemastered(), playerEquipment.name);
                // Items whose name has no catalogue entry for the current ruleset are left out of
                // the display but stay in the pet's list.
                if (equipmentInformation != null) {
                    LinearLayout layoutEquipment = getLayoutEquipment(petCharacterBuild, petReference, playerEquipment);
                    layoutParentEquipments.addView(layoutEquipment);
                }
            }
            setBulk(petReference, petCharacterBuild);
        }
    }

    /**
     * Shows the pet's total bulk with encumbered and maximum limits, or hides the line when there
     * is nothing to show.
     */
    private void setBulk(String petReference, PetCharacterBuild petCharacterBuild){
        LinearLayout layoutActivePet = hashMapPetLayouts.get(petReference);
        if (layoutActivePet != null) {
            BulkReport bulkReport = new BulkReport(dataControl, petCharacterBuild);
            // Fractional bulk is floored for display, e.g. 2.9 becomes 2 and 0.5 becomes 0, which
            // hides the line.
            int bulk = (int) Math.floor(bulkReport.currentBulk);
            // getMaxBulk is called with 10 for the value labelled Max and with 5 for the value
            // labelled Enc.
            int maxBulk = dataControl.managerEquipment.getMaxBulk(petCharacterBuild, 10);
            int encBulk = dataControl.managerEquipment.getMaxBulk(petCharacterBuild, 5);

            TextView textViewBulk = layoutActivePet.findViewById(R.id.textview_bulk);
            if (bulk > 0) {
                textViewBulk.setVisibility(View.VISIBLE);
                textViewBulk.setText(Html.fromHtml("<i>Total Bulk: " +
                        bulk + " (Enc.:" + encBulk + ", Max: " + maxBulk + ")</i>"));
            } else {
                textViewBulk.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Draws two overlapping bars on the same scale of maximum plus temporary HP. Example: max 30,
     * temporary 5, damage 8 gives a scale of 35, a current bar at 22, a temporary bar at 27 and
     * the text HP 27/35.
     */
    public void updateHP(PetCharacterBuild petCharacterBuild, String petReference){
        LinearLayout layoutActivePet = hashMapPetLayouts.get(petReference);
        PetData petData = petCharacterBuild.getPetData();
        if (layoutActivePet != null) {
            // Maximum HP depends on both the pet build and the owning character build.
            int hpMax = petCharacterBuild.getMaxHP(dataControl, mainActivity.characterBuild);
            int hpTotal = petData.getTemporaryHP() + hpMax;
            ProgressBar progressBarCurrentTarget = layoutActivePet.findViewById(R.id.progress_bar_current_hp);
            progressBarCurrentTarget.setMax(hpTotal);
            // Damage is taken from base maximum HP for the inner bar, so the outer bar stays ahead
            // of it by exactly the temporary HP.
            progressBarCurrentTarget.setProgress(hpMax - petData.getDamageTaken());
            ProgressBar progressBarTempTarget = layoutActivePet.findViewById(R.id.progress_bar_temporary_hp);
            progressBarTempTarget.setMax(hpTotal);
            progressBarTempTarget.setProgress(hpTotal - petData.getDamageTaken());
            TextView textViewHP = layoutActivePet.findViewById(R.id.textview_hp);
            textViewHP.setText("HP " + (hpTotal - petData.getDamageTaken()) + "/" + hpTotal);
        }
    }

    /**
     * Recomputes AC as 10 plus ability, proficiency, item and other buffs, and colors the totals
     * by the non-item buffs. Example: ability +3, proficiency +5, item +1 and buffs -1 give 18,
     * shown in red.
     */
    public void updatePetAC(PetCharacterBuild petCharacterBuild, String petReference){
        LinearLayout layoutActivePet = hashMapPetLayouts.get(petReference);
        PetData petData = petCharacterBuild.getPetData();
        if (layoutActivePet != null) {
            PlayerArmor playerArmor = petData.getPlayerArmor();
            // Barding information decides which armor proficiency is used: its proficiencyType
            // indexes the armor proficiency names.
            ArmorInformation armorInformation = getDataControl().managerArmor.getWornArmorInformation(petCharacterBuild);
            LinearLayout layoutAC = layoutActivePet.findViewById(R.id.layout_ac);
            TextView textViewProf = layoutAC.findViewById(R.id.textview_prof);
            TextView textView = layoutActivePet.findViewById(R.id.textview_armor_name);
            textView.setText(playerArmor.getArmorFullName(armorInformation, petCharacterBuild));
            final String proficiencyReference = Proficiency.ARRAY_ARMOR_PROFICIENCY_TYPES[armorInformation.proficiencyType];
            Proficiency proficiency = petCharacterBuild.getProficiency(proficiencyReference);
            // The buff set is built for that armor proficiency; the item bonus and the other buffs
            // are taken from it separately so they can be shown and colored apart.
            BuffSet buffSet = new BuffSet(getDataControl(), petCharacterBuild, proficiency);
            int itemBonus = buffSet.getArmorItemBonus(getDataControl(), petCharacterBuild);
            int proficiencyRank = proficiency.getProficiencyAtLevel(petData.getCharacterLevel());
            // Converts the rank at the pet's level into a numeric bonus using the owning
            // character's data.
            int proficiencyAmount = Proficiency.getFinalProficiencyTotal(getCharacterBuild().getCharacterData(), proficiencyRank, petData.getCharacterLevel());
            int abilityBonus = getDataControl().managerArmor.getArmorAbilityBonus(petCharacterBuild);
            int buffBonus = buffSet.getTotalBuffExcludingItem();
            int acTotal = 10 + abilityBonus + proficiencyAmount + itemBonus + buffBonus;
            // This reset applies to the proficiency text only; textViewProf is reused below for
            // the AC total label.
            textViewProf.setTextColor(getMainActivity().getResources().getColor(R.color.standard_text));
            textViewProf.setText(GeneralUtils.getSignedValue(proficiencyAmount));
            ImageView imageViewTraining = layoutAC.findViewById(R.id.imageview_training);
            imageViewTraining.setImageResource(GeneralUtils.getTrainingLevelImage(proficiencyRank, getMainActivity()));
            textView = layoutAC.findViewById(R.id.textview_ability_label);
            textView.setText("Dex");
            textView = layoutAC.findViewById(R.id.textview_ability);
            textView.setText(GeneralUtils.getSignedValue(abilityBonus));
            textView = layoutAC.findViewById(R.id.textview_item);
            textView.setText(GeneralUtils.getSignedValue(itemBonus));
            textViewProf = layoutAC.findViewById(R.id.textview_name);
            String acTxt = "AC " + Integer.toString(acTotal);
            textViewProf.setText(acTxt);
            textView = layoutActivePet.findViewById(R.id.textview_ac);
            textView.setText(Integer.toString(acTotal));
            // The AC label inside the row and the large AC number get the same green, red or
            // standard styling from buffBonus alone, so item bonuses never change the color.
            if (buffBonus > 0) {
                textViewProf.setTextColor(getMainActivity().getResources().getColor(R.color.green));
                textViewProf.setTypeface(null, Typeface.BOLD);
            } else if (buffBonus < 0) {
                textViewProf.setTextColor(getMainActivity().getResources().getColor(R.color.red));
                textViewProf.setTypeface(null, Typeface.BOLD);
            } else {
                textViewProf.setTextColor(getMainActivity().getResources().getColor(R.color.standard_text));
                textViewProf.setTypeface(null, Typeface.NORMAL);
            }
            if (buffBonus > 0) {
                textView.setTextColor(getMainActivity().getResources().getColor(R.color.green));
                textView.setTypeface(null, Typeface.BOLD);
            } else if (buffBonus < 0) {
                textView.setTextColor(getMainActivity().getResources().getColor(R.color.red));
                textView.setTypeface(null, Typeface.BOLD);
            } else {
                textView.setTextColor(getMainActivity().getResources().getColor(R.color.standard_text));
                textView.setTypeface(null, Typeface.NORMAL);
            }
            layoutAC.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogProficiencyBuffs dialogProficiencyBuffs = new DialogProficiencyBuffs();
                    Bundle bundle = new Bundle();
                    bundle.putString("argumentProficiencyName", proficiencyReference);
                    bundle.putInt("argumentAbilityRef", 1);
                    // The dialog gets 10 as a misc bonus, matching the constant base added into
                    // acTotal, along with the same item bonus shown in this row.
                    bundle.putInt("argumentMiscBonus", 10);
                    bundle.putInt("argumentItemBonus", itemBonus);
                    bundle.putBoolean("argumentIsWeapon", false);
                    bundle.putString("argumentPetReference", petReference);
                    dialogProficiencyBuffs.setArguments(bundle);
                    mainActivity.openDialogFragment(dialogProficiencyBuffs, "dialogProficiencyBuffs");
                }
            });
        }
    }

    /**
     * Builds one equipment row with invest, info and quantity controls bound to this item object;
     * changes write straight into the item and the pet data.
     */
    private LinearLayout getLayoutEquipment(PetCharacterBuild petCharacterBuild, String petReference, PlayerEquipment itemPlayerEquipment) {
        PetData petData = petCharacterBuild.getPetData();
        LinearLayout layoutEquipment = (LinearLayout) getMainActivity().getLayoutInflater().inflate(R.layout.layout_equipment, null);
        EquipmentInformation equipmentInformation = getDataControl().managerEquipment.getEquipmentInformation(getCharacterBuild().isRemastered(), itemPlayerEquipment.name);
        // With no catalogue entry the bare inflated row is returned unfilled; updatePetEquipment
        // already skips such items before calling here.
        if (equipmentInformation == null) {
            return layoutEquipment;
        }

        TextView textView = layoutEquipment.findViewById(R.id.textview_name);
        textView.setText(equipmentInformation.name);

        LinearLayout buttonEquipmentContainer = layoutEquipment.findViewById(R.id.button_equipment_container);
        // Pets get no container control, so it is always hidden.
        buttonEquipmentContainer.setVisibility(View.GONE);

        final CheckBox checkBox = layoutEquipment.findViewById(R.id.checkbox_invest);
        // The invest checkbox appears only for items whose traits contain "invested" in any letter
        // case.
        if (equipmentInformation.traits.toLowerCase().contains("invested")) {
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(itemPlayerEquipment.invested);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The flag is set and saved before the bonus is applied or removed, and then
                    // the whole panel is rebuilt so attacks, AC and saves show the new bonus.
                    itemPlayerEquipment.invested = isChecked;
                    getMainActivity().autoSave();
                    if (isChecked) {
                        getDataControl().managerEquipment.applyEquipmentBonus(petCharacterBuild, itemPlayerEquipment);
                    } else {
                        getDataControl().managerEquipment.removeEquipmentBonus(petCharacterBuild, itemPlayerEquipment);
                    }
                    updatePet(petCharacterBuild, petData, petReference);
                }
            });
        }

        LinearLayout buttonInfo = layoutEquipment.findViewById(R.id.button_info);
        textView = (TextView) buttonInfo.getChildAt(0);
        textView.setText("Info");
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogEquipmentInformation dialogEquipmentInformation = new DialogEquipmentInformation();
                Bundle bundle = new Bundle();
                bundle.putString("argumentItemName", itemPlayerEquipment.getDisplayName(getDataControl(), petCharacterBuild));
                bundle.putInt("argumentItemLevel", itemPlayerEquipment.getItemLevel(getDataControl(), petCharacterBuild));
                bundle.putString("argumentItemDescription", itemPlayerEquipment.getDescription(getDataControl(), getCharacterBuild()));
                bundle.putString("argumentItemTraits", itemPlayerEquipment.getTraits(getDataControl(), petCharacterBuild));
                bundle.putString("argumentItemDetails", DialogEquipmentInformation.getItemDetails(equipmentInformation));
                dialogEquipmentInformation.setArguments(bundle);
                getMainActivity().openDialogFragment(dialogEquipmentInformation, "dialogEquipmentInformation");
            }
        });

        textView = layoutEquipment.findViewById(R.id.textview_item_level);
        // An item level of 0 hides the level text instead of showing 0.
        if (equipmentInformation.itemLevel != 0) {
            textView.setText(Integer.toString(equipmentInformation.itemLevel));
        } else {
            textView.setVisibility(View.GONE);
        }

        textView = layoutEquipment.findViewById(R.id.textview_quantity);
        textView.setText(Integer.toString(itemPlayerEquipment.quantity));

        LinearLayout buttonLess = layoutEquipment.findViewById(R.id.button_less);
        textView = (TextView) buttonLess.getChildAt(0);
        textView.setText("-");
        buttonLess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Above 1 the quantity just goes down and only bulk is redrawn; at 1 the button
                // asks for confirmation to remove the item, so this control never sets the
                // quantity to 0.
                if (itemPlayerEquipment.quantity > 1) {
                    itemPlayerEquipment.quantity--;
                    TextView textView = layoutEquipment.findViewById(R.id.textview_quantity);
                    textView.setText(Integer.toString(itemPlayerEquipment.quantity));
                    setBulk(petReference, petCharacterBuild);
                    getMainActivity().autoSave();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getMainActivity());
                    builder.setMessage("Really remove item from your equipment?")
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Removing an item also drops any bonus it gave, then rebuilds
                                    // the panel, which rebuilds the equipment list through
                                    // updatePetEquipment.
                                    petData.getListPlayerEquipment().remove(itemPlayerEquipment);
                                    getDataControl().managerEquipment.removeEquipmentBonus(petCharacterBuild, itemPlayerEquipment);
                                    updatePet(petCharacterBuild, petData, petReference);
                                    setBulk(petReference, petCharacterBuild);
                                    getMainActivity().autoSave();
                                }
                            })
                            .setNegativeButton(android.R.string.no, null).show();
                }
            }
        });

        LinearLayout buttonMore = layoutEquipment.findViewById(R.id.button_more);
        textView = (TextView) buttonMore.getChildAt(0);
        textView.setText("+");
        buttonMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No upper limit is enforced; only the quantity text and bulk are refreshed, not
                // the full panel.
                itemPlayerEquipment.quantity++;
                TextView textView = layoutEquipment.findViewById(R.id.textview_quantity);
                textView.setText(Integer.toString(itemPlayerEquipment.quantity));
                setBulk(petReference, petCharacterBuild);
                getMainActivity().autoSave();
            }
        });

        return layoutEquipment;
    }

    /**
     * Private accessors used throughout; they return the references given to the constructor.
     */
    private MainActivity getMainActivity(){
        return mainActivity;
    }

    private DataControl getDataControl() {
        return dataControl;
    }

    private CharacterBuild getCharacterBuild(){
        return characterBuild;
    }
}
