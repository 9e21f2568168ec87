/*
 * Describes one special ability entry with its name, level, action value, text, traits and layout
 * hints. It maps each choice reference to a map of nested SpecialInformation options. Options come
 * from stored maps in hashMapSpecialChoices or from generators registered with
 * addOnTheFlyGenerator. A generator builds its map from a CharacterBuild on each
 * getHashMapSpecialChoices call and wins over a stored map under the same reference.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerspecials

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild

import java.util.HashMap

class SpecialInformation {
    @JvmField
    var name: String? = null
    @JvmField
    var level = 1
    @JvmField
    var action = -2

    @JvmField
    var textDescription: String? = ""
    @JvmField
    var flags: String? = null

    @JvmField
    var src: String? = "CRB"
    @JvmField
    var url: String? = "https://2e.aonprd.com"
    @JvmField
    var hideInTab: Boolean = false
    @JvmField
    var parentSpecialIDForLayout: String? = null

    @JvmField
    var hashMapSpecialChoices: HashMap<String, HashMap<String, SpecialInformation>?> =
        HashMap<String, HashMap<String, SpecialInformation>?>()

    @JvmField
    var hashMapOnTheFlyGenerators: HashMap<String, OnTheFlyHashMapGenerator>? = null

    @JvmField
    var specialEffect: SpecialEffect? = null
    @JvmField
    var customSpecialID: String? = null

    constructor()

    /**
     * Both instances end up holding the same hashMapSpecialChoices map, so a change to one's
     * choices shows in the other. hideInTab, parentSpecialIDForLayout and
     * hashMapOnTheFlyGenerators are not copied and keep their defaults. A null argument throws
     * NullPointerException.
     */
    constructor(specialInformation: SpecialInformation?) {
        this.name = specialInformation!!.name
        this.level = specialInformation.level
        this.action = specialInformation.action
        this.textDescription = specialInformation.textDescription
        this.flags = specialInformation.flags
        this.src = specialInformation.src
        this.url = specialInformation.url
        this.hashMapSpecialChoices = specialInformation.hashMapSpecialChoices
        this.specialEffect = specialInformation.specialEffect
        this.customSpecialID = specialInformation.customSpecialID
    }

    constructor(name: String?, level: Int) {
        this.name = name
        this.level = level
    }

    val traits: String
        get() = if (flags == null) "" else flags!!

    // on-the-fly generators take precedence over the stored choices
    fun getHashMapSpecialChoices(
        characterBuild: CharacterBuild,
        specialChoiceRef: String
    ): HashMap<String, SpecialInformation> {
        // A generator's map is rebuilt on every call. With no generator, a missing key or a null
        // stored map throws NullPointerException on the final line.
        if (hashMapOnTheFlyGenerators != null) {
            if (hashMapOnTheFlyGenerators!!.containsKey(specialChoiceRef)) {
                return hashMapOnTheFlyGenerators!![specialChoiceRef]!!.generateHashMap(characterBuild)
            }
        }

        return hashMapSpecialChoices[specialChoiceRef]!!
    }

    fun addOnTheFlyGenerator(
        specialChoiceRef: String,
        onTheFlyHashMapGenerator: OnTheFlyHashMapGenerator
    ) {
        // The map is created on first registration; registering again under the same reference
        // replaces the earlier generator.
        if (hashMapOnTheFlyGenerators == null) {
            hashMapOnTheFlyGenerators = HashMap<String, OnTheFlyHashMapGenerator>()
        }
        hashMapOnTheFlyGenerators!![specialChoiceRef] = onTheFlyHashMapGenerator
    }

    interface OnTheFlyHashMapGenerator {
        /**
         * characterBuild is nullable here, though getHashMapSpecialChoices passes a non-null
         * build.
         */
        fun generateHashMap(characterBuild: CharacterBuild?): HashMap<String, SpecialInformation>
    }

    companion object {
        const val SPECIAL_METHODS_FIGHTER: Int = 0 //class special methods

        const val COLUMN_NAME: String = "name"
        const val COLUMN_LEVEL: String = "level"
        const val COLUMN_TEXT_REQ: String = "text_req"
        const val COLUMN_TEXT_DESCRIP: String = "text_descrip"
        const val COLUMN_TRAITS: String = "traits"
        const val COLUMN_ACTIONS: String = "actions"
        const val COLUMN_SRC: String = "src"
        const val COLUMN_URL: String = "url"


    }
}
