/*
 * Fills a flat map of PDF field names to text values with a character's coins, worn armor, held
 * shield, other carried gear and total bulk. stampEquipment reads coins and the armor name from an
 * equipment report, then walks the player's equipment list and places each item it can look up in
 * a worn, consumable or held slot. The three instance lists record which slot names are taken, and
 * they are never cleared. A second call on the same instance therefore treats earlier slots as
 * filled and skips them.
 */
package com.belsatro.pathbuilder2e.backend.export.pdfjsonremastered.sections

import com.belsatro.pathbuilder2e.backend.BackendUtils
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.BulkReport
import com.belsatro.pathbuilder2e.backend.data.reports.ReportEquipment
import java.util.Locale
import kotlin.math.floor

class BackendExportEquipmentRemastered {

    //Equipped is for worn locations.
    private val listUsedHeldLocations = ArrayList<String>()
    private val listUsedConsumableLocations = ArrayList<String>()
    private val listUsedWornLocations = ArrayList<String>()

    /**
     * Only the exact text "0.1" becomes "L" (light bulk); for example "1.0" passes through
     * unchanged.
     */
    private fun getBulkAsL(bulk: String): String {
        return if (bulk == "0.1") "L" else bulk
    }

    fun stampEquipment(
        dataControl: DataControl,
        characterBuild: CharacterBuild,
        level: Int,
        abilityMods: IntArray,
        pdfObject: HashMap<String, String>
    ) {

        val equipment = ReportEquipment(dataControl, characterBuild, level)
        equipment.createReport()

        val bulkByName = HashMap<String, String>()
        val size = dataControl.managerAncestry.getSize(characterBuild)


        pdfObject["PLATINUM"] = equipment.pp
        pdfObject["GOLD"] = equipment.gp
        pdfObject["SILVER"] = equipment.sp
        pdfObject["COPPER"] = equipment.cp


        val report = BulkReport(dataControl, characterBuild)


        //EQUIPPED
        val playerArmor = characterBuild.characterData.playerArmor
        val wornArmorInformation = dataControl.managerArmor.getWornArmorInformation(characterBuild)



        // Armor always takes WORN 1, so the worn loop below begins at slot 2.
        pdfObject["WORN 1"] = equipment.playerArmorName
        listUsedWornLocations.add("WORN 1")

        pdfObject["WORN BULK 1"] = getBulkAsL(
            playerArmor.getBulk(
                dataControl,
                characterBuild,
                wornArmorInformation,
                size
            ).toString()
        )


        //Held Shield?
        val wornShieldInformation = dataControl.managerArmor.getWornShieldInformation(characterBuild)

        // When a shield is present it goes into the field "HELD1", which has no space, unlike the
        // "HELD n" keys built below.
        if (wornShieldInformation != null) {
            pdfObject["HELD1"] = wornShieldInformation.name
            listUsedHeldLocations.add("HELD1")


            // The shield's bulk text is parsed with 1 as the second argument, then adjusted for
            // the character's size before it is printed.
            pdfObject["HELD BULK 1"] = getBulkAsL(
                BulkReport.adjustWornEquipmentForSize(
                    BackendUtils.getBulkValue(wornShieldInformation.bulk, 1),
                    size
                ).toString()
            )
        }

        //Other equipment.
        for (pe in characterBuild.characterData.listPlayerEquipment) {
            val gearName = pe.name

            val gearInfo =
                dataControl.managerEquipment.getEquipmentInformation(characterBuild.isRemastered, gearName)

            // Items with no equipment information are skipped entirely and get no slot.
            if (gearInfo != null) {

                var gearNameToDisplay = gearInfo.name

                // Quantity is added to the shown name; for example 3 ropes display as "Rope (3)".
                if (pe.quantity > 1) {
                    gearNameToDisplay += " (" + pe.quantity.toString() + ")"
                }

                val curAdjustedBulk = gearInfo.getBundleBulk(pe, size)
                val curBulkAsString = curAdjustedBulk.toString()
                bulkByName[gearNameToDisplay] = curBulkAsString


                var isDoneWithItem = false
                // This counter is shared by the worn and held branches, so held items also start
                // at slot 2 (HELD 2).
                var countWornSlots = 2

                // Both checks lowercase the text first. An item that is invested or worn-usage
                // goes to worn slots even if it is also a consumable.
                if (gearInfo.traits.lowercase(Locale.ROOT).contains("invested")
                    || gearInfo.usage.lowercase(Locale.ROOT).contains("worn")
                ) {
                    //Identify the first WORN spot available.
                    while (!isDoneWithItem) {
                        val wornIdStr = "WORN " + countWornSlots
                        if (!listUsedWornLocations.contains(wornIdStr)) {
                            listUsedWornLocations.add(wornIdStr)

                            pdfObject[wornIdStr] = gearNameToDisplay
                            pdfObject["WORN BULK " + countWornSlots] = getBulkAsL(
                                curBulkAsString
                            )


                            // An INVESTED field is written only when the player invested the item;
                            // otherwise the field is left unset.
                            if (pe.invested) {
                                pdfObject["INVESTED " + countWornSlots] = "YES"
                            }

                            isDoneWithItem = true
                        }

                        // The counter advances after every attempt. Once it reaches 20 the loop
                        // stops, so WORN 2 through WORN 19 give 18 slots, and further worn items
                        // are dropped.
                        countWornSlots += 1

                        //Worn slots end at 19.
                        if (countWornSlots >= 20) {
                            isDoneWithItem = true
                        }
                    }

                } else {
                    //Consumable
                    if (gearInfo.traits.contains("Consumable")) {
                        var countConsumable = 1
                        while (!isDoneWithItem) {
                            val idStr = "CONSUMABLES " + countConsumable
                            if (!listUsedConsumableLocations.contains(idStr)) {
                                listUsedConsumableLocations.add(idStr)

                                pdfObject[idStr] = gearNameToDisplay
                                pdfObject["CONSUMABLES BULK " + countConsumable] =
                                    getBulkAsL(curBulkAsString)
                                isDoneWithItem = true
                            }
                            countConsumable += 1
                            // Only CONSUMABLES 1 to 11 exist, so a twelfth consumable gets no
                            // field.
                            if (countConsumable >= 12) {
                                //Consumable slots end at 11.
                                isDoneWithItem = true
                            }
                        }
                    } else {
                        // Held
                        while (!isDoneWithItem) {
                            val idStr = "HELD " + countWornSlots
                            if (!listUsedHeldLocations.contains(idStr)) {
                                listUsedHeldLocations.add(idStr)
                                pdfObject[idStr] = gearNameToDisplay

                                pdfObject["HELD BULK " + countWornSlots] =
                                    getBulkAsL(curBulkAsString)
                                isDoneWithItem = true
                            }
                            countWornSlots += 1
                            // Held slots run from HELD 2 to HELD 11, so at most 10 other held
                            // items are printed.
                            if (countWornSlots >= 12) {
                                isDoneWithItem = true
                            }
                        }
                    }
                }
            }
        }


        // The total is floored, so fractional light bulk is dropped; for example 4.9 is printed as
        // "4".
        pdfObject["BULK TOTAL"] = (floor(report.currentBulk).toInt().toString())


    }
}
