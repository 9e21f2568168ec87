/*
 * Turns a character build into PDF form-field values by writing name-to-value pairs into a
 * caller-supplied HashMap, with one public stamp method per sheet section: skills and lores,
 * perception and senses, class DC, saves, armor class and shield, weapon strikes, and armor and
 * weapon training boxes. Most stamps follow the same steps: look up the build's Proficiency, sum
 * item buffs from a BuffSet, get a final proficiency bonus from Proficiency's static helpers, add
 * an ability modifier, then write the breakdown fields and a total. Training checkboxes are keyed
 * by adding a rank suffix from getTrainingField to a field prefix and setting the value
 * "SetFieldChecked". The stamps share no state besides the maps filled in init, so no call depends
 * on another having run first, but they all write into the same map.
 */
package com.belsatro.pathbuilder2e.backend.export.pdfjson.sections

import com.belsatro.pathbuilder2e.backend.BackendUtils
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerSpecials
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.BuffSet
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.Proficiency
import com.belsatro.pathbuilder2e.backend.data.managers.managerweapons.WeaponInformation
import com.belsatro.pathbuilder2e.backend.data.reports.ReportAbilityScores

/**
 * Holds no per-character state, so one instance can stamp any number of builds; each stamp reads
 * everything it needs from its arguments.
 */
class BackendExportSkills {
    /**
     * Maps each standard skill name from the build to the short prefix the PDF uses for that
     * skill's fields, e.g. Acrobatics to Acro, so its item bonus goes to Acro_ItemMod. Skills
     * missing from this map, including every lore, get no breakdown fields from the mapped-skill
     * branch in stampSkills.
     */
    private val hashMapSkillsToFields = HashMap<String, String>()
    private val hashMapSkillsToProfFields = HashMap<String, String>()
    private val hashMapTrainingValues = HashMap<Int, String>()

    init {
        hashMapSkillsToFields["Acrobatics"] = "Acro"
        hashMapSkillsToFields["Arcana"] = "Arcana"
        hashMapSkillsToFields["Athletics"] = "Ath"
        hashMapSkillsToFields["Crafting"] = "Craft"
        hashMapSkillsToFields["Deception"] = "Decept"
        hashMapSkillsToFields["Diplomacy"] = "Diplo"
        hashMapSkillsToFields["Intimidation"] = "Intim"
        hashMapSkillsToFields["Medicine"] = "Med"
        hashMapSkillsToFields["Nature"] = "Nature"
        hashMapSkillsToFields["Occultism"] = "Occult"
        hashMapSkillsToFields["Performance"] = "Perf"
        hashMapSkillsToFields["Religion"] = "Religion"
        hashMapSkillsToFields["Society"] = "Society"
        hashMapSkillsToFields["Stealth"] = "Stealth"
        hashMapSkillsToFields["Survival"] = "Survival"
        hashMapSkillsToFields["Thievery"] = "Thievery"

        hashMapTrainingValues[2] = "T"
        hashMapTrainingValues[4] = "E"
        hashMapTrainingValues[6] = "M"
        hashMapTrainingValues[8] = "L"
    }

