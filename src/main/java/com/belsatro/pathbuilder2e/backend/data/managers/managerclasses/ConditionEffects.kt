package com.belsatro.pathbuilder2e.backend.data.managers.managerclasses

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild

/**
 * Stat changes of the conditions that alter computed values, keyed by condition name (original
 * and remastered spellings). Each condition adds penalties to proficiencies under a bonus
 * reference equal to its name, which is how BuffSet recognises them as conditional buffs.
 * Conditions without an entry here only show in the condition list. Speed (Encumbered) and hit
 * points (Drained) are read from the active conditions where they are computed.
 */
class ConditionEffects {

    /**
     * Applies (activate) the condition at the given value, or removes it.
     */
    interface ConditionEffect {
        fun applyEffect(activate: Boolean, characterBuild: CharacterBuild, condition: String, value: Int)
    }

    @JvmField
    val hashMapConditionEffects: HashMap<String, ConditionEffect> = HashMap()

    init {
        // Frightened and Sickened: status penalty to every check and DC.
        val allChecks = object : ConditionEffect {
            override fun applyEffect(activate: Boolean, characterBuild: CharacterBuild, condition: String, value: Int) {
                applyPenalty(activate, characterBuild, condition, BONUS_TYPE_STATUS, -value, getAllCheckProficiencies(characterBuild))
            }
        }
        hashMapConditionEffects["Frightened"] = allChecks
        hashMapConditionEffects["Sickened"] = allChecks

        // Clumsy: status penalty to Dexterity-based checks and DCs (AC, Reflex, Dex skills).
        hashMapConditionEffects["Clumsy"] = object : ConditionEffect {
            override fun applyEffect(activate: Boolean, characterBuild: CharacterBuild, condition: String, value: Int) {
                applyPenalty(activate, characterBuild, condition, BONUS_TYPE_STATUS, -value, getDexterityProficiencies(characterBuild))
            }
        }
        // Encumbered makes the character clumsy 1; the speed penalty is applied with speed.
        hashMapConditionEffects["Encumbered"] = object : ConditionEffect {
            override fun applyEffect(activate: Boolean, characterBuild: CharacterBuild, condition: String, value: Int) {
                applyPenalty(activate, characterBuild, condition, BONUS_TYPE_STATUS, -1, getDexterityProficiencies(characterBuild))
            }
        }
        // Enfeebled: status penalty to Strength-based checks.
        hashMapConditionEffects["Enfeebled"] = object : ConditionEffect {
            override fun applyEffect(activate: Boolean, characterBuild: CharacterBuild, condition: String, value: Int) {
                applyPenalty(activate, characterBuild, condition, BONUS_TYPE_STATUS, -value, getSkillsOfAbility(characterBuild, 0))
            }
        }
        // Stupefied: status penalty to Intelligence-, Wisdom- and Charisma-based checks and DCs,
        // spell attacks and spell DCs included.
        hashMapConditionEffects["Stupefied"] = object : ConditionEffect {
            override fun applyEffect(activate: Boolean, characterBuild: CharacterBuild, condition: String, value: Int) {
                val list = ArrayList<String>()
                list.addAll(getSkillsOfAbility(characterBuild, 3))
                list.addAll(getSkillsOfAbility(characterBuild, 4))
                list.addAll(getSkillsOfAbility(characterBuild, 5))
                list.add(PERCEPTION)
                list.add(WILL)
                list.addAll(SPELL_PROFICIENCIES)
                applyPenalty(activate, characterBuild, condition, BONUS_TYPE_STATUS, -value, list)
            }
        }
        // Drained: status penalty to Constitution-based checks; lost hit points are applied with
        // the maximum.
        hashMapConditionEffects["Drained"] = object : ConditionEffect {
            override fun applyEffect(activate: Boolean, characterBuild: CharacterBuild, condition: String, value: Int) {
                applyPenalty(activate, characterBuild, condition, BONUS_TYPE_STATUS, -value, listOf(FORTITUDE))
            }
        }
        // Off-guard (Flat-Footed): -2 circumstance penalty to AC. Being grabbed, restrained,
        // paralyzed or confused also makes a creature off-guard.
        val offGuard = object : ConditionEffect {
            override fun applyEffect(activate: Boolean, characterBuild: CharacterBuild, condition: String, value: Int) {
                applyPenalty(activate, characterBuild, condition, BONUS_TYPE_CIRCUMSTANCE, -2, AC_PROFICIENCIES)
            }
        }
        for (condition in arrayOf("Off-guard", "Flat-Footed", "Grabbed", "Restrained", "Paralyzed", "Paralyze", "Confused")) {
            hashMapConditionEffects[condition] = offGuard
        }
        // Prone: off-guard and -2 circumstance penalty to attack rolls.
        hashMapConditionEffects["Prone"] = object : ConditionEffect {
            override fun applyEffect(activate: Boolean, characterBuild: CharacterBuild, condition: String, value: Int) {
                applyPenalty(activate, characterBuild, condition, BONUS_TYPE_CIRCUMSTANCE, -2, AC_PROFICIENCIES)
                applyPenalty(activate, characterBuild, condition, BONUS_TYPE_CIRCUMSTANCE, -2, ATTACK_PROFICIENCIES)
            }
        }
        // Fatigued: -1 status penalty to AC and saving throws.
        hashMapConditionEffects["Fatigued"] = object : ConditionEffect {
            override fun applyEffect(activate: Boolean, characterBuild: CharacterBuild, condition: String, value: Int) {
                applyPenalty(activate, characterBuild, condition, BONUS_TYPE_STATUS, -1, AC_PROFICIENCIES + SAVE_PROFICIENCIES)
            }
        }
        // Deafened: -2 status penalty to Perception.
        hashMapConditionEffects["Deafened"] = object : ConditionEffect {
            override fun applyEffect(activate: Boolean, characterBuild: CharacterBuild, condition: String, value: Int) {
                applyPenalty(activate, characterBuild, condition, BONUS_TYPE_STATUS, -2, listOf(PERCEPTION))
            }
        }
        // Fascinated: -2 status penalty to Perception and skill checks.
        hashMapConditionEffects["Fascinated"] = object : ConditionEffect {
            override fun applyEffect(activate: Boolean, characterBuild: CharacterBuild, condition: String, value: Int) {
                val list = ArrayList<String>(characterBuild.hashMapSkillProficiencies.keys)
                list.add(PERCEPTION)
                applyPenalty(activate, characterBuild, condition, BONUS_TYPE_STATUS, -2, list)
            }
        }
        // Unconscious: -4 status penalty to AC, Perception and Reflex, and off-guard.
        hashMapConditionEffects["Unconscious"] = object : ConditionEffect {
            override fun applyEffect(activate: Boolean, characterBuild: CharacterBuild, condition: String, value: Int) {
                applyPenalty(activate, characterBuild, condition, BONUS_TYPE_STATUS, -4, AC_PROFICIENCIES + listOf(PERCEPTION, REFLEX))
                applyPenalty(activate, characterBuild, condition, BONUS_TYPE_CIRCUMSTANCE, -2, AC_PROFICIENCIES)
            }
        }
    }

