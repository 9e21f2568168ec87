/*
 * A kotlinx-serializable character record whose nested animal-companion type extends a pet base
 * with its own fields.
 */
package com.belsatro.pathbuilder2e.backend.export.json

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonPrimitive

@Serializable
class CharacterJson {
    private var name: String? = null
    private var level: Int = 0
    /**
     * Each equipment entry is an untyped row of JSON primitives, so strings and numbers can sit in
     * one inner list.
     */
    private val equipment: ArrayList<ArrayList<JsonPrimitive>> = arrayListOf()
    private val armor: ArrayList<ArmorObject> = arrayListOf()

    // Animal companion: the shared pet fields plus its animal-specific details
    @Serializable
    class AnimalObject : PetObject() {
        var animal: String? = null
        var mature: Boolean? = null
        var incredible: Boolean? = null
        var incredibleType: String? = null
        var specializations: ArrayList<String> = arrayListOf()
        // The companion's armor is a single string, unlike the character's list of ArmorObject
        // entries.
        var armor: String? = null
    }
}
