/*
 * Fills the form fields of a PDF character sheet with skill, perception, class DC, saving throw,
 * armor class, shield, weapon strike and general proficiency values worked out from a character
 * build. Each public stamp method reads proficiency ranks and buffs from the build and its
 * managers, adds up the parts, and writes text into form fields looked up by name in the map it is
 * given. Training checkboxes get "Yes" under a name made from a field prefix plus the suffix from
 * getTrainingField. The constructor fills the skill-to-prefix map, and only stampSkills reads it.
 * Most writes assume the named field is in the map; only the skill armor-mod write checks for it
 * first.
 */
package com.belsatro.pathbuilder2e.export.charactersheet.components;

import android.util.Log;

import com.itextpdf.forms.fields.PdfFormField;
import com.belsatro.pathbuilder2e.GeneralUtils;
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild;
import com.belsatro.pathbuilder2e.backend.data.DataControl;
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerSpecials;
import com.belsatro.pathbuilder2e.backend.data.managers.managerarmor.PlayerArmor;
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.ShieldInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.BuffSet;
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.Proficiency;
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.SkillProficiency;
import com.belsatro.pathbuilder2e.backend.data.managers.managerweapons.PlayerWeapon;
import com.belsatro.pathbuilder2e.backend.data.managers.managerweapons.WeaponInformation;
import com.belsatro.pathbuilder2e.backend.data.reports.ReportAbilityScores;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Holds no state beyond the lookup maps filled at construction, so one instance can stamp several
 * sheets.
 */
public class ExportSkills {

   /**
    * Maps a full skill name to the short prefix of its breakdown fields, for example "Athletics"
    * to "Ath", giving names like "Ath_ProfMod"; skills not in it, such as lores, get no breakdown
    * fields from the shared block in stampSkills.
    */
   private HashMap<String, String>skillsToFields = new HashMap<>();
   private HashMap<String, String>skillsToProfFields = new HashMap<>();
   private HashMap<Integer, String>trainingValues = new HashMap<>();

   /**
    * Fills the skill prefix table that stampSkills uses to build breakdown field names.
    */
   public ExportSkills(){

      skillsToFields.put("Acrobatics", "Acro");
      skillsToFields.put("Arcana","Arcana");
      skillsToFields.put("Athletics","Ath");
      skillsToFields.put("Crafting","Craft");
      skillsToFields.put("Deception","Decept");
      skillsToFields.put("Diplomacy","Diplo");
      skillsToFields.put("Intimidation","Intim");
      skillsToFields.put("Medicine","Med");
      skillsToFields.put("Nature","Nature");
      skillsToFields.put("Occultism","Occult");
      skillsToFields.put("Performance","Perf");
      skillsToFields.put("Religion","Religion");
      skillsToFields.put("Society","Society");
      skillsToFields.put("Stealth","Stealth");
      skillsToFields.put("Survival","Survival");
      skillsToFields.put("Thievery","Thievery");

      trainingValues.put(2,"T");
      trainingValues.put(4,"E");
      trainingValues.put(6,"M");
      trainingValues.put(8,"L");

   }

