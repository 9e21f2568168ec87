/*
 * Maps one feat ID to a FeatEffect whose activateFeat hands the whole change to
 * Actions.addLoreAndTrained. The registrar only fills the map it is given and keeps no state of
 * its own.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype.darkarchive

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect

/**
 * Registers the thaumaturge multiclass archetype feat effects, keyed "ARCHETYPE_<feat name>".
 */
object FeatEffectsArchetypeThaumaturge {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // Trained in Esoteric Lore.
        hashMapFeatEffects["ARCHETYPE_Thaumaturge Dedication"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // The activate flag is passed through unchanged, so this one call runs both when
                // the feat is added and when it is removed, with featRef and level going along
                // each time.
                Actions.addLoreAndTrained(activate, dataControl, characterBuild, level, featRef, "Esoteric")
            }
        }
    }
}
