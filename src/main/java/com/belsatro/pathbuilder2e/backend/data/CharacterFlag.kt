package com.belsatro.pathbuilder2e.backend.data

/**
 * A flag of a given type, gained at a given level.
 */
class CharacterFlag (@JvmField var flagType: String, @JvmField var levelGained: Int)  {

    companion object {
        /**
         * Known values for flagType.
         */
        const val FLAG_KI_SPELLS: String = "Ki Spells"
        const val FLAG_WARDEN_SPELLS: String = "Warden Spells"
    }
}
