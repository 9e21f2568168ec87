/*
 * Holds one character's saved state as a serializable object, with flat fields for build choices
 * and nested maps keyed by caster, level or choice name for spell, formula and skill bookkeeping.
 * The methods wrap those maps. Reads return 0 or null when a key is absent, while writes create
 * the missing inner map or list first and then change it in place. The list getters hand back the
 * stored list itself, so whatever a caller adds to it is saved with the character. No method keeps
 * state outside these fields, and no call order is required.
 */
package com.belsatro.pathbuilder2e.backend.data

import com.belsatro.pathbuilder2e.backend.data.managers.managerarmor.PlayerArmor
import com.belsatro.pathbuilder2e.backend.data.managers.managerarmor.PlayerShield
import com.belsatro.pathbuilder2e.backend.data.managers.managerclasses.OptionalFlaw
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.EquipmentContainer
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.PlayerEquipment
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoiceSavable
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FreeFeat
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetData
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.BlendedSpell
import com.belsatro.pathbuilder2e.backend.data.managers.managerweapons.PlayerWeapon
import com.belsatro.pathbuilder2e.backend.data.spellcasting.PlayerSpell
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization encodes every property here that has a backing field, private ones
 * included, under its property name. Renaming a property changes its key, so data encoded under
 * the old name no longer fills it. Properties missing from the input keep the initializer shown
 * here.
 */
// Stored player state for spells, feats, equipment, pets and the display and build options,
// exposed as properties.
@Serializable
open class CharacterData() {

