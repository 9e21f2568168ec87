package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats

/**
 * A feat choice with its reference and display header, for ordering the feat buttons of a level.
 * Lower priority comes first: heritage, ancestry, class, archetype, skill, general, then any other
 * type (custom and granted choices).
 */
class SortableFeatChoice(val reference: String, val featChoice: FeatChoice, val header: String) {

    val priority: Int
        get() = when (featChoice.featType) {
            "Heritage" -> 0
            "Ancestry Feat" -> 1
            "Class Feat" -> 2
            "Archetype Feat" -> 3
            "Skill Feat" -> 4
            "General Feat" -> 5
            else -> 6
        }
}
