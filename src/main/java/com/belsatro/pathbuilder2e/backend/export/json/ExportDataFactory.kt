/*
 * Turns one character build into a JSON string by reading values through the DataControl managers,
 * copying them into a CharacterJson, wrapping that with an id and serializing it with
 * kotlinx.serialization. getExportedJson is the entry point: it resets the shared characterJson
 * field, runs parseData, encodes the result and renames two keys in the text. parseData fills the
 * sections in a fixed order, from identity and abilities through equipment, spellcasting, pets and
 * finally armor class. Many of the private helpers write into characterJson directly rather than
 * returning a value. Exceptions are mostly printed and swallowed, so a failure can still produce a
 * partly filled export.
 */
package com.belsatro.pathbuilder2e.backend.export.json

import com.belsatro.pathbuilder2e.backend.BackendConstants
import com.belsatro.pathbuilder2e.backend.BackendUtils
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.CharacterData
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerPets
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerSpells
import com.belsatro.pathbuilder2e.backend.data.managers.managerarmor.PlayerArmor
import com.belsatro.pathbuilder2e.backend.data.managers.managerarmor.PlayerShield
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.EquipmentContainer
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.ShieldInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetCharacterBuild
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.BuffSet
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.Proficiency
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.AwardedPower
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.SpellInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerweapons.PlayerWeapon
import com.belsatro.pathbuilder2e.backend.data.reports.ReportAbilityScores
import com.belsatro.pathbuilder2e.backend.data.spellcasting.SpellCaster

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive

/**
 * dataControl supplies the managers used for every lookup, and characterBuild supplies both the
 * computed build and its raw characterData; both are fixed for the life of the factory.
 */
class ExportDataFactory(private val dataControl: DataControl, private val characterBuild: CharacterBuild) {

    /**
     * Replaced with a fresh object at the start of every getExportedJson call, so its lists do not
     * build up across repeated exports; until the first export it holds an empty default.
     */
    var characterJson = CharacterJson()

    companion object {

        // Indexed by the proficiency type that managerWeapons returns, the same index used on
        // Proficiency.ARRAY_WEAPON_PROFICIENCY_TYPES, so both arrays must keep the same order.
        private val ARRAY_WEAPON_PROFICIENCY_TYPES =
            arrayOf("simple", "martial", "advanced", "unarmed")
        // Indexed by getItemStriking; an index outside 0..3 throws inside getWeaponJSONObject, and
        // parseData's outer catch then abandons every later section.
        private val ARRAY_WEAPON_STRIKING =
            arrayOf("", "striking", "greaterStriking", "majorStriking")
        // Indexed by managerArmor.getArmorProficiencyInt when building armor entries, so its order
        // must match the integers that method returns.
        private val ARRAY_ARMOR_PROFICIENCY_TYPES =
            arrayOf("light", "medium", "heavy", "unarmored")
        // Indexed by getItemResilient for each armor piece; as with the striking table, an
        // out-of-range value throws and ends parsing early.
        private val ARRAY_ARMOR_RESILIENT =
            arrayOf("", "resilient", "greaterResilient", "majorResilient")
        // Names of specials whose choices getSpecialsJson leaves out. Only specials that have
        // choices are checked against this list, so one of these names with no choices is still
        // exported by its name.
        private val ARRAY_FEAT_SPECIALS_TO_IGNORE = arrayOf(
            "Adopted Ancestry",
            "Assurance",
            "Canny Acumen",
            "Skill Training",
            "Terrain Stalker",
            "Wilderness Spotter",
            "Different Worlds Skill",
            "Advanced Weapon Choice"
        )
    }

    /**
     * Top-level wrapper that is serialized. Because encoding uses encodeDefaults, the id default
     * of -1 and an empty build are still written when left unset.
     */
    @Serializable
    class ExportedJson {
        var build: CharacterJson = CharacterJson()
        var id = -1
    }

    /**
     * Each call rebuilds the export from scratch: it resets characterJson, parses, wraps the
     * result with jsonID, encodes, and then renames keys in the encoded text.
     */
    fun getExportedJson(jsonID: Int): String {
        characterJson = CharacterJson()
        parseData()
        val exportedJson = ExportedJson()
        exportedJson.build = characterJson
        exportedJson.id = jsonID
        val jsonString = encodeCharacterJsonToString(exportedJson)
        // The renames are plain text replacements on the whole string, so every key spelled
        // "className" or "intelligence" at any depth becomes "class" or "int". A string value that
        // contains the exact quoted-name-and-colon sequence would be changed too.
        var fixedJsonString = jsonString.replace("\"className\":", "\"class\":")
        fixedJsonString = fixedJsonString.replace("\"intelligence\":", "\"int\":")
        return fixedJsonString
    }

    /**
     * Builds a Json instance with encodeDefaults enabled, so fields still at their initial values
     * are written instead of being omitted.
     */
    private fun encodeCharacterJsonToString(characterJson: ExportedJson): String {
        val json = Json { encodeDefaults = true }
        json.serializersModule
        return json.encodeToString(ExportedJson.serializer(), characterJson)
    }