    companion object {
        const val BONUS_TYPE_STATUS = 1
        const val BONUS_TYPE_CIRCUMSTANCE = 2
        private const val PERCEPTION = "Perception"
        private const val FORTITUDE = "Fortitude"
        private const val REFLEX = "Reflex"
        private const val WILL = "Will"
        private val SAVE_PROFICIENCIES = listOf(FORTITUDE, REFLEX, WILL)
        private val AC_PROFICIENCIES = listOf("Unarmored", "Light Armor", "Medium Armor", "Heavy Armor", "Barding")
        private val ATTACK_PROFICIENCIES = listOf("Simple Weapons", "Martial Weapons", "Advanced Weapons", "Unarmed Attacks")
        private val SPELL_PROFICIENCIES = listOf("Arcane", "Divine", "Occult", "Primal")
        private val CLASS_DC_PROFICIENCIES = listOf("Class DC", "Dual Class DC", "Kineticist Class DC", "Kineticist Impulse Attack")

        /**
         * Adds the penalty to every listed proficiency the build has, or removes it. Removal
         * ignores the amount, so the same lists undo what was added.
         */
        fun applyPenalty(activate: Boolean, characterBuild: CharacterBuild, condition: String, bonusType: Int, amount: Int, proficiencies: Collection<String>) {
            for (proficiencyName in proficiencies) {
                Actions.addProficiencyBonus(activate, characterBuild, bonusType, condition, proficiencyName, amount)
            }
        }

        fun getAllCheckProficiencies(characterBuild: CharacterBuild): List<String> {
            val list = ArrayList<String>(characterBuild.hashMapSkillProficiencies.keys)
            list.add(PERCEPTION)
            list.addAll(SAVE_PROFICIENCIES)
            list.addAll(AC_PROFICIENCIES)
            list.addAll(ATTACK_PROFICIENCIES)
            list.addAll(SPELL_PROFICIENCIES)
            list.addAll(CLASS_DC_PROFICIENCIES)
            return list
        }

        fun getDexterityProficiencies(characterBuild: CharacterBuild): List<String> {
            val list = ArrayList<String>(getSkillsOfAbility(characterBuild, 1))
            list.addAll(AC_PROFICIENCIES)
            list.add(REFLEX)
            return list
        }

        /** Skills keyed to the ability (0 Str ... 5 Cha); lores count as Intelligence skills. */
        fun getSkillsOfAbility(characterBuild: CharacterBuild, abilityRef: Int): List<String> {
            val list = ArrayList<String>()
            for ((skillName, skill) in characterBuild.hashMapSkillProficiencies) {
                if (skill.abilityRef == abilityRef) list.add(skillName)
            }
            return list
        }
    }
}
