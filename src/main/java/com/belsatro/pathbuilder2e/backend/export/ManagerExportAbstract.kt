/*
 * Moves custom content between a character's export bundle and the app's data managers.
 * getExportBundle walks a CharacterBuild: its background, equipment, buffs, worn armor, weapons,
 * shield, feats, heritage, spells, awarded powers, free feats, nested specials and class. For most
 * items whose databaseID is above -1, it asks an ExportBundleFileInterface for the stored
 * CustomFile and appends it to the bundle. On import, importCustomFiles decodes each CustomFile by
 * its type, resets its databaseID to -1 and passes it to a saveAndAdd helper. That helper keeps
 * whichever of the incoming and existing copies createdAfter favours, registers it with the
 * matching manager and, unless saves are disabled, persists it through saveCustomFile.
 */
package com.belsatro.pathbuilder2e.backend.export

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.CharacterData
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.classes.ClassCustom
import com.belsatro.pathbuilder2e.backend.data.classes.ClassTemplate
import com.belsatro.pathbuilder2e.backend.data.custom.CustomBuff
import com.belsatro.pathbuilder2e.backend.data.custom.CustomClassInformation
import com.belsatro.pathbuilder2e.backend.data.custom.CustomSpecial
import com.belsatro.pathbuilder2e.backend.data.managers.managerarmor.ArmorInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerbackground.BackgroundInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.EquipmentInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.PlayerEquipment
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.ShieldInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FreeFeat
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.AwardedPower
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.SpellInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerweapons.PlayerWeapon
import com.belsatro.pathbuilder2e.backend.data.managers.managerweapons.WeaponInformation
import com.belsatro.pathbuilder2e.backend.data.spellcasting.PlayerSpell
import kotlinx.serialization.decodeFromString

/**
 * Subclasses must implement saveCustomFile, createdAfter and encodeAndEmail. The import helpers
 * depend on the first two: createdAfter decides whether an incoming item replaces an existing one,
 * and saveCustomFile decides the databaseID the item ends up with.
 */
abstract class ManagerExportAbstract {

