/*
 * Loads the base and remastered weapon tables at construction, collects their group names into one
 * sorted list, and registers the custom effects of database weapons under their weapon names.
 * Lookups prefer a remastered entry when the build is remastered and otherwise fall back to the
 * base table. That base table is the one map that custom weapons are added to and removed from.
 * The class toggles weapon custom effects and property runes on a character build. It works out a
 * weapon's proficiency rank by starting from its category rank and raising it with individual,
 * group and trait grants, and ancestral weapon expertise can override the result. For Gunslinger
 * characters the highest rank is capped by level unless the weapon is a crossbow or a firearm.
 */
package com.belsatro.pathbuilder2e.backend.data.managers

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.LoaderSetInterface
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.Proficiency
import com.belsatro.pathbuilder2e.backend.data.managers.managerweapons.ChangedWeaponProficiency
import com.belsatro.pathbuilder2e.backend.data.managers.managerweapons.PlayerWeapon
import com.belsatro.pathbuilder2e.backend.data.managers.managerweapons.TraitWeapon
import com.belsatro.pathbuilder2e.backend.data.managers.managerweapons.WeaponInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerweapons.WeaponRuneEffectMethods

/**
 * The loader set is used only inside init; the data control is handed to the template and to the
 * rune effect helper.
 */
class ManagerWeapons(dataControl: DataControl, loaderSet: LoaderSetInterface) : ManagerTemplate(dataControl)
{
    /**
     * Distinct group names from both tables, sorted once in init; addCustomWeapon does not add to
     * it.
     */
    @JvmField
    var listWeaponGroups = ArrayList<String>()
    /**
     * Base table keyed by weapon ID; addCustomWeapon inserts into and removes from this map, so
     * custom weapons are visible in both base and remastered lookups.
     */
    private var hashMapWeapons = HashMap<String, WeaponInformation>()
    /**
     * Entries here shadow base entries with the same key when a build is remastered.
     */
    private var hashMapWeaponsRemastered = HashMap<String, WeaponInformation>()
    @JvmField
    var hashMapTraitWeapons = HashMap<String, TraitWeapon>()
    private val weaponRuneEffectMethods: WeaponRuneEffectMethods

    init
    {
        weaponRuneEffectMethods = WeaponRuneEffectMethods(dataControl)
        // A null result from the loader throws here and aborts construction.
        hashMapWeapons = loaderSet.getWeapons(false)!!
        hashMapWeaponsRemastered = loaderSet.getWeapons(true)!!
        hashMapTraitWeapons = loaderSet.traitWeapons
        for (s in hashMapWeapons.keys)
        {
            val weaponInformation = hashMapWeapons[s]
            if (!listWeaponGroups.contains(weaponInformation!!.group))
                listWeaponGroups.add(weaponInformation.group)
        }
        for (s in hashMapWeaponsRemastered.keys)
        {
            val weaponInformation = hashMapWeaponsRemastered[s]
            if (!listWeaponGroups.contains(weaponInformation!!.group))
                listWeaponGroups.add(weaponInformation.group)
        }
        // Sorting after both loops makes the order independent of HashMap iteration order.
        listWeaponGroups.sort()

        // Only base-table weapons with a database ID above -1 are registered; when two weapons
        // share an effect reference, the one iterated later wins.
        for (weaponInformation in hashMapWeapons.values)
        {
            if (weaponInformation.databaseID > -1 && weaponInformation.listCustomEffects?.isNotEmpty() == true)
                for (customEffect in weaponInformation.listCustomEffects!!)
                    dataControl.hashMapBuffIDsToNames[customEffect.getReference(dataControl)] = weaponInformation.name
        }
    }

    /**
     * The non-remastered branch returns the live base map, so writes to it change this manager;
     * the remastered branch builds a fresh copy where remastered entries replace base ones, for
     * example key X in both tables yields the remastered X.
     */
    fun getHashMapWeaponsForIteration(remastered: Boolean): HashMap<String, WeaponInformation>
    {
        if (!remastered)
            return hashMapWeapons
        val hashMapMerge = HashMap<String, WeaponInformation>()
        hashMapMerge.putAll(hashMapWeapons)
        hashMapMerge.putAll(hashMapWeaponsRemastered)
        return hashMapMerge
    }

