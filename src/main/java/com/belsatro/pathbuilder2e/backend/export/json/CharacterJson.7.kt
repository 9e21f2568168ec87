package com.belsatro.pathbuilder2e.backend.export.json

import kotlinx.serialization.Serializable

@Serializable
data class CharacterJson(
  private var level: Int
) {
  // Holds the ancestry, background and class boost and flaw lists, plus a map of levelled boosts.
  @Serializable
  class Breakdown {
    /**
     * Defaults hold one element each, so a fresh Breakdown's lists have size 1, not 0.
     */
    var ancestryFree: Array<String> = arrayOf("")
    var ancestryBoosts: Array<String> = arrayOf("")
    var ancestryFlaws: Array<String> = arrayOf("")
    var backgroundBoosts: Array<String> = arrayOf("")
    var classBoosts: Array<String> = arrayOf("")
    var mapLevelledBoosts: HashMap<Int, Array<String>> = hashMapOf()
  }
}
