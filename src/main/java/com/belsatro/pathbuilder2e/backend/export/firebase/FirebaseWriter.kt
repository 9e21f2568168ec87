/*
 * Converts a character between its in-memory CharacterData form and a flat map of slash-separated
 * path keys to JSON values, and back again. On the write side, the character is encoded with
 * BundleEncoderDecoder and its nested maps and lists are spread into one path per entry. Any
 * non-primitive value is serialised to a string under a key ending in UNPARSE. The result is then
 * diffed against the last map remembered for that character, so only new, changed or removed
 * (null) paths reach the abstract update or fullUpdate. On the read side, parseFirebaseObject
 * decodes the marked strings, rebuilds the map fields and decodes CharacterData, then appends
 * items, spent slots, known spells, custom files and pet items. createFlatListOfKeys records an
 * incoming remote object as the baseline for the next diff, and the small helpers push only HP or
 * condition paths for a character or one of its pets.
 */
package com.belsatro.pathbuilder2e.backend.export.firebase

import com.belsatro.pathbuilder2e.backend.LoggerByPlatform
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.CharacterData
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.PlayerEquipment
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetCharacterBuild
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetData
import com.belsatro.pathbuilder2e.backend.data.managers.managerweapons.PlayerWeapon
import com.belsatro.pathbuilder2e.backend.data.spellcasting.PlayerSpell
import com.belsatro.pathbuilder2e.backend.export.BundleEncoderDecoder
import com.belsatro.pathbuilder2e.backend.export.ExportBundle

import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.int
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Holds the encode, diff and decode logic, while subclasses supply the transport through update
 * and fullUpdate. State is shared across calls only through lastUsedFlatKeysByCharacterData. A
 * different instance therefore has no baseline and sends the whole map on its first write.
 */
abstract class FirebaseWriter {
    companion object {
        /**
         * Marker appended to a path key when its value is a JSON object or array stored as an
         * encoded string (see addToMap). On read, any key containing it has the marker stripped
         * and its string decoded back to JSON. The marker must therefore never appear inside
         * ordinary key names, such as map keys or item IDs.
         */
        const val UNPARSE: String = "!!UNP!!"
        /**
         * Update type codes passed to update so the implementation can tell what kind of write it
         * receives. The helpers below pass the HP and condition codes for the character and for a
         * pet.
         */
        const val UPDATE_TYPE_FULL = 0
        const val UPDATE_TYPE_ALTER_HP = 1
        const val UPDATE_TYPE_APPLIED_CONDITION = 2
        const val UPDATE_TYPE_PET_ALTER_HP = 3
        const val UPDATE_TYPE_PET_APPLIED_CONDITION = 4
        /**
         * Field names shared by the HP helpers for the character and, under
         * hashMapPetData/<petID>/, for each pet.
         */
        const val KEY_DAMAGETAKEN = "damageTaken"
        const val KEY_STAMINADAMAGE = "staminaDamage"
        const val KEY_TEMPORARYHP = "temporaryHP"
        /**
         * Field names of map and list properties in the encoded character or pet. The write path
         * turns each of these into per-entry paths instead of one blob, and the read path uses the
         * same names to reassemble them. KEY_HASHMAPCUSTOMITEMS holds the export bundle's custom
         * files rather than a CharacterData field.
         */
        const val KEY_HASHMAPACTIVECUSTOMBUFFS = "hashMapActiveCustomBuffs"
        const val KEY_HASHMAPEIDOLONATTACKS = "hashMapEidolonAttacks"
        const val KEY_HASHMAPSELECTEDFAMILIARRESISTANCES = "hashMapSelectedFamiliarResistances"
        const val KEY_HASHMAPSELECTEDFAMILIARSKILLED= "hashMapSelectedFamiliarSkilled"
        const val KEY_HASHMAPSELECTEDFAMILIARABILITIES = "hashMapSelectedFamiliarAbilities"
            const val KEY_HASHMAPANIMALSPECIALIZATIONS = "hashMapAnimalSpecializations"
        const val KEY_HASHMAPCONDITIONS = "hashMapActiveConditions"
        const val KEY_LISTCURRENTLYINACTIVEBUFFS = "listCurrentlyInactiveBuffs"
        const val KEY_HASHMAPFEATSELECTIONS = "hashMapFeatSelections"
        const val KEY_HASHMAPSKILLINCREASES = "hashMapSkillIncreases"
        const val KEY_HASHMAPFORMULABOOKS = "hashMapFormulaBookByCaster"
        const val KEY_HASHMAPFEATEXTRA = "hashMapFeatExtraSelections"
        const val KEY_HASHMAPKNOWNSPELLSBYCASTER = "hashMapKnownSpellsByCaster"
        const val KEY_HASHMAPSPONTANEOUSCAST = "hashMapSpontaneousSpellsCast"
        const val KEY_HASHMAPPLAYERSPELLS = "hashMapPlayerSpells"
        const val KEY_HASHMAPTRAINEDONLYSKILLCHOICES = "hashMapTrainedOnlySkillChoices"
        const val KEY_HASHMAPSIGNATURESPELLSMULTIPLE = "hashMapSignatureSpellsMultiple"
        const val KEY_HASHMAPSIGNATUREFORMULA = "hashMapSignatureFormula"
        const val KEY_HASHMAPREPERTOIREOVERRIDE = "hashMapRepertoireOverride"
        const val KEY_HASHMAPSPELLBLENDING = "hashMapSpellBlending"
        const val KEY_LISTSPENTSPELLSLOTS = "listSpentSpellSlots"
        const val KEY_LISTRITURALS = "listRituals"
        const val KEY_LISTPLAYERWEAPONS = "listPlayerWeapons"
        const val KEY_LISTPLAYEREQUIPMENT = "listPlayerEquipment"
        const val KEY_LISTPLAYERFORMULA = "listPlayerFormula"
        const val KEY_HASHMAPBONUSSPELLSLOTS = "hashMapBonusSpellSlots"
        const val KEY_HASHMAPBONUSSPELLPERDAY = "hashMapBonusSpellPerDay"
        const val KEY_HASHMAPBONUSSPELLPREPARED = "hashMapBonusSpellPrepared"
        const val KEY_HASHMAPANCESTRYFREEBOOSTSELECTIONS = "hashMapAncestryFreeBoostSelections"
        const val KEY_HASHMAPSPECIALSELECTIONS = "hashMapSpecialSelections"
        const val KEY_HASHMAPABILITYBOOSTS = "hashMapAbilityBoosts"
        const val KEY_HASHMAPCUSTOMABILITYINCREASES = "hashMapCustomAbilityIncreases"
        const val KEY_HASHMAPCUSTOMSKILLINCREASES = "hashMapCustomSkillIncreases"
        const val KEY_HASHMAPEQUIPMENTCONTAINERS = "hashMapEquipmentContainers"
        const val KEY_HASHMAPCUSTOMFEATCHOICES = "hashMapCustomFeatChoices"
        const val KEY_HASHMAPUSEDINFUSEDREAGENTSBYCASTER = "hashMapUsedInfusedReagentsByCaster"
        const val KEY_HASHMAPPETDATA = "hashMapPetData"
        const val KEY_HASHMAPCUSTOMITEMS = "mapCustomItems"
        /**
         * Metadata keys that may sit beside the character fields in a remote object.
         */
        const val META_UPDATETYPE = "updateType"
        const val META_LASTAUTHOR = "lastAuthor"
        const val META_TIMESTAMP = "timestamp"
        const val META_UPGRADED = "upgraded"
        const val META_PLAYERNAME = "playerName"

        /**
         * A meta key present in the new map always passes the diff, is never sent as null when
         * absent, and is skipped entirely by parseFirebaseObject.
         */
        val ARRAY_META = arrayOf(META_UPDATETYPE,
            META_LASTAUTHOR,
            META_TIMESTAMP,
            META_UPGRADED,
            META_PLAYERNAME)

        /**
         * Pet fields that the pet loop writes itself, entry by entry or item by item, so the
         * generic pet-field loop skips them. On read they are routed to unparseData or to
         * parsedMapPets. This list must stay in step with activeMapKeys and the pet item loops, or
         * a field is written twice or not at all.
         */
        val ARRAY_PET_IGNORE_KEYS = arrayOf(KEY_HASHMAPCONDITIONS,
            KEY_HASHMAPACTIVECUSTOMBUFFS,
            KEY_LISTPLAYERWEAPONS,
            KEY_LISTPLAYEREQUIPMENT,
            KEY_HASHMAPANIMALSPECIALIZATIONS,
            KEY_HASHMAPSELECTEDFAMILIARABILITIES,
            KEY_HASHMAPSELECTEDFAMILIARSKILLED,
            KEY_HASHMAPSELECTEDFAMILIARRESISTANCES,
            KEY_HASHMAPEIDOLONATTACKS)

        /**
         * Top-level fields written by dedicated passes rather than the generic top-level loop.
         * Each name here needs a matching branch in parseFirebaseObject's when, because the when
         * has no else and a name without a branch is silently dropped on read.
         */
        val ARRAY_IGNORE_KEYS = arrayOf(KEY_HASHMAPFEATSELECTIONS,
            KEY_HASHMAPCONDITIONS,
            KEY_HASHMAPACTIVECUSTOMBUFFS,
            KEY_HASHMAPSKILLINCREASES,
            KEY_HASHMAPFORMULABOOKS,
            KEY_HASHMAPKNOWNSPELLSBYCASTER,
            KEY_HASHMAPSPONTANEOUSCAST,
            KEY_HASHMAPPLAYERSPELLS,
            KEY_HASHMAPFEATEXTRA,
            KEY_HASHMAPTRAINEDONLYSKILLCHOICES,
            KEY_LISTPLAYERWEAPONS,
            KEY_LISTSPENTSPELLSLOTS,
            KEY_LISTPLAYEREQUIPMENT,
            KEY_LISTPLAYERFORMULA,
            KEY_LISTRITURALS,
            KEY_HASHMAPPETDATA,
            KEY_HASHMAPCUSTOMITEMS,
            KEY_HASHMAPUSEDINFUSEDREAGENTSBYCASTER,
            KEY_HASHMAPBONUSSPELLSLOTS,
            KEY_HASHMAPBONUSSPELLPERDAY,
            KEY_HASHMAPBONUSSPELLPREPARED,
            KEY_HASHMAPANCESTRYFREEBOOSTSELECTIONS,
            KEY_HASHMAPSPECIALSELECTIONS,
            KEY_HASHMAPABILITYBOOSTS,
            KEY_HASHMAPCUSTOMABILITYINCREASES,
            KEY_HASHMAPEQUIPMENTCONTAINERS,
            KEY_HASHMAPCUSTOMFEATCHOICES,
            KEY_HASHMAPCUSTOMSKILLINCREASES,
            KEY_HASHMAPSIGNATURESPELLSMULTIPLE,
            KEY_HASHMAPSIGNATUREFORMULA,
            KEY_HASHMAPREPERTOIREOVERRIDE,
            KEY_HASHMAPSPELLBLENDING,)
    }

