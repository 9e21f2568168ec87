/*
 * Sets up the investigator's Strategic Strike damage and the methodology choice. setSpecialMethods
 * installs an effect on "Strategic Strike" that stores or drops a precision damage track. It then
 * attaches "Investigator Methodologies" as the "Select Methodology" choice and installs effects on
 * four methodologies. Each methodology grants a skill, either fixed or picked by the player, plus
 * one or two free feats, and Alchemical Sciences also registers an alchemical caster. Every effect
 * passes its activate flag on to each call, so the same code serves both activation and
 * deactivation.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerspecials

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.spellcasting.AlchemicalCaster

object SpecialsInvestigator {
    /**
     * Throws if "Investigator Class Specials" lacks "Methodology" or "Strategic Strike", or the
     * methodology list lacks one of the four methodologies. The choice "Select Methodology" of
     * "Methodology" is read back by ClassInvestigator.isAlchemicalSciences.
     */
    fun setSpecialMethods(dataControl: DataControl, characterBuild: CharacterBuild) {
        val classSpecials = dataControl.managerSpecials.getSpecials(characterBuild, "Investigator Class Specials")

        classSpecials["Strategic Strike"]!!.specialEffect = object : SpecialEffect {
            override fun activateSpecial(
                dataControl: DataControl,
                characterBuild: CharacterBuild,
                activate: Boolean,
                level: Int,
                specialInformation: SpecialInformation?
            ) {
                // 1d6 precision damage, one more die at 5, 9, 13 and 17.
                if (activate) {
                    // The track is built afresh on each activation and does not depend on the
                    // activation level.
                    val precisionDamage = PrecisionDamage("Strategic Strike")
                    precisionDamage.addSneakAttackAtLevel(1, 1, 6)
                    // Each row raises the die count by one at its level, so character levels 9 to
                    // 12 fall under the 3d6 row.
                    precisionDamage.addSneakAttackAtLevel(5, 2, 6)
                    precisionDamage.addSneakAttackAtLevel(9, 3, 6)
                    precisionDamage.addSneakAttackAtLevel(13, 4, 6)
                    precisionDamage.addSneakAttackAtLevel(17, 5, 6)
                    // Because this is a map put under a fixed key, activating again replaces the
                    // track instead of adding a second one.
                    characterBuild.hashMapSneakAttackTracks["Precision Strategic Strike"] = precisionDamage
                } else {
                    // Deactivation removes whatever track is stored under the key, without
                    // rebuilding anything.
                    characterBuild.hashMapSneakAttackTracks.remove("Precision Strategic Strike")
                }
            }
        }

        val methodology = classSpecials["Methodology"]!!
        val methodologies = dataControl.managerSpecials.getSpecials(characterBuild, "Investigator Methodologies")
        methodology.hashMapSpecialChoices["Select Methodology"] = methodologies

        // The four methodologies below use !!, so a list missing any one of them throws before the
        // later effects are set.
        methodologies["Alchemical Sciences"]!!.specialEffect = object : SpecialEffect {
            override fun activateSpecial(
                dataControl: DataControl,
                characterBuild: CharacterBuild,
                activate: Boolean,
                level: Int,
                specialInformation: SpecialInformation?
            ) {
                // All four methodologies use the skill reference "Investigator Methodology", so
                // one methodology's skill grant sits where another's would.
                Actions.addClassBackgroundConflictingSkills(
                    activate, dataControl, characterBuild, arrayOf("Crafting"), "Investigator Methodology"
                )
                dataControl.managerFeats.activateAndAddFreeFeat(
                    characterBuild, activate, "Alchemical Sciences", "GENERAL_Alchemical Crafting", "General Feat", level
                )
                // Versatile vials and Quick Tincture, at an alchemy level equal to the character
                // level.
                val caster = AlchemicalCaster(AlchemicalCaster.ALCHEMY_INVESTIGATOR_SCIENCES, level)
                // These flags are set before the caster is passed to addAlchemicalCaster, so they
                // travel with it.
                caster.hasVials = true
                caster.hasQuick = true
                // This queues twenty steps, each under its own reference "Alchemical Sciences i".
                // For example, step 7 sets alchemy level 7 at character level 7.
                for (i in 1..20) {
                    caster.setAlchemyLevelAtCharacterLevel(activate, "Alchemical Sciences $i", i, i)
                }
                // A new caster object is built on deactivation too, and handed over with activate
                // false.
                Actions.addAlchemicalCaster(activate, characterBuild, caster)
            }
        }

        methodologies["Empiricism"]!!.specialEffect = object : SpecialEffect {
            override fun activateSpecial(
                dataControl: DataControl,
                characterBuild: CharacterBuild,
                activate: Boolean,
                level: Int,
                specialInformation: SpecialInformation?
            ) {
                // One Intelligence-based skill of the player's choice, and That's Odd.
                Actions.addSkillSetProficiencyAtLevelChoice(
                    activate, dataControl, characterBuild, "Empiricism Skill", "Investigator Methodology",
                    level, arrayListOf("Arcana", "Crafting", "Occultism", "Society"), 2
                )
                // That's Odd is added as an investigator feat at the methodology's activation
                // level.
                dataControl.managerFeats.activateAndAddFreeFeat(
                    characterBuild, activate, "Empiricism", "INVESTIGATOR_That's Odd", "Investigator Feat", level
                )
            }
        }

        // This methodology grants two feats, so each needs its own reference.
        methodologies["Forensic Medicine"]!!.specialEffect = object : SpecialEffect {
            override fun activateSpecial(
                dataControl: DataControl,
                characterBuild: CharacterBuild,
                activate: Boolean,
                level: Int,
                specialInformation: SpecialInformation?
            ) {
                Actions.addClassBackgroundConflictingSkills(
                    activate, dataControl, characterBuild, arrayOf("Medicine"), "Investigator Methodology"
                )
                // The references "Forensic Medicine 1" and "Forensic Medicine 2" keep the two feat
                // grants apart.
                dataControl.managerFeats.activateAndAddFreeFeat(
                    characterBuild, activate, "Forensic Medicine 1", "GENERAL_Forensic Acumen", "General Feat", level
                )
                dataControl.managerFeats.activateAndAddFreeFeat(
                    characterBuild, activate, "Forensic Medicine 2", "GENERAL_Battle Medicine", "General Feat", level
                )
            }
        }

        // Diplomacy replaces the methodology skill, and No Cause for Alarm is added as a general
        // feat.
        methodologies["Interrogation"]!!.specialEffect = object : SpecialEffect {
            override fun activateSpecial(
                dataControl: DataControl,
                characterBuild: CharacterBuild,
                activate: Boolean,
                level: Int,
                specialInformation: SpecialInformation?
            ) {
                Actions.addClassBackgroundConflictingSkills(
                    activate, dataControl, characterBuild, arrayOf("Diplomacy"), "Investigator Methodology"
                )
                dataControl.managerFeats.activateAndAddFreeFeat(
                    characterBuild, activate, "Interrogation", "GENERAL_No Cause for Alarm", "General Feat", level
                )
            }
        }
    }
}
