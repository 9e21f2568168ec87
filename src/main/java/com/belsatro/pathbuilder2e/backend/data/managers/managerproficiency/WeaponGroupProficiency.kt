package com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency

import com.belsatro.pathbuilder2e.backend.data.DataControl

/**
 * Proficiency with one weapon group, kept per weapon training type (0 simple, 1 martial,
 * 2 advanced, 3 unarmed), e.g. a class that is expert with simple and martial firearms.
 */
class WeaponGroupProficiency {
    @JvmField
    var hashMapWeaponProficiencyByTypeForGroup: HashMap<Int, Proficiency> = HashMap()

    @Suppress("UNUSED_PARAMETER")
    fun setProficiencyForGroup(dataControl: DataControl?, weaponGroupType: Int, level: Int, reference: String, proficiencyType: Int) {
        hashMapWeaponProficiencyByTypeForGroup.getOrPut(weaponGroupType) { Proficiency() }
            .setProficiencyAtLevel(reference, level, proficiencyType)
    }

    fun removeProficiencyForGroup(weaponGroupType: Int, reference: String) {
        hashMapWeaponProficiencyByTypeForGroup[weaponGroupType]?.removeProficiencyAtLevel(reference)
    }
}
