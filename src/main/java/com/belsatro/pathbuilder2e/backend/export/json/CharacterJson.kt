/*
 * Defines the serializable data model for a character export: one root object whose fields and
 * nested classes mirror the JSON written and read with kotlinx.serialization. Scalar fields carry
 * identity and core stats. Nested classes group abilities, proficiencies, armor, weapons,
 * spellcasting, focus spells, money and companions. Several lists hold rows of raw JsonPrimitive
 * values. The classes have no logic, so a caller builds an empty instance, fills fields in any
 * order and passes it to the serializer. Because every property has a default, keys missing from
 * input JSON decode to those defaults.
 */
package com.belsatro.pathbuilder2e.backend.export.json

import com.belsatro.pathbuilder2e.backend.BackendConstants
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.EquipmentContainer
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.BlendedSpell
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonPrimitive

@Serializable
class CharacterJson {
    var name: String = ""
    var className: String = ""
    var dualClass: String? = null
    var level: Int = 1
    var ancestry: String = "Human"
    var heritage: String? = null
    var background: String = ""
    var alignment: String = ""
    var gender: String = ""
    var age: String = ""
    var deity: String = ""
    var size: Int = 2
    /**
     * Both defaults are read from BackendConstants arrays when an instance is built, so editing
     * those arrays changes what a fresh, unfilled export contains.
     */
    var sizeName: String = BackendConstants.SIZES[4]
    var keyability: String = BackendConstants.ARRAY_ABILITIES_SHORT[0]
    var languages: ArrayList<String> = ArrayList()
    var rituals: ArrayList<String> = ArrayList()
    var resistances: ArrayList<String> = ArrayList()
    var attributes: Attributes = Attributes()
    val abilities: Abilities = Abilities()
    val proficiencies: Proficiencies = Proficiencies()
    /**
     * Two-level map from a string key to string-to-Int entries; with string keys,
     * kotlinx.serialization writes it as nested JSON objects.
     */
    val mods: HashMap<String, HashMap<String, Int>> = HashMap()
    /**
     * Each feat is one row of JsonPrimitive values, so strings, numbers, booleans and nulls can
     * share one JSON array; whoever fills the row decides what each position means.
     */
    val feats: ArrayList<ArrayList<JsonPrimitive>> = ArrayList()
    val specials: ArrayList<String> = ArrayList()
    /**
     * Lore rows use the same row-of-primitives shape as feats.
     */
    val lores: ArrayList<ArrayList<JsonPrimitive>> = ArrayList()
    /**
     * EquipmentContainer must itself be serializable, because the serialization plugin needs a
     * serializer for every property type here.
     */
    val equipmentContainers: HashMap<String, EquipmentContainer> = HashMap()
    /**
     * Equipment rows use the same row-of-primitives shape as feats.
     */
    val equipment: ArrayList<ArrayList<JsonPrimitive>> = ArrayList()
    val specificProficiencies: SpecificProficiencies = SpecificProficiencies()
    val weapons: ArrayList<WeaponObject> = ArrayList()
    val money: Money = Money()
    val armor: ArrayList<ArmorObject> = ArrayList()
    val spellCasters: ArrayList<SpellCasterObject> = ArrayList()
    var focusPoints: Int = 0
    /**
     * Nested map keyed by two strings, ending in the bonus, proficiency and spell lists of one
     * focus source.
     */
    val focus: HashMap<String, HashMap<String, FocusSpellDetails>> = HashMap()
    val formula: ArrayList<FormulaCaster> = ArrayList()
    val acTotal: AcObject = AcObject()
    /**
     * These lists are typed with concrete PetObject subclasses, so each element uses its own class
     * serializer and needs no polymorphic type field.
     */
    val pets: ArrayList<AnimalObject> = ArrayList<AnimalObject>()
    val familiars: ArrayList<FamiliarObject> = ArrayList<FamiliarObject>()

    @Serializable
    class AcObject {
        var acProfBonus: Int = 0
        var acAbilityBonus: Int = 0
        var acItemBonus: Int = 0
        var acTotal: Int = 0
        // Nullable, so an AC object with no shield entry keeps null rather than a placeholder
        // string.
        var shieldBonus: String? = null
    }

    @Serializable
    class Abilities {
        var str: Int = 0
        var dex: Int = 0
        var con: Int = 0
        var intelligence: Int = 0
        var wis: Int = 0
        var cha: Int = 0
        /**
         * Each Abilities instance gets its own Breakdown, so filling one character's boosts never
         * touches another's.
         */
        var breakdown = Breakdown()
    }

