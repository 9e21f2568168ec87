package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managermisc.GeneralIncreaseItem
import com.belsatro.pathbuilder2e.backend.data.managers.managermisc.SpeedIncreaseItem
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.TrainedOnlySkillChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialInformation

/**
 * Effects of general and skill feats ("GENERAL_<feat name>"). Each effect adds its grants when
 * activate is true and removes the same grants, found by featRef, when it is false.
 */
object FeatEffectMethodsGeneral {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // Trained in a chosen lore that improves at 3rd, 7th and 15th level.
        hashMapFeatEffects["GENERAL_Additional Lore"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // The lore name is the feat's extra selection; Actions.addAncestralLore stores it there before
                // granting this feat and removes it only after the feat is undone. With a name the lore is
                // trained and rises at 3rd, 7th and 15th level.
                val loreName = characterBuild.characterData.hashMapFeatExtraSelections[featRef]
                if (loreName != null) {
                    Actions.addAdditionalLoreWithAutomaticIncrease(activate, characterBuild, level, featRef, loreName)
                }
                if (activate) {
                    // Without a name the player trains one of the lores already on the sheet.
                    if (loreName == null) {
                        val loreChoice = TrainedOnlySkillChoice(featRef, 1, null, null, level, "Additional Lore")
                        loreChoice.loresOnly = true
                        Actions.addTrainedOnlySkillChoice(true, dataControl, characterBuild, featRef, loreChoice)
                    }
                } else {
                    // Which branch ran on activation is not known here, so a stored lore choice is undone too.
                    val loreChoice = characterBuild.hashMapTrainedOnlySkillChoices[featRef]
                    if (loreChoice != null) {
                        Actions.addTrainedOnlySkillChoice(false, dataControl, characterBuild, featRef, loreChoice)
                    }
                }
            }
        }

        // Extra Hit Points equal to the character level.
        hashMapFeatEffects["GENERAL_Toughness"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // Hit Points equal to the character's level: the feat's level worth when it is gained, then 1
                // more at each later level, keyed by featRef + that level.
                Actions.addHitPointIncreaseItem(activate, characterBuild, featRef, GeneralIncreaseItem(level, level))
                for (laterLevel in level + 1..20) {
                    Actions.addHitPointIncreaseItem(
                        activate, characterBuild, featRef + laterLevel, GeneralIncreaseItem(laterLevel, 1)
                    )
                }
            }
        }

        // Speed increases by 5 feet.
        hashMapFeatEffects["GENERAL_Fleet"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // +5 feet to land Speed.
                Actions.addSpeedIncreaseItem(activate, characterBuild, featRef, SpeedIncreaseItem(level, 5))
            }
        }

        // Expert in a save or Perception of the player's choice.
        hashMapFeatEffects["GENERAL_Canny Acumen"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // Expert in the chosen save or Perception, master at 17th level.
                if (activate) {
                    val specialInfo = SpecialInformation("Canny Acumen", level)
                    specialInfo.textDescription = "Choose Fortitude, Reflex, Will or Perception: you become an expert in it, and a master at 17th level."
                    val choices = HashMap<String, SpecialInformation>()
                    for (proficiency in arrayOf("Fortitude", "Reflex", "Will", "Perception")) {
                        val choice = SpecialInformation(proficiency, level)
                        choice.textDescription = "You become an expert in $proficiency, and a master at 17th level."
                        choice.specialEffect = object : SpecialEffect {
                            override fun activateSpecial(
                                dataControl: DataControl, characterBuild: CharacterBuild,
                                activate: Boolean, specialLevel: Int, specialInformation: SpecialInformation?
                            ) {
                                Actions.setProficiencyAtLevel(activate, characterBuild, featRef, specialLevel, proficiency, 4)
                                Actions.setProficiencyAtLevel(
                                    activate, characterBuild, featRef + 17, maxOf(specialLevel, 17), proficiency, 6
                                )
                            }
                        }
                        choices[proficiency] = choice
                    }
                    specialInfo.hashMapSpecialChoices["Select Proficiency"] = choices
                    // Specials are indexed by level - 1.
                    characterBuild.hashMapSpecialInformation[level - 1]!![featRef] = specialInfo
                } else {
                    // The chosen option is undone before the special is dropped; afterwards nothing would
                    // lead back to it.
                    val specialInfo = characterBuild.hashMapSpecialInformation[level - 1]!![featRef]
                    if (specialInfo != null) {
                        dataControl.managerSpecials.activateSpecial(
                            dataControl, characterBuild, false, featRef, specialInfo
                        )
                    }
                    characterBuild.hashMapSpecialInformation[level - 1]!!.remove(featRef)
                }
            }
        }

        // A +1 circumstance bonus (+2 at master in Performance) to one kind of performance, picked in the
        // special stored under featRef.
        hashMapFeatEffects["GENERAL_Virtuosic Performer"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                if (activate) {
                    val specialInfo = SpecialInformation("Virtuosic Performer", level)
                    specialInfo.textDescription = "Choose a kind of performance: you gain a +1 circumstance bonus to it, +2 if you are a master in Performance."
                    val choices = HashMap<String, SpecialInformation>()
                    for (performance in arrayOf(
                        "Acting", "Comedy", "Dance", "Keyboards", "Oratory", "Percussion", "Singing", "Strings", "Winds"
                    )) {
                        val choice = SpecialInformation(performance, level)
                        choice.textDescription = "+1 circumstance bonus to ${performance.lowercase()} performances, +2 if you are a master in Performance."
                        choices[performance] = choice
                    }
                    specialInfo.hashMapSpecialChoices["Select Performance"] = choices
                    // Specials are indexed by level - 1.
                    characterBuild.hashMapSpecialInformation[level - 1]!![featRef] = specialInfo
                } else {
                    // The chosen option is undone before the special is dropped; afterwards nothing would
                    // lead back to it.
                    val specialInfo = characterBuild.hashMapSpecialInformation[level - 1]!![featRef]
                    if (specialInfo != null) {
                        dataControl.managerSpecials.activateSpecial(
                            dataControl, characterBuild, false, featRef, specialInfo
                        )
                    }
                    characterBuild.hashMapSpecialInformation[level - 1]!!.remove(featRef)
                }
            }
        }
    }
}
