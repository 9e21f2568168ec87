/*
 * Defines the monk for the class template: no armor training, expert unarmored defense, and four
 * free skills. Activation adds five named speed bonuses that apply only when no armor is worn,
 * along with level-gated raises for Perception, strikes and unarmored defense. setClassSpecials
 * builds, for each of the three Path to Perfection specials, a choice among the three saves. Each
 * option raises the chosen save through the same proficiency call the activation uses.
 */
package com.belsatro.pathbuilder2e.backend.data.classes

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managermisc.SpeedIncreaseItem
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialInformation

class ClassMonk : ClassTemplate() {
    override fun setClassName() {
        className = CLASS_MONK
    }

    override fun setClassFeats() {
        classFeatReference = "Monk Feat"
        classFeatLevels = intArrayOf(1, 2, 4, 6, 8, 10, 12, 14, 16, 18, 20)
    }

    override fun setListSpecials() {
        classSpecialsReference = "Monk Class Specials"
    }

    override fun setHP() {
        hp = 10
    }

    override fun setPerceptionProficiency() {
        profPerception = 4
    }

    override fun setSaveProficiencies() {
        profFortitude = 4
        profReflex = 4
        profWill = 4
    }

    override fun setNumSkills() {
        // No class skill is fixed, so all four skills are free picks.
        numSkills = 4
    }

    override fun setWeaponProficiencies() {
        profWeaponSimple = 2
        // Only simple weapons and unarmed attacks are trained. No martial weapon rank is set.
        profWeaponUnarmed = 2
    }

    override fun setArmorProficiencies() {
        // No armor; expert in unarmored defense.
        profArmorUnarmored = 4
    }

    override fun setAwardedPowers() {
        // The key ability array has two entries, the same as for the fighter and the magus.
        setKeyAbility(intArrayOf(0, 1))
        // Class DC: expert at 9 (Monk Expertise), master at 17 (Graceful Legend).
        classMasteryLevels = intArrayOf(1, 9, 17, 21)

        classDirectCalls = object : ClassDirectCalls {
            override fun activateClass(activate: Boolean, dataControl: DataControl, characterBuild: CharacterBuild) {
                // Incredible Movement: +10 feet at 3, then 5 more at 7, 11, 15 and 19, only while
                // wearing no armor (light, medium and heavy are barred).
                for ((level, increase) in arrayOf(3 to 10, 7 to 5, 11 to 5, 15 to 5, 19 to 5)) {
                    // Each bonus gets its own source name, built from its level, for example
                    // "Incredible Movement 7". All five coexist, and each can be removed by name.
                    // With all five active, the total by level 19 is 10 + 4 × 5 = 30 feet.
                    Actions.addSpeedIncreaseItem(
                        activate, characterBuild, "Incredible Movement $level",
                        SpeedIncreaseItem(level, increase, intArrayOf(0, 1, 2))
                    )
                }

                // Perception starts at 4 and goes to 6 at level 5.
                setClassProficiencyAtLevel(activate, characterBuild, "Alertness", 5, "Perception", 6)
                // Simple and unarmed go from 2 to 4 at 5 and to 6 at 13 (Master Strikes).
                setClassProficiencyAtLevel(activate, characterBuild, "Expert Strikes", 5, "Simple Weapons", 4)
                setClassProficiencyAtLevel(activate, characterBuild, "Expert Strikes", 5, "Unarmed Attacks", 4)

                // Unarmored goes from 4 to 6 at 13 and to 8 at 17.
                setClassProficiencyAtLevel(activate, characterBuild, "Graceful Mastery", 13, "Unarmored", 6)
                setClassProficiencyAtLevel(activate, characterBuild, "Master Strikes", 13, "Simple Weapons", 6)
                setClassProficiencyAtLevel(activate, characterBuild, "Master Strikes", 13, "Unarmed Attacks", 6)

                setClassProficiencyAtLevel(activate, characterBuild, "Graceful Legend", 17, "Unarmored", 8)
            }
        }
    }

    /**
     * The monk registers no caster of its own in either direction.
     */
    override fun addSpellCaster(activate: Boolean, characterBuild: CharacterBuild) {
        // Ki spells come from monk feats, which add their own focus caster.
    }

    override fun setClassSpecials(dataControl: DataControl, characterBuild: CharacterBuild) {
        // Each path picks a saving throw: master at 7, master in another at 11, legendary in one
        // of them at 15.
        val specials = dataControl.managerSpecials.getSpecials(characterBuild, "Monk Class Specials")
        // Each pair is a special name and the rank its chosen save reaches: master (6) for the
        // first two paths, legendary (8) for the third.
        for ((pathName, rank) in arrayOf(
            "Path to Perfection" to 6,
            "Second Path to Perfection" to 6,
            "Third Path to Perfection" to 8
        )) {
            // The `!!` throws if the class specials lack any of the three path names.
            val path = specials[pathName]!!
            // A new map is built for each path, so the three paths never share option objects.
            val saves = HashMap<String, SpecialInformation>()
            for (save in arrayOf("Fortitude", "Reflex", "Will")) {
                // Each option takes its level from the path special.
                val option = SpecialInformation(save, path.level)
                option.textDescription = "Your $save save improves."
                // The effect captures pathName, save and rank from the loops. It uses the level
                // passed in at activation time, not path.level.
                option.specialEffect = object : SpecialEffect {
                    override fun activateSpecial(
                        dataControl: DataControl, characterBuild: CharacterBuild, activate: Boolean,
                        level: Int, specialInformation: SpecialInformation?
                    ) {
                        // The source name is the path's name, so each path's grant is a separate
                        // entry. For example, choosing Reflex in "Second Path to Perfection" adds
                        // a Reflex entry named after that path, at rank 6.
                        setClassProficiencyAtLevel(activate, characterBuild, pathName, level, save, rank)
                    }
                }
                saves[save] = option
            }
            // This replaces any choice map already stored under "Select Save" for this path.
            path.hashMapSpecialChoices["Select Save"] = saves
        }
    }

    companion object {
        const val CLASS_MONK = "Monk"
    }
}
