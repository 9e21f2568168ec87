/*
 * Collects the sheet's spell data in one pass at construction; callers then read the public
 * fields. init sorts every caster reached at characterLevel into main, secondary or innate and
 * takes the first main caster, else the first secondary one. For that caster it fills the
 * proficiency numbers, the slots per rank, and either its spellbook or its placed spells. Placed
 * spells of innate casters and the awarded focus powers follow, and each list is sorted by display
 * name.
 */
package com.belsatro.pathbuilder2e.backend.export

import com.belsatro.pathbuilder2e.backend.BackendUtils
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerSpells
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.BuffSet
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.Proficiency
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.SpellInformation
import com.belsatro.pathbuilder2e.backend.data.reports.ReportAbilityScores
import com.belsatro.pathbuilder2e.backend.data.spellcasting.SpellCaster

/**
 * The spell part of a character sheet, gathered once for both sheet layouts: the main caster with
 * its DC, attack and slots, its spells and cantrips, the innate spells and the focus spells.
 * The main caster is the first class caster, else the first archetype caster (the cleric's font
 * counts as secondary); innate casters are listed apart.
 */
class SpellSheetEntries(dataControl: DataControl, characterBuild: CharacterBuild, reportAbilityScores: ReportAbilityScores, characterLevel: Int) {

    /** One line of a spell list; spellInformation is null when the spell is unknown. */
    class Entry(val displayName: String, val spellInformation: SpellInformation?) {
        /**
         * Actions of -2 or lower print as an empty string.
         */
        val actions: String
            get() = if (spellInformation != null && spellInformation.actions > -2)
                BackendUtils.getShortStringFromActionSymbol(spellInformation.actions) else ""
        val description: String
            get() = spellInformation?.shortDes ?: ""

        /** Whether the casting needs the component (verbal, somatic or material). */
        fun hasComponent(component: String): Boolean =
            spellInformation?.cast?.lowercase()?.contains(component) ?: false
    }

    /**
     * Stays null when no non-innate caster is reached at characterLevel; the ranks, bonuses and
     * slots then keep their defaults, and spells and cantrips stay empty.
     */
    var mainCaster: SpellCaster? = null
    /** 0..3: arcane, divine, occult, primal. */
    var tradition = 0
    var prepared = false
    var trainingRank = 0
    var proficiencyBonus = 0
    var abilityMod = 0
    var itemBonus = 0
    /**
     * E.g. a proficiency bonus of 7, an ability modifier of 4 and an item bonus of 1 give DC 22
     * and attack +12.
     */
    val spellDC: Int get() = 10 + proficiencyBonus + abilityMod + itemBonus
    val spellAttack: Int get() = proficiencyBonus + abilityMod + itemBonus
    /** Slots (prepared) or spells per day (spontaneous) for ranks 1..10. */
    val slotsPerRank = HashMap<Int, Int>()
    /** Cantrips are heightened to half the character level, rounded up. */
    val cantripRank = (characterLevel + 1) / 2
    val spells = ArrayList<Entry>()
    val cantrips = ArrayList<Entry>()
    val innate = ArrayList<Entry>()
    val focus = ArrayList<Entry>()
    var maxFocusPoints = 0

    init {
        val listMain = ArrayList<SpellCaster>()
        val listSecondary = ArrayList<SpellCaster>()
        val listInnate = ArrayList<SpellCaster>()
        for (spellCaster in characterBuild.hashMapSpellCasters.values) {
            // Casters that start above characterLevel are ignored.
            if (characterLevel < spellCaster.level) continue
            when {
                // Tested first, so the cleric's font is never the main caster, even ahead of the
                // innate and archetype tests.
                spellCaster.casterName == "Cleric Font" -> listSecondary.add(spellCaster)
                spellCaster.innate -> listInnate.add(spellCaster)
                spellCaster.archetypeCaster -> listSecondary.add(spellCaster)
                else -> listMain.add(spellCaster)
            }
        }
        // "First" follows the iteration order of hashMapSpellCasters.values.
        val caster = listMain.firstOrNull() ?: listSecondary.firstOrNull()
        mainCaster = caster
        if (caster != null) {
            setProficiencies(dataControl, characterBuild, reportAbilityScores, caster, characterLevel)
            prepared = caster.typeCaster == SpellCaster.TYPE_CASTER_PREPARED
            for (rank in 1..caster.getSpellLevelsAvailable(characterLevel)) {
                // Prepared casters count slots; spontaneous ones count spells per day. Rank 0 is
                // not stored.
                slotsPerRank[rank] = if (prepared) caster.getSpellsRepetoire(characterBuild, characterLevel, rank)
                else caster.getSpontaneousSpellsMax(characterLevel, rank)
            }
            // A prepared caster that must learn its spells lists everything it knows. Any other
            // caster lists only the spells placed in its slots.
            if (prepared && !caster.knowsAllSpells) addPreparedBook(dataControl, characterBuild, caster, characterLevel)
            else addSlotSpells(dataControl, characterBuild, caster, characterLevel, false)
            spells.sortBy { it.displayName }
            cantrips.sortBy { it.displayName }
        }
        // Innate casters only add to innate, whichever caster became main.
        for (spellCaster in listInnate) addSlotSpells(dataControl, characterBuild, spellCaster, characterLevel, true)
        innate.sortBy { it.displayName }

        // Powers the spell manager can't resolve are skipped, and the list is re-sorted by name.
        maxFocusPoints = dataControl.managerSpells.getMaxFocusPoints(characterBuild)
        for (awardedPower in ManagerSpells.getListSortedPowers(characterBuild)) {
            val spellInformation = dataControl.managerSpells.getSpellInformation(characterBuild, awardedPower.name) ?: continue
            focus.add(Entry(spellInformation.name, spellInformation))
        }
        focus.sortBy { it.displayName }
    }

