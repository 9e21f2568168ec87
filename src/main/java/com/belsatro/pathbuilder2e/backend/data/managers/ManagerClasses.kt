package com.belsatro.pathbuilder2e.backend.data.managers

import com.belsatro.pathbuilder2e.backend.BackendUtils
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.CharacterData
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.LoaderSetInterface
import com.belsatro.pathbuilder2e.backend.data.classes.ClassTemplate
import com.belsatro.pathbuilder2e.backend.data.classes.DualClass
import com.belsatro.pathbuilder2e.backend.data.custom.CustomBuff
import com.belsatro.pathbuilder2e.backend.data.custom.CustomBuffSet
import com.belsatro.pathbuilder2e.backend.data.custom.CustomClassInformation
import com.belsatro.pathbuilder2e.backend.data.custom.HitPointsPerLevel
import com.belsatro.pathbuilder2e.backend.data.managers.managerclasses.ClassArchetypeEffects
import com.belsatro.pathbuilder2e.backend.data.managers.managerclasses.ClassArchetypeRequirements
import com.belsatro.pathbuilder2e.backend.data.managers.managerclasses.ClassInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerclasses.ConditionEffects
import com.belsatro.pathbuilder2e.backend.data.managers.managerclasses.ConditionInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerclasses.ConditionInformationSet
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.Proficiency
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.Resistance

/**
 * Classes (lists, class changes, class archetypes, class DC and key ability), hit points, stamina
 * and resolve, conditions and custom buffs.
 *
 * Class indexes used by the class DC methods: 0 the only class of a single-class build, 1 the
 * main class of a dual-class build, 2 its dual class.
 */
class ManagerClasses(dataControl: DataControl, loaderSet: LoaderSetInterface) : ManagerTemplate(dataControl) {

    @JvmField
    val customBuffSet: CustomBuffSet = loaderSet.customBuffSet

    @JvmField
    val conditionEffects: ConditionEffects = ConditionEffects()

    /** The user's custom classes, keyed by id. */
    var hashMapCustomClassesInformation: HashMap<String, CustomClassInformation> = loaderSet.customClasses

    private val hashMapClassInformation: HashMap<String, ClassInformation> = loaderSet.classInformation
    private val hashMapClassInformationRemastered: HashMap<String, ClassInformation> = loaderSet.remasteredClassInformation
    /** Display information of the custom classes offered in the class lists. */
    private val hashMapCustomClassInformation = HashMap<String, ClassInformation>()

    private val conditionInformationSet: ConditionInformationSet = loaderSet.getConditionInformation(false)
    private val conditionInformationSetRemastered: ConditionInformationSet = loaderSet.getConditionInformation(true)

    init {
        for (customClassInformation in hashMapCustomClassesInformation.values) {
            addRemoveClassFromCustomClass(true, customClassInformation)
        }
        // Buff effects are named after their buff in the bonus details.
        for (customBuff in customBuffSet.hashMap.values) {
            registerCustomBuffNames(customBuff)
        }
    }

    /**
     * A class offered as a choice together with one of its class archetypes, shown as
     * "Class (Archetype)".
     */
    class SortableClassArchetype(
        val featInformation: FeatInformation,
        val classInformation: ClassInformation,
        val combinedName: String
    )

    //######################################
    // Class lists and names
    //######################################

    /**
     * Adds (or removes) a custom class to the classes offered in the class lists. The custom
     * class map itself is left unchanged.
     */
    fun addRemoveClassFromCustomClass(add: Boolean, customClassInformation: CustomClassInformation) {
        if (add) {
            hashMapCustomClassInformation[customClassInformation.id] = ClassInformation(customClassInformation)
        } else {
            hashMapCustomClassInformation.remove(customClassInformation.id)
        }
    }

    /**
     * Class information of the build's ruleset: the remastered entries replace the original ones
     * of the same name, and custom classes come on top.
     */
    private fun getClassInformationMap(remastered: Boolean): HashMap<String, ClassInformation> {
        val map = HashMap<String, ClassInformation>(hashMapClassInformation)
        if (remastered) {
            map.putAll(hashMapClassInformationRemastered)
        }
        map.putAll(hashMapCustomClassInformation)
        return map
    }

    fun getListAllClassIDs(characterBuild: CharacterBuild): ArrayList<String> {
        val list = ArrayList(getClassInformationMap(characterBuild.isRemastered).keys)
        list.sort()
        return list
    }

