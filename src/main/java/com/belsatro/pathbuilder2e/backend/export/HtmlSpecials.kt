/*
 * Renders the character's specials as HTML, with each parent special as a card followed by an
 * indented block of the selections made under it. ReportSpecials supplies both the sorted parents
 * and the map from each parent to its selections. The Specials heading is written even when there
 * are no parents.
 */
package com.belsatro.pathbuilder2e.backend.export

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialInformation
import com.belsatro.pathbuilder2e.backend.data.reports.ReportSpecials

class HtmlSpecials(private val dataControl: DataControl, private val characterBuild: CharacterBuild) {
            fun getHtml(): String {
                val reportSpecials = ReportSpecials(dataControl, characterBuild)
                var html = "<h2>Specials</h2>"
                for (specialInformation in reportSpecials.listSortedParentSpecials) {
                    val selectionsArrayList: ArrayList<SpecialInformation>
                    // A parent with selections skips its own spacers, so the gap falls after its
                    // last child card instead, because each child card ends with spacers.
                    val addSpacers = !reportSpecials.hashMapSpecialsWithSelections.containsKey(specialInformation)
                    // Null name, flags and description become empty strings; flags are passed to
                    // getTraits, so they need the ", " separator to show as separate badges.
                    html += HtmlCommonElements.getActionLayoutNoSpacers(
                        specialInformation.name ?: "",
                        specialInformation.action,
                        specialInformation.flags ?: "",
                        specialInformation.textDescription ?: "",
                        dataControl.managerCopyright.getCopyrightDetails(specialInformation.src),
                        "Special",
                        specialInformation.level,
                        addSpacers
                    )
                    // The indent div is opened and closed for every parent, which leaves an empty
                    // div when a parent has no selections.
                    html += "<div style='margin-left: 2em;'>"
                    if (reportSpecials.hashMapSpecialsWithSelections.containsKey(specialInformation)) {
                        selectionsArrayList =
                            reportSpecials.hashMapSpecialsWithSelections[specialInformation]!!
                        for (specialInformationChild in selectionsArrayList) {
                            html += HtmlCommonElements.getActionLayout(
                                specialInformationChild.name ?: "",
                                specialInformationChild.action,
                                specialInformationChild.flags ?: "",
                                specialInformationChild.textDescription ?: "",
                                dataControl.managerCopyright.getCopyrightDetails(specialInformationChild.src),
                                "Special",
                                specialInformation.level
                            )
                        }
                    }
                    html += "</div>"
                }
                return html
            }
        }
