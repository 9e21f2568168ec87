/*
 * Defines the Summoner class: it sets the template's base numbers and builds an activateClass that
 * grants or withdraws two awarded powers, a focus-point increase, an evolution feat choice and
 * proficiency raises by level. addSpellCaster registers or removes a CasterSummoner under the
 * class name. It also sets or clears three scheduled Arcane proficiency steps keyed by
 * class-name-based refs. Class specials go to SpecialsSummoner.
 */
package com.belsatro.pathbuilder2e.backend.data.classes

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managermisc.GeneralIncreaseItem
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialsSummoner
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.AwardedPower
import com.belsatro.pathbuilder2e.backend.data.spellcasting.CasterSummoner

class ClassSummoner : ClassTemplate() {

    override fun setClassName() {
        className = CLASS_NAME
    }

    override fun setClassFeats() {
        classFeatReference = "Summoner Feat"
        // Unlike the other classes here, class feats start at level 2, so this array has ten
        // entries.
        classFeatLevels = intArrayOf(2, 4, 6, 8, 10, 12, 14, 16, 18, 20)
    }

    override fun setListSpecials() {
        classSpecialsReference = "Summoner Class Specials"
    }

    override fun setHP() {
        hp = 10
    }

    override fun setPerceptionProficiency() {
        profPerception = 2
    }

    override fun setSaveProficiencies() {
        profFortitude = 4
        profReflex = 2
        profWill = 4
    }

    override fun setNumSkills() {
        // No fixed trained skill is added here, so only the three free picks apply.
        numSkills = 3
    }

    override fun setWeaponProficiencies() {
        profWeaponSimple = 2
        profWeaponUnarmed = 2
    }

    /**
     * The body is empty, so the Summoner gets no armor proficiency from this template step.
     */
    override fun setArmorProficiencies() {
    }

    override fun setAwardedPowers() {
        setKeyAbility(intArrayOf(5))
        classDirectCalls = object : ClassDirectCalls {
            override fun activateClass(activate: Boolean, dataControl: DataControl, characterBuild: CharacterBuild) {
                // Each power is keyed "Summoner 1" or "Summoner 2", and those keys must be unique
                // so that deactivation removes the right one.
                Actions.addAwardedPower(activate, characterBuild, "Summoner 1", AwardedPower(
                    "Evolution Surge", 1, 1, CLASS_NAME))
                Actions.addAwardedPower(activate, characterBuild, "Summoner 2", AwardedPower(
                    "Boost Eidolon", 1, 1, CLASS_NAME))
                val generalIncreaseItem = GeneralIncreaseItem(1,1)
                // The focus-point increase reuses the key "Summoner 1". It goes through a
                // different action from the awarded power, so the two are tracked separately.
                Actions.increaseFocusPoints(activate, characterBuild, "Summoner 1", generalIncreaseItem)
                val featChoiceEvolution = FeatChoice("Summoner Evolution Feat", 1, "Evolution Feat")
                // Its key "Evolution Feat 1" is what identifies this choice when activate is
                // false.
                Actions.addFeatChoice(activate, dataControl, characterBuild, "Evolution Feat 1", featChoiceEvolution)
                setClassProficiencyAtLevel(activate, characterBuild, "Shared Vigilance", 3, "Perception",4)
                setClassProficiencyAtLevel(activate, characterBuild, "Shared Reflexes", 9, "Reflex",4)
                setClassProficiencyAtLevel(activate, characterBuild, "Simple Weapon Expertise", 11, "Simple Weapons",4)
                setClassProficiencyAtLevel(activate, characterBuild, "Simple Weapon Expertise", 11, "Unarmed Attacks",4)
                setClassProficiencyAtLevel(activate, characterBuild, "Twin Juggernauts", 11, "Fortitude",6)
                setClassProficiencyAtLevel(activate, characterBuild, "Defensive Robes", 13, "Unarmored",4)
                setClassProficiencyAtLevel(activate, characterBuild, "Shared Resolve", 15, "Will",6)
            }

        }
    }

    override fun addSpellCaster(
        activate: Boolean,
        characterBuild: CharacterBuild
    ) {
        // The caster is stored under CLASS_NAME, so activating again replaces the earlier
        // CasterSummoner instead of adding a second one.
        if (activate) {
            characterBuild.hashMapSpellCasters[CLASS_NAME] = CasterSummoner()
        } else {
            characterBuild.hashMapSpellCasters.remove(CLASS_NAME)
        }
        // The "Arcane" proficiency must exist on the build, because the !! below throws in both
        // branches when it is missing.
        val proficiency = characterBuild.getProficiency("Arcane")
        if (activate) {
            // The refs are "Summoner", "SummonerExpert" and "SummonerMaster" (joined with no
            // space), giving 2 at level 1, 4 at level 9 and 6 at level 17. Removal below uses the
            // same three strings, so they must match exactly.
            proficiency!!.setProficiencyAtLevel(CLASS_NAME, 1, 2)
            proficiency.setProficiencyAtLevel(CLASS_NAME + "Expert", 9, 4)
            proficiency.setProficiencyAtLevel(CLASS_NAME + "Master", 17, 6)
        } else {
            proficiency!!.removeProficiencyAtLevel(CLASS_NAME)
            proficiency.removeProficiencyAtLevel(CLASS_NAME + "Expert")
            proficiency.removeProficiencyAtLevel(CLASS_NAME + "Master")
        }
    }

    override fun setClassSpecials(dataControl: DataControl, characterBuild: CharacterBuild) {
        SpecialsSummoner.setSpecialMethods(dataControl, characterBuild)
    }



    companion object {
        const val CLASS_NAME = "Summoner"
    }
}
