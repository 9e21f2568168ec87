/*
 * Keeps the character builder's equipment catalog and applies equipment, shield, rune and
 * inventor-modification effects to character builds. The constructor loads the base and remastered
 * catalogs from the loader set and flattens them into by-name lookup maps. Each lookup then layers
 * remastered entries over base entries when the build is remastered. The apply/remove method pairs
 * push bonuses into a CharacterBuild and must be called symmetrically so each bonus added under an
 * item's name is removed under the same name. It also computes speed, bulk limits, remaining rune
 * slots and coin payments from the build's current state.
 */
package com.belsatro.pathbuilder2e.backend.data.managers

import com.belsatro.pathbuilder2e.backend.BackendUtils
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.LoaderSetInterface
import com.belsatro.pathbuilder2e.backend.data.managers.managerarmor.PlayerArmor
import com.belsatro.pathbuilder2e.backend.data.managers.managerclasses.InventorModification
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.BulkReport
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.EquipmentEffectMethods
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.EquipmentInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.EquipmentMaterial
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.InventorModificationEffectMethods
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.InventorModificationRequirementEffects
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.PlayerEquipment
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.PlayerItem
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.RuneEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.ShieldInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatPrereq
import com.belsatro.pathbuilder2e.backend.data.managers.managermisc.SpeedIncreaseItem
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetCharacterBuild
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialsInventor
import com.belsatro.pathbuilder2e.backend.data.managers.managerweapons.PlayerWeapon

/**
 * Every catalog map is filled once in init; after that only the custom, cursed and speed or bonus
 * entries change at runtime.
 */
class ManagerEquipment(dataControl: DataControl, loaderSet: LoaderSetInterface) : ManagerTemplate(dataControl) {
    /**
     * Maps the display names used in the category arrays below to their category ids;
     * getEquipmentCategoryFromName reads it to turn a selected name back into an id.
     */
    @JvmField
    var hashMapEquipmentCategoryNames: HashMap<String, Int> = HashMap()
    /**
     * Category id to a map of items keyed by their unique identifier; this is the base catalog
     * that custom and cursed items are also inserted into.
     */
    private var hashMapAllEquipmentByCategory: HashMap<Int, HashMap<String, EquipmentInformation>> = HashMap()
    /**
     * Same layout as the base category map but loaded with the remastered flag; lookups merge it
     * over the base map, so a key present in both resolves to the remastered entry.
     */
    private var hashMapAllEquipmentByCategoryRemastered: HashMap<Int, HashMap<String, EquipmentInformation>> = HashMap()
    /**
     * Shield catalogs keyed by shield name, which is the key that playerShieldNew.shieldName is
     * looked up with.
     */
    private var hashMapShields: HashMap<String, ShieldInformation> = HashMap()
    private var hashMapShieldsRemastered: HashMap<String, ShieldInformation> = HashMap()
    /**
     * Armor and weapon materials keyed by material id, read through getArmorMaterial and
     * getWeaponMaterial.
     */
    private var hashMapMaterialArmor: HashMap<String, EquipmentMaterial> = HashMap()
    private var hashMapMaterialWeapons: HashMap<String, EquipmentMaterial> = HashMap()
    private var hashMapMaterialArmorRemastered: HashMap<String, EquipmentMaterial> = HashMap()
    private var hashMapMaterialWeaponsRemastered: HashMap<String, EquipmentMaterial> = HashMap()
    /**
     * Flat union of every category map, keyed by unique identifier, so an item can be found
     * without knowing its category.
     */
    private var hashMapAllEquipmentByName: HashMap<String, EquipmentInformation> = HashMap()
    private var hashMapAllEquipmentByNameRemastered: HashMap<String, EquipmentInformation> = HashMap()
    /**
     * Cursed items kept apart so addRemoveCursedEquipment can insert or withdraw them from the
     * live catalogs when the GUI setting changes.
     */
    private var hashMapCursedEquipment: HashMap<String, EquipmentInformation> = HashMap()
    private var hashMapCursedEquipmentRemastered: HashMap<String, EquipmentInformation> = HashMap()
    /**
     * Hold the per-item effect handlers, the inventor modification effects and the requirement
     * checks; all are assigned at the end of init.
     */
    private val equipmentEffectMethods : EquipmentEffectMethods
    private val inventorModificationEffectMethods : InventorModificationEffectMethods
    private val inventorModificationRequirementEffects: InventorModificationRequirementEffects

    /**
     * Order matters here: the category maps must be loaded before cursed items are merged into
     * them, and the by-name maps are built only after that so they include the cursed entries.
     */
    init {
        hashMapEquipmentCategoryNames["All"] = EQUIPMENT_CATEGORY_ALL
        hashMapEquipmentCategoryNames["Adventuring Gear"] = EQUIPMENT_CATEGORY_GEAR
        hashMapEquipmentCategoryNames["Consumables"] = EQUIPMENT_CATEGORY_CONSUMABLE
        hashMapEquipmentCategoryNames["Alchemical"] = EQUIPMENT_CATEGORY_ALCHEMICAL
        hashMapEquipmentCategoryNames["Magic Items (Worn)"] = EQUIPMENT_CATEGORY_WORN_ITEMS
        hashMapEquipmentCategoryNames["Magic Items (Held)"] = EQUIPMENT_CATEGORY_HELD_ITEMS
        hashMapEquipmentCategoryNames["Staves"] = EQUIPMENT_CATEGORY_STAVES
        hashMapEquipmentCategoryNames["Wands"] = EQUIPMENT_CATEGORY_WANDS
        hashMapEquipmentCategoryNames["Snares"] = EQUIPMENT_CATEGORY_SNARES
        hashMapEquipmentCategoryNames["Custom"] = EQUIPMENT_CATEGORY_CUSTOM
        hashMapEquipmentCategoryNames["Companion"] = EQUIPMENT_CATEGORY_COMPANION
        hashMapEquipmentCategoryNames["Artifacts"] = EQUIPMENT_CATEGORY_ARCTIFACTS
        hashMapEquipmentCategoryNames["Scrolls"] = EQUIPMENT_CATEGORY_SCROLLS
        hashMapEquipmentCategoryNames["Eidolon"] = EQUIPMENT_CATEGORY_EIDOLON
        hashMapEquipmentCategoryNames["Weapon Attachments"] = EQUIPMENT_CATEGORY_WEAPON_ATTACHMENTS
        hashMapEquipmentCategoryNames["Miscellaneous"] = EQUIPMENT_CATEGORY_MISC

        // The flag passed to each loader call selects the base (false) or remastered (true) data
        // set.
        hashMapAllEquipmentByCategory = loaderSet.getAllEquipment(false)
        hashMapAllEquipmentByCategoryRemastered = loaderSet.getAllEquipment(true)

        hashMapShields = loaderSet.getAllShields(false)
        hashMapShieldsRemastered = loaderSet.getAllShields(true)

        hashMapMaterialArmor = loaderSet.getMaterialArmor(false)
        hashMapMaterialWeapons = loaderSet.getMaterialWeapons(false)
        hashMapMaterialArmorRemastered = loaderSet.getMaterialArmor(true)
        hashMapMaterialWeaponsRemastered = loaderSet.getMaterialWeapons(true)

        hashMapCursedEquipment = loaderSet.getCursedEquipment(false)
        hashMapCursedEquipmentRemastered = loaderSet.getCursedEquipment(true)
        // Applies the current GUI setting right away, which needs the category maps above to be
        // populated because it indexes them with non-null assertions.
        addRemoveCursedEquipment(dataControl.guiUpdateControl.showCursedEquipment())

        //add to getter map
        for (equipment in hashMapAllEquipmentByCategory.values) {
            // Flattens each category into the by-name map; if the same identifier appears in two
            // categories, the category iterated later wins.
            hashMapAllEquipmentByName.putAll(equipment)
        }
        for (equipment in hashMapAllEquipmentByCategoryRemastered.values) {
            hashMapAllEquipmentByNameRemastered.putAll(equipment)
        }

        //if weapon runes or other grant buffs to items their buff references must
        //be added here at runtime
        for (equipment in hashMapAllEquipmentByName.values) {
            // Only base catalog items with a databaseID of 0 or more register their custom effect
            // references, so a buff id can be shown under the item's name.
            if (equipment!!.databaseID > -1 && equipment.listCustomEffects != null) {
                val customEffects = equipment.listCustomEffects
                for (effect in customEffects!!) {
                    dataControl.hashMapBuffIDsToNames[effect.getReference(dataControl)] = equipment.name
                }
            }
        }
        // Same registration for base shields; remastered shields are not registered here.
        for (shield in getHashMapShields(false).values) {
            if (shield.databaseID > -1 && shield.listCustomEffects != null) {
                val customEffects = shield.listCustomEffects
                for (effect in customEffects!!) {
                    dataControl.hashMapBuffIDsToNames[effect.getReference(dataControl)] = shield.name
                }
            }
        }

        // Created last because the constructor body above does not use the effect handlers.
        equipmentEffectMethods = EquipmentEffectMethods(dataControl)

        inventorModificationEffectMethods = InventorModificationEffectMethods()
        inventorModificationRequirementEffects = InventorModificationRequirementEffects()

    }

