package com.belsatro.pathbuilder2e.backend.data.managers.managerspecials

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild

/**
 * Patron skill and spell list for the original witch patron themes. Spell lists use the same
 * codes as PatronMapsRemastered: 0 arcane, 1 divine, 2 occult, 3 primal. The "...CheckingRemastered"
 * lookups read the remastered maps first for a remastered build, then the original ones, then the
 * other set, so a patron from either rulebook resolves.
 */
object PatronMaps {

    /**
     * Keyed by the exact patron name as stored in the "Witch Patrons" specials.
     */
    val PATRON_SKILLS: Map<String, String> = mapOf(
        "Curse" to "Occultism",
        "Fate" to "Occultism",
        "Fervor" to "Religion",
        "Night" to "Occultism",
        "Rune" to "Arcana",
        "Wild" to "Nature",
        "Winter" to "Nature",
        "Baba Yaga" to "Occultism",
        "Mosquito Witch" to "Nature"
    )

    val PATRON_SPELL_LISTS: Map<String, Int> = mapOf(
        "Curse" to 2,
        "Fate" to 2,
        "Fervor" to 1,
        "Night" to 2,
        "Rune" to 0,
        "Wild" to 3,
        "Winter" to 3,
        "Baba Yaga" to 2,
        "Mosquito Witch" to 3
    )

    /** Skill used when the patron is found in neither set. */
    private const val DEFAULT_SKILL = "Occultism"
    /** Occult, the list used when the patron is found in neither set. */
    private const val DEFAULT_SPELL_LIST = 2

    fun getSkillCheckingRemastered(characterBuild: CharacterBuild, patronID: String): String {
        val name = getBaseName(patronID)
        return if (characterBuild.isRemastered) {
            PatronMapsRemastered.PATRON_SKILLS[name] ?: PATRON_SKILLS[name]
        } else {
            PATRON_SKILLS[name] ?: PatronMapsRemastered.PATRON_SKILLS[name]
        } ?: DEFAULT_SKILL
    }

    fun getSpellListCheckingRemastered(characterBuild: CharacterBuild, patronID: String): Int {
        val name = getBaseName(patronID)
        return if (characterBuild.isRemastered) {
            PatronMapsRemastered.PATRON_SPELL_LISTS[name] ?: PATRON_SPELL_LISTS[name]
        } else {
            PATRON_SPELL_LISTS[name] ?: PatronMapsRemastered.PATRON_SPELL_LISTS[name]
        } ?: DEFAULT_SPELL_LIST
    }

    /**
     * Patron themes may be stored as "Curse Patron" as well as "Curse"; both resolve to the same
     * entry.
     */
    private fun getBaseName(patronID: String): String {
        if (PATRON_SKILLS.containsKey(patronID) || PatronMapsRemastered.PATRON_SKILLS.containsKey(patronID)) return patronID
        return patronID.removeSuffix(" Patron").removeSuffix(" Theme").trim()
    }
}
