package com.belsatro.pathbuilder2e.backend.data.managers.managermisc

/** A value (e.g. an extra ancestry or lore) that counts from a character level on. */
class EffectiveValue(@JvmField var level: Int, @JvmField var valueRef: String)
