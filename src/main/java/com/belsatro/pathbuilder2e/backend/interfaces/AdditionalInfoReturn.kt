package com.belsatro.pathbuilder2e.backend.interfaces

/** Receives the text the user entered after GUIUpdateControlInterface.getAdditionalInfo. */
interface AdditionalInfoReturn {
    fun additionalInfo(output: String)
}
