package com.belsatro.pathbuilder2e.backend.data.managers.managerweapons

/**
 * From level on, weapons with reqTrait whose proficiency type (0 simple, 1 martial, 2 advanced,
 * 3 unarmed) is in arrayIncludedProficiencyTypes use at least proficiencyLevel.
 */
class TraitWeaponProficiency(
    val level: Int,
    val reqTrait: String,
    val proficiencyLevel: Int,
    val arrayIncludedProficiencyTypes: Array<Int>
)
