/*
 * Manages the armor catalogue and works out a character's armor numbers from it. Two tables, base
 * and remastered, are loaded once at construction, and lookups prefer the remastered entry for
 * remastered builds, falling back to the base table. The worn armor resolves through
 * getWornArmorInformation, which falls back to the ARMOR_NONE entry. Dex cap, check penalty,
 * strength requirement, traits and proficiency are then derived from that entry plus PlayerArmor
 * flags such as the armored skirt, runes and material. Equipping goes through setNewPlayerArmor,
 * which turns off the old armor's effects before rewriting its fields and turns them on again for
 * the new armor, so buffs are not left stale.
 */
package com.belsatro.pathbuilder2e.backend.data.managers

import com.belsatro.pathbuilder2e.backend.BackendUtils
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.CharacterData
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.LoaderSetInterface
import com.belsatro.pathbuilder2e.backend.data.managers.managerarmor.ArmorEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerarmor.ArmorEffectMethods
import com.belsatro.pathbuilder2e.backend.data.managers.managerarmor.ArmorInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerarmor.PlayerArmor
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.ShieldInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatPrereq
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.Proficiency
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.SaveProficiency
import java.util.Locale

class ManagerArmor(dataControl: DataControl, loaderSet: LoaderSetInterface) : ManagerTemplate(dataControl) {

    /**
     * Base catalogue keyed by armor name; custom armor is also added to and removed from this map
     * at runtime.
     */
    private var hashMapArmor = HashMap<String, ArmorInformation>()
    /**
     * Remastered entries; a key found here shadows the same key in the base map only when the
     * build is remastered.
     */
    private var hashMapArmorRemastered = HashMap<String, ArmorInformation>()
    private val armorEffectMethods: ArmorEffectMethods

    init {
        hashMapArmor = loaderSet.getArmorInformation(false)
        hashMapArmorRemastered = loaderSet.getArmorInformation(true)

        armorEffectMethods = ArmorEffectMethods(dataControl)

        // Registers each custom effect's buff reference against the armor's name so buffs can be
        // shown by name; only base-table entries with a databaseID above -1 are scanned here.
        for (armorInformation in hashMapArmor.values) {
            if (armorInformation.databaseID > -1) {
                armorInformation.listCustomEffects?.let {
                    for (customEffect in it) {
                        dataControl.hashMapBuffIDsToNames.put(customEffect.getReference(dataControl), armorInformation.name)
                    }
                }
            }
        }
    }

    fun getArmorInformation(remastered: Boolean, armorID: String?): ArmorInformation? {
        if (armorID == null) {
            return null
        }
        // For example, a remastered build asking for a key missing from the remastered map gets
        // the base entry instead of null.
        return if (remastered && hashMapArmorRemastered.containsKey(armorID)) {
            hashMapArmorRemastered[armorID]
        } else {
            hashMapArmor[armorID]
        }
    }

    /**
     * The non-remastered case hands back the live base map, so changes to it change the catalogue;
     * the remastered case builds a fresh map where remastered entries overwrite base entries with
     * the same key.
     */
    fun getHashMapArmorForIteration(remastered: Boolean): HashMap<String, ArmorInformation> {
        return if (!remastered) {
            hashMapArmor
        } else {
            val map = HashMap<String, ArmorInformation>()
            map.putAll(hashMapArmor)
            map.putAll(hashMapArmorRemastered)
            map
        }
    }

    /**
     * Custom armor is stored only in the base map under its uniqueIdentiier, and
     * getArmorInformation falls back to that map, so it is found in both modes unless a remastered
     * entry uses the same key; a null armor or null identifier does nothing.
     */
    fun addRemoveCustomArmor(activate: Boolean, armorInformation: ArmorInformation?) {
        armorInformation?.let {
            it.uniqueIdentiier?.let {
                if (activate) {
                    hashMapArmor[it] = armorInformation
                } else {
                    hashMapArmor.remove(it)
                }
            }
        }
    }