    /**
     * For remastered builds, IDs absent from the remastered table fall back to the base table,
     * which also holds custom weapons.
     */
    fun getWeaponInformation(remastered: Boolean, weaponID: String?): WeaponInformation?
    {
        if (weaponID == null)
            return null
        if (remastered && hashMapWeaponsRemastered.containsKey(weaponID))
            return hashMapWeaponsRemastered[weaponID]
        return hashMapWeapons[weaponID]
    }

    /**
     * Entries without a unique identifier are ignored; deactivating removes whatever is stored
     * under that key, including a loaded weapon with the same ID.
     */
    fun addCustomWeapon(activate: Boolean, weaponInformation: WeaponInformation?)
    {
        if (weaponInformation != null && weaponInformation.uniqueIdentiier != null)
        {
            if (activate)
                hashMapWeapons[weaponInformation.uniqueIdentiier!!] = weaponInformation
            else
                hashMapWeapons.remove(weaponInformation.uniqueIdentiier)
        }
    }

    /**
     * The per-weapon Proficiency is created lazily, and the reference names the granting source so
     * the same reference can later withdraw it; a null reference throws, as does a null name not
     * yet in the map.
     */
    fun addIndividualWeaponProficiency(characterBuild: CharacterBuild, reference: String?, weaponName: String?, level: Int, proficiencyLevel: Int)
    {
        if (!characterBuild.hashMapIndividualWeaponProficiencies.containsKey(weaponName))
            characterBuild.hashMapIndividualWeaponProficiencies[weaponName!!] = Proficiency()
        val proficiency = characterBuild.hashMapIndividualWeaponProficiencies[weaponName]
        proficiency!!.setProficiencyAtLevel(reference!!, level, proficiencyLevel)
    }

    /**
     * Unknown weapon names return quietly, and the Proficiency entry stays in the map even after
     * its last grant is removed.
     */
    fun removeIndividualWeaponProficiency(characterBuild: CharacterBuild, reference: String?, weaponName: String?)
    {
        if (!characterBuild.hashMapIndividualWeaponProficiencies.containsKey(weaponName))
            return
        val proficiency = characterBuild.hashMapIndividualWeaponProficiencies[weaponName]
        proficiency!!.removeProficiencyAtLevel(reference!!)
    }

    /**
     * Pass false to undo every effect that a true call applied to the character's weapons.
     */
    fun activateAllWeaponEffects(activate: Boolean, characterBuild: CharacterBuild)
    {
        for (playerWeapon in characterBuild.characterData.listPlayerWeapons)
            activatePlayerWeapon(activate, characterBuild, playerWeapon)
    }

    fun activatePlayerWeapon(activate: Boolean, characterBuild: CharacterBuild, playerWeapon: PlayerWeapon?)
    {
        if (playerWeapon != null)
        {
            // The build's remaster flag decides which table defines the weapon's custom effects.
            val weaponInformation = getWeaponInformation(characterBuild.isRemastered, playerWeapon.weaponName)
            if (weaponInformation?.listCustomEffects != null)
                for (customEffect in weaponInformation.listCustomEffects!!)
                    customEffect.applyBonus(
                        activate,
                        dataControl,
                        characterBuild
                    )
            for (rune in playerWeapon.getListPropertyRunes())
                activateWeaponRune(activate, characterBuild, playerWeapon, rune)
        }
    }

    /**
     * Rune names without a registered effect are ignored.
     */
    fun activateWeaponRune(activate: Boolean, characterBuild: CharacterBuild, playerWeapon: PlayerWeapon?, runeName: String)
    {
        if (weaponRuneEffectMethods.hashMapRuneEfects.containsKey(runeName))
        {
            val runeEffect = weaponRuneEffectMethods.hashMapRuneEfects[runeName]
            runeEffect!!.applyEffect(characterBuild, playerWeapon!!, activate, runeName)
        }
    }

    /**
     * Lowers exotic (2) to martial (1) and martial to simple (0), storing one change per reference
     * from the given level; simple weapons are left untouched, and a later call with the same
     * reference replaces the earlier change.
     */
    fun changedWeaponProficiencyFromExoticToMartial(
        characterBuild: CharacterBuild,
        weaponInformation: WeaponInformation,
        reference: String?,
        level: Int
    )
    {
        // Proficiency types: 0 simple, 1 martial, 2 exotic; each is lowered by one step.
        if (weaponInformation.proficiencyType == 2)
            characterBuild.hashMapChangedWeaponProficiencies[reference!!] = ChangedWeaponProficiency(
                weaponInformation.uniqueIdentiier!!,
                level,
                1
            )
        else if (weaponInformation.proficiencyType == 1) characterBuild.hashMapChangedWeaponProficiencies[reference!!] = ChangedWeaponProficiency(
            weaponInformation.uniqueIdentiier!!,
            level,
            0
        )
    }

