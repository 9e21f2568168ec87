/*
 * Defines the cleric's fixed class data through the template's setter overrides, and registers
 * this class's spellcasting when it is switched on. addSpellCaster adds two casters, keyed
 * "Cleric" and "Cleric Font", plus a "Divine" proficiency entry, and removes the same keys when
 * switched off. activateClass applies four level-gated proficiency increases, passing the same
 * activate flag so one block both grants and revokes them. Class specials are handed to
 * SpecialsCleric.
 */
package com.belsatro.pathbuilder2e.backend.data.classes

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialsCleric
import com.belsatro.pathbuilder2e.backend.data.spellcasting.CasterCleric
import com.belsatro.pathbuilder2e.backend.data.spellcasting.CasterClericFont

class ClassCleric : ClassTemplate() {
    override fun setClassName() {
        className = CLASS_CLERIC
    }

    override fun setClassFeats() {
        classFeatReference = "Cleric Feat"
        // Only even levels are listed, ten in all, so no class feat is granted at level 1.
        classFeatLevels = intArrayOf(2, 4, 6, 8, 10, 12, 14, 16, 18, 20)
    }

    override fun setListSpecials() {
        classSpecialsReference = "Cleric Class Specials"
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
        numSkills = 2
        listClassTrainedSkills.add("Religion")
        classFreeChoiceSkillTraining = true
    }

    override fun setWeaponProficiencies() {
        profWeaponSimple = 2
    }

    override fun setArmorProficiencies() = Unit

    override fun setAwardedPowers() {
        setKeyAbility(*intArrayOf(4))
        classDirectCalls = object: ClassDirectCalls {
            override fun activateClass(
                activate: Boolean,
                dataControl: DataControl,
                characterBuild: CharacterBuild
            ) {
                // Each call forwards activate, so deactivation runs exactly the same list and must
                // stay in step with activation.
                setClassProficiencyAtLevel(activate, characterBuild, "Alterness", 5, "Perception", 4)
                setClassProficiencyAtLevel(activate, characterBuild, "Resolve", 9, "Will", 6)
                setClassProficiencyAtLevel(activate, characterBuild, "Lightning Reflexes", 11, "Reflex", 4)
                setClassProficiencyAtLevel(activate, characterBuild, "Divine Defense", 13, "Unarmored", 4)
            }
        }
    }

    /**
     * Add and remove use the same two map keys and the same proficiency source, so renaming one
     * side alone would leave entries behind.
     */
    override fun addSpellCaster(activate: Boolean, characterBuild: CharacterBuild) {
        if (activate) {
            characterBuild.hashMapSpellCasters.put(CLASS_CLERIC, CasterCleric())
            characterBuild.hashMapSpellCasters.put("Cleric Font", CasterClericFont())
        } else {
            characterBuild.hashMapSpellCasters.remove(CLASS_CLERIC)
            characterBuild.hashMapSpellCasters.remove("Cleric Font")
        }
        // The !! below throws NullPointerException if the build has no "Divine" proficiency, in
        // both the activate and deactivate paths.
        val proficiency = characterBuild.getProficiency("Divine")
        if (activate) {
            // The entry is stored under CLASS_CLERIC from level 1 with value 2, and removal looks
            // it up by that same key.
            proficiency!!.setProficiencyAtLevel(CLASS_CLERIC, 1, 2)
        } else {
            proficiency!!.removeProficiencyAtLevel(CLASS_CLERIC)
        }
    }

    override fun setClassSpecials(dataControl: DataControl, characterBuild: CharacterBuild) {
        SpecialsCleric.setSpecialMethods(dataControl, characterBuild)
    }

    companion object {
        /**
         * Used both as a spell caster map key and as the proficiency source name.
         */
        const val CLASS_CLERIC = "Cleric"
    }
}