    fun getListAllClassNames(characterBuild: CharacterBuild): ArrayList<String> {
        val map = getClassInformationMap(characterBuild.isRemastered)
        val list = ArrayList<String>()
        for ((id, classInformation) in map) {
            list.add(classInformation.name.ifEmpty { id })
        }
        list.sort()
        return list
    }

    /**
     * The class information for the id, or a minimal one named after the id when none is stored.
     */
    fun getNonNullClassInformation(characterBuild: CharacterBuild, id: String): ClassInformation {
        getClassInformationMap(characterBuild.isRemastered)[id]?.let { return it }
        val classInformation = ClassInformation()
        classInformation.id = id
        classInformation.name = id
        return classInformation
    }

    fun getClassNameFromID(id: String?): String {
        if (id == null) return ""
        hashMapCustomClassesInformation[id]?.let { return it.name }
        val classInformation = hashMapClassInformationRemastered[id] ?: hashMapClassInformation[id]
        return classInformation?.name?.ifEmpty { null } ?: id
    }

    /**
     * The class name, followed by the class archetype's name in brackets when one is chosen.
     */
    fun getClassDisplayName(characterData: CharacterData): String {
        return getDisplayName(characterData, characterData.className, characterData.classArchetype)
    }

    fun getDualClassDisplayName(characterData: CharacterData): String {
        val dualClass = characterData.dualClass ?: return ""
        return getDisplayName(characterData, dualClass, characterData.classArchetypeDual)
    }

    private fun getDisplayName(characterData: CharacterData, classID: String, classArchetype: String?): String {
        val name = getClassNameFromID(classID)
        if (classArchetype == null) return name
        val archetypeName = try {
            dataControl.managerFeats.getHashMapFeats(CLASS_ARCHETYPE_FEAT_GROUP, characterData.isRemastered)[classArchetype]?.name
        } catch (e: Exception) {
            null
        }
        return if (archetypeName.isNullOrEmpty()) name else "$name ($archetypeName)"
    }

    /**
     * Every class the build may take paired with each class archetype it allows, sorted by the
     * combined name.
     */
    fun getListClassesWithArchetypes(characterBuild: CharacterBuild): ArrayList<SortableClassArchetype> {
        val list = ArrayList<SortableClassArchetype>()
        val characterData = characterBuild.characterData
        val classArchetypes = try {
            dataControl.managerFeats.getHashMapFeats(CLASS_ARCHETYPE_FEAT_GROUP, characterBuild.isRemastered)
        } catch (e: Exception) {
            e.printStackTrace()
            return list
        }
        val classMap = getClassInformationMap(characterBuild.isRemastered)
        for (featInformation in classArchetypes.values) {
            if (!ManagerCopyright.isEnabled(characterData, featInformation.src)) continue
            // The runelord specialization only works with the original wizard rules.
            if (characterBuild.isRemastered && featInformation.id == "CLASS_ARCHETYPE_Runelord Specialization") continue
            // The remastered rules replace Elemental Magic with their own Elementalist.
            if (characterBuild.isRemastered && featInformation.id == "CLASS_ARCHETYPE_Elemental Magic") continue
            for ((classID, classInformation) in classMap) {
                if (ClassArchetypeRequirements.check(featInformation.id, classID, characterData.ancestry)) {
                    val className = classInformation.name.ifEmpty { classID }
                    list.add(SortableClassArchetype(featInformation, classInformation, "$className (${featInformation.name})"))
                }
            }
        }
        list.sortBy { it.combinedName }
        return list
    }

    //######################################
    // Class changes
    //######################################

    /**
     * Turns a class archetype on or off for the main (dualClass false) or dual class.
     */
    fun activateClassArchetype(activate: Boolean, characterBuild: CharacterBuild, classArchetypeID: String?, dualClass: Boolean) {
        if (classArchetypeID == null) return
        ClassArchetypeEffects.activateClassArchetype(activate, dataControl, characterBuild, classArchetypeID, dualClass)
    }

