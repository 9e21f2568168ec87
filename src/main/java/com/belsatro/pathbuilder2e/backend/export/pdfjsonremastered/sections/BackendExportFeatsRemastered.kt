/*
 * Fills a map of PDF form field names to text with a character's feats, class features and
 * background skill feat for one level. The constructor builds tables for each feat type that map a
 * level to its candidate field names. stampFeats gets the feats grouped by type and level from a
 * ReportAllFeatsAndSpecials and writes each type in a fixed order. Each write claims the first
 * field of the level's list that is not yet in listUsedFeatLocations, so types written earlier
 * take shared fields first. Free feats from the build are routed through isClassFeat and
 * addFreeFeat, and the joined specials go into the class feature fields.
 */
package com.belsatro.pathbuilder2e.backend.export.pdfjsonremastered.sections

import com.belsatro.pathbuilder2e.backend.BackendConstants
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FreeFeat
import com.belsatro.pathbuilder2e.backend.data.reports.ReportAllFeatsAndSpecials

/**
 * Some tables share field names. Ancestry and general feats use the first skill feat field of
 * their level, and class feats and class features share the level 1 field, so the call order in
 * stampFeats decides which type gets them.
 */
class BackendExportFeatsRemastered() {

    // PDF field names for each feat type, keyed by level.
    private val hashMapAncestryFeatLocations: HashMap<Int, Array<String>> =
        HashMap<Int, Array<String>>()
    private val hashMapHeritageFeatLocations: HashMap<Int, Array<String>> =
        HashMap<Int, Array<String>>()
    private val hashMaSkillFeatLocations: HashMap<Int, Array<String>> =
        HashMap<Int, Array<String>>()
    private val hashMaGeneralFeatLocations: HashMap<Int, Array<String>> =
        HashMap<Int, Array<String>>()
    private val hashMapListClassFeatLocations: HashMap<Int, Array<String>> =
        HashMap<Int, Array<String>>()
    private val hashMapListFeaturesLocations: HashMap<Int, Array<String>> =
        HashMap<Int, Array<String>>()

    // ArrayList of all used feat locations.
    private val listUsedFeatLocations: ArrayList<String> = ArrayList<String>()

