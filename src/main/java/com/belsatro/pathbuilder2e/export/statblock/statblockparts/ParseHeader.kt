/*
 * Builds the HTML for the top of a stat block: the title with class and level, the row of trait
 * tags, and the perception, language, skill, ability and item lines. Each function reads one
 * ActiveDetails and returns a string with no shared state. getTitle, getTraits and
 * getPerceptionSenses begin without a break, while the language, skill, ability and item lines
 * each start with <br>.
 */
package com.belsatro.pathbuilder2e.export.statblock.statblockparts

import com.belsatro.pathbuilder2e.backend.BackendUtils
import com.belsatro.pathbuilder2e.backend.export.statblock.ActiveDetails

object ParseHeader {
  fun getTitle(activeDetails: ActiveDetails): String {
    // Class and level sit in a right-floated span inside the heading; e.g. className "Fighter" and
    // level 5 give "Fighter 5", and an empty className leaves just "5".
    var baseText: String = "<h3><b>" + activeDetails.name + "<span style=\"float:right;\">"
    if (activeDetails.className.isNotEmpty()) baseText += "${activeDetails.className} "
    baseText += "${activeDetails.level}</span></b></h3>"
    return baseText
  }

  fun getTraits(activeDetails: ActiveDetails): String {
    // The outer div is opened in both branches and closed after the type tag, so size and type
    // tags are always emitted while alignment, ancestry and heritage appear only when non-empty.
    var baseText: String = if (activeDetails.alignment.isNotEmpty()) {
      "<div><div class=\"trait trait-alignment\">" + activeDetails.alignment + "</div>"
    } else {
      "<div>"
    }

    baseText += "<div class=\"trait trait-size\">" + activeDetails.size + "</div>"

    if (activeDetails.ancestry.isNotEmpty()) {
      baseText += "<div class=\"trait trait-common\">" + activeDetails.ancestry + "</div>"
    }

    if (activeDetails.heritage.isNotEmpty()) {
      baseText += "<div class=\"trait trait-common\">" + activeDetails.heritage + "</div>"
    }

    baseText += "<div class=\"trait trait-common\">" + activeDetails.type + "</div>"
    baseText += "</div>"

    return baseText
  }

  fun getPerceptionSenses(activeDetails: ActiveDetails): String {
    // initiativeMods is appended right after the signed perception with no separator, and the "; "
    // before senses is written even when senses is empty.
    return "<b>Perception</b> " + BackendUtils.getSignedValue(activeDetails.perception) +
      activeDetails.initiativeMods + "; " + activeDetails.senses
  }

  fun getLanguages(activeDetails: ActiveDetails): String {
    return "<br><b>Languages</b> " + activeDetails.languages
  }

  fun getSkills(activeDetails: ActiveDetails): String {
    return "<br><b>Skills</b> " + activeDetails.skills
  }

  fun getAbilities(activeDetails: ActiveDetails): String {
    // abilityScores is read at indices 0 to 5 in Str, Dex, Con, Int, Wis, Cha order, so it needs
    // at least six entries or indexing throws.
    var baseText: String = "<br><b>Str</b> " + BackendUtils.getSignedValue(activeDetails.abilityScores[0]) +
      ", <b>Dex</b> " + BackendUtils.getSignedValue(activeDetails.abilityScores[1]) +
      ", <b>Con</b> " + BackendUtils.getSignedValue(activeDetails.abilityScores[2]) +
      ", <b>Int</b> " + BackendUtils.getSignedValue(activeDetails.abilityScores[3]) +
      ", <b>Wis</b> " + BackendUtils.getSignedValue(activeDetails.abilityScores[4]) +
      ", <b>Cha</b> " + BackendUtils.getSignedValue(activeDetails.abilityScores[5])
    return baseText
  }

  fun getItems(activeDetails: ActiveDetails): String {
    return "<br><b>Items</b> " + activeDetails.items
  }
}