    /**
     * Last full flat map written or read, per character ID. getUpdateObjectForCharacter diffs
     * against it and replaces it, and createFlatListOfKeys replaces it from a remote object. A
     * missing entry means the next write sends every path.
     */
    var lastUsedFlatKeysByCharacterData: HashMap<String, HashMap<String, JsonElement>> = hashMapOf()

    /**
     * Sends a partial update of path keys to values for one character, where updateType is one of
     * the UPDATE_TYPE_ codes.
     */
    abstract fun update(connectedCharacterID:String, update: JsonObject, updateType: Int)

    /**
     * Receives the diffed flat map built by createFullUpate, with the flags and the export bundle
     * string passed through unchanged.
     */
    abstract fun fullUpdate(connectedCharacterID: String,
                            characterMap: Map<String,  JsonElement>,
                            autosaveAfterwards: Boolean,
                            addToListPlayers: Boolean, exportBundleString: String?)

    /**
     * Builds the diffed flat map and hands it to fullUpdate under the character's own firebaseID.
     * That ID must be non-null or the !! throws. The diff baseline inside the builder is also
     * keyed by characterData.firebaseID.
     */
    fun createFullUpate(dataControl: DataControl,
                                exportBundle: ExportBundle,
                                autosaveAfterwards: Boolean,
                                loggerByPlatform: LoggerByPlatform,
                                connectedCharacterID: String,
                                addToListPlayers: Boolean,
                                exportBundleString: String?) {
        val allUpdates = getUpdateObjectForCharacter(dataControl, exportBundle, loggerByPlatform, connectedCharacterID)
        val characterData = exportBundle.characterData!!

        fullUpdate(characterData.firebaseID!!, allUpdates, autosaveAfterwards, addToListPlayers, exportBundleString)
    }

