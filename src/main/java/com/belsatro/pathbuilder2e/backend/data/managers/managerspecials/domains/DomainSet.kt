/*
 * Keeps domains in a list and, after createHashMap runs, a name index where a later duplicate name
 * wins.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.domains

class DomainSet {
    @JvmField
    var list = ArrayList<Domain>()
    @JvmField
    var hashMap = HashMap<String, Domain>()

    fun createHashMap() {
        for (domain in list) {
            hashMap[domain.name] = domain
        }
    }
}
