package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsancestry

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.TrainedOnlySkillChoice

/**
 * Effects of gnome heritages and ancestry feats ("GNOME_<name>").
 */
object FeatEffecsMethodsGnome {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // Trained in glaive and kukri.
        hashMapFeatEffects["GNOME_Gnome Weapon Familiarity"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // Trained in each listed weapon. The expertise item also gives every weapon with the
                // gnome trait the character's best weapon proficiency, which is how the engine treats
                // ancestry weapons as simpler weapons.
                val weapons = arrayOf("Glaive", "Kukri")
                for (weapon in weapons) {
                    Actions.setIndividualWeaponProficiency(
                        activate, dataControl, characterBuild, featRef, level, weapon, 2
                    )
                }
                Actions.addAncestralWeaponExpertise(activate, characterBuild, featRef, level, weapons, "Gnome")
            }
        }

        // Heritage: darkvision.
        hashMapFeatEffects["GNOME_Umbral Gnome"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                Actions.addSpecialFromSpecificClass(
                    activate, dataControl, characterBuild, featRef, level, "Universal", "Darkvision"
                )
            }
        }

        // Trained in a lore; the background lore reaches expert, master and legendary.
        hashMapFeatEffects["GNOME_Gnome Obsession"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // The background's lore rises to expert at 2nd, master at 7th and legendary at 15th level.
                // ManagerBackgrounds undoes this feat before it changes the background, so the same lore is
                // found again here on removal.
                val backgroundLore = dataControl.managerBackgrounds.getCurrentBackground(characterBuild)?.lore
                if (!backgroundLore.isNullOrEmpty()) {
                    val loreProficiency = "Lore: $backgroundLore"
                    Actions.setProficiencyAtLevel(activate, characterBuild, featRef + 2, maxOf(level, 2), loreProficiency, 4)
                    Actions.setProficiencyAtLevel(activate, characterBuild, featRef + 7, maxOf(level, 7), loreProficiency, 6)
                    Actions.setProficiencyAtLevel(activate, characterBuild, featRef + 15, maxOf(level, 15), loreProficiency, 8)
                }
                // The obsession itself: one lore already on the sheet becomes trained.
                val loreChoice = TrainedOnlySkillChoice(featRef, 1, null, null, level, "Gnome Obsession")
                loreChoice.loresOnly = true
                Actions.addTrainedOnlySkillChoice(activate, dataControl, characterBuild, featRef, loreChoice)
            }
        }

        // Faerie fire and invisibility as 2nd-rank primal innate spells.
        hashMapFeatEffects["GNOME_First World Adept"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // Faerie fire and invisibility, each once per day.
                // Tradition 3 is primal; the caster is named after the feat and keyed by that name.
                Actions.addSetSpellsCaster(
                    activate, dataControl, characterBuild, "First World Adept", 3, 2, level,
                    arrayOf("Faerie Fire", "Invisibility"), intArrayOf(0, 0)
                )
            }
        }

        // Heritage: imprecise scent, 30 feet.
        hashMapFeatEffects["GNOME_Sensate Gnome"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                Actions.addSpecialFromSpecificClass(
                    activate, dataControl, characterBuild, featRef, level, "Universal", "Imprecise Scent"
                )
            }
        }
    }
}
