/*
 * Builds HTML summaries of custom content packs and imports a pack's entries into the in-memory
 * data managers and into persistent storage. The companion functions need no instance. They give a
 * confirmation text with per-category counts before import, and a list of escaped entry names per
 * category after import. importCustomPack walks every category in a fixed order, and each entry
 * goes through the same steps. First its databaseID is reset to -1, or set to the databaseID of an
 * existing entry with the same key. Next it is encoded and handed to the abstract saveCustomFile,
 * then registered with its manager. Last, its key, databaseID and name are recorded in a
 * CustomPackStorageInfo, which is itself saved at the end.
 */
package com.belsatro.pathbuilder2e.backend.data.custom

import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerarmor.ArmorInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerbackground.BackgroundInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.EquipmentInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.ShieldInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.AnimalCompanionInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.FamiliarSpecific
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.eidolons.EidolonInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.SpellInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerweapons.WeaponInformation
import com.belsatro.pathbuilder2e.backend.export.BundleEncoderDecoder

/**
 * Subclasses supply only saveCustomFile; all the import steps, lookups and registrations live
 * here.
 */
abstract class CustomPackImportInterface {
    companion object {
        /**
         * Takes the content summary for display
         */
        fun getImportPackContentSummary(importPack: CustomPack): String {
            val stringed = getCustomPackContents(importPack)
            // The pack summary comes first and the disclaimer is appended after it, so the
            // confirmation text always ends with the question to continue.
            return stringed+"<br><br>Pathbuilder is not responsible for any imported custom content and you do so at your own risk.<br><br>Continue?"
        }

        /**
         * Takes the content summary for after import saved list
         */
        fun getStorageInfoSummary(customPackStorageInfo: CustomPackStorageInfo): String {
            // Starts empty and only grows through addContentsOfList. A storage info whose lists
            // are all empty therefore yields an empty string. Sections appear in the order of the
            // calls below, whatever order the entries were imported in.
            var stringed = ""
            stringed = addContentsOfList(customPackStorageInfo.listCustomBackgrounds, "Backgrounds", stringed)
            stringed = addContentsOfList(customPackStorageInfo.listCustomFeats, "Feats", stringed)
            stringed = addContentsOfList(customPackStorageInfo.listCustomHeritages, "Heritages", stringed)
            stringed = addContentsOfList(customPackStorageInfo.listCustomSpells, "Spells", stringed)
            stringed = addContentsOfList(customPackStorageInfo.listCustomSpecials, "Specials", stringed)
            stringed = addContentsOfList(customPackStorageInfo.listCustomAncestries, "Ancestries", stringed)
            stringed = addContentsOfList(customPackStorageInfo.listCustomClasses, "Classes", stringed)
            stringed = addContentsOfList(customPackStorageInfo.listCustomArmor, "Armor", stringed)
            stringed = addContentsOfList(customPackStorageInfo.listCustomShields, "Shields", stringed)
            stringed = addContentsOfList(customPackStorageInfo.listCustomWeapons, "Weapons", stringed)
            stringed = addContentsOfList(customPackStorageInfo.listCustomEquipment, "Equipment", stringed)
            stringed = addContentsOfList(customPackStorageInfo.listCustomScrolls, "Scrolls", stringed)
            stringed = addContentsOfList(customPackStorageInfo.listCustomAnimalCompanions, "Animals", stringed)
            stringed = addContentsOfList(customPackStorageInfo.listCustomFamiliars, "Familiars", stringed)
            stringed = addContentsOfList(customPackStorageInfo.listCustomEidolons, "Eidolons", stringed)
            return stringed
        }

        /**
         * Returns contents with a heading and one bullet line per name appended, or contents
         * unchanged when the list is empty. For example, ["Sage", "A&B"] with "Feats" appends
         * "<br><b>Custom Feats</b><br>&#x2022; Sage<br>&#x2022; A&amp;B<br>", since each name is
         * escaped first.
         */
        private fun addContentsOfList(arrayList: ArrayList<String>, contentType: String, contents: String): String {
            var stringed = contents
            if(!arrayList.isEmpty()) {
                stringed += "<br><b>Custom $contentType</b><br>"
                for(name in arrayList) {
                    stringed += "&#x2022; ${escapeHtml(name)}<br>"
                }
            }
            return stringed
        }

        /**
         * & is replaced first so the entities added by the later replacements are not escaped
         * again. For example, "A<b>&" becomes "A&lt;b&gt;&amp;". A null argument becomes the text
         * "null".
         */
        private fun escapeHtml(text: String?): String {
            return text.toString()
                .replace("&", "&amp;")
                .replace("<", "&lt;")
                .replace(">", "&gt;")
                .replace("\"", "&quot;")
                .replace("'", "&#39;")
        }

        /**
         * Collects the contents of a custom pack applicable for a summary
         */
        fun getCustomPackContents(customPack: CustomPack): String {
            // Only the pack name is escaped here; the rest are fixed labels and integer list
            // sizes. The double <br> breaks split the counts into three groups: character options,
            // items, and pets. For example, a pack named "My Pack" with two backgrounds starts
            // "<h2>My Pack</h2>Custom Pack Contents:<br><br>Custom Backgrounds: 2<br>".
            var stringed = "<h2>${escapeHtml(customPack.customPackName)}</h2>"
            stringed += "Custom Pack Contents:"
            stringed += "<br><br>"
            stringed+= "Custom Backgrounds: ${customPack.listCustomBackgrounds.size}"
            stringed+= "<br>"
            stringed+= "Custom Feats: ${customPack.listCustomFeats.size}"
            stringed+= "<br>"
            stringed+= "Custom Heritages: ${customPack.listCustomHeritages.size}"
            stringed+= "<br>"
            stringed+= "Custom Spells: ${customPack.listCustomSpells.size}"
            stringed+= "<br>"
            stringed+= "Custom Specials: ${customPack.listCustomSpecial.size}"
            stringed+= "<br>"
            stringed+= "Custom Ancestries: ${customPack.listCustomAncestries.size}"
            stringed+= "<br><br>"
            stringed+= "Custom Armor: ${customPack.listCustomArmor.size}"
            stringed+= "<br>"
            stringed+= "Custom Shields: ${customPack.listCustomShields.size}"
            stringed+= "<br>"
            stringed+= "Custom Weapons: ${customPack.listCustomWeapons.size}"
            stringed+= "<br>"
            stringed+= "Custom Equipment: ${customPack.listCustomEquipment.size}"
            stringed+= "<br>"
            stringed+= "Custom Scrolls: ${customPack.listCustomScrolls.size}"
            stringed+= "<br><br>"
            stringed+= "Custom Animals: ${customPack.listCustomAnimalCompanions.size}"
            stringed+= "<br>"
            stringed+= "Custom Familiars: ${customPack.listCustomFamiliars.size}"
            stringed+= "<br>"
            stringed+= "Custom Eidlons: ${customPack.listCustomEidolons.size}"
            return stringed
        }
    }

