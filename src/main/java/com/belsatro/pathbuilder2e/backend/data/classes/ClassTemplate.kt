/*
 * Defines the shared shape of a character class and applies it to, or removes it from, a
 * CharacterBuild. Subclasses fill in the data fields through the abstract setters, which the init
 * block calls once at construction. activateClass writes that data into the build: level-1
 * proficiencies keyed by className, class and skill feat choice slots, class specials from
 * managerSpecials, awarded powers, trained skills, weapon proficiencies and skill increase levels.
 * deactivateClass undoes the same steps with the same keys, so both must build reference strings
 * identically. An optional ClassDirectCalls hook runs last in each direction.
 */
package com.belsatro.pathbuilder2e.backend.data.classes

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.BackendConstants
import com.belsatro.pathbuilder2e.backend.RemasterConvertor
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerProficiencies
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialsFetcher
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialsTemplate
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.AwardedPower

abstract class ClassTemplate {

    /**
     * Per-class hook: activateClass calls it with activate true as its final step, and
     * deactivateClass calls it with false as its final step.
     */
    interface ClassDirectCalls {
        fun activateClass(activate: Boolean, dataControl: DataControl, characterBuild: CharacterBuild)
    }

    @JvmField var className = "Fighter"
    @JvmField var classDirectCalls: ClassDirectCalls? = null

    //Character Data
    @JvmField var skillFeatLevels = intArrayOf(2, 4, 6, 8, 10, 12, 14, 16, 18, 20)
    /**
     * Levels that get a class feat choice slot. It stays null until setClassFeats assigns it, and
     * both activateClass and deactivateClass dereference it with !!, so every subclass must set
     * it.
     */
    @JvmField var classFeatLevels: IntArray? = null
    /**
     * On activation each level is appended to the build's listSkillIncreaseLevels; deactivation
     * clears that whole list.
     */
    @JvmField var skillIncreaseLevels = intArrayOf(3, 5, 7, 9, 11, 13, 15, 17, 19)

    //Class Specials level
    @JvmField var classFeatReference: String? = null
    /**
     * Key passed to managerSpecials.getSpecials in both activateClass and deactivateClass; both
     * dereference it with !!, so it must be non-null by then.
     */
    @JvmField protected var classSpecialsReference: String? = null
    @JvmField var classMasteryLevels: IntArray? = null
    /**
     * The base version ignores featChoiceRef and returns classFeatReference for every choice;
     * subclasses may override it to vary the result by choice.
     */
    open fun getClassFeatReference(featChoiceRef:String): String? {
        return classFeatReference
    }

    //Class Details
    @JvmField var hp = 8
    @JvmField var hasFocusPoints = false

    //Proficiencies
    @JvmField var profPerception = 2

    @JvmField var profFortitude = 2
    @JvmField var profReflex = 2
    @JvmField var profWill = 2

    @JvmField var numSkills = 3
    @JvmField var classFreeChoiceSkillTraining = false
    /**
     * Indices into BackendConstants.ARRAY_ABILITIES for the abilities the class may use as key
     * ability. The first entry is the fallback that activateClass assigns.
     */
    @JvmField var keyAbility = intArrayOf(0)
    fun getKeyAbility(): IntArray = keyAbility
    fun setKeyAbility(keyAbility: IntArray) { this.keyAbility = keyAbility }
    /**
     * Both setters compile to the same JVM signature taking int[], so the vararg overload needs
     * its own JVM name.
     */
    @JvmName("setKeyAbilityVararg")
    fun setKeyAbility(vararg keyAbility: Int) { this.keyAbility = keyAbility }

    @JvmField var profArmorUnarmored = 2
    @JvmField var profArmorLight = 0
    @JvmField var profArmorMedium = 0
    @JvmField var profArmorHeavy = 0

    @JvmField var profWeaponSimple = 0
    @JvmField var profWeaponMartial = 0
    @JvmField var profWeaponAdvanced = 0
    @JvmField var profWeaponUnarmed = 2
    /**
     * On activation, each weapon name here is given an individual proficiency at level 1 with
     * training value 2, recorded under className.
     */
    @JvmField var listProficientWeapons = ArrayList<String>()


    @JvmField var listAwardedPowers = ArrayList<AwardedPower>()
    @JvmField var listClassTrainedSkills = ArrayList<String>()
    @JvmField var listClassChoiceSkillTraining = ArrayList<String>()

    //MISC DATA
    @JvmField var description = ""
    @JvmField var src = "CRB" //Src of book from which these features are pulled
    @JvmField var url = "https://2e.aonprd.com"

    //Focus pool specifics
    @JvmField var focusPointAbilityRef = 5

