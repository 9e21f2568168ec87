/*
 * Defines the gunslinger's fixed class data through the template's setter overrides, with no
 * spellcaster and with specials handed to SpecialsGunslinger. activateClass applies, in one block,
 * three tiers of Firearm group and Crossbow trait proficiency at levels 1, 5 and 13, a Singular
 * Focus damage increase across crossbows and firearms, and a series of level-gated save,
 * perception, weapon and armor increases. Every call passes the same activate flag, so the block
 * grants everything when true and revokes the same list when false.
 */
package com.belsatro.pathbuilder2e.backend.data.classes

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerWeapons
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialsGunslinger
import com.belsatro.pathbuilder2e.backend.data.managers.managerweapons.DamageIncreaseItem

class ClassGunslinger : ClassTemplate() {
    override fun setClassName() {
        className = CLASS_NAME
    }

    override fun setClassFeats() {
        classFeatReference = "Gunslinger Feat"
        // Eleven levels, including level 1.
        classFeatLevels = intArrayOf(1, 2, 4, 6, 8, 10, 12, 14, 16, 18, 20)
    }

    override fun setListSpecials() {
        classSpecialsReference = "Gunslinger Class Specials"
    }

    override fun setHP() {
        hp = 8
    }

    override fun setPerceptionProficiency() {
        profPerception = 4
    }

    override fun setSaveProficiencies() {
        profFortitude = 4
        profReflex = 4
        profWill = 2
    }

    override fun setNumSkills() {
        numSkills = 3
    }

    override fun setWeaponProficiencies() {
        profWeaponSimple = 2
        profWeaponMartial = 2
        profWeaponUnarmed = 2
    }

    override fun setArmorProficiencies() {
        profArmorLight = 2
        profArmorMedium = 2
    }

