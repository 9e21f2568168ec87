/*
 * Connects the druid's order choice to the grants of each legacy order. setSpecialMethods attaches
 * "Druid Orders" as the "Select Order" choice and installs an effect only on entries named in
 * ORDERS. Each effect reads its three-string row (skill, feat ID, spell) and adds or removes that
 * skill, the free feat and the awarded spell. Orders in ORDERS_WITH_FOCUS_POINT also add a focus
 * point. awardCustomOrderSpell is a separate path for custom orders: the caller hands it a
 * CustomSpecial, and it awards the spell named by that special's first string.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerspecials

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.custom.CustomSpecial
import com.belsatro.pathbuilder2e.backend.data.managers.managermisc.GeneralIncreaseItem
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.AwardedPower

object SpecialsDruid {
    /**
     * Legacy druid orders: trained skill, free order feat and order spell. Orders listed in
     * ORDERS_WITH_FOCUS_POINT also add a Focus Point.
     */
    private val ORDERS = mapOf(
        "Animal Order" to arrayOf("Athletics", "DRUID_Animal Companion", "Heal Animal"),
        "Leaf Order" to arrayOf("Diplomacy", "DRUID_Leshy Familiar", "Goodberry"),
        "Storm Order" to arrayOf("Acrobatics", "DRUID_Storm Born", "Tempest Surge"),
        "Wild Order" to arrayOf("Intimidation", "DRUID_Wild Shape", "Wild Morph"),
        "Flame Order" to arrayOf("Acrobatics", "DRUID_Fire Lung", "Fire Ray"),
        "Stone Order" to arrayOf("Athletics", "DRUID_Steadying Stone", "Crushing Ground"),
        "Wave Order" to arrayOf("Athletics", "DRUID_Shore Step", "Tidal Surge")
    )
    /**
     * For example, "Storm Order" grants Acrobatics, DRUID_Storm Born and Tempest Surge, and is
     * listed here, so it also gains a focus point. "Animal Order" is not listed and gains none.
     */
    private val ORDERS_WITH_FOCUS_POINT = arrayOf("Leaf Order", "Storm Order", "Flame Order", "Wave Order")

    /**
     * Throws if "Druid Class Specials" has no "Druidic Order" entry.
     */
    fun setSpecialMethods(dataControl: DataControl, characterBuild: CharacterBuild) {
        val classSpecials = dataControl.managerSpecials.getSpecials(characterBuild, "Druid Class Specials")
        val order = classSpecials["Druidic Order"]!!
        val orders = dataControl.managerSpecials.getSpecials(characterBuild, "Druid Orders")
        order.hashMapSpecialChoices["Select Order"] = orders
        for (orderName in orders.keys) {
            // Entries that are not in ORDERS, including custom orders, keep whatever effect they
            // already had.
            val orderData = ORDERS[orderName] ?: continue
            orders[orderName]!!.specialEffect = object : SpecialEffect {
                override fun activateSpecial(
                    dataControl: DataControl,
                    characterBuild: CharacterBuild,
                    activate: Boolean,
                    level: Int,
                    specialInformation: SpecialInformation?
                ) {
                    // Same references for every order, so a new order replaces the old grants.
                    Actions.addClassBackgroundConflictingSkills(
                        activate, dataControl, characterBuild, arrayOf(orderData[0]), "Druidic Order"
                    )
                    // The feat is always added at level 1, whatever level the order was activated
                    // at.
                    dataControl.managerFeats.activateAndAddFreeFeat(
                        characterBuild, activate, "Druid Order 1", orderData[1], "Druid Feat", 1
                    )
                    // The order spell is awarded at level 1, and it is given by name (row index 2)
                    // rather than looked up to a unique ID.
                    Actions.addAwardedPower(
                        activate, characterBuild, "Druid Order 2", AwardedPower(orderData[2], 1, 1, "Druid")
                    )
                    if (ORDERS_WITH_FOCUS_POINT.contains(orderName)) {
                        // Only the focus point uses the activation level passed in.
                        Actions.increaseFocusPoints(activate, characterBuild, "Druid Order", GeneralIncreaseItem(level, 1))
                    }
                }
            }
        }
    }

    /**
     * Awards the order spell of a custom order; the spell name is the custom special's first
     * string. Nothing is awarded or removed when no spell matches.
     */
    fun awardCustomOrderSpell(
        activate: Boolean, dataControl: DataControl, characterBuild: CharacterBuild,
        level: Int, customSpecial: CustomSpecial
    ) {
        // The custom special's first string is treated as the spell ID passed to
        // getSpellInformation.
        val spellInformation = dataControl.managerSpells.getSpellInformation(
            characterBuild,
            customSpecial.getStringByRef(0)
        )
        if (spellInformation != null) {
            // Unlike the legacy orders, this awards the looked-up uniqueID at the caller's level,
            // with source "Archetype Druid", under one reference shared by all custom orders.
            Actions.addAwardedPower(
                activate, characterBuild, "Druid Custom Order Spell",
                AwardedPower(spellInformation.uniqueID, level, 1, "Archetype Druid")
            )
        }
    }
}
