package com.belsatro.pathbuilder2e.backend.data.spellcasting

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.SpellInformation

/**
 * This class represents a Spellcaster class (Wizard, Summoner etc)
 */
abstract class SpellCaster {

    /**
     * The per-day tables below are indexed as [characterLevel - 1][spellLevel]. They cover
     * character levels 1 to 20 and spell levels 0 to 10. A -1 marks a spell level the caster has
     * not reached yet, while 0 would mean the level is reached but has no slots.
     */
    companion object {
        /**
         * typeCaster holds one of these two values.
         */
        const val TYPE_CASTER_SPONTANEOUS = 0
        const val TYPE_CASTER_PREPARED = 1
        const val SPELLCASTER_OTHER = "Other Spells (Staves etc)"

        //Set of regular spells per day.
        val standardSpellsPerDay = arrayOf(
            intArrayOf(5, 2, -1, -1, -1, -1, -1, -1, -1, -1, -1),
            intArrayOf(5, 3, -1, -1, -1, -1, -1, -1, -1, -1, -1),
            intArrayOf(5, 3, 2, -1, -1, -1, -1, -1, -1, -1, -1),
            intArrayOf(5, 3, 3, -1, -1, -1, -1, -1, -1, -1, -1),
            intArrayOf(5, 3, 3, 2, -1, -1, -1, -1, -1, -1, -1),
            intArrayOf(5, 3, 3, 3, -1, -1, -1, -1, -1, -1, -1),
            intArrayOf(5, 3, 3, 3, 2, -1, -1, -1, -1, -1, -1),
            intArrayOf(5, 3, 3, 3, 3, -1, -1, -1, -1, -1, -1),
            intArrayOf(5, 3, 3, 3, 3, 2, -1, -1, -1, -1, -1),
            intArrayOf(5, 3, 3, 3, 3, 3, -1, -1, -1, -1, -1),
            intArrayOf(5, 3, 3, 3, 3, 3, 2, -1, -1, -1, -1),
            intArrayOf(5, 3, 3, 3, 3, 3, 3, -1, -1, -1, -1),
            intArrayOf(5, 3, 3, 3, 3, 3, 3, 2, -1, -1, -1),
            intArrayOf(5, 3, 3, 3, 3, 3, 3, 3, -1, -1, -1),
            intArrayOf(5, 3, 3, 3, 3, 3, 3, 3, 2, -1, -1),
            intArrayOf(5, 3, 3, 3, 3, 3, 3, 3, 3, -1, -1),
            intArrayOf(5, 3, 3, 3, 3, 3, 3, 3, 3, 2, -1),
            intArrayOf(5, 3, 3, 3, 3, 3, 3, 3, 3, 3, -1),
            intArrayOf(5, 3, 3, 3, 3, 3, 3, 3, 3, 3, 1),
            intArrayOf(5, 3, 3, 3, 3, 3, 3, 3, 3, 3, 1)
        )
    }

    /**
     * This is its own array, separate from standardSpellsPerDay, so replacing or editing it leaves
     * the shared table untouched. Example: level 5 reads row 4, (5, 3, 3, 2), which gives slots up
     * to spell level 3.
     */
    @JvmField
    var spellsPerDay = arrayOf(
        intArrayOf(5, 2, -1, -1, -1, -1, -1, -1, -1, -1, -1),
        intArrayOf(5, 3, -1, -1, -1, -1, -1, -1, -1, -1, -1),
        intArrayOf(5, 3, 2, -1, -1, -1, -1, -1, -1, -1, -1),
        intArrayOf(5, 3, 3, -1, -1, -1, -1, -1, -1, -1, -1),
        intArrayOf(5, 3, 3, 2, -1, -1, -1, -1, -1, -1, -1),
        intArrayOf(5, 3, 3, 3, -1, -1, -1, -1, -1, -1, -1),
        intArrayOf(5, 3, 3, 3, 2, -1, -1, -1, -1, -1, -1),
        intArrayOf(5, 3, 3, 3, 3, -1, -1, -1, -1, -1, -1),
        intArrayOf(5, 3, 3, 3, 3, 2, -1, -1, -1, -1, -1),
        intArrayOf(5, 3, 3, 3, 3, 3, -1, -1, -1, -1, -1),
        intArrayOf(5, 3, 3, 3, 3, 3, 2, -1, -1, -1, -1),
        intArrayOf(5, 3, 3, 3, 3, 3, 3, -1, -1, -1, -1),
        intArrayOf(5, 3, 3, 3, 3, 3, 3, 2, -1, -1, -1),
        intArrayOf(5, 3, 3, 3, 3, 3, 3, 3, -1, -1, -1),
        intArrayOf(5, 3, 3, 3, 3, 3, 3, 3, 2, -1, -1),
        intArrayOf(5, 3, 3, 3, 3, 3, 3, 3, 3, -1, -1),
        intArrayOf(5, 3, 3, 3, 3, 3, 3, 3, 3, 2, -1),
        intArrayOf(5, 3, 3, 3, 3, 3, 3, 3, 3, 3, -1),
        intArrayOf(5, 3, 3, 3, 3, 3, 3, 3, 3, 3, 1),
        intArrayOf(5, 3, 3, 3, 3, 3, 3, 3, 3, 3, 1)
    )

