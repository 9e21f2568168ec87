/*
 * Fills an ActiveDetails stat block for a familiar by overriding the ExportStatBlock hooks. It
 * combines three sources: the pet build, the familiar's PetData and the master's build. Skills,
 * saves, perception and AC are computed from the master's data through FamiliarMiscMethods, using
 * the master's spellcasting ability modifier, which is worked out once when the object is built.
 * Encounter actions come from three places in a fixed order: the master's extra familiar
 * abilities, then the specific familiar's specials and awarded abilities, then the selected
 * familiar abilities. Weapons are left empty. The companion functions expose the proficiency and
 * AC formulas so they can be used without an instance.
 */
package com.belsatro.pathbuilder2e.backend.export.statblock

import com.belsatro.pathbuilder2e.backend.BackendUtils
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerclasses.EncounterAction
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.FamiliarMiscMethods
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.GrantedAbility
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetCharacterBuild
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetData
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.animal.SpeedsPets
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.BuffSet
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.Proficiency
import com.belsatro.pathbuilder2e.backend.data.reports.ReportAbilityScores

/**
 * The base class receives the pet build and PetData, not the master build, so the master build is
 * held only in this class. The hard-coded false is passed to the base constructor in place of a
 * caller choice.
 */
class ExportStatBlockFamiliar(
    dataControl: DataControl,
    val masterCharacterBuild: CharacterBuild,
    val petCharacterBuild: PetCharacterBuild,
    val petData: PetData,
    reportAbilityScores: ReportAbilityScores,
    hideCommon: Boolean,
    hideAll: Boolean, doHyperlinks: Boolean,
    blackImages: Boolean,
    includeCustomBuffs: Boolean,
    includeCondtions: Boolean
) : ExportStatBlock(
    dataControl,
    petCharacterBuild,
    petData,
    reportAbilityScores,
    hideCommon,
    hideAll,
    doHyperlinks,
    blackImages,
    false, includeCustomBuffs, includeCondtions
) {
    /**
     * This is a val, so it is computed once from the master's play-report ability scores when the
     * object is built. Later changes to the master are not seen by this instance. Both the skill
     * list and every proficiency total use it.
     */
    private val spellCastingMod =
        dataControl.managerPets.getFamiliarSpellCastingAbilityMod(
            masterCharacterBuild,
            masterCharacterBuild.getPlayReportAbilityScores(dataControl)
        )

    /**
     * The name is resolved through the master build. Class and heritage are blanked, and ancestry
     * and type are fixed strings, so the header always shows a familiar as a Minion.
     */
    override fun setTraits(activeDetails: ActiveDetails) {
        activeDetails.name = petData.getDisplayName(dataControl, masterCharacterBuild)
        activeDetails.level = characterData.characterLevel
        activeDetails.className = ""
        activeDetails.alignment = characterData.alignment
        activeDetails.size = petCharacterBuild.familiarSize
        activeDetails.ancestry = "Minion"
        activeDetails.heritage = ""
        activeDetails.type = "Familiar"
    }

    override fun setSenses(activeDetails: ActiveDetails) {
        activeDetails.senses = petCharacterBuild.familiarSenses
    }

    /**
     * Max HP depends on the master build as well as the pet build, so it can change with the
     * master's level or options.
     */
    override fun setHP(activeDetails: ActiveDetails) {
        activeDetails.hp = petCharacterBuild.getMaxHP(dataControl, masterCharacterBuild)
    }

    /**
     * SpeedsPets works out all five movement types together from the pet and master builds, and
     * each one is copied across unchanged.
     */
    override fun setSpeed(activeDetails: ActiveDetails) {
        val speeds = SpeedsPets(dataControl, petCharacterBuild, masterCharacterBuild)
        activeDetails.speed = speeds.speed
        activeDetails.climb = speeds.climb
        activeDetails.burrow = speeds.burrow
        activeDetails.swim = speeds.swim
        activeDetails.fly = speeds.fly
    }

    /**
     * The list is replaced with a new one, so any actions set earlier are discarded. Order matters
     * because it becomes the display order: master extras first, then specific-familiar entries,
     * then selected abilities. Every action is built with 4 as its last argument.
     */
    override fun setEncounterActions(activeDetails: ActiveDetails) {
        activeDetails.listActions = ArrayList()

        // Each extra ability is looked up by its bonusType in the master's Universal specials.
        // Entries with no match are skipped without notice.
        for (extraAbilities in masterCharacterBuild.hashMapExtraFamiliarAbilities.values) {
            val information =
                dataControl.managerSpecials.getSpecials(masterCharacterBuild, "Universal")[extraAbilities.bonusType]
            if (information != null) {
                // A matched special must have a name, or the !! throws. A missing description
                // becomes an empty string.
                val special = EncounterAction(
                    information.name!!, information.action, information.flags,
                    information.textDescription ?: "", 4
                )
                activeDetails.listActions.add(special)
            }
        }

        val specificType = petData.familiarSpecific
        // When familiarSpecific is null, no map lookup happens and the whole specific block below
        // is skipped.
        val specific = specificType?.let { dataControl.managerPets.hashMapSpecificFamiliars[it] }
        if (specific != null) {
            // A specific type missing from hashMapSpecificFamiliars skips only this block, so the
            // selected familiar abilities added after it are still listed.
            for (specialName in specific.listSpecial) {
                // Specials here are looked up in the Universal specials of characterBuild, not
                // masterCharacterBuild as in the loop above. Names without a match are skipped.
                val special = dataControl.managerSpecials.getSpecials(characterBuild, "Universal")[specialName]
                    ?: continue
                val encounterAction = EncounterAction(
                    special.name!!, special.action, special.flags, special.textDescription ?: "",
                    4
                )
                activeDetails.listActions.add(encounterAction)
            }

            // Custom specials carry their own action count, traits and description, so they are
            // copied directly without a lookup.
            for (customSpecial in specific.listCustomSpecials) {
                val action = EncounterAction(
                    customSpecial.name, customSpecial.actions,
                    customSpecial.traits, customSpecial.description, 4
                )
                activeDetails.listActions.add(action)
            }

            // Each awarded ability is listed with action code -2 and empty traits. Its value must
            // be non-null, or value!! throws; a null description becomes an empty string.
            val awardedAbilities = PetCharacterBuild.getMapSpecificFamiliarAwardedFamiliarAbilities(
                dataControl,
                masterCharacterBuild, petData.familiarSpecific
            )
            val keys: MutableSet<GrantedAbility> = awardedAbilities.keys
            for (familiarAbility in keys) {
                val value = awardedAbilities[familiarAbility]
                val action = EncounterAction(
                    familiarAbility.getGrantedAbilityDisplayDetails(), -2, "",
                    if (value!!.description == null) "" else value.description!!, 4
                )
                activeDetails.listActions.add(action)
            }
        }

        // Iteration follows this reference list, not the selection map. So only references that
        // are both selected and resolvable appear, in the list's order.
        val familiarAbilityReferencesListMinusSpecificCost =
            PetCharacterBuild.getListFamiliarAbilityReferencesMinusSpecificCost(
                dataControl,
                masterCharacterBuild, petData.familiarSpecific
            )
        for (j in familiarAbilityReferencesListMinusSpecificCost.indices) {
            val ability = familiarAbilityReferencesListMinusSpecificCost[j]
            if (petData.hashMapSelectedFamiliarAbilities.containsKey(ability)) {
                val selectedAbility = petData.hashMapSelectedFamiliarAbilities[ability]
                selectedAbility ?: continue
                // The lookup is keyed by the remaster flag, so the same selection can resolve to
                // different ability data under each rule set.
                val familiarAbility =
                    dataControl.managerPets.getFamiliarAbility(characterBuild.isRemastered, selectedAbility)
                if (familiarAbility != null) {
                    // The adjusted name is shown when present; otherwise the plain name is used.
                    var adjName: String? = familiarAbility.adjustedName
                    if (adjName == null) {
                        adjName = familiarAbility.name
                    }
                    val action = EncounterAction(
                        adjName, -2, "",
                        if (familiarAbility.description == null) "" else familiarAbility.description!!, 4
                    )
                    activeDetails.listActions.add(action)
                }
            }
        }
    }

    /**
     * Only skills in which the pet has a proficiency and for which shouldApplySpellCastingBonus is
     * true are listed, each as the skill name followed by its signed total. The rest are covered
     * by a trailing "All other skills +level" phrase. The text is appended to whatever
     * activeDetails.skills already holds.
     */
    override fun addSkills(activeDetails: ActiveDetails, reportAbilityScores: ReportAbilityScores) {
        val skills = ArrayList<String>()
        for (skill in dataControl.managerProficiencies.getAllSkillsAsArray(masterCharacterBuild)) {
            val proficiency = petCharacterBuild.getSkillProficiency(skill)
            if (proficiency != null) {
                if (FamiliarMiscMethods.shouldApplySpellCastingBonus(petCharacterBuild, skill)) {
                    skills.add(
                        skill + " " + BackendUtils.getSignedValue(
                            FamiliarMiscMethods.getLevelPlusSpellCastingMod(
                                dataControl,
                                masterCharacterBuild, petCharacterBuild, proficiency, skill, spellCastingMod, false
                            )
                        )
                    )
                }
            }
        }
        // Each string begins with the skill name, so sorting the whole strings orders them
        // alphabetically by skill, case-sensitively.
        skills.sort()
        for (skillString in skills) {
            if (activeDetails.skills.isNotEmpty()) {
                activeDetails.skills += ", "
            }
            activeDetails.skills += skillString
        }
        // A separator goes in only when something precedes the catch-all. With no listed skills
        // and level 3, the result is just "All other skills +3".
        if (activeDetails.skills.isNotEmpty()) {
            activeDetails.skills += ", "
        }
        activeDetails.skills += "All other skills +" + characterData.characterLevel
    }

    /**
     * Perception goes through the overridden getProficiencyTotal, so the 0 arguments are ignored.
     * The three saves take the .total of a calculation based on the master.
     */
    override fun setSaveProficiencies(activeDetails: ActiveDetails) {
        activeDetails.perception =
            getProficiencyTotal("Perception", 0, reportAbilityScores, 0)
        activeDetails.fort = FamiliarMiscMethods.getProficiencyTotalBasedOnMaster(
            dataControl, masterCharacterBuild,
            petCharacterBuild, "Fortitude", 2
        ).total
        activeDetails.ref = FamiliarMiscMethods.getProficiencyTotalBasedOnMaster(
            dataControl, masterCharacterBuild,
            petCharacterBuild, "Reflex", 1
        ).total
        activeDetails.will = FamiliarMiscMethods.getProficiencyTotalBasedOnMaster(
            dataControl, masterCharacterBuild,
            petCharacterBuild, "Will", 4
        ).total
    }

    /**
     * The training level, ability scores and ability reference are all ignored. Every proficiency
     * goes through the familiar formula with the cached spellcasting modifier.
     */
    override fun getProficiencyTotal(
        proficiencyName: String, trainingLevel: Int,
        reportAbilityScores: ReportAbilityScores, abilityRef: Int
    ): Int {
        return getProficiencyTotalFamiliar(
            dataControl, masterCharacterBuild, petCharacterBuild, proficiencyName,
            spellCastingMod
        )
    }

    override fun addWeapons(activeDetails: ActiveDetails) {
        // Not required for familiars
    }

    /**
     * AC is based on the master's armor, not on anything the familiar wears.
     */
    override fun getACTotal(level: Int): Int {
        return getFamiliarACTotal(dataControl, masterCharacterBuild, petCharacterBuild, level)
    }

    companion object {
        /**
         * Returns 0 when the pet has no proficiency of that name. Otherwise it returns the
         * level-plus-spellcasting result, with the final argument fixed to false.
         */
        fun getProficiencyTotalFamiliar(
            dataControl: DataControl, masterCharacterBuild: CharacterBuild,
            petCharacterBuild: PetCharacterBuild,
            proficiencyName: String,
            spellCastingMod: Int
        ): Int {
            val currentProficiency = petCharacterBuild.getProficiency(proficiencyName) ?: return 0
            return FamiliarMiscMethods.getLevelPlusSpellCastingMod(
                dataControl, masterCharacterBuild, petCharacterBuild, currentProficiency, proficiencyName,
                spellCastingMod, false
            )
        }

        /**
         * AC = 10 + the master's final proficiency total for the armor's training level + the
         * master's armor ability bonus + an item bonus computed for the pet. For example, 10 + 5 +
         * 3 + 1 = 19.
         */
        fun getFamiliarACTotal(
            dataControl: DataControl,
            masterCharacterBuild: CharacterBuild,
            petCharacterBuild: PetCharacterBuild,
            level: Int
        ): Int {
            val currentArmor = masterCharacterBuild.characterData.playerArmor
            val armorType = dataControl.managerArmor.getArmorProficiencyType(masterCharacterBuild, currentArmor)
            // The master must have a proficiency entry for the armor's proficiency type. A null
            // result makes this cast throw.
            val proficiencyTotal = masterCharacterBuild.getProficiency(armorType) as Proficiency
            val armorItemBonus =
                BuffSet(dataControl, petCharacterBuild, proficiencyTotal).getArmorItemBonus(
                    dataControl,
                    petCharacterBuild
                )
            val armorTrainingLevel =
                dataControl.managerArmor.getArmorTrainingLevel(masterCharacterBuild, currentArmor, level)
            return 10 + Proficiency.getFinalProficiencyTotal(masterCharacterBuild.characterData, armorTrainingLevel, level) +
                    dataControl.managerArmor.getArmorAbilityBonus(masterCharacterBuild) + armorItemBonus
        }
    }
}