	//Spellcasting
		/** Tracks the used infused reagents by caster.**/
		var hashMapUsedInfusedReagentsByCaster: HashMap<String, Int> = hashMapOf()
		/**
		 * Declared val, so the map is never replaced, only changed. getCurrentBatch and
		 * adjustCurrentBatch read and add to its inner Int values, and
		 * removeAlchemicalCasterFromHashMaps drops a whole caster entry.
		 */
		val hashMapFormulaBookByCaster: HashMap<String, HashMap<String, Int>> = hashMapOf() // <classType + "-" + spellType, HashMap<formulaID, itemLevel>>
		var characterLevel = 1
		@get:JvmName("isAutoSave")
		var autoSave = true
		@get:JvmName("isShowLevelWarnings")
		var showLevelWarnings = true
		@get:JvmName("isSeparateAdventurersKit")
		var separateAdventurersKit = true
		@get:JvmName("isShowDedicationFeats")
		var showDedicationFeats = true
		var hashMapKnownSpellsByCaster: HashMap<String, ArrayList<String>> = hashMapOf() // <magic tradition-type, ArrayList<spell ID>>
		var hashMapSpontaneousSpellsCast: HashMap<String, HashMap<Int,Int>> = hashMapOf() // <caster type, HashMap<spell level, number used>>
		/**
		 * clearAllSpellsCast empties this list together with hashMapSpontaneousSpellsCast, so both
		 * reset at the same time.
		 */
		val listSpentSpellSlots = arrayListOf<String>()
		var hashMapBonusSpellSlots: HashMap<String, HashMap<Int,Int>> = hashMapOf() // <caster type, HashMap<spell level, bonus slots>>
		var hashMapBonusSpellPerDay: HashMap<String, HashMap<Int,Boolean>> = hashMapOf() // <caster type, HashMap<spell level, enabled>>
		var hashMapBonusSpellPrepared: HashMap<String, HashMap<Int,Boolean>> = hashMapOf() // <caster type, HashMap<spell level, enabled>>
		var hashMapPlayerSpells: HashMap<String, PlayerSpell> = hashMapOf() // <spell name, PlayerSpell>
		var heroPoints = 1
		var characterRef = -1
	//General
		var characterName: String = "Unknown Adventurer"
		var age: String = "Not set"
		var deity: String = "Not set"
		var alignment: String = "N"
		var gender: String = "Not set"
		var ancestry: String = "Human"
		var className: String = "Fighter"
		var background: String = "BACKGROUND_Barkeep"
		var gold = 15
	//Ability Scores and Skills
		var hashMapAncestryFreeBoostSelections: HashMap<Int, Int> = hashMapOf() // <level, ability int>
		var backgroundBoostLimitedSelection = 2
		var backgroundBoostThirdSelection = 4
		var dualClassKeyAbility: Int = -1
		val hashMapFeatSelections =
		    HashMap<String, String>() // map of the FeatChoice name with the selection.
		val hashMapFeatExtraSelections =
		    HashMap<String, String>() // map of the FeatChoice name with the extra selection.
		val hashMapSpecialSelections =
		    HashMap<String, HashMap<String, String>>() // map of the feat/class enum with other choice selections
		@JvmField
		val hashMapAbilityBoosts: HashMap<Int, ArrayList<Int>> = hashMapOf() // <level, ArrayList<BoostInt>>
		/**
		 * hashmap<key, ArrayList<name of skill>>
		 */
		val hashMapSkillIncreases = HashMap<Int, ArrayList<String>>()
		/**
		 * removeAllReferencesFromProficiencyIncreases removes a name from each value list here as
		 * well as from hashMapSkillIncreases.
		 */
		val hashMapTrainedOnlySkillChoices: HashMap<String, ArrayList<String>> = hashMapOf() // <Skill, List<skill>>
	//Weapons
		val listPlayerWeapons = ArrayList<PlayerWeapon>()
	//Armor
		var playerArmor: PlayerArmor = PlayerArmor()
		val listStowedPlayerArmor = ArrayList<PlayerArmor>()
		val listStowedPlayerShields = ArrayList<PlayerShield>()
	//Equipment
		val listPlayerEquipment = ArrayList<PlayerEquipment>()
		val listPlayerFormula = ArrayList<PlayerEquipment>()
	//Rituals
		val listRituals = ArrayList<PlayerSpell>()
	//Misc
		var notes: String = "Notes"
		val hashMapActiveConditions = HashMap<String, Int>()
		val hashMapActiveCustomBuffs = HashMap<String, Int>()
		val listCurrentlyInactiveBuffs = ArrayList<String>()
		val listCustomLores: ArrayList<String> = arrayListOf() // <lore name>
		var emailedBuildID: Int = -1
		val listDisabledRulebooks = ArrayList<String>()
		val hashMapCustomAbilityIncreases: HashMap<Int, IntArray> = hashMapOf() // <level, ability: 6 size>
		var hashMapEquipmentContainers: HashMap<String, EquipmentContainer> = hashMapOf() // <container uuid, EquipmentContainer class>
		val hashMapCustomFeatChoices: HashMap<String, FeatChoiceSavable> = hashMapOf() // <Id, FeatChoiceSavable>
		val hashMapCustomSkillIncreases = HashMap<Int, Int>()
		val hashMapSignatureSpellsMultiple =
		    HashMap<String, HashMap<Int, ArrayList<String>>>() // [TraditionId, [spellLevel, list]]
		val hashMapSignatureFormula: HashMap<String, ArrayList<String>> = hashMapOf() // <caster string, List<spell id>>
		val hashMapPetData: HashMap<String, PetData> = hashMapOf() // <FeatID-class, PetData>
		val listLanguages: ArrayList<String> = arrayListOf()
		/**
		 * A fixed array of six slots, all null at first, which is serialized as an array of
		 * nullable strings.
		 */
		val dialects = arrayOfNulls<String>(6)
		@SerialName("addLevelToProficiency")
		var isAddLevelToProficiency = true
		var hashMapRepertoireOverride: HashMap<String, HashMap<Int,Int>> = hashMapOf() // <caster flaw, HashMap<spell level, number used>>
		val listUserBonusFeats: ArrayList<FreeFeat> = arrayListOf()
		@JvmField
		val hashMapSpellBlending: HashMap<String, ArrayList<BlendedSpell>> = hashMapOf() // <casterflaw, List<BlendedSpell>>
		var booksLastChecked = 1
		@SerialName("showOutdated")
		var isShowOutdated = true
		@SerialName("showOutdatedSpells")
		var isShowOutdatedSpells = true
		@SerialName("showOutdatedEquipment")
		var isShowOutdatedEquipment = true
		@get:JvmName("isShowSpellbookConfirmation")
		var showSpellbookConfirmation = false
		@SerialName("showAftermathFeats")
		var isShowAftermathFeats = false
		var damageTaken = 0
		private var spentResonance = 0
		var spentSpellPoints = 0
		var webID: String? = null
		var folderID: String? = null
		var experiencePoints = 0
		var portraitFilename: String? = null
		var classOptionalTrainedSkill: String? = null
		var classDualOptionalTrainedSkill: String? = null
		var abilityScoreOverrides: IntArray? = null
		var platinum = 0
		var silver = 0
		var copper = 0
		var getBackgroundBoostFreeSelection: Int = 0
		var classKeyAbility: Int = 0
		var playerShieldNew: PlayerShield? = null
		@get:JvmName("isCloudStorage")
		var cloudStorage = false
		var googleFileID: String? = null
		@SerialName("allowHalfHeritages")
		var isAllowHalfHeritages = false
		@get:JvmName("isAllowMultiplePurchase")
		var allowMultiplePurchase = false
		@SerialName("useStamina")
		var isUseStamina = false
		var spentResolve = 0
		var optionalFlaw: OptionalFlaw? = null
		var isFreeAbilitySelection: Boolean = false
		var temporaryHPSource: String? = null
		var temporaryHP = 0
		var staminaDamage = 0
		var dualClass: String? = null
		@SerialName("freeArchetype")
		var isFreeArchetype: Boolean = false
		@get:JvmName("isIgnoreFreeArcheRest")
		var ignoreFreeArcheRest: Boolean = false
		@get:JvmName("isIgnoreFreeArcheAbilityReq")
		var ignoreFreeArcheAbilityReq: Boolean = false
		var classArchetype: String? = null
		var classArchetypeDual: String? = null
		/**
		 * Java callers use isABP and setABP; the serialized key stays "abp".
		 */
		@SerialName("abp")
		var isABP: Boolean = false
		@SerialName("otherCaster")
		var isOtherCaster: Boolean = false
		/**
		 * Both accessors are renamed for Java to getfirebaseID and setfirebaseID, with a lowercase
		 * f, so Java callers must use exactly those names.
		 */
		@get:JvmName("getfirebaseID")
		@set:JvmName("setfirebaseID")
		var firebaseID: String? = null
		@SerialName("ancestryParagon")
		var isAncestryParagon = false
		@SerialName("gradualAbilityBoost")
		var isGradualAbilityBoost = false
		@SerialName("remastered")
		var isRemastered = false
		@SerialName("useUpdatedSpells")
		var isUseUpdatedSpells = false

