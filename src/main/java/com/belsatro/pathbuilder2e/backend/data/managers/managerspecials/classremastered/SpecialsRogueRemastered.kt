/*
 * Sets the effects of the rogue's class specials. The "Sneak Attack" special gets an effect that
 * stores or removes a PrecisionDamage track under one key. The "Rogue Rackets" list is stored as
 * the "Select Racket" choice of "Rogue's Racket". Each racket named in RACKET_SKILLS gets an
 * effect that trains its skills and, for three rackets, adds armor proficiencies, a skill choice
 * or a dedication feat choice. Every change uses a fixed reference, so the same effect called with
 * activate false removes what it added.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.classremastered

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.RemasterConvertor
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.PrecisionDamage
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialInformation

object SpecialsRogueRemastered {
    /**
     * Skills each racket trains. Racket names carry the " Racket" suffix that SpellCaster checks
     * for the eldritch trickster.
     */
    private val RACKET_SKILLS = mapOf(
        "Ruffian Racket" to arrayOf("Intimidation"),
        "Scoundrel Racket" to arrayOf("Deception", "Diplomacy"),
        "Thief Racket" to arrayOf("Thievery"),
        "Mastermind Racket" to arrayOf("Society"),
        "Avenger Racket" to arrayOf("Religion"),
        "Eldritch Trickster Racket" to arrayOf()
    )

    /**
     * Also used by the legacy rogue, so only names found in both books are required. Throws if
     * "Rogue Class Specials" lacks "Sneak Attack" or "Rogue's Racket". The racket choice is
     * "Select Racket", as SpellCaster reads it.
     */
    fun setSpecialMethods(dataControl: DataControl, characterBuild: CharacterBuild) {
        // The two !! lookups below throw a NullPointerException when their entry is missing. The
        // sneak attack one runs before any racket work.
        val classSpecials = dataControl.managerSpecials.getSpecials(characterBuild, "Rogue Class Specials")

        classSpecials["Sneak Attack"]!!.specialEffect = object : SpecialEffect {
            override fun activateSpecial(
                dataControl: DataControl,
                characterBuild: CharacterBuild,
                activate: Boolean,
                level: Int,
                specialInformation: SpecialInformation?
            ) {
                // 1d6, rising to 2d6 at 5, 3d6 at 11 and 4d6 at 17.
                if (activate) {
                    val precisionDamage = PrecisionDamage("Sneak Attack")
                    precisionDamage.addSneakAttackAtLevel(1, 1, 6)
                    precisionDamage.addSneakAttackAtLevel(5, 2, 6)
                    precisionDamage.addSneakAttackAtLevel(11, 3, 6)
                    precisionDamage.addSneakAttackAtLevel(17, 4, 6)
                    // The track is stored under a fixed key, so activating again replaces it
                    // instead of adding a second track, and deactivation removes it by the same
                    // key.
                    characterBuild.hashMapSneakAttackTracks["Precision Sneak Attack"] = precisionDamage
                } else {
                    characterBuild.hashMapSneakAttackTracks.remove("Precision Sneak Attack")
                }
            }
        }

        val racket = classSpecials["Rogue's Racket"]!!
        // RemasterConvertor decides whether older entries are left out of the list for a rogue on
        // this build.
        val rackets = dataControl.managerSpecials.getSpecials(
            characterBuild, "Rogue Rackets", RemasterConvertor.isExcludeOldClassSpecials(characterBuild, "Rogue")
        )
        racket.hashMapSpecialChoices["Select Racket"] = rackets
        for (racketName in rackets.keys) {
            // A racket missing from RACKET_SKILLS keeps its existing effect. The Eldritch
            // Trickster racket is in the map with an empty skill array, so it still gets an effect
            // for its feat choice.
            val skills = RACKET_SKILLS[racketName] ?: continue
            rackets[racketName]!!.specialEffect = object : SpecialEffect {
                override fun activateSpecial(
                    dataControl: DataControl,
                    characterBuild: CharacterBuild,
                    activate: Boolean,
                    level: Int,
                    specialInformation: SpecialInformation?
                ) {
                    // All of a racket's skills go in under the single reference "Rogue's Racket".
                    // For example, Scoundrel adds Deception and Diplomacy together.
                    Actions.addClassBackgroundConflictingSkills(activate, dataControl, characterBuild, skills, "Rogue's Racket")
                    // Scoundrel, Thief and Avenger have no branch here and only get their skills.
                    // Mastermind adds a choice of one of four skills at the racket's level.
                    when (racketName) {
                        "Ruffian Racket" -> {
                            // Medium armor follows the light armor progression (13 and 19).
                            Actions.setProficiencyAtLevel(activate, characterBuild, "Ruffian 1", 1, "Medium Armor", 2)
                            // Each proficiency step has its own reference and level, so each one
                            // is added and removed separately.
                            Actions.setProficiencyAtLevel(activate, characterBuild, "Ruffian 13", 13, "Medium Armor", 4)
                            Actions.setProficiencyAtLevel(activate, characterBuild, "Ruffian 19", 19, "Medium Armor", 6)
                        }
                        "Mastermind Racket" -> Actions.addSkillSetProficiencyAtLevelChoice(
                            activate, dataControl, characterBuild, "Mastermind Skill", "Mastermind Skill",
                            level, arrayListOf("Arcana", "Nature", "Occultism", "Religion"), 2
                        )
                        "Eldritch Trickster Racket" -> {
                            // A free multiclass spellcasting dedication at 1st level.
                            val featChoice = FeatChoice("Archetype Feat", 1, "Eldritch Trickster")
                            featChoice.allowDedication = true
                            // The dedication feat choice is added and removed together with the
                            // racket under the reference "Eldritch Trickster Dedication".
                            Actions.addFeatChoice(activate, dataControl, characterBuild, "Eldritch Trickster Dedication", featChoice)
                        }
                    }
                }
            }
        }
    }
}
