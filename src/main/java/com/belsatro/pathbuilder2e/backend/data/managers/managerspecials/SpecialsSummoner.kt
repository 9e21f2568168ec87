package com.belsatro.pathbuilder2e.backend.data.managers.managerspecials

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerSpecials
import com.belsatro.pathbuilder2e.backend.data.spellcasting.CasterSummoner

object SpecialsSummoner {
    private const val PET_TYPE_EIDOLON = 2
    private const val PET_REFERENCE_EIDOLON = "petEidolon"

    /**
     * Spell list (arcane 0, divine 1, occult 2, primal 3) and summoner skill of each eidolon,
     * used when the eidolon has no loaded or custom information.
     */
    private val EIDOLON_TRADITIONS = mapOf(
        "Angel" to 1, "Beast" to 3, "Construct" to 0, "Demon" to 1, "Dragon" to 0,
        "Fey" to 3, "Plant" to 3, "Undead" to 1, "Anger Phantom" to 2, "Devotion Phantom" to 2
    )
    private val EIDOLON_SKILLS = mapOf(
        "Angel" to "Religion", "Beast" to "Nature", "Construct" to "Crafting", "Demon" to "Religion",
        "Dragon" to "Arcana", "Fey" to "Nature", "Plant" to "Nature", "Undead" to "Religion",
        "Anger Phantom" to "Occultism", "Devotion Phantom" to "Occultism"
    )

    /**
     * Throws if "Summoner Class Specials" has no "Eidolon" entry.
     */
    fun setSpecialMethods(dataControl: DataControl, characterBuild: CharacterBuild) {
        val classSpecials = dataControl.managerSpecials.getSpecials(characterBuild, "Summoner Class Specials")
        val eidolon = classSpecials["Eidolon"]!!
        val eidolons = dataControl.managerSpecials.getSpecials(characterBuild, "Summoner Eidolons")
        eidolon.hashMapSpecialChoices["Select Eidolon"] = eidolons
        for (eidolonName in eidolons.keys) {
            // A custom eidolon keeps the effect built from its custom effects and runs it first.
            val customSpecial = eidolons[eidolonName]!!.customSpecialID?.let { dataControl.managerSpecials.hashMapCustomSpecial[it] }
            val customEffect = customSpecial?.let {
                ManagerSpecials.getSpecialInformationFromCustomSpecial(dataControl, it).specialEffect
            }
            eidolons[eidolonName]!!.specialEffect = object : SpecialEffect {
                override fun activateSpecial(
                    dataControl: DataControl,
                    characterBuild: CharacterBuild,
                    activate: Boolean,
                    level: Int,
                    specialInformation: SpecialInformation?
                ) {
                    customEffect?.activateSpecial(dataControl, characterBuild, activate, level, specialInformation)
                    val information = dataControl.managerPets.hashMapEidolonInformation[eidolonName]
                    val tradition = information?.tradition ?: EIDOLON_TRADITIONS[eidolonName] ?: 0
                    var skill = information?.skill1 ?: ""
                    if (skill.isEmpty()) skill = EIDOLON_SKILLS[eidolonName] ?: ""
                    // The eidolon's tradition becomes the summoner's; arcane is the default again
                    // without an eidolon.
                    (characterBuild.hashMapSpellCasters["Summoner"] as CasterSummoner?)?.setTradition(
                        dataControl, characterBuild, if (activate) tradition else 0
                    )
                    if (skill.isNotEmpty()) {
                        Actions.addClassBackgroundConflictingSkills(
                            activate, dataControl, characterBuild, arrayOf(skill), "Summoner Eidolon Skill"
                        )
                    }
                    addEidolon(activate, dataControl, characterBuild, eidolonName, level)
                }
            }
        }
    }

    /**
     * Keeps one eidolon pet under "petEidolon" whose name is the eidolon type. The pet goes away
     * when its last granting source is removed.
     */
    private fun addEidolon(
        activate: Boolean, dataControl: DataControl, characterBuild: CharacterBuild, eidolonName: String, level: Int
    ) {
        if (activate) {
            if (!characterBuild.hashMapPetGainedLevel.containsKey(PET_TYPE_EIDOLON)) {
                characterBuild.hashMapPetGainedLevel[PET_TYPE_EIDOLON] = HashMap()
            }
            characterBuild.hashMapPetGainedLevel[PET_TYPE_EIDOLON]!!["Summoner Eidolon"] = level
            // A saved eidolon (for example while loading) is kept and only renamed.
            val savedData = characterBuild.characterData.hashMapPetData[PET_REFERENCE_EIDOLON]
            if (savedData == null) {
                dataControl.managerPets.addNewPet(characterBuild, eidolonName, PET_REFERENCE_EIDOLON, PET_TYPE_EIDOLON)
            } else {
                savedData.petName = eidolonName
            }
        } else {
            val gained = characterBuild.hashMapPetGainedLevel[PET_TYPE_EIDOLON] ?: return
            gained.remove("Summoner Eidolon")
            if (gained.isEmpty()) {
                characterBuild.characterData.hashMapPetData.remove(PET_REFERENCE_EIDOLON)
                characterBuild.hashMapPetCharacterBuilds.remove(PET_REFERENCE_EIDOLON)
            }
        }
    }
}
