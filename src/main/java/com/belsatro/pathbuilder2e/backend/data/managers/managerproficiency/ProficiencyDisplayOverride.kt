package com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency

/** Marker for a changed display of a proficiency on a build; the build only keeps and clears them. */
class ProficiencyDisplayOverride
