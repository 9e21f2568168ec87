package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsclass

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managermisc.GeneralIncreaseItem
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialInformation

/**
 * Registers the inventor class feat effects, keyed "INVENTOR_<feat name>".
 */
object FeatEffectsMethodsInventor {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // The construct companion becomes advanced from the feat's level; companions are rebuilt
        // by the helper.
        hashMapFeatEffects["INVENTOR_Advanced Construct Companion"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                Actions.addConstructAdvanced(
                    activate, dataControl, characterBuild, featRef, GeneralIncreaseItem(level, 1)
                )
            }
        }

        // The innovation's core runs on acid, cold or electricity, picked in the special stored under
        // featRef; Explode and the core's own explosions deal that damage instead of fire.
        hashMapFeatEffects["INVENTOR_Variable Core"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                if (activate) {
                    val specialInfo = SpecialInformation("Variable Core", level)
                    specialInfo.textDescription = "Choose acid, cold or electricity: your innovation's explosions deal that damage instead of fire."
                    val choices = HashMap<String, SpecialInformation>()
                    for (damageType in arrayOf("Acid", "Cold", "Electricity")) {
                        val choice = SpecialInformation(damageType, level)
                        choice.textDescription = "Your innovation's explosions deal ${damageType.lowercase()} damage instead of fire."
                        choices[damageType] = choice
                    }
                    specialInfo.hashMapSpecialChoices["Select Damage Type"] = choices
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