    //Slots from the flexible spellcasting feat.
    var spellsPerDayFlexible = arrayOf(
        intArrayOf(3, 2, -1, -1, -1, -1, -1, -1, -1, -1, -1),
        intArrayOf(4, 2, -1, -1, -1, -1, -1, -1, -1, -1, -1),
        intArrayOf(4, 2, 2, -1, -1, -1, -1, -1, -1, -1, -1),
        intArrayOf(5, 2, 2, -1, -1, -1, -1, -1, -1, -1, -1),
        intArrayOf(5, 2, 2, 2, -1, -1, -1, -1, -1, -1, -1),
        intArrayOf(5, 2, 2, 2, -1, -1, -1, -1, -1, -1, -1),
        intArrayOf(5, 2, 2, 2, 2, -1, -1, -1, -1, -1, -1),
        intArrayOf(5, 2, 2, 2, 2, -1, -1, -1, -1, -1, -1),
        intArrayOf(5, 2, 2, 2, 2, 2, -1, -1, -1, -1, -1),
        intArrayOf(5, 2, 2, 2, 2, 2, -1, -1, -1, -1, -1),
        intArrayOf(5, 2, 2, 2, 2, 2, 2, -1, -1, -1, -1),
        intArrayOf(5, 2, 2, 2, 2, 2, 2, -1, -1, -1, -1),
        intArrayOf(5, 2, 2, 2, 2, 2, 2, 2, -1, -1, -1),
        intArrayOf(5, 2, 2, 2, 2, 2, 2, 2, -1, -1, -1),
        intArrayOf(5, 2, 2, 2, 2, 2, 2, 2, 2, -1, -1),
        intArrayOf(5, 2, 2, 2, 2, 2, 2, 2, 2, -1, -1),
        intArrayOf(5, 2, 2, 2, 2, 2, 2, 2, 2, 2, -1),
        intArrayOf(5, 2, 2, 2, 2, 2, 2, 2, 2, 2, -1),
        intArrayOf(5, 2, 2, 2, 2, 2, 2, 2, 2, 2, 1),
        intArrayOf(5, 2, 2, 2, 2, 2, 2, 2, 2, 2, 1)
    )

    //Slots from the wellspring mage feat
    var spellsPerDayWellspring = arrayOf(
        intArrayOf(4, 1, -1, -1, -1, -1, -1, -1, -1, -1, -1),
        intArrayOf(4, 2, -1, -1, -1, -1, -1, -1, -1, -1, -1),
        intArrayOf(4, 2, 1, -1, -1, -1, -1, -1, -1, -1, -1),
        intArrayOf(4, 2, 2, -1, -1, -1, -1, -1, -1, -1, -1),
        intArrayOf(4, 2, 2, 1, -1, -1, -1, -1, -1, -1, -1),
        intArrayOf(4, 2, 2, 2, -1, -1, -1, -1, -1, -1, -1),
        intArrayOf(4, 2, 2, 2, 1, -1, -1, -1, -1, -1, -1),
        intArrayOf(4, 2, 2, 2, 2, -1, -1, -1, -1, -1, -1),
        intArrayOf(4, 2, 2, 2, 2, 1, -1, -1, -1, -1, -1),
        intArrayOf(4, 2, 2, 2, 2, 2, -1, -1, -1, -1, -1),
        intArrayOf(4, 2, 2, 2, 2, 2, 1, -1, -1, -1, -1),
        intArrayOf(4, 2, 2, 2, 2, 2, 2, -1, -1, -1, -1),
        intArrayOf(4, 2, 2, 2, 2, 2, 2, 1, -1, -1, -1),
        intArrayOf(4, 2, 2, 2, 2, 2, 2, 2, -1, -1, -1),
        intArrayOf(4, 2, 2, 2, 2, 2, 2, 2, 1, -1, -1),
        intArrayOf(4, 2, 2, 2, 2, 2, 2, 2, 2, -1, -1),
        intArrayOf(4, 2, 2, 2, 2, 2, 2, 2, 2, 1, -1),
        intArrayOf(4, 2, 2, 2, 2, 2, 2, 2, 2, 2, -1),
        intArrayOf(4, 2, 2, 2, 2, 2, 2, 2, 2, 2, 1),
        intArrayOf(4, 2, 2, 2, 2, 2, 2, 2, 2, 2, 1)
    )

