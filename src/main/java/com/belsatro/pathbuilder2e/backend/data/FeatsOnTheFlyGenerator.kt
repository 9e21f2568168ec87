package com.belsatro.pathbuilder2e.backend.data

/**
 * Builds the feat IDs a FeatChoice offers at the moment it is asked. FeatChoice re-runs it on every
 * call, so the list follows the current state of the build (selected elements, level...).
 */
interface FeatsOnTheFlyGenerator {
    fun generateList(dataControl: DataControl, characterBuild: CharacterBuild, level: Int, featRef: String): MutableList<String>
}
