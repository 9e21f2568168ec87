/*
 * Fills a map of PDF form field names to text values with a character's skill, Perception, class
 * DC, save, armor class, shield, weapon strike and weapon/armor training data. Each public stamp
 * method reads proficiencies from the CharacterBuild and adds proficiency, ability and item
 * bonuses from the BuffSet and Proficiency helpers. Each method writes its results into the
 * caller's pdfObject map. The methods keep no state between calls, so they can run in any order.
 * Training-rank checkboxes are all set through PDFDataRemastered.setCheckboxCheckedByTraining,
 * which receives the map, the rank and the base field name.
 */
package com.belsatro.pathbuilder2e.backend.export.pdfjsonremastered.sections

import com.belsatro.pathbuilder2e.backend.BackendConstants
import com.belsatro.pathbuilder2e.backend.BackendUtils
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerSpecials
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.BuffSet
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.Proficiency
import com.belsatro.pathbuilder2e.backend.data.managers.managerweapons.WeaponInformation
import com.belsatro.pathbuilder2e.backend.data.reports.ReportAbilityScores
import com.belsatro.pathbuilder2e.backend.export.pdfjsonremastered.PDFDataRemastered
import java.util.Locale

class BackendExportSkillsRemastered {
    private val hashMapSkillsToProfFields: HashMap<String, String> = HashMap()
    private val hashMapTrainingValues: HashMap<Int, String> = HashMap()

    /**
     * Walks every skill proficiency of the build and computes total = level bonus + ability
     * modifier + item bonus. For example 5 + 3 + 1 writes "9". The first two Lore skills go to the
     * two lore slots; every other skill goes to keys built from its uppercase name.
     */
    fun stampSkills(dataControl: DataControl, characterBuild: CharacterBuild,
                    reportAbilityScores: ReportAbilityScores, pdfObject: HashMap<String, String>) {
        val level = characterBuild.characterData.characterLevel
        var loreOneUsed = false
        var loreTwoUsed = false
        for (proficiency in characterBuild.listAllSkillProficiencies) {
            val skillProf = characterBuild.getSkillProficiency(proficiency)
            // A skill that getSkillProficiency cannot resolve is skipped, and none of its keys are
            // written.
            if (skillProf != null) {
                val abilityBuff = BuffSet(dataControl, characterBuild, skillProf)

                // The item bonus is the sum of typed buffs 0 and 5; Perception, the saves and the
                // class DC path compute their item values separately.
                val itemBonus = abilityBuff.getTypedBuff(0) + abilityBuff.getTypedBuff(5)
                val training = skillProf.getProficiencyAtLevel(level)
                // The modifier comes from the buffed score at the skill's own abilityRef, so skill
                // totals follow buffs and not base scores.
                val abilityMod = BackendUtils.getAbilityMod(reportAbilityScores.abilityScoresBuffed[skillProf.abilityRef])
                // The rank is taken at the character level and turned into a bonus by the
                // skill-specific total helper, not the general getFinalProficiencyTotal used
                // elsewhere.
                val levelBonus = Proficiency.getFinalProficiencyTotalSkill(dataControl, characterBuild, training, level)
                val total = levelBonus + abilityMod + itemBonus

                // The first skill containing "Lore: " fills slot 1, with the prefix removed as its
                // label. For example "Lore: Sailing" writes "Sailing".
                if (proficiency.contains("Lore: ") && !loreOneUsed) {
                    val loreLabel = proficiency.replace("Lore: ", "")
                    // Slot 1 keys are spelled differently from slot 2 keys (CATAGORY/CATEGORY,
                    // PFOCIENCY/PROFICIENCY). Each key string must stay exactly as written, or the
                    // value lands under another key.
                    pdfObject["LORE CATAGORY 1"] = loreLabel
                    pdfObject["LORE1"] = total.toString()
                    PDFDataRemastered.setCheckboxCheckedByTraining(pdfObject, training, "LORE1")
                    pdfObject["LORE 1 PFOCIENCY"] = levelBonus.toString()
                    pdfObject["LORE 1 ITEM"] = itemBonus.toString()
                    // The modifier goes to an INTELLIGENCE key whatever ability the lore's
                    // abilityRef points to.
                    pdfObject["LORE 1 INTELLIGENCE"] = abilityMod.toString()

                    loreOneUsed = true
                } else if (proficiency.contains("Lore: ") && !loreTwoUsed) {
                    // Reached only for the second Lore skill. A third or later Lore skill matches
                    // none of the three branches and is left off the sheet.
                    val loreLabel = proficiency.replace("Lore: ", "")

                    pdfObject["LORE CATEGORY 2"] = loreLabel
                    pdfObject["LORE2"] = total.toString()
                    PDFDataRemastered.setCheckboxCheckedByTraining(pdfObject, training, "LORE2")
                    pdfObject["LORE 2 PROFICIENCY"] = levelBonus.toString()
                    pdfObject["LORE 2 ITEM"] = itemBonus.toString()
                    pdfObject["LORE CATEGORY 2 ITENLLIGENCE"] = abilityMod.toString()

                    loreTwoUsed = true
                } else if (!proficiency.contains("Lore: ")) {
                    // Locale.ROOT keeps the uppercasing the same on every device locale, so the
                    // keys do not change with language settings.
                    val profName = proficiency.uppercase(Locale.ROOT)
                    // The Athletics checkbox field is spelled differently in the PDF
                    var checkboxName = profName
                    if (proficiency == "Athletics") {
                        checkboxName = "ATHELETICS"
                    }
                    PDFDataRemastered.setCheckboxCheckedByTraining(pdfObject, training, checkboxName)
                    pdfObject["$profName PROFICIENCY"] = levelBonus.toString()
                    pdfObject["$profName ITEM"] = itemBonus.toString()
                    // The ability key joins the skill name and that ability's uppercase name. For
                    // example, if ARRAY_ABILITIES[abilityRef] were "Dexterity", Stealth would
                    // write "STEALTH DEXTERITY".
                    val abilityFieldName = "$profName " + BackendConstants.ARRAY_ABILITIES[skillProf.abilityRef].uppercase(Locale.ROOT)
                    pdfObject[abilityFieldName] = abilityMod.toString()
                    // An ARMOR key is written only when the skill carries the armor-penalty flag
                    // and is one of the four listed skills; any other flagged skill gets no ARMOR
                    // value.
                    if (skillProf.armorPenalty) {
                        // Passes the first buffed ability score along with the skill name to the
                        // armor manager.
                        val armorPenalty = dataControl.managerArmor.getArmorPenalty(characterBuild, reportAbilityScores.abilityScoresBuffed[0], proficiency)
                        when (proficiency) {
                            "Stealth", "Athletics", "Acrobatics", "Thievery" -> {
                                pdfObject["$profName ARMOR"] = armorPenalty.toString()
                            }
                        }
                    }
                    // The total goes under the bare uppercase skill name, for example "STEALTH".
                    pdfObject[profName] = total.toString()
                }
            }
        }
    }