    /**
     * Produces the set of path writes that turn the last remembered state of this character into
     * the current one. It blanks the per-device identifiers so they stay out of the encoded JSON,
     * flattens maps and lists into one path per entry, and diffs against
     * lastUsedFlatKeysByCharacterData. It then stores the new full map as the baseline and puts
     * the identifiers back.
     */
    private fun getUpdateObjectForCharacter(dataControl: DataControl,
                                            exportBundle: ExportBundle,
                                            loggerByPlatform: LoggerByPlatform,
                                            connectedCharacterID: String): HashMap<String, JsonElement> {
        val characterData =  exportBundle.characterData!!
        // The identifiers saved here are restored only after the flat map and diff are built.
        // firebaseID is read from this saved copy for the baseline lookup and store, because the
        // live field is null during encoding.
        val saveWebID = characterData.webID
        val saveFirebaseID = characterData.firebaseID
        val saveCharacterRef = characterData.characterRef
        val saveGoogleFileID = characterData.googleFileID
        val saveEmailedBuildID = characterData.emailedBuildID
        val saveFolderID = characterData.folderID
        val savePortraitFilename = characterData.portraitFilename
        // characterRef and emailedBuildID use -1 rather than null for "none".
        characterData.webID = null
        characterData.firebaseID = null
        characterData.characterRef = -1
        characterData.googleFileID = null
        characterData.emailedBuildID = -1
        characterData.folderID = null
        characterData.portraitFilename = null
        // Everything below that reads exportObect sees the character without the blanked
        // identifiers, so none of them becomes a path.
        val exportObect =  BundleEncoderDecoder.encodeCharacterDataToJsonElement(characterData).jsonObject


        val characterMap = HashMap<String, JsonElement>()
        // Guarantees the flat map always has characterName. When the encoded object has it, the
        // top-level pass adds it; otherwise this line does.
        if(!exportObect.containsKey("characterName")) {
            characterMap["characterName"] = JsonPrimitive(characterData.characterName)
        }
        // Known spells are a list of strings per caster, and each string becomes a key with value
        // 1. For example, caster c1 with [s1, s2] gives hashMapKnownSpellsByCaster/c1/s1 = 1 and
        // hashMapKnownSpellsByCaster/c1/s2 = 1. A repeated string collapses into one path, and the
        // read side rebuilds the list from these keys.
        for(caster in characterData.hashMapKnownSpellsByCaster.keys) {
            val list = characterData.hashMapKnownSpellsByCaster[caster]!!
            for(index in list) {
                addToMap(characterMap, "$KEY_HASHMAPKNOWNSPELLSBYCASTER/$caster/$index", JsonPrimitive(1))
            }
        }
        // Each entry of these maps becomes its own path, mapKey/entryKey, so changing one entry
        // changes one path in the diff. An entry whose value is an object or array is stored as a
        // string under mapKey/entryKey!!UNP!!.
        for(mapKey in arrayOf(KEY_HASHMAPFEATSELECTIONS,
            KEY_HASHMAPBONUSSPELLSLOTS,
            KEY_HASHMAPBONUSSPELLPERDAY,
            KEY_HASHMAPBONUSSPELLPREPARED,
            KEY_HASHMAPSPECIALSELECTIONS,
            KEY_HASHMAPREPERTOIREOVERRIDE,
            KEY_HASHMAPSIGNATURESPELLSMULTIPLE)) {
            if(exportObect.containsKey(mapKey)) {
                val map = exportObect[mapKey]!!.jsonObject
                for(key in map.keys) {
                    addToMap(characterMap, "$mapKey/$key", map[key])
                }
            }
        }
        // Applies the same per-entry flattening to the remaining map fields. A map missing from
        // the encoded object writes nothing here, and any old paths for it are nulled by the diff.
        for(mapKey in arrayOf(KEY_HASHMAPCONDITIONS,
            KEY_HASHMAPACTIVECUSTOMBUFFS,
            KEY_HASHMAPUSEDINFUSEDREAGENTSBYCASTER,
            KEY_HASHMAPANCESTRYFREEBOOSTSELECTIONS,
            KEY_HASHMAPCUSTOMABILITYINCREASES,
            KEY_HASHMAPCUSTOMSKILLINCREASES,
            KEY_HASHMAPSKILLINCREASES,
            KEY_HASHMAPPLAYERSPELLS,
            KEY_HASHMAPFEATEXTRA,
            KEY_HASHMAPTRAINEDONLYSKILLCHOICES,
            KEY_HASHMAPEQUIPMENTCONTAINERS,
            KEY_HASHMAPCUSTOMFEATCHOICES,
            KEY_HASHMAPABILITYBOOSTS,
            KEY_HASHMAPSIGNATUREFORMULA,
            KEY_HASHMAPSPELLBLENDING,)) {
            if(exportObect.containsKey(mapKey)) {
                val map = exportObect[mapKey]!!.jsonObject
                for(key in map.keys) {
                    addToMap(characterMap, "$mapKey/$key", map[key])
                }
            }
        }
        // Formula books go one level deeper, to hashMapFormulaBookByCaster/caster/index, with each
        // innermost value passed through addToMap.
        if(exportObect.containsKey(KEY_HASHMAPFORMULABOOKS)) {
            val entireFormulaBook = exportObect[KEY_HASHMAPFORMULABOOKS]!!.jsonObject
            for(caster in entireFormulaBook.keys) {
                val composition = entireFormulaBook[caster]!!.jsonObject
                for(index in composition.keys) {
                    addToMap(characterMap, "$KEY_HASHMAPFORMULABOOKS/$caster/$index", composition[index])
                }
            }

        }
        // Spontaneous casts use the same three-level caster/index layout as formula books.
        if(exportObect.containsKey(KEY_HASHMAPSPONTANEOUSCAST)) {
            val entireSpellList = exportObect[KEY_HASHMAPSPONTANEOUSCAST]!!.jsonObject
            for(caster in entireSpellList.keys) {
                val composition = entireSpellList[caster]!!.jsonObject
                for(index in composition.keys) {
                    addToMap(characterMap, "$KEY_HASHMAPSPONTANEOUSCAST/$caster/$index", composition[index])
                }
            }
        }
        // Each weapon is keyed by its own firebaseID, minted once from getPlatformUUID and stored
        // on the weapon. The same weapon therefore keeps the same path across writes, and an
        // unchanged weapon drops out of the diff. The value is the whole weapon encoded to a
        // string.
        for(weapon in characterData.listPlayerWeapons) {
            val id = weapon.firebaseID ?: run {
                val newID = dataControl.guiUpdateControl.getPlatformUUID()
                weapon.firebaseID = newID
                newID
            }
            addToMap(characterMap, "$KEY_LISTPLAYERWEAPONS/$id",  JsonPrimitive(BundleEncoderDecoder.encodePlayerWeaponToString(weapon)))
        }


        // Equipment gets the same minted-ID and whole-item-string treatment as weapons.
        for(equipment in characterData.listPlayerEquipment) {
            val id = equipment.firebaseID ?: run {
                val newID = dataControl.guiUpdateControl.getPlatformUUID()
                equipment.firebaseID = newID
                newID
            }
            addToMap(characterMap, "$KEY_LISTPLAYEREQUIPMENT/$id",  JsonPrimitive(BundleEncoderDecoder.encodePlayerEquipmentToString(equipment)))
        }

        // Formulas are PlayerEquipment objects, encoded with the equipment encoder under
        // listPlayerFormula/<id>.
        for(equipment in characterData.listPlayerFormula) {
            val id = equipment.firebaseID ?: run {
                val newID = dataControl.guiUpdateControl.getPlatformUUID()
                equipment.firebaseID = newID
                newID
            }
            addToMap(characterMap, "$KEY_LISTPLAYERFORMULA/$id",  JsonPrimitive(BundleEncoderDecoder.encodePlayerEquipmentToString(equipment)))
        }

        // Rituals are PlayerSpell objects keyed by their own minted firebaseID.
        for(spell in characterData.listRituals) {
            val id = spell.firebaseID ?: run {
                val newID = dataControl.guiUpdateControl.getPlatformUUID()
                spell.firebaseID = newID
                newID
            }
            addToMap(characterMap, "$KEY_LISTRITURALS/$id",  JsonPrimitive(BundleEncoderDecoder.encodePlayerSpellToString(spell)))
        }

        // Spent slots are stored as keys with value 1, like known spells. Two equal slot strings
        // give one path, so the list read back holds that slot once.
        for(slot in characterData.listSpentSpellSlots) {
            addToMap(characterMap, "$KEY_LISTSPENTSPELLSLOTS/$slot", JsonPrimitive(1))
        }

        // Each pet is written under hashMapPetData/<petKey>/: its active maps entry by entry, its
        // equipment and weapons by ID, and every other field through addToMap. The pet is encoded
        // to a string and parsed back so its fields can be walked as JSON.
        for(petKey in characterData.hashMapPetData.keys) {
            val petData = characterData.hashMapPetData[petKey]!!
            val parsedPet =  BundleEncoderDecoder.encodePetDataToString(petData)
            val parsedPetObject =  Json.parseToJsonElement(parsedPet).jsonObject
            val activeMapKeys = arrayOf(KEY_HASHMAPCONDITIONS,
                KEY_HASHMAPACTIVECUSTOMBUFFS,
                KEY_HASHMAPANIMALSPECIALIZATIONS,
                KEY_HASHMAPSELECTEDFAMILIARABILITIES,
                KEY_HASHMAPSELECTEDFAMILIARSKILLED,
                KEY_HASHMAPSELECTEDFAMILIARRESISTANCES,
                KEY_HASHMAPEIDOLONATTACKS)
            // For example, a pet condition x with value 2 becomes
            // hashMapPetData/<petKey>/hashMapActiveConditions/x = 2, and a nested value becomes a
            // marked string.
            for(key in activeMapKeys) {
                if(parsedPetObject.containsKey(key)) {
                    val jsonObject = parsedPetObject[key]!!.jsonObject
                    for (conditionKey in jsonObject.keys) {
                        val action = jsonObject[conditionKey]
                        addToMap(characterMap, "$KEY_HASHMAPPETDATA/$petKey/$key/$conditionKey", action)
                    }
                }
            }

            //Encode the player equipment
            for(equipment in petData.listPlayerEquipment) {
                // IDs are minted on the pet's own items the same way as for the character's, so
                // pet item paths stay stable between writes.
                val id = equipment.firebaseID ?: run {
                    val newID = dataControl.guiUpdateControl.getPlatformUUID()
                    equipment.firebaseID = newID
                    newID
                }
                addToMap(characterMap, "$KEY_HASHMAPPETDATA/$petKey/$KEY_LISTPLAYEREQUIPMENT/$id",  JsonPrimitive(BundleEncoderDecoder.encodePlayerEquipmentToString(equipment)))
            }

            //Encode the player weapons
            for(weapon in petData.listPlayerWeapons) {
                val id = weapon.firebaseID ?: run {
                    val newID = dataControl.guiUpdateControl.getPlatformUUID()
                    weapon.firebaseID = newID
                    newID
                }
                addToMap(characterMap, "$KEY_HASHMAPPETDATA/$petKey/$KEY_LISTPLAYERWEAPONS/$id",  JsonPrimitive(BundleEncoderDecoder.encodePlayerWeaponToString(weapon)))
            }



            // Remaining pet fields go through addToMap, so scalars become plain paths and nested
            // values become marked strings. The skipped keys were written above, and weapons and
            // equipment are written only by ID.
            for (petDataKey in parsedPetObject.keys) {
                if(!ARRAY_PET_IGNORE_KEYS.contains(petDataKey)) {
                    addToMap(characterMap, "$KEY_HASHMAPPETDATA/$petKey/$petDataKey", parsedPetObject[petDataKey]!!)
                }
            }

        }
       // Every other top-level field of the encoded character is written at its own name, with
       // nested values stored as a marked string. Each field in ARRAY_IGNORE_KEYS was written by
       // one of the passes above.
       for(exportKey in exportObect.keys) {
            if(!ARRAY_IGNORE_KEYS.contains(exportKey)) {
                addToMap(characterMap, exportKey, exportObect[exportKey]!!)

            }
        }

        // Custom files come from the bundle, not the character, and are always strings, so they
        // are put directly rather than through addToMap.
        for(customFile in exportBundle.listCustomFiles) {
            characterMap["$KEY_HASHMAPCUSTOMITEMS/${customFile.uniqueIdentifier}"] =  JsonPrimitive(BundleEncoderDecoder.encodeCustomFileToString(customFile))
        }

        //Find the differences between the last set of keys and this one so we can update only what we need.
        val updateableEntriesFromLastKeys = hashMapOf<String, JsonElement>()
        // With a baseline, a path is sent when it is new or its value differs, and meta keys are
        // always sent. Without a baseline, the whole map is sent.
        val lastKeysForThisCharacter =  lastUsedFlatKeysByCharacterData[saveFirebaseID]
        if(lastKeysForThisCharacter != null) {
            for(key in characterMap.keys) {
                if(ARRAY_META.contains(key)) {//Do not ever ignore the meta update
                    updateableEntriesFromLastKeys[key] =  characterMap[key]!!
                } else {

                    if (lastKeysForThisCharacter.containsKey(key)) {
                        // The comparison uses JsonElement equality, so a value going from 3 to 3
                        // is skipped while 3 to 4 is sent.
                        if (characterMap[key] != lastKeysForThisCharacter[key]) {
                            updateableEntriesFromLastKeys[key] = characterMap[key]!!
                        }
                    } else {
                        updateableEntriesFromLastKeys[key] = characterMap[key]!!
                    }
                }
            }

            // Paths in the baseline but absent now are sent as JsonNull. For example, baseline
            // {a:1, b:2} and current {a:1, c:3} yield {c:3, b:null}, which is how a removed spell
            // or item clears its old path. Meta keys are never nulled.
            for(key in lastKeysForThisCharacter.keys) {
                if(!characterMap.containsKey(key)) {
                    if(!ARRAY_META.contains(key)) {
                        updateableEntriesFromLastKeys[key] = JsonNull
                    }
                }
            }
        } else {
            updateableEntriesFromLastKeys.putAll(characterMap)
        }
        // The baseline becomes the full current map, not the diff, so the next call compares
        // against everything now present.
        lastUsedFlatKeysByCharacterData[saveFirebaseID!!] = characterMap
        //Restore all the transient data
        characterData.webID = saveWebID
        characterData.firebaseID = saveFirebaseID
        characterData.characterRef = saveCharacterRef
        characterData.googleFileID = saveGoogleFileID
        characterData.emailedBuildID = saveEmailedBuildID
        characterData.folderID = saveFolderID
        characterData.portraitFilename = savePortraitFilename

        // Returns only the changed paths; on the first call for a character this is the whole map.
        return updateableEntriesFromLastKeys
    }


