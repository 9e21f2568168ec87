package com.belsatro.pathbuilder2e.backend.data.managers.managerclasses

/**
 * A bonus to attack rolls and/or damage, read by BuffSet. abilityRef -1 means the buff applies
 * whatever ability the attack uses; type is a bonus type index (BackendConstants.ARRAY_BONUS_TYPES).
 * The trait lists filter damage buffs by weapon trait (null or empty means no filter).
 */
class AttackDamageBuff(
    @JvmField val buffAttack: Boolean,
    @JvmField val buffDamage: Boolean,
    @JvmField val abilityRef: Int,
    @JvmField val bonus: Int,
    @JvmField val type: Int,
    @JvmField val level: Int,
    @JvmField val reference: String,
    @JvmField val listDamTraits: List<String>? = null,
    @JvmField val listExcludeDamTraits: List<String>? = null,
)