    /**
     * All sections share one try block, so any uncaught exception, such as a failed !! lookup,
     * skips every later section, including the armor-class block at the end. getExportedJson still
     * encodes whatever was filled before the failure.
     */
    private fun parseData() {
        val characterData = characterBuild.characterData
        try {

            // Naming stuff
            characterJson.name = characterData.characterName
            characterJson.className = dataControl.managerClasses.getClassDisplayName(characterData)
            // Only copied when set, so the field keeps its CharacterJson default when there is no
            // dual class.
            if (characterData.dualClass != null) {
                characterJson.dualClass = characterData.dualClass
            }
            characterJson.level = characterData.characterLevel
            // An unknown ancestry is exported as an empty string rather than null.
            characterJson.ancestry =
                dataControl.managerAncestry.getAncestryName(characterBuild, characterData.ancestry) ?: ""
            characterJson.heritage = dataControl.managerAncestry.getHeritageDisplayName(characterBuild)
            characterJson.background =
                dataControl.managerBackgrounds.getCurrentBackground(characterBuild)?.name ?: ""
            characterJson.alignment = characterData.alignment
            characterJson.gender = characterData.gender
            characterJson.age = characterData.age
            characterJson.deity = characterData.deity
            // getSizeInt returns a signed size that is shifted by 2 to index SIZES, so a size of 0
            // reads SIZES[2]. The inner try means an out-of-range size leaves sizeName at its
            // default without stopping the rest of the export.
            characterJson.size = dataControl.managerAncestry.getSizeInt(characterBuild)
            try {
                characterJson.sizeName = BackendConstants.SIZES[characterJson.size + 2]
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // key ability
            val keyAbility =
                BackendConstants.ARRAY_ABILITIES_SHORT[characterData.classKeyAbility].lowercase()
            characterJson.keyability = keyAbility

            //Languages
            characterJson.languages = characterData.listLanguages

            // Attributes
            characterJson.attributes.ancestryhp =
                dataControl.managerAncestry.getCurrentAncestryTemplate(characterBuild).HP
            characterJson.attributes.classhp = characterBuild.getClassTemplate(dataControl).hp
            characterJson.attributes.bonushp =
                dataControl.managerClasses.getBonusHP(characterBuild)
            characterJson.attributes.bonushpPerLevel =
                dataControl.managerClasses.getBonusHPPerLevel(characterBuild)
            val speed =
                dataControl.managerAncestry.getCurrentAncestryTemplate(characterBuild).speed
            // The bonus is the equipment-adjusted speed minus the ancestry base. For example, a
            // base of 25 with getSpeed returning 30 exports speed 25 and speedBonus 5.
            val speedBonus = dataControl.managerEquipment.getSpeed(characterBuild) - speed
            characterJson.attributes.speed = speed
            characterJson.attributes.speedBonus = speedBonus

            // Ability Scores
            val playReportAbilityScores =
                characterBuild.getPlayReportAbilityScores(dataControl)
            characterJson.abilities.str = playReportAbilityScores.abilityScoresBuffed[0]
            characterJson.abilities.dex = playReportAbilityScores.abilityScoresBuffed[1]
            characterJson.abilities.con = playReportAbilityScores.abilityScoresBuffed[2]
            characterJson.abilities.intelligence = playReportAbilityScores.abilityScoresBuffed[3]
            characterJson.abilities.wis = playReportAbilityScores.abilityScoresBuffed[4]
            characterJson.abilities.cha = playReportAbilityScores.abilityScoresBuffed[5]

            // Ability Score Breakdown
            characterJson.abilities.breakdown.ancestryFree =
                playReportAbilityScores.ancestryFree.toTypedArray()
            characterJson.abilities.breakdown.ancestryBoosts =
                playReportAbilityScores.ancestryBoosts.toTypedArray()
            characterJson.abilities.breakdown.ancestryFlaws =
                playReportAbilityScores.ancestryFlaws.toTypedArray()
            characterJson.abilities.breakdown.backgroundBoosts =
                playReportAbilityScores.backgroundBoosts.toTypedArray()
            characterJson.abilities.breakdown.classBoosts =
                playReportAbilityScores.classBoosts.toTypedArray()
            // Copies each level's boost list as an array. The !! cannot fail here because every
            // key comes from the same map's key set.
            for (level in playReportAbilityScores.mapLevelledBoosts.keys) {
                characterJson.abilities.breakdown.mapLevelledBoosts[level] =
                    playReportAbilityScores.mapLevelledBoosts[level]!!.toTypedArray()
            }
            // Ability Score Breakdown END

            // Proficiencies
            characterJson.proficiencies.classDC =
                dataControl.managerClasses.getClassMasteryLevel(characterBuild, 0)

            // Every rank below is read at the character's current level. Each name must exist in
            // the build, because a missing proficiency fails the !! and ends parseData early.
            val level = characterData.characterLevel
            characterJson.proficiencies.perception =
                characterBuild.getProficiency("Perception")!!.getProficiencyAtLevel(level)
            characterJson.proficiencies.fortitude =
                characterBuild.getProficiency("Fortitude")!!.getProficiencyAtLevel(level)
            characterJson.proficiencies.reflex =
                characterBuild.getProficiency("Reflex")!!.getProficiencyAtLevel(level)
            characterJson.proficiencies.will =
                characterBuild.getProficiency("Will")!!.getProficiencyAtLevel(level)

            characterJson.proficiencies.heavy =
                characterBuild.getProficiency("Heavy Armor")!!.getProficiencyAtLevel(level)
            characterJson.proficiencies.medium =
                characterBuild.getProficiency("Medium Armor")!!.getProficiencyAtLevel(level)
            characterJson.proficiencies.light =
                characterBuild.getProficiency("Light Armor")!!.getProficiencyAtLevel(level)
            characterJson.proficiencies.unarmored =
                characterBuild.getProficiency("Unarmored")!!.getProficiencyAtLevel(level)

            characterJson.proficiencies.advanced =
                characterBuild.getProficiency("Advanced Weapons")!!.getProficiencyAtLevel(level)
            characterJson.proficiencies.martial =
                characterBuild.getProficiency("Martial Weapons")!!.getProficiencyAtLevel(level)
            characterJson.proficiencies.simple =
                characterBuild.getProficiency("Simple Weapons")!!.getProficiencyAtLevel(level)
            characterJson.proficiencies.unarmed =
                characterBuild.getProficiency("Unarmed Attacks")!!.getProficiencyAtLevel(level)

            characterJson.proficiencies.castingArcane =
                characterBuild.getProficiency("Arcane")!!.getProficiencyAtLevel(level)
            characterJson.proficiencies.castingDivine =
                characterBuild.getProficiency("Divine")!!.getProficiencyAtLevel(level)
            characterJson.proficiencies.castingOccult =
                characterBuild.getProficiency("Occult")!!.getProficiencyAtLevel(level)
            characterJson.proficiencies.castingPrimal =
                characterBuild.getProficiency("Primal")!!.getProficiencyAtLevel(level)

            characterJson.proficiencies.acrobatics =
                characterBuild.getProficiency("Acrobatics")!!.getProficiencyAtLevel(level)
            characterJson.proficiencies.arcana =
                characterBuild.getProficiency("Arcana")!!.getProficiencyAtLevel(level)
            characterJson.proficiencies.athletics =
                characterBuild.getProficiency("Athletics")!!.getProficiencyAtLevel(level)
            characterJson.proficiencies.crafting =
                characterBuild.getProficiency("Crafting")!!.getProficiencyAtLevel(level)
            characterJson.proficiencies.deception =
                characterBuild.getProficiency("Deception")!!.getProficiencyAtLevel(level)
            characterJson.proficiencies.diplomacy =
                characterBuild.getProficiency("Diplomacy")!!.getProficiencyAtLevel(level)
            characterJson.proficiencies.intimidation =
                characterBuild.getProficiency("Intimidation")!!.getProficiencyAtLevel(level)
            characterJson.proficiencies.medicine =
                characterBuild.getProficiency("Medicine")!!.getProficiencyAtLevel(level)
            characterJson.proficiencies.nature =
                characterBuild.getProficiency("Nature")!!.getProficiencyAtLevel(level)
            characterJson.proficiencies.occultism =
                characterBuild.getProficiency("Occultism")!!.getProficiencyAtLevel(level)
            characterJson.proficiencies.performance =
                characterBuild.getProficiency("Performance")!!.getProficiencyAtLevel(level)
            characterJson.proficiencies.religion =
                characterBuild.getProficiency("Religion")!!.getProficiencyAtLevel(level)
            characterJson.proficiencies.society =
                characterBuild.getProficiency("Society")!!.getProficiencyAtLevel(level)
            characterJson.proficiencies.stealth =
                characterBuild.getProficiency("Stealth")!!.getProficiencyAtLevel(level)
            characterJson.proficiencies.survival =
                characterBuild.getProficiency("Survival")!!.getProficiencyAtLevel(level)
            characterJson.proficiencies.thievery =
                characterBuild.getProficiency("Thievery")!!.getProficiencyAtLevel(level)

            // Proficiency Mods
            for (profName in characterBuild.hashMapProficiencies.keys) {
                val proficiency = characterBuild.hashMapProficiencies[profName]!!
                val buffSet = BuffSet(
                    dataControl,
                    characterBuild,
                    proficiency,
                    true
                )
                val newHashMap = HashMap<String, Int>()
                for (index in BackendConstants.ARRAY_BONUS_TYPES.indices) {
                    val bonusString = BackendConstants.ARRAY_BONUS_TYPES[index]
                    // getTypedBuff is called a second time to store the value; both calls read the
                    // same BuffSet.
                    if (buffSet.getTypedBuff(index) != 0) {
                        newHashMap[bonusString] = buffSet.getTypedBuff(index)
                    }
                }
                if (newHashMap.isNotEmpty()) {
                    characterJson.mods[profName] = newHashMap
                }
            }

            // Feats
            getFeatsJson(characterBuild, characterData)
            getSpecialsJson(characterBuild, characterData)

            //Lores
            val listLoreNames: ArrayList<String> = ArrayList()
            for (profName in characterBuild.hashMapSkillProficiencies.keys) {
                if (profName.contains("Lore:")) {
                    listLoreNames.add(profName)
                }
            }
            for (profName in listLoreNames) {
                val list = ArrayList<JsonPrimitive>()
                val proficiency = characterBuild.getProficiency(profName)!!
                list.add(JsonPrimitive(profName.replace("Lore: ", "")))
                list.add(JsonPrimitive(proficiency.getProficiencyAtLevel(characterData.characterLevel)))
                characterJson.lores.add(list)
            }
            // containers
            for (containerID in characterData.hashMapEquipmentContainers.keys) {
                characterJson.equipmentContainers[containerID] =
                    characterData.hashMapEquipmentContainers[containerID] ?: EquipmentContainer()
            }
            // Equipment
            for (playerEquipment in characterData.listPlayerEquipment) {
                val equipmentName = playerEquipment.name
                val equipmentInformation =
                    dataControl.managerEquipment.getEquipmentInformation(
                        characterBuild.isRemastered,
                        equipmentName
                    )
                if (equipmentInformation != null) {
                    val list = ArrayList<JsonPrimitive>()
                    list.add(JsonPrimitive(equipmentInformation.name))
                    list.add(JsonPrimitive(playerEquipment.quantity))
                    if (playerEquipment.inContainerID != null) {
                        list.add(JsonPrimitive(playerEquipment.inContainerID))
                    }
                    if (playerEquipment.invested) {
                        list.add(JsonPrimitive("Invested"))
                    }
                    characterJson.equipment.add(list)
                }
            }

            // Weapons
            for (playerWeapon in characterBuild.characterData.listPlayerWeapons) {
                characterJson.weapons.add(getWeaponJSONObject(playerWeapon))
            }

            // Money
            characterJson.money.pp = characterData.platinum
            characterJson.money.gp = characterData.gold
            characterJson.money.sp = characterData.silver
            characterJson.money.cp = characterData.copper

            //Worn Armor
            val equippedArmor = characterBuild.characterData.playerArmor
            if (equippedArmor.armorName != "Unarmored") {
                characterJson.armor.add(getArmorJSONObject(equippedArmor, true))
            }

            //Stowed Armor
            for (playerArmor in characterData.listStowedPlayerArmor) {
                characterJson.armor.add(getArmorJSONObject(playerArmor, false))
            }

            //Worn Shield
            val equippedShieldNew = characterData.playerShieldNew
            if (equippedShieldNew != null) {
                val shieldInformation =
                    dataControl.managerArmor.getWornShieldInformation(characterBuild)
                if (shieldInformation != null) {
                    characterJson.armor.add(
                        getShieldJSONObject(
                            shieldInformation,
                            equippedShieldNew,
                            true
                        )
                    )
                }
            }

            //Stowed Shields
            for (playerShieldNew in characterData.listStowedPlayerShields) {
                // Stowed shields are looked up by name in the shield table for the build's rules
                // set; names that are not found are skipped.
                val shieldInformation =
                    dataControl.managerEquipment.getHashMapShields(characterBuild.isRemastered)[playerShieldNew.shieldName]
                if (shieldInformation != null) {
                    characterJson.armor.add(
                        getShieldJSONObject(
                            shieldInformation,
                            playerShieldNew,
                            false
                        )
                    )
                }
            }

            // Resistances
            for (resistanceID in characterBuild.hashMapResistances.values) {
                val resistanceString =
                    dataControl.managerClasses.getDamageResistance(characterBuild, resistanceID)
                if (resistanceString.isNotEmpty()) {
                    characterJson.resistances.add(resistanceString)
                }
            }

            // Spellcasters
            for (spellCaster in characterBuild.hashMapSpellCasters.values) {
                if (spellCaster.level <= characterData.characterLevel) {
                    val spellCasterObject = CharacterJson.SpellCasterObject()
                    characterJson.spellCasters.add(spellCasterObject)
                    spellCasterObject.name = spellCaster.casterName
                    val spellListName =
                        ManagerSpells.ARRAY_SPELL_LISTS[spellCaster.getSpellList(
                            dataControl,
                            characterBuild
                        )].lowercase()
                    spellCasterObject.magicTradition = spellListName
                    // Only typeCaster 1 is labelled prepared; every other value is labelled
                    // spontaneous.
                    if (spellCaster.typeCaster == 1) {
                        spellCasterObject.spellcastingType = "prepared"
                    } else {
                        spellCasterObject.spellcastingType = "spontaneous"
                    }
                    val abilityName =
                        BackendConstants.ARRAY_ABILITIES_SHORT[spellCaster.getCastingAbilityRef(
                            dataControl,
                            characterBuild
                        )].lowercase()
                    spellCasterObject.ability = abilityName

                    spellCasterObject.innate = spellCaster.innate
                    // The same spell-list index chooses both the tradition name above and the
                    // proficiency name here, so ARRAY_SPELL_LISTS and ARRAY_SPELL_PROFICIENCIES
                    // must stay aligned.
                    val spellProficiencyName =
                        Proficiency.ARRAY_SPELL_PROFICIENCIES[spellCaster.getSpellList(
                            dataControl,
                            characterBuild
                        )]
                    val proficiency = characterBuild.getProficiency(spellProficiencyName)!!
                    spellCasterObject.proficiency =
                        proficiency.getProficiencyAtLevel(characterData.characterLevel)
                    // Per-caster focus points are always 0; the character-wide pool is set in
                    // addAwardedPowers.
                    spellCasterObject.focusPoints = 0

                    //Perday
                    if (spellCaster.typeCaster == 0) {
                        //Spontaneous
                        for (i in 0..10) {
                            var perDay = spellCaster.getSpontaneousSpellsMax(
                                characterData.characterLevel,
                                i
                            )
                            if (perDay < 0) {
                                perDay = 0
                            }
                            spellCasterObject.perDay.add(perDay)
                        }

                        // Casters list
                        spellCasterObject.spells = getSelectedSpellsForCaster(spellCaster)
                    } else {
                        //Prepared
                        var highestLevel = 0
                        for (i in 0..10) {
                            val perDayBase = spellCaster.getSpellsRepetoire(
                                characterBuild,
                                characterData.characterLevel,
                                i
                            )
                            // Prepared slots are the repertoire count plus bonus slots flagged
                            // addPrepared at that rank. For example, 3 base slots and 1 bonus slot
                            // export 4.
                            var perDay =
                                perDayBase + getBonusSpellsPerDayPrepared(spellCaster, i)
                            if (perDay < 0) {
                                perDay = 0
                            }
                            spellCasterObject.perDay.add(perDay)
                            if (perDay > 0) {
                                highestLevel = i + 1
                            }
                        }

                        // Casters that know all spells export their filled slots as spells. Other
                        // casters export their known list, and spellbook casters also export their
                        // filled slots as prepared.
                        if (spellCaster.knowsAllSpells) {
                            spellCasterObject.spells = getSelectedSpellsForCaster(spellCaster)
                        } else {
                            spellCasterObject.spells = getListKnownSpells(spellCaster, highestLevel)
                            if (spellCaster.spellbookCaster) {
                                spellCasterObject.prepared = getSelectedSpellsForCaster(spellCaster)
                            }
                        }
                    }

                    // Spell Blending
                    if (characterData.hashMapSpellBlending.containsKey(spellCaster.casterName)) {
                        spellCasterObject.blendedSpells.addAll(characterData.hashMapSpellBlending[spellCaster.casterName]!!)
                    }
                }
            }

            // Sets the character-wide focus pool and the per-tradition focus entries, reusing the
            // buffed ability scores computed earlier.
            addAwardedPowers(playReportAbilityScores)

            // Rituals
            for (spell in characterData.listRituals) {
                // Rituals are matched by spell name, and names missing from the ritual table are
                // skipped.
                val spellRitual = dataControl.managerSpells.hashMapRituals[spell.spellName]
                if (spellRitual != null) {
                    characterJson.rituals.add(spellRitual.name)
                }
            }

            //Formula
            for (formulaCasterSourceRef in characterData.hashMapFormulaBookByCaster.keys) {
                val hashMapPlayerFormula =
                    characterData.hashMapFormulaBookByCaster[formulaCasterSourceRef]!!
                if (hashMapPlayerFormula.keys.size > 0) {
                    val formulaCaster = CharacterJson.FormulaCaster()
                    formulaCaster.type = formulaCasterSourceRef
                    for (formulaName in hashMapPlayerFormula.keys) {
                        formulaCaster.known.add(formulaName)
                    }
                    characterJson.formula.add(formulaCaster)
                }
            }
            // Other Formula
            if (characterData.listPlayerFormula.size > 0) {
                val formulaCaster = CharacterJson.FormulaCaster()
                formulaCaster.type = "other"
                for (formula in characterData.listPlayerFormula) {
                    formulaCaster.known.add(formula.name)
                }
                characterJson.formula.add(formulaCaster)
            }

            // Animals & Familiars
            for (petCharacterBuildRef in characterBuild.hashMapPetCharacterBuilds.keys) {
                val petCharacterBuild =
                    characterBuild.hashMapPetCharacterBuilds[petCharacterBuildRef]
                val petData = petCharacterBuild!!.petData
                if (petData != null && ManagerPets.showPetType(
                        characterBuild,
                        petData.petType
                    )
                ) {
                    if (petData.petType == 0) {
                        //animal
                        val animal = CharacterJson.AnimalObject()
                        animal.type = petData.petTypeString
                        animal.animal = petData.petName
                        animal.name = petData.getDisplayName(dataControl, characterBuild)
                        // Maturity and the incredible flag are computed from the owner's build,
                        // not from petData.
                        animal.mature =
                            PetCharacterBuild.isMature(characterBuild)
                        animal.incredible =
                            PetCharacterBuild.isIncredible(characterBuild)
                        animal.incredibleType = petData.incredibleTypeString
                        // Walks the specialization references in their list order and exports only
                        // those the pet has actually chosen.
                        for (specializationID in PetCharacterBuild.getListSpecializationReference(
                            characterBuild
                        ).toTypedArray()) {
                            if (petData.hashMapAnimalSpecializations.containsKey(specializationID)) {
                                val specialization =
                                    petData.hashMapAnimalSpecializations[specializationID]
                                animal.specializations.add(specialization!!)
                            }
                        }
                        animal.armor = petData.playerArmor.armorName
                        // Pet equipment is exported as [name, quantity] pairs only, with no
                        // container or invested fields.
                        for (petEquipment in petData.listPlayerEquipment) {
                            val equipmentName = petEquipment.name
                            val equipmentInformation =
                                dataControl.managerEquipment.getEquipmentInformation(
                                    characterData.isRemastered,
                                    equipmentName
                                )
                            if (equipmentInformation != null) {
                                val list = ArrayList<JsonPrimitive>()
                                list.add(JsonPrimitive(equipmentInformation.name))
                                list.add(JsonPrimitive(petEquipment.quantity))
                                animal.equipment.add(list)
                            }
                        }
                        characterJson.pets.add(animal)
                    } else if (petData.petType == 1) {
                        //familiar
                        val familiar = CharacterJson.FamiliarObject()
                        familiar.type = petData.petTypeString
                        familiar.name = petData.getDisplayName(dataControl, characterBuild)
                        familiar.specific = petData.familiarSpecific
                        // Abilities granted by a specific familiar are added first, and only when
                        // one is set.
                        if (petData.familiarSpecific != null) {
                            for (abilityInternalInformation in PetCharacterBuild.getMapSpecificFamiliarAwardedFamiliarAbilities(
                                dataControl,
                                characterBuild,
                                petData.familiarSpecific
                            ).keys) {
                                familiar.abilities.add(
                                    abilityInternalInformation.getGrantedAbilityDisplayDetails()
                                )
                            }
                        }
                        // Selected abilities follow, in the order of the references returned after
                        // the specific-familiar cost is removed; references with no selection are
                        // skipped.
                        val listSelectedFamiliarAbilityReferences: List<String> =
                            PetCharacterBuild.getListFamiliarAbilityReferencesMinusSpecificCost(
                                dataControl,
                                characterBuild,
                                petData.familiarSpecific
                            )
                        for (i in listSelectedFamiliarAbilityReferences.indices) {
                            val abilityReference = listSelectedFamiliarAbilityReferences[i]
                            if (petData.hashMapSelectedFamiliarAbilities.containsKey(
                                    abilityReference
                                )
                            ) {
                                val familiarAbilityName =
                                    petData.hashMapSelectedFamiliarAbilities[abilityReference]
                                familiar.abilities.add(familiarAbilityName!!)
                            }
                        }
                        characterJson.familiars.add(familiar)
                    }
                }
            }


            // Armor class is computed last, so an exception in any earlier section leaves acTotal
            // at its defaults.
            getACJson()


        } catch (e: Exception) {
            // Swallows the failure after printing it; the caller still receives JSON from the
            // sections that finished.
            e.printStackTrace()
        }
    }

    /**
     * Sets focusPoints, then groups the sorted awarded powers into a map of spell list, then
     * ability, then powers via addFocusSpellToHashMap. Each spell list becomes focus[tradition]
     * and each ability becomes an entry keyed by its lowercased short name.
     */
    private fun addAwardedPowers(playReportAbilityScores: ReportAbilityScores) {
        val characterData = characterBuild.characterData
        characterJson.focusPoints =
            dataControl.managerSpells.getMaxFocusPointsAtLevel(
                characterBuild,
                characterData.characterLevel
            )
        val listAwardedPowers: ArrayList<AwardedPower> =
            ManagerSpells.getListSortedPowers(characterBuild)
        val hashMapAwardedPowers: java.util.HashMap<Int, java.util.HashMap<Int, java.util.ArrayList<AwardedPower>>> =
            java.util.HashMap()
        val listNotGrantedSpells: java.util.ArrayList<AwardedPower> = java.util.ArrayList()
        for (awardedPower in listAwardedPowers) {
            dataControl.managerSpells.addFocusSpellToHashMap(
                characterBuild,
                awardedPower,
                hashMapAwardedPowers,
                listNotGrantedSpells
            )
        }
        for (spellListRef in hashMapAwardedPowers.keys) {
            val spellListName = Proficiency.ARRAY_SPELL_PROFICIENCIES[spellListRef]
            val focusDetails = java.util.HashMap<String, CharacterJson.FocusSpellDetails>()
            characterJson.focus[spellListName.lowercase()] = focusDetails
            for (abilityRef in hashMapAwardedPowers[spellListRef]!!.keys) {
                // The proficiency is named after the spell list, so every ability group under one
                // tradition shares the same rank and item bonus.
                val proficiency = characterBuild.getProficiency(spellListName)!!
                val focusSpellDetails = CharacterJson.FocusSpellDetails()
                val attackModifier = BackendUtils.getAbilityMod(
                    playReportAbilityScores.abilityScoresBuffed[abilityRef]
                )
                val classLevelProficiency = proficiency.getProficiencyAtLevel(
                    characterData.characterLevel
                )
                // The item bonus is bonus type 0 from a BuffSet built with the three-argument
                // constructor.
                val itemBonus = BuffSet(
                    dataControl,
                    characterBuild,
                    proficiency
                ).getTypedBuff(0)
                focusSpellDetails.abilityBonus = attackModifier
                focusSpellDetails.proficiency = classLevelProficiency
                focusSpellDetails.itemBonus = itemBonus
                // Powers are sorted by their spell information type: "Cantrip" goes to
                // focusCantrips, "Focus" goes to focusSpells, and any other type or unknown spell
                // is dropped.
                for (awardedPower in hashMapAwardedPowers[spellListRef]!![abilityRef]!!) {
                    val spellInformation =
                        dataControl.managerSpells.getSpellInformation(
                            characterBuild,
                            awardedPower.name
                        )
                    if (spellInformation != null) {
                        if (spellInformation.type == "Cantrip") {
                            focusSpellDetails.focusCantrips.add(spellInformation.name)
                        } else if (spellInformation.type == "Focus") {
                            focusSpellDetails.focusSpells.add(spellInformation.name)
                        }
                    }
                }
                focusDetails[BackendConstants.ARRAY_ABILITIES_SHORT[(abilityRef)].lowercase()] =
                    focusSpellDetails
            }
        }
    }

    /**
     * Counts the bonus slots at exactly this rank that are flagged addPrepared; two such slots at
     * rank 3 return 2 for spellLevel 3.
     */
    private fun getBonusSpellsPerDayPrepared(spellCaster: SpellCaster, spellLevel: Int): Int {
        var count = 0
        for (bonusSpellSlot in spellCaster.getHashMapBonusSpell(
            dataControl,
            characterBuild
        ).values) {
            if (bonusSpellSlot.spellLevel == spellLevel && bonusSpellSlot.addPrepared) {
                count++
            }
        }
        return count
    }

    /**
     * Armor class is 10 plus the proficiency bonus, the armor ability bonus and the armor item
     * bonus. For example, a proficiency bonus of 5, an ability bonus of 2 and an item bonus of 1
     * give 18.
     */
    private fun getACJson() {
        val characterData = characterBuild.characterData
        val playerArmor = characterData.playerArmor
        val proficiencyName =
            dataControl.managerArmor.getArmorProficiencyType(characterBuild, playerArmor)
        // The proficiency object is looked up only to build the BuffSet for the item bonus; the
        // rank itself comes from getArmorTrainingLevel and getFinalProficiencyTotal.
        val proficiency = characterBuild.getProficiency(proficiencyName)!!
        val proficiencyType =
            dataControl.managerArmor.getArmorTrainingLevel(
                characterBuild,
                playerArmor,
                characterData.characterLevel
            )
        val classLevelProficiency: Int = Proficiency.getFinalProficiencyTotal(
            characterData,
            proficiencyType,
            characterData.characterLevel
        )
        characterJson.acTotal.acProfBonus = classLevelProficiency
        val armorAbilityBonus =
            dataControl.managerArmor.getArmorAbilityBonus(characterBuild)
        characterJson.acTotal.acAbilityBonus = armorAbilityBonus

        val armorItemBonus = BuffSet(
            dataControl,
            characterBuild,
            proficiency
        ).getArmorItemBonus(dataControl, characterBuild)
        characterJson.acTotal.acItemBonus = armorItemBonus
        characterJson.acTotal.acTotal =
            classLevelProficiency + 10 + armorAbilityBonus + armorItemBonus
        val shieldInformation =
            dataControl.managerArmor.getWornShieldInformation(characterBuild)
        // shieldBonus is set only while a shield is worn; otherwise it keeps its default.
        if (shieldInformation != null) {
            val shieldAC = shieldInformation.getAC(dataControl, characterBuild)
            characterJson.acTotal.shieldBonus = shieldAC
        }
    }

    /**
     * Worn armor is resolved through the worn-armor lookup, and stowed armor by name for the
     * build's rules set. If neither is found, the stored armorName is exported. Quantity is always
     * 1.
     */
    private fun getArmorJSONObject(playerArmor: PlayerArmor, worn: Boolean): CharacterJson.ArmorObject {
        val armorObject = CharacterJson.ArmorObject()
        val armorInformation = if (worn) dataControl.managerArmor.getWornArmorInformation(characterBuild) else dataControl.managerArmor.getArmorInformation(characterBuild.isRemastered, playerArmor.armorName)
        // Two armor names are adjusted by tempFixForArmor before export; any other name passes
        // through unchanged.
        armorObject.name = tempFixForArmor(armorInformation?.name ?: playerArmor.armorName)
        armorObject.qty = 1
        armorObject.prof =
            ARRAY_ARMOR_PROFICIENCY_TYPES[dataControl.managerArmor.getArmorProficiencyInt(
                characterBuild,
                playerArmor
            )]
        armorObject.pot = playerArmor.getPotency(characterBuild)
        armorObject.res = ARRAY_ARMOR_RESILIENT[playerArmor.getItemResilient(characterBuild)]
        armorObject.mat = playerArmor.material
        armorObject.display = playerArmor.getDisplayName(dataControl, characterBuild)
        armorObject.worn = worn
        for (runeEffect in playerArmor.listPropertyRunes) {
            armorObject.runes.add(runeEffect)
        }
        return armorObject
    }

    /**
     * Shields are exported in the armor list with prof "shield", potency 0 and an empty resilient
     * value. The name comes from shieldInformation, while the runes come from the player's shield.
     */
    private fun getShieldJSONObject(
        shieldInformation: ShieldInformation,
        playerShield: PlayerShield,
        worn: Boolean
    ): CharacterJson.ArmorObject {
        val armorObject = CharacterJson.ArmorObject()
        armorObject.name = shieldInformation.name
        armorObject.qty = 1
        armorObject.prof = "shield"
        armorObject.pot = 0
        armorObject.res = ""
        armorObject.worn = worn
        for (runeEffect in playerShield.listPropertyRunes) {
            armorObject.runes.add(runeEffect)
        }
        return armorObject
    }

    /**
     * Returns a blank WeaponObject when the weapon name is unknown. As a side effect, it records
     * the weapon in specificProficiencies when its training beats the general category rank.
     */
    private fun getWeaponJSONObject(playerWeapon: PlayerWeapon): CharacterJson.WeaponObject {
        val characterData = characterBuild.characterData
        val weaponObject = CharacterJson.WeaponObject()
        val weaponInformation = dataControl.managerWeapons.getWeaponInformation(
            characterBuild.isRemastered,
            playerWeapon.weaponName
        )
            ?: return weaponObject
        val proficiencyType = dataControl.managerWeapons.getWeaponProficiencyType(
            characterBuild,
            playerWeapon.weaponName,
            characterData.characterLevel
        )
        var trainingLevel = dataControl.managerWeapons.getWeaponTrainingLevel(
            characterBuild,
            playerWeapon.weaponName,
            characterData.characterLevel
        )
        // A per-weapon override replaces the computed training level before the comparison below.
        if (playerWeapon.overrideTrainingLevel != null) {
            trainingLevel = playerWeapon.overrideTrainingLevel!!
        }
        val proficiencyName = Proficiency.ARRAY_WEAPON_PROFICIENCY_TYPES[proficiencyType]
        val proficiency = characterBuild.getProficiency(proficiencyName)!!
        // Only ranks 2, 4, 6 and 8 are recorded; any other higher value adds nothing. For example,
        // training 4 against a category rank of 2 lists the weapon as expert. The same weapon
        // owned twice is listed twice.
        if (trainingLevel > proficiency.getProficiencyAtLevel(characterData.characterLevel)) {
            when (trainingLevel) {
                2 -> {
                    characterJson.specificProficiencies.trained.add(weaponInformation.name)
                }

                4 -> {
                    characterJson.specificProficiencies.expert.add(weaponInformation.name)
                }

                6 -> {
                    characterJson.specificProficiencies.master.add(weaponInformation.name)
                }

                8 -> {
                    characterJson.specificProficiencies.legendary.add(weaponInformation.name)
                }
            }
        }
        weaponObject.name = weaponInformation.name
        weaponObject.qty = playerWeapon.amount
        weaponObject.prof = ARRAY_WEAPON_PROFICIENCY_TYPES[proficiencyType]
        weaponObject.damageType = weaponInformation.damageType
        val weaponTraits = playerWeapon.getWeaponTraits(
            dataControl,
            characterBuild,
            weaponInformation
        )
        // The die size is prefixed with "d", so a size of 8 exports "d8".
        weaponObject.die =
            "d" + playerWeapon.getDiceSize(characterBuild, weaponInformation, weaponTraits)
        weaponObject.pot = playerWeapon.getPotency(characterBuild)
        weaponObject.str = ARRAY_WEAPON_STRIKING[playerWeapon.getItemStriking(characterBuild)]
        weaponObject.mat = playerWeapon.material
        weaponObject.display = playerWeapon.getDisplayName(dataControl, characterBuild)
        for (runeEffect in playerWeapon.getListPropertyRunes()) {
            weaponObject.runes.add(runeEffect)
        }
        val attackDice = playerWeapon.getAttackDice(
            dataControl,
            characterBuild,
            weaponInformation
        )
        weaponObject.attack = attackDice.attackTotal
        weaponObject.damageBonus = attackDice.flatBonus
        // Extra dice are exported as the dice text followed by the map key. Extra flat damage
        // becomes "+N key", so an entry with key "fire" and value 2 exports "+2 fire".
        for (key in attackDice.mapExtraDice.keys) {
            val list = attackDice.mapExtraDice[key]!!
            for (dice in list) {
                weaponObject.extraDamage.add("${dice.getDiceAsString()} $key")
            }
        }
        for (key in attackDice.mapExtraDamages.keys) {
            weaponObject.extraDamage.add("+${attackDice.mapExtraDamages[key]} $key")
        }
        return weaponObject
    }

    /**
     * Groups the caster's known spells by rank, with cantrips placed at 0. The filter compares the
     * spell's stored level, not the adjusted rank, with maxSpellLevel. Ranks with no spells are
     * omitted, and the output follows HashMap iteration order rather than an explicit sort.
     */
    private fun getListKnownSpells(spellCaster: SpellCaster, maxSpellLevel: Int): ArrayList<CharacterJson.JsonObjectSpellLevel> {
        val list = ArrayList<CharacterJson.JsonObjectSpellLevel>()
        val hashMapDB = HashMap<Int, CharacterJson.JsonObjectSpellLevel>()
        if (characterBuild.characterData.hashMapKnownSpellsByCaster
                .containsKey(spellCaster.casterName)
        ) {
            val spellCasterKnownSpells =
                characterBuild.characterData.hashMapKnownSpellsByCaster[spellCaster.casterName]!!
            for (spellId in spellCasterKnownSpells) {
                val spellInformation = dataControl.managerSpells.getSpellInformation(
                    characterBuild,
                    spellId
                )
                if (spellInformation != null && spellInformation.level <= maxSpellLevel) {
                    val spellLevel = getActualSpellLevel(spellInformation)
                    if (!hashMapDB.containsKey(spellLevel)) {
                        val jsonObjectSpellLevel = CharacterJson.JsonObjectSpellLevel()
                        jsonObjectSpellLevel.spellLevel = spellLevel
                        hashMapDB[spellLevel] = jsonObjectSpellLevel
                    }
                    hashMapDB[spellLevel]?.list?.add(spellInformation.name)
                }
            }
        }
        for (jsonObjectSpellLevel in hashMapDB.values) {
            list.add(jsonObjectSpellLevel)
        }
        return list
    }

    /**
     * Cantrips are reported at rank 0 whatever their stored level.
     */
    private fun getActualSpellLevel(spellInformation: SpellInformation): Int {
        return if (spellInformation.type == "Cantrip") {
            0
        } else {
            spellInformation.level
        }
    }

    /**
     * Emits one entry for every rank from 0 to the highest available rank, even when that rank is
     * empty. A negative maximum produces an empty list. Each rank lists the spells in its regular
     * slots first, then those in bonus slots that are prepared and available at the current level;
     * empty slots add nothing.
     */
    private fun getSelectedSpellsForCaster(spellCaster: SpellCaster): ArrayList<CharacterJson.JsonObjectSpellLevel> {
        val characterData = characterBuild.characterData
        val list = ArrayList<CharacterJson.JsonObjectSpellLevel>()
        val maxSpellLevel =
            spellCaster.getSpellLevelsAvailable(characterData.characterLevel)
        if (maxSpellLevel >= 0) {
            for (spellLevel in 0..maxSpellLevel) {
                val spellLevelList = ArrayList<String>()
                val spellRepertoire =
                    spellCaster.getSpellsRepetoire(
                        characterBuild,
                        characterData.characterLevel,
                        spellLevel
                    )
                if (spellRepertoire > 0) {
                    for (spellSlot in 0 until spellRepertoire) {
                        // The slot reference built from the rank and slot index is the key into
                        // hashMapPlayerSpells, so an unfilled slot is simply absent from that map.
                        val spellReference = spellCaster.getSpellSlotReference(spellLevel, spellSlot)

                        if (characterBuild.characterData.hashMapPlayerSpells.containsKey(spellReference)) {
                            val playerSpell =
                                characterBuild.characterData.hashMapPlayerSpells[spellReference]
                            playerSpell?.let { spellLevelList.add(it.spellName) }
                        }
                    }
                }
                val hashMapBonusSpell =
                    spellCaster.getHashMapBonusSpell(dataControl, characterBuild)
                for (spellReference in hashMapBonusSpell.keys) {
                    val bonusSpellSlot = hashMapBonusSpell[spellReference]!!
                    if (bonusSpellSlot.spellLevel == spellLevel &&
                        bonusSpellSlot.addPrepared &&
                        bonusSpellSlot.isAvailableAtCharacterLevel(characterData.characterLevel)
                    ) {
                        if (characterBuild.characterData.hashMapPlayerSpells.containsKey(
                                spellReference
                            )
                        ) {
                            val playerSpell =
                                characterBuild.characterData.hashMapPlayerSpells[spellReference]
                            playerSpell?.let { spellLevelList.add(it.spellName) }
                        }
                    }
                }
                val jsonObjectSpellLevel = CharacterJson.JsonObjectSpellLevel()
                jsonObjectSpellLevel.spellLevel = spellLevel
                jsonObjectSpellLevel.list = spellLevelList
                list.add(jsonObjectSpellLevel)
            }
        }
        return list
    }

    /**
     * Free feats are exported as [name, extra info, "Awarded Feat", level], with the build's extra
     * information taking priority over the feat's own. A missing feat only skips that entry, but a
     * null result from getFeatChoicesAtLevel is not caught here and ends parseData.
     */
    private fun getFeatsJson(characterBuild: CharacterBuild, characterData: CharacterData) {
        val hashMapFreeFeats =
            characterBuild.getHashMapFreeFeatsByLevel(
                characterData.characterLevel
            )
        for (freeFeatKey in hashMapFreeFeats.keys) {
            try {
                val freeFeat = hashMapFreeFeats[freeFeatKey]!!
                val featInformation = dataControl.managerFeats.getFeatInformation(
                    freeFeat.featID,
                    characterBuild.isRemastered
                )
                val list = ArrayList<JsonPrimitive>()
                list.add(JsonPrimitive(featInformation!!.name))
                var extraInformation =
                    characterBuild.hashMapFeatExtraInformation[freeFeatKey]
                if (extraInformation == null) {
                    extraInformation = freeFeat.extraInformation
                }
                // A null extraInformation becomes a JSON null through the nullable JsonPrimitive
                // overload.
                list.add(JsonPrimitive(extraInformation))
                list.add(JsonPrimitive("Awarded Feat"))
                list.add(JsonPrimitive(freeFeat.level))
                characterJson.feats.add(list)
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        }
        for (i in 1..characterData.characterLevel) {
            val choiceHashMap = characterBuild.getFeatChoicesAtLevel(i)!!
            for (key in choiceHashMap.keys) {
                addFeatChoiceSelection(
                    characterBuild,
                    characterData,
                    key,
                    choiceHashMap[key]!!,
                    i
                )
            }
        }
    }

    /**
     * Exports a choice only when the character has a selection for it, as [name, extra info, feat
     * type, choice level]. Child choices are visited only under a selected parent, and null child
     * references are skipped. A null lookup drops this choice and any children not yet visited.
     */
    private fun addFeatChoiceSelection(
        characterBuild: CharacterBuild,
        characterData: CharacterData,
        featRef: String,
        featChoice: FeatChoice,
        level: Int
    ) {
        try {
            if (characterData.hashMapFeatSelections.containsKey(featRef)) {
                val featSelected = characterData.hashMapFeatSelections[featRef]
                val newFeatInformation =
                    dataControl.managerFeats.getFeatInformation(
                        featSelected!!,
                        characterBuild.isRemastered
                    )
                val list = ArrayList<JsonPrimitive>()
                list.add(JsonPrimitive(newFeatInformation!!.name))
                val extraInformation =
                    characterBuild.hashMapFeatExtraInformation[featRef]
                list.add(JsonPrimitive(extraInformation))
                list.add(JsonPrimitive(featChoice.featType))
                list.add(JsonPrimitive(featChoice.level))
                characterJson.feats.add(list)
                for (childRef in featChoice.hashMapChildFeatChoices.keys) {
                    addFeatChoiceSelection(
                        characterBuild,
                        characterData,
                        childRef ?: continue,
                        featChoice.hashMapChildFeatChoices[childRef]!!,
                        level
                    )
                }
            }
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }

    /**
     * Walks levels 1 up to the current level using zero-based keys, so level 1 reads key 0; a
     * missing level fails the !! outside the inner try. Specials without choices are exported by
     * name. Other specials, unless ignored, add one entry per choice, with "Not Selected" used
     * when nothing is chosen. The heritage is appended last.
     */
    private fun getSpecialsJson(characterBuild: CharacterBuild, characterData: CharacterData) {
        for (i in 1..characterData.characterLevel) {
            val specialsHashMap = characterBuild.hashMapSpecialInformation[i - 1]!!
            for (specialRef in specialsHashMap.keys) {
                val specialInformation = specialsHashMap[specialRef]!!
                try {
                    var selectionName = "Not Selected"
                    if (specialInformation.hashMapSpecialChoices.isEmpty()) {
                        characterJson.specials.add(specialInformation.name ?: selectionName)
                    } else {
                        if (!isFeatSpecialSelection(specialInformation)) {
                            for (specialChoiceRef in specialInformation.hashMapSpecialChoices.keys) {
                                selectionName = "Not Selected"
                                val selectionRef =
                                    characterData.getSpecialSelection(specialRef, specialChoiceRef)
                                if (selectionRef != null) {
                                    val specialSelection =
                                        specialInformation.getHashMapSpecialChoices(
                                            characterBuild,
                                            specialChoiceRef
                                        )[selectionRef]
                                    if (specialSelection != null) {
                                        selectionName = specialSelection.name ?: "Not Selected"
                                    }
                                }
                                characterJson.specials.add(
                                    getFoundryFixedSelectionName(
                                        specialInformation,
                                        selectionName
                                    )
                                )
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        //add heritage as a separate item
        characterJson.specials.add(
            dataControl.managerAncestry.getHeritageDisplayName(
                characterBuild,
            ) ?: "No heritage"
        )
    }

    /**
     * Rules based on the special's name are checked before rules based on the selection, so a
     * matching special always gets a prefixed or suffixed form, for example "Bloodline: Not
     * Selected". Unmatched selections are returned unchanged.
     */
    private fun getFoundryFixedSelectionName(
        specialInformation: SpecialInformation,
        selectionName: String
    ): String {
        if (specialInformation.name == "Bloodline") {
            return "Bloodline: $selectionName"
        } else if (specialInformation.name == "Methodology") {
            return "$selectionName Methodology"
        } else if (specialInformation.name == "Swashbuckler's Style") {
            return "$selectionName Style"
        } else if (specialInformation.name == "Hunter's Edge") {
            return "Hunter's Edge: $selectionName"
        } else if (specialInformation.name == "Arcane School") {
            return "Arcane School: $selectionName"
        } else if (specialInformation.name == "Arcane Thesis") {
            return "Arcane Thesis: $selectionName"
        } else if (specialInformation.name == "Deity's Domain") {
            return "Domain: $selectionName"
        } else if (specialInformation.name == "Domain Initiate") {
            return "Domain: $selectionName"
        } else if (specialInformation.name == "Mystery") {
            return "$selectionName Mystery"
        } else if (specialInformation.name == "Patron") {
            return "$selectionName Patron"
        } else if (selectionName == "Tenets of Good") {
            return "The Tenets of Good"
        } else if (selectionName == "Liberator Cause") {
            return "Liberator [Chaotic Good]"
        } else if (selectionName == "Paladin Cause") {
            return "Paladin [Lawful Good]"
        } else if (selectionName == "Redeemer Cause") {
            return "Redeemer [Neutral Good]"
        } else if (selectionName == "Antipaladin Cause") {
            return "Antipaladin [Chaotic Evil]"
        } else if (selectionName == "Tyrant Cause") {
            return "Tyrant [Lawful Evil]"
        } else if (selectionName == "Desecrator Cause") {
            return "Desecrator [Neutral Evil]"
        }
        return selectionName
    }

    /**
     * Uses an exact, case-sensitive comparison against the ignore list; a null name never matches.
     */
    private fun isFeatSpecialSelection(specialInformation: SpecialInformation): Boolean {
        for (s in ARRAY_FEAT_SPECIALS_TO_IGNORE) {
            if (specialInformation.name == s) {
                return true
            }
        }
        return false
    }

    /**
     * Appends " Armor" to exactly two names and returns every other name unchanged.
     */
    private fun tempFixForArmor(name: String): String {
        return if (name == "Leather") {
            "Leather Armor"
        } else if (name == "Studded Leather") {
            "Studded Leather Armor"
        } else {
            name
        }
    }
}
