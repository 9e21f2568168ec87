/*
 * Adds the champion class feat effects to the shared effect map. Two entries pass straight to
 * Actions helpers with the activate flag, so applying and removing go through one call. Deity's
 * Domain instead builds a choice special. On activation it stores a SpecialInformation under
 * featRef in the build's specials for level - 1, with one option per entry in the cleric domain
 * table, and each option's effect awards that domain's spell when picked. On removal it first
 * deactivates the stored special and then deletes it.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsclass

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managermisc.GeneralIncreaseItem
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.AwardedPower

/**
 * Registers the champion class feat effects, keyed "CHAMPION_<feat name>".
 */
object FeatEffectMethodsChampion {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // The reaction is the fighter's class feature, added as a special under featRef.
        hashMapFeatEffects["CHAMPION_Attack of Opportunity"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // The special is taken from the fighter's list by list name and special name
                // rather than defined here, so both strings must match the entries there.
                Actions.addSpecialFromSpecificClass(
                    activate, dataControl, characterBuild, featRef, level,
                    "Fighter Class Specials", "Attack of Opportunity"
                )
            }
        }
        // A devotion spell feat: the spell is linked to the champion's divine focus caster and
        // the focus pool grows by one point.
        hashMapFeatEffects["CHAMPION_Champion's Sacrifice"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                Actions.addAwardedPower(
                    activate, characterBuild, featRef,
                    AwardedPower("Champion's Sacrifice", level, 1, "Champion")
                )
                // Each of these feats adds one point from its own level. featRef keeps that point
                // apart from the points other feats add.
                Actions.increaseFocusPoints(activate, characterBuild, featRef, GeneralIncreaseItem(level, 1))
            }
        }

        // A devotion spell feat: the initial spell of one of the deity's domains, picked in the special
        // stored under featRef, linked to the champion's focus caster, and one more Focus Point.
        hashMapFeatEffects["CHAMPION_Deitys Domain"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // This sits outside the activate branch, so the point is added or taken back
                // whether or not a domain has been picked.
                Actions.increaseFocusPoints(activate, characterBuild, featRef, GeneralIncreaseItem(level, 1))
                if (activate) {
                    val specialInfo = SpecialInformation("Deity's Domain", level)
                    specialInfo.textDescription = "Choose one of your deity's domains and gain its initial domain spell as a devotion spell."
                    val domains = HashMap<String, SpecialInformation>()
                    // Reuses the cleric domain table, so each domain there becomes one option here
                    // too, and any entry added there shows up in both feats.
                    for ((domain, spell) in FeatEffectsMethodsCleric.DOMAIN_INITIAL_SPELLS) {
                        val domainInfo = SpecialInformation(domain, level)
                        domainInfo.textDescription = "Devotion spell: $spell."
                        // The effect captures featRef and spell from this loop pass, so each
                        // option awards only its own domain's spell.
                        domainInfo.specialEffect = object : SpecialEffect {
                            override fun activateSpecial(
                                dataControl: DataControl, characterBuild: CharacterBuild,
                                activate: Boolean, level: Int, specialInformation: SpecialInformation?
                            ) {
                                // featRef + "Domain" is a reference apart from plain featRef,
                                // which the Focus Point uses, so the spell and the point are
                                // recorded separately.
                                Actions.addAwardedPower(
                                    activate, characterBuild, featRef + "Domain",
                                    AwardedPower(spell, level, 1, "Champion")
                                )
                            }
                        }
                        domains[domain] = domainInfo
                    }
                    specialInfo.hashMapSpecialChoices[FeatEffectsMethodsCleric.CHOICE_DOMAIN] = domains
                    // Specials for level L live at index L - 1. The !! requires that slot to
                    // exist, and a missing slot throws. Activating again replaces the special
                    // stored under featRef.
                    characterBuild.hashMapSpecialInformation[level - 1]!![featRef] = specialInfo
                } else {
                    // The chosen option is undone before the special is dropped; afterwards nothing would
                    // lead back to it.
                    val specialInfo = characterBuild.hashMapSpecialInformation[level - 1]!![featRef]
                    // When nothing was stored, for example when removal comes before any
                    // activation, the deactivation is skipped and only the remove below runs.
                    if (specialInfo != null) {
                        dataControl.managerSpecials.activateSpecial(
                            dataControl, characterBuild, false, featRef, specialInfo
                        )
                    }
                    characterBuild.hashMapSpecialInformation[level - 1]!!.remove(featRef)
                }
            }
        }
    }
}
