/*
 * Registers Eldritch Archer Dedication and two familiar effects. Eldritch Archer runs in a fixed
 * order: on activation it stores an ArchetypeCasterEldritchArcher under CASTER_NAME, then a
 * special at level - 1 offering one option per spell tradition, whose effect later calls
 * setTradition on that stored caster. Deactivation reverses the order: the chosen option is
 * undone, the special removed, then the caster dropped. The familiar effects only pass activate,
 * featRef and level to Actions.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managermisc.GeneralIncreaseItem
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.Proficiency
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialInformation
import com.belsatro.pathbuilder2e.backend.data.spellcasting.ArchetypeCasterEldritchArcher

/**
 * Registers the effects of archetypes E to F from the advanced player's book, keyed
 * "ARCHETYPE_<ARCHETYPE>_<feat name>".
 */
object FeatEffectsAPGEtoF {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // The eldritch archer caster; the tradition picked in the special stored under featRef sets
        // its list and spell training.
        hashMapFeatEffects["ARCHETYPE_ELDRITCH ARCHER_Eldritch Archer Dedication"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // The caster is stored before the special is built, because an option chosen later
                // looks it up by CASTER_NAME to set its tradition; storing it again replaces any
                // earlier caster under that name.
                if (activate) {
                    characterBuild.hashMapSpellCasters[ArchetypeCasterEldritchArcher.CASTER_NAME] = ArchetypeCasterEldritchArcher(level)
                }
                if (activate) {
                    val specialInfo = SpecialInformation("Eldritch Archer Tradition", level)
                    specialInfo.textDescription = "Choose the magical tradition of your eldritch shots."
                    val options = HashMap<String, SpecialInformation>()
                    // One option per entry of ARRAY_SPELL_PROFICIENCIES, keyed by the tradition
                    // name; each loop pass captures its own option value, so every option applies
                    // its own tradition.
                    for (option in Proficiency.ARRAY_SPELL_PROFICIENCIES) {
                        val optionInfo = SpecialInformation(option, level)
                        optionInfo.textDescription = "Your spells come from the $option tradition."
                        optionInfo.specialEffect = object : SpecialEffect {
                            override fun activateSpecial(
                                dataControl: DataControl, characterBuild: CharacterBuild,
                                activate: Boolean, level: Int, specialInformation: SpecialInformation?
                            ) {
                                // The as? cast yields null when no caster, or one of another type,
                                // sits under that name, and then setTradition is skipped.
                                val caster = characterBuild.hashMapSpellCasters[ArchetypeCasterEldritchArcher.CASTER_NAME] as? ArchetypeCasterEldritchArcher
                                if (activate) {
                                    // The tradition is passed as the option's position in
                                    // ARRAY_SPELL_PROFICIENCIES, so that array's order defines the
                                    // index setTradition receives.
                                    caster?.setTradition(dataControl, characterBuild, Proficiency.ARRAY_SPELL_PROFICIENCIES.indexOf(option))
                                } else {
                                    // setTradition trains the tradition under the caster name and its Expert and Master steps.
                                    for (step in arrayOf("", "Expert", "Master")) {
                                        Actions.removeAllProficiencyReferencesFromSpellTraditions(
                                            characterBuild, ArchetypeCasterEldritchArcher.CASTER_NAME + step
                                        )
                                    }
                                }
                            }
                        }
                        options[option] = optionInfo
                    }
                    specialInfo.hashMapSpecialChoices["Select Tradition"] = options
                    // The map for level - 1 must already exist or !! throws; a special already
                    // stored under featRef is replaced.
                    characterBuild.hashMapSpecialInformation[level - 1]!![featRef] = specialInfo
                } else {
                    // The chosen option is undone while the special can still be found.
                    characterBuild.hashMapSpecialInformation[level - 1]!![featRef]?.let {
                        dataControl.managerSpecials.activateSpecial(dataControl, characterBuild, false, featRef, it)
                    }
                    characterBuild.hashMapSpecialInformation[level - 1]!!.remove(featRef)
                }
                // The caster goes last on removal, after the chosen tradition's proficiency
                // references are gone.
                if (!activate) {
                    characterBuild.hashMapSpellCasters.remove(ArchetypeCasterEldritchArcher.CASTER_NAME)
                }
            }
        }

        // A familiar.
        hashMapFeatEffects["ARCHETYPE_FAMILIAR MASTER_Familiar Master Dedication"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // The familiar is filed under featRef so removal with the same key finds it.
                Actions.addFamiliar(activate, dataControl, characterBuild, featRef, level)
            }
        }

        // Two more familiar abilities each day.
        hashMapFeatEffects["ARCHETYPE_FAMILIAR MASTER_Enhanced Familiar"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // GeneralIncreaseItem(level, 2) adds 2 to the familiar ability count from the
                // feat's level, filed under featRef so deactivation removes the same increase.
                Actions.addFamiliarAbilitySelection(
                    activate, dataControl, characterBuild, featRef, GeneralIncreaseItem(level, 2)
                )
            }
        }
    }
}
