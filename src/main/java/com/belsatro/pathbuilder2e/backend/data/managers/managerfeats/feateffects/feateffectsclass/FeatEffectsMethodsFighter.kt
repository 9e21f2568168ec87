/*
 * Adds the fighter's Advanced Weapon Training effect, which offers a weapon-group choice and ties
 * that group's advanced weapons to the character's martial proficiency. Activation fetches the
 * build's "Weapon Groups" specials and gives each one an effect that calls
 * setAdvancedGroupAsMartial with that option's name. It then stores the choice special under
 * featRef at level - 1. The helper walks each level from the feat's level up to 20 and sets the
 * group's proficiency under a separate reference per level. Removal deactivates the stored special
 * before deleting it.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsclass

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialInformation

/**
 * Registers the fighter class feat effects, keyed "FIGHTER_<feat name>".
 */
object FeatEffectsMethodsFighter {
    /**
     * Key of the weapon-group options inside the special's choice map.
     */
    const val CHOICE_ADVANCED_WEAPON_GROUP = "Select Weapon Group"

    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // The chosen group's advanced weapons follow the character's martial weapon proficiency.
        // The choice is a special stored under featRef at level - 1.
        hashMapFeatEffects["FIGHTER_Advanced Weapon Training"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                if (activate) {
                    val specialInfo = SpecialInformation("Advanced Weapon Training", level)
                    specialInfo.textDescription =
                        "Choose a weapon group. Advanced weapons of that group use your proficiency with martial weapons."
                    // The returned specials themselves become the options; the loop below replaces
                    // any effect they carried.
                    val weaponGroups = dataControl.managerSpecials.getCopyOfSpecials(characterBuild, "Weapon Groups")
                    for (weaponGroup in weaponGroups.values) {
                        weaponGroup.specialEffect = object : SpecialEffect {
                            override fun activateSpecial(
                                dataControl: DataControl, characterBuild: CharacterBuild,
                                activate: Boolean, level: Int, specialInformation: SpecialInformation?
                            ) {
                                // The group name is read from the option passed in at selection
                                // time. A null option or a null name throws here.
                                setAdvancedGroupAsMartial(
                                    activate, dataControl, characterBuild, featRef, level,
                                    specialInformation!!.name!!
                                )
                            }
                        }
                    }
                    specialInfo.hashMapSpecialChoices[CHOICE_ADVANCED_WEAPON_GROUP] = weaponGroups
                    characterBuild.hashMapSpecialInformation[level - 1]!![featRef] = specialInfo
                } else {
                    // The chosen group is undone while the special can still be found.
                    characterBuild.hashMapSpecialInformation[level - 1]!![featRef]?.let {
                        dataControl.managerSpecials.activateSpecial(dataControl, characterBuild, false, featRef, it)
                    }
                    characterBuild.hashMapSpecialInformation[level - 1]!!.remove(featRef)
                }
            }
        }
    }

    /**
     * Copies each step of the martial weapon proficiency from the feat's level on to the advanced
     * weapons (type 2) of the group, one reference per level at which the rank changes. Removal
     * clears every per-level reference.
     */
    private fun setAdvancedGroupAsMartial(
        activate: Boolean, dataControl: DataControl, characterBuild: CharacterBuild,
        featRef: String, level: Int, weaponGroup: String
    ) {
        // If the build has no martial proficiency this is null, and every level then gets rank 0.
        val martial = characterBuild.getProficiency("Martial Weapons")
        // -1 matches no rank, so the first level in the range always writes a reference.
        var previousRank = -1
        // Example: a feat taken at 3 with martial rank 1 up to level 12 and rank 2 from 13 writes
        // two references, "<featRef> 3" with rank 1 and "<featRef> 13" with rank 2.
        for (characterLevel in level..20) {
            val reference = "$featRef $characterLevel"
            if (activate) {
                val rank = martial?.getProficiencyAtLevel(characterLevel) ?: 0
                if (rank != previousRank) {
                    Actions.setWeaponGroupProficiency(
                        true, dataControl, characterBuild, reference, characterLevel, weaponGroup, rank, 2
                    )
                    previousRank = rank
                }
            } else {
                // Removal clears every level from the feat's level to 20, including levels that
                // never got a reference, so it does not rely on the martial ranks being unchanged
                // since activation.
                Actions.setWeaponGroupProficiency(
                    false, dataControl, characterBuild, reference, characterLevel, weaponGroup, 0, 2
                )
            }
        }
    }
}
