/*
 * Holds every derived rule state of one character build on top of its saved characterData.
 * Per-level feat choices and special information sit in 20-slot arrays indexed by level minus one.
 * Free feats are bucketed by level, and many named bonus maps are filled by other code and read
 * back by key. The expected order is clearData, then loadBuildCore to seed the per-level slots and
 * default choices, and only then the level-based lookups. The class template and the ability-score
 * report are cached lazily and rebuilt on demand.
 */
package com.belsatro.pathbuilder2e.backend.data

import com.belsatro.pathbuilder2e.backend.data.classes.ClassTemplate
import com.belsatro.pathbuilder2e.backend.data.managers.managerclasses.AttackDamageBuff
import com.belsatro.pathbuilder2e.backend.data.managers.managerclasses.ClassTemplateFactory
import com.belsatro.pathbuilder2e.backend.data.managers.managerclasses.InventorModification
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.ExtraTraitsAtLevel
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.EffectiveFeat
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FreeFeat
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.VersatileFeatList
import com.belsatro.pathbuilder2e.backend.data.managers.managermisc.AncestryWeaponExpertiseItem
import com.belsatro.pathbuilder2e.backend.data.managers.managermisc.EffectiveValue
import com.belsatro.pathbuilder2e.backend.data.managers.managermisc.GeneralIncreaseItem
import com.belsatro.pathbuilder2e.backend.data.managers.managermisc.ItemIncreaseItem
import com.belsatro.pathbuilder2e.backend.data.managers.managermisc.SpeedIncreaseItem
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetCharacterBuild
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.animal.BaseSpeed
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.Proficiency
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.ProficiencyDisplayOverride
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.SkillProficiency
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.TrainedOnlySkillChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.WeaponGroupProficiency
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.KineticistElementSelection
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.PrecisionDamage
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.Resistance
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.AwardedPower
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.KineticistSpellInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerweapons.ChangedWeaponProficiency
import com.belsatro.pathbuilder2e.backend.data.managers.managerweapons.DamageIncreaseItem
import com.belsatro.pathbuilder2e.backend.data.managers.managerweapons.PlayerWeapon
import com.belsatro.pathbuilder2e.backend.data.managers.managerweapons.TraitWeaponProficiency
import com.belsatro.pathbuilder2e.backend.data.reports.ReportAbilityScores
import com.belsatro.pathbuilder2e.backend.data.spellcasting.AlchemicalCaster
import com.belsatro.pathbuilder2e.backend.data.spellcasting.SpellCaster

/**
 * Open so the report accessor can be overridden; most fields are public JVM fields that other code
 * writes to directly while rebuilding a character.
 */
