package com.belsatro.pathbuilder2e.backend.data.managers.managerclasses

import com.belsatro.pathbuilder2e.backend.BackendConstants
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.SaveProficiency
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialInformation

/**
 * Automatic Bonus Progression: instead of potency, striking and resilient runes, the character
 * gains those bonuses by level. Weapons and armor read the four overrides while isABP is set;
 * activateABP adds what is not tied to an item: perception potency, skill potency choices and the
 * level 17 ability apex choice (read by ReportAbilityScores). All ABP bonuses are potency bonuses
 * (bonus type 5), because BuffSet drops positive item bonuses under ABP.
 */
object ABPHelper {

    const val BONUS_TYPE_POTENCY = 5
    const val APEX_SPECIAL_REF = "ABP Apex Ability"
    const val APEX_CHOICE_REF = "Select Ability"
    const val APEX_LEVEL = 17
    const val SKILL_POTENCY_REF = "ABP Skill Potency"
    const val SKILL_POTENCY_CHOICE_REF = "Select Skill"
    private const val PERCEPTION_POTENCY_REF = "ABP Perception Potency"
    private const val RESILIENT_SAVE_REF = "itemBonusArmorPotency"
    private const val MAX_SKILL_POTENCY = 3

    /** Levels at which one chosen skill's potency bonus rises by 1 (to at most +3). */
    val SKILL_POTENCY_LEVELS = intArrayOf(3, 6, 9, 13, 15, 17, 20)

    /** Perception potency +1, +2, +3 from these levels. */
    private val PERCEPTION_POTENCY_LEVELS = intArrayOf(7, 13, 19)

