package com.belsatro.pathbuilder2e.backend.data.custom

import com.belsatro.pathbuilder2e.backend.data.managers.managermisc.GeneralIncreaseItem

/**
 * Extra hit points that scale with the character level (a custom HP effect): one per level, or
 * one per two levels (rounded down) when halfLevel is set, counting from levelFrom on.
 * The stored increase is 0; use getIncreaseAtLevel.
 */
class HitPointsPerLevel(@JvmField var halfLevel: Boolean, levelFrom: Int) : GeneralIncreaseItem(levelFrom, 0) {

    override fun getIncreaseAtLevel(characterLevel: Int): Int {
        if (characterLevel < level) return 0
        return if (halfLevel) characterLevel / 2 else characterLevel
    }
}
