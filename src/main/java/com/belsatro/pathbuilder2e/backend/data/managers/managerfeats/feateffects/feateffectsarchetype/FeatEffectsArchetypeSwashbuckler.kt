/*
 * Adds the swashbuckler dedication effect to the caller's registry map. On apply, it trains
 * Acrobatics through a skill choice keyed by featRef. It also stores a style special, keyed
 * featRef + "Style", at key level - 1, with one option per entry of STYLE_SKILLS. The chosen
 * option adds a second skill choice under featRef + "1" for that style's skill. On undo, the
 * Acrobatics choice is removed. The stored special is then run with false through managerSpecials
 * before its entry is dropped, so the style skill goes with it.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.TrainedOnlySkillChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialInformation

/**
 * Registers the swashbuckler multiclass archetype feat effects, keyed
 * "ARCHETYPE_SWASHBUCKLER_<feat name>".
 */
object FeatEffectsArchetypeSwashbuckler {
    /**
     * Swashbuckler styles and the skill each one trains.
     */
    val STYLE_SKILLS = mapOf(
        "Battledancer" to "Performance",
        "Braggart" to "Intimidation",
        "Fencer" to "Deception",
        "Gymnast" to "Athletics",
        "Wit" to "Diplomacy"
    )

    /**
     * Writes into the map it is given, so a repeat call replaces the key with a new effect object.
     */
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // Trained in Acrobatics, and in the skill of the style picked in the special stored under
        // featRef.
        hashMapFeatEffects["ARCHETYPE_SWASHBUCKLER_Swashbuckler Dedication"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // This choice is rebuilt identically for apply and undo. Its key is the bare
                // featRef, kept apart from the style skill's featRef + "1".
                val skillChoice = TrainedOnlySkillChoice(
                    featRef, 1, arrayListOf("Acrobatics"),
                    dataControl.managerProficiencies.getAllSkillsAsArrayList(characterBuild), level
                )
                Actions.addTrainedOnlySkillChoice(activate, dataControl, characterBuild, featRef, skillChoice)
                if (activate) {
                    val specialInfo = SpecialInformation("Swashbuckler Style", level)
                    specialInfo.textDescription = "Choose a swashbuckler style; you become trained in its skill."
                    val options = HashMap<String, SpecialInformation>()
                    // Options follow the five keys of STYLE_SKILLS. Each option's text is read
                    // from the map, so Gymnast shows "Style skill: Athletics."
                    for (option in STYLE_SKILLS.keys) {
                        val optionInfo = SpecialInformation(option, level)
                        optionInfo.textDescription = "Style skill: ${STYLE_SKILLS[option]}."
                        optionInfo.specialEffect = object : SpecialEffect {
                            override fun activateSpecial(
                                dataControl: DataControl, characterBuild: CharacterBuild,
                                activate: Boolean, level: Int, specialInformation: SpecialInformation?
                            ) {
                                // option is always one of STYLE_SKILLS' keys, so the !! lookup
                                // finds a value. Picking Fencer adds a choice limited to Deception
                                // under featRef + "1". The level here is the special's own
                                // parameter, not the feat's.
                                Actions.addTrainedOnlySkillChoice(
                                    activate, dataControl, characterBuild, featRef + "1",
                                    TrainedOnlySkillChoice(
                                        featRef + "1", 1, arrayListOf(STYLE_SKILLS[option]!!),
                                        dataControl.managerProficiencies.getAllSkillsAsArrayList(characterBuild), level
                                    )
                                )
                            }
                        }
                        options[option] = optionInfo
                    }
                    specialInfo.hashMapSpecialChoices["Select Style"] = options
                    // The key carries a "Style" suffix. The undo branch below must look up and
                    // remove that exact key, or the special and its skill would be left behind.
                    characterBuild.hashMapSpecialInformation[level - 1]!![featRef + "Style"] = specialInfo
                } else {
                    // The chosen option is undone while the special can still be found.
                    characterBuild.hashMapSpecialInformation[level - 1]!![featRef + "Style"]?.let {
                        dataControl.managerSpecials.activateSpecial(dataControl, characterBuild, false, featRef + "Style", it)
                    }
                    // remove runs after the undo call because the special must still be stored for
                    // that lookup to find it. If no style was stored, both steps do nothing.
                    characterBuild.hashMapSpecialInformation[level - 1]!!.remove(featRef + "Style")
                }
            }
        }
    }
}
