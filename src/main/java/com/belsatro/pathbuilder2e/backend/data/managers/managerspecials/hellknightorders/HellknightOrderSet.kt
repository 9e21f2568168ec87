package com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.hellknightorders

class HellknightOrderSet {
    @JvmField
    var list = ArrayList<HellknightOrder>()
    @JvmField
    var hashMap = HashMap<String, HellknightOrder>()

    /**
     * Indexes list by order name. A later order with a repeated name replaces the earlier one.
     */
    fun createHashMap() {
        for (order in list) {
            hashMap[order.name] = order
        }
    }
}
