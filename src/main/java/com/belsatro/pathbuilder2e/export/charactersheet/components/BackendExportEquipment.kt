/*
 * Fills a character-sheet field map with coins, equipment names and bulk figures for one character
 * at a given level. A ReportEquipment supplies the coin and total-bulk strings. Each owned item is
 * sorted into a worn, readied or other list by its traits and action value, and its bulk is
 * recorded under its display name. The lists are then copied into numbered fields, up to 10 worn
 * and 8 of each other kind. The bulk limits come from abilityMods[0] plus any level-gated
 * increases.
 */
package com.belsatro.pathbuilder2e.export.charactersheet.components

import com.belsatro.pathbuilder2e.backend.BackendUtils
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.reports.ReportEquipment

class BackendExportEquipment {
    fun stampEquipment(dataControl: DataControl, characterBuild: CharacterBuild, level: Int, abilityMods: IntArray, pdfObject: HashMap<String, String>) {
        val reportEquipment = ReportEquipment(dataControl, characterBuild, level)
        reportEquipment.createReport()
        val listWorn = ArrayList<String>()
        val listReadied = ArrayList<String>()
        val listOther = ArrayList<String>()
        val listInvested = ArrayList<String>()
        val hashMapBulk = HashMap<String, String>()
        // Size is passed to getBundleBulk below, so each item's bulk is figured for this
        // character's size.
        val size = dataControl.managerAncestry.getSize(characterBuild)

        pdfObject["Platinum"] = reportEquipment.pp
        pdfObject["Gold"] = reportEquipment.gp
        pdfObject["Silver"] = reportEquipment.sp
        pdfObject["Copper"] = reportEquipment.cp

        // Put armor into worn equipment
        listWorn.add(reportEquipment.playerArmorName)
        // Armor and shield go in before any item, so they take W1 and W2; with no shield, the
        // first item moves up to W2.
        val shieldInformation = dataControl.managerArmor.getWornShieldInformation(characterBuild)
        shieldInformation?.run {
            listWorn.add(shieldInformation.name)
        }

        // Organize equipment
        for(playerEquipment in characterBuild.characterData.listPlayerEquipment){
            val equipmentName = playerEquipment.name
            // Items that cannot be found for this ruleset flag are skipped entirely, with no slot
            // and no bulk entry.
            val equipmentInformation = dataControl.managerEquipment.getEquipmentInformation(characterBuild.isRemastered, equipmentName) ?: continue
            var displayName = equipmentInformation.name
            // A stack shows its count, e.g. quantity 3 of Rope becomes "Rope (3)"; a quantity of 1
            // or less keeps the plain name.
            if(playerEquipment.quantity > 1){
               displayName += " (${playerEquipment.quantity})"
            }
            val bulk = equipmentInformation.getBundleBulk(playerEquipment, size)
            // Bulk is keyed by display name, so two entries with the same name keep only the later
            // value, and armor or shield gets a bulk field only if an item shares its name.
            hashMapBulk[displayName] = bulk.toString()

            // Any item whose traits contain "invested", matched case-insensitively, counts as worn
            // whether or not it is invested; only those flagged invested also get the Invest box.
            if(equipmentInformation.traits.lowercase().contains("invested")){
                listWorn.add(displayName)
                if(playerEquipment.invested){
                    listInvested.add(displayName)
                }
            } else if(equipmentInformation.action0 > -2) {
                listReadied.add(displayName)
            } else {
                listOther.add(displayName)
            }
        }

        // Place equipment into pdf object
        for(i in 1..10){
            val wEntry = "W$i"
            if(listWorn.size >= i){
                pdfObject[wEntry] = listWorn[i-1]
                if(listInvested.contains(listWorn[i-1])){
                    pdfObject["${wEntry}_Invest"] = "Yes"
                }
                if(hashMapBulk.containsKey(listWorn[i-1])){
                    val bulkValue = hashMapBulk[listWorn[i-1]]!!
                    pdfObject["${wEntry}_Bulk"] = bulkValue
                }
            }
        }
        for(i in 1..8){
            val rEntry = "R$i"
            if(listReadied.size >= i){
                pdfObject[rEntry] = listReadied[i-1]
                if(hashMapBulk.containsKey(listReadied[i-1])){
                    val bulkValue = hashMapBulk[listReadied[i-1]]!!
                    pdfObject["${rEntry}_Bulk"] = bulkValue
                }
            }
        }
        for(i in 1..8){
            val oEntry = "O$i"
            if(listOther.size >= i){
                pdfObject[oEntry] = listOther[i-1]
                if(hashMapBulk.containsKey(listOther[i-1])){
                    val bulkValue = hashMapBulk[listOther[i-1]]!!
                    pdfObject["${oEntry}_Bulk"] = bulkValue
                }
            }
        }

        // Put Bulk stats in
        pdfObject["CurrentBulk"] = reportEquipment.totalBulk
        // Base limits are abilityMods[0] plus 5 and plus 10, e.g. a modifier of 3 gives 8
        // encumbered and 13 max before increases.
        var encumberedBulk = abilityMods[0] + 5
        var maxBulk = abilityMods[0] + 10
        // Every increase whose level is at or below the export level adds to both limits, so an
        // increase of 1 at level 5 turns 8 and 13 into 9 and 14 from level 5 on.
        for(generalIncreaseItem in characterBuild.hashMapMaxBulkIncreases.values){
            if(level >= generalIncreaseItem.level){
                encumberedBulk += generalIncreaseItem.increase
                maxBulk += generalIncreaseItem.increase
            }
        }
        pdfObject["EncumberedValue"] = encumberedBulk.toString()
        pdfObject["MaxBulkValue"] = maxBulk.toString()
        // Both modifier fields get the same signed form of abilityMods[0].
        pdfObject["BulkStrMod1"] = BackendUtils.getSignedValue(abilityMods[0])
        pdfObject["BulkStrMod2"] = BackendUtils.getSignedValue(abilityMods[0])
    }
}
