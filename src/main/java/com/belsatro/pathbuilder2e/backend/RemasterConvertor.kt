/*
 * Migrates a saved character from older rule names to their remastered equivalents, editing the
 * CharacterData reached through the CharacterBuild in place. convertCharacter is the only entry
 * point that does this: it runs the specials, feats, conditions, lore, language, spell and armor
 * steps in that order. Each step sits in its own try block, so an exception is printed and the
 * later steps still run. It then clears the Runelord archetype. The rename tables also reach
 * callers through getters and public vals, and isExcludeOldClassSpecials combines
 * listRemasteredClasses with the build's remastered flag.
 */
package com.belsatro.pathbuilder2e.backend

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.CharacterData
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsclass.FeatEffectsMethodsRanger

/**
 * A singleton holding only read-only lookup tables, so calls share no mutable state of their own;
 * every change lands in the CharacterData passed in.
 */
object RemasterConvertor {
    /**
     * Feat IDs that carry a class prefix. They are exactly the keys that convertFeats rewrites:
     * the eleven Ranger entries match updatedHeroFeats and the three Cleric and Witch entries
     * match updatedFeats. getListOutdatedFeats hands out this same array instance.
     */
    private val listOutdatedFeats = arrayOf(
        "RANGER_Animal Feature",
        "RANGER_Enlarge Companion",
        "RANGER_Ephemeral Tracking",
        "RANGER_Hunter's Luck",
        "RANGER_Hunter's Vision",
        "RANGER_Magic Hide",
        "RANGER_Ranger's Bramble",
        "RANGER_Soothing Mist",
        "RANGER_Terrain Transposition",
        "RANGER_Gravity Weapon",
        "RANGER_Heal Companion",
        "CLERIC_Necrotic Infusion",
        "WITCH_Eldritch Nails",
        "WITCH_Living Hair",
    )

