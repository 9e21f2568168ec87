/*
 * Models the sorcerer, whose spell tradition follows the chosen bloodline. setClassSpecials builds
 * one choice per bloodline from BloodlinePowers. Selecting a choice grants the bloodline's skills
 * and initial focus spell and tells the stored CasterSorcerer to move its proficiency ranks to
 * that tradition. addSpellCaster installs the caster with ranks on tradition 0 and, on removal,
 * strips the ranks from every tradition index. A bloodline chosen while no caster is stored
 * changes skills and powers but not the tradition.
 */
package com.belsatro.pathbuilder2e.backend.data.classes

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managermisc.GeneralIncreaseItem
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.Proficiency
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.BloodlinePowers
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.AwardedPower
import com.belsatro.pathbuilder2e.backend.data.spellcasting.SpellCaster

/**
 * Spontaneous caster keyed by Charisma whose tradition comes from the bloodline chosen under
 * "Bloodline" / "Select Bloodline". Until a bloodline is chosen the spells are arcane.
 */
class ClassSorcerer : ClassTemplate() {

    /**
     * Sorcerer slots: 3 in a new rank, 4 from the next level on, and one rank 10 slot at 19.
     */
    class CasterSorcerer : SpellCaster(CLASS_SORCERER, TYPE_CASTER_SPONTANEOUS, 0, true, 5) {
        init {
            // Runs after the SpellCaster constructor and overwrites its table.
            // standardSpellsPerDay must have at least 20 rows of 11 ranks.
            spellsPerDay = Array(20) { row ->
                IntArray(11) { rank ->
                    val standard = standardSpellsPerDay[row][rank]
                    // Example: in ranks 1 to 9 a standard 2 becomes 3 and a 3 becomes 4. Cantrips
                    // (rank 0), rank 10 and zero entries keep the standard value.
                    if (rank in 1..9 && standard > 0) standard + 1 else standard
                }
            }
        }

        /**
         * Sets or removes the class ranks (trained 1, expert 7, master 15, legendary 19) on the
         * proficiency of the given tradition.
         */
        fun setTraditionRanks(activate: Boolean, characterBuild: CharacterBuild, tradition: Int) {
            // The tradition is an index into ARRAY_SPELL_PROFICIENCIES; an out-of-range index or a
            // missing proficiency throws.
            val proficiency = characterBuild.getProficiency(Proficiency.ARRAY_SPELL_PROFICIENCIES[tradition])!!
            if (activate) {
                // Source names are casterName plus a suffix, so the removal branch finds exactly
                // the four entries added here.
                proficiency.setProficiencyAtLevel(casterName, 1, 2)
                proficiency.setProficiencyAtLevel("${casterName}Expert", 7, 4)
                proficiency.setProficiencyAtLevel("${casterName}Master", 15, 6)
                proficiency.setProficiencyAtLevel("${casterName}Legendary", 19, 8)
            } else {
                proficiency.removeProficiencyAtLevel(casterName)
                proficiency.removeProficiencyAtLevel("${casterName}Expert")
                proficiency.removeProficiencyAtLevel("${casterName}Master")
                proficiency.removeProficiencyAtLevel("${casterName}Legendary")
            }
        }

        /**
         * Moves the class ranks to the new tradition and switches the spell list.
         */
        fun setTradition(dataControl: DataControl, characterBuild: CharacterBuild, newTradition: Int) {
            // The current tradition has to be read before setSpellList runs. In the other order,
            // the ranks would be removed from the new tradition and left on the old one.
            setTraditionRanks(false, characterBuild, getSpellList(dataControl, characterBuild))
            setSpellList(newTradition)
            // Example: switching from 0 to 2 clears the four ranks on tradition 0, changes the
            // list, then adds them on tradition 2.
            setTraditionRanks(true, characterBuild, newTradition)
        }
    }

    override fun setClassName() {
        className = CLASS_SORCERER
    }

    override fun setClassFeats() {
        classFeatReference = "Sorcerer Feat"
        classFeatLevels = intArrayOf(2, 4, 6, 8, 10, 12, 14, 16, 18, 20)
    }

    override fun setListSpecials() {
        classSpecialsReference = "Sorcerer Class Specials"
    }

    override fun setHP() {
        hp = 6
    }

    override fun setPerceptionProficiency() {
        profPerception = 2
    }

    override fun setSaveProficiencies() {
        profFortitude = 2
        profReflex = 2
        profWill = 4
    }

    override fun setNumSkills() {
        // Plus the two bloodline skills.
        numSkills = 2
    }

    override fun setWeaponProficiencies() {
        profWeaponSimple = 2
    }

    override fun setArmorProficiencies() {
        // No armor.
    }