    /**
     * Flattens a remote object into the same path-to-primitive form the writer produces, up to
     * four levels deep. It stores the result as the baseline for connectedCharacterID, replacing
     * any earlier one. JsonNull counts as a primitive and is kept. Arrays and deeper objects are
     * logged and left out, so their paths count as new on the next write.
     */
    fun createFlatListOfKeys(jsonObject: JsonObject, loggerByPlatform: LoggerByPlatform, connectedCharacterID: String) {
        val parsedMap = hashMapOf<String, JsonElement>()
        for (key in jsonObject.keys) {
            val item = jsonObject[key]
            if (item is JsonPrimitive) {
                parsedMap[key] = item
            } else if(item is JsonObject) {
                for(key2 in item.keys) {
                    val item2 = item[key2]
                    if(item2 is JsonPrimitive) {
                        parsedMap["$key/$key2"] = item2
                    } else if(item2 is JsonObject) {
                        for(key3 in item2.keys) {
                            val item3 = item2[key3]
                            if(item3 is JsonPrimitive) {
                                parsedMap["$key/$key2/$key3"] = item3
                            } else if(item3 is JsonObject) {
                                for(key4 in item3.keys) {
                                    val item4 = item3[key4]
                                    if(item4 is JsonPrimitive) {
                                        parsedMap["$key/$key2/$key3/$key4"] = item4
                                    } else {
                                        loggerByPlatform.log("FOUND A NON PRIMITIVE OR JSON OBJECT FOR KEY $key/$key2/$key3/$key4")
                                    }

                                }
                            } else {
                                loggerByPlatform.log("FOUND A NON PRIMITIVE OR JSON OBJECT FOR KEY $key/$key2/$key3")
                            }
                        }
                    } else {
                        loggerByPlatform.log("FOUND A NON PRIMITIVE OR JSON OBJECT FOR KEY $key/$key2")
                    }
                }
            } else {
                loggerByPlatform.log("FOUND A NON PRIMITIVE OR JSON OBJECT FOR KEY $key")
            }
        }
        lastUsedFlatKeysByCharacterData[connectedCharacterID] = parsedMap
    }

