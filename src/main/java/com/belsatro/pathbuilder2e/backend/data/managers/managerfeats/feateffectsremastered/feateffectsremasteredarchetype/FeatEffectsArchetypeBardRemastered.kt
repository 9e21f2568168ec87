/*
 * Registers the remastered bard archetype's feat effects in the shared effect map. Bard Dedication
 * grants two trained-skill choices, an archetype spellcaster entry and an occult proficiency. It
 * also offers a muse selection whose options are copies of the bard muses, with their effects
 * cleared and a warning placed before their text; deactivation undoes each part. Inspirational
 * Performance awards the Courageous Anthem power as an archetype bard power. Each handler is
 * called with activate true to apply and false to reverse, so the keys it builds must match on
 * both calls.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffectsremastered.feateffectsremasteredarchetype

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.TrainedOnlySkillChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.AwardedPower
import com.belsatro.pathbuilder2e.backend.data.spellcasting.ArchetypeCaster

object FeatEffectsArchetypeBardRemastered {
    /**
     * HTML text placed in front of each muse description offered through the archetype.
     */
    private const val WARNING_TEXT =
        "<b>Archetype Bard</b>" +
                "<br>" +
                "You can take that muse's feats, but you don't gain the starting feat, spell or any other abilities the choice of muse grants.</b>" +
                "<br><br>"
    fun setFeatEffectMethods(hashMapFeatEffects: java.util.HashMap<String, FeatEffect>) {
        hashMapFeatEffects["ARCHETYPE_Bard Dedication"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String,
                featChoice: FeatChoice?
            ) {
                // The first choice offers only Occultism, and the second, below, only Performance.
                val validSkills = arrayListOf("Occultism")
                Actions.addTrainedOnlySkillChoice(
                    activate,
                    dataControl,
                    characterBuild,
                    featRef,
                    TrainedOnlySkillChoice(
                        featRef,
                        1,
                        validSkills,
                        dataControl.managerProficiencies.getAllSkillsAsArrayList(characterBuild),
                        level
                    )
                )
                val validSkills1 = arrayListOf("Performance")
                // Appends the digit 1 to the reference, so "X" becomes "X1". This gives the second
                // skill choice its own key, so it neither overwrites nor is removed along with the
                // first.
                val thisFeatName = "$featRef${1}"
                Actions.addTrainedOnlySkillChoice(
                    activate,
                    dataControl,
                    characterBuild,
                    thisFeatName,
                    TrainedOnlySkillChoice(
                        thisFeatName,
                        1,
                        validSkills1,
                        dataControl.managerProficiencies.getAllSkillsAsArrayList(characterBuild),
                        level
                    )
                )

                // The caster is stored under a fixed key, so activating again replaces it and
                // deactivating removes it regardless of level.
                if (activate) {
                    val spellCaster = ArchetypeCaster(
                        "Archetype Bard",
                        0,
                        2,
                        true,
                        5,
                        false,
                        level
                    )
                    characterBuild.hashMapSpellCasters["Archetype Bard"] = spellCaster
                } else {
                    characterBuild.hashMapSpellCasters.remove("Archetype Bard")
                }
                // Sets Occult proficiency to 2 under the source "Archetype Bard" at this level, or
                // clears it when activate is false.
                Actions.setProficiencyAtLevel(
                    activate,
                    characterBuild,
                    "Archetype Bard",
                    level,
                    "Occult",
                    2
                )

                if (activate) {
                    val specialInformation = SpecialInformation("Bard Archetype Muse", level)
                    // The loop below edits the entries of this returned map, which then become the
                    // options of the archetype muse choice.
                    val hashMapSelections = dataControl.managerSpecials.getCopyOfSpecials(characterBuild, "Bard Muses")
                    val warningIterator = hashMapSelections.values.iterator()
                    // Muses picked through the archetype keep their feats but lose their granted effects
                    for (selection in warningIterator) {
                        selection.specialEffect = null
                        selection.textDescription = WARNING_TEXT + selection.textDescription
                    }
                    specialInformation.hashMapSpecialChoices["Select Bard Archetype Muse"] = hashMapSelections
                    // Specials are indexed by level minus one, so a level 1 feat writes index 0;
                    // the !! throws if no map exists at that index.
                    characterBuild.hashMapSpecialInformation[level - 1]!!["Bard Archetype Muse"] = specialInformation
                } else {
                    // Before removal, a stored muse special is run with activate false so any
                    // selection made in it is undone; the entry is removed even if none was
                    // stored.
                    val specialInformation = characterBuild.hashMapSpecialInformation[level - 1]!!["Bard Archetype Muse"]
                    if(specialInformation != null){
                        dataControl.managerSpecials.activateSpecial(dataControl, characterBuild, false, "Bard Archetype Muse", specialInformation)
                    }
                    characterBuild.hashMapSpecialInformation[level - 1]!!.remove("Bard Archetype Muse")
                }
            }
        }
        hashMapFeatEffects["ARCHETYPE_Inspirational Performance"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String,
                featChoice: FeatChoice?
            ) {
                // The power is keyed by featRef, and activate false passes the same key to remove
                // it.
                Actions.addAwardedPower(activate, characterBuild, featRef, AwardedPower("Courageous Anthem", level, 0, true, "Archetype Bard"))
            }
        }
    }
}
