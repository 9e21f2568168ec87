/*
 * Builds the stat block for an animal companion by overriding the ExportStatBlock hooks that fill
 * an ActiveDetails record: traits, senses, HP, speeds, encounter actions, melee attacks, skills
 * and AC. Most values come from the companion's AnimalCompanionInformation, looked up by pet name,
 * combined with the pet build and the master's build. Skill and AC totals go through the
 * companion-object functions, which take every input as a parameter and can run without an
 * instance.
 */
package com.belsatro.pathbuilder2e.backend.export.statblock

import com.belsatro.pathbuilder2e.backend.BackendUtils
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerclasses.EncounterAction
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.AnimalCompanionInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetCharacterBuild
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetData
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.animal.SpeedsPets
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.BuffSet
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.Proficiency
import com.belsatro.pathbuilder2e.backend.data.reports.ReportAbilityScores

class ExportStatBlockAnimalCompanion(
    dataControl: DataControl,
    val masterCharacterBuild: CharacterBuild,
    val petCharacterBuild: PetCharacterBuild,
    val petData: PetData,
    reportAbilityScores: ReportAbilityScores,
    hideCommon: Boolean,
    hideAll: Boolean,
    doHyperlinks: Boolean,
    blackImages: Boolean,
    includeCustomBuffs: Boolean,
    includeCondtions: Boolean,
) : ExportStatBlock(
    dataControl,
    petCharacterBuild,
    petData,
    reportAbilityScores,
    hideCommon,
    hideAll,
    doHyperlinks,
    blackImages,
    false,
    includeCustomBuffs,
    includeCondtions
) {

    /**
     * Looked up with the pet build's remastered flag and the pet name; a null lookup falls back to
     * an empty default, so later reads of senses, special and attacks never hit null information.
     */
    private val animalCompanionInformation: AnimalCompanionInformation = dataControl.managerPets.getAnimalCompanionInformation(characterBuild.isRemastered, petData.petName)
        ?: AnimalCompanionInformation()


    /**
     * Class and heritage are cleared to empty strings, ancestry is fixed to "Minion" and type to
     * "Animal".
     */
    override fun setTraits(activeDetails: ActiveDetails) {
        activeDetails.name = petData.getDisplayName(dataControl, masterCharacterBuild)
        activeDetails.level = characterData.characterLevel
        activeDetails.className = ""
        activeDetails.alignment = characterData.alignment
        // Size is computed by the pets manager from the master build, the pet data and the
        // looked-up information, not read from the pet alone.
        activeDetails.size = dataControl!!.managerPets.getAnimalSize(masterCharacterBuild, petData, animalCompanionInformation)
        activeDetails.ancestry = "Minion"
        activeDetails.heritage = ""
        activeDetails.type = "Animal"
        // otherSpecials is assigned only when the special text is non-empty, so a null or empty
        // value leaves the field as it was.
        if (!(animalCompanionInformation.special.isNullOrEmpty())) {
            activeDetails.otherSpecials = animalCompanionInformation.special
        }
    }

    override fun setSenses(activeDetails: ActiveDetails) {
        activeDetails.senses = animalCompanionInformation.senses
    }


    override fun setHP(activeDetails: ActiveDetails) {
        activeDetails.hp = petCharacterBuild.getMaxHP(dataControl, masterCharacterBuild)
    }

    override fun setSpeed(activeDetails: ActiveDetails) {
        val speedsPets = SpeedsPets(dataControl, petCharacterBuild, masterCharacterBuild)
        activeDetails.speed = speedsPets.speed
        activeDetails.climb = speedsPets.climb
        activeDetails.burrow = speedsPets.burrow
        activeDetails.swim = speedsPets.swim
        activeDetails.fly = speedsPets.fly
    }

    public override fun setEncounterActions(activeDetails: ActiveDetails) {
        // A new empty list replaces the old one first, so repeated calls never stack actions.
        activeDetails.listActions = ArrayList()
        try {
            // Looked up again here with the master's remastered flag rather than the field; a null
            // result skips the advanced action, and then the !! on companionInformation throws,
            // leaving the list empty.
            val companionInformation = dataControl!!.managerPets.getAnimalCompanionInformation(masterCharacterBuild.isRemastered, petData.petName)
            // The advanced action is added only when isIncredible holds for the master build: a
            // pet spawned by the animal trainer gets the shared animalTrainerEncounterAction, any
            // other pet its own advancedAction, which throws if null and so also keeps Support
            // Benefit out.
            if (PetCharacterBuild.isIncredible(masterCharacterBuild) && companionInformation != null)
                if (petCharacterBuild.spawnedbyAnimalTrainer) activeDetails.listActions.add(PetCharacterBuild.animalTrainerEncounterAction)
                else activeDetails.listActions.add(companionInformation.advancedAction!!)
            // Support Benefit is added whichever branch ran above, with the information's support
            // text as its body.
            val support_benefit = EncounterAction("Support Benefit", -2, "", companionInformation!!.support, 4)
            activeDetails.listActions.add(support_benefit)
        } catch (e: Exception) {
            // Any exception, including the null assertions above, is printed and swallowed, so
            // only the actions added before it remain.
            e.printStackTrace()
        }
    }

    override fun addWeapons(activeDetails: ActiveDetails) {
        // The pet build must have an Unarmed Attacks proficiency; the !! throws otherwise.
        val unarmedAttacks = petCharacterBuild.getProficiency("Unarmed Attacks")
        unarmedAttacks!!.getProficiencyAtLevel(petData.characterLevel)
        // Each attack listed in the information becomes one melee entry; none go to the ranged
        // list.
        for (animalAttack in animalCompanionInformation.listAnimalAttacks) {
            val animalDice = dataControl!!.managerPets.getAnimalAttackDice(masterCharacterBuild, petCharacterBuild, animalAttack)
            // The label is name, signed attack total, then traits in parentheses; with empty
            // traits the "()" pair is removed, so if getSignedValue yields "+7", "Jaws +7 ()"
            // becomes "Jaws +7 " with a trailing space.
            val name = (animalAttack.name + " " + BackendUtils.getSignedValue(animalDice.attackTotal) + " (" + animalDice.traits + ")").replace("()", "")
            val attack = ActiveDetails.Attack(name, animalDice.getDamageString(false))
            activeDetails.melee.add(attack)
        }
    }

    override fun addSkills(activeDetails: ActiveDetails, reportAbilityScores: ReportAbilityScores) {
        val addSkills: MutableList<String> = ArrayList()
        for (skillname in dataControl!!.managerProficiencies.getAllSkillsAsArray(petCharacterBuild)) {
            // Skills the pet has no proficiency for are skipped entirely.
            val proficiency = petCharacterBuild.getSkillProficiency(skillname) ?: continue
            val level = proficiency.getProficiencyAtLevel(activeDetails.level)
            // Acrobatics and Athletics are always listed even when untrained; any other skill only
            // when its training level at the stat block's level is above zero.
            if (level > 0 || skillname == "Acrobatics" || skillname == "Athletics") {
                var total = getProficiencyTotal(skillname, level, reportAbilityScores, proficiency.abilityRef)
                // Skills flagged with an armor penalty get the armor manager's penalty added,
                // computed from the buffed ability score at index 0.
                if (proficiency.armorPenalty) {
                    total += dataControl!!.managerArmor.getArmorPenalty(characterBuild, reportAbilityScores.abilityScoresBuffed[0], skillname)
                }
                addSkills.add(skillname + " " + BackendUtils.getSignedValue(total))
            }
        }
        // Sorting the "name total" strings orders them by skill name in case-sensitive String
        // order, e.g. "Athletics +8" before "Stealth +6".
        addSkills.sort()
        for (skillLevel in addSkills) {
            // Entries are appended to any text already in skills, with ", " placed before each one
            // once skills is non-empty.
            if (activeDetails.skills.length > 0) {
                activeDetails.skills += ", "
            }
            activeDetails.skills += skillLevel
        }
    }

    override fun getProficiencyTotal(proficiencyName: String, trainingLevel: Int, reportAbilityScores: ReportAbilityScores, abilityRef: Int): Int {
        // Routes every skill total through the companion function, using the master build and this
        // export's includeCustomBuffs flag.
        return getAnimalProficiencyTotal(
            dataControl!!,
            petCharacterBuild,
            masterCharacterBuild,
            proficiencyName,
            trainingLevel,
            reportAbilityScores,
            abilityRef,
            includeCustomBuffs
        )
    }

    override fun getACTotal(level: Int): Int {
        // The level argument is ignored; AC depends only on the pet build and the buff flag.
        return getAnimalCompanionACTotal(dataControl!!, petCharacterBuild, includeCustomBuffs)
    }

    companion object {
        /**
         * Starts at 10 and returns exactly 10 when no armor is worn. With armor it adds the final
         * proficiency total at the pet's own level, the armor ability bonus, the armor item bonus
         * and, only with includeCustomBuffs, the other non-item buffs; e.g. 5 + 10 + 3 + 1 = 19,
         * or 21 with 2 more in buffs.
         */
        fun getAnimalCompanionACTotal(dataControl: DataControl, petCharacterBuild: PetCharacterBuild, includeCustomBuffs: Boolean): Int {
            val petData = petCharacterBuild.petData
            var armorTotal = 10
            val wornArmorInformation = dataControl.managerArmor.getWornArmorInformation(petCharacterBuild)
            if (wornArmorInformation != null) {
                // The worn armor's proficiency type indexes the name array; if the pet lacks that
                // proficiency the !! below throws.
                val proficiency = petCharacterBuild.getProficiency(Proficiency.ARRAY_ARMOR_PROFICIENCY_TYPES[wornArmorInformation.proficiencyType])
                var buffSet = BuffSet(dataControl, petCharacterBuild, proficiency!!)
                val armorItemBonus = buffSet.getArmorItemBonus(dataControl, petCharacterBuild)
                val level = proficiency.getProficiencyAtLevel(petData!!.characterLevel)
                armorTotal = Proficiency.getFinalProficiencyTotal(petCharacterBuild.petData, level, petData.characterLevel) +
                        armorTotal +
                        dataControl.managerArmor.getArmorAbilityBonus(petCharacterBuild) +
                        armorItemBonus +
                        (if (includeCustomBuffs) buffSet.totalBuffExcludingItem else 0)
            }
            return armorTotal
        }

        /**
         * Returns 0 when the pet lacks the named proficiency. Otherwise it sums the proficiency
         * total, the modifier of the buffed ability score at abilityRef and the typed buff at
         * index 0, adding the remaining non-item buffs only when includeBuffs is set; e.g. 6 + 3 +
         * 1 = 10, or 12 with 2 more in buffs.
         */
        fun getAnimalProficiencyTotal(
            dataControl: DataControl,
            petCharacterBuild: PetCharacterBuild,
            masterCharacterBuild: CharacterBuild,
            proficiencyName: String,
            trainingLevel: Int,
            reportAbilityScores: ReportAbilityScores,
            abilityRef: Int,
            includeBuffs: Boolean
        ): Int {
            val proficiency = petCharacterBuild.getProficiency(proficiencyName) ?: return 0
            val myBuffSet = BuffSet(dataControl, petCharacterBuild, proficiency)
            var total = 0
            // Animal companions use the master's level for proficiency
            val characterLevel = masterCharacterBuild.characterData.characterLevel
            // The master's characterData is passed here, whereas the AC function passes the pet's
            // own data.
            total += Proficiency.getFinalProficiencyTotal(masterCharacterBuild.characterData, trainingLevel, characterLevel)
            total += BackendUtils.getAbilityMod(reportAbilityScores.abilityScoresBuffed[abilityRef])
            val value = myBuffSet.getTypedBuff(0)
            total += if (includeBuffs) {
                value + myBuffSet.totalBuffExcludingItem
            } else value
            return total
        }
    }
}
