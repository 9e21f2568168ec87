package com.belsatro.pathbuilder2e.backend.data.managers.managerspecials

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl

object SpecialsInventor {
    private const val SPECIAL_INNOVATION = "Innovation"
    private const val SELECT_INNOVATION = "Select Innovation"
    private const val CONSTRUCT_INNOVATION = "Construct Innovation"
    private const val PET_TYPE_CONSTRUCT = 3
    private const val PET_REFERENCE_CONSTRUCT = "petConstruct"

    /**
     * The selected innovation ("Armor Innovation", "Weapon Innovation" or "Construct Innovation"),
     * or null when the build has no inventor class or no innovation picked.
     */
    @JvmStatic
    fun getInnovation(characterBuild: CharacterBuild): String? {
        val characterData = characterBuild.characterData
        if (characterData.className != "Inventor" && characterData.dualClass != "Inventor") return null
        return characterData.getSpecialSelection(SPECIAL_INNOVATION, SELECT_INNOVATION)
    }

    /**
     * Attaches the innovation list; the construct innovation brings the construct companion.
     * Throws if "Inventor Class Specials" has no "Innovation" entry.
     */
    fun setSpecialMethods(dataControl: DataControl, characterBuild: CharacterBuild) {
        val classSpecials = dataControl.managerSpecials.getSpecials(characterBuild, "Inventor Class Specials")
        val innovation = classSpecials[SPECIAL_INNOVATION]!!
        val innovations = dataControl.managerSpecials.getSpecials(characterBuild, "Inventor Innovations")
        innovation.hashMapSpecialChoices[SELECT_INNOVATION] = innovations
        innovations[CONSTRUCT_INNOVATION]?.specialEffect = object : SpecialEffect {
            override fun activateSpecial(
                dataControl: DataControl,
                characterBuild: CharacterBuild,
                activate: Boolean,
                level: Int,
                specialInformation: SpecialInformation?
            ) {
                addConstructCompanion(activate, dataControl, characterBuild, level)
            }
        }
    }

    /**
     * Keeps one construct companion under "petConstruct". A saved companion is kept; the pet goes
     * away when its last granting source is removed.
     */
    private fun addConstructCompanion(
        activate: Boolean, dataControl: DataControl, characterBuild: CharacterBuild, level: Int
    ) {
        if (activate) {
            if (!characterBuild.hashMapPetGainedLevel.containsKey(PET_TYPE_CONSTRUCT)) {
                characterBuild.hashMapPetGainedLevel[PET_TYPE_CONSTRUCT] = HashMap()
            }
            characterBuild.hashMapPetGainedLevel[PET_TYPE_CONSTRUCT]!![CONSTRUCT_INNOVATION] = level
            if (!characterBuild.characterData.hashMapPetData.containsKey(PET_REFERENCE_CONSTRUCT)) {
                dataControl.managerPets.addNewPet(characterBuild, "Construct", PET_REFERENCE_CONSTRUCT, PET_TYPE_CONSTRUCT)
            }
        } else {
            val gained = characterBuild.hashMapPetGainedLevel[PET_TYPE_CONSTRUCT] ?: return
            gained.remove(CONSTRUCT_INNOVATION)
            if (gained.isEmpty()) {
                characterBuild.characterData.hashMapPetData.remove(PET_REFERENCE_CONSTRUCT)
                characterBuild.hashMapPetCharacterBuilds.remove(PET_REFERENCE_CONSTRUCT)
            }
        }
    }
}