open class CharacterBuild {
    var characterData: CharacterData = CharacterData()
    private var classTemplate: ClassTemplate? = null
    @JvmField var hashMapSpellCasters: HashMap<String, SpellCaster> = HashMap()
    /**
     * Slot i holds the choices for level i + 1, keyed by reference; every slot is null until
     * loadBuildCore fills all 20.
     */
    @JvmField var hashMapFeatChoices: Array<HashMap<String, FeatChoice>?> = arrayOfNulls(20)
    /**
     * Outer key is FreeFeat.level and inner key is the reference; addFreeFeat creates a missing
     * bucket and removeFreeFeat drops a bucket once it is empty.
     */
    @JvmField var hashMapFreeFeats: HashMap<Int, HashMap<String, FreeFeat>> = HashMap()
    @JvmField var hashMapFeatExtraInformation: HashMap<String, String> = HashMap()
    @JvmField var listSkillIncreaseLevels: ArrayList<Int> = ArrayList()
    /**
     * Same layout as hashMapFeatChoices: slot i is level i + 1, null until loadBuildCore runs.
     */
    @JvmField var hashMapSpecialInformation: Array<HashMap<String, SpecialInformation>?> = arrayOfNulls(20)
    @JvmField var hashMapProficiencies: HashMap<String, Proficiency> = HashMap()
    @JvmField var hashMapSkillProficiencies: HashMap<String, SkillProficiency> = HashMap()
    @JvmField var hashMapIndividualWeaponProficiencies: HashMap<String, Proficiency> = HashMap()
    @JvmField var hashMapChangedWeaponProficiencies: HashMap<String, ChangedWeaponProficiency> = HashMap()
    @JvmField var hashMapSpeedIncreases: HashMap<String, SpeedIncreaseItem> = HashMap()
    @JvmField var hashMapMaxBulkIncreases: HashMap<String, GeneralIncreaseItem> = HashMap()
    @JvmField var hashMapInitiativeIncreases: HashMap<String, GeneralIncreaseItem> = HashMap()
    @JvmField var hashMapInvestmentIncreases: HashMap<String, GeneralIncreaseItem> = HashMap()
    @JvmField var hashMapHitPointIncreaseItems: HashMap<String, GeneralIncreaseItem> = HashMap()
    @JvmField var hashMapFocusPointIncreaseItems: HashMap<String, GeneralIncreaseItem> = HashMap()
    @JvmField var hashMapMiscWeaponItemBonuses: HashMap<String, ItemIncreaseItem> = HashMap()
    @JvmField var hashMapAwardedPowers: HashMap<String, AwardedPower> = HashMap()
    @JvmField var hashMapTrainedOnlySkillChoices: HashMap<String, TrainedOnlySkillChoice> = HashMap()
    /**
     * Cached report for the current character level; getPlayReportAbilityScores rebuilds it when
     * the level no longer matches.
     */
    @JvmField var reportAbilityScores: ReportAbilityScores? = null
    @JvmField var hashMapAncestralWeaponExpertiseItems: HashMap<String, AncestryWeaponExpertiseItem> = HashMap()
    @JvmField var hashMapAncestralArmorExpertiseItems: HashMap<String, AncestryWeaponExpertiseItem> =
        HashMap()
    @JvmField var hashMapSpecificArmorTrainings: HashMap<String, AncestryWeaponExpertiseItem> = HashMap()
    @JvmField var hashMapAlchemyLevels: HashMap<String, GeneralIncreaseItem> = HashMap()
    @JvmField var researchField: Int = 0
    @JvmField var hashMapAdditionalAncestries: HashMap<String, EffectiveValue> = HashMap()
    /**
     * Maps a source reference to the level from which untrained skills start adding the character
     * level; addLevelToUntrainedSkills reads it.
     */
    private var hashMaoAddLevelToUntrainedRefs: HashMap<String, Int> = HashMap()
    @JvmField var hashMapArchetypeLores: HashMap<String, EffectiveValue> = HashMap()
    @JvmField var hashMapAncestryLores: HashMap<String, EffectiveValue> = HashMap()
    @JvmField var hashMapSneakAttackTracks: HashMap<String, PrecisionDamage> = HashMap()
    @JvmField var hashMapResistances: HashMap<String, Resistance> = HashMap()
    @JvmField var unconventionalWeapon: String? = null
    @JvmField var hashMapAttackDamageBuffs: HashMap<String, AttackDamageBuff> = HashMap()
    @JvmField var hashMapPetCharacterBuilds: HashMap<String, PetCharacterBuild> = HashMap()
    @JvmField var hashMapExtraInfusedReagents: HashMap<String, GeneralIncreaseItem> = HashMap()
    @JvmField var hashMapMatureAnimalCompanion: HashMap<String, GeneralIncreaseItem> = HashMap()
    @JvmField var hashMapIncredibleAnimalCompanion: HashMap<String, GeneralIncreaseItem> = HashMap()
    @JvmField var hashMapSpecializedAnimalCompanion: HashMap<String, GeneralIncreaseItem> = HashMap()
    @JvmField var hashMapFamiliarAbilities: HashMap<String, GeneralIncreaseItem> = HashMap()
    @JvmField var hashMapPetGainedLevel: HashMap<Int, HashMap<String, Int>> = HashMap()
    @JvmField var hashMapPetHPIncreaseItems: HashMap<String, GeneralIncreaseItem> = HashMap()
    @JvmField var hashMapPetBaseSpeeds: HashMap<String, BaseSpeed> = HashMap()
    @JvmField var hashMapWeaponGroupProficiency: HashMap<String, WeaponGroupProficiency> = HashMap()
    @JvmField var animalTrainer: Boolean = false
    @JvmField var hashMapWeaponTraitProficiency: java.util.HashMap<String, TraitWeaponProficiency> = HashMap()
    @JvmField var hasLargeWeapons: Boolean = false
    @JvmField var animalTrainerMatureSkill: String = "Intimidation"
    @JvmField var animalTrainerSpecialisedSkill: String = "Acrobatics"

