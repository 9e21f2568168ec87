/*
 * Holds one instance of each data manager, all created in the init block from the same loader and
 * given a back-reference to this object so they can reach one another through it. buildCharacter
 * rebuilds a CharacterBuild's derived state from its stored characterData in a fixed order: clear,
 * class core, proficiencies, class and archetypes, ancestry, background, then feats, specials and
 * proficiencies level by level from 1 to 20, then equipment, armor, weapons, conditions, custom
 * buffs, pets and max HP. verifyCharacterSelections edits the stored selections so each one names
 * an entry the managers can look up, dropping or replacing entries they cannot find.
 */
package com.belsatro.pathbuilder2e.backend.data

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.fixes.FixBackgroundSkills
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerAncestry
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerArmor
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerBackgrounds
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerClasses
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerCopyright
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerEquipment
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerFeats
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerPets
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerProficiencies
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerSpecials
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerSpells
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerWeapons
import com.belsatro.pathbuilder2e.backend.data.managers.managerclasses.ABPHelper
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.PlayerEquipment
import com.belsatro.pathbuilder2e.backend.data.managers.managerweapons.PlayerWeapon
import com.belsatro.pathbuilder2e.backend.data.spellcasting.CasterOtherSpells
import kotlin.math.abs

/** Class containing all Data Managers  */
class DataControl(loaderSetInterface: LoaderSetInterface, guiUpdateControl: GUIUpdateControlInterface) {

    lateinit var loaderSetInterface: LoaderSetInterface
    /**
     * Gives the Java getter the name isFullAppEnabled instead of getFullAppEnabled.
     */
    @get:JvmName("isFullAppEnabled")
    var fullAppEnabled: Boolean = false
    /**
     * Starts as an empty map in init, and this class never fills it.
     */
    lateinit var hashMapBuffIDsToNames: HashMap<String, String>
    lateinit var guiUpdateControl: GUIUpdateControlInterface
    lateinit var managerCopyright: ManagerCopyright
    lateinit var managerWeapons: ManagerWeapons
    lateinit var managerFeats: ManagerFeats
    lateinit var managerSpells: ManagerSpells
    lateinit var managerSpecials: ManagerSpecials
    lateinit var managerBackgrounds: ManagerBackgrounds
    lateinit var managerClasses: ManagerClasses
    lateinit var managerProficiencies: ManagerProficiencies
    lateinit var managerEquipment: ManagerEquipment
    lateinit var managerAncestry: ManagerAncestry
    lateinit var managerArmor: ManagerArmor
    lateinit var managerPets: ManagerPets