    /**
     * Maps an old spell name to its remastered name. Several old names share a target, for example
     * Neutralize Poison, Remove Curse and Remove Disease all become Cleanse Affliction. The map
     * therefore cannot be inverted to recover the old name. mapOf keeps declaration order, and
     * convertSpells iterates in that order.
     */
    private val mapChangedSpells = mapOf(
        "Spiritual Weapon" to "Spiritual Armament",
        "Animate Dead" to "Summon Undead",
        "Augment Summoning" to "Fortify Summoning",
        "Baleful Polymorph" to "Cursed Metamorphosis",
        "Barkskin" to "Oaken Resilience",
        "Bind Soul" to "Seize Soul",
        "Blind Ambition" to "Ignite Ambition",
        "Blink" to "Flicker",
        "Burning Hands" to "Breathe Fire",
        "Calm Emotions" to "Calm",
        "Charming Words" to "Charming Push",
        "Chill Touch" to "Void Warp",
        "Cloudkill" to "Toxic Cloud",
        "Color Spray" to "Dizzying Colors",
        "Comprehend Language" to "Translate",
        "Continual Flame" to "Everlight",
        "Crushing Despair" to "Wave of Despair",
        "Dancing Lights" to "Light",
        "Dimension Door" to "Translocate",
        "Dimensional Anchor" to "Planar Seal",
        "Dimensional Lock" to "Planar Tether",
        "Discern Location" to "Pinpoint",
        "Disrupt Undead" to "Vitality Lash",
        "Disrupting Weapons" to "Infuse Vitality",
        "Endure Elements" to "Environmental Endurance",
        "Entangle" to "Entangling Flora",
        "False Life" to "False Vitality",
        "Feather Fall" to "Gentle Landing",
        "Feeblemind" to "Never Mind",
        "Finger of Death" to "Execute",
        "Flaming Sphere" to "Floating Flame",
        "Flesh to Stone" to "Petrify",
        "Freedom of Movement" to "Unfettered Movement",
        "Gaseous Form" to "Vapor Form",
        "Gentle Repose" to "Peaceful Rest",
        "Glibness" to "Honeyed Words",
        "Glitterdust" to "Revealing Light",
        "Globe of Invulnerability" to "Dispelling Globe",
        "Hallucinatory Terrain" to "Mirage",
        "Hideous Laughter" to "Laughing Fit",
        "Horrid Wilting" to "Desiccate",
        "Hypnotic Pattern" to "Hypnotize",
        "Know Direction" to "Know the Way",
        "Longstrider" to "Tailwind",
        "Mage Armor" to "Mystic Armor",
        "Mage Hand" to "Telekinetic Hand",
        "Magic Aura" to "Disguise Magic",
        "Magic Fang" to "Runic Body",
        "Magic Missile" to "Force Barrage",
        "Magic Mouth" to "Embed Message",
        "Magic Weapon" to "Runic Weapon",
        "Magnificent Mansion" to "Planar Palace",
        "Maze" to "Quandary",
        "Meld into Stone" to "One with Stone",
        "Meteor Swarm" to "Falling Stars",
        "Mind Blank" to "Hidden Mind",
        "Misdirection" to "Disguise Magic",
        "Modify Memory" to "Rewrite Memory",
        "Neutralize Poison" to "Cleanse Affliction",
        "Nondetection" to "Veil of Privacy",
        "Obscuring Mist" to "Mist",
        "Pass Without Trace" to "Vanishing Tracks",
        "Passwall" to "Magic Passage",
        "Phantom Steed" to "Marvelous Mount",
        "Plane Shift" to "Interplanar Teleport",
        "Positive Luminance" to "Vital Luminance",
        "Private Sanctum" to "Peaceful Bubble",
        "Prying Eye" to "Scouting Eye",
        "Pulse of the City" to "Pulse of Civilization",
        "Purify Food and Drink" to "Cleanse Cuisine",
        "Ray of Enfeeblement" to "Enfeeble",
        "Remove Curse" to "Cleanse Affliction",
        "Remove Disease" to "Cleanse Affliction",
        "Remove Fear" to "Clear Mind",
        "Remove Paralysis" to "Sure Footing",
        "Restore Senses" to "Sound Body",
        "Scorching Ray" to "Blazing Bolt",
        "Searing Light" to "Holy Light",
        "See Invisibility" to "See the Unseen",
        "Shadow Walk" to "Umbral Journey",
        "Shapechange" to "Metamorphosis",
        "Shield Other" to "Share Life",
        "Sound Burst" to "Noise Blast",
        "Spectral Hand" to "Ghostly Carrier",
        "Spider Climb" to "Gecko Grip",
        "Splash of Art" to "Creative Splash",
        "Stone Tell" to "Speak with Stones",
        "Stoneskin" to "Mountain Resilience",
        "Tanglefoot" to "Tangle Vine",
        "Time Stop" to "Freeze Time",
        "Tongues" to "Truespeech",
        "Touch of Idiocy" to "Stupefy",
        "Tree Shape" to "One with Plants",
        "Tree Stride" to "Nature's Pathway",
        "True Seeing" to "Truesight",
        "True Strike" to "Sure Strike",
        "Unseen Servant" to "Phantasmal Minion",
        "Vampiric Touch" to "Vampiric Feast",
        "Veil" to "Illusory Disguise",
        "Vigilant Eye" to "Rune of Observation",
        "Wail of the Banshee" to "Wails of the Damned",
        "Wind Walk" to "Migration",
        "Ray of Frost" to "Frostbite",
        "Acid Splash" to "Caustic Blast",
        "Produce Flame" to "Ignition",
        "Ghost Sound" to "Figment"
    )