   /**
    * Walks every skill proficiency in the build and, for each one found, adds the proficiency
    * total, the modifier of the buffed ability score at the skill's abilityRef, the item bonus and
    * any armor penalty. Standard skills write their total to a field named with the full skill
    * name. Lore skills go to the Lore1 and Lore2 slots in list order. Skills for which
    * getSkillProficiency returns null are skipped.
    */
   public void stampSkills(Map<String, PdfFormField> fields, DataControl dataControl, CharacterBuild build, ReportAbilityScores as) throws IOException, Exception{

      int charLevel = build.getCharacterData().getCharacterLevel();

      int armorPenalty = 0;
      String skillLoreName;

      boolean lore1Found = false;
      boolean lore2Found = false;

      for(String name : build.getListAllSkillProficiencies())
      {
         SkillProficiency skillO = build.getSkillProficiency(name);

         if(skillO != null){

            BuffSet bs = new BuffSet(dataControl, build, skillO);

            // The item bonus is the sum of the typed buffs at indexes 0 and 5, the same pair that
            // perception and saves use.
            int itemBonus = bs.getTypedBuff(0) + bs.getTypedBuff(5);
            // modBase is the training rank at the character's level; 0 means no training checkbox
            // is set, and positive values pick the suffix through getTrainingField.
            int modBase = skillO.getProficiencyAtLevel(charLevel);
            int abMod = GeneralUtils.getAbilityMod(as.abilityScoresBuffed[skillO.abilityRef]);
            int formatModifier = Proficiency.getFinalProficiencyTotalSkill(dataControl,build, modBase,charLevel);

            // Reset for each skill so that a penalty from an earlier armor-affected skill is not
            // added to this skill's total; skills outside the prefix table always keep 0.
            armorPenalty = 0;

            if(skillsToFields.containsKey(name)){

               //SET FIELDS, first the training field
               if(modBase > 0){
                  // For example, Athletics with modBase 4 sets the checkbox "Ath_E".
                  fields.get(skillsToFields.get(name) + getTrainingField(modBase)).setValue("Yes");
               }

               //profmod
               fields.get(skillsToFields.get(name) + "_ProfMod").setValue(Integer.toString(formatModifier));

               //itemMod
               fields.get(skillsToFields.get(name) + "_ItemMod").setValue(Integer.toString(itemBonus));

               //modi
               fields.get(skillsToFields.get(name) + "_Mod").setValue(Integer.toString(abMod));

               //Armor
               if(skillO.armorPenalty){
                  // The penalty comes from the armor manager, using the buffed score at index 0
                  // and the skill name, and is added to the total even when no armor-mod field is
                  // written.
                  armorPenalty = dataControl.managerArmor.getArmorPenalty(build, as.abilityScoresBuffed[0], name);

                  // Only these four skills have an armor-mod field, named with the upper-cased
                  // full skill name, for example "ATHLETICS_ArmorMod", and it is written only when
                  // the map holds that name.
                  if(name.equals("Acrobatics") || name.equals("Athletics") || name.equals("Stealth") || name.equals("Thievery")){
                     if(fields.containsKey(name.toUpperCase(Locale.ROOT) + "_ArmorMod")){
                        fields.get(name.toUpperCase(Locale.ROOT) + "_ArmorMod").setValue(Integer.toString(armorPenalty));
                     }
                  }
               }
            }

            // For example, proficiency 5, ability modifier 3, item bonus 1 and armor penalty -1
            // give 8, written through getSignedValue.
            int modi = formatModifier + abMod + itemBonus + armorPenalty;

            // The first lore fills the Lore1 fields, with the "Lore: " prefix removed, so "Lore:
            // Sailing" shows as "Sailing".
            if (name.contains("Lore: ") && !lore1Found)
            {
               skillLoreName = name.replace("Lore: ", "");
               fields.get("Lore1_Name").setValue(skillLoreName);
               fields.get("Lore1").setValue(GeneralUtils.getSignedValue(modi));

               if(modBase > 0){
                  fields.get("Lore1" + getTrainingField(modBase)).setValue("Yes");
               }

               fields.get("Lore1_ProfMod").setValue(Integer.toString(formatModifier));
               fields.get("Lore1_ItemMod").setValue(Integer.toString(itemBonus));
               fields.get("Lore1_Mod").setValue(Integer.toString(abMod));

               lore1Found = true;
            }
            else if (name.contains("Lore: ") && !lore2Found)
            {
               skillLoreName = name.replace("Lore: ", "");
               fields.get("Lore2_Name").setValue(skillLoreName);
               fields.get("Lore2").setValue(GeneralUtils.getSignedValue(modi));

               if(modBase > 0){
                  fields.get("Lore2" + getTrainingField(modBase)).setValue("Yes");
               }

               fields.get("Lore2_ProfMod").setValue(Integer.toString(formatModifier));
               fields.get("Lore2_ItemMod").setValue(Integer.toString(itemBonus));
               fields.get("Lore2_Mod").setValue(Integer.toString(abMod));

               lore2Found = true;
            }
            else if(!name.contains("Lore: "))
            {
               // The total field's name is the full skill name, unlike the short prefixes used for
               // the breakdown fields.
               fields.get(name).setValue(GeneralUtils.getSignedValue(modi));
            }
         }
      }
   }

