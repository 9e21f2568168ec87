package com.belsatro.pathbuilder2e.backend.data.managers.managerpets.construct

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.managers.managerclasses.InventorModification
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetCharacterBuild

/**
 * Derived details of an inventor's construct companion that have no stored field.
 */
object ReportConstructMisc {

    /** The construct's own sense; further senses come from modifications. */
    const val BASE_SENSE = "Darkvision"

    /**
     * The construct's senses, sorted and joined with ", ". Senses added to the pet build by
     * modifications are included once each.
     */
    @JvmStatic
    fun getSenses(petCharacterBuild: PetCharacterBuild, masterCharacterBuild: CharacterBuild): String {
        val senses = ArrayList<String>()
        senses.add(BASE_SENSE)
        for (sense in petCharacterBuild.hashMapAdditionalSenses.values) {
            if (!senses.contains(sense)) {
                senses.add(sense)
            }
        }
        senses.sort()
        return senses.joinToString(", ")
    }

    /**
     * A construct companion is Small, and Medium once it is an advanced construct.
     */
    @JvmStatic
    fun getSize(masterCharacterBuild: CharacterBuild, petCharacterBuild: PetCharacterBuild): String {
        return if (PetCharacterBuild.isAdvancedConstruct(masterCharacterBuild)) "Medium" else "Small"
    }

    /**
     * True if the construct has the named modification selected in a construct modification slot
     * the master has reached. The slot whose reference is ref is skipped, so a slot never counts
     * its own selection (callers that check no particular slot pass a reference no slot uses).
     */
    @JvmStatic
    fun hasSelectedModification(
        masterCharacterBuild: CharacterBuild,
        petCharacterBuild: PetCharacterBuild,
        name: String,
        ref: String
    ): Boolean {
        val masterLevel = masterCharacterBuild.characterData.characterLevel
        for (inventorModification in masterCharacterBuild.hashMapInventorModifications.values) {
            if (inventorModification.type != InventorModification.TYPE_CONSTRUCT) continue
            if (inventorModification.ref == ref) continue
            if (masterLevel < inventorModification.level) continue
            val selection = petCharacterBuild.characterData.getSpecialSelection(inventorModification.ref, "No ref")
            if (selection == name) {
                return true
            }
        }
        return false
    }
}
