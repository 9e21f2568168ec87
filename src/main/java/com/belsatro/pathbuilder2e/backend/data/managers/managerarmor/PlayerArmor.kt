/*
 * PlayerArmor holds one armor item a character owns: the base armor name, stored potency and
 * resilient rune grades, property runes, an optional material and a worn flag. Base stats are
 * looked up by armorName and remaster flag through dataControl.managerArmor, and most methods
 * combine them with these fields. Under automatic bonus progression (characterData.isABP), potency
 * and resilient grades come from ABPHelper instead of the stored values. restoreItem equips a
 * stowed armor and applies its effects and resilient save bonus. restoreSwapItem first stows the
 * current armor and removes its effects, then calls restoreItem.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerarmor

import com.belsatro.pathbuilder2e.backend.BackendUtils
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerArmor
import com.belsatro.pathbuilder2e.backend.data.managers.managerclasses.ABPHelper
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.BulkReport
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.EquipmentInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.PlayerItem
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.Proficiency
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.SaveProficiency

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class PlayerArmor : PlayerItem() {

    /**
     * Resilient grade from 0 to 3, used as an index into ARRAY_RESILIENT and the level table in
     * geArmorItemLevel.
     */
    private var itemResilient: Int = 0

    /**
     * Potency grade as set by the user; getPotency ignores it under ABP.
     */
    private var potency: Int = 0

    @JvmField
    var armorName: String = "Unarmored"

    /**
     * Property rune names, each also looked up as equipment to supply item level and traits;
     * Fortification runes also add bulk.
     */
    val listPropertyRunes: ArrayList<String> = ArrayList()

    @JvmField
    var material: String? = null

    @SerialName("armoredSkirt")
    var isArmoredSkirt: Boolean = false

    @JvmField
    var worn: Boolean = true

    /**
     * These getters expose the stored values even under ABP, unlike getPotency and
     * getItemResilient.
     */
    val potencyManualSetting: Int
        get() = potency
    val itemResilientManualSetting: Int
        get() = itemResilient

    fun getItemResilient(characterBuild: CharacterBuild): Int {
        return if (characterBuild.characterData.isABP) {
            ABPHelper.getArmorResilientOverride(characterBuild)
        } else {
            itemResilient
        }
    }

    fun getPotency(characterBuild: CharacterBuild): Int {
        return if (characterBuild.characterData.isABP) {
            ABPHelper.getArmorPotencyOverride(characterBuild)
        } else {
            potency
        }
    }

    fun setPotency(potency: Int) {
        this.potency = potency
    }

    fun setItemResilient(itemResilient: Int) {
        this.itemResilient = itemResilient
    }

    fun getMaterial(): String? {
        return material
    }

    fun setMaterial(material: String?) {
        this.material = material
    }

    /**
     * If the base armor has its own potency and the stored grades match its potency and resilient
     * values, the base name is returned unchanged. Otherwise the name is composed from the
     * ABP-aware grades, runes and material, e.g. potency 2, resilient 1, runes ["Shadow"], no
     * material, "Leather" gives "+2 Resilient Shadow Leather".
     */
    fun getArmorFullName(armorInformation: ArmorInformation?, characterBuild: CharacterBuild): String {
        var name = ""
        if (armorInformation == null) return ""
        if (armorInformation.potency > 0) {
            // This comparison uses the stored fields, not the ABP-aware getters.
            if (this.potency == armorInformation.potency && this.itemResilient == armorInformation.resilient) return armorInformation.name ?: name
        }
        if (getPotency(characterBuild) > 0) name += "+" + getPotency(characterBuild) + " "
        if (getItemResilient(characterBuild) > 0) name += ARRAY_RESILIENT.get(getItemResilient(characterBuild)) + " "
        for (i in listPropertyRunes) name += i + " "
        if (material != null) name += material + " "
        name += armorInformation.name
        return name
    }

    fun getBulk(dataControl: DataControl, characterBuild: CharacterBuild, armorInformation: ArmorInformation?, size: String): Double {
        // A bulkOverride wins over the base bulk; with neither an override nor armorInformation
        // this throws.
        var bulk = bulkOverride ?: armorInformation!!.bulk
        var bulkAmount = BackendUtils.getBulkValue(bulk, amount)
        // Either Fortification rune adds one bulk.
        if(listPropertyRunes.contains("Fortification") || listPropertyRunes.contains("Fortification, Greater")) {
            bulkAmount +=1.0
        }
        if (material != null) {
            val materialInformation = dataControl.managerEquipment
                .getArmorMaterial(characterBuild.isRemastered, material!!)
            // Material reduction is floored at 0.1 when the result drops below 1, e.g. bulk 2
            // minus 1 stays 1, but bulk 1 minus 1 becomes 0.1, before the size adjustment.
            if (materialInformation!!.reducesBulk > 0) {
                bulkAmount -= materialInformation.reducesBulk.toDouble()
                if (bulkAmount < 1) bulkAmount = .1

            }
        }
        return BulkReport.adjustWornEquipmentForSize(bulkAmount, size)
    }

    fun getCheckPenalty(armorInformation: ArmorInformation): Int {
        return armorInformation.checkPenalty ?: 0
    }

    /**
     * Result is the highest of the base item level, the minimum level for the potency grade, the
     * minimum for the stored resilient grade, the material level and every property rune's level.
     * E.g. base level 1, potency 2 (11) and resilient 1 (8) give 11. An exception inside the try
     * keeps the level reached so far.
     */
    fun geArmorItemLevel(dataControl: DataControl, characterBuild: CharacterBuild): Int {
        var returnValue: Int = 0
        val armorInformation = dataControl.managerArmor
            .getArmorInformation(characterBuild.isRemastered, this.armorName)
        if (armorInformation != null) {
            returnValue = armorInformation.itemLevel
            try {
                // minimum item levels for each potency and resilient rune grade
                val compareInt = arrayOf(0, 5, 11, 18)
                if (compareInt.get(getPotency(characterBuild)) > returnValue)
                    returnValue = compareInt.get(getPotency(characterBuild))
                returnValue =
                    if (intArrayOf(0, 8, 14, 20).get(itemResilient) >
                        returnValue
                    ) intArrayOf(0, 8, 14, 20)
                        .get(itemResilient) else returnValue
                if (material != null) {
                    val material = dataControl.managerEquipment
                        .getArmorMaterial(characterBuild.isRemastered, this.material!!)
                    if (material!!.level > returnValue) returnValue = material.level
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }
        // Rune levels are still checked when the base armor is not found, starting from 0.
        for (r in listPropertyRunes) {
            val aR = dataControl.managerEquipment.getEquipmentInformation(characterBuild.isRemastered, r)
            if (aR != null) {
                if (aR.itemLevel > returnValue) returnValue = aR.itemLevel
            }
        }
        return returnValue
    }

    override fun getDisplayName(dataControl: DataControl, characterBuild: CharacterBuild): String {
        val armorInformation = dataControl.managerArmor
            .getArmorInformation(characterBuild.isRemastered, this.armorName)
        if (armorInformation == null) return ""
        return getArmorFullName(armorInformation, characterBuild)
    }

    /**
     * An unknown armor name yields a placeholder named "Not found" at level 0 instead of null.
     */
    override fun getBasePlayerEquipment(dataControl: DataControl, characterBuild: CharacterBuild): EquipmentInformation {
        return dataControl.managerArmor
            .getArmorInformation(characterBuild.isRemastered, this.armorName) ?: return EquipmentInformation("Not found", 0)
    }

    /**
     * Traits are built in order: manager-derived armor traits, then each rune's traits, then
     * "Magical" when potency is above 0, then base traits not yet present. E.g. armor traits
     * "Bulwark", rune traits "Invested", potency 1 and base traits "Bulwark, Comfort" give
     * "Bulwark, Invested, Magical, Comfort".
     */
    override fun getTraits(dataControl: DataControl, characterBuild: CharacterBuild): String {
        val armorInformation = dataControl.managerArmor
            .getArmorInformation(characterBuild.isRemastered, this.armorName)
        if (armorInformation == null) return ""
        var traits = dataControl.managerArmor.getArmorTraits(this, armorInformation)
        for (r in listPropertyRunes) {
            val aR = dataControl.managerEquipment.getEquipmentInformation(characterBuild.isRemastered, r)
            if (aR != null) {
                if (aR.traits.length > 0) {
                    if (traits!!.length > 0) traits += ", "
                    traits += aR.traits
                }
            }
        }
        // contains is a substring test, so any trait text holding "Magical" prevents the addition;
        // the same holds for the base-trait merge below.
        if (getPotency(characterBuild) > 0) if (!(traits!!.contains("Magical"))) {
            if (traits.length > 0) traits += ", "
            traits += "Magical"
        }
        if (armorInformation.traits!!.length > 0) {
            val split = armorInformation.traits!!.split(", ")
            for (i in split) {
                if (!traits!!.contains(i)) {
                    if (traits.length > 0) traits += ", "
                    traits += i
                }
            }
        }
        return traits
    }

    override fun getItemLevel(dataControl: DataControl, characterBuild: CharacterBuild): Int {
        return geArmorItemLevel(dataControl, characterBuild)
    }

    override fun getDescription(dataControl: DataControl, characterBuild: CharacterBuild): String {
        val armor =
            dataControl.managerArmor.getArmorInformation(characterBuild.isRemastered, this.armorName)
        var description: String = ""
        // Armor traits text, if any, leads the description and is separated by a blank line.
        if (armor!!.armorTraits!!.length > 0) description = armor.armorTraits + "<br><br>"
        description += armor.getFullDescription()
        if (material != null) {
            // Only Sisterstone materials add text: the segment after the first "[reaction]
            // command" marker in the material description, with the marker restored in front.
            if (material!!.contains("Sisterstone")) {
                val materialInformation = dataControl.managerEquipment
                    .getArmorMaterial(characterBuild.isRemastered, material!!)
                description +=
                    "<br><br>[reaction] command" + materialInformation!!.description!!.split("<br><br>[reaction] command").get(
                        1
                    )
            }
        }

        return description
    }

    /**
     * Removing only drops this item from the stowed list; it does not touch the equipped armor.
     */
    override fun removeItem(dataControl: DataControl, characterBuild: CharacterBuild) {
        characterBuild.characterData.listStowedPlayerArmor.remove(this)
    }

    /**
     * Order: apply armor effects, add the resilient save bonus, make this the equipped armor,
     * remove it from the stowed list, then reactivate inventor modifications.
     */
    override fun restoreItem(dataControl: DataControl, characterBuild: CharacterBuild) {
        dataControl.managerArmor.activateArmorEffects(characterBuild, true, this)
        // Uses the stored grade and adds it to every save under the key "itemBonusArmorPotency",
        // the same key restoreSwapItem removes.
        if (itemResilient > 0) {
            val saveProficiencies = SaveProficiency.ARRAY_SAVE_PROFICIENCIES
            for (s in saveProficiencies) {
                val skill = characterBuild.getProficiency(s)
                skill!!.addBonus(
                    ManagerArmor.getArmorResilientSaveBonusType(characterBuild), "itemBonusArmorPotency",
                    itemResilient
                )
                dataControl.hashMapBuffIDsToNames.put("itemBonusArmorPotency", "Resilient Armor Bonus")
            }
        }
        characterBuild.characterData.playerArmor = this
        characterBuild.characterData.listStowedPlayerArmor.remove(this)
        // Each selected modification key is reactivated for the newly equipped armor.
        if (mapInvModSel != null) {
            for (e in mapInvModSel!!.keys) {
                dataControl.managerEquipment
                    .activateInventorModifications(true, characterBuild, e, false)
            }
        }
    }

    /**
     * The current armor is stowed and its effects and resilient save bonus are removed before
     * restoreItem equips this one. Removing first keeps the old bonus, stored under the same key,
     * from staying beside the new one.
     */
    override fun restoreSwapItem(dataControl: DataControl, characterBuild: CharacterBuild) {
        characterBuild.characterData.listStowedPlayerArmor.add(characterBuild.characterData.playerArmor)
        dataControl.managerArmor
            .activateArmorEffects(characterBuild, false, characterBuild.characterData.playerArmor)
        if (characterBuild.characterData.playerArmor.getItemResilient(characterBuild) > 0) {
            val saveProficiencies = SaveProficiency.ARRAY_SAVE_PROFICIENCIES
            for (i in saveProficiencies.indices) {
                // A save with no proficiency gets a throwaway Proficiency, so the loop continues
                // without effect.
                val skill = characterBuild.getProficiency(saveProficiencies[i]) ?: Proficiency()
                skill.removeBonus(
                    ManagerArmor.getArmorResilientSaveBonusType(characterBuild),
                    "itemBonusArmorPotency"
                )
            }
        }
        restoreItem(dataControl, characterBuild)
    }

    override fun getRestoreSwapCurrent(dataControl: DataControl, characterBuild: CharacterBuild): String {
        return characterBuild.characterData.playerArmor.armorName
    }

    /**
     * Equipping is allowed only when the current armor is "Unarmored"; otherwise
     * getRestoreErrorMessage is shown.
     */
    override fun canRestore(dataControl: DataControl, characterBuild: CharacterBuild): Boolean {
        return characterBuild.characterData.playerArmor.armorName == "Unarmored"
    }

    override fun getRestoreErrorMessage(): String {
        return "You must stow or remove your current armor before equipping this armor!"
    }

    companion object {
        /**
         * Resilient grade constants match the indexes of ARRAY_RESILIENT.
         */
        const val RESILIENT: Int = 1
        const val RESILIENT_GREATER: Int = 2
        const val RESILIENT_MAJOR: Int = 3
        const val RESILIENT_NONE: Int = 0
        private const val RESTORE_ERROR: String =
            "You must stow or remove your current armor before equipping this armor!"
        @JvmField
        val ARRAY_RESILIENT: Array<String> = arrayOf<String>("None", "Resilient", "Greater Resilient", "Major Resilient")
    }
}
