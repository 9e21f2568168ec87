package com.belsatro.pathbuilder2e.backend.data.managers.managerpets

import com.belsatro.pathbuilder2e.backend.data.custom.CustomSpecial
import kotlinx.serialization.Serializable

/**
 * Familiar Specifics
 */
@Serializable
class FamiliarSpecific {
    /**
     * Id of the specific
     */
    @JvmField var id = ""

    /**
     * Name of Specifics
     */
    @JvmField var name = ""

    /**
     * Traits of specifics
     */
    @JvmField var traits = ""

    /**
     * Description Of Specifics
     */
    @JvmField var description = ""

    /**
     * Requirement value
     */
    @JvmField var req = 0

    /**
     * Abilities granted by the specific
     */
    @JvmField var listGranted = mutableListOf<GrantedAbility>()

    /**
     * Special effects or traits of the specific
     */
    @JvmField var listSpecial = ArrayList<String>()

    /**
     * Source of the familiar specific
     */
    @JvmField var source = "APG"

    /**
     * URl of familiar specific
     */
    @JvmField var url = "https://2e.aonprd.com/Familiars.aspx?Specific=true"

    /**
     * Database id of the specific
     */
    @JvmField var databaseID = - 1

    /**
     * Timestamp of the specific, if any
     */
    @JvmField var timestamp:String? = null

    /**
     * List of custom specials for specific
     */
    @JvmField var listCustomSpecials = ArrayList<CustomSpecial>()

    /**
     *
     * Add granted ability.
     *
     * @param grantedAbility of the ability
     * @param grantedAbilityDetail of the ability
     */
    fun addGrantedAbility(
        grantedAbility: String,
        grantedAbilityDetail: String?
    ) {
        // The detail may be null. Entries are appended in call order with no duplicate check, so
        // adding the same ability twice lists it twice.
        listGranted.add(
            GrantedAbility(
                grantedAbility,
                grantedAbilityDetail
            )
        )
    }
}