    fun removeChangedWeaponProficiency(characterBuild: CharacterBuild, weaponName: String?, reference: String?)
    {
        // A null reference returns without touching the map.
        characterBuild.hashMapChangedWeaponProficiencies.remove(reference ?: return)
    }

    /**
     * Matches on the stored weapon name, which holds the unique ID, and recurses into every pet
     * build; matches are collected first because removing while iterating the list would throw
     * ConcurrentModificationException.
     */
    fun removeWeaponFromCharacterAndPets(characterBuild: CharacterBuild?, weaponUniqueID: String)
    {
        val listRemove: MutableList<PlayerWeapon> = ArrayList()
        for (playerWeapon in characterBuild!!.characterData.listPlayerWeapons)
            if (playerWeapon.weaponName == weaponUniqueID)
                listRemove.add(playerWeapon)
        for (playerWeapon in listRemove)
            characterBuild.characterData.listPlayerWeapons.remove(playerWeapon)
        for (key in characterBuild.hashMapPetCharacterBuilds.keys)
        {
            val petBuild = characterBuild.hashMapPetCharacterBuilds[key]
            removeWeaponFromCharacterAndPets(petBuild, weaponUniqueID)
        }
    }

    /**
     * Follows one identity redirect, then applies any changed proficiency whose level is reached;
     * an unknown weapon throws inside the try and the method returns 0.
     */
    fun getWeaponProficiencyType(characterBuild: CharacterBuild, weaponNameVal: String?, level: Int): Int
    {
        var weaponName = weaponNameVal ?: return 0
        var proficiencyType = 0
        try
        {
            var weaponInformation = getWeaponInformation(characterBuild.isRemastered, weaponName)
            if (weaponInformation!!.identity != null)
            {
                weaponName = weaponInformation.identity!!
                weaponInformation = getWeaponInformation(characterBuild.isRemastered, weaponName)
            }
            proficiencyType = weaponInformation!!.proficiencyType
            for (changedWeaponProficiency in characterBuild.hashMapChangedWeaponProficiencies.values)
            {
                // Example: an exotic weapon changed to 1 at level 5 reports 2 at level 4 and 1 at
                // level 5; if several changes match, the last one iterated wins.
                if (changedWeaponProficiency.weaponName == weaponName && level >= changedWeaponProficiency.levelOfChange)
                    proficiencyType = changedWeaponProficiency.newProficiencyType
            }
        } catch (e: Exception)
        {
            e.printStackTrace()
        }
        return proficiencyType
    }

