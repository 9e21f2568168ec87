/*
 * Wires the remastered wizard choices. setSpecialMethods offers the school specials as options of
 * "Arcane School", gives every school an effect that adds or removes its grants as activate flips,
 * and then sets the thesis effects. Each effect looks its school up in wizardSchools when it runs,
 * not when it is made.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.classremastered

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialsWizard

object SpecialsWizardRemastered {
    /**
     * The school without a curriculum; it gains an extra wizard feat instead of curriculum slots.
     */
    private const val UNIFIED_THEORY = "School of Unified Magical Theory"

    /**
     * Each school grants its initial school spell and, from its curriculum (wizardSchools),
     * one extra cantrip and one extra slot per rank. Throws if "Wizard Class Specials" lacks
     * "Arcane School" or "Arcane Thesis".
     */
    fun setSpecialMethods(dataControl: DataControl, characterBuild: CharacterBuild) {
        val classSpecials = dataControl.managerSpecials.getSpecials(characterBuild, "Wizard Class Specials")
        val school = classSpecials["Arcane School"]!!
        val schools = dataControl.managerSpecials.getSpecials(characterBuild, "Wizard Arcane Schools", true)
        school.hashMapSpecialChoices["Select School"] = schools
        for (schoolName in schools.keys) {
            schools[schoolName]!!.specialEffect = object : SpecialEffect {
                override fun activateSpecial(
                    dataControl: DataControl,
                    characterBuild: CharacterBuild,
                    activate: Boolean,
                    level: Int,
                    specialInformation: SpecialInformation?
                ) {
                    // A school absent from wizardSchools gets no initial spell and no curriculum
                    // slots, though unified theory is still handled by name.
                    val wizardSchool = dataControl.managerSpecials.wizardSchools[schoolName]
                    // An empty initial name is skipped, so a school without an initial school
                    // spell adds nothing here.
                    if (wizardSchool != null && wizardSchool.initial.isNotEmpty()) {
                        SpecialsWizard.addSchoolSpell(activate, characterBuild, wizardSchool.initial, level)
                    }
                    // Tested before the curriculum branch, so unified theory never gets curriculum
                    // slots even if wizardSchools has an entry for it.
                    if (schoolName == UNIFIED_THEORY) {
                        Actions.addFeatChoice(
                            activate, dataControl, characterBuild, "Unified Magical Theory Wizard Feat",
                            FeatChoice("Wizard Feat", 1, "Unified Magical Theory")
                        )
                    } else if (wizardSchool != null) {
                        // The filter admits a spell to a curriculum slot of a rank only when that
                        // rank's curriculum list names it; a rank missing from mapCurriculumSpells
                        // admits nothing.
                        SpecialsWizard.addSchoolSlots(activate, dataControl, characterBuild, "Curriculum Spell", true) { spell, rank ->
                            wizardSchool.mapCurriculumSpells[rank]?.contains(spell.name) == true
                        }
                    }
                }
            }
        }
        // Called once, outside the per-school loop, so the thesis effects do not depend on which
        // school is chosen.
        SpecialsWizard.setThesisEffects(dataControl, characterBuild, classSpecials["Arcane Thesis"]!!, true)
    }
}