    /**
     * Creates the inner map the first time a reference is used. Then it stores the selection,
     * replacing any earlier selection for the same choice reference.
     */
    fun addSpecialSelection(specialInformationRef: String, specialChoiceRef: String, selection: String) {
        if (!hashMapSpecialSelections.containsKey(specialInformationRef)) {
            hashMapSpecialSelections[specialInformationRef] = HashMap()
        }
        hashMapSpecialSelections[specialInformationRef]!![specialChoiceRef] = selection
    }

    /**
     * Returns null when either key is missing. For example, an existing reference that has no
     * entry for the choice gives null, the same as a reference that was never added.
     */
    fun getSpecialSelection(specialInformationRef: String, specialChoiceRef: String): String? {
        if (hashMapSpecialSelections.containsKey(specialInformationRef)) {
            if (hashMapSpecialSelections[specialInformationRef]!!.containsKey(specialChoiceRef)) {
                return (hashMapSpecialSelections[specialInformationRef]!![specialChoiceRef])
            }
        }
        return (null)
    }

    /**
     * Removes only the inner entry and leaves the inner map in place even when it becomes empty.
     * The return value is null in every case.
     */
    fun removeSpecialSelection(specialInformationRef: String, specialChoiceRef: String): String? {
        if (hashMapSpecialSelections.containsKey(specialInformationRef)) {
            hashMapSpecialSelections[specialInformationRef]!!.remove(specialChoiceRef)
        }
        return (null)
    }

    /**
     * Assigns a new map instead of clearing the old one. Any reference a caller kept to the
     * previous map still holds the old selections and is no longer saved.
     */
    fun clearAncestryAbilityBoosts() {
        hashMapAncestryFreeBoostSelections = HashMap()
    }

