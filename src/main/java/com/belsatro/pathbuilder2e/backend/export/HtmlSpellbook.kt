/*
 * Builds the HTML spells section for one SpellCaster. getHtml walks the caster's ranks, and
 * getSlotSpells turns each slot and bonus-slot reference into a player spell and then into its
 * SpellInformation. If includeSpellbook is set, the known spells follow, grouped by rank. Every
 * spell goes through getSpellLayout, which heightens the description with the casting ability
 * modifier.
 */
package com.belsatro.pathbuilder2e.backend.export

import com.belsatro.pathbuilder2e.backend.BackendUtils
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.SpellInformation
import com.belsatro.pathbuilder2e.backend.data.spellcasting.SpellCaster

/**
 * Printable spells of one caster: the spells in its slots rank by rank (cantrips first),
 * heightened to the slot's rank, and, when includeSpellbook is set, every spell in the caster's
 * spellbook at its base rank.
 */
class HtmlSpellbook(
    private val dataControl: DataControl,
    private val characterBuild: CharacterBuild,
    private val spellCaster: SpellCaster,
    private val includeSpellbook: Boolean
) {
    fun getHtml(): String {
        val characterLevel = characterBuild.characterData.characterLevel
        // Uses the buffed score at the caster's casting ability index.
        val abilityMod = BackendUtils.getAbilityMod(characterBuild.getPlayReportAbilityScores(dataControl)
            .abilityScoresBuffed[spellCaster.getCastingAbilityRef(dataControl, characterBuild)])
        // Cantrips are heightened to half the character level, rounded up.
        val cantripRank = (characterLevel + 1) / 2
        var html = "<h1>${spellCaster.casterName}</h1>"
        // Runs from rank 0 (cantrips) up to the highest rank reached at this level; a rank with no
        // placed spell gets no heading.
        for (rank in 0..spellCaster.getSpellLevelsAvailable(characterLevel)) {
            val listSpells = getSlotSpells(rank, characterLevel)
            if (listSpells.isEmpty()) continue
            html += HtmlCommonElements.getSpellLevelTitle(getRankTitle(rank))
            for (spellInformation in listSpells) {
                // Cantrips print at cantripRank, e.g. level 7 gives (7 + 1) / 2 = 4; a spell in a
                // rank 5 slot is heightened to 5.
                html += getSpellLayout(spellInformation, if (rank == 0) cantripRank else rank, abilityMod)
            }
        }
        if (includeSpellbook) {
            // A caster with no known-spell list gives an empty list, so neither spells nor a
            // "Spellbook" heading are written.
            val known = characterBuild.characterData.hashMapKnownSpellsByCaster[spellCaster.casterName] ?: ArrayList()
            // IDs the spell manager can't resolve are dropped, and a spell known twice is printed
            // once.
            val listKnown = known.mapNotNull { dataControl.managerSpells.getSpellInformation(characterBuild, it) }
                .distinctBy { it.uniqueID }
            // Cantrips are found by their type text, ignoring case, and go to rank 0; other spells
            // group by their base level rather than a slot rank.
            val byRank = listKnown.groupBy { if (it.type.lowercase() == "cantrip") 0 else it.level }
            if (byRank.isNotEmpty()) html += "<h1>Spellbook</h1>"
            for (rank in byRank.keys.sorted()) {
                html += HtmlCommonElements.getSpellLevelTitle(getRankTitle(rank))
                for (spellInformation in byRank[rank]!!.sortedBy { it.name }) {
                    html += getSpellLayout(spellInformation, if (rank == 0) cantripRank else rank, abilityMod)
                }
            }
        }
        return html
    }

    private fun getRankTitle(rank: Int): String {
        if (rank == 0) return "Cantrips"
        return (if (characterBuild.isRemastered) "Rank " else "Level ") + rank
    }

    /** The distinct spells placed in this rank's slots and bonus slots. */
    private fun getSlotSpells(rank: Int, characterLevel: Int): List<SpellInformation> {
        val references = ArrayList<String>()
        // Regular slots come first, in slot order, followed by this rank's bonus slots that the
        // character level has unlocked.
        for (slot in 0 until spellCaster.getSpellsRepetoire(characterBuild, characterLevel, rank)) {
            references.add(spellCaster.getSpellSlotReference(rank, slot))
        }
        for ((reference, bonusSpellSlot) in spellCaster.getHashMapBonusSpell(dataControl, characterBuild)) {
            if (bonusSpellSlot.spellLevel == rank && bonusSpellSlot.isAvailableAtCharacterLevel(characterLevel)) {
                references.add(reference)
            }
        }
        // Slots with no player spell and names the manager can't resolve are skipped, and a spell
        // sitting in two slots shows once.
        return references.mapNotNull { characterBuild.characterData.hashMapPlayerSpells[it] }
            .mapNotNull { dataControl.managerSpells.getSpellInformation(characterBuild, it.spellName) }
            .distinctBy { it.uniqueID }
    }

    /**
     * The card is labeled "Cantrip" or "Spell" from the spell's type and shows the given rank.
     */
    private fun getSpellLayout(spellInformation: SpellInformation, rank: Int, abilityMod: Int): String {
        return HtmlCommonElements.getActionLayout(
            spellInformation.name,
            spellInformation.actions,
            spellInformation.traits,
            spellInformation.getHeightenedDescription(rank, abilityMod),
            dataControl.managerCopyright.getCopyrightDetails(spellInformation.src),
            if (spellInformation.type.lowercase() == "cantrip") "Cantrip" else "Spell",
            rank
        )
    }
}
