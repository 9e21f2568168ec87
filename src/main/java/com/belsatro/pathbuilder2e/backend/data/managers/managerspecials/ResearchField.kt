/*
 * Describes a research field as serializable text properties. Its companion turns a field id into
 * an integer code on a CharacterBuild and wraps each text into a SpecialInformation. The five get
 * helpers share one shape: a title with the given name in parentheses, a fixed level, and one text
 * property of the passed ResearchField as the description. The name argument only shapes the
 * title, and the text always comes from the ResearchField.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerspecials

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import kotlinx.serialization.Serializable

/**
 * Every property has an empty-string default, so decoding input that lacks a key leaves that
 * property empty instead of failing.
 */
@Serializable
class ResearchField {
    @JvmField
    var name: String = ""
    @JvmField
    var id: String = ""
    @JvmField
    var field: String = ""
    @JvmField
    var infusions: String = ""
    @JvmField
    var potency: String = ""
    @JvmField
    var greaterField: String = ""
    @JvmField
    var perfection: String = ""

    companion object {
        /**
         * These integer codes are stored in CharacterBuild.researchField by
         * setCharacterBuildResearchField.
         */
        const val RESEARCH_NONE = 0
        const val RESEARCH_BOMBER = 1
        const val RESEARCH_CHIRUGEON = 2
        const val RESEARCH_MUTAGENIST = 3
        const val RESEARCH_TOXICOLOGIST = 4
        const val RESEARCH_CUSTOM = 5
        const val COLUMN_NAME = "name"
        const val COLUMN_FIELD = "field"
        const val COLUMN_INFUSIONS = "infusions"
        const val COLUMN_POTENCY = "potency"
        const val COLUMN_GREATERFIELD = "greaterField"
        const val COLUMN_PERFECTION = "perfection"
        fun setCharacterBuildResearchField(
            characterBuild: CharacterBuild,
            id: String
        ) {
            // The reset comes first, so any id that matches no case ends as RESEARCH_NONE. That
            // includes ids that differ only in capitalization, such as "bomber".
            characterBuild.researchField =
                RESEARCH_NONE
            // The length check after this when runs last, so a 36-character id overrides any match
            // made here.
            when (id) {
                "Mutagenist" -> characterBuild.researchField =
                    RESEARCH_MUTAGENIST

                "Chirurgeon" -> characterBuild.researchField =
                    RESEARCH_CHIRUGEON

                "Toxicologist" -> characterBuild.researchField =
                    RESEARCH_TOXICOLOGIST

                "Bomber" -> characterBuild.researchField =
                    RESEARCH_BOMBER
            }
            // a 36-character id marks a custom research field
            if (id.length == 36) characterBuild.researchField =
                RESEARCH_CUSTOM
        }

        /**
         * For example, name "Bomber" gives the title "Field Discovery (Bomber)" at level 5, with
         * researchField.field as the text.
         */
        fun getResearchField(
            name: String,
            researchField: ResearchField
        ): SpecialInformation {
            val info = SpecialInformation()
            info.name = "Field Discovery ($name)"
            info.level = 5
            info.textDescription = researchField.field
            return info
        }

        fun getResearchInfusion(
            name: String,
            researchField: ResearchField
        ): SpecialInformation {
            val info = SpecialInformation()
            info.name = "Perpetual Infusions ($name)"
            info.level = 7
            info.textDescription = researchField.infusions
            return info
        }

        fun getResearchPotency(
            name: String,
            researchField: ResearchField
        ): SpecialInformation {
            val info = SpecialInformation()
            info.name = "Perpetual Potency ($name)"
            info.level = 11
            info.textDescription = researchField.potency
            return info
        }

        fun getResearchGreater(
            name: String,
            researchField: ResearchField
        ): SpecialInformation {
            val info = SpecialInformation()
            info.name = "Greater Field Discovery ($name)"
            info.level = 13
            info.textDescription = researchField.greaterField
            return info
        }

        /**
         * Pairs the perfection text with level 17, the highest of the five levels 5, 7, 11, 13 and
         * 17 used by these helpers.
         */
        fun getResearchPerpetual(
            name: String,
            researchField: ResearchField
        ): SpecialInformation {
            val info = SpecialInformation()
            info.name = "Perpetual Perfection ($name)"
            info.level = 17
            info.textDescription = researchField.perfection
            return info
        }
    }
}