    fun stampSkills(
        dataControl: DataControl,
        characterBuild: CharacterBuild,
        reportAbilityScores: ReportAbilityScores,
        pdfObject: HashMap<String,String>
    )
    {
        // Skill ranks and bonuses are all taken at the build's own level, not at a passed-in level
        // as most of the other stamps do.
        val characterLevel = characterBuild.characterData.characterLevel

        // Flags, 0 or 1, that send the first two lore skills met in list order to the Lore1 and
        // Lore2 fields; any further lores are not written at all.
        var loreOneDone = 0

        var loreTwoDone = 0

        characterBuild.listAllSkillProficiencies.forEach {
            // A null proficiency skips the skill entirely, so nothing for it appears on the sheet.
            val proficiency = characterBuild.getSkillProficiency(it)

            if (proficiency != null) {
                val buffSet = BuffSet(dataControl,characterBuild,proficiency)

                // The item bonus is the sum of two typed buffs from the BuffSet; perception and
                // the three saves sum the same pair.
                val item = buffSet.getTypedBuff(0) + buffSet.getTypedBuff(
                    5)
                val profLevel = proficiency.getProficiencyAtLevel(characterLevel)
                // The ability modifier comes from the buffed score that the proficiency names
                // through abilityRef, so each skill uses whichever ability its proficiency points
                // to.
                val mod = BackendUtils.getAbilityMod(reportAbilityScores.abilityScoresBuffed[proficiency.abilityRef])

                val prof = Proficiency.getFinalProficiencyTotalSkill(
                    dataControl,
                    characterBuild,
                    profLevel,
                    characterLevel
                )
                // Stays 0 unless the skill is a mapped one with an armor penalty, so lores and
                // unmapped skills never include it in their total.
                var armor = 0

                if (hashMapSkillsToFields.containsKey(it))
                {
                    // A rank of 0 leaves every rank box unchecked; 4 checks _E, 6 _M, 8 _L and any
                    // other positive value _T, e.g. Athletics at rank 4 sets Ath_E.
                    if (profLevel > 0)
                        pdfObject[hashMapSkillsToFields[it] + getTrainingField(profLevel)] =
                            "SetFieldChecked"

                    pdfObject[hashMapSkillsToFields[it] + "_ProfMod"] = prof.toString()
                    pdfObject[hashMapSkillsToFields[it]  + "_ItemMod"] = item.toString()
                    pdfObject[hashMapSkillsToFields[it] + "_Mod"] = mod.toString()
                    // The penalty is added to the total for every mapped skill whose proficiency
                    // has armorPenalty set, but only the four skills below get an _ArmorMod field
                    // written for it.
                    if (proficiency.armorPenalty)
                    {
                        // ability index 0 is strength
                        armor = dataControl.managerArmor.getArmorPenalty(characterBuild,reportAbilityScores.abilityScoresBuffed[0],it)
                        if (it == "Stealth" || it == "Athletics" || it == "Acrobatics" || it == "Thievery")
                            pdfObject[hashMapSkillsToFields[it]  + "_ArmorMod"] = armor.toString()
                    }
                }
                // Worked example: prof 5, mod 3, item 1 and armor -1 give a total of 8.
                val total = prof + mod + item + armor
                // Lore names carry the prefix "Lore: ", and removing it leaves just the topic,
                // e.g. "Lore: Sailing" becomes Sailing in Lore1_Name. Lores get their breakdown
                // fields here because they are not in the skill map.
                if (it.contains("Lore: ") && loreOneDone == 0)
                {
                    val name = it.replace("Lore: ", "")

                    pdfObject["Lore1_Name"] = name

                    pdfObject["Lore1"] =
                        BackendUtils.getSignedValue(total)
                    if (profLevel > 0)
                        pdfObject["Lore1" + getTrainingField(profLevel)] =
                            "SetFieldChecked"

                    pdfObject["Lore1_ProfMod"] = prof.toString()
                    pdfObject["Lore1_ItemMod"] = item.toString()
                    pdfObject["Lore1_Mod"] = mod.toString()
                    loreOneDone = 1
                }
                else if (it.contains("Lore: ") && loreTwoDone == 0)
                {
                    val name = it.replace("Lore: ", "")

                    pdfObject["Lore2_Name"] = name

                    pdfObject["Lore2"] =
                        BackendUtils.getSignedValue(total)
                    if (profLevel > 0)
                        pdfObject["Lore2" + getTrainingField(profLevel)] =
                            "SetFieldChecked"

                    pdfObject["Lore2_ProfMod"] = prof.toString()
                    pdfObject["Lore2_ItemMod"] = item.toString()
                    pdfObject["Lore2_Mod"] = mod.toString()
                    loreTwoDone = 1
                }
                else if (! it.contains("Lore: "))
                    pdfObject[it] =
                        BackendUtils.getSignedValue(total)
            }
        }
    }