    /**
     * Looks in the remastered map only when remastered is true and the id is present there;
     * otherwise it falls back to the base map, which may also return null.
     */
    fun getArmorMaterial(remastered: Boolean, itemID: String): EquipmentMaterial? {
        return if (remastered && hashMapMaterialArmorRemastered.containsKey(itemID)) {
            hashMapMaterialArmorRemastered[itemID]
        } else hashMapMaterialArmor[itemID]
    }

    fun getWeaponMaterial(remastered: Boolean, itemID: String): EquipmentMaterial? {
        return if (remastered && hashMapMaterialWeaponsRemastered.containsKey(itemID)) {
            hashMapMaterialWeaponsRemastered[itemID]
        } else hashMapMaterialWeapons[itemID]
    }

    /**
     * For non-remastered builds this returns the stored map itself, so a caller that modifies the
     * result changes the manager's data; the remastered case builds a fresh merged copy on each
     * call.
     */
    fun getArmorMaterialMapForIteration(remastered: Boolean): HashMap<String, EquipmentMaterial> {
        if (!remastered) {
            return hashMapMaterialArmor
        }
        val map = HashMap<String, EquipmentMaterial>()
        map.putAll(hashMapMaterialArmor)
        map.putAll(hashMapMaterialArmorRemastered)
        return map
    }

    fun getWeaponMaterialMapForIteration(remastered: Boolean): HashMap<String, EquipmentMaterial> {
        if (!remastered) {
            return hashMapMaterialWeapons
        }
        val map = HashMap<String, EquipmentMaterial>()
        map.putAll(hashMapMaterialWeapons)
        map.putAll(hashMapMaterialWeaponsRemastered)
        return map
    }

    /**
     * Same pattern as the material maps: the stored base map, or a new map where remastered
     * shields replace base shields that share a name.
     */
    fun getHashMapShields(remastered: Boolean): HashMap<String, ShieldInformation> {
        if (!remastered) {
            return hashMapShields
        }
        val map = HashMap<String, ShieldInformation>()
        map.putAll(hashMapShields)
        map.putAll(hashMapShieldsRemastered)
        return map
    }

    /**
     * Collects alchemical items plus any custom item whose traits mention alchemical, matched
     * without regard to case.
     */
    fun getAllAlchemyItemsIncludingCustom(remastered: Boolean): HashMap<String, EquipmentInformation> {
        val map = HashMap<String, EquipmentInformation>()
        val category = EQUIPMENT_CATEGORY_ALCHEMICAL

        // The base alchemical category must exist; a missing entry throws here, outside the try
        // block below.
        map.putAll(hashMapAllEquipmentByCategory[category]!!)
        if (remastered) {
            val remasteredMap = hashMapAllEquipmentByCategoryRemastered[category]
            map.putAll(remasteredMap ?: HashMap())
        }

        //find all alchemical items in custom items
        try {
            // Custom items are read only from the base catalog, which is where
            // addRemoveCustomEquipment stores them.
            val customEquipment = hashMapAllEquipmentByCategory[EQUIPMENT_CATEGORY_CUSTOM]!!
            for (equipment in customEquipment.values) {
                // Example: traits "Alchemical, Elixir" lowercases to a string containing
                // "alchemical", so that custom item is added under its unique identifier.
                val traits = equipment.traits.lowercase()
                if (traits.contains("alchemical")) {
                    map[equipment.uniqueIdentiier!!] = equipment
                }
            }

        }
        catch (e: Exception) {
            e.printStackTrace()
        }
        return map
    }

    /**
     * Filters the candidate modification refs down to those whose requirement check passes for
     * this item, keeping the input order; an empty input gives an empty list.
     */
    fun getListAllowInventorMods(characterBuild: CharacterBuild, type: Int, playerItem: PlayerItem, listAll: java.util.ArrayList<String>): java.util.ArrayList<String> {
        val list = java.util.ArrayList<String>()
        for (ref in listAll) {
            if (inventorModificationRequirementEffects.meetsRequirement(dataControl, characterBuild, type, ref, playerItem)) {
                list.add(ref)
            }
        }
        return list
    }

    /**
     * Construct variant of the filter above; the requirement check also receives the pet build and
     * the modification being chosen for.
     */
    fun getListAllowInventorConstruct(characterBuild: CharacterBuild, type: Int, petCharacterBuild: PetCharacterBuild, listAll: java.util.ArrayList<String>, inventorModification: InventorModification): java.util.ArrayList<String> {
        val list = java.util.ArrayList<String>()
        for (ref in listAll) {
            if (inventorModificationRequirementEffects.meetsRequirementConstruct(dataControl, characterBuild, type, ref, petCharacterBuild, inventorModification)) {
                list.add(ref)
            }
        }
        return list
    }