    /**
     * Requires the build to have a "Perception" proficiency; the !! throws NullPointerException
     * otherwise. The rank comes from the level parameter, but the bonus is computed at the
     * character's own level.
     */
    fun stampPerception(dataControl: DataControl, characterBuild: CharacterBuild, abilityMods: IntArray, level: Int, pdfObject: HashMap<String, String>) {
        val perception = characterBuild.getProficiency("Perception")
        val abilityBuff = BuffSet(dataControl, characterBuild, perception!!)
        val itemBonus = abilityBuff.getTypedBuff(0) + abilityBuff.getTypedBuff(5)
        val training = perception.getProficiencyAtLevel(level)
        val proficiencyScore = Proficiency.getFinalProficiencyTotal(characterBuild.characterData, training, characterBuild.characterData.characterLevel)

        PDFDataRemastered.setCheckboxCheckedByTraining(pdfObject, training, "PERCEPTION")
        pdfObject["PERCEPTION PROFICIENCY"] = proficiencyScore.toString()
        pdfObject["PERCEPTION ITEM"] = itemBonus.toString()
        // abilityMods[4] is the value written as the WISDOM part and added into the total.
        pdfObject["PERCEPTION WISDOM"] = abilityMods[4].toString()
        // For example, proficiency 5, modifier 2 and item bonus 1 write "8".
        pdfObject["PERCEPTION"] = (proficiencyScore + abilityMods[4] + itemBonus).toString()

        // Darkvision is checked first, so a build with both senses shows only Darkvision. With
        // neither sense the field is set to an empty string; each label keeps a trailing space.
        var sensesDesc = ""
        if (ManagerSpecials.hasSpecialByLevel(characterBuild, "Darkvision", level)) {
            sensesDesc = "Darkvision "
        } else if (ManagerSpecials.hasSpecialByLevel(characterBuild, "Low-Light Vision", level)) {
            sensesDesc = "Low-Light Vision "
        }

        pdfObject["SENSES AND NOTES"] = sensesDesc
    }

