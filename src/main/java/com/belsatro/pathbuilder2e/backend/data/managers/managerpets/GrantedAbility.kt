/*
 * Stores a serializable ability name with an optional detail, and joins them for display,
 * converting ampersands in the detail into " and ".
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerpets

import kotlinx.serialization.Serializable

@Serializable
class GrantedAbility {
    @JvmField var grantedAbility: String
    @JvmField var grantedAbilityDetail: String?

    constructor(grantedAbility: String, grantedAbilityDetail: String?) {
        this.grantedAbility = grantedAbility
        this.grantedAbilityDetail = grantedAbilityDetail
    }

    fun getGrantedAbilityDisplayDetails(): String {
        var grantedAbilityString = grantedAbility
        grantedAbilityDetail?.let {
            // For example, "Claws" with detail "Bite&Grab" gives "Claws (Bite and Grab)"; a null
            // detail returns the name alone.
            grantedAbilityString = "$grantedAbilityString (${it.replace("&", " and ")})"
        }

        return grantedAbilityString
    }
}
