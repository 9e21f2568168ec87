/*
 * Keeps class information both as an ordered list and indexed by id.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerclasses

class ClassInformationSet {
    @JvmField var list: ArrayList<ClassInformation> = ArrayList()
    @JvmField var hashMap: HashMap<String, ClassInformation> = HashMap()

    /**
     * Call after filling list; a later duplicate id wins.
     */
    fun createHashMap() {
        for (i in list) {
            hashMap.put(i.id, i)
        }
    }
}