    fun stampPerception(
        dataControl: DataControl,
        characterBuild: CharacterBuild,
        abilityMods: IntArray,
        level : Int,
        pdfObject: HashMap<String,String>
    )
    {
        // The !! makes a build without a Perception proficiency throw here before any perception
        // field is written.
        val proficiency = characterBuild.getProficiency("Perception")!!

        val buffSet = BuffSet(dataControl,characterBuild,proficiency)

        val item = buffSet.getTypedBuff(0) + buffSet.getTypedBuff(
            5)
        // The rank is taken at the passed level, while the bonus below is computed against the
        // build's own level.
        val profLevel = proficiency.getProficiencyAtLevel(level)

        val prof = Proficiency.getFinalProficiencyTotal(
            characterBuild.characterData,
            profLevel,
            characterBuild.characterData.characterLevel)

        if (profLevel > 0)
            pdfObject["Percept" + getTrainingField(profLevel)] =
                "SetFieldChecked"

        pdfObject["Percept_ProfMod"] = prof.toString()
        pdfObject["Percept_ItemMod"] = item.toString()

        // wisdom modifier
        val mod = abilityMods[4]

        pdfObject["Percept_WisMod"] =mod.toString()

        // Worked example: prof 3, Wisdom 2 and item 1 write the signed value of 6.
        pdfObject["Perception"] = BackendUtils.getSignedValue(prof + mod + item)

        var senses = ""

        // Darkvision takes precedence, so a build with both shows only Darkvision. Senses is
        // always written, with a trailing space after the entry, or with nothing listed when
        // neither applies.
        if (ManagerSpecials.hasSpecialByLevel(characterBuild,"Darkvision",level))
            senses += "Darkvision "
        else  if (ManagerSpecials.hasSpecialByLevel(characterBuild,"Low-Light Vision",level))
            senses += "Low-Light Vision "
        pdfObject["Senses"] = senses
    }

    fun stampClassDC(
        dataControl: DataControl,
        characterBuild: CharacterBuild,
        abilityMods: IntArray,
        level : Int,
        pdfObject: HashMap<String,String>
    )
    {
        // With a dual class, the class at index 1 is used instead of index 0, so only one class DC
        // is ever stamped.
        val index = if (characterBuild.characterData.dualClass != null) 1 else 0

        // If that class has no class DC, no ClassDC field is written.
        if (dataControl.managerClasses.hasClassDC(characterBuild,index))
        {
            val profLevel = dataControl.managerClasses.getClassMasteryLevel(characterBuild,index)
            // The key ability reference indexes straight into abilityMods, so it must fall inside
            // that array's range.
            val mod = abilityMods[dataControl.managerClasses.getKeyAbilityRef(characterBuild,index,true)]

            val prof = Proficiency.getFinalProficiencyTotal(
                characterBuild.characterData,
                profLevel,
                characterBuild.characterData.characterLevel)

            // Unlike the other stamps, this box is checked without a rank test, so any rank other
            // than 4, 6 or 8 checks ClassDC_T.
            pdfObject["ClassDC" + getTrainingField(profLevel)] =
                "SetFieldChecked"

            pdfObject["ClassDC_ProfMod"] = prof.toString()

            pdfObject["ClassDC_KeyMod"] = mod.toString()

            // A DC is 10 plus the bonuses and is written unsigned, e.g. prof 5 and key mod 4 give
            // 19.
            pdfObject["ClassDC"] = (prof + 10 + mod).toString()
        }
    }