    /**
     * Adds the resilient bonus to every save when the worn armor has a resilient value above zero
     * and is not stowed, otherwise removes it; both paths use the same source key and bonus type,
     * so a later removal matches what was added.
     */
    fun setArmorSaveBonusesOnLoad(characterBuild: CharacterBuild) {
        val playerArmor = characterBuild.characterData.playerArmor
        if (playerArmor.getItemResilient(characterBuild) > 0 && !playerArmor.stowed) {
            for (saveProficiencyType in SaveProficiency.ARRAY_SAVE_PROFICIENCIES) {
                val saveProficiency = characterBuild.getProficiency(saveProficiencyType)
                saveProficiency!!.addBonus(getArmorResilientSaveBonusType(characterBuild), "itemBonusArmorPotency", playerArmor.getItemResilient(characterBuild))
                dataControl.hashMapBuffIDsToNames["itemBonusArmorPotency"] = "Resilient Armor Bonus"
            }
        } else {
            for (saveProficiencyType in SaveProficiency.ARRAY_SAVE_PROFICIENCIES) {
                val saveProficiency = characterBuild.getProficiency(saveProficiencyType)
                saveProficiency!!.removeBonus(getArmorResilientSaveBonusType(characterBuild), "itemBonusArmorPotency")
            }
        }
    }

    fun getArmorAbilityBonus(characterBuild: CharacterBuild): Int {
        // The buffed score at index 1 is treated as dexterity and turned into a modifier before
        // the cap is applied.
        var dex = BackendUtils.getAbilityMod(characterBuild.getPlayReportAbilityScores(dataControl)!!.abilityScoresBuffed[1])
        val dexCap = getDexCap(characterBuild)
        // A cap of -1 means no cap; for example, a modifier of 4 under a cap of 1 gives 1, while a
        // modifier of 0 under that cap stays 0.
        if (dexCap > -1 && dex > dexCap) {
            dex = dexCap
        }
        return dex
    }

    /**
     * Returns -1 for no cap. With an armored skirt, a base cap on armor whose proficiencyType is
     * below 2 drops by one and never goes below 0, while heavier armor gains one.
     */
    fun getDexCap(characterBuild: CharacterBuild): Int {
        val playerArmor = characterBuild.characterData.playerArmor
        val armorInformation = getWornArmorInformation(characterBuild)
        var dexCap: Int
        var cap = -1
        if (armorInformation.dexCap != null) {
            cap = armorInformation.dexCap!!

        }
        dexCap = cap
        // The skirt adjustment applies only when the armor has a cap of its own, so an uncapped
        // armor stays at -1 here.
        if (armorInformation.dexCap != null && playerArmor.isArmoredSkirt) {
            if (armorInformation.proficiencyType < 2) {
                dexCap--
                if (dexCap < 0) {
                    dexCap = 0
                }
            } else {
                dexCap++
            }
        }
        // Each override whose level is reached can only lower the cap, or set one where there was
        // none; for example, cap 2 with an override of 3 stays 2, while uncapped with an override
        // of 3 becomes 3.
        for (item in characterBuild.hashMapDexCapOverrides.values) {
            if (characterBuild.characterData.characterLevel >= item.level) {
                if (item.increase < dexCap || dexCap == -1) {
                    dexCap = item.increase
                }
            }
        }
        return dexCap
    }

    /**
     * Returns 0 unless the skill exists and is marked as affected by armor; otherwise the result
     * is zero or negative.
     */
    fun getArmorPenalty(characterBuild: CharacterBuild, strength: Int, skillName: String): Int {
        var armorPenalty = 0
        if (characterBuild.skillProficiencyExists(skillName)) {
            val skillProficiency = characterBuild.getSkillProficiency(skillName)
            if (skillProficiency!!.armorPenalty) {
                armorPenalty = calculateTotalArmorPenalty(characterBuild, strength, skillName)
            }
        }
        return armorPenalty
    }

    /**
     * Turns the effects of the matching armor on or off in this build and then in each pet build,
     * recursing so that pets of pets are reached too; with removeFromInventory set, matching worn
     * armor is replaced by an empty PlayerArmor after its effects are toggled.
     */
    fun refreshArmorInCharacterAndPets(activate: Boolean, characterBuild: CharacterBuild?, armorUniqueID: String?, removeFromInventory: Boolean) {
        if (armorUniqueID != null) {
            val playerArmor = characterBuild!!.characterData.playerArmor
            if (playerArmor.armorName == armorUniqueID) {
                activateArmorEffects(characterBuild, activate, playerArmor)
            }
            if (removeFromInventory && playerArmor.armorName == armorUniqueID) {
                characterBuild.characterData.playerArmor = PlayerArmor()
            }
            for (key in characterBuild.hashMapPetCharacterBuilds.keys) {
                refreshArmorInCharacterAndPets(activate, characterBuild.hashMapPetCharacterBuilds[key], armorUniqueID, removeFromInventory)
            }
        }
    }

