/*
 * Groups a character's data, an optional custom background and a list of custom files into one
 * serializable bundle; fields default to null or an empty list.
 */
package com.belsatro.pathbuilder2e.backend.export

import com.belsatro.pathbuilder2e.backend.data.CharacterData
import com.belsatro.pathbuilder2e.backend.data.managers.managerbackground.BackgroundInformation
import kotlinx.serialization.Serializable

@Serializable
class ExportBundle (
    @JvmField var characterData: CharacterData? = null,
    @JvmField var customBackground: BackgroundInformation? = null,
    @JvmField var listCustomFiles: ArrayList<CustomFile> = ArrayList()
)
