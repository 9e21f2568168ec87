/*
 * Adds the cleric dedication and its basic spellcasting feat, linked by the
 * ARCHETYPE_CASTER_CLERIC entry in the build's spell caster map. The dedication creates that
 * entry, sets Divine proficiency under the same key and adds a Religion skill choice under
 * featRef. The basic feat changes the stored entry only when one is present, so it depends on the
 * dedication having run first.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.TrainedOnlySkillChoice
import com.belsatro.pathbuilder2e.backend.data.spellcasting.ArchetypeCaster

/**
 * Registers the cleric multiclass archetype feat effects, keyed "ARCHETYPE_<feat name>".
 */
object FeatEffectsArchetypeCleric {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // A prepared divine caster using Wisdom who draws on the whole list, trained in divine spells
        // and in Religion.
        hashMapFeatEffects["ARCHETYPE_Cleric Dedication"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // Each activation stores a new caster built at this level in place of any earlier
                // one. Removal deletes the entry along with any basic spellcasting applied to it.
                if (activate) {
                    characterBuild.hashMapSpellCasters[ArchetypeCaster.ARCHETYPE_CASTER_CLERIC] =
                        ArchetypeCaster(ArchetypeCaster.ARCHETYPE_CASTER_CLERIC, 1, 1, true, 4, false, level)
                } else {
                    characterBuild.hashMapSpellCasters.remove(ArchetypeCaster.ARCHETYPE_CASTER_CLERIC)
                }
                // The Divine value is keyed by the caster constant rather than featRef, as in the
                // bard and druid dedications.
                Actions.setProficiencyAtLevel(activate, characterBuild, ArchetypeCaster.ARCHETYPE_CASTER_CLERIC, level, "Divine", 2)
                // Offers the same skill as the champion dedication. The wider pool is read from
                // the build when the call is made.
                val skillChoice = TrainedOnlySkillChoice(
                    featRef, 1, arrayListOf("Religion"),
                    dataControl.managerProficiencies.getAllSkillsAsArrayList(characterBuild), level
                )
                Actions.addTrainedOnlySkillChoice(activate, dataControl, characterBuild, featRef, skillChoice)
            }
        }

        // Opens the archetype caster's 1st- to 3rd-rank slots from this level.
        hashMapFeatEffects["ARCHETYPE_Basic Cleric Spellcasting"] = object : FeatEffect() {
            // If the cleric caster is missing, for example because the dedication was removed, the
            // safe call leaves the build unchanged.
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                (characterBuild.hashMapSpellCasters[ArchetypeCaster.ARCHETYPE_CASTER_CLERIC] as? ArchetypeCaster)?.setBasic(activate, level)
            }
        }
    }
}