    /**
     * Starts from the category rank, raises it to the best individual, group or trait rank, and
     * lets ancestral expertise override the result; any exception yields 0.
     */
    fun getWeaponTrainingLevel(characterBuild: CharacterBuild, weaponNameVal: String?, level: Int): Int
    {
        var proficiencyResult = 0
        val weaponName = weaponNameVal ?: return proficiencyResult
        try
        {
            val trainingType = getWeaponProficiencyType(characterBuild, weaponName, level)
            // The training type, 0 to 2, indexes the category keyword whose character proficiency
            // supplies the base rank.
            var proficiency: Proficiency = characterBuild.getProficiency(Proficiency.ARRAY_WEAPON_PROFICIENCY_TYPES[trainingType])!!
            val proficiencyTraining = proficiency.getProficiencyAtLevel(level)
            proficiencyResult = proficiencyTraining
            val weaponInformation = getWeaponInformation(characterBuild.isRemastered, weaponName)
            var name = weaponName
            if (weaponInformation!!.identity != null)
                name = weaponInformation.identity!!
            // Database weapons are looked up in the individual map by display name, which
            // overrides the identity name chosen just above.
            if (weaponInformation.databaseID > -1)
                name = weaponInformation.name
            if (characterBuild.hashMapIndividualWeaponProficiencies.containsKey(name))
            {
                proficiency = characterBuild.hashMapIndividualWeaponProficiencies[name]!!
                val individual = proficiency.getProficiencyAtLevel(level)
                // If the cumulative individual proficiency is higher, use this one.
                if (individual > proficiencyTraining) proficiencyResult = individual
            }
            if (characterBuild.hashMapWeaponGroupProficiency.containsKey(weaponInformation.group))
            {
                val weaponGroupProficiency = characterBuild.hashMapWeaponGroupProficiency[weaponInformation.group]
                // Group grants are stored per training type, so a group grant for martial weapons
                // does not raise a simple weapon of that group.
                if (weaponGroupProficiency!!.hashMapWeaponProficiencyByTypeForGroup.containsKey(trainingType))
                {
                    proficiency = weaponGroupProficiency.hashMapWeaponProficiencyByTypeForGroup[trainingType]!!
                    val proficiencyInGroup = proficiency.getProficiencyAtLevel(level)
                    if (proficiencyInGroup > proficiencyResult)
                        proficiencyResult = proficiencyInGroup
                }
            }
            for (traitWeaponProficiency in characterBuild.hashMapWeaponTraitProficiency.values)
            {
                // A trait grant needs the level reached, the trait on the weapon, and the weapon's
                // training type listed on the grant.
                if (level >= traitWeaponProficiency.level
                    && weaponInformation.weaponTraits.contains(traitWeaponProficiency.reqTrait)
                    && traitWeaponProficiency.arrayIncludedProficiencyTypes.contains(trainingType)
                )
                    if (traitWeaponProficiency.proficiencyLevel > proficiencyResult)
                        proficiencyResult = traitWeaponProficiency.proficiencyLevel
            }

            // Expertise replaces the result with the highest rank across categories, individual
            // and group grants, so an ancestry weapon keeps pace with the character's best weapon
            // training.
            if (isAncestralWeaponExpertise(characterBuild, name, weaponInformation.uniqueIdentiier, level))
                proficiencyResult = getHighestWeaponProficiency(characterBuild, level, weaponInformation.uniqueIdentiier)
            return proficiencyResult
        } catch (e: Exception)
        {
            e.printStackTrace()
        }
        return 0
    }

    /**
     * Takes the maximum over all three categories, every individual weapon grant and every group
     * grant at the level, regardless of which weapon they cover.
     */
    fun getHighestWeaponProficiency(characterBuild: CharacterBuild, level: Int, weaponName: String?): Int
    {
        var result = 0
        for (keyword in Proficiency.ARRAY_WEAPON_PROFICIENCY_TYPES)
        {
            val proficiency = characterBuild.getProficiency(keyword)
            val levelInProficiency = proficiency!!.getProficiencyAtLevel(level)
            if (levelInProficiency > result) result = levelInProficiency
        }
        for (individual in characterBuild.hashMapIndividualWeaponProficiencies.values)
        {
            val newResult = individual.getProficiencyAtLevel(level)
            if (newResult > result) result = newResult
        }
        for (groupProficiency in characterBuild.hashMapWeaponGroupProficiency.values)
        {
            for (proficiency in groupProficiency.hashMapWeaponProficiencyByTypeForGroup.values)
            {
                val levelInProficiency = proficiency.getProficiencyAtLevel(level)
                if (levelInProficiency > result) result = levelInProficiency
            }
        }
        if (characterBuild.characterData.className == "Gunslinger")
            return getGunslingerHighestProficiency(characterBuild, result, weaponName, level)
        return result
    }