   /**
    * Uses the same sum as a skill, but with the Wisdom modifier taken from index 4 of the passed
    * modifier array and with the total from getFinalProficiencyTotal. It also writes the single
    * vision sense to the Senses field.
    */
   public void stampPerception(Map<String, PdfFormField> fields, DataControl dataControl, CharacterBuild build, int[] abilityScoreMods, int charLevel) throws IOException, Exception{

      Proficiency prof = build.getProficiency("Perception");

      BuffSet bs = new BuffSet(dataControl, build, prof);

      int itemBonus = bs.getTypedBuff(0) + bs.getTypedBuff(5);

      int modBase = prof.getProficiencyAtLevel(charLevel);

      int formatModi = Proficiency.getFinalProficiencyTotal(build.getCharacterData(),modBase,build.getCharacterData().getCharacterLevel());

      if(modBase > 0)
         fields.get("Percept" + getTrainingField(modBase)).setValue("Yes");

      fields.get("Percept_ProfMod").setValue(Integer.toString(formatModi));
      fields.get("Percept_ItemMod").setValue(Integer.toString(itemBonus));

      // Index 4 of the modifier array feeds the Wisdom field; stampSaves reads the same index for
      // Will.
      int wisMod = abilityScoreMods[4];

      fields.get("Percept_WisMod").setValue(Integer.toString(wisMod));

      int furtherCalc = formatModi + wisMod + itemBonus;

      fields.get("Perception").setValue(GeneralUtils.getSignedValue(furtherCalc));

      // Darkvision takes precedence over Low-Light Vision, and only one sense is written; when
      // neither applies, the field is set to the empty string.
      String senseString = "";

      if(ManagerSpecials.hasSpecialByLevel(build,"Darkvision", charLevel)){
         senseString = "Darkvision ";
      }
      else if(ManagerSpecials.hasSpecialByLevel(build,"Low-Light Vision", charLevel)){
         senseString = "Low-Light Vision ";
      }

      fields.get("Senses").setValue(senseString);

   }

   /**
    * Stamps the class DC only when the class manager reports one. The class index switches to 1
    * whenever the build has a dual class, so that class's mastery level and key ability are used.
    */
   public void stampClassDC(Map<String, PdfFormField> fields, DataControl dataControl, CharacterBuild build, int[] abilityScoreModifiers, int charLevel) throws IOException, Exception{

      int multiCheck = 0;

      if(build.getCharacterData().getDualClass() != null)
         multiCheck = 1;

      if(dataControl.managerClasses.hasClassDC(build,multiCheck)){

         int classDCLevel = dataControl.managerClasses.getClassMasteryLevel(build,multiCheck);
         // The modifier array is indexed by the key ability reference the class manager returns
         // for the chosen class index.
         int mod = abilityScoreModifiers[dataControl.managerClasses.getKeyAbilityRef(build,multiCheck,true)];
         int modBase = Proficiency.getFinalProficiencyTotal(build.getCharacterData(), classDCLevel, build.getCharacterData().getCharacterLevel());

         // A DC has no item bonus, so the proficiency total is used as is.
         int formatModi = modBase;

         fields.get("ClassDC" + getTrainingField(classDCLevel)).setValue("Yes");
         fields.get("ClassDC_ProfMod").setValue(Integer.toString(formatModi));
         fields.get("ClassDC_KeyMod").setValue(Integer.toString(mod));
         // The DC is 10 plus proficiency plus the key modifier; for example, proficiency 5 and key
         // modifier 4 give 19.
         fields.get("ClassDC").setValue(Integer.toString(formatModi + 10 + mod));

      }
   }

