/*
 * Registers the Hellknight Armiger dedication, which adds a Hellknight Lore with training and
 * records Heavy Armor at rank 2, both under featRef. Because both calls take the activate flag,
 * removal runs exactly the same two steps.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect

/**
 * Registers the Hellknight archetype feat effects, keyed "ARCHETYPE_<feat name>".
 */
object FeatEffectsArchetypeHellknight {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // Trained in Hellknight Lore and in heavy armor.
        hashMapFeatEffects["ARCHETYPE_Hellknight Armiger Dedication"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // The lore is named by the bare string "Hellknight" and tied to featRef and the
                // feat's level.
                Actions.addLoreAndTrained(activate, dataControl, characterBuild, level, featRef, "Hellknight")
                // Heavy Armor is recorded at rank 2 under the same featRef as the lore.
                Actions.setProficiencyAtLevel(activate, characterBuild, featRef, level, "Heavy Armor", 2)
            }
        }
    }
}
