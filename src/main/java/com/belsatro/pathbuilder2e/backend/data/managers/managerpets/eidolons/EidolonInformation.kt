/*
 * Holds one eidolon's stat block as a mutable record that kotlinx.serialization can encode and
 * decode. Every field has a default, so a freshly constructed instance already has a value for
 * each property.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerpets.eidolons

import com.belsatro.pathbuilder2e.backend.data.custom.CustomSpecial
import kotlinx.serialization.Serializable

@Serializable
class EidolonInformation {
    @JvmField var name: String = ""
    @JvmField var id: String = ""
    @JvmField var tradition: Int = 0
    @JvmField var canbeSmall: Boolean = true
    @JvmField var traits: String = ""
    @JvmField var skill1: String = ""
    @JvmField var skill2: String = ""
    @JvmField var type1: String = ""
    @JvmField var type2: String = ""
    /**
     * Starts as six zeros, the same as array2.
     */
    @JvmField var array1: ArrayList<Int> = arrayListOf(0, 0, 0, 0, 0, 0)
    @JvmField var array2: ArrayList<Int> = arrayListOf(0, 0, 0, 0, 0, 0)
    @JvmField var ac1: Int = 0
    @JvmField var dexcap1: Int = 0
    @JvmField var ac2: Int = 0
    @JvmField var dexcap2: Int = 0
    @JvmField var senses: String = ""
    @JvmField var speed: Int = 25
    @JvmField var ability1: String = ""
    @JvmField var ability2: String = ""
    @JvmField var ability3: String = ""
    @JvmField var description: String = ""
    @JvmField var src: String = ""
    @JvmField var databaseID: Int = -1
    /**
     * Starts as null, like the three CustomSpecial fields below, so callers must handle a missing
     * value.
     */
    @JvmField var timestamp: String? = null
    @JvmField var abilityInitial: CustomSpecial? = null
    @JvmField var abilitySymbiosis: CustomSpecial? = null
    @JvmField var abilityTransendence: CustomSpecial? = null
}