    /**
     * Rebuilds an ExportBundle from a remote object in the layout the write path produces. Meta
     * keys are skipped and marked keys are decoded. Map fields are unmarked with unparseData.
     * List-like fields and custom items wait in parsedMap until CharacterData is decoded, then are
     * appended, and pet weapons and equipment wait in parsedMapPets.
     */
    fun parseFirebaseObject(jsonObject: JsonObject, loggerByPlatform: LoggerByPlatform, connectedCharacterID: String): ExportBundle {
        val parsedMap = hashMapOf<String, JsonElement>()
        val parsedMapPets = hashMapOf<String, HashMap<String, JsonElement>>()
        val parsedCharacterData = hashMapOf<String, JsonElement>()
        for (key in jsonObject.keys) {
            if(!ARRAY_META.contains(key)) {
                val element = jsonObject[key]
                if(element != null){
                    // A top-level name!!UNP!! primitive holds a whole field encoded as JSON, and
                    // it is decoded and stored under name. For example,
                    // listCurrentlyInactiveBuffs!!UNP!! = "[\"a\"]" becomes
                    // listCurrentlyInactiveBuffs = ["a"]. A non-primitive value here makes
                    // jsonPrimitive throw.
                    if(key.contains(UNPARSE)) {
                        val decodedElement = Json.decodeFromString(JsonElement.serializer(), element.jsonPrimitive.content)
                        parsedCharacterData[key.replace(UNPARSE, "")] = decodedElement
                    }  else {
                        if(ARRAY_IGNORE_KEYS.contains(key)) {
                            when(key) {
                                // Rebuilds one object per pet key. Marked keys are decoded and
                                // active maps unmarked. Weapons and equipment are deferred because
                                // they are stored as one string per item rather than as a list.
                                KEY_HASHMAPPETDATA -> {
                                    if(element is JsonObject) {
                                        val petDataMap = hashMapOf<String, JsonElement>()
                                        for(animalKey in element.keys) {
                                            val animalData = element[animalKey]
                                            if(animalData is JsonObject) {
                                                val parsedAnimalMap = hashMapOf<String, JsonElement>()
                                                for (animalDataKey in animalData.keys) {
                                                    val animalElement = animalData[animalDataKey]!!
                                                    if (animalDataKey.contains(UNPARSE)) {
                                                        val decodedElement = Json.decodeFromString(JsonElement.serializer(), animalElement.jsonPrimitive.content)
                                                        parsedAnimalMap[animalDataKey.replace(UNPARSE, "")] = decodedElement
                                                    } else if (ARRAY_PET_IGNORE_KEYS.contains(animalDataKey)) {
                                                        when (animalDataKey) {
                                                            KEY_HASHMAPCONDITIONS, KEY_HASHMAPACTIVECUSTOMBUFFS, KEY_HASHMAPANIMALSPECIALIZATIONS,
                                                            KEY_HASHMAPSELECTEDFAMILIARABILITIES, KEY_HASHMAPSELECTEDFAMILIARSKILLED,
                                                            KEY_HASHMAPSELECTEDFAMILIARRESISTANCES,KEY_HASHMAPEIDOLONATTACKS -> {
                                                                if(animalElement is JsonObject) {
                                                                    parsedAnimalMap[animalDataKey] = unparseData(animalElement)
                                                                }
                                                            }
                                                            KEY_LISTPLAYERWEAPONS, KEY_LISTPLAYEREQUIPMENT -> {
                                                                // Held back until CharacterData is decoded, then
                                                                // appended to the pet's lists by the loop over
                                                                // parsedMapPets.
                                                                parsedMapPets.getOrPut(animalKey) { HashMap() }[animalDataKey] = animalElement
                                                            }

                                                        }
                                                    } else {
                                                        // Plain pet fields pass through unchanged for the
                                                        // CharacterData decoder.
                                                        parsedAnimalMap[animalDataKey] = animalElement
                                                    }
                                                }

                                                petDataMap[animalKey] = JsonObject(parsedAnimalMap)
                                            }
                                            // Reassigned after each pet, so after the loop it
                                            // holds every pet object collected.
                                            parsedCharacterData[KEY_HASHMAPPETDATA] = JsonObject(petDataMap)
                                        }
                                    }
                                }
                                // These maps come back as objects of entries, and unparseData
                                // restores the entries that were stored with the marker. A
                                // non-object value here stops the whole parse with
                                // IllegalArgumentException.
                                KEY_HASHMAPCONDITIONS, KEY_HASHMAPACTIVECUSTOMBUFFS,
                                KEY_HASHMAPFEATSELECTIONS, KEY_HASHMAPSKILLINCREASES,
                                KEY_HASHMAPFORMULABOOKS,
                                KEY_HASHMAPSPONTANEOUSCAST, KEY_HASHMAPPLAYERSPELLS, KEY_HASHMAPFEATEXTRA,
                                KEY_HASHMAPTRAINEDONLYSKILLCHOICES,
                                KEY_HASHMAPUSEDINFUSEDREAGENTSBYCASTER,
                                KEY_HASHMAPBONUSSPELLSLOTS,
                                KEY_HASHMAPBONUSSPELLPERDAY,
                                KEY_HASHMAPBONUSSPELLPREPARED,
                                KEY_HASHMAPANCESTRYFREEBOOSTSELECTIONS,
                                KEY_HASHMAPSPECIALSELECTIONS,
                                KEY_HASHMAPABILITYBOOSTS,
                                KEY_HASHMAPCUSTOMABILITYINCREASES,
                                KEY_HASHMAPEQUIPMENTCONTAINERS,
                                KEY_HASHMAPCUSTOMFEATCHOICES,
                                KEY_HASHMAPCUSTOMSKILLINCREASES,
                                KEY_HASHMAPSIGNATURESPELLSMULTIPLE,
                                KEY_HASHMAPSIGNATUREFORMULA,
                                KEY_HASHMAPREPERTOIREOVERRIDE,
                                KEY_HASHMAPSPELLBLENDING, -> {
                                    if(element is JsonObject) {
                                        parsedCharacterData[key] = unparseData(element)
                                    } else {
                                        throw IllegalArgumentException("Map was not json object")
                                    }
                                }
                                // These are stored as path-keyed objects rather than lists, so
                                // they cannot go through CharacterData's decoder. They are kept
                                // for the append pass after decoding.
                                KEY_LISTSPENTSPELLSLOTS, KEY_LISTPLAYERWEAPONS, KEY_LISTRITURALS, KEY_LISTPLAYERFORMULA,
                                KEY_LISTPLAYEREQUIPMENT,
                                KEY_HASHMAPCUSTOMITEMS, KEY_HASHMAPKNOWNSPELLSBYCASTER -> {
                                    parsedMap[key] = element
                                }
                            }
                        } else {
                            // Everything else is already in the shape CharacterData expects.
                            parsedCharacterData[key] = element
                        }
                    }
                }
            }
        }
        val parsedCharacterDataObject = JsonObject(parsedCharacterData)
        // decodeFromJsonElement throws a serialization exception if a remaining field does not
        // match CharacterData.
        val parsedCharacterDataInternal = Json.decodeFromJsonElement(CharacterData.serializer(), parsedCharacterDataObject)
        val newExportBundle = ExportBundle()
        newExportBundle.characterData = parsedCharacterDataInternal

        // The helpers add to lists on the decoded character, which is why this pass runs only
        // after decoding.
        for(mapKey in parsedMap.keys) {
            val item = parsedMap[mapKey]!!
            when(mapKey) {
                KEY_LISTSPENTSPELLSLOTS-> {
                    addListSpentSpellSlotsToCharacterData(parsedCharacterDataInternal, item)
                }
                KEY_LISTPLAYERWEAPONS -> {
                    addPlayerWeaponsToCharacterData(parsedCharacterDataInternal, item)
                }
                KEY_LISTPLAYEREQUIPMENT -> {
                    addPlayerEquipmentToCharacterData(parsedCharacterDataInternal, item)
                }
                KEY_LISTPLAYERFORMULA -> {
                    addPlayerFormulaToCharacterData(parsedCharacterDataInternal, item)
                }
                KEY_LISTRITURALS -> {
                    addPlayerRitualToCharacterData(parsedCharacterDataInternal, item)
                }
                KEY_HASHMAPCUSTOMITEMS-> {
                    addCustomItemstoExportBundle(newExportBundle, item)
                }
                KEY_HASHMAPKNOWNSPELLSBYCASTER -> {
                    addKnownSpellsToCharacterData(parsedCharacterDataInternal, item)
                }
            }
        }
        for(petKey in parsedMapPets.keys) {
            // A pet with deferred items but no decoded PetData gets a fresh PetData stored under
            // its key.
            val petData = parsedCharacterDataInternal.hashMapPetData[petKey] ?:  PetData().also {
                parsedCharacterDataInternal.hashMapPetData[petKey] = it
            }
            val petMap = parsedMapPets[petKey]
            if(petMap != null) {
                for(petMapKey in petMap.keys) {
                    val petMapItem = petMap[petMapKey]!!
                    when(petMapKey) {
                        KEY_LISTPLAYERWEAPONS-> {
                            // PetData is passed where CharacterData is expected, so the same
                            // helpers fill the pet's lists.
                            addPlayerWeaponsToCharacterData(petData, petMapItem)
                        }
                        KEY_LISTPLAYEREQUIPMENT -> {
                            addPlayerEquipmentToCharacterData(petData, petMapItem)
                        }
                    }
                }
            }
        }
        // The write path blanks firebaseID before encoding, so the ID is set from the caller here.
        parsedCharacterDataInternal.firebaseID = connectedCharacterID

        return newExportBundle
    }

