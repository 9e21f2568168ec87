package com.belsatro.pathbuilder2e.backend.data.managers.managerweapons

/**
 * A trait from the traits table, keyed by its name in ManagerWeapons.hashMapTraitWeapons.
 * weaponTrait marks traits that can be added to a weapon.
 */
class TraitWeapon {
    @JvmField
    var weaponTrait: Boolean = false
    @JvmField
    var description: String? = null
    @JvmField
    var url: String? = null
}
