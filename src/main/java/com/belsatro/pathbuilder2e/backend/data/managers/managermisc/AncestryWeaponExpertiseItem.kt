/*
 * Plain mutable record of a level, weapon names and an optional keyword, with expertise capped at
 * 8. @JvmField exposes the fields to Java directly, and both flags start false.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managermisc

class AncestryWeaponExpertiseItem {
    @JvmField
    var level: Int
    @JvmField
    var weaponNames: Array<String>
    @JvmField
    var keyword: String?
    @JvmField
    var maxLevelOfExpertise: Int
    var mountainSkin: Boolean = false
    var sentinel: Boolean = false

    constructor(level: Int, weaponNames: Array<String>, keyword: String?) {
        this.level = level
        this.weaponNames = weaponNames
        this.keyword = keyword
        this.maxLevelOfExpertise = 8
    }
}
