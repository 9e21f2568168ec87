/*
 * Proficiency subtype that also carries an ability reference index.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency

class ClassDCProficiency(val abilityRef: Int) : Proficiency() {
}