    /**
     * The tables are filled only here. listUsedFeatLocations starts empty and nothing in the class
     * clears it, so fields claimed in one stampFeats call stay claimed for later calls on the same
     * instance.
     */
    init {
        // Heritage locations. Should only be populated for 1st.
        hashMapHeritageFeatLocations[1] = arrayOf("ANCESTRY & HERITAGE ABILITIES")

        // Ancestry Feats.
        hashMapAncestryFeatLocations[1] = arrayOf("ANCESTRY FEAT")

        // Ancestry feats at 5, 9, 13 and 17 use the first skill feat field of that level.
        hashMapAncestryFeatLocations[5] = arrayOf("SKILL FEAT 5-1")
        hashMapAncestryFeatLocations[9] = arrayOf("SKILL FEAT 9-1")
        hashMapAncestryFeatLocations[13] = arrayOf("SKILL FEAT 13-1")
        hashMapAncestryFeatLocations[17] = arrayOf("SKILL FEAT 17-1")

        // Skill Feat Locations.
        hashMaSkillFeatLocations[2] = arrayOf("SKILL FEAT 2-2", "SKILL FEAT 2-3")
        // Odd levels list only the -2 and -3 fields, because the -1 field at those levels belongs
        // to ancestry feats (5, 9, 13, 17) or general feats (3, 7, 11, 15, 19).
        hashMaSkillFeatLocations[3] = arrayOf("SKILL FEAT 3-2", "SKILL FEAT 3-3")
        hashMaSkillFeatLocations[4] = arrayOf("SKILL FEAT 4-1", "SKILL FEAT 4-2", "SKILL FEAT 4-3")
        hashMaSkillFeatLocations[5] = arrayOf("SKILL FEAT 5-2", "SKILL FEAT 5-3")
        hashMaSkillFeatLocations[6] = arrayOf("SKILL FEAT 6-1", "SKILL FEAT 6-2", "SKILL FEAT 6-3")
        hashMaSkillFeatLocations[7] = arrayOf("SKILL FEAT 7-2", "SKILL FEAT 7-3")
        hashMaSkillFeatLocations[8] = arrayOf("SKILL FEAT 8-1", "SKILL FEAT 8-2", "SKILL FEAT 8-3")
        hashMaSkillFeatLocations[9] = arrayOf("SKILL FEAT 9-2", "SKILL FEAT 9-3")
        hashMaSkillFeatLocations[10] = arrayOf("SKILL FEAT 10-1", "SKILL FEAT 10-2", "SKILL FEAT 10-3")
        hashMaSkillFeatLocations[11] = arrayOf("SKILL FEAT 11-2", "SKILL FEAT 11-3")
        hashMaSkillFeatLocations[12] = arrayOf("SKILL FEAT 12-1", "SKILL FEAT 12-2", "SKILL FEAT 12-3")
        hashMaSkillFeatLocations[13] = arrayOf("SKILL FEAT 13-2", "SKILL FEAT 13-3")
        hashMaSkillFeatLocations[14] = arrayOf("SKILL FEAT 14-1", "SKILL FEAT 14-2", "SKILL FEAT 14-3")
        hashMaSkillFeatLocations[15] = arrayOf("SKILL FEAT 15-2", "SKILL FEAT 15-3")
        hashMaSkillFeatLocations[16] = arrayOf("SKILL FEAT 16-1", "SKILL FEAT 16-2", "SKILL FEAT 16-3")
        hashMaSkillFeatLocations[17] = arrayOf("SKILL FEAT 17-2", "SKILL FEAT 17-3")
        hashMaSkillFeatLocations[18] = arrayOf("SKILL FEAT 18-1", "SKILL FEAT 18-2", "SKILL FEAT 18-3")
        hashMaSkillFeatLocations[19] = arrayOf("SKILL FEAT 19-2", "SKILL FEAT 19-3")
        hashMaSkillFeatLocations[20] = arrayOf("SKILL FEAT 20-1", "SKILL FEAT 20-2", "SKILL FEAT 20-3")

        // General Feats.
        hashMaGeneralFeatLocations[3] = arrayOf("SKILL FEAT 3-1")
        hashMaGeneralFeatLocations[7] = arrayOf("SKILL FEAT 7-1")
        hashMaGeneralFeatLocations[11] = arrayOf("SKILL FEAT 11-1")
        hashMaGeneralFeatLocations[15] = arrayOf("SKILL FEAT 15-1")
        hashMaGeneralFeatLocations[19] = arrayOf("SKILL FEAT 19-1")

        // Class Feat Locations.
        hashMapListClassFeatLocations[1] = arrayOf("CLASS FEATS & FEATURES")
        // A class feat at level N goes to fields numbered N-1. For example, a level 4 class feat
        // tries CLASS FEAT 3-1, then 3-2, then 3-3.
        hashMapListClassFeatLocations[2] = arrayOf("CLASS FEAT 1-1", "CLASS FEAT 1-2", "CLASS FEAT 1-3")
        hashMapListClassFeatLocations[3] = arrayOf("CLASS FEAT 2-2", "CLASS FEAT 2-3")
        hashMapListClassFeatLocations[4] = arrayOf("CLASS FEAT 3-1", "CLASS FEAT 3-2", "CLASS FEAT 3-3")
        hashMapListClassFeatLocations[5] = arrayOf("CLASS FEAT 4-2", "CLASS FEAT 4-3")
        hashMapListClassFeatLocations[6] = arrayOf("CLASS FEAT 5-1", "CLASS FEAT 5-2", "CLASS FEAT 5-3")
        hashMapListClassFeatLocations[7] = arrayOf("CLASS FEAT 6-2", "CLASS FEAT 6-3")
        hashMapListClassFeatLocations[8] = arrayOf("CLASS FEAT 7-1", "CLASS FEAT 7-2", "CLASS FEAT 7-3")
        hashMapListClassFeatLocations[9] = arrayOf("CLASS FEAT 8-2", "CLASS FEAT 8-3")
        hashMapListClassFeatLocations[10] = arrayOf("CLASS FEAT 9-1", "CLASS FEAT 9-2", "CLASS FEAT 9-3")
        hashMapListClassFeatLocations[11] = arrayOf("CLASS FEAT 10-2", "CLASS FEAT 10-3")
        hashMapListClassFeatLocations[12] = arrayOf("CLASS FEAT 11-1", "CLASS FEAT 11-2", "CLASS FEAT 11-3")
        hashMapListClassFeatLocations[13] = arrayOf("CLASS FEAT 12-2", "CLASS FEAT 12-3")
        hashMapListClassFeatLocations[14] = arrayOf("CLASS FEAT 13-1", "CLASS FEAT 13-2", "CLASS FEAT 13-3")
        hashMapListClassFeatLocations[15] = arrayOf("CLASS FEAT 14-2", "CLASS FEAT 14-3")
        hashMapListClassFeatLocations[16] = arrayOf("CLASS FEAT 15-1", "CLASS FEAT 15-2", "CLASS FEAT 15-3")
        hashMapListClassFeatLocations[17] = arrayOf("CLASS FEAT 16-2", "CLASS FEAT 16-3")
        hashMapListClassFeatLocations[18] = arrayOf("CLASS FEAT 17-1", "CLASS FEAT 17-2", "CLASS FEAT 17-3")
        hashMapListClassFeatLocations[19] = arrayOf("CLASS FEAT 18-2", "CLASS FEAT 18-3")
        hashMapListClassFeatLocations[20] = arrayOf("CLASS FEAT 19-1", "CLASS FEAT 19-2", "CLASS FEAT 19-3")

        // Class Feature Locations.
        hashMapListFeaturesLocations[1] = arrayOf("CLASS FEATS & FEATURES")
        // Features appear only at odd levels and take the -1 field that the class feat table
        // leaves out. For example, a level 3 feature lands in CLASS FEAT 2-1, while level 3 class
        // feats use 2-2 and 2-3.
        hashMapListFeaturesLocations[3] = arrayOf("CLASS FEAT 2-1")
        hashMapListFeaturesLocations[5] = arrayOf("CLASS FEAT 4-1")
        hashMapListFeaturesLocations[7] = arrayOf("CLASS FEAT 6-1")
        hashMapListFeaturesLocations[9] = arrayOf("CLASS FEAT 8-1")
        hashMapListFeaturesLocations[11] = arrayOf("CLASS FEAT 10-1")
        hashMapListFeaturesLocations[13] = arrayOf("CLASS FEAT 12-1")
        hashMapListFeaturesLocations[15] = arrayOf("CLASS FEAT 14-1")
        hashMapListFeaturesLocations[17] = arrayOf("CLASS FEAT 16-1")
        hashMapListFeaturesLocations[19] = arrayOf("CLASS FEAT 18-1")
    }

