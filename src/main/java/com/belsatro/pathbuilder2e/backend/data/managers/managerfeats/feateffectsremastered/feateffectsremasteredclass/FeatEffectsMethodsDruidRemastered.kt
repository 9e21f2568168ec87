/*
 * Registers druid feat behaviours in a shared map keyed by "DRUID_" plus the feat name. Each value
 * is a FeatEffect whose activateFeat is called with activate true to apply the feat and false to
 * undo it. Most entries forward directly to Actions helpers for spells, specials, awarded powers
 * or familiars. Order Explorer and Order Magic instead build a SpecialInformation that offers the
 * "Druid Orders" specials as a choice, attach a SpecialEffect to each order, and store it in
 * characterBuild.hashMapSpecialInformation under level-1 and featRef. Undoing either feat reads
 * that stored entry back, deactivates it through managerSpecials and then removes it, so both
 * calls must receive the same level and featRef.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffectsremastered.feateffectsremasteredclass

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.classremastered.SpecialsDruidRemastered
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.AwardedPower
import com.belsatro.pathbuilder2e.backend.data.managers.managermisc.GeneralIncreaseItem

/**
 * Holds no state; its one method only writes entries into the map it is given.
 */
object FeatEffectsMethodsDruidRemastered {
    /**
     * Entries are assigned by key, so a value already stored under the same key is replaced;
     * lookups of these keys only find them after this has run.
     */
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // Passes activate straight through, so one call both grants and withdraws the spell set;
        // its numeric arguments are handed to addSetSpellsCaster as written.
        hashMapFeatEffects["DRUID_Grown of Oak"] = object : FeatEffect(){
            override fun activateFeat(
                dataControl: DataControl,
                characterBuild: CharacterBuild,
                activate: Boolean,
                level: Int,
                featRef: String,
                featChoice: FeatChoice?) {
                Actions.addSetSpellsCaster(activate, dataControl, characterBuild, "Grown of Oak",3,2,level, arrayOf("Oaken Resilience"), intArrayOf(0))
            }
        }
        // Grants no feat directly; it only stores a choice of order whose selected entry later
        // grants a free druid feat.
        hashMapFeatEffects["DRUID_Order Explorer"] = object : FeatEffect(){
            override fun activateFeat(
                dataControl: DataControl,
                characterBuild: CharacterBuild,
                activate: Boolean,
                level: Int,
                featRef: String,
                featChoice: FeatChoice?) {
                if (activate) {
                    val specialInfo = SpecialInformation()
                    specialInfo.name = "Order Explorer"
                    specialInfo.src = "PC1"
                    specialInfo.level = level
                    specialInfo.textDescription = "Select Order"

                    // The edits below are made on the entries of this returned map, which is the
                    // same map stored as the choice list in specialInfo.
                    val specialsToAdd = dataControl.managerSpecials.getCopyOfSpecials(characterBuild,"Druid Orders")

                    // Stored before the edits; because the map is held by reference, the later
                    // changes to its entries are still seen through specialInfo.
                    specialInfo.hashMapSpecialChoices["Select Order"] = specialsToAdd

                    // Each of the seven order keys is read with !!, so the returned map must
                    // contain every one of them or activation throws NullPointerException. The
                    // rule text is prepended, so an existing description D becomes the bold Order
                    // Explorer text, two HTML line breaks, then D.
                    specialsToAdd["Animal Order"]!!.textDescription = "<b>Order Explorer</b>  You gain a 1st-level feat that lists that order as a prerequisite, and you are now a member of that order for the purpose of meeting feat prerequisites. If you commit acts anathema to your new order, you lose all feats and abilities requiring that order but retain your other druid feats and abilities. <b>You don't gain any of the other benefits of the order you chose.</b><br><br>"+specialsToAdd["Animal Order"]!!.textDescription
                    // The effect closes over featRef from the enclosing activateFeat, tying the
                    // free feat to this Order Explorer feat, while its level comes from
                    // specialLevel, supplied when the special is activated.
                    specialsToAdd["Animal Order"]!!.specialEffect = object : SpecialEffect{
                        override fun activateSpecial(
                            dataControl: DataControl,
                            characterBuild: CharacterBuild,
                            activate: Boolean,
                            specialLevel: Int,
                            specialInformation: SpecialInformation?
                        ) {
                            // The same call adds or removes the free feat depending on activate,
                            // so deactivating this order withdraws what selecting it granted.
                            dataControl.managerFeats.activateAndAddFreeFeat(characterBuild, activate, featRef, "DRUID_Animal Companion", "Druid Feat", specialLevel)
                        }
                    }
                    specialsToAdd["Leaf Order"]!!.textDescription = "<b>Order Explorer</b>  You gain a 1st-level feat that lists that order as a prerequisite, and you are now a member of that order for the purpose of meeting feat prerequisites. If you commit acts anathema to your new order, you lose all feats and abilities requiring that order but retain your other druid feats and abilities. <b>You don't gain any of the other benefits of the order you chose.</b><br><br>"+specialsToAdd["Leaf Order"]!!.textDescription
                    // Same pattern as Animal Order; only the granted feat key differs from order
                    // to order, here DRUID_Leshy Familiar.
                    specialsToAdd["Leaf Order"]!!.specialEffect = object : SpecialEffect{
                        override fun activateSpecial(
                            dataControl: DataControl,
                            characterBuild: CharacterBuild,
                            activate: Boolean,
                            specialLevel: Int,
                            specialInformation: SpecialInformation?
                        ) {
                            dataControl.managerFeats.activateAndAddFreeFeat(characterBuild, activate, featRef, "DRUID_Leshy Familiar", "Druid Feat", specialLevel)
                        }
                    }
                    specialsToAdd["Storm Order"]!!.textDescription = "<b>Order Explorer</b>  You gain a 1st-level feat that lists that order as a prerequisite, and you are now a member of that order for the purpose of meeting feat prerequisites. If you commit acts anathema to your new order, you lose all feats and abilities requiring that order but retain your other druid feats and abilities. <b>You don't gain any of the other benefits of the order you chose.</b><br><br>"+specialsToAdd["Storm Order"]!!.textDescription
                    // Storm Order grants DRUID_Storm Born through the same call.
                    specialsToAdd["Storm Order"]!!.specialEffect = object : SpecialEffect{
                        override fun activateSpecial(
                            dataControl: DataControl,
                            characterBuild: CharacterBuild,
                            activate: Boolean,
                            specialLevel: Int,
                            specialInformation: SpecialInformation?
                        ) {
                            dataControl.managerFeats.activateAndAddFreeFeat(characterBuild, activate, featRef, "DRUID_Storm Born", "Druid Feat", specialLevel)
                        }
                    }
                    specialsToAdd["Untamed Order"]!!.textDescription = "<b>Order Explorer</b>  You gain a 1st-level feat that lists that order as a prerequisite, and you are now a member of that order for the purpose of meeting feat prerequisites. If you commit acts anathema to your new order, you lose all feats and abilities requiring that order but retain your other druid feats and abilities. <b>You don't gain any of the other benefits of the order you chose.</b><br><br>"+specialsToAdd["Untamed Order"]!!.textDescription
                    // Untamed Order grants DRUID_Wild Shape, a key that is also registered later
                    // in this map.
                    specialsToAdd["Untamed Order"]!!.specialEffect = object : SpecialEffect{
                        override fun activateSpecial(
                            dataControl: DataControl,
                            characterBuild: CharacterBuild,
                            activate: Boolean,
                            specialLevel: Int,
                            specialInformation: SpecialInformation?
                        ) {
                            dataControl.managerFeats.activateAndAddFreeFeat(characterBuild, activate, featRef, "DRUID_Wild Shape", "Druid Feat", specialLevel)
                        }
                    }
                    specialsToAdd["Flame Order"]!!.textDescription = "<b>Order Explorer</b>  You gain a 1st-level feat that lists that order as a prerequisite, and you are now a member of that order for the purpose of meeting feat prerequisites. If you commit acts anathema to your new order, you lose all feats and abilities requiring that order but retain your other druid feats and abilities. <b>You don't gain any of the other benefits of the order you chose.</b><br><br>"+specialsToAdd["Flame Order"]!!.textDescription
                    // Flame Order grants DRUID_Fire Lung through the same call.
                    specialsToAdd["Flame Order"]!!.specialEffect = object : SpecialEffect{
                        override fun activateSpecial(
                            dataControl: DataControl,
                            characterBuild: CharacterBuild,
                            activate: Boolean,
                            specialLevel: Int,
                            specialInformation: SpecialInformation?
                        ) {
                            dataControl.managerFeats.activateAndAddFreeFeat(characterBuild, activate, featRef, "DRUID_Fire Lung", "Druid Feat", specialLevel)
                        }
                    }
                    specialsToAdd["Stone Order"]!!.textDescription = "<b>Order Explorer</b>  You gain a 1st-level feat that lists that order as a prerequisite, and you are now a member of that order for the purpose of meeting feat prerequisites. If you commit acts anathema to your new order, you lose all feats and abilities requiring that order but retain your other druid feats and abilities. <b>You don't gain any of the other benefits of the order you chose.</b><br><br>"+specialsToAdd["Stone Order"]!!.textDescription
                    // Stone Order grants DRUID_Steadying Stone through the same call.
                    specialsToAdd["Stone Order"]!!.specialEffect = object : SpecialEffect{
                        override fun activateSpecial(
                            dataControl: DataControl,
                            characterBuild: CharacterBuild,
                            activate: Boolean,
                            specialLevel: Int,
                            specialInformation: SpecialInformation?
                        ) {
                            dataControl.managerFeats.activateAndAddFreeFeat(characterBuild, activate, featRef, "DRUID_Steadying Stone", "Druid Feat", specialLevel)
                        }
                    }
                    specialsToAdd["Wave Order"]!!.textDescription = "<b>Order Explorer</b>  You gain a 1st-level feat that lists that order as a prerequisite, and you are now a member of that order for the purpose of meeting feat prerequisites. If you commit acts anathema to your new order, you lose all feats and abilities requiring that order but retain your other druid feats and abilities. <b>You don't gain any of the other benefits of the order you chose.</b><br><br>"+specialsToAdd["Wave Order"]!!.textDescription
                    // Wave Order grants DRUID_Shore Step through the same call.
                    specialsToAdd["Wave Order"]!!.specialEffect = object : SpecialEffect{
                        override fun activateSpecial(
                            dataControl: DataControl,
                            characterBuild: CharacterBuild,
                            activate: Boolean,
                            specialLevel: Int,
                            specialInformation: SpecialInformation?
                        ) {
                            dataControl.managerFeats.activateAndAddFreeFeat(characterBuild, activate, featRef, "DRUID_Shore Step", "Druid Feat", specialLevel)
                        }
                    }

                    // The outer key is level-1, so a feat taken at level 1 lands in slot 0; !!
                    // requires that slot to exist already. No order effect is activated here, only
                    // the choice is stored.
                    characterBuild.hashMapSpecialInformation[level-1]!![featRef] = specialInfo
                } else {
                    // Looks up the entry written during activation; this is null if activation
                    // never stored one for this level and featRef.
                    val specialToRemove = characterBuild.hashMapSpecialInformation[level-1]!![featRef]
                    specialToRemove?.let {
                        // Hands the stored entry back to managerSpecials with false before it is
                        // dropped; once it is removed, nothing here can reach the entry again.
                        dataControl.managerSpecials.activateSpecial(
                            dataControl,
                            characterBuild,
                            false,
                            featRef,
                            specialToRemove
                        )
                    }
                    // Runs even when nothing was stored; removing an absent key leaves the map
                    // unchanged, but the level slot must still exist because of !!.
                    characterBuild.hashMapSpecialInformation[level-1]!!.remove(featRef)
                }
            }
        }
        // Unlike Order Explorer, every entry returned for "Druid Orders" gets the same kind of
        // effect, with no description edits and no !! lookups, so any set of orders works,
        // including an empty one.
        hashMapFeatEffects["DRUID_Order Magic"] = object : FeatEffect(){
            override fun activateFeat(
                dataControl: DataControl,
                characterBuild: CharacterBuild,
                activate: Boolean,
                level: Int,
                featRef: String,
                featChoice: FeatChoice?) {
                if (activate) {
                    val specialInfo = SpecialInformation()
                    specialInfo.name = "Order Magic"
                    specialInfo.src = "CRB"
                    specialInfo.level = level
                    // The text asks for an earlier Order Explorer pick, but the list offered is
                    // every druid order returned by the special manager.
                    specialInfo.textDescription = "Select an order you have previously selected with Order Explorer"

                    val specialsToAdd = dataControl.managerSpecials.getCopyOfSpecials(characterBuild,"Druid Orders")

                    specialInfo.hashMapSpecialChoices["Select Order"] = specialsToAdd
                    // The loop variable is a fresh val on each iteration, so each closure resolves
                    // the name of its own order.
                    for (druidOrder in specialsToAdd.values) {
                        druidOrder.specialEffect = object : SpecialEffect{
                            override fun activateSpecial(
                                dataControl: DataControl,
                                characterBuild: CharacterBuild,
                                activate: Boolean,
                                specialLevel: Int,
                                specialInformation: SpecialInformation?
                            ) {
                                // Looks up the power for this order's name; an order with no entry
                                // in ORDER_SPELLS_REMASTERED falls back to Tempest Surge.
                                val awardedPowerName = SpecialsDruidRemastered.ORDER_SPELLS_REMASTERED[druidOrder.name]?:"Tempest Surge"
                                // The power is registered under featRef at the special's level,
                                // and the same call removes it when activate is false.
                                Actions.addAwardedPower(activate, characterBuild, featRef, AwardedPower(awardedPowerName, specialLevel, 1, "Druid"))
                            }
                        }
                    }
                    // Stored under level-1 and featRef, exactly as Order Explorer does, so the
                    // removal branch below finds it by the same keys.
                    characterBuild.hashMapSpecialInformation[level-1]!![featRef] = specialInfo
                } else {
                    // Reverse of activation: look up, deactivate, then remove, in that order.
                    val specialToRemove = characterBuild.hashMapSpecialInformation[level-1]!![featRef]
                    specialToRemove?.let {
                        dataControl.managerSpecials.activateSpecial(
                            dataControl,
                            characterBuild,
                            false,
                            featRef,
                            specialToRemove
                        )
                    }
                    // Runs even if no entry was found; the level slot must still exist because of
                    // !!.
                    characterBuild.hashMapSpecialInformation[level-1]!!.remove(featRef)
                }
            }
        }
        hashMapFeatEffects["DRUID_Verdant Metamorphosis"] = object : FeatEffect(){
            override fun activateFeat(
                dataControl: DataControl,
                characterBuild: CharacterBuild,
                activate: Boolean,
                level: Int,
                featRef: String,
                featChoice: FeatChoice?) {
                // featRef+1 is string concatenation, so a featRef "F" becomes "F1", giving the
                // special a key of its own apart from the feat's.
                Actions.addSpecialFromSpecificClass(activate, dataControl, characterBuild, featRef+1, level, "Universal","Verdant Rest")
            }
        }
        hashMapFeatEffects["DRUID_True Shapeshifter"] = object : FeatEffect(){
            override fun activateFeat(
                dataControl: DataControl,
                characterBuild: CharacterBuild,
                activate: Boolean,
                level: Int,
                featRef: String,
                featChoice: FeatChoice?) {
                // Uses the same featRef+1 scheme as Verdant Metamorphosis, but draws the True
                // Shapeshift special from the "Universal" group.
                Actions.addSpecialFromSpecificClass(activate, dataControl, characterBuild, featRef+1, level, "Universal","True Shapeshift")
            }
        }
        hashMapFeatEffects["DRUID_Wild Shape"] = object : FeatEffect(){
            override fun activateFeat(
                dataControl: DataControl,
                characterBuild: CharacterBuild,
                activate: Boolean,
                level: Int,
                featRef: String,
                featChoice: FeatChoice?) {
                // The two powers use the keys featRef+1 and featRef+3, for example "F1" and "F3",
                // so each is added and removed on its own.
                Actions.addAwardedPower(activate, characterBuild, featRef+1, AwardedPower("Untamed Form", level, 1, "Druid"))
                // Raises low levels to 3: level 1 gives 3, level 3 gives 3, and level 5 stays 5.
                val awardedPowerLevel = if (level <= 3){3}else{level}
                // Untamed Form keeps the raw level while Animal Form uses the adjusted one, so the
                // two powers can differ in level below 4.
                Actions.addAwardedPower(activate, characterBuild, featRef+3, AwardedPower("Animal Form", awardedPowerLevel, 1, "Druid"))
            }
        }
        hashMapFeatEffects["DRUID_Leshy Familiar"] = object : FeatEffect(){
            override fun activateFeat(
                dataControl: DataControl,
                characterBuild: CharacterBuild,
                activate: Boolean,
                level: Int,
                featRef: String,
                featChoice: FeatChoice?) {
                // The familiar and its ability selection share featRef and both follow activate;
                // on removal the familiar is also handled before its abilities.
                Actions.addFamiliar(activate, dataControl, characterBuild, featRef, level)
                // The selection is built from the feat's level; the second argument to
                // GeneralIncreaseItem is passed as written.
                Actions.addFamiliarAbilitySelection(activate, dataControl, characterBuild, featRef, GeneralIncreaseItem(level,1))
            }
        }
    }


}
