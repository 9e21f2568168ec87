/*
 * Sets up the swashbuckler's class data and its style choice. setClassSpecials takes the style
 * entries from the manager. It gives each style listed in STYLE_SKILLS an effect that trains that
 * style's skill under the Swashbuckler's Style source. It then exposes the same map as the options
 * of the Swashbuckler's Style special. The level-based proficiency raises are all applied or
 * withdrawn through activateClass with one flag.
 */
package com.belsatro.pathbuilder2e.backend.data.classes

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialInformation

/**
 * The style, picked under "Swashbuckler's Style" / "Select Style", trains the style's skill.
 */
class ClassSwashbuckler : ClassTemplate() {
    override fun setClassName() {
        className = CLASS_SWASHBUCKLER
    }

    override fun setClassFeats() {
        classFeatReference = "Swashbuckler Feat"
        // Class feats at level 1 and every even level up to 20.
        classFeatLevels = intArrayOf(1, 2, 4, 6, 8, 10, 12, 14, 16, 18, 20)
    }

    override fun setListSpecials() {
        classSpecialsReference = "Swashbuckler Class Specials"
    }

    override fun setHP() {
        hp = 10
    }

    override fun setPerceptionProficiency() {
        profPerception = 4
    }

    override fun setSaveProficiencies() {
        profFortitude = 2
        profReflex = 4
        profWill = 4
    }

    override fun setNumSkills() {
        // Plus the style's skill.
        listClassTrainedSkills.add("Acrobatics")
        numSkills = 4
    }

    override fun setWeaponProficiencies() {
        profWeaponSimple = 2
        profWeaponMartial = 2
    }

    override fun setArmorProficiencies() {
        profArmorLight = 2
    }

    override fun setAwardedPowers() {
        // Dexterity (1) is the only key ability.
        setKeyAbility(intArrayOf(1))
        // Class DC: expert at 9 (Swashbuckler Expertise), master at 19 (Eternal Confidence).
        classMasteryLevels = intArrayOf(1, 9, 19, 21)

        classDirectCalls = object : ClassDirectCalls {
            override fun activateClass(activate: Boolean, dataControl: DataControl, characterBuild: CharacterBuild) {
                // Each raise is tied to a level and source name, and activate false runs the same
                // calls to withdraw them. Values: 4 expert, 6 master, 8 legendary.
                setClassProficiencyAtLevel(activate, characterBuild, "Great Fortitude", 3, "Fortitude", 4)

                setClassProficiencyAtLevel(activate, characterBuild, "Weapon Expertise", 5, "Simple Weapons", 4)
                setClassProficiencyAtLevel(activate, characterBuild, "Weapon Expertise", 5, "Martial Weapons", 4)
                setClassProficiencyAtLevel(activate, characterBuild, "Weapon Expertise", 5, "Unarmed Attacks", 4)

                setClassProficiencyAtLevel(activate, characterBuild, "Evasion", 7, "Reflex", 6)
                // Perception goes to master at 11 and rises no further in this list.
                setClassProficiencyAtLevel(activate, characterBuild, "Vigilant Senses", 11, "Perception", 6)

                // Reflex reaches legendary at 13, in the same level that weapons and light armor
                // step up.
                setClassProficiencyAtLevel(activate, characterBuild, "Improved Evasion", 13, "Reflex", 8)
                setClassProficiencyAtLevel(activate, characterBuild, "Light Armor Expertise", 13, "Light Armor", 4)
                setClassProficiencyAtLevel(activate, characterBuild, "Light Armor Expertise", 13, "Unarmored", 4)
                setClassProficiencyAtLevel(activate, characterBuild, "Weapon Mastery", 13, "Simple Weapons", 6)
                setClassProficiencyAtLevel(activate, characterBuild, "Weapon Mastery", 13, "Martial Weapons", 6)
                setClassProficiencyAtLevel(activate, characterBuild, "Weapon Mastery", 13, "Unarmed Attacks", 6)

                // Will moves from its starting expert to master at 17; Fortitude stays at expert
                // from level 3.
                setClassProficiencyAtLevel(activate, characterBuild, "Resolve", 17, "Will", 6)

                setClassProficiencyAtLevel(activate, characterBuild, "Light Armor Mastery", 19, "Light Armor", 6)
                setClassProficiencyAtLevel(activate, characterBuild, "Light Armor Mastery", 19, "Unarmored", 6)
            }
        }
    }

    override fun addSpellCaster(activate: Boolean, characterBuild: CharacterBuild) {
        // Swashbucklers cast no spells.
    }

    override fun setClassSpecials(dataControl: DataControl, characterBuild: CharacterBuild) {
        val specials = dataControl.managerSpecials.getSpecials(characterBuild, "Swashbuckler Class Specials")
        // The style entries are changed in place: the same objects get new effects and then become
        // the choice map below.
        val styles = dataControl.managerSpecials.getSpecials(characterBuild, "SwashbucklerStyles")
        for ((name, style) in styles) {
            // Styles missing from STYLE_SKILLS are skipped and keep whatever effect they already
            // had.
            val skill = STYLE_SKILLS[name] ?: continue
            style.specialEffect = object : SpecialEffect {
                override fun activateSpecial(
                    dataControl: DataControl, characterBuild: CharacterBuild, activate: Boolean,
                    level: Int, specialInformation: SpecialInformation?
                ) {
                    // The captured skill is passed as a one-element array. Example: picking Fencer
                    // adds or withdraws Deception under the Swashbuckler's Style source.
                    Actions.addClassBackgroundConflictingSkills(activate, dataControl, characterBuild, arrayOf(skill), "Swashbuckler's Style")
                }
            }
        }
        // Throws if the class specials lack Swashbuckler's Style; otherwise any earlier Select
        // Style map is replaced.
        specials["Swashbuckler's Style"]!!.hashMapSpecialChoices["Select Style"] = styles
    }

    companion object {
        const val CLASS_SWASHBUCKLER = "Swashbuckler"

        /** The skill each style trains. */
        val STYLE_SKILLS = mapOf(
            "Battledancer" to "Performance",
            "Braggart" to "Intimidation",
            "Fencer" to "Deception",
            "Gymnast" to "Athletics",
            "Wit" to "Diplomacy",
            "Rascal" to "Thievery"
        )
    }
}