    fun stampSaves(
        dataControl: DataControl?,
        characterBuild: CharacterBuild,
        abilityMods: IntArray,
        level : Int,
        pdfObject: HashMap<String,String>
    )
    {
        // dataControl may be null in the signature but is forced with !! at the first BuffSet, so
        // a null argument or a missing Fortitude, Reflex or Will proficiency throws.
        var proficiency = characterBuild.getProficiency("Fortitude")

        val buffSet = BuffSet(dataControl!!,characterBuild,proficiency!!)

        val item = buffSet.getTypedBuff(0) + buffSet.getTypedBuff(
            5)
        val profLevel = proficiency.getProficiencyAtLevel(level)

        val prof = Proficiency.getFinalProficiencyTotal(
            characterBuild.characterData,
            profLevel,
            characterBuild.characterData.characterLevel)

        if (profLevel > 0)
            pdfObject["FortSave" + getTrainingField(profLevel)] =
                "SetFieldChecked"

        pdfObject["FortSave_ProfMod"] = prof.toString()
        pdfObject["FortSave_ItemMod"] = item.toString()

        // constitution modifier
        val mod = abilityMods[2]

        pdfObject["FortSave_ConMod"] =mod.toString()

        // Saves are written as signed totals of proficiency, ability and item, with no base of 10.
        pdfObject["FortSave"] = BackendUtils.getSignedValue(prof + mod + item)


        // Reflex and Will repeat the Fortitude steps with their own field prefix and ability
        // index, reusing the proficiency variable each time.
        proficiency = characterBuild.getProficiency("Reflex")

        val buffSet2 = BuffSet(dataControl,characterBuild,proficiency!!)

        val item2 = buffSet2.getTypedBuff(0) + buffSet2.getTypedBuff(
            5)
        val profLevel2 = proficiency.getProficiencyAtLevel(level)

        val prof2 = Proficiency.getFinalProficiencyTotal(
            characterBuild.characterData,
            profLevel2,
            characterBuild.characterData.characterLevel)

        if (profLevel2 > 0)
            pdfObject["RefSave" + getTrainingField(profLevel2)] =
                "SetFieldChecked"

        pdfObject["RefSave_ProfMod"] = prof2.toString()
        pdfObject["RefSave_ItemMod"] = item2.toString()

        // dexterity modifier
        val mod2 = abilityMods[1]

        pdfObject["RefSave_DexMod"] =mod2.toString()

        pdfObject["RefSave"] = BackendUtils.getSignedValue(prof2 + mod2 + item2)

        proficiency = characterBuild.getProficiency("Will")

        val buffSet3 = BuffSet(dataControl,characterBuild,proficiency!!)

        val item3 = buffSet3.getTypedBuff(0) + buffSet3.getTypedBuff(
            5)
        val profLevel3 = proficiency.getProficiencyAtLevel(level)

        val prof3 = Proficiency.getFinalProficiencyTotal(
            characterBuild.characterData,
            profLevel3,
            characterBuild.characterData.characterLevel)

        if (profLevel3 > 0)
            pdfObject["WillSave" + getTrainingField(profLevel3)] =
                "SetFieldChecked"

        pdfObject["WillSave_ProfMod"] = prof3.toString()
        pdfObject["WillSave_ItemMod"] = item3.toString()

        // wisdom modifier
        val mod3 = abilityMods[4]

        pdfObject["WillSave_WisMod"] =mod3.toString()

        pdfObject["WillSave"] = BackendUtils.getSignedValue(prof3 + mod3 + item3)
    }

