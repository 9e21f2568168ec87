package com.belsatro.pathbuilder2e.backend.data.managers.managerspells

/**
 * An impulse shown on the spells screen from levelAvailableFrom up to maxLevel (both inclusive).
 */
class KineticistSpellInformation(val levelAvailableFrom: Int, val spellInformation: SpellInformation, val maxLevel: Int)
