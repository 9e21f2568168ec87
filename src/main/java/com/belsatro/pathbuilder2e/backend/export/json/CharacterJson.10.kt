/*
 * Describes the shape of an exported character as kotlinx.serialization classes whose JSON keys
 * match the property names. The top-level class holds identity text, languages, equipment rows and
 * a Build of roleplay text. Nested classes model lore ranks, pets and proficiency values.
 */
package com.belsatro.pathbuilder2e.backend.export.json

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonPrimitive

@Serializable
data class CharacterJson (
    val success: Boolean,
    var name: String,
    var level: Int,
    var image: String,
    var race: String,
    var sex: String,
    var alignment: String,
    var deity: String,
    var age: String,
    var homeland:String,
    val languages: ArrayList<String>,
    val equipment: ArrayList<ArrayList<JsonPrimitive>>,
    val build: Build) {

        @Serializable
    class Build (var name: String, var look: String, var voice: String, var mannerism: String, var catchphrase: String) {

    }

    @Serializable
    class Lores(val remastered: Boolean, val lores: ArrayList<Lore>, val loresList: ArrayList<String>) {

        @Serializable
        class Lore(var lore: LoreVal) {
            @Serializable
            class LoreVal(var name: String, var rank: Int)
        }
    }

    @Serializable
    open class PetObject {
        var type: String = ""
        var name: String? = null
        var equipment: ArrayList<ArrayList<JsonPrimitive>> = arrayListOf()
    }

    /**
     * Every value defaults to 0, so a missing key decodes as 0.
     */
    @Serializable
    class Proficiencies(var classDC: Int = 0, var perception: Int = 0, var fortitude: Int = 0, var reflex: Int = 0, var will: Int = 0,
                        var heavy: Int = 0, var medium: Int = 0, var light: Int = 0, var unarmored: Int = 0, var advanced: Int = 0, var martial: Int = 0,
                        var simple: Int = 0, var unarmed: Int = 0, var castingArcane: Int = 0, var castingDivine: Int = 0, var castingOccult: Int = 0, var castingPrimal: Int = 0,
                        var acrobatics: Int = 0, var arcana: Int = 0, var athletics: Int = 0, var crafting: Int = 0, var deception: Int = 0,
                        var diplomacy: Int = 0, var intimidation: Int = 0, var medicine: Int = 0, var nature: Int = 0, var occultism: Int = 0,
                        var performance: Int = 0, var religion: Int = 0, var society: Int = 0, var stealth: Int = 0, var survival: Int = 0,
                        var thievery:Int = 0) {
    }



}
