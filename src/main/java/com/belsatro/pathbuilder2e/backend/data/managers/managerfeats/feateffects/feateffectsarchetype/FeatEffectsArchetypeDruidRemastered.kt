/*
 * Registers the effects of two druid archetype feats in the shared feat-effect map. Both effects
 * run once with activate true to apply the feat and again with activate false to undo it.
 * Dedication offers a Nature skill choice and builds an order special, stored under
 * SPECIAL_INFO_REF_ORDER in the level's special map. That special offers the druid orders, each
 * changed to grant only its associated skill. Dedication also registers the "Archetype Druid"
 * caster and sets its Primal proficiency. Order Spell reads the order picked in that special, so
 * it only awards a power once Dedication has stored the special and an order has been chosen.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managermisc.GeneralIncreaseItem
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.TrainedOnlySkillChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialInformation
import com.belsatro.pathbuilder2e.backend.data.spellcasting.ArchetypeCaster
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialsDruid
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.AwardedPower

object FeatEffectsArchetypeDruidRemastered {
    /**
     * Key of the order special in the level's special map. Order Spell uses it with
     * SPECIAL_INFO_REF_ORDER_CHOICE to read back the chosen order.
     */
    const val SPECIAL_INFO_REF_ORDER = "Archetype Druid Order"
    const val SPECIAL_INFO_REF_ORDER_CHOICE = "Select Order"
    /**
     * HTML text put in front of every order description offered through the archetype, so each
     * option states what the archetype does not grant.
     */
    private const val WARNING_TEXT =
        "<b>Archetype Druid</b><br>" +
                "You become a member of that order and are bound by its anathema, allowing you to take the order's feats. " +
                "You become trained in Nature and your order's associated skill; for each of these skills in which you were "+
                "already trained, you become trained in a skill of your choice. " +
                "<b>You don't gain any other abilities from your choice of order.</b><br><br>"

    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        hashMapFeatEffects["ARCHETYPE_Druid Dedication"] = object : FeatEffect() {
            override fun activateFeat(dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean,
                level: Int,
                featRef: String,
                featChoice: FeatChoice?
            ) {
                // Nature is the only skill in this choice. It is keyed by featRef, and activate is
                // passed through on both apply and undo.
                val restrictedList: ArrayList<String> = arrayListOf("Nature")
                val skillChoice = TrainedOnlySkillChoice(
                    featRef, 1,
                    restrictedList,
                    dataControl.managerProficiencies.getAllSkillsAsArrayList(characterBuild),
                    level
                )
                skillChoice.title = "Druid Skill"
                Actions.addTrainedOnlySkillChoice(
                    activate, dataControl, characterBuild, featRef, skillChoice
                )
                if (activate) {
                    // Clearing every effect first means an order that the loop below does not
                    // match gives nothing when picked, beyond its text.
                    val orderInformationMap =
                        dataControl.managerSpecials.getCopyOfSpecials(characterBuild, "Druid Orders")
                    for (specialInformation in orderInformationMap.values) {
                        specialInformation.specialEffect = null
                        specialInformation.textDescription =
                            WARNING_TEXT + specialInformation.textDescription
                    }
                    val orderSpecialInfo = SpecialInformation("Druid Order", level)
                    // listOfAnimal and listOfSkills are parallel lists matched by index. For
                    // example, index 2 pairs "Storm Order" with "Acrobatics". Both lists must grow
                    // together, and duplicate skills are allowed.
                    val listOfAnimal = arrayListOf(
                        "Animal Order",
                        "Leaf Order",
                        "Storm Order",
                        "Untamed Order",
                        "Flame Order",
                        "Stone Order",
                        "Wave Order"
                    )
                    val listOfSkills = arrayListOf(
                        "Athletics",
                        "Diplomacy",
                        "Acrobatics",
                        "Intimidation",
                        "Acrobatics",
                        "Crafting",
                        "Medicine"
                    )
                    // custom orders (special type 6) that name an associated skill
                    for(special in dataControl.managerSpecials.hashMapCustomSpecial.values){
                        // Requiring a non-empty skill at ref 0 keeps the two lists the same
                        // length. Each custom order id added here gets exactly one skill at the
                        // same index.
                        if(special.specialType == 6 &&
                            special.getStringByRef(0).isNotEmpty()){
                            listOfAnimal.add(special.id)
                            listOfSkills.add(special.getStringByRef(0))
                        }
                    }
                    // Names in the lists that are absent from orderInformationMap are skipped.
                    // Entries in the map that are not in the lists keep the null effect set above.
                    for (i in listOfAnimal.indices) {
                        val orderChoice = listOfAnimal[i]
                        val orderSkillChoice = listOfSkills[i]
                        if (orderInformationMap.containsKey(orderChoice)) {
                            val orderSpecialInformation = orderInformationMap[orderChoice]
                            // Each effect captures its own orderSkillChoice and featRef, so
                            // picking an order gives a choice limited to that order's skill.
                            orderSpecialInformation!!.specialEffect = object : SpecialEffect {
                                override fun activateSpecial(dataControl: DataControl, characterBuild: CharacterBuild,
                                    activate: Boolean,
                                    level: Int,
                                    specialInformation: SpecialInformation?
                                ) {
                                    // The list ends up holding only the order's associated skill.
                                    val listSkill: ArrayList<String> = arrayListOf("")
                                    listSkill.clear()
                                    listSkill.add(orderSkillChoice)
                                    // The key is featRef with "1" appended, for example "X"
                                    // becomes "X1". This keeps it apart from the Nature choice
                                    // keyed by featRef, so both choices can exist and be undone
                                    // separately.
                                    val skillChoiceToAdd = TrainedOnlySkillChoice(
                                        "${featRef}1", 1,
                                        listSkill,
                                        dataControl.managerProficiencies.getAllSkillsAsArrayList(characterBuild),
                                        level
                                    )
                                    skillChoiceToAdd.title = "Order Skill"
                                    Actions.addTrainedOnlySkillChoice(
                                        activate, dataControl, characterBuild,
                                        "${featRef}1", skillChoiceToAdd
                                    )
                                }
                            }
                        }
                    }
                    orderSpecialInfo.textDescription =
                        "Choose an order as you would if you were a druid. You become bound by that " +
                                "order's anathema and count as a member of the order. You become trained in " +
                                "Nature and your order's associated skill; for each of these skills in which " +
                                "you were already trained, you become trained in a skill of your choice. " +
                                "You don't gain any other abilities from your choice of order. "
                    // The edited order map becomes the options of this special. The player's pick
                    // is later read back through SPECIAL_INFO_REF_ORDER_CHOICE.
                    orderSpecialInfo.hashMapSpecialChoices[SPECIAL_INFO_REF_ORDER_CHOICE] =
                        orderInformationMap
                    // The special map is indexed by level minus one, so level 2 uses index 1. The
                    // !! throws if that index has no map.
                    characterBuild.hashMapSpecialInformation[level - 1]!![SPECIAL_INFO_REF_ORDER] =
                        orderSpecialInfo
                } else {
                    // On undo, the stored special is run with activate false before it is removed.
                    // This lets the chosen order's skill choice be taken back first.
                    val orderSpecialInfo =
                        characterBuild.hashMapSpecialInformation[level - 1]!![SPECIAL_INFO_REF_ORDER]
                    if (orderSpecialInfo != null) {
                        dataControl.managerSpecials.activateSpecial(
                            dataControl, characterBuild, false,
                            SPECIAL_INFO_REF_ORDER, orderSpecialInfo
                        )
                    }
                    characterBuild.hashMapSpecialInformation[level - 1]!!.remove(SPECIAL_INFO_REF_ORDER)
                }
                if(activate){
                    // Stored under the name "Archetype Druid", which is also used by
                    // setProficiencyAtLevel below and as the caster of the powers awarded by Order
                    // Spell.
                    characterBuild.hashMapSpellCasters["Archetype Druid"] =
                        ArchetypeCaster("Archetype Druid",
                            1,
                            3,
                            true,
                            4,
                            false,
                            level)
                } else {
                    characterBuild.hashMapSpellCasters.remove("Archetype Druid")
                }
                // Runs on both apply and undo, so the Primal proficiency for "Archetype Druid"
                // follows the activate flag.
                Actions.setProficiencyAtLevel(
                    activate,
                    characterBuild,
                    "Archetype Druid",
                    level,
                    "Primal",
                    2
                )
            }
        }
        hashMapFeatEffects["ARCHETYPE_Order Spell"] = object : FeatEffect() {
            override fun activateFeat(dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean,
                level: Int,
                featRef: String,
                featChoice: FeatChoice?
            ) {
                // One focus point is added or removed, following activate, and is tracked under
                // featRef.
                Actions.increaseFocusPoints(activate, characterBuild, featRef,
                    GeneralIncreaseItem(level, 1, true))
                // Null when Dedication's order special holds no selection. In that case no order
                // power is awarded, but the focus point above still applies.
                val order = characterBuild.characterData.getSpecialSelection(
                    SPECIAL_INFO_REF_ORDER, SPECIAL_INFO_REF_ORDER_CHOICE)
                if(order != null) {
                    // Each built-in order name gives exactly one power, at this feat's level,
                    // credited to the "Archetype Druid" caster.
                    if (order == "Animal Order") {
                        Actions.addAwardedPower(
                            activate, characterBuild, featRef,
                            AwardedPower("Heal Animal", level, 1, "Archetype Druid")
                        )
                    } else if (order == "Leaf Order") {
                        Actions.addAwardedPower(
                            activate, characterBuild, featRef,
                            AwardedPower("Cornucopia", level, 1, "Archetype Druid")
                        )
                    } else if (order == "Storm Order") {
                        Actions.addAwardedPower(
                            activate, characterBuild, featRef,
                            AwardedPower("Tempest Surge", level, 1, "Archetype Druid")
                        )
                    } else if (order == "Untamed Order") {
                        Actions.addAwardedPower(
                            activate, characterBuild, featRef,
                            AwardedPower("Untamed Shift", level, 1, "Archetype Druid")
                        )
                    } else if (order == "Flame Order") {
                        Actions.addAwardedPower(
                            activate, characterBuild, featRef,
                            AwardedPower("Wildfire", level, 1, "Archetype Druid")
                        )
                    } else if (order == "Stone Order") {
                        Actions.addAwardedPower(
                            activate, characterBuild, featRef,
                            AwardedPower("Crushing Ground", level, 1, "Archetype Druid")
                        )
                    } else if (order == "Wave Order") {
                        Actions.addAwardedPower(
                            activate, characterBuild, featRef,
                            AwardedPower("Rising Surf", level, 1, "Archetype Druid")
                        )
                    } else if(order.length == 36){
                        // custom orders are stored under their 36-character id
                        val customOrderReference = dataControl.managerSpecials.hashMapCustomSpecial[order]
                        // An id that is not in hashMapCustomSpecial is ignored. The custom order's
                        // own data decides the spell inside awardCustomOrderSpell.
                        if(customOrderReference != null){
                            SpecialsDruid.awardCustomOrderSpell(
                                activate,
                                dataControl,
                                characterBuild,
                                level,
                                customOrderReference)
                        }
                    }
                }
                // On undo, the whole awarded-power entry under featRef is dropped after
                // addAwardedPower has run with activate false.
                if(!activate) {
                    characterBuild.hashMapAwardedPowers.remove(featRef)
                }
            }
        }
    }
}