    /**
     * Builds a positive penalty and negates it at the end, so the result is zero or negative; any
     * null reached along the way yields 0 instead of a partial value.
     */
    private fun calculateTotalArmorPenalty(characterBuild: CharacterBuild, strength: Int, skillName: String): Int {
        var finalStr = strength
        var penalty = 0

        try {
            val playerArmor = characterBuild.characterData.playerArmor
            val armorInformation = getWornArmorInformation(characterBuild)
            penalty = playerArmor.getCheckPenalty(armorInformation)
            // Either Fortification rune raises the strength requirement by 2 for the requirement
            // check below.
            if (playerArmor.listPropertyRunes.contains("Fortification") ||  playerArmor.listPropertyRunes.contains("Fortification (Greater)")) finalStr -= 2
            // The skirt worsens the penalty by one on armor whose proficiencyType is below 2 and
            // eases it by one on heavier armor, mirroring its effect on the dex cap and strength
            // requirement.
            if (playerArmor.isArmoredSkirt) {
                if (armorInformation.proficiencyType < 2) {
                    penalty += 1
                } else {
                    penalty -= 1
                }
            }

            //FLEXIBLE
            val armorTraits = getArmorTraits(playerArmor, armorInformation).lowercase(Locale.getDefault())
            // Flexible armor drops the penalty to 0 only for Acrobatics and Athletics; the
            // strength check below can still clear it for other skills.
            if (armorTraits.contains("flexible") && (skillName == "Acrobatics" || skillName == "Athletics")) {
                penalty = 0
            }
            var strReq = getArmorReqStrength(playerArmor, armorInformation)
            // A material's strengthAdj lowers the requirement; a material name with no catalogue
            // entry makes the !! throw, which the catch turns into a result of 0.
            playerArmor.material?.let {
                val equipmentMaterial = dataControl.managerEquipment.getArmorMaterial(characterBuild.isRemastered, playerArmor.material!!)
                strReq -= equipmentMaterial!!.strengthAdj
            }
            // Meeting the requirement removes the whole penalty; for example, strength 3 against
            // requirement 3 gives 0, except for Stealth in noisy armor without Armored Stealth.
            if (finalStr >= strReq) {
                if (!armorIsNoisyAndSkillIsStrength(characterBuild, playerArmor, armorInformation, skillName)) {
                    penalty = 0
                }
            }
            // Armored Stealth reduces the Stealth penalty in non-noisy armor by 1, 2 or 3 at
            // Stealth proficiency 4, 6 or 8; other proficiency values leave it unchanged.
            if (skillName == "Stealth") {
                val armorTraits2 = getArmorTraits(playerArmor, armorInformation).lowercase(Locale.getDefault())
                if (!armorTraits2.contains("noisy")) {
                    if (FeatPrereq.hasFeatByLevel(characterBuild, "no ref", characterBuild.characterData.characterLevel, "GENERAL_Armored Stealth")) {
                        val s = characterBuild.getProficiency("Stealth")
                        when (s!!.getProficiencyAtLevel(characterBuild.characterData.characterLevel)) {
                            4 -> {
                                penalty -= 1
                            }
                            6 -> {
                                penalty -= 2
                            }
                            8 -> {
                                penalty -= 3
                            }
                        }
                    }
                }
            }
        } catch (nullPointerException: NullPointerException) {
            nullPointerException.printStackTrace()
            return 0
        }
        // A penalty of 2 returns -2, and a penalty pushed below zero by the adjustments returns 0
        // rather than a positive number.
        return -(if (penalty >= 0) penalty else 0)
    }

