/*
 * Computes daily spell slots for a caster gained through an archetype. Slot tiers open at the
 * character levels stored in basic, expert, master and breadth. Each tier setter stores the
 * granting level when activated, or 21 when deactivated, which is also the starting value. A tier
 * therefore counts only once characterLevel reaches its stored level. getSpellsPerDay builds the
 * slot array from those thresholds and the adjustable per-slot levels, then applies breadth using
 * getHighestSpellLevel.
 */
package com.belsatro.pathbuilder2e.backend.data.spellcasting

open class ArchetypeCaster(
    casterName: String,
    typeCaster: Int,
    spellList: Int,
    knowsAllSpells: Boolean,
    castingAbilityRef: Int,
    spellbookCaster: Boolean,
    level: Int
) : SpellCaster(casterName, typeCaster, spellList, knowsAllSpells, castingAbilityRef, level) {

    /**
     * Level at which breadth adds extra lower-level slots; 21 until set.
     */
    open var breadth = 21
    /**
     * Levels at which slot indexes 5, 6, 8 and 9 open; each applies only while its expert or
     * master tier is open.
     */
    private var expert5th = 14
    private var expect6th = 16
    private var master8th = 20
    private var master9th = 21
    /**
     * Cantrip count written to index 0 at every level.
     */
    private var standardCantrips = 2
    open var basic = 21

    open var expert = 21

    open var master = 21

    fun getExpert5th(): Int {
        return expert5th
    }

    fun setExpert5th(expert5th: Int) {
        this.expert5th = expert5th
    }

    fun getExpect6th(): Int {
        return expect6th
    }

    fun setExpect6th(expect6th: Int) {
        this.expect6th = expect6th
    }

    fun getMaster8th(): Int {
        return master8th
    }

    fun setMaster8th(master8th: Int) {
        this.master8th = master8th
    }

    fun getMaster9th(): Int {
        return master9th
    }

    fun setMaster9th(master9th: Int) {
        this.master9th = master9th
    }

    fun getStandardCantrips(): Int {
        return standardCantrips
    }

    fun setStandardCantrips(standardCantrips: Int) {
        this.standardCantrips = standardCantrips
    }

    /**
     * Records the level the basic tier was granted at, or resets it to 21 when withdrawn.
     * setExpert, setMaster and setBreadth follow the same pattern.
     */
    open fun setBasic(activate: Boolean, level: Int) {
        basic = if (activate) {
            level
        } else {
            21
        }
    }

    open fun setExpert(activate: Boolean, level: Int) {
        expert = if (activate) {
            level
        } else {
            21
        }
    }

    open fun setMaster(activate: Boolean, level: Int) {
        master = if (activate) {
            level
        } else {
            21
        }
    }

    open fun setBreadth(activate: Boolean, level: Int) {
        breadth = if (activate) {
            level
        } else {
            21
        }
    }

    /**
     * Marks every instance as an archetype caster and passes the spellbook flag on to the
     * inherited property.
     */
    init {
        this.spellbookCaster = spellbookCaster
        archetypeCaster = true
    }

    override fun getSpellsPerDay(characterLevel: Int): IntArray {
        // Index 0 holds cantrips and indexes 1-10 hold slot counts; -1 marks a slot level not
        // available, which getHighestSpellLevel relies on.
        val spellsPerDay = IntArray(11) { -1 }

        spellsPerDay[0] = standardCantrips

        // Basic needs both its granted level and character level 4. Index 1 then opens at 4, index
        // 2 at 6 and index 3 at 8. Example: basic=2 at level 7 gives one slot each at indexes 1
        // and 2.
        if (characterLevel >= basic) {
            if (characterLevel >= 4) {
                spellsPerDay[1] = 1

                if (characterLevel >= 6) {
                    spellsPerDay[2] = 1
                }

                if (characterLevel >= 8) {
                    spellsPerDay[3] = 1
                }
            }
        }

        // Expert opens index 4 at once, then indexes 5 and 6 at their own levels, without checking
        // basic.
        if (characterLevel >= expert) {
            spellsPerDay[4] = 1

            if (characterLevel >= expert5th) {
                spellsPerDay[5] = 1
            }

            if (characterLevel >= expect6th) {
                spellsPerDay[6] = 1
            }
        }

        // Master opens index 7 at once, then indexes 8 and 9 at master8th and master9th.
        if (characterLevel >= master) {
            spellsPerDay[7] = 1

            if (characterLevel >= master8th) {
                spellsPerDay[8] = 1
            }

            if (characterLevel >= master9th) {
                spellsPerDay[9] = 1
            }
        }

        // Breadth adds one slot to each level from 1 up to two below the highest open level.
        // Example: highest 5 raises indexes 1, 2 and 3 from 1 to 2. With a highest level below 3,
        // nothing changes.
        if (characterLevel >= breadth) {
            val highestSpell = getHighestSpellLevel(spellsPerDay)
            if (highestSpell >= 3) {
                for (i in 1..(highestSpell - 2)) {
                    spellsPerDay[i]++
                }
            }
        }
        return spellsPerDay
    }

    // The highest level is the one before the first unavailable (negative) slot after cantrips
    protected fun getHighestSpellLevel(spellsPerDay: IntArray): Int {
        for (i in spellsPerDay.indices) {
            if (spellsPerDay[i] < 0 && i > 0) {
                return i - 1
            }
        }
        return 0
    }

    companion object {
        const val ARCHETYPE_CASTER_BARD = "Archetype Bard"
        const val ARCHETYPE_CASTER_CLERIC = "Archetype Cleric"
        const val ARCHETYPE_CASTER_DRUID = "Archetype Druid"
        const val ARCHETYPE_CASTER_BEASTMASTER = "Beastmaster"
        const val ARCHETYPE_CASTER_RANGER = "Archetype Ranger"
        const val ARCHETYPE_CASTER_SORCERER = "Archetype Sorcerer"
        const val ARCHETYPE_CASTER_DRAGON_MAGE = "Dragon Mage"
        const val ARCHETYPE_CASTER_WIZARD = "Archetype Wizard"
        const val ARCHETYPE_CASTER_CRIMSON_ASSASSIN = "Archetype Crimson Assassin"
        const val ARCHETYPE_CASTER_KNIGHT_VIGILANT = "Knight Vigilant"
        const val ARCHETYPE_CASTER_KNIGHT_RECLMAIMANT = "Knight Reclaimant"
        const val ARCHETYPE_CASTER_WITCH = "Archetype Witch"
        const val ARCHETYPE_CASTER_ORACLE = "Archetype Oracle"
        const val ARCHETYPE_CASTER_GELID_SHARD = "Gelid Shard"
        const val ARCHETYPE_CASTER_PSYCHIC = "Archetype Psychic"
        const val ARCHETYPE_STUDENT_OF_PERFECTION = "Archetype Student of Perfection"
        const val ARCHETYPE_CASTER_BRIGHT_LION = "Bright Lion"
        const val ARCHETYPE_CASTER_SHADOWDANCER = "Shadowdancer"
        const val ARCHETYPE_CASTER_MONSTER_MAGE = "Archetype Monster Mage"
        const val ARCHETYPE_CASTER_CHAMPION = "Archetype Champion"
        const val ARCHETYPE_CASTER_MONK = "Archetype Monk"
        const val ARCHETYPE_CASTER_SKYSAGE = "Skysage"
        const val ARCHETYPE_CASTER_RUNESCARRED = "Archetype Crimson Runescarred"

        /**
         * Maps a class name to its archetype caster name; Magus and Summoner map to literal names
         * that have no constant here.
         */
        val mapClassCasterToArchetypeCaster = mapOf(
            "Bard" to ARCHETYPE_CASTER_BARD,
            "Cleric" to ARCHETYPE_CASTER_CLERIC,
            "Druid" to ARCHETYPE_CASTER_DRUID,
            "Sorcerer" to ARCHETYPE_CASTER_SORCERER,
            "Wizard" to ARCHETYPE_CASTER_WIZARD,
            "Oracle" to ARCHETYPE_CASTER_ORACLE,
            "Witch" to ARCHETYPE_CASTER_WITCH,
            "Psychic" to ARCHETYPE_CASTER_PSYCHIC,
            "Magus" to "Archetype Magus",
            "Summoner" to "Archetype Summoner",
            "Ranger" to ARCHETYPE_CASTER_RANGER,
            "Champion" to ARCHETYPE_CASTER_CHAMPION,
            "Monk" to ARCHETYPE_CASTER_MONK
        )
    }
}
