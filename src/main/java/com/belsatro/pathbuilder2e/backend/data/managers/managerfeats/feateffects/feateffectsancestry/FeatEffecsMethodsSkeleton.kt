/*
 * Registers the skeleton feat effects in the shared effect map under "SKELETON_" keys. Each entry
 * is an anonymous FeatEffect whose activateFeat is called with activate true to apply the feat and
 * false to undo it. It gets featRef, so every grant made here is stored under, or linked to, the
 * feat that made it. setFeatEffectMethods has to run on the map before these keys are looked up.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managermisc.GeneralIncreaseItem

/**
 * Effects of skeleton heritages and ancestry feats ("SKELETON_<name>").
 */
object FeatEffecsMethodsSkeleton {
    /**
     * Plain map assignment, so an effect already registered under either key is replaced, not
     * kept.
     */
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // The Adopted Ancestry feat, for any ancestry.
        hashMapFeatEffects["SKELETON_As in Life, So in Death"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // The activate flag goes straight through, so this one call both grants and
                // withdraws the free Adopted Ancestry feat, which is linked to featRef at the
                // feat's level.
                dataControl.managerFeats.activateAndAddFreeFeat(
                    characterBuild, activate, featRef, "GENERAL_Adopted Ancestry", "General Feat", level
                )
            }
        }

        // Heritage: Small instead of Medium, and the Quick Squeeze feat.
        hashMapFeatEffects["SKELETON_Compact Skeleton"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // One size step down from the ancestry's size.
                if (activate) {
                    // Keyed by featRef, so a repeated activation overwrites this feat's entry and
                    // never stacks a second -1.
                    characterBuild.hashMapSizeModifiders[featRef] = GeneralIncreaseItem(level, -1)
                } else {
                    // Removing a key that is not present changes nothing, so deactivating twice
                    // does no harm.
                    characterBuild.hashMapSizeModifiders.remove(featRef)
                }
                // Runs in both directions after the size entry, passing activate through for the
                // free Quick Squeeze feat.
                dataControl.managerFeats.activateAndAddFreeFeat(
                    characterBuild, activate, featRef, "GENERAL_Quick Squeeze", "General Feat", level
                )
            }
        }
    }
}