    /**
     * Writes class DC fields only when the class manager reports a class DC; otherwise it writes
     * nothing and leaves any earlier values in the map.
     */
    fun stampClassDC(dataControl: DataControl, characterBuild: CharacterBuild, abilityMods: IntArray, level: Int, pdfObject: HashMap<String, String>) {
        var dualClass = false
        if (characterBuild.characterData.dualClass != null) {
            dualClass = true
        }
        val characterData = characterBuild.characterData
        // Index 1 is used whenever a dual class is set, otherwise 0. The same index feeds the DC
        // check, the mastery level and the key ability lookup.
        val classDCNew = dataControl.managerClasses.hasClassDC(characterBuild, if (dualClass) 1 else 0)
        if (classDCNew) {
            val classMastery = dataControl.managerClasses.getClassMasteryLevel(characterBuild, if (dualClass) 1 else 0)

            // The returned key ability index selects the modifier from abilityMods, so it must
            // fall within that array.
            val keyClassAbility = dataControl.managerClasses.getKeyAbilityRef(characterBuild, if (dualClass) 1 else 0, true)
            val classDCAbilityBonus = abilityMods[keyClassAbility]
            val proficiencyBonus = Proficiency.getFinalProficiencyTotal(characterData, classMastery, characterData.characterLevel)
            // DC = proficiency + 10 + key modifier. For example 5 + 10 + 4 gives 19.
            val classDCTotal = proficiencyBonus + 10 + classDCAbilityBonus

            // The item part is always written as "0"; no buffs are read for class DC.
            pdfObject["CLASS DC ITEM"] = "0"
            pdfObject["CLASS DC PROFICIENCY"] = proficiencyBonus.toString()
            pdfObject["CLASS DC KEY"] = classDCAbilityBonus.toString()
            pdfObject["CLASS DC"] = classDCTotal.toString()
        }
    }

    /**
     * Repeats one pattern for Fortitude, Reflex and Will: item bonus from typed buffs 0 and 5,
     * proficiency at the character level, and total = proficiency + modifier + item. dataControl
     * and all three proficiencies must be non-null, or the !! throws.
     */
    fun stampSaves(dataControl: DataControl?, characterBuild: CharacterBuild, abilityMods: IntArray, level: Int, pdfObject: HashMap<String, String>) {
        val characterData = characterBuild.characterData
        val fort = characterBuild.getProficiency("Fortitude")
        val abilityBuff = BuffSet(dataControl!!, characterBuild, fort!!)

        var fortBuff = abilityBuff.getTypedBuff(0)
        fortBuff += abilityBuff.getTypedBuff(5)
        val fortTraining = fort.getProficiencyAtLevel(level)
        val fortProf = Proficiency.getFinalProficiencyTotal(characterData, fortTraining, characterData.characterLevel)

        PDFDataRemastered.setCheckboxCheckedByTraining(pdfObject, fortTraining, "FORTITUDE")
        // The save keys are not parallel. Fortitude uses "PROFICIENCY", Reflex
        // "PROFICIENCY2"/"ITEM2", and Will "PROFICIENCY3"/"WILL ITEM", so each must stay exactly
        // as written.
        pdfObject["PROFICIENCY"] = fortProf.toString()
        pdfObject["FORTITUDE ITEM"] = fortBuff.toString()
        // abilityMods[2] goes to CONSTITUTION, [1] to DEXTERITY and [4] to WISDOM, and each index
        // is also added into its save total.
        pdfObject["CONSTITUTION"] = abilityMods[2].toString()
        pdfObject["FORTITUDE"] = (fortProf + abilityMods[2] + fortBuff).toString()

        val refs = characterBuild.getProficiency("Reflex")
        val abilityBuffRef = BuffSet(dataControl, characterBuild, refs!!)

        var refsBuff = abilityBuffRef.getTypedBuff(0)
        refsBuff += abilityBuffRef.getTypedBuff(5)
        val refsTraining = refs.getProficiencyAtLevel(level)
        val refsProf = Proficiency.getFinalProficiencyTotal(characterData, refsTraining, characterData.characterLevel)

        PDFDataRemastered.setCheckboxCheckedByTraining(pdfObject, refsTraining, "REFLEX")
        pdfObject["PROFICIENCY2"] = refsProf.toString()
        pdfObject["ITEM2"] = refsBuff.toString()
        pdfObject["DEXTERITY"] = abilityMods[1].toString()
        pdfObject["REFLEX"] = (refsProf + abilityMods[1] + refsBuff).toString()

        val will = characterBuild.getProficiency("Will")
        val abilityBuffWill = BuffSet(dataControl, characterBuild, will!!)

        var willBuff = abilityBuffWill.getTypedBuff(0)
        willBuff += abilityBuffWill.getTypedBuff(5)
        val willTraining = will.getProficiencyAtLevel(level)
        val willProf = Proficiency.getFinalProficiencyTotal(characterData, willTraining, characterData.characterLevel)

        PDFDataRemastered.setCheckboxCheckedByTraining(pdfObject, willTraining, "WILL")
        pdfObject["PROFICIENCY3"] = willProf.toString()
        pdfObject["WILL ITEM"] = willBuff.toString()
        pdfObject["WISDOM"] = abilityMods[4].toString()
        pdfObject["WILL"] = (willProf + abilityMods[4] + willBuff).toString()
    }