    /**
     * A read for a missing level stores a new empty list, so even a lookup leaves a key that is
     * serialized. The returned list is the stored one, so a caller's add or remove changes the
     * saved boosts directly.
     */
    fun getListAbilityBoosts(level: Int): ArrayList<Int> {
        if (!hashMapAbilityBoosts.containsKey(level)) {
            hashMapAbilityBoosts[level] = ArrayList()
        }
        return hashMapAbilityBoosts[level]!!
    }

    /**
     * Works the same way as getListAbilityBoosts. The list is created and stored on first access,
     * and changes made through the returned reference are saved.
     */
    fun getListSkillIncreases(level: Int): ArrayList<String> {
        if (!hashMapSkillIncreases.containsKey(level)) {
            hashMapSkillIncreases[level] = ArrayList()
        }
        return hashMapSkillIncreases[level]!!
    }

    /**
     * Duplicates are allowed. Adding the same skill twice at level 3 leaves two entries in that
     * level's list.
     */
    fun addSkillIncrease(level: Int, skillName: String) {
        if (!hashMapSkillIncreases.containsKey(level)) {
            hashMapSkillIncreases[level] = ArrayList()
        }
        hashMapSkillIncreases[level]!!.add(skillName)
    }

    /**
     * Removes one occurrence of the name. When the level's list becomes empty, the level key is
     * removed too, so this path never leaves empty lists behind, unlike getListSkillIncreases.
     */
    fun removeSkillIncrease(level: Int, skillName: String) {
        if (hashMapSkillIncreases.containsKey(level)) {
            hashMapSkillIncreases[level]!!.remove(skillName)
            if (hashMapSkillIncreases[level]!!.isEmpty()) {
                hashMapSkillIncreases.remove(level)
            }
        }
    }

    /**
     * There is no bound check. A negative adjustment simply subtracts and can push the total below
     * zero.
     */
    fun adjustSpentSpellPoints(adjustment: Int) {
        spentSpellPoints += adjustment
    }

    /**
     * The addition is unchecked. Starting at 1, an adjustment of -2 leaves heroPoints at -1.
     */
    fun adjustHeroPoints(adjustment: Int) {
        this.heroPoints += adjustment
    }

    /**
     * Returns 0 when either the caster or the spell level has no entry, so callers cannot tell
     * "never set" apart from zero.
     */
    fun getNumSpontaneousSpellsCast(spellCasterRef: String, spellLevel: Int): Int {
        if (hashMapSpontaneousSpellsCast.containsKey(spellCasterRef)) {
            if (hashMapSpontaneousSpellsCast[spellCasterRef]!!.containsKey(spellLevel)) {
                return hashMapSpontaneousSpellsCast[spellCasterRef]!![spellLevel]!!
            }
        }
        return 0
    }

    /**
     * Creates the caster's inner map when needed, then overwrites the count for that level.
     */
    fun setNumSpontaneousSpellsCast(spellCasterRef: String, spellLevel: Int, numSpellsCast: Int) {
        if (!hashMapSpontaneousSpellsCast.containsKey(spellCasterRef)) {
            hashMapSpontaneousSpellsCast[spellCasterRef] = HashMap()
        }
        hashMapSpontaneousSpellsCast[spellCasterRef]!![spellLevel] = numSpellsCast
    }

    /**
     * Changes only a count that already exists. If no count was ever set for that caster and
     * level, the adjustment is silently dropped instead of starting from 0, unlike
     * adjustUsedInfusedReagents.
     */
    fun adjustNumberSpellsCast(spellCasterRef: String, spellLevel: Int, adjustment: Int) {
        if (hashMapSpontaneousSpellsCast.containsKey(spellCasterRef)) {
            if (hashMapSpontaneousSpellsCast[spellCasterRef]!!.containsKey(spellLevel)) {
                hashMapSpontaneousSpellsCast[spellCasterRef]!![spellLevel] = hashMapSpontaneousSpellsCast[spellCasterRef]!![spellLevel]!! + adjustment
            }
        }
    }

