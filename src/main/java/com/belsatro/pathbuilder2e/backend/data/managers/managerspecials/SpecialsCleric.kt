/*
 * Sets up the cleric's divine font and doctrine choices. setSpecialMethods always passes
 * excludeOld as false to setDoctrinesAndFonts, which attaches both lists as choices and installs
 * effects on the two doctrines. Each doctrine effect applies a fixed schedule of free feats and
 * proficiency steps at set character levels, passing its activate flag to every call so the same
 * schedule is added or taken away. The proficiency references carry the doctrine name and the
 * level, which keeps the two doctrines' grants apart.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerspecials

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl

object SpecialsCleric {
    /**
     * Throws if "Cleric Class Specials" lacks "Doctrine" or "Divine Font", or the doctrine list
     * lacks "Cloistered Cleric" or "Warpriest".
     */
    fun setSpecialMethods(dataControl: DataControl, characterBuild: CharacterBuild) {
        setDoctrinesAndFonts(dataControl, characterBuild, false)
    }

    /**
     * Shared with the remastered cleric, whose doctrines progress the same way. excludeOld drops
     * outdated entries from the choice lists.
     */
    fun setDoctrinesAndFonts(dataControl: DataControl, characterBuild: CharacterBuild, excludeOld: Boolean) {
        // The class specials are read without excludeOld; only the font and doctrine lists are
        // filtered.
        val classSpecials = dataControl.managerSpecials.getSpecials(characterBuild, "Cleric Class Specials")
        classSpecials["Divine Font"]!!.hashMapSpecialChoices["Select Font"] =
            dataControl.managerSpecials.getSpecials(characterBuild, "Cleric Fonts", excludeOld)

        // The doctrine lookups below use !!, so a filtered doctrine list that lost either entry
        // makes this method throw.
        val doctrine = classSpecials["Doctrine"]!!
        val doctrines = dataControl.managerSpecials.getSpecials(characterBuild, "Cleric Doctrines", excludeOld)
        doctrine.hashMapSpecialChoices["Select Doctrine"] = doctrines

        // This effect ignores the activation level: the feat is granted at level 1, and each
        // proficiency step names its own level.
        doctrines["Cloistered Cleric"]!!.specialEffect = object : SpecialEffect {
            override fun activateSpecial(
                dataControl: DataControl,
                characterBuild: CharacterBuild,
                activate: Boolean,
                level: Int,
                specialInformation: SpecialInformation?
            ) {
                // First doctrine: a free Domain Initiate feat.
                dataControl.managerFeats.activateAndAddFreeFeat(
                    characterBuild, activate, "Cloistered Cleric", "CLERIC_Domain Initiate", "Cleric Feat", 1
                )
                // The last argument is the value reached. For Divine it only rises, with 4 at
                // level 7, 6 at 15 and 8 at 19.
                Actions.setProficiencyAtLevel(activate, characterBuild, "Cloistered Cleric 3", 3, "Fortitude", 4)
                Actions.setProficiencyAtLevel(activate, characterBuild, "Cloistered Cleric 7", 7, "Divine", 4)
                // These two calls share the reference "Cloistered Cleric 11" and differ only in
                // the proficiency they raise.
                Actions.setProficiencyAtLevel(activate, characterBuild, "Cloistered Cleric 11", 11, "Simple Weapons", 4)
                Actions.setProficiencyAtLevel(activate, characterBuild, "Cloistered Cleric 11", 11, "Unarmed Attacks", 4)
                Actions.setProficiencyAtLevel(activate, characterBuild, "Cloistered Cleric 15", 15, "Divine", 6)
                Actions.setProficiencyAtLevel(activate, characterBuild, "Cloistered Cleric 19", 19, "Divine", 8)
            }
        }

        // The Warpriest reaches Divine 4 at level 11, four levels later than the cloistered
        // cleric. Its peak is 6 at level 19, against 8 for the cloistered cleric.
        doctrines["Warpriest"]!!.specialEffect = object : SpecialEffect {
            override fun activateSpecial(
                dataControl: DataControl,
                characterBuild: CharacterBuild,
                activate: Boolean,
                level: Int,
                specialInformation: SpecialInformation?
            ) {
                // First doctrine: light and medium armor, expert Fortitude and Shield Block.
                Actions.setProficiencyAtLevel(activate, characterBuild, "Warpriest 1", 1, "Light Armor", 2)
                Actions.setProficiencyAtLevel(activate, characterBuild, "Warpriest 1", 1, "Medium Armor", 2)
                Actions.setProficiencyAtLevel(activate, characterBuild, "Warpriest 1", 1, "Fortitude", 4)
                // Shield Block comes in as a general feat at level 1 under the reference
                // "Warpriest", alongside the level-1 proficiencies.
                dataControl.managerFeats.activateAndAddFreeFeat(
                    characterBuild, activate, "Warpriest", "GENERAL_Shield Block", "General Feat", 1
                )
                // Martial Weapons starts at 2 here, while Simple Weapons and Unarmed Attacks come
                // in at 4 at level 7.
                Actions.setProficiencyAtLevel(activate, characterBuild, "Warpriest 3", 3, "Martial Weapons", 2)
                Actions.setProficiencyAtLevel(activate, characterBuild, "Warpriest 7", 7, "Simple Weapons", 4)
                Actions.setProficiencyAtLevel(activate, characterBuild, "Warpriest 7", 7, "Unarmed Attacks", 4)
                Actions.setProficiencyAtLevel(activate, characterBuild, "Warpriest 11", 11, "Divine", 4)
                // The armor tracks rise from their level-1 value of 2 to 4, both under the shared
                // reference "Warpriest 13".
                Actions.setProficiencyAtLevel(activate, characterBuild, "Warpriest 13", 13, "Light Armor", 4)
                Actions.setProficiencyAtLevel(activate, characterBuild, "Warpriest 13", 13, "Medium Armor", 4)
                Actions.setProficiencyAtLevel(activate, characterBuild, "Warpriest 15", 15, "Fortitude", 6)
                Actions.setProficiencyAtLevel(activate, characterBuild, "Warpriest 19", 19, "Divine", 6)
            }
        }
    }
}
