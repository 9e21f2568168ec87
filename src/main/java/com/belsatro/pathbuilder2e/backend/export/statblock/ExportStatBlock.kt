/*
 * Builds a character's HTML stat block: createActiveDetails fills an ActiveDetails through a fixed
 * sequence of overridable hooks, and StatBlockParser renders the result. The html getter is the
 * entry point. When conditions are excluded, it mutates the shared CharacterData and build for the
 * duration of the read and restores them afterwards. Several sections catch their own exceptions,
 * print them and leave that part blank, so one bad entry does not stop the whole block. Numeric
 * totals combine a proficiency bonus, a modifier from the buffed ability scores and an item bonus,
 * plus the remaining bonuses only when includeCustomBuffs is set.
 */
package com.belsatro.pathbuilder2e.backend.export.statblock

import com.belsatro.pathbuilder2e.backend.BackendUtils
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.CharacterData
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerClasses
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerSpecials
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetCharacterBuild
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.BuffSet
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.Proficiency
import com.belsatro.pathbuilder2e.backend.data.reports.ReportAbilityScores
import com.belsatro.pathbuilder2e.backend.data.reports.ReportActions
import com.belsatro.pathbuilder2e.backend.data.reports.ReportFeats
import com.belsatro.pathbuilder2e.backend.data.reports.ReportSpecials
import com.belsatro.pathbuilder2e.export.statblock.activedetailbuilder.ActiveDetailSpellBuilder

/**
 * Builds the HTML stat block of a character. The hooks below fill an ActiveDetails for the main
 * character; the pet variants override them. hideCommon / hideAll drop the texts of common / all
 * actions, doHyperlinks links spells to their pages, encountersSpellLinkSpans writes spells as
 * spans for the encounter view instead, includeCustomBuffs adds the non-item bonuses and
 * includeConditions keeps the effects of the active conditions.
 */
