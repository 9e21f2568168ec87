/*
 * Holds a class's descriptive text as display-ready strings, with lines inside a field separated
 * by <br> tags. The no-argument constructor leaves every field at its default for the caller to
 * fill. The second constructor derives all the text from a CustomClassInformation. It turns
 * proficiency levels into training names through Proficiency and turns indexes into names through
 * BackendConstants and ManagerSpells.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerclasses

import com.belsatro.pathbuilder2e.backend.BackendConstants
import com.belsatro.pathbuilder2e.backend.data.custom.CustomClassInformation
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerSpells
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.Proficiency

class ClassInformation {
    var name: String = ""
    @JvmField var traits: String = ""
    @JvmField var description: String = ""
    @JvmField var keyAbility: String = ""
    @JvmField var hp: String = ""
    @JvmField var perception: String = ""
    @JvmField var saves: String = ""
    @JvmField var skills: String = ""
    @JvmField var attacks: String = ""
    @JvmField var defenses: String = ""
    @JvmField var classDC: String = ""
    @JvmField var spells: String = ""
    /**
     * src and url start with fixed defaults; the custom constructor replaces src but leaves url as
     * it is.
     */
    @JvmField var src: String = "CRB"
    @JvmField var url: String = "https://2e.aonprd.com/Classes.aspx"
    @JvmField var id: String = ""

    constructor()

    constructor(customClassInformation: CustomClassInformation) {
        id = customClassInformation.id
        name = customClassInformation.name
        traits = customClassInformation.traits
        description = customClassInformation.description
        // Only the first two key ability indexes are used, joined with " or ". An empty list
        // leaves keyAbility as an empty string, and each index must lie within ARRAY_ABILITIES.
        if (customClassInformation.keyAbilities.size > 0) {
            keyAbility =
                BackendConstants.ARRAY_ABILITIES[customClassInformation.keyAbilities[0]]
            if (customClassInformation.keyAbilities.size > 1) keyAbility += " or " + BackendConstants.ARRAY_ABILITIES[customClassInformation.keyAbilities[1]]
        }
        // Example: an hp of 8 gives "8 plus your Constitution modifier".
        hp = customClassInformation.hp.toString() + " plus your Constitution modifier"

        perception = Proficiency.getTrainingNameFromTrainingLevel(customClassInformation.profPerception)
        perception += " in Perception"

        saves = Proficiency.getTrainingNameFromTrainingLevel(customClassInformation.profFortitude)
        // Produces three lines, one per save, in the order Fortitude, Reflex, Will.
        saves += " in Fortitude<br>" + Proficiency.getTrainingNameFromTrainingLevel(customClassInformation.profReflex)
            .toString() + " in Reflex<br>" + Proficiency.getTrainingNameFromTrainingLevel(
            customClassInformation.profWill
        )
            .toString() + " in Will"

        // The awarded-skills line is added only when the list has entries, and the
        // additional-skills line always follows it. Example: skills [Arcana, Crafting] with
        // numSkills 2 give "Trained in Arcana, Crafting<br>Trained in a number of additional
        // skills equal to 2 plus your Intelligence modifier".
        if (!customClassInformation.listAwardedSkills.isEmpty()) {
            skills += "Trained in "
            var stringAwardedSkills = ""
            for (skill in customClassInformation.listAwardedSkills) {
                // A separator goes before every skill except the first.
                if (stringAwardedSkills.length > 0) stringAwardedSkills += ", "
                stringAwardedSkills += skill
            }

            skills += stringAwardedSkills + "<br>"
        }

        skills += "Trained in a number of additional skills equal to " + customClassInformation.numSkills + " plus your Intelligence modifier"

        attacks = Proficiency.getTrainingNameFromTrainingLevel(customClassInformation.profWeaponSimple) + " in simple weapons<br>"
        attacks += Proficiency.getTrainingNameFromTrainingLevel(customClassInformation.profWeaponMartial)
            .toString() + " in martial weapons<br>" + Proficiency.getTrainingNameFromTrainingLevel(
            customClassInformation.profWeaponAdvanced
        )
                .toString() + " in advanced weapons<br>" + Proficiency.getTrainingNameFromTrainingLevel(
            customClassInformation.profWeaponUnarmed
        ) + " in unarmed attacks"

        defenses =
            Proficiency.getTrainingNameFromTrainingLevel(customClassInformation.profArmorLight) + " in light armor<br>"
        defenses += Proficiency.getTrainingNameFromTrainingLevel(customClassInformation.profArmorMedium)
            .toString() + " in medium armor<br>" + Proficiency.getTrainingNameFromTrainingLevel(
            customClassInformation.profArmorHeavy
        ) +
                " in heavy armor<br>" + Proficiency.getTrainingNameFromTrainingLevel(customClassInformation.profArmorUnarmored) + " in unarmored defense"

        // classDC stays empty when classDCLevels is null; otherwise the text always states the
        // trained rank, whatever levels are stored.
        if (customClassInformation.classDCLevels != null) classDC =
            "Trained in " + customClassInformation.name + " DC"
        // Spell text is built only when casterType is above zero, and casterSpellList must be a
        // valid index into ManagerSpells.ARRAY_SPELL_LISTS.
        if (customClassInformation.casterType > 0) {
            val spellListReference: String = ManagerSpells.ARRAY_SPELL_LISTS[customClassInformation.casterSpellList]
            spells = "Trained in " + spellListReference + " spell attacks<br>"
            spells += "Trained in " + spellListReference + " spell DCs"
        }

        src = customClassInformation.src
    }


    /**
     * Table and column names for class entries; only five of the fields have a constant here.
     */
    companion object {
        const val TABLE_NAME: String = "classes"
        const val COLUMN_NAME: String = "name"
        const val COLUMN_TRAITS: String = "traits"
        const val COLUMN_DESCRIPTION: String = "description"
        const val COLUMN_SRC: String = "src"
        const val COLUMN_URL: String = "url"
    }
}
