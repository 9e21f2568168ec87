package com.belsatro.pathbuilder2e.backend.data.reports

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.CharacterData
import com.belsatro.pathbuilder2e.backend.data.DataControl

/**
 * Base of the text reports: the managers, the build and the level the report is made for.
 * characterData is the build's data at the time the report is created.
 */
abstract class ReportTemplate(
    @JvmField val dataControl: DataControl,
    @JvmField val characterBuild: CharacterBuild,
    @JvmField val level: Int
) {
    @JvmField
    var characterData: CharacterData? = characterBuild.characterData
}
