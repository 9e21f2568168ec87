package com.belsatro.pathbuilder2e.backend.export.json

import kotlinx.serialization.Serializable

// The Proficiencies nested class holds the character's proficiency ranks for class DC,
// perception, saves, armor, weapons, spellcasting and skills.
@Serializable
class CharacterJson (
    var level: Int,
)
{
    /**
     * Every field defaults to 0, so a key absent from the input decodes as 0 rather than failing.
     * Proficiencies is a nested type, not a property, so encoding CharacterJson writes only level
     * and never includes these ranks.
     */
    @Serializable
    class Proficiencies (
        // Class DC, perception and saves
        var classDC: Int = 0,
        var perception: Int = 0,
        var fortitude: Int = 0,
        var reflex: Int = 0,
        var will: Int = 0,

        // Armor
        var heavy: Int = 0,
        var medium: Int = 0,
        var light: Int = 0,
        var unarmored: Int = 0,

        // Weapon
        var advanced: Int = 0,
        var martial: Int = 0,
        var simple: Int = 0,
        var unarmed: Int = 0,

        // Spells
        var castingArcane: Int = 0,
        var castingDivine: Int = 0,
        var castingOccult: Int = 0,
        var castingPrimal: Int = 0,

        // Skills
        var acrobatics: Int = 0,
        var arcana: Int = 0,
        var athletics: Int = 0,
        var crafting: Int = 0,
        var deception: Int = 0,
        var diplomacy: Int = 0,
        var intimidation: Int = 0,
        var medicine: Int = 0,
        var nature: Int = 0,
        var occultism: Int = 0,
        var performance: Int = 0,
        var religion: Int = 0,
        var society: Int = 0,
        var stealth: Int = 0,
        var survival: Int = 0,
        var thievery: Int = 0
    )

}
