/*
 * Converts the app's character, custom-content, export and command objects to and from JSON text,
 * and a few to and from JsonElement trees, with kotlinx.serialization. Every method is a one-line
 * call on the shared format instance, so its configuration governs every string this object writes
 * or reads. An encoder and its matching decoder must see the same configuration, or text written
 * by one may not read back through the other. Decoding works out the target type from the declared
 * return type, and it throws when the text is not valid JSON or does not fit that type.
 */
package com.belsatro.pathbuilder2e.backend.export

import com.belsatro.pathbuilder2e.backend.data.CharacterData
import com.belsatro.pathbuilder2e.backend.data.custom.CustomAncestryInformation
import com.belsatro.pathbuilder2e.backend.data.custom.CustomBuff
import com.belsatro.pathbuilder2e.backend.data.custom.CustomClassInformation
import com.belsatro.pathbuilder2e.backend.data.custom.CustomPack
import com.belsatro.pathbuilder2e.backend.data.custom.CustomPackStorageInfo
import com.belsatro.pathbuilder2e.backend.data.custom.CustomSpecial
import com.belsatro.pathbuilder2e.backend.data.managers.managerarmor.ArmorInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerbackground.BackgroundInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managercopyright.CampaignInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.EquipmentInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.PlayerEquipment
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.ShieldInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.AnimalCompanionInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.FamiliarSpecific
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetData
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.eidolons.EidolonInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.ResearchField
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.SpellInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerweapons.PlayerWeapon
import com.belsatro.pathbuilder2e.backend.data.managers.managerweapons.WeaponInformation
import com.belsatro.pathbuilder2e.backend.data.spellcasting.PlayerSpell
import com.belsatro.pathbuilder2e.backend.export.firebase.FirebaseSummary

import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement

/**
 * Holds no state besides format, so each call depends only on its argument and that shared Json
 * configuration.
 */
object BundleEncoderDecoder {

    /**
     * Encodes the map as one JSON object keyed by the map's keys, for example {"a":2};
     * decodeMapConditionsFromString reads that shape back into a HashMap.
     */
    @JvmStatic
    fun encodeMapActiveConditionsToString(map: HashMap<String, Int>): String = format.encodeToString(map)

    @JvmStatic
    fun encodeArrayStringsListToString(list: ArrayList<String>): String = format.encodeToString(list)

    /**
     * The return type picks the list serializer, so the input must be a JSON array of strings such
     * as ["x","y"]; any other shape throws instead of giving an empty list.
     */
    @JvmStatic
    fun decodeArrayStringsListToString(string: String): ArrayList<String> = format.decodeFromString(string)

    @JvmStatic
    fun encodeFirebaseSummaryToString(firebaseSummary: FirebaseSummary) =
        format.encodeToString(firebaseSummary)

    /**
     * Reads a JSON array of CustomFile objects and is the counterpart of
     * encodeListCustomFilesToString; a single object, not wrapped in an array, does not decode
     * here.
     */
    @JvmStatic
    fun decodeListCustomFilesFromString(string: String): ArrayList<CustomFile> =
        format.decodeFromString(string)

    @JvmStatic
    fun encodeListCustomFilesToString(listCustom: ArrayList<CustomFile>) = format.encodeToString(listCustom)

    fun encodeCustomFileToString(customFile: CustomFile) = format.encodeToString(customFile)

    fun decodeCustomFileFromString(string: String): CustomFile =
        format.decodeFromString(string)

    @JvmStatic
    fun decodeMapConditionsFromString(string: String): HashMap<String, Int> = format.decodeFromString(string)

    /**
     * The map's values may be null, so a key with no value still appears in the output with a JSON
     * null.
     */
    @JvmStatic
    fun encodePdfObjectToString(pdfObject: Map<String, String?>): String =
        format.encodeToString(pdfObject)

    @JvmStatic
    fun encodeResearchFieldToString(researchField: ResearchField): String = format.encodeToString(researchField)

    @JvmStatic
    fun decodeResearchFieldFromString(string: String): ResearchField = format.decodeFromString(string)

    @JvmStatic
    fun encodeCustomSpecialToString(customSpecial: CustomSpecial): String = format.encodeToString(customSpecial)

