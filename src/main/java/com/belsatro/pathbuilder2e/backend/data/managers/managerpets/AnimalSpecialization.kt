package com.belsatro.pathbuilder2e.backend.data.managers.managerpets

/**
 * A specialized animal companion option, keyed by name. reqAdv is the AnimalAdvancement ref the
 * companion must have taken, or -1 when any advancement qualifies.
 */
class AnimalSpecialization {
    @JvmField var name: String = ""
    @JvmField var description: String? = null
    @JvmField var src: String? = "CRB"
    @JvmField var reqAdv: Int = -1
}
