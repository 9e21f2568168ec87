package com.belsatro.pathbuilder2e.backend.data.managers.managerspecials

/**
 * An element chosen through a kineticist gate (or an elementalist choice) and the level it is
 * gained at.
 */
class KineticistElementSelection(val element: String, val level: Int)
