package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry.mwangi

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managermisc.GeneralIncreaseItem
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.TrainedOnlySkillChoice

/**
 * Effects of gnoll heritages and ancestry feats ("GNOLL_<name>").
 */
object FeatEffectMethodsGnoll {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // Trained in Survival, Intimidation and Gnoll Lore.
        hashMapFeatEffects["GNOLL_Gnoll Lore"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // One choice per skill: the skill itself while it is untrained, otherwise any skill.
                // Their references start at featRef + "2"; featRef + "1" is left to a lore grant.
                for ((index, skill) in arrayOf("Survival", "Intimidation").withIndex()) {
                    val skillRef = featRef + (index + 2)
                    val skillChoice = TrainedOnlySkillChoice(
                        skillRef, 1, skill,
                        dataControl.managerProficiencies.getAllSkillsAsArrayList(characterBuild), level
                    )
                    skillChoice.title = "Gnoll Lore"
                    Actions.addTrainedOnlySkillChoice(activate, dataControl, characterBuild, skillRef, skillChoice)
                }
                // Also trained in Gnoll Lore.
                Actions.addLoreAndTrained(activate, dataControl, characterBuild, level, featRef, "Gnoll")
            }
        }

        // Heritage: ghost sound as an occult innate cantrip.
        hashMapFeatEffects["GNOLL_Witch Gnoll"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // Ghost sound as an innate cantrip.
                // Tradition 2 is occult; the caster is named after the feat and keyed by that name.
                Actions.addSetSpellsCaster(
                    activate, dataControl, characterBuild, "Witch Gnoll", 2, 0, level,
                    arrayOf("Ghost Sound"), intArrayOf(0)
                )
            }
        }

        // Heritage: 10 ancestry Hit Points instead of 8.
        hashMapFeatEffects["GNOLL_Great Gnoll"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // 2 more Hit Points, counted once like the ancestry's own Hit Points.
                Actions.addHitPointIncreaseItem(activate, characterBuild, featRef, GeneralIncreaseItem(level, 2))
            }
        }
    }
}
