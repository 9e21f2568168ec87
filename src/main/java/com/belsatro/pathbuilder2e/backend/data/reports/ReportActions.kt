/*
 * Gathers the actions a character can take into lists of EncounterAction for reports. All three
 * public methods start with the character's feats and specials up to the current level. The two
 * fuller methods then add basic actions, skill entries and gear activations. They differ only in
 * whether skills become one entry per action or one entry per listed skill. Each private collector
 * reads the CharacterBuild, looks up rule data through DataControl's managers and returns its own
 * list, which the caller appends in a fixed order.
 */
package com.belsatro.pathbuilder2e.backend.data.reports

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerarmor.PlayerArmor
import com.belsatro.pathbuilder2e.backend.data.managers.managerclasses.EncounterAction
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FreeFeat
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialInformation

import kotlin.jvm.JvmStatic

object ReportActions {
    /**
     * Returns only feat and special entries, feats first. Both are bounded by the character's
     * current level, and no basic, skill or gear entries are added.
     */
    fun getListKeyActionsFeatSpecialsOnly(
        dataControl: DataControl,
        characterBuild: CharacterBuild
    ): ArrayList<EncounterAction> {
        val listEncounterActions = ArrayList<EncounterAction>()
        // The same level bounds both the feat choices considered and the range of per-level
        // special maps walked in getSpecials.
        val level = characterBuild.characterData.characterLevel
        // get feats
        listEncounterActions.addAll(getFeats(dataControl, characterBuild, level))
        // get specials
        listEncounterActions.addAll(getSpecials(characterBuild, level))
        return listEncounterActions
    }

    @JvmStatic
    fun getListEncounterActions(
        dataControl: DataControl,
        characterBuild: CharacterBuild
    ): ArrayList<EncounterAction> {
        val listEncounterActions = ArrayList<EncounterAction>()
        val level = characterBuild.characterData.characterLevel
        // get feats
        listEncounterActions.addAll(getFeats(dataControl, characterBuild, level))
        // get specials
        listEncounterActions.addAll(getSpecials(characterBuild, level))
        // get basic actions
        listEncounterActions.addAll(getBasicActions(dataControl, characterBuild))
        // get skill actions
        listEncounterActions.addAll(getSkillActions(dataControl, characterBuild))
        // get items
        listEncounterActions.addAll(getEquiomentActions(dataControl, characterBuild))
        return listEncounterActions
    }

    /**
     * Same as getListEncounterActions except that skill entries come from getSkillActivities. That
     * method expands each skill action into one entry per listed skill and may drop Stamina
     * entries.
     */
    fun getListActionsAndActivities(
        dataControl: DataControl,
        characterBuild: CharacterBuild
    ): ArrayList<EncounterAction> {
        val listEncounterActions = ArrayList<EncounterAction>()
        val level = characterBuild.characterData.characterLevel
        // get feats
        listEncounterActions.addAll(getFeats(dataControl, characterBuild, level))
        // get specials
        listEncounterActions.addAll(getSpecials(characterBuild, level))
        // get basic actions
        listEncounterActions.addAll(getBasicActions(dataControl, characterBuild))
        // get skill activities
        listEncounterActions.addAll(getSkillActivities(dataControl, characterBuild))
        // get items
        listEncounterActions.addAll(getEquiomentActions(dataControl, characterBuild))
        return listEncounterActions
    }

