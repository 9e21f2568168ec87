/*
 * Describes one feat slot: its type and level from FeatChoiceSavable, the feat IDs it offers,
 * flags that loosen its rules, and nested child choices. The offered IDs come from
 * featsOnTheFlyGenerator when one is set, otherwise from listFeatIDs, and getHeader builds the
 * slot's title from the type, the custom flag and dual-class state.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.FeatsOnTheFlyGenerator

class FeatChoice : FeatChoiceSavable {
    @JvmField var specificHeader: String? = null
    @JvmField var hashMapChildFeatChoices = HashMap<String?, FeatChoice?>()

    //used to generate list that changes based on character build
    var featsOnTheFlyGenerator: FeatsOnTheFlyGenerator? = null
    var listFeatIDs = ArrayList<String>()
    @JvmField var custom = false
    var allowDedication = false
    @JvmField var ignorePrerequisites = false
    var ignoreLevelRequirement = false
    var ignoreAbilityRequirements = false
    @JvmField var combinedClass = false
    @JvmField var maxLevel = 20

    constructor() : super()
    /**
     * Copies only featType and level; every other field keeps its default.
     */
    constructor(featChoiceSavable: FeatChoiceSavable) : super() {
        this.featType = featChoiceSavable.featType
        this.level = featChoiceSavable.level
    }


    constructor(type: String?, level: Int, header: String?) : super() {
        // A null type throws here through the non-null assertion.
        featType = type!!
        this.level = level
        specificHeader = header
    }

    constructor(type: String?, level: Int) : super() {
        featType = type!!
        this.level = level
    }

    fun getListFeatIDs(dataControl: DataControl, characterBuild: CharacterBuild, featRef: String): List<String> {
        return if (featsOnTheFlyGenerator != null) {
            // A generator, when present, replaces listFeatIDs entirely and receives this choice's
            // level.
            featsOnTheFlyGenerator!!.generateList(dataControl, characterBuild, level, featRef)
        } else {
            listFeatIDs
        }
    }

    fun getHeader(dataControl: DataControl, characterBuild: CharacterBuild, reference: String): String{
        var header = featType
        if (custom) {
            header += " (Custom)"
        }
        //detect if we're a dual class

        if (featType == "Class Feat" && characterBuild.characterData.dualClass != null){
            // In a dual-class build a Class Feat slot gets "<specificHeader> Feat", else the class
            // template's reference for this slot, else "Class Feat"; a combinedClass slot gets
            // plain "Class Feat". Either way any " (Custom)" suffix is dropped.
            if (!combinedClass) {
                header = if (specificHeader != null) {
                    "$specificHeader Feat"
                } else {
                    characterBuild.getClassTemplate(dataControl).getClassFeatReference(reference) ?: "Class Feat"
                }
            } else {
                header = "Class Feat"
            }
        }
        // specificHeader overrides everything above: with specificHeader "Fighter" on a dual-class
        // Class Feat, the header first becomes "Fighter Feat" and is then replaced by "Fighter".
        if (specificHeader != null) {
            header = specificHeader!!
        }
        return header
    }
}
