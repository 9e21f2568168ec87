/*
 * Builds and refreshes the on-screen cards for construct pets, one inflated card per pet
 * reference, all inside a single parent container. addPetLayout registers a card in
 * hashMapPetLayouts and fills it through updatePet, which recomputes ability scores and redraws
 * the name, HP, speed, attacks, AC, saves, senses, equipment, modifications, conditions and custom
 * buffs. The smaller refreshers updateHP, updatePetAC and updatePetEquipment look the card up by
 * the same reference and do nothing when it was never registered or was dropped by removeAll.
 * Buttons open dialog fragments through MainActivity, usually passing the pet reference in a
 * Bundle. In-card edits to equipment quantity, investment and runes change the pet data directly,
 * redraw, and call autoSave.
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
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.BulkReport;
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.EquipmentInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.PlayerEquipment;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetCharacterBuild;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetData;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.construct.ReportConstructMisc;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.construct.SpeedsConstruct;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.eidolons.EidolonAttack;
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.BuffSet;
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.Proficiency;
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialsInventor;
import com.belsatro.pathbuilder2e.backend.data.reports.ReportAbilityScoresPets;
import com.belsatro.pathbuilder2e.navigation.ProficiencyLayout;
import com.belsatro.pathbuilder2e.navigation.views.ConditionBuffViews;
import com.belsatro.pathbuilder2e.navigation.views.FragmentOffense;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogConditions;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogCustomBuff;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogEquipmentInformation;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogEquipmentPets;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogExportStatBlock;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogPetConstructAttacks;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogPetEditConstruct;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogPetHP;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogPetSkills;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogProficiencyBuffs;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogRunes;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogRunesConstruct;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * Not a Fragment itself: it is handed the activity, the build and an already inflated root view,
 * and works only on views found under that root, so the root must contain
 * layout_parent_constructs.
 */
public class FragmentPetsConstruct {

    /**
     * Maps each pet reference string to its inflated card. It is the only way the refresh methods
     * find a card, so a reference missing here makes updatePet, updateHP, updatePetAC and
     * updatePetEquipment silent no-ops.
     */
    private HashMap<String, LinearLayout> hashMapPetLayouts = new HashMap<>();

    /**
     * Container that holds every card in insertion order; cards are added to it only by
     * addPetLayout and removed only by removeAll.
     */
    private LinearLayout layoutParentConstructs;
    private View rootView;
    private MainActivity mainActivity;
    private CharacterBuild characterBuild;
    private DataControl dataControl;

    /**
     * The DataControl is taken from the activity once here and reused by every calculation, so it
     * is fixed for the lifetime of this object.
     */
    public FragmentPetsConstruct(MainActivity mainActivity, CharacterBuild characterBuild, View rootView) {
        this.rootView = rootView;
        this.mainActivity = mainActivity;
        this.dataControl = getMainActivity().getDataControl();
        this.characterBuild = characterBuild;

        layoutParentConstructs = rootView.findViewById(R.id.layout_parent_constructs);
    }

    /**
     * Clears both the views and the reference map together. Any later refresh call for an old
     * reference then finds nothing and does nothing until addPetLayout registers it again.
     */
    public void removeAll(){
        layoutParentConstructs.removeAllViews();
        hashMapPetLayouts.clear();
    }

    /**
     * Inflates a fresh card with full width and a 10dp bottom margin, fills it, and appends it to
     * the container. Calling it twice with one reference adds a second card while the map keeps
     * only the newest one.
     */
    public void addPetLayout(PetCharacterBuild petCharacterBuild, PetData petData,  final String petReference) {

        LinearLayout layoutPet = (LinearLayout) getMainActivity().getLayoutInflater().inflate(R.layout.layout_active_construct, null);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = GeneralUtils.getPixelFromDP(mainActivity.getResources(), 10);
        layoutPet.setLayoutParams(layoutParams);

        // The card must be in the map before updatePet runs, because updatePet returns without
        // drawing anything when the reference is unknown.
        hashMapPetLayouts.put(petReference, layoutPet);
        updatePet(petCharacterBuild, petData, petReference);
        layoutParentConstructs.addView(layoutPet);
    }