    /**
     * A step that throws partway stays partly applied, because each try only prints the stack
     * trace. convertSpecials runs before convertFeats, so the warden spell choices that
     * convertFeats adds are not passed through the specials rename table.
     */
    fun convertCharacter(dataControl: DataControl, characterBuild: CharacterBuild) {
        val characterData = characterBuild.characterData
        try {
            convertSpecials(characterData)
        } catch (nep: Exception) {
            nep.printStackTrace()
        }

        try {
            convertFeats(characterData)
        } catch (nep: Exception) {
            nep.printStackTrace()
        }

        try {
            convertConditions(characterData)
        } catch (nep: Exception) {
            nep.printStackTrace()
        }

        try {
            removeOldLoreIncreases(characterData)
        } catch (nep: Exception) {
            nep.printStackTrace()
        }

        try {
            convertLanguages(characterData)
        } catch (nep: Exception) {
            nep.printStackTrace()
        }

        try {
            convertSpells(dataControl, characterBuild, characterData)
        } catch (nep: Exception) {
            nep.printStackTrace()
        }

        try {
            convertArmor(characterData)
        } catch (nep: Exception) {
            nep.printStackTrace()
        }

        // The Runelord archetype is dropped only after all conversions. Callers that need
        // isRuneLord must therefore ask before calling this, since both slots are null afterwards.
        if (characterData.classArchetype == "CLASS_ARCHETYPE_Runelord Specialization") {
            characterData.classArchetype = null
        }

        if (characterData.classArchetypeDual == "CLASS_ARCHETYPE_Runelord Specialization") {
            characterData.classArchetypeDual = null
        }
    }

    /**
     * True when either archetype slot holds the Runelord specialization ID. After convertCharacter
     * has run, it returns false for the same data.
     */
    fun isRuneLord(characterData: CharacterData): Boolean {
        if (characterData.classArchetype == "CLASS_ARCHETYPE_Runelord Specialization") return true
        if (characterData.classArchetypeDual == "CLASS_ARCHETYPE_Runelord Specialization") return true
        return false
    }

    /**
     * Only the equipped shield's name is renamed, using a table local to this method; no other
     * armor fields are touched.
     */
    private fun convertArmor(characterData: CharacterData){
        val mapArmorNames =
            mapOf(
                "Mithral Buckler (High-Grade)" to "Dawnsilver Buckler (High-Grade)",
                "Mithral Buckler (Standard-Grade)" to "Dawnsilver Buckler (Standard-Grade)",
                "Mithral Shield (High-Grade)" to "Dawnsilver Shield (High-Grade)",
                "Mithral Shield (Standard-Grade)" to "Dawnsilver Shield (Standard-Grade)",
                "Darkwood Buckler (High-Grade)" to "Duskwood Buckler (High-Grade)",
                "Darkwood Buckler (Standard-Grade)" to "Duskwood Buckler (Standard-Grade)",
                "Darkwood Shield (High-Grade)" to "Duskwood Shield (High-Grade)",
                "Darkwood Shield (Standard-Grade)" to "Duskwood Shield (Standard-Grade)",
                "Darkwood Tower Shield (High-Grade)" to "Duskwood Tower Shield (High-Grade)",
                "Darkwood Tower Shield (Standard-Grade)" to "Duskwood Tower Shield (Standard-Grade)",
            )

        if (characterData.playerShieldNew != null){
            // A null shield name is not a key, so nothing changes in that case. The !! on the next
            // line cannot fail, because the key was just confirmed present.
            if (mapArmorNames.containsKey(characterData.playerShieldNew?.shieldName)){
                characterData.playerShieldNew?.shieldName = mapArmorNames[characterData.playerShieldNew?.shieldName]!!
            }
        }
    }

    fun getListOutdatedFeats(): Array<String> {
        return listOutdatedFeats
    }

