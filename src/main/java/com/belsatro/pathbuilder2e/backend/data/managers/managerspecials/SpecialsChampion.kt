/*
 * Links the champion's cause and divine ally picks to what they grant. setSpecialMethods attaches
 * the "Champion Causes" list as the "Select Cause" choice of "Champion's Cause" and gives each
 * non-custom cause an effect. That effect adds a reaction looked up in CAUSE_REACTIONS and a
 * devotion spell chosen by EVIL_CAUSES, or removes them when activate is false. The method then
 * attaches the divine ally list, where only the steed ally gets an effect. The effects do nothing
 * on their own: they run only when the special manager later activates or deactivates a picked
 * entry.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerspecials

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.AwardedPower

object SpecialsChampion {
    /**
     * Each cause grants one champion reaction (an entry of "Champion Reactions") and one devotion
     * spell: Lay on Hands for the good causes, Touch of Corruption for the evil ones.
     */
    private val CAUSE_REACTIONS = mapOf(
        "Paladin" to "Retributive Strike",
        "Redeemer" to "Glimpse of Redemption",
        "Liberator" to "Liberating Step",
        "Tyrant" to "Iron Command",
        "Desecrator" to "Selfish Shield",
        "Antipaladin" to "Destructive Vengeance"
    )
    /**
     * Any cause not listed here gets Lay on Hands, and a cause missing from CAUSE_REACTIONS still
     * gets a devotion spell but no reaction.
     */
    private val EVIL_CAUSES = arrayOf("Tyrant", "Desecrator", "Antipaladin")

    /**
     * Throws if "Champion Class Specials" lacks "Champion's Cause" or "Divine Ally".
     */
    fun setSpecialMethods(dataControl: DataControl, characterBuild: CharacterBuild) {
        val classSpecials = dataControl.managerSpecials.getSpecials(characterBuild, "Champion Class Specials")

        val cause = classSpecials["Champion's Cause"]!!
        val causes = dataControl.managerSpecials.getSpecials(characterBuild, "Champion Causes")
        cause.hashMapSpecialChoices["Select Cause"] = causes
        for (causeName in causes.keys) {
            // Custom entries keep the effect built from their custom effects.
            if (causes[causeName]!!.customSpecialID != null) continue
            causes[causeName]!!.specialEffect = object : SpecialEffect {
                override fun activateSpecial(
                    dataControl: DataControl,
                    characterBuild: CharacterBuild,
                    activate: Boolean,
                    level: Int,
                    specialInformation: SpecialInformation?
                ) {
                    // For example, "Redeemer" gives "Glimpse of Redemption", taken from "Champion
                    // Reactions" under the reference "Champion's Reaction" at the level the cause
                    // was activated.
                    val reaction = CAUSE_REACTIONS[causeName]
                    if (reaction != null) {
                        Actions.addSpecialFromSpecificClass(
                            activate, dataControl, characterBuild, "Champion's Reaction", level,
                            "Champion Reactions", reaction
                        )
                    }
                    // For example, "Desecrator" is in EVIL_CAUSES, so it gets Touch of Corruption,
                    // while "Liberator" is not, so it gets Lay on Hands. Every cause awards its
                    // spell under the one reference "Devotion Spell".
                    val devotionSpell = if (EVIL_CAUSES.contains(causeName)) "Touch of Corruption" else "Lay on Hands"
                    Actions.addAwardedPower(
                        activate, characterBuild, "Devotion Spell",
                        AwardedPower(devotionSpell, level, 1, "Champion")
                    )
                }
            }
        }

        val divineAlly = classSpecials["Divine Ally"]!!
        val allies = dataControl.managerSpecials.getSpecials(characterBuild, "Champion Divine Allies")
        divineAlly.hashMapSpecialChoices["Select Divine Ally"] = allies
        // Only the steed ally changes the build: it brings a young animal companion.
        allies["Steed Ally"]?.specialEffect = object : SpecialEffect {
            override fun activateSpecial(
                dataControl: DataControl,
                characterBuild: CharacterBuild,
                activate: Boolean,
                level: Int,
                specialInformation: SpecialInformation?
            ) {
                Actions.addAnimalCompanion(activate, dataControl, characterBuild, "Steed Ally", level)
            }
        }
    }
}
