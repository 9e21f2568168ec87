/*
 * Holds a custom content pack's identity and contents as a kotlinx-serializable object. The name
 * and ID are fixed at construction, while callers fill in the database ID, the IDs of tied packs
 * and the per-category string lists afterwards; nothing here checks or links them.
 */
package com.belsatro.pathbuilder2e.backend.data.custom

import java.util.ArrayList
import kotlinx.serialization.Serializable

@Serializable
class CustomPackStorageInfo(
    val packName:String,
    val packID:String,
) {

    /**
     * Starts at -1 and stays there until a caller assigns a value.
     */
    var databaseID: Int = -1

    //list of ids of packs that this pack is tied to
    var listPackIDS : ArrayList<String> = ArrayList()
    /**
     * Kept separately from listPackIDS; nothing here keeps the two lists matching in length or
     * order.
     */
    var listPackDatabaseIDs : ArrayList<Int> = ArrayList()

    /**
     * The category lists are val, so the list objects themselves can't be replaced, but their
     * contents can still be changed.
     */
    val listCustomBackgrounds : ArrayList<String> = ArrayList()
    val listCustomArmor : ArrayList<String> = ArrayList()
    val listCustomShields : ArrayList<String> = ArrayList()
    val listCustomWeapons : ArrayList<String> = ArrayList()
    val listCustomEquipment : ArrayList<String> = ArrayList()
    val listCustomScrolls : ArrayList<String> = ArrayList()
    val listCustomFeats : ArrayList<String> = ArrayList()
    val listCustomHeritages : ArrayList<String> = ArrayList()
    val listCustomSpells : ArrayList<String> = ArrayList()
    val listCustomSpecials : ArrayList<String> = ArrayList()
    val listCustomAncestries : ArrayList<String> = ArrayList()
    val listCustomAnimalCompanions : ArrayList<String> = ArrayList()
    val listCustomFamiliars : ArrayList<String> = ArrayList()
    val listCustomEidolons : ArrayList<String> = ArrayList()
    val listCustomClasses : ArrayList<String> = ArrayList()

}
