/*
 * Defines the druid for the class template: its fixed numbers, a focus pool keyed to ability index
 * 4, and an activation callback that grants Shield Block and level-gated proficiency raises.
 * addSpellCaster delegates to the companion addDruidCaster, which both registers the caster and
 * sets its Primal ranks, so a single flag switches both on or off. The order choice is wired in by
 * SpecialsDruid. Ranks are stored as 2, 4, 6 and 8 for trained through legendary.
 */
package com.belsatro.pathbuilder2e.backend.data.classes

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialsDruid
import com.belsatro.pathbuilder2e.backend.data.spellcasting.SpellCaster

/**
 * Prepared primal caster keyed by Wisdom. The order is handled by SpecialsDruid.
 */
class ClassDruid : ClassTemplate() {
    override fun setClassName() {
        className = CLASS_DRUID
    }

    override fun setClassFeats() {
        classFeatReference = "Druid Feat"
        // Unlike the barbarian, the druid gets no class feat at level 1, so the list starts at 2
        // and has ten entries.
        classFeatLevels = intArrayOf(2, 4, 6, 8, 10, 12, 14, 16, 18, 20)
    }

    override fun setListSpecials() {
        classSpecialsReference = "Druid Class Specials"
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
        // Plus the order's skill.
        listClassTrainedSkills.add("Nature")
        numSkills = 2
    }

    override fun setWeaponProficiencies() {
        profWeaponSimple = 2
    }

    override fun setArmorProficiencies() {
        profArmorLight = 2
        profArmorMedium = 2
    }

    override fun setAwardedPowers() {
        setKeyAbility(intArrayOf(4))
        // The focus ability index, 4, matches the key ability passed to setKeyAbility just above.
        hasFocusPoints = true
        focusPointAbilityRef = 4

        classDirectCalls = object : ClassDirectCalls {
            override fun activateClass(activate: Boolean, dataControl: DataControl, characterBuild: CharacterBuild) {
                // Shield Block is given as a free general feat at level 1 under the key
                // "GENERAL_Shield Block". The same call with activate false takes it back.
                dataControl.managerFeats.activateAndAddFreeFeat(
                    characterBuild, activate, "Shield Block", "GENERAL_Shield Block", "General Feat", 1
                )
                // Perception and Fortitude both rise from 2 to 4 at level 3. Reflex follows at 5,
                // and Will goes from 4 to 6 at 11.
                setClassProficiencyAtLevel(activate, characterBuild, "Alertness", 3, "Perception", 4)
                setClassProficiencyAtLevel(activate, characterBuild, "Great Fortitude", 3, "Fortitude", 4)
                setClassProficiencyAtLevel(activate, characterBuild, "Lightning Reflexes", 5, "Reflex", 4)
                // Weapon expertise covers only simple weapons and unarmed attacks, the groups this
                // class is trained in.
                setClassProficiencyAtLevel(activate, characterBuild, "Druid Weapon Expertise", 11, "Simple Weapons", 4)
                setClassProficiencyAtLevel(activate, characterBuild, "Druid Weapon Expertise", 11, "Unarmed Attacks", 4)
                setClassProficiencyAtLevel(activate, characterBuild, "Resolve", 11, "Will", 6)
                // Unarmored is raised to 4 alongside light and medium armor, even though no
                // starting rank is set for it.
                setClassProficiencyAtLevel(activate, characterBuild, "Medium Armor Expertise", 13, "Light Armor", 4)
                setClassProficiencyAtLevel(activate, characterBuild, "Medium Armor Expertise", 13, "Medium Armor", 4)
                setClassProficiencyAtLevel(activate, characterBuild, "Medium Armor Expertise", 13, "Unarmored", 4)
            }
        }
    }

    override fun addSpellCaster(activate: Boolean, characterBuild: CharacterBuild) {
        addDruidCaster(activate, characterBuild)
    }

    override fun setClassSpecials(dataControl: DataControl, characterBuild: CharacterBuild) {
        SpecialsDruid.setSpecialMethods(dataControl, characterBuild)
    }

    companion object {
        const val CLASS_DRUID = "Druid"

        /**
         * Puts (or removes) the prepared primal caster under "Druid" and its Primal ranks: trained
         * 1, expert 7, master 15, legendary 19. Shared with the remastered druid.
         */
        fun addDruidCaster(activate: Boolean, characterBuild: CharacterBuild) {
            // The caster is keyed by CLASS_DRUID, so activating twice replaces the entry rather
            // than adding a second one. Deactivating removes it by the same key.
            if (activate) {
                characterBuild.hashMapSpellCasters[CLASS_DRUID] =
                    object : SpellCaster(CLASS_DRUID, TYPE_CASTER_PREPARED, 3, true, 4) {}
            } else {
                characterBuild.hashMapSpellCasters.remove(CLASS_DRUID)
            }
            // The `!!` throws if the build has no "Primal" proficiency. This runs in both
            // directions, so a removal needs the entry too.
            val proficiency = characterBuild.getProficiency("Primal")!!
            if (activate) {
                // Each rank step is a separate named entry with its own level. The removal branch
                // must use exactly these four names, or a step would stay on the proficiency after
                // the class is removed.
                proficiency.setProficiencyAtLevel(CLASS_DRUID, 1, 2)
                proficiency.setProficiencyAtLevel("DruidExpert", 7, 4)
                proficiency.setProficiencyAtLevel("DruidMaster", 15, 6)
                proficiency.setProficiencyAtLevel("DruidLegendary", 19, 8)
            } else {
                proficiency.removeProficiencyAtLevel(CLASS_DRUID)
                proficiency.removeProficiencyAtLevel("DruidExpert")
                proficiency.removeProficiencyAtLevel("DruidMaster")
                proficiency.removeProficiencyAtLevel("DruidLegendary")
            }
        }
    }
}