    //Feat flags
    @JvmField
    var archetypeCaster = false
    @JvmField
    var wellspringMage = false
    @JvmField
    var flexibleCaster = false

    @JvmField
    var innate = false //Indicates if the caster is an innate spellcaster (doesn't level spells with character.
    /**
     * Entries are keyed by reference, so storing under an existing key replaces that slot instead
     * of adding a second one.
     */
    protected val hashMapBonusSpellSlots =
        HashMap<String, BonusSpellSlot>() //Any class/class feature that grants extra spellslots (bonus spell slots from spells, user added etc) gets added to the map so we can select the slot when we need to.

    @JvmField
    var spellbookCaster =
        false //Whether this caster uses a spellbook.

    @JvmField
    var overrideDisplayName: String? = null //Allows to override the display name of the caster spells screen.
    @JvmField
    var hasBonusSlots = true //Whether character can gain bonus slots at this level.

    /**
     * Indicates we should hide this caster's proficiencies.
     */
    @JvmField
    var hideProficiencies = false

    @JvmField
    var casterName = "Unknown Caster"
    @JvmField
    var typeCaster = TYPE_CASTER_PREPARED //Whether this caster is a prepared caster or spontanous
    /**
     * The lookups in this class take the character level as a parameter rather than reading this
     * field.
     */
    @JvmField
    var level = 1 //Levels up with the player

    /**
     * Hashmap identifying any additional spells per day than resulting from just being the character level in the class.
     * We use a hashmap so that individual sources of extra spells per day can be removed again by their reference.
     */
    private var hashMapExtraSpellsPerDay = HashMap<String, ExtraSpellPerDay>()

    /**
     * Additional spontaneous slots, keyed by the reference of their source so they can be removed again.
     */
    private var hashMapExtraSpontaneusSlots = HashMap<String, ExtraSpellPerDay>()

    private var spellList: Int //Default spell list
    @JvmField
    var knowsAllSpells: Boolean //Whether the caster knows all spells (Prepared caster - they don't have to spend spell slots to learn them, Spontaneous - all spells at level 1+)
    private var castingAbilityRef = 0 //Which ability gets used for spellcasting


    /**
     * Caster constructor with default level of 1
     * @param casterName The name of the spellcaster
     * @param typeCaster TYPE_CASTER_PREPARED or TYPE_CASTER_SPONTANEOUS
     * @param spellList The ref for the default spell list for this caster (arcane etc).
     * @param knowsAllSpells If the spellcaster knows all spells (prepared / spontaneous).
     * @param castingAbilityRef The ref to the default casting ability.
     */
    constructor(
        casterName: String,
        typeCaster: Int,
        spellList: Int,
        knowsAllSpells: Boolean,
        castingAbilityRef: Int
    ) {
        // This constructor leaves level at its default of 1.
        this.casterName = casterName
        this.typeCaster = typeCaster
        this.spellList = spellList
        this.knowsAllSpells = knowsAllSpells
        this.castingAbilityRef = castingAbilityRef
    }

    /**
     * Caster constructor with a starting level.
     * @param casterName The name of the spellcaster
     * @param typeCaster TYPE_CASTER_PREPARED or TYPE_CASTER_SPONTANEOUS
     * @param spellList The ref for the default spell list for this caster (arcane etc).
     * @param knowsAllSpells If the spellcaster knows all spells (prepared / spontaneous).
     * @param castingAbilityRef The ref to the default casting ability.
     * @param level The starting level of the caster.
     */
    constructor(
        casterName: String,
        typeCaster: Int,
        spellList: Int,
        knowsAllSpells: Boolean,
        castingAbilityRef: Int,
        level: Int
    ) {
        this.casterName = casterName
        this.typeCaster = typeCaster
        this.spellList = spellList
        this.knowsAllSpells = knowsAllSpells
        this.castingAbilityRef = castingAbilityRef
        this.level = level
    }