    /**
     * Later steps read what earlier steps produced, so the call order below is part of the result;
     * moving a step can leave it working on state that is not loaded yet.
     */
    fun buildCharacter(characterBuild: CharacterBuild) {

        // For remastered builds, "GMC" is always taken out of the disabled rulebook list before
        // loading, so it cannot stay disabled.
        if (characterBuild.characterData!!.isRemastered && characterBuild.characterData!!.listDisabledRulebooks.contains(
                "GMC"
            )
        ) {
            characterBuild.characterData!!.listDisabledRulebooks.remove("GMC")
        }

        // Clears the build and the specials map first, so each rebuild starts from cleared state
        // instead of adding to the previous run.
        characterBuild.clearData()

        managerSpecials.clearSpecialsHashMap()

        // The same template is used both for loadBuildCore and later for activateClass, so it is
        // fetched only once.
        val classTemplate = characterBuild.getClassTemplate(this)

        characterBuild.loadBuildCore(this, classTemplate)


        // Load proficiencies
        managerProficiencies.addProficiencies(characterBuild)

        //Handle mods added as bonuses (Custom Lore in Pathbuilder)
        for (loreKey in characterBuild.characterData!!.listCustomLores) {
            Actions.addCustomLoreToBuild(true, this, characterBuild, 1, loreKey)
        }

        //Activate Class selections
        classTemplate.activateClass(this, characterBuild, false)
        // The primary archetype is activated with a final argument of false, and the dual
        // archetype below with true.
        if (characterBuild.characterData!!.classArchetype != null) {
            managerClasses.activateClassArchetype(
                true,
                characterBuild,
                characterBuild.characterData!!.classArchetype!!,
                false
            )
        }
        if (characterBuild.characterData!!.classArchetypeDual != null) {
            managerClasses.activateClassArchetype(
                true,
                characterBuild,
                characterBuild.characterData!!.classArchetypeDual!!,
                true
            )
        }
        managerAncestry.getCurrentAncestryTemplate(characterBuild).activateAncestry(this, characterBuild)

        // Enable proficiencies
        managerProficiencies.loadSelectedProficiences(characterBuild)

        //Get background data
        managerBackgrounds.activateBackground(characterBuild)

        //Active ABP
        if (characterBuild.characterData!!.isABP) {
            ABPHelper.activateABP(this, characterBuild, true)
        }

        //Activate Other Caster
        if (characterBuild.characterData!!.isOtherCaster) {
            characterBuild.hashMapSpellCasters["Other Spells (Staves etc)"] = CasterOtherSpells()
        }

        //Load Free Archetype and Paragon feats
        managerFeats.addFreeArchetypeFeatsOnLoad(characterBuild)
        managerFeats.addAncestryParagonFeatsOnLoad(characterBuild)

        //Activate all Feat selections
        for (level in 1..20) {
            // For each level, feats, specials and proficiencies are activated in that order, and
            // level n is finished before level n+1 begins.
            managerFeats.activateSelectedFeatsOnLoad(characterBuild, level)

            managerSpecials.activateSelectedSpecialsOnLoad(characterBuild, level)
            managerProficiencies.loadSelectedProficenciesAtLevel(characterBuild, level)
        }

        //Fix background/class skills
        FixBackgroundSkills.fixBackgroundSkills(this, characterBuild)
        // Runs a second time after FixBackgroundSkills so that the adjusted background and class
        // skills are applied.
        managerProficiencies.loadSelectedProficiences(characterBuild)

        //Recheck all skill boosts
        managerProficiencies.checkAllIntelligenceSkillBoostChoices(characterBuild)

        //Activate all Equipment selections
        managerEquipment.activateAllEquipmentOnLoad(characterBuild)
        managerEquipment.activateAllArmorRunesOnLoad(characterBuild)
        managerArmor.setArmorSaveBonusesOnLoad(characterBuild)
        managerArmor.activateArmorEffects(characterBuild, true, characterBuild.characterData!!.playerArmor)

        // activate weapon effects -> expert, etc
        managerWeapons.activateAllWeaponEffects(true, characterBuild)

        //Load any custom spells
        managerSpells.loadUserCreatedBonusSpellsAndBlendingOnLoad(characterBuild)

        // The loop walks a copy of the keys, so changes to hashMapActiveConditions made while
        // effects are applied do not break iteration. Values are still read from the live map.
        val keyList = HashMap<String, Any>(characterBuild.characterData!!.hashMapActiveConditions)
        //Loop through conditions and toggle on
        for (key in keyList.keys) {
            // Each condition has its own try, so one value that is missing or not a Number throws,
            // is printed, and is skipped while the rest still apply.
            try {
                // Conditions listed as currently inactive stay stored but get no effect.
                if (!characterBuild.characterData!!.listCurrentlyInactiveBuffs.contains(key)) {
                    val value = characterBuild.characterData!!.hashMapActiveConditions[key] as Number
                    managerClasses.applyConditionEffect(true, characterBuild, key, value.toInt())
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


        //Goes through custom effects
        val keyListCustom = ArrayList<String>()
        // Keys with no entry in customBuffSet are collected here and removed after the loop,
        // because removing them from the map during key iteration would throw
        // ConcurrentModificationException.
        for (key in characterBuild.characterData!!.hashMapActiveCustomBuffs.keys) {
            val customBuff = managerClasses.customBuffSet.hashMap[key]
            if (customBuff == null) {
                keyListCustom.add(key)
            } else {
                if (!characterBuild.characterData!!.listCurrentlyInactiveBuffs.contains(key)) {
                    managerClasses.applyCustomBuff(true, characterBuild, customBuff)
                }
            }
        }
        for (key in keyListCustom) {
            characterBuild.characterData!!.hashMapActiveCustomBuffs.remove(key)
        }
        //Load HashMapPetData
        managerPets.createPetCharacterBuildsOnLoad(characterBuild)

        //Fix Max HP
        managerClasses.getMaxHP(characterBuild)

        //Fix bardic lore based on mfc changes
        ManagerProficiencies.checkBardicLoreTypeChanges(characterBuild)
    }

    /**
     * Works only on the stored selections and does not rebuild any derived state.
     */
    fun verifyCharacterSelections(characterBuild: CharacterBuild) {

        BuildFixes.fixKineticistElementIDs(characterBuild)
        BuildFixes.fixEquipmentNames(characterBuild.characterData!!)

        // This sentinel string is turned into null, so the archetype null check in buildCharacter
        // skips activation.
        if (characterBuild.characterData!!.classArchetype == "CLASS_ARCHETYPE_None")
            characterBuild.characterData!!.classArchetype = null

        //Remove any missing items
        val equipmentsToRemove = ArrayList<PlayerEquipment>()
        // Items the equipment manager cannot find are collected and then removed in one removeAll,
        // which avoids changing the list while looping over it.
        for (equipment in characterBuild.characterData!!.listPlayerEquipment) {
            if (managerEquipment.getEquipmentInformation(
                    characterBuild.isRemastered,
                    equipment.name
                ) == null
            ) equipmentsToRemove.add(equipment)
        }
        characterBuild.characterData!!.listPlayerEquipment.removeAll(equipmentsToRemove)

        if (characterBuild.characterData!!.playerShieldNew != null) {
            if (!managerEquipment.getHashMapShields(characterBuild.isRemastered)
                    .containsKey(characterBuild.characterData!!.playerShieldNew!!.shieldName)
            ) {
                characterBuild.characterData!!.playerShieldNew = null
            }
        }
        val weaponsToRemove = ArrayList<PlayerWeapon>()
        for (weapon in characterBuild.characterData!!.listPlayerWeapons) {
            if (managerWeapons.getWeaponInformation(characterBuild.isRemastered, weapon.weaponName) == null) {
                weaponsToRemove.add(weapon)
            }
        }
        characterBuild.characterData!!.listPlayerWeapons.removeAll(weaponsToRemove)
        // armorName must not be null here, because !! throws on null. An unknown armor name falls
        // back to "Unarmored".
        if (managerArmor.getArmorInformation(
                characterBuild.isRemastered,
                characterBuild.characterData!!.playerArmor.armorName!!
            ) == null
        ) {
            characterBuild.characterData!!.playerArmor.armorName = "Unarmored"
        }

        val listFeatsToRemove = ArrayList<String>()
        // Feat selections whose value cannot be found are removed after the loop. A key mapped to
        // null throws at the !! below.
        for (key in characterBuild.characterData!!.hashMapFeatSelections.keys) {
            val value = characterBuild.characterData!!.hashMapFeatSelections[key]
            if (managerFeats.getFeatInformation(value!!, characterBuild.isRemastered) == null) {
                listFeatsToRemove.add(key)
            }
        }
        for (key in listFeatsToRemove) {
            characterBuild.characterData!!.hashMapFeatSelections.remove(key)
        }

        // An unknown background is replaced with "BACKGROUND_Scout".
        if (!managerBackgrounds.doesBackgroundExist(characterBuild.characterData!!.background!!)) {
            characterBuild.characterData!!.background = "BACKGROUND_Scout"
        }
        // One try wraps the whole formula book cleanup. If any caster entry is not a HashMap, the
        // cast fails, the error is printed, and the casters after it are left unchecked.
        try {
            val alchemyItemInformationHashMap = managerEquipment.getAllAlchemyItemsIncludingCustom(characterBuild.isRemastered)
            for (caster in characterBuild.characterData!!.hashMapFormulaBookByCaster.keys) {
                val innerKeyList = ArrayList<String>()
                for (innerKey in (characterBuild.characterData!!.hashMapFormulaBookByCaster[caster] as HashMap<String, Any>).keys) {
                    if (!alchemyItemInformationHashMap.containsKey(innerKey)) {
                        innerKeyList.add(innerKey)
                    }
                }
                for (key in innerKeyList) {
                    (characterBuild.characterData!!.hashMapFormulaBookByCaster[caster] as HashMap<String, Any>).remove(key)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // A negative shield damage becomes its absolute value, so -5 becomes 5.
        if (characterBuild.characterData!!.playerShieldNew != null) {
            if (characterBuild.characterData!!.playerShieldNew!!.shieldDamage < 0) {
                characterBuild.characterData!!.playerShieldNew!!.shieldDamage =
                    abs(characterBuild.characterData!!.playerShieldNew!!.shieldDamage)
            }
        }

        // Removes duplicates by passing the list through a HashSet. ["A", "B", "A"] ends up with
        // two entries, and the original order is not kept.
        val cleanListLangauges = HashSet<String>()
        cleanListLangauges.addAll(characterBuild.characterData!!.listLanguages)
        characterBuild.characterData!!.listLanguages.clear()
        characterBuild.characterData!!.listLanguages.addAll(cleanListLangauges)

        //Adjust for PetCompanions that dont exist
        for (petData in characterBuild.characterData!!.hashMapPetData.values) {
            // Only pets of type 0 are checked against the animal companion map. An unknown name
            // becomes "Badger", and other pet types are left as they are.
            if (petData.petType == 0 && !managerPets.getMapAnimalCompanionsForIteration(characterBuild.isRemastered)
                    .containsKey(petData.petName)
            ) {
                petData.petName = "Badger"
            }
        }
    }

    /**
     * The managers are created in this order, and each one receives this before the later lateinit
     * properties are set. A manager constructor that reads a manager assigned after it would throw
     * UninitializedPropertyAccessException.
     */
    init {
        this.loaderSetInterface = loaderSetInterface
        this.guiUpdateControl = guiUpdateControl
        hashMapBuffIDsToNames = HashMap<String, String>()
        // ManagerCopyright is the only manager built without a reference to this object.
        managerCopyright = ManagerCopyright(this.loaderSetInterface)
        managerWeapons = ManagerWeapons(this, this.loaderSetInterface)
        managerFeats = ManagerFeats(this, this.loaderSetInterface)
        managerSpells = ManagerSpells(this, this.loaderSetInterface)
        managerSpecials = ManagerSpecials(this, this.loaderSetInterface)
        managerBackgrounds = ManagerBackgrounds(this, this.loaderSetInterface)
        managerClasses = ManagerClasses(this, this.loaderSetInterface)
        managerProficiencies = ManagerProficiencies(this, this.loaderSetInterface)
        managerEquipment = ManagerEquipment(this, this.loaderSetInterface)
        managerAncestry = ManagerAncestry(this, this.loaderSetInterface)
        managerArmor = ManagerArmor(this, this.loaderSetInterface)
        managerPets = ManagerPets(this, this.loaderSetInterface)
    }
}
