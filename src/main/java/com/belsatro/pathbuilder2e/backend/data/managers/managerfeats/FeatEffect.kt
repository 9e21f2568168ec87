package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl

/**
 * The rules effect of one feat, registered under the feat ID by the registrars. The same call
 * applies the feat (activate true) and undoes it (activate false); everything it adds is keyed on
 * featRef, so the undo finds it again.
 */
abstract class FeatEffect {
    abstract fun activateFeat(
        dataControl: DataControl,
        characterBuild: CharacterBuild,
        activate: Boolean,
        level: Int,
        featRef: String,
        featChoice: FeatChoice?
    )
}