    /**
     * Collects gear activations in this order: weapons and their property runes, armor and its
     * runes, the shield, then invested equipment. Every description is prefixed with a bold HTML
     * Activate label, and every entry uses 2 as the last constructor argument. Each lookup passes
     * isRemastered so the rule data matches the build. An item whose information is not found adds
     * nothing.
     */
    private fun getEquiomentActions(
        dataControl: DataControl,
        characterBuild: CharacterBuild
    ): List<EncounterAction> {
        val listEncounterActions: MutableList<EncounterAction> = ArrayList()

        // weapons
        for (playerWeapon in characterBuild.characterData.listPlayerWeapons) {
            val weaponInformation = dataControl.managerWeapons
                .getWeaponInformation(characterBuild.isRemastered, playerWeapon.weaponName)
            // Runes are only examined when the weapon itself was found, so a weapon missing from
            // the data also hides its runes.
            if (weaponInformation != null) {
                // One try covers both action slots of this weapon. An exception is printed and the
                // remaining slot is lost, but the weapon's runes and later items are still
                // processed.
                try {
                    // A slot is kept only if its action value is above -2 and it has a
                    // description. For example, action0 = 1 with text gives one entry, while
                    // action0 = -2 gives none.
                    if (weaponInformation.action0 > -2 && weaponInformation.action0desc != null) {
                        listEncounterActions.add(
                            EncounterAction(
                                weaponInformation.name,
                                weaponInformation.action0,
                                weaponInformation.traits,
                                "<b>Activate</b> " + weaponInformation.action0desc,
                                weaponInformation.url,
                                2
                            )
                        )
                    }
                    if (weaponInformation.action1 > -2 && weaponInformation.action1desc != null) {
                        listEncounterActions.add(
                            EncounterAction(
                                weaponInformation.name,
                                weaponInformation.action1,
                                weaponInformation.traits,
                                "<b>Activate</b> " + weaponInformation.action1desc,
                                weaponInformation.url,
                                2
                            )
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } // weapons
                // weapon runes
                for (rune in playerWeapon.getListPropertyRunes()) {
                    val information = dataControl.managerEquipment
                        .getEquipmentInformation(characterBuild.isRemastered, rune)
                    if (information != null) {
                        try {
                            if (information.action0 > -2 && information.action0desc != null) {
                                listEncounterActions.add(
                                    EncounterAction(
                                        information.name + " Rune",
                                        information.action0,
                                        information.traits,
                                        "<b>Activate</b> " + information.action0desc,
                                        information.url,
                                        2
                                    )
                                )
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        } // weapon runes
                    }
                }
            }
        }
        // Armor is read without a null check, unlike the optional shield below.
        val armor: PlayerArmor = characterBuild.characterData.playerArmor
        val armorInformation = dataControl.managerArmor
            .getArmorInformation(characterBuild.isRemastered, armor.armorName)
        if (armorInformation != null) {
            try {
                if (armorInformation.action0 > -2 && armorInformation.action0desc != null) {
                    listEncounterActions.add(
                        EncounterAction(
                            armorInformation.name,
                            armorInformation.action0,
                            armorInformation.traits,
                            "<b>Activate</b> " + armorInformation.action0desc,
                            armorInformation.url,
                            2
                        )
                    )
                }
                if (armorInformation.action1 > -2 && armorInformation.action1desc != null) {
                    listEncounterActions.add(
                        EncounterAction(
                            armorInformation.name,
                            armorInformation.action1,
                            armorInformation.traits,
                            "<b>Activate</b> " + armorInformation.action1desc,
                            armorInformation.url,
                            2
                        )
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } // armor
            // As with weapons, armor runes are only considered when the armor's own information
            // was found, and only their action0 slot is used.
            for (propertyRune in armor.listPropertyRunes) {
                val information = dataControl.managerEquipment
                    .getEquipmentInformation(characterBuild.isRemastered, propertyRune)
                if (information != null) {
                    try {
                        if (information.action0 > -2 && information.action0desc != null) {
                            listEncounterActions.add(
                                EncounterAction(
                                    information.name + " Rune",
                                    information.action0,
                                    information.traits,
                                    "<b>Activate</b> " + information.action0desc,
                                    information.url,
                                    2
                                )
                            )
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    } // armor runes
                }
            }
        }

        // shield
        val playerShieldNew = characterBuild.characterData.playerShieldNew
        // The shield is optional. Its information comes from the shields map keyed by shield name
        // rather than from getEquipmentInformation, and only action0 is read.
        if (playerShieldNew != null) {
            val shieldInformation = dataControl.managerEquipment
                .getHashMapShields(characterBuild.isRemastered).get(playerShieldNew.shieldName)
            if (shieldInformation != null) {
                if (shieldInformation.action0 > -2 && shieldInformation.action0desc != null) {
                    try {
                        listEncounterActions.add(
                            EncounterAction(
                                shieldInformation.name,
                                shieldInformation.action0,
                                shieldInformation.traits,
                                "<b>Activate</b> " + shieldInformation.action0desc,
                                shieldInformation.url,
                                2
                            )
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    } // shields
                }
            }
        }

        // equipment
        for (playerEquipment in characterBuild.characterData.listPlayerEquipment) {
            val info = dataControl.managerEquipment
                .getEquipmentInformation(characterBuild.isRemastered, playerEquipment.name)
            if (info != null) {
                try {
                    // Equipment contributes only while invested is set, so an uninvested item with
                    // activations produces nothing.
                    if (playerEquipment.invested) {
                        if (info.action0 > -2 && info.action0desc != null) {
                            listEncounterActions.add(
                                EncounterAction(
                                    info.name,
                                    info.action0,
                                    info.traits,
                                    "<b>Activate</b> " + info.action0desc,
                                    info.url,
                                    2
                                )
                            )
                        }
                        if (info.action1 > -2 && info.action1desc != null) {
                            listEncounterActions.add(
                                EncounterAction(
                                    info.name,
                                    info.action1,
                                    info.traits,
                                    "<b>Activate</b> " + info.action1desc,
                                    info.url,
                                    2
                                )
                            )
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } // equipment
            }
        }
        return listEncounterActions
    }

    /**
     * Emits one entry per skill action whose actions value is above -2, using 1 as the last
     * constructor argument. Entries are not split by skill or checked for Stamina.
     */
    private fun getSkillActions(
        dataControl: DataControl,
        characterBuild: CharacterBuild
    ): List<EncounterAction> {
        val listEncounterActions: MutableList<EncounterAction> = ArrayList()
        val skillActionSet = dataControl.managerProficiencies
            .getSkillActionSet(characterBuild.isRemastered)
        for (skillAction in skillActionSet.list) {
            if (skillAction.actions > -2) {
                listEncounterActions.add(
                    EncounterAction(
                        skillAction.name,
                        skillAction.actions,
                        skillAction.traits,
                        skillAction.description,
                        skillAction.url,
                        1
                    )
                )
            }
        }
        return listEncounterActions
    }

    /**
     * Unlike getSkillActions, entries here are not filtered by action value. Instead each skill
     * action is expanded once per skill it lists.
     */
    private fun getSkillActivities(
        dataControl: DataControl,
        characterBuild: CharacterBuild
    ): List<EncounterAction> {
        val list: MutableList<EncounterAction> = ArrayList()
        val skillActionSet = dataControl.managerProficiencies
            .getSkillActionSet(characterBuild.isRemastered)
        for (skillAction in skillActionSet.list) {
            // The skill field can list several skills joined by "&". For example,
            // "Athletics&Acrobatics" yields "Name (Athletics)" and "Name (Acrobatics)". Without
            // "&", split returns the whole string as a single element, giving one entry.
            val skills = skillAction.skill.split("&")
            for (skill in skills) {
                val action = EncounterAction(
                    skillAction.name + " (" + skill + ")",
                    skillAction.actions,
                    skillAction.traits,
                    skillAction.description,
                    skillAction.url,
                    1
                )
                // An Exploration entry keeps the plain action name instead of the parenthesised
                // form.
                if ("Exploration" == skill) {
                    action.name = skillAction.name
                }
                // extra carries the single skill of this entry, so split copies remain
                // distinguishable even when the name was reset to the plain form.
                action.extra = skill
                // contains is a substring test on the whole trait text. Any entry whose traits
                // mention Stamina is kept only when isUseStamina is on, and all other entries are
                // always kept.
                if (action.traits.contains("Stamina")) {
                    if (characterBuild.characterData.isUseStamina) {
                        list.add(action)
                    }
                } else {
                    list.add(action)
                }
            }
        }
        return list
    }

    /**
     * Turns every special in the "Actions" group into an entry, with no action-value filter. It
     * uses the constructor form without a url and with 3 as the last argument.
     */
    private fun getBasicActions(
        dataControl: DataControl,
        characterBuild: CharacterBuild
    ): List<EncounterAction> {
        val listEncounterActions: MutableList<EncounterAction> = ArrayList()
        val hashMap = dataControl.managerSpecials.getSpecials(characterBuild, "Actions")
        for (specialInformation in hashMap.values) {
            // A special without a name throws here, and nothing in this method catches it, so the
            // exception reaches the caller.
            val name = specialInformation.name!!
            val actions = specialInformation.action
            // Null flags and a null description become empty strings, so the entry always receives
            // text for both fields.
            var tags = specialInformation.flags
            if (tags == null) {
                tags = ""
            }
            val description = specialInformation.textDescription ?: ""
            val encounterAction = EncounterAction(name, actions, tags, description, 3)
            listEncounterActions.add(encounterAction)
        }
        return listEncounterActions
    }
    /**
     * Collects feats in two passes, selected feats and then granted free feats. Both passes share
     * listFeatsUsed, so a feat ID yields at most one entry. A feat that is both selected and
     * granted is emitted by the selection pass with its stripped traits.
     */
    private fun getFeats(
        dataControl: DataControl,
        characterBuild: CharacterBuild,
        level: Int
    ): List<EncounterAction> {
        val listEncounterActions: MutableList<EncounterAction> = ArrayList()
        // Holds feat IDs already handled. It is checked before the info lookup, so a duplicate
        // never reaches the feat manager.
        val listFeatsUsed = ArrayList<String>()

        // normal feats
        for (refPoint in characterBuild.characterData.hashMapFeatSelections.keys) {
            try {
                // Selections mapped to null, and ref points with no FeatChoice, are skipped via
                // continue.
                val feat: String = characterBuild.characterData.hashMapFeatSelections[refPoint]
                    ?: continue
                val featChoice = characterBuild.getFeatChoiceWithoutLevel(refPoint) ?: continue
                // The level test is on the choice, not the feat. For example, a choice at level 4
                // is dropped for a level 3 character.
                if (featChoice.level <= level) {
                    if (!listFeatsUsed.contains(feat)) {
                        // The ID is recorded before the lookup, so a feat whose lookup fails still
                        // counts as used and is not retried by the grants pass.
                        listFeatsUsed.add(feat)
                        // An unknown feat throws on the !!. The surrounding catch prints it and
                        // the loop moves on to the next ref point.
                        val featInformation = dataControl.managerFeats
                            .getFeatInformation(feat, characterBuild.isRemastered)!!
                        if (featInformation.action > -2) {
                            val action = EncounterAction(
                                featInformation.name,
                                featInformation.action,
                                getClassStrippedTraits(featInformation.traits)!!,
                                featInformation.textDescription,
                                featInformation.url
                            )
                            listEncounterActions.add(action)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // grants
        val listFreeFeats: List<FreeFeat> = characterBuild.getListFreeFeatsByLevel(level)
        for (freeFeat in listFreeFeats) {
            try {
                if (!listFeatsUsed.contains(freeFeat.featID)) {
                    listFeatsUsed.add(freeFeat.featID)
                    val result: FeatInformation? = dataControl.managerFeats
                        .getFeatInformation(freeFeat.featID, characterBuild.isRemastered)
                    if (result != null) {
                        if (result.action > -2) {
                            val action = EncounterAction(
                                result.name,
                                result.action,
                                result.traits,
                                result.textDescription,
                                result.url
                            )
                            listEncounterActions.add(action)
                        }
                    } else {
                        // Unlike the selection pass, a missing grant does not throw. It is
                        // reported through guiUpdateControl.logError with the feat ID, and no
                        // entry is added.
                        val tag = "null feat info " + freeFeat.featID
                        dataControl.guiUpdateControl.logError(characterBuild, tag)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        return listEncounterActions
    }

    /**
     * Rebuilds the comma-separated list without any tag found in IGNORED_TRAITS, keeping the
     * original order. For example, "Fighter, Flourish, Uncommon" becomes "Flourish". Splitting is
     * on ", " exactly, and matching is exact and case-sensitive. Null input gives null, and input
     * made only of ignored tags gives an empty string.
     */
    private fun getClassStrippedTraits(traits: String?): String? {
        if (traits == null) return null
        val tags = traits.split(", ").toTypedArray()
        var cleanedTraits = ""
        for (tag in tags) {
            val isGood = !listOf(*IGNORED_TRAITS).contains(tag)
            if (isGood) {
                // The separator is written only before a second or later kept tag, so the result
                // has no leading or trailing ", ".
                if (cleanedTraits.isNotEmpty()) {
                    cleanedTraits += ", "
                }
                cleanedTraits += tag
            }
        }
        return cleanedTraits
    }

    /**
     * Trait names dropped from selected feats' traits: class names, Archetype, Dedication, and the
     * Uncommon and Rare rarities.
     */
    private val IGNORED_TRAITS = arrayOf(
        "Alchemist",
        "Bard",
        "Barbarian",
        "Champion",
        "Cleric",
        "Druid",
        "Fighter",
        "Monk",
        "Ranger",
        "Rogue",
        "Sorcerer",
        "Wizard",
        "Investigator",
        "Magus",
        "Oracle",
        "Psychic",
        "Summoner",
        "Swashbuckler",
        "Thaumaturge",
        "Witch",
        "Gunslinger",
        "Inventor",
        "Kineticist",
        "Archetype",
        "Dedication",
        "Uncommon",
        "Rare"
    )

    /**
     * Walks a feat choice's child choices depth first. Each selected child feat is added before
     * its own children are visited. Recursion continues into a child choice even when nothing is
     * selected there. An unknown selected feat throws on the !!, which is not caught in this
     * method.
     */
    private fun addChildFeatChoices(
        listEncounterActions: MutableList<EncounterAction>,
        dataControl: DataControl,
        characterBuild: CharacterBuild,
        featChoice: FeatChoice
    ) {
        for (ref in featChoice.hashMapChildFeatChoices.keys) {
            val childFeatChoice = featChoice.hashMapChildFeatChoices[ref]
            if (childFeatChoice != null) { // child feat choice
                val selectedChild: String? =
                    characterBuild.characterData.hashMapFeatSelections[ref]
                if (selectedChild != null) {
                    val featInformation = dataControl.managerFeats
                        .getFeatInformation(selectedChild, characterBuild.isRemastered)!!
                    if (featInformation.action > -2) {
                        val action = EncounterAction(
                            featInformation.name,
                            featInformation.action,
                            featInformation.traits,
                            featInformation.textDescription,
                            featInformation.url
                        )
                        listEncounterActions.add(action)
                    }
                }
                addChildFeatChoices(listEncounterActions, dataControl, characterBuild, childFeatChoice)
            }
        }
    }

    /**
     * Walks per-level special maps stored at index level - 1. For example, endLevel 3 reads
     * indexes 0, 1 and 2. With endLevel below 1 the range is empty and an empty list is returned.
     */
    private fun getSpecials(characterBuild: CharacterBuild, endLevel: Int): List<EncounterAction> {
        val listEncounterActions: MutableList<EncounterAction> = ArrayList()

        // normal specials
        for (level in 1..endLevel) {
            val hashMapSpecialInformation =
                characterBuild.hashMapSpecialInformation[level - 1]!!
            for (name in hashMapSpecialInformation.keys) {
                val specialInfo: SpecialInformation? =
                    characterBuild.hashMapSpecialInformation[level - 1]?.get(name)
                if (specialInfo != null) {
                    // Children are checked whether or not the parent special yields an entry
                    // itself, so a special with no kept action can still contribute its selected
                    // sub-options.
                    if (specialInfo.action > -2) {
                        // Null name, flags, description and url become empty strings, so the entry
                        // never receives null text.
                        val action = EncounterAction(
                            specialInfo.name ?: "",
                            specialInfo.action,
                            if (specialInfo.flags != null) specialInfo.flags else "",
                            specialInfo.textDescription ?: "",
                            specialInfo.url ?: ""
                        )
                        listEncounterActions.add(action)
                    }

                    // check children
                    checkChildren(listEncounterActions, characterBuild, specialInfo, name)
                }
            }
        }
        return listEncounterActions
    }

    /**
     * For each choice slot of a special, looks up the character's selection by the parent's
     * reference and the slot key. It adds the chosen special, then recurses with the selection
     * name as the new reference. Nested choices are thus flattened depth first, parents before
     * children, into the shared list.
     */
    private fun checkChildren(
        listEncounterActions: MutableList<EncounterAction>,
        characterBuild: CharacterBuild,
        specialInformation: SpecialInformation,
        specialInformationRef: String
    ) {
        for (hashMapKey in specialInformation.hashMapSpecialChoices.keys) {
            val selection = characterBuild.characterData
                .getSpecialSelection(specialInformationRef, hashMapKey)
            // Slots with no selection are skipped together with everything nested beneath them.
            if (selection != null) {
                val choices: HashMap<String, SpecialInformation> =
                    specialInformation.hashMapSpecialChoices[hashMapKey]!!
                // A selection that is not among the slot's choices adds nothing and stops descent
                // along that branch.
                val specialInfo: SpecialInformation? = choices[selection]
                if (specialInfo != null) {
                    // un-nest children UI
                    if (specialInfo.action > -2) {
                        val action = EncounterAction(
                            specialInfo.name ?: "",
                            specialInfo.action,
                            if (specialInfo.flags != null) specialInfo.flags else "",
                            specialInfo.textDescription ?: "",
                            specialInfo.url ?: ""
                        )
                        listEncounterActions.add(action)
                    }

                    // children
                    checkChildren(listEncounterActions, characterBuild, specialInfo, selection)
                }
            }
        }
    }
}
