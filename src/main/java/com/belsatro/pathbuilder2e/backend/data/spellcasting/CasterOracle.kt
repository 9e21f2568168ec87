/*
 * Declares the Oracle caster with fixed base settings and no added behaviour.
 */
package com.belsatro.pathbuilder2e.backend.data.spellcasting

class CasterOracle : SpellCaster("Oracle", 0, 1, true, 5)
