/*
 * Toggles the Draconic Diehard class archetype for the main or dual class. It then grants or
 * removes a free Draconic Ravager Dedication feat and a level 1 feat choice between two scale
 * feats. The archetype field and the free feat follow the activate flag in both directions. The
 * feat choice lives in hashMapFeatChoices[0] under a fixed key string that the add and remove
 * paths must share exactly.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerclasses.classarchetype

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice

/**
 * Handles the Draconic Diehard (Draconic) special case.
 * Auto-activates the Draconic Ravager Dedication feat and creates
 * a feat choice for Empower Scales or Sturdy Scales at level 1.
 */
object FeatEffectsClassDraconicDiehard {

    fun setDraconicDiehard(activate: Boolean, dataControl: DataControl, characterBuild: CharacterBuild, dualClass: Boolean) {
        if (dualClass) {
            if (activate) {
                characterBuild.characterData.classArchetypeDual = "CLASS_ARCHETYPE_Draconic Diehard"
            } else {
                characterBuild.characterData.classArchetypeDual = null
            }
        } else {
            if (activate) {
                characterBuild.characterData.classArchetype = "CLASS_ARCHETYPE_Draconic Diehard"
            } else {
                characterBuild.characterData.classArchetype = null
            }
        }

        // Auto-activate Draconic Ravager Dedication feat
        dataControl.managerFeats.activateAndAddFreeFeat(
            characterBuild,
            activate,
            "Class Archetypefree",
            "ARCHETYPE_DRAGON_Draconic Ravager Dedication",
            "Archetype Feat",
            1
        )

        // Create or remove the feat choice
        if (activate) {
            // Activation always stores a new FeatChoice under the key, replacing any earlier entry
            // under that key.
            val featChoice = FeatChoice()
            featChoice.listFeatIDs = arrayListOf("DRAGON_Empower Scales", "DRAGON_Sturdy Scales")
            featChoice.level = 1
            featChoice.featType = "Ancestry Feat"
            featChoice.specificHeader = "Draconic Diehard Feat"
            // The !! throws if hashMapFeatChoices has no entry at key 0, so that map must exist
            // before either branch runs.
            val statFeatChoices = characterBuild.hashMapFeatChoices[0]!!
            statFeatChoices["Draconic Diehard FeatClass Archetype"] = featChoice
        } else {
            val statFeatChoices = characterBuild.hashMapFeatChoices[0]!!
            // Deactivating when no choice is stored skips the cleanup and does nothing further.
            if (statFeatChoices.containsKey("Draconic Diehard FeatClass Archetype")) {
                val featChoice = statFeatChoices["Draconic Diehard FeatClass Archetype"]
                val managerFeats = dataControl.managerFeats
                // deactivateFeat runs before the entry is removed. It receives the choice object
                // itself, its stored level (1 when set by the activation branch) and the same key
                // string.
                managerFeats.deactivateFeat(characterBuild, featChoice!!.level, featChoice, "Draconic Diehard FeatClass Archetype")
                statFeatChoices.remove("Draconic Diehard FeatClass Archetype")
            }
        }
    }
}
