package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managermisc.EffectiveValue
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialInformation

/**
 * Effects of the general feats that deal with ancestry and of the universal ancestry feats
 * ("General Ancestry Feat"). Adopted Ancestry opens the ancestry feats
 * of a second ancestry through characterBuild.hashMapAdditionalAncestries.
 */
object FeatEffecsMethodsAncestryGeneral {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // Universal ancestry feat: trained in primal spell attacks and DCs. The fey feature and its
        // innate spell are left to the player.
        hashMapFeatEffects["ANCESTRY_Fey Influence"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                Actions.setProficiencyAtLevel(activate, characterBuild, featRef, level, "Primal", 2)
            }
        }

        // Ancestry feats of a chosen second ancestry become available.
        hashMapFeatEffects["GENERAL_Adopted Ancestry"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // The chosen ancestry goes into hashMapAdditionalAncestries, from which FeatGetter adds its
                // ancestry feats to the character's choices.
                if (activate) {
                    val specialInfo = SpecialInformation("Adopted Ancestry", level)
                    specialInfo.textDescription = "Choose another ancestry. You can select its ancestry feats as well as your own."
                    val choices = HashMap<String, SpecialInformation>()
                    val ancestries = dataControl.managerAncestry
                        .getHashMapAncestriesForIteration(characterBuild.isRemastered)
                    for ((ancestryKey, ancestryTemplate) in ancestries) {
                        // The character's own ancestry is not offered.
                        if (ancestryKey == null || ancestryTemplate == null ||
                            ancestryKey == characterBuild.characterData.ancestry) continue
                        val ancestryID: String = ancestryKey
                        val choice = SpecialInformation(ancestryTemplate.name, level)
                        choice.textDescription = "You can select ${ancestryTemplate.name} ancestry feats."
                        choice.specialEffect = object : SpecialEffect {
                            override fun activateSpecial(
                                dataControl: DataControl, characterBuild: CharacterBuild,
                                activate: Boolean, specialLevel: Int, specialInformation: SpecialInformation?
                            ) {
                                if (activate) {
                                    characterBuild.hashMapAdditionalAncestries[featRef] = EffectiveValue(specialLevel, ancestryID)
                                } else {
                                    characterBuild.hashMapAdditionalAncestries.remove(featRef)
                                }
                            }
                        }
                        choices[ancestryID] = choice
                    }
                    specialInfo.hashMapSpecialChoices["Select Ancestry"] = choices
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
