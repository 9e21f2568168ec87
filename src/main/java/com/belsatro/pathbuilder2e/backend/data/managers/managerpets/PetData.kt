package com.belsatro.pathbuilder2e.backend.data.managers.managerpets

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.CharacterData
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.eidolons.EidolonAttack
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Saved state of one pet, stored in the master's CharacterData.hashMapPetData under the pet
 * reference. It reuses CharacterData for what pets share with characters (level, conditions,
 * equipment, armor, HP, feat selections of eidolons). petType: 0 animal companion, 1 familiar,
 * 2 eidolon, 3 construct companion. petName is the type key (animal companion name, "Familiar",
 * eidolon name or construct name); the nickname is what the user calls the pet.
 */
@Serializable
class PetData : CharacterData() {

    /** Field plus explicit getter, so both Kotlin forms (petName and getPetName()) work. */
    @JvmField
    var petName: String = ""
    var petType: Int = 0
    var nickname: String? = ""
    /** Name of the specific familiar (FamiliarSpecific.id), or null for a plain familiar. */
    var familiarSpecific: String? = null
    /** AnimalAdvancement ref of an incredible companion; the level 17 ability of an eidolon. */
    var incredibleType: Int = 0
    /** Familiar: swim instead of land base speed. Eidolon: the second base stat array. */
    @SerialName("switchA")
    var isSwitchA: Boolean = false
    /** Eidolon: the second AC and Dex cap. */
    @SerialName("switchB")
    var isSwitchB: Boolean = false
    /** A pet granted with no choices (a simple familiar). */
    @SerialName("simplePet")
    var isSimplePet: Boolean = false

    /** Familiar ability slot reference to the chosen ability name. */
    val hashMapSelectedFamiliarAbilities: HashMap<String, String> = HashMap()
    /** Resistance choice reference to the damage type chosen. */
    val hashMapSelectedFamiliarResistances: HashMap<String, String> = HashMap()
    /** Skilled choice reference to the skill chosen. */
    val hashMapSelectedFamiliarSkilled: HashMap<String, String> = HashMap()
    /** Specialization reference to the specialization name. */
    val hashMapAnimalSpecializations: HashMap<String, String> = HashMap()
    /** 0 primary, 1 secondary, 2 ranged attack of an eidolon or construct. */
    val hashMapEidolonAttacks: HashMap<Int, EidolonAttack> = HashMap()

    /** Master level from which the pet is available (1 for the usual pets). */
    @JvmField
    var specificGainedLevel: Int = 1

    fun getPetName(): String {
        return petName
    }

    fun getSpecificGainedLevel(): Int {
        return specificGainedLevel
    }

    fun setSpecificGainedLevel(level: Int) {
        specificGainedLevel = level
    }

    val petTypeString: String
        get() = when (petType) {
            PET_TYPE_ANIMAL_COMPANION -> "Animal Companion"
            PET_TYPE_FAMILIAR -> "Familiar"
            PET_TYPE_EIDOLON -> "Eidolon"
            PET_TYPE_CONSTRUCT -> "Construct Companion"
            else -> "Pet"
        }

    /** Name of the incredible advancement; empty when the ref is not one of the standard two. */
    val incredibleTypeString: String
        get() = if (incredibleType in ARRAY_INCREDIBLE_TYPES.indices) ARRAY_INCREDIBLE_TYPES[incredibleType] else ""

    /**
     * The nickname when one is set, otherwise the name of what the pet is: the companion's
     * animal, the specific familiar, the eidolon or the construct.
     */
    fun getDisplayName(dataControl: DataControl, characterBuild: CharacterBuild): String {
        val nick = nickname
        if (!nick.isNullOrBlank()) return nick
        return when (petType) {
            PET_TYPE_ANIMAL_COMPANION -> {
                val name = dataControl.managerPets.getAnimalCompanionInformation(characterBuild.isRemastered, petName).name
                name.ifEmpty { petName }
            }
            PET_TYPE_FAMILIAR -> {
                val specific = familiarSpecific?.let { dataControl.managerPets.hashMapSpecificFamiliars[it] }
                specific?.name?.ifEmpty { null } ?: "Familiar"
            }
            PET_TYPE_EIDOLON -> dataControl.managerPets.hashMapEidolonInformation[petName]?.name?.ifEmpty { null } ?: petName
            PET_TYPE_CONSTRUCT -> petName.ifEmpty { "Construct Companion" }
            else -> petName
        }
    }

    companion object {
        const val PET_TYPE_ANIMAL_COMPANION = 0
        const val PET_TYPE_FAMILIAR = 1
        const val PET_TYPE_EIDOLON = 2
        const val PET_TYPE_CONSTRUCT = 3

        /** Standard incredible companion advancements by ref. */
        val ARRAY_INCREDIBLE_TYPES = arrayOf("Nimble", "Savage")
    }
}
