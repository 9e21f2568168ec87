/*
 * Registers two monk archetype effects. The dedication offers a trained-only skill choice between
 * Acrobatics and Athletics. Monk Moves builds a SpeedIncreaseItem with prohibited armor categories
 * and adds it through Actions. Both effects use featRef as the ref and let the activate flag
 * decide between adding and removing.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managermisc.SpeedIncreaseItem
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.TrainedOnlySkillChoice

/**
 * Registers the monk multiclass archetype feat effects, keyed "ARCHETYPE_<feat name>".
 */
object FeatEffectsArchetypeMonk {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // Trained in Acrobatics or Athletics (another skill when both are already trained).
        hashMapFeatEffects["ARCHETYPE_Monk Dedication"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // The choice is built from two candidates and the skill list read at activation
                // time, tagged with featRef.
                val skillChoice = TrainedOnlySkillChoice(
                    featRef, 1, arrayListOf("Acrobatics", "Athletics"),
                    dataControl.managerProficiencies.getAllSkillsAsArrayList(characterBuild), level
                )
                Actions.addTrainedOnlySkillChoice(activate, dataControl, characterBuild, featRef, skillChoice)
            }
        }

        // A +10-foot status bonus to Speed while unarmored.
        hashMapFeatEffects["ARCHETYPE_Monk Moves"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // The item takes the feat's level and a bonus of 10, and it is configured in full
                // before it is handed to Actions.
                val speedIncrease = SpeedIncreaseItem(level, 10)
                // Armor proficiency categories 0 to 2 (light, medium, heavy) switch the bonus off.
                speedIncrease.arrayProhibitedArmors = intArrayOf(0, 1, 2)
                // The prohibited armors array is set before this call, so the restriction is
                // already part of the item when it is added. On deactivation, the item is
                // identified by the same featRef.
                Actions.addSpeedIncreaseItem(activate, characterBuild, featRef, speedIncrease)
            }
        }
    }
}
