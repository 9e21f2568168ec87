/*
 * Registers the remastered ranger's Initiate Warden entry. It adds one Focus Point and stores a
 * special at the feat's level, with one option per spell in INITIATE_WARDEN_SPELLS. Choosing an
 * option awards that warden spell. The choice key is the default ranger's WARDEN_SPELL_CHOICE_ID,
 * so selections from both rule sets are read the same way. Turning the entry off deactivates the
 * special first, which withdraws the chosen spell, and then removes it.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffectsremastered.feateffectsremasteredclass

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsclass.FeatEffectsMethodsRanger
import com.belsatro.pathbuilder2e.backend.data.managers.managermisc.GeneralIncreaseItem
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.AwardedPower

/**
 * Registers the remastered ranger class feat effects, keyed "RANGER_<feat name>".
 */
object FeatEffectsMethodsRangerRemastered {
    /**
     * Warden spells offered by Initiate Warden. RemasterConvertor maps the old feats for these
     * spells onto this feat, storing the spell name as the selection.
     */
    val INITIATE_WARDEN_SPELLS = arrayOf("Gravity Weapon", "Heal Companion", "Magic Hide")

    /**
     * Writes into the table the caller passes in and replaces any existing "RANGER_Initiate
     * Warden" entry.
     */
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // One more Focus Point and one warden spell, chosen in the special stored under featRef
        // with the choice key FeatEffectsMethodsRanger.WARDEN_SPELL_CHOICE_ID.
        hashMapFeatEffects["RANGER_Initiate Warden"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // This sits outside the if, so the Focus Point is added on activation and removed
                // on deactivation, both under featRef.
                Actions.increaseFocusPoints(activate, characterBuild, featRef, GeneralIncreaseItem(level, 1))
                if (activate) {
                    // The special is named for the feat, and its options are filled in below
                    // before it is stored.
                    val specialInfo = SpecialInformation("Initiate Warden", level)
                    specialInfo.textDescription = "Choose the warden spell you learn."
                    val spells = HashMap<String, SpecialInformation>()
                    // One option is built per listed spell and keyed by the spell name. That name
                    // is the selection value the converter writes.
                    for (spellName in INITIATE_WARDEN_SPELLS) {
                        val spellInfo = SpecialInformation(spellName, level)
                        spellInfo.textDescription = "You learn the $spellName warden spell."
                        // Each effect captures its own spellName. The level it uses is the
                        // special's level argument, not the feat's.
                        spellInfo.specialEffect = object : SpecialEffect {
                            override fun activateSpecial(
                                dataControl: DataControl, characterBuild: CharacterBuild,
                                activate: Boolean, level: Int, specialInformation: SpecialInformation?
                            ) {
                                // The power is keyed featRef + "Warden", which is separate from
                                // the featRef used by the Focus Point. Withdrawing the chosen
                                // spell therefore leaves the focus increase untouched.
                                Actions.addAwardedPower(
                                    activate, characterBuild, featRef + "Warden",
                                    AwardedPower(spellName, level, 1, "Ranger")
                                )
                            }
                        }
                        spells[spellName] = spellInfo
                    }
                    // Using the default ranger's constant means getSpecialSelection(featRef,
                    // WARDEN_SPELL_CHOICE_ID) finds the selection in either table.
                    specialInfo.hashMapSpecialChoices[FeatEffectsMethodsRanger.WARDEN_SPELL_CHOICE_ID] = spells
                    // The list for the feat's level is at index level - 1. The !! throws when that
                    // level has no map, and a special already stored under featRef is replaced.
                    characterBuild.hashMapSpecialInformation[level - 1]!![featRef] = specialInfo
                } else {
                    // Deactivating through the specials manager undoes the chosen spell's effect
                    // before the special is removed. When nothing is stored under featRef, this
                    // step is skipped.
                    characterBuild.hashMapSpecialInformation[level - 1]!![featRef]?.let {
                        dataControl.managerSpecials.activateSpecial(dataControl, characterBuild, false, featRef, it)
                    }
                    // Removing the special leaves no choice behind. Activating the feat again
                    // builds a new, unchosen special.
                    characterBuild.hashMapSpecialInformation[level - 1]!!.remove(featRef)
                }
            }
        }
    }
}