   /**
    * Runs the same steps three times: Fortitude with the modifier at index 2, Reflex with index 1
    * and Will with index 4. The locals are reassigned at the start of each block before use. Each
    * total is proficiency plus ability modifier plus item bonus, written signed.
    */
   public void stampSaves(Map<String, PdfFormField> fields, DataControl dataControl, CharacterBuild build, int[] abilityScoreModifiers, int charLevel) throws IOException, Exception {

      // FORT
      Proficiency prof = build.getProficiency("Fortitude");

      BuffSet bs = new BuffSet(dataControl, build, prof);

      int itemBonus = bs.getTypedBuff(0) + bs.getTypedBuff(5);

      int modBase = prof.getProficiencyAtLevel(charLevel);

      int formatModi = Proficiency.getFinalProficiencyTotal(build.getCharacterData(),modBase,build.getCharacterData().getCharacterLevel());

      if(modBase > 0)
         fields.get("FortSave" + getTrainingField(modBase)).setValue("Yes");
      fields.get("FortSave_ProfMod").setValue(Integer.toString(formatModi));
      fields.get("FortSave_ItemMod").setValue(Integer.toString(itemBonus));

      int conMod = abilityScoreModifiers[2];
      fields.get("FortSave_ConMod").setValue(Integer.toString(conMod));

      // For example, proficiency 4, Constitution 2 and item bonus 1 give "+7" once signed.
      int furtherCalc = formatModi + conMod + itemBonus;

      fields.get("FortSave").setValue(GeneralUtils.getSignedValue(furtherCalc));

      // REF
      prof = build.getProficiency("Reflex");

      bs = new BuffSet(dataControl, build, prof);

      itemBonus = bs.getTypedBuff(0) + bs.getTypedBuff(5);

      modBase = prof.getProficiencyAtLevel(charLevel);

      formatModi = Proficiency.getFinalProficiencyTotal(build.getCharacterData(),modBase,build.getCharacterData().getCharacterLevel());

      if(modBase > 0)
         fields.get("RefSave" + getTrainingField(modBase)).setValue("Yes");
      fields.get("RefSave_ProfMod").setValue(Integer.toString(formatModi));
      fields.get("RefSave_ItemMod").setValue(Integer.toString(itemBonus));

      int dexMod = abilityScoreModifiers[1];
      fields.get("RefSave_DexMod").setValue(Integer.toString(dexMod));

      furtherCalc = formatModi + dexMod + itemBonus;
      fields.get("RefSave").setValue(GeneralUtils.getSignedValue(furtherCalc));

      // WILL
      prof = build.getProficiency("Will");

      bs = new BuffSet(dataControl, build, prof);

      itemBonus = bs.getTypedBuff(0) + bs.getTypedBuff(5);

      modBase = prof.getProficiencyAtLevel(charLevel);

      formatModi = Proficiency.getFinalProficiencyTotal(build.getCharacterData(),modBase,build.getCharacterData().getCharacterLevel());

      if(modBase > 0)
         fields.get("WillSave" + getTrainingField(modBase)).setValue("Yes");
      fields.get("WillSave_ProfMod").setValue(Integer.toString(formatModi));
      fields.get("WillSave_ItemMod").setValue(Integer.toString(itemBonus));

      int wisMod = abilityScoreModifiers[4];
      fields.get("WillSave_WisMod").setValue(Integer.toString(wisMod));

      furtherCalc = formatModi + wisMod + itemBonus;
      fields.get("WillSave").setValue(GeneralUtils.getSignedValue(furtherCalc));


   }

