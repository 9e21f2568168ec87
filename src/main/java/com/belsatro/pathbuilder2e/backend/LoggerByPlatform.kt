package com.belsatro.pathbuilder2e.backend

/** Logging callback supplied by the platform (the engine itself has no logger). */
interface LoggerByPlatform {
    fun log(message: String)
}
