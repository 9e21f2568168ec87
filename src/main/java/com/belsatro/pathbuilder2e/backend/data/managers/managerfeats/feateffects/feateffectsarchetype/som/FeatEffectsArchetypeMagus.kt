/*
 * Registers one effect that on activation adds an ArchetypeCaster under the key "Archetype Magus",
 * then sets an Arcane proficiency under that name and a trained skill choice. On deactivation the
 * caster entry is removed, and the same two Actions calls run with activate false.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype.som

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.TrainedOnlySkillChoice
import com.belsatro.pathbuilder2e.backend.data.spellcasting.ArchetypeCaster

/**
 * Registers the magus multiclass archetype feat effects, keyed "ARCHETYPE_<feat name>".
 */
object FeatEffectsArchetypeMagus {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // A prepared arcane spellbook caster using Intelligence, trained in arcane spells and in
        // Arcana.
        hashMapFeatEffects["ARCHETYPE_Magus Dedication"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // The string "Archetype Magus" is the map key, the constructor's name and the
                // proficiency call's name, so keep all three identical when renaming. A second
                // activation replaces the earlier caster object.
                if (activate) {
                    characterBuild.hashMapSpellCasters["Archetype Magus"] =
                        ArchetypeCaster("Archetype Magus", 1, 0, false, 3, true, level)
                } else {
                    characterBuild.hashMapSpellCasters.remove("Archetype Magus")
                }
                Actions.setProficiencyAtLevel(activate, characterBuild, "Archetype Magus", level, "Arcane", 2)
                // Only Arcana is listed. The build's full skill list, read at call time, is passed
                // alongside with featRef and level.
                val skillChoice = TrainedOnlySkillChoice(
                    featRef, 1, arrayListOf("Arcana"),
                    dataControl.managerProficiencies.getAllSkillsAsArrayList(characterBuild), level
                )
                Actions.addTrainedOnlySkillChoice(activate, dataControl, characterBuild, featRef, skillChoice)
            }
        }
    }
}