   /**
    * Picks the armor proficiency from the type of the worn armor. AC is 10 plus the proficiency
    * total for the armor training level, the ability bonus from the armor manager and the armor
    * item bonus from the BuffSet. Shield fields are filled only when a shield is set and its
    * information is found.
    */
   public void stampArmor(Map<String, PdfFormField> fields, DataControl dataControl, CharacterBuild build, int[] abilityScoreModifiers, int charLevel) throws IOException, Exception{

      PlayerArmor pa = build.getCharacterData().getPlayerArmor();

      String profString = dataControl.managerArmor.getArmorProficiencyType(build, pa);
      Proficiency prof = build.getProficiency(profString);

      BuffSet bs = new BuffSet(dataControl, build, prof);

      int itemBonus = bs.getArmorItemBonus(dataControl, build);

      int acLevel = dataControl.managerArmor.getArmorTrainingLevel(build, pa, charLevel);
      int modBase = Proficiency.getFinalProficiencyTotal(build.getCharacterData(),acLevel,charLevel);

      int armorAbMod = dataControl.managerArmor.getArmorAbilityBonus(build);
      int dexCap = dataControl.managerArmor.getDexCap(build);

      int formatModi = modBase;

      // For example, proficiency 5, ability bonus 2 and item bonus 1 give AC 18.
      int acTotal = formatModi + 10 + armorAbMod + itemBonus;

      if(acLevel > 0)
         fields.get("AC" + getTrainingField(acLevel)).setValue("Yes");

      fields.get("AC_ProfMod").setValue(Integer.toString(formatModi));
      fields.get("AC_ItemMod").setValue(Integer.toString(itemBonus));
      fields.get("AC_DexMod").setValue(Integer.toString(armorAbMod));

      // A cap of -1 or lower leaves the dex-cap field unwritten.
      if(dexCap > -1)
         fields.get("AC_DexCap").setValue(Integer.toString(dexCap));

      fields.get("AC").setValue(Integer.toString(acTotal));

      if(build.getCharacterData().getPlayerShieldNew() != null){

         ShieldInformation eI = dataControl.managerArmor.getWornShieldInformation(build);

         if(eI!=null){

            // The value from getAC is passed straight to setValue, with no conversion to text
            // here.
            fields.get("AC_ShieldMod").setValue(eI.getAC(dataControl, build));

            int maxHp = eI.getHp(dataControl,build);

            fields.get("ShieldHardness").setValue(Integer.toString(eI.getHardness(dataControl,build)));
            fields.get("ShieldMaxHP").setValue(Integer.toString(maxHp));
            // The break threshold is derived from the maximum HP computed just above.
            fields.get("ShieldBT").setValue(Integer.toString(eI.getBT(maxHp)));

         }
      }


   }

