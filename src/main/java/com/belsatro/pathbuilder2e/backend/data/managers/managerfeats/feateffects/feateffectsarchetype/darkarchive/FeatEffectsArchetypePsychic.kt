/*
 * Adds two psychic archetype feat effects to the caller's registry map. The dedication stores an
 * ArchetypeCaster under ARCHETYPE_CASTER_PSYCHIC on apply and removes it on undo. It also sets an
 * Occult proficiency referenced by that key, and adds a skill choice for Occultism under featRef.
 * The basic spellcasting feat calls setBasic on the stored caster and does nothing when none is
 * stored.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype.darkarchive

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.TrainedOnlySkillChoice
import com.belsatro.pathbuilder2e.backend.data.spellcasting.ArchetypeCaster

/**
 * Registers the psychic multiclass archetype feat effects, keyed "ARCHETYPE_<feat name>".
 */
object FeatEffectsArchetypePsychic {
    /**
     * Writes into the map it is given, so calling it again replaces both keys with new effect
     * objects.
     */
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // A spontaneous occult Charisma caster, trained in occult spells and Occultism.
        hashMapFeatEffects["ARCHETYPE_Psychic Dedication"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // A new caster replaces any already stored under the psychic key. Undo removes the
                // key even if it is absent.
                if (activate) {
                    characterBuild.hashMapSpellCasters[ArchetypeCaster.ARCHETYPE_CASTER_PSYCHIC] =
                        ArchetypeCaster(ArchetypeCaster.ARCHETYPE_CASTER_PSYCHIC, 0, 2, false, 5, false, level)
                } else {
                    characterBuild.hashMapSpellCasters.remove(ArchetypeCaster.ARCHETYPE_CASTER_PSYCHIC)
                }
                // This runs in both directions after the caster step, keyed by the caster name.
                // The same level must reach apply and undo.
                Actions.setProficiencyAtLevel(activate, characterBuild, ArchetypeCaster.ARCHETYPE_CASTER_PSYCHIC, level, "Occult", 2)
                val skillChoice = TrainedOnlySkillChoice(
                    featRef, 1, arrayListOf("Occultism"),
                    dataControl.managerProficiencies.getAllSkillsAsArrayList(characterBuild), level
                )
                // The choice is rebuilt identically for apply and undo, keyed by featRef.
                Actions.addTrainedOnlySkillChoice(activate, dataControl, characterBuild, featRef, skillChoice)
            }
        }

        // Opens the archetype caster's 1st- to 3rd-rank slots from this level.
        hashMapFeatEffects["ARCHETYPE_Basic Psychic Spellcasting"] = object : FeatEffect() {
            // This looks up the dedication's caster. The as? cast yields null when nothing is
            // stored there, and then setBasic is skipped for both apply and undo.
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                (characterBuild.hashMapSpellCasters[ArchetypeCaster.ARCHETYPE_CASTER_PSYCHIC] as? ArchetypeCaster)?.setBasic(activate, level)
            }
        }
    }
}
