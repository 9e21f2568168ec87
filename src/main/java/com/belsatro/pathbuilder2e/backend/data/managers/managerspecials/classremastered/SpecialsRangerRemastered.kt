/*
 * Wires up the Ranger Hunter's Edge feature: its Select Edge choice is filled with the Ranger
 * Edges specials, and the Precision edge gets an effect. Activating stores three PrecisionDamage
 * tracks in the build's sneak attack map under fixed keys, and deactivating removes those same
 * three keys.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.classremastered

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.PrecisionDamage
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialInformation

object SpecialsRangerRemastered {
	fun setSpecialMethods(dataControl: DataControl, characterBuild: CharacterBuild) {
		val classRangers = dataControl.managerSpecials.getSpecials(characterBuild, "Ranger Class Specials")
		val huntersEdge = classRangers["Hunter's Edge"]!!
		huntersEdge.hashMapSpecialChoices["Select Edge"] = dataControl.managerSpecials.getSpecials(
				characterBuild, "Ranger Edges"
		)
		// Only the Precision entry gets an effect here; both lookups use !! and throw if Select
		// Edge or Precision is missing.
		huntersEdge.hashMapSpecialChoices["Select Edge"]!!["Precision"]!!.specialEffect = object : SpecialEffect {
			override fun activateSpecial(dataControl: DataControl, characterBuild: CharacterBuild, activate: Boolean,
										 level: Int, specialInformation: SpecialInformation?) {
				if (activate) {
					// Assigning by key replaces any track already stored there, so activating
					// twice still leaves one track per key.
					val precisionDamage = PrecisionDamage("Hunter's Edge")
					precisionDamage.addSneakAttackAtLevel(1, 1, 8)
					precisionDamage.addSneakAttackAtLevel(11, 2, 8)
					precisionDamage.addSneakAttackAtLevel(19, 3, 8)
					characterBuild.hashMapSneakAttackTracks["Precision Hunter's Edge"] = precisionDamage
				} else {
					// remove on an absent key changes nothing, so deactivating without an earlier
					// activation leaves the map unchanged.
					characterBuild.hashMapSneakAttackTracks.remove("Precision Hunter's Edge")
				}
				if (activate) {
					// The second and third tracks get two entries and one entry, starting at first
					// arguments of 17 and 19 against the first track's 1.
					val precisionDamage = PrecisionDamage("Hunter's Edge 2nd Hit")
					precisionDamage.addSneakAttackAtLevel(17, 1, 8)
					precisionDamage.addSneakAttackAtLevel(19, 2, 8)
					characterBuild.hashMapSneakAttackTracks["Precision Hunter's Edge 2nd Hit"] = precisionDamage
				} else {
					characterBuild.hashMapSneakAttackTracks.remove("Precision Hunter's Edge 2nd Hit")
				}
				if (activate) {
					val precisionDamage = PrecisionDamage("Hunter's Edge 3rd Hit")
					precisionDamage.addSneakAttackAtLevel(19, 1, 8)
					characterBuild.hashMapSneakAttackTracks["Precision Hunter's Edge 3rd Hit"] = precisionDamage
				} else {
					characterBuild.hashMapSneakAttackTracks.remove("Precision Hunter's Edge 3rd Hit")
				}
			}
		}
	}
}