    /**
     * Each value in the custom-items object is one encoded custom file string, and a non-object
     * input adds nothing.
     */
    private fun addCustomItemstoExportBundle(exportBundle: ExportBundle, jsonElement: JsonElement) {
        if(jsonElement is JsonObject) {
            for(element in jsonElement.values) {
                exportBundle.listCustomFiles.add(BundleEncoderDecoder.decodeCustomFileFromString(element.jsonPrimitive.content))
            }
        }
    }

    /**
     * Turns caster -> {spell: 1} back into caster -> [spell]. The stored 1 is ignored, and each
     * caster's list is replaced rather than merged.
     */
    private fun addKnownSpellsToCharacterData(characterData: CharacterData, jsonElement: JsonElement) {
        if(jsonElement is JsonObject) {
            for(key in jsonElement.keys) {
                characterData.hashMapKnownSpellsByCaster[key] = ArrayList()
                val containerData = jsonElement[key]
                if(containerData is JsonObject) {
                    for(index in containerData.keys) {
                        characterData.hashMapKnownSpellsByCaster[key]!!.add(index)
                    }
                }
            }
        }
    }

    /**
     * Decodes one weapon per entry and takes the entry key as its firebaseID, so the next write
     * reuses the same path instead of minting a new ID.
     */
    private fun addPlayerWeaponsToCharacterData(characterData: CharacterData, jsonElement: JsonElement) {
        if(jsonElement is JsonObject) {
            for(key in jsonElement.keys) {
                val weaponData = jsonElement[key]
                if(weaponData!= null) {
                    val weapon = Json.decodeFromString(PlayerWeapon.serializer(), weaponData.jsonPrimitive.content)
                    weapon.firebaseID = key
                    characterData.listPlayerWeapons.add(weapon)
                }
            }
        }
    }

