package com.belsatro.pathbuilder2e.backend.data

import com.belsatro.pathbuilder2e.backend.data.managers.managerarmor.PlayerArmor
import com.belsatro.pathbuilder2e.backend.data.managers.managerarmor.PlayerShield
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.PlayerEquipment
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoiceSavable
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FreeFeat
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetData
import com.belsatro.pathbuilder2e.backend.data.managers.managerweapons.PlayerWeapon
import com.belsatro.pathbuilder2e.backend.data.spellcasting.PlayerSpell

import java.util.ArrayList
import java.util.HashMap
import kotlinx.serialization.Serializable

// Stored player state for spells, feats, equipment, pets and the display and build options,
// exposed as properties.
@Serializable
open class CharacterData {
    /**
     * Callers can read the map and change its entries, but only this class can replace the map
     * itself.
     */
    var hashMapKnownSpellsByCaster =
        HashMap<String, ArrayList<String>>() // caster -> known spells
        private set

    var hashMapBonusSpellSlots = HashMap<String, HashMap<Int, Int>>()
        private set
    var hashMapBonusSpellPerDay = HashMap<String, HashMap<Int, Boolean>>()
        private set

    var hashMapPlayerSpells = HashMap<String, PlayerSpell>()
        private set

    var heroPoints = 0
        private set

    var characterName: String = ""
    var age: String = ""
    var deity: String = ""
    var alignment: String = ""
    var gender: String = ""
    var background: String = ""

    /**
     * Held in a val, so the map is never replaced and callers change selections by editing its
     * entries.
     */
    val hashMapFeatSelections =
        HashMap<String, String>() // map of the FeatChoice name with the selection.
    val hashMapFeatExtraSelections =
        HashMap<String, String>() // map of the FeatChoice name with the extra selection.
    val hashMapSpecialSelections =
        HashMap<String, HashMap<String, String>>() // map of the feat/class enum with other choice selections

    val hashMapSkillIncreases = HashMap<Int, ArrayList<String>>()
    val hashMapTrainedOnlySkillChoices =
        HashMap<String, List<String>>() // feat/class name, list of skills to pick from
    val listPlayerWeapons = ArrayList<PlayerWeapon>()

    /**
     * Stays uninitialized until setPlayerArmor is called, and reading it before then throws
     * UninitializedPropertyAccessException. Being private with no getter here, it can only be
     * assigned from outside through setPlayerArmor.
     */
    private lateinit var playerArmor: PlayerArmor
    var playerShieldNew: PlayerShield? = null
    val listStowedPlayerArmor = ArrayList<PlayerArmor>()
    val listStowedPlayerShields = ArrayList<PlayerShield>()

    val listPlayerEquipment = ArrayList<PlayerEquipment>()
    val listPlayerFormula = ArrayList<PlayerEquipment>()
    val listRituals = ArrayList<PlayerSpell>()
    val hashMapFormulaBookByCaster =
        HashMap<String, HashMap<String, Int>>() // formula books by caster
    var notes: String = ""
    val hashMapActiveConditions = HashMap<String, Int>()
    val hashMapActiveCustomBuffs = HashMap<String, Int>()
    val listCurrentlyInactiveBuffs = ArrayList<String>()
    val listCustomLores = ArrayList<String>()
    var emailedBuildID = 0
    /**
     * Renaming the getter gives Java callers isShowLevelWarnings instead of getShowLevelWarnings.
     * The same applies to each flag below that carries this annotation.
     */
    @get:JvmName("isShowLevelWarnings")
    var showLevelWarnings = false
    @get:JvmName("isSeparateAdventurersKit")
    var separateAdventurersKit = false
    @get:JvmName("isShowDedicationFeats")
    var showDedicationFeats = false

    val listDisabledRulebooks = ArrayList<String>()
    val hashMapCustomAbilityIncreases =
        HashMap<Int, IntArray>() // level -> custom ability increases
    val hashMapCustomFeatChoices =
        HashMap<String, FeatChoiceSavable>() // FeatExternalName / FeatChoiceSavable
    val hashMapCustomSkillIncreases = HashMap<Int, Int>()

    val hashMapSignatureSpellsMultiple =
        HashMap<String, HashMap<Int, ArrayList<String>>>() // [TraditionId, [spellLevel, list]]

    val hashMapSignatureFormula =
        HashMap<String, ArrayList<String>>()
    val hashMapPetData = HashMap<String, PetData>()
    val listLanguages = ArrayList<String>()
    /**
     * This is a zero-length array held in a val, so it is always empty and nothing can be added to
     * it.
     */
    val dialects = arrayOf<String>()
    @get:JvmName("isAddLevelToProficiency")
    var addLevelToProficiency = false
    var hashMapRepertoireOverride =
        HashMap<String, HashMap<Int, Int>>()
        private set
    val listUserBonusFeats = ArrayList<FreeFeat>()
    var booksLastChecked = 0
    @get:JvmName("isShowOutdated")
    var showOutdated = false
    @get:JvmName("isShowOutdatedSpells")
    var showOutdatedSpells = false
    @get:JvmName("isShowOutdatedEquipment")
    var showOutdatedEquipment = false
    @get:JvmName("isShowSpellbookConfirmation")
    var showSpellbookConfirmation = false

    @get:JvmName("isShowAftermathFeats")
    var showAftermathFeats = false

    var spentSpellPoints = 0
    var experiencePoints = 0

    var portraitFilename: String? = null

    var classDualOptionalTrainedSkill: String? = null
    @get:JvmName("isCloudStorage")
    var cloudStorage = false

    var googleFileID: String? =
        null // stores the savegame id from the cloud

    @get:JvmName("isAllowHalfHeritages")
    var allowHalfHeritages = false
    @get:JvmName("isAllowMultiplePurchase")
    var allowMultiplePurchase = false
    @get:JvmName("isUseStamina")
    var useStamina = false
    var spentResolve = 0
    var staminaDamage = 0

    /**
     * Being private, this value can only be written from outside through setDualClass and can only
     * be read inside this class.
     */
    private var dualClass: String? = null
    @get:JvmName("isFreeArchetype")
    var freeArchetype = false
    @get:JvmName("isIgnoreFreeArcheRest")
    var ignoreFreeArcheRest = false
    @get:JvmName("isIgnoreFreeArcheAbilityReq")
    var ignoreFreeArcheAbilityReq = false
    /**
     * Both accessors are renamed, so Java callers use isABP and setABP instead of the default
     * getAbp and setAbp.
     */
    @get:JvmName("isABP")
    @set:JvmName("setABP")
    var abp = false
    @get:JvmName("isOtherCaster")
    var otherCaster = false
    /**
     * The accessors are renamed so Java callers use getfirebaseID and setfirebaseID, with a
     * lowercase f.
     */
    @get:JvmName("getfirebaseID")
    @set:JvmName("setfirebaseID")
    var firebaseID: String? = null
    @get:JvmName("isAncestryParagon")
    var ancestryParagon = false
    @get:JvmName("isGradualAbilityBoost")
    var gradualAbilityBoost = false
    @get:JvmName("isRemastered")
    var remastered = false
    @get:JvmName("isUseUpdatedSpells")
    var useUpdatedSpells = false

    fun setDualClass(dualClass: String?) {
        this.dualClass = dualClass
    }

    fun setPlayerArmor(playerArmor: PlayerArmor) {
        this.playerArmor = playerArmor
    }
}
