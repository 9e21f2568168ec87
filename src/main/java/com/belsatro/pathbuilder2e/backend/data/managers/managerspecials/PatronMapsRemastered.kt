/*
 * Read-only lookup tables that map a patron name to its skill, a small integer, its hex spell, its
 * familiar spell and its familiar ability. Each map is queried on its own by exact name. Nothing
 * here changes after initialization, so callers need no setup or call order.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerspecials

object PatronMapsRemastered {

    /**
     * Keys are matched as exact strings, so a lookup must use the same spelling and apostrophe, as
     * in "Faith's Flamekeeper"; any other name gets null.
     */
    val PATRON_SKILLS: Map<String, String> = mapOf(
        "The Resentment" to "Occultism",
        "Spinner of Threads" to "Occultism",
        "Faith's Flamekeeper" to "Religion",
        "Starless Shadow" to "Occultism",
        "The Inscribed One" to "Arcana",
        "Wilding Steward" to "Nature",
        "Silence in Snow" to "Nature",
        "Baba Yaga" to "Occultism",
        "Mosquito Witch" to "Nature",
        "Pacts" to "Occultism"
    )

    /**
     * Values run from 0 to 3, and several patrons share the same value.
     */
    val PATRON_SPELL_LISTS: Map<String, Int> = mapOf(
        "The Resentment" to 2,
        "Spinner of Threads" to 2,
        "Faith's Flamekeeper" to 1,
        "Starless Shadow" to 2,
        "The Inscribed One" to 0,
        "Wilding Steward" to 3,
        "Silence in Snow" to 3,
        "Baba Yaga" to 2,
        "Mosquito Witch" to 3,
        "Pacts" to 2
    )

    val PATRON_HEX_SPELL: Map<String, String> = mapOf(
        "The Resentment" to "Evil Eye",
        "Spinner of Threads" to "Nudge Fate",
        "Faith's Flamekeeper" to "Stoke the Heart",
        "Starless Shadow" to "Shroud of Night",
        "The Inscribed One" to "Discern Secrets",
        "Wilding Steward" to "Wilding Word",
        "Silence in Snow" to "Clinging Ice",
        "Baba Yaga" to "Spirit Object",
        "Mosquito Witch" to "Buzzing Bites",
        "Pacts" to "Pact Broker"
    )

    /**
     * Values repeat, since "Faith's Flamekeeper" and "Pacts" both map to "Command", so this map
     * cannot be inverted to find a single patron.
     */
    val PATRON_FAMILIAR_SPELL: Map<String, String> = mapOf(
        "The Resentment" to "Enfeeble",
        "Spinner of Threads" to "Sure Strike",
        "Faith's Flamekeeper" to "Command",
        "Starless Shadow" to "Fear",
        "The Inscribed One" to "Runic Weapon",
        "Wilding Steward" to "Summon Plant",
        "Silence in Snow" to "Gust of Wind",
        "Baba Yaga" to "Chilling Spray",
        "Mosquito Witch" to "Pest Form",
        "Pacts" to "Command"
    )

    /**
     * Holds seven of the ten names used in the maps above, so looking up "Baba Yaga", "Mosquito
     * Witch" or "Pacts" here returns null.
     */
    val PATRON_FAMILIAR_ABILITY: Map<String, String> = mapOf(
        "The Resentment" to "Familiar of Ongoing Misery",
        "Spinner of Threads" to "Familiar of Balanced Luck",
        "Faith's Flamekeeper" to "Familiar of Restored Spirit",
        "Starless Shadow" to "Familiar of Stalking Night",
        "The Inscribed One" to "Familiar of Flowing Script",
        "Wilding Steward" to "Familiar of Keen Senses",
        "Silence in Snow" to "Familiar of Freezing Rime"
    )
}
