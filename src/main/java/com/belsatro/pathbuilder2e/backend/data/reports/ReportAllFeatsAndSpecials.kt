/*
 * Builds display lists of a character's chosen feats, class specials and free feats for levels 1
 * through the report level, and writes them into public fields that a caller reads after
 * createReport runs. Feat selections are grouped by feat type and then by level, and child feat
 * choices are walked recursively under their parent's level. Specials are grouped by level, and
 * the init block fills a fixed list of special names that are left out. The background's free feat
 * is resolved first so that the same name can be dropped from the free feat list. Lookups that
 * raise NullPointerException are printed, and the affected entry is skipped.
 */
package com.belsatro.pathbuilder2e.backend.data.reports

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice

import java.util.ArrayList
import java.util.HashMap

/**
 * Reports all feats, free feats, and specials
 */
class ReportAllFeatsAndSpecials(dataControl: DataControl, characterBuild: CharacterBuild, level: Int) : ReportTemplate(dataControl, characterBuild, level) {
    /**
     * Maps feat type to level to the display names chosen at that level; each inner map and list
     * is created only when a selection is first added to it.
     */
    @JvmField
    var hashMapFeats: HashMap<String, HashMap<Int, ArrayList<String>>> = HashMap()

    @JvmField
    var hashMapFeatExtraInformation: HashMap<String, String> = HashMap()

    @JvmField
    var listFreeFeats = ArrayList<String>()

    /**
     * Name of the background's free feat, with its detail in parentheses when the detail is not
     * empty; it stays empty when the background has no free feat.
     */
    @JvmField
    var backgroundSkillFeat = ""

    /**
     * Keyed by character level starting at 1, while the build's special information is read at
     * index level minus one.
     */
    @JvmField
    var hashMapSpecials = HashMap<Int, ArrayList<String>>()
    /**
     * Filled by the init block below; because this property is declared before that block, it
     * already exists when the names are added.
     */
    private val listSpecialsToIgnore = ArrayList<String>()
    fun createReport(dataControl: DataControl) {
        // Entries accumulate in the public fields, and nothing here clears them before the loops
        // run.
        for (i in 1..level) {
            //Feats
            for (featRef in characterBuild.getFeatChoicesAtLevel(i)!!.keys) {
                val featChoice = characterBuild.getFeatChoicesAtLevel(i)!![featRef]
                addFeatChoiceSelection(featRef, featChoice, i)
            }

            //Specials
            for (key in characterBuild.hashMapSpecialInformation[i - 1]!!.keys) {
                val special = characterBuild.hashMapSpecialInformation[i - 1]!![key]
                // A level gets a list only when it has at least one special whose name is not on
                // the ignore list.
                if (!listSpecialsToIgnore.contains(special!!.name)) {
                    if (!hashMapSpecials.containsKey(i)) {
                        hashMapSpecials[i] = ArrayList()
                    }
                    if (special.hashMapSpecialChoices.isEmpty()) {
                        hashMapSpecials[i]?.add(special.name!!)
                    } else {
                        for ((key1, _) in special.hashMapSpecialChoices) {
                            // Each choice of a special adds its own entry, such as "Name
                            // (choice)", and falls back to "Not Selected" when no selection is
                            // stored.
                            val selection = characterData?.getSpecialSelection(key, key1) ?: "Not Selected"
                            hashMapSpecials[i]?.add(special.name + " (" + selection + ")")
                        }
                    }
                }
            }
        }

        //Free Feats
        val currentBackground = dataControl
            .managerBackgrounds.getCurrentBackground(characterBuild)
        val freeFeatID = currentBackground?.freeFeatID
        if (freeFeatID != null) {
            try {
                val featInformation = dataControl.managerFeats.getFeatInformation(freeFeatID,
                    characterBuild.isRemastered
                )
                if (featInformation != null) {
                    backgroundSkillFeat = featInformation.name
                    if (dataControl.managerBackgrounds.getCurrentBackground(characterBuild)!!
                            .freeFeatDetail.isNotEmpty()
                    ) {
                        backgroundSkillFeat += " (" + dataControl.managerBackgrounds
                            .getCurrentBackground(characterBuild)!!.freeFeatDetail + ")"
                    }
                }
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        }

        for (freeFeat in characterBuild.getListFreeFeatsByLevel(level)) {
            try {
                val fi = dataControl.managerFeats.getFeatInformation(freeFeat.featID,
                    characterBuild.isRemastered
                )
                var name = fi?.name
                if (freeFeat.extraInformation != null) {
                    name += " (" + freeFeat.extraInformation + ")"
                }
                // The full display string is compared, so for a background feat "X" with detail
                // "Y", a free feat "X" with extra information "Y" builds "X (Y)" and is not listed
                // a second time.
                if (name != backgroundSkillFeat) {
                    if (name != null) {
                        listFreeFeats.add(name)
                    }
                }

            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Adds the selected feat for one choice under its feat type and the given level, then recurses
     * into the child choices with the same level, so child selections appear at their parent's
     * level. A choice with no stored selection is skipped together with its children.
     */
    private fun addFeatChoiceSelection(featRef: String, featChoice: FeatChoice?, level: Int) {
        try {
            if (characterData?.hashMapFeatSelections?.containsKey(featRef)!!) {
                //Is a valid option
                val featID = characterData?.hashMapFeatSelections?.get(featRef) as String
                val fi = dataControl.managerFeats.getFeatInformation(featID,
                    characterBuild.isRemastered
                )

                if (!hashMapFeats.containsKey(featChoice!!.featType)) {
                    hashMapFeats[featChoice.featType] = HashMap()
                }

                if (!hashMapFeats[featChoice.featType]!!.containsKey(level)) {
                    hashMapFeats[featChoice.featType]!![level] = ArrayList()
                }

                var name = fi?.name
                //Check if there is extra Information needed
                when {
                    // When both sources hold extra information for the same reference, the build's
                    // map is used and characterData's extra selection is ignored.
                    characterBuild.hashMapFeatExtraInformation.containsKey(featRef) -> {
                        name += " (" + characterBuild.hashMapFeatExtraInformation[featRef] + ")"
                    }
                    characterData?.hashMapFeatExtraSelections?.containsKey(featRef) as Boolean -> {
                        name += " (" + characterData?.hashMapFeatExtraSelections?.get(featRef) + ")"
                    }
                }

                if (name != null) {
                    hashMapFeats[featChoice.featType]!![level]?.add(name)
                }

                //Recursion to add child choices
                for (childRef in featChoice.hashMapChildFeatChoices.keys) {
                    val childFeatChoice = featChoice.hashMapChildFeatChoices[childRef]
                    if (childRef != null) {
                        addFeatChoiceSelection(childRef, childFeatChoice, level)
                    }
                }
            }
        } catch (e: NullPointerException) {
            // A NullPointerException here, including one from a missing featChoice, abandons this
            // choice and its children but not the sibling choices handled by the caller.
            e.printStackTrace()
        }
    }

    /**
     * Specials with exactly these names are skipped when hashMapSpecials is built.
     */
    init {
        listSpecialsToIgnore.add("Swapping Spells in Your Repertoire")
        listSpecialsToIgnore.add("Spell Repertoire")
        listSpecialsToIgnore.add("Cantrips")
        listSpecialsToIgnore.add("Heightening Spells")
    }
}