    /**
     * With an armored skirt, armor whose proficiencyType is below 2 needs 2 more strength and
     * heavier armor needs 2 less; for example, a base of 3 becomes 5 or 1.
     */
    fun getArmorReqStrength(playerArmor: PlayerArmor, armorInformation: ArmorInformation?): Int {
        var returnVal = 0
        returnVal = if (playerArmor.isArmoredSkirt) {
            if (armorInformation!!.proficiencyType < 2) {
                armorInformation.strength + 2
            } else {
                armorInformation.strength - 2
            }
        } else {
            armorInformation!!.strength
        }
        return returnVal
    }

    /**
     * Appends the skirt's traits to the catalogue list; for example, "Bulwark" becomes "Bulwark,
     * Armored Skirt, Noisy", and Noisy is not added twice if the list already has it.
     */
    fun getArmorTraits(playerArmor: PlayerArmor, armorInformation: ArmorInformation?): String {
        var returnVal = armorInformation!!.armorTraits
        if (playerArmor.isArmoredSkirt) {
            if (returnVal.isNotEmpty()) {
                returnVal += ", "
            }
            returnVal += "Armored Skirt"
            if (!returnVal.lowercase(Locale.getDefault()).contains("noisy")) {
                returnVal += ", Noisy"
            }
        }
        return returnVal
    }

    /**
     * True only for Stealth in armor whose traits include noisy when the character lacks Armored
     * Stealth at the current level; in that case the penalty is kept even when strength is met.
     */
    private fun armorIsNoisyAndSkillIsStrength(characterBuild: CharacterBuild, playerArmor: PlayerArmor, armorInformation: ArmorInformation, skillName: String): Boolean {
        if (skillName == "Stealth") {
            val armorTraits = getArmorTraits(playerArmor, armorInformation).lowercase(Locale.getDefault())
            if (armorTraits.contains("noisy")) {
                return !FeatPrereq.hasFeatByLevel(characterBuild, "no ref", characterBuild.characterData.characterLevel, "GENERAL_Armored Stealth")
            }
        }
        return false
    }

    /**
     * Unknown or missing armor names fall back to the ARMOR_NONE entry, and the !! throws if the
     * catalogue has no such entry either.
     */
    fun getWornArmorInformation(characterData: CharacterData): ArmorInformation {
        val key = characterData.playerArmor
        val armorInformation = getArmorInformation(characterData.isRemastered, key.armorName)
        return if (armorInformation != null) armorInformation else getArmorInformation(characterData.isRemastered, ARMOR_NONE)!!
    }

    fun getWornArmorInformation(characterBuild: CharacterBuild): ArmorInformation {
        return getWornArmorInformation(characterBuild.characterData)
    }

    /**
     * Returns null when no shield is set or when the shield name is not in the shield table for
     * the build's mode.
     */
    fun getWornShieldInformation(characterBuild: CharacterBuild): ShieldInformation? {
        val playerShield = characterBuild.characterData.playerShieldNew
        if (playerShield != null) {
            val s = playerShield.shieldName
            val shieldInformation = dataControl.managerEquipment.getHashMapShields(characterBuild.isRemastered)[s]
            return shieldInformation
        }
        return null
    }

    fun getArmorProficiencyType(characterBuild: CharacterBuild, playerArmor: PlayerArmor): String {
        // The int from getArmorProficiencyInt indexes the proficiency-type names.
        return Proficiency.ARRAY_ARMOR_PROFICIENCY_TYPES[getArmorProficiencyInt(characterBuild, playerArmor)]
    }