    /**
     * Only the keys matter here; the stored 1 values are ignored.
     */
    private fun addListSpentSpellSlotsToCharacterData(characterData: CharacterData, jsonElement: JsonElement) {
        if(jsonElement is JsonObject) {
            for(key in jsonElement.keys) {
                characterData.listSpentSpellSlots.add(key)
            }
        }
    }

    /**
     * Works like the weapon helper, but decodes PlayerEquipment into listPlayerEquipment.
     */
    private fun addPlayerEquipmentToCharacterData(characterData: CharacterData, jsonElement: JsonElement) {
        if(jsonElement is JsonObject) {
            for(key in jsonElement.keys) {
                val equipmentData = jsonElement[key]
                if(equipmentData!= null) {
                    val weapon = Json.decodeFromString(PlayerEquipment.serializer(), equipmentData.jsonPrimitive.content)
                    weapon.firebaseID = key
                    characterData.listPlayerEquipment.add(weapon)
                }
            }
        }
    }

    /**
     * Formulas are decoded as PlayerEquipment into listPlayerFormula, with the entry key as
     * firebaseID.
     */
    private fun addPlayerFormulaToCharacterData(characterData: CharacterData, jsonElement: JsonElement) {
        if(jsonElement is JsonObject) {
            for(key in jsonElement.keys) {
                val equipmentData = jsonElement[key]
                if(equipmentData!= null) {
                    val weapon = Json.decodeFromString(PlayerEquipment.serializer(), equipmentData.jsonPrimitive.content)
                    weapon.firebaseID = key
                    characterData.listPlayerFormula.add(weapon)
                }
            }
        }
    }

    /**
     * Rituals are decoded as PlayerSpell, with the entry key as firebaseID.
     */
    private fun addPlayerRitualToCharacterData(characterData: CharacterData, jsonElement: JsonElement) {
        if(jsonElement is JsonObject) {
            for(key in jsonElement.keys) {
                val ritualData = jsonElement[key]
                if(ritualData!= null) {
                    val ritual = Json.decodeFromString(PlayerSpell.serializer(), ritualData.jsonPrimitive.content)
                    ritual.firebaseID = key
                    characterData.listRituals.add(ritual)
                }
            }
        }
    }

    /**
     * Reverses addToMap for one level: keys with the marker are stripped and their string decoded,
     * and other keys are copied. For example, {"f1!!UNP!!":"{\"a\":1}", "f2":3} becomes
     * {"f1":{"a":1}, "f2":3}. Nested objects below this level are returned as they are.
     */
    private fun unparseData(jsonObject: JsonObject): JsonObject {
        val parsedMap = hashMapOf<String, JsonElement>()
        for(mapKey in jsonObject.keys) {
            val mapItem = jsonObject[mapKey]
            if(mapItem != null) {
                if(mapKey.contains(UNPARSE)) {
                    parsedMap[mapKey.replace(UNPARSE, "")] =  Json.decodeFromString(JsonElement.serializer(), mapItem.jsonPrimitive.content)
                } else {
                    parsedMap[mapKey] =  mapItem
                }
            }
        }
        return JsonObject(parsedMap)
    }

    /**
     * Syncs local conditions to an incoming set. Incoming values are copied in first, and local
     * conditions missing from the incoming object are switched off and removed. Each remaining
     * condition is switched off if it just became inactive, applied with its value if it is
     * active, and left alone if it was already inactive. The local inactive list is then replaced.
     */
    fun applyMapConditions(dataControl: DataControl, characterBuild: CharacterBuild, conditionsObject: JsonObject, listCurrentlyInactiveBuffs: ArrayList<String>) {
        for(key in conditionsObject.keys) {
            // Each value must be an integer primitive, or the int accessor throws.
            val entryValue = conditionsObject[key]!!.jsonPrimitive.int
            characterBuild.characterData.hashMapActiveConditions[key] = entryValue
        }
        // Iterates over a copy because keys are removed from hashMapActiveConditions inside the
        // loop.
        val tempListOfActiveConditions = hashMapOf<String, Int>()
        tempListOfActiveConditions.putAll(characterBuild.characterData.hashMapActiveConditions)
        for(key in tempListOfActiveConditions.keys) {
            if(!conditionsObject.containsKey(key)){
                // -1 is passed as the value whenever an effect is switched off.
                dataControl.managerClasses.applyConditionEffect(false, characterBuild, key, -1)
                characterBuild.characterData.hashMapActiveConditions.remove(key)
            } else {
                // The value comes from the incoming object, since those values were copied in
                // above.
                val value = tempListOfActiveConditions[key]!!
                // Newly marked inactive in the incoming list but still active locally: turn its effect off.
                if(listCurrentlyInactiveBuffs.contains(key) && !characterBuild.characterData.listCurrentlyInactiveBuffs.contains(key)) {
                    dataControl.managerClasses.applyConditionEffect(false, characterBuild, key, -1)
                } else  if(!listCurrentlyInactiveBuffs.contains(key))  {
                    // Re-applies conditions that were already active, even with an unchanged
                    // value. For example, with local inactive [a], incoming inactive [] and a = 2,
                    // the effect of a is applied with 2.
                    dataControl.managerClasses.applyConditionEffect(true, characterBuild, key, value)
                }
            }
        }

        // Done last because the branches above compare against the old local inactive list.
        characterBuild.characterData.listCurrentlyInactiveBuffs.clear()
        characterBuild.characterData.listCurrentlyInactiveBuffs.addAll(listCurrentlyInactiveBuffs)
    }

    /**
     * Switches off the effect of every active condition, skipping those marked inactive since they
     * have no effect applied, then empties the map. The inactive list keeps only entries that were
     * not active conditions.
     */
    fun killAllConditions(dataControl: DataControl, characterBuild: CharacterBuild) {
        val characterData = characterBuild.characterData
        for(conditionKey in characterData.hashMapActiveConditions.keys) {
            if(characterData.listCurrentlyInactiveBuffs.contains(conditionKey)) {
                // Inactive conditions have no effect applied, only drop them from the inactive list
                characterData.listCurrentlyInactiveBuffs.remove(conditionKey)
            } else {
                dataControl.managerClasses.applyConditionEffect(false, characterBuild, conditionKey, -1)
            }
        }
        characterData.hashMapActiveConditions.clear()
    }

    /**
     * Sends just the character's conditions and inactive list, and does nothing for a character
     * without firebaseID.
     */
    fun updateFirebaseConditions(characterBuild: CharacterBuild) {
        val characterData =characterBuild.characterData
        if(characterData.firebaseID == null) {
            return //Do nothing, this is not a firebase character
        }
        val updateMap = HashMap<String, JsonElement>()
        val activeConditions = HashMap<String, JsonElement>()
        for(conditionKey in characterData.hashMapActiveConditions.keys) {
            activeConditions[conditionKey] = JsonPrimitive(characterData.hashMapActiveConditions[conditionKey]!!)
        }
        // This literal equals KEY_HASHMAPCONDITIONS. The map is sent as a nested object of
        // integers, the form applyMapConditions reads.
        updateMap["hashMapActiveConditions"] = JsonObject(activeConditions)
        // This literal equals KEY_LISTCURRENTLYINACTIVEBUFFS plus UNPARSE. The list travels as a
        // JSON string so parseFirebaseObject's top-level marker rule decodes it.
        updateMap["listCurrentlyInactiveBuffs!!UNP!!"] = JsonPrimitive(Json.encodeToString(characterData.listCurrentlyInactiveBuffs))
        update(characterData.firebaseID!!, JsonObject(updateMap), UPDATE_TYPE_APPLIED_CONDITION)
    }

