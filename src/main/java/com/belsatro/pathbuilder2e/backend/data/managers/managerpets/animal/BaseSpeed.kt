package com.belsatro.pathbuilder2e.backend.data.managers.managerpets.animal

/**
 * A base speed granted to a pet. baseSpeedType: 0 land, 1 burrow, 2 climb, 3 fly, 4 swim.
 */
class BaseSpeed(val baseSpeedType: Int, val baseSpeed: Int)