    /**
     * Runs in two passes over hashMapFeatSelections. The first renames feats one to one; the
     * second turns old Ranger feats into warden feats and records the old feat as a special
     * selection.
     */
    private fun convertFeats(characterData: CharacterData){
        val updatedFeats =
            mapOf(
                "CLERIC_Necrotic Infusion" to "CLERIC_Radiant Infusion",
                "WITCH_Eldritch Nails" to "WITCH_Witch's Armaments",
                "WITCH_Living Hair" to "WITCH_Witch's Armaments",
            )

        // Replacements are collected here and written after the loop, so the feat map is not
        // written to while its key set is being iterated.
        val hashMap = HashMap<String, String>()
        for (hashMapID in characterData.hashMapFeatSelections.keys) {
            // The !! holds because the key comes from the same map's key set.
            val indexFeatRequested = characterData.hashMapFeatSelections[hashMapID]!!
            val mapKeys = updatedFeats.keys
            // The inner loop is an equality scan over the table keys, acting as a lookup. For
            // example, a slot holding WITCH_Living Hair is queued to become WITCH_Witch's
            // Armaments, and WITCH_Eldritch Nails lands on that same feat.
            for (oldFeat in mapKeys) {
                if (indexFeatRequested == oldFeat) {
                    val updatedFeat = updatedFeats[oldFeat]!!
                    hashMap[hashMapID] = updatedFeat
                }
            }
        }

        for (s in hashMap.keys) {
            val newFeat = hashMap[s]!!
            characterData.hashMapFeatSelections[s] = newFeat
        }

        // Index 0 is the spell name stored as the warden spell choice; index 1 is the warden feat
        // that takes the slot. Example: a slot holding RANGER_Gravity Weapon becomes
        // RANGER_Initiate Warden, and the special selection for that slot ID and
        // WARDEN_SPELL_CHOICE_ID is set to Gravity Weapon.
        val updatedHeroFeats =
            mapOf(
                "RANGER_Animal Feature" to arrayOf("Animal Feature", "RANGER_Advanced Warden"),
                "RANGER_Enlarge Companion" to arrayOf("Enlarge Companion", "RANGER_Advanced Warden"),
                "RANGER_Ephemeral Tracking" to arrayOf("Ephemeral Tracking", "RANGER_Masterful Warden"),
                "RANGER_Hunter's Luck" to arrayOf("Hunter's Luck", "RANGER_Advanced Warden"),
                "RANGER_Hunter's Vision" to arrayOf("Hunter's Vision", "RANGER_Peerless Warden"),
                "RANGER_Magic Hide" to arrayOf("Magic Hide", "RANGER_Initiate Warden"),
                "RANGER_Ranger's Bramble" to arrayOf("Ranger's Bramble", "RANGER_Masterful Warden"),
                "RANGER_Soothing Mist" to arrayOf("Soothing Mist", "RANGER_Advanced Warden"),
                "RANGER_Terrain Transposition" to arrayOf("Terrain Transposition", "RANGER_Peerless Warden"),
                "RANGER_Gravity Weapon" to arrayOf("Gravity Weapon", "RANGER_Initiate Warden"),
                "RANGER_Heal Companion" to arrayOf("Heal Companion", "RANGER_Initiate Warden"),
            )

        val hashMapHeros = HashMap<String, String>()
        for (hashMapID in characterData.hashMapFeatSelections.keys) {
            val indexFeatRequested = characterData.hashMapFeatSelections[hashMapID]!!
            val mapKeys = updatedHeroFeats.keys
            for (oldFeat in mapKeys) {
                if (indexFeatRequested == oldFeat) {
                    val removedFeat = updatedHeroFeats[oldFeat]!![0]
                    val updatedFeat = updatedHeroFeats[oldFeat]!![1]
                    hashMapHeros[hashMapID] = updatedFeat //We replace the feat with the warden variant
                    //The old feat becomes the spell choice of the warden feat
                    characterData.addSpecialSelection(hashMapID, FeatEffectsMethodsRanger.WARDEN_SPELL_CHOICE_ID, removedFeat)
                }
            }
        }

        // Applied after the scan for the same reason as the first pass.
        for (s in hashMapHeros.keys) {
            val newFeat = hashMapHeros[s]!!
            characterData.hashMapFeatSelections[s] = newFeat
        }


    }

