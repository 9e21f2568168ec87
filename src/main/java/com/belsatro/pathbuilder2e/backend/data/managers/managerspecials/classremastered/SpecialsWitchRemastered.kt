/*
 * Wires the remastered witch patron choice. setSpecialMethods loads the patron specials, offers
 * them as the options of the class's "Patron" special, and gives each patron listed in
 * PatronMapsRemastered an effect that forwards that patron's map entries to
 * SpecialsWitch.applyPatron.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.classremastered

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.PatronMapsRemastered
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialsWitch

object SpecialsWitchRemastered {
    /**
     * Each remastered patron sets the tradition, skill, hex cantrip and familiar spell from
     * PatronMapsRemastered. Throws if "Witch Class Specials" has no "Patron" entry.
     */
    fun setSpecialMethods(dataControl: DataControl, characterBuild: CharacterBuild) {
        val classSpecials = dataControl.managerSpecials.getSpecials(characterBuild, "Witch Class Specials")
        val patron = classSpecials["Patron"]!!
        val patrons = dataControl.managerSpecials.getSpecials(characterBuild, "Witch Patrons", true)
        // The patron objects stored here as choices are the same ones that get effects below, so
        // the option a player picks carries its effect.
        patron.hashMapSpecialChoices["Select Patron"] = patrons
        for (patronName in patrons.keys) {
            // Patrons missing from the maps (such as custom ones) get no effect.
            val spellList = PatronMapsRemastered.PATRON_SPELL_LISTS[patronName] ?: continue
            // Each effect keeps its own patronName and spellList and passes activate on, so one
            // effect serves both choosing and dropping that patron.
            patrons[patronName]!!.specialEffect = object : SpecialEffect {
                override fun activateSpecial(
                    dataControl: DataControl,
                    characterBuild: CharacterBuild,
                    activate: Boolean,
                    level: Int,
                    specialInformation: SpecialInformation?
                ) {
                    // A patron with no skill entry passes an empty skill name; missing hex or
                    // familiar entries pass null.
                    SpecialsWitch.applyPatron(
                        activate, dataControl, characterBuild, level, spellList,
                        PatronMapsRemastered.PATRON_SKILLS[patronName] ?: "",
                        PatronMapsRemastered.PATRON_HEX_SPELL[patronName],
                        PatronMapsRemastered.PATRON_FAMILIAR_SPELL[patronName]
                    )
                }
            }
        }
    }
}
