package com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.classremastered

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialsCleric

object SpecialsClericRemastered {
    /**
     * The remastered doctrines keep the legacy progression, so the effects are shared with
     * SpecialsCleric; only outdated list entries are left out.
     */
    fun setSpecialMethods(dataControl: DataControl, characterBuild: CharacterBuild) {
        SpecialsCleric.setDoctrinesAndFonts(dataControl, characterBuild, true)
    }
}