    // Animal companion: the shared pet fields plus its animal-specific details
    @Serializable
    class AnimalObject : PetObject() {
        var animal: String? = null
        /**
         * Nullable Booleans keep three states, so null (never set) stays distinct from an explicit
         * false.
         */
        var mature: Boolean? = null
        var incredible: Boolean? = null
        var incredibleType: String? = null
        var specializations: ArrayList<String> = arrayListOf()
        var armor: String? = null
    }

    @Serializable
    class ArmorObject() {
        var name: String = ""
        var qty: Int = 1
        var prof: String = ""
        var pot: Int = 0
        var res: String = ""
        var mat: String? = null
        var display: String = ""
        var worn: Boolean = true
        var runes: ArrayList<String> = arrayListOf()
    }

    @Serializable
    class Attributes {
        var ancestryhp: Int = 0
        var classhp: Int = 0
        var bonushp: Int = 0
        var bonushpPerLevel: Int = 0
        var speed: Int = 0
        var speedBonus: Int = 0
    }

  // Holds the ancestry, background and class boost and flaw lists, plus a map of levelled boosts.
  @Serializable
  class Breakdown {
    var ancestryFree: Array<String> = arrayOf("")
    var ancestryBoosts: Array<String> = arrayOf("")
    var ancestryFlaws: Array<String> = arrayOf("")
    var backgroundBoosts: Array<String> = arrayOf("")
    var classBoosts: Array<String> = arrayOf("")
    /**
     * JSON object keys must be strings, so kotlinx.serialization writes these Int levels as quoted
     * keys and parses them back to Int on decode.
     */
    var mapLevelledBoosts: HashMap<Int, Array<String>> = hashMapOf()
  }

    // A familiar: the shared pet fields plus its specific type and chosen abilities.
    @Serializable
    class FamiliarObject : PetObject() {
        var specific: String? = null
        var abilities: ArrayList<String> = arrayListOf()
    }

    @Serializable
    class FocusSpellDetails() {
        var abilityBonus: Int = 0
        var proficiency: Int = 0
        var itemBonus: Int = 0
        var focusCantrips: ArrayList<String> = arrayListOf()
        var focusSpells: ArrayList<String> = arrayListOf()
    }

    @Serializable
    class Money {
        var cp = 0
        var sp = 0
        var gp = 0
        var pp = 0
    }

    @Serializable
    class FormulaCaster {
        var type: String = ""
        val known: ArrayList<String> = ArrayList()
    }

    @Serializable
    class JsonObjectSpellLevel {
        var spellLevel: Int = 0
        var list: ArrayList<String> = ArrayList()
    }

    @Serializable
    open class PetObject {
        var type: String = ""
        var name: String? = null
        var equipment: ArrayList<ArrayList<JsonPrimitive>> = arrayListOf()
    }

    // The Proficiencies nested class holds the character's proficiency ranks for class DC,
    // perception, saves, armor, weapons, spellcasting and skills.
    /**
     * Every field defaults to 0, so a key absent from the input decodes as 0 rather than failing.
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

    // Keeps four lists of proficiency names, one per proficiency rank.
    @Serializable
    class SpecificProficiencies {
        /**
         * Read-only references to mutable lists: callers add names in place, and the decoder fills
         * them from the matching JSON arrays.
         */
        val trained = ArrayList<String>()
        val expert = ArrayList<String>()
        val master = ArrayList<String>()
        val legendary = ArrayList<String>()
    }

    @kotlinx.serialization.Serializable
    class SpellCasterObject {
        var name: String = ""
        var magicTradition: String = ""
        var spellcastingType: String = ""
        var ability: String = ""
        var proficiency: Int = 0
        var focusPoints: Int = 0
        var innate: Boolean = false
        /**
         * perDay holds one count per list position, while spells and prepared group spell names
         * under an explicit spellLevel instead of relying on list position.
         */
        var perDay: ArrayList<Int> = ArrayList()
        var spells: ArrayList<JsonObjectSpellLevel> = ArrayList()
        var prepared: ArrayList<JsonObjectSpellLevel> = ArrayList()
        /**
         * BlendedSpell must be serializable for this class to compile under the serialization
         * plugin.
         */
        var blendedSpells: ArrayList<BlendedSpell> = ArrayList()
    }

    @Serializable
     class WeaponObject {
        var name: String  = ""
        var qty: Int = 1
        var prof: String = ""
        var die: String = ""
        var pot: Int = 0
        var str: String = ""
        var mat: String? = null
        var display: String  = ""/*name to display*/
        var runes: ArrayList<String> = ArrayList()
        var damageType: String = "S"
        /**
         * Stored as plain numbers with no link to die or runes, so the caller must compute them
         * before export.
         */
        var attack: Int = 0
        var damageBonus: Int = 0
        var extraDamage: ArrayList<String> = ArrayList()
    }
}
