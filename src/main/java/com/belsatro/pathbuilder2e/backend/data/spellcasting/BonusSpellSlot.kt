/*
 * Describes an extra spell slot of one rank that is open over a range of character levels. Flags
 * on the slot say whether it adds to spells per day and whether it adds to prepared spells.
 * Subclasses decide which spells can fill the slot at a given list and rank.
 */
package com.belsatro.pathbuilder2e.backend.data.spellcasting

import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.SpellInformation

import java.util.ArrayList

abstract class BonusSpellSlot {

    @JvmField
    var header: String? = null

    @JvmField
    var setSpellLockList = false

    @JvmField
    var setSpellNoHeighten = false

    @JvmField
    var addSpellPerDay = true

    @JvmField
    var addPrepared = true

    @JvmField
    var reqCharacterLevel = 1

    @JvmField
    var maxCharacterLevel = 20

    @JvmField
    var spellLevel = 0

    @JvmField
    var userCreated = false

    constructor(spellLevelRef: Int) {
        spellLevel = spellLevelRef
    }

    constructor(spellLevelRef: Int, addToSpellPerDay: Boolean, addToPrepared: Boolean) {
        spellLevel = spellLevelRef
        addSpellPerDay = addToSpellPerDay
        addPrepared = addToPrepared
    }

    constructor(
        spellLevelRef: Int,
        addToSpellPerDay: Boolean,
        addToPrepared: Boolean,
        userCreatedRef: Boolean
    ) {
        spellLevel = spellLevelRef
        addSpellPerDay = addToSpellPerDay
        addPrepared = addToPrepared
        userCreated = userCreatedRef
    }

    /**
     * The range is inclusive at both ends. With the defaults 1 and 20, every level from 1 to 20 is
     * available, and level 21 is not.
     */
    fun isAvailableAtCharacterLevel(level: Int): Boolean {
        val minLevel = reqCharacterLevel
        return if (level > maxCharacterLevel) {
            false
        } else minLevel <= level
    }

    /**
     * May return null. Callers should check for it.
     */
    abstract fun getListSpellsAtLevel(spellList: Int, spellLevel: Int): ArrayList<SpellInformation>?
}