    @JvmField var hashMapSpellAttackBonuses: HashMap<String, GeneralIncreaseItem> = HashMap()
    @JvmField var hashMapDexCapOverrides: HashMap<String, GeneralIncreaseItem> = HashMap()
    @JvmField var hashMapDamageIncreaseItems: HashMap<String, DamageIncreaseItem> = HashMap()
    /**
     * Keyed by PlayerWeapon instances, so lookups depend on PlayerWeapon's equals and hashCode.
     */
    var hashMapDamageIncreaseItemsByPlayerWeapon: HashMap<PlayerWeapon, HashMap<String, DamageIncreaseItem>> = HashMap()

    @JvmField var listVersatileHeritageFeats: HashMap<String, VersatileFeatList> = HashMap()
    @JvmField var lineage: String = ""
    @JvmField var hashMapCharacterFlags: HashMap<String, CharacterFlag> = HashMap()
    @JvmField var hashMapEffectiveFeats: HashMap<String, EffectiveFeat> = HashMap()
    @JvmField var hashMapDupedArchetypeFeats: HashMap<String, String> = HashMap()
    @JvmField var hashMapExtraWitchKnownSpells: HashMap<String, Int> = HashMap()
    @JvmField var hashMapAlchemicalCasters: HashMap<String, AlchemicalCaster> = HashMap()
    @JvmField var useCraftingForMedicine: Boolean = false
    @JvmField var hashMapSpellAttackOverrides: HashMap<String, GeneralIncreaseItem> = HashMap()
    @JvmField var listElementalistClasses: ArrayList<String> = ArrayList()
    @JvmField var hashMapOverrideFocusSpells: HashMap<String, String> = HashMap()
    @JvmField var isRunelord: Boolean = false
    @JvmField var currentLevelOneConflictingExtraSkills: Int = 0
    @JvmField var hashMapInventorModifications: HashMap<String, InventorModification> = HashMap()
    /**
     * Also keyed by PlayerWeapon instances, with an inner map of extra traits by reference.
     */
    @JvmField var hashMapFreePlayerWeaponTraits: HashMap<PlayerWeapon, HashMap<String, ExtraTraitsAtLevel>> = HashMap()
    /**
     * Starts equal to the non-gradual result of setBoostLevels, so it is correct before clearData
     * first runs for a build without gradual boosts.
     */
    @JvmField var listBoostLevels: ArrayList<Int> = arrayListOf(5, 10, 15, 20)
    @JvmField var hashMapSizeModifiders: HashMap<String, GeneralIncreaseItem> = HashMap()
    @JvmField var hashMapSizeSettings: HashMap<String, GeneralIncreaseItem> = HashMap()
    /**
     * The val maps from here on cannot be reassigned, so clearData empties them in place with
     * clear().
     */
    @JvmField val hashMapProficiencyDisplayOverride: HashMap<String, ProficiencyDisplayOverride> = HashMap()
    val hashMapKineticistElements: HashMap<String, KineticistElementSelection> = hashMapOf()
    val hashMapKineticistJunctionChoiceRefs: HashMap<String, Int> = hashMapOf()
    val hashMapKineticistImpulseFeatChoiceRefs: HashMap<String, Int> = hashMapOf()
    val hashMapImpulseSpells: HashMap<String, KineticistSpellInformation> = hashMapOf()
    val hashMapArchetypeKinBlastLevels: HashMap<String, Int> = hashMapOf()
    val hashMapElementalistElements: HashMap<String, KineticistElementSelection> = hashMapOf()
    var clericExtraApex: Int? = null
    var rangerAdvanced: Boolean = false
    var rangerMasterful: Boolean = false
    var rangerPeerless: Boolean = false
    val hashMapExtraFamiliarAbilities: HashMap<String, GeneralIncreaseItem> = hashMapOf()
    val remasteredExtraFocusPoints: HashMap<String, GeneralIncreaseItem> = hashMapOf()