   /**
    * Places each weapon of the build into the first free slot of three melee or three ranged rows,
    * numbered 1 to 3. It fills name, attack total and its parts, damage dice, damage modifiers,
    * traits and the training and damage-type checkboxes. Slot usage is local to one call, and a
    * fourth weapon of the same kind gets no row.
    */
   public void stampWeapons(Map<String, PdfFormField> fields, DataControl dataControl, CharacterBuild build, ReportAbilityScores as, int charLevel) throws IOException, Exception {

      boolean [] useMelee = new boolean[3];
      boolean [] useRanged = new boolean[3];

      for(PlayerWeapon pw : build.getCharacterData().getListPlayerWeapons()){

         WeaponInformation wI = dataControl.managerWeapons.getWeaponInformation(build.isRemastered(),pw.weaponName);

         // The returned index selects a name from ARRAY_WEAPON_PROFICIENCY_TYPES. When the build
         // has no such proficiency, an empty BuffSet is kept, so attack buffs can still be added
         // to it.
         int proficiencyTypeArray = dataControl.managerWeapons.getWeaponProficiencyType(build,pw.weaponName,build.getCharacterData().getCharacterLevel());

         String profString = Proficiency.ARRAY_WEAPON_PROFICIENCY_TYPES[proficiencyTypeArray];

         Proficiency prof = build.getProficiency(profString);

         BuffSet bs = new BuffSet();

         if(prof != null)
            bs = new BuffSet(dataControl, build, prof);

         int abilityRef = pw.getAttackAbilityRef();

         bs.addAttackBuffs(dataControl, build, abilityRef);

         int itemBonus = bs.getWeaponItemBonus(build, pw);

         int levelTraining = dataControl.managerWeapons.getWeaponTrainingLevel(build, pw.weaponName, charLevel);

         // A set override replaces the computed training level for the proficiency total, the
         // training checkbox and the weapon specialization bonus.
         if(pw.overrideTrainingLevel != null )
            levelTraining = pw.overrideTrainingLevel;

         int abMod =  pw.getAbilityBonus(as.abilityScoresBuffed);
         int modBase = Proficiency.getFinalProficiencyTotalWeapons(build, levelTraining, charLevel);

         int formatModi = modBase;

         int furtherCalc = formatModi + abMod + itemBonus;

         // The override replaces only the total; the breakdown fields still show the computed
         // ability, proficiency and item parts.
         if(pw.attackOverride != null) //just override
         {
            furtherCalc = pw.attackOverride;
         }

         String trait = pw.getWeaponTraits(dataControl,build,wI);

         //dice size for display in attack
         String diceSize;
         // A damage value of 0 shows "Special". Otherwise the dice count is the item striking
         // value plus one, so striking 2 with a d8 gives "3d8".
         if(wI.damage == 0){
            diceSize = "Special";
         }else {
            diceSize = Integer.toString(pw.getDiceSize(build, wI, trait));
            int itemStriking = pw.getItemStriking(build);
            diceSize = Integer.toString(itemStriking + 1) +"d" + diceSize;
         }

         pw.getDamageBonus(dataControl, build, levelTraining, as.abilityScoresBuffed, wI);

         String bonusTotal = dataControl.managerWeapons.getDamageBonusString(build,pw,wI);

         // stays null when all three slots of this kind are taken
         String[] variableFields = null;

         // Ranged rows write the damage bonus string to "_Other", or the weapon range when that
         // string is empty. Melee rows write "_Other" only when the string is not empty.
         if(wI.isRangedOrFirearm()){

            for(int i = 0; i < useRanged.length; i++){
               if(!useRanged[i]){
                  useRanged[i] = true;
                  variableFields = getRangedFields();

                  //find index + 1
                  i += 1;
                  String substring = "Ranged" + Integer.toString(i);

                  for(int j =0; j<variableFields.length;j++){
                     variableFields[j] = substring + variableFields[j];
                  }

                  if(bonusTotal.length() > 0){
                     fields.get(substring + "_Other").setValue(bonusTotal);
                  }else {
                     fields.get(substring + "_Other").setValue(wI.range);
                  }
                  break;
               }
            }
         }
         else {
            for(int i = 0; i < useMelee.length; i++){
               if(!useMelee[i]){
                  useMelee[i] = true;
                  variableFields = getMeleeFields();
                  //find index + 1
                  i += 1;
                  String substring = "Melee" + Integer.toString(i);

                  for(int j =0; j<variableFields.length;j++){
                     variableFields[j] = substring + variableFields[j];
                  }

                  if(bonusTotal.length() > 0){
                     fields.get(substring + "_Other").setValue(bonusTotal);
                  }

                  break;
               }
            }
         }

         Log.e("Pathbuilder 2e","STAMPING WEAPON " + wI.name);

         if(variableFields != null){

            Log.e("Pathbuilder 2e","fields good " + wI.name);
            // The indexes follow the suffix order of getMeleeFields and getRangedFields; both
            // lists have nine entries, and positions 2 and 6 differ only in name.
            fields.get(variableFields[0]).setValue(pw.getWeaponFullName(wI,build));

            fields.get(variableFields[1]).setValue(Integer.toString(furtherCalc));
            fields.get(variableFields[2]).setValue(Integer.toString(abMod));
            fields.get(variableFields[3]).setValue(Integer.toString(modBase));
            fields.get(variableFields[4]).setValue(Integer.toString(itemBonus));
            fields.get(variableFields[5]).setValue(diceSize);
            fields.get(variableFields[6]).setValue(Integer.toString(pw.getAbilityDamageBonus(dataControl,build, as.abilityScoresBuffed, wI)));
            fields.get(variableFields[7]).setValue(Integer.toString(pw.getWeaponSpecBonus(dataControl,build, levelTraining)));
            fields.get(variableFields[8]).setValue(trait);

            //Stamp Training Level
            if(levelTraining > 0){
               // The row prefix is the text before the first underscore, so "Melee1_Name" gives
               // "Melee1" and then a checkbox such as "Melee1_E".
               fields.get(variableFields[0].substring(0,variableFields[0].indexOf("_")) + getTrainingField(levelTraining)).setValue("Yes");
            }

            String BPS = getBPSValue(wI);

            // Only B, P and S damage types have a checkbox; any other type sets none.
            if(BPS != null){
               fields.get(variableFields[0].substring(0,variableFields[0].indexOf("_")) + BPS).setValue("Yes");
            }

         }
      }
   }