    /**
     * The order of the steps decides who gets shared fields. Ancestry and general feats claim the
     * skill -1 fields before skill feats do, and class feats claim class fields before archetype
     * feats, free feats and specials.
     */
    fun stampFeats(dataControl: DataControl, characterBuild: CharacterBuild, level: Int, pdfObject: HashMap<String, String>) {
        val reportAllFeatsAndSpecials: ReportAllFeatsAndSpecials = ReportAllFeatsAndSpecials(
                                    dataControl,
                                    characterBuild,
                                    level)
        reportAllFeatsAndSpecials.createReport(dataControl)

        // Stamp Ancestry Feats
        addFeatType(reportAllFeatsAndSpecials, pdfObject, "Ancestry Feat", hashMapAncestryFeatLocations)

        // Stamp Heritage
        addFeatType(reportAllFeatsAndSpecials, pdfObject, "Heritage", hashMapHeritageFeatLocations)

        // Stamp Skill Feat
        addFeatType(reportAllFeatsAndSpecials, pdfObject, "Skill Feat", hashMaSkillFeatLocations)

        // Stamp General Feat
        addFeatType(reportAllFeatsAndSpecials, pdfObject, "General Feat", hashMaGeneralFeatLocations)

        // Stamp Class Feat
        if(reportAllFeatsAndSpecials.hashMapFeats.containsKey("Class Feat")) {
            // Unlike addFeatType, which places only the first feat of each level, this loop places
            // every class feat of a level, each in the next free field. When a level's fields are
            // all claimed, further feats at that level are dropped, and levels with no table entry
            // are skipped.
            val hashMapClassFeats: HashMap<Int, ArrayList<String>> =
                reportAllFeatsAndSpecials.hashMapFeats["Class Feat"]!!
            for (featLevel in hashMapClassFeats.keys) {
                val arrayListFeats:ArrayList<String> = hashMapClassFeats[featLevel!!]!!
                for (feat in arrayListFeats) {
                    if(hashMapListClassFeatLocations.containsKey(featLevel)) {
                        for (location in hashMapListClassFeatLocations[featLevel]!!) {
                            if (!listUsedFeatLocations.contains(location)) {
                                listUsedFeatLocations.add(location)
                                pdfObject[location] = feat
                                break
                            }
                        }
                    }
                }
            }
        }

        // Stamp Archetype
        addFeatType(reportAllFeatsAndSpecials, pdfObject, "Archetype Feat", hashMapListClassFeatLocations)

        // Free feats.
        for(feat: FreeFeat in characterBuild.getListFreeFeatsByLevel(level)) {
            // A NullPointerException while handling one free feat is printed, and the loop
            // continues with the next feat.
            try {
                val featInformation: FeatInformation? =
                    dataControl.managerFeats.getFeatInformation(
                        feat.featID,
                        characterBuild.isRemastered
                    )
                if(featInformation != null) {
                    var featName: String? = featInformation.name
                    if(feat.extraInformation != null) {
                        featName += " (" + feat.extraInformation + ")"
                    }
                    // The comparison uses the name with the extra information appended, as in
                    // "Name (Info)". A match is skipped because the background skill feat gets its
                    // own field at the end.
                    if(!(featName == reportAllFeatsAndSpecials.backgroundSkillFeat || featName == null)) {
                        addFreeFeat(pdfObject, feat, featInformation)
                    }
                }
            } catch(nullPointerException: NullPointerException) {
                nullPointerException.printStackTrace()
            }
        }


        // Here level is each key of hashMapSpecials and shadows the method's parameter. Entries
        // are joined per level with line breaks at level 1 and commas elsewhere, so A and B become
        // "A, B" at level 3.
        for(level in reportAllFeatsAndSpecials.hashMapSpecials.keys) {
            var arrayListEntry = reportAllFeatsAndSpecials.hashMapSpecials[level!!]!!
            var specials: String = ""
            for(entry in arrayListEntry) {
                if(specials.length > 0) {
                    if(level!! != 1) {
                        specials += ", "
                    } else {
                        specials += "\n"
                    }
                }
                specials += entry
            }
            // Level 1 is not written if a class feat already claimed CLASS FEATS & FEATURES. Even
            // levels have no feature field.
            if(hashMapListFeaturesLocations.containsKey(level!!)) {
                for (location in hashMapListFeaturesLocations[level!!]!!) {
                    if (!listUsedFeatLocations.contains(location)) {
                        listUsedFeatLocations.add(location)
                        pdfObject.put(location, specials)
                        break
                    }
                }
            }
        }
        // Append Background Skill Feat
        pdfObject["BACKGROUND SKILL FEAT"] = reportAllFeatsAndSpecials.backgroundSkillFeat
    }