    /**
     * Exact string match against the class names collected in listElementalistClasses.
     */
    fun isElementalist(requiredClass:String): Boolean {
        return listElementalistClasses.contains(requiredClass)
    }


    /**
     * Built from characterData on the first call and then reused until clearData nulls it, so a
     * class change in characterData without clearData still returns the old template.
     */
    fun getClassTemplate(dataControl: DataControl): ClassTemplate {
        if(classTemplate==null){
            classTemplate = ClassTemplateFactory.getClassTemplate(dataControl, characterData)
        }
        return classTemplate!!
    }

    /**
     * Resets nearly all derived state before a rebuild; characterData, hasLargeWeapons,
     * useCraftingForMedicine and the two animal-trainer skill names are left as they are. Fields
     * set to a new map leave any outside reference holding the old contents, while fields emptied
     * with clear() also empty that shared reference. The feat and special-information arrays come
     * back as 20 nulls, so loadBuildCore must run before any level lookup.
     */
    fun clearData() {
        classTemplate = null
        hashMapFeatChoices = arrayOfNulls(20)
        hashMapFreeFeats = HashMap()
        hashMapFeatExtraInformation = HashMap()
        hashMapIndividualWeaponProficiencies = HashMap()
        hashMapSpeedIncreases = HashMap()
        hashMapMaxBulkIncreases = HashMap()
        hashMapInitiativeIncreases = HashMap()
        hashMapInvestmentIncreases = HashMap()
        hashMapHitPointIncreaseItems = HashMap()
        hashMapFocusPointIncreaseItems = HashMap()
        hashMapMiscWeaponItemBonuses = HashMap()
        listSkillIncreaseLevels = ArrayList()
        hashMapSpecialInformation = arrayOfNulls(20)
        hashMapProficiencies = HashMap()
        hashMapSkillProficiencies = HashMap()
        hashMapChangedWeaponProficiencies = HashMap()
        hashMapAwardedPowers = HashMap()
        hashMapTrainedOnlySkillChoices = HashMap()
        reportAbilityScores = null
        hashMapSpellCasters = HashMap()
        hashMapAncestralWeaponExpertiseItems = HashMap()
        hashMapSpecificArmorTrainings = HashMap()
        hashMapAlchemyLevels = HashMap()
        researchField = 0
        hashMapAdditionalAncestries = HashMap()
        hashMaoAddLevelToUntrainedRefs = HashMap()
        hashMapArchetypeLores = HashMap()
        hashMapAncestryLores = HashMap()
        hashMapSneakAttackTracks = HashMap()
        hashMapResistances = HashMap()
        unconventionalWeapon = null
        hashMapAttackDamageBuffs = HashMap()
        hashMapPetCharacterBuilds = HashMap()
        hashMapExtraInfusedReagents = HashMap()
        hashMapMatureAnimalCompanion = HashMap()
        hashMapIncredibleAnimalCompanion = HashMap()
        hashMapSpecializedAnimalCompanion = HashMap()
        hashMapFamiliarAbilities = HashMap()
        hashMapPetGainedLevel = HashMap()
        hashMapPetHPIncreaseItems = HashMap()
        hashMapPetBaseSpeeds = HashMap()
        hashMapWeaponGroupProficiency = HashMap()
        animalTrainer = false
        hashMapDexCapOverrides.clear()
        hashMapDamageIncreaseItems.clear()
        hashMapDamageIncreaseItemsByPlayerWeapon.clear()
        listVersatileHeritageFeats.clear()
        lineage = ""
        hashMapDupedArchetypeFeats = HashMap()
        hashMapEffectiveFeats.clear()
        hashMapSpellAttackBonuses.clear()
        hashMapExtraWitchKnownSpells.clear()
        hashMapAlchemicalCasters.clear()
        hashMapCharacterFlags = HashMap()
        hashMapSpellAttackOverrides = HashMap()
        listElementalistClasses.clear()
        hashMapOverrideFocusSpells.clear()
        isRunelord = false
        currentLevelOneConflictingExtraSkills = 0
        hashMapInventorModifications.clear()
        hashMapFreePlayerWeaponTraits.clear()
        hashMapAncestralArmorExpertiseItems.clear()
        hashMapWeaponTraitProficiency.clear()
        hashMapSizeModifiders.clear()
        hashMapSizeSettings.clear()
        hashMapProficiencyDisplayOverride.clear()
        hashMapKineticistElements.clear()
        hashMapKineticistJunctionChoiceRefs.clear()
        hashMapKineticistImpulseFeatChoiceRefs.clear()
        hashMapImpulseSpells.clear()
        hashMapArchetypeKinBlastLevels.clear()
        hashMapElementalistElements.clear()
        // Reads characterData.isGradualAbilityBoost, so the boost levels follow whatever
        // characterData holds at reset time.
        setBoostLevels()
        clericExtraApex = null
        rangerAdvanced = false
        rangerMasterful = false
        rangerPeerless = false
        hashMapExtraFamiliarAbilities.clear()
        remasteredExtraFocusPoints.clear()
    }