    //Additional data
    lateinit var specialMethods: SpecialsTemplate
    @JvmField var listAdditionalFeatReferences = ArrayList<String>()
    fun setListAdditionalFeatReferences(list: ArrayList<String>) { listAdditionalFeatReferences = list }

    /**
     * Maps each key ability index to its name. For example, keyAbility {0} gives a one-element
     * array holding ARRAY_ABILITIES[0].
     */
    val keyAbilitieString: Array<String?>
        get() = keyAbility.indices.map<Int, String?> { BackendConstants.ARRAY_ABILITIES[keyAbility[it]] }.toTypedArray()

    /**
     * Returns the ability index at position selection in keyAbility. A NullPointerException is
     * printed and yields 0; any other exception propagates to the caller.
     */
    fun getAbilityRefOfSelection(selection: Int): Int {
        return try {
            keyAbility[selection]
        } catch (e: NullPointerException) {
            e.printStackTrace()
            0
        }
    }

    /**
     * Runs in the base constructor after every property initializer above, so these hooks
     * overwrite the defaults. It also runs before any subclass constructor body or subclass
     * property initializer, so an override cannot rely on subclass state.
     */
    init {
        setClassName()
        setClassFeats()
        setListSpecials()
        setHP()
        setPerceptionProficiency()
        setSaveProficiencies()
        setNumSkills()
        setWeaponProficiencies()
        setArmorProficiencies()
        setAwardedPowers()


    }

