package com.belsatro.pathbuilder2e.backend.data.managers.managerclasses

/**
 * One row of the conditions table. value is true when the condition carries a number (for example
 * Frightened 2); the loader sets it for any non-null value column.
 */
class ConditionInformation {
    @JvmField var condition: String = ""
    @JvmField var value: Boolean = false
    @JvmField var description: String? = null
}
