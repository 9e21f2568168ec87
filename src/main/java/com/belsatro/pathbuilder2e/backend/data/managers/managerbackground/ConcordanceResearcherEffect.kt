/*
 * Builds a special entry for the Concordance Researcher background that offers four choices among
 * six elemental planes. Each option carries a ConcordanceResearcherResistanceEffect for its own
 * plane. On activation the entry is stored in the map at key 0 of
 * characterBuild.hashMapSpecialInformation under "BACKGROUND_Concordance Researcher". On
 * deactivation that stored entry is looked up, passed to managerSpecials.activateSpecial with
 * activate false, and then removed. Deactivation therefore depends on the key staying identical to
 * what activation wrote.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerbackground

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialInformation

class ConcordanceResearcherEffect : BackgroundEffectMethods.BackgroundEffect {
    override fun activateBackgroud(
        activate: Boolean,
        dataControl: DataControl,
        characterBuild: CharacterBuild,
        backgroundInformation: BackgroundInformation
    ) {
        if (activate) {
            val concordanceResearcherInformation =
                SpecialInformation(
                    "Concordance Researcher", 1
                )
            concordanceResearcherInformation.textDescription =
                "You’re trained in four " +
                        "of the following: Plane of Air Lore, Plane of Earth Lore, Plane of Fire Lore, " +
                        "Plane of Metal Lore, Plane of Water Lore, or Plane of Wood Lore."
            // A single map instance is built and shared by all four choice slots, so every slot
            // offers the same six SpecialInformation objects.
            val mapParticipants = HashMap<String, SpecialInformation>()
            for (elementaryParticipant in arrayListOf(
                "Plane of Air",
                "Plane of Earth", "Plane of Fire", "Plane of Metal", "Plane of Water", "Plane of Wood"
            )) {
                val information = SpecialInformation(
                    elementaryParticipant, 1
                )
                // Each option gets its own effect instance bound to its plane name, which that
                // effect later passes on as the lore name.
                information.specialEffect = ConcordanceResearcherResistanceEffect(elementaryParticipant)
                mapParticipants[elementaryParticipant] = information
            }
            // The same set of planes is offered for each of the four choices
            concordanceResearcherInformation.hashMapSpecialChoices["Select Elemental Plane 1"] = mapParticipants
            concordanceResearcherInformation.hashMapSpecialChoices["Select Elemental Plane 2"] = mapParticipants
            concordanceResearcherInformation.hashMapSpecialChoices["Select Elemental Plane 3"] = mapParticipants
            concordanceResearcherInformation.hashMapSpecialChoices["Select Elemental Plane 4"] = mapParticipants
            // The !! throws if no map exists at key 0 of hashMapSpecialInformation. Reactivating
            // overwrites the entry stored under this key.
            characterBuild.hashMapSpecialInformation[0]!!["BACKGROUND_Concordance Researcher"] =
                concordanceResearcherInformation
        } else {
            val concordanceResearcherInformation =
                characterBuild.hashMapSpecialInformation[0]!!["BACKGROUND_Concordance Researcher"]
            // The entry is null if the background was never activated or has already been removed.
            // The removal below still runs, and it does nothing for a missing key.
            if (concordanceResearcherInformation != null) {
                dataControl.managerSpecials.activateSpecial(
                    dataControl, characterBuild, false,
                    "BACKGROUND_Concordance Researcher",
                    concordanceResearcherInformation
                )
            }
            characterBuild.hashMapSpecialInformation[0]!!.remove(
                "BACKGROUND_Concordance Researcher"
            )
        }
    }
}