    /**
     * Looks up the proficiency named by the armor manager for the worn armor; that proficiency
     * must exist or the !! throws.
     */
    fun stampArmor(dataControl: DataControl, characterBuild: CharacterBuild, abilityMods: IntArray, level: Int, pdfObject: HashMap<String, String>) {
        val wornArmor = characterBuild.characterData.playerArmor
        val proficiencyName = dataControl.managerArmor.getArmorProficiencyType(characterBuild, wornArmor)
        val profA = characterBuild.getProficiency(proficiencyName)

        val armorBuffSet = BuffSet(dataControl, characterBuild, profA!!)
        val armorItemBonus = armorBuffSet.getArmorItemBonus(dataControl, characterBuild)
        // The rank comes from the armor manager for the worn armor at the given level, and the
        // bonus is computed from that rank.
        val unarmoredTraining = dataControl.managerArmor.getArmorTrainingLevel(characterBuild, wornArmor, level)
        val acTotal = Proficiency.getFinalProficiencyTotal(characterBuild.characterData, unarmoredTraining, level)
        val acDexMod = dataControl.managerArmor.getArmorAbilityBonus(characterBuild)
        dataControl.managerArmor.getDexCap(characterBuild)
        pdfObject["AC CALCULATION 2 PROFICIENCY"] = acTotal.toString()
        pdfObject["AC CALCULATION 3 ITEM"] = armorItemBonus.toString()
        pdfObject["AC CALCULATION 1 DEXTERITY"] = acDexMod.toString()
        // AC = proficiency + 10 + ability bonus + item bonus. For example 4 + 10 + 3 + 1 writes
        // "18".
        pdfObject["AC"] = (acTotal + 10 + acDexMod + armorItemBonus).toString()

        // Shield fields are written only when a shield is set and the armor manager can resolve
        // its information.
        if (characterBuild.characterData.playerShieldNew != null) {
            val wornShield = dataControl.managerArmor.getWornShieldInformation(characterBuild)
            if (wornShield != null) {
                // getAC's result is stored directly as a map value, with no toString call.
                pdfObject["SHIELD"] = wornShield.getAC(dataControl, characterBuild)
                val byteMaxLife = wornShield.getHp(dataControl, characterBuild)
                pdfObject["Hardness Max HP"] = wornShield.getHardness(dataControl, characterBuild).toString()
                pdfObject["MAX HP"] = byteMaxLife.toString()
                // The BT value is derived from the same max HP value written just above.
                pdfObject["BT"] = wornShield.getBT(byteMaxLife).toString()
            }
        }
    }

