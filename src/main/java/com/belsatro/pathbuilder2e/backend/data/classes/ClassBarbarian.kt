/*
 * Defines the barbarian for the class template. Each overridden setter fills one group of template
 * fields: feats, hit points, starting proficiencies, skills and key ability. setAwardedPowers
 * installs a callback that grants or revokes level-gated proficiency raises, depending on one
 * flag. setClassSpecials attaches the instinct list as the choice set of the "Instinct" special,
 * so the specials manager must already hold both lists. addSpellCaster does nothing, so no caster
 * or tradition rank is registered.
 */
package com.belsatro.pathbuilder2e.backend.data.classes

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl

class ClassBarbarian : ClassTemplate() {
    override fun setClassName() {
        className = CLASS_BARBARIAN
    }

    override fun setClassFeats() {
        classFeatReference = "Barbarian Feat"
        // A class feat comes at level 1 and then at every even level up to 20, which makes 11
        // entries.
        classFeatLevels = intArrayOf(1, 2, 4, 6, 8, 10, 12, 14, 16, 18, 20)
    }

    override fun setListSpecials() {
        classSpecialsReference = "Barbarian Class Specials"
    }

    override fun setHP() {
        hp = 12
    }

    override fun setPerceptionProficiency() {
        profPerception = 4
    }

    override fun setSaveProficiencies() {
        profFortitude = 4
        // Reflex starts one rank below Fortitude and Will (2 against 4); Lightning Reflexes raises
        // it to 4 at level 9.
        profReflex = 2
        profWill = 4
    }

    override fun setNumSkills() {
        listClassTrainedSkills.add("Athletics")
        numSkills = 3
    }

    override fun setWeaponProficiencies() {
        profWeaponSimple = 2
        profWeaponMartial = 2
    }

    override fun setArmorProficiencies() {
        profArmorLight = 2
        profArmorMedium = 2
    }

    override fun setAwardedPowers() {
        setKeyAbility(intArrayOf(0))
        // Class DC: expert at 11 (Mighty Rage), master at 19 (Devastator).
        classMasteryLevels = intArrayOf(1, 11, 19, 21)

        // The same activate flag is passed to every call, so one list both grants (true) and
        // revokes (false). Adding a line here covers both directions at once.
        classDirectCalls = object : ClassDirectCalls {
            override fun activateClass(activate: Boolean, dataControl: DataControl, characterBuild: CharacterBuild) {
                // Weapons follow a two-step ladder. Simple, martial and unarmed go from 2 to 4 at
                // level 5 (Brutality) and to 6 at level 13 (Weapon Fury). Each step is a separate
                // named entry.
                setClassProficiencyAtLevel(activate, characterBuild, "Brutality", 5, "Simple Weapons", 4)
                setClassProficiencyAtLevel(activate, characterBuild, "Brutality", 5, "Martial Weapons", 4)
                setClassProficiencyAtLevel(activate, characterBuild, "Brutality", 5, "Unarmed Attacks", 4)

                // Fortitude is traced as 4 from setSaveProficiencies at level 1, then 6 at level 7
                // and 8 at level 13.
                setClassProficiencyAtLevel(activate, characterBuild, "Juggernaut", 7, "Fortitude", 6)
                setClassProficiencyAtLevel(activate, characterBuild, "Lightning Reflexes", 9, "Reflex", 4)

                setClassProficiencyAtLevel(activate, characterBuild, "Greater Juggernaut", 13, "Fortitude", 8)
                // Unarmored is raised with light and medium armor here and at 19, although
                // setArmorProficiencies gives it no starting rank.
                setClassProficiencyAtLevel(activate, characterBuild, "Medium Armor Expertise", 13, "Light Armor", 4)
                setClassProficiencyAtLevel(activate, characterBuild, "Medium Armor Expertise", 13, "Medium Armor", 4)
                setClassProficiencyAtLevel(activate, characterBuild, "Medium Armor Expertise", 13, "Unarmored", 4)
                setClassProficiencyAtLevel(activate, characterBuild, "Weapon Fury", 13, "Simple Weapons", 6)
                setClassProficiencyAtLevel(activate, characterBuild, "Weapon Fury", 13, "Martial Weapons", 6)
                setClassProficiencyAtLevel(activate, characterBuild, "Weapon Fury", 13, "Unarmed Attacks", 6)

                setClassProficiencyAtLevel(activate, characterBuild, "Indomitable Will", 15, "Will", 6)
                setClassProficiencyAtLevel(activate, characterBuild, "Heightened Senses", 17, "Perception", 6)

                // Armor of Fury moves the same three armor entries from 4 to 6.
                setClassProficiencyAtLevel(activate, characterBuild, "Armor of Fury", 19, "Light Armor", 6)
                setClassProficiencyAtLevel(activate, characterBuild, "Armor of Fury", 19, "Medium Armor", 6)
                setClassProficiencyAtLevel(activate, characterBuild, "Armor of Fury", 19, "Unarmored", 6)
            }
        }
    }

    /**
     * There is nothing to add or remove in either direction, so the build gets no caster entry and
     * no tradition rank from this class.
     */
    override fun addSpellCaster(activate: Boolean, characterBuild: CharacterBuild) {
        // Barbarians cast no spells.
    }

    override fun setClassSpecials(dataControl: DataControl, characterBuild: CharacterBuild) {
        // The instinct is picked from the instinct list.
        val specials = dataControl.managerSpecials.getSpecials(characterBuild, "Barbarian Class Specials")
        // The `!!` throws if the class specials have no "Instinct" entry. The assignment replaces
        // any choice map already stored under "Select Instinct".
        specials["Instinct"]!!.hashMapSpecialChoices["Select Instinct"] =
            dataControl.managerSpecials.getSpecials(characterBuild, "Barbarian Instincts")
    }

    companion object {
        const val CLASS_BARBARIAN = "Barbarian"
    }
}
