/*
 * Holds one wizard school's text fields and lists of curriculum spell names keyed by an integer.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerspecials

class WizardSchool
{
	var id = ""
	var name = ""
	var description = ""
	var initial = ""
	var advanced = ""
	val mapCurriculumSpells = HashMap<Int, ArrayList<String>>()
	var src = "PC1"
	var url = "https://2e.aonprd.com/ArcaneSchools.aspx"
}