    fun stampArmor(
        dataControl: DataControl,
        characterBuild: CharacterBuild,
        abilityMods: IntArray,
        level : Int,
        pdfObject: HashMap<String,String>
    )
    {
        val pa = characterBuild.characterData.playerArmor
        // The name of the proficiency to look up comes from the worn armor; the !! below throws
        // when the build has no proficiency by that name.
        val aProf = dataControl.managerArmor.getArmorProficiencyType(characterBuild,pa)

        val proficiency = characterBuild.getProficiency(aProf)!!

        val buffSet = BuffSet(dataControl,characterBuild,proficiency)

        // Armor takes its item bonus and training level from its own lookups instead of the typed
        // buffs and proficiency rank that the other stamps read, though the BuffSet is still built
        // from the armor proficiency.
        val item = buffSet.getArmorItemBonus(dataControl,characterBuild)
        val profLevel = dataControl.managerArmor.getArmorTrainingLevel(characterBuild, pa, level)

        // Here the passed level, not the build's level, feeds the final bonus.
        val prof = Proficiency.getFinalProficiencyTotal(
            characterBuild.characterData,
            profLevel,
            level)

        val mod = dataControl.managerArmor.getArmorAbilityBonus(characterBuild)
        val cap = dataControl.managerArmor.getDexCap(characterBuild)
        // AC is 10 plus proficiency, the ability bonus from the armor manager and the item bonus,
        // e.g. 10 + 5 + 2 + 1 = 18, written unsigned.
        val total = prof + 10 + mod + item

        if (profLevel > 0)
            pdfObject["AC" + getTrainingField(profLevel)] =
                "SetFieldChecked"

        pdfObject["AC_ProfMod"] = prof.toString()
        pdfObject["AC_ItemMod"] = item.toString()
        pdfObject["AC_DexMod"] = mod.toString()
        // A cap of -1 or lower leaves AC_DexCap unwritten.
        if (cap > -1)
            pdfObject["AC_DexCap"] = cap.toString()
        pdfObject["AC"] =total.toString()

        // Shield fields need both a shield on the build and shield information from the armor
        // manager; otherwise none of them are written.
        if (characterBuild.characterData.playerShieldNew != null)
        {
            val shield = dataControl.managerArmor.getWornShieldInformation(characterBuild)

            if (shield != null) {
                pdfObject["AC_ShieldMod"] =
                    shield.getAC(dataControl, characterBuild)

                val hp = shield.getHp(dataControl, characterBuild)

                pdfObject["ShieldHardness"] =
                    shield.getHardness(dataControl, characterBuild).toString()

                pdfObject["ShieldMaxHP"] = hp.toString()

                // ShieldBT is derived from the same hp value that is written to ShieldMaxHP.
                pdfObject["ShieldBT"] = shield.getBT(hp).toString()
            }
        }
    }

