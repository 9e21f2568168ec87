package com.belsatro.pathbuilder2e.backend.data.spellcasting

/**
 * Caster of a user-made class. It is keyed by the custom class id and shows the class name.
 * Prepared casters with a spellbook must learn their spells; every other kind knows its list.
 * The class sets spellsPerDay from its own table afterwards.
 */
class CasterCustomClass(
    id: String,
    typeCaster: Int,
    spellList: Int,
    spellBook: Boolean,
    abilityRef: Int,
    name: String
) : SpellCaster(id, typeCaster, spellList, !spellBook, abilityRef) {
    init {
        spellbookCaster = spellBook
        overrideDisplayName = name
    }
}
