package com.belsatro.pathbuilder2e.backend.data

import com.belsatro.pathbuilder2e.backend.data.managers.managerclasses.ConditionInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerweapons.PlayerWeapon
import com.belsatro.pathbuilder2e.backend.interfaces.AdditionalInfoReturn

/**
 * Callbacks from the rules engine to the platform front end. The engine tells the front end
 * which parts of a character changed so it can refresh the matching screens, and asks it for
 * platform services (logging, user input, UUIDs, preferences, autosave).
 */
interface GUIUpdateControlInterface {
    fun onLevelChanged(characterBuild: CharacterBuild)
    fun updateAfterLoad(characterBuild: CharacterBuild)
    fun updateAllPlayFragments(characterBuild: CharacterBuild)
    fun onBulkChanged(characterBuild: CharacterBuild)
    fun onConditionChanged(characterBuild: CharacterBuild, pet: String?, conditionInformation: ConditionInformation)
    fun onClassChanged(characterBuild: CharacterBuild)
    fun onBackgroundChange(characterBuild: CharacterBuild)
    fun onAncestryChanged(characterBuild: CharacterBuild)
    fun onWeaponProficiencyChanged(characterBuild: CharacterBuild, level: Int)
    fun onFreeFeatsOrSpecialsChanged(characterBuild: CharacterBuild, levelFrom: Int, charLevel: Boolean)
    fun onFeatChanged(characterBuild: CharacterBuild, level: Int, charLevel: Boolean)
    fun onSkillProficiencyChange(characterBuild: CharacterBuild, level: Int)
    fun onLoreAdded(characterBuild: CharacterBuild, level: Int)
    fun onArmorChanged(characterBuild: CharacterBuild)
    fun onWeaponAdded(characterBuild: CharacterBuild, playerWeapon: PlayerWeapon)
    fun onShieldChanged(characterBuild: CharacterBuild)
    fun onSpeedChanged(characterBuild: CharacterBuild)
    fun onAbilityScoresChanged(characterBuild: CharacterBuild, level: Int, charLevel: Boolean)
    fun onIntelligenceChanged(characterBuild: CharacterBuild, level: Int)
    fun updateSpells(characterBuild: CharacterBuild)
    fun updateFeatText(characterBuild: CharacterBuild, feat: Int, type: String)
    fun setTrainedOnlySkills(characterBuild: CharacterBuild, levels: List<Int>)

    /** Asks the user for extra text; returns false when the request could not be made. */
    fun getAdditionalInfo(characterBuild: CharacterBuild, id: String, type: String, additionalInfoReturn: AdditionalInfoReturn): Boolean
    fun addExtraFeatRefreshLevel(characterBuild: CharacterBuild, level: Int)
    fun finishedLoading(characterBuild: CharacterBuild): Boolean
    fun showInformationAlert(characterBuild: CharacterBuild, message: String)
    fun logError(characterBuild: CharacterBuild?, error: String)
    fun logWarning(characterBuild: CharacterBuild, warn: String)
    fun onPetChanged(characterBuild: CharacterBuild, id: String)
    fun onPetEquipmentChanged(characterBuild: CharacterBuild, id: String)
    fun onFamiliarAbilityChanged(characterBuild: CharacterBuild, name: String)
    fun onCustomBuffChanged(characterBuild: CharacterBuild, pet: String?)
    fun updateBuildFragment(characterBuild: CharacterBuild)
    fun updateGearFragment(characterBuild: CharacterBuild)

    /** A fresh unique identifier (a new one on every call). */
    fun getPlatformUUID(): String
    fun setShowCursedEquipment(value: Boolean)
    fun showCursedEquipment(): Boolean
    fun requestAutosave(characterBuild: CharacterBuild)
}