    /**
     * Get the casting ability ref (Intelligence etc).
     * For the general case, just returns the default casting ability ref.
     */
    open fun getCastingAbilityRef(
        dataControl: DataControl,
        characterBuild: CharacterBuild
    ): Int {
        return castingAbilityRef
    }

    fun setCastingAbilityRef(castingAbilityRef: Int) {
        this.castingAbilityRef = castingAbilityRef
    }

    /**
     * The spell list ref to get spells for this caster.
     * For the general case, just returns the default spell list.
     */
    open fun getSpellList(
        dataControl: DataControl,
        characterBuild: CharacterBuild
    ): Int {
        return spellList
    }

    fun setSpellList(spellList: Int) {
        this.spellList = spellList
    }

    /**
     * Returns the spells per day at level for the given caster.
     * For the general case, fetch the stored spells per day.
     * @param characterLevel The current player level.
     */
    open fun getSpellsPerDay(characterLevel: Int): IntArray {
        // characterLevel is 1-based, so 0 or anything above 20 throws
        // ArrayIndexOutOfBoundsException. The row returned is the stored array itself, so writing
        // into it changes spellsPerDay.
        return spellsPerDay[characterLevel - 1]
    }

    /**
     * Get the map of bonus spell slots (subclasses may override this).
     */
    open fun getHashMapBonusSpell(
        dataControl: DataControl,
        characterBuild: CharacterBuild
    ): HashMap<String, BonusSpellSlot> {
        return hashMapBonusSpellSlots
    }

    /**
     * Whether this caster is a witch (class or archetype).
     */
    fun isWitch(): Boolean {
        // Exact, case-sensitive match on casterName.
        return (casterName == "Witch" || casterName == "Archetype Witch")
    }

    fun isSummoner(): Boolean {
        return (casterName == "Summoner")
    }


    /**
     * Gets the spontaneous spell max slots at level for display purposes (controls whether the user can add spells).
     * This includes bonus slots and spontaneous slot adjustments.
     */
    open fun getSpontaneousSpellsMax(
        characterLevel: Int,
        spellLevel: Int
    ): Int {
        //Add the flexible spellcasting slots.
        var max: Int
        var bonusSlotNum: Int
        // Flexible casters count only user-created bonus slots. Otherwise every bonus slot that
        // adds a spell per day counts.
        if (flexibleCaster) {
            max = 0
            //Add bonus spell slots from slots gaining spells.
            for (slot: BonusSpellSlot in hashMapBonusSpellSlots.values) {
                if (slot.spellLevel == spellLevel && slot.addSpellPerDay && slot.userCreated) {
                    max += 1
                }
            }

            // On the flexible path only spell level 10 also adds the extra spells-per-day
            // adjustments; lower levels get the spontaneous adjustment alone. Example: character
            // level 19, spell level 10, with nothing extra gives 1.
            if (flexibleCaster && spellLevel == 10) {
                bonusSlotNum = getSpontaneousSlotsAdjustment(characterLevel, spellLevel)
                max += spellsPerDayFlexible[characterLevel - 1][spellLevel] + bonusSlotNum
                max += getSpellsExtraAdjustment(characterLevel, spellLevel)
            } else {
                bonusSlotNum = getSpontaneousSlotsAdjustment(characterLevel, spellLevel)
                max += spellsPerDayFlexible[characterLevel - 1][spellLevel] + bonusSlotNum
            }

        } else {
            //Regular spontaneous spells max.

            //Get number of bonus slots
            max = 0
            for (slot: BonusSpellSlot in hashMapBonusSpellSlots.values) {
                if (slot.spellLevel == spellLevel && slot.addSpellPerDay) {
                    max += 1
                }
            }

            // The wellspring table is read directly, so an override of getSpellsPerDay does not
            // reach this branch. The regular branch below does go through it.
            if (wellspringMage) {
                //We want to get the number of spells per day rather than the number of known spells.
                bonusSlotNum = getSpontaneousSlotsAdjustment(characterLevel, spellLevel)
                max += spellsPerDayWellspring[characterLevel - 1][spellLevel] + bonusSlotNum
            } else {
                bonusSlotNum = getSpontaneousSlotsAdjustment(characterLevel, spellLevel)
                // A spell level not reached yet reads -1 from the table, so the result can be
                // negative unless bonus slots or adjustments raise it. Example: character level 1,
                // spell level 2, with nothing extra gives -1.
                max += getSpellsPerDay(characterLevel)[spellLevel] + bonusSlotNum
            }
        }

        return max
    }

