/*
 * Maps each domain name to its initial and advanced spell names, copied from the list of a
 * DomainSet.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerspecials

import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.domains.Domain
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.domains.DomainSet

class DomainPowers {
    var hashMapInitialDomainPowers = HashMap<String, String>()
    var hashMapAdvancedDomainPowers = HashMap<String, String>()

    constructor()

    constructor(domainSet: DomainSet) {
        domainSet.list.forEach() {
            hashMapInitialDomainPowers[it.name] = it.spell
            hashMapAdvancedDomainPowers[it.name] = it.advancedSpell
        }
    }

    /**
     * Merges a second set into the same maps; if a domain name is already present, this set's
     * spells overwrite the old ones.
     */
    fun addRemasteredDomains(domainSet: DomainSet) {
        domainSet.list.forEach() {
            hashMapInitialDomainPowers[it.name] = it.spell
            hashMapAdvancedDomainPowers[it.name] = it.advancedSpell
        }
    }
}
