package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats

import kotlinx.serialization.Serializable

/**
 * A feat granted without a choice slot (by a class, background, ancestry, another feat or added by
 * the user), owned from level on. extraInformation holds a detail shown beside the name, such as
 * the skill of Assurance.
 */
@Serializable
class FreeFeat(@JvmField var featID: String, @JvmField var level: Int) {
    @JvmField
    var extraInformation: String? = null
}
