package com.belsatro.pathbuilder2e.backend.data.managers.managerweapons

/**
 * From levelOfChange on, the weapon named weaponName counts as newProficiencyType (0 simple,
 * 1 martial, 2 advanced) for proficiency.
 */
class ChangedWeaponProficiency(val weaponName: String, val levelOfChange: Int, val newProficiencyType: Int)
