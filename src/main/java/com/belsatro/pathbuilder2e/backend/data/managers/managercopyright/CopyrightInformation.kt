package com.belsatro.pathbuilder2e.backend.data.managers.managercopyright

class CopyrightInformation {
    @JvmField var group: String = ""
    @JvmField var version: Int = 1

    /**
     * These stay null until assigned, unlike group and version.
     */
    @JvmField var name: String? = null
    @JvmField var description: String? = null
    @JvmField var type: Int = 0
    @JvmField var shortDesc: String? = null
    @JvmField var title: String? = null
}
