/*
 * Builds the HTML text for the spellcasting and formula sections of a character stat block and
 * appends it to fields of an ActiveDetails object. addSpells visits each spell caster the
 * character has reached and writes a header with a DC from getTotalSpellProficiency and an attack
 * from getSpellAttack, which both rely on getSpellTrainingLevel. It then adds the per-level
 * listing from getSpells to the known, prepared or innate text. addFocusSpells and addFormulaBook
 * fill the focus and formula sections. Every spell or formula name passes through
 * getHyperlinkedText, and addSpells and addFormulaBook only append, so calling them again repeats
 * their text.
 */
package com.belsatro.pathbuilder2e.export.statblock.activedetailbuilder

import com.belsatro.pathbuilder2e.backend.BackendUtils
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.CharacterData
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerSpells
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.EquipmentInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.BuffSet
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.Proficiency
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.AwardedPower
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.SpellInformation
import com.belsatro.pathbuilder2e.backend.data.reports.ReportAbilityScores
import com.belsatro.pathbuilder2e.backend.data.spellcasting.BonusSpellSlot
import com.belsatro.pathbuilder2e.backend.data.spellcasting.SpellCaster
import com.belsatro.pathbuilder2e.backend.export.statblock.ActiveDetails
import com.belsatro.pathbuilder2e.backend.export.statblock.StatBlockParser

import java.util.HashMap
import java.util.Locale

/**
 * The three flags only change how names are wrapped in getHyperlinkedText and which action images
 * the focus spell lines use.
 */