    /**
     * Both spell-use records are wiped together. Slot and known-spell maps are left untouched.
     */
    fun clearAllSpellsCast() {
        hashMapSpontaneousSpellsCast.clear()
        listSpentSpellSlots.clear()
    }

    /**
     * Returns 0 for a caster with no recorded use.
     */
    fun getUsedInfusedReagents(casterName: String): Int {
        return if (hashMapUsedInfusedReagentsByCaster.containsKey(casterName)) {
            hashMapUsedInfusedReagentsByCaster[casterName]!!
        } else {
            0
        }
    }

    /**
     * The caster name must match the key used in both maps, since the same string is removed from
     * the formula book and from the reagent counts.
     */
    fun removeAlchemicalCasterFromHashMaps(casterName: String) {
        hashMapFormulaBookByCaster.remove(casterName)
        hashMapUsedInfusedReagentsByCaster.remove(casterName)
    }

    /**
     * Seeds a missing caster with 0 and then adds the adjustment. Starting from nothing, +3 gives
     * 3, and a later -1 gives 2. Nothing stops the total from going negative.
     */
    fun adjustUsedInfusedReagents(alchemicalCasterName: String, adjustment: Int) {
        if (!hashMapUsedInfusedReagentsByCaster.containsKey(alchemicalCasterName)) {
            hashMapUsedInfusedReagentsByCaster[alchemicalCasterName] = 0
        }
        val finalAmount = hashMapUsedInfusedReagentsByCaster[alchemicalCasterName]!! + adjustment

        hashMapUsedInfusedReagentsByCaster[alchemicalCasterName] = finalAmount
    }

    /**
     * Clears the reagent counts for every caster at once.
     */
    fun resetUsedInfusedReagents() {
        hashMapUsedInfusedReagentsByCaster.clear()
    }

    /**
     * Returns 0 when either the caster or the formula is missing.
     */
    fun getCurrentBatch(casterName: String, formula: String): Int {
        return if (hashMapFormulaBookByCaster.containsKey(casterName)) {
            if (hashMapFormulaBookByCaster[casterName]!!.containsKey(formula)) {
                hashMapFormulaBookByCaster[casterName]!![formula]!!
            } else {
                0
            }
        } else {
            0
        }
    }

    //////////////////////////////
    // book keeping
    //////////////////////////////

    fun adjustCurrentBatch(casterName: String, formula:String, adjustment:Int) {
        // Creates both the caster map and the formula entry at 0 when they are absent. So a first
        // call with adjustment 2 stores 2, and a second call with -1 leaves 1.
        if (!hashMapFormulaBookByCaster.containsKey(casterName)) {
            hashMapFormulaBookByCaster[casterName] = hashMapOf()
        }

        if (!hashMapFormulaBookByCaster[casterName]!!.containsKey(formula)) {
            hashMapFormulaBookByCaster[casterName]!![formula] = 0
        }

        val temp = hashMapFormulaBookByCaster[casterName]!![formula]!!
        hashMapFormulaBookByCaster[casterName]!![formula] = temp + adjustment
    }

    /**
     * Removes only the formula entry. The caster's map stays even if it becomes empty.
     */
    fun removeFormula(casterName: String, formula: String) {
        if (hashMapFormulaBookByCaster.containsKey(casterName)) {
            hashMapFormulaBookByCaster[casterName]!!.remove(formula)
        }
    }

    /**
     * ArrayList.remove drops only the first match in each list. Lists left empty stay under their
     * keys here, unlike in removeSkillIncrease. Only the list contents change, not the map keys,
     * so iterating over keys while removing is allowed. Any exception is printed and swallowed,
     * and removals made before it are kept.
     */
    fun removeAllReferencesFromProficiencyIncreases(proficiencyName: String) {
        try {
            for (key in hashMapSkillIncreases.keys) {
                if (hashMapSkillIncreases[key]!!.contains(proficiencyName)) {
                    hashMapSkillIncreases[key]!!.remove(proficiencyName)
                }
            }

            for (key in hashMapTrainedOnlySkillChoices.keys) {
                if (hashMapTrainedOnlySkillChoices[key]!!.contains(proficiencyName)) {
                    hashMapTrainedOnlySkillChoices[key]!!.remove(
                        proficiencyName
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
