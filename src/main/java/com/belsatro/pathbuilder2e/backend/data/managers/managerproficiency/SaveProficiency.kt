package com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency

/** A saving throw proficiency (Fortitude, Reflex or Will). */
class SaveProficiency : Proficiency() {
    companion object {
        @JvmField
        val ARRAY_SAVE_PROFICIENCIES: Array<String> = arrayOf(PROFICIENCY_FORTITUDE, PROFICIENCY_REFLEX, PROFICIENCY_WILL)
    }
}
