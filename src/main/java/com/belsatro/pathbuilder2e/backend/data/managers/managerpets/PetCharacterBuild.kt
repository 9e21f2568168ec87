/*
 * Holds a pet's build state on top of CharacterBuild and derives the pet's stats from it. Ability
 * bonuses are a base array plus, for each of six abilities, a map of named adjustments:
 * addToAbilityBonusAdjustment writes or removes entries and getAbilityBonuses sums them. getMaxHP
 * branches on petType, reading this build's petData and the master CharacterBuild passed in. The
 * companion functions read only the master build's maps of GeneralIncreaseItem keyed by reference,
 * keeping entries whose level is at or below the master's level. The init block must fill the
 * adjustment maps before getAbilityBonuses runs, because that method unwraps them with !!.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerpets

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerclasses.EncounterAction
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatPrereq
import com.belsatro.pathbuilder2e.backend.data.managers.managermisc.GeneralIncreaseItem
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.animal.BaseSpeed
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.construct.ReportConstructMisc
import com.belsatro.pathbuilder2e.backend.data.reports.ReportAbilityScores
import com.belsatro.pathbuilder2e.backend.data.reports.ReportAbilityScoresPets

import kotlin.jvm.JvmStatic

class PetCharacterBuild : CharacterBuild() {

    @JvmField var spawnedbyAnimalTrainer: Boolean = false

    //Ability Scores Tracking
    var baseAbilityBonuses: IntArray = IntArray(6)
    /**
     * Indexed by ability 0 to 5, each map ties a source reference to its bonus. Keying by
     * reference means adding the same reference again replaces its bonus rather than stacking it,
     * and turning a source off needs only its reference.
     */
    private val hashMapAbilityBonusAdjustments: Array<HashMap<String, Int>?> = arrayOfNulls(6)

    var hashMapBaseSpeeds: HashMap<String, BaseSpeed> = HashMap() //Multiple speeds
    var hashMapAdditionalSenses: HashMap<String, String> = HashMap() //From multiple sources
    var hashMapDamageDiceIncrease: HashMap<String, Int> = HashMap()

    //Skills Tracking
    @JvmField var listSkilledChoices: ArrayList<String> = ArrayList()
    @JvmField var listResistanceChoices: ArrayList<String> = ArrayList()

    @JvmField var open: Boolean = true
    @JvmField var hashMapOverrideSelections: HashMap<String, String> = HashMap()
    var listOverrideFamiliarAbilities: ArrayList<String> = ArrayList()

    /**
     * Fills all six adjustment slots and indices 0 to 19 of the inherited hashMapFeatChoices and
     * hashMapSpecialInformation, so later code can use these slots without null checks.
     */
    init {
        for (abilityIndex in 0..5) {
            hashMapAbilityBonusAdjustments[abilityIndex] = HashMap()
        }
        for (i in 0..19) {
            hashMapFeatChoices[i] = HashMap()
            hashMapSpecialInformation[i] = HashMap()
        }
    }

    /**
     * Casts on each access, so it throws ClassCastException if characterData holds anything other
     * than a PetData.
     */
    val petData: PetData
        get() = characterData as PetData

    /**
     * Each entry is the base value plus every adjustment for that ability. For example, base 2 at
     * index 2 with adjustments {"A": 1, "B": 2} gives 5 at index 2. getMaxHP reads index 2 as its
     * per-level bonus.
     */
    fun getAbilityBonuses(): IntArray {
        val data = characterData as PetData
        val bonuses = IntArray(6)
        for (i in 0..5) {
            bonuses[i] += baseAbilityBonuses[i]
            val map = hashMapAbilityBonusAdjustments[i]
            val integers: Collection<Int>? = map?.values
            // The !! relies on init having put a map in every slot.
            for (bonus in integers!!) {
                bonuses[i] += bonus
            }
        }
        return bonuses
    }

    /**
     * "Small" is returned only when isCorgiFamiliar is true; every other familiar, including one
     * with no specific, is "Tiny".
     */
    val familiarSize: String
        get() {
            if (isCorgiFamiliar) {
                return "Small"
            }
            return "Tiny"
        }

    val isCorgiFamiliar: Boolean
        get() {
            return if (petData.familiarSpecific != null && petData.familiarSpecific == "Corgi") {
                true
            } else {
                false
            }
        }

    /**
     * Sums a type-specific base with the hit point increase items, then subtracts Drained. A
     * petType other than 0, 1 or 3 starts from 0.
     */
    fun getMaxHP(dataControl: DataControl, masterCharacterBuild: CharacterBuild): Int {
        val petData = petData
        val characterLevel = petData.characterLevel
        var maxHP = 0
        if (petData.petType == 0) {
            val animalCompanionInformation: AnimalCompanionInformation = dataControl.managerPets
                    .getAnimalCompanionInformation(masterCharacterBuild.isRemastered, petData.petName)
            // For example, ancestryHP 6, pet level 4 and index-2 bonus 2 give 6 + 4 * 8 = 38.
            val hpPerLevel = 6 + getAbilityBonuses().get(2)
            maxHP = animalCompanionInformation.ancestryHP + characterLevel * hpPerLevel
            // Each of the two feats adds 40 when the master is exactly level 20, so having both
            // adds 80.
            if (masterCharacterBuild.characterData.characterLevel == 20) {
                if (FeatPrereq.hasFeatByLevel(masterCharacterBuild, "no feat ref",
                        masterCharacterBuild.characterData.characterLevel, "CHAMPION_Celestial Mount")) {
                    maxHP += 40
                }
                if (FeatPrereq.hasFeatByLevel(masterCharacterBuild, "no feat ref",
                        masterCharacterBuild.characterData.characterLevel, "CHAMPION_Fiendish Mount")) {
                    maxHP += 40
                }
            }
        } else if (petData.petType == 1) {
            // For example, pet level 3 with Tough and master level 3 gives 15 + 6 = 21, plus 10
            // more for a "Spirit Guide" specific.
            maxHP = petData.characterLevel * 5
            if (FamiliarAbilityEffects.hasSelectedFamiliarAbility(dataControl, this, "Tough", "no reference")) {
                maxHP += masterCharacterBuild.characterData.characterLevel * 2
            }
            if (petData.familiarSpecific != null && petData.familiarSpecific == "Spirit Guide") {
                maxHP += 10
            }
        } else if (petData.petType == 3) {
            // For example, bonus 1 with Durable Construction at pet level 5 gives (6 + 1 + 1) * 5
            // + 10 = 50.
            maxHP = 6 + getAbilityBonuses().get(2)
            if (ReportConstructMisc.hasSelectedModification(masterCharacterBuild, this, "Durable Construction",
                    "No mod ref")) {
                ++maxHP
            }
            maxHP = characterLevel * maxHP + 10
        }
        val iterator: Iterator<GeneralIncreaseItem> = hashMapHitPointIncreaseItems.values.iterator()
        while (iterator.hasNext()) {
            val hp: GeneralIncreaseItem = iterator.next()
            // The increase items are gated on the pet's own level, while Drained below scales with
            // the master's level.
            if (characterData.characterLevel >= hp.level) {
                maxHP += hp.increase
            }
        }
        //Drained
        var drainedPenalty = 0
        // Drained counts only while it is not listed as inactive. For example, Drained 2 with
        // master level 5 subtracts 10. The cast throws if the stored value is not an Int.
        if (petData.hashMapActiveConditions.containsKey("Drained") && !petData.listCurrentlyInactiveBuffs
                .contains("Drained")) {
            drainedPenalty -= petData.hashMapActiveConditions.get("Drained") as Int * masterCharacterBuild.characterData.characterLevel
        }
        return maxHP + drainedPenalty
    }

    /**
     * Starts from "Low-Light Vision" and appends each extra sense that is not already a substring
     * of the text so far. Duplicates from several sources therefore appear once, and so does a
     * sense whose name is contained in an earlier one. The result ends with ";". For example, two
     * sources of "Darkvision" give "Low-Light Vision, Darkvision;".
     */
    val familiarSenses: String
        get() {
            var senses = "Low-Light Vision"
            for (sense: String in hashMapAdditionalSenses.values) {
                if (!senses.contains(sense)) {
                    senses += ", $sense"
                }
            }
            return "$senses;"
        }

    /**
     * Supplies the pet-specific report, built from this build and its level, in place of the base
     * report.
     */
    override fun getPlayReportAbilityScores(dataControl: DataControl): ReportAbilityScores {
        return ReportAbilityScoresPets(dataControl, this,
            characterData.characterLevel)
    }
    
    /**
     * With activate true, it stores or replaces the reference's bonus for that ability; with
     * false, it removes that reference. An abilityRef outside 0 to 5 throws
     * ArrayIndexOutOfBoundsException.
     */
    fun addToAbilityBonusAdjustment(activate: Boolean, reference: String, abilityRef: Int, bonusAmount: Int) {
        if (activate) {
            val map = hashMapAbilityBonusAdjustments[abilityRef]
            if (map != null) {
                map.put(reference, bonusAmount)
            }
        } else {
            val map = hashMapAbilityBonusAdjustments[abilityRef]
            if (map != null) {
                map.remove(reference)
            }
        }
    }

    companion object {
        private val FAMILIAR_SPECIFIC_GRANTED_ABILITY: String = "Familiar Specific Granted Ability "


        @JvmStatic
        fun getNumAFamiliarAbilities(masterCharacterBuild: CharacterBuild): Int {
            val list: ArrayList<String> = ArrayList()
            var count = 0
            for (reference in masterCharacterBuild.hashMapFamiliarAbilities.keys) {
                val item = masterCharacterBuild.hashMapFamiliarAbilities.get(reference)
                val characterLevel: Int = masterCharacterBuild.characterData.characterLevel
                if (characterLevel >= item!!.level) {
                    count++
                }
            }
            return count
        }

        @JvmStatic
        fun getListFamiliarAbilityReferencesMinusSpecificCost(
            dataControl: DataControl,
            masterCharacterBuild: CharacterBuild,
            familiarSpecificName: String?,
        ): List<String> {
            val list: ArrayList<String> = ArrayList()
            var familiarSpecific: FamiliarSpecific? = null
            if (familiarSpecificName != null) {
                familiarSpecific = dataControl.managerPets.hashMapSpecificFamiliars.get(familiarSpecificName)
            }
            var req = 0
            if (familiarSpecific != null) {
                req = familiarSpecific.req

                //Witch - Improved Familiar
                if (FeatPrereq.hasFeatByLevel(masterCharacterBuild, null,
                        masterCharacterBuild.characterData.characterLevel,
                        "WITCH_Improved Familiar (Witch)")) {
                    req -= 2
                }
            }
            for (reference in masterCharacterBuild.hashMapFamiliarAbilities.keys) {
                val item = masterCharacterBuild.hashMapFamiliarAbilities.get(reference)
                val characterLevel = masterCharacterBuild.characterData.characterLevel
                if (characterLevel >= item!!.level) {
                    if (req <= 0) {
                        list.add(reference)
                    } else {
                        req--
                    }
                }
            }
            return list
        }

        @JvmStatic
        fun getMapSpecificFamiliarAwardedFamiliarAbilities(
            dataControl: DataControl,
            masterCharacterBuild: CharacterBuild,
            familiarSpecificName: String?,
        ): HashMap<GrantedAbility, FamiliarAbility> {
            val map = HashMap <GrantedAbility, FamiliarAbility>()
            if (familiarSpecificName != null) {
                val familiarSpecific: FamiliarSpecific? = dataControl.managerPets.hashMapSpecificFamiliars
                        .get(familiarSpecificName)
                if (familiarSpecific != null) {
                    for (ability2: GrantedAbility in familiarSpecific.listGranted) {
                        val familiarAbility = dataControl.managerPets.getFamiliarAbility(
                            masterCharacterBuild.isRemastered,
                            ability2.grantedAbility
                        )
                        if (familiarAbility != null) {
                            map[ability2] = familiarAbility
                        }
                    }
                }
            }
            return map
        }

        @JvmStatic
        fun isMature(masterCharacterBuild: CharacterBuild): Boolean {
            val iterator: Iterator<GeneralIncreaseItem> = masterCharacterBuild.hashMapMatureAnimalCompanion.values
                .iterator()
            while (iterator.hasNext()) {
                val generalIncreaseItem: GeneralIncreaseItem = iterator.next()
                if (masterCharacterBuild.characterData.characterLevel >= generalIncreaseItem.level && generalIncreaseItem.increase == 0) {
                    return true
                }
            }
            return false
        }

        @JvmStatic
        fun isIncredible(masterCharacterBuild: CharacterBuild): Boolean {
            val iterator: Iterator<GeneralIncreaseItem> = masterCharacterBuild.hashMapIncredibleAnimalCompanion.values
                .iterator()
            while (iterator.hasNext()) {
                val generalIncreaseItem: GeneralIncreaseItem = iterator.next()
                if (masterCharacterBuild.characterData.characterLevel >= generalIncreaseItem.level && generalIncreaseItem.increase == 0) {
                    return true
                }
            }
            return false
        }

        @JvmStatic
        fun getListSpecializationReference(masterCharacterBuild: CharacterBuild): List<String> {
            val list: MutableList<String> = ArrayList()
            for (specializationReference: String in masterCharacterBuild.hashMapSpecializedAnimalCompanion.keys) {
                val item = masterCharacterBuild.hashMapSpecializedAnimalCompanion.get(specializationReference)
                val characterLevel: Int = masterCharacterBuild.characterData.characterLevel
                if (characterLevel >= item!!.level && item.increase == 0) {
                    list.add(specializationReference)
                }
            }
            return list
        }

        @JvmStatic
        fun isAdvancedConstruct(masterCharacterBuild: CharacterBuild): Boolean {
            val iterator: Iterator<GeneralIncreaseItem> = masterCharacterBuild.hashMapMatureAnimalCompanion.values
                .iterator()
            while (iterator.hasNext()) {
                val generalIncreaseItem: GeneralIncreaseItem = iterator.next()
                if (masterCharacterBuild.characterData.characterLevel >= generalIncreaseItem.level && generalIncreaseItem.increase == 3) {
                    return true
                }
            }
            return false
        }

        @JvmStatic
        fun isIncredibleConstruct(masterCharacterBuild: CharacterBuild): Boolean {
            val iterator: Iterator<GeneralIncreaseItem> = masterCharacterBuild.hashMapIncredibleAnimalCompanion.values
                .iterator()
            while (iterator.hasNext()) {
                val generalIncreaseItem: GeneralIncreaseItem = iterator.next()
                if (masterCharacterBuild.characterData.characterLevel >= generalIncreaseItem.level && generalIncreaseItem.increase == 3) {
                    return true
                }
            }
            return false
        }

        @JvmStatic
        fun isParagonConstruct(masterCharacterBuild: CharacterBuild): Boolean {
            for (reference: String in masterCharacterBuild.hashMapSpecializedAnimalCompanion.keys) {
                val item = masterCharacterBuild.hashMapSpecializedAnimalCompanion.get(reference)
                val characterLevel: Int = masterCharacterBuild.characterData.characterLevel
                if (characterLevel >= item!!.level && item.increase == 3) {
                    return true
                }
            }
            return false
        }

        @JvmStatic
        val animalTrainerEncounterAction: EncounterAction
            get() {
                // Builds a new EncounterAction on every access, so callers never share one
                // instance.
                return EncounterAction("Mesmerizing Performance",
                    1,
                    "Uncommon, Concentrate, Emotion",
                    "<b>Requirements</b> The companion's last action was a successful Performance check to Perform.\n<br>The companion maintains its performance to captivate a single target within 30 feet that witnessed its successful performance. The target must attempt a Will save.\n<br><br><b>Success</b> The target is unaffected and temporarily immune for 1 hour<br><b>Failure</b> The target is fascinated by the companion for its next action and then is temporarily immune for 1 hour.",
                    4
                )
            }
    }


}
