/*
 * Holds four tables keyed by the same ten mystery names. They give each mystery its domains, its
 * initial spell, a pair of spell names and one skill.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerspecials

import com.belsatro.pathbuilder2e.backend.interfaces.Pair

/**
 * This is static
 */
object MysteryMaps {

    /**
     * The arrays vary in length: some have two entries, and some have a third that repeats one of
     * the first two with an "(Apocryphal)" suffix. For example, Ash gives Destruction, Fire, Fire
     * (Apocryphal).
     */
    val MYSTERY_DOMAINS = mapOf(
        "Ancestors" to arrayOf("Death", "Family"),
        "Battle" to arrayOf("Might", "Zeal", "Might (Apocryphal)"),
        "Bones" to arrayOf("Death", "Undeath"),
        "Cosmos" to arrayOf("Darkness", "Moon", "Darkness (Apocryphal)"),
        "Flames" to arrayOf("Fire", "Sun", "Fire (Apocryphal)"),
        "Life" to arrayOf("Death", "Healing"),
        "Lore" to arrayOf("Knowledge", "Truth", "Knowledge (Apocryphal)"),
        "Tempest" to arrayOf("Air", "Water", "Air (Apocryphal)"),
        "Time" to arrayOf("Fate", "Time", "Fate (Apocryphal)"),
        "Ash" to arrayOf("Destruction", "Fire", "Fire (Apocryphal)")
    )

    /**
     * Each Pair is built from two spell names; for example, Time gives Time Skip, then Manifold
     * Lives.
     */
    val MYSTERY_ADVANCED_GREATER = mapOf(
        "Ancestors" to Pair("Ancestral Defense", "Ancestral Form"),
        "Battle" to Pair("Battlefield Persistence", "Heroic Feat"),
        "Bones" to Pair("Armor of Bones", "Claim Undead"),
        "Cosmos" to Pair("Interstellar Void", "Moonlight Bridge"),
        "Flames" to Pair("Whirling Flames", "Flaming Fusillade"),
        "Life" to Pair("Delay Affliction", "Life-Giving Form"),
        "Lore" to Pair("Access Lore", "Dread Secret"),
        "Tempest" to Pair("Thunderburst", "Tempest Form"),
        "Time" to Pair("Time Skip", "Manifold Lives"),
        "Ash" to Pair("Incendiary Ashes", "Ash Form")
    )

    val MYSTERY_INITIAL = mapOf(
        "Ancestors" to "Ancestral Touch",
        "Battle" to "Call to Arms",
        "Bones" to "Soul Siphon",
        "Cosmos" to "Spray of Stars",
        "Flames" to "Incendiary Aura",
        "Life" to "Life Link",
        "Lore" to "Brain Drain",
        "Tempest" to "Tempest Touch",
        "Time" to "Temporal Distortion",
        "Ash" to "Ashen Wind"
    )

    /**
     * Several mysteries share a skill: Occultism for Lore, Time and Ash; Medicine for Bones and
     * Life; and Nature for Cosmos and Tempest.
     */
    val MYSTERY_SKILLS = mapOf(
    "Ancestors" to "Society",
    "Battle" to "Athletics",
    "Bones" to "Medicine",
    "Cosmos" to "Nature",
    "Flames" to "Acrobatics",
    "Life" to "Medicine",
    "Lore" to "Occultism",
    "Tempest" to "Nature",
    "Time" to "Occultism",
    "Ash" to "Occultism"
    )
}