    /**
     * An armored skirt raises a proficiencyType below 2 by one, for example 1 to 2, and leaves 2
     * and above unchanged; a lookup failure is logged and gives 0.
     */
    fun getArmorProficiencyInt(characterBuild: CharacterBuild, playerArmor: PlayerArmor): Int {
        try {
            val armorInformation = getArmorInformation(characterBuild.isRemastered, playerArmor.armorName)!!
            var armorProf = armorInformation.proficiencyType
            if (playerArmor.isArmoredSkirt && armorProf < 2) {
                armorProf++
            }
            return armorProf
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return 0
    }

    /**
     * Checks run in a fixed order and the first match wins: dragon scales use the Unarmored
     * proficiency from level 7 and 2 before that, then a specific armor training naming this armor
     * uses Unarmored, then the result by armor type.
     */
    fun getArmorTrainingLevel(characterBuild: CharacterBuild, playerArmor: PlayerArmor, level: Int): Int {
        if (playerArmor.armorName.contains("Dragon Empowered Scales") || playerArmor.armorName.contains("Dragon Channeled Scales")) {
            return if (level >= 7) {
                val s = characterBuild.getProficiency("Unarmored")
                s!!.getProficiencyAtLevel(level)
            } else 2
        }
        for (item in characterBuild.hashMapSpecificArmorTrainings.values) {
            // This gate compares the character's current level, not the level argument, so a
            // training counts only once the character has reached it.
            if (characterBuild.characterData.characterLevel >= item.level) {
                if (item.weaponNames.contains(playerArmor.armorName)) {
                    val s = characterBuild.getProficiency("Unarmored")
                    return s!!.getProficiencyAtLevel(level)
                }
            }
        }
        val inventorProficiency = 2
        return try {
            val proficiencyLevel = getArmorTrainingLevelByType(characterBuild, getArmorProficiencyType(characterBuild, playerArmor), level)
            // Armor whose name contains "inventor" gets at least 2 when the type lookup yields 0;
            // a nonzero result is returned unchanged.
            if (proficiencyLevel == 0) {
                if (playerArmor.armorName.lowercase().contains("inventor")) {
                    return inventorProficiency
                }
            }
            proficiencyLevel
        } catch (ex: Exception) {
            ex.printStackTrace()
            0
        }
    }

    /**
     * Ancestral expertise items reached by level that list this armor type supply a candidate
     * level. Mountain skin uses the Light Armor proficiency only when it is at least 4. Sentinel
     * uses Light Armor when it is at least 4, or otherwise 4 from level 13 if Unarmored is at
     * least 4. Any other item uses Unarmored capped at its maxLevelOfExpertise. A later matching
     * item overwrites an earlier one instead of taking the larger value.
     */
    fun getArmorTrainingLevelByType(characterBuild: CharacterBuild, armorType: String, level: Int): Int {
        var maxArmorTrainingLevel = 0
        try {
            for (item in characterBuild.hashMapAncestralArmorExpertiseItems.values) {
                if (level >= item.level) {
                    val weaponNames = item.weaponNames
                    for (weaponName in weaponNames) {
                        if (weaponName == armorType) {
                            var armorTrainingLevel = characterBuild.getProficiency("Unarmored")!!.getProficiencyAtLevel(level)
                            if (item.mountainSkin) {
                                armorTrainingLevel = characterBuild.getProficiency("Light Armor")!!.getProficiencyAtLevel(level)
                                if (armorTrainingLevel < 4) {
                                    continue
                                }
                            } else if (item.sentinel) {
                                val lightArmorLevel = characterBuild.getProficiency("Light Armor")!!.getProficiencyAtLevel(level)
                                if (lightArmorLevel >= 4) {
                                    maxArmorTrainingLevel = lightArmorLevel
                                    continue
                                }
                                if (level >= 13 && armorTrainingLevel >= 4) {
                                    maxArmorTrainingLevel = 4
                                }
                                continue
                            } else if (armorTrainingLevel > item.maxLevelOfExpertise) {
                                maxArmorTrainingLevel = item.maxLevelOfExpertise
                                continue
                            }
                            maxArmorTrainingLevel = armorTrainingLevel
                        }
                    }
                }
            }
            val proficiency = characterBuild.getProficiency(armorType)
            val proficiencyAtLevel = proficiency!!.getProficiencyAtLevel(level)
            // The result is the larger of the armor type's own proficiency and the expertise
            // candidate; for example, own 2 against Unarmored 6 capped at 4 gives 4.
            return if (proficiencyAtLevel > maxArmorTrainingLevel) proficiencyAtLevel else maxArmorTrainingLevel
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return 0
    }

    /**
     * Applies any built-in effect keyed by the armor name first and then the catalogue's custom
     * effects, both with the same activate flag; any exception is logged so that equipping still
     * goes ahead.
     */
    fun activateArmorEffects(characterBuild: CharacterBuild?, activate: Boolean, playerArmor: PlayerArmor) {

        if (characterBuild == null) {
            return
        }
        try {
            val refArmor = playerArmor.armorName
            //CHECK FIRST IF THERE IS A PF2E INDIVIDUAL EFFECT WITH THIS ITEM
            if (armorEffectMethods.hashMapArmorEffects.containsKey(refArmor)) {
                val armorEffect = armorEffectMethods.hashMapArmorEffects[refArmor]
                (armorEffect as ArmorEffect).applyEffect(characterBuild, activate, "Player Armor")
            }
            //CHECK FOR CUSTOM EFFECTS WITH THIS ITEM
            val armorInformation = getArmorInformation(characterBuild.isRemastered, playerArmor.armorName)
            if (armorInformation?.listCustomEffects != null) {
                for (customEffect in armorInformation.listCustomEffects!!) {
                    customEffect.applyBonus(activate, dataControl, characterBuild)
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds a separate stowed PlayerArmor from the catalogue's potency, resilient value and
     * runes, and does not touch the worn armor or its effects.
     */
    fun addAdditionalStowedArmor(characterBuild: CharacterBuild, armorName: String) {
        val armorInformation = getArmorInformation(characterBuild.isRemastered, armorName)
        if (armorInformation != null) {
            val playerArmor = PlayerArmor()
            playerArmor.armorName = armorName
            if (armorInformation.potency > 0) {
                playerArmor.setPotency(armorInformation.potency)
            }
            if (armorInformation.resilient > 0) {
                playerArmor.setItemResilient(armorInformation.resilient)
            }
            if (armorInformation.rune.isNotEmpty()) {
                // The catalogue stores runes joined by "&", so "A&B" adds two runes.
                for (rune in armorInformation.rune.split("&")) {
                    playerArmor.listPropertyRunes.add(rune)
                }
            }
            playerArmor.stowed = true
            characterBuild.characterData.listStowedPlayerArmor.add(playerArmor)
        } else {
            println("Pathbuilder 2e Backend PLAYER ARMOR SELECTION NOT FOUND: $armorName")
        }
    }

    /**
     * Reuses the existing PlayerArmor object. Effects are turned off while it still carries the
     * old name, because activateArmorEffects looks them up by name; otherwise the old armor's
     * buffs would stay.
     */
    fun setNewPlayerArmor(characterBuild: CharacterBuild, armorName: String) {
        val armorInformation = getArmorInformation(characterBuild.isRemastered, armorName)
        if (armorInformation != null) {
            val playerArmor = characterBuild.characterData.playerArmor
            val managerArmor = dataControl.managerArmor
            managerArmor.activateArmorEffects(characterBuild, false, playerArmor)
            playerArmor.armorName = armorName
            // Every per-item customisation is reset so nothing carries over from the previous
            // armor before the catalogue defaults are applied.
            playerArmor.setPotency(0)
            playerArmor.bulkOverride = null
            playerArmor.isArmoredSkirt = false
            playerArmor.material = null
            playerArmor.setItemResilient(0)
            playerArmor.listPropertyRunes.clear()
            if (playerArmor.armorName.lowercase().contains("inventor")) {
                // An existing selection map is kept; one is created only when it is missing for
                // inventor armor.
                if (playerArmor.mapInvModSel == null) {
                    playerArmor.mapInvModSel = HashMap()
                }
            }
            if (armorInformation.potency > 0) {
                characterBuild.characterData.playerArmor.setPotency(armorInformation.potency)
            }
            if (armorInformation.resilient > 0) {
                characterBuild.characterData.playerArmor.setItemResilient(armorInformation.resilient)
            }
            if (armorInformation.rune.isNotEmpty()) {
                for (rune in armorInformation.rune.split("&")) {
                    characterBuild.characterData.playerArmor.listPropertyRunes.add(rune)
                }
            }
            dataControl.managerArmor.activateArmorEffects(characterBuild, true, playerArmor)
        } else {
            println("Pathbuilder 2e Backend PLAYER ARMOR SELECTION NOT FOUND: $armorName")
        }
    }

    companion object {
        /**
         * Catalogue key used as the fallback entry when no armor, or unknown armor, is worn.
         */
        const val ARMOR_NONE = "Unarmored"

        /**
         * Bonus type for resilient save bonuses: 5 when the build uses ABP, otherwise 0; adding
         * and removing in setArmorSaveBonusesOnLoad must use the same value.
         */
        fun getArmorResilientSaveBonusType(characterBuild: CharacterBuild) :Int {
            return if (characterBuild.characterData.isABP) {
                5
            } else {
                0
            }
        }
    }
}
