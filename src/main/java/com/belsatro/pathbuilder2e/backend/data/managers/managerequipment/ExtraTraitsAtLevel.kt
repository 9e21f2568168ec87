package com.belsatro.pathbuilder2e.backend.data.managers.managerequipment

/**
 * Traits a weapon or attack gains once the character reaches level.
 */
class ExtraTraitsAtLevel(val level: Int, val listTraits: List<String>)
