package com.belsatro.pathbuilder2e.backend.data.managers.managerpets

/**
 * Has no default, so reading description before it is assigned throws
 * UninitializedPropertyAccessException; adjustedName does not read it.
 */
class FamiliarAbility {
    /**
     * Description of the ability
     */
    lateinit var description: String

    /**
     * Type of ability
     */
    @JvmField var type: Int = 0

    /**
     * Name of the ability
     */
    @JvmField var name: String = ""

    /**
     * Requirements to get the ability
     */
    @JvmField var reqs: String = ""

    /**
     * Whether the ability can be selected
     */
    @JvmField var selectable: Int = 1

    /**
     * URL of the ability
     */
    @JvmField var url: String = ""

    /**
     * Source of the ability
     */
    @JvmField var src: String = "CRB"

    /**
     * Name prefixed by the ability type
     */
    val adjustedName: String
        get() = when (type) {
            // Type defaults to 0, so an ability whose type was never set is labelled a familiar
            // ability, e.g. "Darkvision" gives "Familiar Ability: Darkvision". Types other than 0
            // and 1 return the bare name.
            TYPE_FAMILIAR_ABILITY -> "Familiar Ability: $name"
    
            TYPE_MASTER_ABILITY -> "Master Ability: $name"
            else -> name
        }

    companion object {
        /**
         * Type value for a familiar ability
         */
        const val TYPE_FAMILIAR_ABILITY = 0
        /**
         * Type value for a master ability
         */
        const val TYPE_MASTER_ABILITY = 1
        /**
         * Column Name for Name
         */
        const val COLUMN_NAME = "name"
        /**
         * Column Name for Type
         */
        const val COLUMN_TYPE = "type"
        /**
         * Column Name for Prerequisites
         */
        const val COLUMN_REQS = "reqs"
        /**
         * Column Name for Familiar Ability Description
         */
        const val COLUMN_DESCRIPTION = "description"
        /**
         * Column Name for Source
         */
        const val COLUMN_SRC = "src"
    }
}
