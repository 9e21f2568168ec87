/*
 * Holds one user-defined content pack: an identifier, a display name and a mutable list for each
 * kind of content, all serialized together with kotlinx.serialization so the pack is stored and
 * reloaded as one unit.
 */
package com.belsatro.pathbuilder2e.backend.data.custom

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

import kotlinx.serialization.Serializable

/**
 * Every property has an initializer, so a serialized pack that lacks a key still decodes, with
 * that field left at its empty default.
 */
@Serializable
class CustomPack {
    /**
     * Defaults to an empty string, and nothing in this class assigns or checks it.
     */
    var customPackID: String = ""
    var customPackName: String = ""

    /**
     * These lists are val, so each reference stays fixed while callers add or remove entries in
     * place.
     */
    val listCustomBackgrounds = arrayListOf<BackgroundInformation>()
    val listCustomArmor = arrayListOf<ArmorInformation>()
    val listCustomShields = arrayListOf<ShieldInformation>()
    val listCustomWeapons = arrayListOf<WeaponInformation>()
    val listCustomEquipment = arrayListOf<EquipmentInformation>()
    /**
     * Scrolls use the same EquipmentInformation type as general equipment and are told apart only
     * by the list that holds them.
     */
    val listCustomScrolls = arrayListOf<EquipmentInformation>()
    val listCustomFeats = arrayListOf<FeatInformation>()
    val listCustomHeritages = arrayListOf<FeatInformation>()
    val listCustomSpells = arrayListOf<SpellInformation>()
    val listCustomSpecial = arrayListOf<CustomSpecial>()
    val listCustomAncestries = arrayListOf<CustomAncestryInformation>()
    val listCustomAnimalCompanions = arrayListOf<AnimalCompanionInformation>()
    val listCustomFamiliars = arrayListOf<FamiliarSpecific>()
    val listCustomEidolons = arrayListOf<EidolonInformation>()
    val listCustomClasses = arrayListOf<CustomClassInformation>()
}