    @JvmStatic
    fun decodeCustomSpecialFromString(string: String): CustomSpecial = format.decodeFromString(string)

    @JvmStatic
    fun encodeCustomAncestryToString(customAncestryInformation: CustomAncestryInformation): String = format.encodeToString(customAncestryInformation)

    @JvmStatic
    fun decodeCustomAncestryFromString(string: String): CustomAncestryInformation = format.decodeFromString(string)

    @JvmStatic
    fun encodeCustomClassToString(customClassInformation: CustomClassInformation): String = format.encodeToString(customClassInformation)

    @JvmStatic
    fun decodeCustomClassFromString(string: String): CustomClassInformation = format.decodeFromString(string)

    /**
     * Unlike the custom-pack methods, the familiar and eidolon methods below also take the general
     * information types, not separate custom ones.
     */
    @JvmStatic
    fun encodeCustomAnimalCompanionToString(customAnimalCompanionInformation: AnimalCompanionInformation): String = format.encodeToString(customAnimalCompanionInformation)

    @JvmStatic
    fun decodeCustomAnimalCompanionFromString(string: String): AnimalCompanionInformation = format.decodeFromString(string)

    @JvmStatic
    fun encodeCustomFamiliarToString(familiarSpecific: FamiliarSpecific): String = format.encodeToString(familiarSpecific)

    @JvmStatic
    fun decodeCustomFamiliarFromString(string: String): FamiliarSpecific = format.decodeFromString(string)

    @JvmStatic
    fun encodeCustomEidolonToString(eidolonInformation: EidolonInformation): String = format.encodeToString(eidolonInformation)

    @JvmStatic
    fun decodeCustomEidolonFromString(string: String): EidolonInformation = format.decodeFromString(string)

    @JvmStatic
    fun encodeCustomPackToString(customPack: CustomPack): String = format.encodeToString(customPack)

    @JvmStatic
    fun decodeCustomPackFromString(string: String): CustomPack = format.decodeFromString(string)

    @JvmStatic
    fun encodeCampaignInformationToString(campaignInformation: CampaignInformation): String = format.encodeToString(campaignInformation)

    @JvmStatic
    fun decodeCampaignInformationFromString(string: String): CampaignInformation = format.decodeFromString(string)

    @JvmStatic
    fun encodeFeatToString(featInformation: FeatInformation): String = format.encodeToString(featInformation)

    @JvmStatic
    fun decodeFeatFromString(string: String): FeatInformation = format.decodeFromString(string)

    @JvmStatic
    fun encodeSpellToString(spellInformation: SpellInformation): String = format.encodeToString(spellInformation)

    @JvmStatic
    fun decodeSpellFromString(string: String): SpellInformation = format.decodeFromString(string)

    @JvmStatic
    fun encodeCustomStorageInfoToString(customPackStorageInfo: CustomPackStorageInfo): String = format.encodeToString(customPackStorageInfo)

    @JvmStatic
    fun decodeCustomStorageInfoFromString(string: String): CustomPackStorageInfo = format.decodeFromString(string)

    @JvmStatic
    fun encodeBackgroundToString(backgroundInformation: BackgroundInformation): String = format.encodeToString(backgroundInformation)

    @JvmStatic
    fun decodeBackgroundFromString(string: String): BackgroundInformation = format.decodeFromString(string)

    @JvmStatic
    fun encodeCustomBuffToString(customBuff: CustomBuff): String = format.encodeToString(customBuff)

    @JvmStatic
    fun decodeCustomBuffFromString(string: String): CustomBuff = format.decodeFromString(string)

    /**
     * Armor, shield and weapon decoders use a Custom prefix, but each returns the same type that
     * its encoder accepts, so the pairs round-trip.
     */
    @JvmStatic
    fun encodeArmorInfoToString(armorInformation: ArmorInformation): String = format.encodeToString(armorInformation)

    @JvmStatic
    fun decodeCustomArmorFromString(string: String): ArmorInformation = format.decodeFromString(string)

    @JvmStatic
    fun encodeShieldInfoToString(shieldInformation: ShieldInformation): String = format.encodeToString(shieldInformation)

