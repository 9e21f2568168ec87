/*
 * Holds a custom character class as one mutable, serializable record: identity text, starting hit
 * points, integer proficiency ranks, the skill and feat level schedules, optional spellcasting
 * data and attached specials. Every property has a default, so kotlinx.serialization treats each
 * one as optional when decoding.
 */
package com.belsatro.pathbuilder2e.backend.data.custom

import kotlinx.serialization.Serializable

@Serializable
class CustomClassInformation{
    var name = ""
    var id = ""
    var traits = ""

    var hp = 0
    var profPerception = 0
    var profFortitude = 0
    var profReflex = 0
    var profWill = 0
    var profWeaponSimple = 0
    var profWeaponMartial = 0
    var profWeaponAdvanced = 0
    var profWeaponUnarmed = 0
    var profArmorLight = 0
    var profArmorMedium = 0
    var profArmorHeavy = 0
    var profArmorUnarmored = 0

    val listAwardedSkills = ArrayList<String>()
    var numSkills = 4
    var keyAbilities = intArrayOf(0)

    /**
     * By default, class feats come at level 1 and then at every even level up to 20.
     */
    var classFeatLevels = intArrayOf(1, 2, 4, 6, 8, 10, 12, 14, 16, 18, 20)
    /**
     * By default, skill increases come at each odd level from 3 through 19.
     */
    var skillIncreaseLevels = intArrayOf(3, 5, 7, 9, 11, 13, 15, 17, 19)
    var skillFeatLevels = intArrayOf(2, 4, 6, 8, 10, 12, 14, 16, 18, 20)

    var classDCLevels: IntArray? = null

    // spellcasting information:
    var casterType = 0
    var casterAbilityRef = 5
    var casterSpellList = 0
    var casterSpellBook = false
    var casterSpellsAtLevel: Array<IntArray>? = null

    val listCustomSpecials = ArrayList<CustomSpecial>()
    var timestamp: String? = null
    var description = ""
    var src = ""

    var databaseID = -1

    var listAdditionalFeatReferences: ArrayList<String> = ArrayList()

    companion object {
        // These are the values for casterType; its default of 0 equals TYPE_CASTER_NONE.
        const val TYPE_CASTER_NONE = 0
        const val TYPE_CASTER_SPONTANEOUS = 1
        const val TYPE_CASTER_PREPARED = 2
    }
}
