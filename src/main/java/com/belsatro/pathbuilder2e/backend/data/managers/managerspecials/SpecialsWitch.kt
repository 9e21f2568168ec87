/*
 * Wires the legacy witch's patron choice to its effects. setSpecialMethods stores the "Witch
 * Patrons" list as the "Select Patron" choice of the "Patron" class special. It then gives each
 * non-custom patron an effect that calls applyPatron with that patron's spell list and skill from
 * PatronMaps and its hex cantrip and granted spell from the two maps below. applyPatron is public
 * so another witch registrar can pass its own values. Each step it takes is keyed by a fixed
 * reference or checked against current state, so a deactivation with the same arguments undoes an
 * activation.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerspecials

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.BackendUtils
import com.belsatro.pathbuilder2e.backend.RemasterConvertor
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerSpells
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.AwardedPower
import com.belsatro.pathbuilder2e.backend.data.spellcasting.CasterWitch

object SpecialsWitch {
    /**
     * Hex cantrip and granted (familiar) spell of each legacy patron theme. Skill and spell list
     * come from PatronMaps.
     */
    private val PATRON_HEX_CANTRIPS = mapOf(
        "Curse" to "Evil Eye", "Fate" to "Nudge Fate", "Fervor" to "Stoke the Heart", "Night" to "Shroud of Night",
        "Rune" to "Discern Secrets", "Wild" to "Wilding Word", "Winter" to "Clinging Ice"
    )
    /**
     * Has the same keys as PATRON_HEX_CANTRIPS. A patron missing from both maps passes null for
     * both, so applyPatron only sets its tradition and skill.
     */
    private val PATRON_GRANTED_SPELLS = mapOf(
        "Curse" to "Ray of Enfeeblement", "Fate" to "True Strike", "Fervor" to "Command", "Night" to "Sleep",
        "Rune" to "Magic Weapon", "Wild" to "Summon Plant or Fungus", "Winter" to "Gust of Wind"
    )

    /**
     * Throws if "Witch Class Specials" has no "Patron" entry.
     */
    fun setSpecialMethods(dataControl: DataControl, characterBuild: CharacterBuild) {
        val classSpecials = dataControl.managerSpecials.getSpecials(characterBuild, "Witch Class Specials")
        // The !! throws a NullPointerException when the class specials have no "Patron" entry,
        // before any patron effect is set.
        val patron = classSpecials["Patron"]!!
        val patrons = dataControl.managerSpecials.getSpecials(characterBuild, "Witch Patrons")
        // The effects assigned in the loop below go on the entries of this same map, which is what
        // the choice offers.
        patron.hashMapSpecialChoices["Select Patron"] = patrons
        for (patronName in patrons.keys) {
            // Custom entries keep the effect built from their custom effects.
            if (patrons[patronName]!!.customSpecialID != null) continue
            // Each anonymous effect captures its own patronName, so the one shared applyPatron
            // call still gets values for the right patron.
            patrons[patronName]!!.specialEffect = object : SpecialEffect {
                override fun activateSpecial(
                    dataControl: DataControl,
                    characterBuild: CharacterBuild,
                    activate: Boolean,
                    level: Int,
                    specialInformation: SpecialInformation?
                ) {
                    // PatronMaps is read when the effect runs, not when it is registered, so the
                    // spell list and skill follow the build's state at activation.
                    applyPatron(
                        activate, dataControl, characterBuild, level,
                        PatronMaps.getSpellListCheckingRemastered(characterBuild, patronName),
                        PatronMaps.getSkillCheckingRemastered(characterBuild, patronName),
                        PATRON_HEX_CANTRIPS[patronName], PATRON_GRANTED_SPELLS[patronName]
                    )
                }
            }
        }
    }

    /**
     * Shared by the legacy and remastered witch: sets the witch caster's tradition, trains the
     * patron skill, awards the hex cantrip and teaches the familiar's granted spell. Deactivation
     * returns the caster to the arcane list.
     */
    fun applyPatron(
        activate: Boolean, dataControl: DataControl, characterBuild: CharacterBuild, level: Int,
        spellList: Int, skill: String, hexCantrip: String?, grantedSpell: String?
    ) {
        // The nullable cast gives null when the build has no "Witch" caster. The tradition step is
        // then skipped, as is the granted spell at the end, but the skill and hex are still
        // applied.
        val witch = characterBuild.hashMapSpellCasters["Witch"] as CasterWitch?
        witch?.setTradition(dataControl, characterBuild, if (activate) spellList else 0)
        // An empty skill trains nothing and adds no "Witch Patron Skill" entry.
        if (skill.isNotEmpty()) {
            Actions.addClassBackgroundConflictingSkills(
                activate, dataControl, characterBuild, arrayOf(skill), "Witch Patron Skill"
            )
        }
        if (hexCantrip != null) {
            // The hex cantrip is awarded at the patron's level under the reference "Witch Patron
            // Hex", and the deactivating call uses the same reference.
            Actions.addAwardedPower(activate, characterBuild, "Witch Patron Hex", AwardedPower(hexCantrip, level, 0, "Witch"))
        }
        // The granted spell goes into the witch caster's spells, so it needs that caster as well
        // as a spell name.
        if (grantedSpell != null && witch != null) {
            var spellID = grantedSpell
            if (BackendUtils.shouldGetUpdatedVersionOfSpell(characterBuild, grantedSpell)) {
                // The name is swapped for its entry in RemasterConvertor's changed-spell map. The
                // !! throws if that map has no entry for a name that BackendUtils flags.
                spellID = RemasterConvertor.getMapChangedSpells()[grantedSpell]!!
            }
            // A spell the manager cannot find ends the call here. Because this is the last step,
            // nothing else is skipped.
            val spellInformation = dataControl.managerSpells.getSpellInformation(characterBuild, spellID) ?: return
            // Checking whether the spell is known keeps both directions from repeating work:
            // activation adds the spell only if it is missing, and deactivation removes it only if
            // it is present.
            val known = ManagerSpells.knowsSpell(characterBuild, witch, spellInformation.uniqueID)
            if (activate && !known) {
                ManagerSpells.addSpell(characterBuild, witch, spellInformation.uniqueID)
            } else if (!activate && known) {
                ManagerSpells.removeSpell(characterBuild, witch, spellInformation.uniqueID)
            }
        }
    }
}