    @JvmStatic
    fun decodeCustomShieldFromString(string: String): ShieldInformation = format.decodeFromString(string)

    @JvmStatic
    fun encodeWeaponInfoToString(weaponInformation: WeaponInformation): String = format.encodeToString(weaponInformation)

    @JvmStatic
    fun decodeCustomWeaponFromString(string: String): WeaponInformation = format.decodeFromString(string)

    @JvmStatic
    fun encodeEquipmentInformationToString(equipmentInformation: EquipmentInformation): String = format.encodeToString(equipmentInformation)

    @JvmStatic
    fun decodeEquipmentInformationFromString(string: String): EquipmentInformation = format.decodeFromString(string)

    /**
     * Has no FromString suffix, yet it is the string counterpart of encodeCharacterDataToString.
     */
    @JvmStatic
    fun decodeCharacterData(string: String): CharacterData = format.decodeFromString(string)

    @JvmStatic
    fun encodeCharacterDataToString(characterData: CharacterData): String = format.encodeToString(characterData)

    /**
     * Returns a JsonElement tree rather than text, so a caller can read or change fields before
     * writing it out or before passing it to decodeCharacterDataFromJsonElement.
     */
    @JvmStatic
    fun encodeCharacterDataToJsonElement(characterData: CharacterData) = format.encodeToJsonElement(characterData)

    /**
     * Passes CharacterData.serializer() explicitly, so the result type is fixed by the serializer
     * and not by the declared return type.
     */
    @JvmStatic
    fun decodeCharacterDataFromJsonElement(jsonElement: JsonElement) =
        format.decodeFromJsonElement(CharacterData.serializer(), jsonElement)

    /**
     * The PlayerWeapon, PlayerEquipment, PlayerSpell and PetData encoders have no decoder in this
     * object, so their output is only written here.
     */
    @JvmStatic
    fun encodePlayerWeaponToString(playerWeapon: PlayerWeapon): String = format.encodeToString(playerWeapon)

    @JvmStatic
    fun encodePlayerEquipmentToString(playerEquipment: PlayerEquipment): String = format.encodeToString(playerEquipment)

    @JvmStatic
    fun encodePlayerSpellToString(playerSpell: PlayerSpell): String = format.encodeToString(playerSpell)

    @JvmStatic
    fun encodePetDataToString(petData: PetData): String = format.encodeToString(petData)

    @JvmStatic
    fun encodeExportBundleToString(exportBundle: ExportBundle): String = format.encodeToString(exportBundle)

    /**
     * Must be given text produced under the same format configuration as
     * encodeExportBundleToString, or fields may not line up when the bundle is decoded.
     */
    @JvmStatic
    fun decodeExportBundleFromString(string: String): ExportBundle = format.decodeFromString(string)

    /**
     * Builds an ExportBundle from a tree that has already been parsed, which avoids going back
     * through a string when the JSON arrived as a JsonElement.
     */
    @JvmStatic
    fun decodeExportBundleFromJsonElement(jsonElemet: JsonElement): ExportBundle =
        format.decodeFromJsonElement(jsonElemet)

    /**
     * Reads the same shape that getConnectSaveFile writes, a command name with an export bundle,
     * and throws when either property is missing, unless the format's configuration allows it.
     */
    @JvmStatic
    fun decodeCommandBundle(data: String): CommandBundle = format.decodeFromString(data)

    /**
     * Wraps the bundle in a CommandBundle whose command is the fixed text getSaveFile, then
     * encodes the pair as a single JSON object.
     */
    @JvmStatic
    fun getConnectSaveFile(exportBundle: ExportBundle) =
        (format.encodeToString(CommandBundle("getSaveFile", exportBundle)))

    /**
     * Declared after the methods, but it is initialized when the object is first used, before any
     * method body can run, so every call sees it ready. Whatever formatBuilder sets here applies
     * to every encode and decode above.
     */
    val format = Json {
        formatBuilder()
    }

    /**
     * Both properties are var, so a decoded bundle's command or exportBundle can be replaced
     * before it is encoded again.
     */
    @Serializable
    class CommandBundle(var command: String, var exportBundle: ExportBundle) {

    }
}