    /**
     * Renames stored special selection values. Some old values merge: Abjuration and Divination
     * both become School of Ars Grammatica, and Conjuration and Necromancy both become School of
     * the Boundary. Values not in the table are left unchanged.
     */
    private fun convertSpecials(characterData: CharacterData){
        val specialSelectionsHashMap =
            mapOf(
                "Wild Order" to "Untamed Order",
                "Wild" to "Wilding Steward",
                "Night" to "Starless Shadow",
                "Winter" to "Silence in Snow",
                "Curse" to "The Resentment",
                "Fate" to "Spinner of Threads",
                "Rune" to "The Inscribed One",
                "Fervor" to "Faith's Flamekeeper",
                "Abjuration" to "School of Ars Grammatica",
                "Conjuration" to "School of the Boundary",
                "Divination" to "School of Ars Grammatica",
                "Enchantment" to "School of Mentalism",
                "Evocation" to "School of Battle Magic",
                "Illusion" to "School of Mentalism",
                "Necromancy" to "School of the Boundary",
                "Transmutation" to "School of Protean Form",
                "Universalist" to "School of Unified Magical Theory",
                "Metamagical Experimentation" to "Experimental Spellshaping"
            )

        // A two-level map of pending writes, keyed by special ID and then choice ID. It is filled
        // in the first loop and applied in the second, so the nested selection maps are not
        // modified while they are iterated.
        val idsToChange = HashMap<String, HashMap<String, String>>() //specialId, specialChoice, newValue
        for (specialId in characterData.hashMapSpecialSelections.keys) {
            val mapSpecialChoices = characterData.hashMapSpecialSelections[specialId]!!
            for (specialChoiceId in mapSpecialChoices.keys) {
                // Reads through getSpecialSelection rather than the raw map, and a null result is
                // skipped. Only values that are exact keys of the table are queued.
                val currentSpecial = characterData.getSpecialSelection(specialId, specialChoiceId)
                if (currentSpecial != null) {
                    val isOldSpecial = specialSelectionsHashMap.containsKey(currentSpecial)
                    if (isOldSpecial){
                        if (!idsToChange.containsKey(specialId)) idsToChange[specialId] = HashMap()
                        val mapSpecialChoicesHolder = idsToChange[specialId]!!
                        mapSpecialChoicesHolder[specialChoiceId] = specialSelectionsHashMap[currentSpecial]!!
                    }
                }
            }
        }

        for (specialId in idsToChange.keys) {
            val mapSpecialChoices = idsToChange[specialId]!!
            for (specialChoiceId in mapSpecialChoices.keys) {
                var selection = idsToChange[specialId]!![specialChoiceId]
                if (selection == null) selection = ""

                characterData.addSpecialSelection(specialId, specialChoiceId, selection)
            }
        }




    }

    /**
     * Renames condition IDs in two places. The active-condition map moves the stored value to the
     * new key, and the inactive-buff collection swaps the ID.
     */
    private fun convertConditions(characterData: CharacterData){
        val listConditionsChanged =
            mapOf(
                "Paralyze" to "Paralyzed",
                "Flat-Footed" to "Off-guard",
            )

        for (outdatedID in listConditionsChanged.keys){
            val newCondition = listConditionsChanged[outdatedID]!!

            // If the new key already exists, it is overwritten with the old condition's value
            // before the old key is removed. Example: an active Flat-Footed entry ends up stored
            // under Off-guard.
            if (characterData.hashMapActiveConditions.containsKey(outdatedID)) {
                val buffOfNewCondition = characterData.hashMapActiveConditions[outdatedID]!!
                characterData.hashMapActiveConditions[newCondition] = buffOfNewCondition
                characterData.hashMapActiveConditions.remove(outdatedID)
            }

            if (characterData.listCurrentlyInactiveBuffs.contains(outdatedID)) {
                // The new ID is added before the old one is removed; the result does not depend on
                // that order.
                characterData.listCurrentlyInactiveBuffs.add(newCondition)
                characterData.listCurrentlyInactiveBuffs.remove(outdatedID)
            }
        }
    }