    /**
     * The number of spell slots given to the player without bonus slots
     */
    open fun getSpellsSlots(characterLevel: Int, spellLevel: Int): Int {
        // This includes the extra spells-per-day adjustments, but neither bonus slots nor
        // spontaneous slot adjustments.
        return getSpellsPerDay(characterLevel)[spellLevel] + getSpellsExtraAdjustment(
            characterLevel,
            spellLevel
        )
    }

    /**
     * Get the number of spells a spontaneous caster has in their repertoire.
     * @param characterLevel The level of the player.
     * @param spellLevel The level of the spell.
     * @return The number of spells in their repertoire.
     */
    open fun getSpellsRepetoire(
        characterBuild: CharacterBuild,
        characterLevel: Int,
        spellLevel: Int
    ): Int {
        // This is only used to choose between 0 and -1 when an override lacks this spell level,
        // and by the summoner table.
        val maxSpellLevelAvailable = getMaxSpellLevel(characterLevel)
        /* Repertoire overrides stored on the character data for this caster */
        if ((characterBuild.characterData.hashMapRepertoireOverride.containsKey(casterName)) && spellLevel > 0) {
            // Overrides apply only above spell level 0 and are looked up by casterName, so
            // renaming the caster detaches them. Without an entry for this level, a reachable
            // level gives 0 and an unreachable one gives -1.
            val override: HashMap<Int, Int> =
                characterBuild.characterData.hashMapRepertoireOverride[casterName]!!
            //If a special case (eg intelligence based), override with that number. Do not include additional spell slots.
            //For override and level 0 we always get the default one.
            return if (override.containsKey(spellLevel)) {
                override[spellLevel] as Int
            } else if (spellLevel <= maxSpellLevelAvailable) { //If the user already has this class at a higher spell level, this no longer becomes relevant but needs to be greyed out.
                0
            } else {
                -1 //If the spell level is too high, return -1 to make it obvious.
            }
        } else if (isSummoner() && spellLevel > 0) {
            return getSummonerDefaultRepertoire(
                characterBuild,
                characterLevel,
                spellLevel,
                maxSpellLevelAvailable
            )
        } else { //Otherwise, we get the repertoire from the table and include additional spell levels.
            // An out-of-range character or spell level throws inside the lookup. It is reported as
            // -1, the same value as an unreachable spell level.
            try {
                return getSpellsPerDay(characterLevel)[spellLevel] + getSpellsExtraAdjustment(
                    characterLevel,
                    spellLevel
                )
            } catch (ex: Exception) {
                ex.printStackTrace()
                return -1
            }
        }
    }

    /**
     * The default repertoire for summoners.
     */
    open fun getSummonerDefaultRepertoire(
        characterBuild: CharacterBuild,
        characterLevel: Int,
        spellLevel: Int,
        maxSpellLevel: Int
    ): Int {
        //Summoners only get slots in 2 spell levels, so we hardcode the levels.
        //For level 5+, we return the number of slots on the two highest spell levels we have.
        return when {
            // This branch must stay ahead of the level-5+ branch. At level 20 the repertoire is
            // pinned to spell levels 8 and 9 instead of being derived from maxSpellLevel.
            characterLevel == 20 -> {
                when (spellLevel) {
                    8 -> {
                        3
                    }

                    9 -> {
                        2
                    }

                    else -> {
                        0
                    }
                }
            }

            // The top reached level gets 2 and the one below it gets 3. Example: with the standard
            // table at level 5, maxSpellLevel is 3, so spell level 3 gives 2, level 2 gives 3, and
            // the rest give 0.
            characterLevel >= 5 -> {
                when (spellLevel) {
                    maxSpellLevel -> {
                        2
                    }

                    maxSpellLevel - 1 -> {
                        3
                    }

                    else -> {
                        0
                    }
                }
            }

            // Below level 5, spell level 1 holds 2 at character level 1 and 3 after that. Spell
            // level 2 opens at level 3 with 1 and grows to 2 at level 4. Anything else gives -1.
            spellLevel == 1 -> {
                if (characterLevel == 1) {
                    2
                } else {
                    3
                }
            }

            spellLevel == 2 -> {
                when (characterLevel) {
                    3 -> {
                        1
                    }

                    4 -> {
                        2
                    }

                    else -> {
                        -1
                    }
                }
            }

            else -> {
                -1
            }
        }
    }