    /**
     * The gradual list has 16 levels, every level from 2 to 20 except 6, 11 and 16; otherwise it
     * is the four levels 5, 10, 15 and 20.
     */
    fun setBoostLevels() {
        listBoostLevels = if (characterData.isGradualAbilityBoost) {
            arrayListOf(
                2,
                3,
                4,
                5,
                7,
                8,
                9,
                10,
                12,
                13,
                14,
                15,
                17,
                18,
                19,
                20
            )
        } else {
            arrayListOf(5, 10, 15, 20)
        }
    }

    /**
     * Must follow clearData: it fills all 20 slots of both per-level arrays, then adds fixed
     * slots, saved custom slots and skill-feat slots. It takes the template as a parameter rather
     * than using the cached one.
     */
    fun loadBuildCore(dataControl: DataControl, classTemplate: ClassTemplate) {
        for (i in 0..19) {
            // Gives every level an empty map so the later put calls and getFeatChoice never hit a
            // null slot.
            hashMapFeatChoices[i] = HashMap()
            hashMapSpecialInformation[i] = HashMap()
        }
        // General feats at levels 3, 7, 11, 15 and 19
        for (n in 2..19 step 4) {
            val generalChoice = FeatChoice()
            generalChoice.featType = "General Feat"
            generalChoice.level = n + 1
            hashMapFeatChoices[n]?.put("General Feat ${generalChoice.level}", generalChoice)
        }
        val heritageChoice = FeatChoice()
        heritageChoice.featType = "Heritage"
        heritageChoice.level = 1
        hashMapFeatChoices[0]?.put("Heritage Feat", heritageChoice)
        // Saved custom choices are copied, so editing the copy leaves characterData unchanged. A
        // saved level outside 1 to 20 falls outside the array. Custom entries go in after the
        // general and heritage slots and so replace one with the same key, but a later skill-feat
        // slot with the same key replaces them.
        characterData.hashMapCustomFeatChoices.keys.forEach { key ->
            val savedChoice = characterData.hashMapCustomFeatChoices[key]
            if (savedChoice != null) {
                val featChoice = FeatChoice(savedChoice)
                featChoice.custom = true
                // Custom class-feat slots are flagged combinedClass; other custom feat types keep
                // the flag as copied.
                if (featChoice.featType == "Class Feat") {
                    featChoice.combinedClass = true
                }
                hashMapFeatChoices[featChoice.level - 1]?.put(key, featChoice)
            }
        }
        val skillFeatLevelList = classTemplate.skillFeatLevels
        // Skill-feat levels come from the class template; level 2, for example, goes to slot 1
        // under "Skill Feat 2".
        skillFeatLevelList.forEach { n ->
            val skillChoice = FeatChoice()
            skillChoice.featType = "Skill Feat"
            skillChoice.level = n
            hashMapFeatChoices[n - 1]?.put("Skill Feat ${skillChoice.level}", skillChoice)
        }
        val standardList = dataControl.managerProficiencies.getAllSkillsAsArrayList(this)
        // Seeds the default trained-skill choice with the full skill list from the proficiency
        // manager, under the same key it is stored by.
        val trainedSkillChoice = TrainedOnlySkillChoice("standardSelection", 1, standardList, standardList, 1)
        hashMapTrainedOnlySkillChoices.put("standardSelection", trainedSkillChoice)

        // clearData empties this map, so these two default core entries are restored on every
        // rebuild.
        hashMapFamiliarAbilities.put("Core Ability 1", GeneralIncreaseItem(1, 1))
        hashMapFamiliarAbilities.put("Core Ability 2", GeneralIncreaseItem(1, 1))
    }

