/*
 * Attaches effect callbacks to the Fighter class specials of one build, fetched by name from
 * managerSpecials. Two features open a Fighter Feat choice. Two others give every weapon group an
 * effect and store those groups as the feature's selectable options. One adds an initiative bonus.
 * Each callback passes its activate flag straight on to Actions, and setup must run after the
 * specials exist, since every lookup that uses !! throws NullPointerException when its entry is
 * missing.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.classremastered

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managermisc.GeneralIncreaseItem
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialInformation

object SpecialsFighterRemastered {
	fun setSpecialMethods(dataControl: DataControl, characterBuild: CharacterBuild) {
		val classFighters = dataControl.managerSpecials.getSpecials(characterBuild, "Fighter Class Specials")
		// Throws if the data has no such entry; the callback reads this object's level and name
		// when it runs, not at setup.
		val combatFlexibility = classFighters["Combat Flexibility"]!!
		combatFlexibility.specialEffect = object : SpecialEffect {
			override fun activateSpecial(dataControl: DataControl, characterBuild: CharacterBuild, activate: Boolean,
										 level: Int, specialInformation: SpecialInformation?) {
				val featChoice = FeatChoice()
				featChoice.specificHeader = "Combat Flexibility"
				// Caps the choice at 8 (Improved Flexibility uses 14); the level comes from the
				// special itself rather than from the level argument the callback receives.
				featChoice.maxLevel = 8
				featChoice.level = combatFlexibility.level
				featChoice.featType = "Fighter Feat"
				// name!! throws if the special has no name; that name is passed as the source of
				// the choice.
				Actions.addFeatChoice(activate, dataControl, characterBuild, combatFlexibility.name!!, featChoice)
			}
		}

		val improvedFlexibility = classFighters["Improved Flexibility"]!!
		improvedFlexibility.specialEffect = object : SpecialEffect {
			override fun activateSpecial(dataControl: DataControl, characterBuild: CharacterBuild, activate: Boolean,
										 level: Int, specialInformation: SpecialInformation?) {
				val featChoice = FeatChoice()
				featChoice.specificHeader = "Improved Flexibility"
				featChoice.maxLevel = 14
				featChoice.level = improvedFlexibility.level
				featChoice.featType = "Fighter Feat"
				Actions.addFeatChoice(activate, dataControl, characterBuild, improvedFlexibility.name!!, featChoice)
			}
		}

		val weaponLegend = classFighters["Weapon Legend"]
		// Each group in this map becomes a selectable option of Weapon Legend, and each gets the
		// same four-call effect.
		val weaponGroups = dataControl.managerSpecials.getCopyOfSpecials(characterBuild, "Weapon Groups")
		for (weaponGroup in weaponGroups.values) {
			weaponGroup?.specialEffect = object : SpecialEffect {
				override fun activateSpecial(dataControl: DataControl, characterBuild: CharacterBuild, activate: Boolean,
											 level: Int, specialInformation: SpecialInformation?) {
					// Four calls with distinct labels a to d and differing trailing integers;
					// specialInformation must be the chosen group, whose name selects the group,
					// so a null argument throws here.
					Actions.setWeaponGroupProficiency(
							activate, dataControl, characterBuild, "Fighter Weapon Legend a",
							level, specialInformation!!.name!!, 8, 1
					)
					Actions.setWeaponGroupProficiency(
							activate, dataControl, characterBuild, "Fighter Weapon Legend b",
							level, specialInformation.name!!, 8, 0
					)
					Actions.setWeaponGroupProficiency(
							activate, dataControl, characterBuild, "Fighter Weapon Legend c",
							level, specialInformation.name!!, 6, 2
					)
					Actions.setWeaponGroupProficiency(
							activate, dataControl, characterBuild, "Fighter Weapon Legend d",
							level, specialInformation.name!!, 8, 3
					)
				}
			}
		}
		// weaponLegend!! throws only here, after the loop, if the feature is absent; the groups
		// become its options under this key.
		weaponLegend!!.hashMapSpecialChoices["Weapon Legend Group"] = weaponGroups

		val weaponMastery = classFighters["Fighter Weapon Mastery"]
		// Fetched separately from weaponGroups because each loop overwrites specialEffect on its
		// map's entries; if both maps held the same objects, this loop would replace the legend
		// effects.
		val weaponGroupsMastery = dataControl.managerSpecials.getCopyOfSpecials(characterBuild, "Weapon Groups")
		for (weaponGroup in weaponGroupsMastery.values) {
			weaponGroup.specialEffect = object : SpecialEffect {
				override fun activateSpecial(dataControl: DataControl, characterBuild: CharacterBuild, activate: Boolean,
											 level: Int, specialInformation: SpecialInformation?) {
					// Same pattern as Weapon Legend but with Mastery labels and lower first
					// integers (6, 6, 4, 6 against 8, 8, 6, 8).
					Actions.setWeaponGroupProficiency(
							activate, dataControl, characterBuild, "Fighter Weapon Mastery a",
							level, specialInformation!!.name!!, 6, 1
					)
					Actions.setWeaponGroupProficiency(
							activate, dataControl, characterBuild, "Fighter Weapon Mastery b",
							level, specialInformation.name!!, 6, 0
					)
					Actions.setWeaponGroupProficiency(
							activate, dataControl, characterBuild, "Fighter Weapon Mastery c",
							level, specialInformation.name!!, 4, 2
					)
					Actions.setWeaponGroupProficiency(
							activate, dataControl, characterBuild, "Fighter Weapon Mastery d",
							level, specialInformation.name!!, 6, 3
					)
				}
			}
		}
		weaponMastery!!.hashMapSpecialChoices["Weapon Mastery Group"] = weaponGroupsMastery

		val battlefieldSurveyor = classFighters["Battlefield Surveyor"]!!
		battlefieldSurveyor.specialEffect = object : SpecialEffect {
			override fun activateSpecial(dataControl: DataControl, characterBuild: CharacterBuild, activate: Boolean,
										 level: Int, specialInformation: SpecialInformation?) {
				// Passes the callback's level, 2 and the bonus type in one GeneralIncreaseItem
				// under the feature's name.
				Actions.addInitiativeIncreaseItem(
						activate, characterBuild, "Battlefield Surveyor",
						GeneralIncreaseItem(level, 2, "Circumstance Bonus")
				)
			}
		}
	}
}
