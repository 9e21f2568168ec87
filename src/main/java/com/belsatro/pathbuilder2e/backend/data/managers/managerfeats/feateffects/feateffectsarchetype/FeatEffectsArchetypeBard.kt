/*
 * Adds the bard dedication and its basic spellcasting feat, which cooperate through one entry in
 * the build's spell caster map keyed by ARCHETYPE_CASTER_BARD. The dedication creates or removes
 * that entry, and the basic feat changes the entry only if it is present. The key, not featRef,
 * links the two feats. As a result, the basic feat does something only while the dedication's
 * caster is stored.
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
 * Registers the bard multiclass archetype feat effects for the default rules, keyed
 * "ARCHETYPE_<feat name>". Remastered builds use FeatEffectsArchetypeBardRemastered first.
 */
object FeatEffectsArchetypeBard {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // A spontaneous occult caster using Charisma, trained in occult spells, Occultism and
        // Performance.
        hashMapFeatEffects["ARCHETYPE_Bard Dedication"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // Activation replaces whatever is stored under the bard key with a new caster made
                // at this level, so a repeat activation starts from a fresh object. Removal
                // deletes the entry outright, together with any basic spellcasting set on it.
                if (activate) {
                    characterBuild.hashMapSpellCasters[ArchetypeCaster.ARCHETYPE_CASTER_BARD] =
                        ArchetypeCaster(ArchetypeCaster.ARCHETYPE_CASTER_BARD, 0, 2, true, 5, false, level)
                } else {
                    characterBuild.hashMapSpellCasters.remove(ArchetypeCaster.ARCHETYPE_CASTER_BARD)
                }
                // The Occult value is recorded under the caster key rather than featRef. Undoing
                // it depends on that same key being passed, as this line does on removal.
                Actions.setProficiencyAtLevel(activate, characterBuild, ArchetypeCaster.ARCHETYPE_CASTER_BARD, level, "Occult", 2)
                val skillChoice = TrainedOnlySkillChoice(
                    featRef, 1, arrayListOf("Occultism"),
                    dataControl.managerProficiencies.getAllSkillsAsArrayList(characterBuild), level
                )
                Actions.addTrainedOnlySkillChoice(activate, dataControl, characterBuild, featRef, skillChoice)
                // Appending 1 to featRef gives the Performance choice its own reference, separate
                // from the Occultism choice. With one shared reference, the two choices added or
                // removed here could not be told apart.
                val skillChoice1 = TrainedOnlySkillChoice(
                    featRef + "1", 1, arrayListOf("Performance"),
                    dataControl.managerProficiencies.getAllSkillsAsArrayList(characterBuild), level
                )
                Actions.addTrainedOnlySkillChoice(activate, dataControl, characterBuild, featRef + "1", skillChoice1)
            }
        }

        // Opens the archetype caster's 1st- to 3rd-rank slots from this level.
        hashMapFeatEffects["ARCHETYPE_Basic Bard Spellcasting"] = object : FeatEffect() {
            // The safe cast makes this call do nothing when no bard caster is stored or the stored
            // value is not an ArchetypeCaster. That happens, for example, when the dedication has
            // already been removed.
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                (characterBuild.hashMapSpellCasters[ArchetypeCaster.ARCHETYPE_CASTER_BARD] as? ArchetypeCaster)?.setBasic(activate, level)
            }
        }
    }
}