    /**
     * Mutates the entries of importPack in place: their databaseIDs, possibly the pack ID and, for
     * spells, the uniqueID. listOtherCustomPacks is read only at the end, to find an earlier
     * storage record for the same pack ID. If a !! on a null identifier throws partway through,
     * the categories already processed stay saved and registered. In that case the pack record at
     * the end is not saved.
     */
    fun importCustomPack(importPack: CustomPack, dataControl: DataControl, listOtherCustomPacks: ArrayList<CustomPackStorageInfo>) {
        // Any pack ID whose length is not 36, including an empty one, is replaced by a new
        // platform UUID. This happens before the storage info is built, so the record carries the
        // replacement ID.
        if(importPack.customPackID.length!=36) {
            importPack.customPackID = dataControl.guiUpdateControl.getPlatformUUID()
        }
        // listPackIDS and listPackDatabaseIDs are appended together for every entry, so position i
        // in one matches position i in the other across all categories.
        val customPackStorageInfo = CustomPackStorageInfo(importPack.customPackName, importPack.customPackID)

        for(backgroundInformation in importPack.listCustomBackgrounds) {
            // The reset means a databaseID carried inside the imported data is never passed on.
            // The value stays -1 unless a background with the same id is already known to the
            // manager.
            backgroundInformation.databaseID = -1
            val background = dataControl.managerBackgrounds.getBackground(false, backgroundInformation.id)
            if(background!=null) {
                backgroundInformation.databaseID = background.databaseID
            }
            // saveCustomFile receives the encoded background, the databaseID (-1 or the existing
            // one), the id and type code 6. Its return value replaces databaseID before the
            // background is registered and recorded, so the manager and the storage info both hold
            // the saved ID.
            backgroundInformation.databaseID = saveCustomFile(BundleEncoderDecoder.encodeBackgroundToString(backgroundInformation), backgroundInformation.databaseID, backgroundInformation.id, 6)
            dataControl.managerBackgrounds.addRemoveCustomBackground(true, backgroundInformation)
            customPackStorageInfo.listPackIDS.add(backgroundInformation.id)
            customPackStorageInfo.listPackDatabaseIDs.add(backgroundInformation.databaseID)
            customPackStorageInfo.listCustomBackgrounds.add(backgroundInformation.name)
        }

        for(armorInformation in importPack.listCustomArmor) {
            armorInformation.databaseID = -1
            // Armor is keyed by uniqueIdentiier rather than id. The !! below throws
            // NullPointerException when it is null.
            val grabbedArmorInformation = dataControl.managerArmor.getArmorInformation(false, armorInformation.uniqueIdentiier)
            if(grabbedArmorInformation!=null) {
                armorInformation.databaseID = grabbedArmorInformation.databaseID
            }
            armorInformation.databaseID = saveCustomFile(BundleEncoderDecoder.encodeArmorInfoToString(armorInformation), armorInformation.databaseID, armorInformation.uniqueIdentiier!!, 2)
            dataControl.managerArmor.addRemoveCustomArmor(true, armorInformation)
            customPackStorageInfo.listPackIDS.add(armorInformation.uniqueIdentiier!!)
            customPackStorageInfo.listPackDatabaseIDs.add(armorInformation.databaseID)
            customPackStorageInfo.listCustomArmor.add(armorInformation.name)
        }

        for(shieldInformation in importPack.listCustomShields) {
            shieldInformation.databaseID = -1
            // Shields are found through the shield map itself. The ?: -1 keeps -1 when the key
            // maps to a null value.
            if(dataControl.managerEquipment.getHashMapShields(false).containsKey(shieldInformation.uniqueIdentiier)) {
                val grabbedShieldInformation = dataControl.managerEquipment.getHashMapShields(false).get(shieldInformation.uniqueIdentiier)
                shieldInformation.databaseID = grabbedShieldInformation?.databaseID ?: -1
            }
            shieldInformation.databaseID = saveCustomFile(BundleEncoderDecoder.encodeShieldInfoToString(shieldInformation), shieldInformation.databaseID, shieldInformation.uniqueIdentiier!!, 4)
            // There is no separate add method here: the shield is put straight into the map
            // returned by getHashMapShields(false), under its uniqueIdentiier, replacing any entry
            // with that key.
            dataControl.managerEquipment.getHashMapShields(false).put(shieldInformation.uniqueIdentiier!!, shieldInformation)
            customPackStorageInfo.listPackIDS.add(shieldInformation.uniqueIdentiier!!)
            customPackStorageInfo.listPackDatabaseIDs.add(shieldInformation.databaseID)
            customPackStorageInfo.listCustomShields.add(shieldInformation.name)
        }

        for(weaponInformation in importPack.listCustomWeapons) {
            weaponInformation.databaseID = -1
            val grabbedWeaponInformation = dataControl.managerWeapons.getWeaponInformation(false, weaponInformation.uniqueIdentiier)
            if(grabbedWeaponInformation!=null) {
                weaponInformation.databaseID = grabbedWeaponInformation.databaseID
            }
            // Weapons use type code 3 and are registered through addCustomWeapon after saving,
            // following the same lookup-save-register order as armor.
            weaponInformation.databaseID = saveCustomFile(BundleEncoderDecoder.encodeWeaponInfoToString(weaponInformation), weaponInformation.databaseID, weaponInformation.uniqueIdentiier!!, 3)
            dataControl.managerWeapons.addCustomWeapon(true, weaponInformation)
            customPackStorageInfo.listPackIDS.add(weaponInformation.uniqueIdentiier!!)
            customPackStorageInfo.listPackDatabaseIDs.add(weaponInformation.databaseID)
            customPackStorageInfo.listCustomWeapons.add(weaponInformation.name)
        }

        for(equipmentInformation in importPack.listCustomEquipment) {
            equipmentInformation.databaseID = -1
            val grabbedEquipmentInformation = dataControl.managerEquipment.getEquipmentInformation(false, equipmentInformation.uniqueIdentiier)
            if(grabbedEquipmentInformation!=null) {
                equipmentInformation.databaseID = grabbedEquipmentInformation.databaseID
            }
            // Plain equipment is saved with type code 0 and registered with false as the third
            // argument. The scroll loop below differs only in those two values.
            equipmentInformation.databaseID = saveCustomFile(BundleEncoderDecoder.encodeEquipmentInformationToString(equipmentInformation), equipmentInformation.databaseID, equipmentInformation.uniqueIdentiier!!, 0)
            dataControl.managerEquipment.addRemoveCustomEquipment(true, equipmentInformation, false)
            customPackStorageInfo.listPackIDS.add(equipmentInformation.uniqueIdentiier!!)
            customPackStorageInfo.listPackDatabaseIDs.add(equipmentInformation.databaseID)
            customPackStorageInfo.listCustomEquipment.add(equipmentInformation.name)
        }

        // Scrolls are EquipmentInformation too and are looked up in the same equipment space. A
        // scroll whose uniqueIdentiier matches existing equipment therefore takes over that
        // equipment's databaseID.
        for(equipmentInformation in importPack.listCustomScrolls) {
            equipmentInformation.databaseID = -1
            val grabbedEquipmentInformation = dataControl.managerEquipment.getEquipmentInformation(false, equipmentInformation.uniqueIdentiier)
            if(grabbedEquipmentInformation!=null) {
                equipmentInformation.databaseID = grabbedEquipmentInformation.databaseID
            }
            // Type code 5 and the true passed to addRemoveCustomEquipment are what set scrolls
            // apart from the equipment saved above with 0 and false.
            equipmentInformation.databaseID = saveCustomFile(BundleEncoderDecoder.encodeEquipmentInformationToString(equipmentInformation), equipmentInformation.databaseID, equipmentInformation.uniqueIdentiier!!, 5)
            dataControl.managerEquipment.addRemoveCustomEquipment(true, equipmentInformation, true)
            customPackStorageInfo.listPackIDS.add(equipmentInformation.uniqueIdentiier!!)
            customPackStorageInfo.listPackDatabaseIDs.add(equipmentInformation.databaseID)
            customPackStorageInfo.listCustomScrolls.add(equipmentInformation.name)
        }

        for(featInformation in importPack.listCustomFeats) {
            featInformation.databaseID = -1
            // Feats are looked up by id through getFeatInformation. The heritage loop below uses
            // the same lookup, so feats and heritages share one key space for databaseID reuse.
            val grabbedFeatInformation = dataControl.managerFeats.getFeatInformation(featInformation.id, false)
            if(grabbedFeatInformation!=null) {
                featInformation.databaseID = grabbedFeatInformation.databaseID
            }
            // Saved with type code 7 and registered with false as the second argument to
            // addCustomFeatToHashMaps.
            featInformation.databaseID = saveCustomFile(BundleEncoderDecoder.encodeFeatToString(featInformation), featInformation.databaseID, featInformation.id, 7)
            dataControl.managerFeats.addCustomFeatToHashMaps(featInformation, false)
            customPackStorageInfo.listPackIDS.add(featInformation.id)
            customPackStorageInfo.listPackDatabaseIDs.add(featInformation.databaseID)
            customPackStorageInfo.listCustomFeats.add(featInformation.name)
        }

        for(featInformation in importPack.listCustomHeritages) {
            featInformation.databaseID = -1
            val grabbedFeatInformation = dataControl.managerFeats.getFeatInformation(featInformation.id, false)
            if(grabbedFeatInformation!=null) {
                featInformation.databaseID = grabbedFeatInformation.databaseID
            }
            // Heritages are FeatInformation saved with type code 8, and true is passed to
            // addCustomFeatToHashMaps where feats pass false.
            featInformation.databaseID = saveCustomFile(BundleEncoderDecoder.encodeFeatToString(featInformation), featInformation.databaseID, featInformation.id, 8)
            dataControl.managerFeats.addCustomFeatToHashMaps(featInformation, true)
            customPackStorageInfo.listPackIDS.add(featInformation.id)
            customPackStorageInfo.listPackDatabaseIDs.add(featInformation.databaseID)
            customPackStorageInfo.listCustomHeritages.add(featInformation.name)
        }

        for(spellInformation in importPack.listCustomSpells) {
            spellInformation.databaseID = -1
            // The existing-spell lookup runs before an empty uniqueID is filled in below, so the
            // lookup always uses the ID the pack arrived with.
            if(dataControl.managerSpells.spellExists(null, spellInformation.uniqueID)) {
                val grabbedSpellInformation = dataControl.managerSpells.getSpellInformation(null, spellInformation.uniqueID)
                spellInformation.databaseID = grabbedSpellInformation?.databaseID ?: -1
            }
            // spells without an id are stored under a fresh one
            if(spellInformation.uniqueID.isEmpty()) {
                spellInformation.uniqueID = dataControl.guiUpdateControl.getPlatformUUID()
            }
            // The encoded text is taken after the fill-in, so it holds the same ID as its key.
            val stringed = BundleEncoderDecoder.encodeSpellToString(spellInformation)
            // Saved with type code 9 under the filled-in uniqueID. The manager and the storage
            // info then record that same ID.
            spellInformation.databaseID = saveCustomFile(stringed, spellInformation.databaseID, spellInformation.uniqueID, 9)
            dataControl.managerSpells.addCustomSpellToMaps(true, spellInformation)
            customPackStorageInfo.listPackIDS.add(spellInformation.uniqueID)
            customPackStorageInfo.listPackDatabaseIDs.add(spellInformation.databaseID)
            customPackStorageInfo.listCustomSpells.add(spellInformation.name)
        }

        for(customSpecial in importPack.listCustomSpecial) {
            customSpecial.databaseID = -1
            // Specials come from importPack.listCustomSpecial and are looked up directly in
            // hashMapCustomSpecial by id. The ?: -1 covers a key that maps to null.
            if(dataControl.managerSpecials.hashMapCustomSpecial.containsKey(customSpecial.id)) {
                val grabbedCustomSpecial = dataControl.managerSpecials.hashMapCustomSpecial.get(customSpecial.id)
                customSpecial.databaseID = grabbedCustomSpecial?.databaseID ?: -1
            }
            customSpecial.databaseID = saveCustomFile(BundleEncoderDecoder.encodeCustomSpecialToString(customSpecial), customSpecial.databaseID, customSpecial.id, 10)
            // Type code 10 is used for the save. Registration is a plain put into
            // hashMapCustomSpecial, so an existing special with the same id is replaced.
            dataControl.managerSpecials.hashMapCustomSpecial.put(customSpecial.id, customSpecial)
            customPackStorageInfo.listPackIDS.add(customSpecial.id)
            customPackStorageInfo.listPackDatabaseIDs.add(customSpecial.databaseID)
            customPackStorageInfo.listCustomSpecials.add(customSpecial.name)
        }

        for(ancestryInformation in importPack.listCustomAncestries) {
            ancestryInformation.databaseID = -1
            // Only custom ancestries are consulted for an existing databaseID, through
            // hashMapCustomAncestries keyed by id.
            if(dataControl.managerAncestry.hashMapCustomAncestries.containsKey(ancestryInformation.id)) {
                val grabbedAncestryInfo = dataControl.managerAncestry.hashMapCustomAncestries.get(ancestryInformation.id)
                ancestryInformation.databaseID = grabbedAncestryInfo?.databaseID ?: -1
            }
            ancestryInformation.databaseID = saveCustomFile(BundleEncoderDecoder.encodeCustomAncestryToString(ancestryInformation), ancestryInformation.databaseID, ancestryInformation.id, 12)
            // The ancestry is put into the custom map before
            // addRemoveAncestryTemplateFromCustomAncestry runs. That call therefore sees the map
            // already holding the new entry.
            dataControl.managerAncestry.hashMapCustomAncestries.put(ancestryInformation.id, ancestryInformation)
            dataControl.managerAncestry.addRemoveAncestryTemplateFromCustomAncestry(true, ancestryInformation)
            customPackStorageInfo.listPackIDS.add(ancestryInformation.id)
            customPackStorageInfo.listPackDatabaseIDs.add(ancestryInformation.databaseID)
            customPackStorageInfo.listCustomAncestries.add(ancestryInformation.name)
        }

        for(classInformation in importPack.listCustomClasses) {
            classInformation.databaseID = -1
            // Classes follow the ancestry pattern: they are looked up in
            // hashMapCustomClassesInformation by id and saved with type code 16.
            if(dataControl.managerClasses.hashMapCustomClassesInformation.containsKey(classInformation.id)) {
                val grabbedClassInformation = dataControl.managerClasses.hashMapCustomClassesInformation.get(classInformation.id)
                classInformation.databaseID = grabbedClassInformation?.databaseID ?: -1
            }
            classInformation.databaseID = saveCustomFile(BundleEncoderDecoder.encodeCustomClassToString(classInformation), classInformation.databaseID, classInformation.id, 16)
            // The class map is updated before addRemoveClassFromCustomClass, matching the ancestry
            // order above.
            dataControl.managerClasses.hashMapCustomClassesInformation.put(classInformation.id, classInformation)
            dataControl.managerClasses.addRemoveClassFromCustomClass(true, classInformation)
            customPackStorageInfo.listPackIDS.add(classInformation.id)
            customPackStorageInfo.listPackDatabaseIDs.add(classInformation.databaseID)
            customPackStorageInfo.listCustomClasses.add(classInformation.name)
        }

        for(animalInformation in importPack.listCustomAnimalCompanions) {
            animalInformation.databaseID = -1
            // Animal companions are looked up through getAnimalCompanionInformation with false.
            // They are saved with type code 13 and registered through
            // addRemoveCustomAnimalCompanion.
            val grabbedAnimalCompanion = dataControl.managerPets.getAnimalCompanionInformation(false, animalInformation.id)
            if(grabbedAnimalCompanion!=null) {
                animalInformation.databaseID = grabbedAnimalCompanion.databaseID
            }
            animalInformation.databaseID = saveCustomFile(BundleEncoderDecoder.encodeCustomAnimalCompanionToString(animalInformation), animalInformation.databaseID, animalInformation.id, 13)
            dataControl.managerPets.addRemoveCustomAnimalCompanion(true, animalInformation)
            customPackStorageInfo.listPackIDS.add(animalInformation.id)
            customPackStorageInfo.listPackDatabaseIDs.add(animalInformation.databaseID)
            customPackStorageInfo.listCustomAnimalCompanions.add(animalInformation.name)
        }

        for(familiarSpecific in importPack.listCustomFamiliars) {
            familiarSpecific.databaseID = -1
            // The existing databaseID for a familiar is read from hashMapSpecificFamiliars, not
            // from hashMapCustomFamiliars.
            if(dataControl.managerPets.hashMapSpecificFamiliars.containsKey(familiarSpecific.id)) {
                val grabbedFamiliarSpecific = dataControl.managerPets.hashMapSpecificFamiliars.get(familiarSpecific.id)
                familiarSpecific.databaseID = grabbedFamiliarSpecific?.databaseID ?: -1
            }
            familiarSpecific.databaseID = saveCustomFile(BundleEncoderDecoder.encodeCustomFamiliarToString(familiarSpecific), familiarSpecific.databaseID, familiarSpecific.id, 14)
            // Each familiar is stored under its id in both hashMapCustomFamiliars and
            // hashMapSpecificFamiliars, so a later import finds it through the lookup above.
            dataControl.managerPets.hashMapCustomFamiliars.put(familiarSpecific.id, familiarSpecific)
            dataControl.managerPets.hashMapSpecificFamiliars.put(familiarSpecific.id, familiarSpecific)
            customPackStorageInfo.listPackIDS.add(familiarSpecific.id)
            customPackStorageInfo.listPackDatabaseIDs.add(familiarSpecific.databaseID)
            customPackStorageInfo.listCustomFamiliars.add(familiarSpecific.name)
        }

        for(eidolonInformation in importPack.listCustomEidolons) {
            eidolonInformation.databaseID = -1
            // Eidolons are looked up in hashMapCustomEidolons and saved with type code 15. They
            // are then put into that map and passed to addRemoveCustomEidolon with true and a null
            // second argument.
            if(dataControl.managerPets.hashMapCustomEidolons.containsKey(eidolonInformation.id)) {
                val grabbedEidolonInformation = dataControl.managerPets.hashMapCustomEidolons.get(eidolonInformation.id)
                eidolonInformation.databaseID = grabbedEidolonInformation?.databaseID ?: -1
            }
            eidolonInformation.databaseID = saveCustomFile(BundleEncoderDecoder.encodeCustomEidolonToString(eidolonInformation), eidolonInformation.databaseID, eidolonInformation.id, 15)
            dataControl.managerPets.hashMapCustomEidolons.put(eidolonInformation.id, eidolonInformation)
            dataControl.managerPets.addRemoveCustomEidolon(true, null, eidolonInformation)
            customPackStorageInfo.listPackIDS.add(eidolonInformation.id)
            customPackStorageInfo.listPackDatabaseIDs.add(eidolonInformation.databaseID)
            customPackStorageInfo.listCustomEidolons.add(eidolonInformation.name)
        }

        // The pack record starts at -1 and takes the databaseID of the first earlier record with
        // the same packID. With duplicates, the break means only the first match counts.
        customPackStorageInfo.databaseID = -1
        for(otherPacks in listOtherCustomPacks) {
            if(otherPacks.packID==customPackStorageInfo.packID) {
                customPackStorageInfo.databaseID = otherPacks.databaseID
                break
            }
        }
        // The pack record is encoded and saved last, with type code 101, so its lists already hold
        // every entry's key, saved databaseID and name.
        customPackStorageInfo.databaseID = saveCustomFile(BundleEncoderDecoder.encodeCustomStorageInfoToString(customPackStorageInfo), customPackStorageInfo.databaseID, customPackStorageInfo.packID, 101)
    }

    /**
     * Called once per imported entry and once for the pack record. It is passed the encoded text,
     * the databaseID (-1 when no existing entry was found), the entry's key and a per-category
     * type code. The returned Int becomes the databaseID stored in the managers and the pack
     * record.
     */
    abstract fun saveCustomFile(stringed: String, databaseID: Int, uniqueID: String, customFileType: Int): Int

}
