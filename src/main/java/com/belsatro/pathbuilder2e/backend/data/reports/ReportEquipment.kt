/*
 * Fills display fields for a character's worn armor, carried equipment, total bulk and coin
 * amounts, using the build's character data and the armor and equipment managers. createReport
 * must run before the fields are read; until then they hold empty strings and an empty list.
 */
package com.belsatro.pathbuilder2e.backend.data.reports

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl

import java.util.ArrayList

class ReportEquipment(dataControl: DataControl, characterBuild: CharacterBuild, level: Int) : ReportTemplate(dataControl, characterBuild, level) {
    @JvmField
    var playerArmorName = ""

    @JvmField
    var listEquipment = ArrayList<String>()

    //Coin Purse
    @JvmField
    var pp = ""

    @JvmField
    var gp = ""

    @JvmField
    var sp = ""

    @JvmField
    var cp = ""

    //Bulk
    @JvmField
    var totalBulk = ""
    fun createReport() {
        //Equipment
        //Armor
        try {
            // Any failure while resolving the armor, including a missing armor, is printed and
            // leaves playerArmorName empty.
            val pa = characterData?.playerArmor
            val ai = dataControl.managerArmor.getArmorInformation(characterBuild.isRemastered, pa!!.armorName)
            playerArmorName = characterData?.playerArmor!!.getArmorFullName(ai, characterBuild)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        for (pe in characterBuild.characterData.listPlayerEquipment) {
            val ref = pe.name
            val ei = dataControl.managerEquipment.getEquipmentInformation(characterBuild.isRemastered, ref)
            // Items with no equipment information are skipped; a quantity above one is appended,
            // so three of an item named "Rope" is listed as "Rope (3)".
            var name = ei?.name ?: continue
            if (pe.quantity > 1) {
                name += " (" + pe.quantity + ")"
            }
            if (name != null) {
                listEquipment.add(name)
            }
        }

        //Bulk and money
        totalBulk = ((dataControl.managerEquipment.getCurrentBulk(characterBuild).currentBulk * 10).let { Math.rint(it) } / 10).toString()
        // Unlike the armor step, a null characterData here throws out of createReport.
        pp = characterData!!.platinum.toString()
        gp = characterData!!.gold.toString()
        sp = characterData!!.silver.toString()
        cp = characterData!!.copper.toString()
    }
}
