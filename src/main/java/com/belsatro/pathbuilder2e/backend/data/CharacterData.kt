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
import kotlinx.serialization.Serializable

@Serializable
class CharacterData {

	//Spellcasting
		var hashMapUsedInfusedReagentsByCaster: HashMap<String, Int> = hashMapOf()
		/**
		 * The key joins two parts with "-", so a classType containing "-" would make the split
		 * ambiguous.
		 */
		val hashMapFormulaBookByCaster: HashMap<String, HashMap<String, Int>> = hashMapOf() // <classType + "-" + spellType, HashMap<formulaID, itemLevel>>
		var characterLevel = 1
		var autoSave = true
		var showLevelWarnings = true
		var separateAdventurersKit = true
		var showDedicationFeats = true
		var hashMapKnownSpellsByCaster: HashMap<String, ArrayList<String>> = hashMapOf() // <magic tradition-type, ArrayList<spell ID>>
		var hashMapSpontaneousSpellsCast: HashMap<String, HashMap<Int,Int>> = hashMapOf() // <caster type, HashMap<spell level, number used>>
		val listSpentSpellSlots = arrayListOf<String>()
		var hashMapBonusSpellSlots: HashMap<String, HashMap<Int,Int>> = hashMapOf() // <caster type, HashMap<spell level, bonus slots>>
		var hashMapBonusSpellPerDay: HashMap<String, HashMap<Int,Boolean>> = hashMapOf() // <caster type, HashMap<spell level, enabled>>
		var hashMapBonusSpellPrepared: HashMap<String, HashMap<Int,Boolean>> = hashMapOf() // <caster type, HashMap<spell level, enabled>>
		var hashMapPlayerSpells: HashMap<String, PlayerSpell> = hashMapOf() // <spell name, PlayerSpell>
		var heroPoints = 1
		var characterRef = -1
	//General
		var characterName: String? = "Unknown Adventurer"
		var age: String? = "Not set"
		var deity: String? = "Not set"
		var alignment: String? = "N"
		var gender: String? = "Not set"
		var ancestry: String? = "Human"
		var className: String? = "Fighter"
		var background: String? = "BACKGROUND_Barkeep"
		var gold = 15
	//Ability Scores and Skills
		var hashMapAncestryFreeBoostSelections: HashMap<Int, Int> = hashMapOf() // <level, ability int>
		var backgroundBoostLimitedSelection = 2
		var backgroundBoostThirdSelection = 4
		var dualClassKeyAbility: Int = -1
		private val hashMapFeatSelections: HashMap<String, String> = hashMapOf() // <Ancestry Feat String Flag, Feat Choice>
		private val hashMapFeatExtraSelections: HashMap<String, String> = hashMapOf() // <Ancestry Feat String Flag, The rest>
		private val hashMapSpecialSelections: HashMap<String, HashMap<String, String>> = hashMapOf() // <Feat_id, Flag, Choice>
		@JvmField
		val hashMapAbilityBoosts: HashMap<Int, ArrayList<Int>> = hashMapOf() // <level, ArrayList<BoostInt>>
		private val hashMapSkillIncreases: HashMap<Int, ArrayList<String>> = hashMapOf() // <level, ArrayList<Skill>>
		private val hashMapTrainedOnlySkillChoices: HashMap<String, List<String>> = hashMapOf() // <Skill, List<skill>>
	//Weapons
		private val listPlayerWeapons = arrayListOf<PlayerWeapon>()
	//Armor
		private var playerArmor: PlayerArmor? = PlayerArmor()
		private val listStowedPlayerArmor: ArrayList<PlayerArmor> = arrayListOf()
		private val listStowedPlayerShields: ArrayList<PlayerShield> = arrayListOf()
	//Equipment
		private val listPlayerEquipment = arrayListOf<PlayerEquipment>()
		private val listPlayerFormula = arrayListOf<PlayerEquipment>() //For volatile and crafted formula
	//Rituals
		private val listRituals: ArrayList<PlayerSpell> = arrayListOf()
	//Misc
		var notes: String? = "Notes"
		private val hashMapActiveConditions: HashMap<String, Int> = hashMapOf() // <condition UUID, number>
		private val hashMapActiveCustomBuffs: HashMap<String, Int> = hashMapOf() // <custom buff, number>
		private val listCurrentlyInactiveBuffs: ArrayList<String> = arrayListOf()
		val listCustomLores: ArrayList<String> = arrayListOf() // <lore name>
		private var emailedBuildID: Int = -1
		private val listDisabledRulebooks: ArrayList<String> = arrayListOf() // List of disabled rulebooks.
		/**
		 * The map type does not enforce array length. Each IntArray is expected to hold six
		 * entries, one per ability.
		 */
		val hashMapCustomAbilityIncreases: HashMap<Int, IntArray> = hashMapOf() // <level, ability: 6 size>
		var hashMapEquipmentContainers: HashMap<String, EquipmentContainer> = hashMapOf() // <container uuid, EquipmentContainer class>
		val hashMapCustomFeatChoices: HashMap<String, FeatChoiceSavable> = hashMapOf() // <Id, FeatChoiceSavable>
		private val hashMapCustomSkillIncreases: HashMap<Int, Int> = hashMapOf() // <level , intCodedSkill>
		private val hashMapSignatureSpellsMultiple: HashMap<String, HashMap<Int, ArrayList<String>>> = hashMapOf() // <caster string, <spell level, List<spell id>>>
		val hashMapSignatureFormula: HashMap<String, ArrayList<String>> = hashMapOf() // <caster string, List<spell id>>
		val hashMapPetData: HashMap<String, PetData> = hashMapOf() // <FeatID-class, PetData>
		val listLanguages: ArrayList<String> = arrayListOf()
		/**
		 * This has a fixed length of 6 and every slot starts as null. Entries are set by index,
		 * since the size cannot grow.
		 */
		val dialects = arrayOfNulls<String>(6)
		private var addLevelToProficiency = true
		private var hashMapRepertoireOverride: HashMap<String, HashMap<Int,Int>> = hashMapOf() // <caster flaw, HashMap<spell level, number used>>
		val listUserBonusFeats: ArrayList<FreeFeat> = arrayListOf()
		/**
		 * Like hashMapAbilityBoosts, this is a final field for Java callers, with mutable
		 * contents.
		 */
		@JvmField
		val hashMapSpellBlending: HashMap<String, ArrayList<BlendedSpell>> = hashMapOf() // <casterflaw, List<BlendedSpell>>
		private var booksLastChecked = 1
		var showOutdated = true
		var showOutdatedSpells = true
		var showOutdatedEquipment = true
		var showSpellbookConfirmation = false
		var showAftermathFeats = false
		private var damageTaken = 0
		private var spentResonance = 0
		private var spentSpellPoints = 0
		private var webID: String? = null
		private var folderID: String? = null
		private var experiencePoints = 0
		private var portraitFilename: String? = null
		private var classOptionalTrainedSkill: String? = null
		private var classDualOptionalTrainedSkill: String? = null
		private var abilityScoreOverrides: IntArray? = null
		var platinum = 0
		var silver = 0
		var copper = 0
		/**
		 * The serialized key is this property name exactly, including the leading "get". Renaming
		 * it would stop older saves from loading the value.
		 */
		private var getBackgroundBoostFreeSelection: Int = 0
		private var classKeyAbility: Int = 0
		private var playerShieldNew: PlayerShield? = null
		private var cloudStorage = false
		var googleFileID: String? = null
		var allowHalfHeritages = false
		var allowMultiplePurchase = false
		private var useStamina = false
		var spentResolve = 0
		private var optionalFlaw: OptionalFlaw? = null
		private var isFreeAbilitySelection: Boolean = false
		private var temporaryHPSource: String? = null
		var temporaryHP = 0
		var staminaDamage = 0
		var dualClass: String? = null
		var freeArchetype: Boolean = false
		var ignoreFreeArcheRest: Boolean = false
		var ignoreFreeArcheAbilityReq: Boolean = false
		private var classArchetype: String? = null
		private var classArchetypeDual: String? = null
		var abp: Boolean = false
		private var otherCaster: Boolean = false
		private var firebaseID: String? = null
		private var ancestryParagon = false
		private var gradualAbilityBoost = false
		private var remastered = false
		private var useUpdatedSpells = false
}
