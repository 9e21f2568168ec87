package com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.CharacterData

/**
 * A skill (or lore) proficiency. abilityRef is the index of the key ability (0 Str ... 5 Cha);
 * armorPenalty marks skills hit by the armor check penalty. A skill added later (e.g. a lore from
 * a feat) carries the level it is gained at and cannot be increased before it.
 */
class SkillProficiency : Proficiency {
    @JvmField
    var abilityRef: Int
    @JvmField
    var armorPenalty: Boolean
    var displayName: String = ""
    var levelGained: Int = 1

    constructor(abilityRef: Int, armorPenalty: Boolean) : super() {
        this.abilityRef = abilityRef
        this.armorPenalty = armorPenalty
    }

    constructor(abilityRef: Int, armorPenalty: Boolean, levelGained: Int) : this(abilityRef, armorPenalty) {
        this.levelGained = levelGained
    }

    /**
     * True when one more rank may be taken in skill at level: trained at any level, expert from
     * level 2, master from 7 and legendary from 15 (the usual skill increase limits).
     */
    fun canBeIncreased(skill: String, level: Int): Boolean {
        return canIncreaseFrom(skill, getProficiencyAtLevel(level), level)
    }

    private fun canIncreaseFrom(skill: String, rank: Int, level: Int): Boolean {
        if (UNIMPROVEABLE_SKILLS.contains(skill) || level < levelGained) return false
        return when (rank) {
            PROFICIENCY_UNTRAINED -> true
            PROFICIENCY_TRAINED -> level >= 2
            PROFICIENCY_EXPERT -> level >= 7
            PROFICIENCY_MASTER -> level >= 15
            else -> false
        }
    }

    /**
     * After the rank of skill changed at level, drops the skill increases chosen for it at later
     * levels that are no longer legal (e.g. an increase to master before level 7).
     */
    fun checkLaterIncreaseSelectionStillValid(characterBuild: CharacterBuild, characterData: CharacterData, skill: String, level: Int) {
        for (i in level + 1..20) {
            if (!characterData.getListSkillIncreases(i).contains(skill)) continue
            val reference = INCREASE_TYPE_STANDARD_SELECTION + i
            val rankBefore = getProficiencyAtLevelExcludingThisReference(i, reference)
            if (!canIncreaseFrom(skill, rankBefore, i)) {
                removeProficiencyIncrease(reference)
                characterData.removeSkillIncrease(i, skill)
            }
        }
    }

    companion object {
        /** Skills that can satisfy a magic-skill prerequisite. */
        @JvmField
        val MAGIC_SKILLS: List<String> = listOf(ARCANA, NATURE, OCCULTISM, RELIGION)
    }
}
