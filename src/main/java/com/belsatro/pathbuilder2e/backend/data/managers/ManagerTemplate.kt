package com.belsatro.pathbuilder2e.backend.data.managers

import com.belsatro.pathbuilder2e.backend.data.DataControl

/**
 * Base of the managers and of the helpers that need the DataControl they were created with.
 * Subclasses reach the other managers through dataControl.
 */
abstract class ManagerTemplate(val dataControl: DataControl)
