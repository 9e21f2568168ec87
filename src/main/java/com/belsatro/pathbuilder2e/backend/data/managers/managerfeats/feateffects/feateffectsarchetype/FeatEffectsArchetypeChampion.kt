/*
 * Adds two champion effects. The dedication sets three armor proficiencies directly and adds a
 * trained-only skill choice, all under featRef. Healing Touch links three pieces through
 * ARCHETYPE_CASTER_CHAMPION: a focus caster entry, a power awarded to that caster, and one extra
 * Focus Point. The same activate flag applies or undoes all three.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managermisc.GeneralIncreaseItem
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.TrainedOnlySkillChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.AwardedPower
import com.belsatro.pathbuilder2e.backend.data.spellcasting.ArchetypeCaster

/**
 * Registers the champion multiclass archetype feat effects, keyed "ARCHETYPE_<feat name>".
 */
object FeatEffectsArchetypeChampion {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // Trained in light, medium and heavy armor and in Religion.
        hashMapFeatEffects["ARCHETYPE_Champion Dedication"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // Unlike the sentinel dedication, all three armor values are set without checking
                // existing training, so each grant stands on its own under featRef.
                Actions.setProficiencyAtLevel(activate, characterBuild, featRef, level, "Light Armor", 2)
                Actions.setProficiencyAtLevel(activate, characterBuild, featRef, level, "Medium Armor", 2)
                Actions.setProficiencyAtLevel(activate, characterBuild, featRef, level, "Heavy Armor", 2)
                val skillChoice = TrainedOnlySkillChoice(
                    featRef, 1, arrayListOf("Religion"),
                    dataControl.managerProficiencies.getAllSkillsAsArrayList(characterBuild), level
                )
                Actions.addTrainedOnlySkillChoice(activate, dataControl, characterBuild, featRef, skillChoice)
            }
        }

        // The lay on hands devotion spell and one Focus Point, cast through a divine Charisma focus
        // caster.
        hashMapFeatEffects["ARCHETYPE_Healing Touch"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // Registers the caster under the champion key first. On activation, the power
                // added next then names a caster that already exists.
                Actions.addFakeCasterForFocusCalculations(activate, characterBuild, level, ArchetypeCaster.ARCHETYPE_CASTER_CHAMPION, 1, 5)
                // The awarded power carries its level and the caster key, which ties it to the
                // caster created above. featRef is passed separately to Actions as the reference
                // for the award.
                Actions.addAwardedPower(
                    activate, characterBuild, featRef,
                    AwardedPower("Lay on Hands", level, 1, ArchetypeCaster.ARCHETYPE_CASTER_CHAMPION)
                )
                // The increase carries the feat's level and an amount of 1. For example, taking
                // Healing Touch at level 2 passes GeneralIncreaseItem(2, 1), recorded under
                // featRef.
                Actions.increaseFocusPoints(activate, characterBuild, featRef, GeneralIncreaseItem(level, 1))
            }
        }
    }
}
