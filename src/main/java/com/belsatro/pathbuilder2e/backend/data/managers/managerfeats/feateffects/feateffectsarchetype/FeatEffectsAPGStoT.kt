/*
 * Adds the sentinel dedication, whose armor grants depend on the training the build already has.
 * The heavy armor grant is decided first, from the light and medium values found without this
 * feat's own contribution. The light and medium grants are set after that, so the order of the
 * steps matters.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect

/**
 * Registers the effects of archetypes S to T from the advanced player's book, keyed
 * "ARCHETYPE_<ARCHETYPE>_<feat name>".
 */
object FeatEffectsAPGStoT {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // Trained in light and medium armor; when both were already trained before this feat, trained
        // in heavy armor as well.
        hashMapFeatEffects["ARCHETYPE_SENTINEL_Sentinel Dedication"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                if (activate) {
                    // Reads the values at this level while leaving out featRef, so this feat's own
                    // light and medium grants do not count. For example, light 2 and medium 2 from
                    // a class give heavy armor, while light 2 and medium 0 give none. Both
                    // proficiency entries must exist, because !! throws if either lookup returns
                    // null.
                    val light = characterBuild.getProficiency("Light Armor")!!.getProficiencyAtLevelExcludingThisReference(level, featRef)
                    val medium = characterBuild.getProficiency("Medium Armor")!!.getProficiencyAtLevelExcludingThisReference(level, featRef)
                    if (light >= 2 && medium >= 2) {
                        Actions.setProficiencyAtLevel(true, characterBuild, featRef, level, "Heavy Armor", 2)
                    }
                } else {
                    // On removal, heavy armor is cleared under featRef without repeating the
                    // check. Removal therefore does not depend on the current light and medium
                    // values.
                    Actions.setProficiencyAtLevel(false, characterBuild, featRef, level, "Heavy Armor", 2)
                }
                // These run after the check, so on activation they cannot feed into the heavy
                // armor decision made above.
                Actions.setProficiencyAtLevel(activate, characterBuild, featRef, level, "Light Armor", 2)
                Actions.setProficiencyAtLevel(activate, characterBuild, featRef, level, "Medium Armor", 2)
            }
        }
    }
}