    open fun getSummonerMaxRepertoire(characterBuild: CharacterBuild): Int {
        return 5
    }

    /**
     * Get the highest spell level that has slots at the given character level.
     * @param characterLevel The current player level.
     */
    fun getMaxSpellLevel(characterLevel: Int): Int {
        // The scan runs downward, so the first column above -1 is the highest reached level, and a
        // column of 0 still counts. It returns 0 when every column is -1.
        for (i in 10 downTo 0) { //Calculates the maximum spell level.
            if (getSpellsPerDay(characterLevel)[i] > -1) {
                return i;
            }
        }
        return 0
    }

    /**
     * Get the number of spell slot levels the spellcaster has.
     */
    open fun getSpellLevelsAvailable(characterLevel: Int): Int {
        // The cantrip column is counted as well, so starting at -1 leaves it out of the total.
        // Example: the level 3 row (5, 3, 2, -1, ...) has three reached columns and gives 2.
        var num = -1 //-1 so levels with 0 spell slots is included
        for (slotNum in getSpellsPerDay(characterLevel)) {
            if (slotNum > -1) {
                num++
            }
        }
        return num
    }

    /**
     * Sum of the extra spells per day that apply at the given level and spell level.
     */
    fun getSpellsExtraAdjustment(
        level: Int,
        spellLevel: Int
    ): Int {
        /*
        Get all the adjustments added to the character.
         */
        var adjustmentSpells = 0
        for (extraSpellsPerDay: ExtraSpellPerDay in hashMapExtraSpellsPerDay.values) {
            // Both level bounds are inclusive, and all matching entries add up. Example: an entry
            // with level 5, spell level 2 and increase 1 applies from character level 5 through
            // its maxLevel, which defaults to 21.
            if ((level >= extraSpellsPerDay.level) && (spellLevel == extraSpellsPerDay.spellLevel) && (level <= extraSpellsPerDay.maxLevel)) {
                adjustmentSpells += (extraSpellsPerDay.increase)
            }
        }
        return adjustmentSpells
    }

    /**
     * Get the number of spontaneous slots modifier for this spellcaster.
     */
    fun getSpontaneousSlotsAdjustment(
        level: Int,
        spellLevel: Int
    ): Int {
        var adjustmentSpells = 0
        for (extraSpellsPerDay: ExtraSpellPerDay in hashMapExtraSpontaneusSlots.values) {
            // This is the same inclusive range check as getSpellsExtraAdjustment, but over the
            // spontaneous slot map.
            if ((level >= extraSpellsPerDay.level) && (spellLevel == extraSpellsPerDay.spellLevel) && (level <= extraSpellsPerDay.maxLevel)) {
                adjustmentSpells += (extraSpellsPerDay.increase)
            }
        }
        return adjustmentSpells
    }

    /**
     * Get the number of bonus spells in a certain spell level.
     * @param spellLevel The spell level.
     */
    open fun getNumBonusSpellsAtSpellLevel(spellLevel: Int): Int {
        var num = 0
        for (slot: BonusSpellSlot in hashMapBonusSpellSlots.values) {
            // This counts slots whether or not they are user-created, matching the non-flexible
            // branch of getSpontaneousSpellsMax.
            if (slot.spellLevel == spellLevel && slot.addSpellPerDay) {
                num++
            }
        }
        return num
    }

    /**
     * Add/Update a bonus spells per day to the regular spells per day for the spellcaster.
     * @param activate If true, add to the hashmap, otherwise remove it.
     * @param reference Identifier for the hashmap (key)
     * @param extraSpellPerDay The adjustment to potentially add to the hashmap.
     */
    open fun addSpellsPerDayAdjustment(
        activate: Boolean,
        reference: String,
        extraSpellPerDay: ExtraSpellPerDay
    ) {
        if (activate) {
            // Storing under an existing reference replaces the earlier adjustment, so turning the
            // same source on twice does not double it. Removing an unknown reference does nothing.
            hashMapExtraSpellsPerDay[reference] = extraSpellPerDay
        } else {
            hashMapExtraSpellsPerDay.remove(reference)
        }
    }

