package com.belsatro.pathbuilder2e.backend.data.managers.managerspecials

import com.belsatro.pathbuilder2e.backend.BackendUtils
import com.belsatro.pathbuilder2e.backend.RemasterConvertor
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerSpells

object SpecialsBard {
    /**
     * Each muse grants a bard feat and adds a spell to the repertoire. Keyed by the exact names
     * of the "Bard Muses" entries.
     */
    private val MUSE_FEATS = mapOf(
        "Enigma" to "BARD_Bardic Lore",
        "Maestro" to "BARD_Lingering Composition",
        "Polymath" to "BARD_Versatile Performance",
        "Warrior" to "BARD_Martial Performance"
    )
    private val MUSE_SPELLS = mapOf(
        "Enigma" to "True Strike",
        "Maestro" to "Soothe",
        "Polymath" to "Unseen Servant",
        "Warrior" to "Fear"
    )

    /**
     * Throws if "Bard Class Specials" has no "Muse" entry.
     */
    fun setSpecialMethods(dataControl: DataControl, characterBuild: CharacterBuild) {
        val classSpecials = dataControl.managerSpecials.getSpecials(characterBuild, "Bard Class Specials")
        val muse = classSpecials["Muse"]!!
        val muses = dataControl.managerSpecials.getSpecials(characterBuild, "Bard Muses")
        muse.hashMapSpecialChoices["Select Muse"] = muses
        for (museName in muses.keys) {
            // Custom entries keep the effect built from their custom effects.
            if (muses[museName]!!.customSpecialID != null) continue
            muses[museName]!!.specialEffect = object : SpecialEffect {
                override fun activateSpecial(
                    dataControl: DataControl,
                    characterBuild: CharacterBuild,
                    activate: Boolean,
                    level: Int,
                    specialInformation: SpecialInformation?
                ) {
                    // Every muse uses the same references, so switching muse swaps the grants.
                    val featID = MUSE_FEATS[museName]
                    if (featID != null) {
                        dataControl.managerFeats.activateAndAddFreeFeat(
                            characterBuild, activate, "Bard Muse", featID, "Bard Feat", level
                        )
                    }
                    val spellName = MUSE_SPELLS[museName]
                    if (spellName != null) {
                        addMuseSpell(dataControl, characterBuild, activate, spellName)
                    }
                }
            }
        }
    }

    /**
     * Adds the spell to the bard's repertoire if it is not known yet, and removes it again on
     * deactivation. Nothing happens without a "Bard" caster or a matching spell.
     */
    private fun addMuseSpell(
        dataControl: DataControl, characterBuild: CharacterBuild, activate: Boolean, spellName: String
    ) {
        val bard = characterBuild.hashMapSpellCasters["Bard"] ?: return
        var spellID = spellName
        // Remastered builds that use updated spells know the renamed version.
        if (BackendUtils.shouldGetUpdatedVersionOfSpell(characterBuild, spellName)) {
            spellID = RemasterConvertor.getMapChangedSpells()[spellName]!!
        }
        val spellInformation = dataControl.managerSpells.getSpellInformation(characterBuild, spellID) ?: return
        val known = ManagerSpells.knowsSpell(characterBuild, bard, spellInformation.uniqueID)
        if (activate && !known) {
            ManagerSpells.addSpell(characterBuild, bard, spellInformation.uniqueID)
        } else if (!activate && known) {
            ManagerSpells.removeSpell(characterBuild, bard, spellInformation.uniqueID)
        }
    }
}
