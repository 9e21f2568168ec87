/*
 * Builds the Minor Magic effect and registers it in the feat table. Turning it on creates a "Minor
 * Magic" caster and stores a special at the feat's level, with one tradition option per spell
 * proficiency. Choosing an option sets the caster's spell list and trains that tradition. Turning
 * it off first runs the special's deactivation through the specials manager, so the chosen
 * tradition's training is withdrawn, and then drops the special and the caster. Both parts of the
 * shared state are keyed: the caster by CASTER_MINOR_MAGIC and the special by featRef in the list
 * for the feat's level.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsclass

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.Proficiency
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialInformation
import com.belsatro.pathbuilder2e.backend.data.spellcasting.ArchetypeCaster
import com.belsatro.pathbuilder2e.backend.data.spellcasting.SpellCaster

/**
 * Registers the rogue class feat effects, keyed "ROGUE_<feat name>".
 */
object FeatEffectsMethodsRogue {
    /**
     * Serves as the caster's name and its key in hashMapSpellCasters, so a build holds at most one
     * Minor Magic caster.
     */
    const val CASTER_MINOR_MAGIC = "Minor Magic"
    /**
     * The key under which the tradition options sit in the special's hashMapSpecialChoices.
     */
    const val CHOICE_TRADITION = "Select Tradition"

    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        hashMapFeatEffects["ROGUE_Minor Magic"] = MINOR_MAGIC_EFFECT
    }

    // Two cantrips of a chosen tradition, cast with Charisma. The caster has only its two
    // standard cantrips; the chosen tradition sets its list and trains that tradition's spell
    // proficiency.
    val MINOR_MAGIC_EFFECT: FeatEffect = object : FeatEffect() {
        override fun activateFeat(
            dataControl: DataControl, characterBuild: CharacterBuild,
            activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
        ) {
            if (activate) {
                // Replaces any caster already stored under this key.
                characterBuild.hashMapSpellCasters[CASTER_MINOR_MAGIC] = ArchetypeCaster(
                    CASTER_MINOR_MAGIC, SpellCaster.TYPE_CASTER_SPONTANEOUS, 0, false, 5, false, level
                )
                val specialInfo = SpecialInformation(CASTER_MINOR_MAGIC, level)
                specialInfo.textDescription = "Choose the tradition of your two cantrips."
                val traditions = HashMap<String, SpecialInformation>()
                // The array index is passed to setSpellList, so the position of a tradition in
                // ARRAY_SPELL_PROFICIENCIES is the spell list it selects. Each option's effect
                // captures its own index and tradition name.
                for (spellList in Proficiency.ARRAY_SPELL_PROFICIENCIES.indices) {
                    val tradition = Proficiency.ARRAY_SPELL_PROFICIENCIES[spellList]
                    val traditionInfo = SpecialInformation(tradition, level)
                    traditionInfo.textDescription = "Your cantrips come from the $tradition spell list."
                    traditionInfo.specialEffect = object : SpecialEffect {
                        override fun activateSpecial(
                            dataControl: DataControl, characterBuild: CharacterBuild,
                            activate: Boolean, level: Int, specialInformation: SpecialInformation?
                        ) {
                            // Only activation sets the spell list. Deactivation leaves the list as
                            // it is and withdraws only the proficiency.
                            if (activate) {
                                characterBuild.hashMapSpellCasters[CASTER_MINOR_MAGIC]?.setSpellList(spellList)
                            }
                            // The proficiency is recorded under CASTER_MINOR_MAGIC, not featRef,
                            // at the special's level, with rank 2.
                            Actions.setProficiencyAtLevel(
                                activate, characterBuild, CASTER_MINOR_MAGIC, level, tradition, 2
                            )
                        }
                    }
                    traditions[tradition] = traditionInfo
                }
                specialInfo.hashMapSpecialChoices[CHOICE_TRADITION] = traditions
                // The outer list is indexed from zero, so a feat at level 1 goes into slot 0. The
                // !! throws if that level has no map. Any earlier special under featRef is
                // overwritten.
                characterBuild.hashMapSpecialInformation[level - 1]!![featRef] = specialInfo
            } else {
                // The special is deactivated before it is removed, so whichever tradition was
                // chosen gives up its proficiency.
                characterBuild.hashMapSpecialInformation[level - 1]!![featRef]?.let {
                    dataControl.managerSpecials.activateSpecial(dataControl, characterBuild, false, featRef, it)
                }
                characterBuild.hashMapSpecialInformation[level - 1]!!.remove(featRef)
                // The caster is removed last, after the special's effects have been undone.
                characterBuild.hashMapSpellCasters.remove(CASTER_MINOR_MAGIC)
            }
        }
    }
}
