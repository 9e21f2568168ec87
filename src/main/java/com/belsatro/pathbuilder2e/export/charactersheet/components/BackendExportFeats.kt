/*
 * Places a character's feats and class features onto named character-sheet fields for a given
 * level. stampFeats builds a ReportAllFeatsAndSpecials and fills the ancestry, heritage, skill and
 * general slots through addFeatType, then writes free feats, class feats, class features and the
 * background skill feat, in that order. The init block maps each level to its field names. A feat
 * that finds no free slot goes through addToBonusFeats into at most two BonusFeat fields. The
 * bonus counter and the used class-feat list live on the instance and stampFeats never resets
 * them, so a second call on the same instance finds those slots already taken.
 */
package com.belsatro.pathbuilder2e.export.charactersheet.components

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.reports.ReportAllFeatsAndSpecials

class BackendExportFeats {
    /**
     * Each of these maps goes from character level to the single field for the first feat of that
     * type at that level; a level absent from a map has no field.
     */
    private val hashMapAncestryFeatLocations = HashMap<Int, String>()
    private val hashMapHeritageFeatLocations = HashMap<Int, String>()
    private val hashMaSkillFeatLocations = HashMap<Int, String>()
    private val hashMaGeneralFeatLocations = HashMap<Int, String>()
    /**
     * Class features keep a list per odd level because level 1 has two fields and every other odd
     * level has one.
     */
    private val hashMapListClassFeatureLocations = HashMap<Int, ArrayList<String>>()
    private val hashMaClassFeatLocations = HashMap<Int, String>()
    /**
     * Records class-feat fields already written, so a second class feat at the same level goes to
     * the bonus fields instead of overwriting the first.
     */
    private val listUsedClassFeatLocations = ArrayList<String>()
    private val listUsedClassSpecialLocations = ArrayList<String>()
    /**
     * Number of the next BonusFeat field; only 1 and 2 are ever written.
     */
    private var bonusFeatCount = 1

    init {
        bonusFeatCount = 1
        hashMapHeritageFeatLocations[1] = "AncFeat_Heritage"
        hashMapAncestryFeatLocations[1] = "AncFeat_1st"
        hashMapAncestryFeatLocations[5] = "AncFeat_5th"
        hashMapAncestryFeatLocations[9] = "AncFeat_9th"
        hashMapAncestryFeatLocations[13] = "AncFeat_13th"
        hashMapAncestryFeatLocations[17] = "AncFeat_17th"
        hashMaSkillFeatLocations[2] = "SkillFeat_2nd"
        hashMaSkillFeatLocations[4] = "SkillFeat_4th"
        hashMaSkillFeatLocations[6] = "SkillFeat_6th"
        hashMaSkillFeatLocations[8] = "SkillFeat_8th"
        hashMaSkillFeatLocations[10] = "SkillFeat_10th"
        hashMaSkillFeatLocations[12] = "SkillFeat_12th"
        hashMaSkillFeatLocations[14] = "SkillFeat_14th"
        hashMaSkillFeatLocations[16] = "SkillFeat_16th"
        hashMaSkillFeatLocations[18] = "SkillFeat_18th"
        hashMaSkillFeatLocations[20] = "SkillFeat_20th"
        hashMaGeneralFeatLocations[3] = "GenFeat_3rd"
        hashMaGeneralFeatLocations[7] = "GenFeat_7th"
        hashMaGeneralFeatLocations[11] = "GenFeat_11th"
        hashMaGeneralFeatLocations[15] = "GenFeat_15th"
        hashMaGeneralFeatLocations[19] = "GenFeat_19th"
        hashMapListClassFeatureLocations[1] = ArrayList()
        hashMapListClassFeatureLocations[3] = ArrayList()
        hashMapListClassFeatureLocations[5] = ArrayList()
        hashMapListClassFeatureLocations[7] = ArrayList()
        hashMapListClassFeatureLocations[9] = ArrayList()
        hashMapListClassFeatureLocations[11] = ArrayList()
        hashMapListClassFeatureLocations[13] = ArrayList()
        hashMapListClassFeatureLocations[15] = ArrayList()
        hashMapListClassFeatureLocations[17] = ArrayList()
        hashMapListClassFeatureLocations[19] = ArrayList()
        hashMapListClassFeatureLocations[1]!!.add("ClassFeature1_1st")
        hashMapListClassFeatureLocations[1]!!.add("ClassFeature2_1st")
        hashMapListClassFeatureLocations[3]!!.add("ClassFeature_3rd")
        hashMapListClassFeatureLocations[5]!!.add("ClassFeature_5th")
        hashMapListClassFeatureLocations[7]!!.add("ClassFeature_7th")
        hashMapListClassFeatureLocations[9]!!.add("ClassFeature_9th")
        hashMapListClassFeatureLocations[11]!!.add("ClassFeature_11th")
        hashMapListClassFeatureLocations[13]!!.add("ClassFeature_13th")
        hashMapListClassFeatureLocations[15]!!.add("ClassFeature_15th")
        hashMapListClassFeatureLocations[17]!!.add("ClassFeature_17th")
        hashMapListClassFeatureLocations[19]!!.add("ClassFeature_19th")
        hashMaClassFeatLocations[1] = "ClassFeat_1st"
        hashMaClassFeatLocations[2] = "ClassFeat_2nd"
        hashMaClassFeatLocations[4] = "ClassFeat_4th"
        hashMaClassFeatLocations[6] = "ClassFeat_6th"
        hashMaClassFeatLocations[8] = "ClassFeat_8th"
        hashMaClassFeatLocations[10] = "ClassFeat_10th"
        hashMaClassFeatLocations[12] = "ClassFeat_12th"
        hashMaClassFeatLocations[14] = "ClassFeat_14th"
        hashMaClassFeatLocations[16] = "ClassFeat_16th"
        hashMaClassFeatLocations[18] = "ClassFeat_18th"
        hashMaClassFeatLocations[20] = "ClassFeat_20th"
    }

