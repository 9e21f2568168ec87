/*
 * Defines the Alchemist class as a ClassTemplate subclass. The set overrides assign fixed starting
 * values such as hit points, proficiencies, skills and feat levels. setAwardedPowers installs a
 * ClassDirectCalls object whose activateClass applies or undoes the class's level-gated grants,
 * depending on its activate flag. Every grant in activateClass is tagged with a source name, and
 * the same names are passed when undoing, so both directions depend on matching names. The alchemy
 * progression comes from an AlchemicalCaster registered inside activateClass, not from
 * addSpellCaster, which is left empty.
 */
package com.belsatro.pathbuilder2e.backend.data.classes

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialsAlchemist
import com.belsatro.pathbuilder2e.backend.data.spellcasting.AlchemicalCaster

class ClassAlchemist : ClassTemplate() {
    override fun setClassName() {
        className = CLASS_ALCHEMIST
    }

    override fun setClassFeats() {
        classFeatReference = "Alchemist Feat"
        // Eleven feat levels: level 1, then every even level through 20.
        classFeatLevels = intArrayOf(1, 2, 4, 6, 8, 10, 12, 14, 16, 18, 20)
    }

    override fun setListSpecials() {
        classSpecialsReference = "Alchemist Class Specials"
    }

    override fun setHP() {
        hp = 8
    }

    override fun setPerceptionProficiency() {
        profPerception = 2
    }

    override fun setSaveProficiencies() {
        profFortitude = 4
        profReflex = 4
        profWill = 2
    }

    override fun setNumSkills() {
        listClassTrainedSkills.add("Crafting")
        numSkills = 3
    }

    override fun setWeaponProficiencies() {
        profWeaponSimple = 2
        listProficientWeapons.add("Bomb")
    }

    override fun setArmorProficiencies() {
        profArmorLight = 2
        profArmorMedium = 2
    }

    override fun setAwardedPowers() {
        setKeyAbility(intArrayOf(3))
        classMasteryLevels = intArrayOf(1, 9, 17, 21)
        classDirectCalls = object : ClassDirectCalls {
            // Called with activate true to grant and false to revoke. Each call below forwards the
            // flag, so this one method serves both directions.
            override fun activateClass(activate: Boolean, dc: DataControl, cb: CharacterBuild) {
                dc.managerFeats.activateAndAddFreeFeat(
                    cb, activate, "Advanced Alchemy", "GENERAL_Alchemical Crafting",
                    "General Feat", 1
                )
                setClassProficiencyAtLevel(
                    activate, cb, "Alchemical Weapon Expertise", 7, "Simple Weapons",
                    4
                )
                setClassProficiencyAtLevel(
                    activate, cb, "Alchemical Weapon Expertise", 7, "Unarmed Attacks",
                    4
                )
                // Bomb is a single weapon rather than a category, so it goes through separate add
                // and remove calls. Removal needs only the source and weapon name, not the level
                // or value.
                if (activate) {
                    dc.managerWeapons.addIndividualWeaponProficiency(
                        cb, "Alchemical Weapon Expertise", "Bomb", 7,
                        4
                    )
                } else {
                    dc.managerWeapons.removeIndividualWeaponProficiency(cb, "Alchemical Weapon Expertise", "Bomb")
                }
                setClassProficiencyAtLevel(activate, cb, "Iron Will", 7, "Will", 4)
                setClassProficiencyAtLevel(activate, cb, "Alertness", 9, "Perception", 4)
                setClassProficiencyAtLevel(activate, cb, "Juggernaut", 11, "Fortitude", 6)
                setClassProficiencyAtLevel(activate, cb, "Light Armor Expertise", 13, "Light Armor", 4)
                setClassProficiencyAtLevel(activate, cb, "Light Armor Expertise", 13, "Medium Armor", 4)
                setClassProficiencyAtLevel(activate, cb, "Light Armor Expertise", 13, "Unarmored", 4)
                setClassProficiencyAtLevel(activate, cb, "Evasion", 15, "Reflex", 6)
                setClassProficiencyAtLevel(activate, cb, "Light Armor Mastery", 19, "Light Armor", 6)
                setClassProficiencyAtLevel(activate, cb, "Light Armor Mastery", 19, "Medium Armor", 6)
                setClassProficiencyAtLevel(activate, cb, "Light Armor Mastery", 19, "Unarmored", 6)
                // A new caster object is built on every call, including deactivation, and handed
                // to addAlchemicalCaster with the same activate flag.
                val alch = AlchemicalCaster(CLASS_ALCHEMIST, 1)
                alch.hasQuick = true
                alch.hasAdvanced = true
                // alchemy level follows character level for levels 1 to 20
                for (i in 1..<21) {
                    // Each level gets its own key. For example, i = 5 produces the key
                    // "Alchemist5", which maps character level 5 to alchemy level 5.
                    alch.setAlchemyLevelAtCharacterLevel(activate, "$CLASS_ALCHEMIST$i", i, i)
                }
                Actions.addAlchemicalCaster(activate, cb, alch)
            }
        }
    }

    override fun setClassSpecials(dc: DataControl, cb: CharacterBuild) {
        SpecialsAlchemist.setSpecialMethods(dc, cb)
    }

    /**
     * Left empty because the alchemical caster is registered from activateClass instead.
     */
    override fun addSpellCaster(activate: Boolean, cb: CharacterBuild) {
    }

    companion object {
        const val CLASS_ALCHEMIST: String = "Alchemist"
    }
}