    private fun setProficiencies(dataControl: DataControl, characterBuild: CharacterBuild, reportAbilityScores: ReportAbilityScores,
                                 caster: SpellCaster, characterLevel: Int) {
        tradition = caster.getSpellList(dataControl, characterBuild)
        // Lists beyond the four traditions use the arcane proficiency.
        if (tradition !in 0..3) tradition = 0
        // A build without that proficiency gets a fresh Proficiency, so the numbers below can
        // still be computed.
        val proficiency = characterBuild.getProficiency(Proficiency.ARRAY_SPELL_PROFICIENCIES[tradition]) ?: Proficiency()
        trainingRank = dataControl.managerSpells.getSpellTrainingCheckingRemasteredAndInnate(characterBuild, proficiency, caster.innate)
        // Turns the training rank into the level-dependent total that spellDC and spellAttack add.
        proficiencyBonus = Proficiency.getFinalProficiencyTotal(characterBuild.characterData, trainingRank, characterLevel)
        abilityMod = BackendUtils.getAbilityMod(reportAbilityScores.abilityScoresBuffed[caster.getCastingAbilityRef(dataControl, characterBuild)])
        itemBonus = BuffSet(dataControl, characterBuild, proficiency).getTypedBuff(0)
    }

    /** A prepared caster's known spells (spellbook), shown with the spell's rank, e.g. "3: Fireball". */
    private fun addPreparedBook(dataControl: DataControl, characterBuild: CharacterBuild, caster: SpellCaster, characterLevel: Int) {
        val listSpellIDs = ArrayList<String>()
        // Extra witch-known spells count only from the level they were gained; e.g. one gained at
        // 4 is left off a level 3 sheet. They come before the caster's own known spells.
        for ((spellID, levelAcquired) in characterBuild.hashMapExtraWitchKnownSpells) {
            if (characterLevel >= levelAcquired) listSpellIDs.add(spellID)
        }
        characterBuild.characterData.hashMapKnownSpellsByCaster[caster.casterName]?.let { listSpellIDs.addAll(it) }
        for (spellID in listSpellIDs) {
            val spellInformation = dataControl.managerSpells.getSpellInformation(characterBuild, spellID) ?: continue
            // Known cantrips get no level prefix.
            if (spellInformation.type.lowercase() == "cantrip") cantrips.add(Entry(spellInformation.name, spellInformation))
            else spells.add(Entry("${spellInformation.level}: ${spellInformation.name}", spellInformation))
        }
    }

    /** The spells placed in the caster's slots (and bonus slots), rank by rank. */
    private fun addSlotSpells(dataControl: DataControl, characterBuild: CharacterBuild, caster: SpellCaster, characterLevel: Int, isInnate: Boolean) {
        for (rank in 0..caster.getSpellLevelsAvailable(characterLevel)) {
            val slotReferences = ArrayList<String>()
            for (slot in 0 until caster.getSpellsRepetoire(characterBuild, characterLevel, rank)) {
                slotReferences.add(caster.getSpellSlotReference(rank, slot))
            }
            for ((reference, bonusSpellSlot) in caster.getHashMapBonusSpell(dataControl, characterBuild)) {
                // For innate casters, only bonus slots marked addPrepared are taken; regular slots
                // are always taken.
                if (bonusSpellSlot.spellLevel == rank && bonusSpellSlot.isAvailableAtCharacterLevel(characterLevel) &&
                    (!isInnate || bonusSpellSlot.addPrepared)) slotReferences.add(reference)
            }
            for (reference in slotReferences) {
                // Slots with no chosen spell are skipped; a chosen spell the manager can't resolve
                // still gets an entry, with null spellInformation.
                val playerSpell = characterBuild.characterData.hashMapPlayerSpells[reference] ?: continue
                // The caster supplies the display text, so it can differ from the spell's own
                // name.
                var displayName = caster.getSpellSelectionDisplay(dataControl, characterBuild, reference, rank)
                if (!isInnate && rank > 0) displayName = "$rank: $displayName"
                val entry = Entry(displayName, dataControl.managerSpells.getSpellInformation(characterBuild, playerSpell.spellName))
                // Innate entries go to innate at every rank, cantrips included; otherwise rank 0
                // goes to cantrips and the rest go to spells.
                when {
                    isInnate -> innate.add(entry)
                    rank == 0 -> cantrips.add(entry)
                    else -> spells.add(entry)
                }
            }
        }
    }
}
