package com.belsatro.pathbuilder2e.backend.data.managers.managermisc

/**
 * A numeric increase (speed, focus points, hit points, extra abilities...) that applies from a
 * character level on. Stored in CharacterBuild's increase maps keyed by the granting reference.
 */
open class GeneralIncreaseItem {
    @JvmField
    var level: Int
    @JvmField
    var increase: Int
    /** Optional name of the bonus type or of the thing granted (e.g. a familiar ability). */
    @JvmField
    var bonusType: String? = null
    /** Set when the increase comes through an archetype feat rather than the class itself. */
    @JvmField
    var fromArchetype: Boolean = false

    constructor(level: Int, increase: Int) {
        this.level = level
        this.increase = increase
    }

    constructor(level: Int, increase: Int, fromArchetype: Boolean) : this(level, increase) {
        this.fromArchetype = fromArchetype
    }

    constructor(level: Int, increase: Int, bonusType: String) : this(level, increase) {
        this.bonusType = bonusType
    }

    /** The increase in force at characterLevel (0 before level); scaling subclasses override. */
    open fun getIncreaseAtLevel(characterLevel: Int): Int = if (characterLevel >= level) increase else 0
}
