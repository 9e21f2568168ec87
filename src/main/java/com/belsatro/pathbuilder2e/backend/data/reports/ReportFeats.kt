/*
 * Builds a name-sorted report of every feat a character has, from both feat choices and free
 * feats. getListFeatInformationAllTakenAndFree walks the build's feat choices from level 1 up to
 * the character level. For each choice, addFeatChoiceSelection turns the selected feat, and
 * recursively its child choices, into FeatForSorting entries. Free feats are appended next, and
 * then the whole list is sorted by display name. getHashMapFeatsByTypeTakenAndFree groups that
 * sorted list by feat group, so each group keeps name order. Both feat lookups pass the build's
 * isRemastered flag to dataControl.managerFeats.
 */
package com.belsatro.pathbuilder2e.backend.data.reports

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FreeFeat

object ReportFeats {
    /**
     * Maps each feat group to its feats, leaving out entries whose type is Heritage. A General
     * Feat with the Skill trait is filed under Skill Feat instead: traits [General, Skill] go to
     * Skill Feat, while [General] stays under General Feat. A build with no feats yields an empty
     * map.
     */
    @JvmStatic
    fun getHashMapFeatsByTypeTakenAndFree(
        dataControl: DataControl,
        characterBuild: CharacterBuild
    ): HashMap<String, ArrayList<FeatForSorting>> {
        val map = java.util.HashMap<String, java.util.ArrayList<FeatForSorting>>()
        for (featForSorting in getListFeatInformationAllTakenAndFree(
            dataControl,
            characterBuild
        )) {
            if (featForSorting.type != "Heritage") {
                var featGroup = featForSorting.featInformation.featGroup
                if (featGroup == "General Feat" && featForSorting.featInformation.getTraits().contains("Skill")) {
                    featGroup = "Skill Feat"
                }
                // A group's list is created when its first feat arrives, so only groups that hold
                // at least one feat appear as keys.
                if (!map.containsKey(featGroup)) {
                    map[featGroup] = java.util.ArrayList()
                }
                val list = map[featGroup]!!
                list.add(featForSorting)
            }
        }
        return map
    }

    /**
     * Returns entries for the selected feat choices at levels 1 through the character level, plus
     * the free feats for that level, sorted by display name. A character level below 1 skips the
     * choice walk but still gathers free feats.
     */
    @JvmStatic
    fun getListFeatInformationAllTakenAndFree(
        dataControl: DataControl,
        characterBuild: CharacterBuild
    ): java.util.ArrayList<FeatForSorting> {
        val arrayList = java.util.ArrayList<FeatForSorting>()
        val characterLevel = characterBuild.characterData.characterLevel
        if (1 <= characterLevel) {
            var i = 1
            // Counts i up from 1 and stops once it equals the character level, so level 5 visits
            // levels 1, 2, 3, 4 and 5.
            while (true) {
                val hashMapFeatChoicesAtLevel = characterBuild.getFeatChoicesAtLevel(i)
                // Each visited level must return a choice map; the !! throws if it returns null.
                for (featRef in hashMapFeatChoicesAtLevel!!.keys) {
                    val hashMapFeatChoicesAtLevel2 = characterBuild.getFeatChoicesAtLevel(i)
                    val featChoice = hashMapFeatChoicesAtLevel2!![featRef]
                    // Keys whose stored choice is null are skipped.
                    if (featChoice != null) {
                        addFeatChoiceSelection(
                            dataControl,
                            characterBuild,
                            arrayList,
                            featRef,
                            featChoice,
                            i
                        )
                    }
                }
                if (i == characterLevel) {
                    break
                }
                i++
            }
        }
        // Free feats whose id the feat manager cannot resolve are dropped. Extra information is
        // appended in parentheses, so name Foo with extra Bar becomes "Foo (Bar)".
        for (freeFeat in characterBuild.getListFreeFeatsByLevel(characterLevel)) {
            val featInformation = dataControl.managerFeats.getFeatInformation(
                freeFeat.featID,
                characterBuild.isRemastered
            )
            if (featInformation != null) {
                var displayName = featInformation.name
                if (freeFeat.extraInformation != null) {
                    displayName =
                        displayName + " (" + freeFeat.extraInformation + ")"
                }
                arrayList.add(FeatForSorting(featInformation, displayName, "Awarded Feat"))
            }
        }
        // compareValues orders display names by String's natural, case-sensitive order.
        if (arrayList.size > 1) {
            arrayList.sortWith(Comparator { featForSorting, featForSorting2 ->
                compareValues(
                    featForSorting.featDisplayName,
                    featForSorting2.featDisplayName
                )
            })
        }
        return arrayList
    }

    /**
     * Adds one entry when the character has a resolvable selection at featRef, then recurses into
     * the choice's child choices. A featRef with no selection, or one whose feat cannot be found,
     * adds nothing, and its children are not visited.
     */
    @JvmStatic
    private fun addFeatChoiceSelection(
        dataControl: DataControl,
        characterBuild: CharacterBuild,
        listFeatsForSorting: ArrayList<FeatForSorting>,
        featRef: String,
        featChoice: FeatChoice,
        level: Int
    ) {
        var displayName: String
        val characterData = characterBuild.characterData
        try {
            if (characterData.hashMapFeatSelections.containsKey(featRef)) {
                val featInformation = dataControl.managerFeats
                    .getFeatInformation(
                        characterData.hashMapFeatSelections[featRef]!!,
                        characterBuild.isRemastered
                    )
                if (featInformation != null) {
                    displayName = featInformation.name
                    // Extra information from the build takes precedence over the character data's
                    // extra selection, so at most one suffix is appended.
                    if (characterBuild.hashMapFeatExtraInformation.containsKey(featRef)) {
                        displayName =
                            displayName + " (" + characterBuild.hashMapFeatExtraInformation[featRef] + ")"
                    } else if (characterData.hashMapFeatExtraSelections.containsKey(featRef)) {
                        displayName =
                            displayName + " (" + characterData.hashMapFeatExtraSelections[featRef] + ")"
                    }
                    // The entry's type comes from the choice's featType, which the grouping method
                    // checks against Heritage.
                    listFeatsForSorting.add(
                        FeatForSorting(
                            featInformation,
                            displayName,
                            featChoice.featType
                        )
                    )
                    for (childRef in featChoice.hashMapChildFeatChoices.keys) {
                        // Null child keys and null child choices are skipped.
                        if (childRef != null) {
                            val featChoice2 = featChoice.hashMapChildFeatChoices[childRef]
                            if (featChoice2 != null) {
                                addFeatChoiceSelection(
                                    dataControl,
                                    characterBuild,
                                    listFeatsForSorting,
                                    childRef,
                                    featChoice2,
                                    level
                                )
                            }
                        }
                    }
                }
            }
        } catch (e: NullPointerException) {
            // A NullPointerException anywhere in this block is printed and swallowed. The current
            // feat, plus any child entries not yet added, is then absent from the list.
            e.printStackTrace()
        }
    }

    /**
     * Holds resolved feat data, the name shown for it (used as the sort key) and the type of slot
     * it came from.
     */
    class FeatForSorting(
        val featInformation: FeatInformation,
        val featDisplayName: String,
        val type: String
    )
}