    /**
     * Places the feat at index 0 of each level's list in the first free field of that level. Later
     * feats in the list are dropped, except the one level 1 ancestry case below. If the report has
     * no entry for featType, nothing is written.
     */
    private fun addFeatType(reportAllFeatsAndSpecials: ReportAllFeatsAndSpecials,
                            pdfObject: HashMap<String, String>,
                            featType: String,
                            hashMapLocations: HashMap<Int, Array<String>>) {
        if(reportAllFeatsAndSpecials.hashMapFeats.containsKey(featType)) {
            var hashMapFeats: HashMap<Int, ArrayList<String>> =
                reportAllFeatsAndSpecials.hashMapFeats[featType]!!
            var setLevel1AncestryFeat = 0
            for(featLevel in hashMapFeats.keys) {
                var featList: ArrayList<String> = hashMapFeats[featLevel!!]!!
                var index = 0
                for(feat in featList) {
                    if (index == 0 && hashMapLocations.containsKey(featLevel!!)) {
                        for (location in hashMapLocations[featLevel!!] ?: arrayOf("ANCESTRY FEAT")) {
                            if (!listUsedFeatLocations.contains(location)) {
                                listUsedFeatLocations.add(location)
                                pdfObject.put(location, feat)
                                break
                            }
                        }
                    } else if(featLevel == 1 && setLevel1AncestryFeat == 0 && featType == "Ancestry Feat") {
                        // The next level 1 ancestry feat is written to the ancestry feat field once.
                        pdfObject.put("ANCESTRY FEAT", feat)
                        // The put above bypasses listUsedFeatLocations, so it replaces the index 0
                        // feat already in ANCESTRY FEAT. Once the flag is set, any third level 1
                        // ancestry feat is dropped.
                        setLevel1AncestryFeat = 1
                    }
                    index++
                }
            }
        }
    }

