/*
 * Decides whether a class archetype may be taken by comparing the class name against fixed lists,
 * or the ancestry name for one archetype, using exact, case-sensitive string equality.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerclasses

object ClassArchetypeRequirements {
    fun check(
        classArchetypeID: String,
        className: String,
        ancestryName: String
    ): Boolean {
        when (classArchetypeID) {
            "CLASS_ARCHETYPE_Elemental Magic" -> {
                return className == "Summoner" || className == "Magus" || className == "Druid" || className == "Sorcerer" || className == "Witch" || className == "Wizard"
            }

            "CLASS_ARCHETYPE_Elementalist" -> {
                // Elementalist accepts the same six classes as Elemental Magic.
                return className == "Summoner" || className == "Magus" || className == "Druid" || className == "Sorcerer" || className == "Witch" || className == "Wizard"
            }

            "CLASS_ARCHETYPE_Flexible Spell Preparation" -> {
                return className == "Cleric" || className == "Druid" || className == "Witch" || className == "Wizard"
            }

            "CLASS_ARCHETYPE_Draconic Diehard" -> {
                // Draconic Diehard is the only entry gated on ancestry, and className is ignored
                // here.
                return ancestryName == "Dragon"
            }

            "CLASS_ARCHETYPE_Wellspring Magic" -> {
                return className == "Bard" || className == "Oracle" || className == "Summoner" || className == "Sorcerer" || className == "Psychic"
            }

            "CLASS_ARCHETYPE_Spellshot" -> {
                return className == "Gunslinger"
            }

            "CLASS_ARCHETYPE_Runelord Specialization" -> {
                return className == "Wizard"
            }
        }
        // An unknown ID returns false rather than allowing the archetype.
        return false
    }

}
