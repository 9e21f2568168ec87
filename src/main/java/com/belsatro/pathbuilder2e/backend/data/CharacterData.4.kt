package com.belsatro.pathbuilder2e.backend.data

import com.belsatro.pathbuilder2e.backend.data.managers.managerarmor.PlayerArmor
import com.belsatro.pathbuilder2e.backend.data.managers.managerclasses.OptionalFlaw
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.EquipmentContainer
import kotlinx.serialization.Serializable

/**
 * Field names are the keys in serialized data, private ones included, so renaming a field stops
 * older saved characters from loading that value.
 */
@Serializable
class CharacterData

/**
 * Input Variables
 */
(
    private var characterLevel: Int = 0

) {
    //Character Information needed for Calculating Bonuses

    //User Established Settings
    private var autoSave: Boolean = false

    //Character Settings used for tracking and Calculating various information, such as spells remaining and saved ability bonuses.
    private var hashMapSpontaneousSpellsCast: HashMap<String, HashMap<Int, Int>> = HashMap()  //Outer HashMap Key is the spell caster reference. Inner hashMap has Key of spell level and value is amount cast.
    private val listSpentSpellSlots: ArrayList<String> = ArrayList()

    private var hashMapBonusSpellPrepared: HashMap<String, HashMap<Int, Boolean>> = HashMap()
    private var heroPoints: Int = 0

    private var characterRef: Int = 0
    private var ancestry = ""
    private var className = ""
    private var gold: Int = 0
    private var hashMapAncestryFreeBoostSelections: HashMap<Int, Int> = HashMap()
    private var backgroundBoostLimitedSelection: Int = 0
    private var backgroundBoostThirdSelection: Int = 0
    private var classKeyAbility: Int = 0
    private var dualClassKeyAbility: Int = 0
    private val hashMapSpecialSelections: HashMap<String, HashMap<String, String>> = HashMap()   //Outer Key is the special information reference, inner HashMap Key is the special choice reference

    // Exposed as a plain field to Java callers, with no getter between them and the map.
    @JvmField
    val hashMapAbilityBoosts: HashMap<Int, ArrayList<Int>> = HashMap()   //Ability boosts keyed by the character level they were chosen at.
    private val hashMapSkillIncreases: HashMap<Int, ArrayList<String>> = HashMap()    //String is the skillIncreaseName in textform with reference to the level it was selected so it can be removed at that level.
    private var playerArmor: PlayerArmor? = null
    private var hashMapEquipmentContainers: HashMap<String, EquipmentContainer> = HashMap()
    private var damageTaken: Int = 0
    private var spentSpellPoints: Int = 0
    private var webID: String? = null
    private var folderID: String? = null
    private var classOptionalTrainedSkill: String? = null
    private var dualClass: String? = null
    private var abilityScoreOverrides: IntArray? = null
    private var platinum: Int = 0
    private var silver: Int = 0
    private var copper: Int = 0
    private var getBackgroundBoostFreeSelection: Int = 0
    private var optionalFlaw: OptionalFlaw? = null
    private var isFreeAbilitySelection: Boolean = false
    var temporaryHPSource: String? = null

    // Returns the stored map, so callers change it in place.
    fun getHashMapBonusSpellPrepared(): HashMap<String, HashMap<Int, Boolean>> {
        return hashMapBonusSpellPrepared
    }

    fun getDamageTaken(): Int {
        return damageTaken
    }

    fun setDamageTaken(damageTaken: Int) {
        this.damageTaken = damageTaken
    }

    fun getGold(): Int {
        return gold
    }

    fun setGold(gold: Int) {
        this.gold = gold
    }

    fun getPlatinum(): Int {
        return platinum
    }

    fun setPlatinum(platinum: Int) {
        this.platinum = platinum
    }

    fun getSilver(): Int {
        return silver
    }

    fun setSilver(silver: Int) {
        this.silver = silver
    }

    fun getCopper(): Int {
        return copper
    }

    fun setCopper(copper: Int) {
        this.copper = copper
    }

    // Returns the stored map, so adding or removing containers here changes the character.
    fun getHashMapEquipmentContainers(): HashMap<String, EquipmentContainer> {
        return hashMapEquipmentContainers
    }

    private var temporaryHP: Int = 0

    fun getTemporaryHP(): Int {
        return temporaryHP
    }

    fun setTemporaryHP(temporaryHP: Int) {
        this.temporaryHP = temporaryHP
    }

    fun isAutoSave(): Boolean {
        return autoSave
    }

    fun setAutoSave(autoSave: Boolean) {
        this.autoSave = autoSave
    }

    fun getCharacterRef(): Int {
        return characterRef
    }

    fun setCharacterRef(characterRef: Int) {
        this.characterRef = characterRef
    }

    fun getClassOptionalTrainedSkill(): String? {
        return classOptionalTrainedSkill
    }

    fun setClassOptionalTrainedSkill(selection: String?) {
        classOptionalTrainedSkill = selection
    }

    fun getCharacterLevel(): Int {
        return characterLevel
    }

    fun getOptionalFlaw(): OptionalFlaw? {
        return optionalFlaw
    }

    fun setOptionalFlaw(optionalFlaw: OptionalFlaw?) {
        this.optionalFlaw = optionalFlaw
    }

    fun isFreeAbilitySelection(): Boolean {
        return isFreeAbilitySelection
    }

    fun setFreeAbilitySelection(isFreeAbilitySelection: Boolean) {
        this.isFreeAbilitySelection = isFreeAbilitySelection
    }

    fun getAbilityScoreOverrides(): IntArray? {
        return abilityScoreOverrides
    }

    fun setAbilityScoreOverrides(abilityScoreOverrides: IntArray?) {
        this.abilityScoreOverrides = abilityScoreOverrides
    }

    fun getBackgroundBoostLimitedSelection(): Int {
        return backgroundBoostLimitedSelection
    }

    fun setBackgroundBoostLimitedSelection(selection: Int) {
        this.backgroundBoostLimitedSelection = selection
    }

    fun getGetBackgroundBoostFreeSelection(): Int {
        return getBackgroundBoostFreeSelection
    }

    fun setGetBackgroundBoostFreeSelection(selection: Int) {
        getBackgroundBoostFreeSelection = selection
    }

    fun getBackgroundBoostThirdSelection(): Int {
        return backgroundBoostThirdSelection
    }

    fun setBackgroundBoostThirdSelection(selection: Int) {
        this.backgroundBoostThirdSelection = selection
    }

    fun getHashMapAncestryFreeBoostSelections(): HashMap<Int, Int> {
        return hashMapAncestryFreeBoostSelections
    }

    fun setClassKeyAbility(keyAbility: Int) {
        classKeyAbility = keyAbility
    }

    fun getClassKeyAbility(): Int {
        return classKeyAbility
    }

    fun getDualClass(): String? {
        return dualClass
    }

    fun getDualClassKeyAbility(): Int {
        return dualClassKeyAbility
    }

    fun setDualClassKeyAbility(keyAbilityRef: Int) {
        dualClassKeyAbility = keyAbilityRef
    }

    fun getAncestry(): String {
        return ancestry
    }

    fun setAncestry(ancestry: String) {
        this.ancestry = ancestry
    }

    fun getClassName(): String {
        return className
    }

    fun setClassName(className: String) {
        this.className = className
    }

    fun setCharacterLevel(characterLevel: Int) {
        this.characterLevel = characterLevel
    }

    fun getPlayerArmor(): PlayerArmor? {
        return playerArmor
    }

    fun getWebID(): String? {
        return webID
    }

    fun setWebID(webID: String?) {
        this.webID = webID
    }

    fun getFolderID(): String? {
        return folderID
    }

    fun setFolderID(folderID: String?) {
        this.folderID = folderID
    }

    // Creates the inner map on first use. A second call with the same two refs replaces the
    // earlier selection.
    fun addSpecialSelection(specialInformationRef: String, specialChoiceRef: String, selection: String) {
        if (!hashMapSpecialSelections.containsKey(specialInformationRef)) {
            hashMapSpecialSelections[specialInformationRef] = HashMap()
        }
        hashMapSpecialSelections[specialInformationRef]!![specialChoiceRef] = selection
    }

    // Null when either the information ref or the choice ref is absent.
    fun getSpecialSelection(specialInformationRef: String, specialChoiceRef: String): String? {
        if (hashMapSpecialSelections.containsKey(specialInformationRef)) {
            if (hashMapSpecialSelections[specialInformationRef]!!.containsKey(specialChoiceRef)) {
                return (hashMapSpecialSelections[specialInformationRef]!![specialChoiceRef])
            }
        }
        return (null)
    }

    fun removeSpecialSelection(specialInformationRef: String, specialChoiceRef: String): String? {
        if (hashMapSpecialSelections.containsKey(specialInformationRef)) {
            hashMapSpecialSelections[specialInformationRef]!!.remove(specialChoiceRef)
        }
        return (null)
    }

    // Swaps in a new map instead of clearing the old one, so a map fetched earlier from
    // getHashMapAncestryFreeBoostSelections keeps its old contents.
    fun clearAncestryAbilityBoosts() {
        hashMapAncestryFreeBoostSelections = HashMap()
    }

    // A lookup for a level not seen before stores a new empty list under that level. The live list
    // is returned, so adding to it changes this character directly.
    fun getListAbilityBoosts(level: Int): ArrayList<Int> {
        if (!hashMapAbilityBoosts.containsKey(level)) {
            hashMapAbilityBoosts[level] = ArrayList()
        }
        return hashMapAbilityBoosts[level]!!
    }

    // Like getListAbilityBoosts, reading an unknown level adds an empty entry, and the returned
    // list is the stored one.
    fun getListSkillIncreases(level: Int): ArrayList<String> {
        if (!hashMapSkillIncreases.containsKey(level)) {
            hashMapSkillIncreases[level] = ArrayList()
        }
        return hashMapSkillIncreases[level]!!
    }

    fun addSkillIncrease(level: Int, skillName: String) {
        if (!hashMapSkillIncreases.containsKey(level)) {
            hashMapSkillIncreases[level] = ArrayList()
        }
        hashMapSkillIncreases[level]!!.add(skillName)
    }

    // Removes only the first matching entry, so a skill increased twice at one level keeps one.
    // The level key is dropped once its list is empty.
    fun removeSkillIncrease(level: Int, skillName: String) {
        if (hashMapSkillIncreases.containsKey(level)) {
            hashMapSkillIncreases[level]!!.remove(skillName)
            if (hashMapSkillIncreases[level]!!.isEmpty()) {
                hashMapSkillIncreases.remove(level)
            }
        }
    }

    // Adds the adjustment with no bounds, so a negative adjustment lowers the total.
    fun adjustSpentSpellPoints(adjustment: Int) {
        spentSpellPoints += adjustment
    }

    // No bounds are applied, so the total can go below 0.
    fun adjustHeroPoints(adjustment: Int) {
        this.heroPoints += adjustment
    }

    // Gives 0 when nothing is recorded, without creating an entry.
    fun getNumSpontaneousSpellsCast(spellCasterRef: String, spellLevel: Int): Int {
        if (hashMapSpontaneousSpellsCast.containsKey(spellCasterRef)) {
            if (hashMapSpontaneousSpellsCast[spellCasterRef]!!.containsKey(spellLevel)) {
                return hashMapSpontaneousSpellsCast[spellCasterRef]!![spellLevel]!!
            }
        }
        return 0
    }

    // Overwrites any earlier count for this caster and level.
    fun setNumSpontaneousSpellsCast(spellCasterRef: String, spellLevel: Int, numSpellsCast: Int) {
        if (!hashMapSpontaneousSpellsCast.containsKey(spellCasterRef)) {
            hashMapSpontaneousSpellsCast[spellCasterRef] = HashMap()
        }
        hashMapSpontaneousSpellsCast[spellCasterRef]!![spellLevel] = numSpellsCast
    }

    // Only changes a count that already exists. If the caster or spell level has no entry the call
    // does nothing, so the first value must come from setNumSpontaneousSpellsCast. A count of 2
    // adjusted by -1 becomes 1, and nothing stops it going below 0.
    fun adjustNumberSpellsCast(spellCasterRef: String, spellLevel: Int, adjustment: Int) {
        if (hashMapSpontaneousSpellsCast.containsKey(spellCasterRef)) {
            if (hashMapSpontaneousSpellsCast[spellCasterRef]!!.containsKey(spellLevel)) {
                hashMapSpontaneousSpellsCast[spellCasterRef]!![spellLevel] = hashMapSpontaneousSpellsCast[spellCasterRef]!![spellLevel]!! + adjustment
            }
        }
    }

    // Resets spontaneous counts and spent slots together. Infused reagent usage is kept and is
    // cleared only by resetUsedInfusedReagents.
    fun clearAllSpellsCast() {
        hashMapSpontaneousSpellsCast.clear()
        listSpentSpellSlots.clear()
    }

    // Returns the stored list, so callers mark and unmark slots on it in place.
    fun getListSpentSpellSlots(): ArrayList<String> {
        return listSpentSpellSlots
    }

    // Gives 0 for an unknown caster without adding an entry.
    fun getUsedInfusedReagents(casterName: String): Int {
        return if (hashMapUsedInfusedReagentsByCaster.containsKey(casterName)) {
            hashMapUsedInfusedReagentsByCaster[casterName]!!
        } else {
            0
        }
    }

    // Clears both per-caster maps together so no formula batches or reagent counts remain under
    // that name.
    fun removeAlchemicalCasterFromHashMaps(casterName: String) {
        hashMapFormulaBookByCaster.remove(casterName)
        hashMapUsedInfusedReagentsByCaster.remove(casterName)
    }

    /** Tracks the used infused reagents by caster.**/
    private var hashMapUsedInfusedReagentsByCaster: HashMap<String, Int> = HashMap()

    // An unknown caster starts at 0. Adjusting by 3 gives 3, and a later -1 leaves 2. There is no
    // lower bound.
    fun adjustUsedInfusedReagents(alchemicalCasterName: String, adjustment: Int) {
        if (!hashMapUsedInfusedReagentsByCaster.containsKey(alchemicalCasterName)) {
            hashMapUsedInfusedReagentsByCaster[alchemicalCasterName] = 0
        }
        val finalAmount = hashMapUsedInfusedReagentsByCaster[alchemicalCasterName]!! + adjustment

        hashMapUsedInfusedReagentsByCaster[alchemicalCasterName] = finalAmount
    }

    fun resetUsedInfusedReagents() {
        hashMapUsedInfusedReagentsByCaster.clear()
    }

    /** Formula name and current batch amount, by caster.**/
    private val hashMapFormulaBookByCaster: HashMap<String, HashMap<String, Int>> = HashMap()

    // Gives 0 when either the caster or the formula is absent, and adds no entry.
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
}
