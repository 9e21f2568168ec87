/*
 * Holds background entries in a list plus an id-keyed HashMap. createHashMap must run after the
 * list is filled. If two entries share an id, the later one replaces the earlier, and entries
 * removed from the list stay in the map.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerbackground

class BackgroundSet {
    companion object {
        const val BACKGROUND_TYPE_CORE = 0
        const val BACKGROUND_TYPE_CAMPAIGN = 1
        const val BACKGROUND_TYPE_EXPANSION = 2
        const val BACKGROUND_TYPE_CUSTOM = 3
    }

    @JvmField
    var list: ArrayList<BackgroundInformation> = ArrayList()
    @JvmField
    var hashMap: HashMap<String, BackgroundInformation> = HashMap()
    fun createHashMap() {
        for (backgroundInformation in list) {
            hashMap[backgroundInformation.id] = backgroundInformation
        }
    }
}
