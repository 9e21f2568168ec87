package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.TrainedOnlySkillChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.Resistance

/**
 * Effects of dwarf heritages and ancestry feats ("DWARF_<name>"). Unburdened Iron has no entry
 * here: ManagerEquipment checks for that feat directly.
 */
object FeatEffecsMethodsDwarf {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // Trained in battle axe, pick and warhammer.
        hashMapFeatEffects["DWARF_Dwarven Weapon Familiarity"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // Trained in each listed weapon. The expertise item also gives every weapon with the
                // dwarf trait the character's best weapon proficiency, which is how the engine treats
                // ancestry weapons as simpler weapons.
                val weapons = arrayOf("Battle Axe", "Pick", "Warhammer")
                for (weapon in weapons) {
                    Actions.setIndividualWeaponProficiency(
                        activate, dataControl, characterBuild, featRef, level, weapon, 2
                    )
                }
                Actions.addAncestralWeaponExpertise(activate, characterBuild, featRef, level, weapons, "Dwarf")
            }
        }

        // Heritage: fire resistance.
        hashMapFeatEffects["DWARF_Forge Dwarf"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // Fire resistance equal to half the character's level (minimum 1).
                Actions.addEnergyResistance(
                    activate, characterBuild, featRef,
                    Resistance(level, Resistance.RESISTANCE_FIRE, true)
                )
            }
        }

        // Trained in Crafting, Religion and Dwarven Lore.
        hashMapFeatEffects["DWARF_Dwarven Lore"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // One choice per skill: the skill itself while it is untrained, otherwise any skill.
                // Their references start at featRef + "2"; featRef + "1" is left to a lore grant.
                for ((index, skill) in arrayOf("Crafting", "Religion").withIndex()) {
                    val skillRef = featRef + (index + 2)
                    val skillChoice = TrainedOnlySkillChoice(
                        skillRef, 1, skill,
                        dataControl.managerProficiencies.getAllSkillsAsArrayList(characterBuild), level
                    )
                    skillChoice.title = "Dwarven Lore"
                    Actions.addTrainedOnlySkillChoice(activate, dataControl, characterBuild, skillRef, skillChoice)
                }
                // Also trained in Dwarven Lore.
                Actions.addLoreAndTrained(activate, dataControl, characterBuild, level, featRef, "Dwarven")
            }
        }
    }
}
