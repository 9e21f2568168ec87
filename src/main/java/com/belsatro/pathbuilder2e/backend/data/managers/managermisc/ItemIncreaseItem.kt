package com.belsatro.pathbuilder2e.backend.data.managers.managermisc

/** An item bonus for one named item (e.g. a weapon) from a character level on. */
class ItemIncreaseItem(@JvmField var itemName: String, level: Int, increase: Int) : GeneralIncreaseItem(level, increase)