    fun stampWeapons(
        dataControl: DataControl,
        characterBuild: CharacterBuild,
        reportAbilityScores: ReportAbilityScores,
        level : Int,
        pdfObject: HashMap<String,String>
    )
    {
        // Each array tracks the three sheet slots of its kind. A weapon claims the first free
        // slot, so the first three melee and first three ranged weapons in list order are printed
        // and any others are skipped.
        val meleeUsed = booleanArrayOf(false,false,false)
        val rangedUsed = booleanArrayOf(false,false,false)

        characterBuild.characterData.listPlayerWeapons.forEach { pw ->

            val information = dataControl.managerWeapons.getWeaponInformation(
                characterBuild.isRemastered, pw.weaponName
            )

            val prof = dataControl.managerWeapons.getWeaponProficiencyType(
                characterBuild,
                pw.weaponName,
                characterBuild.characterData.characterLevel
            )
            // The weapon proficiency type is an index into ARRAY_WEAPON_PROFICIENCY_TYPES. A null
            // proficiency leaves an empty BuffSet, which still receives attack buffs below.
            val proficiency = characterBuild.getProficiency(Proficiency.ARRAY_WEAPON_PROFICIENCY_TYPES[prof])

            var buffSet = BuffSet()

            if (proficiency != null)
                buffSet = BuffSet(dataControl, characterBuild, proficiency)

            buffSet.addAttackBuffs(dataControl, characterBuild,pw.attackAbilityRef)

            val item = buffSet.getWeaponItemBonus(characterBuild, pw)
            var profLevel = dataControl.managerWeapons.getWeaponTrainingLevel(
                characterBuild,
                pw.weaponName,
                level
            )

            // An override replaces the computed training level for the rank box, the proficiency
            // bonus and the weapon spec bonus alike.
            if (pw.overrideTrainingLevel != null)
                profLevel = pw.overrideTrainingLevel!!

            val mod = pw.getAbilityBonus(reportAbilityScores.abilityScoresBuffed)

            val profLevel2 = Proficiency.getFinalProficiencyTotalWeapons(
                characterBuild,
                profLevel,
                level
            )

            // Worked example: proficiency 5, ability 4 and item 2 give an attack total of 11.
            var total = profLevel2 + mod + item

            // The !! throws if no weapon information was found for the name.
            val traits = pw.getWeaponTraits(dataControl, characterBuild, information!!)

            // An attack override replaces only the total; the breakdown fields still show the
            // computed ability, proficiency and item values.
            if (pw.attackOverride != null)
                total = pw.attackOverride!!

            var shortName = ""

            // A damage value of 0 prints Special. Otherwise the dice count is striking plus one,
            // e.g. striking 1 with die size 8 gives 2d8.
            if (information.damage == 0)
                shortName = "Special"
            else {
                val damage = pw.getDiceSize(characterBuild, information, traits)

                val striking = pw.getItemStriking(characterBuild) + 1

                shortName = "" + striking + "d" + damage
            }

            pw.getDamageBonus(
                dataControl,
                characterBuild,
                profLevel,
                reportAbilityScores.abilityScoresBuffed,
                information
            )

            val totalDamage = dataControl.managerWeapons.getDamageBonusString(
                characterBuild,
                pw,
                information
            )

            // stays null when all three slots of the weapon's kind are taken
            var weaponFields: Array<String>? = null
            var fieldPrefix = ""

            // Ranged and firearm weapons use the ranged slots, and all other weapons use the melee
            // slots.
            if (information.isRangedOrFirearm) {
                // forEachIndexed cannot break, so set stops later free slots from also being
                // claimed by this weapon.
                var set = false

                rangedUsed.forEachIndexed { index, element ->
                    if (!element && !set) {
                        set = true

                        rangedUsed[index] = true

                        // getRangedFields builds a new array on each call, so prefixing its
                        // entries in place, e.g. _AtkMod to Ranged2_AtkMod, affects only this
                        // weapon.
                        val fields = getRangedFields()

                        val name = "Ranged${index + 1}"

                        for ((fieldIndex) in fields.withIndex())
                            fields[fieldIndex] = name + fields[fieldIndex]

                        weaponFields = fields
                        fieldPrefix = name

                        // Ranged _Other falls back to the weapon's range when there is no damage
                        // bonus text, while melee _Other is left unwritten in that case.
                        if (totalDamage.isNotEmpty())
                            pdfObject[name + "_Other"] = totalDamage
                        else
                            pdfObject[name + "_Other"] = information.range
                    }
                }
            } else {
                var set = false

                meleeUsed.forEachIndexed { index, element ->
                    if (!element && !set) {
                        set = true

                        meleeUsed[index] = true

                        val fields = getMeleeFields()

                        val name = "Melee${index + 1}"

                        for ((fieldIndex) in fields.withIndex())
                            fields[fieldIndex] = name + fields[fieldIndex]

                        weaponFields = fields
                        fieldPrefix = name

                        if (totalDamage.isNotEmpty())
                            pdfObject[name + "_Other"] = totalDamage
                    }
                }
            }

            // Copied into a val because weaponFields is a local var changed inside a lambda, which
            // Kotlin will not smart-cast to non-null.
            val fieldNames = weaponFields
            if (fieldNames != null) {

                // Indices 0 to 8 follow the suffix order of getMeleeFields and getRangedFields, so
                // reordering either array changes which value lands in which field.
                pdfObject[fieldNames[0]] =
                    pw.getWeaponFullName(information,characterBuild)

                pdfObject[fieldNames[1]] = total.toString()

                pdfObject[fieldNames[2]] =mod.toString()

                pdfObject[fieldNames[3]] = profLevel2.toString()

                pdfObject[fieldNames[4]] = item.toString()

                pdfObject[fieldNames[5]] = shortName

                val abilityMod = pw.getAbilityDamageBonus(dataControl,characterBuild,reportAbilityScores.abilityScoresBuffed,information)
                pdfObject[fieldNames[6]] = abilityMod.toString()

                val weaponSpecMod = pw.getWeaponSpecBonus(dataControl,characterBuild,profLevel)
                pdfObject[fieldNames[7]] = weaponSpecMod.toString()


                pdfObject[fieldNames[8]] = traits

                if (profLevel > 0)
                    pdfObject[fieldPrefix + getTrainingField(profLevel)] =
                        "SetFieldChecked"

                // Only the B, P and S damage types check a damage-type box; any other type checks
                // none.
                val bps = getBPSValue(information)
                if (bps != null)
                    pdfObject[fieldPrefix+bps] =
                        "SetFieldChecked"
            }
        }
    }