    /**
     * Gives each weapon the first free strike slot of its kind: melee slots 1-3 and ranged slots
     * 4-6. The attack bonus is proficiency + ability + item bonus, unless an override is set.
     */
    fun stampWeapons(dataControl: DataControl, characterBuild: CharacterBuild, reportAbilityScores: ReportAbilityScores, level: Int, pdfObject: HashMap<String, String>) {
        // Tracks which of the three melee (usedBack) and three ranged (usedBackRanged) slots are
        // taken during this call.
        val usedBack = booleanArrayOf(false, false, false)
        val usedBackRanged = booleanArrayOf(false, false, false)
        val weapons = characterBuild.characterData.listPlayerWeapons

        for (weapon in weapons) {
            var fieldPair: Array<String>? = null
            var wpInfo = dataControl.managerWeapons.getWeaponInformation(characterBuild.isRemastered, weapon.weaponName)
            // A weapon name the manager cannot resolve gets a placeholder
            // WeaponInformation("Error"), so the later calls still receive an object.
            if (wpInfo == null) {
                wpInfo = WeaponInformation("Error")
            }

            //Damage
            val weaponDice = weapon.getAttackDice(dataControl, characterBuild, wpInfo)

            // Proficiency
            val proficiencyIndex = dataControl.managerWeapons.getWeaponProficiencyType(characterBuild, weapon.weaponName, characterBuild.characterData.characterLevel)
            val profFamily = characterBuild.getProficiency(Proficiency.ARRAY_WEAPON_PROFICIENCY_TYPES[proficiencyIndex])
            // If the weapon's proficiency family is missing, an empty BuffSet is used. Attack
            // buffs for the weapon's ability are still added to it.
            var abilityBuff = BuffSet()
            if (profFamily != null) {
                abilityBuff = BuffSet(dataControl, characterBuild, profFamily)
            }
            abilityBuff.addAttackBuffs(dataControl, characterBuild, weapon.attackAbilityRef)
            val itemBonus = abilityBuff.getWeaponItemBonus(characterBuild, weapon)
            var weaponTrainingArray = dataControl.managerWeapons.getWeaponTrainingLevel(characterBuild, weapon.weaponName, level)
            // A per-weapon training override replaces the manager's training array for both the
            // proficiency total and the damage bonus call.
            if (weapon.overrideTrainingLevel != null) {
                weaponTrainingArray = weapon.overrideTrainingLevel!!
            }

            val abilityBonus = weapon.getAbilityBonus(reportAbilityScores.abilityScoresBuffed)
            val weaponProficiency = Proficiency.getFinalProficiencyTotalWeapons(characterBuild, weaponTrainingArray, level)
            val totalBonus = weaponProficiency + abilityBonus + itemBonus
            val weaponTraits = weapon.getWeaponTraits(dataControl, characterBuild, wpInfo)
            var attackBonus = totalBonus
            // An attack override replaces only the attack bonus value. The ability, proficiency
            // and item fields still show the computed parts.
            if (weapon.attackOverride != null) {
                attackBonus = weapon.attackOverride!!
            }

            //Damage
            if (wpInfo.damage != 0) {
                weapon.getDiceSize(characterBuild, wpInfo, weaponTraits)
                weapon.getItemStriking(characterBuild)
            }

            //Damage bonus
            weapon.getDamageBonus(dataControl, characterBuild, weaponTrainingArray, reportAbilityScores.abilityScoresBuffed, wpInfo)
            dataControl.managerWeapons.getDamageBonusString(characterBuild, weapon, wpInfo)

            // Take the first free strike group: melee 1-3, ranged 4-6
            if (wpInfo.isRangedOrFirearm) {
                for (i in 0..2) {
                    if (!usedBackRanged[i]) {
                        usedBackRanged[i] = true
                        val index = i + 4
                        val fieldNames = getRangedFields(index)
                        val fieldNameFull = "RANGED STRIKE $index"
                        for (j in fieldNames.indices) {
                            fieldNames[j] = "$fieldNameFull${fieldNames[j]}"
                        }
                        fieldPair = fieldNames
                        break
                    }
                }
            } else {
                // The first melee weapon takes i = 0, so index 1 gives keys such as "MELEE STRIKE
                // 1 DAMAGE".
                for (i in 0..2) {
                    if (!usedBack[i]) {
                        usedBack[i] = true
                        val index = i + 1
                        val fieldNames = getMeleeFields(index)
                        val fieldNameFull = "MELEE STRIKE $index"
                        for (j in fieldNames.indices) {
                            fieldNames[j] = "$fieldNameFull${fieldNames[j]}"
                        }
                        fieldPair = fieldNames
                        break
                    }
                }
            }

            // fieldPair stays null once all three slots of that kind are taken, so a fourth melee
            // or ranged weapon is not written.
            if (fieldPair != null) {
                // Positions 0-6 must match the order of the suffix arrays in getMeleeFields and
                // getRangedFields.
                pdfObject[fieldPair[0]] = weapon.getWeaponFullName(wpInfo, characterBuild) // weapon name
                pdfObject[fieldPair[1]] = attackBonus.toString() // attack bonus
                pdfObject[fieldPair[2]] = abilityBonus.toString() // ability
                pdfObject[fieldPair[3]] = weaponProficiency.toString() // proficiency
                pdfObject[fieldPair[4]] = itemBonus.toString() // ItemBonus
                pdfObject[fieldPair[5]] = weaponDice.getDamageString(false) // Damage
                pdfObject[fieldPair[6]] = weapon.getWeaponTraits(dataControl, characterBuild, wpInfo) //Traits
            }
        }
    }

