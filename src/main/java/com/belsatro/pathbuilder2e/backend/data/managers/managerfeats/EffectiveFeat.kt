package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats

/**
 * A feat the build counts as owned from level on for prerequisites, without taking it.
 */
class EffectiveFeat(val featID: String, val level: Int)