    /**
     * Does nothing unless the master build's innovation is exactly "Construct Innovation";
     * otherwise it switches every stored modification on or off, of any type, without clearing
     * selections.
     */
    fun activateAllSelectedConstructModifications(activate: Boolean, masterCharacterBuild: CharacterBuild) {
        val innovation = SpecialsInventor.getInnovation(masterCharacterBuild)
        if (innovation == null) {
            return
        } else if (innovation != "Construct Innovation") {
            return
        }
        // Passing false for clearOnDeactivate keeps the stored selections, so a later activation
        // can reapply the same choices.
        for (ref in masterCharacterBuild.hashMapInventorModifications.keys) {
            activateInventorModifications(activate, masterCharacterBuild, ref, false)
        }
    }

    /**
     * Type 0 applies to the worn armor, 1 to every weapon that holds a selection for this ref, and
     * 2 to the pet build stored under "petConstruct"; other types and unknown refs do nothing.
     */
    fun activateInventorModifications(activate: Boolean, characterBuild: CharacterBuild, ref: String, clearOnDeactivate: Boolean) {
        val inventorModification = characterBuild.hashMapInventorModifications[ref]
        val characterData = characterBuild.characterData
        if (inventorModification != null) {
            val type = inventorModification.type
            if (type == 0) { //armor
                // Armor and weapon selections live in each item's mapInvModSel keyed by
                // modification ref; an item without that map is skipped.
                if (characterData.playerArmor.mapInvModSel != null) {
                    val selection = characterData.playerArmor.mapInvModSel!![ref]
                    if (selection != null) {
                        activateInventorModEffect(characterBuild, activate, inventorModification, selection, characterData.playerArmor)
                    }
                    // The effect is removed before the selection is deleted, because the removal
                    // needs the old selection value to know what to undo.
                    if (!activate && clearOnDeactivate && characterData.playerArmor.mapInvModSel != null) {
                        characterData.playerArmor.mapInvModSel!!.remove(inventorModification.ref)
                    }
                }
            } else if (type == 1) { //weapon
                for (weapon in characterData.listPlayerWeapons) {
                    if (weapon.mapInvModSel != null) {
                        val selection = weapon.mapInvModSel!![ref]
                        if (selection != null) {
                            activateInventorModEffect(characterBuild, activate, inventorModification, selection, weapon)
                        }
                        if (!activate && clearOnDeactivate && weapon.mapInvModSel != null) {
                            weapon.mapInvModSel!!.remove(inventorModification.ref)
                        }
                    }
                }
            } else if (type == 2) { //construct
                // Construct selections are stored as special selections on the pet build, not on
                // an item.
                val petCharacterBuild = characterBuild.hashMapPetCharacterBuilds["petConstruct"]
                if (petCharacterBuild != null) {
                    // The "No ref" argument is passed unchanged to both getSpecialSelection and
                    // removeSpecialSelection, so reads and removals address the same entry.
                    val selection = petCharacterBuild.characterData.getSpecialSelection(ref, "No ref")
                    if (selection != null) {
                        activateInventorModEffect(characterBuild, activate, inventorModification, selection, null)
                    }
                    if (!activate && clearOnDeactivate) {
                        petCharacterBuild.characterData.removeSpecialSelection(ref, "No ref")
                    }
                }
            }
        }
    }

    /**
     * Applies or removes every modification selected on one item; refs whose modification is no
     * longer on the build are skipped.
     */
    fun activateInventorModificationsInPlayerItem(activate: Boolean, characterBuild: CharacterBuild, playerItem: PlayerItem) {
        if (playerItem.mapInvModSel != null) {
            for (ref in playerItem.mapInvModSel!!.keys) {
                val selection = playerItem.mapInvModSel!![ref]
                val inventorModification = characterBuild.hashMapInventorModifications[ref]
                if (inventorModification != null && selection != null) {
                    activateInventorModEffect(characterBuild, activate, inventorModification, selection, playerItem)
                }
            }
        }
    }

    /**
     * Removes the effect of the current choice before storing and applying the new one, so effects
     * from two choices never stack. On first use there is no current selection and only the new
     * choice is applied.
     */
    fun changeInventorModificationConstruct(characterBuild: CharacterBuild, inventorModification: InventorModification, selection: String, petCharacterBuild: PetCharacterBuild) {
        val currentSelection = petCharacterBuild.characterData.getSpecialSelection(inventorModification.ref, "No ref")
        if (currentSelection != null) {
            activateInventorModEffect(characterBuild, false, inventorModification, currentSelection, null)
        }
        petCharacterBuild.characterData.addSpecialSelection(inventorModification.ref, "No ref", selection)
        activateInventorModEffect(characterBuild, true, inventorModification, selection, null)
    }

    /**
     * Item version of the swap above; the old selection is read before addInvModSelection
     * overwrites it.
     */
    fun changeInventorModification(characterBuild: CharacterBuild, inventorModification: InventorModification, selection: String, playerItem: PlayerItem) {
        val currentSelection = playerItem.getInvModSelection(inventorModification.ref)
        if (currentSelection != null) {
            activateInventorModEffect(characterBuild, false, inventorModification, currentSelection, playerItem)
        }
        playerItem.addInvModSelection(inventorModification.ref, selection)
        activateInventorModEffect(characterBuild, true, inventorModification, selection, playerItem)
    }