    override fun setAwardedPowers() {
        setKeyAbility(*intArrayOf(1))
        // Four mastery levels are set: 1, 9, 17 and 21.
        classMasteryLevels = intArrayOf(1, 9, 17, 21)
        classDirectCalls = object: ClassDirectCalls {
            override fun activateClass(
                activate: Boolean,
                dataControl: DataControl,
                characterBuild: CharacterBuild
            ) {
                // Each tier makes three Firearm calls that differ in their final argument, 0, 1 or
                // 2, and the third call always receives a value two lower: 4, 4, 2 at level 1,
                // then 6, 6, 4 at level 5, then 8, 8, 6 at level 13. Each call carries its own
                // distinct label.
                Actions.setWeaponGroupProficiency(activate, dataControl, characterBuild, "Gunslinger level 1a", 1, "Firearm", 4, 0)
                Actions.setWeaponGroupProficiency(activate, dataControl, characterBuild, "Gunslinger level 1b", 1, "Firearm", 4, 1)
                Actions.setWeaponGroupProficiency(activate, dataControl, characterBuild, "Gunslinger level 1c", 1, "Firearm", 2, 2)
                // The two Crossbow calls in each tier mirror the Firearm pattern: the first passes
                // 0 followed by an extra argument of 1, and the second passes 2 with a value two
                // lower.
                Actions.addTraitWeaponProficiency(activate, characterBuild, "Gunslinger 1a", 1, "Crossbow", 4, 0, 1)
                Actions.addTraitWeaponProficiency(activate, characterBuild, "Gunslinger 1b", 1, "Crossbow", 2, 2 )
                // The list is rebuilt on every call from the weapons available for the build's
                // isRemastered setting, so it reflects the weapon data at the moment of
                // activation.
                val arrayListCrossbows = arrayListOf<String>()
                for (weapon in dataControl.managerWeapons.getHashMapWeaponsForIteration(characterBuild.isRemastered).values) {
                    // Crossbows are checked first, so a weapon that matches both tests is added
                    // only once. The crossbow branch uses !!, so a crossbow with a null
                    // uniqueIdentiier throws, while a firearm with a null id is simply skipped.
                    if (ManagerWeapons.isACrossbow(weapon)) {
                        arrayListCrossbows.add(weapon.uniqueIdentiier!!)
                    } else if (weapon.group == "Firearm" && weapon.uniqueIdentiier != null) arrayListCrossbows.add(weapon.uniqueIdentiier!!)
                }
                // The collected ids are passed as an array inside a single DamageIncreaseItem
                // registered under the name "Singular Focus".
                Actions.addDamageIncreaseItem(
                    characterBuild,
                    activate,
                    "Singular Focus",
                    DamageIncreaseItem(
                        1,
                        "Crossbow",
                        arrayListCrossbows.toTypedArray(),
                        null,
                        1,
                        "Circumstance Bonus",
                        "Singular Expertise applied")
                )

                // Gives Will a value of 4 from level 3.
                setClassProficiencyAtLevel(activate, characterBuild, "Stubborn", 3, "Will", 4)

                Actions.setWeaponGroupProficiency(activate, dataControl, characterBuild, "Gunslinger level 5a", 5, "Firearm", 6, 0)
                Actions.setWeaponGroupProficiency(activate, dataControl, characterBuild, "Gunslinger level 5b", 5, "Firearm", 6, 1)
                Actions.setWeaponGroupProficiency(activate, dataControl, characterBuild, "Gunslinger level 5c", 5, "Firearm", 4, 2)
                Actions.addTraitWeaponProficiency(activate, characterBuild, "Gunslinger 5a", 5, "Crossbow", 6, 0, 1)
                Actions.addTraitWeaponProficiency(activate, characterBuild, "Gunslinger 5b", 5, "Crossbow", 4, 2 )

                // The same feature label is used for all three weapon categories, each raised to 4
                // at level 5.
                setClassProficiencyAtLevel(activate, characterBuild, "Gunslinger Weapon Expertise", 5, "Simple Weapons", 4)
                setClassProficiencyAtLevel(activate, characterBuild, "Gunslinger Weapon Expertise", 5, "Unarmed Attacks", 4)
                setClassProficiencyAtLevel(activate, characterBuild, "Gunslinger Weapon Expertise", 5, "Martial Weapons", 4)

                setClassProficiencyAtLevel(activate, characterBuild, "Vigilant Senses", 7, "Perception", 6)
                setClassProficiencyAtLevel(activate, characterBuild, "Evasion", 11, "Reflex", 6)

                Actions.setWeaponGroupProficiency(activate, dataControl, characterBuild, "Gunslinger level 13a", 13, "Firearm", 8, 0)
                Actions.setWeaponGroupProficiency(activate, dataControl, characterBuild, "Gunslinger level 13b", 13, "Firearm", 8, 1)
                Actions.setWeaponGroupProficiency(activate, dataControl, characterBuild, "Gunslinger level 13c", 13, "Firearm", 6, 2)
                Actions.addTraitWeaponProficiency(activate, characterBuild, "Gunslinger 13a", 13, "Crossbow", 8, 0, 1)
                Actions.addTraitWeaponProficiency(activate, characterBuild, "Gunslinger 13b", 13, "Crossbow", 6, 2 )

                // At level 13, light armor, medium armor and unarmored are each raised to 4 under
                // one label; at level 19 they are raised to 6 under another.
                setClassProficiencyAtLevel(activate, characterBuild, "Medium Armor Expertise", 13, "Light Armor", 4)
                setClassProficiencyAtLevel(activate, characterBuild, "Medium Armor Expertise", 13, "Medium Armor", 4)
                setClassProficiencyAtLevel(activate, characterBuild, "Medium Armor Expertise", 13, "Unarmored", 4)

                setClassProficiencyAtLevel(activate, characterBuild, "Incredible Senses", 19, "Perception", 8)
                setClassProficiencyAtLevel(activate, characterBuild, "Juggernaut", 17, "Fortitude", 6)

                setClassProficiencyAtLevel(activate, characterBuild, "Medium Armor Mastery", 19, "Light Armor", 6)
                setClassProficiencyAtLevel(activate, characterBuild, "Medium Armor Mastery", 19, "Medium Armor", 6)
                setClassProficiencyAtLevel(activate, characterBuild, "Medium Armor Mastery", 19, "Unarmored", 6)
            }
        }
    }

    override fun setClassSpecials(dataControl: DataControl, characterBuild: CharacterBuild) {
        SpecialsGunslinger.setSpecialMethods(dataControl, characterBuild)
    }

    /**
     * The gunslinger has no spell caster, so activation adds nothing to hashMapSpellCasters.
     */
    override fun addSpellCaster(activate: Boolean, characterBuild: CharacterBuild) = Unit

    companion object {
        const val CLASS_NAME = "Gunslinger"
    }
}