    /**
     * Sends damage, stamina damage and temporary HP. A zero or negative value is sent as JsonNull
     * rather than a number, the same value the diff uses for removed paths.
     */
    fun updateFirebaseHP(characterBuild: CharacterBuild) {
        val characterData = characterBuild.characterData
        if(characterData.firebaseID == null) {
            return //Do nothing, this is not a firebase character
        }
        val updateMap = HashMap<String, JsonElement>()
        if(characterData.damageTaken > 0) {
            updateMap[KEY_DAMAGETAKEN] = JsonPrimitive(characterData.damageTaken)
        }  else {
            updateMap[KEY_DAMAGETAKEN] = JsonNull
        }
        if(characterData.staminaDamage > 0) {
            updateMap[KEY_STAMINADAMAGE] = JsonPrimitive(characterData.staminaDamage)
        }  else {
            updateMap[KEY_STAMINADAMAGE] = JsonNull
        }
        if(characterData.temporaryHP > 0) {
            updateMap[KEY_TEMPORARYHP] = JsonPrimitive(characterData.temporaryHP)
        }  else {
            updateMap[KEY_TEMPORARYHP] = JsonNull
        }
        update(characterData.firebaseID!!, JsonObject(updateMap), UPDATE_TYPE_ALTER_HP)
    }

    /**
     * Does for one pet what updateFirebaseConditions does, under hashMapPetData/<petID>/ of the
     * master's record. It returns quietly when the pet has no build or the master has no
     * firebaseID.
     */
    fun updateFirebasePetConditions(masterCharacterBuild: CharacterBuild, petID: String) {
        val petCharacterBuild = masterCharacterBuild.hashMapPetCharacterBuilds[petID] ?: return
        val masterCharacterData =masterCharacterBuild.characterData
        if(masterCharacterData.firebaseID == null) {
            return //Do nothing, this is not a firebase character
        }
        val petData = petCharacterBuild.petData
        val updateMap = HashMap<String, JsonElement>()
        val activeConditions = HashMap<String, JsonElement>()
        for(conditionKey in petData.hashMapActiveConditions.keys) {
            activeConditions[conditionKey] = JsonPrimitive(petData.hashMapActiveConditions[conditionKey]!!)
        }
        updateMap["$KEY_HASHMAPPETDATA/$petID/$KEY_HASHMAPCONDITIONS"] = JsonObject(activeConditions)
        // Built from the constants, so the key carries the marker that parseFirebaseObject decodes
        // inside pet objects.
        updateMap["$KEY_HASHMAPPETDATA/$petID/$KEY_LISTCURRENTLYINACTIVEBUFFS$UNPARSE"] = JsonPrimitive(Json.encodeToString(petData.listCurrentlyInactiveBuffs))
        update(masterCharacterData.firebaseID!!, JsonObject(updateMap), UPDATE_TYPE_PET_APPLIED_CONDITION)
    }

    /**
     * Pet HP uses the same above-zero-or-null rule under the pet's path, and the pet build is
     * passed in rather than looked up.
     */
    fun updateFirebasePetHP(masterCharacterBuild: CharacterBuild, petID: String, petCharacterBuild: PetCharacterBuild) {
        val masterCharacterData =masterCharacterBuild.characterData
        if(masterCharacterData.firebaseID == null) {
            return //Do nothing, this is not a firebase character
        }
        val petData = petCharacterBuild.petData
        val updateMap = HashMap<String, JsonElement>()
        if(petData.damageTaken > 0) {
            updateMap["$KEY_HASHMAPPETDATA/$petID/$KEY_DAMAGETAKEN"] = JsonPrimitive(petData.damageTaken)
        }  else {
            updateMap["$KEY_HASHMAPPETDATA/$petID/$KEY_DAMAGETAKEN"] = JsonNull
        }
        if(petData.staminaDamage > 0) {
            updateMap["$KEY_HASHMAPPETDATA/$petID/$KEY_STAMINADAMAGE"] = JsonPrimitive(petData.staminaDamage)
        }  else {
            updateMap["$KEY_HASHMAPPETDATA/$petID/$KEY_STAMINADAMAGE"] = JsonNull
        }
        if(petData.temporaryHP > 0) {
            updateMap["$KEY_HASHMAPPETDATA/$petID/$KEY_TEMPORARYHP"] = JsonPrimitive(petData.temporaryHP)
        }  else {
            updateMap["$KEY_HASHMAPPETDATA/$petID/$KEY_TEMPORARYHP"] = JsonNull
        }
        update(masterCharacterData.firebaseID!!, JsonObject(updateMap), UPDATE_TYPE_PET_ALTER_HP)
    }

    /**
     * Stores one value at a path: null becomes JsonNull, primitives (JsonNull included) are stored
     * as they are, and an object or array is serialised to a JSON string under key!!UNP!!. For
     * example, m/k with {"a":1} gives m/k!!UNP!! = "{\"a\":1}". A path changes name when its value
     * switches between primitive and nested, and the diff then nulls the old name.
     */
    fun addToMap(parsedMap: HashMap<String, JsonElement>, key: String, item: JsonElement?) {
        if(item == null) {
            parsedMap[key] = JsonNull
        } else if(item is JsonPrimitive) {
            parsedMap[key] = item
        } else {
            parsedMap["$key$UNPARSE"] =  JsonPrimitive(Json.encodeToString(JsonElement.serializer(), item))
        }
    }

    /**
     * Returns null when the content is not an integer, such as 3.5 or text.
     */
    fun jsonPrimitiveIntOrNull(jsonPrimitive: JsonPrimitive) : Int? {
        return jsonPrimitive.intOrNull
    }

    fun jsonPrimitiveBooleanOrNull(jsonPrimitive: JsonPrimitive) : Boolean? {
        return jsonPrimitive.booleanOrNull
    }

    /**
     * Wraps a Number, String or Boolean, while null and every other type give JsonNull.
     */
    fun getJsonPrimitive(primitiveValue: Any?): JsonElement {
        if(primitiveValue == null) {
            return JsonNull
        } else if(primitiveValue is Number) {
            return JsonPrimitive(primitiveValue)
        } else if(primitiveValue is String) {
            return JsonPrimitive(primitiveValue)
        } else if(primitiveValue is Boolean) {
            return JsonPrimitive(primitiveValue)
        }
        return JsonNull
    }
}
