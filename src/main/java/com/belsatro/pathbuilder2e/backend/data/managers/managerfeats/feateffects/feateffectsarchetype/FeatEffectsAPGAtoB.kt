/*
 * Fills the shared feat-effect map with one anonymous FeatEffect per archetype dedication, keyed
 * by the full feat key, so a key registered twice keeps only the later effect. Every effect here
 * passes its activate flag straight into the Actions calls, so one body both grants and withdraws.
 * Each grant is filed under featRef or a string built from it, and deactivation must come with the
 * same featRef and level to reach what activation added.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managermisc.GeneralIncreaseItem
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.AwardedPower

/**
 * Registers the effects of archetypes A to B from the advanced player's book, keyed
 * "ARCHETYPE_<ARCHETYPE>_<feat name>".
 */
object FeatEffectsAPGAtoB {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // Expert in Acrobatics, master from level 7 and legendary from level 15 (or from the feat's
        // level if later).
        hashMapFeatEffects["ARCHETYPE_ACROBAT_Acrobat Dedication"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // Rank 4 is expert here, 6 master and 8 legendary; the expert step uses featRef
                // itself and starts at the feat's own level.
                Actions.setProficiencyAtLevel(activate, characterBuild, featRef, level, "Acrobatics", 4)
                // Each later step has its own reference, featRef plus the threshold, so the three
                // grants stay apart; taken at level 10, master starts at 10 and legendary at 15.
                Actions.setProficiencyAtLevel(
                    activate, characterBuild, featRef + "7", Actions.getSetLevelOfIncrease(level, 7), "Acrobatics", 6
                )
                Actions.setProficiencyAtLevel(
                    activate, characterBuild, featRef + "15", Actions.getSetLevelOfIncrease(level, 15), "Acrobatics", 8
                )
            }
        }

        // Trained in simple and martial weapons of the bow group.
        hashMapFeatEffects["ARCHETYPE_ARCHER_Archer Dedication"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // Both calls grant rank 2 for the Bow group and differ only in the last argument,
                // 0 here and 1 below, and in the reference, which keeps the two grants apart.
                Actions.setWeaponGroupProficiency(
                    activate, dataControl, characterBuild, featRef + " Bow Simple", level, "Bow", 2, 0
                )
                Actions.setWeaponGroupProficiency(
                    activate, dataControl, characterBuild, featRef + " Bow Martial", level, "Bow", 2, 1
                )
            }
        }

        // A young animal companion.
        hashMapFeatEffects["ARCHETYPE_BEASTMASTER_Beastmaster Dedication"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // The companion is filed under featRef, the same key used for it on removal.
                Actions.addAnimalCompanion(activate, dataControl, characterBuild, featRef, level)
            }
        }

        // The lay on hands devotion spell and a focus pool of one point, cast through a divine
        // Charisma focus caster.
        hashMapFeatEffects["ARCHETYPE_BLESSED ONE_Blessed One Dedication"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // Registers a caster record named "Blessed One" for focus calculations; the
                // awarded power below names the same string, so the two must change together.
                Actions.addFakeCasterForFocusCalculations(activate, characterBuild, level, "Blessed One", 1, 5)
                Actions.addAwardedPower(
                    activate, characterBuild, featRef,
                    AwardedPower("Lay on Hands", level, 1, "Blessed One")
                )
                Actions.increaseFocusPoints(activate, characterBuild, featRef, GeneralIncreaseItem(level, 1))
            }
        }
    }
}
