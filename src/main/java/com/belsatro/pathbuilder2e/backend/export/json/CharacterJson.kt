package com.belsatro.pathbuilder2e.backend.export.json

import com.belsatro.pathbuilder2e.backend.BackendConstants
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.EquipmentContainer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonPrimitive

/**
 * Export model serialized with kotlinx.serialization; every field has a default, so a new instance
 * can be filled in piecemeal.
 */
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
     * sizeName is taken from BackendConstants.SIZES at index 4 and is not computed from size;
     * changing one default leaves the other as is.
     */
    var sizeName: String = BackendConstants.SIZES[4]
    var keyability: String = BackendConstants.ARRAY_ABILITIES_SHORT[0]
    var languages: ArrayList<String> = ArrayList()
    var rituals: ArrayList<String> = ArrayList()
    var resistances: ArrayList<String> = ArrayList()
    var attributes: Attributes = Attributes()
    val abilities: Abilities = Abilities()
    val proficiencies: Proficiencies = Proficiencies()
    val mods: HashMap<String, HashMap<String, Int>> = HashMap()
    /**
     * Each inner list is a positional row; JsonPrimitive lets one row mix strings, numbers and
     * booleans.
     */
    val feats: ArrayList<ArrayList<JsonPrimitive>> = ArrayList()
    val specials: ArrayList<String> = ArrayList()
    val lores: ArrayList<ArrayList<JsonPrimitive>> = ArrayList()
    val equipmentContainers: HashMap<String, EquipmentContainer> = HashMap()
    val equipment: ArrayList<ArrayList<JsonPrimitive>> = ArrayList()
    val specificProficiencies: SpecificProficiencies = SpecificProficiencies()
    val weapons: ArrayList<WeaponObject> = ArrayList()
    val money: Money = Money()
    val armor: ArrayList<ArmorObject> = ArrayList()
    val spellCasters: ArrayList<SpellCasterObject> = ArrayList()
    var focusPoints: Int = 0
    val focus: HashMap<String, HashMap<String, FocusSpellDetails>> = HashMap()
    val formula: ArrayList<FormulaCaster> = ArrayList()
    val acTotal: AcObject = AcObject()
    val pets: ArrayList<AnimalObject> = ArrayList<AnimalObject>()
    val familiars: ArrayList<FamiliarObject> = ArrayList<FamiliarObject>()
}
