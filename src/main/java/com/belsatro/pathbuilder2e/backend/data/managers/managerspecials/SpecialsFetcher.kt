package com.belsatro.pathbuilder2e.backend.data.managers.managerspecials

/**
 * Collects specials keyed by special ID; onSpecialsAvailable is called once map holds them.
 */
abstract class SpecialsFetcher {
    val map: HashMap<String, SpecialInformation> = HashMap()

    abstract fun onSpecialsAvailable()
}
