package com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency

/**
 * One skill action or activity read from the rules data. skill may name several skills joined by
 * "&"; actions is the action count (-2 when it is not a timed action); trained marks actions that
 * need training in the skill.
 */
class SkillAction {
    @JvmField
    var name: String = ""
    @JvmField
    var skill: String = ""
    @JvmField
    var traits: String = ""
    @JvmField
    var description: String = ""
    @JvmField
    var src: String? = null
    @JvmField
    var url: String = ""
    @JvmField
    var trained: Boolean = false
    @JvmField
    var actions: Int = -2
}
