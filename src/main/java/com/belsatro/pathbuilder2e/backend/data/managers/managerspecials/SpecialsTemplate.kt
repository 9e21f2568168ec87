package com.belsatro.pathbuilder2e.backend.data.managers.managerspecials

/**
 * Common type of the per-class special registrars a class template may keep.
 */
interface SpecialsTemplate