    /**
     * Returns true as soon as the bundle carries any custom file or a custom background; otherwise
     * the answer comes from the CharacterData overload. A null characterData makes the !! throw,
     * the catch logs it, and the method then returns false.
     */
    fun isCustomEnabled(exportBundle: ExportBundle): Boolean {
        try {
            if (exportBundle.listCustomFiles.isNotEmpty()) {
                return true
            }
            if (exportBundle.customBackground != null) {
                return true
            }
            val characterData: CharacterData = exportBundle.characterData!!
            return isCustomEnabled(characterData)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * True when the character has any custom feat choice, a dual class, free archetype, stamina,
     * ancestry paragon or gradual ability boosts, or has isAddLevelToProficiency turned off; any
     * one of these is enough. An exception while reading the flags is logged and gives false.
     */
    fun isCustomEnabled(characterData: CharacterData): Boolean {
        try {
            return (characterData.hashMapCustomFeatChoices.isNotEmpty() || characterData.dualClass != null || characterData.isFreeArchetype || !characterData.isAddLevelToProficiency || characterData.isUseStamina || characterData.isAncestryParagon || characterData.isGradualAbilityBoost)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Imports the standalone customBackground first, then every entry of listCustomFiles in list
     * order. Setting databaseID to -1 before the helper runs drops the id the object carried in
     * the bundle, so only an existing local copy or saveCustomFile can give it a new one.
     */
    fun importCustomFiles(dataControl: DataControl, exportBundle: ExportBundle, disableSaves: Boolean) {
        if (exportBundle.customBackground != null) {
            exportBundle.customBackground!!.databaseID = -1
            saveAndAddCustomBackground(dataControl, exportBundle.customBackground!!, disableSaves)
        }
        importListCustomFiles(dataControl, exportBundle.listCustomFiles, disableSaves)
    }

    /**
     * Dispatches on CustomFile.type to decode the JSON into the matching class and pass it to its
     * saveAndAdd helper. Each file has its own try, so a decode failure or a null json (the as
     * String cast throws) is logged and the loop moves on to the next file. A type that matches
     * none of the branches is skipped silently.
     */
    fun importListCustomFiles(dataControl: DataControl, listCustomFiles: ArrayList<CustomFile>, disableSaves: Boolean) {
        for (customFile in listCustomFiles) {
            try {
                if (customFile.type == CustomFile.TYPE_CUSTOM_BACKGROUND) {
                    // The background, equipment, scroll, buff, armor, weapon and shield branches
                    // copy the CustomFile's timestamp onto the decoded object, so createdAfter
                    // compares that timestamp with the existing copy's.
                    val backgroundInformation: BackgroundInformation = BundleEncoderDecoder.format.decodeFromString<BackgroundInformation>(customFile.json as String)
                    backgroundInformation.databaseID = -1
                    backgroundInformation.timestamp = customFile.timestamp
                    saveAndAddCustomBackground(dataControl, backgroundInformation, disableSaves)
                } else if (customFile.type == CustomFile.TYPE_EQUIPMENT) {
                    val equipmentInformation: EquipmentInformation = BundleEncoderDecoder.format.decodeFromString<EquipmentInformation>(customFile.json as String)
                    equipmentInformation.databaseID = -1
                    equipmentInformation.timestamp = customFile.timestamp
                    saveAndAddCustomEquipment(dataControl, equipmentInformation, disableSaves)
                } else if (customFile.type == CustomFile.TYPE_CUSTOM_SCROLL) {
                    // Scrolls decode as EquipmentInformation exactly like plain equipment; only
                    // the helper they are passed to differs.
                    val equipmentInformation: EquipmentInformation = BundleEncoderDecoder.format.decodeFromString<EquipmentInformation>(customFile.json as String)
                    equipmentInformation.databaseID = -1
                    equipmentInformation.timestamp = customFile.timestamp
                    saveAndAddCustomScroll(dataControl, equipmentInformation, disableSaves)
                } else if (customFile.type == CustomFile.TYPE_CUSTOM_BUFF) {
                    val customBuff: CustomBuff = BundleEncoderDecoder.format.decodeFromString<CustomBuff>(customFile.json as String)
                    customBuff.databaseID = -1
                    customBuff.timestamp = customFile.timestamp
                    saveAndAddCustomBuff(dataControl, customBuff, disableSaves)

                } else if (customFile.type == CustomFile.TYPE_CUSTOM_ARMOR) {
                    val armorInformation: ArmorInformation = BundleEncoderDecoder.format.decodeFromString<ArmorInformation>(customFile.json as String)
                    armorInformation.databaseID = -1
                    armorInformation.timestamp = customFile.timestamp
                    saveAndAddCustomArmor(dataControl, armorInformation, disableSaves)

                } else if (customFile.type == CustomFile.TYPE_CUSTOM_WEAPON) {
                    val weaponInformation: WeaponInformation = BundleEncoderDecoder.format.decodeFromString<WeaponInformation>(customFile.json as String)
                    weaponInformation.databaseID = -1
                    weaponInformation.timestamp = customFile.timestamp
                    saveAndAddCustomWeapon(dataControl, weaponInformation, disableSaves)
                } else if (customFile.type == CustomFile.TYPE_CUSTOM_SHIELD) {
                    val shieldInformation: ShieldInformation = BundleEncoderDecoder.format.decodeFromString<ShieldInformation>(customFile.json as String)
                    shieldInformation.databaseID = -1
                    shieldInformation.timestamp = customFile.timestamp
                    saveAndAddCustomShields(dataControl, shieldInformation, disableSaves)
                } else if (customFile.type == CustomFile.TYPE_CUSTOM_FEAT) {
                    // From here on the branches do not copy customFile.timestamp, so the timestamp
                    // decoded from the JSON is the one createdAfter sees.
                    val featInformation: FeatInformation = BundleEncoderDecoder.format.decodeFromString<FeatInformation>(customFile.json as String)
                    featInformation.databaseID = -1
                    saveAndAddCustomFeats(dataControl, featInformation, disableSaves, false)
                } else if (customFile.type == CustomFile.TYPE_CUSTOM_HERITAGE) {
                    // Heritages share FeatInformation and the feat helper. The true flag makes the
                    // helper register the entry as a heritage and save it under
                    // TYPE_CUSTOM_HERITAGE.
                    val featInformation: FeatInformation = BundleEncoderDecoder.format.decodeFromString<FeatInformation>(customFile.json as String)
                    featInformation.databaseID = -1
                    saveAndAddCustomFeats(dataControl, featInformation, disableSaves, true)
                } else if (customFile.type == CustomFile.TYPE_CUSTOM_SPELL) {
                    val spellInformation: SpellInformation = BundleEncoderDecoder.format.decodeFromString<SpellInformation>(customFile.json as String)
                    spellInformation.databaseID = -1
                    saveAndAddCustomSpells(dataControl, spellInformation, disableSaves)
                } else if (customFile.type == CustomFile.TYPE_CUSTOM_SPECIAL) {
                    val customSpecial: CustomSpecial = BundleEncoderDecoder.format.decodeFromString<CustomSpecial>(customFile.json as String)
                    customSpecial.databaseID = -1
                    saveAndAddCustomSpecials(dataControl, customSpecial, disableSaves)
                } else if (customFile.type == CustomFile.TYPE_CUSTOM_CLASS) {
                    val customClassInformation: CustomClassInformation = BundleEncoderDecoder.format.decodeFromString<CustomClassInformation>(customFile.json as String)
                    customClassInformation.databaseID = -1
                    saveAndAddCustomClasses(dataControl, customClassInformation, disableSaves)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Pattern shared by every saveAndAdd helper. First look up an existing item with the same id.
     * If one exists and createdAfter(incoming, existing) is false, return and leave the existing
     * item in place. If it is true, take over the existing databaseID so saveCustomFile receives
     * that id instead of -1. The item is then registered with its manager and, unless disableSaves
     * is set, its databaseID is replaced by the value saveCustomFile returns. With disableSaves
     * the item lives only in memory and keeps -1 or the inherited id.
     */
    private fun saveAndAddCustomBackground(dataControl: DataControl, backgroundInformation: BackgroundInformation, disableSaves: Boolean) {
        // false sits in the argument position where getExportBundle passes
        // characterBuild.isRemastered.
        val currentBackground: BackgroundInformation? = dataControl.managerBackgrounds.getBackground(false, backgroundInformation.id)
        if (currentBackground != null) {
            if (createdAfter(backgroundInformation.timestamp, currentBackground.timestamp)) {
                backgroundInformation.databaseID = currentBackground.databaseID
            } else {
                return
            }
        }
        dataControl.managerBackgrounds.addRemoveCustomBackground(true, backgroundInformation)
        if (!disableSaves) {
            backgroundInformation.databaseID = saveCustomFile(BundleEncoderDecoder.encodeBackgroundToString(backgroundInformation), backgroundInformation.databaseID, backgroundInformation.id, CustomFile.TYPE_CUSTOM_BACKGROUND)
        }
    }

    private fun saveAndAddCustomEquipment(dataControl: DataControl, equipmentInformation: EquipmentInformation, disableSaves: Boolean) {
        val currentEquipment = dataControl.managerEquipment.getEquipmentInformation(false, equipmentInformation.uniqueIdentiier)
        if (currentEquipment != null) {
            if (createdAfter(equipmentInformation.timestamp, currentEquipment.timestamp)) {
                equipmentInformation.databaseID = currentEquipment.databaseID
            } else {
                return
            }
        }
        dataControl.managerEquipment.addRemoveCustomEquipment(true, equipmentInformation, false)
        if (!disableSaves) {
            equipmentInformation.databaseID = saveCustomFile(BundleEncoderDecoder.encodeEquipmentInformationToString(equipmentInformation), equipmentInformation.databaseID, equipmentInformation.uniqueIdentiier as String, CustomFile.TYPE_EQUIPMENT)
        }
    }

    /**
     * Same as saveAndAddCustomEquipment, except that addRemoveCustomEquipment gets true as its
     * third argument and the file is saved as TYPE_CUSTOM_SCROLL.
     */
    private fun saveAndAddCustomScroll(dataControl: DataControl, equipmentInformation: EquipmentInformation, disableSaves: Boolean) {
        val currentEquipment = dataControl.managerEquipment.getEquipmentInformation(false, equipmentInformation.uniqueIdentiier)
        if (currentEquipment != null) {
            if (createdAfter(equipmentInformation.timestamp, currentEquipment.timestamp)) {
                equipmentInformation.databaseID = currentEquipment.databaseID
            } else {
                return
            }
        }
        dataControl.managerEquipment.addRemoveCustomEquipment(true, equipmentInformation, true)
        if (!disableSaves) {
            equipmentInformation.databaseID = saveCustomFile(BundleEncoderDecoder.encodeEquipmentInformationToString(equipmentInformation), equipmentInformation.databaseID, equipmentInformation.uniqueIdentiier as String, CustomFile.TYPE_CUSTOM_SCROLL)
        }
    }

    private fun saveAndAddCustomBuff(dataControl: DataControl, customBuff: CustomBuff, disableSaves: Boolean) {
        // Buffs have no manager lookup, so their presence is tested directly on
        // customBuffSet.hashMap by uniqueIdentifier.
        if (dataControl.managerClasses.customBuffSet.hashMap.containsKey(customBuff.uniqueIdentifier)) {
            // The key is known to exist here, so the CustomBuff("Error") fallback is used only
            // when the map holds null for it; the fallback's timestamp then goes into
            // createdAfter.
            val currentBuff: CustomBuff = dataControl.managerClasses.customBuffSet.hashMap[customBuff.uniqueIdentifier] ?: CustomBuff("Error")
            if (createdAfter(customBuff.timestamp, currentBuff.timestamp)) {
                customBuff.databaseID = currentBuff.databaseID
            } else {
                return
            }
        }
        // Inserts or replaces the entry. If uniqueIdentifier is null, the as String cast throws
        // and the try in importListCustomFiles catches it.
        dataControl.managerClasses.customBuffSet.hashMap[customBuff.uniqueIdentifier as String] = customBuff
        if (!disableSaves) {
            customBuff.databaseID = saveCustomFile(BundleEncoderDecoder.encodeCustomBuffToString(customBuff), customBuff.databaseID, customBuff.uniqueIdentifier as String, CustomFile.TYPE_CUSTOM_BUFF)
        }
    }

    private fun saveAndAddCustomArmor(dataControl: DataControl, armorInformation: ArmorInformation, disableSaves: Boolean) {
        val currentArmor = dataControl.managerArmor.getArmorInformation(false, armorInformation.uniqueIdentiier)
        if (currentArmor != null) {
            if (createdAfter(armorInformation.timestamp, currentArmor.timestamp)) {
                armorInformation.databaseID = currentArmor.databaseID
            } else {
                return
            }
        }
        dataControl.managerArmor.addRemoveCustomArmor(true, armorInformation)
        if (!disableSaves) {
            armorInformation.databaseID = saveCustomFile(BundleEncoderDecoder.encodeArmorInfoToString(armorInformation), armorInformation.databaseID, armorInformation.uniqueIdentiier as String, CustomFile.TYPE_CUSTOM_ARMOR)
        }
    }

    /**
     * Weapons follow the shared pattern, registering through addCustomWeapon with true.
     */
    private fun saveAndAddCustomWeapon(dataControl: DataControl, weaponInformation: WeaponInformation, disableSaves: Boolean) {
        val currentWeapon = dataControl.managerWeapons.getWeaponInformation(false, weaponInformation.uniqueIdentiier)
        if (currentWeapon != null) {
            if (createdAfter(weaponInformation.timestamp, currentWeapon.timestamp)) {
                weaponInformation.databaseID = currentWeapon.databaseID
            } else {
                return
            }
        }
        dataControl.managerWeapons.addCustomWeapon(true, weaponInformation)
        if (!disableSaves) {
            weaponInformation.databaseID = saveCustomFile(BundleEncoderDecoder.encodeWeaponInfoToString(weaponInformation), weaponInformation.databaseID, weaponInformation.uniqueIdentiier as String, CustomFile.TYPE_CUSTOM_WEAPON)
        }
    }

    private fun saveAndAddCustomShields(dataControl: DataControl, shieldInformation: ShieldInformation, disableSaves: Boolean) {
        // Shields are read from and stored into the map returned by getHashMapShields(false),
        // keyed by uniqueIdentiier, rather than through a manager method.
        if (dataControl.managerEquipment.getHashMapShields(false).containsKey(shieldInformation.uniqueIdentiier)) {
            val currentShield: ShieldInformation = dataControl.managerEquipment.getHashMapShields(false)[shieldInformation.uniqueIdentiier]
                    ?: ShieldInformation("Error")
            if (createdAfter(shieldInformation.timestamp, currentShield.timestamp)) {
                shieldInformation.databaseID = currentShield.databaseID
            } else {
                return
            }
        }
        dataControl.managerEquipment.getHashMapShields(false)[shieldInformation.uniqueIdentiier as String] = shieldInformation
        if (!disableSaves) {
            shieldInformation.databaseID = saveCustomFile(BundleEncoderDecoder.encodeShieldInfoToString(shieldInformation), shieldInformation.databaseID, shieldInformation.uniqueIdentiier as String, CustomFile.TYPE_CUSTOM_SHIELD)
        }
    }

    private fun saveAndAddCustomFeats(dataControl: DataControl, featInformation: FeatInformation, disableSaves: Boolean, isHeritage: Boolean) {
        // getFeatInformation takes the id first and the flag second, the reverse order of the
        // other lookups.
        val currentFeat = dataControl.managerFeats.getFeatInformation(featInformation.id, false)
        if (currentFeat != null) {
            if (createdAfter(featInformation.timestamp, currentFeat.timestamp)) {
                featInformation.databaseID = currentFeat.databaseID
            } else {
                return
            }
        }
        // isHeritage is passed through, so one helper serves both feats and heritages.
        dataControl.managerFeats.addCustomFeatToHashMaps(featInformation, isHeritage)
        if (!disableSaves) {
            // The saved type follows isHeritage, so the stored file carries the same type that the
            // import branch dispatched on.
            val type: Int = if (isHeritage) CustomFile.TYPE_CUSTOM_HERITAGE else CustomFile.TYPE_CUSTOM_FEAT
            featInformation.databaseID = saveCustomFile(BundleEncoderDecoder.encodeFeatToString(featInformation), featInformation.databaseID, featInformation.id, type)
        }
    }

    private fun saveAndAddCustomSpells(dataControl: DataControl, spellInformation: SpellInformation, disableSaves: Boolean) {
        // Spells are checked with spellExists before being fetched; null is passed where
        // getExportBundle passes the characterBuild. The SpellInformation() fallback applies only
        // if the fetch returns null even though the spell exists.
        if (dataControl.managerSpells.spellExists(null, spellInformation.uniqueID)) {
            val currentSpell = dataControl.managerSpells.getSpellInformation(null, spellInformation.uniqueID) ?: SpellInformation()
            if (createdAfter(spellInformation.timestamp, currentSpell.timestamp)) {
                spellInformation.databaseID = currentSpell.databaseID
            } else {
                return
            }
        }
        dataControl.managerSpells.addCustomSpellToMaps(true, spellInformation)
        if (!disableSaves) {
            spellInformation.databaseID = saveCustomFile(BundleEncoderDecoder.encodeSpellToString(spellInformation), spellInformation.databaseID, spellInformation.uniqueID, CustomFile.TYPE_CUSTOM_SPELL)
        }
    }

    private fun saveAndAddCustomSpecials(dataControl: DataControl, customSpecial: CustomSpecial, disableSaves: Boolean) {
        // Specials are keyed by id in hashMapCustomSpecial, the same map checkAndAddCustomSpecial
        // reads during export.
        if (dataControl.managerSpecials.hashMapCustomSpecial.containsKey(customSpecial.id)) {
            val currentSpecial: CustomSpecial = dataControl.managerSpecials.hashMapCustomSpecial[customSpecial.id] ?: CustomSpecial()
            if (createdAfter(customSpecial.timestamp, currentSpecial.timestamp)) {
                customSpecial.databaseID = currentSpecial.databaseID
            } else {
                return
            }
        }
        dataControl.managerSpecials.hashMapCustomSpecial[customSpecial.id] = customSpecial
        if (!disableSaves) {
            customSpecial.databaseID = saveCustomFile(BundleEncoderDecoder.encodeCustomSpecialToString(customSpecial), customSpecial.databaseID, customSpecial.id, CustomFile.TYPE_CUSTOM_SPECIAL)
        }
    }

    private fun saveAndAddCustomClasses(dataControl: DataControl, customClassInformation: CustomClassInformation, disableSaves: Boolean) {
        // Custom classes are keyed by id in hashMapCustomClassesInformation. The map is written
        // before addRemoveClassFromCustomClass runs, so the information is stored before the class
        // is made available.
        if (dataControl.managerClasses.hashMapCustomClassesInformation.containsKey(customClassInformation.id)) {
            val currentClass: CustomClassInformation = dataControl.managerClasses.hashMapCustomClassesInformation[customClassInformation.id] ?: CustomClassInformation()
            if (createdAfter(customClassInformation.timestamp, currentClass.timestamp)) {
                customClassInformation.databaseID = currentClass.databaseID
            } else {
                return
            }
        }
        dataControl.managerClasses.hashMapCustomClassesInformation[customClassInformation.id] = customClassInformation
        //add class to available classes
        dataControl.managerClasses.addRemoveClassFromCustomClass(true, customClassInformation)
        if (!disableSaves) {
            customClassInformation.databaseID = saveCustomFile(BundleEncoderDecoder.encodeCustomClassToString(customClassInformation), customClassInformation.databaseID, customClassInformation.id, CustomFile.TYPE_CUSTOM_CLASS)
        }
    }

    /**
     * Persists one encoded item and returns the databaseID to store on it. Callers pass -1 for an
     * item with no local copy, or the existing copy's id when the item replaces it. The returned
     * value overwrites databaseID, and getExportBundle later treats any id above -1 as having a
     * stored custom file.
     */
    abstract fun saveCustomFile(stringed: String, databaseID: Int, id: String?, customType: Int): Int

    /**
     * Not called anywhere in this class; left for subclasses to implement.
     */
    abstract fun encodeAndEmail(characterBuild: CharacterBuild)

    /**
     * Lets getExportBundle fetch the stored CustomFile for an item by its databaseID and unique
     * id. A null return leaves that item out of listCustomFiles.
     */
    interface ExportBundleFileInterface {
        fun getCustomFile(databaseID: Int, uniqueID: String?): CustomFile?
    }

    /**
     * Decides every import conflict. When it returns true for (incoming, existing) timestamps, the
     * incoming item replaces the existing one and inherits its databaseID; otherwise the incoming
     * item is dropped. Either argument may be null.
     */
    abstract fun createdAfter(timeStampOne: String?, timeStampTwo: String?): Boolean

    companion object {
        /**
         * get all custom files associated with characterData
         *
         * @param dataControl              dataControl
         * @param characterBuild           characterBuild
         * @param exportBundleFileInterface exportBundleFileInterface
         * @return ExportBundle
         */
        @JvmStatic
        fun getExportBundle(dataControl: DataControl, characterBuild: CharacterBuild, exportBundleFileInterface: ExportBundleFileInterface): ExportBundle {
            // The bundle holds a reference to the build's own CharacterData object, not a copy, so
            // later changes to the build are visible through the bundle.
            val characterData: CharacterData = characterBuild.characterData
            val exportBundle: ExportBundle = ExportBundle()

            exportBundle.characterData = characterData

            //check custom background
            val backgroundInformation: BackgroundInformation? = dataControl.managerBackgrounds.getCurrentBackground(characterData)
            // Only items with a databaseID above -1 are looked up; the same test recurs in every
            // category below except buffs, specials and the class. customBackground is set even
            // when getCustomFile returns null, so isCustomEnabled still reports the background.
            if (backgroundInformation != null && backgroundInformation.databaseID > -1) {
                exportBundle.customBackground = backgroundInformation
                val customFile: CustomFile? = exportBundleFileInterface.getCustomFile(backgroundInformation.databaseID, backgroundInformation.id)
                if (customFile != null) {
                    exportBundle.listCustomFiles.add(customFile)
                }
            }

            //check equipment
            for (playerEquipment: PlayerEquipment in characterData.listPlayerEquipment) {
                // Equipment is resolved by playerEquipment.name. An unknown name makes the !!
                // throw; the catch logs it and the loop continues with the next piece.
                try {
                    val equipmentInformation: EquipmentInformation = dataControl.managerEquipment.getEquipmentInformation(characterBuild.isRemastered, playerEquipment.name)!!
                    if (equipmentInformation.databaseID > -1) {
                        val customFile: CustomFile? = exportBundleFileInterface.getCustomFile(equipmentInformation.databaseID, equipmentInformation.uniqueIdentiier)
                        if (customFile != null) {
                            // No duplicate check is made anywhere in this method: two pieces of
                            // the same custom equipment add its CustomFile twice, and the importer
                            // then processes both copies.
                            exportBundle.listCustomFiles.add(customFile)
                        }
                    }
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
            }

            //check buffs
            for (uuid: String in characterData.hashMapActiveCustomBuffs.keys) {
                // Active buffs are found through the keys of hashMapActiveCustomBuffs. There is no
                // databaseID test, so getCustomFile alone decides whether a file is added.
                val customBuff: CustomBuff? = dataControl.managerClasses.customBuffSet.hashMap[uuid]
                if (customBuff != null) {
                    val customFile: CustomFile? = exportBundleFileInterface.getCustomFile(customBuff.databaseID, customBuff.uniqueIdentifier)
                    if (customFile != null) {
                        exportBundle.listCustomFiles.add(customFile)
                    }
                }
            }

            //Check armor
            val armorInformation: ArmorInformation = dataControl.managerArmor.getWornArmorInformation(characterData)
            // getWornArmorInformation returns a non-null object, so only the databaseID test
            // filters armor.
            if (armorInformation.databaseID > -1) {
                val customFile: CustomFile? = exportBundleFileInterface.getCustomFile(armorInformation.databaseID, armorInformation.uniqueIdentiier)
                if (customFile != null) {
                    exportBundle.listCustomFiles.add(customFile)
                }
            }

            //check weapons
            for (playerWeapon: PlayerWeapon in characterData.listPlayerWeapons) {
                // Unknown weapon names are skipped with continue, unlike the equipment loop, which
                // throws and catches.
                val weaponInformation: WeaponInformation = dataControl.managerWeapons.getWeaponInformation(characterBuild.isRemastered, playerWeapon.weaponName) ?: continue
                if (weaponInformation.databaseID > -1) {
                    val customFile: CustomFile? = exportBundleFileInterface.getCustomFile(weaponInformation.databaseID, weaponInformation.uniqueIdentiier)
                    if (customFile != null) {
                        exportBundle.listCustomFiles.add(customFile)
                    }
                }
            }

            //check shield
            if (characterData.playerShieldNew != null) {
                // The shield is looked up by shieldName in the shield map for the build's
                // isRemastered setting; a name missing from that map gives null, and nothing is
                // added.
                val shieldInformation: ShieldInformation? = dataControl.managerEquipment.getHashMapShields(characterBuild.isRemastered)[characterData.playerShieldNew!!.shieldName]
                if (shieldInformation != null && shieldInformation.databaseID > -1) {
                    val customFile: CustomFile? = exportBundleFileInterface.getCustomFile(shieldInformation.databaseID, shieldInformation.uniqueIdentiier)
                    if (customFile != null) {
                        exportBundle.listCustomFiles.add(customFile)
                    }
                }
            }

            //check feats
            for (uniqueId: String in characterData.hashMapFeatSelections.values) {
                // The values of hashMapFeatSelections are feat ids; ids unknown to managerFeats
                // give null and are skipped.
                val featInformation: FeatInformation? = dataControl.managerFeats.getFeatInformation(uniqueId, characterBuild.isRemastered)
                if (featInformation != null && featInformation.databaseID > -1) {
                    val customFile: CustomFile? = exportBundleFileInterface.getCustomFile(featInformation.databaseID, featInformation.id)
                    if (customFile != null) {
                        exportBundle.listCustomFiles.add(customFile)
                    }
                }
            }

            //checkHeritage
            val heritageFeatID: String? = dataControl.managerAncestry.getHeritageFeatID(characterBuild)
            // When getHeritageFeatID returns null, let skips the lookup, featInformation stays
            // null, and nothing is added.
            val featInformation: FeatInformation? = heritageFeatID?.let { dataControl.managerFeats.getFeatInformation(it, characterBuild.isRemastered) }
            if (featInformation != null && featInformation.databaseID > -1) {
                val customFile: CustomFile? = exportBundleFileInterface.getCustomFile(featInformation.databaseID, featInformation.id)
                if (customFile != null) {
                    exportBundle.listCustomFiles.add(customFile)
                }
            }

            //check spells
            for (playerSpell: PlayerSpell in characterData.hashMapPlayerSpells.values) {
                // Spells are resolved by spellName against the whole characterBuild rather than
                // only the isRemastered flag.
                val spellInformation: SpellInformation = dataControl.managerSpells.getSpellInformation(characterBuild, playerSpell.spellName) ?: continue
                if (spellInformation.databaseID > -1) {
                    val customFile: CustomFile? = exportBundleFileInterface.getCustomFile(spellInformation.databaseID, spellInformation.uniqueID)
                    if (customFile != null) {
                        exportBundle.listCustomFiles.add(customFile)
                    }
                }
            }

            //Check awarded powers
            for (awardedPower: AwardedPower in characterBuild.hashMapAwardedPowers.values) {
                // Awarded powers use the same spell lookup, by the power's name.
                val spellInformation: SpellInformation = dataControl.managerSpells.getSpellInformation(characterBuild, awardedPower.name)
                        ?: continue
                if (spellInformation.databaseID > -1) {
                    val customFile: CustomFile? = exportBundleFileInterface.getCustomFile(spellInformation.databaseID, spellInformation.uniqueID)
                    if (customFile != null) {
                        exportBundle.listCustomFiles.add(customFile)
                    }
                }
            }

            //check free feat and feats
            for (level: Int in characterBuild.hashMapFreeFeats.keys) {
                // The level comes from the same map's keys, so the lookup finds an entry unless
                // the map stores null for that level.
                val featHashMap = characterBuild.hashMapFreeFeats[level]!!
                for (freeFeat: FreeFeat in featHashMap.values) {
                    val featInformation1: FeatInformation? = dataControl.managerFeats.getFeatInformation(freeFeat.featID, characterBuild.isRemastered)
                    if (featInformation1 != null && featInformation1.databaseID > -1) {
                        val customFile: CustomFile? = exportBundleFileInterface.getCustomFile(featInformation1.databaseID, featInformation1.id)
                        if (customFile != null) {
                            exportBundle.listCustomFiles.add(customFile)
                        }
                    }
                }
            }

            //check specials
            for (choiceHashMap: HashMap<String, SpecialInformation>? in characterBuild.hashMapSpecialInformation) {
                // Null choice maps are skipped rather than walked.
                if (choiceHashMap == null) {
                    continue
                }
                for (specialID: String in choiceHashMap.keys) {
                    // getOrElse supplies an empty SpecialInformation when the stored value is
                    // null, so the ID itself is still checked against the custom specials.
                    val specialInformation: SpecialInformation = choiceHashMap.getOrElse(specialID) {
                        SpecialInformation()
                    }

                    checkSpecialInformationAndChildren(dataControl, specialID, exportBundleFileInterface, exportBundle, specialInformation)
                }
            }

            //CheckClass
            val classTemplate: ClassTemplate = characterBuild.getClassTemplate(dataControl)
            // Custom classes are detected by the ClassCustom type instead of a databaseID test, so
            // getCustomFile is called with whatever databaseID the class information holds.
            if (classTemplate is ClassCustom) {
                val customClassInformation: CustomClassInformation = classTemplate.getCustomClassInformation()
                val customFile: CustomFile? = exportBundleFileInterface.getCustomFile(customClassInformation.databaseID, customClassInformation.id)
                if (customFile != null) {
                    exportBundle.listCustomFiles.add(customFile)
                }
            }

            return exportBundle
        }

        /**
         * Walks the special tree depth first. The current ID is checked first, then each child in
         * every non-null choice map is recursed into. Example: special A whose choices hold {B:
         * infoB}, where infoB holds {C: infoC}, is checked in the order A, B, C. Depth is limited
         * only by how deeply the choices nest.
         */
        private fun checkSpecialInformationAndChildren(dataControl: DataControl, specialID: String, exportBundleFileInterface: ExportBundleFileInterface, exportBundle: ExportBundle, specialInformation: SpecialInformation) {
            checkAndAddCustomSpecial(dataControl, specialID, exportBundleFileInterface, exportBundle)
            for (choiceHashMap: HashMap<String, SpecialInformation> in specialInformation.hashMapSpecialChoices.values.filterNotNull()) {
                for (childSpecialID: String in choiceHashMap.keys) {
                    val childSpecialInformation: SpecialInformation = choiceHashMap.getOrElse(childSpecialID) {
                        SpecialInformation()
                    }

                    checkSpecialInformationAndChildren(dataControl, childSpecialID, exportBundleFileInterface, exportBundle, childSpecialInformation)
                }
            }
        }

        /**
         * Adds a file only when specialID is a key of hashMapCustomSpecial with a non-null value
         * and getCustomFile returns a file; no databaseID test is made here.
         */
        private fun checkAndAddCustomSpecial(dataControl: DataControl, specialID: String, exportBundleFileInterface: ExportBundleFileInterface, exportBundle: ExportBundle) {
            if (dataControl.managerSpecials.hashMapCustomSpecial.containsKey(specialID)) {
                val customSpecial: CustomSpecial? = dataControl.managerSpecials.hashMapCustomSpecial[specialID]
                if (customSpecial != null) {
                    val customFile: CustomFile? = exportBundleFileInterface.getCustomFile(customSpecial.databaseID, customSpecial.id)
                    if (customFile != null) {
                        exportBundle.listCustomFiles.add(customFile)
                    }
                }
            }
        }
    }
}
