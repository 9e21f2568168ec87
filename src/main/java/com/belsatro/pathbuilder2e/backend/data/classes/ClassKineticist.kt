/*
 * Defines the Kineticist class: it sets the template's base numbers and builds an activateClass
 * that applies or undoes the class's grants on a CharacterBuild. When that method runs, it
 * schedules class DC and impulse-attack proficiencies and turns three named class specials into
 * impulse spell entries through createSpellInformationFromSpecial. It then schedules the
 * proficiency raises by level. The companion helper copies display data from a special onto the
 * matching impulse spell and records or removes it in the build's impulse-spell map. Special
 * handling goes to SpecialsKineticist, and no spellcaster entry is added.
 */
package com.belsatro.pathbuilder2e.backend.data.classes

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialsKineticist
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.KineticistSpellInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.SpellInformation

class ClassKineticist : ClassTemplate() {

    override fun setClassName() {
        className = CLASS_NAME
    }

    override fun setClassFeats() {
        classFeatReference = "Kineticist Feat"
        classFeatLevels = intArrayOf(1, 2, 4, 6, 8, 10, 12, 14, 16, 18, 20)
    }

    override fun setListSpecials() {
        classSpecialsReference = "Kineticist Class Specials"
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
        listClassTrainedSkills.add("Nature")
        numSkills = 3
    }

    override fun setWeaponProficiencies() {
        profWeaponSimple = 2
    }

    override fun setArmorProficiencies() {
        profArmorLight = 2
    }

    override fun setAwardedPowers() {
        setKeyAbility(intArrayOf(2))
        // These mastery levels after 1 (7, 15 and 19) are the same as listLevels in activateClass.
        // If one list changes, the other should be kept in step with it.
        classMasteryLevels = intArrayOf(1, 7, 15, 19)
        classDirectCalls = object : ClassDirectCalls {
            override fun activateClass(
                activate: Boolean,
                dataControl: DataControl,
                characterBuild: CharacterBuild
            ) {
                // The array is spread with * into the vararg parameter, and both the class DC and
                // the impulse attack get the same start level (1) and the same raise levels.
                val listLevels = intArrayOf(7, 15, 19)
                dataControl.managerClasses.setClassDCProficiciency(
                    activate,
                    characterBuild,
                    "Kineticist Class DC",
                    1,
                    *listLevels
                )
                dataControl.managerClasses.setClassDCProficiciency(
                    activate,
                    characterBuild,
                    "Kineticist Impulse Attack",
                    1,
                    *listLevels
                )
                // Each of the three names must exist both among the class specials and in
                // managerSpells.hashMapImpulseSpells. Otherwise the !! below throws a
                // NullPointerException and activation stops partway.
                val specials = dataControl.managerSpecials.getSpecials(characterBuild, "Kineticist Class Specials")
                val specialsImpulseSpells =
                    arrayOf(
                        "Base Kinesis",
                        "Extract Element",
                        "Elemental Blast"
                    )
                for (specialName in specialsImpulseSpells) {
                    val specialInformation = specials[specialName]!!
                    val spellInformation =
                        dataControl.managerSpells.hashMapImpulseSpells!![specialName]
                    // Each entry is stored under the special's name plus " Spell", for example
                    // "Base Kinesis Spell", with a maximum level of 20. The same key is what
                    // deactivation removes.
                    createSpellInformationFromSpecial(
                        activate, characterBuild, specialInformation,
                        spellInformation!!, "$specialName Spell", 20
                    )
                }
                // Will starts at 2 and reaches 4 here. Fortitude starts at 4 and rises to 6 at
                // level 7 and to 8 at level 15.
                setClassProficiencyAtLevel(activate, characterBuild, "Will Expertise", 3, "Will", 4)
                setClassProficiencyAtLevel(activate, characterBuild, "Kinetic Durability", 7, "Fortitude", 6)
                setClassProficiencyAtLevel(activate, characterBuild, "Perception Expertise", 9, "Perception", 4)
                setClassProficiencyAtLevel(activate, characterBuild, "Kinetic Quickness", 11, "Reflex", 6)
                setClassProficiencyAtLevel(activate, characterBuild, "Weapon Expertise", 11, "Simple Weapons", 4)
                setClassProficiencyAtLevel(activate, characterBuild, "Weapon Expertise", 11, "Unarmed Attacks", 4)
                setClassProficiencyAtLevel(activate, characterBuild, "Light Armor Expertise", 13, "Light Armor", 4)
                setClassProficiencyAtLevel(activate, characterBuild, "Light Armor Expertise", 13, "Unarmored", 4)
                setClassProficiencyAtLevel(activate, characterBuild, "Greater Kinetic Durability", 15, "Fortitude", 8)
                setClassProficiencyAtLevel(activate, characterBuild, "Light Armor Mastery", 19, "Light Armor", 6)
                setClassProficiencyAtLevel(activate, characterBuild, "Light Armor Mastery", 19, "Unarmored", 6)
            }

        }
    }

    override fun setClassSpecials(
        dataControl: DataControl,
        characterBuild: CharacterBuild
    ) {
        SpecialsKineticist.setSpecialMethods(dataControl, characterBuild)
    }

    /**
     * The body is empty. Impulses are tracked through hashMapImpulseSpells above and not as a
     * spellcaster entry.
     */
    override fun addSpellCaster(
        activate: Boolean,
        characterBuild: CharacterBuild
    ) {
    }

    companion object {
        const val CLASS_NAME = "Kineticist"
        /**
         * When activating, it writes the special's fields into the SpellInformation object taken
         * from the manager's map. That object is changed in place, not copied, and is then wrapped
         * in a KineticistSpellInformation under specialRef. A null name or flags throws, while a
         * null src or url becomes an empty string.
         */
        fun createSpellInformationFromSpecial(
            activate: Boolean,
            characterBuild: CharacterBuild,
            specialInformation: SpecialInformation,
            spellInformation: SpellInformation,
            specialRef: String,
            maxLevel: Int
        ) {
            if (activate) {
                spellInformation.name = specialInformation.name!!
                spellInformation.type = "Impulse"
                spellInformation.level = specialInformation.level
                spellInformation.actions = specialInformation.action
                spellInformation.src = specialInformation.src.orEmpty()
                spellInformation.traits = specialInformation.flags!!
                spellInformation.url = specialInformation.url.orEmpty()
                characterBuild.hashMapImpulseSpells.put(
                    specialRef, KineticistSpellInformation(
                        specialInformation.level, spellInformation, maxLevel
                    )
                )
            } else {
                // Deactivation only drops the build's entry. Fields already copied into the shared
                // SpellInformation stay as they are.
                characterBuild.hashMapImpulseSpells.remove(specialRef)
            }
        }
    }
}
