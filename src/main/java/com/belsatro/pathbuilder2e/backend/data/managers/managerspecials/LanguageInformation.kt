package com.belsatro.pathbuilder2e.backend.data.managers.managerspecials

/**
 * One row of the languages table; the language name is the map key. type separates common,
 * uncommon, rare and secret languages as stored in the table.
 */
class LanguageInformation {
    @JvmField var spokenBy: String? = ""
    @JvmField var type: Int = 0
}