    /**
     * Removes skill increases for lores that no longer exist. Entries are matched by the exact
     * string "Lore: " plus the name, so Orc and Hag are matched as "Lore: Orc" and "Lore: Hag".
     */
    private fun removeOldLoreIncreases(characterData: CharacterData){
        val listOldLores =
            arrayOf("Dwarven Lore", "Elven Lore", "Goblin Lore", "Halfling Lore", "Leshy Lore", "Orc", "Hag")

        for (oldLoreIndex in listOldLores.indices){
            val oldLoreSkill = listOldLores[oldLoreIndex]
            for (hashMapID in characterData.hashMapSkillIncreases.keys){
                // isIncreasePresent is true when the slot's value is null, so only slots with a
                // non-null holder are edited.
                val isIncreasePresent = characterData.hashMapSkillIncreases[hashMapID] == null
                if (!isIncreasePresent){
                    val skillsIncreasedHolder = characterData.hashMapSkillIncreases[hashMapID]
                    // The standalone !! asserts non-null so that the remove call on the next line
                    // compiles on the smart-cast value.
                    skillsIncreasedHolder!!
                    skillsIncreasedHolder.remove("Lore: $oldLoreSkill")
                }
            }
        }
    }

    /**
     * Renames languages without creating duplicates. Example: a list holding Celestial and
     * Empyrean ends up holding only Empyrean. A list holding only Gnoll ends up holding Kholo.
     */
    private fun convertLanguages(characterData: CharacterData){
        val listOldLanguages =
            mapOf(
                "Abyssal" to "Chthonian",
                "Aquan" to "Thalassic",
                "Auran" to "Sussuran",
                "Celestial" to "Empyrean",
                "Gnoll" to "Kholo",
                "Ignan" to "Pyric",
                "Infernal" to "Diabolic",
                "Sylvan" to "Fey",
                "Terran" to "Petran",
                "Undercommon" to "Sakvroth",
            )

        // The loop iterates the map's keys, not listLanguages, so removing from and adding to the
        // list inside the loop does not disturb the iteration.
        for (oldLanguage in listOldLanguages.keys){
            if (characterData.listLanguages.contains(oldLanguage)){
                characterData.listLanguages.remove(oldLanguage)
                val newLanguage = listOldLanguages[oldLanguage]!!
                if (!characterData.listLanguages.contains(newLanguage)){
                    characterData.listLanguages.add(newLanguage)
                }
            }
        }
    }

    fun getMapChangedSpells(): Map<String, String>{
        return mapChangedSpells
    }

    /**
     * Substrings of player-spell keys whose conversion is governed by isUseUpdatedSpells instead
     * of isShowOutdatedSpells.
     */
    private val listKeysIgnore = listOf(
        "Revelation Cantrip",
        "Studious Spell",
        "PsychicBonus",
        "SorcererBonus",
    )

    /**
     * The first matching substring decides the result. Example: a key containing SorcererBonus is
     * converted only when isUseUpdatedSpells is true, whatever isShowOutdatedSpells says. A key
     * with no match is converted whenever outdated spells are not shown.
     */
    private fun shouldConvertPlayerSpell(spellKey: String, characterData: CharacterData): Boolean{
        for (ignore in listKeysIgnore){
            if (spellKey.contains(ignore)){
                return characterData.isUseUpdatedSpells
            }
        }
        return !characterData.isShowOutdatedSpells
    }