    /**
     * Full redraw of one card. Every listener is set again on each call; setOnClickListener
     * replaces the previous one, so repeated refreshes do not stack handlers. Child lists such as
     * attacks, equipment, modifications and runes are cleared before being refilled, so calling
     * this again does not duplicate rows.
     */
    public void updatePet(final PetCharacterBuild petCharacterBuild, final PetData petData, final String petReference){

        if (hashMapPetLayouts.containsKey(petReference)){

            // Computed once per refresh and shared by setConstructAttacks and setAbilities, so
            // attack bonuses and the ability row come from the same buffed scores.
            ReportAbilityScoresPets reportAbilityScoresPets = new ReportAbilityScoresPets(dataControl, petCharacterBuild, petData.getCharacterLevel());

            final LinearLayout layoutPet = hashMapPetLayouts.get(petReference);

            TextView textPetNameView = layoutPet.findViewById(R.id.textview_pet_name);
            textPetNameView.setText(petData.getDisplayName(dataControl, characterBuild));

            final LinearLayout layoutMain = layoutPet.findViewById(R.id.layout_main);
            // The expanded or collapsed state lives on petCharacterBuild.open rather than on the
            // view, so a rebuilt card comes back in the state the user left it.
            if(petCharacterBuild.open){
                layoutMain.setVisibility(View.VISIBLE);
            } else {
                layoutMain.setVisibility(View.GONE);
            }

            // Tapping the name flips visibility and writes the new state back to
            // petCharacterBuild.open, which the next updatePet reads.
            textPetNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(layoutMain.getVisibility() == View.VISIBLE){
                        layoutMain.setVisibility(View.GONE);
                        petCharacterBuild.open = false;
                    } else {
                        layoutMain.setVisibility(View.VISIBLE);
                        petCharacterBuild.open = true;
                    }
                }
            });

            LinearLayout button = layoutPet.findViewById(R.id.button_edit_pet);
            // Each of these button layouts is expected to hold its label TextView as child 0; the
            // cast fails if the layout puts another view first.
            TextView buttonTextView = (TextView)button.getChildAt(0);
            buttonTextView.setText("Edit Pet");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogPetEditConstruct dialogPetEditConstruct = new DialogPetEditConstruct();
                    getMainActivity().openDialogFragment(dialogPetEditConstruct, "dialogPetEditConstruct");
                }
            });

            button = layoutPet.findViewById(R.id.button_pet_statblock);
            buttonTextView = (TextView)button.getChildAt(0);
            buttonTextView.setText("Statblock");
            // The statblock dialog gets the pet reference and a fixed output file name of
            // statblock.pdf.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogExportStatBlock dialogExportStatBlock = new DialogExportStatBlock();
                    Bundle args = new Bundle();
                    args.putString("argumentPetReference", petReference);
                    args.putString("argumentFileName", "statblock.pdf");
                    dialogExportStatBlock.setArguments(args);
                    getMainActivity().openDialogFragment(dialogExportStatBlock, "dialogExportStatBlock");
                }
            });

            // Draws the HP bars and text from current data; the HP button below only opens the
            // dialog that edits it.
            updateHP(petCharacterBuild, petReference);

            RelativeLayout hpButton = layoutPet.findViewById(R.id.button_hp);
            hpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    DialogPetHP dialogPetHP = new DialogPetHP();

                    Bundle args = new Bundle();
                    args.putString("argumentPetReference", petReference);
                    dialogPetHP.setArguments(args);

                    getMainActivity().openDialogFragment(dialogPetHP, "dialogHPPets");
                }
            });

            TextView speedsView = layoutPet.findViewById(R.id.textview_speeds);
            // Speed text is built from the pet, its owner's build and DataControl together, so
            // owner choices can change it.
            SpeedsConstruct speedsConstruct = new SpeedsConstruct(dataControl, petCharacterBuild, characterBuild);
            speedsView.setText("speed " + speedsConstruct.getSpeedString());

            // These three share reportAbilityScoresPets; updatePetAC looks the card up again by
            // reference rather than taking layoutPet.
            setConstructAttacks(petCharacterBuild, petData, layoutPet, reportAbilityScoresPets);
            updatePetAC(petCharacterBuild, petReference);
            setAbilities(reportAbilityScoresPets, layoutPet);

            // ability indices: 0 Str, 1 Dex, 2 Con, 3 Int, 4 Wis, 5 Cha
            LinearLayout layout = layoutPet.findViewById(R.id.layout_fortitude);
            // Each save passes the ability index it keys off: Fortitude uses 2, Reflex 1, and Will
            // and Perception both use 4.
            ProficiencyLayout.setProficiecyLayoutPets(getMainActivity(), getCharacterBuild().getCharacterData(), petCharacterBuild, "Fortitude", layout, 2, petReference, 0);

            layout = layoutPet.findViewById(R.id.layout_reflex);
            ProficiencyLayout.setProficiecyLayoutPets(getMainActivity(), getCharacterBuild().getCharacterData(), petCharacterBuild, "Reflex", layout, 1, petReference, 0);

            layout = layoutPet.findViewById(R.id.layout_will);
            ProficiencyLayout.setProficiecyLayoutPets(getMainActivity(), getCharacterBuild().getCharacterData(), petCharacterBuild, "Will", layout, 4, petReference, 0);

            LinearLayout layoutPerception = layoutPet.findViewById(R.id.layout_perception);
            ProficiencyLayout.setProficiecyLayoutPets(getMainActivity(), getCharacterBuild().getCharacterData(), petCharacterBuild, "Perception", layoutPerception, 4, petReference, 0);


            TextView sensesView = layoutPet.findViewById(R.id.textview_senses);
            // The senses string is HTML markup, so it is rendered with Html.fromHtml rather than
            // set as plain text.
            String senses = ReportConstructMisc.getSenses(petCharacterBuild, characterBuild);
            sensesView.setText(Html.fromHtml(senses));

            LinearLayout skillsButton = layoutPet.findViewById(R.id.button_skills);
            TextView textView = (TextView) skillsButton.getChildAt(0);
            textView.setText("View Skills");
            skillsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogPetSkills dialogPetSkills = new DialogPetSkills();

                    Bundle args = new Bundle();
                    args.putString("argumentPetReference", petReference);
                    dialogPetSkills.setArguments(args);

                    getMainActivity().openDialogFragment(dialogPetSkills, "dialogPetSkills");
                }
            });

            LinearLayout addEquipmentButton = layoutPet.findViewById(R.id.button_add_equipment);
            textView = (TextView) addEquipmentButton.getChildAt(0);
            textView.setText("Add Equipment");
            addEquipmentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogEquipmentPets dialogEquipmentPets = new DialogEquipmentPets();
                    Bundle args = new Bundle();
                    args.putString("argumentPetReference", petReference);
                    dialogEquipmentPets.setArguments(args);
                    getMainActivity().openDialogFragment(dialogEquipmentPets, "dialogEquipmentPets");
                }
            });
            // Looks the pet up again in getCharacterBuild().hashMapPetCharacterBuilds by reference
            // instead of using the petCharacterBuild passed to updatePet, and returns early if
            // that map has no entry.
            updatePetEquipment(petReference);

            LinearLayout layoutModifications = layoutPet.findViewById(R.id.layout_parent_modifications);
            // Cleared on every refresh so the modification panel is rebuilt from scratch and never
            // shows twice.
            layoutModifications.removeAllViews();

            // Modifications appear only when the owner's innovation is exactly "Construct
            // Innovation"; a null innovation skips the block and leaves the panel empty.
            String innoationString = SpecialsInventor.getInnovation(characterBuild);
            if (innoationString!= null){
                if (innoationString.equals("Construct Innovation")){
                    LayoutModsConstruct layoutModsEidolon = new LayoutModsConstruct(getMainActivity(), getDataControl(), getCharacterBuild(), 2);
                    // The panel is attached only when LayoutModsConstruct produced at least one
                    // button, so an empty box never shows.
                    if (layoutModsEidolon.hashMapModsToButtons.size() > 0){
                        layoutModifications.addView(layoutModsEidolon.layoutMain);
                    }
                }
            }

            LinearLayout addCustomBuffButton = layoutPet.findViewById(R.id.button_add_custom_buff);
            textView = (TextView) addCustomBuffButton.getChildAt(0);
            textView.setText("Add Custom Buff");
            addCustomBuffButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogCustomBuff dialogCustomBuff = new DialogCustomBuff();
                    Bundle args = new Bundle();
                    // The custom buff dialog and the conditions dialog below read the reference
                    // under the key argumentPetRef, unlike the other dialogs here, which use
                    // argumentPetReference.
                    args.putString("argumentPetRef", petReference);
                    dialogCustomBuff.setArguments(args);
                    getMainActivity().openDialogFragment(dialogCustomBuff, "dialogCustomBuff");
                }
            });

            LinearLayout addConditionButton = layoutPet.findViewById(R.id.button_add_condition);
            textView = (TextView) addConditionButton.getChildAt(0);
            textView.setText("Add Condition");
            addConditionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogConditions dialogConditions = new DialogConditions();
                    Bundle args = new Bundle();
                    args.putString("argumentPetRef", petReference);
                    dialogConditions.setArguments(args);
                    getMainActivity().openDialogFragment(dialogConditions, "dialogConditions");
                }
            });

            LinearLayout layoutParentConditions = layoutPet.findViewById(R.id.layout_parent_conditions);
            // Conditions and custom buffs are redrawn into their own containers by
            // ConditionBuffViews, using the same reference and data as the rest of the card.
            ConditionBuffViews.updateConditions(getMainActivity(), petReference, petCharacterBuild, petData, layoutParentConditions);

            LinearLayout layoutParentCustomBuffs = layoutPet.findViewById(R.id.layout_parent_custom_buffs);
            ConditionBuffViews.updateCustomBuffs(getMainActivity(), petReference, petCharacterBuild, petData, layoutParentCustomBuffs);
        }
    }

    /**
     * Shows the whole-number current bulk with the encumbered and maximum limits, or hides the
     * line when there is no bulk. It does nothing if the reference has no card.
     */
    private void setBulk(final String petReference, PetCharacterBuild  petCharacterBuild){

        final LinearLayout layoutMain = hashMapPetLayouts.get(petReference);
        if(layoutMain != null){
            // The fractional bulk is floored before display: 2.7 shows as 2, and 0.5 becomes 0,
            // which hides the line entirely.
            int totalBulk  = (int) Math.floor(new BulkReport(dataControl, petCharacterBuild).currentBulk);

            // The call with 10 supplies the value labelled Max and the call with 5 supplies the
            // value labelled Enc.
            int bulkMax = dataControl.managerEquipment.getMaxBulk(petCharacterBuild, 10);
            int bulkEncumbered = dataControl.managerEquipment.getMaxBulk(petCharacterBuild, 5);

            TextView bulkView = layoutMain.findViewById(R.id.textview_bulk);
            // For example, bulk 3 with limits 5 and 10 renders in italics as "Total Bulk: 3
            // (Enc.:5, Max: 10)".
            if (totalBulk > 0){
                bulkView.setVisibility(View.VISIBLE);
                bulkView.setText(Html.fromHtml("<i>Total Bulk: " + totalBulk + " (Enc.:"+ bulkEncumbered + ", Max: " + bulkMax + ")</i>"));

            } else {
                bulkView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rebuilds the equipment list for one pet and then refreshes its bulk line. Both the pet entry
     * and the card must exist, otherwise nothing is drawn.
     */
    public void updatePetEquipment(final String petReference){

        final PetCharacterBuild petCharacterBuild = getCharacterBuild().hashMapPetCharacterBuilds.get(petReference);
        if (petCharacterBuild == null){
            return;
        }
        final LinearLayout layoutPet = hashMapPetLayouts.get(petReference);
        final PetData petData = petCharacterBuild.getPetData();

        if(layoutPet != null){
            LinearLayout layoutEquipment = layoutPet.findViewById(R.id.layout_parent_equipment);
            layoutEquipment.removeAllViews();

            // Sorts the pet's stored list in place, so the saved order changes too.
            // String.compareTo is case-sensitive, so "Zebra" sorts before "apple".
            Collections.sort(petData.getListPlayerEquipment(), new Comparator<PlayerEquipment>() {
                @Override
                public int compare(PlayerEquipment playerEquipment1, PlayerEquipment playerEquipment2) {
                    return (playerEquipment1.name.compareTo(playerEquipment2.name));
                }
            });

            // The container is only made visible when the list has at least one entry; with an
            // empty list its visibility is left unchanged.
            for(final PlayerEquipment playerEquipment: petData.getListPlayerEquipment()){

                layoutEquipment.setVisibility(View.VISIBLE);
                // Items whose name has no catalogue entry for the build's remastered setting are
                // skipped silently but stay in the list.
                EquipmentInformation equipmentInformation = getDataControl().managerEquipment.getEquipmentInformation(getCharacterBuild().isRemastered(),  playerEquipment.name);

                if (equipmentInformation != null){
                    layoutEquipment.addView(getLayoutEquipment(petCharacterBuild, petReference, playerEquipment));
                }
            }

            // Bulk is recalculated after the rows are rebuilt, since quantities may have changed
            // since the last draw.
            setBulk(petReference, petCharacterBuild);
        }
    }

    /**
     * Draws two stacked bars on the same scale, max HP plus temporary HP. The main bar shows HP
     * left of the regular pool; the temporary bar shows total HP left.
     */
    public void updateHP(PetCharacterBuild petCharacterBuild, String  petReference){

        LinearLayout layoutPet = hashMapPetLayouts.get(petReference);
        PetData petData = petCharacterBuild.getPetData();

        if(layoutPet != null){
            int maxHp = petCharacterBuild.getMaxHP(dataControl, mainActivity.characterBuild);
            // Example: max 30, temporary 5, damage 8 gives a total of 35. The main bar is at 22 of
            // 35, the temporary bar at 27 of 35, and the text reads "HP 27/35".
            int totalHp = maxHp + petData.getTemporaryHP();
            ProgressBar progressBarHP = (ProgressBar) layoutPet.findViewById(R.id.progress_bar_current_hp);
            progressBarHP.setMax(totalHp);
            progressBarHP.setProgress(maxHp - petData.getDamageTaken());
            ProgressBar progressBarTempHP = (ProgressBar) layoutPet.findViewById(R.id.progress_bar_temporary_hp);
            progressBarTempHP.setMax(totalHp);
            progressBarTempHP.setProgress(totalHp - petData.getDamageTaken());

            TextView hpText = (TextView) layoutPet.findViewById(R.id.textview_hp);
            hpText.setText("HP " + (totalHp - petData.getDamageTaken()) + "/" + totalHp);
        }
    }

    /**
     * Computes and shows the pet's armor class, its breakdown and its armor property runes. The
     * detail row opens a buff dialog and a runes button appears only with the Runic Keystone
     * modification.
     */
    public void updatePetAC(final PetCharacterBuild petCharacterBuild, final String petReference){

        LinearLayout layoutPet = hashMapPetLayouts.get(petReference);
        PetData petData = petCharacterBuild.getPetData();

        if(layoutPet != null){
            PlayerArmor playerArmor = petData.getPlayerArmor();
            ArmorInformation armorInformation = getDataControl().managerArmor.getWornArmorInformation(petCharacterBuild);

            LinearLayout layout = layoutPet.findViewById(R.id.layout_ac);

            TextView bonusText = layout.findViewById(R.id.textview_prof);
            // The worn armor's proficiencyType indexes ARRAY_ARMOR_PROFICIENCY_TYPES, and that
            // name selects which of the pet's proficiencies and buffs apply.
            final String profString = Proficiency.ARRAY_ARMOR_PROFICIENCY_TYPES[armorInformation.proficiencyType];
            Proficiency proficiency = petCharacterBuild.getProficiency(profString);
            BuffSet petBuffSet = new BuffSet(getDataControl(), petCharacterBuild, proficiency);
            final int bonusItem = petBuffSet.getArmorItemBonus(getDataControl(), petCharacterBuild);
            final int profPlusLevel = proficiency.getProficiencyAtLevel(petData.getCharacterLevel());
            // Despite its name, AC holds only the final proficiency total; the armor class itself
            // is acFinal below.
            final int AC = Proficiency.getFinalProficiencyTotal(getCharacterBuild().getCharacterData(), profPlusLevel, petData.getCharacterLevel());
            int bonusAbility = getDataControl().managerArmor.getArmorAbilityBonus(petCharacterBuild);
            int buffModifier = petBuffSet.getTotalBuffExcludingItem();

            // Example: proficiency total 5, ability bonus 3, item bonus 1 and buffs -1 give
            // 10+5+3+1-1 = 18, and both AC labels turn red and bold because the buff is negative.
            int acFinal = 10 + AC + bonusAbility + bonusItem + buffModifier;

            bonusText.setTextColor(getMainActivity().getResources().getColor(R.color.standard_text));
            bonusText.setText(GeneralUtils.getSignedValue(AC));

            ImageView imageView = layout.findViewById(R.id.imageview_training);
            int image = GeneralUtils.getTrainingLevelImage(profPlusLevel, getMainActivity());
            imageView.setImageResource(image);

            TextView textView = layout.findViewById(R.id.textview_ability_label);
            textView.setText("Dex");
            textView = layout.findViewById(R.id.textview_ability);
            textView.setText(GeneralUtils.getSignedValue(bonusAbility));
            textView = layout.findViewById(R.id.textview_item);
            textView.setText(GeneralUtils.getSignedValue(bonusItem));

            TextView textACTotal = layout.findViewById(R.id.textview_name);
            textACTotal.setText("AC " + Integer.toString(acFinal));

            TextView textViewAC = layoutPet.findViewById(R.id.textview_ac);
            textViewAC.setText(Integer.toString(acFinal));

            // Both the breakdown total and the headline AC number are colored by the sign of the
            // non-item buff total: green for positive, red for negative, standard otherwise.
            if(buffModifier > 0){
                textACTotal.setTextColor(getMainActivity().getResources().getColor(R.color.green));
                textACTotal.setTypeface(null, Typeface.BOLD);
            } else if (buffModifier < 0){
                textACTotal.setTextColor(getMainActivity().getResources().getColor(R.color.red));
                textACTotal.setTypeface(null, Typeface.BOLD);
            } else {
                textACTotal.setTextColor(getMainActivity().getResources().getColor(R.color.standard_text));
                textACTotal.setTypeface(null, Typeface.NORMAL);
            }

            if(buffModifier > 0){
                textViewAC.setTextColor(getMainActivity().getResources().getColor(R.color.green));
                textViewAC.setTypeface(null, Typeface.BOLD);
            } else if (buffModifier < 0){
                textViewAC.setTextColor(getMainActivity().getResources().getColor(R.color.red));
                textViewAC.setTypeface(null, Typeface.BOLD);
            } else {
                textViewAC.setTextColor(getMainActivity().getResources().getColor(R.color.standard_text));
                textViewAC.setTypeface(null, Typeface.NORMAL);
            }

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogProficiencyBuffs dialogProficiencyBuffs  = new DialogProficiencyBuffs();
                    Bundle args = new Bundle();
                    args.putString("argumentProficiencyName", profString);
                    args.putInt("argumentAbilityRef", 1);
                    // Passes 10, the same fixed base that acFinal adds, along with ability index 1
                    // and the item bonus, so the dialog can show the same breakdown.
                    args.putInt("argumentMiscBonus", 10);
                    args.putInt("argumentItemBonus", bonusItem);
                    args.putBoolean("argumentIsWeapon", false);
                    args.putString("argumentPetReference", petReference);
                    dialogProficiencyBuffs.setArguments(args);
                    mainActivity.openDialogFragment(dialogProficiencyBuffs, "dialogProficiencyBuffs");
                }
            });

            FlexboxLayout flexboxLayoutParent = layoutPet.findViewById(R.id.flexbox_armor_runes);
            flexboxLayoutParent.removeAllViews();
            // One chip per armor property rune. Each chip's delete button reverts the rune and
            // removes it from this armor.
            for (String rune: playerArmor.getListPropertyRunes()) {
                flexboxLayoutParent.addView(getPropertyRuneLayoutArmor(rune, petCharacterBuild, playerArmor));
            }

            final LinearLayout runesButton = layoutPet.findViewById(R.id.button_armor_runes);
            // The armor runes button is offered only when the owner has selected the Runic
            // Keystone modification.
            if (ReportConstructMisc.hasSelectedModification(characterBuild, petCharacterBuild, "Runic Keystone", "No ref")){
                runesButton.setVisibility(View.VISIBLE);
                TextView textViewButton = (TextView) runesButton.getChildAt(0);
                textViewButton.setText("Armor Runes");
                runesButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DialogRunesConstruct dialogRunesConstruct = new DialogRunesConstruct();
                        Bundle args = new Bundle();
                        args.putInt("argumentRuneType", DialogRunes.TYPE_ARMOR);
                        // The remaining count is 1 minus the runes already on the armor: none
                        // gives 1, and one gives 0.
                        args.putInt("argumentRemainingRunes", 1 - playerArmor.getListPropertyRunes().size());
                        dialogRunesConstruct.setArguments(args);
                        mainActivity.openDialogFragment(dialogRunesConstruct, "dialogRunesEidolon");
                    }
                });
            } else {
                // INVISIBLE rather than GONE keeps the button's space, so the row layout does not
                // shift.
                runesButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Builds one equipment row: name, level, quantity controls, info button and, for invested
     * items, a checkbox. Its listeners edit the PlayerEquipment directly and then save.
     */
    private LinearLayout getLayoutEquipment(final PetCharacterBuild petCharacterBuild, final String petReference, final PlayerEquipment playerEquipment){

        final PetData petData = petCharacterBuild.getPetData();
        LinearLayout layoutEquipment = (LinearLayout)getMainActivity().getLayoutInflater().inflate(R.layout.layout_equipment, null);

        EquipmentInformation equipmentInformation = getDataControl().managerEquipment.getEquipmentInformation(getCharacterBuild().isRemastered(), playerEquipment.name);

        // A row with no catalogue entry is returned unfilled; updatePetEquipment never adds such
        // rows because it makes the same check first.
        if (equipmentInformation == null){
            return layoutEquipment;
        }

        TextView textView = layoutEquipment.findViewById(R.id.textview_name);
        textView.setText(equipmentInformation.name);

        LinearLayout buttonLayout = layoutEquipment.findViewById(R.id.button_equipment_container);
        // The per-item button container is hidden for pets, leaving only the controls set up
        // below.
        buttonLayout.setVisibility(View.GONE);

        CheckBox checkBox = layoutEquipment.findViewById(R.id.checkbox_invest);

        // The trait check is case-insensitive, so "Invested" in any casing shows the checkbox.
        String traits = equipmentInformation.traits.toLowerCase();
        if (traits.contains("invested") ){
            checkBox.setVisibility(View.VISIBLE);
            // The checked state is set before the listener is attached, so drawing the row does
            // not apply or remove a bonus.
            checkBox.setChecked(playerEquipment.invested);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean invested) {
                    playerEquipment.invested = invested;
                    getMainActivity().autoSave();
                    // Checking applies the item's bonus to the pet and unchecking removes it; the
                    // full card is then redrawn so AC, saves and attacks reflect the change.
                    if (invested == true){
                        getDataControl().managerEquipment.applyEquipmentBonus(petCharacterBuild, playerEquipment);
                    } else {
                        getDataControl().managerEquipment.removeEquipmentBonus(petCharacterBuild, playerEquipment);
                    }
                    updatePet(petCharacterBuild, petData, petReference);

                }
            });

        }

        LinearLayout button = layoutEquipment.findViewById(R.id.button_info);
        textView = (TextView)button.getChildAt(0);
        textView.setText("Info");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogEquipmentInformation dialogEquipmentInformation = new DialogEquipmentInformation();

                Bundle args = new Bundle();
                args.putString("argumentItemName", playerEquipment.getDisplayName(getDataControl(), petCharacterBuild));
                args.putInt("argumentItemLevel", playerEquipment.getItemLevel(getDataControl(), petCharacterBuild));
                args.putString("argumentItemDescription", playerEquipment.getDescription(getDataControl(), getCharacterBuild()));
                args.putString("argumentItemTraits", playerEquipment.getTraits(getDataControl(), petCharacterBuild));
                args.putString("argumentItemDetails", DialogEquipmentInformation.getItemDetails(equipmentInformation));
                dialogEquipmentInformation.setArguments(args);
                getMainActivity().openDialogFragment(dialogEquipmentInformation, "dialogEquipmentInformation");
            }
        });

        textView = layoutEquipment.findViewById(R.id.textview_item_level);
        // Level 0 is treated as having no level to show and the field is hidden.
        if (equipmentInformation.itemLevel != 0){
            textView.setText(Integer.toString(equipmentInformation.itemLevel));
        } else {
            textView.setVisibility(View.GONE);
        }

        textView = layoutEquipment.findViewById(R.id.textview_quantity);
        textView.setText(Integer.toString(playerEquipment.quantity));

        button = layoutEquipment.findViewById(R.id.button_less);
        textView = (TextView)button.getChildAt(0);
        textView.setText("-");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Above 1 the quantity is decremented in place and only the number and bulk line
                // are refreshed. At 1 a confirmation dialog asks whether to remove the item
                // instead of going to 0.
                if (playerEquipment.quantity > 1){

                    playerEquipment.quantity--;
                    TextView textView = layoutEquipment.findViewById(R.id.textview_quantity);
                    textView.setText(Integer.toString(playerEquipment.quantity));

                    setBulk(petReference, petCharacterBuild);
                    getMainActivity().autoSave();

                } else {
                    new AlertDialog.Builder(getMainActivity())
                            .setMessage("Really remove item from your equipment?")
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // On confirmation the item is dropped from the pet's list and
                                    // its bonus removed; the card is then rebuilt, which also
                                    // rebuilds the equipment rows, and the result is saved.
                                    petData.getListPlayerEquipment().remove(playerEquipment);
                                    getDataControl().managerEquipment.removeEquipmentBonus(petCharacterBuild, playerEquipment);
                                    updatePet(petCharacterBuild, petData, petReference);
                                    setBulk(petReference, petCharacterBuild);
                                    getMainActivity().autoSave();
                                }
                            })
                            .setNegativeButton(android.R.string.no, null).show();
                }
            }
        });

        button = layoutEquipment.findViewById(R.id.button_more);
        textView = (TextView)button.getChildAt(0);
        textView.setText("+");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Increment has no upper bound; only the quantity text and bulk are refreshed, not
                // the whole card.
                playerEquipment.quantity++;
                TextView textView = layoutEquipment.findViewById(R.id.textview_quantity);
                textView.setText(Integer.toString(playerEquipment.quantity));

                setBulk(petReference, petCharacterBuild);
                getMainActivity().autoSave();
            }
        });

        return layoutEquipment;
    }

    /**
     * Rebuilds the attack rows. Primary and secondary are always attempted, and addWeaponLayout
     * skips any type that has no stored attack.
     */
    private void setConstructAttacks(PetCharacterBuild petCharacterBuild, PetData petData, LinearLayout layoutPet, ReportAbilityScoresPets reportAbilityScores){

        LinearLayout layoutParent = layoutPet.findViewById(R.id.layout_parent_attacks);
        layoutParent.removeAllViews();
        // attack types: 0 primary, 1 secondary, 2 ranged
        addWeaponLayout(petCharacterBuild, 0, layoutParent, reportAbilityScores);
        addWeaponLayout(petCharacterBuild, 1, layoutParent, reportAbilityScores);
        // The ranged attack is shown only when one is stored under key 2 and the owner has the
        // Projectile Launcher modification; the key check avoids the modification lookup when
        // there is none.
        if (petData.getHashMapEidolonAttacks().containsKey(2)){
            if (ReportConstructMisc.hasSelectedModification(characterBuild, petCharacterBuild, "Projectile Launcher", "no ref")){
                addWeaponLayout(petCharacterBuild, 2, layoutParent, reportAbilityScores);
            }
        }
    }

    /**
     * Adds one attack row for the given type, filled from the AttackDice computed by managerPets.
     * The row is attached first and then filled.
     */
    private void addWeaponLayout(final PetCharacterBuild petCharacterBuild, final int attackType, LinearLayout layoutParent, ReportAbilityScoresPets reportAbilityScores){

        final EidolonAttack eidolonAttack = petCharacterBuild.getPetData().getHashMapEidolonAttacks().get(attackType);
        if (eidolonAttack == null){
            return;
        }

        // AttackDice bundles the attack's traits, proficiency, item bonus, totals, buffs and dice
        // that the rest of this method displays.
        final AttackDice attackDice = dataControl.managerPets.getConstructAttackDice(characterBuild, petCharacterBuild, attackType, eidolonAttack, reportAbilityScores);

        LinearLayout layoutEidolonAttack = (LinearLayout) mainActivity.getLayoutInflater().inflate(R.layout.layout_eidolon_attack, null);
        LinearLayout.LayoutParams  layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, GeneralUtils.getPixelFromDP(mainActivity.getResources(), 5), 0, 0);
        layoutEidolonAttack.setLayoutParams(layoutParams);

        layoutParent.addView(layoutEidolonAttack);

        final LinearLayout runesButton = layoutEidolonAttack.findViewById(R.id.button_set_runes);
        // Weapon runes are editable only with the Runic Keystone modification; otherwise the
        // button is hidden but keeps its space.
        if (ReportConstructMisc.hasSelectedModification(characterBuild, petCharacterBuild, "Runic Keystone", "No ref")){
            TextView textView = (TextView) runesButton.getChildAt(0);
            textView.setText("Runes");
            runesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The bundle names only the rune type and remaining slots, so the attack being
                    // edited is set on the activity's playerWeapon field before the dialog opens.
                    mainActivity.playerWeapon = eidolonAttack;
                    DialogRunesConstruct dialogRunesConstruct = new DialogRunesConstruct();
                    Bundle args = new Bundle();
                    args.putInt("argumentRuneType", DialogRunes.TYPE_WEAPON);
                    args.putInt("argumentRemainingRunes", 1 - eidolonAttack.getListPropertyRunes().size());
                    dialogRunesConstruct.setArguments(args);
                    mainActivity.openDialogFragment(dialogRunesConstruct, "dialogRunesEidolon");
                }
            });
        } else {
            runesButton.setVisibility(View.INVISIBLE);
        }

        LinearLayout button = layoutEidolonAttack.findViewById(R.id.button_edit_attack);
        TextView textView = (TextView)button.getChildAt(0);
        textView.setText("Edit Attack");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogPetConstructAttacks dialogPetConstructAttacks = new DialogPetConstructAttacks();
                Bundle args = new Bundle();
                // The attack dialog is told only which attack type to edit, not which pet.
                args.putInt("argumentAttackTypes", attackType);
                dialogPetConstructAttacks.setArguments(args);
                mainActivity.openDialogFragment(dialogPetConstructAttacks, "dialogPetConstructAttacks");
            }
        });

        // 0: Str, 1: Dex
        int abilityRef = 0;
        // Finesse switches the shown ability to Dex only when buffed Dex is strictly higher: Str
        // 14 and Dex 16 picks Dex, while equal scores stay on Str.
        String traitsLower = attackDice.getTraits().toLowerCase();
        if (traitsLower.contains("finesse") && reportAbilityScores.abilityScoresBuffed[1] > reportAbilityScores.abilityScoresBuffed[0]){
            abilityRef = 1;
        }

        // A ranged attack always shows Dex, overriding the finesse check.
        if (attackType == 2){
            abilityRef = 1;
        }

        TextView textViewWeaponName = layoutEidolonAttack.findViewById(R.id.textview_weapon_name);
        String[] types = {"Primary Attack", "Secondary Attack", "Ranged Attack"};
        // attackType indexes this array directly, so only 0, 1 and 2 are valid here, which are the
        // only values setConstructAttacks passes.
        textViewWeaponName.setText(eidolonAttack.weaponName + " (" + types[attackType] + ")");

        TextView textView1 = layoutEidolonAttack.findViewById(R.id.textview_item_level);
        textView1.setVisibility(View.GONE);

        textView1 = layoutEidolonAttack.findViewById(R.id.textview_prof);
        textView1.setText(GeneralUtils.getSignedValue(attackDice.getFinalProficiency()));

        ImageView imageView = layoutEidolonAttack.findViewById(R.id.imageview_training);
        int image = GeneralUtils.getTrainingLevelImage(attackDice.getTrainingLevel(), mainActivity);
        imageView.setImageResource(image);

        TextView textViewAbility = layoutEidolonAttack.findViewById(R.id.textview_ability_label);
        textViewAbility.setText(Constants.ARRAY_ABILITIES_SHORT[abilityRef]);

        // The ability modifier is derived here from the buffed score for display, separately from
        // the totals AttackDice computes.
        int abilityScore = reportAbilityScores.abilityScoresBuffed[abilityRef];
        int abilityModifier = GeneralUtils.getAbilityMod(abilityScore);

        textViewAbility = layoutEidolonAttack.findViewById(R.id.textview_ability);
        textViewAbility.setText(GeneralUtils.getSignedValue(abilityModifier));

        TextView textViewItem = layoutEidolonAttack.findViewById(R.id.textview_item);
        textViewItem.setText(GeneralUtils.getSignedValue(attackDice.getItemBonusTotal()));

        TextView textViewName = layoutEidolonAttack.findViewById(R.id.textview_name);
        // The headline number is the full attack total, colored below by the sign of the attack
        // buff total.
        textViewName.setText(GeneralUtils.getSignedValue(attackDice.getAttackTotal()));

        if(attackDice.getTotalAttackBuff() > 0){
            textViewName.setTextColor(mainActivity.getResources().getColor(R.color.green));
            textViewName.setTypeface(null, Typeface.BOLD);
        } else if (attackDice.getTotalAttackBuff() < 0){
            textViewName.setTextColor(mainActivity.getResources().getColor(R.color.red));
            textViewName.setTypeface(null, Typeface.BOLD);
        } else {
            textViewName.setTextColor(mainActivity.getResources().getColor(R.color.standard_text));
            textViewName.setTypeface(null, Typeface.NORMAL);
        }

        ImageView imageViewDice = layoutEidolonAttack.findViewById(R.id.imageview_dice);
        int diceImage = GeneralUtils.getDiceIcon(attackDice.diceSize);
        // A dice size with no icon yields -1, and the image is hidden rather than shown empty.
        if (diceImage == -1) {
            imageViewDice.setVisibility(View.GONE);
        } else {
            imageViewDice.setVisibility(View.VISIBLE);
            imageViewDice.setImageResource(diceImage);
        }

        TextView textViewDamage = layoutEidolonAttack.findViewById(R.id.textview_damage);
        textViewDamage.setText(Html.fromHtml(FragmentOffense.getDamageString(attackDice)));

        // Damage text follows the same sign-based coloring, but driven by the damage buff total.
        if(attackDice.getTotalDamageBuff() > 0){
            textViewDamage.setTextColor(mainActivity.getResources().getColor(R.color.green));
            textViewDamage.setTypeface(null, Typeface.BOLD);
        } else if (attackDice.getTotalDamageBuff() < 0){
            textViewDamage.setTextColor(mainActivity.getResources().getColor(R.color.red));
            textViewDamage.setTypeface(null, Typeface.BOLD);
        } else {
            textViewDamage.setTextColor(mainActivity.getResources().getColor(R.color.standard_text));
            textViewDamage.setTypeface(null, Typeface.NORMAL);
        }

        FlexboxLayout flexboxLayout = layoutEidolonAttack.findViewById(R.id.flexbox_weapon_traits);
        flexboxLayout.removeAllViews();
        GeneralUtils.addTraitsToFlexbox(flexboxLayout, mainActivity, attackDice.getTraits());

        FlexboxLayout flexboxLayoutParent = layoutEidolonAttack.findViewById(R.id.flexbox_propery_parent);
        flexboxLayoutParent.removeAllViews();
        // Chips are rebuilt from the attack's current property runes; each delete button reverts
        // the rune before removing it.
        for (String rune: eidolonAttack.getListPropertyRunes()) {
            flexboxLayoutParent.addView(getPropertyRuneLayout(rune, petCharacterBuild, eidolonAttack));
        }

        LinearLayout buttonRoll = layoutEidolonAttack.findViewById(R.id.button_roll);
        // The roll button appears only when rollers are enabled; tapping it opens the roller first
        // and then loads this attack's dice.
        if(mainActivity.showRollers == true){
            buttonRoll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mainActivity.showDiceRoller(true);
                    mainActivity.setUpPetAttackRoll(petCharacterBuild, attackDice, eidolonAttack.weaponName);
                }
            });
        } else {
            buttonRoll.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one weapon rune chip. Tapping the name shows catalogue info when the rune is found
     * there, and X deactivates and removes the rune.
     */
    private LinearLayout getPropertyRuneLayout(final String propertyRune, final PetCharacterBuild petCharacterBuild, final EidolonAttack eidolonAttack){

        LinearLayout layoutRune = (LinearLayout)mainActivity.getLayoutInflater().inflate(R.layout.layout_property_rune, null);
        LinearLayout layoutButton = layoutRune.findViewById(R.id.button_rune);
        TextView textView = (TextView)layoutButton.getChildAt(0);
        textView.setText(propertyRune);
        layoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                EquipmentInformation equipmentInformation = getDataControl().managerEquipment.getEquipmentInformation(getCharacterBuild().isRemastered(), propertyRune);
                // Rune names with no catalogue entry do nothing on tap.
                if (equipmentInformation != null) {
                    DialogEquipmentInformation dialogEquipmentInformation = new DialogEquipmentInformation();

                    Bundle args = new Bundle();
                    args.putString("argumentItemName", propertyRune);
                    args.putInt("argumentItemLevel", equipmentInformation.itemLevel);
                    args.putString("argumentItemDescription", equipmentInformation.getFullDescription());
                    args.putString("argumentItemTraits", equipmentInformation.traits);
                    args.putString("argumentItemDetails", DialogEquipmentInformation.getItemDetails(equipmentInformation));
                    dialogEquipmentInformation.setArguments(args);
                    mainActivity.openDialogFragment(dialogEquipmentInformation, "dialogEquipmentInformation");
                }
            }
        });

        LinearLayout deleteButton = layoutRune.findViewById(R.id.button_delete_rune);

        TextView buttonTextView = (TextView) deleteButton.getChildAt(0);
        buttonTextView.setText("X");
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The rune's effect is deactivated first, then the name is taken off the attack,
                // then the card is redrawn and saved. The redraw uses the fixed reference
                // "petConstruct" rather than a passed reference.
                getDataControl().managerWeapons.activateWeaponRune(false, petCharacterBuild,  eidolonAttack, propertyRune);
                eidolonAttack.getListPropertyRunes().remove(propertyRune);
                updatePet(petCharacterBuild, petCharacterBuild.getPetData(), "petConstruct");
                mainActivity.autoSave();

            }

        });
        return layoutRune;
    }
    /**
     * Armor counterpart of getPropertyRuneLayout with the same info dialog; removal goes through
     * the armor rune call and the armor's own rune list.
     */
    private LinearLayout getPropertyRuneLayoutArmor(final String propertyRune, final PetCharacterBuild petCharacterBuild, final PlayerArmor playerArmor){

        LinearLayout layoutRune = (LinearLayout)mainActivity.getLayoutInflater().inflate(R.layout.layout_property_rune, null);
        LinearLayout layoutButton = layoutRune.findViewById(R.id.button_rune);
        TextView textView = (TextView)layoutButton.getChildAt(0);
        textView.setText(propertyRune);
        layoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                EquipmentInformation equipmentInformation = getDataControl().managerEquipment.getEquipmentInformation(getCharacterBuild().isRemastered(), propertyRune);
                if (equipmentInformation != null) {
                    DialogEquipmentInformation dialogEquipmentInformation = new DialogEquipmentInformation();

                    Bundle args = new Bundle();
                    args.putString("argumentItemName", propertyRune);
                    args.putInt("argumentItemLevel", equipmentInformation.itemLevel);
                    args.putString("argumentItemDescription", equipmentInformation.getFullDescription());
                    args.putString("argumentItemTraits", equipmentInformation.traits);
                    args.putString("argumentItemDetails", DialogEquipmentInformation.getItemDetails(equipmentInformation));
                    dialogEquipmentInformation.setArguments(args);
                    mainActivity.openDialogFragment(dialogEquipmentInformation, "dialogEquipmentInformation");
                }
            }
        });

        LinearLayout deleteButton = layoutRune.findViewById(R.id.button_delete_rune);

        TextView buttonTextView = (TextView) deleteButton.getChildAt(0);
        buttonTextView.setText("X");
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Here the false activation flag is the second argument, whereas the weapon rune
                // call takes it first.
                getDataControl().managerEquipment.activateArmorRune(petCharacterBuild, false, propertyRune);
                playerArmor.getListPropertyRunes().remove(propertyRune);
                updatePet(petCharacterBuild, petCharacterBuild.getPetData(), "petConstruct");
                mainActivity.autoSave();
            }

        });
        return layoutRune;
    }

    /**
     * Fills the six ability rows from the buffed scores in the order Str, Dex, Con, Int, Wis, Cha,
     * matching the indexes of abilityScoresBuffed.
     */
    private void setAbilities(ReportAbilityScoresPets reportAbilityScoresPets, LinearLayout layoutPet){

        TextView[] abilities = new TextView[6];

        abilities[0] = layoutPet.findViewById(R.id.text_view_strength);
        abilities[1] = layoutPet.findViewById(R.id.text_view_dexterity);
        abilities[2] = layoutPet.findViewById(R.id.text_view_constitution);
        abilities[3] = layoutPet.findViewById(R.id.text_view_intelligence);
        abilities[4] = layoutPet.findViewById(R.id.text_view_wisdom);
        abilities[5] = layoutPet.findViewById(R.id.text_view_charisma);

        TextView[] abilityMods = new TextView[6];

        abilityMods[0] = layoutPet.findViewById(R.id.text_view_str_mod);
        abilityMods[1] = layoutPet.findViewById(R.id.text_view_dex_mod);
        abilityMods[2] = layoutPet.findViewById(R.id.text_view_con_mod);
        abilityMods[3] = layoutPet.findViewById(R.id.text_view_int_mod);
        abilityMods[4] = layoutPet.findViewById(R.id.text_view_wis_mod);
        abilityMods[5] = layoutPet.findViewById(R.id.text_view_cha_mod);

        int[] abilityScoresBuffed = reportAbilityScoresPets.abilityScoresBuffed;
        for(int i = 0; i < abilityScoresBuffed.length; i++){

            // An odd score shows the partial upgrade marker: 17 shows it and 16 hides it.
            // INVISIBLE keeps the marker's space so the rows stay aligned.
            if (abilityScoresBuffed[i] %2 != 0){
                abilities[i].setVisibility(View.VISIBLE);
                abilities[i].setText(mainActivity.getResources().getString(R.string.partial_upgrade));
            } else {
                abilities[i].setVisibility(View.INVISIBLE);
            }

            // The modifier is always shown, signed, whether or not the score is odd.
            String mod = GeneralUtils.getSignedValue(GeneralUtils.getAbilityMod(abilityScoresBuffed[i]));
            abilityMods[i].setText(mod);
        }

        // The eidolon abilities button in this shared layout is hidden for constructs.
        layoutPet.findViewById(R.id.button_eidolon_abilities).setVisibility(View.GONE);
    }

    /**
     * Plain accessors for the constructor-supplied references; they return the same objects the
     * fields hold.
     */
    private MainActivity getMainActivity()
    {
        return mainActivity;
    }

    private DataControl getDataControl()
    {
        return dataControl;
    }

    private CharacterBuild getCharacterBuild()
    {
        return characterBuild;
    }
}
