/*
 * Adds the druid dedication and its basic spellcasting feat, which share one entry in the build's
 * spell caster map under ARCHETYPE_CASTER_DRUID. The dedication stores or removes that caster,
 * sets Primal proficiency under the same key and adds a Nature skill choice under featRef. The
 * basic feat acts on the stored caster only while it exists, so it depends on the dedication
 * having run first.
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
 * Registers the druid multiclass archetype feat effects for the default rules, keyed
 * "ARCHETYPE_<feat name>". Remastered builds use FeatEffectsArchetypeDruidRemastered first.
 */
object FeatEffectsArchetypeDruid {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // A prepared primal caster using Wisdom who draws on the whole list, trained in primal spells
        // and in Nature.
        hashMapFeatEffects["ARCHETYPE_Druid Dedication"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // Each activation puts a new caster built at this level in place of any earlier
                // one. Removal deletes the entry, including any basic spellcasting applied to it.
                if (activate) {
                    characterBuild.hashMapSpellCasters[ArchetypeCaster.ARCHETYPE_CASTER_DRUID] =
                        ArchetypeCaster(ArchetypeCaster.ARCHETYPE_CASTER_DRUID, 1, 3, true, 4, false, level)
                } else {
                    characterBuild.hashMapSpellCasters.remove(ArchetypeCaster.ARCHETYPE_CASTER_DRUID)
                }
                // Keyed by the caster constant rather than featRef, so the proficiency and the
                // caster entry share one reference.
                Actions.setProficiencyAtLevel(activate, characterBuild, ArchetypeCaster.ARCHETYPE_CASTER_DRUID, level, "Primal", 2)
                // The wider pool is taken from the build as it stands after the caster and Primal
                // proficiency have been set above.
                val skillChoice = TrainedOnlySkillChoice(
                    featRef, 1, arrayListOf("Nature"),
                    dataControl.managerProficiencies.getAllSkillsAsArrayList(characterBuild), level
                )
                Actions.addTrainedOnlySkillChoice(activate, dataControl, characterBuild, featRef, skillChoice)
            }
        }

        // Opens the archetype caster's 1st- to 3rd-rank slots from this level.
        hashMapFeatEffects["ARCHETYPE_Basic Druid Spellcasting"] = object : FeatEffect() {
            // The safe cast and call do nothing when no druid caster is stored or the stored value
            // is not an ArchetypeCaster. One example is a removal of the dedication before this
            // feat.
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                (characterBuild.hashMapSpellCasters[ArchetypeCaster.ARCHETYPE_CASTER_DRUID] as? ArchetypeCaster)?.setBasic(activate, level)
            }
        }
    }
}
