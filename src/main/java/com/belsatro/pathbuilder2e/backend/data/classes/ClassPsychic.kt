/*
 * Defines the psychic's class data: feat levels, hit points, starting proficiencies and an
 * Intelligence-or-Charisma key ability. The activateClass and addSpellCaster methods use their
 * activate flag both to apply and to withdraw effects on a CharacterBuild. Both directions must
 * use the same source names, so a removal finds what an activation added. The nested CasterPsychic
 * reshapes the standard spells-per-day table and picks its casting ability from the build's class
 * key ability.
 */
package com.belsatro.pathbuilder2e.backend.data.classes

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managermisc.GeneralIncreaseItem
import com.belsatro.pathbuilder2e.backend.data.spellcasting.SpellCaster

/**
 * Spontaneous occult caster keyed by Intelligence or Charisma (the class key ability). It has
 * fewer slots than other casters, and picks a conscious and a subconscious mind.
 */
class ClassPsychic : ClassTemplate() {

    /**
     * Psychic slots: 1 in a new rank, 2 from the next level on; 3 cantrips (the conscious mind adds
     * the psi cantrips); one rank 10 slot at 19.
     */
    class CasterPsychic : SpellCaster(CLASS_PSYCHIC, TYPE_CASTER_SPONTANEOUS, 2, true, 3) {
        init {
            // Runs after the SpellCaster constructor and overwrites whatever table that left.
            // standardSpellsPerDay needs at least 20 rows of 11 ranks (0 to 10), or the lookup
            // throws.
            spellsPerDay = Array(20) { row ->
                IntArray(11) { rank ->
                    val standard = standardSpellsPerDay[row][rank]
                    // Example: a standard 3 in rank 4 becomes 2, a standard 0 stays 0, and rank 10
                    // keeps its standard count.
                    when {
                        // Cantrips are fixed at 3 on every row, whatever the standard table holds.
                        rank == 0 -> 3
                        rank in 1..9 && standard > 0 -> standard - 1
                        else -> standard
                    }
                }
            }
        }

        /**
         * Intelligence or Charisma, whichever the class key ability is.
         */
        override fun getCastingAbilityRef(dataControl: DataControl, characterBuild: CharacterBuild): Int {
            val key = characterBuild.characterData.classKeyAbility
            // Charisma (5) is returned directly; any other key ability falls back to the
            // SpellCaster default.
            return if (key == 5) 5 else super.getCastingAbilityRef(dataControl, characterBuild)
        }
    }

    override fun setClassName() {
        className = CLASS_PSYCHIC
    }

    override fun setClassFeats() {
        classFeatReference = "Psychic Feat"
        classFeatLevels = intArrayOf(2, 4, 6, 8, 10, 12, 14, 16, 18, 20)
    }

    override fun setListSpecials() {
        classSpecialsReference = "Psychic Class Specials"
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
        listClassTrainedSkills.add("Occultism")
        numSkills = 3
    }

    override fun setWeaponProficiencies() {
        profWeaponSimple = 2
    }

    override fun setArmorProficiencies() {
        // No armor.
    }

    override fun setAwardedPowers() {
        setKeyAbility(intArrayOf(3, 5))
        hasFocusPoints = true

        classDirectCalls = object : ClassDirectCalls {
            override fun activateClass(activate: Boolean, dataControl: DataControl, characterBuild: CharacterBuild) {
                // Amping psi cantrips draws on a pool of 1 Focus Point.
                Actions.increaseFocusPoints(activate, characterBuild, "Psi Cantrips", GeneralIncreaseItem(1, 1))
                // Each call ties a proficiency value (4 expert, 6 master, 8 legendary) to a level
                // under a source name. With activate false the same list runs again, so the names
                // and levels must match for the withdrawal to find them.
                setClassProficiencyAtLevel(activate, characterBuild, "Precognitive Reflexes", 5, "Reflex", 4)
                setClassProficiencyAtLevel(activate, characterBuild, "Great Fortitude", 9, "Fortitude", 4)
                // Will climbs twice: to master at 9 here, then to legendary at 17 under Fortress
                // of Will.
                setClassProficiencyAtLevel(activate, characterBuild, "Walls of Will", 9, "Will", 6)
                setClassProficiencyAtLevel(activate, characterBuild, "Extrasensory Perception", 11, "Perception", 4)
                setClassProficiencyAtLevel(activate, characterBuild, "Weapon Expertise", 11, "Simple Weapons", 4)
                setClassProficiencyAtLevel(activate, characterBuild, "Weapon Expertise", 11, "Unarmed Attacks", 4)
                setClassProficiencyAtLevel(activate, characterBuild, "Personal Barrier", 13, "Unarmored", 4)
                setClassProficiencyAtLevel(activate, characterBuild, "Fortress of Will", 17, "Will", 8)
            }
        }
    }

    override fun addSpellCaster(activate: Boolean, characterBuild: CharacterBuild) {
        if (activate) {
            // A fresh CasterPsychic replaces any caster already stored under the Psychic key.
            characterBuild.hashMapSpellCasters[CLASS_PSYCHIC] = CasterPsychic()
        } else {
            characterBuild.hashMapSpellCasters.remove(CLASS_PSYCHIC)
        }
        // Throws if the build has no Occult proficiency, in both the activate and the remove path.
        val proficiency = characterBuild.getProficiency("Occult")!!
        if (activate) {
            // Trained from 1, expert at 7, master at 15 and legendary at 19. Each rank has its own
            // source name so the removal branch can drop them one by one.
            proficiency.setProficiencyAtLevel(CLASS_PSYCHIC, 1, 2)
            proficiency.setProficiencyAtLevel("PsychicExpert", 7, 4)
            proficiency.setProficiencyAtLevel("PsychicMaster", 15, 6)
            proficiency.setProficiencyAtLevel("PsychicLegendary", 19, 8)
        } else {
            proficiency.removeProficiencyAtLevel(CLASS_PSYCHIC)
            proficiency.removeProficiencyAtLevel("PsychicExpert")
            proficiency.removeProficiencyAtLevel("PsychicMaster")
            proficiency.removeProficiencyAtLevel("PsychicLegendary")
        }
    }

    override fun setClassSpecials(dataControl: DataControl, characterBuild: CharacterBuild) {
        // The !! lookups below throw unless this list contains both Conscious Mind and
        // Subconscious Mind.
        val specials = dataControl.managerSpecials.getSpecials(characterBuild, "Psychic Class Specials")
        // The mind lists become the selectable options of each special; a repeat call replaces the
        // earlier map.
        specials["Conscious Mind"]!!.hashMapSpecialChoices["Select Conscious Mind"] =
            dataControl.managerSpecials.getSpecials(characterBuild, "Psychic Conscious Minds")
        specials["Subconscious Mind"]!!.hashMapSpecialChoices["Select Subconscious Mind"] =
            dataControl.managerSpecials.getSpecials(characterBuild, "Psychic Subconscious Minds")
    }

    companion object {
        const val CLASS_PSYCHIC = "Psychic"
    }
}