    /**
     * Returns the whole map for one level; level must be 1 to 20, and the result is null only
     * before loadBuildCore.
     */
    fun getFeatChoicesAtLevel(level: Int): HashMap<String, FeatChoice>? {
        return hashMapFeatChoices[level - 1]
    }

    /**
     * First looks for the reference directly in that level's slot. Otherwise it searches the
     * children of each choice depth-first and returns the first hit. HashMap order is unspecified,
     * so with the same reference under two parents either may be returned. The fallback
     * dereferences the slot with !!, so loadBuildCore must have filled it.
     */
    fun getFeatChoice(level: Int, featRef: String): FeatChoice? {
        if (hashMapFeatChoices[level - 1] != null && hashMapFeatChoices[level - 1]!!.containsKey(
                featRef
            )
        ) {
            return hashMapFeatChoices[level - 1]!![featRef]
        } else {
            for (value in hashMapFeatChoices[level - 1]!!.values) {
                val check: FeatChoice? = checkChildFeatChoice(featRef, value)
                if (check != null) {
                    return check
                }
            }
        }
        return null
    }

    /**
     * Tries levels 1 through 20 in order, so when a reference exists at several levels the lowest
     * level wins.
     */
    fun getFeatChoiceWithoutLevel(featRef: String): FeatChoice? {

        for (n in 1..20) {
            val check = getFeatChoice(n, featRef)
            if (check != null) {
                return check
            }
        }

        return null
    }

    /**
     * Checks all direct children before going deeper, so a match one level down beats a deeper
     * match under a sibling; child values are asserted non-null.
     */
    private fun checkChildFeatChoice(featRef: String, featChoice: FeatChoice): FeatChoice? {
        if (featChoice.hashMapChildFeatChoices.containsKey(featRef)) {
            return featChoice.hashMapChildFeatChoices[featRef]
        }
        for (value in featChoice.hashMapChildFeatChoices.values) {
            val check: FeatChoice? = checkChildFeatChoice(featRef, value!!)
            if (check != null) {
                return check
            }
        }
        return null
    }

    /**
     * Same two-step search as getFeatChoice: direct hit in the level's slot first, then a nested
     * search through each entry. It has the same requirement that the slot was filled by
     * loadBuildCore.
     */
    fun getSpecialInformation(level: Int, reqSpecialInformationRef: String): SpecialInformation? {
        if (hashMapSpecialInformation[level - 1] != null && hashMapSpecialInformation[level - 1]!!.containsKey(
                reqSpecialInformationRef
            )
        ) {
            return hashMapSpecialInformation[level - 1]!![reqSpecialInformationRef]
        } else {
            for (value in hashMapSpecialInformation[level - 1]!!.values) {
                val check: SpecialInformation? =
                    checkChildSpecialInformation(reqSpecialInformationRef, value)
                if (check != null) {
                    return check
                }
            }
        }
        return null
    }

