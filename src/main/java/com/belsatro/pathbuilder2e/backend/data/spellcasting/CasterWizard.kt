package com.belsatro.pathbuilder2e.backend.data.spellcasting

/**
 * Prepared arcane caster keyed by Intelligence that prepares from a spellbook. School or
 * curriculum slots are added as bonus slots by the wizard specials.
 */
class CasterWizard : SpellCaster("Wizard", TYPE_CASTER_PREPARED, 0, false, 3) {
    init {
        spellbookCaster = true
    }
}
