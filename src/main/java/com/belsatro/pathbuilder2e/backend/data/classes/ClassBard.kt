/*
 * Describes the Bard class for the character builder. Fixed overrides fill in hit points,
 * proficiencies, skills, weapons and feat levels. setAwardedPowers adds two focus powers plus a
 * ClassDirectCalls object that grants or revokes level-gated proficiencies. addSpellCaster
 * separately registers a CasterBard in the build's spell-caster map and sets the Occult
 * proficiency ladder. The weapon loop in activateClass reads listProficientWeapons when it runs,
 * so setWeaponProficiencies must have filled that list first; both methods undo their work when
 * activate is false, using the same source names and the CLASS_BARD key.
 */
package com.belsatro.pathbuilder2e.backend.data.classes

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managermisc.GeneralIncreaseItem
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialsBard
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.AwardedPower
import com.belsatro.pathbuilder2e.backend.data.spellcasting.CasterBard
import com.belsatro.pathbuilder2e.backend.data.spellcasting.SpellCaster

class ClassBard : ClassTemplate() {
    override fun setClassName() {
        className = CLASS_BARD
    }

    override fun setClassFeats() {
        classFeatReference = "Bard Feat"
        // Ten feat levels, every even level from 2 to 20; unlike the Alchemist there is no level-1
        // entry.
        classFeatLevels = intArrayOf(2, 4, 6, 8, 10, 12, 14, 16, 18, 20)
    }

    override fun setListSpecials() {
        classSpecialsReference = "Bard Class Specials"
    }

    override fun setHP() {
        hp = 8
    }

    override fun setPerceptionProficiency() {
        profPerception = 4
    }

    override fun setSaveProficiencies() {
        profFortitude = 2
        profReflex = 2
        profWill = 4
    }

    override fun setNumSkills() {
        listClassTrainedSkills.add("Occultism")
        listClassTrainedSkills.add("Performance")
        numSkills = 4
    }

    override fun setWeaponProficiencies() {
        profWeaponSimple = 2
        listProficientWeapons.add("Longsword")
        listProficientWeapons.add("Rapier")
        listProficientWeapons.add("Sap")
        listProficientWeapons.add("Shortsword")
        listProficientWeapons.add("Shortbow")
        listProficientWeapons.add("Composite Shortbow")
        listProficientWeapons.add("Whip")
    }

    override fun setArmorProficiencies() {
        profArmorLight = 2
    }

    override fun setAwardedPowers() {
        setKeyAbility(intArrayOf(5))
        listAwardedPowers.add(AwardedPower("Inspire Courage", 1, 0, true, CLASS_BARD))
        listAwardedPowers.add(AwardedPower("Counter Performance", 1, 1, CLASS_BARD))
        hasFocusPoints = true

        classDirectCalls = object : ClassDirectCalls {
            override fun activateClass(activate: Boolean, dc: DataControl, cb: CharacterBuild) {
                // Uses the power's own name as the source, and the same name is passed when
                // activate is false.
                Actions.increaseFocusPoints(
                    activate, cb, "Counter Performance",
                    GeneralIncreaseItem(1, 1)
                )
                setClassProficiencyAtLevel(activate, cb, "Lightning Reflexes", 3, "Reflex", 4)
                setClassProficiencyAtLevel(activate, cb, "Great Fortitude", 9, "Fortitude", 4)
                setClassProficiencyAtLevel(activate, cb, "Resolve", 9, "Will", 6)

                setClassProficiencyAtLevel(
                    activate, cb, "Bard Weapon Expertise", 11, "Simple Weapons",
                    4
                )
                setClassProficiencyAtLevel(
                    activate, cb, "Bard Weapon Expertise", 11, "Unarmed Attacks",
                    4
                )
                // Each listed weapon, Longsword through Whip, gets value 4 at level 11 under the
                // same source name as the category grants above. If the list were empty, no
                // individual weapon would be set.
                for (s in listProficientWeapons) {
                    Actions.setIndividualWeaponProficiency(
                        activate, dc, cb,
                        "Bard Weapon Expertise", 11, s, 4
                    )
                }
                setClassProficiencyAtLevel(activate, cb, "Vigilent Senses", 11, "Perception", 6)
                setClassProficiencyAtLevel(activate, cb, "Light Armor Expertise", 13, "Light Armor", 4)
                setClassProficiencyAtLevel(activate, cb, "Light Armor Expertise", 13, "Unarmored", 4)
                setClassProficiencyAtLevel(activate, cb, "Greater Resolve", 17, "Will", 8)
            }
        }
    }

    override fun addSpellCaster(activate: Boolean, cb: CharacterBuild) {
        if (activate) {
            val bard = CasterBard()
            bard.addSpellsPerDayAdjustment(
                activate, "Standard Repetoire",
                SpellCaster.ExtraSpellPerDay(18, 10, 1)
            )
            // put replaces any caster already stored under "Bard", so activating twice leaves a
            // single entry.
            cb.hashMapSpellCasters.put(CLASS_BARD, bard)
        } else {
            cb.hashMapSpellCasters.remove(CLASS_BARD)
        }

        // Looked up once for both branches. The !! below throws NullPointerException if the build
        // has no "Occult" proficiency, and nothing in this method catches it.
        val p = cb.getProficiency("Occult")

        if (activate) {
            p!!
            // Occult rises to 2, 4, 6 and 8 at levels 1, 7, 15 and 19. Each step has its own
            // source name so the else branch can remove every one.
            p.setProficiencyAtLevel(CLASS_BARD, 1, 2)
            p.setProficiencyAtLevel("BardExpert", 7, 4)
            p.setProficiencyAtLevel("BardMaster", 15, 6)
            p.setProficiencyAtLevel("BardLegendary", 19, 8)
        } else {
            p!!
            p.removeProficiencyAtLevel(CLASS_BARD)
            p.removeProficiencyAtLevel("BardExpert")
            p.removeProficiencyAtLevel("BardMaster")
            p.removeProficiencyAtLevel("BardLegendary")
        }
    }

    override fun setClassSpecials(dc: DataControl, cb: CharacterBuild) {
        SpecialsBard.setSpecialMethods(dc, cb)
    }

    companion object {
        const val CLASS_BARD: String = "Bard"
    }
}
