package com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.thaumaturge

/**
 * A thaumaturge implement: its initial benefit, optional implement action, and the adept,
 * intensify and paragon benefits. id equals name.
 */
class ThaumaturgeImplement {
    @JvmField var id: String = ""
    @JvmField var name: String = ""
    @JvmField var description: String? = null
    @JvmField var initial: String? = null
    @JvmField var actionName: String? = null
    @JvmField var action: Int = -2
    @JvmField var traits: String? = null
    @JvmField var actionDesc: String? = null
    @JvmField var adept: String? = null
    @JvmField var intensify: String? = null
    @JvmField var paragon: String? = null
    @JvmField var src: String? = null
    @JvmField var url: String? = null
}