   /**
    * Sets the training checkboxes for simple and martial weapons and for the unarmored, light,
    * medium and heavy armor categories, each under its own field prefix.
    */
   public void stampGeneralProficiencies(Map<String, PdfFormField> fields, DataControl dataControl, CharacterBuild build, int charLevel) throws IOException, Exception{
      Proficiency p = build.getProficiency("Simple Weapons");
      stampTrainingField(fields, "Simple", p, charLevel);

      p = build.getProficiency("Martial Weapons");
      stampTrainingField(fields, "Martial", p, charLevel);

      p = build.getProficiency("Unarmored");
      stampTrainingField(fields, "Unarmored", p, charLevel);

      p = build.getProficiency("Light Armor");
      stampTrainingField(fields, "Light", p, charLevel);

      p = build.getProficiency("Medium Armor");
      stampTrainingField(fields, "Medium", p, charLevel);

      p = build.getProficiency("Heavy Armor");
      stampTrainingField(fields, "Heavy", p, charLevel);
   }

   /**
    * Only sets a checkbox when the rank at the given level is above 0; it never clears one.
    */
   private void stampTrainingField(Map<String, PdfFormField> fields, String fieldToStamp, Proficiency prof, int charLevel) throws IOException, Exception{
      int trainingLevel = prof.getProficiencyAtLevel(charLevel);

      if(trainingLevel  > 0){
         fields.get(fieldToStamp + getTrainingField(trainingLevel)).setValue("Yes");
      }
   }

   /**
    * Matches the damage type code exactly and returns the checkbox suffix, or null when there is
    * no matching box.
    */
   private String getBPSValue(WeaponInformation wI){
      if(wI.damageType.equals("B"))
         return "_DmgB";
      else if(wI.damageType.equals("P"))
         return "_DmgP";
      else if(wI.damageType.equals("S"))
         return "_DmgS";
      else
         return null;
   }

   /**
    * A new array is built on each call because stampWeapons prefixes the entries in place, and
    * their order fixes the indexes used there.
    */
   private String[] getMeleeFields(){

      return new String[] {"_Name", "_AtkMod","_AtkStrMod","_AtkProfMod","_AtkItemMod","_Dice","_DmgStrMod","_WSpecMod","_Traits"};
   }

   private String[] getRangedFields(){

      return new String[] {"_Name", "_AtkMod","_AtkDexMod","_AtkProfMod","_AtkItemMod","_Dice","_DmgMod","_WSpecMod","_Traits"};
   }

   /**
    * Ranks 4, 6 and 8 map to "_E", "_M" and "_L"; any other value, including 2, falls to "_T".
    * Most callers skip rank 0, but stampClassDC does not.
    */
   private String getTrainingField(int value){

      switch (value){
         case 4:{
            return "_E";
         }
         case 6:{
            return "_M";
         }
         case 8:{
            return "_L";
         }
         default:{
            return "_T";
         }
      }
   }

}
