/*
 * Totals a character's carried bulk from armor, weapons, equipment, shields and formula books,
 * applying Tiny-size rules and the relief that backpacks and bags of holding give. All the work
 * runs once in the constructor. Each add step either adds an item's bulk straight to currentBulk
 * or, when the item names a container ID, pools it in hashMapContainedBulk. addItemsInContainers
 * then records each container's raw and relieved totals and folds the relieved amount into
 * currentBulk, so every step that can pool bulk must run before it. Formula book bulk is added
 * last and never passes through containers.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerequipment

import com.belsatro.pathbuilder2e.backend.BackendUtils
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerarmor.ArmorInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerarmor.PlayerArmor
import com.belsatro.pathbuilder2e.backend.data.managers.managerarmor.PlayerShield
import com.belsatro.pathbuilder2e.backend.data.managers.managerweapons.PlayerWeapon
import com.belsatro.pathbuilder2e.backend.data.managers.managerweapons.WeaponInformation

class BulkReport constructor(dataControl: DataControl, characterBuild: CharacterBuild) {
    /**
     * Running total of all counted bulk; container contents enter it only after backpack or
     * bag-of-holding relief has been applied.
     */
    @JvmField
    var currentBulk = 0.0

    //Value of bulk in Container (Uncapped)
    @JvmField
    var hashMapActualBulkByContainerID = HashMap<String, Double>()

    //Value of bulk in Container (Capped) -- Adjusted with bag of holding and backpack
    @JvmField
    var hashMapAlteredBulkByContainerID = HashMap<String, Double>()

    //Stores how much bulk is inside each container
    private val hashMapContainedBulk = HashMap<String, Double>()

    init {
        // A NullPointerException in any step skips the remaining steps, and currentBulk and the
        // maps keep whatever was added so far; the error is only printed.
        try {
            val size: String = dataControl.managerAncestry.getSize(characterBuild)

            addPlayerArmorToBulk(dataControl, characterBuild, size)
            addPlayerWeaponsToBulk(dataControl, characterBuild, size)
            addPlayerEquipmentToBulk(dataControl, characterBuild, size)
            //Shields may be stowed in containers, so they are gathered before the containers are totalled
            addShieldBulk(dataControl, characterBuild, size)
            addItemsInContainers(dataControl, characterBuild)

            //Add Bulk if Alchemist
            addAlchemistFormula(dataControl, characterBuild, size)

        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }

    /**
     * Stowed armor is counted only when its information is found. The worn armor is always added
     * to currentBulk and never to a container.
     */
    private fun addPlayerArmorToBulk(dataControl: DataControl, characterBuild: CharacterBuild, size: String) {
        //Add Stowed Armor Bulk
        for (armor in characterBuild.characterData.listStowedPlayerArmor) {
            val armorInformation =
                dataControl.managerArmor.getArmorInformation(
                    characterBuild.isRemastered,
                    armor.armorName
                )

            armorInformation?.let {
                if (armor.inContainerID != null) {
                    addEquipmentBulkToContainedBulk(
                        armor.inContainerID!!,
                        armor.getBulk(dataControl, characterBuild, it, size)
                    )
                } else {
                    currentBulk += armor.getBulk(dataControl, characterBuild, it, size)
                }
            }
        }

        //Add Worn Armor Bulk
        val playerArmor = characterBuild.characterData.playerArmor

        //Add bulk for armor worn
        val wornArmorInformation =
            dataControl.managerArmor.getWornArmorInformation(
                characterBuild
            )
        currentBulk += playerArmor.getBulk(dataControl, characterBuild, wornArmorInformation, size)
    }

    private fun addPlayerWeaponsToBulk(dataControl: DataControl, characterBuild: CharacterBuild, size: String) {
        //Add Weapons Bulk
        for (weapon in characterBuild.characterData.listPlayerWeapons) {
            // With an override, bulk comes from bulkOverride and amount with BackendUtils' size
            // adjustment, and it always goes to currentBulk even when the weapon sits in a
            // container. It is skipped when no weapon information is found or when proficiencyType
            // is 3.
            if (weapon.bulkOverride != null) {
                val weaponInformation = dataControl.managerWeapons.getWeaponInformation(
                    characterBuild.isRemastered,
                    weapon.weaponName
                )
                if (weaponInformation != null && weaponInformation.proficiencyType != 3) {
                    currentBulk += BackendUtils.getBulkValueWithSizeAdjust(weapon.bulkOverride!!, weapon.amount, size)
                }
            } else {
                // Weapons without known information are skipped entirely.
                val weaponInformation = dataControl.managerWeapons.getWeaponInformation(
                    characterBuild.isRemastered,
                    weapon.weaponName
                ) ?: continue
                // Only a stowed weapon with a container ID counts toward that container; an
                // unstowed weapon adds to the main total even when inContainerID is set.
                if (weapon.stowed && weapon.inContainerID != null) {
                    addEquipmentBulkToContainedBulk(
                        weapon.inContainerID!!,
                        weapon.getBulk(dataControl, characterBuild, weaponInformation, size)
                    )
                } else {
                    currentBulk += weapon.getBulk(dataControl, characterBuild, weaponInformation, size)
                }
            }
        }
    }

    private fun addShieldBulk(dataControl: DataControl, characterBuild: CharacterBuild, size: String) {
        //Add Shield Bulk if Not Equipped
        for (shield in characterBuild.characterData.listStowedPlayerShields) {
            val information = dataControl.managerEquipment.getHashMapShields(
                characterBuild.isRemastered
            )[shield.shieldName]

            information?.let {
                var equipmentBulkValue: Double = BackendUtils.getBulkValue(it.bulk, shield.amount)
                // Stored shields use the worn-equipment size rule, so for a Tiny character a
                // 2-bulk shield counts as 1 and a 1-bulk shield counts as 0.1.
                equipmentBulkValue = adjustWornEquipmentForSize(equipmentBulkValue, size)
                if (shield.inContainerID != null) {
                    addEquipmentBulkToContainedBulk(
                        shield.inContainerID!!, equipmentBulkValue
                    )
                } else {
                    currentBulk += equipmentBulkValue
                }
            }


        }

        //Add Shield Bulk if Equipped
        val wornShield: ShieldInformation? =
            dataControl.managerArmor.getWornShieldInformation(
                characterBuild
            )

        wornShield?.let {
            // The equipped shield counts as a single item and never enters a container.
            var equipmentBulkValue: Double = BackendUtils.getBulkValue(it.bulk, 1)
            equipmentBulkValue = adjustWornEquipmentForSize(equipmentBulkValue, size)
            currentBulk += equipmentBulkValue
        }
    }

    private fun addPlayerEquipmentToBulk(dataControl: DataControl, characterBuild: CharacterBuild, size: String) {
        //Add Equipment Bulk
        for (equipment in characterBuild.characterData.listPlayerEquipment) {
            val equipmentInformation = dataControl.managerEquipment.getEquipmentInformation(
                characterBuild.isRemastered,
                equipment.name
            )

            equipmentInformation?.let {
                // Items without a container ID add to the main total; the rest are pooled by
                // container ID so they can receive relief later.
                if (equipment.inContainerID == null) {
                    currentBulk += equipmentInformation.getBundleBulk(equipment, size)
                } else {
                    addEquipmentBulkToContainedBulk(
                        equipment.inContainerID!!, equipmentInformation.getBundleBulk(equipment, size)
                    )
                }
            }

        }
    }

    private fun addEquipmentBulkToContainedBulk(inContainerID: String, bundleBulk: Double) {
        // The first item for a container seeds its entry at 0.0, so the sum below never reads a
        // missing key; later items with the same ID accumulate.
        if (!hashMapContainedBulk.containsKey(inContainerID)) {
            hashMapContainedBulk[inContainerID] = 0.0
        }
        hashMapContainedBulk[inContainerID] = hashMapContainedBulk[inContainerID]!! + bundleBulk
    }

    private fun addItemsInContainers(dataControl: DataControl, characterBuild: CharacterBuild) {
        // Only containers that received at least one item get entries in the result maps; empty
        // containers are left out.
        for (containerID in hashMapContainedBulk.keys) {
            var bulkInContainer = hashMapContainedBulk[containerID]!!
            hashMapActualBulkByContainerID[containerID] = bulkInContainer
            val container: EquipmentContainer? = characterBuild.characterData.hashMapEquipmentContainers[containerID]

            if (container != null) {
                // A bag of holding zeroes its contents, and a backpack subtracts 2 bulk with a
                // floor of 0, so 3.5 becomes 1.5 and 1.0 becomes 0. An ID with no matching
                // container keeps its full bulk.
                if (container.bagOfHolding) {
                    bulkInContainer = 0.0
                } else if (container.backpack) {
                    bulkInContainer -= 2.0
                    if (bulkInContainer < 0.0) {
                        bulkInContainer = 0.0
                    }
                }
            }
            hashMapAlteredBulkByContainerID[containerID] = bulkInContainer
            currentBulk += bulkInContainer
        }
    }

    private fun addAlchemistFormula(dataControl: DataControl, characterBuild: CharacterBuild, size: String) {
        try {
            // Any exception here, including a null formula count at the !! or a failed cast, is
            // caught locally and printed, and formulas already counted stay in currentBulk.
            for (casterKey in characterBuild.characterData.hashMapFormulaBookByCaster.keys) {
                val formulas: HashMap<String, Int?>? =
                    characterBuild.characterData.hashMapFormulaBookByCaster[casterKey] as HashMap<String, Int?>?
                formulas?.let { bookFormulas ->
                    for (formulaRecipe in bookFormulas.keys) {
                        val formulaAmount: Int = bookFormulas[formulaRecipe]!!.toInt()
                        val consumableBulk: EquipmentInformation?

                        consumableBulk =
                            dataControl.managerEquipment.getEquipmentInformation(
                                characterBuild.isRemastered,
                                formulaRecipe
                            )

                        consumableBulk?.let {
                            // Formulas with zero or negative counts add nothing. Otherwise the
                            // bulk for that count is raised to at least 0.1 for Tiny characters.
                            if (formulaAmount > 0) {
                                currentBulk += adjustForSize(
                                    BackendUtils.getBulkValue(
                                        it.bulk,
                                        formulaAmount
                                    ), size
                                )
                            }
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    companion object {
        /**
         * For Tiny only, any bulk below 0.1 is raised to 0.1, so 0.05 and 0.0 both become 0.1.
         * Other sizes and larger values pass through unchanged.
         */
        fun adjustForSize(bulkValue: Double, size: String): Double {
            if (size == "Tiny") {
                if (bulkValue < .1) {
                    return .1
                }
            }
            return bulkValue
        }

        /**
         * For Tiny, the value is halved and rounded down, then a zero result becomes 0.1: 3.0
         * gives 1.0, 1.0 gives 0.1 and 0.1 gives 0.1. Other sizes are unchanged.
         */
        fun adjustWornEquipmentForSize(bulkValue: Double, size: String): Double {
            var returnValue = bulkValue

            if (size == "Tiny") {
                returnValue = kotlin.math.floor(returnValue / 2)
                if (returnValue == 0.0) {
                    returnValue = 0.1
                }
            }
            return returnValue
        }
    }
}
