/*
 * Connects the gunslinger's way choice to its skill and its four deeds. setSpecialMethods attaches
 * "Gunslinger Deeds" as the "Select Way" choice and gives each way found in WAYS an effect. That
 * effect first grants the way's skill, then walks DEED_REFERENCES and DEED_LEVELS in step to add
 * each deed from "Gunslinger Deed Actions". The three tables must stay aligned: column i+1 of a
 * WAYS row pairs with reference i and level i.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerspecials

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl

object SpecialsGunslinger {
    /**
     * For each way: its skill, then its slinger's reload, initial (1st), advanced (9th) and greater
     * (15th) deeds, all names of "Gunslinger Deed Actions" entries. The pistolero picks its skill.
     */
    private val WAYS = mapOf(
        "Way of the Drifter" to arrayOf("Acrobatics", "Reloading Strike", "Into the Fray", "Finish the Job", "Drifter's Wake"),
        "Way of the Pistolero" to arrayOf("", "Raconteur's Reload", "Ten Paces", "Pistolero's Retort", "Grim Swagger"),
        "Way of the Sniper" to arrayOf("Stealth", "Covered Reload", "One Shot, One Kill", "Vital Shot", "Ghost Shot"),
        "Way of the Vanguard" to arrayOf("Athletics", "Clear a Path", "Living Fortification", "Spinning Crush", "Siegebreaker"),
        "Way of the Triggerbrand" to arrayOf("Thievery", "Touch and Go", "Spring the Trap", "Wind Them Up", "Break Them Down")
    )
    /**
     * These two arrays are read by the same index, so they must have the same length. Each WAYS
     * row needs one more entry than they have, because column 0 holds the skill.
     */
    private val DEED_REFERENCES = arrayOf("Slinger's Reload", "Initial Deed", "Advanced Deed", "Greater Deed")
    /**
     * The deed levels are fixed here, while the way skill uses the activation level passed to the
     * effect.
     */
    private val DEED_LEVELS = intArrayOf(1, 1, 9, 15)

    /**
     * Throws if "Gunslinger Class Specials" has no "Gunslinger's Way" entry.
     */
    fun setSpecialMethods(dataControl: DataControl, characterBuild: CharacterBuild) {
        val classSpecials = dataControl.managerSpecials.getSpecials(characterBuild, "Gunslinger Class Specials")
        val way = classSpecials["Gunslinger's Way"]!!
        val ways = dataControl.managerSpecials.getSpecials(characterBuild, "Gunslinger Deeds")
        way.hashMapSpecialChoices["Select Way"] = ways
        for (wayName in ways.keys) {
            // Ways that are not in WAYS keep their existing effect.
            val wayData = WAYS[wayName] ?: continue
            ways[wayName]!!.specialEffect = object : SpecialEffect {
                override fun activateSpecial(
                    dataControl: DataControl,
                    characterBuild: CharacterBuild,
                    activate: Boolean,
                    level: Int,
                    specialInformation: SpecialInformation?
                ) {
                    // An empty skill column marks a way whose skill is picked by the player rather
                    // than fixed.
                    if (wayData[0].isEmpty()) {
                        // Pistolero: trained in Deception or Intimidation, chosen by the player.
                        Actions.addSkillSetProficiencyAtLevelChoice(
                            activate, dataControl, characterBuild, "Way Skill", "Gunslinger Way Skill",
                            level, arrayListOf("Deception", "Intimidation"), 2
                        )
                    } else {
                        // The reference "Gunslinger Way Skill" is the same for every way with a
                        // fixed skill.
                        Actions.addClassBackgroundConflictingSkills(
                            activate, dataControl, characterBuild, arrayOf(wayData[0]), "Gunslinger Way Skill"
                        )
                    }
                    for (i in DEED_REFERENCES.indices) {
                        // For example, with Way of the Sniper and i = 2, this adds "Vital Shot"
                        // under "Advanced Deed" at level 9.
                        Actions.addSpecialFromSpecificClass(
                            activate, dataControl, characterBuild, DEED_REFERENCES[i], DEED_LEVELS[i],
                            "Gunslinger Deed Actions", wayData[i + 1]
                        )
                    }
                }
            }
        }
    }
}
