/*
 * Holds a character's exported data as a kotlinx-serialization model, with one property per JSON
 * field. Most fields are lateinit, so reading one before it is assigned throws
 * UninitializedPropertyAccessException; only heritage may be null, and size and focusPoints start
 * at zero.
 */
package com.belsatro.pathbuilder2e.backend.export.json

import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.EquipmentContainer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonPrimitive

/**
 * The serialization plugin generates this class's serializer, which maps each property to a JSON
 * key of the same name.
 */
@Serializable
class CharacterJson {
    lateinit var ancestry: String
    lateinit var background: String
    lateinit var alignment: String
    lateinit var gender: String
    lateinit var age: String
    lateinit var deity: String
    var size = 0
    lateinit var sizeName: String
    lateinit var keyability: String
    lateinit var languages: ArrayList<String>
    lateinit var rituals: ArrayList<String>
    lateinit var resistances: ArrayList<String>
    lateinit var attributes: Attributes
    /**
     * From here on setters are private, so other code can read these fields but not reassign them,
     * though the lists and maps stay mutable.
     */
    lateinit var abilities: Abilities
        private set
    lateinit var proficiencies: Proficiencies
        private set
    // Names <Name,value>
    lateinit var mods: HashMap<String, HashMap<String, Int>>
        private set
    /**
     * Feats, lores and equipment are rows of JsonPrimitive values, letting one row mix strings and
     * numbers.
     */
    lateinit var feats: ArrayList<ArrayList<JsonPrimitive>>
        private set
    lateinit var specials: ArrayList<String>
        private set
    lateinit var lores: ArrayList<ArrayList<JsonPrimitive>>
        private set
    lateinit var equipmentContainers: HashMap<String, EquipmentContainer>
        private set
    lateinit var equipment: ArrayList<ArrayList<JsonPrimitive>>
        private set
    lateinit var specificProficiencies: SpecificProficiencies
        private set
    lateinit var weapons: ArrayList<WeaponObject>
        private set
    lateinit var money: Money
        private set
    lateinit var armor: ArrayList<ArmorObject>
        private set
    lateinit var spellCasters: ArrayList<SpellCasterObject>
        private set
    // focus <"CasterName",<"spellName", details>>
    lateinit var focus: HashMap<String, HashMap<String, FocusSpellDetails>>
        private set
    lateinit var formula: ArrayList<FormulaCaster>
        private set
    /**
     * Defaults to null, so it can be read before assignment without throwing.
     */
    var heritage: String? = null
    var focusPoints = 0
    lateinit var acTotal: AcObject
        private set
    lateinit var pets: ArrayList<AnimalObject>
        private set
    lateinit var familiars: ArrayList<FamiliarObject>
        private set

}
