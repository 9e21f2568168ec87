/*
 * Registers the android feat effects in the shared map under "ANDROID_" keys. Nightvision
 * Adaptation grants the universal Darkvision special. Artisan Android combines a trained-only
 * Crafting choice with a free Specialty Crafting general feat. Every call passes activate through,
 * so the same code applies the feat and reverses it.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.TrainedOnlySkillChoice

/**
 * Effects of android heritages and ancestry feats ("ANDROID_<name>").
 */
object FeatEffectMethodsAndroid {
    /**
     * Plain map assignment, so these entries overwrite any earlier effects with the same keys.
     */
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // Darkvision.
        hashMapFeatEffects["ANDROID_Nightvision Adaptation"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // Looked up in the "Universal" specials group at the feat's level and stored under
                // featRef.
                Actions.addSpecialFromSpecificClass(
                    activate, dataControl, characterBuild, featRef, level, "Universal", "Darkvision"
                )
            }
        }

        // Heritage: trained in Crafting, and the Specialty Crafting feat.
        hashMapFeatEffects["ANDROID_Artisan Android"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // Crafting while it is untrained, otherwise any skill.
                val skillRef = featRef + "Crafting"
                // The option list comes from getAllSkillsAsArrayList for this build at the moment
                // the feat is applied.
                val skillChoice = TrainedOnlySkillChoice(
                    skillRef, 1, "Crafting",
                    dataControl.managerProficiencies.getAllSkillsAsArrayList(characterBuild), level
                )
                skillChoice.title = "Artisan Android"
                // The choice gets a key of its own, featRef with "Crafting" appended. For example,
                // a featRef of "Heritage" gives "HeritageCrafting". This keeps it apart from
                // entries filed under the bare featRef.
                Actions.addTrainedOnlySkillChoice(activate, dataControl, characterBuild, skillRef, skillChoice)
                // Runs for both activation and deactivation. It links the free Specialty Crafting
                // feat to featRef at the feat's level.
                dataControl.managerFeats.activateAndAddFreeFeat(
                    characterBuild, activate, featRef, "GENERAL_Specialty Crafting", "General Feat", level
                )
            }
        }
    }
}
