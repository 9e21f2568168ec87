/*
 * Stores condition information as a list plus a map keyed by condition.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerclasses

class ConditionInformationSet {
    @JvmField var list: ArrayList<ConditionInformation> = ArrayList()
    @JvmField var hashMap: HashMap<String, ConditionInformation> = HashMap()

    /**
     * Fill list first; a duplicate condition keeps the last entry.
     */
    fun createHashMap() {
        for (i in list) {
            hashMap[i.condition] = i
        }
    }
}