    fun stampGeneralProficiencies(dataControl: DataControl, characterBuild: CharacterBuild, level: Int, pdfObject: HashMap<String, String>) {
        PDFDataRemastered.setCheckboxCheckedByTraining(pdfObject, getTrainingLevel(characterBuild, "Unarmed Attacks", level), "UNARMED")
        PDFDataRemastered.setCheckboxCheckedByTraining(pdfObject, getTrainingLevel(characterBuild, "Simple Weapons", level), "SIMPLE WEAPONS")
        PDFDataRemastered.setCheckboxCheckedByTraining(pdfObject, getTrainingLevel(characterBuild, "Martial Weapons", level), "MARTIAL WEAPONS")
        PDFDataRemastered.setCheckboxCheckedByTraining(pdfObject, getTrainingLevel(characterBuild, "Advanced Weapons", level), "ADVANCED WEAPON")
        PDFDataRemastered.setCheckboxCheckedByTraining(pdfObject, getTrainingLevel(characterBuild, "Unarmored", level), "UNARMORED")
        PDFDataRemastered.setCheckboxCheckedByTraining(pdfObject, getTrainingLevel(characterBuild, "Light Armor", level), "LIGHT")
        PDFDataRemastered.setCheckboxCheckedByTraining(pdfObject, getTrainingLevel(characterBuild, "Medium Armor", level), "MEDIUM")
        PDFDataRemastered.setCheckboxCheckedByTraining(pdfObject, getTrainingLevel(characterBuild, "Heavy Armor", level), "HEAVY")
    }

    /**
     * Returns rank 0 when the build has no proficiency of that name, so its checkbox is set as
     * untrained.
     */
    private fun getTrainingLevel(characterBuild: CharacterBuild, proficiencyName: String, level: Int): Int {
        val proficiency = characterBuild.getProficiency(proficiencyName)
        return proficiency?.getProficiencyAtLevel(level) ?: 0
    }

    /**
     * Strike indexes 3 and 4 use " ITEM BONUS", all others " ITEM". So melee slot 3 writes "MELEE
     * STRIKE 3 ITEM BONUS", ranged slot 4 writes "RANGED STRIKE 4 ITEM BONUS", and melee slot 1
     * writes "MELEE STRIKE 1 ITEM".
     */
    private fun getItemBonusText(index: Int): String {
        when (index) {
            3, 4 -> return " ITEM BONUS"
        }
        return " ITEM"
    }

    /**
     * Returns a new array on each call, because stampWeapons prefixes its entries in place. The
     * ability column is STRENGTH for any melee slot, whatever ability the weapon uses.
     */
    private fun getMeleeFields(index: Int): Array<String> {
        return arrayOf("", " ATTACK BONUS", " STRENGTH", " PROFICIENCY", getItemBonusText(index), " DAMAGE", " TRAITS AND NOTES")
    }

    /**
     * Same layout as the melee fields, but the ability column is always DEXTERITY.
     */
    private fun getRangedFields(index: Int): Array<String> {
        return arrayOf("", " ATTACK BONUS", " DEXTERITY", " PROFICIENCY", getItemBonusText(index), " DAMAGE", " TRAITS AND NOTES")
    }
}