    fun stampFeats(dataControl: DataControl, characterBuild: CharacterBuild, level: Int, pdfObject: HashMap<String, String>) {
        val reportAllFeatsAndSpecials = ReportAllFeatsAndSpecials(dataControl, characterBuild, level)
        reportAllFeatsAndSpecials.createReport(dataControl)
        // Order matters for the bonus fields: overflow from these four types claims BonusFeat1 and
        // BonusFeat2 before free feats and class feats get a chance.
        addFeatType(reportAllFeatsAndSpecials, pdfObject, "Ancestry Feat", hashMapAncestryFeatLocations)
        addFeatType(reportAllFeatsAndSpecials, pdfObject, "Heritage", hashMapHeritageFeatLocations)
        addFeatType(reportAllFeatsAndSpecials, pdfObject, "Skill Feat", hashMaSkillFeatLocations)
        addFeatType(reportAllFeatsAndSpecials, pdfObject, "General Feat", hashMaGeneralFeatLocations)
        for (freeFeat in reportAllFeatsAndSpecials.listFreeFeats) {
            addToBonusFeats(pdfObject, freeFeat)
        }
        if (reportAllFeatsAndSpecials.hashMapFeats.containsKey("Class Feat")) {
            // Each class feat takes its level's field once; a second feat at that level, or a feat
            // at a level with no field such as 3, goes to the bonus fields.
            val hashMapSubList = reportAllFeatsAndSpecials.hashMapFeats["Class Feat"]!!
            for (classFeatLevel in hashMapSubList.keys) {
                for (classFeat in hashMapSubList[classFeatLevel]!!) {
                    if (hashMaClassFeatLocations.containsKey(classFeatLevel)) {
                        val location = hashMaClassFeatLocations[classFeatLevel]!!
                        if (!listUsedClassFeatLocations.contains(location)) {
                            listUsedClassFeatLocations.add(location)
                            pdfObject[location] = classFeat
                        } else {
                            addToBonusFeats(pdfObject, classFeat)
                        }
                    } else {
                        addToBonusFeats(pdfObject, classFeat)
                    }
                }
            }
        }
        // Specials fill that level's class-feature fields in order, e.g. three specials at level 1
        // fill ClassFeature1_1st and ClassFeature2_1st and the third is dropped; specials at even
        // levels are not written, and none go to the bonus fields.
        for (specialFeatLevel in reportAllFeatsAndSpecials.hashMapSpecials.keys) {
            val hashMapSubList = reportAllFeatsAndSpecials.hashMapSpecials[specialFeatLevel]
            // The counter restarts at 0 for each level, so each level's field list is used from
            // its first entry.
            var counter = 0
            for (special in hashMapSubList!!) {
                if (hashMapListClassFeatureLocations.containsKey(specialFeatLevel)) {
                    val listLocations = hashMapListClassFeatureLocations[specialFeatLevel]
                    if (counter < listLocations!!.size) {
                        val location = listLocations[counter++]
                        pdfObject[location] = special
                    }
                }
            }
        }
        // Written unconditionally, whatever value the report holds.
        pdfObject["SkillFeat_Back"] = reportAllFeatsAndSpecials.backgroundSkillFeat
    }

    /**
     * Distributes one feat type level by level: the first feat takes the mapped field, the second
     * level-1 Ancestry Feat takes AncFeat_Spec1st, and the rest go to bonus fields. For example,
     * level-1 ancestry feats A, B and C put A in AncFeat_1st, B in AncFeat_Spec1st and C in a
     * bonus field if one is free. A feat type missing from the report writes nothing.
     */
    private fun addFeatType(reportAllFeatsAndSpecials: ReportAllFeatsAndSpecials, pdfObject: HashMap<String, String>, featType: String, hashMapLocations: HashMap<Int, String>) {
        if (reportAllFeatsAndSpecials.hashMapFeats.containsKey(featType)) {
            val hashMapSubList = reportAllFeatsAndSpecials.hashMapFeats[featType]!!
            var specialAdded = false
            for (featLevel in hashMapSubList.keys) {
                val listFeats = hashMapSubList[featLevel]!!
                var listLocation = 0
                for (feat in listFeats) {
                    // At a level with no mapped field even the first feat skips this branch, e.g.
                    // a heritage at level 3 goes to the bonus fields.
                    if (listLocation == 0 && hashMapLocations.containsKey(featLevel)) {
                        pdfObject[hashMapLocations[featLevel].toString()] = feat
                    } else if (featLevel == 1 && !specialAdded && featType == "Ancestry Feat") {
                        pdfObject["AncFeat_Spec1st"] = feat
                        specialAdded = true
                    } else {
                        addToBonusFeats(pdfObject, feat)
                    }
                    listLocation++
                }
            }
        }
    }

    /**
     * Writes BonusFeat1 and then BonusFeat2; once the count passes 2, further feats are dropped
     * without any field being written.
     */
    private fun addToBonusFeats(pdfObject: HashMap<String, String>, featName: String) {
        if (bonusFeatCount <= 2) {
            pdfObject["BonusFeat$bonusFeatCount"] = featName
            bonusFeatCount++
        }
    }
}
