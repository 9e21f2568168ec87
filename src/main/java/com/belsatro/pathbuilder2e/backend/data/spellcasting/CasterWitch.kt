package com.belsatro.pathbuilder2e.backend.data.spellcasting

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerSpells
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.Proficiency

/**
 * Prepared caster keyed by Intelligence, learning spells through the familiar. The name must stay
 * "Witch" (isWitch). The list starts as arcane; the patron sets it with setTradition.
 */
class CasterWitch : SpellCaster("Witch", TYPE_CASTER_PREPARED, 0, false, 3) {

    /**
     * Moves the four class ranks (levels 1, 7, 15 and 19, as set by the witch class) from the
     * current tradition's proficiency to the new one, then switches the spell list.
     */
    fun setTradition(dataControl: DataControl, characterBuild: CharacterBuild, newTradition: Int) {
        val indexProf: Int = getSpellList(dataControl, characterBuild)
        var localProficiency: Proficiency = characterBuild.getProficiency(ManagerSpells.ARRAY_SPELL_LISTS[indexProf])!!
        localProficiency.removeProficiencyAtLevel(casterName)
        localProficiency.removeProficiencyAtLevel("${casterName}Expert")
        localProficiency.removeProficiencyAtLevel("${casterName}Master")
        localProficiency.removeProficiencyAtLevel("${casterName}Legendary")
        setSpellList(newTradition)

        localProficiency = characterBuild.getProficiency(ManagerSpells.ARRAY_SPELL_LISTS[newTradition])!!
        localProficiency.setProficiencyAtLevel(casterName, 1, 2)
        localProficiency.setProficiencyAtLevel("${casterName}Expert", 7, 4)
        localProficiency.setProficiencyAtLevel("${casterName}Master", 15, 6)
        localProficiency.setProficiencyAtLevel("${casterName}Legendary", 19, 8)
    }
}
