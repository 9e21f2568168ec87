package com.belsatro.pathbuilder2e.backend.data.managers.managerspecials

/**
 * Pairs a special with the ID it is stored under, so lists can be sorted and the ID recovered.
 */
class SortableSpecialInformation(val specialID: String, val specialInformation: SpecialInformation)