    /**
     * Add/Update a bonus to the spontaneous slots of the spellcaster.
     * @param activate If true, add/update the hashmap, otherwise remove.
     * @param reference Identifier for the hashmap (key)
     * @param extraSpellPerDay The adjustment to potentially add to the hashmap.
     */
    open fun addSpontaneousSlotsAdjustment(
        activate: Boolean,
        reference: String,
        extraSpellPerDay: ExtraSpellPerDay
    ) {
        if (activate) {
            // As with the spells-per-day map, the same reference replaces rather than stacks.
            hashMapExtraSpontaneusSlots[reference] = extraSpellPerDay
        } else {
            hashMapExtraSpontaneusSlots.remove(reference)
        }
    }

    /**
     * Remove user bonus spell slots based on mapping of spell level, spell slot.
     * @param hashMapBonus Map from spell level to number.
     */
    fun removeUserCreatedBonusSpellSlots(hashMapBonus: HashMap<Int, Int>) {
        // Removal rebuilds refs from slot 0 up to the given count, so the count must be at least
        // the one used when adding. Otherwise the slots with higher numbers stay in the map.
        for (spellLevel: Int in hashMapBonus.keys) {
            val maxSpellForLevel: Int = hashMapBonus[spellLevel]!!
            for (spellSlotNum in 0 until maxSpellForLevel) {
                val ref = getBonusRef(spellLevel, spellSlotNum)
                hashMapBonusSpellSlots.remove(ref)
            }
        }
    }

    /**
     * Update the user created bonus spell slots hashmap. This iterates based on spellLevel and number of bonus spells.
     */
    fun addUserCreatedBonusSpellSlots(
        dataControl: DataControl,
        characterBuild: CharacterBuild,
        hashMapBonus: HashMap<Int, Int>,
        hashMapPerDay: HashMap<Int, Boolean>,
        hashMapPrepared: HashMap<Int, Boolean>
    ) {
        for (spellLevel: Int in hashMapBonus.keys) {
            val maxSpellForLevel: Int = hashMapBonus[spellLevel]!!
            // Refs depend only on caster name, spell level and slot number, so calling this again
            // with the same counts replaces the slots instead of adding more.
            for (spellSlotNum in 0 until maxSpellForLevel) {
                val ref = getBonusRef(spellLevel, spellSlotNum)

                // A spell level missing from hashMapPerDay or hashMapPrepared defaults to true.
                var perDay = true
                if (hashMapPerDay.containsKey(spellLevel)) {
                    perDay = hashMapPerDay[spellLevel]!!
                }

                var prepared = true
                if (hashMapPrepared.containsKey(spellLevel)) {
                    prepared = hashMapPrepared[spellLevel]!!
                }

                //Create bonus spells
                val bonusSpell: BonusSpellSlot =
                    object : BonusSpellSlot(spellLevel, perDay, prepared, true) {
                        // The slot keeps references to this dataControl and characterBuild and
                        // looks spells up through them when asked.
                        override fun getListSpellsAtLevel(
                            spellList: Int, spellLevel: Int
                        ): java.util.ArrayList<SpellInformation> {
                            return dataControl.managerSpells.getListSpellsAtLevel(
                                characterBuild, spellList, spellLevel
                            )
                        }
                    }
                bonusSpell.header = "Bonus Spell"
                hashMapBonusSpellSlots[ref] = bonusSpell
            }
        }
    }

    /**
     * Generate a string reference for a bonus slot.
     * @param spellLevel The spell level
     * @param spellSlot The (zero indexed) spell slot asssociated with the spell level.
     */
    private fun getBonusRef(spellLevel: Int, spellSlot: Int): String {
        // Example: caster "Wizard", spell level 2, slot 0 gives "WizarduserBonus2&0". The "&"
        // keeps spell level 1 slot 12 ("1&12") apart from spell level 11 slot 2 ("11&2").
        return (casterName + "userBonus" + spellLevel + "&" + spellSlot)
    }

    /**
     * What should the text be for a spell on this spell caster's spell slot.
     * We use this method to reduce duplication of code across multiple fragments
     * @param characterBuild The current character build.
     * @param spellSlotReference The ref to the spell slot being displayed
     * @param spellLevel The spell level of the slot being displayed.
     * @return A string to display on the button.
     */
    fun getSpellSelectionDisplay(
        dataControl: DataControl,
        characterBuild: CharacterBuild,
        spellSlotReference: String?,
        spellLevel: Int
    ): String {
        if (characterBuild.characterData.hashMapPlayerSpells.containsKey(spellSlotReference)) { //If we have a spell
            val playerSpell: PlayerSpell =
                characterBuild.characterData.hashMapPlayerSpells[spellSlotReference]!!
            val managerSpells = dataControl.managerSpells

            // Signature status is appended after the name as the HTML entity &#9734;, so it shows
            // as a star only where the text is rendered as HTML.
            val text = managerSpells.getSpellName(
                characterBuild,
                playerSpell.spellName,
                playerSpell.getHeighten(characterBuild),
                spellLevel
            )
            // Signature spells are marked with a star.
            return if (isSignatureSpell(
                    dataControl,
                    characterBuild,
                    spellSlotReference,
                    spellLevel
                )
            ) {
                "$text &#9734;"
            } else {
                text
            }
        }
        // This is also returned when spellSlotReference is null or has no stored spell.
        return "Not Selected"
    }

