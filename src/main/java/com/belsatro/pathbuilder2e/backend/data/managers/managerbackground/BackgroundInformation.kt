/*
 * Holds one background record, either loaded from the backgrounds table through the column names
 * below or built as a custom background, and turns it into ability-boost choices and display text.
 * getLimitedBoosts turns the boost_ref strings into ability indexes and caches them in
 * limitedBoosts. The selection and spinner methods map between spinner positions and those
 * indexes. The cache is filled on the first call and kept, so later changes to the boost_ref
 * fields do not change its result. getDescription adds generated HTML only for records whose
 * databaseID is not -1.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerbackground

import com.belsatro.pathbuilder2e.backend.BackendConstants
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import kotlinx.serialization.Serializable

@Serializable
class BackgroundInformation {
    @JvmField var databaseID: Int = -1

    @JvmField var id: String = ""

    @JvmField var name: String = ""

    @JvmField var numFreeBoosts: Int = 1

    @JvmField var freeFeatDetail: String = ""

    @JvmField var description: String = ""

    @JvmField var category: Int = BACKGROUND_CAT_CUSTOM // default value will be custom

    @JvmField var src: String = "CRB"

    @JvmField var url: String = "https://2e.aonprd.com/Backgrounds.aspx"

    @JvmField var timestamp: String? = null

    @JvmField var traits: String? = null

    @JvmField var boost_ref_1: String? = null

    @JvmField var boost_ref_2: String? = null

    @JvmField var boost_ref_3: String? = null

    @JvmField var freeFeatID: String? = null

    @JvmField var skill: String? = null

    @JvmField var skill2: String? = null

    @JvmField var lore: String? = null

    /**
     * Cache for getLimitedBoosts; null until its first call.
     */
    private var limitedBoosts: IntArray? = null

    fun getLimitedBoosts(): IntArray {
        if (limitedBoosts != null) {
            return limitedBoosts!!
        }

        // "-1" means any ability, so all six indexes 0 to 5 are offered. Otherwise boost_ref_3
        // decides three, and boost_ref_2 decides one or two. For example, "2", "4", null gives [2,
        // 4]. A null or non-numeric boost_ref_1 throws here.
        limitedBoosts = if (boost_ref_1 == "-1") {
            intArrayOf(0, 1, 2, 3, 4, 5)
        } else if (boost_ref_3 != null) {
            intArrayOf(boost_ref_1!!.toInt(), boost_ref_2!!.toInt(), boost_ref_3!!.toInt())
        } else if (boost_ref_2 == null) {
            intArrayOf(boost_ref_1!!.toInt())
        } else {
            intArrayOf(boost_ref_1!!.toInt(), boost_ref_2!!.toInt())
        }
        return limitedBoosts!!
    }

    fun getLimitedAbilitySelection(): Array<String> {
        // Follows the same branches as getLimitedBoosts, so the name at position i is the ability
        // at getLimitedBoosts()[i].
        return if (boost_ref_1 == "-1") BackendConstants.ARRAY_ABILITIES
        else if (boost_ref_3 != null) arrayOf(
            BackendConstants.ARRAY_ABILITIES[getLimitedBoosts()[0]],
            BackendConstants.ARRAY_ABILITIES[getLimitedBoosts()[1]],
            BackendConstants.ARRAY_ABILITIES[getLimitedBoosts()[2]]
        )
        else if (boost_ref_2 == null) arrayOf(BackendConstants.ARRAY_ABILITIES[getLimitedBoosts()[0]])
        else arrayOf(
            BackendConstants.ARRAY_ABILITIES[getLimitedBoosts()[0]],
            BackendConstants.ARRAY_ABILITIES[getLimitedBoosts()[1]]
        )
    }

    fun getAbilityRefOfSelection(spinnerPosition: Int): Int {
        // spinnerPosition must be below the size of the boost list, or the lookup throws.
        return getLimitedBoosts()[spinnerPosition]
    }

    /**
     * Inverse of getAbilityRefOfSelection. With [2, 4], ref 4 gives position 1, and an unmatched
     * ref such as 3 falls back to 0.
     */
    fun getSpinnerRefOfAbility(abilityRef: Int): Int {
        val limitedBoosts = getLimitedBoosts()
        //free selection
        if (limitedBoosts.size == 6) {
            // The free list is 0 to 5 in order, so an ability's position equals its ref.
            return abilityRef
        }

        if (abilityRef == limitedBoosts[0]) {
            return 0
        }

        if (limitedBoosts.size > 1 && abilityRef == limitedBoosts[1]) {
            return 1
        }

        if (limitedBoosts.size == 3 && abilityRef == limitedBoosts[2]) {
            return 2
        }

        //didn't find matching value
        return 0
    }

    fun getDescription(dataControl: DataControl, characterBuild: CharacterBuild): String {
        var description = description
        // Only records with a databaseID get the generated text, placed after two line breaks.
        if (databaseID != -1) {
            description += "</br></br>" + getCustomBackgroundText(dataControl, characterBuild)
        }

        return description
    }

    fun getCustomBackgroundText(dataControl: DataControl, characterBuild: CharacterBuild): String {
        // Both refs must parse to valid indexes into ARRAY_ABILITIES. A "-1" free-choice record
        // would fail here.
        val ability1 = boost_ref_1!!.toInt()
        val ability2 = boost_ref_2!!.toInt()

        //start working on description
        var desc = "<p>" + "Choose two ability boosts. One must be to " + BackendConstants.ARRAY_ABILITIES[ability1] +
                " or " + BackendConstants.ARRAY_ABILITIES[ability2] + ", and the other is a free ability boost." + "</p>"
        // This paragraph stays open so the optional feat sentence joins it before the closing tag.
        desc += "<p>" + "You're trained in the " + skill + " skill and the " + lore +
                " Lore skill."

        if (freeFeatID != null) {
            val manager = dataControl.managerFeats
            // The feat is looked up in the build's remastered or original rules. If no feat is
            // found, the sentence is skipped.
            val feat = manager.getFeatInformation(freeFeatID!!, characterBuild.isRemastered)
            if (feat != null) {
                var detail = feat.name
                if (freeFeatDetail.isNotEmpty()) {
                    detail += " ($freeFeatDetail)"
                }
                desc += " You gain the $detail skill feat."
            }
        }
        desc += "</p>"
        return desc
    }

    fun getIdCustom(): String {
        // Custom ids are the prefix plus name, so two custom backgrounds with the same name share
        // an id.
        return ID_CUSTOM + name
    }

    companion object {
        /**
         * Category codes stored in category. New objects default to BACKGROUND_CAT_CUSTOM.
         */
        const val BACKGROUND_CAT_CRB = 0
        const val BACKGROUND_CAT_OTHER = 1
        const val BACKGROUND_CAT_CAMPAIGN = 2
        const val BACKGROUND_CAT_CUSTOM = 3

        //columns
        const val TABLE_NAME = "backgrounds"
        const val COLUMN_ID = "id"
        const val COLUMN_NAME = "name"
        const val COLUMN_FREE_FEAT_DETAIL = "freeFeatDetail"
        const val COLUMN_DESCRIPTION = "description"
        const val COLUMN_SRC = "src"
        const val COLUMN_URL = "url"
        const val COLUMN_BOOST_1 = "boost_ref_1"
        const val COLUMN_BOOST_2 = "boost_ref_2"
        const val COLUMN_FREE_FEAT = "freeFeatID"
        const val COLUMN_SKILL = "skill"
        const val COLUMN_LORE = "lore"
        private const val ID_CUSTOM = "Custom_"
    }
}
