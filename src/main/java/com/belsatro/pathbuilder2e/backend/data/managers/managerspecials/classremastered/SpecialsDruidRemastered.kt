/*
 * Wires the remastered druid orders into the build's special-choice system. setSpecialMethods
 * finds the "Druidic Order" special, attaches the "Druid Orders" group as its "Select Order"
 * options, and gives each of the seven orders a SpecialEffect. Each effect receives an activate
 * flag and passes it to every call, so one body serves both picking and unpicking an order: it
 * grants a conflicting class skill, a free level-1 druid feat and the order's focus spell, and for
 * three orders a focus-point increase. The storm order also calls addDruidElementalSpellChoice,
 * which builds or tears down an elementalist-only choice between Tempest Surge and Updraft in the
 * level-0 special map.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.classremastered

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managermisc.GeneralIncreaseItem
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.AwardedPower

object SpecialsDruidRemastered {
    /**
     * Keys are the same order names looked up in specials1 below, and values are the same spell
     * names each effect awards, so renaming an order or spell means editing both places.
     */
    val ORDER_SPELLS_REMASTERED = mapOf(
        "Animal Order" to "Heal Animal",
        "Leaf Order" to "Cornucopia",
        "Storm Order" to "Tempest Surge",
        "Untamed Order" to "Untamed Shift",
        "Flame Order" to "Wildfire",
        "Stone Order" to "Crushing Ground",
        "Wave Order" to "Rising Surf"
    )

    /**
     * Effects are only attached here, so this must run before any order is activated. Every lookup
     * ends in !!: a missing special group or order name throws NullPointerException rather than
     * skipping that order.
     */
    fun setSpecialMethods(dataControl: DataControl, characterBuild: CharacterBuild) {
        val specials = dataControl.managerSpecials.getSpecials(
            characterBuild,
            "Druid Class Specials"
        )
        // All seven effects capture this object and read its name only when they run, as the
        // source tag for the conflicting skill.
        val information = specials!!["Druidic Order"]
        val specials1 = dataControl.managerSpecials.getSpecials(
            characterBuild,
            "Druid Orders",
            true
        )
        // Storing the order map under "Select Order" makes these seven entries the options offered
        // by the Druidic Order special.
        information!!.hashMapSpecialChoices["Select Order"] = specials1
        // information1 is only a handle for assigning effects; no effect object reads it, so
        // pointing it at the next order leaves earlier effects unchanged.
        var information1 = specials1!!["Animal Order"]!!
        information1.specialEffect = object : SpecialEffect {
            override fun activateSpecial(
                dataControl: DataControl,
                characterBuild: CharacterBuild,
                activate: Boolean,
                level: Int,
                specialInformation: SpecialInformation?
            ) {
                // Animal Order: Athletics is granted as a class skill that can conflict with
                // background skills, tagged with the Druidic Order name.
                Actions.addClassBackgroundConflictingSkills(
                    activate,
                    dataControl,
                    characterBuild,
                    arrayOf("Athletics"),
                    information.name!!
                )
                // The free feat is tracked under the key "Druid Order 1" and the awarded power
                // under "Druid Order 2". Each key is reused by every order, so switching orders
                // works on the same keys.
                dataControl.managerFeats.activateAndAddFreeFeat(
                    characterBuild,
                    activate,
                    "Druid Order 1",
                    "DRUID_Animal Companion",
                    "Druid Feat",
                    1
                )
                // Passes the same activate flag as the calls above, so unpicking the order
                // reverses the feat and the power together with the skill.
                Actions.addAwardedPower(
                    activate,
                    characterBuild,
                    "Druid Order 2",
                    AwardedPower(
                        "Heal Animal",
                        1,
                        1,
                        "Druid"
                    )
                )
            }
        }
        // Leaf Order: Diplomacy skill, Leshy Familiar feat, Cornucopia spell.
        information1 = specials1["Leaf Order"]!!
        information1.specialEffect = object : SpecialEffect {
            override fun activateSpecial(
                dataControl: DataControl,
                characterBuild: CharacterBuild,
                activate: Boolean,
                level: Int,
                specialInformation: SpecialInformation?
            ) {
                Actions.addClassBackgroundConflictingSkills(
                    activate,
                    dataControl,
                    characterBuild,
                    arrayOf("Diplomacy"),
                    information.name!!
                )
                dataControl.managerFeats.activateAndAddFreeFeat(
                    characterBuild,
                    activate,
                    "Druid Order 1",
                    "DRUID_Leshy Familiar",
                    "Druid Feat",
                    1
                )
                Actions.addAwardedPower(
                    activate,
                    characterBuild,
                    "Druid Order 2",
                    AwardedPower(
                        "Cornucopia",
                        1,
                        1,
                        "Druid"
                    )
                )
            }
        }
        // Storm Order: Acrobatics skill, Storm Born feat, Tempest Surge spell, plus the
        // elementalist swap choice.
        information1 = specials1["Storm Order"]!!
        information1.specialEffect = object : SpecialEffect {
            override fun activateSpecial(
                dataControl: DataControl,
                characterBuild: CharacterBuild,
                activate: Boolean,
                level: Int,
                specialInformation: SpecialInformation?
            ) {
                Actions.addClassBackgroundConflictingSkills(
                    activate,
                    dataControl,
                    characterBuild,
                    arrayOf("Acrobatics"),
                    information.name!!
                )
                dataControl.managerFeats.activateAndAddFreeFeat(
                    characterBuild,
                    activate,
                    "Druid Order 1",
                    "DRUID_Storm Born",
                    "Druid Feat",
                    1
                )
                Actions.addAwardedPower(
                    activate,
                    characterBuild,
                    "Druid Order 2",
                    AwardedPower(
                        "Tempest Surge",
                        1,
                        1,
                        "Druid"
                    )
                )
                // Called last, after Tempest Surge is awarded. Passing activate means unpicking
                // the storm order also removes any elementalist choice it created.
                addDruidElementalSpellChoice(dataControl, characterBuild, activate, level)
            }
        }
        // Untamed Order: Intimidation skill, Wild Shape feat, Untamed Shift spell.
        information1 = specials1["Untamed Order"]!!
        information1.specialEffect = object : SpecialEffect {
            override fun activateSpecial(
                dataControl: DataControl,
                characterBuild: CharacterBuild,
                activate: Boolean,
                level: Int,
                specialInformation: SpecialInformation?
            ) {
                Actions.addClassBackgroundConflictingSkills(
                    activate,
                    dataControl,
                    characterBuild,
                    arrayOf("Intimidation"),
                    information.name!!
                )
                dataControl.managerFeats.activateAndAddFreeFeat(
                    characterBuild,
                    activate,
                    "Druid Order 1",
                    "DRUID_Wild Shape",
                    "Druid Feat",
                    1
                )
                Actions.addAwardedPower(
                    activate,
                    characterBuild,
                    "Druid Order 2",
                    AwardedPower(
                        "Untamed Shift",
                        1,
                        1,
                        "Druid"
                    )
                )
            }
        }
        // Flame Order: shares Acrobatics with the storm order, takes the Fire Lung feat, and is
        // the first order here to add a focus-point increase.
        information1 = specials1["Flame Order"]!!
        information1.specialEffect = object : SpecialEffect {
            override fun activateSpecial(
                dataControl: DataControl,
                characterBuild: CharacterBuild,
                activate: Boolean,
                level: Int,
                specialInformation: SpecialInformation?
            ) {
                Actions.addClassBackgroundConflictingSkills(
                    activate,
                    dataControl,
                    characterBuild,
                    arrayOf("Acrobatics"),
                    information.name!!
                )
                dataControl.managerFeats.activateAndAddFreeFeat(
                    characterBuild,
                    activate,
                    "Druid Order 1",
                    "DRUID_Fire Lung",
                    "Druid Feat",
                    1
                )
                // Recorded under the key "Druid Order", not the numbered keys. It is built from
                // the activation level, and only the Flame, Stone and Wave orders make this call.
                Actions.increaseFocusPoints(
                    activate,
                    characterBuild,
                    "Druid Order",
                    GeneralIncreaseItem(
                        level,
                        1
                    )
                )
                Actions.addAwardedPower(
                    activate,
                    characterBuild,
                    "Druid Order 2",
                    AwardedPower(
                        "Wildfire",
                        1,
                        1,
                        "Druid"
                    )
                )
            }
        }
        // Stone Order: Crafting skill, Steadying Stone feat, focus-point increase, Crushing Ground
        // spell.
        information1 = specials1["Stone Order"]!!
        information1.specialEffect = object : SpecialEffect {
            override fun activateSpecial(
                dataControl: DataControl,
                characterBuild: CharacterBuild,
                activate: Boolean,
                level: Int,
                specialInformation: SpecialInformation?
            ) {
                Actions.addClassBackgroundConflictingSkills(
                    activate,
                    dataControl,
                    characterBuild,
                    arrayOf("Crafting"),
                    information.name!!
                )
                dataControl.managerFeats.activateAndAddFreeFeat(
                    characterBuild,
                    activate,
                    "Druid Order 1",
                    "DRUID_Steadying Stone",
                    "Druid Feat",
                    1
                )
                Actions.increaseFocusPoints(
                    activate,
                    characterBuild,
                    "Druid Order",
                    GeneralIncreaseItem(
                        level,
                        1
                    )
                )
                Actions.addAwardedPower(
                    activate,
                    characterBuild,
                    "Druid Order 2",
                    AwardedPower(
                        "Crushing Ground",
                        1,
                        1,
                        "Druid"
                    )
                )
            }
        }
        // Wave Order: Medicine skill, Shore Step feat, focus-point increase, Rising Surf spell.
        information1 = specials1["Wave Order"]!!
        information1.specialEffect = object : SpecialEffect {
            override fun activateSpecial(
                dataControl: DataControl,
                characterBuild: CharacterBuild,
                activate: Boolean,
                level: Int,
                specialInformation: SpecialInformation?
            ) {
                Actions.addClassBackgroundConflictingSkills(
                    activate,
                    dataControl,
                    characterBuild,
                    arrayOf("Medicine"),
                    information.name!!
                )
                dataControl.managerFeats.activateAndAddFreeFeat(
                    characterBuild,
                    activate,
                    "Druid Order 1",
                    "DRUID_Shore Step",
                    "Druid Feat",
                    1
                )
                Actions.increaseFocusPoints(
                    activate,
                    characterBuild,
                    "Druid Order",
                    GeneralIncreaseItem(
                        level,
                        1
                    )
                )
                Actions.addAwardedPower(
                    activate,
                    characterBuild,
                    "Druid Order 2",
                    AwardedPower(
                        "Rising Surf",
                        1,
                        1,
                        "Druid"
                    )
                )
            }
        }
    }

    // Lets an elementalist storm-order druid swap Tempest Surge for Updraft.
    fun addDruidElementalSpellChoice(
        dataControl: DataControl,
        characterBuild: CharacterBuild,
        activate: Boolean,
        level: Int
    ) {
        // The build branch runs only when activating for an elementalist druid. Deactivation, or
        // activation for a non-elementalist, takes the teardown branch, which does nothing if no
        // choice was stored.
        if (activate && characterBuild.isElementalist("Druid")) {
            // The new special takes the order's activation level, and so do both of its options.
            val information = SpecialInformation(
                "Elementalist Focus Spell", level
            )
            information.textDescription =
                "If you’re a druid of the storm order, you can choose to replace your starting order spell, tempest surge, with updraft."
            // The map is attached before it is filled. Because the same HashMap object is stored,
            // the options put into it in the loop below appear under "Select Elementalist Focus
            // Spell".
            val map = HashMap<String, SpecialInformation>()
            information.hashMapSpecialChoices.put("Select Elementalist Focus Spell", map)
            for (s in arrayOf(
                "Tempest Surge",
                "Updraft"
            )) {
                // Each option's effect captures its own s. Picking "Tempest Surge" stores the
                // identity override Tempest Surge→Tempest Surge, and picking "Updraft" stores
                // Tempest Surge→Updraft.
                val information1 = SpecialInformation(s, level)
                // Both options reuse the parent's description text.
                information1.textDescription = information.textDescription
                information1.specialEffect = object : SpecialEffect {
                    override fun activateSpecial(
                        dataControl: DataControl,
                        characterBuild: CharacterBuild,
                        activate: Boolean,
                        level: Int,
                        specialInformation: SpecialInformation?
                    ) {
                        // The override is keyed by the original spell name, so deactivating either
                        // option removes the key whichever option set it.
                        if (activate) characterBuild.hashMapOverrideFocusSpells.put(
                            "Tempest Surge",
                            s
                        )
                        else characterBuild.hashMapOverrideFocusSpells.remove("Tempest Surge")
                        // Spells are redrawn only after the build has finished loading, which
                        // avoids GUI refreshes while a saved build is being restored.
                        if (dataControl.guiUpdateControl.finishedLoading(characterBuild)) dataControl.guiUpdateControl.updateSpells(
                            characterBuild
                        )
                    }
                }
                map.put(s, information1)
            }
            // Requires a level-0 entry in hashMapSpecialInformation. Storing under the fixed key
            // replaces any earlier Elementalist Focus Spell special, so repeat activations do not
            // stack.
            characterBuild.hashMapSpecialInformation[0]!!.put("Elementalist Focus Spell", information)
            // The new special is activated right away only while the build is still loading. After
            // loading it is just stored, and activation is left to the special-selection flow.
            if (!dataControl.guiUpdateControl.finishedLoading(characterBuild)) dataControl.managerSpecials.activateSpecial(
                dataControl,
                characterBuild,
                true,
                "Elementalist Focus Spell",
                information
            )
        } else {
            // Looks up the special created by an earlier activation. If one is found, it is handed
            // to managerSpecials with false before removal so its effects can be reversed.
            var information = characterBuild.hashMapSpecialInformation[0]!!["Elementalist Focus Spell"]
            if (information != null) dataControl.managerSpecials.activateSpecial(
                dataControl,
                characterBuild,
                false,
                "Elementalist Focus Spell",
                information
            )
            // This runs even when nothing was stored, and removing an absent key leaves the map
            // unchanged.
            characterBuild.hashMapSpecialInformation[0]!!.remove("Elementalist Focus Spell")
        }
    }
}
