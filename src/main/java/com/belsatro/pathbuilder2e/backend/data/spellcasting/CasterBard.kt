package com.belsatro.pathbuilder2e.backend.data.spellcasting

/**
 * Spontaneous occult caster keyed by Charisma; slots follow the standard table.
 */
class CasterBard : SpellCaster("Bard", TYPE_CASTER_SPONTANEOUS, 2, true, 5)