    /**
     * hashMapSpecialChoices is category to reference to SpecialInformation. Unlike the feat
     * search, each entry is compared and then descended into at once. A deep match under an
     * earlier entry is therefore returned before a direct match under a later entry. Null entries
     * are skipped.
     */
    private fun checkChildSpecialInformation(
        reqSpecialInformationRef: String,
        specialInformationParent: SpecialInformation
    ): SpecialInformation? {
        for (categoryRef in specialInformationParent.hashMapSpecialChoices.keys) {
            for (specialRef in specialInformationParent.hashMapSpecialChoices[categoryRef]!!.keys) {
                val specialInformation =
                    specialInformationParent.hashMapSpecialChoices[categoryRef]!![specialRef]
                if (specialInformation != null) {
                    if (specialRef == reqSpecialInformationRef) {
                        return specialInformation
                    } else {
                        val check = checkChildSpecialInformation(
                            reqSpecialInformationRef, specialInformation
                        )
                        if (check != null) {
                            return check
                        }
                    }

                }
            }
        }
        return null
    }

    /**
     * Stores under the feat's own level, so the same reference can live in several level buckets;
     * at one level, a repeat reference replaces the earlier feat.
     */
    fun addFreeFeat(reference: String, freeFeat: FreeFeat) {
        if (!hashMapFreeFeats.containsKey(freeFeat.level)) {
            hashMapFreeFeats[freeFeat.level] = HashMap()
        }
        hashMapFreeFeats[freeFeat.level]!![reference] = freeFeat
    }

    /**
     * The level must be the one the feat was added under, since only that bucket is searched; an
     * unknown level or reference does nothing.
     */
    fun removeFreeFeat(reference: String, level: Int) {
        if (hashMapFreeFeats.containsKey(level)) {
            hashMapFreeFeats[level]!!.remove(reference)
            if (hashMapFreeFeats[level]!!.isEmpty()) {
                hashMapFreeFeats.remove(level)
            }
        }
    }

    /**
     * Exact match only: level 4 returns only the bucket keyed 4.
     */
    fun getListFreeFeatsAtLevel(level: Int): ArrayList<FreeFeat> {
        val listFreeFeats = ArrayList<FreeFeat>()
        for (key in hashMapFreeFeats.keys) {
            if (level == key) {
                for (entry in hashMapFreeFeats[key]!!.values) {
                    listFreeFeats.add(entry)
                }
            }
        }
        return listFreeFeats
    }

    /**
     * Cumulative: level 5 gathers every bucket keyed 5 or lower, including any bucket keyed 0 or
     * below.
     */
    fun getListFreeFeatsByLevel(level: Int): ArrayList<FreeFeat> {
        val listFreeFeats = ArrayList<FreeFeat>()
        for (key in hashMapFreeFeats.keys) {
            if (level >= key) {
                for (entry in hashMapFreeFeats[key]!!.values) {
                    listFreeFeats.add(entry)
                }
            }
        }
        return listFreeFeats
    }

    /**
     * Cumulative like getListFreeFeatsByLevel but keyed by reference. When one reference sits in
     * several included buckets, the value from whichever bucket HashMap iterates last is kept.
     */
    fun getHashMapFreeFeatsByLevel(level: Int): HashMap<String, FreeFeat> {
        val hashMapFreeFeatsByLevel = HashMap<String, FreeFeat>()
        for (key in hashMapFreeFeats.keys) {
            if (level >= key) {
                for (entry in hashMapFreeFeats[key]!!.keys) {
                    hashMapFreeFeatsByLevel[entry] = hashMapFreeFeats[key]!![entry]!!
                }
            }
        }
        return hashMapFreeFeatsByLevel
    }

    /**
     * Scans levels 1 to 20 in ascending order and returns the lowest-level match; buckets keyed
     * outside that range are never found.
     */
    fun getFreeFeatByReference(reference: String): FreeFeat? {
        for (i in 1..20) {
            if (hashMapFreeFeats.containsKey(i)) {
                if (hashMapFreeFeats[i]!!.containsKey(reference)) {
                    return hashMapFreeFeats[i]!![reference]
                }
            }
        }
        return null
    }

