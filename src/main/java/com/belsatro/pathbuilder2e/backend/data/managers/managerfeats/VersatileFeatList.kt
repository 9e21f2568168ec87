package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats

/**
 * Ancestry feats a versatile heritage opens up, offered from levelFrom on.
 */
class VersatileFeatList(val levelFrom: Int) {
    val listFeats = ArrayList<FeatInformation>()
}
