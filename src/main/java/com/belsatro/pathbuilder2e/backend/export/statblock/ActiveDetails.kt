package com.belsatro.pathbuilder2e.backend.export.statblock

import com.belsatro.pathbuilder2e.backend.data.managers.managerclasses.EncounterAction

/**
 * The values of one stat block, filled in by ExportStatBlock and its pet variants and turned into
 * HTML by StatBlockParser. Text parts start empty and are appended to; stam is -1 when the build
 * has no stamina.
 */
class ActiveDetails {
    var name: String = ""
    var level: Int = 1
    var className: String = ""
    var alignment: String = ""
    var size: String = ""
    var ancestry: String = ""
    var heritage: String = ""
    var type: String = ""

    var perception: Int = 0
    var initiativeMods: String = ""
    var senses: String = ""
    var languages: String = ""
    var skills: String = ""
    /** Ability modifiers in Str, Dex, Con, Int, Wis, Cha order. */
    var abilityScores: IntArray = IntArray(6)
    var items: String = ""

    var ac: Int = 10
    var fort: Int = 0
    var ref: Int = 0
    var will: Int = 0
    var saveMods: String = ""
    var hp: Int = 0
    var stam: Int = -1
    var resistances: String = ""
    var listActions: ArrayList<EncounterAction> = ArrayList()

    var speed: Int = 0
    var burrow: Int = 0
    var climb: Int = 0
    var swim: Int = 0
    var fly: Int = 0
    var melee: ArrayList<Attack> = ArrayList()
    var ranged: ArrayList<Attack> = ArrayList()
    var sneakAttack: String = ""
    var spellsKnown: String = ""
    var spellsPrepared: String = ""
    var innateSpells: String = ""
    var spellsFocus: String = ""
    var formulaBook: String = ""
    var otherFeats: String = ""
    var otherSpecials: String = ""
    var notes: String? = null

    /** One Strike line: name with attack bonus and traits, and its damage text. */
    class Attack(val attack: String, val damage: String)
}
