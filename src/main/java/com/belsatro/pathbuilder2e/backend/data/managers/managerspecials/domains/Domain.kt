package com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.domains

/**
 * A cleric domain with its initial and advanced domain spell names.
 */
class Domain {
    @JvmField var name: String = ""
    @JvmField var spell: String = ""
    @JvmField var advancedSpell: String = ""
}
