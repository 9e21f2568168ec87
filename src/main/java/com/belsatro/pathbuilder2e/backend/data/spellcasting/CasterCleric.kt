package com.belsatro.pathbuilder2e.backend.data.spellcasting

/**
 * Prepared divine caster keyed by Wisdom; slots follow the standard table. The divine font slots
 * live in their own caster, CasterClericFont.
 */
class CasterCleric : SpellCaster("Cleric", TYPE_CASTER_PREPARED, 1, true, 4)