    /**
     * setClassSpecials runs before any class data is written to the build, and the direct-call
     * hook runs last. isDualClass only skips the key ability correction.
     */
    open fun activateClass(dataControl: DataControl, characterBuild: CharacterBuild, isDualClass: Boolean) {
        setClassSpecials(dataControl,characterBuild)

        val managerSpecials = dataControl.managerSpecials
        val characterData = characterBuild.characterData


        // Adds one empty class feat choice per level. It is keyed by reference plus level and
        // stored in the map at index level minus one; with reference R and level 4, the key is "R
        // 4" at index 3.
        for (level in classFeatLevels!!) {
            val choice = FeatChoice()
            choice.featType = "Class Feat"
            choice.level = level
            val ref = "$classFeatReference $level"
            characterBuild.hashMapFeatChoices[level - 1]!![ref] = choice
        }
        //Set Proficiencies
        characterBuild.getProficiency("Light Armor")!!.setProficiencyAtLevel(className, 1, profArmorLight)
        characterBuild.getProficiency("Medium Armor")!!.setProficiencyAtLevel(className, 1, profArmorMedium)
        characterBuild.getProficiency("Heavy Armor")!!.setProficiencyAtLevel(className, 1, profArmorHeavy)
        characterBuild.getProficiency("Unarmored")!!.setProficiencyAtLevel(className, 1, profArmorUnarmored)
        characterBuild.getProficiency("Simple Weapons")!!.setProficiencyAtLevel(className, 1, profWeaponSimple)
        characterBuild.getProficiency("Martial Weapons")!!.setProficiencyAtLevel(className, 1, profWeaponMartial)
        characterBuild.getProficiency("Advanced Weapons")!!.setProficiencyAtLevel(className, 1, profWeaponAdvanced)
        characterBuild.getProficiency("Unarmed Attacks")!!.setProficiencyAtLevel(className, 1, profWeaponUnarmed)
        characterBuild.getProficiency("Fortitude")!!.setProficiencyAtLevel(className, 1, profFortitude)
        characterBuild.getProficiency("Reflex")!!.setProficiencyAtLevel(className, 1, profReflex)
        characterBuild.getProficiency("Will")!!.setProficiencyAtLevel(className, 1, profWill)
        characterBuild.getProficiency("Perception")!!.setProficiencyAtLevel(className, 1, profPerception)

        //Set As Spellcaster
        addSpellCaster(true, characterBuild)

        // build our specials lists, send to manager
        val locSpecials = object : SpecialsFetcher() {
            override fun onSpecialsAvailable() {
                for (key in map.keys) {
                    val specialInformation = map[key]!!
                    characterBuild.hashMapSpecialInformation[specialInformation.level - 1]!![key] = specialInformation
                    dataControl.managerSpecials.activateSpecial(dataControl, characterBuild, true, key, specialInformation)
                }
            }
        }

        //Set Class Specials
        val excludeOld = RemasterConvertor.isExcludeOldClassSpecials(characterBuild, className)
        // excludeOld is computed the same way in deactivateClass, so the same set of specials is
        // removed as was added. Each special is stored at index level minus one and then
        // activated.
        val specialsHashMap = managerSpecials.getSpecials(characterBuild, classSpecialsReference!!, excludeOld)
        for (key in specialsHashMap.keys) {
            val specialInformation = specialsHashMap[key]!!
            characterBuild.hashMapSpecialInformation[specialInformation.level - 1]!![key] = specialInformation
            dataControl.managerSpecials.activateSpecial(dataControl, characterBuild, true, key, specialInformation)
        }

        for (power in listAwardedPowers) {
            Actions.addAwardedPower(true, characterBuild, power.name, power)
        }

        // Class-trained skills are registered with source Class Skill at level 1 and training
        // value 2. deactivateClass removes them using the same source string.
        for (skillRef in listClassTrainedSkills) {
            Actions.setProficiencyAtLevel(true,characterBuild,
                    "Class Skill", 1, skillRef, 2)
        }
        //Make sure nothing misfires
        ManagerProficiencies.checkLevelOneDuplicateSkills(characterBuild)

        //Add OptionalTrainedSkill if needed
        val skill = characterData.classOptionalTrainedSkill
        // Uses source classSkill, which differs from Class Skill above, and runs after the
        // duplicate check. deactivateClass uses the same string and then clears the field.
        if (skill != null) {
            Actions.setProficiencyAtLevel(true, characterBuild, "classSkill", 1, skill, 2) //if non null, always trained in 1
        }


        //Add Skill Feats Levels
        for (skillFeatLevel in skillFeatLevels) {
            // Skill feat slots use the fixed key Skill Feat plus the level; for example, level 2
            // gives Skill Feat 2 at index 1.
            val choice = FeatChoice()
            choice.featType = "Skill Feat"
            choice.level = skillFeatLevel
            val ref = "Skill Feat " + choice.level
            characterBuild.hashMapFeatChoices[skillFeatLevel - 1]!![ref] = choice
        }


        //Activate Proficient Weapons
        for (proficientWeapon in listProficientWeapons) {
            dataControl.managerWeapons.addIndividualWeaponProficiency(characterBuild, className, proficientWeapon, 1, 2)
        }
        ///Set Key Ability to something in Case there isnt one;
        if (!isDualClass) {
            // If the stored key ability is not one the class offers, it is reset to the first
            // option; for example, keyAbility {0, 1} with a stored value of 3 becomes 0. An empty
            // keyAbility throws here, and the exception is caught and printed.
            try {
                val keyAbility = characterData.classKeyAbility
                if (!this.keyAbility.contains(keyAbility)) {
                    characterData.classKeyAbility = this.keyAbility[0]
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        //Add Skill Increase Levels
        for (level in skillIncreaseLevels) {
            // Appended to the build's list; deactivateClass clears the whole list rather than
            // removing only these entries.
            characterBuild.listSkillIncreaseLevels.add(level)
        }

        //Run Direct Call Functions
        classDirectCalls?.activateClass(true, dataControl, characterBuild)
    }

    /**
     * Reverses activateClass using the same keys. Unlike activation, it also deactivates any
     * chosen class feats and clears the optional trained skill.
     */
    open fun deactivateClass(dataControl: DataControl, characterBuild: CharacterBuild) {
        val characterData = characterBuild.characterData

        val managerSpecials = dataControl.managerSpecials
        //Remove Proficiencies
        characterBuild.getProficiency("Light Armor")!!.removeProficiencyAtLevel(className)
        characterBuild.getProficiency("Medium Armor")!!.removeProficiencyAtLevel(className)
        characterBuild.getProficiency("Heavy Armor")!!.removeProficiencyAtLevel(className)
        characterBuild.getProficiency("Unarmored")!!.removeProficiencyAtLevel(className)
        characterBuild.getProficiency("Simple Weapons")!!.removeProficiencyAtLevel(className)
        characterBuild.getProficiency("Martial Weapons")!!.removeProficiencyAtLevel(className)
        characterBuild.getProficiency("Advanced Weapons")!!.removeProficiencyAtLevel(className)
        characterBuild.getProficiency("Unarmed Attacks")!!.removeProficiencyAtLevel(className)
        characterBuild.getProficiency("Fortitude")!!.removeProficiencyAtLevel(className)
        characterBuild.getProficiency("Reflex")!!.removeProficiencyAtLevel(className)
        characterBuild.getProficiency("Will")!!.removeProficiencyAtLevel(className)
        characterBuild.getProficiency("Perception")!!.removeProficiencyAtLevel(className)

        //Deactivate Class Feats
        for (level in classFeatLevels!!) {
            val ref = "$classFeatReference $level"
            if (characterData.hashMapFeatSelections.containsKey(ref)) {
                val choice = characterBuild.hashMapFeatChoices[level - 1]!![ref]
                dataControl.managerFeats.deactivateFeat(characterBuild, level, choice, ref)
                characterData.hashMapFeatSelections.remove(ref)
            }
            characterBuild.hashMapFeatChoices[level - 1]!!.remove(ref)
        }

        // Any remaining feats of the class and skill feat types are then deactivated through the
        // feat manager.
        dataControl.managerFeats.deactivateAllFeatsOfType(characterBuild, "Class Feat", 1)
        dataControl.managerFeats.deactivateAllFeatsOfType(characterBuild, "Skill Feat", 1)

        //Deactivate Class Specials
        val excludeOld = RemasterConvertor.isExcludeOldClassSpecials(characterBuild, className)
        // Each special is deactivated before its entry is removed from the map at index level
        // minus one.
        val specialsList = managerSpecials.getSpecials(characterBuild, classSpecialsReference!!, excludeOld)
        for (key in specialsList.keys) {
            val specialInformation = specialsList[key]!!
            dataControl.managerSpecials.activateSpecial(dataControl, characterBuild, false, key, specialInformation)
            characterBuild.hashMapSpecialInformation[specialInformation.level - 1]!!.remove(key)
        }

        //Remove Awarded Powers
        for (power in listAwardedPowers) {
            Actions.addAwardedPower(false, characterBuild, power.name, power)
        }

        //Remove the class trained skill proficiencies
        for (skillRef in listClassTrainedSkills) {
            Actions.setProficiencyAtLevel(false, characterBuild, "Class Skill", 1, skillRef, 2)
        }


        //Remove Skill Feats Levels
        for (skillFeatLevel in skillFeatLevels) {
            val ref = "Skill Feat " + skillFeatLevel
            characterBuild.hashMapFeatChoices[skillFeatLevel - 1]!!.remove(ref)
        }

        //Deactivate Class Optional Selected Skill Trained
        val skill = characterData.classOptionalTrainedSkill
        // Clearing the field means a later activateClass adds no optional skill until one is
        // chosen again.
        if (skill != null) {
            Actions.setProficiencyAtLevel(false, characterBuild, "classSkill", 1, skill, 2) //if non-null, always trained in 1
            characterData.classOptionalTrainedSkill = null
        }

        //Remove Proficient Weapons
        for (proficientWeapon in listProficientWeapons) {
            dataControl.managerWeapons.removeIndividualWeaponProficiency(characterBuild, className, proficientWeapon)
        }
        // Skill increases beyond level 1 are deactivated before the list of increase levels is
        // cleared.
        dataControl.managerProficiencies.deactivateAllSkillIncreasesAfterLevel1(characterBuild)
        characterBuild.listSkillIncreaseLevels.clear()

        // Spellcaster state is removed near the end, just before the hook, whereas activation sets
        // it right after the proficiencies.
        addSpellCaster(false,characterBuild)

        //Run Direct Call Functions
        classDirectCalls?.activateClass(false, dataControl, characterBuild)

    }

    /**
     * Applies or removes, according to the activate flag, the same Class Skill entries that
     * activateClass and deactivateClass handle.
     */
    open fun setClassTrainedSkillProficiencies(activate: Boolean, characterBuild: CharacterBuild) {
        for (skillRef in listClassTrainedSkills) {
            Actions.setProficiencyAtLevel(activate,characterBuild,
                    "Class Skill", 1, skillRef, 2)
        }
    }

    /**
     * The source key joins className and reference directly with no separator; className Fighter
     * and reference X give FighterX.
     */
    fun setClassProficiencyAtLevel(activate: Boolean, characterBuild: CharacterBuild, reference: String, level: Int, proficiencyName: String, trainingLevel: Int) {
        Actions.setProficiencyAtLevel(activate, characterBuild, className + reference, level, proficiencyName, trainingLevel)

    }


    /**
     * Called with true during activateClass and with false during deactivateClass.
     */
    abstract fun addSpellCaster(activate:Boolean, characterBuild:CharacterBuild)

    /**
     * Called only from activateClass, as its first step.
     */
    abstract fun setClassSpecials(dataControl: DataControl, characterBuild: CharacterBuild)

    /**
     * This setter and the ones below run from the init block in the order listed there.
     * setClassFeats must assign classFeatLevels, and some hook must assign classSpecialsReference
     * before activation.
     */
    abstract fun setClassName()

    abstract fun setClassFeats()

    abstract fun setListSpecials()

    abstract fun setHP()

    abstract fun setPerceptionProficiency()

    abstract fun setSaveProficiencies()

    abstract fun setNumSkills()

    abstract fun setWeaponProficiencies()

    abstract fun setArmorProficiencies()

    abstract fun setAwardedPowers()


}
