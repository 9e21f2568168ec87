/*
 * Renders the character's awarded powers as HTML action cards grouped into three sections. Each
 * awarded power is looked up by name in the spell manager and sorted into a cantrip, focus or
 * other bucket by its type. Each bucket is then rendered with HtmlCommonElements.getActionLayout.
 * Descriptions are heightened with one ability modifier, which is computed once from the class key
 * ability before any card is built.
 */
package com.belsatro.pathbuilder2e.backend.export

import com.belsatro.pathbuilder2e.backend.BackendUtils
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerSpells
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.SpellInformation

class HtmlFocusPowers(private val dataControl: DataControl, private val characterBuild: CharacterBuild) {
            /**
             * Powers whose name has no spell information are dropped without output, and the order
             * within each bucket follows the order of getListSortedPowers.
             */
            fun getHtml(): String {
                val listAwardedPowers = ManagerSpells.getListSortedPowers(characterBuild)
                var html = ""
                val listCantrips = ArrayList<SpellInformation>()
                val listFocusSpells = ArrayList<SpellInformation>()
                val listOther = ArrayList<SpellInformation>()
                for (awardedPower in listAwardedPowers) {
                    characterBuild.let {
                        val spellInformation: SpellInformation? =
                            dataControl.managerSpells.getSpellInformation(it, awardedPower.name)
                        if (spellInformation != null) {
                            // The type must match "Cantrip" or "Focus" exactly; any other type,
                            // including a differently cased one, goes into listOther.
                            if (spellInformation.type == "Cantrip") {
                                listCantrips.add(spellInformation)
                            } else if (spellInformation.type == "Focus") {
                                listFocusSpells.add(spellInformation)
                            } else listOther.add(spellInformation)
                        }
                    }
                }
                // The key ability reference indexes the buffed ability scores, and
                // BackendUtils.getAbilityMod turns that score into the modifier passed to every
                // description.
                val keyAbility = dataControl.managerClasses.getKeyAbilityRef(characterBuild, 0, false)
                val abilityMod =
                    BackendUtils.getAbilityMod(characterBuild.getPlayReportAbilityScores(dataControl).abilityScoresBuffed[keyAbility])
                // Each heading is written only when its bucket is non-empty, and the sections
                // always appear in the order cantrips, focus spells, relevant spells.
                if (listCantrips.isNotEmpty()) {
                    html += "<h1>Focus Cantrips</h1>"
                    for (spellInformation in listCantrips) {
                        // Each card is heightened to the spell's own level and uses that level in
                        // its label, so a level 1 cantrip shows "Focus Cantrip 1".
                        html += HtmlCommonElements.getActionLayout(
                            spellInformation.name,
                            spellInformation.actions,
                            spellInformation.traits,
                            spellInformation.getHeightenedDescription(spellInformation.level, abilityMod),
                            dataControl.managerCopyright.getCopyrightDetails(spellInformation.src),
                            "Focus Cantrip",
                            spellInformation.level
                        )
                    }
                }
                if (listFocusSpells.isNotEmpty()) {
                    html += "<h1>Focus Spells</h1>"
                    for (spellInformation in listFocusSpells) {
                        html += HtmlCommonElements.getActionLayout(
                            spellInformation.name,
                            spellInformation.actions,
                            spellInformation.traits,
                            spellInformation.getHeightenedDescription(spellInformation.level, abilityMod),
                            dataControl.managerCopyright.getCopyrightDetails(spellInformation.src),
                            "Focus Spell",
                            spellInformation.level
                        )
                    }
                }
                if (listOther.isNotEmpty()) {
                    html += "<h1>Relevant Spells</h1>"
                    for (spellInformation in listOther) {
                        // Cards in this section carry the same "Focus Spell" label as the cards in
                        // the focus section.
                        html += HtmlCommonElements.getActionLayout(
                            spellInformation.name,
                            spellInformation.actions,
                            spellInformation.traits,
                            spellInformation.getHeightenedDescription(spellInformation.level, abilityMod),
                            dataControl.managerCopyright.getCopyrightDetails(spellInformation.src),
                            "Focus Spell",
                            spellInformation.level
                        )
                    }
                }
                return html
            }
        }
