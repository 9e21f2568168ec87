/*
 * Defines the oracle for the class template. The setters give fixed ranks, a Charisma key ability
 * and a focus pool flag. Activation adds the Revelation focus points and level-gated raises.
 * addSpellCaster registers a CasterOracle and staged Divine ranks. setClassSpecials gives each
 * mystery listed in MysteryMaps an effect that trains its skill and awards its initial spell, then
 * attaches all mysteries as the choices of "Mystery". Every method takes one activate flag, so a
 * single code path both grants and revokes.
 */
package com.belsatro.pathbuilder2e.backend.data.classes

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managermisc.GeneralIncreaseItem
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.MysteryMaps
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.AwardedPower
import com.belsatro.pathbuilder2e.backend.data.spellcasting.CasterOracle

/**
 * Spontaneous divine caster keyed by Charisma. The mystery, picked under "Mystery" /
 * "Select Mystery", trains its skill and grants its initial revelation spell.
 */
class ClassOracle : ClassTemplate() {
    override fun setClassName() {
        className = CLASS_ORACLE
    }

    override fun setClassFeats() {
        classFeatReference = "Oracle Feat"
        // No class feat comes at level 1, so the list starts at 2 and has ten entries.
        classFeatLevels = intArrayOf(2, 4, 6, 8, 10, 12, 14, 16, 18, 20)
    }

    override fun setListSpecials() {
        classSpecialsReference = "Oracle Class Specials"
    }

    override fun setHP() {
        hp = 8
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
        listClassTrainedSkills.add("Religion")
        // Religion is always trained, in addition to three free skills.
        numSkills = 3
    }

    override fun setWeaponProficiencies() {
        profWeaponSimple = 2
    }

    override fun setArmorProficiencies() {
        // Only light armor is trained at level 1.
        profArmorLight = 2
    }

    override fun setAwardedPowers() {
        setKeyAbility(intArrayOf(5))
        hasFocusPoints = true

        classDirectCalls = object : ClassDirectCalls {
            override fun activateClass(activate: Boolean, dataControl: DataControl, characterBuild: CharacterBuild) {
                // Revelation spells start with a pool of 2 Focus Points.
                Actions.increaseFocusPoints(activate, characterBuild, "Revelation Spells", GeneralIncreaseItem(1, 2))
                // Fortitude rises from 2 to 4 at level 9.
                setClassProficiencyAtLevel(activate, characterBuild, "Magical Fortitude", 9, "Fortitude", 4)
                // Level 11 brings Perception, simple weapons and unarmed attacks from 2 to 4.
                setClassProficiencyAtLevel(activate, characterBuild, "Alertness", 11, "Perception", 4)
                setClassProficiencyAtLevel(activate, characterBuild, "Weapon Expertise", 11, "Simple Weapons", 4)
                setClassProficiencyAtLevel(activate, characterBuild, "Weapon Expertise", 11, "Unarmed Attacks", 4)
                // Level 13 raises Reflex, light armor and unarmored to 4.
                setClassProficiencyAtLevel(activate, characterBuild, "Lightning Reflexes", 13, "Reflex", 4)
                setClassProficiencyAtLevel(activate, characterBuild, "Light Armor Expertise", 13, "Light Armor", 4)
                setClassProficiencyAtLevel(activate, characterBuild, "Light Armor Expertise", 13, "Unarmored", 4)
                // Will starts at 4 and reaches 6 at level 17.
                setClassProficiencyAtLevel(activate, characterBuild, "Greater Resolve", 17, "Will", 6)
            }
        }
    }

    override fun addSpellCaster(activate: Boolean, characterBuild: CharacterBuild) {
        if (activate) {
            // The map is keyed by CLASS_ORACLE, so activating again replaces the caster entry.
            characterBuild.hashMapSpellCasters[CLASS_ORACLE] = CasterOracle()
        } else {
            characterBuild.hashMapSpellCasters.remove(CLASS_ORACLE)
        }
        // The `!!` throws if the build has no "Divine" proficiency, whichever direction is being
        // run.
        val proficiency = characterBuild.getProficiency("Divine")!!
        if (activate) {
            // The steps are trained at 1, expert at 7, master at 15 and legendary at 19, the same
            // levels the druid uses for Primal. The removal branch must use the same four names.
            proficiency.setProficiencyAtLevel(CLASS_ORACLE, 1, 2)
            proficiency.setProficiencyAtLevel("OracleExpert", 7, 4)
            proficiency.setProficiencyAtLevel("OracleMaster", 15, 6)
            proficiency.setProficiencyAtLevel("OracleLegendary", 19, 8)
        } else {
            proficiency.removeProficiencyAtLevel(CLASS_ORACLE)
            proficiency.removeProficiencyAtLevel("OracleExpert")
            proficiency.removeProficiencyAtLevel("OracleMaster")
            proficiency.removeProficiencyAtLevel("OracleLegendary")
        }
    }

    override fun setClassSpecials(dataControl: DataControl, characterBuild: CharacterBuild) {
        val specials = dataControl.managerSpecials.getSpecials(characterBuild, "Oracle Class Specials")
        val mysteries = dataControl.managerSpecials.getSpecials(characterBuild, "Oracle Mysteries")
        // Each mystery's effect is set on the special object itself, so the map attached at the
        // end carries these effects.
        for ((name, mystery) in mysteries) {
            // A mystery with no skill in MysteryMaps is skipped. It keeps whatever effect it
            // already had, but it is still offered as a choice.
            val skill = MysteryMaps.MYSTERY_SKILLS[name] ?: continue
            // The `!!` throws if a mystery has a skill entry but no initial spell entry.
            val initialSpell = MysteryMaps.MYSTERY_INITIAL[name]!!
            // This replaces any effect the mystery special already had.
            mystery.specialEffect = object : SpecialEffect {
                override fun activateSpecial(
                    dataControl: DataControl, characterBuild: CharacterBuild, activate: Boolean,
                    level: Int, specialInformation: SpecialInformation?
                ) {
                    // The mystery's single skill is added under the source "Mystery", going
                    // through the class and background conflicting-skill handling.
                    Actions.addClassBackgroundConflictingSkills(activate, dataControl, characterBuild, arrayOf(skill), "Mystery")
                    // The initial spell is awarded under "Mystery" and tagged with CLASS_ORACLE,
                    // the same key addSpellCaster uses for the caster entry.
                    Actions.addAwardedPower(
                        activate, characterBuild, "Mystery", AwardedPower(initialSpell, 1, 1, CLASS_ORACLE)
                    )
                }
            }
        }
        // The whole mysteries map becomes the choice set, which replaces any earlier "Select
        // Mystery" map. The `!!` throws if "Mystery" is missing from the class specials.
        specials["Mystery"]!!.hashMapSpecialChoices["Select Mystery"] = mysteries
    }

    companion object {
        const val CLASS_ORACLE = "Oracle"
    }
}