    /**
     * A General or Skill trait is checked first and returns false, so such a feat counts as
     * non-class even if it also has the Archetype trait or a class feat group.
     */
    private fun isClassFeat(featInformation: FeatInformation): Boolean {
        if(featInformation.getTraits().contains("General") || featInformation.getTraits().contains("Skill")) {
            return false
        }
        if(featInformation.featGroup == "Class Feat") {
            return true
        }
        if(featInformation.getTraits().contains("Archetype")) {
            return true
        }
        if(BackendConstants.getArrayClassFeatGroups().contains(featInformation.featGroup)) {
            return true
        }
        return false
    }

    /**
     * Chooses the class feat table when isClassFeat holds and the skill feat table otherwise, so
     * general free feats also go to skill fields. At odd levels this means only the -2 and -3
     * fields are available to them. If the level has no entry or all of its fields are claimed,
     * nothing is written.
     */
    private fun addFreeFeat(pdfObject: HashMap<String, String>,
                            freeFeat: FreeFeat,
                            featInformation: FeatInformation) {
        var listLocations: Array<String> = arrayOf()
        if(isClassFeat(featInformation)) {
            // A Class Feat (also archetypes)
            if(hashMapListClassFeatLocations.containsKey(freeFeat.level)) {
                listLocations = hashMapListClassFeatLocations[freeFeat.level]!!
            }
        } else {
            // Not a class feat, but a skill feat.
            if(hashMaSkillFeatLocations.containsKey(freeFeat.level)) {
                listLocations = hashMaSkillFeatLocations[freeFeat.level]!!
            }
        }

        if(listLocations.size != 0) {
            for(location in listLocations) {
                if(!listUsedFeatLocations.contains(location)) {
                    listUsedFeatLocations.add(location)
                    var value = featInformation.name
                    if(freeFeat.extraInformation != null) {
                        value += " ("+freeFeat.extraInformation+")"
                    }
                    pdfObject[location] = value
                    break
                }
            }
        }
    }
}
