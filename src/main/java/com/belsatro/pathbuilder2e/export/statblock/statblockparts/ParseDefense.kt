/*
 * Builds the HTML fragments for the defense section of a stat block, each read from one
 * ActiveDetails and returned as a string with no shared state. getACSaves writes the AC and save
 * line. getHPS starts a new line with hit points, stamina and resistances. getReactions lists
 * abilities whose action value is 0, the ones ParseOffense.getActions leaves out.
 */
package com.belsatro.pathbuilder2e.export.statblock.statblockparts

import com.belsatro.pathbuilder2e.backend.BackendUtils
import com.belsatro.pathbuilder2e.backend.data.managers.managerclasses.EncounterAction
import com.belsatro.pathbuilder2e.backend.export.statblock.ActiveDetails
import com.belsatro.pathbuilder2e.backend.export.statblock.StatBlockParser

object ParseDefense {
  fun getACSaves(activeDetails: ActiveDetails): String {
    var baseText: String =
      ("<b>AC</b> " + activeDetails.ac) +
        "; <b>Fort</b> " + BackendUtils.getSignedValue(activeDetails.fort) +
        ", <b>Ref</b> " + BackendUtils.getSignedValue(activeDetails.ref) +
        ", <b>Will</b> " + BackendUtils.getSignedValue(activeDetails.will)

    // Save modifiers follow after a semicolon only when present, so an empty value ends the line
    // at Will.
    if (activeDetails.saveMods.isNotEmpty()) {
      baseText += "; " + activeDetails.saveMods
    }
    return baseText
  }

  fun getHPS(activeDetails: ActiveDetails): String {
    var baseText: String = "<br><b>HP</b> " + activeDetails.hp

    // A stamina of 0 is still printed; only negative values such as -1 leave the line out.
    if (activeDetails.stam > -1) {
      baseText += "<br><b>Stamina</b> " + activeDetails.stam
    }

    // Resistances attach after a semicolon to whichever line came last: stamina if it was printed,
    // otherwise HP.
    if (activeDetails.resistances.isNotEmpty()) {
      baseText += "; <b>Resistances</b> " + activeDetails.resistances
    }
    return baseText
  }

  fun getReactions(
    activeDetails: ActiveDetails,
    hideCommon: Boolean,
    hideAll: Boolean,
    blackImages: Boolean,
  ): String {
    var baseText: String = ""

    for (ability in activeDetails.listActions) {
      // only encounter action types 0, 2 and 4 are listed
      if (ability.encounterActionType == EncounterAction.ENCOUNTER_ACTION_FEATS_SPECIALS ||
        ability.encounterActionType == EncounterAction.ENCOUNTER_ACTION_EQUIPMENT ||
        ability.encounterActionType == EncounterAction.ENCOUNTER_ACTION_PETS
      ) {
        // Only abilities with an action value of 0 are treated as reactions here.
        if (ability.action == 0) {
          baseText += "<br><b>" + ability.name + "</b> ${
            StatBlockParser.getActionImageHTML(
              ability.action,
              blackImages,
            )
          }"

          // The name and icon are always written; the description is added only when displayAction
          // permits it under the hideCommon and hideAll flags.
          if (StatBlockParser.displayAction(
              ability.name,
              hideCommon,
              hideAll,
            )
          ) {
            baseText += StatBlockParser.getParagraphStrippedHTML(ability.description)
          }
        }
      }
    }
    return baseText
  }
}
