/*
 * Serializable holder of three integer settings, defaulting to 0, 1 and 2.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerclasses

import kotlinx.serialization.Serializable

@Serializable
class OptionalFlaw {
    @JvmField var flaw0: Int = 0
    @JvmField var flaw1: Int = 1
    @JvmField var boost: Int = 2
}
