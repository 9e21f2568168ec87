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

/**
 * kotlinx.serialization encodes every property here that has a backing field, private ones
 * included, under its property name. Renaming a property changes its key, so data encoded under
 * the old name no longer fills it. Properties missing from the input keep the initializer shown
 * here.
 */
@Serializable
class CharacterData() {
    /**
     * Always six slots. Entries stay null until filled, so readers must handle null elements and
     * must not index past 5.
     */
    private val dialects: Array<String?> = arrayOfNulls(6)

    /**
     * Kotlin's HashMap is an alias for java.util.HashMap on the JVM, so mixing the two spellings
     * in this class does not change any field's type.
     */
    private var hashMapUsedInfusedReagentsByCaster = java.util.HashMap<String, Int>()
    private val hashMapFormulaBookByCaster = java.util.HashMap<String, java.util.HashMap<String, Int>>()


    private var characterLevel: Int = 1

    // Settings
    private var autoSave: Boolean = true
    private var showLevelWarnings: Boolean = true
    private var separateAdventurersKit: Boolean = true
    private var showDedicationFeats: Boolean = true

    private var hashMapKnownSpellsByCaster = HashMap<String, ArrayList<String>>()
    private var hashMapSpontaneousSpellsCast = HashMap<String, java.util.HashMap<Int, Int>>()
    /**
     * This is a val, so the list reference is fixed and it changes only in place. The var maps
     * nearby can instead be replaced wholesale.
     */
    private val listSpentSpellSlots = arrayListOf<String>()
    private var hashMapBonusSpellSlots = hashMapOf<String, java.util.HashMap<Int, Int>>()
    private var hashMapBonusSpellPerDay = hashMapOf<String, java.util.HashMap<Int, Boolean>>()
    private var hashMapBonusSpellPrepared = hashMapOf<String, java.util.HashMap<Int, Boolean>>()
    private var hashMapPlayerSpells = hashMapOf<String, PlayerSpell>()
    private var heroPoints: Int = 1
    private var characterRef: Int = -1
    private var characterName: String = "Unknown Adventurer"
    private var age: String = "Not set"
    private var deity: String = "Not set"
    private var alignment: String = "N"
    private var gender: String = "Not set"
    private var ancestry: String = "Human"
    private var className: String = "Fighter"
    private var background: String = "BACKGROUND_Barkeep"
    private var gold: Int = 15
    private var hashMapAncestryFreeBoostSelections = hashMapOf<Int, Int>()
    private var backgroundBoostLimitedSelection = 2
    private var backgroundBoostThirdSelection = 4
    private var dualClassKeyAbility: Int = -1
    val hashMapFeatSelections = hashMapOf<String, String>()
    private val hashMapFeatExtraSelections = hashMapOf<String, String>()
    private val hashMapSpecialSelections = hashMapOf<String, HashMap<String, String>>()
    @JvmField
    val hashMapAbilityBoosts = hashMapOf<Int, ArrayList<Int>>()
    private val hashMapSkillIncreases = hashMapOf<Int, ArrayList<String>>()
    private val hashMapTrainedOnlySkillChoices = hashMapOf<String, List<String>>()
    private val listPlayerWeapons = arrayListOf<PlayerWeapon>()
    /**
     * Holds a default PlayerArmor instance rather than null, so reading it needs no null check.
     */
    private var playerArmor = PlayerArmor() // default
    private val listStowedPlayerArmor = arrayListOf<PlayerArmor>()
    private val listStowedPlayerShields = arrayListOf<PlayerShield>()
    private val listPlayerEquipment = arrayListOf<PlayerEquipment>()
    private val listPlayerFormula = arrayListOf<PlayerEquipment>()
    private val listRituals = arrayListOf<PlayerSpell>()
    private var notes: String = "Notes"
    private val hashMapActiveConditions = hashMapOf<String, Int>()
    private val hashMapActiveCustomBuffs = hashMapOf<String, Int>()
    private val listCurrentlyInactiveBuffs = arrayListOf<String>()
    private val listCustomLores = arrayListOf<String>()
    private var emailedBuildID: Int = -1
    private val listDisabledRulebooks = arrayListOf<String>()
    private val hashMapCustomAbilityIncreases = hashMapOf<Int, IntArray>()
    private var hashMapEquipmentContainers = hashMapOf<String, EquipmentContainer>()
    private val hashMapCustomFeatChoices = hashMapOf<String, FeatChoiceSavable>()
    private val hashMapCustomSkillIncreases = hashMapOf<Int, Int>()
    private val hashMapSignatureSpellsMultiple = hashMapOf<String, HashMap<Int, ArrayList<String>>>()
    private val hashMapSignatureFormula = hashMapOf<String, ArrayList<String>>()
    private val hashMapPetData = hashMapOf<String, PetData>()
    private val listLanguages = arrayListOf<String>()

    private var addLevelToProficiency = true

    private var hashMapRepertoireOverride = hashMapOf<String, java.util.HashMap<Int, Int>>()

    private val listUserBonusFeats = arrayListOf<FreeFeat>()

    @JvmField
    val hashMapSpellBlending = hashMapOf<String, ArrayList<BlendedSpell>>()

    private var booksLastChecked: Int = 1
    private var showOutdated: Boolean = true
    private var showOutdatedSpells: Boolean = true
    private var showOutdatedEquipment: Boolean = true
    private var showSpellbookConfirmation: Boolean = false
    private var showAftermathFeats: Boolean = false

    private var damageTaken = 0
    private var spentResonance = 0
    private var spentSpellPoints = 0

    private var webID: String? = null
    private var folderID: String? = null
    private var experiencePoints = 0
    private var portraitFilename: String? = null

    private var classOptionalTrainedSkill: String? = null
    private var classDualOptionalTrainedSkill: String? = null

    /**
     * Null until assigned. Code reading it must tell null apart from an array of values.
     */
    private var abilityScoreOverrides: IntArray? = null

    private var platinum = 0
    private var silver = 0
    private var copper = 0

    /**
     * The leading "get" is part of the property name and so part of its serialized key. Kotlin
     * generates the getter getGetBackgroundBoostFreeSelection for it.
     */
    private var getBackgroundBoostFreeSelection: Int = 0
    private var classKeyAbility: Int = 0

    /**
     * Nullable, unlike playerArmor, so no shield is a possible state.
     */
    private var playerShieldNew: PlayerShield? = null

    private var cloudStorage = false
    private var googleFileID: String? = null

    private var allowHalfHeritages = false
    private var allowMultiplePurchase = false

    private var useStamina = false
    private var spentResolve = 0

    private var optionalFlaw: OptionalFlaw? = null

    private var isFreeAbilitySelection = false

    private var temporaryHPSource: String? = null
    private var temporaryHP: Int = 0

    private var staminaDamage: Int = 0

    private var dualClass: String? = null
    private var freeArchetype = false
    private var ignoreFreeArcheRest = false
    private var ignoreFreeArcheAbilityReq = false
    private var classArchetype: String? = null
    private var classArchetypeDual: String? = null

    private var abp: Boolean = false
}
