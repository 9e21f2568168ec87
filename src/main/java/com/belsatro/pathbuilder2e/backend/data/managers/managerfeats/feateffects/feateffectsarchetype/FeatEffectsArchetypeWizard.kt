/*
 * Adds two wizard archetype feat effects to the caller's registry map. The dedication stores an
 * ArchetypeCaster under ARCHETYPE_CASTER_WIZARD on apply and removes it on undo. It also sets an
 * Arcane proficiency referenced by that same key, and adds a skill choice for Arcana under
 * featRef. The basic spellcasting feat calls setBasic on the stored caster and does nothing when
 * the dedication is not active.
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
 * Registers the wizard multiclass archetype feat effects for the default rules, keyed
 * "ARCHETYPE_<feat name>". Remastered builds use FeatEffectsArchetypeWizardRemastered first.
 */
object FeatEffectsArchetypeWizard {
    /**
     * Writes into the map it is given, so calling it again replaces both keys with new effect
     * objects.
     */
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // A prepared arcane spellbook caster using Intelligence, trained in arcane spells and in
        // Arcana.
        hashMapFeatEffects["ARCHETYPE_Wizard Dedication"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // A new caster replaces any already stored under the wizard key. On undo, the key
                // is removed whether or not it is present.
                if (activate) {
                    characterBuild.hashMapSpellCasters[ArchetypeCaster.ARCHETYPE_CASTER_WIZARD] =
                        ArchetypeCaster(ArchetypeCaster.ARCHETYPE_CASTER_WIZARD, 1, 0, false, 3, true, level)
                } else {
                    characterBuild.hashMapSpellCasters.remove(ArchetypeCaster.ARCHETYPE_CASTER_WIZARD)
                }
                // This runs for both apply and undo, using the caster key as the proficiency's
                // reference. The same key and level must be passed in both directions.
                Actions.setProficiencyAtLevel(activate, characterBuild, ArchetypeCaster.ARCHETYPE_CASTER_WIZARD, level, "Arcane", 2)
                val skillChoice = TrainedOnlySkillChoice(
                    featRef, 1, arrayListOf("Arcana"),
                    dataControl.managerProficiencies.getAllSkillsAsArrayList(characterBuild), level
                )
                // The choice is rebuilt identically for apply and undo, keyed by featRef.
                Actions.addTrainedOnlySkillChoice(activate, dataControl, characterBuild, featRef, skillChoice)
            }
        }

        // Opens the archetype caster's 1st- to 3rd-rank slots from this level.
        hashMapFeatEffects["ARCHETYPE_Basic Wizard Spellcasting"] = object : FeatEffect() {
            // The as? cast yields null when no wizard caster is stored, so setBasic is skipped in
            // either direction.
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                (characterBuild.hashMapSpellCasters[ArchetypeCaster.ARCHETYPE_CASTER_WIZARD] as? ArchetypeCaster)?.setBasic(activate, level)
            }
        }
    }
}
