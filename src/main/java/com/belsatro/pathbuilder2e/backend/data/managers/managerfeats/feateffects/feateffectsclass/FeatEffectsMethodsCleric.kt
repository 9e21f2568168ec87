/*
 * Adds the cleric class feat effects to the shared effect map and holds the domain table that the
 * champion feat reuses. Domain Initiate builds a choice special from DOMAIN_INITIAL_SPELLS and
 * stores it under featRef in the build's specials for level - 1. The option the user picks then
 * awards its spell to the Cleric caster, and removal deactivates and deletes that special. Cantrip
 * Expansion changes the Cleric spell caster's daily counts directly, under featRef.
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
import com.belsatro.pathbuilder2e.backend.data.spellcasting.SpellCaster

/**
 * Registers the cleric class feat effects, keyed "CLERIC_<feat name>".
 */
object FeatEffectsMethodsCleric {
    /**
     * Key of the domain options inside a special's choice map. Deity's Domain files its options
     * under this same key.
     */
    const val CHOICE_DOMAIN = "Select Domain"

    /**
     * Initial domain spell of each core domain.
     */
    val DOMAIN_INITIAL_SPELLS = mapOf(
        "Air" to "Pushing Gust",
        "Ambition" to "Blind Ambition",
        "Cities" to "Face in the Crowd",
        "Confidence" to "Veil of Confidence",
        "Creation" to "Splash of Art",
        "Darkness" to "Cloak of Shadow",
        "Death" to "Death's Call",
        "Destruction" to "Cry of Destruction",
        "Dreams" to "Sweet Dream",
        "Earth" to "Hurtling Stone",
        "Family" to "Soothing Words",
        "Fate" to "Read Fate",
        "Fire" to "Fire Ray",
        "Freedom" to "Unimpeded Stride",
        "Healing" to "Healer's Blessing",
        "Indulgence" to "Overstuff",
        "Knowledge" to "Scholarly Recollection",
        "Luck" to "Bit of Luck",
        "Magic" to "Magic's Vessel",
        "Might" to "Athletic Rush",
        "Moon" to "Moonbeam",
        "Nature" to "Vibrant Thorns",
        "Nightmares" to "Waking Nightmare",
        "Pain" to "Savor the Sting",
        "Passion" to "Charming Touch",
        "Perfection" to "Perfected Mind",
        "Protection" to "Protector's Sacrifice",
        "Secrecy" to "Forced Quiet",
        "Sun" to "Dazzling Flash",
        "Travel" to "Agile Feet",
        "Trickery" to "Sudden Shift",
        "Truth" to "Word of Truth",
        "Undeath" to "Touch of Undeath",
        "Water" to "Tidal Surge",
        "Wealth" to "Appearance of Wealth",
        "Zeal" to "Weapon Surge"
    )

    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // One more Focus Point, plus the initial spell of the domain picked in the special stored
        // under featRef.
        hashMapFeatEffects["CLERIC_Domain Initiate"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // Sits outside the activate branch, so the point follows the feat itself, not the
                // domain pick.
                Actions.increaseFocusPoints(activate, characterBuild, featRef, GeneralIncreaseItem(level, 1))
                if (activate) {
                    val specialInfo = SpecialInformation("Domain Initiate", level)
                    specialInfo.textDescription = "Choose one of your deity's domains and gain its initial domain spell."
                    val domains = HashMap<String, SpecialInformation>()
                    // Every activation builds a new option object for each table entry, so no
                    // state is shared between builds or between activations.
                    for ((domain, spell) in DOMAIN_INITIAL_SPELLS) {
                        val domainInfo = SpecialInformation(domain, level)
                        domainInfo.textDescription = "Initial domain spell: $spell."
                        // The effect captures featRef and spell from this loop pass, so picking
                        // "Fire", for example, awards only "Fire Ray".
                        domainInfo.specialEffect = object : SpecialEffect {
                            override fun activateSpecial(
                                dataControl: DataControl, characterBuild: CharacterBuild,
                                activate: Boolean, level: Int, specialInformation: SpecialInformation?
                            ) {
                                // The reference featRef + "Domain" keeps the spell's record apart
                                // from the Focus Point, which is stored under plain featRef.
                                Actions.addAwardedPower(
                                    activate, characterBuild, featRef + "Domain",
                                    AwardedPower(spell, level, 1, "Cleric")
                                )
                            }
                        }
                        domains[domain] = domainInfo
                    }
                    specialInfo.hashMapSpecialChoices[CHOICE_DOMAIN] = domains
                    // Specials for level L are kept at index L - 1, so a level-1 feat lands in
                    // slot 0. The !! throws if that slot is missing, and activating again replaces
                    // the earlier special.
                    characterBuild.hashMapSpecialInformation[level - 1]!![featRef] = specialInfo
                } else {
                    // The ?.let skips the deactivation when nothing is stored under featRef.
                    characterBuild.hashMapSpecialInformation[level - 1]!![featRef]?.let {
                        dataControl.managerSpecials.activateSpecial(dataControl, characterBuild, false, featRef, it)
                    }
                    // This runs even when nothing was stored. Removing a missing key changes
                    // nothing, but the !! still needs the level - 1 slot to exist.
                    characterBuild.hashMapSpecialInformation[level - 1]!!.remove(featRef)
                }
            }
        }
        // A prepared caster readies two more cantrips each day.
        hashMapFeatEffects["CLERIC_Cantrip Expansion"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // If the build has no Cleric caster, the safe call does nothing, whether the feat
                // is being activated or removed.
                characterBuild.hashMapSpellCasters["Cleric"]?.addSpellsPerDayAdjustment(
                    activate, featRef, SpellCaster.ExtraSpellPerDay(level, 0, 2)
                )
            }
        }
    }
}
