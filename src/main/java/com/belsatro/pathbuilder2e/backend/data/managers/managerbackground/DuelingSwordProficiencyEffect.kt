/*
 * Grants a changed Dueling Sword weapon proficiency by writing an entry into
 * characterBuild.hashMapChangedWeaponProficiencies keyed by the background id. Deactivation
 * deletes that entry.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerbackground

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerweapons.ChangedWeaponProficiency

class DuelingSwordProficiencyEffect : BackgroundEffectMethods.BackgroundEffect {
    override fun activateBackgroud(
        activate: Boolean,
        dataControl: DataControl,
        characterBuild: CharacterBuild,
        backgroundInformation: BackgroundInformation
    ) {
        if (activate) {
            // Because the entry is keyed by background id, activating twice overwrites the entry
            // instead of adding a second one. Removing a key that is missing does nothing.
            characterBuild.hashMapChangedWeaponProficiencies[backgroundInformation.id] = ChangedWeaponProficiency(
                "Dueling Sword", 1,
                1
            )
        } else {
            characterBuild.hashMapChangedWeaponProficiencies.remove(backgroundInformation.id)
        }
    }
}
