/*
 * Builds and refreshes the eidolon cards on a character screen, one card per pet reference, inside
 * the container found at construction. addPetLayout inflates a card and registers it in
 * hashMapPetLayouts, then updatePet fills it in: ability scores, name, speed, size, resistances,
 * attacks, AC, saves, senses, feats, equipment, specials, conditions and buffs. Most buttons open
 * a dialog fragment through mainActivity.openDialogFragment and pass the pet reference or attack
 * type in a Bundle. Handlers that change pet data remove runes, toggle investment or remove items,
 * then call updatePet to redraw the whole card, and most of them call mainActivity.autoSave. The
 * public update methods do nothing for a reference that has no registered card.
 */
package com.belsatro.pathbuilder2e.navigation.views.fragmentpets;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerPets;
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.BulkReport;
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.EquipmentInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.PlayerEquipment;
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice;
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatPrereq;
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.SortableFeatChoice;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetCharacterBuild;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetData;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.eidolons.EidolonAttack;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.eidolons.EidolonInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.eidolons.SpeedsEidolons;
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.BuffSet;
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.Proficiency;
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialInformation;
import com.belsatro.pathbuilder2e.backend.data.reports.ReportAbilityScoresPets;
import com.belsatro.pathbuilder2e.backend.data.reports.ReportEidolonMisc;
import com.belsatro.pathbuilder2e.navigation.ProficiencyLayout;
import com.belsatro.pathbuilder2e.navigation.views.ConditionBuffViews;
import com.belsatro.pathbuilder2e.navigation.views.FragmentOffense;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogConditions;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogCustomBuff;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogEquipmentInformation;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogEquipmentPets;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogExportStatBlock;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogPetEditEidolon;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogPetEidolonAttacks;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogPetEidolonBoosts;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogPetEidolonFeats;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogPetEidolonSkills;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogProficiencyBuffs;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogRunes;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogRunesEidolon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class FragmentPetsEidolon {
  private MainActivity mainActivity;
  private View rootView;
  private DataControl dataControl;
  private CharacterBuild characterBuild;
  /**
   * Maps each pet reference to the root of its inflated card. updatePet, updatePetAC,
   * updatePetEquipment and setBulk look cards up here and return early when the reference is
   * missing, so a card must be registered before any of them can draw it.
   */
  private HashMap<String,LinearLayout> hashMapPetLayouts = new HashMap<>();
  private HashMap<Integer,LinearLayout> hashMapWeaponLayouts = new HashMap<>();
  /**
   * Maps a feat choice reference to its button. addSkillButtons rebuilds it on every updatePet,
   * and updateFeatText reads it to refresh one button's selection text.
   */
  private HashMap<String, LinearLayout> hashMapFeatButtons = new HashMap<>();
  /**
   * Holds the FeatChoice behind each button in hashMapFeatButtons, keyed by the same reference.
   * Both maps are cleared and refilled together.
   */
  private HashMap<String, FeatChoice> hashMapFeatChoices = new HashMap<>();



  /**
   * Container that holds every eidolon card. It is looked up once in the constructor, so rootView
   * must contain the layout_parent_eidolons view.
   */
  private LinearLayout layoutParentAnimalCompanion;



  /**
   * Takes the shared DataControl from the activity instead of building one, so every lookup in
   * this class reads the same data the rest of the activity uses.
   */
  public FragmentPetsEidolon(MainActivity mainActivity, CharacterBuild characterBuild, View rootView){
    super();
    this.rootView = rootView;
    this.mainActivity = mainActivity;
    dataControl = mainActivity.getDataControl();
    this.characterBuild = characterBuild;


    layoutParentAnimalCompanion = rootView.findViewById(R.id.layout_parent_eidolons);


  }



  /**
   * Empties the container and forgets every registered card. After this, updatePet and the other
   * update methods do nothing until addPetLayout runs again. The feat button maps stay as they are
   * until the next addSkillButtons clears them.
   */
  public void removeAll(){
    layoutParentAnimalCompanion.removeAllViews();
    hashMapPetLayouts.clear();
  }





  public void addPetLayout(PetCharacterBuild petCharacterBuild, PetData petData, String petReference){
    // The card is inflated with a null parent, so its layout parameters are set by hand: full
    // width, wrapped height and a 10dp bottom margin between cards.
    LinearLayout linearLayout = (LinearLayout) mainActivity.getLayoutInflater().inflate(R.layout.layout_eidolon,null);
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    layoutParams.bottomMargin = GeneralUtils.getPixelFromDP(mainActivity.getResources(),10);
    linearLayout.setLayoutParams(layoutParams);

    // The card must be in the map before updatePet runs, because updatePet returns without drawing
    // anything for an unregistered reference.
    hashMapPetLayouts.put(petReference,linearLayout);
    updatePet(petCharacterBuild, petData, petReference);
    // The card is attached only after it has been filled, so the container never shows an empty
    // card.
    layoutParentAnimalCompanion.addView(linearLayout);

  }


  /**
   * Redraws every section of a registered card from the current pet and master data. It wires
   * fresh click listeners on each pass, so a dialog or handler can call it again after any change.
   * Sections that rebuild their children (attacks, feats, equipment, specials) clear their
   * containers first, so repeated calls do not pile up views.
   */
  public void updatePet(PetCharacterBuild petCharacterBuild, PetData petData, String petReference ){
    if(hashMapPetLayouts.containsKey(petReference)) {
      // The eidolon's static data is looked up by the pet's name. If no entry exists, the method
      // returns and the card keeps whatever it showed before.
      EidolonInformation eidolonInformation = dataControl.managerPets.getHashMapEidolonInformation().get(petData.getPetName());
      if(eidolonInformation == null) return;

      // One ability report is built here and passed to the ability, resistance, DR, attack and AC
      // sections, so they all read the same buffed scores.
      ReportAbilityScoresPets reportAbilityScoresPets = new ReportAbilityScoresPets(dataControl, petCharacterBuild,petData.getCharacterLevel());

      LinearLayout compainionLayout = hashMapPetLayouts.get(petReference);
      //Abilities
      setAbilities(petCharacterBuild, reportAbilityScoresPets, compainionLayout);

      TextView nameTextView= compainionLayout.findViewById(R.id.textview_pet_name);
      // The title is an optional nickname followed by one of two type names. For example, nickname
      // "Rex" with switchB off gives "Rex - " followed by type1. An empty nickname gives the type
      // name alone.
      String name = "";
      if(petData.getNickname().length()>0){
        name = petData.getNickname() + " - ";
      }
      if(petData.isSwitchB()){
        name += eidolonInformation.type2;
      } else {
        name += eidolonInformation.type1;
      }
      nameTextView.setText(name);

      LinearLayout finalLinearLayout = compainionLayout.findViewById(R.id.layout_main);
      // Expanded or collapsed state comes from petCharacterBuild.open, so the state survives the
      // rebuild that every updatePet performs.
      if(petCharacterBuild.open){
        finalLinearLayout.setVisibility(View.VISIBLE);
      } else {
        finalLinearLayout.setVisibility(View.GONE);
      }
      // Tapping the name toggles the body's visibility and writes the new state back to
      // petCharacterBuild.open, which keeps the flag and the view in step.
      nameTextView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if(finalLinearLayout.getVisibility()==View.VISIBLE) {
            finalLinearLayout.setVisibility(View.GONE);
            petCharacterBuild.open = false;
          }else{
            finalLinearLayout.setVisibility(View.VISIBLE);
            petCharacterBuild.open = true;
          }
        }
      });
      LinearLayout editPet = compainionLayout.findViewById(R.id.button_edit_pet);
      {
        // Each standard button holds its label TextView as child 0. The same pattern sets every
        // button label in this class.
        TextView textView = (TextView) editPet.getChildAt(0);
        textView.setText("Edit Eidolon");
        editPet.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            DialogPetEditEidolon dialogPetEditEidolon = new DialogPetEditEidolon();
            mainActivity.openDialogFragment(dialogPetEditEidolon, "dialogPetEditEidolon");
          }
        });
      }
      LinearLayout exportButton = compainionLayout.findViewById(R.id.button_pet_statblock);
      {
        TextView textView = (TextView) exportButton.getChildAt(0);
        textView.setText("Statblock");
        exportButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            DialogExportStatBlock dialogFragmentPdf = new DialogExportStatBlock();
            Bundle bundle = new Bundle();
            // The statblock dialog receives the pet reference and a fixed output file name.
            bundle.putString("argumentPetReference",petReference);
            bundle.putString("argumentFileName","statblock.pdf");
            dialogFragmentPdf.setArguments(bundle);
            mainActivity.openDialogFragment(dialogFragmentPdf, "dialogExportStatBlock");
          }
        });
      }

      {
        TextView textView = compainionLayout.findViewById(R.id.textview_speeds);
        // Speed text is built from the eidolon's data together with both the pet build and the
        // master build, then shown after a bold "Speed" label.
        SpeedsEidolons speedsEidolons = new SpeedsEidolons(dataControl,petCharacterBuild,characterBuild,eidolonInformation);
        String speedToWrite = speedsEidolons.getSpeedString();
        textView.setText(Html.fromHtml("<b>Speed</b> " + speedToWrite));
      }
      {
        TextView textView = compainionLayout.findViewById(R.id.textview_size);
        String size = ReportEidolonMisc.getEidolonSize(characterBuild, petCharacterBuild);
        textView.setText(Html.fromHtml(" <b>Size</b> " + size));
      }
      {
        TextView textView = compainionLayout.findViewById(R.id.textview_resistances);
        String text = ReportEidolonMisc.getEidolonEnergyResistance(characterBuild,petCharacterBuild,reportAbilityScoresPets);
        // The resistance line is hidden when the report returns an empty string, so eidolons
        // without resistances show no blank row.
        if(text.length()>0) {
          textView.setVisibility(View.VISIBLE);
          textView.setText(Html.fromHtml(text));
        } else {
          textView.setVisibility(View.GONE);
        }
      }

      {
        TextView textView = compainionLayout.findViewById(R.id.textview_dr);
        String text = ReportEidolonMisc.getEidolonDR(characterBuild,petCharacterBuild,reportAbilityScoresPets);
        // Same empty-string rule as resistances: the DR line is shown only when the report
        // produced text.
        if(text.length()>0) {
          textView.setVisibility(View.VISIBLE);
          textView.setText(Html.fromHtml(text));
        } else {
          textView.setVisibility(View.GONE);
        }
      }

      // Attacks and AC both use the ability report built above.
      setEidolonAttacks(petCharacterBuild, petData, compainionLayout, reportAbilityScoresPets);
      updatePetAC(petCharacterBuild, petReference, reportAbilityScoresPets);

      // Setup Proficiency Buttons
      if(petData.isFreeArchetype()){
        setArchetypeEidolonSaves(petCharacterBuild, compainionLayout.findViewById(R.id.layout_fortitude), "Fortitude", 2);
        setArchetypeEidolonSaves(petCharacterBuild, compainionLayout.findViewById(R.id.layout_reflex), "Reflex", 1);
        setArchetypeEidolonSaves(petCharacterBuild, compainionLayout.findViewById(R.id.layout_will), "Will", 4);
        setArchetypeEidolonSaves(petCharacterBuild, compainionLayout.findViewById(R.id.layout_perception), "Perception", 4);
      }   else {
        // One resilient bonus from the master is applied to all three saves. Perception gets its
        // own bonus, computed separately below.
        int bonusResilient = ManagerPets.getEidolonResilientBonusFromMaster(characterBuild);

        {
          ProficiencyLayout.setProficiecyLayoutPets(mainActivity, characterBuild.getCharacterData(), petCharacterBuild, "Fortitude", compainionLayout.findViewById(R.id.layout_fortitude), 2, petReference, bonusResilient);
        }
        {
          ProficiencyLayout.setProficiecyLayoutPets(mainActivity, characterBuild.getCharacterData(), petCharacterBuild, "Reflex", compainionLayout.findViewById(R.id.layout_reflex), 1, petReference, bonusResilient);
        }
        {
          ProficiencyLayout.setProficiecyLayoutPets(mainActivity, characterBuild.getCharacterData(), petCharacterBuild, "Will", compainionLayout.findViewById(R.id.layout_will), 4, petReference, bonusResilient);
        }

        int bonusPerception = ManagerPets.getEidolonPerceptionBonusFromMaster(dataControl,characterBuild);

        ProficiencyLayout.setProficiecyLayoutPets(mainActivity, characterBuild.getCharacterData(), petCharacterBuild, "Perception", compainionLayout.findViewById(R.id.layout_perception), 4, petReference, bonusPerception);
      }

      {
        TextView textView = compainionLayout.findViewById(R.id.textview_senses);
        String sensesStrings = ReportEidolonMisc.getEidolonSenses(petCharacterBuild,characterBuild,eidolonInformation);
        textView.setText(Html.fromHtml(sensesStrings));
      }

      //FEATS
      addSkillButtons(compainionLayout, petCharacterBuild);

      //Equipment
      LinearLayout layoutAddEquipment = compainionLayout.findViewById(R.id.button_add_equipment);
      {
        TextView textView = (TextView) layoutAddEquipment.getChildAt(0);
        textView.setText("Add Equipment");
        layoutAddEquipment.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            DialogEquipmentPets dialogEquipmentPets = new DialogEquipmentPets();
            Bundle bundle = new Bundle();
            // The equipment dialog receives the pet reference so it can add items to this pet.
            bundle.putString("argumentPetReference",petReference);
            dialogEquipmentPets.setArguments(bundle);
            mainActivity.openDialogFragment(dialogEquipmentPets, "dialogEquipmentPets");
          }
        });
      }

      // Re-lists the equipment and bulk. updatePetEquipment finds the pet build by reference in
      // the master build, not from this method's arguments.
      updatePetEquipment(petReference);

      // Special abilities depend on the master's level and on free archetype mode, so they are
      // rebuilt on every update.
      addEidolonSpecials(compainionLayout, petCharacterBuild,eidolonInformation);



      LinearLayout buttonAddCustomBuff = compainionLayout.findViewById(R.id.button_add_custom_buff);
      {
        TextView textView = (TextView) buttonAddCustomBuff.getChildAt(0);
        textView.setText("Add Custom Buff");
        buttonAddCustomBuff.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            DialogCustomBuff dialogCustomBuff = new DialogCustomBuff();

            Bundle bundle = new Bundle();
            // Note that the custom buff and condition dialogs read the reference under the key
            // "argumentPetRef", while other dialogs here use "argumentPetReference".
            bundle.putString("argumentPetRef",petReference);
            dialogCustomBuff.setArguments(bundle);

            mainActivity.openDialogFragment(dialogCustomBuff, "dialogCustomBuff");
          }
        });
      }


      LinearLayout buttonAddCondition = compainionLayout.findViewById(R.id.button_add_condition);
      {
        TextView textView = (TextView) buttonAddCondition.getChildAt(0);
        textView.setText("Add Condition");
        buttonAddCondition.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            DialogConditions dialogConditions = new DialogConditions();

            Bundle bundle = new Bundle();
            bundle.putString("argumentPetRef",petReference);
            dialogConditions.setArguments(bundle);

            mainActivity.openDialogFragment(dialogConditions, "dialogConditions");
          }
        });
      }

      LinearLayout layoutParentConditions = compainionLayout.findViewById(R.id.layout_parent_conditions);
      // Condition and custom buff lists are redrawn by ConditionBuffViews into their own
      // containers on each update, so they reflect changes made in those dialogs.
      ConditionBuffViews.updateConditions(mainActivity, petReference, petCharacterBuild, petData, layoutParentConditions);
      LinearLayout layoutParentCustomBuffs = compainionLayout.findViewById(R.id.layout_parent_custom_buffs);
      ConditionBuffViews.updateCustomBuffs(mainActivity, petReference, petCharacterBuild, petData, layoutParentCustomBuffs);


      LinearLayout buttonEidolonSkills = compainionLayout.findViewById(R.id.button_view_skills);
      {
        TextView textView = (TextView) buttonEidolonSkills.getChildAt(0);
        textView.setText("Eidolon Skills");
        buttonEidolonSkills.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // The skills dialog is opened without arguments.
            DialogPetEidolonSkills dialogPetEidolonSkills = new DialogPetEidolonSkills();
            mainActivity.openDialogFragment(dialogPetEidolonSkills, "dialogEidolonSkills");
          }
        });
      }






    }
  }

  /**
   * Draws one save or Perception row for a free archetype eidolon. It uses the master's
   * proficiency and level, the master's item bonus (typed buff 0), every other buff on the pet
   * except item buffs, and the pet's buffed ability modifier. The rows show proficiency, ability
   * and item parts, while the other buffs appear only in the total. For example, final proficiency
   * 5, ability modifier 2, item 1 and other buffs 0 give a total of 8. If the master has no
   * proficiency with that name, the row is left untouched.
   */
  private void setArchetypeEidolonSaves(PetCharacterBuild petCharacterBuild, LinearLayout compainionLayout, String proficiencyName, int ability) {

    TextView textViewProficiencyName=compainionLayout.findViewById(R.id.textview_name);
    ImageView imageViewTraining = compainionLayout.findViewById(R.id.imageview_training);

    TextView textViewProficiencyAbility=compainionLayout.findViewById(R.id.textview_ability);
    TextView textViewProficiencyAbilityLabel=compainionLayout.findViewById(R.id.textview_ability_label);
    TextView textViewProficiencyBonus=compainionLayout.findViewById(R.id.textview_prof);
    TextView textViewProficiencyItem =compainionLayout.findViewById(R.id.textview_item);

    Proficiency proficiency = characterBuild.getProficiency(proficiencyName);

    if(proficiency == null) return;

    // The master's character level is used as the eidolon's level for this proficiency.
    int eidolonLevel = characterBuild.getCharacterData().getCharacterLevel();
    int totalProficiency =  proficiency.getProficiencyAtLevel(eidolonLevel);
    int finalProficiency = Proficiency.getFinalProficiencyTotal(characterBuild.getCharacterData(),totalProficiency,eidolonLevel);

    // Two BuffSets are built on purpose. The item bonus comes from the master build and the
    // non-item buffs come from the pet build, so each bonus is counted once.
    BuffSet buffSetItem = new BuffSet(dataControl,characterBuild,proficiency);
    int finalBuffTotalItemTypedBonuses = buffSetItem.getTypedBuff(0);
    BuffSet buffSetRest = new BuffSet(dataControl,petCharacterBuild, proficiency);
    int bonusPetProficienciesAndOther = buffSetRest.getTotalBuffExcludingItem();

    // The modifier is read from a fresh play report on the pet, not from the report passed into
    // updatePet.
    int abilityScoreTotalMod = GeneralUtils.getAbilityMod(petCharacterBuild.getPlayReportAbilityScores(dataControl).abilityScoresBuffed[ability]);


    textViewProficiencyName.setText(proficiencyName + " " + GeneralUtils.getSignedValue(finalProficiency + abilityScoreTotalMod + finalBuffTotalItemTypedBonuses + bonusPetProficienciesAndOther));
    // The training icon uses the raw rank total, while the number shown uses the final total
    // adjusted for level.
    imageViewTraining.setImageResource(GeneralUtils.getTrainingLevelImage(totalProficiency,mainActivity));
    textViewProficiencyAbilityLabel.setText(Constants.ARRAY_ABILITIES_SHORT[ability]);
    textViewProficiencyAbility.setText(GeneralUtils.getSignedValue(abilityScoreTotalMod));
    textViewProficiencyBonus.setText(GeneralUtils.getSignedValue(finalProficiency));
    textViewProficiencyItem.setText(GeneralUtils.getSignedValue(finalBuffTotalItemTypedBonuses));

  }



  /**
   * Rebuilds the feat buttons from the pet's per-level feat choice maps. It scans level slots from
   * 0 up to the pet's level minus one, so the array must have at least that many slots. Every
   * non-null choice is collected with its header text, the list is sorted by header, and one
   * button is added per choice. If two levels share a reference, both buttons are added, but the
   * hash maps keep only the later one.
   */
  private void addSkillButtons(LinearLayout compainionLayout, PetCharacterBuild petCharacterBuild) {
    // Both maps are cleared before rebuilding, so stale references from an earlier pass cannot be
    // refreshed through updateFeatText.
    hashMapFeatChoices.clear();
    hashMapFeatButtons.clear();

    LinearLayout layoutFeatButtons = compainionLayout.findViewById(R.id.layout_parent_feat_buttons);
    layoutFeatButtons.removeAllViews();

    ArrayList<SortableFeatChoice> list = new ArrayList<>();
    for(int i=0;i<petCharacterBuild.getPetData().getCharacterLevel();i++){
      if(petCharacterBuild.hashMapFeatChoices[i]!=null){
        for(String reference: petCharacterBuild.hashMapFeatChoices[i].keySet()){
          FeatChoice featChoice = petCharacterBuild.hashMapFeatChoices[i].get(reference);
          if(featChoice!= null){
            list.add(new SortableFeatChoice(reference, featChoice, featChoice.getHeader(getDataControl(), petCharacterBuild, reference)));
          }
        }
      }
    }

    // The sort uses plain String.compareTo, so the order is case-sensitive and upper-case headers
    // come before lower-case ones.
    Collections.sort(list, new Comparator<SortableFeatChoice>() {
      @Override
      public int compare(SortableFeatChoice sortableFeatChoice, SortableFeatChoice t1) {
        String lineA =  sortableFeatChoice.getHeader();
        String lineB =  t1.getHeader();
        return lineA.compareTo(lineB);
      }
    });


    for(SortableFeatChoice sortableFeatChoice: list) {
      addFeatButton(petCharacterBuild.getPetData(),layoutFeatButtons,sortableFeatChoice.getFeatChoice(), sortableFeatChoice.getReference());
        updateFeatText(petCharacterBuild.getPetData(), sortableFeatChoice.getReference());

    }

  }

  /**
   * Inflates one feat button and registers it under ref in both maps before filling it, because
   * updateFeatText finds buttons only through the map. The label is the choice's specificHeader
   * when it is non-null and non-empty, and falls back to the feat type otherwise. Tapping the
   * button opens the feat dialog with the choice's level and reference.
   */
  private void addFeatButton(PetData petData, LinearLayout layout, FeatChoice featChoice, String ref) {
    LinearLayout layoutFeatButton = (LinearLayout) mainActivity.getLayoutInflater().inflate(R.layout.button_standard,null);
    hashMapFeatButtons.put(ref, layoutFeatButton);
    hashMapFeatChoices.put(ref, featChoice);

    String featType = featChoice.featType;

    ImageView imageView = layoutFeatButton.findViewById(R.id.button_icon);
    // The icon is chosen by the feat type string.
    Drawable drawableFeatIcon = GeneralUtils.getImageResource(featType,mainActivity.getResources());
    imageView.setImageDrawable(drawableFeatIcon);

    layout.addView(layoutFeatButton);
    TextView buttonTextView = layoutFeatButton.findViewById(R.id.textview_header);

    String buttonText = featType;
    if(featChoice.specificHeader!=null) {
      if (featChoice.specificHeader.length() > 0) {
        buttonText = featChoice.specificHeader;
      }
    }
    buttonTextView.setText(buttonText);
    layoutFeatButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        DialogPetEidolonFeats dialogPetEidolonFeats = new DialogPetEidolonFeats();
        Bundle bundle = new Bundle();
        bundle.putInt("argumentLevel",featChoice.level);
        bundle.putString("argumentFeatRef",ref);
        dialogPetEidolonFeats.setArguments(bundle);
        mainActivity.openDialogFragment(dialogPetEidolonFeats,"dialogEidolonFeats");

      }
    });
    updateFeatText(petData, ref);
  }
  /**
   * Refreshes one feat button's selection line, and is public so other code can update a single
   * button after a selection changes. It does nothing for unknown references. A selected feat is
   * resolved through the feat manager using the master's remastered flag. An extra selection is
   * appended in parentheses, so feat name "N" with extra "E" shows "N (E)". A selection whose feat
   * is not found leaves the button unchanged.
   */
  public void updateFeatText(PetData petData, String ref){
    try{
      if (hashMapFeatButtons.containsKey(ref)) {
        LinearLayout layoutFeat = hashMapFeatButtons.get(ref);
        TextView textView = layoutFeat.findViewById(R.id.text_view_selection);
        if (petData.getHashMapFeatSelections().containsKey(ref)) {
          String refSelection = petData.getHashMapFeatSelections().get(ref);
          FeatInformation featInformation = getDataControl().managerFeats.getFeatInformation(refSelection,characterBuild.isRemastered());
          if (featInformation != null) {
            String name = featInformation.name;
            String extraInfo = "";
            if (petData.getHashMapFeatExtraSelections().containsKey(ref)) {
              extraInfo = " (" + petData.getHashMapFeatExtraSelections().get(ref)+")";
              name += extraInfo;

            }
            textView.setText(name);
            textView.setTextColor(mainActivity.getResources().getColor(R.color.standard_text));
            {
              ImageView imageViewAction = layoutFeat.findViewById(R.id.imageview_action);
              // Action values of -2 or lower hide the action symbol. Any higher value is passed to
              // setActionSymbol.
              if (featInformation.action > -2) {
                GeneralUtils.setActionSymbol(mainActivity, imageViewAction, featInformation.action);
                imageViewAction.setVisibility(View.VISIBLE);
              } else {
                imageViewAction.setVisibility(View.GONE);
              }
            }

          }
        } else {
          // With no selection, the button shows "Not Selected" in red and hides any action symbol
          // left from an earlier state.
          textView.setText("Not Selected");
          textView.setTextColor(mainActivity.getResources().getColor(R.color.red));
          ImageView imageViewAction = layoutFeat.findViewById(R.id.imageview_action);
          imageViewAction.setVisibility(View.GONE);
        }
      }
    }catch (Exception e){
      e.printStackTrace();
    }



  }



  /**
   * Lists the eidolon's special abilities, clearing the container first. In free archetype mode,
   * only the first ability is shown, and only if the master has the "ARCHETYPE_Initial Eidolon
   * Ability" feat at their current level. Otherwise, the first ability is always shown, the second
   * from master level 7 and the third from level 17. For example, a level 10 master shows two
   * abilities.
   */
  private void addEidolonSpecials(LinearLayout linearLayout, PetCharacterBuild petCharacterBuild, EidolonInformation eidolonInformation) {
    LinearLayout layoutChild = linearLayout.findViewById(R.id.layout_parent_abilities);
    layoutChild.removeAllViews();
    if(petCharacterBuild.getPetData().isFreeArchetype()){
      if(FeatPrereq.hasFeatByLevel(characterBuild,"No feat ref",characterBuild.getCharacterData().getCharacterLevel(),"ARCHETYPE_Initial Eidolon Ability")){
        layoutChild.addView(getSpecialForAbility(petCharacterBuild,eidolonInformation.ability1));
      }
    } else {
      layoutChild.addView(getSpecialForAbility(petCharacterBuild,eidolonInformation.ability1));
      if(characterBuild.getCharacterData().getCharacterLevel()>=7) {
        layoutChild.addView(getSpecialForAbility(petCharacterBuild,eidolonInformation.ability2));
      }
      if(characterBuild.getCharacterData().getCharacterLevel()>=17) {
        layoutChild.addView(getSpecialForAbility(petCharacterBuild,eidolonInformation.ability3));
      }
    }
  }
  /**
   * Builds one ability entry with its detail section already expanded and a 5dp bottom margin. The
   * ability name is looked up in the "Summoner Eidolon Abilities" specials. If no entry matches,
   * the inflated layout is still returned and added, without name or description.
   */
  private LinearLayout getSpecialForAbility(PetCharacterBuild petCharacterBuild, String ability){
    LinearLayout abilityLayout = (LinearLayout) mainActivity.getLayoutInflater().inflate(R.layout.layout_specials,null);
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    layoutParams.setMargins(0,0,0,GeneralUtils.getPixelFromDP(mainActivity.getResources(),5));
    abilityLayout.setLayoutParams(layoutParams);

    LinearLayout linearLayoutDetail = abilityLayout.findViewById(R.id.layout_detail);
    linearLayoutDetail.setVisibility(View.VISIBLE);

    SpecialInformation special = dataControl.managerSpecials.getSpecials(characterBuild, "Summoner Eidolon Abilities").get(ability);
    if(special != null) {
      TextView textViewName = abilityLayout.findViewById(R.id.textview_name);
      ImageView imageViewAction = abilityLayout.findViewById(R.id.imageview_action);
      TextView textViewDescription = abilityLayout.findViewById(R.id.textview_description);

      textViewName.setText(special.name);
      FlexboxLayout flexboxLayout = abilityLayout.findViewById(R.id.flexbox_traits);
      // Trait chips are added only when the special has flags.
      if(special.flags != null) {
        GeneralUtils.addTraitsToFlexbox(flexboxLayout, mainActivity, special.flags);
      }
      textViewDescription.setText(Html.fromHtml(special.textDescription));
      GeneralUtils.setActionSymbol(mainActivity, imageViewAction, special.action);
    }
    return abilityLayout;
  }

  /**
   * Writes the six ability modifiers and the partial-boost marks, then shows how many boosts
   * remain. Both view arrays run Str, Dex, Con, Int, Wis, Cha at indexes 0 to 5. The loop runs
   * over the report's array length, so that array must not have more than six entries.
   */
  private void setAbilities(PetCharacterBuild petCharacterBuild, ReportAbilityScoresPets reportAbilityScoresPets, LinearLayout eidolonLayout) {
    TextView[] arrayTotalBuffedTextViews = new TextView[6];
    TextView textViewStr = eidolonLayout.findViewById(R.id.text_view_strength);
    TextView textViewDex = eidolonLayout.findViewById(R.id.text_view_dexterity);
    TextView textViewCon = eidolonLayout.findViewById(R.id.text_view_constitution);
    TextView textViewInt = eidolonLayout.findViewById(R.id.text_view_intelligence);
    TextView textViewWis = eidolonLayout.findViewById(R.id.text_view_wisdom);
    TextView textViewCha = eidolonLayout.findViewById(R.id.text_view_charisma);

    arrayTotalBuffedTextViews[0] = textViewStr;
    arrayTotalBuffedTextViews[1] = textViewDex;
    arrayTotalBuffedTextViews[2] = textViewCon;
    arrayTotalBuffedTextViews[3] = textViewInt;
    arrayTotalBuffedTextViews[4] = textViewWis;
    arrayTotalBuffedTextViews[5] = textViewCha;


    TextView[] arrayAbilitys = new TextView[6];
    TextView textViewStrValue = eidolonLayout.findViewById(R.id.text_view_str_mod);
    TextView textViewDexValue = eidolonLayout.findViewById(R.id.text_view_dex_mod);
    TextView textViewConValue = eidolonLayout.findViewById(R.id.text_view_con_mod);
    TextView textViewIntValue = eidolonLayout.findViewById(R.id.text_view_int_mod);
    TextView textViewWisValue = eidolonLayout.findViewById(R.id.text_view_wis_mod);
    TextView textViewChaValue = eidolonLayout.findViewById(R.id.text_view_cha_mod);

    arrayAbilitys[0] = textViewStrValue;
    arrayAbilitys[1] = textViewDexValue;
    arrayAbilitys[2] = textViewConValue;
    arrayAbilitys[3] = textViewIntValue;
    arrayAbilitys[4] = textViewWisValue;
    arrayAbilitys[5] = textViewChaValue;


    int[] abilitiesBuffed =reportAbilityScoresPets.abilityScoresBuffed;
    for(int i=0;i<abilitiesBuffed.length;i++){
      // An odd buffed score shows the partial upgrade marker; for example, 15 shows it and 16 does
      // not. INVISIBLE rather than GONE keeps the space, so the columns stay aligned.
      if(abilitiesBuffed[i]%2!=0){
        arrayTotalBuffedTextViews[i].setVisibility(View.VISIBLE);
        arrayTotalBuffedTextViews[i].setText(mainActivity.getResources().getString(R.string.partial_upgrade));
      } else {
        arrayTotalBuffedTextViews[i].setVisibility(View.INVISIBLE);
      }


      String temp = GeneralUtils.getSignedValue(GeneralUtils.getAbilityMod(abilitiesBuffed[i]));
      arrayAbilitys[i].setText(temp);
    }

    LinearLayout layout = eidolonLayout.findViewById(R.id.button_eidolon_abilities);

    layout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        DialogPetEidolonBoosts dialogPetEidolonBoosts = new DialogPetEidolonBoosts();
        mainActivity.openDialogFragment(dialogPetEidolonBoosts, "dialogPetEidolonBoosts");
      }
    });

    TextView textViewRemaining = eidolonLayout.findViewById(R.id.textview_remaining);
    ImageView imageViewBoosts = eidolonLayout.findViewById(R.id.imageview_boosts);
    int remainingBoosts = getRemainingBoosts(petCharacterBuild);
    // Zero remaining boosts shows the completed icon and hides the count. Any other value,
    // including a negative one from over-spending, shows the count with the plain icon.
    if(remainingBoosts==0){
      imageViewBoosts.setImageResource(R.drawable.icon_cog_tick);
      textViewRemaining.setVisibility(View.GONE);
    }else{
      textViewRemaining.setText(Integer.toString(remainingBoosts));
      imageViewBoosts.setImageResource(R.drawable.icon_cog);
      textViewRemaining.setVisibility(View.VISIBLE);
    }
  }
  /**
   * Counts boosts still to assign. Totals step with pet level: below 5 gives 0, levels 5 to 9 give
   * 4, 10 to 14 give 8, 15 to 19 give 12, and 20 gives 16. Boosts already chosen are summed over
   * levels at or below the current level. For example, at level 12 with four boosts stored at each
   * of keys 5, 10 and 15, total 8 minus used 8 gives 0, because key 15 is ignored. The result goes
   * negative if more boosts are stored than allowed.
   */
  private int getRemainingBoosts(PetCharacterBuild petCharacterBuild){
    int totalBoosts =0;


    int level = petCharacterBuild.getPetData().getCharacterLevel();
    if(level ==20){
      totalBoosts =16;
    } else if(level >=15){
      totalBoosts =12;
    } else if(level >=10){
      totalBoosts=8;
    }else if(level >=5){
      totalBoosts=4;
    }


    int usedBoosts =0;

    Set<Integer> keySet = petCharacterBuild.getPetData().hashMapAbilityBoosts.keySet();
    for(int key: keySet){
      if(level >=key){
        usedBoosts+=petCharacterBuild.getPetData().hashMapAbilityBoosts.get(key).size();
      }
    }

    return totalBoosts-usedBoosts;
  }

  /**
   * Clears and rebuilds the attack rows. Primary (0) and secondary (1) are always attempted, and
   * addWeaponLayout skips any that are missing. Ranged (2) is added only when the pet has one and
   * the master has the "SUMMONER_Ranged Combatant" feat at their current level.
   */
  private void setEidolonAttacks(PetCharacterBuild petCharacterBuild, PetData petData, LinearLayout eidolonLayout, ReportAbilityScoresPets reportAbilityScoresPets) {
    LinearLayout layoutAttacks = eidolonLayout.findViewById(R.id.layout_parent_attacks);
    layoutAttacks.removeAllViews();

    addWeaponLayout(petCharacterBuild, 0,layoutAttacks, reportAbilityScoresPets);

    addWeaponLayout(petCharacterBuild, 1,layoutAttacks, reportAbilityScoresPets);

    if(petData.getHashMapEidolonAttacks().containsKey(2)) {
      if (FeatPrereq.hasFeatByLevel(characterBuild, "No feat ref", characterBuild.getCharacterData().getCharacterLevel(), "SUMMONER_Ranged Combatant")) {
        addWeaponLayout(petCharacterBuild, 2, layoutAttacks, reportAbilityScoresPets);
      }
    }
  }

  /**
   * Draws one attack row from dice computed by the pet manager: proficiency, ability, item bonus,
   * total, damage, traits, property runes and an optional roll button. The row is attached to the
   * parent before it is filled. attackType indexes the three-entry name array, so only 0, 1 and 2
   * are valid.
   */
  private void addWeaponLayout(PetCharacterBuild petCharacterBuild,int attackType, LinearLayout layoutParent,ReportAbilityScoresPets reportAbilityScoresPets) {
    EidolonAttack eidolonAttack = petCharacterBuild.getPetData().getHashMapEidolonAttacks().get(attackType);
    if(eidolonAttack==null) return;

    AttackDice attackDice = dataControl.managerPets.getEidolonAttackDice(characterBuild, petCharacterBuild, attackType, eidolonAttack, reportAbilityScoresPets);


    LinearLayout layout = (LinearLayout) mainActivity.getLayoutInflater().inflate(R.layout.layout_eidolon_attack, null);
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    layoutParams.setMargins(0, GeneralUtils.getPixelFromDP(mainActivity.getResources(), 5), 0, 0);
    layout.setLayoutParams(layoutParams);
    layoutParent.addView(layout);

    LinearLayout layoutRunes = layout.findViewById(R.id.button_set_runes);
    {
      TextView textView = (TextView) layoutRunes.getChildAt(0);
      textView.setText("Runes");
    }
    layoutRunes.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The runes dialog gets its weapon through the activity's shared playerWeapon field, so
        // the field is set before the dialog opens.
        mainActivity.playerWeapon = eidolonAttack;
        DialogRunesEidolon dialogRunesEidolon = new DialogRunesEidolon();
        Bundle bundle = new Bundle();
        bundle.putInt("argumentRuneType", DialogRunes.TYPE_WEAPON);
        // Free rune slots are the attack's potency minus the property runes already on it. For
        // example, potency 2 with one rune leaves 1.
        int remainingRunes = eidolonAttack.getPotency(petCharacterBuild)-eidolonAttack.getListPropertyRunes().size();
        bundle.putInt("argumentRemainingRunes", remainingRunes);
        dialogRunesEidolon.setArguments(bundle);

        mainActivity.openDialogFragment(dialogRunesEidolon, "dialogRunesEidolon");
      }
    });


    LinearLayout layoutEdit = layout.findViewById(R.id.button_edit_attack);
    {
      TextView textView = (TextView) layoutEdit.getChildAt(0);
      textView.setText("Edit Attack");
    }
    layoutEdit.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        DialogPetEidolonAttacks dialogPetEidolonAttacks = new DialogPetEidolonAttacks();
        Bundle bundle = new Bundle();
        // The edit dialog receives the attack type so it edits the matching slot.
        bundle.putInt("argumentAttackTypes", attackType);
        dialogPetEidolonAttacks.setArguments(bundle);
        mainActivity.openDialogFragment(dialogPetEidolonAttacks, "dialogPetEidolonAttacks");
      }
    });


    //Find Attack Stat
    int focusAbility = 0;
    // The displayed ability defaults to Str. A finesse trait (a case-insensitive substring match)
    // switches it to Dex only when Dex is strictly higher, so equal scores of 16 and 16 stay on
    // Str. Ranged attacks always use Dex.
    if ((attackDice.getTraits().toLowerCase().contains("finesse")) && reportAbilityScoresPets.abilityScoresBuffed[1]> reportAbilityScoresPets.abilityScoresBuffed[0]) {
      focusAbility = 1;
    }
    if(attackType == 2){
      focusAbility = 1;
    }

    TextView textViewWeaponName = layout.findViewById(R.id.textview_weapon_name);
    String[] stringsWeaponTypes = new String[]{"Primary Attack","Secondary Attack","Ranged Attack"};
    textViewWeaponName.setText(eidolonAttack.weaponName + " ("+stringsWeaponTypes[attackType]+")");
    ((TextView)layout.findViewById(R.id.textview_item_level)).setVisibility(View.GONE);

    TextView textViewProficiencyBonus=layout.findViewById(R.id.textview_prof);
    // Proficiency, training, item bonus and the total come from attackDice. The ability modifier
    // shown beside them is computed here from focusAbility.
    textViewProficiencyBonus.setText(GeneralUtils.getSignedValue(attackDice.getFinalProficiency()));
    ImageView imageViewTraining = layout.findViewById(R.id.imageview_training);
    imageViewTraining.setImageResource(GeneralUtils.getTrainingLevelImage(attackDice.getTrainingLevel(),mainActivity));

    // STAT BONUS
    TextView textViewProficiencyAbilityName=layout.findViewById(R.id.textview_ability_label);
    textViewProficiencyAbilityName.setText(Constants.ARRAY_ABILITIES_SHORT[focusAbility]);
    TextView textViewProficiencyAbility=layout.findViewById(R.id.textview_ability);
    int statBonus=GeneralUtils.getAbilityMod(reportAbilityScoresPets.abilityScoresBuffed[focusAbility]);
    textViewProficiencyAbility.setText(GeneralUtils.getSignedValue(statBonus));


    //ITEM BONUS
    TextView textViewProficiencyItem =layout.findViewById(R.id.textview_item);
    textViewProficiencyItem.setText(GeneralUtils.getSignedValue(attackDice.getItemBonusTotal()));


    // Total
    TextView textViewProficiencyName=layout.findViewById(R.id.textview_name);
    textViewProficiencyName.setText(GeneralUtils.getSignedValue(attackDice.getAttackTotal()));
    // The total is green and bold when buffs raise it, red and bold when buffs lower it, and plain
    // otherwise.
    if(attackDice.getTotalAttackBuff() >0){
      textViewProficiencyName.setTextColor(mainActivity.getResources().getColor(R.color.green));
      textViewProficiencyName.setTypeface(null, Typeface.BOLD);
    } else if(attackDice.getTotalAttackBuff() < 0){
      textViewProficiencyName.setTextColor(mainActivity.getResources().getColor(R.color.red));
      textViewProficiencyName.setTypeface(null, Typeface.BOLD);
    } else {
      textViewProficiencyName.setTextColor(mainActivity.getResources().getColor(R.color.standard_text));
      textViewProficiencyName.setTypeface(null, Typeface.NORMAL);
    }

    //Weapon Damage Dice
    ImageView imageViewWeaponDice = layout.findViewById(R.id.imageview_dice);
    int diceImage = GeneralUtils.getDiceIcon(attackDice.diceSize);
    // A dice icon value of -1 means there is no icon for that die size, so the image is hidden.
    if(diceImage==-1) {
      imageViewWeaponDice.setVisibility(View.GONE);
    } else {
      imageViewWeaponDice.setVisibility(View.VISIBLE);
      imageViewWeaponDice.setImageResource(diceImage);
    }
    //Damage Bonus

    TextView textViewDamage = layout.findViewById(R.id.textview_damage);
    // The damage text is produced by the same helper used for character weapons, so the format
    // matches the offense screen.
    textViewDamage.setText(Html.fromHtml(FragmentOffense.getDamageString(attackDice)));
    // Damage Text

    if(attackDice.getTotalDamageBuff()>0){
      textViewDamage.setTextColor(mainActivity.getResources().getColor(R.color.green));
      textViewDamage.setTypeface(null, Typeface.BOLD);
    }else if(attackDice.getTotalDamageBuff() < 0){
      textViewDamage.setTextColor(mainActivity.getResources().getColor(R.color.red));
      textViewDamage.setTypeface(null, Typeface.BOLD);
    }else{
      textViewDamage.setTextColor(mainActivity.getResources().getColor(R.color.standard_text));
      textViewDamage.setTypeface(null, Typeface.NORMAL);
    }


    FlexboxLayout flexboxLayoutWeaponTraits = layout.findViewById(R.id.flexbox_weapon_traits);
    // Both chip containers are cleared before they are filled, so no chip appears twice.
    flexboxLayoutWeaponTraits.removeAllViews();

    // Parent Traits
    GeneralUtils.addTraitsToFlexbox(flexboxLayoutWeaponTraits, mainActivity, attackDice.getTraits());

    FlexboxLayout flexboxPropertyRunes = layout.findViewById(R.id.flexbox_propery_parent);
    flexboxPropertyRunes.removeAllViews();
    // Each property rune on the attack gets its own chip, with info and remove buttons.
    for (String property : eidolonAttack.getListPropertyRunes()) {
      flexboxPropertyRunes.addView(getPropertyRuneLayout(property, petCharacterBuild, eidolonAttack));
    }


    LinearLayout layoutRoll = layout.findViewById(R.id.button_roll);
    // The roll button exists only when the activity has rollers enabled, and is hidden otherwise.
    // The roll uses the attackDice captured when this row was built, so it reflects values from
    // the last rebuild.
    if (mainActivity.showRollers) {
      layoutRoll.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          mainActivity.showDiceRoller(true);
          mainActivity.setUpPetAttackRoll(petCharacterBuild, attackDice, eidolonAttack.weaponName);
        }
      });
    } else {
      layoutRoll.setVisibility(View.GONE);
    }

  }
  /**
   * Builds a chip for one property rune. Tapping the label shows the rune's equipment entry, and
   * nothing happens if the rune name is not found. The remove button deactivates the rune's
   * effect, drops it from the attack and redraws the card.
   */
  private LinearLayout getPropertyRuneLayout(String rune, PetCharacterBuild petCharacterBuild, EidolonAttack eidolonAttack){
    LinearLayout layout = (LinearLayout) mainActivity.getLayoutInflater().inflate(R.layout.layout_property_rune, null);
    LinearLayout button = layout.findViewById(R.id.button_rune);
    {
      TextView textView = (TextView) button.getChildAt(0);
      textView.setText(rune);
    }
    button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        EquipmentInformation equipmentInformation = getDataControl().managerEquipment.getEquipmentInformation(characterBuild.isRemastered(), rune);
        if (equipmentInformation == null) return;
        DialogEquipmentInformation dialogEquipmentInformation = new DialogEquipmentInformation();
        Bundle bundle = new Bundle();
        bundle.putString("argumentItemName", rune);
        bundle.putInt("argumentItemLevel", equipmentInformation.itemLevel);
        bundle.putString("argumentItemDescription", equipmentInformation.getFullDescription());
        bundle.putString("argumentItemTraits", equipmentInformation.traits);
        bundle.putString("argumentItemDetails", DialogEquipmentInformation.getItemDetails(equipmentInformation));
        dialogEquipmentInformation.setArguments(bundle);
        mainActivity.openDialogFragment(dialogEquipmentInformation, "dialogEquipmentInformation");
      }
    });

    LinearLayout layoutRemove = layout.findViewById(R.id.button_delete_rune);
    {
      TextView textView = (TextView) layoutRemove.getChildAt(0);
      textView.setText("X");
    }
    layoutRemove.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The rune's effect is switched off through the weapon manager before the name is removed
        // from the list, and the list change is what the following redraw shows.
        getDataControl().managerWeapons.activateWeaponRune(false,petCharacterBuild,eidolonAttack,rune);
        eidolonAttack.getListPropertyRunes().remove(rune);
        // The redraw uses the fixed reference "petEidolon", so the card must be registered under
        // that key for the removal to appear on screen.
        updatePet(petCharacterBuild, petCharacterBuild.getPetData(), "petEidolon");
        mainActivity.autoSave();
      }
    });


    return layout;
  }

  /**
   * Shows the pet's bulk line, or hides it when floored bulk is 0 or less. For example, 3.7 bulk
   * shows as 3, and 0.5 floors to 0 and hides the line. The encumbered and max values come from
   * getMaxBulk called with 5 and 10.
   */
  private void setBulk(String petRef, PetCharacterBuild petCharacterBuild){
    LinearLayout layoutPet = hashMapPetLayouts.get(petRef);
    if(layoutPet == null) return;

    BulkReport bulkReport = new BulkReport(dataControl,petCharacterBuild);
    int totalBulk = (int) Math.floor(bulkReport.currentBulk);
    int totalBulkMax = dataControl.managerEquipment.getMaxBulk(petCharacterBuild,10);
    int totalBulkEncumbered = dataControl.managerEquipment.getMaxBulk(petCharacterBuild,5);

    TextView textViewBulk = layoutPet.findViewById(R.id.textview_bulk);
    if(totalBulk>0) {
      textViewBulk.setVisibility(View.VISIBLE);
      String stringBuilder = "<i>Total Bulk: " +
          totalBulk + " (" + "Enc.:" +
          totalBulkEncumbered + ", " +
          "Max: " + totalBulkMax +
          ")" +
          "</i>";
      textViewBulk.setText(Html.fromHtml(stringBuilder));
    }else{
      textViewBulk.setVisibility(View.GONE);
    }
  }



  /**
   * Redraws the equipment list for a registered card and then its bulk line. It returns early if
   * either the pet build or the card is missing. Items whose equipment data cannot be found are
   * skipped.
   */
  public void updatePetEquipment(String petRef){
    PetCharacterBuild petCharacterBuild = characterBuild.hashMapPetCharacterBuilds.get(petRef);
    if(petCharacterBuild == null) return;

    LinearLayout layoutPet = hashMapPetLayouts.get(petRef);
    PetData petData = petCharacterBuild.getPetData();
    if(layoutPet == null) return;
    LinearLayout layoutEquipment = layoutPet.findViewById(R.id.layout_parent_equipment);
    layoutEquipment.removeAllViews();

    // Sorting happens in place on the pet's stored list, so the saved order changes to
    // case-sensitive name order too.
    Collections.sort(petData.getListPlayerEquipment(), new Comparator<PlayerEquipment>() {
      @Override
      public int compare(PlayerEquipment playerEquipment, PlayerEquipment t1) {
        return playerEquipment.name.compareTo(t1.name);
      }
    });
    for(PlayerEquipment playerEquipment:petData.getListPlayerEquipment()){
      // The container is made visible only when at least one item exists. An empty list leaves its
      // visibility as it was.
      layoutEquipment.setVisibility(View.VISIBLE);
      EquipmentInformation equipmentInformation = getDataControl().managerEquipment.getEquipmentInformation(characterBuild.isRemastered(), playerEquipment.name);
      if(equipmentInformation==null) continue;
      layoutEquipment.addView(getLayoutEquipment(petCharacterBuild,petRef,playerEquipment));
    }
    setBulk(petRef,petCharacterBuild);
  }

  /**
   * Computes and shows the eidolon's AC. The total is 10 + Dex modifier capped by the eidolon's
   * dex cap + item part (the base AC for the chosen form plus the master's armor item bonus) +
   * final Unarmored proficiency at pet level + non-item buffs. For example, Dex modifier 4 with
   * cap 3, base 2, armor bonus 1, proficiency 5 and no buffs gives 10 + 3 + 3 + 5 + 0 = 21. The
   * same value fills both the breakdown row and the card header.
   */
  public void updatePetAC(PetCharacterBuild petCharacterBuild, String petRef,ReportAbilityScoresPets reportAbilityScoresPets){
    LinearLayout layoutPet = hashMapPetLayouts.get(petRef);
    PetData petData = petCharacterBuild.getPetData();
    EidolonInformation eidolonInformation = dataControl.managerPets.getHashMapEidolonInformation().get(petData.getPetName());

    if(layoutPet == null) return;
    if(eidolonInformation == null) return;

    LinearLayout layoutAC = layoutPet.findViewById(R.id.layout_ac);

    TextView textViewProficiencyBonus=layoutAC.findViewById(R.id.textview_prof);

    Proficiency proficiency = petCharacterBuild.getProficiency("Unarmored");
    // isSwitchB picks the second form's base AC and dex cap, matching the type name shown in the
    // title.
    int baseAC = eidolonInformation.ac1;
    if(petData.isSwitchB()) baseAC = eidolonInformation.ac2;
    int bonusEquipmentArmor = ManagerPets.getEidolonArmorItemBonusFromMaster(characterBuild);
    int miscBonus = 10;
    int itemBonus = baseAC + bonusEquipmentArmor;
    int totalProficiency =  proficiency.getProficiencyAtLevel(petData.getCharacterLevel());
    int finalProficiency = Proficiency.getFinalProficiencyTotal(characterBuild.getCharacterData(), totalProficiency, petData.getCharacterLevel());
    int abilityScoreTotalMod = reportAbilityScoresPets.abilityScoresBuffed[1];
    abilityScoreTotalMod = GeneralUtils.getAbilityMod(abilityScoreTotalMod);

    int maxDex = eidolonInformation.dexcap1;
    if(petData.isSwitchB()) maxDex = eidolonInformation.dexcap2;

    // The cap only lowers a modifier. A negative Dex modifier passes through unchanged.
    if(abilityScoreTotalMod >maxDex) abilityScoreTotalMod = maxDex;

    BuffSet buffSet = new BuffSet(dataControl,petCharacterBuild, proficiency);
    int totalBuff =  buffSet.getTotalBuffExcludingItem();
    int totalDefense = miscBonus +abilityScoreTotalMod + itemBonus + finalProficiency + totalBuff;


    {

      textViewProficiencyBonus.setTextColor(mainActivity.getResources().getColor(R.color.standard_text));
      textViewProficiencyBonus.setText(GeneralUtils.getSignedValue(finalProficiency));
      ImageView imageViewTraining = layoutAC.findViewById(R.id.imageview_training);
      imageViewTraining.setImageResource(GeneralUtils.getTrainingLevelImage(totalProficiency,mainActivity));

      // STAT BONUS
      TextView textViewProficiencyAbilityName=layoutAC.findViewById(R.id.textview_ability_label);
      textViewProficiencyAbilityName.setText("Dex");
      TextView textViewProficiencyAbility=layoutAC.findViewById(R.id.textview_ability);
      textViewProficiencyAbility.setText(GeneralUtils.getSignedValue(abilityScoreTotalMod));


      //ITEM BONUS
      TextView textViewProficiencyItem =layoutAC.findViewById(R.id.textview_item);
      textViewProficiencyItem.setText(GeneralUtils.getSignedValue(itemBonus));


      // Total
      TextView textViewProficiencyName=layoutAC.findViewById(R.id.textview_name);
      textViewProficiencyName.setText("AC" + " " + Integer.toString(totalDefense));
      if(totalBuff >0){
        textViewProficiencyName.setTextColor(mainActivity.getResources().getColor(R.color.green));
        textViewProficiencyName.setTypeface(null, Typeface.BOLD);
      } else if(totalBuff < 0){
        textViewProficiencyName.setTextColor(mainActivity.getResources().getColor(R.color.red));
        textViewProficiencyName.setTypeface(null, Typeface.BOLD);
      }else{
        textViewProficiencyName.setTextColor(mainActivity.getResources().getColor(R.color.standard_text));
        textViewProficiencyName.setTypeface(null, Typeface.NORMAL);
      }

      TextView textViewAC = layoutPet.findViewById(R.id.textview_ac);
      textViewAC.setText(Integer.toString(totalDefense));
      if(totalBuff >0){
        textViewAC.setTextColor(mainActivity.getResources().getColor(R.color.green));
        textViewAC.setTypeface(null, Typeface.BOLD);
      } else if(totalBuff < 0){
        textViewAC.setTextColor(mainActivity.getResources().getColor(R.color.red));
        textViewAC.setTypeface(null, Typeface.BOLD);
      }else{
        textViewAC.setTextColor(mainActivity.getResources().getColor(R.color.standard_text));
        textViewAC.setTypeface(null, Typeface.NORMAL);
      }
    }

    // maxDex is reassigned above, so a final copy is needed for the anonymous listener to capture
    // it.
    int finalMaxDex = maxDex;
    // The buff dialog receives each AC component, so it can show the same breakdown for
    // proficiency "Unarmored" with ability index 1.
    layoutAC.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {

        DialogProficiencyBuffs dialogProficiencyBuffs = new DialogProficiencyBuffs();
        Bundle bundle = new Bundle();
        bundle.putString("argumentProficiencyName", "Unarmored");
        bundle.putInt("argumentAbilityRef", 1);
        bundle.putInt("argumentMiscBonus", miscBonus);
        bundle.putInt("argumentAbilityCap", finalMaxDex);
        bundle.putInt("argumentItemBonus",itemBonus);
        bundle.putBoolean("argumentIsWeapon",false);
        bundle.putString("argumentPetReference",petRef);
        dialogProficiencyBuffs.setArguments(bundle);

        mainActivity.openDialogFragment(dialogProficiencyBuffs, "dialogProficiencyBuffs");
      }
    });

  }


  /**
   * Builds one equipment row with investment, info and quantity controls. If the item's data is
   * missing, the bare inflated layout is returned, although updatePetEquipment already skips those
   * items. Quantity changes update the row and bulk in place, while removal and investment changes
   * redraw the whole card.
   */
  private LinearLayout getLayoutEquipment(PetCharacterBuild petCharacterBuild, String petRef, PlayerEquipment playerEquipment){
    PetData petData = petCharacterBuild.getPetData();
    LinearLayout layoutEquipment = (LinearLayout) mainActivity.getLayoutInflater().inflate(R.layout.layout_equipment,null);

    EquipmentInformation equipmentInformation = getDataControl().managerEquipment.getEquipmentInformation(characterBuild.isRemastered(), playerEquipment.name);

    if(equipmentInformation == null) return layoutEquipment;

    {
      TextView textView = layoutEquipment.findViewById(R.id.textview_name);
      textView.setText(equipmentInformation.name);
    }
    {
      LinearLayout layout = layoutEquipment.findViewById(R.id.button_equipment_container);
      // The container button is hidden on pet equipment rows.
      layout.setVisibility(View.GONE);
    }
    CheckBox checkBoxInvested =layoutEquipment.findViewById(R.id.checkbox_invest);
    // Only items whose traits contain "invested" (case-insensitive) get the checkbox. The checked
    // state is set before the listener is attached, so restoring it does not apply or remove the
    // item bonus a second time.
    if(equipmentInformation.traits.toLowerCase().contains("invested")){
      checkBoxInvested.setVisibility(View.VISIBLE);
      checkBoxInvested.setChecked(playerEquipment.invested);
      checkBoxInvested.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
          // The flag is stored and saved, then the item's bonus is applied or removed. updatePet
          // then rebuilds every value shown on the card, including this row.
          playerEquipment.invested=b;
          mainActivity.autoSave();
          if(b){
            getDataControl().managerEquipment.applyEquipmentBonus(petCharacterBuild,playerEquipment);
          } else {
            getDataControl().managerEquipment.removeEquipmentBonus(petCharacterBuild,playerEquipment);
          }
          updatePet(petCharacterBuild, petData, petRef);
        }
      });
    }

    LinearLayout infoLayout = layoutEquipment.findViewById(R.id.button_info);
    {
      TextView textView = (TextView) infoLayout.getChildAt(0);
      textView.setText("Info");
    }
    infoLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        DialogEquipmentInformation dialogEquipmentInformation = new DialogEquipmentInformation();
        Bundle bundle = new Bundle();
        // The description is resolved against the master build, while the name, level and traits
        // use the pet build.
        bundle.putString("argumentItemName", playerEquipment.getDisplayName(getDataControl(), petCharacterBuild));
        bundle.putInt("argumentItemLevel", playerEquipment.getItemLevel(getDataControl(), petCharacterBuild));
        bundle.putString("argumentItemDescription", playerEquipment.getDescription(getDataControl(), characterBuild));
        bundle.putString("argumentItemTraits", playerEquipment.getTraits(getDataControl(), petCharacterBuild));
        bundle.putString("argumentItemDetails", DialogEquipmentInformation.getItemDetails(equipmentInformation));
        dialogEquipmentInformation.setArguments(bundle);
        mainActivity.openDialogFragment(dialogEquipmentInformation, "dialogEquipmentInformation");
      }
    });
    {
      TextView textView = layoutEquipment.findViewById(R.id.textview_item_level);
      // An item level of 0 hides the level text.
      if(equipmentInformation.itemLevel!=0) {
        textView.setText(Integer.toString(equipmentInformation.itemLevel));
      } else {
        textView.setVisibility(View.GONE);
      }
    }
    {
      TextView textView = layoutEquipment.findViewById(R.id.textview_quantity);
      textView.setText(Integer.toString(playerEquipment.quantity));
    }

    LinearLayout layoutLess = layoutEquipment.findViewById(R.id.button_less);
    {
      TextView textView = (TextView) layoutLess.getChildAt(0);
      textView.setText("-");
    }
    layoutLess.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Above 1 the quantity drops in place and only the bulk line is refreshed. At 1 the user
        // must confirm, so this button never sets the quantity to 0.
        if(playerEquipment.quantity>1) {
          playerEquipment.quantity--;
          TextView textView = layoutEquipment.findViewById(R.id.textview_quantity);
          textView.setText(Integer.toString(playerEquipment.quantity));
          setBulk(petRef,petCharacterBuild);
          mainActivity.autoSave();
        } else {
          new AlertDialog.Builder(mainActivity)
              .setMessage("Really remove item from your equipment?")
              .setIcon(android.R.drawable.ic_dialog_alert)
              .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                  // Confirming removes the item and its bonus, then redraws the card, which also
                  // rebuilds this equipment list.
                  petData.getListPlayerEquipment().remove(playerEquipment);
                  getDataControl().managerEquipment.removeEquipmentBonus(petCharacterBuild,playerEquipment);
                  updatePet(petCharacterBuild, petData, petRef);
                  setBulk(petRef, petCharacterBuild);
                  mainActivity.autoSave();
                }})
              .setNegativeButton(android.R.string.no, null).show();
        }
      }
    });

    LinearLayout moreLayout = layoutEquipment.findViewById(R.id.button_more);
    {
      TextView textView = (TextView) moreLayout.getChildAt(0);
      textView.setText("+");
    }
    moreLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // There is no upper limit on quantity. Only the row's count and the bulk line are
        // refreshed.
        playerEquipment.quantity++;
        TextView textView = layoutEquipment.findViewById(R.id.textview_quantity);
        textView.setText(Integer.toString(playerEquipment.quantity));
        setBulk(petRef,petCharacterBuild);
        mainActivity.autoSave();
      }
    });
    return layoutEquipment;
  }

  private DataControl getDataControl() {
    return dataControl;
  }
}
