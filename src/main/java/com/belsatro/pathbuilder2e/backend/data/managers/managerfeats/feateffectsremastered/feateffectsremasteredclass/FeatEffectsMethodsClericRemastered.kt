/*
 * Registers the remastered cleric's Warpriest's Armor entry. It trains heavy armor at the feat's
 * level. At activation it then walks the levels up to 20 and copies each rise in medium armor rank
 * onto heavy armor, one recorded step per level where the rank goes up.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffectsremastered.feateffectsremasteredclass

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect

/**
 * Registers the remastered cleric class feat effects, keyed "CLERIC_<feat name>".
 */
object FeatEffectsMethodsClericRemastered {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // Trained in heavy armor; afterwards heavy armor follows every later rank of medium armor.
        // Each step is stored under featRef plus the level it starts at.
        hashMapFeatEffects["CLERIC_Warpriest's Armor"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // This base rank-2 step is stored under the plain featRef. The later steps use
                // featRef plus a level, so the two never collide.
                Actions.setProficiencyAtLevel(activate, characterBuild, featRef, level, "Heavy Armor", 2)
                // Medium armor is read once, at activation. Later changes to medium armor are not
                // followed until the feat is activated again.
                val medium = characterBuild.getProficiency("Medium Armor")
                var previousRank = 2
                // Example: a feat taken at level 1, with medium armor at rank 4 from level 13,
                // stores one step at level 13 under featRef+"13". Levels 14 to 20 stay at rank 4
                // and add nothing.
                for (characterLevel in level..20) {
                    val reference = featRef + characterLevel
                    if (activate) {
                        // A missing medium proficiency counts as rank 0, which never beats 2, so
                        // no steps are added.
                        val rank = medium?.getProficiencyAtLevel(characterLevel) ?: 0
                        if (rank > previousRank) {
                            Actions.setProficiencyAtLevel(true, characterBuild, reference, characterLevel, "Heavy Armor", rank)
                            previousRank = rank
                        }
                    } else {
                        // Deactivation clears every level's reference, whether or not a step was
                        // stored there. Rank 0 is passed only as a placeholder argument.
                        Actions.setProficiencyAtLevel(false, characterBuild, reference, characterLevel, "Heavy Armor", 0)
                    }
                }
            }
        }
    }
}
