/*
 * Serializable feat choice slot holding a feat group name and a level, defaulting to a general
 * feat at level 1.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats

import kotlinx.serialization.Serializable

@Serializable
open class FeatChoiceSavable {
    @JvmField
    var featType: String = "General Feat"

    @JvmField
    var level: Int = 1

    constructor()

    constructor(featType: String, level: Int) {
        this.featType = featType
        this.level = level
    }

}
