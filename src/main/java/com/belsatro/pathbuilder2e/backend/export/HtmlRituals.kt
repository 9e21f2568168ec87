/*
 * Renders each ritual in the character's ritual list as an action card, in list order and with no
 * heading. Ritual names that are missing from hashMapRituals are skipped.
 */
package com.belsatro.pathbuilder2e.backend.export

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl

class HtmlRituals(private val dataControl: DataControl, private val characterBuild: CharacterBuild) {
            fun getHtml(): String {
                var html = ""
                for (playerSpell in characterBuild.characterData.listRituals) {
                    val ritualInformation =
                        dataControl.managerSpells.hashMapRituals[playerSpell.spellName]
                    if (ritualInformation != null) {
                        // Action code -2 gives the card an empty action holder instead of an icon,
                        // and the stored description is used as is, without heightening.
                        html += HtmlCommonElements.getActionLayout(
                            ritualInformation.name,
                            -2,
                            ritualInformation.traits,
                            ritualInformation.description,
                            dataControl.managerCopyright.getCopyrightDetails(ritualInformation.src),
                            "Ritual",
                            ritualInformation.level
                        )
                    }
                }
                return html
            }
        }