    /**
     * Get spell name without heighten properties.
     * @param characterBuild The characterbuild to get the player spell
     * @param spellSlotReference The spell slot reference the spell is assigned to.
     * @param spellLevel The spell level of the slot
     * @return "Not Selected" if no spell has been selected otherwise returns the spell name.
     */
    fun getSpellNameIgnoreHeighten(
        characterBuild: CharacterBuild,
        spellSlotReference: String?,
        spellLevel: Int
    ): String {
        if (characterBuild.characterData.hashMapPlayerSpells.containsKey(spellSlotReference)) {
            val playerSpell: PlayerSpell =
                characterBuild.characterData.hashMapPlayerSpells[spellSlotReference]!!
            return playerSpell.spellName
        }
        return "Not Selected"
    }

    /**
     * Check whether the selected spell by slot is set as a signature spell.
     * Looks up the signature spells for this caster at the spell level and checks whether they contain the spell name (without heighten).
     * @param dataControl The data manager
     * @param characterBuild The current characterBuild
     * @param spellSlotReference The current slot (to get the spell name)
     * @param spellLevel The level for the spell slot (to get the signature spell)
     * @return True if the selected spell is set on the map as a signature spell for the spell level, false otherwise.
     */
    fun isSignatureSpell(
        dataControl: DataControl?,
        characterBuild: CharacterBuild,
        spellSlotReference: String?,
        spellLevel: Int
    ): Boolean {
        // The match is by plain name, so every heightened version of a signature spell is marked.
        // Signature lists are looked up by casterName, then by spell level.
        val spellName =
            getSpellNameIgnoreHeighten(characterBuild, spellSlotReference, spellLevel)
        if (characterBuild.characterData.hashMapSignatureSpellsMultiple.containsKey(casterName)) {
            val containsSpellLevel: HashMap<Int, ArrayList<String>> =
                (characterBuild.characterData.hashMapSignatureSpellsMultiple[casterName]!!)
            if (containsSpellLevel.containsKey(spellLevel)) {
                val spellsAtLevel: ArrayList<String> =
                    ((characterBuild.characterData.hashMapSignatureSpellsMultiple[casterName]!!)[spellLevel]!!)
                if (spellsAtLevel.contains(spellName)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Get the spell's spell slot ref from spell slot number and spell level.
     * @param spellLevel The level of the spell
     * @param spellSlot The ref to the spell slot (zero indexed).
     */
    open fun getSpellSlotReference(spellLevel: Int, spellSlot: Int): String {
        // Example: "Wizard", spell level 3, slot 1 gives "Wizard&3&1". The caster name is part of
        // every ref, so two casters with the same name would share slot refs.
        return casterName + "&" + spellLevel + "&" + spellSlot
    }

    private fun isEldritchTrickers(characterBuild: CharacterBuild): Boolean {
        if (characterBuild.characterData.className == "Rogue") {
            val racket: String? = characterBuild.characterData.getSpecialSelection(
                "Rogue's Racket",
                "Select Racket"
            )
            if (racket != null) {
                if (racket == "Eldritch Trickster Racket") {
                    return true
                }
            }
        }
        return false
    }

    fun getSummonerSlotsAtLevel(
        characterLevel: Int,
        spellLevel: Int
    ): Int { //For display purposes, we just return the number printed in the spells per day table.
        // This reads spellsPerDay directly, bypassing any override of getSpellsPerDay, and throws
        // for a character level outside 1 to 20.
        return spellsPerDay[characterLevel - 1][spellLevel]
    }

    /**
     * Extra spells per day at a spell level, applying from a character level up to a maximum level.
     */
    class ExtraSpellPerDay(val level: Int, val spellLevel: Int, val increase: Int) {
        /**
         * 21 is above the highest character level the tables cover, so by default an adjustment
         * never stops applying.
         */
        var maxLevel = 21
    }
}