    /**
     * Handles three things: player spells, which are renamed and may get a heighten level;
     * per-caster known-spell lists, which are renamed; and WizardBonus player entries, which are
     * deleted.
     */
    private fun convertSpells(dataControl: DataControl, characterBuild: CharacterBuild, characterData: CharacterData){
        val listKeysToRemove = ArrayList<String>()

        //Convert Player Spells
        for (hashMapID in characterData.hashMapPlayerSpells.keys) {
            val playerKeyRaw = hashMapID

            // WizardBonus entries are checked before shouldConvertPlayerSpell, so they are deleted
            // regardless of either spell flag. Deletion waits until after the loop so the map is
            // not changed while its keys are iterated.
            if (playerKeyRaw.contains("WizardBonus")) {
                listKeysToRemove.add(hashMapID)
                continue
            }

            if (!shouldConvertPlayerSpell(hashMapID, characterData)) continue
            val playerKeyValue = characterData.hashMapPlayerSpells[hashMapID]!!
            //Check for generic player spells
            val spellObjectData = playerKeyValue
            for (outdatedSpell in getMapChangedSpells().keys) {
                if (spellObjectData.spellName == outdatedSpell) {

                    val newSpellName = getMapChangedSpells()[outdatedSpell]!!
                    var heightenLevelChange = 0

                    // A heighten level is computed only for spells with none set, so an existing
                    // heighten value is kept as is.
                    if (spellObjectData.getHeighten(characterBuild) == 0){
                        val outdatedSpellInformation = dataControl.managerSpells.getOutdatedSpellInformationOnly(outdatedSpell)
                        val newSpellInformation = dataControl.managerSpells.getRemasteredSpellInformationOnly(newSpellName)

                        if (outdatedSpellInformation != null && newSpellInformation != null){
                            // Keeps the spell at its old slot level when the remastered spell is
                            // lower. Example: an old spell of level 3 renamed to one of level 1
                            // gets setHeighten(2). If the new level is equal or higher, or either
                            // lookup returns null, the heighten stays 0 and only the name changes.
                            if (outdatedSpellInformation.level > newSpellInformation.level){
                                heightenLevelChange = outdatedSpellInformation.level - newSpellInformation.level
                                spellObjectData.setHeighten(heightenLevelChange)
                            }
                        }
                    }

                    spellObjectData.spellName = newSpellName
                }
            }
        }

        //Convert Non player Spells
        for (magicID in characterData.hashMapKnownSpellsByCaster.keys) {
            // A null list becomes a fresh empty list that is not stored back, so nothing changes
            // for that caster.
            var listKnownSpells = characterData.hashMapKnownSpellsByCaster[magicID]
            if (listKnownSpells == null) listKnownSpells = ArrayList()

            for (outdatedSpell in getMapChangedSpells().keys) {
                // remove deletes one occurrence, and add appends the new name at the end, so list
                // order changes. The new name is appended even if the list already contains it.
                if (listKnownSpells.contains(outdatedSpell)) {
                    listKnownSpells.remove(outdatedSpell)
                    listKnownSpells.add(getMapChangedSpells()[outdatedSpell]!!)
                }
            }
        }


        for (keyToRemove in listKeysToRemove) {
            characterData.hashMapPlayerSpells.remove(keyToRemove)
        }




    }

    /**
     * Public feat group labels covering eight classes, eight ancestries' feats and heritages, and
     * the General and Skill groups. This object only exposes them.
     */
    val OUTDATED_FEAT_GROUPS: Array<String> = arrayOf(
        "Fighter Feat", "Rogue Feat", "Wizard Feat", "Bard Feat",
        "Cleric Feat", "Ranger Feat", "Druid Feat", "Witch Feat", "Human Feat", "Halfling Feat", "Dwarf Feat", "Elf Feat",
        "Gnome Feat", "Goblin Feat", "Leshy Feat", "Orc Feat", "Human Heritage", "Halfling Heritage", "Dwarf Heritage",
        "Elf Heritage", "Gnome Heritage", "Goblin Heritage", "Leshy Heritage", "Orc Heritage", "General Feat", "Skill Feat",
    )

    /**
     * The classes treated as remastered by isExcludeOldClassSpecials. The names are compared as
     * exact, case-sensitive strings.
     */
    val listRemasteredClasses: Array<String> = arrayOf(
        "Bard", "Cleric", "Druid", "Fighter", "Ranger", "Rogue", "Witch", "Wizard"
    )

    /**
     * Exclude any specials that appear in based on selection choices but are now tied to the base class.
     * The current character build must also be a remastered version. e.g, no druid orders on legacy classes.
     */
    fun isExcludeOldClassSpecials(characterBuild: CharacterBuild, className: String): Boolean {

        // Both conditions must hold. Example: a remastered build with className Druid gives true,
        // while druid, or a build that is not remastered, gives false.
        return characterBuild.isRemastered && listRemasteredClasses.contains(className)


    }
}