    fun stampGeneralProficiencies(
        dataControl: DataControl,
        characterBuild: CharacterBuild,
        level : Int,
        pdfObject: HashMap<String,String>
    )
    {
        // Each cast throws if the build lacks that proficiency, so all six must exist.
        var proficiency = characterBuild.getProficiency("Simple Weapons") as Proficiency
        stampTrainingField(pdfObject,"Simple",proficiency,level)
        proficiency = characterBuild.getProficiency("Martial Weapons") as Proficiency
        stampTrainingField(pdfObject,"Martial",proficiency,level)
        proficiency = characterBuild.getProficiency("Unarmored") as Proficiency
        stampTrainingField(pdfObject,"Unarmored",proficiency,level)
        proficiency = characterBuild.getProficiency("Light Armor") as Proficiency
        stampTrainingField(pdfObject,"Light",proficiency,level)
        proficiency = characterBuild.getProficiency("Medium Armor") as Proficiency
        stampTrainingField(pdfObject,"Medium",proficiency,level)
        proficiency = characterBuild.getProficiency("Heavy Armor") as Proficiency
        stampTrainingField(pdfObject,"Heavy",proficiency,level)
    }

    /**
     * Checks the box for the proficiency's rank at the given level, and checks nothing when the
     * rank is 0 or below.
     */
    private fun stampTrainingField(pdfObject: HashMap<String,String>, name: String, proficiency: Proficiency, characterLevel: Int) {
        val trainingLevel = proficiency.getProficiencyAtLevel(characterLevel)
        if (trainingLevel > 0)
            pdfObject[name + getTrainingField(trainingLevel)] =
                "SetFieldChecked"
    }

    private fun getBPSValue(info: WeaponInformation): String? {

        return if (info.damageType == "B") "_DmgB" else if (info.damageType == "P") "_DmgP" else if (info.damageType == "S") "_DmgS" else null
    }

    /**
     * The suffix order here must match the indices used in stampWeapons; the ranged list differs
     * only in its ability and damage modifier suffixes.
     */
    private fun getMeleeFields(): Array<String> {
        return arrayOf("_Name",
            "_AtkMod",
            "_AtkStrMod",
            "_AtkProfMod",
            "_AtkItemMod",
            "_Dice",
            "_DmgStrMod",
            "_WSpecMod",
            "_Traits")
    }

    private fun getRangedFields(): Array<String> {
        return arrayOf("_Name",
            "_AtkMod",
            "_AtkDexMod",
            "_AtkProfMod",
            "_AtkItemMod",
            "_Dice",
            "_DmgMod",
            "_WSpecMod",
            "_Traits")
    }

    /**
     * Maps 4, 6 and 8 to their boxes and every other value, including 2, to _T. Most callers skip
     * ranks of 0 before calling.
     */
    private fun getTrainingField(training: Int): String {
        return when (training) {
            4 -> "_E"
            6 -> "_M"
            8 -> "_L"
            else -> "_T"
        }
    }

}