    override fun setAwardedPowers() {
        // Charisma (5) is the only key ability.
        setKeyAbility(intArrayOf(5))
        hasFocusPoints = true

        classDirectCalls = object : ClassDirectCalls {
            override fun activateClass(activate: Boolean, dataControl: DataControl, characterBuild: CharacterBuild) {
                // The initial bloodline spell comes with one Focus Point.
                Actions.increaseFocusPoints(activate, characterBuild, "Bloodline", GeneralIncreaseItem(1, 1))
                // Each raise is tied to a level and source name, and the same calls with activate
                // false withdraw it. 4 is expert, 6 master.
                setClassProficiencyAtLevel(activate, characterBuild, "Magical Fortitude", 5, "Fortitude", 4)
                setClassProficiencyAtLevel(activate, characterBuild, "Lightning Reflexes", 9, "Reflex", 4)
                setClassProficiencyAtLevel(activate, characterBuild, "Alertness", 11, "Perception", 4)
                setClassProficiencyAtLevel(activate, characterBuild, "Weapon Expertise", 11, "Simple Weapons", 4)
                setClassProficiencyAtLevel(activate, characterBuild, "Weapon Expertise", 11, "Unarmed Attacks", 4)
                setClassProficiencyAtLevel(activate, characterBuild, "Defensive Robes", 13, "Unarmored", 4)
                setClassProficiencyAtLevel(activate, characterBuild, "Resolve", 17, "Will", 6)
            }
        }
    }

    override fun addSpellCaster(activate: Boolean, characterBuild: CharacterBuild) {
        if (activate) {
            val caster = CasterSorcerer()
            characterBuild.hashMapSpellCasters[CLASS_SORCERER] = caster
            // Ranks start on tradition 0, the same index that deactivating a bloodline returns the
            // caster to.
            caster.setTraditionRanks(true, characterBuild, 0)
        } else {
            // The ranks sit on whichever tradition the bloodline left them on.
            val caster = characterBuild.hashMapSpellCasters[CLASS_SORCERER] as CasterSorcerer?
            if (caster != null) {
                // Clearing every index covers whichever tradition holds the ranks. With no stored
                // caster nothing is cleared, since the source names come from the caster's
                // casterName.
                for (tradition in Proficiency.ARRAY_SPELL_PROFICIENCIES.indices) {
                    caster.setTraditionRanks(false, characterBuild, tradition)
                }
            }
            characterBuild.hashMapSpellCasters.remove(CLASS_SORCERER)
        }
    }

    override fun setClassSpecials(dataControl: DataControl, characterBuild: CharacterBuild) {
        val specials = dataControl.managerSpecials.getSpecials(characterBuild, "Sorcerer Class Specials")
        // Throws if Sorcerer Class Specials has no Bloodline entry.
        val bloodline = specials["Bloodline"]!!
        // A fresh BloodlinePowers is built on each call. Its spell-list, skill and initial-power
        // maps must share keys, or the !! lookups below throw.
        val bloodlinePowers = BloodlinePowers()
        val choices = HashMap<String, SpecialInformation>()
        for (name in bloodlinePowers.hashMapBloodlineSpellLists.keys) {
            // Each option takes the level of the Bloodline special it belongs to.
            val option = SpecialInformation(name, bloodline.level)
            val tradition = bloodlinePowers.hashMapBloodlineSpellLists[name]!!
            val skills = bloodlinePowers.hashMapBloodlineSkills[name]!!
            val initialPower = bloodlinePowers.hashMapInitialPowers[name]!!
            // Yields text of the form: Casts <tradition> spells; trained in A and B; initial
            // spell: X.
            option.textDescription = "Casts " + Proficiency.ARRAY_SPELL_PROFICIENCIES[tradition] +
                    " spells; trained in " + skills.joinToString(" and ") + "; initial spell: $initialPower."
            option.specialEffect = object : SpecialEffect {
                override fun activateSpecial(
                    dataControl: DataControl, characterBuild: CharacterBuild, activate: Boolean,
                    level: Int, specialInformation: SpecialInformation?
                ) {
                    // Skills and the initial power are both added or withdrawn under the Bloodline
                    // source, following the same flag.
                    Actions.addClassBackgroundConflictingSkills(activate, dataControl, characterBuild, skills, "Bloodline")
                    Actions.addAwardedPower(
                        activate, characterBuild, "Bloodline", AwardedPower(initialPower, 1, 1, CLASS_SORCERER)
                    )
                    // Activation moves the ranks to the bloodline's tradition and deactivation
                    // moves them back to 0; the ?. call skips this when no caster is stored.
                    val caster = characterBuild.hashMapSpellCasters[CLASS_SORCERER] as CasterSorcerer?
                    caster?.setTradition(dataControl, characterBuild, if (activate) tradition else 0)
                }
            }
            choices[name] = option
        }
        // Replaces any earlier choice map, so a repeat call rebuilds the options with new effect
        // objects.
        bloodline.hashMapSpecialChoices["Select Bloodline"] = choices
    }

    companion object {
        const val CLASS_SORCERER = "Sorcerer"
    }
}