    /**
     * Replaces the main class: the old class is deactivated (which drops its class feat and skill
     * increase selections), the new class stored and the build rebuilt. A class archetype the new
     * class does not allow is dropped.
     */
    fun activateNewClass(characterBuild: CharacterBuild, classID: String) {
        val characterData = characterBuild.characterData
        try {
            val classTemplate = characterBuild.getClassTemplate(dataControl)
            if (classTemplate is DualClass) {
                deactivateKeepingOptionalSkills(classTemplate.classTemplateMain, characterBuild, true)
            } else {
                classTemplate.deactivateClass(dataControl, characterBuild)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        characterData.className = classID
        characterData.classOptionalTrainedSkill = null
        val classArchetype = characterData.classArchetype
        if (classArchetype != null && !ClassArchetypeRequirements.check(classArchetype, classID, characterData.ancestry)) {
            characterData.classArchetype = null
        }
        dataControl.buildCharacter(characterBuild)
    }

    /**
     * Replaces the dual class, or removes it when classID is null, then rebuilds the build. The
     * main class keeps its selections.
     */
    fun activateDualClass(characterBuild: CharacterBuild, classID: String?) {
        val characterData = characterBuild.characterData
        try {
            val classTemplate = characterBuild.getClassTemplate(dataControl)
            if (classTemplate is DualClass) {
                deactivateKeepingOptionalSkills(classTemplate.classTemplateDual, characterBuild, false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        characterData.dualClass = classID
        characterData.classDualOptionalTrainedSkill = null
        if (classID == null) {
            characterData.dualClassKeyAbility = -1
            characterData.classArchetypeDual = null
        } else {
            val classArchetypeDual = characterData.classArchetypeDual
            if (classArchetypeDual != null && !ClassArchetypeRequirements.check(classArchetypeDual, classID, characterData.ancestry)) {
                characterData.classArchetypeDual = null
            }
        }
        dataControl.buildCharacter(characterBuild)
    }

    /**
     * Deactivates one half of a dual class. ClassTemplate.deactivateClass clears the main
     * class's optional trained skill, so it is restored when the dual half is the one removed.
     */
    private fun deactivateKeepingOptionalSkills(classTemplate: ClassTemplate, characterBuild: CharacterBuild, mainClass: Boolean) {
        val optionalSkill = characterBuild.characterData.classOptionalTrainedSkill
        classTemplate.deactivateClass(dataControl, characterBuild)
        if (!mainClass) {
            characterBuild.characterData.classOptionalTrainedSkill = optionalSkill
        }
    }

    //######################################
    // Class DC and key ability
    //######################################

    private fun getClassTemplateForIndex(characterBuild: CharacterBuild, classIndex: Int): ClassTemplate {
        val classTemplate = characterBuild.getClassTemplate(dataControl)
        if (classTemplate is DualClass) {
            return if (classIndex == 2) classTemplate.classTemplateDual else classTemplate.classTemplateMain
        }
        return classTemplate
    }

    /**
     * True for a class with its own class DC progression, or one whose class DC proficiency has
     * been raised (a spellcaster's spell DC does not count here).
     */
    fun hasClassDC(characterBuild: CharacterBuild, classIndex: Int): Boolean {
        val classTemplate = getClassTemplateForIndex(characterBuild, classIndex)
        if (classTemplate.classMasteryLevels != null) return true
        val proficiencyName = if (classIndex == 2) Proficiency.CLASS_DC_DUAL else Proficiency.CLASS_DC
        return characterBuild.proficiencyExists(proficiencyName) &&
                characterBuild.getProficiency(proficiencyName)!!.getProficiencyAtLevel(characterBuild.characterData.characterLevel) > 0
    }

    /**
     * The class DC rank (0, 2, 4, 6, 8) at the character's level: the class's own progression
     * (trained, expert, master, legendary from the levels in classMasteryLevels), raised by any
     * increase stored on the class DC proficiency. A spellcasting class without a progression
     * uses the rank of its spell tradition.
     */
    fun getClassMasteryLevel(characterBuild: CharacterBuild, classIndex: Int): Int {
        val classTemplate = getClassTemplateForIndex(characterBuild, classIndex)
        val level = characterBuild.characterData.characterLevel
        var rank = Proficiency.PROFICIENCY_UNTRAINED
        classTemplate.classMasteryLevels?.let { levels ->
            for (i in levels.indices) {
                if (level >= levels[i]) {
                    rank = minOf(Proficiency.PROFICIENCY_TRAINED * (i + 1), Proficiency.PROFICIENCY_LEGENDARY)
                }
            }
        }
        val proficiencyName = if (classIndex == 2) Proficiency.CLASS_DC_DUAL else Proficiency.CLASS_DC
        if (characterBuild.proficiencyExists(proficiencyName)) {
            rank = maxOf(rank, characterBuild.getProficiency(proficiencyName)!!.getProficiencyAtLevel(level))
        }
        if (classTemplate.className == "Kineticist" && characterBuild.proficiencyExists(Proficiency.PROFICIENCY_CLASS_KINETICIST)) {
            rank = maxOf(rank, characterBuild.getProficiency(Proficiency.PROFICIENCY_CLASS_KINETICIST)!!.getProficiencyAtLevel(level))
        }
        // A spellcasting class without a class DC of its own uses its spell DC rank.
        if (classTemplate.classMasteryLevels == null) {
            val spellCaster = characterBuild.hashMapSpellCasters[classTemplate.className]
            if (spellCaster != null) {
                val spellList = spellCaster.getSpellList(dataControl, characterBuild)
                if (spellList in Proficiency.ARRAY_SPELL_PROFICIENCIES.indices) {
                    val tradition = Proficiency.ARRAY_SPELL_PROFICIENCIES[spellList]
                    if (characterBuild.proficiencyExists(tradition)) {
                        rank = maxOf(rank, characterBuild.getProficiency(tradition)!!.getProficiencyAtLevel(level))
                    }
                }
            }
        }
        return rank
    }

    /**
     * The ability index (0 Str ... 5 Cha) used for the class. With classDC true it is the class's
     * key ability. With false it is the ability for its spells: the same key ability, except for a
     * class with focus spells but no spellcasting of its own (such as a champion), whose focus
     * spells use focusPointAbilityRef.
     */
    fun getKeyAbilityRef(characterBuild: CharacterBuild, classIndex: Int, classDC: Boolean): Int {
        val characterData = characterBuild.characterData
        val classTemplate = characterBuild.getClassTemplate(dataControl)
        val template = getClassTemplateForIndex(characterBuild, classIndex)
        val keyAbility: Int = if (classTemplate is DualClass) {
            if (classIndex == 2) {
                val selected = characterData.dualClassKeyAbility
                if (selected >= 0 && template.keyAbility.contains(selected)) selected
                else classTemplate.getSecondaryDualClassKeyAbility(characterBuild)
            } else {
                classTemplate.getMainDualClassKeyAbility(characterBuild)
            }
        } else {
            val selected = characterData.classKeyAbility
            if (template.keyAbility.contains(selected)) selected
            else if (template.keyAbility.isNotEmpty()) template.keyAbility[0]
            else 0
        }
        if (!classDC && template.hasFocusPoints && !characterBuild.hashMapSpellCasters.containsKey(template.className)) {
            return template.focusPointAbilityRef
        }
        return keyAbility
    }

    /**
     * Sets a class DC style proficiency: trained at level, then expert, master and legendary at
     * the following levels in order. Deactivation removes the same entries.
     */
    fun setClassDCProficiciency(activate: Boolean, characterBuild: CharacterBuild, proficiencyName: String, level: Int, vararg levels: Int) {
        if (!characterBuild.proficiencyExists(proficiencyName)) return
        val proficiency = characterBuild.getProficiency(proficiencyName)!!
        val reference = "$proficiencyName Progression"
        if (activate) {
            proficiency.setProficiencyAtLevel(reference, level, Proficiency.PROFICIENCY_TRAINED)
        } else {
            proficiency.removeProficiencyAtLevel(reference)
        }
        for (i in levels.indices) {
            val stepReference = "$reference ${i + 1}"
            if (activate) {
                val rank = minOf(Proficiency.PROFICIENCY_EXPERT + 2 * i, Proficiency.PROFICIENCY_LEGENDARY)
                proficiency.setProficiencyAtLevel(stepReference, levels[i], rank)
            } else {
                proficiency.removeProficiencyAtLevel(stepReference)
            }
        }
    }

    //######################################
    // Hit points, stamina, resolve, initiative
    //######################################

    /**
     * Ancestry HP plus, per level, class HP, Constitution modifier and per-level bonuses, plus the
     * flat bonuses, less what Drained takes. With the stamina variant only half the class HP goes
     * to hit points (the rest and the Constitution modifier go to stamina). Damage taken above
     * the maximum is lowered to it.
     */
    fun getMaxHP(characterBuild: CharacterBuild): Int {
        val characterData = characterBuild.characterData
        val level = characterData.characterLevel
        val ancestryHP = dataControl.managerAncestry.getCurrentAncestryTemplate(characterBuild).HP
        val classHP = getClassHP(characterBuild)
        val perLevel = if (characterData.isUseStamina) {
            classHP / 2
        } else {
            classHP + getConstitutionModifier(characterBuild)
        }
        var maxHP = ancestryHP + (perLevel + getBonusHPPerLevel(characterBuild)) * level + getBonusHP(characterBuild)
        maxHP -= getDrainedHitPoints(characterBuild)
        if (maxHP < 1) maxHP = 1
        if (characterData.damageTaken > maxHP) {
            characterData.damageTaken = maxHP
        }
        return maxHP
    }

    /**
     * Stamina points of the stamina variant: half the class HP plus the Constitution modifier,
     * per level. 0 when the variant is off.
     */
    fun getMaxStamina(characterBuild: CharacterBuild): Int {
        val characterData = characterBuild.characterData
        if (!characterData.isUseStamina) return 0
        val perLevel = getClassHP(characterBuild) / 2 + getConstitutionModifier(characterBuild)
        return maxOf(perLevel * characterData.characterLevel, 0)
    }

    /**
     * Resolve points of the stamina variant: the key ability modifier (at least 0).
     */
    fun getMaxResolve(characterBuild: CharacterBuild): Int {
        val classIndex = if (characterBuild.characterData.dualClass != null) 1 else 0
        val keyAbility = getKeyAbilityRef(characterBuild, classIndex, true)
        val score = characterBuild.getPlayReportAbilityScores(dataControl).abilityScoresBuffed[keyAbility]
        return maxOf(BackendUtils.getAbilityMod(score), 0)
    }

    /**
     * Flat hit point bonuses in force at the character's level (per-level bonuses that give one
     * hit point per level are counted by getBonusHPPerLevel instead).
     */
    fun getBonusHP(characterBuild: CharacterBuild): Int {
        val level = characterBuild.characterData.characterLevel
        var total = 0
        for (item in characterBuild.hashMapHitPointIncreaseItems.values) {
            if (item is HitPointsPerLevel && !item.halfLevel) continue
            total += item.getIncreaseAtLevel(level)
        }
        return total
    }

    /**
     * Hit points gained per character level from bonuses that give one hit point per level.
     */
    fun getBonusHPPerLevel(characterBuild: CharacterBuild): Int {
        val level = characterBuild.characterData.characterLevel
        var total = 0
        for (item in characterBuild.hashMapHitPointIncreaseItems.values) {
            if (item is HitPointsPerLevel && !item.halfLevel && level >= item.level) {
                total++
            }
        }
        return total
    }

    /**
     * Initiative bonuses in force at the character's level. Bonuses of the same named type don't
     * stack (the highest counts); bonuses without a type add up.
     */
    fun getInitiaitveBonus(characterBuild: CharacterBuild): Int {
        val level = characterBuild.characterData.characterLevel
        val typed = HashMap<String, Int>()
        var total = 0
        for (item in characterBuild.hashMapInitiativeIncreases.values) {
            val increase = item.getIncreaseAtLevel(level)
            if (increase == 0) continue
            val type = item.bonusType
            if (type == null) {
                total += increase
            } else {
                val current = typed[type]
                if (current == null || increase > current) typed[type] = increase
            }
        }
        return total + typed.values.sum()
    }

    private fun getClassHP(characterBuild: CharacterBuild): Int {
        val classTemplate = characterBuild.getClassTemplate(dataControl)
        if (classTemplate is DualClass) {
            classTemplate.setDualClassHP()
        }
        return classTemplate.hp
    }

    private fun getConstitutionModifier(characterBuild: CharacterBuild): Int {
        val scores = characterBuild.getPlayReportAbilityScores(dataControl)
        return BackendUtils.getAbilityMod(scores.abilityScoresBuffed[2])
    }

    private fun getDrainedHitPoints(characterBuild: CharacterBuild): Int {
        val characterData = characterBuild.characterData
        val value = characterData.hashMapActiveConditions["Drained"] ?: return 0
        if (characterData.listCurrentlyInactiveBuffs.contains("Drained")) return 0
        return value * characterData.characterLevel
    }

    //######################################
    // Resistances
    //######################################

    /**
     * The resistance as shown to the user, for example "fire 5"; empty before its level. Half
     * level resistances give half the level (at least 1) on top of the base amount.
     */
    fun getDamageResistance(characterBuild: CharacterBuild, resistance: Resistance): String {
        val level = characterBuild.characterData.characterLevel
        if (level < resistance.levelStart) return ""
        val halfLevel = maxOf(level / 2, 1)
        var amount = resistance.amount
        if (resistance.isHalfLevel) amount += halfLevel
        if (level >= resistance.halfLevelFrom) amount += halfLevel
        if (level >= resistance.fullLevelFrom) amount += level
        for ((fromLevel, increase) in resistance.increaseAmountFromLevek) {
            if (level >= fromLevel) amount += increase
        }
        if (resistance.isHalfLevelWeakness) {
            return "${resistance.resistanceType} weakness $halfLevel"
        }
        return "${resistance.resistanceType} $amount"
    }

    //######################################
    // Conditions and custom buffs
    //######################################

    /**
     * The condition of the build's ruleset (falling back to the other ruleset), or null when the
     * name is not a condition.
     */
    fun getConditionInformation(characterBuild: CharacterBuild, name: String): ConditionInformation? {
        return if (characterBuild.isRemastered) {
            conditionInformationSetRemastered.hashMap[name] ?: conditionInformationSet.hashMap[name]
        } else {
            conditionInformationSet.hashMap[name] ?: conditionInformationSetRemastered.hashMap[name]
        }
    }

    /**
     * Applies the stat changes of a condition at value (values below 1 count as 1), replacing
     * what an earlier value applied; activate false removes them. The caller keeps the active
     * conditions map.
     */
    fun applyConditionEffect(activate: Boolean, characterBuild: CharacterBuild, condition: String, value: Int) {
        val conditionEffect = conditionEffects.hashMapConditionEffects[condition] ?: return
        conditionEffect.applyEffect(false, characterBuild, condition, 0)
        if (activate) {
            conditionEffect.applyEffect(true, characterBuild, condition, maxOf(value, 1))
        }
    }

    fun applyCustomBuff(activate: Boolean, characterBuild: CharacterBuild, customBuff: CustomBuff) {
        registerCustomBuffNames(customBuff)
        val effects = customBuff.listCustomEffects ?: return
        for (customEffect in effects) {
            try {
                customEffect.applyBonus(activate, dataControl, characterBuild)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Re-applies (activate) or removes the buff with this id on the character and on every pet
     * where it is active, for example around an edit of the buff. With remove, the buff is also
     * taken out of their active and inactive lists.
     */
    fun refreshCustomBuffToCharacterAndPets(activate: Boolean, characterBuild: CharacterBuild, uuid: String?, remove: Boolean) {
        if (uuid == null) return
        val customBuff = customBuffSet.hashMap[uuid] ?: return
        refreshCustomBuff(activate, characterBuild, characterBuild.characterData, customBuff, uuid, remove)
        for (petCharacterBuild in characterBuild.hashMapPetCharacterBuilds.values) {
            refreshCustomBuff(activate, petCharacterBuild, petCharacterBuild.characterData, customBuff, uuid, remove)
        }
    }

    private fun refreshCustomBuff(activate: Boolean, characterBuild: CharacterBuild, characterData: CharacterData, customBuff: CustomBuff, uuid: String, remove: Boolean) {
        if (!characterData.hashMapActiveCustomBuffs.containsKey(uuid)) return
        if (!characterData.listCurrentlyInactiveBuffs.contains(uuid)) {
            applyCustomBuff(activate, characterBuild, customBuff)
        }
        if (remove) {
            characterData.hashMapActiveCustomBuffs.remove(uuid)
            characterData.listCurrentlyInactiveBuffs.remove(uuid)
        }
    }

    private fun registerCustomBuffNames(customBuff: CustomBuff) {
        customBuff.listCustomEffects?.forEach {
            dataControl.hashMapBuffIDsToNames[it.getReference(dataControl)] = customBuff.name
        }
    }

    companion object {
        const val CLASS_ARCHETYPE_FEAT_GROUP = "Class Archetype"

        /**
         * The character's languages, sorted and joined with ", ", or "None".
         */
        @JvmStatic
        fun getLanguagesAsString(characterBuild: CharacterBuild): String {
            val languages = characterBuild.characterData.listLanguages.filter { it.isNotBlank() }.sorted()
            return if (languages.isEmpty()) "None" else languages.joinToString(", ")
        }
    }
}
