package com.belsatro.pathbuilder2e.backend.export.json

import kotlinx.serialization.Serializable

@Serializable
class CharacterJson {
    /**
     * Serialized despite being private, because kotlinx.serialization includes every property with
     * a backing field.
     */
    private var level = 0

    // Keeps four lists of proficiency names, one per proficiency rank.
    @Serializable
    class SpecificProficiencies {
        val trained = ArrayList<String>()
        val expert = ArrayList<String>()
        val master = ArrayList<String>()
        val legendary = ArrayList<String>()
    }

}
