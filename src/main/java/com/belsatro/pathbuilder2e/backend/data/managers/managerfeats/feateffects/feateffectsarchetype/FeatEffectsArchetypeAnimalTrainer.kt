package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect

/**
 * Registers the animal trainer archetype feat effects, keyed "ARCHETYPE_<feat name>".
 */
object FeatEffectsArchetypeAnimalTrainer {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // A young animal companion, and the build is marked as an animal trainer so the companion uses
        // the trainer's skill choices as it grows.
        hashMapFeatEffects["ARCHETYPE_Animal Trainer Dedication"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                Actions.addAnimalCompanion(activate, dataControl, characterBuild, featRef, level)
                characterBuild.animalTrainer = activate
            }
        }
    }
}