open class ExportStatBlock(
    val dataControl: DataControl,
    val characterBuild: CharacterBuild,
    val characterData: CharacterData,
    val reportAbilityScores: ReportAbilityScores,
    private val hideCommon: Boolean,
    private val hideAll: Boolean,
    private val doHyperlinks: Boolean,
    private val blackImages: Boolean,
    private val encountersSpellLinkSpans: Boolean,
    val includeCustomBuffs: Boolean,
    private val includeConditions: Boolean
) {

    /** The finished stat block; built on every read, after the subclass is fully set up. */
    val html: String
        get() {
            // Without conditions, their effects are switched off while the block is built and
            // switched on again afterwards.
            val conditions = HashMap(characterData.hashMapActiveConditions)
            // Only conditions not listed in listCurrentlyInactiveBuffs are switched off here and
            // on again later; inactive ones are restored to the map but their effect is not
            // reapplied.
            val applied = conditions.keys.filter { !characterData.listCurrentlyInactiveBuffs.contains(it) }
            if (!includeConditions) {
                // The map is cleared in place, so the copy taken above is the only record used for
                // restoring it.
                characterData.hashMapActiveConditions.clear()
                for (condition in applied) {
                    // Switching off passes -1 as the value, while switching on below passes the
                    // stored value for the condition.
                    dataControl.managerClasses.applyConditionEffect(false, characterBuild, condition, -1)
                }
            }
            // The finally block restores the conditions and their effects even if building or
            // parsing throws; without it, the build would stay without its conditions after a
            // failed read.
            try {
                return StatBlockParser.getHTMLStatBlock(createActiveDetails(), hideCommon, hideAll, blackImages)
            } finally {
                if (!includeConditions) {
                    characterData.hashMapActiveConditions.putAll(conditions)
                    for (condition in applied) {
                        // The saved value of each condition is reapplied, falling back to 1 when
                        // the saved entry is null.
                        dataControl.managerClasses.applyConditionEffect(true, characterBuild, condition, conditions[condition] ?: 1)
                    }
                }
            }
        }

    /**
     * The order matters: setTraits must run first because later steps read activeDetails.level,
     * and setEncounterActions must run before addOtherFeatsAndSpecials, which leaves out names
     * already in listActions.
     */
    private fun createActiveDetails(): ActiveDetails {
        val activeDetails = ActiveDetails()
        setTraits(activeDetails)
        setSenses(activeDetails)
        activeDetails.languages = tryOrEmpty { ManagerClasses.getLanguagesAsString(characterBuild) }
        setSaveProficiencies(activeDetails)
        addSkills(activeDetails, reportAbilityScores)
        // Indexes 0 to 5 follow the Str, Dex, Con, Int, Wis, Cha order of
        // ActiveDetails.abilityScores and use the buffed scores.
        for (i in 0..5) {
            activeDetails.abilityScores[i] = BackendUtils.getAbilityMod(reportAbilityScores.abilityScoresBuffed[i])
        }
        activeDetails.items = tryOrEmpty { getItems() }
        activeDetails.ac = getACTotal(activeDetails.level)
        setHP(activeDetails)
        activeDetails.resistances = tryOrEmpty { getResistances() }
        setSpeed(activeDetails)
        setEncounterActions(activeDetails)
        addWeapons(activeDetails)
        activeDetails.sneakAttack = getPrecisionDamage(activeDetails.level)
        addOtherFeatsAndSpecials(activeDetails)
        // All three spell steps share one try, so an exception in addSpells also skips the focus
        // spells and the formula book.
        try {
            val spellBuilder = ActiveDetailSpellBuilder(dataControl, characterBuild, characterData,
                doHyperlinks, blackImages, encountersSpellLinkSpans)
            spellBuilder.addSpells(activeDetails, reportAbilityScores)
            spellBuilder.addFocusSpells(activeDetails)
            spellBuilder.addFormulaBook(activeDetails)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return activeDetails
    }

    /**
     * Runs the block and returns its text, or prints the exception and returns an empty string so
     * the field stays blank.
     */
    private fun tryOrEmpty(block: () -> String): String {
        return try {
            block()
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    protected open fun setTraits(activeDetails: ActiveDetails) {
        val managerAncestry = dataControl.managerAncestry
        activeDetails.name = characterData.characterName
        activeDetails.level = characterData.characterLevel
        activeDetails.className = dataControl.managerClasses.getClassDisplayName(characterData)
        activeDetails.alignment = characterData.alignment
        activeDetails.size = managerAncestry.getSize(characterBuild)
        activeDetails.ancestry = managerAncestry.getAncestryName(characterBuild, characterData.ancestry) ?: ""
        activeDetails.heritage = managerAncestry.getHeritageDisplayName(characterBuild) ?: ""
        // The creature type is the ancestry's trait other than its own name, e.g. "Humanoid".
        val ancestryTemplate = managerAncestry.getCurrentAncestryTemplate(characterBuild)
        // The traits are split on commas and trimmed, and the first non-empty one that is neither
        // the template name nor the displayed ancestry is used. For example, "Human, Humanoid"
        // with ancestry "Human" gives "Humanoid". "Humanoid" is also the fallback when no trait
        // qualifies.
        activeDetails.type = ancestryTemplate.traits.split(",").map { it.trim() }
            .firstOrNull { it.isNotEmpty() && it != ancestryTemplate.name && it != activeDetails.ancestry } ?: "Humanoid"
    }

    protected open fun setSenses(activeDetails: ActiveDetails) {
        val level = characterData.characterLevel
        // Darkvision is checked first, so a build that has both senses shows only "darkvision".
        activeDetails.senses = when {
            ManagerSpecials.hasSpecialByLevel(characterBuild, "Darkvision", level) -> "darkvision"
            ManagerSpecials.hasSpecialByLevel(characterBuild, "Low-Light Vision", level) -> "low-light vision"
            else -> ""
        }
    }

    protected open fun setHP(activeDetails: ActiveDetails) {
        activeDetails.hp = dataControl.managerClasses.getMaxHP(characterBuild)
        // -1 marks that stamina is not in use.
        activeDetails.stam = if (characterData.isUseStamina) dataControl.managerClasses.getMaxStamina(characterBuild) else -1
    }

    protected open fun setSpeed(activeDetails: ActiveDetails) {
        activeDetails.speed = dataControl.managerEquipment.getSpeed(characterBuild)
    }

    protected open fun setEncounterActions(activeDetails: ActiveDetails) {
        // On failure the list is empty, which also means addOtherFeatsAndSpecials excludes no feat
        // or special names.
        activeDetails.listActions = try {
            ReportActions.getListEncounterActions(dataControl, characterBuild)
        } catch (e: Exception) {
            e.printStackTrace()
            ArrayList()
        }
    }

    /** Perception (Wisdom) and the saves: Fortitude (Constitution), Reflex (Dexterity), Will (Wisdom). */
    protected open fun setSaveProficiencies(activeDetails: ActiveDetails) {
        // The last argument indexes abilityScoresBuffed: 4 is Wisdom, 2 is Constitution and 1 is
        // Dexterity.
        activeDetails.perception = getProficiencyTotal("Perception", getTrainingLevel("Perception", activeDetails.level), reportAbilityScores, 4)
        activeDetails.fort = getProficiencyTotal("Fortitude", getTrainingLevel("Fortitude", activeDetails.level), reportAbilityScores, 2)
        activeDetails.ref = getProficiencyTotal("Reflex", getTrainingLevel("Reflex", activeDetails.level), reportAbilityScores, 1)
        activeDetails.will = getProficiencyTotal("Will", getTrainingLevel("Will", activeDetails.level), reportAbilityScores, 4)
    }

    private fun getTrainingLevel(proficiencyName: String, level: Int): Int {
        // A proficiency missing from the build counts as training level 0.
        return characterBuild.getProficiency(proficiencyName)?.getProficiencyAtLevel(level) ?: 0
    }

    /** Trained skills (plus Acrobatics and Athletics) as "Name +total", sorted by name. */
    protected open fun addSkills(activeDetails: ActiveDetails, reportAbilityScores: ReportAbilityScores) {
        val listSkills = ArrayList<String>()
        for (skillName in characterBuild.listAllSkillProficiencies) {
            // A skill name without a skill proficiency is skipped, even Acrobatics or Athletics.
            val skillProficiency = characterBuild.getSkillProficiency(skillName) ?: continue
            val trainingLevel = skillProficiency.getProficiencyAtLevel(activeDetails.level)
            if (trainingLevel > 0 || skillName == "Acrobatics" || skillName == "Athletics") {
                var total = getProficiencyTotal(skillName, trainingLevel, reportAbilityScores, skillProficiency.abilityRef)
                if (skillProficiency.armorPenalty) {
                    // Strength (abilityScoresBuffed[0]) is passed to getArmorPenalty, and its
                    // result is added to the total only for skills flagged with armorPenalty.
                    total += dataControl.managerArmor.getArmorPenalty(characterBuild, reportAbilityScores.abilityScoresBuffed[0], skillName)
                }
                // Lore skills move the word to the end: "Lore: Sailing" with total 5 becomes
                // "Sailing Lore +5", and other skills read like "Stealth +7".
                listSkills.add(skillName.replace("Lore: ", "") + (if (skillName.startsWith("Lore: ")) " Lore " else " ") +
                        BackendUtils.getSignedValue(total))
            }
        }
        // Sorting works on the finished strings, so Lore entries are ordered by their topic. For
        // example, "Sailing Lore" comes before "Stealth".
        listSkills.sort()
        for (skill in listSkills) {
            if (activeDetails.skills.isNotEmpty()) activeDetails.skills += ", "
            activeDetails.skills += skill
        }
    }

    /** Every carried weapon as a Strike: ranged and firearm weapons as Ranged, the rest as Melee. */
    protected open fun addWeapons(activeDetails: ActiveDetails) {
        for (playerWeapon in characterData.listPlayerWeapons) {
            try {
                // A weapon without information is skipped, and an exception drops only the weapon
                // that caused it.
                val weaponInformation = dataControl.managerWeapons.getWeaponInformation(characterBuild.isRemastered, playerWeapon.weaponName)
                    ?: continue
                val attackDice = playerWeapon.getAttackDice(dataControl, characterBuild, weaponInformation)
                val name = (playerWeapon.getWeaponFullName(weaponInformation, characterBuild) + " " +
                        BackendUtils.getSignedValue(attackDice.attackTotal) + " (" + attackDice.traits + ")").replace("()", "")
                val attack = ActiveDetails.Attack(name, attackDice.getDamageString(false))
                if (weaponInformation.isRangedOrFirearm) activeDetails.ranged.add(attack) else activeDetails.melee.add(attack)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /** 10 + armor proficiency + Dexterity (capped) + armor item bonus (+ other bonuses when included). */
    protected open fun getACTotal(level: Int): Int {
        val playerArmor = characterData.playerArmor
        val armorType = dataControl.managerArmor.getArmorProficiencyType(characterBuild, playerArmor)
        // Without a proficiency for the armor type, AC is a flat 10 with no Dexterity or item
        // bonus.
        val proficiency = characterBuild.getProficiency(armorType) ?: return 10
        val trainingLevel = dataControl.managerArmor.getArmorTrainingLevel(characterBuild, playerArmor, level)
        val buffSet = BuffSet(dataControl, characterBuild, proficiency)
        // The training level comes from getArmorTrainingLevel for the worn armor, at the level
        // passed in.
        return 10 + Proficiency.getFinalProficiencyTotal(characterData, trainingLevel, level) +
                dataControl.managerArmor.getArmorAbilityBonus(characterBuild) +
                buffSet.getArmorItemBonus(dataControl, characterBuild) +
                (if (includeCustomBuffs) buffSet.totalBuffExcludingItem else 0)
    }

    /**
     * Proficiency bonus (skills follow the untrained rules) + ability modifier + item bonus, plus
     * the other bonuses when custom buffs are included.
     */
    protected open fun getProficiencyTotal(proficiencyName: String, trainingLevel: Int, reportAbilityScores: ReportAbilityScores, abilityRef: Int): Int {
        // An unknown proficiency totals 0, and no ability modifier is added either.
        val proficiency = characterBuild.getProficiency(proficiencyName) ?: return 0
        val buffSet = BuffSet(dataControl, characterBuild, proficiency)
        val level = characterData.characterLevel
        // Names that exist as skill proficiencies use the skill formula with the character level.
        // Everything else uses the general formula.
        val proficiencyTotal = if (characterBuild.skillProficiencyExists(proficiencyName))
            Proficiency.getFinalProficiencyTotalSkill(dataControl, characterBuild, trainingLevel, level)
        else Proficiency.getFinalProficiencyTotal(characterData, trainingLevel, level)
        // Typed buff 0 is always added, while the other bonuses are added only with
        // includeCustomBuffs.
        return proficiencyTotal + BackendUtils.getAbilityMod(reportAbilityScores.abilityScoresBuffed[abilityRef]) +
                buffSet.getTypedBuff(0) + (if (includeCustomBuffs) buffSet.totalBuffExcludingItem else 0)
    }

    /** Worn armor, weapons and invested items. */
    private fun getItems(): String {
        val items = ArrayList<String>()
        val remastered = characterBuild.isRemastered
        val playerArmor = characterData.playerArmor
        val armorInformation = dataControl.managerArmor.getArmorInformation(remastered, playerArmor.armorName)
        // Armor whose proficiencyType is 3 and armor without information are not listed.
        if (armorInformation != null && armorInformation.proficiencyType != 3) {
            items.add(playerArmor.getArmorFullName(armorInformation, characterBuild))
        }
        for (playerWeapon in characterData.listPlayerWeapons) {
            val weaponInformation = dataControl.managerWeapons.getWeaponInformation(remastered, playerWeapon.weaponName) ?: continue
            items.add(playerWeapon.getWeaponFullName(weaponInformation, characterBuild))
        }
        for (playerEquipment in characterData.listPlayerEquipment) {
            // Only equipment marked invested is listed, and it is listed by its plain name.
            if (playerEquipment.invested) items.add(playerEquipment.name)
        }
        return items.joinToString(", ")
    }

    private fun getResistances(): String {
        // Each entry in hashMapResistances becomes one text from getDamageResistance, joined with
        // ", ".
        return characterBuild.hashMapResistances.values.joinToString(", ") {
            dataControl.managerClasses.getDamageResistance(characterBuild, it)
        }
    }

    /** Each precision damage track in force, e.g. "sneak attack 2d6". */
    private fun getPrecisionDamage(level: Int): String {
        val list = ArrayList<String>()
        for (precisionDamage in characterBuild.hashMapSneakAttackTracks.values) {
            val dice = precisionDamage.getDiceAtLevel(level)
            val flat = precisionDamage.getFlatBonusAtLevel(level)
            // A track with no dice and no flat bonus at this level is left out. A track with both
            // reads like its precisionType, then the dice text, then the signed flat bonus, such
            // as "+2".
            if (dice == null && flat == 0) continue
            var text = precisionDamage.precisionType
            if (dice != null) text += " " + dice.getDiceAsString()
            if (flat != 0) text += " " + BackendUtils.getSignedValue(flat)
            list.add(text)
        }
        return list.joinToString(", ")
    }

    /** Feats and specials of the main character that are not already listed as actions. */
    private fun addOtherFeatsAndSpecials(activeDetails: ActiveDetails) {
        // Pet builds get neither list from this method.
        if (characterBuild is PetCharacterBuild) return
        // Feats are matched on their base featInformation.name, but their featDisplayName is what
        // gets written.
        val listedNames = activeDetails.listActions.map { it.name }.toHashSet()
        try {
            val feats = ReportFeats.getListFeatInformationAllTakenAndFree(dataControl, characterBuild)
                .filter { !listedNames.contains(it.featInformation.name) }
                .map { it.featDisplayName }.distinct().sorted()
            if (feats.isNotEmpty()) {
                // New text is appended after any existing text, separated by a comma.
                if (activeDetails.otherFeats.isNotEmpty()) activeDetails.otherFeats += ", "
                activeDetails.otherFeats += feats.joinToString(", ")
            }
            // Specials with a null name are dropped. The rest keep the report's sorted order,
            // without duplicates or names already listed as actions.
            val specials = ReportSpecials(dataControl, characterBuild).listSortedParentSpecials
                .mapNotNull { it.name }.filter { !listedNames.contains(it) }.distinct()
            if (specials.isNotEmpty()) {
                if (activeDetails.otherSpecials.isNotEmpty()) activeDetails.otherSpecials += ", "
                activeDetails.otherSpecials += specials.joinToString(", ")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
