/*
 * Holds one serializable encounter action entry: an action value, name, traits, description, an
 * extra string, a category code and a reference link. The full constructor is private, so callers
 * build entries through the three public constructors; each of them turns null traits into an
 * empty string and leaves extra empty.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerclasses

import kotlinx.serialization.Serializable

@Serializable
class EncounterAction private constructor(
    @JvmField var action: Int = -2,
    @JvmField var name: String = "",
    @JvmField var traits: String = "",
    @JvmField var description: String = "",
    @JvmField var extra: String = "",
    @JvmField var encounterActionType: Int = ENCOUNTER_ACTION_FEATS_SPECIALS,
    @JvmField var url: String = "https://2e.aonprd.com/Rules.aspx?ID=429"){

    /**
     * Category codes stored in encounterActionType.
     */
    companion object {
        const val ENCOUNTER_ACTION_FEATS_SPECIALS = 0
        const val ENCOUNTER_ACTION_SKILLS = 1
        const val ENCOUNTER_ACTION_EQUIPMENT = 2
        const val ENCOUNTER_ACTION_BASIC = 3
        const val ENCOUNTER_ACTION_PETS = 4
    }

    constructor(name: String, action: Int, traits: String?, description: String, encounterActionType: Int)  : this(action = action,
        name = name, traits = (traits ?: ""), description = description, extra = "", encounterActionType = encounterActionType)

    /**
     * Without a category argument this constructor keeps ENCOUNTER_ACTION_FEATS_SPECIALS, while
     * the one above keeps the default link instead.
     */
    constructor(name: String, action: Int, traits: String?, description: String, url: String)  : this(action = action,
        name = name, traits = (traits ?: ""), description = description, extra = "",  url= url)

    constructor(name: String, action: Int, traits: String?, description: String, url: String, encounterActionType: Int)  : this(action = action,
        name = name, traits = (traits ?: ""), description = description, extra = "", url = url, encounterActionType = encounterActionType)


}