    /**
     * Rebuilds only when the cache is empty or was built for another level; other build changes at
     * the same level need setFreshPlayReportAbilityScores.
     */
    open fun getPlayReportAbilityScores(dataControl: DataControl): ReportAbilityScores {
        if (reportAbilityScores == null) {
            reportAbilityScores =
                ReportAbilityScores(dataControl, this, characterData.characterLevel)
        } else {
            if (reportAbilityScores!!.level != characterData.characterLevel) {
                reportAbilityScores =
                    ReportAbilityScores(dataControl, this, characterData.characterLevel)
            }
        }
        return reportAbilityScores!!
    }

    /**
     * Unconditional rebuild for the current character level, for changes that keep the level the
     * same.
     */
    fun setFreshPlayReportAbilityScores(dataControl: DataControl) {
        reportAbilityScores = ReportAbilityScores(dataControl, this, characterData.characterLevel)
    }

    /**
     * The given level only gates the rebuild, which always uses the current character level; a
     * change at level 8 on a level-5 character leaves the cache as is.
     */
    fun updateReportAbilityScores(dataControl: DataControl, level: Int) {
        if (level <= characterData.characterLevel) {
            reportAbilityScores =
                ReportAbilityScores(dataControl, this, characterData.characterLevel)
        }
    }

    /**
     * Adding under an existing ref replaces its start level, and removal goes by ref; that lets
     * several sources switch the effect on and off independently.
     */
    fun setAddLevelToUntrainedSkills(activate: Boolean, ref: String, level: Int) {
        if(activate){
            hashMaoAddLevelToUntrainedRefs[ref] = level
        } else {
            hashMaoAddLevelToUntrainedRefs.remove(ref)
        }
    }

    /**
     * True if any source has started by this level: with refs {a: 7}, level 5 gives false and
     * level 7 gives true; with no refs it is always false.
     */
    fun addLevelToUntrainedSkills(level: Int): Boolean {
        for (entry in hashMaoAddLevelToUntrainedRefs.values){
            if (level>=entry){
                return true
            }
        }
        return false
    }

//========================================PROFICIENCIES=========================================================================

    fun getProficiency(proficiencyName: String): Proficiency? {
        return if (hashMapProficiencies.containsKey(proficiencyName)) {
            hashMapProficiencies[proficiencyName]
        } else {
            Proficiency()
        }
    }
    fun proficiencyExists(proficinecyName: String):Boolean{
        return hashMapProficiencies.containsKey(proficinecyName)
    }

    /**
     * Replaces any proficiency already stored under the same name.
     */
    fun addProficiency(proficiencyName: String, proficiency: Proficiency){
        hashMapProficiencies[proficiencyName] = proficiency
    }

    fun removeProficiency(proficiencyName: String){
        hashMapProficiencies.remove(proficiencyName)
    }

    /**
     * A new list copied from the keys on each read, so editing it leaves the map unchanged.
     */
    val listAllProficiencies: MutableList<String>
        get() = hashMapProficiencies.keys.toMutableList()

//========================================SKILL PROFICIENCIES=========================================================================

    fun getSkillProficiency(skillName: String): SkillProficiency? {
        // Same pattern as getProficiency: an unknown skill gets an unstored SkillProficiency(3,
        // false), and skillProficiencyExists tells the two cases apart.
        return if (hashMapSkillProficiencies.containsKey(skillName)) {
            hashMapSkillProficiencies[skillName]
        } else {
            SkillProficiency(3,false)
        }
    }

    fun skillProficiencyExists(skillName: String):Boolean{
        return hashMapSkillProficiencies.containsKey(skillName)
    }

    /**
     * Replaces any proficiency already stored for the same skill.
     */
    fun addSkillProficiency(skillName: String, skillProficiency: SkillProficiency){
        hashMapSkillProficiencies[skillName] = skillProficiency
    }

    fun removeSkillProficiency(skillName: String){
        hashMapSkillProficiencies.remove(skillName)
    }

    /**
     * Read through on every access, so it follows the current characterData.
     */
    val isRemastered: Boolean
        get() = characterData.isRemastered

    /**
     * A fresh copy of the key set each time; order follows HashMap iteration and is not sorted.
     */
    val listAllSkillProficiencies: ArrayList<String>
        get() = ArrayList(hashMapSkillProficiencies.keys)


}
