/*
 * Builds the HTML for the offense section of a stat block from one ActiveDetails: speeds, melee
 * and ranged strikes, precision damage, spell blocks, formula book, actions, and leftover specials
 * and feats. Each function returns a string and keeps no state. Optional parts return an empty
 * string when their source text is empty, so absent sections add nothing. getActions walks the
 * same filtered ability list as ParseDefense.getReactions but takes only abilities with a nonzero
 * action value.
 */
package com.belsatro.pathbuilder2e.export.statblock.statblockparts

import com.belsatro.pathbuilder2e.backend.data.managers.managerclasses.EncounterAction
import com.belsatro.pathbuilder2e.backend.export.statblock.ActiveDetails
import com.belsatro.pathbuilder2e.backend.export.statblock.StatBlockParser

object ParseOffense {
  fun getSpeed(activeDetails: ActiveDetails): String {
    var baseText: String = "<b>Speed</b> " + activeDetails.speed + " feet"
    // Extra movement types are added only when greater than 0, in burrow, climb, swim, fly order;
    // e.g. speed 25 and climb 10 give "Speed 25 feet, climb 10 feet".
    if (activeDetails.burrow > 0) baseText += ", burrow " + activeDetails.burrow + " feet"
    if (activeDetails.climb > 0) baseText += ", climb " + activeDetails.climb + " feet"
    if (activeDetails.swim > 0) baseText += ", swim " + activeDetails.swim + " feet"
    if (activeDetails.fly > 0) baseText += ", fly " + activeDetails.fly + " feet"
    return baseText
  }

  fun getMelee(activeDetails: ActiveDetails): String {
    var baseText: String = ""

    if (!activeDetails.melee.isEmpty()) {
      // Each melee entry adds its own line with attack then damage; an empty list yields an empty
      // string.
      for (melee in activeDetails.melee) {
        val damage: String = melee.damage
        val attack: String = melee.attack
        baseText += "<br><b>Melee</b> $attack, <b>Damage</b> $damage"
      }
    }
    return baseText
  }

  fun getRanged(activeDetails: ActiveDetails): String {
    var baseText: String = ""

    if (!activeDetails.ranged.isEmpty()) {
      // Ranged entries follow the same one-line-per-entry layout as melee, labelled Ranged.
      for (ranged in activeDetails.ranged) {
        val damage: String = ranged.damage
        val attack: String = ranged.attack
        baseText += "<br><b>Ranged</b> $attack, <b>Damage</b> $damage"
      }
    }
    return baseText
  }

  fun getSneakAttack(activeDetails: ActiveDetails): String {
    return if (activeDetails.sneakAttack.isEmpty()) {
      ""
    } else {
      "<br><b>Precision Damage</b> " + activeDetails.sneakAttack
    }
  }

  fun getSpellsKnown(activeDetails: ActiveDetails): String {
    // Known, prepared and innate spell text is returned unchanged with no leading <br> added here,
    // unlike getSpellsFocus, which prefixes one.
    return if (activeDetails.spellsKnown.isEmpty()) "" else activeDetails.spellsKnown
  }

  fun getSpellsPrepared(activeDetails: ActiveDetails): String {
    return if (activeDetails.spellsPrepared.isEmpty()) "" else activeDetails.spellsPrepared
  }

  fun getSpellInnate(activeDetails: ActiveDetails): String {
    return if (activeDetails.innateSpells.isEmpty()) "" else activeDetails.innateSpells
  }

  fun getSpellsFocus(activeDetails: ActiveDetails): String {
    return if (activeDetails.spellsFocus.isEmpty()) "" else "<br>" + activeDetails.spellsFocus
  }

  fun getFormulaBook(activeDetails: ActiveDetails): String {
    return if (activeDetails.formulaBook.isEmpty()) {
      ""
    } else {
      "<br><b>Formula Book</b> " + activeDetails.formulaBook
    }
  }

  fun getActions(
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
        // Nonzero action values count as actions here; abilities with action 0 go to
        // ParseDefense.getReactions, so the two methods split the filtered abilities between them.
        if (ability.action != 0) {
          baseText += "<br><b>" + ability.name + "</b> ${
            StatBlockParser.getActionImageHTML(
              ability.action,
              blackImages,
            )
          }"

          // The name and action icon are always written; traits and description follow only when
          // displayAction allows this name under the hideCommon and hideAll flags.
          if (StatBlockParser.displayAction(
              ability.name,
              hideCommon,
              hideAll,
            )
          ) {
            // Traits appear in parentheses with a space on each side, and only when non-null and
            // non-empty, ahead of the paragraph-stripped description.
            if (ability.traits != null && ability.traits.isNotEmpty()) {
              baseText += " (${ability.traits}) "
            }

            baseText += StatBlockParser.getParagraphStrippedHTML(ability.description)
          }
        }
      }
    }
    return baseText
  }

  fun getOtherSpecials(activeDetails: ActiveDetails): String {
    // Specials and feats not placed elsewhere each get a labelled line only when their text is
    // non-empty.
    return if (activeDetails.otherSpecials.isEmpty()) {
      ""
    } else {
      "<br><b>Additional Specials</b> " + activeDetails.otherSpecials
    }
  }

  fun getOtherFeats(activeDetails: ActiveDetails): String {
    return if (activeDetails.otherFeats.isEmpty()) "" else "<br><b>Additional Feats</b> " + activeDetails.otherFeats
  }
}
