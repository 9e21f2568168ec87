/*
 * Turns one character's build into a single JSON object, does all the work in the constructor, and
 * returns the result through getCharacterJson. The constructor writes top-level keys into the
 * shared jsonObjectParent in a fixed sequence, from identity, abilities and proficiencies through
 * feats, gear, spellcasters, formulas and pets to AC. It calls private helpers that read the same
 * dataControl, characterBuild and characterData fields. Weapon export also appends names to four
 * rank arrays that the constructor attaches before the weapon loop, and addAwardedPowers writes
 * its "focus" key straight into the root. Feat and special helpers catch failures per entry and
 * skip only that entry.
 */
package com.belsatro.pathbuilder2e.export.json;

import android.util.Log;

import com.belsatro.pathbuilder2e.Constants;
import com.belsatro.pathbuilder2e.GeneralUtils;
import com.belsatro.pathbuilder2e.backend.BackendConstants;
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild;
import com.belsatro.pathbuilder2e.backend.data.CharacterData;
import com.belsatro.pathbuilder2e.backend.data.DataControl;
import com.belsatro.pathbuilder2e.backend.data.dice.AttackDice;
import com.belsatro.pathbuilder2e.backend.data.dice.Dice;
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerPets;
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerSpells;
import com.belsatro.pathbuilder2e.backend.data.managers.managerarmor.ArmorInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerarmor.PlayerArmor;
import com.belsatro.pathbuilder2e.backend.data.managers.managerarmor.PlayerShield;
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.EquipmentInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.PlayerEquipment;
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.ShieldInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice;
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FreeFeat;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.GrantedAbility;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetCharacterBuild;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetData;
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.BuffSet;
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.Proficiency;
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.AwardedPower;
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.SpellInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerweapons.PlayerWeapon;
import com.belsatro.pathbuilder2e.backend.data.managers.managerweapons.WeaponInformation;
import com.belsatro.pathbuilder2e.backend.data.reports.ReportAbilityScores;
import com.belsatro.pathbuilder2e.backend.data.spellcasting.BonusSpellSlot;
import com.belsatro.pathbuilder2e.backend.data.spellcasting.PlayerSpell;
import com.belsatro.pathbuilder2e.backend.data.spellcasting.SpellCaster;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The whole export is built once, inside the constructor, and the instance then only hands out the
 * finished object, so a character that changes afterwards needs a new ExportData to be exported
 * again.
 */
public class ExportData {
    /**
     * Root object that every step and helper writes into. Nested objects and arrays are often put
     * here before they are filled; this works because org.json stores the reference, so later
     * additions still show in the output.
     */
    private JSONObject jsonObjectParent = new JSONObject();
    private DataControl dataControl;
    private CharacterData characterData;
    private CharacterBuild characterBuild;
    /**
     * Indexed by the category int from getWeaponProficiencyType. The same int also indexes
     * Proficiency.ARRAY_WEAPON_PROFICIENCY_TYPES in getWeaponJSONObject, so both arrays must list
     * the categories in the same order.
     */
    private static final String[] ARRAY_WEAPON_PROFICIENCY_TYPES = {"simple", "martial", "advanced", "unarmed"};
    /**
     * Indexed by getItemStriking. Rank 0 exports an empty string, and rank 2, for example, exports
     * "greaterStriking". A rank above 3 would index past the end and throw.
     */
    private static final String[] ARRAY_WEAPON_STRIKING = {"", "striking", "greaterStriking", "majorStriking"};
    /**
     * Indexed by getArmorProficiencyInt, so its order must match the ints that method returns for
     * each armor category.
     */
    private static final String[] ARRAY_ARMOR_PROFICIENCY_TYPES = {"light", "medium", "heavy", "unarmored"};
    /**
     * Indexed by getItemResilient in the same way as the striking table: 0 gives an empty string
     * and 3 gives "majorResilient".
     */
    private static final String[] ARRAY_ARMOR_RESILIENT = {"", "resilient", "greaterResilient", "majorResilient"};