    /**
     * An item applies once its level is reached and it lists the weapon's unique ID or name, or
     * names a trait the weapon has.
     */
    private fun isAncestralWeaponExpertise(
        characterBuild: CharacterBuild,
        weaponName: String,
        uniqueIdentifier: String?,
        level: Int
    ): Boolean
    {
        for (item in characterBuild.hashMapAncestralWeaponExpertiseItems.values)
        {
            if (level >= item.level)
            {
                for (weapon in item.weaponNames)
                {
                    if (uniqueIdentifier == weapon)
                        return true
                    if (weaponName == weapon)
                        return true
                }
                if (item.keyword != null)
                {
                    val weaponInformation = getWeaponInformation(characterBuild.isRemastered, weaponName)
                    if (weaponInformation != null)
                    {
                        if (weaponInformation.weaponTraits!!.contains(item.keyword!!))
                            return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Example: a Gunslinger with rank 6 at level 10 gets 4 for a non-firearm, and rank 6 at level
     * 3 gets 2 because the first cap catches it.
     */
    private fun getGunslingerHighestProficiency(
        characterBuild: CharacterBuild,
        highestProficiency: Int,
        weaponName: String?,
        level: Int
    ): Int
    {
        if (highestProficiency <= 2)
            return highestProficiency
        if (weaponName == null)
            return highestProficiency

        // When the weapon cannot be found, the level caps below still apply.
        val weaponInformation = getWeaponInformation(characterBuild.isRemastered, weaponName)
        if (weaponInformation != null)
        {
            if (isACrossbow(weaponInformation) || weaponInformation.group == "Firearm")
                return highestProficiency
        }

        if (highestProficiency >= 4 && level < 5) // Lower expert to trained.
            return 2

        if (highestProficiency >= 6 && level < 13) // Lower master to expert.
            return 4

        return highestProficiency
    }

    /**
     * Exotic means proficiency type 2; entries without a unique identifier all land under the key
     * "Error", so only the last of them survives.
     */
    fun getHashMapExoticWeapons(remastered: Boolean): HashMap<String, WeaponInformation>
    {
        val hashMap = HashMap<String, WeaponInformation>()

        for (weaponInformation in getHashMapWeaponsForIteration(remastered).values)
        {
            if (weaponInformation.proficiencyType == 2)
            {
                val weaponName = weaponInformation.uniqueIdentiier ?: "Error"
                hashMap[weaponName] = weaponInformation
            }
        }
        return hashMap
    }

    /**
     * Entries without a unique identifier are skipped, and the order of the result follows HashMap
     * iteration.
     */
    fun getAllWeaponsInGroup(characterBuild: CharacterBuild, groupName: String): List<String>
    {
        val list = ArrayList<String>()
        for (weaponInformation in getHashMapWeaponsForIteration(characterBuild.isRemastered).values)
        {
            if (weaponInformation.group == groupName)
            {
                if (weaponInformation.uniqueIdentiier != null)
                    list.add(weaponInformation.uniqueIdentiier!!)
            }
        }
        return list
    }

    /**
     * Joins the applicable global damage strings and then this weapon's own ones with single
     * spaces, adding one leading space when anything was found; two strings a and b give " a b".
     */
    fun getDamageBonusString(characterBuild: CharacterBuild, playerWeapon: PlayerWeapon, weaponInformation: WeaponInformation?): String
    {
        val characterLevel = characterBuild.characterData.characterLevel
        var damageString = ""
        for (damageIncreaseItem in characterBuild.hashMapDamageIncreaseItems.values)
        {
            // Items are filtered by the character's current level, not by any level argument.
            if (characterLevel >= damageIncreaseItem.level)
            {
                if (damageString.isNotEmpty()) damageString += " "
                // weaponInformation is dereferenced only when an item applies, so a null only
                // throws in that case.
                damageString += damageIncreaseItem.getDamageString(playerWeapon, weaponInformation!!)
            }
        }
        for (weapon in characterBuild.hashMapDamageIncreaseItemsByPlayerWeapon.keys)
        {
            // The per-weapon map is found by scanning its keys and comparing with ==, which uses
            // equals.
            if (playerWeapon == weapon)
            {
                val map = characterBuild.hashMapDamageIncreaseItemsByPlayerWeapon[playerWeapon]!!
                for (damageIncreaseItem in map.values)
                {
                    if (characterLevel >= damageIncreaseItem.level)
                    {
                        if (damageString.isNotEmpty()) damageString += " "
                        damageString += damageIncreaseItem.getDamageString(playerWeapon, weaponInformation!!)
                    }
                }
            }
        }
        return if (damageString.isNotEmpty()) " $damageString" else damageString
    }

    companion object
    {
        // Steps a die up one size: 8 gives 10, while 12 and any size outside the list are returned
        // unchanged.
        fun getIncreasedDamageDice(dice: Int): Int
        {
            val diceSizes = intArrayOf(4, 6, 8, 10, 12)
            for (i in diceSizes.indices)
            {
                if (dice == diceSizes[i])
                    if (i + 1 < diceSizes.size)
                        return diceSizes[i + 1]
            }
            return dice
        }

        fun isACrossbow(weaponInformation: WeaponInformation): Boolean
        {
            // Either the Crossbow trait or the Crossbow group counts.
            return weaponInformation.weaponTraits.contains("Crossbow") || weaponInformation.group == "Crossbow"
        }
    }
}