    /**
     * Adds (activate) or removes the ABP bonuses and choices that are not read through the item
     * overrides, and re-applies the armor's resilient save bonus with the matching bonus type.
     * The caller sets characterData.isABP first.
     */
    @JvmStatic
    fun activateABP(dataControl: DataControl, characterBuild: CharacterBuild, activate: Boolean) {
        // Perception potency
        val perception = characterBuild.getProficiency("Perception")
        for (i in PERCEPTION_POTENCY_LEVELS.indices) {
            val reference = "$PERCEPTION_POTENCY_REF ${i + 1}"
            if (activate) {
                perception?.addBonus(PERCEPTION_POTENCY_LEVELS[i], BONUS_TYPE_POTENCY, reference, i + 1)
            } else {
                perception?.removeBonus(PERCEPTION_POTENCY_LEVELS[i], BONUS_TYPE_POTENCY, reference)
            }
            dataControl.hashMapBuffIDsToNames[reference] = "Perception Potency"
        }

        // Apex ability choice; ReportAbilityScores reads the selection.
        setApexSpecial(activate, characterBuild)

        // Skill potency choices
        setSkillPotencySpecials(activate, dataControl, characterBuild)

        // The resilient save bonus is stored as a potency bonus under ABP and an item bonus
        // otherwise, so the entry of the other type is dropped before re-applying it.
        for (saveName in SaveProficiency.ARRAY_SAVE_PROFICIENCIES) {
            characterBuild.getProficiency(saveName)?.removeBonus(if (activate) 0 else BONUS_TYPE_POTENCY, RESILIENT_SAVE_REF)
        }
        try {
            dataControl.managerArmor.setArmorSaveBonusesOnLoad(characterBuild)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** Weapon potency: +1 at 2, +2 at 10, +3 at 16. */
    @JvmStatic
    fun getAttackPotencyOverride(characterBuild: CharacterBuild): Int {
        return getValueAtLevel(characterBuild.characterData.characterLevel, intArrayOf(2, 10, 16))
    }

    /** Devastating attacks: extra damage dice as if striking, greater and major striking at 4, 12, 19. */
    @JvmStatic
    fun getAttackStrikingOverride(characterBuild: CharacterBuild): Int {
        return getValueAtLevel(characterBuild.characterData.characterLevel, intArrayOf(4, 12, 19))
    }

    /** Defense potency: +1 at 5, +2 at 11, +3 at 18. */
    @JvmStatic
    fun getArmorPotencyOverride(characterBuild: CharacterBuild): Int {
        return getValueAtLevel(characterBuild.characterData.characterLevel, intArrayOf(5, 11, 18))
    }

    /** Save potency: +1 at 8, +2 at 14, +3 at 20. */
    @JvmStatic
    fun getArmorResilientOverride(characterBuild: CharacterBuild): Int {
        return getValueAtLevel(characterBuild.characterData.characterLevel, intArrayOf(8, 14, 20))
    }

    /**
     * How many of the ascending thresholds the level has reached.
     */
    private fun getValueAtLevel(level: Int, thresholds: IntArray): Int {
        var value = 0
        for (threshold in thresholds) {
            if (level >= threshold) value++
        }
        return value
    }

    private fun setApexSpecial(activate: Boolean, characterBuild: CharacterBuild) {
        val levelMap = characterBuild.hashMapSpecialInformation[APEX_LEVEL - 1] ?: return
        if (activate) {
            val apex = SpecialInformation(APEX_SPECIAL_REF, APEX_LEVEL)
            apex.textDescription = "Choose one ability score. It increases to 18, or by 2 if it is already 18 or higher."
            val choices = HashMap<String, SpecialInformation>()
            for (ability in BackendConstants.ARRAY_ABILITIES) {
                choices[ability] = SpecialInformation(ability, APEX_LEVEL)
            }
            apex.hashMapSpecialChoices[APEX_CHOICE_REF] = choices
            levelMap[APEX_SPECIAL_REF] = apex
        } else {
            levelMap.remove(APEX_SPECIAL_REF)
        }
    }

    private fun setSkillPotencySpecials(activate: Boolean, dataControl: DataControl, characterBuild: CharacterBuild) {
        for (level in SKILL_POTENCY_LEVELS) {
            val reference = getSkillPotencyReference(level)
            val levelMap = characterBuild.hashMapSpecialInformation[level - 1] ?: continue
            if (activate) {
                val special = SpecialInformation(reference, level)
                special.textDescription = "Choose a skill. Its potency bonus increases by 1, to a maximum of +3."
                val choices = HashMap<String, SpecialInformation>()
                for (skill in dataControl.managerProficiencies.getAllSkillsAsArrayList(characterBuild)) {
                    val option = SpecialInformation(skill, level)
                    option.specialEffect = object : SpecialEffect {
                        override fun activateSpecial(
                            dataControl: DataControl,
                            characterBuild: CharacterBuild,
                            activate: Boolean,
                            level: Int,
                            specialInformation: SpecialInformation?
                        ) {
                            // The bonuses depend on every pick, so they are rebuilt from the
                            // stored selections whichever pick changed.
                            refreshSkillPotency(dataControl, characterBuild)
                        }
                    }
                    choices[skill] = option
                }
                special.hashMapSpecialChoices[SKILL_POTENCY_CHOICE_REF] = choices
                levelMap[reference] = special
            } else {
                levelMap.remove(reference)
            }
        }
        if (activate) {
            refreshSkillPotency(dataControl, characterBuild)
        } else {
            removeSkillPotencyBonuses(characterBuild)
        }
    }

    fun getSkillPotencyReference(level: Int): String = "$SKILL_POTENCY_REF $level"

    /**
     * Rebuilds every skill potency bonus: each pick, in level order, raises its skill's bonus by 1
     * from that pick's level on. Picks are only counted while ABP is on.
     */
    fun refreshSkillPotency(dataControl: DataControl, characterBuild: CharacterBuild) {
        removeSkillPotencyBonuses(characterBuild)
        if (!characterBuild.characterData.isABP) return
        val counts = HashMap<String, Int>()
        for (level in SKILL_POTENCY_LEVELS) {
            val reference = getSkillPotencyReference(level)
            val skill = characterBuild.characterData.getSpecialSelection(reference, SKILL_POTENCY_CHOICE_REF) ?: continue
            val proficiency = characterBuild.getSkillProficiency(skill) ?: continue
            if (!characterBuild.skillProficiencyExists(skill)) continue
            val amount = minOf((counts[skill] ?: 0) + 1, MAX_SKILL_POTENCY)
            counts[skill] = amount
            proficiency.addBonus(level, BONUS_TYPE_POTENCY, reference, amount)
            dataControl.hashMapBuffIDsToNames[reference] = "Skill Potency"
        }
    }

    private fun removeSkillPotencyBonuses(characterBuild: CharacterBuild) {
        for (skill in characterBuild.hashMapSkillProficiencies.values) {
            for (level in SKILL_POTENCY_LEVELS) {
                skill.removeBonus(level, BONUS_TYPE_POTENCY, getSkillPotencyReference(level))
            }
        }
    }
}