    /**
     * The three arguments are stored before the try block because every helper called inside it
     * reads them from the fields instead of taking them as parameters.
     */
    public ExportData(DataControl dataControl, CharacterBuild characterBuild, CharacterData characterData) {
        this.dataControl = dataControl;
        this.characterData = characterData;
        this.characterBuild = characterBuild;

        // Only JSONException is caught. It prints the trace and leaves the root holding whatever
        // keys were already put, and every later step is skipped. Runtime exceptions such as
        // NullPointerException are not caught here and leave the constructor.
        try {
            // Name
            jsonObjectParent.put("name", characterData.getCharacterName());

            // Class
            jsonObjectParent.put("class", dataControl.managerClasses.getClassNameFromID(characterData.getClassName()));

            // Dual Class
            if (characterData.getDualClass() != null)
                jsonObjectParent.put("dualClass", characterData.getDualClass());

            // Level
            jsonObjectParent.put("level", characterData.getCharacterLevel());

            // Ancestry
            jsonObjectParent.put("ancestry", dataControl.managerAncestry.getAncestryName(characterBuild, characterBuild.getCharacterData().getAncestry()));

            // Heritage
            jsonObjectParent.put("heritage", dataControl.managerAncestry.getHeritageDisplayName(characterBuild));

            // Background
            jsonObjectParent.put("background", dataControl.managerBackgrounds.getCurrentBackground(characterBuild).name);

            // alignment
            jsonObjectParent.put("alignment", characterData.getAlignment());

            // gender
            jsonObjectParent.put("gender", characterData.getGender());

            // age
            jsonObjectParent.put("age", characterData.getAge());

            // deity
            jsonObjectParent.put("deity", characterData.getDeity());

            // size
            jsonObjectParent.put("size", dataControl.managerAncestry.getCurrentAncestryTemplate(characterBuild).size);

            // key ability
            int abilityRef = dataControl.managerClasses.getKeyAbilityRef(characterBuild, 0, false);
            // The key ability ref from getKeyAbilityRef is used as an index into
            // Constants.ARRAY_ABILITIES_SHORT, and the short name is lowercased. The 0 and false
            // arguments are passed as given.
            jsonObjectParent.put("keyability", Constants.ARRAY_ABILITIES_SHORT[abilityRef].toLowerCase());

            // languages
            JSONArray languageArray = new JSONArray();
            // Languages are copied in list order. An empty list still writes the key, with an
            // empty array.
            for (String language : characterData.getListLanguages()) {
                languageArray.put(language);
            }
            jsonObjectParent.put("languages", languageArray);

            // attributes
            JSONObject attributes = new JSONObject();
            // Hit points are split into their sources (ancestry, class, flat bonus and per-level
            // bonus) rather than exported as a total.
            attributes.put("ancestryhp", dataControl.managerAncestry.getCurrentAncestryTemplate(characterBuild).HP);
            attributes.put("classhp", characterBuild.getClassTemplate(dataControl).hp);
            attributes.put("bonushp", dataControl.managerClasses.getBonusHP(characterBuild));
            attributes.put("bonushpPerLevel", dataControl.managerClasses.getBonusHPPerLevel(characterBuild));
            // Base speed comes from the ancestry template, and the bonus is whatever getSpeed adds
            // on top. For example, a base of 25 with getSpeed returning 30 exports speed 25 and
            // speedBonus 5. A getSpeed value below base gives a negative bonus.
            int speed = dataControl.managerAncestry.getCurrentAncestryTemplate(characterBuild).speed;
            int speedBonus = dataControl.managerEquipment.getSpeed(characterBuild) - speed;
            attributes.put("speed", speed);
            attributes.put("speedBonus", speedBonus);
            jsonObjectParent.put("attributes", attributes);

            // The ability report is computed once and used twice: here for the scores and
            // breakdown, and later passed to addAwardedPowers for the focus-spell ability
            // modifiers.
            ReportAbilityScores playReportAbilityScores = characterBuild.getPlayReportAbilityScores(dataControl);

            // ability scores
            JSONObject abilities = new JSONObject();
            // Indices 0 to 5 of abilityScoresBuffed are written in a fixed order as str, dex, con,
            // int, wis and cha, so the report array must use that same order.
            abilities.put("str", playReportAbilityScores.abilityScoresBuffed[0]);
            abilities.put("dex", playReportAbilityScores.abilityScoresBuffed[1]);
            abilities.put("con", playReportAbilityScores.abilityScoresBuffed[2]);
            abilities.put("int", playReportAbilityScores.abilityScoresBuffed[3]);
            abilities.put("wis", playReportAbilityScores.abilityScoresBuffed[4]);
            abilities.put("cha", playReportAbilityScores.abilityScoresBuffed[5]);

            // ability scores breakdowns
            JSONObject breakdownObject = new JSONObject();
            // Breakdown is attached to abilities while still empty and is filled by the next lines
            // through the same reference.
            abilities.put("breakdown", breakdownObject);

            // Each breakdown list is copied as a string array by getJSONArrayFromArrayList, so the
            // list order is kept.
            breakdownObject.put("ancestryFree", getJSONArrayFromArrayList(playReportAbilityScores.ancestryFree));
            breakdownObject.put("ancestryBoosts", getJSONArrayFromArrayList(playReportAbilityScores.ancestryBoosts));
            breakdownObject.put("ancestryFlaws", getJSONArrayFromArrayList(playReportAbilityScores.ancestryFlaws));
            breakdownObject.put("backgroundBoosts", getJSONArrayFromArrayList(playReportAbilityScores.backgroundBoosts));
            breakdownObject.put("classBoosts", getJSONArrayFromArrayList(playReportAbilityScores.classBoosts));

            JSONObject levelledBoostsJson = new JSONObject();
            // JSON object keys must be strings, so each level key is converted. For example,
            // boosts taken at level 5 end up under "5".
            for (int i : playReportAbilityScores.mapLevelledBoosts.keySet()) {
                levelledBoostsJson.put(Integer.toString(i), getJSONArrayFromArrayList(playReportAbilityScores.mapLevelledBoosts.get(i)));
            }
            breakdownObject.put("mapLevelledBoosts", levelledBoostsJson);

            jsonObjectParent.put("abilities", abilities);

            // Each proficiency value is the rank at the current character level, found by its
            // display name. The strings passed to getProficiency must match the names the build
            // uses for those proficiencies.
            JSONObject proficiencies = new JSONObject();
            // Class DC is read through getClassMasteryLevel with the argument 0, not through
            // getProficiency like the entries below.
            proficiencies.put("classDC", dataControl.managerClasses.getClassMasteryLevel(characterBuild, 0));
            proficiencies.put("perception", characterBuild.getProficiency("Perception").getProficiencyAtLevel(characterData.getCharacterLevel()));
            proficiencies.put("fortitude", characterBuild.getProficiency("Fortitude").getProficiencyAtLevel(characterData.getCharacterLevel()));
            proficiencies.put("reflex", characterBuild.getProficiency("Reflex").getProficiencyAtLevel(characterData.getCharacterLevel()));
            proficiencies.put("will", characterBuild.getProficiency("Will").getProficiencyAtLevel(characterData.getCharacterLevel()));
            proficiencies.put("heavy", characterBuild.getProficiency("Heavy Armor").getProficiencyAtLevel(characterData.getCharacterLevel()));
            proficiencies.put("medium", characterBuild.getProficiency("Medium Armor").getProficiencyAtLevel(characterData.getCharacterLevel()));
            proficiencies.put("light", characterBuild.getProficiency("Light Armor").getProficiencyAtLevel(characterData.getCharacterLevel()));
            proficiencies.put("unarmored", characterBuild.getProficiency("Unarmored").getProficiencyAtLevel(characterData.getCharacterLevel()));
            proficiencies.put("advanced", characterBuild.getProficiency("Advanced Weapons").getProficiencyAtLevel(characterData.getCharacterLevel()));
            proficiencies.put("martial", characterBuild.getProficiency("Martial Weapons").getProficiencyAtLevel(characterData.getCharacterLevel()));
            proficiencies.put("simple", characterBuild.getProficiency("Simple Weapons").getProficiencyAtLevel(characterData.getCharacterLevel()));
            proficiencies.put("unarmed", characterBuild.getProficiency("Unarmed Attacks").getProficiencyAtLevel(characterData.getCharacterLevel()));
            proficiencies.put("castingArcane", characterBuild.getProficiency("Arcane").getProficiencyAtLevel(characterData.getCharacterLevel()));
            proficiencies.put("castingDivine", characterBuild.getProficiency("Divine").getProficiencyAtLevel(characterData.getCharacterLevel()));
            proficiencies.put("castingOccult", characterBuild.getProficiency("Occult").getProficiencyAtLevel(characterData.getCharacterLevel()));
            proficiencies.put("castingPrimal", characterBuild.getProficiency("Primal").getProficiencyAtLevel(characterData.getCharacterLevel()));
            proficiencies.put("acrobatics", characterBuild.getProficiency("Acrobatics").getProficiencyAtLevel(characterData.getCharacterLevel()));
            proficiencies.put("arcana", characterBuild.getProficiency("Arcana").getProficiencyAtLevel(characterData.getCharacterLevel()));
            proficiencies.put("athletics", characterBuild.getProficiency("Athletics").getProficiencyAtLevel(characterData.getCharacterLevel()));
            proficiencies.put("crafting", characterBuild.getProficiency("Crafting").getProficiencyAtLevel(characterData.getCharacterLevel()));
            proficiencies.put("deception", characterBuild.getProficiency("Deception").getProficiencyAtLevel(characterData.getCharacterLevel()));
            proficiencies.put("diplomacy", characterBuild.getProficiency("Diplomacy").getProficiencyAtLevel(characterData.getCharacterLevel()));
            proficiencies.put("intimidation", characterBuild.getProficiency("Intimidation").getProficiencyAtLevel(characterData.getCharacterLevel()));
            proficiencies.put("medicine", characterBuild.getProficiency("Medicine").getProficiencyAtLevel(characterData.getCharacterLevel()));
            proficiencies.put("nature", characterBuild.getProficiency("Nature").getProficiencyAtLevel(characterData.getCharacterLevel()));
            proficiencies.put("occultism", characterBuild.getProficiency("Occultism").getProficiencyAtLevel(characterData.getCharacterLevel()));
            proficiencies.put("performance", characterBuild.getProficiency("Performance").getProficiencyAtLevel(characterData.getCharacterLevel()));
            proficiencies.put("religion", characterBuild.getProficiency("Religion").getProficiencyAtLevel(characterData.getCharacterLevel()));
            proficiencies.put("society", characterBuild.getProficiency("Society").getProficiencyAtLevel(characterData.getCharacterLevel()));
            proficiencies.put("stealth", characterBuild.getProficiency("Stealth").getProficiencyAtLevel(characterData.getCharacterLevel()));
            proficiencies.put("survival", characterBuild.getProficiency("Survival").getProficiencyAtLevel(characterData.getCharacterLevel()));
            proficiencies.put("thievery", characterBuild.getProficiency("Thievery").getProficiencyAtLevel(characterData.getCharacterLevel()));

            jsonObjectParent.put("proficiencies", proficiencies);

            // The "mods" object is attached empty and filled by the loop below through the same
            // reference.
            JSONObject itemObjectParent = new JSONObject();
            jsonObjectParent.put("mods", itemObjectParent);

            // Typed bonuses for each proficiency that has any
            for (String strProf : characterBuild.hashMapProficiencies.keySet()) {
                boolean noBonus = true;
                Proficiency proficiency = characterBuild.hashMapProficiencies.get(strProf);
                // This BuffSet constructor call passes an extra true argument, unlike the
                // three-argument calls in addAwardedPowers and getACJSon.
                BuffSet buffSet = new BuffSet(dataControl, characterBuild, proficiency, true);
                JSONObject itemObject = new JSONObject();
                String type;
                for (int x = 0; x < BackendConstants.ARRAY_BONUS_TYPES.length; x++) {
                    type = BackendConstants.ARRAY_BONUS_TYPES[x];

                    int bonus = buffSet.getTypedBuff(x);

                    // Zero bonuses are left out. If only one bonus type is nonzero, for example,
                    // the proficiency's object has exactly that one key.
                    if (bonus != 0) {
                        itemObject.put(type, buffSet.getTypedBuff(x));
                        noBonus = false;
                    }
                }
                // A proficiency whose bonuses are all zero gets no entry at all under "mods", so
                // readers must treat a missing key as no modifiers.
                if (!noBonus)
                    itemObjectParent.put(strProf, itemObject);
            }

            // Feats
            jsonObjectParent.put("feats", getFeatsJson(characterBuild, characterData));

            // Specials
            jsonObjectParent.put("specials", getSpecialsJson(characterBuild, characterData));

            // Lores
            JSONArray loreArray = new JSONArray();
            // Lores are the skill proficiency keys that contain "Lore:". Each becomes a pair of
            // the name without the "Lore: " prefix and its rank, so "Lore: Sailing" exports as
            // ["Sailing", rank]. A key with no space after the colon keeps its prefix, because
            // replace needs the exact text.
            for (String loreStr : characterBuild.hashMapSkillProficiencies.keySet()) {
                if (loreStr.contains("Lore:")) {
                    JSONArray loreInfoArray = new JSONArray();
                    Proficiency proficiency = characterBuild.getProficiency(loreStr);
                    loreInfoArray.put(loreStr.replace("Lore: ", ""));
                    loreInfoArray.put(proficiency.getProficiencyAtLevel(characterData.getCharacterLevel()));
                    loreArray.put(loreInfoArray);
                }
            }
            jsonObjectParent.put("lores", loreArray);

            // Equipment
            JSONArray playerEquipArray = new JSONArray();
            // The variable is reassigned for each item. Only its value within the current pass is
            // used.
            EquipmentInformation equipmentInformation = null;
            for (PlayerEquipment playerEquipment : characterBuild.getCharacterData().getListPlayerEquipment()) {
                String name = playerEquipment.name;
                // Each item name is resolved against the remastered or non-remastered data set
                // according to the build. Items that do not resolve are left out, and each kept
                // item becomes a pair of the resolved name and its quantity.
                equipmentInformation = dataControl.managerEquipment.getEquipmentInformation(characterBuild.isRemastered(), name);
                if (equipmentInformation != null) {
                    JSONArray equipArray = new JSONArray();
                    equipArray.put(equipmentInformation.name);
                    equipArray.put(playerEquipment.quantity);
                    playerEquipArray.put(equipArray);
                }
            }
            jsonObjectParent.put("equipment", playerEquipArray);

            // The four rank arrays are created and attached before the weapon loop because
            // getWeaponJSONObject appends weapon names to them as a side effect. Creating them
            // after the loop would lose those names.
            JSONObject specificProfs = new JSONObject();
            JSONArray trainedArray = new JSONArray();
            JSONArray expertArray = new JSONArray();
            JSONArray masterArray = new JSONArray();
            JSONArray legendaryArray = new JSONArray();
            specificProfs.put("trained", trainedArray);
            specificProfs.put("expert", expertArray);
            specificProfs.put("master", masterArray);
            specificProfs.put("legendary", legendaryArray);
            jsonObjectParent.put("specificProficiencies", specificProfs);

            JSONArray playerWeaponArray = new JSONArray();
            // One object per weapon, in the order of the player's weapon list.
            for (PlayerWeapon playerWeapon : characterBuild.getCharacterData().getListPlayerWeapons()) {
                JSONObject playerWeaponJSON = getWeaponJSONObject(playerWeapon, trainedArray, expertArray, masterArray, legendaryArray);
                playerWeaponArray.put(playerWeaponJSON);
            }
            jsonObjectParent.put("weapons", playerWeaponArray);

            // Coins are exported as four separate counts and are not converted into a single
            // value.
            JSONObject moneyObject = new JSONObject();
            moneyObject.put("pp", characterData.getPlatinum());
            moneyObject.put("gp", characterData.getGold());
            moneyObject.put("sp", characterData.getSilver());
            moneyObject.put("cp", characterData.getCopper());
            jsonObjectParent.put("money", moneyObject);

            JSONArray armorArray = new JSONArray();
            PlayerArmor playerArmor = characterBuild.getCharacterData().getPlayerArmor();
            // A worn armor named "Unarmored" is not exported. The armor array then gets the worn
            // armor, the stowed armors, the worn shield and the stowed shields, in that order, and
            // the entries are told apart by their worn and prof fields.
            if (!playerArmor.armorName.equals("Unarmored")) {
                JSONObject armor = getArmorJSONObject(playerArmor, true);
                armorArray.put(armor);
            }

            for (PlayerArmor stowedPlayerArmor : characterData.getListStowedPlayerArmor()) {
                JSONObject armor = getArmorJSONObject(stowedPlayerArmor, false);
                armorArray.put(armor);
            }

            // The worn shield is resolved through managerArmor from the build. It is skipped when
            // that lookup gives null.
            ShieldInformation shieldInformation = dataControl.managerArmor.getWornShieldInformation(characterBuild);
            if (shieldInformation != null) {
                JSONObject shield = getShieldJSONObject(shieldInformation, true);
                armorArray.put(shield);
            }
            for (PlayerShield playerShield : characterData.getListStowedPlayerShields()) {
                // Stowed shields are looked up by name in managerEquipment's shield map, called
                // with false as given, and a name that is not in the map is skipped.
                shieldInformation = dataControl.managerEquipment.getHashMapShields(false).get(playerShield.shieldName);
                if (shieldInformation != null) {
                    JSONObject shield = getShieldJSONObject(shieldInformation, false);
                    armorArray.put(shield);
                }
            }

            jsonObjectParent.put("armor", armorArray);

            JSONArray spellCastersArray = new JSONArray();
            // Casters whose level is above the character's current level are skipped.
            for (SpellCaster spellCaster : characterBuild.hashMapSpellCasters.values()) {
                if (spellCaster.level <= characterData.getCharacterLevel()) {
                    // A spell list value of 6 is replaced by 0 before it is used, because the same
                    // index goes into both ARRAY_SPELL_LISTS and ARRAY_SPELL_PROFICIENCIES below.
                    int spellList = spellCaster.getSpellList(dataControl, characterBuild);
                    if (spellList == 6)
                        spellList = 0;

                    JSONObject spellCasterJSON = new JSONObject();
                    spellCasterJSON.put("name", spellCaster.casterName);
                    spellCasterJSON.put("magicTradition", ManagerSpells.ARRAY_SPELL_LISTS[spellList].toLowerCase());
                    // Only typeCaster 1 is labelled prepared, and every other value is labelled
                    // spontaneous. The slot logic below instead branches on typeCaster being 0.
                    if (spellCaster.typeCaster == 1) {
                        spellCasterJSON.put("spellcastingType", "prepared");
                    } else {
                        spellCasterJSON.put("spellcastingType", "spontaneous");
                    }
                    spellCasterJSON.put("ability", Constants.ARRAY_ABILITIES_SHORT[spellCaster.getCastingAbilityRef(dataControl, characterBuild)].toLowerCase());
                    spellCasterJSON.put("proficiency", characterBuild.getProficiency(Proficiency.ARRAY_SPELL_PROFICIENCIES[spellList]).getProficiencyAtLevel(characterData.getCharacterLevel()));

                    // Each caster gets a fixed focusPoints of 0. The character's real focus point
                    // maximum is written into the top-level "focus" object by addAwardedPowers.
                    spellCasterJSON.put("focusPoints", 0);

                    JSONArray perDayArray = new JSONArray();
                    // Spontaneous casters get 11 entries, for ranks 0 to 10. A negative maximum is
                    // clamped to 0, so -1 exports as 0, and "spells" lists the names placed in
                    // slots.
                    if (spellCaster.typeCaster == 0) {
                        for (int i = 0; i <= 10; i++) {
                            int spontaneousSpellsMax = spellCaster.getSpontaneousSpellsMax(characterData.getCharacterLevel(), i);
                            if (spontaneousSpellsMax < 0)
                                spontaneousSpellsMax = 0;
                            perDayArray.put(spontaneousSpellsMax);
                        }
                        spellCasterJSON.put("spells", getSelectedSpellsForCaster(spellCaster));
                    } else {
                        // One past the highest spell level with any slot
                        int maxLevelAnySpell = 0;
                        // For prepared casters, each rank's total is the repertoire count plus the
                        // bonus prepared slots at that rank, clamped at 0. maxLevelAnySpell ends
                        // one above the highest rank with any slot; for example, slots at ranks 0
                        // to 3 only give 4.
                        for (int i = 0; i <= 10; i++) {
                            int totalValue = spellCaster.getSpellsRepetoire(characterBuild, characterData.getCharacterLevel(), i) + getBonusSpellsPerDayPrepared(spellCaster, i);
                            if (totalValue < 0)
                                totalValue = 0;
                            if (totalValue > 0)
                                maxLevelAnySpell = i + 1;
                            perDayArray.put(totalValue);
                        }
                        // Casters that know all their spells export their slotted spells as
                        // "spells". The others export their known spells, filtered by
                        // maxLevelAnySpell, and spellbook casters also add their slotted spells as
                        // "prepared".
                        if (spellCaster.knowsAllSpells) {
                            spellCasterJSON.put("spells", getSelectedSpellsForCaster(spellCaster));
                        } else {
                            spellCasterJSON.put("spells", getListKnownSpells(spellCaster, maxLevelAnySpell));
                            if (spellCaster.spellbookCaster) {
                                spellCasterJSON.put("prepared", getSelectedSpellsForCaster(spellCaster));
                            }
                        }
                    }
                    // Both branches add exactly 11 per-day numbers, so index i of perDay is always
                    // rank i.
                    spellCasterJSON.put("perDay", perDayArray);
                    spellCastersArray.put(spellCasterJSON);
                }
            }
            // Writes the top-level "focus" key directly into the root instead of returning a
            // value, and reuses the ability report computed earlier.
            addAwardedPowers(playReportAbilityScores);
            jsonObjectParent.put("spellCasters", spellCastersArray);

            // Formula
            JSONArray formulaArray = new JSONArray();
            // Only builders with at least one formula get an entry, and the known formula names
            // are that builder's map keys.
            for (String builderName : characterData.getHashMapFormulaBookByCaster().keySet()) {
                if (characterData.getHashMapFormulaBookByCaster().get(builderName).keySet().size() > 0) {
                    JSONObject formulaJSON = new JSONObject();
                    formulaJSON.put("type", builderName);
                    JSONArray formulaKnownArray = new JSONArray();
                    for (String formulaName : characterData.getHashMapFormulaBookByCaster().get(builderName).keySet()) {
                        formulaKnownArray.put(formulaName);
                    }
                    formulaJSON.put("known", formulaKnownArray);
                    formulaArray.put(formulaJSON);
                }
            }
            // Formulas kept outside the per-builder map are grouped into a single entry of type
            // "other". Nothing is written for it when the list is empty.
            if (characterData.getListPlayerFormula().size() > 0) {
                JSONObject formulaJSON = new JSONObject();
                formulaJSON.put("type", "other");
                JSONArray formulaKnownArray = new JSONArray();
                for (PlayerEquipment playerFormula : characterData.getListPlayerFormula()) {
                    formulaKnownArray.put(playerFormula.name);
                }
                formulaJSON.put("known", formulaKnownArray);
                formulaArray.put(formulaJSON);
            }
            jsonObjectParent.put("formula", formulaArray);

            JSONArray petsArray = new JSONArray();
            // A pet is exported only when it has data and showPetType allows its type. Type 0
            // writes animal fields and type 1 writes familiar fields, while any other type value
            // passes the filter but adds no entry.
            for (String petRef : characterBuild.hashMapPetCharacterBuilds.keySet()) {
                PetCharacterBuild petCharacterBuild = characterBuild.hashMapPetCharacterBuilds.get(petRef);
                PetData petData = petCharacterBuild.getPetData();
                if (petData != null && ManagerPets.showPetType(characterBuild, petData.getPetType())) {
                    JSONObject petJSON = new JSONObject();
                    petJSON.put("type", petData.getPetTypeString());
                    if (petData.getPetType() == 0) {
                        petJSON.put("animal", petData.getPetName());
                        petJSON.put("name", petData.getDisplayName(dataControl, characterBuild));
                        // Mature and incredible are worked out from the owner's build through
                        // static methods, not from the pet's own data.
                        petJSON.put("mature", PetCharacterBuild.isMature(characterBuild));
                        petJSON.put("incredible", PetCharacterBuild.isIncredible(characterBuild));
                        petJSON.put("incredibleType", petData.getIncredibleTypeString());

                        JSONArray specializationArray = new JSONArray();
                        // Specialization slots come from the owner's build, and only slots for
                        // which the pet has a stored selection are exported, as the selected
                        // value.
                        for (String ref : PetCharacterBuild.getListSpecializationReference(characterBuild))
                            if (petData.getHashMapAnimalSpecializations().containsKey(ref))
                                specializationArray.put(petData.getHashMapAnimalSpecializations().get(ref));

                        petJSON.put("specializations", specializationArray);
                        petJSON.put("armor", petData.getPlayerArmor().armorName);

                        EquipmentInformation petEquipmentInformation;
                        JSONArray petEquipArray = new JSONArray();
                        // Pet gear goes through the same lookup as the character's gear: names are
                        // resolved against the build's data set, unresolved items are dropped, and
                        // each kept item is a [name, quantity] pair.
                        for (PlayerEquipment playerEquipment : petData.getListPlayerEquipment()) {
                            String name = playerEquipment.name;
                            petEquipmentInformation = dataControl.managerEquipment.getEquipmentInformation(characterBuild.isRemastered(), name);
                            if (petEquipmentInformation != null) {
                                JSONArray equipArray = new JSONArray();
                                equipArray.put(petEquipmentInformation.name);
                                equipArray.put(playerEquipment.quantity);
                                petEquipArray.put(equipArray);
                            }
                        }
                        petJSON.put("equipment", petEquipArray);
                        petsArray.put(petJSON);
                    } else if (petData.getPetType() == 1) {
                        petJSON.put("name", petData.getDisplayName(dataControl, characterBuild));
                        petJSON.put("specific", petData.getFamiliarSpecific());

                        JSONArray familiarArray = new JSONArray();
                        // Abilities granted by a specific familiar come first, and only when one
                        // is set. They are followed by the selected abilities for the references
                        // from getListFamiliarAbilityReferencesMinusSpecificCost, keeping only
                        // those with a stored selection.
                        if (petData.getFamiliarSpecific() != null)
                            for (GrantedAbility grantedAbility : PetCharacterBuild.getMapSpecificFamiliarAwardedFamiliarAbilities(dataControl, characterBuild, petData.getFamiliarSpecific()).keySet())
                                familiarArray.put(grantedAbility.getGrantedAbilityDisplayDetails());

                        for (String familiarRef : PetCharacterBuild.getListFamiliarAbilityReferencesMinusSpecificCost(dataControl, characterBuild, petData.getFamiliarSpecific()))
                            if (petData.getHashMapSelectedFamiliarAbilities().containsKey(familiarRef))
                                familiarArray.put(petData.getHashMapSelectedFamiliarAbilities().get(familiarRef));

                        petJSON.put("abilities", familiarArray);
                        petsArray.put(petJSON);
                    }
                }
            }
            jsonObjectParent.put("pets", petsArray);

            // Despite its name, the "acTotal" key holds the whole AC breakdown object built by
            // getACJSon, and the total itself is one field inside it.
            jsonObjectParent.put("acTotal", getACJSon());

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes the focus pool maximum at the current level, then groups the sorted awarded powers by
     * tradition and key ability through addFocusSpellToHashMap. Each group becomes
     * focus.<tradition>.<ability>, lowercased, with ability modifier, proficiency rank, item bonus
     * and the cantrip and focus spell names. Only groups that addFocusSpellToHashMap places in
     * mapPowerBuilder reach the export.
     */
    private void addAwardedPowers(ReportAbilityScores playReportAbilityScores) throws JSONException {
        JSONObject focusObject = new JSONObject();
        focusObject.put("focusPoints", dataControl.managerSpells.getMaxFocusPointsAtLevel(characterBuild, characterData.getCharacterLevel()));
        jsonObjectParent.put("focus", focusObject);

        ArrayList<AwardedPower> listSortedPowers = ManagerSpells.getListSortedPowers(characterBuild);

        HashMap<Integer, HashMap<Integer, ArrayList<AwardedPower>>> mapPowerBuilder = new HashMap<>();
        ArrayList<AwardedPower> listProcessedAwardedPowers = new ArrayList<>();
        int keyAbilityRef;
        Proficiency proficiencyObject;


        for (AwardedPower awardedPower : listSortedPowers) {
            dataControl.managerSpells.addFocusSpellToHashMap(characterBuild, awardedPower, mapPowerBuilder, listProcessedAwardedPowers);
        }
        // Outer key is the spell tradition, inner key the ability
        for (int abilityRef : mapPowerBuilder.keySet()) {
            // The outer key, though named abilityRef, is used as an index into
            // Proficiency.ARRAY_SPELL_PROFICIENCIES, and the lowercased result becomes the
            // tradition key.
            String strProf = Proficiency.ARRAY_SPELL_PROFICIENCIES[abilityRef];

            JSONObject traditionJSON = new JSONObject();
            // The tradition object is attached before the inner loop fills it through the same
            // reference.
            focusObject.put(strProf.toLowerCase(), traditionJSON);

            for (int keyAbility : mapPowerBuilder.get(abilityRef).keySet()) {
                keyAbilityRef = keyAbility;

                // The grantor level is always the character's current level, so proficiency is
                // read at that level for every group.
                int grantorLevel = characterData.getCharacterLevel();

                proficiencyObject = characterBuild.getProficiency(Proficiency.ARRAY_SPELL_PROFICIENCIES[abilityRef]);

                // The modifier comes from the buffed score at the group's key ability index, using
                // the ability report passed in from the constructor.
                int abilityMod = GeneralUtils.getAbilityMod(playReportAbilityScores.abilityScoresBuffed[keyAbilityRef]);

                int proficiencyFinalTotal = proficiencyObject.getProficiencyAtLevel(grantorLevel);

                // This BuffSet is built without the extra flag used for "mods". Its typed bonus at
                // index 0 is exported as itemBonus.
                BuffSet buffSet = new BuffSet(dataControl, characterBuild, proficiencyObject);
                int itemTotal = buffSet.getTypedBuff(0);

                JSONObject levelJSON = new JSONObject();
                levelJSON.put("abilityBonus", abilityMod);
                levelJSON.put("proficiency", proficiencyFinalTotal);
                levelJSON.put("itemBonus", itemTotal);

                JSONArray spellArray = new JSONArray();
                JSONArray cantripArray = new JSONArray();

                for (AwardedPower power : mapPowerBuilder.get(abilityRef).get(keyAbilityRef)) {
                    SpellInformation spellInformation = dataControl.managerSpells.getSpellInformation(characterBuild, power.name);
                    if (spellInformation != null) {
                        // Spells of type "Cantrip" go to focusCantrips and spells of type "Focus"
                        // go to focusSpells, and any other type is dropped. A power name with no
                        // spell information is logged and skipped.
                        if (spellInformation.type.equals("Cantrip")) {
                            cantripArray.put(spellInformation.name);
                        } else if (spellInformation.type.equals("Focus")) {
                            spellArray.put(spellInformation.name);
                        }
                    } else {
                        Log.e("Pathbuilder 2e", "NULL POWER SPELL INFORMATION: " + power.name);
                    }
                }
                // Each list key is written only when it has at least one name, so a group can have
                // either key, both, or neither.
                if (cantripArray.length() > 0)
                    levelJSON.put("focusCantrips", cantripArray);
                if (spellArray.length() > 0)
                    levelJSON.put("focusSpells", spellArray);

                // The ability key here comes from BackendConstants.ARRAY_ABILITIES_SHORT, while
                // the caster entries use Constants.ARRAY_ABILITIES_SHORT.
                traditionJSON.put(BackendConstants.ARRAY_ABILITIES_SHORT[keyAbilityRef].toLowerCase(), levelJSON);
            }
        }
    }

    /**
     * Counts the bonus slots at exactly this rank that are flagged addPrepared, one per slot, so
     * two matching slots give 2. This count does not check isAvailableAtCharacterLevel, which
     * getSelectedSpellsForCaster does check.
     */
    private int getBonusSpellsPerDayPrepared(SpellCaster spellCaster, int spellLevel) {
        int totalBonusSpells = 0;
        // The bonus slot map is fetched again on each call, and the prepared-caster loop calls
        // this once for each of the 11 ranks.
        HashMap<String, BonusSpellSlot> hashMapBonusSpells = spellCaster.getHashMapBonusSpell(dataControl, characterBuild);
        for (BonusSpellSlot bonusSpellSlot : hashMapBonusSpells.values()) {
            if (bonusSpellSlot.spellLevel == spellLevel) {
                if (bonusSpellSlot.addPrepared)
                    totalBonusSpells += 1;
            }
        }
        return totalBonusSpells;
    }

    /**
     * With no armor, an empty object is returned. Otherwise AC is 10 plus the proficiency, ability
     * and item bonuses; for example, 5, 3 and 1 give 19. A shield bonus is exported separately and
     * is not part of acTotal.
     */
    private JSONObject getACJSon() throws JSONException {
        JSONObject acObject = new JSONObject();

        PlayerArmor playerArmor = characterData.getPlayerArmor();
        if (playerArmor == null)
            return new JSONObject();

        String proficiencyStr = dataControl.managerArmor.getArmorProficiencyType(characterBuild, playerArmor);
        Proficiency proficiencyObject = characterBuild.getProficiency(proficiencyStr);

        // Training comes from the armor-specific training level and is turned into a final total
        // by Proficiency.getFinalProficiencyTotal. Here proficiencyObject is only used to build
        // the BuffSet.
        int training = dataControl.managerArmor.getArmorTrainingLevel(characterBuild, playerArmor, characterData.getCharacterLevel());
        int armorProficiency = Proficiency.getFinalProficiencyTotal(characterData, training, characterData.getCharacterLevel());

        acObject.put("acProfBonus", armorProficiency);

        int armorAbility = dataControl.managerArmor.getArmorAbilityBonus(characterBuild);
        acObject.put("acAbilityBonus", armorAbility);

        BuffSet buffSet = new BuffSet(dataControl, characterBuild, proficiencyObject);
        int armorItemBonus = buffSet.getArmorItemBonus(dataControl, characterBuild);
        acObject.put("acItemBonus", armorItemBonus);

        int ac = 10 + armorProficiency + armorAbility + armorItemBonus;
        acObject.put("acTotal", ac);

        // shieldBonus is written only when a shield is set and its information resolves.
        if (characterData.getPlayerShieldNew() != null) {
            ShieldInformation shieldInformation = dataControl.managerArmor.getWornShieldInformation(characterBuild);
            if (shieldInformation != null)
                acObject.put("shieldBonus", shieldInformation.getAC(dataControl, characterBuild));
        }

        return acObject;
    }

    /**
     * Worn armor is resolved from the build's worn state, while stowed armor is looked up by name.
     * When the lookup gives null, the raw armorName is used, and the name then passes through
     * tempFixForArmor.
     */
    private JSONObject getArmorJSONObject(PlayerArmor playerArmor, boolean worn) throws JSONException {
        ArmorInformation armorInformation = worn ? dataControl.managerArmor.getWornArmorInformation(characterBuild) : dataControl.managerArmor.getArmorInformation(characterBuild.isRemastered(), playerArmor.armorName);

        JSONObject armorObject = new JSONObject();
        armorObject.put("name", tempFixForArmor(armorInformation != null ? armorInformation.name : playerArmor.armorName));
        // qty is always 1, so duplicate stowed armors appear as separate entries rather than one
        // entry with a larger count.
        armorObject.put("qty", 1);
        armorObject.put("prof", ARRAY_ARMOR_PROFICIENCY_TYPES[dataControl.managerArmor.getArmorProficiencyInt(characterBuild, playerArmor)]);
        armorObject.put("pot", playerArmor.getPotency(characterBuild));
        armorObject.put("res", ARRAY_ARMOR_RESILIENT[playerArmor.getItemResilient(characterBuild)]);
        armorObject.put("mat", playerArmor.getMaterial());
        armorObject.put("display", playerArmor.getDisplayName(dataControl, characterBuild));
        armorObject.put("worn", worn);

        JSONArray runesArray = new JSONArray();
        for (String property : playerArmor.getListPropertyRunes())
            runesArray.put(property);
        armorObject.put("runes", runesArray);

        return armorObject;
    }

    /**
     * Shields get fixed values: prof "shield", pot 0, res 0 and no runes. res here is the number
     * 0, whereas armor entries carry a string from ARRAY_ARMOR_RESILIENT.
     */
    private JSONObject getShieldJSONObject(ShieldInformation shieldInformation, boolean worn) throws JSONException {
        JSONObject shieldObject = new JSONObject();
        shieldObject.put("name", shieldInformation.name);
        shieldObject.put("qty", 1);
        shieldObject.put("prof", "shield");
        shieldObject.put("pot", 0);
        shieldObject.put("res", 0);
        shieldObject.put("worn", worn);
        shieldObject.put("runes", new JSONArray());
        return shieldObject;
    }

    /**
     * Builds one weapon entry and, as a side effect, adds its name to one of the four rank arrays
     * when its own training is higher than its category's rank. Attack and damage figures come
     * from the weapon's AttackDice.
     */
    private JSONObject getWeaponJSONObject(PlayerWeapon playerWeapon, JSONArray trainedArray, JSONArray expertArray, JSONArray masterArray, JSONArray legendaryArray) throws JSONException {
        JSONObject weaponObject = new JSONObject();

        WeaponInformation weaponInformation = dataControl.managerWeapons.getWeaponInformation(characterBuild.isRemastered(), playerWeapon.weaponName);
        int proficiency = dataControl.managerWeapons.getWeaponProficiencyType(characterBuild, playerWeapon.weaponName, characterData.getCharacterLevel());
        int training = dataControl.managerWeapons.getWeaponTrainingLevel(characterBuild, playerWeapon.weaponName, characterData.getCharacterLevel());

        // A training level stored on the weapon replaces the computed one, including when deciding
        // which rank array gets the name.
        if (playerWeapon.overrideTrainingLevel != null)
            training = playerWeapon.overrideTrainingLevel;

        // The same category int indexes Proficiency.ARRAY_WEAPON_PROFICIENCY_TYPES to find the
        // category's proficiency name, and that proficiency's rank at the current level is the
        // baseline for the comparison below.
        String profString = Proficiency.ARRAY_WEAPON_PROFICIENCY_TYPES[proficiency];
        Proficiency weaponProficiency = characterBuild.getProficiency(profString);
        int proficiencyTotal = weaponProficiency.getProficiencyAtLevel(characterData.getCharacterLevel());

        String traits = playerWeapon.getWeaponTraits(dataControl, characterBuild, weaponInformation);

        // Weapon-specific training above the general category goes to the matching rank list
        if (training > proficiencyTotal) {
            // Only the training values 2, 4, 6 and 8 are listed. For example, a category rank of 2
            // with weapon training 4 puts the name in expertArray, and any other value above the
            // baseline adds nothing.
            if (training == 2)
                trainedArray.put(weaponInformation.name);
            else if (training == 4)
                expertArray.put(weaponInformation.name);
            else if (training == 6)
                masterArray.put(weaponInformation.name);
            else if (training == 8)
                legendaryArray.put(weaponInformation.name);
        }

        weaponObject.put("name", weaponInformation.name);
        weaponObject.put("qty", playerWeapon.amount);
        // The exported category comes from this class's lowercase table, not from the proficiency
        // name used above.
        weaponObject.put("prof", ARRAY_WEAPON_PROFICIENCY_TYPES[proficiency]);
        // The die size is prefixed with "d", so 8 exports as "d8".
        weaponObject.put("die", "d" + playerWeapon.getDiceSize(characterBuild, weaponInformation, traits));
        weaponObject.put("pot", playerWeapon.getPotency(characterBuild));
        weaponObject.put("str", ARRAY_WEAPON_STRIKING[playerWeapon.getItemStriking(characterBuild)]);
        weaponObject.put("mat", playerWeapon.getMaterial());
        weaponObject.put("display", playerWeapon.getDisplayName(dataControl, characterBuild));

        JSONArray runesArray = new JSONArray();
        for (String property : playerWeapon.getListPropertyRunes())
            runesArray.put(property);
        weaponObject.put("runes", runesArray);

        AttackDice attackDice = playerWeapon.getAttackDice(dataControl, characterBuild, weaponInformation);
        weaponObject.put("attack", attackDice.getAttackTotal());
        weaponObject.put("damageBonus", attackDice.getFlatBonus());

        // Extra dice are written as the dice string, a space and the damage type. Flat extra
        // damages follow in the same "value type" form, so a value of 2 with type "fire" gives "2
        // fire".
        JSONArray extraDiceArray = new JSONArray();
        weaponObject.put("extraDamage", extraDiceArray);
        for (String strDamageType : attackDice.getMapExtraDice().keySet()) {
            ArrayList<Dice> listExtraDice = attackDice.getMapExtraDice().get(strDamageType);
            for (Dice extraDice : listExtraDice) {
                extraDiceArray.put(extraDice.getDiceAsString() + " " + strDamageType);
            }
        }

        for (String strDamageType : attackDice.getMapExtraDamages().keySet())
            extraDiceArray.put(attackDice.getMapExtraDamages().get(strDamageType) + " " + strDamageType);

        return weaponObject;
    }

    /**
     * Returns the internal root object itself, so any change a caller makes to it changes this
     * instance's result too.
     */
    public JSONObject getCharacterJson() {
        return jsonObjectParent;
    }

    /**
     * Collects the caster's known spells that have spell information and a level no higher than
     * maxLevelAnySpell, and groups their unique IDs by getActualSpellLevel. The filter reads the
     * level field while grouping puts cantrips at 0, and a caster with no known-spell entry gives
     * an empty array.
     */
    private JSONArray getListKnownSpells(SpellCaster spellCaster, int maxLevelAnySpell) throws JSONException {
        JSONArray knownSpellArray = new JSONArray();

        HashMap<Integer, JSONObject> mapLevelSpells = new HashMap<>();

        if (characterBuild.getCharacterData().getHashMapKnownSpellsByCaster().containsKey(spellCaster.casterName)) {

            for (String spellRef : characterBuild.getCharacterData().getHashMapKnownSpellsByCaster().get(spellCaster.casterName)) {
                SpellInformation spellInformation = dataControl.managerSpells.getSpellInformation(characterBuild, spellRef);
                if (spellInformation != null && spellInformation.level <= maxLevelAnySpell) {
                    int spellLevel = getActualSpellLevel(spellInformation);
                    // A group is created the first time a level appears, so only levels that
                    // actually have spells get an entry.
                    if (!mapLevelSpells.containsKey(spellLevel)) {
                        JSONObject levelJSON = new JSONObject();
                        levelJSON.put("spellLevel", spellLevel);
                        levelJSON.put("list", new JSONArray());
                        mapLevelSpells.put(spellLevel, levelJSON);
                    }
                    JSONArray spellsKnown = mapLevelSpells.get(spellLevel).getJSONArray("list");
                    spellsKnown.put(spellInformation.uniqueID);
                }
            }
        }

        // Groups come from a HashMap, so their order in the array is not guaranteed to follow
        // spell level.
        for (JSONObject levelSpells : mapLevelSpells.values())
            knownSpellArray.put(levelSpells);

        return knownSpellArray;
    }

    /**
     * Cantrips always count as level 0, whatever their level field holds.
     */
    private int getActualSpellLevel(SpellInformation spellInformation) {
        if (spellInformation.type.equals("Cantrip"))
            return 0;
        return spellInformation.level;
    }

    /**
     * Writes one entry for every rank from 0 up to getSpellLevelsAvailable inclusive, even when
     * its list is empty. Each list holds the names in filled regular slots, then in filled bonus
     * slots that are addPrepared and available at the current level; for example, three slots with
     * two filled list two names.
     */
    private JSONArray getSelectedSpellsForCaster(SpellCaster spellCaster) throws JSONException {
        JSONArray spellsByLevelArray = new JSONArray();

        for (int spellLevel = 0; spellLevel <= spellCaster.getSpellLevelsAvailable(characterData.getCharacterLevel()); spellLevel++) {
            JSONArray spellArray = new JSONArray();
            int spellsPerDay = spellCaster.getSpellsRepetoire(characterBuild, characterData.getCharacterLevel(), spellLevel);
            if (spellsPerDay > 0) {
                for (int x = 0; x < spellsPerDay; x++) {
                    // Slot references are built from the rank and the slot index and then looked
                    // up in the player's spell map. Empty slots are skipped.
                    String spellSlotReference = spellCaster.getSpellSlotReference(spellLevel, x);
                    if (characterBuild.getCharacterData().getHashMapPlayerSpells().containsKey(spellSlotReference)) {
                        PlayerSpell playerSpell = characterBuild.getCharacterData().getHashMapPlayerSpells().get(spellSlotReference);
                        if (playerSpell != null) {
                            spellArray.put(playerSpell.spellName);
                        }
                    }
                }
            }
            HashMap<String, BonusSpellSlot> hashMapBonusSpells = spellCaster.getHashMapBonusSpell(dataControl, characterBuild);
            for (String bonusRef : hashMapBonusSpells.keySet()) {
                BonusSpellSlot bonusSpellSlot = hashMapBonusSpells.get(bonusRef);
                if (bonusSpellSlot.spellLevel == spellLevel && bonusSpellSlot.addPrepared) {
                    if (bonusSpellSlot.isAvailableAtCharacterLevel(characterData.getCharacterLevel())) {
                        if (characterBuild.getCharacterData().getHashMapPlayerSpells().containsKey(bonusRef)) {
                            PlayerSpell playerSpell = characterBuild.getCharacterData().getHashMapPlayerSpells().get(bonusRef);
                            if (playerSpell != null) {
                                spellArray.put(playerSpell.spellName);
                            }
                        }
                    }
                }
            }
            JSONObject levelSpellJSON = new JSONObject();
            levelSpellJSON.put("spellLevel", spellLevel);
            levelSpellJSON.put("list", spellArray);
            spellsByLevelArray.put(levelSpellJSON);
        }
        return spellsByLevelArray;
    }

    /**
     * Free feats granted up to the current level come first, each as a two-element [name, extra
     * information] array. The chosen feats from levels 1 up to the current level follow as
     * four-element arrays, so readers must allow both lengths.
     */
    private JSONArray getFeatsJson(CharacterBuild characterBuild, CharacterData characterData) {
        JSONArray featsArray = new JSONArray();

        // Free feats
        FeatInformation featInformation;
        ArrayList<FreeFeat> listFreeFeats = characterBuild.getListFreeFeatsByLevel(characterData.getCharacterLevel());

        for (FreeFeat freeFeat : listFreeFeats) {
            try {
                featInformation = dataControl.managerFeats.getFeatInformation(freeFeat.featID, characterBuild.isRemastered());
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(featInformation.name);
                jsonArray.put(freeFeat.extraInformation);
                featsArray.put(jsonArray);
            } catch (NullPointerException ex) {
                ex.printStackTrace();
            }
        }

        // Levels are walked in ascending order, but the order of choices within a level follows
        // getFeatChoicesAtLevel's key set.
        for (int level = 1; level <= characterData.getCharacterLevel(); level++) {
            for (String featChoiceRef : characterBuild.getFeatChoicesAtLevel(level).keySet()) {
                FeatChoice featChoice = characterBuild.getFeatChoicesAtLevel(level).get(featChoiceRef);
                addFeatChoiceSelection(characterBuild, characterData, featsArray, featChoiceRef, featChoice, level);
            }
        }
        return featsArray;
    }

    /**
     * Exports a choice only when a selection is stored for it, as [name, extra information,
     * featType, featChoice.level], and then visits its child choices. Children of an unselected
     * choice are never reached, and the level argument is only passed on to children.
     */
    private void addFeatChoiceSelection(CharacterBuild characterBuild, CharacterData characterData, JSONArray featsArray, String featChoiceRef, FeatChoice featChoice, int level) {

        try {
            FeatInformation featInformation;

            if (characterData.getHashMapFeatSelections().containsKey(featChoiceRef)) {
                String featSelection = characterData.getHashMapFeatSelections().get(featChoiceRef);
                featInformation = dataControl.managerFeats.getFeatInformation(featSelection, characterBuild.isRemastered());

                JSONArray jsonArray = new JSONArray();
                jsonArray.put(featInformation.name);
                jsonArray.put(characterBuild.hashMapFeatExtraInformation.get(featChoiceRef));
                jsonArray.put(featChoice.featType);
                jsonArray.put(featChoice.level);
                featsArray.put(jsonArray);

                // Add any child feat choices
                for (String childFeatChoiceRef : featChoice.hashMapChildFeatChoices.keySet()) {
                    FeatChoice childFeatChoice = featChoice.hashMapChildFeatChoices.get(childFeatChoiceRef);
                    addFeatChoiceSelection(characterBuild, characterData, featsArray, childFeatChoiceRef, childFeatChoice, level);
                }
            }
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    // Specials whose choices are not exported
    private static final String[] ARRAY_FEAT_SPECIALS_TO_IGNORE = {"Adopted Ancestry", "Assurance", "Canny Acumen", "Skill Training", "Terrain Stalker", "Wilderness Spotter", "Different Worlds Skill", "Advanced Weapon Choice"};
    /**
     * Reads the special map at index level-1 for each level from 1 up to the current level. A
     * special without choices exports its name, and one with choices exports each choice's
     * selected name or "Not Selected" after renaming. Specials on the ignore list with choices add
     * nothing, the heritage name is appended last, and any exception skips only that special.
     */
    private JSONArray getSpecialsJson(CharacterBuild characterBuild, CharacterData characterData) {
        JSONArray specialArray = new JSONArray();

        for (int level = 1; level <= characterData.getCharacterLevel(); level++) {
            for (String specialId : characterBuild.hashMapSpecialInformation[level-1].keySet()) {
                SpecialInformation specialInformation = characterBuild.hashMapSpecialInformation[level-1].get(specialId);

                try {

                    if (specialInformation.hashMapSpecialChoices.isEmpty()) {
                        specialArray.put(specialInformation.name);
                    } else if (!isFeatSpecialSelection(specialInformation)){

                        for (String specialChoiceId : specialInformation.hashMapSpecialChoices.keySet()) {
                            String specialChoice = characterData.getSpecialSelection(specialId, specialChoiceId);
                            // A missing or unresolved selection still produces an entry, for
                            // example "Bloodline: Not Selected" after renaming.
                            String specialString = "Not Selected";
                            if (specialChoice != null) {
                                SpecialInformation specialChoiceInformation = specialInformation.hashMapSpecialChoices.get(specialChoiceId).get(specialChoice);
                                if (specialChoiceInformation != null)
                                    specialString = specialChoiceInformation.name;
                            }
                            specialArray.put(getFoundryFixedSelectionName(specialInformation, specialString));
                        }
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        // Add heritage
        specialArray.put(dataControl.managerAncestry.getHeritageDisplayName(characterBuild));

        return specialArray;
    }

    /**
     * Checks against the parent special's name win over checks against the selection text. So a
     * selection under "Bloodline" always gets the prefix: "X" becomes "Bloodline: X", and under
     * "Patron" it becomes "X Patron".
     */
    private String getFoundryFixedSelectionName(SpecialInformation specialInformation, String selection) {

        if (specialInformation.name.equals("Bloodline")) {
            return "Bloodline: " + selection;
        } else if (specialInformation.name.equals("Methodology")) {
            return selection + " Methodology";
        } else if (specialInformation.name.equals("Swashbuckler's Style")) {
            return selection + " Style";
        } else if (specialInformation.name.equals("Hunter's Edge")) {
            return "Hunter's Edge: " + selection;
        } else if (specialInformation.name.equals("Arcane School")) {
            return "Arcane School: " + selection;
        } else if (specialInformation.name.equals("Arcane Thesis")) {
            return "Arcane Thesis: " + selection;
        } else if (specialInformation.name.equals("Deity's Domain")) {
            return "Domain: " + selection;
        } else if (specialInformation.name.equals("Domain Initiate")) {
            return "Domain: " + selection;
        } else if (specialInformation.name.equals("Mystery")) {
            return selection + " Mystery";
        } else if (specialInformation.name.equals("Patron")) {
            return selection + " Patron";
        } else if (selection.equals("Tenets of Good")) {
            return "The Tenets of Good";
        } else if (selection.equals("Liberator Cause")) {
            return "Liberator [Chaotic Good]";
        } else if (selection.equals("Paladin Cause")) {
            return "Paladin [Lawful Good]";
        } else if (selection.equals("Redeemer Cause")) {
            return "Redeemer [Neutral Good]";
        } else if (selection.equals("Antipaladin Cause")) {
            return "Antipaladin [Chaotic Evil]";
        } else if (selection.equals("Tyrant Cause")) {
            return "Tyrant [Lawful Evil]";
        } else if (selection.equals("Desecrator Cause")) {
            return "Desecrator [Neutral Evil]";
        } else {
            return selection;
        }
    }

    /**
     * Exact, case-sensitive match against ARRAY_FEAT_SPECIALS_TO_IGNORE, so a name that differs in
     * case is not ignored.
     */
    private boolean isFeatSpecialSelection(SpecialInformation specialInformation) {
        for (String check : ARRAY_FEAT_SPECIALS_TO_IGNORE) {
            if (specialInformation.name.equals(check))
                return true;
        }
        return false;
    }

    /**
     * Only "Leather" and "Studded Leather" get " Armor" appended. Every other name is returned
     * unchanged.
     */
    private String tempFixForArmor(String name) {
        switch (name) {
            case "Leather":
                return "Leather Armor";
            case "Studded Leather":
                return "Studded Leather Armor";
        }
        return name;
    }

    /**
     * Copies the strings in list order, and an empty list gives an empty array.
     */
    private JSONArray getJSONArrayFromArrayList(ArrayList<String> listStrings) {
        JSONArray jsonArray = new JSONArray();
        for (String str : listStrings)
            jsonArray.put(str);
        return jsonArray;
    }


}