class ActiveDetailSpellBuilder(val dataControl: DataControl,
                               val characterBuild: CharacterBuild,
                               val characterData: CharacterData,
                               private val doHyperlinks: Boolean,
                               private val blackImages: Boolean,
                               private val encountersSpellLinkSpans: Boolean) {

    companion object {
        /**
         * Indexed directly by spell level, so index 0 gives "Cantrips" and index 3 gives "3rd".
         */
        private val SPELL_LEVEL_HEADERS = arrayOf("Cantrips", "1st", "2nd", "3rd", "4th", "5th", "6th",
                "7th", "8th", "9th", "10th")
    }

    fun addSpells(activeDetails: ActiveDetails, reportAbilityScores: ReportAbilityScores) {
        for (spellCaster in this.characterBuild.hashMapSpellCasters.values) {
            // A caster is listed only once the character level reaches the caster's level; a
            // caster at level 3 is skipped for a level 2 character.
            if ((this.characterData.characterLevel >= spellCaster.level)) {
                // The DC shown in the header, not a raw proficiency bonus.
                val total = this.getTotalSpellProficiency(this.characterBuild, spellCaster, reportAbilityScores)
                val tradition: String = Proficiency.ARRAY_SPELL_PROFICIENCIES[spellCaster.getSpellList(dataControl, this.characterBuild)]
                // typeCaster 0 is spontaneous, 1 is prepared
                if ((spellCaster.typeCaster == 0) && !spellCaster.innate) {
                    // Each caster block starts with a line break, so the first block in a field
                    // also begins with one.
                    activeDetails.spellsKnown = activeDetails.spellsKnown + "<br>"
                    // Gives text such as "<b>X Known Spells</b> DC 18, attack +8;" where X is the
                    // tradition, the DC is 10 + 5 proficiency + 3 ability, and the attack is 5 + 3
                    // with no buff.
                    activeDetails.spellsKnown = (activeDetails.spellsKnown + "<b>" + tradition) + " Known Spells</b> DC " +
                            total + this.getSpellAttack(spellCaster, reportAbilityScores) + ";"
                    activeDetails.spellsKnown = activeDetails.spellsKnown + this.getSpells(spellCaster, true)
                } else if ((spellCaster.typeCaster == 1) && !spellCaster.innate) {
                    activeDetails.spellsPrepared = activeDetails.spellsPrepared + "<br>"
                    activeDetails.spellsPrepared = (activeDetails.spellsPrepared + "<b>" + tradition) + " Prepared Spells</b> DC " +
                            total + getSpellAttack(spellCaster, reportAbilityScores) + ";"
                    activeDetails.spellsPrepared = activeDetails.spellsPrepared + this.getSpells(spellCaster, false)
                } else if (spellCaster.innate) {
                    activeDetails.innateSpells = activeDetails.innateSpells + "<br>"
                    activeDetails.innateSpells = (activeDetails.innateSpells + "<b>" + tradition) + " Innate Spells</b> DC " +
                            total + getSpellAttack(spellCaster, reportAbilityScores) + ";"
                    val spontaneous = (spellCaster.typeCaster == 0)
                    activeDetails.innateSpells = activeDetails.innateSpells + this.getSpells(spellCaster, spontaneous)
                }

            }
        }
    }

    /**
     * Replaces any earlier spellsFocus text with a header that shows the maximum focus points, but
     * only if the character has powers.
     */
    fun addFocusSpells(activeDetails: ActiveDetails) {
        val list = ManagerSpells.getListSortedPowers(this.characterBuild)
        if(!list.isEmpty()) {
            activeDetails.spellsFocus = "<b>Focus Spells</b> (${dataControl.managerSpells.getMaxFocusPoints(this.characterBuild)} points) "
            var strInsert = ""
            for (awardedPower: AwardedPower in list) {
                // Powers whose spell information cannot be found are left out and add no
                // separator.
                val spellInformation: SpellInformation? = dataControl.managerSpells.getSpellInformation(this.characterBuild, awardedPower.name)
                if (spellInformation != null) {
                    if (strInsert.isNotEmpty()) strInsert += "<br>"

                    // Each line is the bold power name, then the action icons, then the
                    // description with its paragraph markup removed.
                    strInsert += "<b>${awardedPower.name}</b> " +
                            StatBlockParser.getActionImageHTML(
                                    spellInformation.actions, this.blackImages
                            ) +
                            StatBlockParser.getParagraphStrippedHTML(spellInformation.description)
                }
            }
            activeDetails.spellsFocus = activeDetails.spellsFocus + strInsert
        }
    }

    /**
     * Same proficiency and ability terms as the DC but without the base 10 or the typed buff, so a
     * proficiency of 5 and a +3 modifier give 8, formatted as a signed value.
     */
    private fun getSpellAttack(spellCaster: SpellCaster, reportAbilityScores: ReportAbilityScores): String {
        val trainingLevel: Int =
                this.getSpellTrainingLevel(spellCaster)
        val signedValue: String = BackendUtils.getSignedValue(
                Proficiency.getFinalProficiencyTotal(this.characterBuild.characterData,
                trainingLevel, this.characterBuild.characterData.characterLevel) +
                        BackendUtils.getAbilityMod(reportAbilityScores.abilityScoresBuffed[spellCaster.getCastingAbilityRef(this.dataControl, this.characterBuild)])
        )
        return ", attack $signedValue"
    }

    /**
     * Lists spells from the highest available level down to cantrips. Every level gets a header
     * even when no spell in it resolves.
     */
    private fun getSpells(spellCaster: SpellCaster, spontaneous: Boolean): String {
        var strInsert = ""
        var currentLevel = spellCaster.getSpellLevelsAvailable(this.characterData.characterLevel)
        while (currentLevel > -1) {
            // The number of regular slots to read for this level; each slot index is looked up in
            // turn below.
            val slots: Int = spellCaster.getSpellsRepetoire(this.characterBuild, this.characterData.characterLevel, currentLevel)
            strInsert += " <b>" + SPELL_LEVEL_HEADERS[currentLevel] + "</b> "
            var spellsInLevelInsert: String = ""
            var slotIndex = 0
            while (slotIndex < slots) {
                    val spellNameReference: String =
                            spellCaster.getSpellSlotReference(currentLevel, slotIndex)
                    val spellSelected: String? = spellCaster.getSpellSelectionDisplay(dataControl, this.characterBuild, spellNameReference, currentLevel)
                    val spellName = spellCaster.getSpellNameIgnoreHeighten(this.characterBuild, spellNameReference, currentLevel)
                    // Unfilled slots return this sentinel name and are skipped.
                    if (spellName != "Not Selected") {
                        val spellInformation: SpellInformation? = dataControl.managerSpells.getSpellInformation(this.characterBuild, spellName)
                        // A spell is listed only if both its display text and its spell
                        // information exist; the display text is shown and the information
                        // supplies the URL.
                        if ((spellInformation != null) && (spellSelected != null)) {
                            if (spellsInLevelInsert.isNotEmpty()) spellsInLevelInsert += ", "
                            spellsInLevelInsert += this.getHyperlinkedText(spellSelected, spellInformation.url, false)
                        }
                    }
                slotIndex++
            }
            // Check if we have any bonus prepared.
            val hashMapBonusSpellClass: HashMap<String, BonusSpellSlot> = spellCaster.getHashMapBonusSpell(dataControl, this.characterBuild)
            var spellReferenceNameIterator = hashMapBonusSpellClass.keys.iterator()
            while (spellReferenceNameIterator.hasNext()) {
                    var spellReferenceName = spellReferenceNameIterator.next()
                val bonusSpellSlot: BonusSpellSlot =
                        hashMapBonusSpellClass[spellReferenceName] as BonusSpellSlot
                if (bonusSpellSlot.spellLevel == currentLevel) {
                    // We have a potential, check if this caster can add bonus spells to prepared slots, and if for current level.
                    if ((bonusSpellSlot.addPrepared
                            && (bonusSpellSlot.isAvailableAtCharacterLevel(this.characterData.characterLevel)))
                    ) {
                        // We have a candidate.
                        val spellSelected: String? = spellCaster.getSpellSelectionDisplay(dataControl, this.characterBuild, spellReferenceName, currentLevel)
                        // A null selection passes this test and is then filtered out by the null
                        // check below.
                        if (!(spellSelected.equals("Not Selected", ignoreCase = false))) {
                            val spellName: String = spellCaster.getSpellNameIgnoreHeighten(this.characterBuild, spellReferenceName, currentLevel)
                            val spellInformation: SpellInformation? = dataControl.managerSpells.getSpellInformation(this.characterBuild, spellName)
                            if ((spellInformation != null) && (spellSelected != null)) {
                                if (spellsInLevelInsert.isNotEmpty()) spellsInLevelInsert += ", "
                                spellsInLevelInsert += this.getHyperlinkedText(spellSelected, spellInformation.url, false)
                            }
                        }
                    }
                }
            }
            strInsert += spellsInLevelInsert
            // Cantrips are last in the loop, so they get neither a slot count nor a trailing "; ".
            // For example, a spontaneous level 2 with 3 slots ends with " (3 slots); ".
            if (currentLevel > 0) {
                if (spontaneous) {
                    strInsert += " (" + spellCaster.getSpontaneousSpellsMax(this.characterData.characterLevel,
                            currentLevel) + " slots)"
                }
                strInsert += "; "
            }
            currentLevel--
        }
        return strInsert
    }

    /**
     * Span mode takes precedence but applies only to spells, never to formulas; otherwise the name
     * is an anchor to the URL when hyperlinks are on, or plain text.
     */
    private fun getHyperlinkedText(spellSelected: String, url: String, isFormula: Boolean): String {
        if (this.encountersSpellLinkSpans && !isFormula) {
            val spellLowerCase = spellSelected.lowercase(Locale.ROOT)
            // The span value is the lowercased name, cut at the first "(" and at the "&#9734;"
            // marker, then trimmed. For example, "Fireball (Heightened)" gives "fireball".
            val value = spellLowerCase.split("(").toTypedArray()[0].split("&#9734;")
                    .toTypedArray()[0].trim()
            return "<span class=\"spell-link\" value=\"$value\">$spellSelected</span>"
        }
        return if (!this.doHyperlinks) {
            spellSelected
        } else "<a href=\"$url\">$spellSelected</a>"
    }

    /**
     * DC is 10 + proficiency for the training level + casting ability modifier + the buff BuffSet
     * returns for type 0. For example, 10 + 5 + 3 + 1 = 19.
     */
    private fun getTotalSpellProficiency(characterBuild: CharacterBuild,
                                         spellCaster: SpellCaster,
                                         reportAbilityScores: ReportAbilityScores): Int {
        val tradition: String = Proficiency.ARRAY_SPELL_PROFICIENCIES[spellCaster.getSpellList(dataControl, characterBuild)]
        // When the character has no proficiency for this tradition, the DC is reported as 0.
        val proficiency: Proficiency = characterBuild.getProficiency(tradition) ?: return 0
        val bonus = BuffSet(this.dataControl, characterBuild, proficiency).getTypedBuff(0)
        val abilityMod: Int = BackendUtils.getAbilityMod(reportAbilityScores.abilityScoresBuffed[spellCaster.getCastingAbilityRef(this.dataControl, characterBuild)])
        val trainingLevel: Int = this.getSpellTrainingLevel(spellCaster)
        val addProficiency: Int = Proficiency.getFinalProficiencyTotal(this.characterData,
                trainingLevel, this.characterData.characterLevel)
        return 10 + addProficiency + abilityMod + bonus
    }

    private fun getSpellTrainingLevel(spellCaster: SpellCaster): Int {
        // pull the spell proficiency list for this class.
        val tradition: String = Proficiency.ARRAY_SPELL_PROFICIENCIES[spellCaster.getSpellList(this.dataControl, this.characterBuild)]
        // Unlike the DC, a missing proficiency falls back to a default Proficiency, so the attack
        // is still computed.
        val proficiency: Proficiency = this.characterBuild.getProficiency(tradition) ?: Proficiency()
        this.characterBuild.characterData.characterLevel
        // get the added proficiency level with the rules set up for remaster etc.
        return this.dataControl.managerSpells.getSpellTrainingCheckingRemasteredAndInnate(
                this.characterBuild, proficiency, spellCaster.innate)
    }

    /**
     * Appends every formula that has equipment information to formulaBook, comma-separated, across
     * all formula books.
     */
    fun addFormulaBook(activeDetails: ActiveDetails) {
        for (formulaBookName in characterData.hashMapFormulaBookByCaster.keys) {
            val formulaHashMap = characterBuild.characterData.hashMapFormulaBookByCaster[formulaBookName]
            if (formulaHashMap != null) {
                for (formulaName1 in formulaHashMap.keys) {
                    var formulaName = formulaName1
                    val equipmentInformation: EquipmentInformation? = dataControl.managerEquipment.getEquipmentInformation(this.characterBuild.isRemastered, formulaName)
                    if (equipmentInformation != null) {
                        if (activeDetails.formulaBook.isNotEmpty()) activeDetails.formulaBook = activeDetails.formulaBook + ", "
                        val numberOfFormulas = formulaHashMap[formulaName]!!
                        // A count above zero is shown in brackets, so 2 gives "Name (2)", while 0
                        // leaves the name bare.
                        if (numberOfFormulas > 0) formulaName += " ($numberOfFormulas)"
                        // Passing true stops formulas from becoming spell-link spans; they follow
                        // only the hyperlink setting.
                        activeDetails.formulaBook += getHyperlinkedText(formulaName, equipmentInformation.url, true)
                    }
                }
            }
        }
    }
}