    /**
     * Routes by modification type to the matching effect method. Any exception, including a null
     * or mistyped item for types 0 and 1, is printed and that effect is skipped.
     */
    fun activateInventorModEffect(characterBuild: CharacterBuild, activate: Boolean, inventorModification: InventorModification, selection: String, playerItem: PlayerItem?) {
        val type = inventorModification.type
        if (type == 0) { //armor
            try {
                // The cast plus non-null assertion requires a PlayerArmor for type 0; for type 1
                // the item must be a PlayerWeapon.
                inventorModificationEffectMethods.activateArmorModificationEffect(dataControl, characterBuild, activate, (playerItem as PlayerArmor?)!!, inventorModification,
                        selection)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (type == 1) { //weapon
            try {
                inventorModificationEffectMethods.activateWeaponModificationEffect(dataControl, characterBuild, activate, (playerItem as PlayerWeapon?)!!, inventorModification,
                        selection)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (type == 2) { //construct
            try {
                // The item argument is ignored for constructs; the pet build is looked up again
                // here, and nothing happens if there is none.
                val petCharacterBuild = characterBuild.hashMapPetCharacterBuilds["petConstruct"]
                if (petCharacterBuild != null) {
                    inventorModificationEffectMethods.activateConstructModificationEffect(dataControl, characterBuild, activate, petCharacterBuild, inventorModification, selection)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Ids -1, 12, 15, 16 and 17 are virtual categories derived from other categories; every other
     * id reads the stored maps, and an unknown id gives an empty map.
     */
    fun getEquipmentByCategory(remastered: Boolean, category: Int): HashMap<String, EquipmentInformation> {
        if (category == EQUIPMENT_CATEGORY_ALL) {
            return getHashMapAllEquipment(remastered)
        }
        if (category == EQUIPMENT_CATEGORY_EIDOLON) {
            return eidolonEquipment(remastered)
        }
        if (category == EQUIPMENT_CATEGORY_TALISMANS) {
            return talismans(remastered)
        }
        if (category == EQUIPMENT_CATEGORY_POTIONS) {
            return potions(remastered)
        }
        if (category == EQUIPMENT_CATEGORY_ALL_CONSUMABLES) {
            return allConsumables(remastered)
        }
        // The base branch returns the stored category map itself, so changes made by the caller
        // reach the catalog.
        if (!remastered) {
            return hashMapAllEquipmentByCategory[category] ?: HashMap()
        }
        // Remastered results are a new merged map in which remastered entries replace base entries
        // with the same key.
        val map = HashMap<String, EquipmentInformation>()
        map.putAll(hashMapAllEquipmentByCategory[category] ?: HashMap())
        map.putAll(hashMapAllEquipmentByCategoryRemastered[category] ?: HashMap())
        return map
    }

    /**
     * All-equipment view used for category -1, built with the same base-then-remastered layering.
     */
    private fun getHashMapAllEquipment(remastered: Boolean): HashMap<String, EquipmentInformation> {
        if (!remastered) {
            return hashMapAllEquipmentByName
        }
        val map = HashMap<String, EquipmentInformation>()
        map.putAll(hashMapAllEquipmentByName)
        map.putAll(hashMapAllEquipmentByNameRemastered)
        return map
    }

    /**
     * Custom items go only into the base maps; remastered lookups still find them because
     * getEquipmentInformation falls back to the base map.
     */
    fun addRemoveCustomEquipment(activate: Boolean, equipmentInformation: EquipmentInformation, isScroll: Boolean) {
        if (activate) {
            hashMapAllEquipmentByName[equipmentInformation.uniqueIdentiier!!] = equipmentInformation
            if (isScroll) {
                dataControl.managerEquipment.hashMapAllEquipmentByCategory[EQUIPMENT_CATEGORY_SCROLLS]!![equipmentInformation.uniqueIdentiier!!] = equipmentInformation
            } else {
                hashMapAllEquipmentByCategory[EQUIPMENT_CATEGORY_CUSTOM]!![equipmentInformation.uniqueIdentiier!!] = equipmentInformation
            }
        } else {
            // Removal clears the identifier from both the scroll and custom categories, whatever
            // isScroll was when the item was added.
            hashMapAllEquipmentByName.remove(equipmentInformation.uniqueIdentiier)
            hashMapAllEquipmentByCategory[EQUIPMENT_CATEGORY_SCROLLS]!!.remove(equipmentInformation.uniqueIdentiier)
            hashMapAllEquipmentByCategory[EQUIPMENT_CATEGORY_CUSTOM]!!.remove(equipmentInformation.uniqueIdentiier)
        }
    }

    /**
     * A remastered hit wins; otherwise, or for non-remastered builds, the base map is used, and an
     * id found in neither returns null.
     */
    fun getEquipmentInformation(remastered: Boolean, equipmentUniqueID: String?): EquipmentInformation? {
        if (equipmentUniqueID == null) {
            return null
        }
        if (remastered) {
            val equipmentInformation = hashMapAllEquipmentByNameRemastered[equipmentUniqueID]
            if (equipmentInformation != null) {
                return equipmentInformation
            }
        }
        return hashMapAllEquipmentByName[equipmentUniqueID]
    }

    /**
     * Companion items whose traits contain "Eidolon"; the match is case-sensitive, and the result
     * is always a fresh map.
     */
    private fun eidolonEquipment(remastered: Boolean): HashMap<String, EquipmentInformation> {
        val map = HashMap<String, EquipmentInformation>()
        val companionEquipment = getEquipmentByCategory(remastered, EQUIPMENT_CATEGORY_COMPANION)
        for (equipmentInformation in companionEquipment.values) {
            if (equipmentInformation.traits.contains("Eidolon")) {
                map[equipmentInformation.uniqueIdentiier!!] = equipmentInformation
            }
        }
        return map
    }

    /**
     * Consumables whose traits contain "Talisman", matched with case, taken from the possibly
     * merged consumable category.
     */
    private fun talismans(remastered: Boolean): HashMap<String, EquipmentInformation> {
        val map = HashMap<String, EquipmentInformation>()
        val consumables = getEquipmentByCategory(remastered, EQUIPMENT_CATEGORY_CONSUMABLE)
        for (equipmentInformation in consumables.values) {
            if (equipmentInformation.traits.contains("Talisman")) {
                map[equipmentInformation.uniqueIdentiier!!] = equipmentInformation
            }
        }
        return map
    }

    private fun potions(remastered: Boolean): HashMap<String, EquipmentInformation> {
        val map = HashMap<String, EquipmentInformation>()
        val consumables = getEquipmentByCategory(remastered, EQUIPMENT_CATEGORY_CONSUMABLE)
        for (equipmentInformation in consumables.values) {
            if (equipmentInformation.traits.contains("Potion")) {
                map[equipmentInformation.uniqueIdentiier!!] = equipmentInformation
            }
        }
        return map
    }

    /**
     * Consumables, alchemical items and snares in one map; an identifier that appears in more than
     * one of these categories resolves to the last one added, snares.
     */
    private fun allConsumables(remastered: Boolean): HashMap<String, EquipmentInformation> {
        val map = HashMap<String, EquipmentInformation>()
        map.putAll(getEquipmentByCategory(remastered, EQUIPMENT_CATEGORY_CONSUMABLE))
        map.putAll(getEquipmentByCategory(remastered, EQUIPMENT_CATEGORY_ALCHEMICAL))
        map.putAll(getEquipmentByCategory(remastered, EQUIPMENT_CATEGORY_SNARES))
        return map
    }

    /**
     * Removes the build's shield effects and unequips the shield if it matches the given name,
     * then repeats for every pet build; the build must not be null.
     */
    fun removeShieldFromCharacterAndPets(characterBuild: CharacterBuild?, shieldUniqueID: String) {
        val playerShield = characterBuild!!.characterData.playerShieldNew
        if (playerShield != null) {
            if (playerShield.shieldName == shieldUniqueID) {
                activateShieldEffects(false, characterBuild)
                characterBuild.characterData.playerShieldNew = null
            }
        }
        // Keys come from the same map being indexed, so each recursive call gets a non-null pet
        // build.
        for (petID in characterBuild.hashMapPetCharacterBuilds.keys) {
            removeShieldFromCharacterAndPets(characterBuild.hashMapPetCharacterBuilds[petID], shieldUniqueID)
        }
    }


    /**
     * Matches by the item name stored on the player's equipment, which the rest of this manager
     * uses as the catalog's unique identifier.
     */
    fun hasEquipment(characterBuild: CharacterBuild, equipmentName: String): Boolean {
        for (playerEquipment in characterBuild.characterData.listPlayerEquipment) {
            if (playerEquipment.name == equipmentName) {
                return true
            }
        }
        return false
    }

    /**
     * Returns the first matching entry only; duplicates beyond it are not touched by callers of
     * this helper.
     */
    private fun getPossbilyNullPlayerEquipment(characterBuild: CharacterBuild?, equipmentUniqueID: String): PlayerEquipment? {
        for (playerEquipment in characterBuild!!.characterData.listPlayerEquipment) {
            if (playerEquipment.name == equipmentUniqueID) {
                return playerEquipment
            }
        }
        return null
    }

    /**
     * Applies or removes one item's bonuses on the build and then, recursively, on each pet; a
     * null id does nothing. With removeFromInventory set, the first matching entry is also taken
     * out of each inventory after its bonuses change.
     */
    fun refreshEquipmentInCharacterAndPets(activate: Boolean, characterBuild: CharacterBuild?, equipmentUniqueID: String?, removeFromInventory: Boolean) {
        if (equipmentUniqueID != null) {
            val playerEquipment = getPossbilyNullPlayerEquipment(characterBuild, equipmentUniqueID)
            if (playerEquipment != null) {
                if (activate) {
                    applyEquipmentBonus(characterBuild, playerEquipment)
                } else {
                    removeEquipmentBonus(characterBuild, playerEquipment)
                }
                if (removeFromInventory) {
                    characterBuild!!.characterData.listPlayerEquipment.remove(playerEquipment)
                }
            }
            // Pets are visited even when the owner has no such item, so a pet holding it is still
            // updated.
            for (petID in characterBuild!!.hashMapPetCharacterBuilds.keys) {
                refreshEquipmentInCharacterAndPets(activate, characterBuild.hashMapPetCharacterBuilds[petID], equipmentUniqueID, removeFromInventory)
            }
        }
    }

    /**
     * Starts from the ancestry speed, applies the armor penalty, the shield penalty, the
     * Encumbered adjustment and item speed bonuses, then clamps to at least 5.
     */
    fun getSpeed(characterBuild: CharacterBuild): Int {
        val ancestory = dataControl.managerAncestry.getCurrentAncestryTemplate(characterBuild)
        val cData = characterBuild.characterData
        val characterLevel = cData.characterLevel

        // Both feats are checked at the current character level; they change the armor and shield
        // penalty handling below.
        val dwarfUnUnburdenedIron = FeatPrereq.hasFeatByLevel(characterBuild, "No ref", characterLevel, "DWARF_Unburdened Iron")
        val armigersMobilty = FeatPrereq.hasFeatByLevel(characterBuild, "No ref", characterLevel, "ARCHETYPE_Armiger's Mobility")

        // If any step in the try block throws a NullPointerException, such as a missing worn-armor
        // entry or material, the remaining adjustments are skipped and this value, clamped, is
        // returned.
        var speed = ancestory.speed

        try {
            //armor
            val reportAbilityScores = characterBuild.getPlayReportAbilityScores(dataControl)
            val wornArmor = dataControl.managerArmor.getWornArmorInformation(characterBuild)
            // A null penalty skips the armor section entirely, while the shield and bonus handling
            // still runs.
            val speedPenalty = wornArmor!!.speedPenalty
            var speedNoStats = false //set when Unburdened Iron reduced the shield's speed penalty
            if (speedPenalty != null) {
                //these should really just be changes in the table, but meh
                var intSpeedPenalty = speedPenalty
                val playerArmor = cData.playerArmor
                if (playerArmor.material != null) {
                    // A material's speed value is subtracted from the penalty, so a positive
                    // material speed makes the armor lighter.
                    val material = getArmorMaterial(characterBuild.isRemastered, playerArmor.material!!)
                    intSpeedPenalty -= material!!.speed
                }
                if (wornArmor.armorTraits.contains("Hindering")) {
                    intSpeedPenalty += 5
                }

                // Index 0 of the buffed ability scores is compared to the armor's strength
                // requirement.
                val strMod = reportAbilityScores!!.abilityScoresBuffed[0]
                val reqStr = dataControl.managerArmor.getArmorReqStrength(playerArmor, wornArmor)
                // Example: penalty 10 with the requirement met and neither modifier becomes 5;
                // with Armiger's Mobility or the Heavy Construction mod it becomes 0. A penalty of
                // 0 is left alone in the plain case.
                if (strMod >= reqStr) {
                    if (armigersMobilty || hasHeavyConstructionInventorMod(characterBuild)) {
                        intSpeedPenalty -= 10
                    } else if (intSpeedPenalty > 0) {
                        intSpeedPenalty -= 5
                    }
                }

                // Unburdened Iron zeroes the armor penalty; with Armiger's Mobility as well, the
                // character also gains 5 feet.
                if (dwarfUnUnburdenedIron) {
                    if (armigersMobilty) {
                        speed += 5
                    }
                    intSpeedPenalty = 0 //unburdened iron overrides mobility
                }

                // The reductions above can push the penalty below zero, and this clamp keeps armor
                // from adding speed. Example: ancestry 25 and a final penalty of 5 gives 20.
                if (intSpeedPenalty < 0) {
                    intSpeedPenalty = 0
                }
                speed -= intSpeedPenalty

            }
            //shield
            try {
                // Shield penalties are read from the merged shield map; any failure in this block
                // is printed without discarding the armor result.
                if (characterBuild.characterData.playerShieldNew != null) {
                    val mS = getHashMapShields(characterBuild.isRemastered)
                    val shieldInformation = mS[characterBuild.characterData.playerShieldNew!!.shieldName]
                    if (shieldInformation != null) {
                        var sNS = shieldInformation.speed
                        // Example: a shield speed of 5 with Unburdened Iron drops to 0, so the
                        // shield costs no speed.
                        if (sNS != 0) {
                            if (dwarfUnUnburdenedIron) {
                                speedNoStats = true
                                sNS -= 5
                            }

                            if (sNS < 0) {
                                sNS = 0
                            }
                            speed -= sNS
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            //Logic for special speeds

            //encumbered
            if (cData.hashMapActiveConditions.containsKey("Encumbered") && !cData.listCurrentlyInactiveBuffs.contains("Encumbered")) {
                // With Unburdened Iron, an active Encumbered condition gets 5 feet back, but only
                // if the shield step did not already use the feat.
                if (dwarfUnUnburdenedIron && !speedNoStats) {
                    speed += 5
                }
            }

            //end of special cases

            //handle special items using speed
            val typeMod = HashMap<Int, Int>()
            // typeMod keeps the largest positive bonus per bonus type, and typeUntyped sums the
            // zero or negative values per type.
            val typeUntyped = HashMap<Int, Int>()
            // A bonus counts only once the character's level reaches the bonus's level and the
            // worn armor's proficiency type allows it; only land speed bonuses are used.
            for (speedBoost in characterBuild.hashMapSpeedIncreases.values) {
                if (cData.characterLevel >= speedBoost.level) {
                    if (speedBoost.isWearingLegalArmor(wornArmor.proficiencyType) && speedBoost.isLandSpeedBonus()) {
                        if (speedBoost.bonusTypeUnused == 3) { //always added, never compared
                            speed += speedBoost.increase
                        } else {
                            // Example: two type-1 bonuses of 5 and 10 give 10, while two type-2
                            // penalties of -5 each give -10.
                            if (speedBoost.increase > 0) {
                                if (typeMod.containsKey(speedBoost.bonusTypeUnused)) {
                                    if (speedBoost.increase > typeMod[speedBoost.bonusTypeUnused]!!) {
                                        typeMod[speedBoost.bonusTypeUnused] = speedBoost.increase
                                    }
                                } else {
                                    typeMod[speedBoost.bonusTypeUnused] = speedBoost.increase
                                }
                            } else {
                                var penalty = speedBoost.increase
                                if (typeUntyped.containsKey(speedBoost.bonusTypeUnused)) {
                                    penalty += typeUntyped[speedBoost.bonusTypeUnused]!!
                                }
                                typeUntyped[speedBoost.bonusTypeUnused] = penalty
                            }
                        }
                    }
                }
            }
            // One value per bonus type is added, so bonuses of the same type do not stack.
            for (increase in typeMod.values) {
                speed += increase
            }
            for (increase in typeUntyped.values) {
                speed += increase
            }
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }

        //speed has a lower bound of 5
        return if (speed < 5) 5 else speed
    }

    /**
     * True when any modification the character's level allows has "Heavy Construction" selected on
     * the worn armor.
     */
    private fun hasHeavyConstructionInventorMod(characterBuild: CharacterBuild): Boolean {
        if (characterBuild.characterData.playerArmor.mapInvModSel != null) {
            for (invMod in characterBuild.hashMapInventorModifications.values) {
                if (characterBuild.characterData.characterLevel >= invMod.level) {
                    val selection = characterBuild.characterData.playerArmor.getInvModSelection(invMod.ref)
                    if (selection != null && selection == "Heavy Construction") {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Adds everything an item grants: proficiency bonuses, its named effect handler, a speed
     * increase and custom effects. Every bonus is keyed by the item's name so removeEquipmentBonus
     * can undo it; items missing from the catalog do nothing.
     */
    fun applyEquipmentBonus(characterBuild: CharacterBuild?, playerEquipment: PlayerEquipment) {
        if (characterBuild == null) {
            return
        }
        val equipmentInformation = getEquipmentInformation(characterBuild.isRemastered, playerEquipment.name)
        if (equipmentInformation != null) {
            //normal proficiency bonus, for all normal equipment only!!
            if (equipmentInformation.hashMapProficiencyBonus != null) {
                // Each entry maps a proficiency name to a bonus value, which is added at index 0
                // with the item's name as its source.
                for (key in equipmentInformation.hashMapProficiencyBonus!!.keys) {
                    val bonusInt = equipmentInformation.hashMapProficiencyBonus!![key]!!
                    // The key "Lore" spreads the bonus to every skill proficiency whose name
                    // contains "Lore:"; other keys apply only when that proficiency exists.
                    if (key == "Lore") {
                        for (proficiencyName in characterBuild.hashMapSkillProficiencies.keys) {
                            if (proficiencyName.contains("Lore:")) {
                                characterBuild.getProficiency(proficiencyName)!!.addBonus(0, playerEquipment.name, bonusInt)
                            }
                        }
                    } else {
                        if (characterBuild.proficiencyExists(key)) {
                            characterBuild.getProficiency(key)!!.addBonus(0, playerEquipment.name, bonusInt)
                        }
                    }
                }
            }

            // Items with a dedicated effect handler get it applied with true, and the remove path
            // calls the same handler with false.
            if (equipmentEffectMethods.hashMapEquipmentEffects.containsKey(playerEquipment.name)) {
                equipmentEffectMethods.hashMapEquipmentEffects[playerEquipment.name]!!.applyEffect(characterBuild, true, playerEquipment)
            }

            // Only positive item speeds register an increase; it is keyed by item name, so a
            // second item with the same name replaces the first, and getSpeed reads it from this
            // map.
            if (equipmentInformation.speed > 0) {
                characterBuild.hashMapSpeedIncreases[equipmentInformation.name] = SpeedIncreaseItem(characterBuild.characterData.characterLevel, equipmentInformation.speed)
            }

            // Custom effects are applied in list order; removal walks the same list with false.
            if (equipmentInformation.listCustomEffects != null) {
                for (customEffect in equipmentInformation.listCustomEffects!!) {
                    customEffect.applyBonus(true, dataControl, characterBuild)
                }
            }
        }
    }

    /**
     * Mirror of applyEquipmentBonus: each bonus is removed using the same keys it was added under,
     * so the catalog entry must be the one used when applying.
     */
    fun removeEquipmentBonus(characterBuild: CharacterBuild?, playerEquipment: PlayerEquipment) {
        if (characterBuild == null) {
            return
        }
        val equipmentInformation = getEquipmentInformation(characterBuild.isRemastered, playerEquipment.name)
        if (equipmentInformation != null) {
            if (equipmentInformation.hashMapProficiencyBonus != null) {
                for (key in equipmentInformation.hashMapProficiencyBonus!!.keys) {
                    if (key == "Lore") {
                        for (proficiencyName in characterBuild.hashMapSkillProficiencies.keys) {
                            if (proficiencyName.contains("Lore:")) {
                                characterBuild.getProficiency(proficiencyName)!!.removeBonus(0, playerEquipment.name)
                            }
                        }
                    } else {
                        if (characterBuild.proficiencyExists(key)) {
                            characterBuild.getProficiency(key)!!.removeBonus(0, playerEquipment.name)
                        }
                    }
                }
            }
            if (equipmentEffectMethods.hashMapEquipmentEffects.containsKey(playerEquipment.name)) {
                equipmentEffectMethods.hashMapEquipmentEffects[playerEquipment.name]!!.applyEffect(characterBuild, false, playerEquipment)
            }
            if (equipmentInformation.speed > 0) {
                characterBuild.hashMapSpeedIncreases.remove(equipmentInformation.name)
            }

            if (equipmentInformation.listCustomEffects != null) {
                for (customEffect in equipmentInformation.listCustomEffects!!) {
                    customEffect.applyBonus(false, dataControl, characterBuild)
                }
            }
        }
    }

    /**
     * Restores effects after a build is loaded: invested equipment first, then shield effects,
     * then every stored inventor modification.
     */
    fun activateAllEquipmentOnLoad(characterBuild: CharacterBuild) {
        val playerEquipmentTemp = ArrayList<PlayerEquipment>()
        playerEquipmentTemp.addAll(characterBuild.characterData.listPlayerEquipment) //could change list during iteration, prevent crash

        for (playerEquipment in playerEquipmentTemp) {
            // Only invested items grant bonuses, and a failure on one item is printed without
            // stopping the others.
            if (playerEquipment.invested) {
                try {
                    applyEquipmentBonus(characterBuild, playerEquipment)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // The shield's custom effects are applied regardless of the inventory loop above.
        activateShieldEffects(true, characterBuild)


        //inventor mods
        for (ref in characterBuild.hashMapInventorModifications.keys) {
            activateInventorModifications(true, characterBuild, ref, false)
        }
    }

    /**
     * Applies or removes the custom effects of the equipped shield; no shield, or a name missing
     * from the catalog, does nothing. The build must not be null.
     */
    fun activateShieldEffects(activate: Boolean, characterBuild: CharacterBuild?) {
        if (characterBuild!!.characterData.playerShieldNew != null) {
            val mS = getHashMapShields(characterBuild.isRemastered)
            val shieldInformation = mS[characterBuild.characterData.playerShieldNew!!.shieldName]
            if (shieldInformation != null) {
                if (shieldInformation.listCustomEffects != null) {
                    val effects = shieldInformation.listCustomEffects
                    for (customEffect in effects!!) {
                        customEffect.applyBonus(activate, dataControl, characterBuild)
                    }
                }

            }
        }
    }

    /**
     * Example: base 5 plus a strength modifier of 2 gives 7, and level-qualified increases are
     * added. A Tiny creature halves the result with Math.rint, so 7 becomes 4 and 5 becomes 2
     * (halves round to the even number).
     */
    fun getMaxBulk(characterBuild: CharacterBuild, base: Int): Int {
        val strMod = BackendUtils.getAbilityMod(characterBuild.getPlayReportAbilityScores(dataControl)!!.abilityScoresBuffed[0])
        var total = base + strMod
        // Only increases whose level the character has reached count.
        for (maxBulkIncrease in characterBuild.hashMapMaxBulkIncreases.values) {
            if (characterBuild.characterData.characterLevel >= maxBulkIncrease.level) {
                total += maxBulkIncrease.increase
            }
        }

        if (dataControl.managerAncestry.getSize(characterBuild) == "Tiny") {
            total = Math.rint(total.toDouble() / 2f).toInt()
        }

        return total
    }

    /**
     * The report computes its values from the build; the build must not be null.
     */
    fun getCurrentBulk(characterBuild: CharacterBuild?): BulkReport {
        return BulkReport(dataControl, characterBuild!!)
    }

    /**
     * Removes every inventory entry with this name without touching its bonuses; callers that need
     * bonuses removed must do so first.
     */
    fun removeEquipmentFromPlayerByName(characterBuild: CharacterBuild, name: String) {
        val equipmentsToBeRemoved = ArrayList<PlayerEquipment>()
        for (playerEquipment in characterBuild.characterData.listPlayerEquipment) {
            if (playerEquipment.name == name) {
                equipmentsToBeRemoved.add(playerEquipment)
            }
        }
        // Matches are gathered first and removed in a second pass, because removing from a list
        // while iterating it would throw.
        for (playerEquipment in equipmentsToBeRemoved) {
            characterBuild.characterData.listPlayerEquipment.remove(playerEquipment)
        }
    }

    /**
     * Reapplies the effect of each property rune on the worn armor after loading.
     */
    fun activateAllArmorRunesOnLoad(characterBuild: CharacterBuild) {
        for (uniqueID in characterBuild.characterData.playerArmor.listPropertyRunes) {
            activateArmorRune(characterBuild, true, uniqueID)
        }
    }

    /**
     * Runes without a registered effect are ignored; a registered rune requires a non-null build
     * and name.
     */
    fun activateArmorRune(characterBuild: CharacterBuild?, activate: Boolean, runeName: String?) {
        if (equipmentEffectMethods.hashMapRuneEfects.containsKey(runeName)) {
            (equipmentEffectMethods.hashMapRuneEfects[runeName] as RuneEffect).applyEffect(characterBuild!!, activate, runeName!!)
        }
    }

    /**
     * Converts the purse to gold: platinum is worth 10, silver 0.1 and copper 0.01. Example: 3 gp,
     * 1 pp, 5 sp and 20 cp give 13.7, enough for a price of 13.7 or less.
     */
    fun canAffordItem(characterBuild: CharacterBuild, doublePrice: Double): Boolean {
        var totalPrice = characterBuild.characterData.gold * 1.0
        totalPrice += 0 * .1
        totalPrice += characterBuild.characterData.platinum * 10.0
        totalPrice += characterBuild.characterData.silver / 10.0
        totalPrice += characterBuild.characterData.copper / 100.0

        return totalPrice >= doublePrice
    }

    /**
     * Totals the purse in copper, subtracts the price, then rebuilds the coins as gold, silver and
     * copper with no platinum.
     */
    fun deductCost(characterBuild: CharacterBuild, doublePrice: Double) {
        //determine price in coper
        var copperValue = doublePrice * 100
        // Rounding to whole copper keeps fractions such as 2.35 * 100 from leaving a stray
        // fraction; 2.35 becomes 235 copper.
        copperValue = Math.rint(copperValue).toDouble()
        var cost = characterBuild.characterData.copper.toDouble()
        cost += characterBuild.characterData.silver * 10
        cost += characterBuild.characterData.gold * 100
        cost += characterBuild.characterData.platinum * 1000

        //subtract cost
        cost -= copperValue

        //round to shortest form
        //ignore platinum
        characterBuild.characterData.platinum = 0

        // Example: 10 gp, 5 sp, 3 cp and 1 pp total 2053 cp; paying 2.35 gp leaves 1818, which
        // becomes 18 gp, then 1 sp, then 8 cp.
        if (cost >= 100) {
            val gold = Math.floor(cost / 100).toInt()
            characterBuild.characterData.gold = gold
            cost -= (gold * 100).toDouble()
        } else {
            characterBuild.characterData.gold = 0
        }

        // silver < 10
        if (cost >= 10) {
            val silver = Math.floor(cost / 10).toInt()
            characterBuild.characterData.silver = silver
            cost -= (silver * 10).toDouble()
        } else {
            characterBuild.characterData.silver = 0
        }

        // Whatever is left after gold and silver is under 10 and becomes the copper count.
        characterBuild.characterData.copper = cost.toInt()
    }

    /**
     * Exact, case-sensitive match against the display names.
     */
    fun getEquipmentCategoryFromName(name: String): Int {
        for (itemCategory in hashMapEquipmentCategoryNames.keys) {
            if (itemCategory == name) {
                return hashMapEquipmentCategoryNames[itemCategory]!!
            }
        }
        // An unknown name returns 0, the same id as the gear category.
        return 0
    }

    /**
     * Adds or withdraws every cursed item from both the by-name and the by-category maps, for base
     * and remastered data. Each cursed item's category must already exist in the category map, or
     * the assertion throws.
     */
    fun addRemoveCursedEquipment(add: Boolean) {
        for (equipmentInformation in hashMapCursedEquipment.values) {
            if (add) {
                // A missing unique identifier is stored under the key "Error".
                this.hashMapAllEquipmentByName[equipmentInformation.uniqueIdentiier ?: "Error"] = equipmentInformation
                this.hashMapAllEquipmentByCategory[equipmentInformation.category]!![equipmentInformation.uniqueIdentiier ?: "Error"] = equipmentInformation
            } else {
                this.hashMapAllEquipmentByName.remove(equipmentInformation.uniqueIdentiier)
                this.hashMapAllEquipmentByCategory[equipmentInformation.category]!!.remove(equipmentInformation.uniqueIdentiier)
            }
        }
        for (equipmentInformation in hashMapCursedEquipmentRemastered.values) {
            if (add) {
                this.hashMapAllEquipmentByNameRemastered[equipmentInformation.uniqueIdentiier ?: "Error"] = equipmentInformation
                this.hashMapAllEquipmentByCategoryRemastered[equipmentInformation.category]!![equipmentInformation.uniqueIdentiier ?: "Error"] = equipmentInformation
            } else {
                this.hashMapAllEquipmentByNameRemastered.remove(equipmentInformation.uniqueIdentiier)
                this.hashMapAllEquipmentByCategoryRemastered[equipmentInformation.category]!!.remove(equipmentInformation.uniqueIdentiier)
            }
        }
    }

    /**
     * Starts from the weapon's potency and subtracts one slot per property rune, plus one more for
     * each rune whose traits contain "Saggorak". Example: potency 2 with one Saggorak rune leaves
     * 0; the result can go negative.
     */
    fun getRemainingRunesWeapons(characterBuild: CharacterBuild, playerWeapon: PlayerWeapon): Int {
        var remainng = playerWeapon.getPotency(characterBuild)
        // Runes not found in the catalog still use their one slot.
        for (s in playerWeapon.getListPropertyRunes()) {
            remainng--
            val equipmentInformation = getEquipmentInformation(characterBuild.isRemastered, s)
            if (equipmentInformation != null) {
                if (equipmentInformation.traits.contains("Saggorak")) {
                    remainng--
                }
            }
        }
        return remainng
    }

    /**
     * Armor version of the weapon count, using the armor's potency and its property runes.
     */
    fun getRemainingRunesArmor(characterBuild: CharacterBuild, playerArmor: PlayerArmor): Int {
        var remainng = playerArmor.getPotency(characterBuild)
        for (s in playerArmor.listPropertyRunes) {
            remainng--
            val equipmentInformation = getEquipmentInformation(characterBuild.isRemastered, s)
            if (equipmentInformation != null) {
                if (equipmentInformation.traits.contains("Saggorak")) {
                    remainng--
                }
            }
        }
        return remainng
    }

    /**
     * Doubles a numeric bulk string, turns "L" into "1" and returns "1" for null. Example: "2"
     * becomes "4".
     */
    fun getBulkForLargeItem(bulk: String?): String {
        if (bulk == null) {
            return "1" //error
        }
        if (bulk == "L") {
            return "1"
        }
        // Any other value that is not an integer fails to parse and also gives "1".
        try {
            val intBulk = bulk.toInt()
            return (intBulk * 2).toString()
        } catch (e: Exception) {
            e.printStackTrace()
            return "1" //error
        }
    }

    /**
     * Category ids 0 to 14 are the stored catalog categories, -1 and 15 to 17 are computed views,
     * and 101 to 104 identify rune tables.
     */
    companion object {
        const val EQUIPMENT_CATEGORY_ALL = -1
        const val EQUIPMENT_CATEGORY_GEAR = 0
        const val EQUIPMENT_CATEGORY_CONSUMABLE = 1
        const val EQUIPMENT_CATEGORY_ALCHEMICAL = 2
        const val EQUIPMENT_CATEGORY_WORN_ITEMS = 3
        const val EQUIPMENT_CATEGORY_HELD_ITEMS = 4
        const val EQUIPMENT_CATEGORY_STAVES = 5
        const val EQUIPMENT_CATEGORY_WANDS = 6
        const val EQUIPMENT_CATEGORY_SNARES = 7
        const val EQUIPMENT_CATEGORY_CUSTOM = 8
        const val EQUIPMENT_CATEGORY_COMPANION = 9
        const val EQUIPMENT_CATEGORY_ARCTIFACTS = 10
        const val EQUIPMENT_CATEGORY_SCROLLS = 11
        const val EQUIPMENT_CATEGORY_EIDOLON = 12
        const val EQUIPMENT_CATEGORY_WEAPON_ATTACHMENTS = 13
        const val EQUIPMENT_CATEGORY_MISC = 14
        const val EQUIPMENT_CATEGORY_TALISMANS = 15
        const val EQUIPMENT_CATEGORY_POTIONS = 16
        const val EQUIPMENT_CATEGORY_ALL_CONSUMABLES = 17

        /**
         * These rune category ids key mapRunesToTableName below.
         */
        const val EQUIPMENT_CATEGORY_PROPERTY_RUNES_ARMOR = 101
        const val EQUIPMENT_CATEGORY_PROPERTY_RUNES_WEAPON = 102
        const val EQUIPMENT_CATEGORY_PROPERTY_RUNES_SHIELDS = 103
        const val EQUIPMENT_CATEGORY_FUNDAMENTAL_RUNES = 104

        /**
         * Display order of the player category picker; each string is a key of
         * hashMapEquipmentCategoryNames, so a selection can be turned back into an id.
         */
        @JvmField
        val ARRAY_EQUIPMENT_CATEGORIES = arrayOf("Adventuring Gear", "Consumables", "Alchemical", "Magic Items (Worn)", "Magic Items (Held)",
                "Staves", "Wands", "Scrolls", "Snares", "Artifacts", "Weapon Attachments", "Miscellaneous", "All", "Custom")
        /**
         * Pet picker list, which adds "Companion" and leaves out "Scrolls", "Artifacts" and
         * several other player categories.
         */
        @JvmField
        val ARRAY_EQUIPMENT_CATEGORIES_PETS = arrayOf("Adventuring Gear", "Consumables", "Alchemical", "Magic Items (Worn)", "Magic Items (Held)",
                "Staves", "Wands", "Snares", "Custom", "Companion")

        /**
         * Lowercase words searched for within an item's usage text.
         */
        val AMMUNITION_NAMES = arrayOf("ammunition", "round", "arrow", "bolt", "bullet")

        /**
         * Maps each rune category id to the name of the table that holds its runes.
         */
        val mapRunesToTableName = mapOf(
                EQUIPMENT_CATEGORY_PROPERTY_RUNES_ARMOR to "items_property_runes_armor",
                EQUIPMENT_CATEGORY_PROPERTY_RUNES_WEAPON to "items_property_runes_weapons",
                EQUIPMENT_CATEGORY_PROPERTY_RUNES_SHIELDS to "items_property_runes_shields",
                EQUIPMENT_CATEGORY_FUNDAMENTAL_RUNES to "items_fundamental_runes")

        /**
         * An item counts as ammunition when its usage text contains any listed word as a
         * case-sensitive substring, for example usage text containing "arrow".
         */
        @JvmStatic
        fun isItemAmmunition(equipmentInformation: EquipmentInformation): Boolean {
            for (name in AMMUNITION_NAMES) {
                if (equipmentInformation.usage.contains(name)) {
                    return true
                }
            }
            return false
        }
    }
}
