package com.belsatro.pathbuilder2e.backend.data.managers

import com.belsatro.pathbuilder2e.backend.BackendUtils
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.LoaderSetInterface
import com.belsatro.pathbuilder2e.backend.data.dice.AttackDice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatPrereq
import com.belsatro.pathbuilder2e.backend.data.managers.managermisc.GeneralIncreaseItem
import com.belsatro.pathbuilder2e.backend.data.managers.managermisc.SpeedIncreaseItem
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.AnimalAdvancement
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.AnimalAttack
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.AnimalCompanionInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.AnimalSpecialization
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.FamiliarAbility
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.FamiliarAbilityEffects
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.FamiliarSpecific
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetCharacterBuild
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetData
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.animal.SpeedsPets
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.eidolons.EidolonAttack
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.eidolons.EidolonInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.BuffSet
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.Proficiency
import com.belsatro.pathbuilder2e.backend.data.reports.ReportAbilityScores
import com.belsatro.pathbuilder2e.backend.data.reports.ReportAbilityScoresPets

/**
 * Pets: animal companions (petType 0), familiars (1), eidolons (2) and construct companions (3).
 * Each pet's saved state is a PetData in the master's hashMapPetData; its computed state is a
 * PetCharacterBuild in the master build's hashMapPetCharacterBuilds under the same reference.
 *
 * Building a pet gives its build the proficiencies, ability modifiers (full scores for an
 * eidolon) and selected abilities its type and the master's companion progression grant; every
 * entry is stored under a fixed reference, so building with activate false removes it again.
 */
class ManagerPets(dataControl: DataControl, private val loaderSet: LoaderSetInterface) : ManagerTemplate(dataControl) {

    private val hashMapAnimalCompanions: HashMap<String, AnimalCompanionInformation> = loaderSet.getAnimalCompanions(false)
    private val hashMapAnimalCompanionsRemastered: HashMap<String, AnimalCompanionInformation> = loaderSet.getAnimalCompanions(true)
    private val hashMapCustomAnimals: HashMap<String, AnimalCompanionInformation> = HashMap()
    private val hashMapFamiliarAbilities: HashMap<String, FamiliarAbility> = loaderSet.getFamiliarAbilities(false)
    private val hashMapFamiliarAbilitiesRemastered: HashMap<String, FamiliarAbility> = loaderSet.getFamiliarAbilities(true)
    private val hashMapAnimalAdvancements = HashMap<Boolean, HashMap<Int, AnimalAdvancement>>()
    private val hashMapAnimalSpecializations = HashMap<Boolean, HashMap<String, AnimalSpecialization>>()

    /** The user's custom familiars, keyed by id; they are also in hashMapSpecificFamiliars. */
    @JvmField
    val hashMapCustomFamiliars: HashMap<String, FamiliarSpecific> = loaderSet.customFamiliars

    /** Specific familiars (built-in and custom), keyed by id. */
    @JvmField
    val hashMapSpecificFamiliars: HashMap<String, FamiliarSpecific> = HashMap()

    /** The user's custom eidolons; they are also in hashMapEidolonInformation. */
    val hashMapCustomEidolons: HashMap<String, EidolonInformation> = loaderSet.customEidolons

    /** Eidolons (built-in and custom), keyed by name, which PetData.petName holds. */
    val hashMapEidolonInformation: HashMap<String, EidolonInformation> = HashMap()

    val familiarAbilityEffects = FamiliarAbilityEffects()

    init {
        hashMapSpecificFamiliars.putAll(loaderSet.familiarSpecifics)
        for (familiarSpecific in hashMapCustomFamiliars.values) {
            hashMapSpecificFamiliars[familiarSpecific.id] = familiarSpecific
        }
        hashMapEidolonInformation.putAll(loaderSet.eidolonInformation)
        for (eidolonInformation in hashMapCustomEidolons.values) {
            hashMapEidolonInformation[getEidolonKey(eidolonInformation)] = eidolonInformation
        }
        for (animal in loaderSet.customAnimals.values) {
            addRemoveCustomAnimalCompanion(true, animal)
        }
    }

    //######################################
    // Animal companion data
    //######################################

    /**
     * The animal companion of this name for the ruleset, falling back to the other ruleset and
     * to custom companions; an empty AnimalCompanionInformation when none matches.
     */
    fun getAnimalCompanionInformation(remastered: Boolean, name: String): AnimalCompanionInformation {
        val primary = if (remastered) hashMapAnimalCompanionsRemastered else hashMapAnimalCompanions
        val secondary = if (remastered) hashMapAnimalCompanions else hashMapAnimalCompanionsRemastered
        return primary[name] ?: hashMapCustomAnimals[name] ?: secondary[name] ?: AnimalCompanionInformation()
    }

    /**
     * A new map of the companions offered for the ruleset, custom ones included, so callers can
     * change the manager while iterating it.
     */
    fun getMapAnimalCompanionsForIteration(remastered: Boolean): HashMap<String, AnimalCompanionInformation> {
        val map = HashMap<String, AnimalCompanionInformation>(if (remastered) hashMapAnimalCompanionsRemastered else hashMapAnimalCompanions)
        if (remastered && map.isEmpty()) {
            map.putAll(hashMapAnimalCompanions)
        }
        map.putAll(hashMapCustomAnimals)
        return map
    }

    /** A new map of the custom companions. */
    fun getMapCustomAnimalsForIteration(): HashMap<String, AnimalCompanionInformation> {
        return HashMap(hashMapCustomAnimals)
    }

    fun addRemoveCustomAnimalCompanion(add: Boolean, animalCompanionInformation: AnimalCompanionInformation) {
        val key = animalCompanionInformation.id.ifEmpty { animalCompanionInformation.name }
        if (add) {
            hashMapCustomAnimals[key] = animalCompanionInformation
        } else {
            hashMapCustomAnimals.remove(key)
        }
    }

    fun clearAllCustomAnimalCompanions() {
        hashMapCustomAnimals.clear()
    }

    /**
     * Adds a custom eidolon to the eidolons offered, or takes it out of them. The custom eidolon
     * map itself is left for the caller.
     */
    fun addRemoveCustomEidolon(add: Boolean, characterBuild: CharacterBuild?, eidolonInformation: EidolonInformation) {
        val key = getEidolonKey(eidolonInformation)
        if (add) {
            hashMapCustomEidolons[key] = eidolonInformation
            hashMapEidolonInformation[key] = eidolonInformation
        } else {
            hashMapEidolonInformation.remove(key)
        }
    }

    private fun getEidolonKey(eidolonInformation: EidolonInformation): String {
        return eidolonInformation.name.ifEmpty { eidolonInformation.id }
    }

    fun getMapAnimalAdvancements(characterBuild: CharacterBuild): HashMap<Int, AnimalAdvancement> {
        val remastered = characterBuild.isRemastered
        return hashMapAnimalAdvancements.getOrPut(remastered) {
            var map = loaderSet.getAnimalAdvancements(remastered)
            if (remastered && map.isEmpty()) map = loaderSet.getAnimalAdvancements(false)
            map
        }
    }

    private fun getMapAnimalSpecializations(characterBuild: CharacterBuild): HashMap<String, AnimalSpecialization> {
        val remastered = characterBuild.isRemastered
        return hashMapAnimalSpecializations.getOrPut(remastered) {
            var map = loaderSet.getAnimalSpecializations(remastered)
            if (remastered && map.isEmpty()) map = loaderSet.getAnimalSpecializations(false)
            map
        }
    }

    /** Advancements whose book is enabled, in ref order. */
    fun getListEnabledAdvancements(characterBuild: CharacterBuild): Collection<AnimalAdvancement> {
        return getMapAnimalAdvancements(characterBuild).values
            .filter { ManagerCopyright.isEnabled(characterBuild.characterData, it.source) }
            .sortedBy { it.ref }
    }

    /** Specializations whose book is enabled, by name. */
    fun getListEnabledSpecializations(characterBuild: CharacterBuild): Collection<AnimalSpecialization> {
        return getMapAnimalSpecializations(characterBuild).values
            .filter { ManagerCopyright.isEnabled(characterBuild.characterData, it.src) }
            .sortedBy { it.name }
    }

    /**
     * The specializations the pet may take in the slot with reference specializationRef: those
     * it has not taken in another slot, whose required advancement (if any) is the pet's.
     */
    fun getListEligibleSpecs(specializationRef: String, petData: PetData, listSpecializations: List<AnimalSpecialization>): List<AnimalSpecialization> {
        val list = ArrayList<AnimalSpecialization>()
        for (specialization in listSpecializations) {
            if (specialization.reqAdv >= 0 && specialization.reqAdv != petData.incredibleType) continue
            var takenElsewhere = false
            for ((ref, name) in petData.hashMapAnimalSpecializations) {
                if (ref != specializationRef && name == specialization.name) takenElsewhere = true
            }
            if (!takenElsewhere) list.add(specialization)
        }
        return list
    }

    //######################################
    // Familiar data
    //######################################

    fun getFamiliarAbility(remastered: Boolean, name: String?): FamiliarAbility? {
        if (name == null) return null
        return if (remastered) {
            hashMapFamiliarAbilitiesRemastered[name] ?: hashMapFamiliarAbilities[name]
        } else {
            hashMapFamiliarAbilities[name] ?: hashMapFamiliarAbilitiesRemastered[name]
        }
    }

    /**
     * Names of the selectable familiar and master abilities of the build's ruleset whose book is
     * enabled, familiar abilities first, each group by name. A new list each call.
     */
    fun getAllFamiliarAbilities(characterBuild: CharacterBuild): ArrayList<String> {
        var map = if (characterBuild.isRemastered) hashMapFamiliarAbilitiesRemastered else hashMapFamiliarAbilities
        if (map.isEmpty()) map = hashMapFamiliarAbilities
        val abilities = map.values
            .filter { it.selectable == 1 && ManagerCopyright.isEnabled(characterBuild.characterData, it.src) }
            .sortedWith(compareBy({ it.type }, { it.name }))
        val list = ArrayList<String>()
        for (ability in abilities) list.add(ability.name)
        return list
    }

    /**
     * From the given abilities, those the familiar may take in slot familiarAbilityRef: the
     * ability's requirement (if it has one) is met, and it is not already chosen in another slot
     * unless it may be taken more than once.
     */
    fun getListEligibleFamiliarAbilities(
        characterBuild: CharacterBuild,
        petCharacterBuild: PetCharacterBuild,
        familiarAbilityRef: String,
        listAbilities: ArrayList<String>
    ): ArrayList<String> {
        val eligible = ArrayList<String>()
        val speedsPets = SpeedsPets(dataControl, petCharacterBuild, characterBuild)
        val selected = petCharacterBuild.petData.hashMapSelectedFamiliarAbilities
        for (ability in listAbilities) {
            var takenElsewhere = false
            for ((ref, name) in selected) {
                if (ref != familiarAbilityRef && name == ability) takenElsewhere = true
            }
            if (takenElsewhere && !REPEATABLE_FAMILIAR_ABILITIES.contains(ability)) continue
            val requirement = familiarAbilityEffects.hashMapFamiliarAbilityRequirements[ability]
            val available = try {
                requirement == null || requirement.available(dataControl, characterBuild, petCharacterBuild, speedsPets, familiarAbilityRef)
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
            if (available) eligible.add(ability)
        }
        return eligible
    }

    /** Applies or removes the effect of a familiar (or master) ability chosen in slot reference. */
    fun activateFamiliarAbility(activate: Boolean, characterBuild: CharacterBuild, petCharacterBuild: PetCharacterBuild, ability: String, reference: String) {
        try {
            familiarAbilityEffects.hashMapFamiliaryAbilityEffects[ability]?.applyEffect(characterBuild, petCharacterBuild, activate, reference)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A specific familiar costs req familiar abilities (2 fewer with Improved Familiar), so the
     * master needs at least that many.
     */
    fun isSpecificFamiliarLegal(characterBuild: CharacterBuild, req: Int): Boolean {
        var cost = req
        if (FeatPrereq.hasFeatByLevel(characterBuild, null, characterBuild.characterData.characterLevel, "WITCH_Improved Familiar (Witch)")) {
            cost -= 2
        }
        return PetCharacterBuild.getNumAFamiliarAbilities(characterBuild) >= cost
    }

    /**
     * Undoes the familiar's chosen abilities and those its specific familiar grants, clears the
     * choices and the specific familiar, as the slots change with a new specific familiar.
     */
    fun clearOldFamiliar(characterBuild: CharacterBuild, petCharacterBuild: PetCharacterBuild) {
        val petData = petCharacterBuild.petData
        for ((ref, ability) in HashMap(petData.hashMapSelectedFamiliarAbilities)) {
            activateFamiliarAbility(false, characterBuild, petCharacterBuild, ability, ref)
        }
        petData.hashMapSelectedFamiliarAbilities.clear()
        petData.hashMapSelectedFamiliarSkilled.clear()
        petData.hashMapSelectedFamiliarResistances.clear()
        setGrantedFamiliarAbilities(false, characterBuild, petCharacterBuild)
        petData.familiarSpecific = null
    }

    /**
     * Makes the familiar a specific familiar (null for none) and applies the abilities it grants.
     */
    fun setSpecificFamiliar(characterBuild: CharacterBuild, petCharacterBuild: PetCharacterBuild, familiarSpecificID: String?) {
        setGrantedFamiliarAbilities(false, characterBuild, petCharacterBuild)
        petCharacterBuild.petData.familiarSpecific = familiarSpecificID
        setGrantedFamiliarAbilities(true, characterBuild, petCharacterBuild)
    }

    private fun setGrantedFamiliarAbilities(activate: Boolean, characterBuild: CharacterBuild, petCharacterBuild: PetCharacterBuild) {
        val specificID = petCharacterBuild.petData.familiarSpecific ?: return
        val familiarSpecific = hashMapSpecificFamiliars[specificID] ?: return
        for ((index, grantedAbility) in familiarSpecific.listGranted.withIndex()) {
            activateFamiliarAbility(activate, characterBuild, petCharacterBuild, grantedAbility.grantedAbility, GRANTED_ABILITY_REF + index)
        }
    }

    /**
     * The master's best spellcasting ability modifier, which familiars add to some checks;
     * Charisma when the master casts no spells.
     */
    fun getFamiliarSpellCastingAbilityMod(characterBuild: CharacterBuild, reportAbilityScores: ReportAbilityScores): Int {
        var best: Int? = null
        for (spellCaster in characterBuild.hashMapSpellCasters.values) {
            val abilityRef = try {
                spellCaster.getCastingAbilityRef(dataControl, characterBuild)
            } catch (e: Exception) {
                continue
            }
            if (abilityRef !in 0..5) continue
            val mod = BackendUtils.getAbilityMod(reportAbilityScores.abilityScoresBuffed[abilityRef])
            if (best == null || mod > best) best = mod
        }
        return best ?: BackendUtils.getAbilityMod(reportAbilityScores.abilityScoresBuffed[5])
    }

    //######################################
    // Adding and building pets
    //######################################

    /**
     * Creates a pet of the type, stores its data under reference and builds it. Eidolons and
     * constructs start with a primary and a secondary attack.
     */
    fun addNewPet(characterBuild: CharacterBuild, petName: String, reference: String, petType: Int) {
        val petData = PetData()
        petData.petName = petName
        petData.petType = petType
        if (petType == PetData.PET_TYPE_EIDOLON || petType == PetData.PET_TYPE_CONSTRUCT) {
            petData.hashMapEidolonAttacks[0] = EidolonAttack()
            petData.hashMapEidolonAttacks[1] = EidolonAttack()
        }
        characterBuild.characterData.hashMapPetData[reference] = petData
        createPetCharacterBuild(characterBuild, reference, petData)
    }

    /**
     * Builds every saved pet again, replacing any pet build the master already has.
     */
    fun createPetCharacterBuildsOnLoad(characterBuild: CharacterBuild) {
        characterBuild.hashMapPetCharacterBuilds.clear()
        for ((reference, petData) in characterBuild.characterData.hashMapPetData) {
            try {
                createPetCharacterBuild(characterBuild, reference, petData)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun createPetCharacterBuild(characterBuild: CharacterBuild, reference: String, petData: PetData) {
        val petCharacterBuild = PetCharacterBuild()
        petCharacterBuild.characterData = petData
        syncPetData(characterBuild, petData)
        dataControl.managerProficiencies.addProficiencies(petCharacterBuild)
        if (!petCharacterBuild.proficiencyExists(Proficiency.PROFICIENCY_BARDING)) {
            petCharacterBuild.addProficiency(Proficiency.PROFICIENCY_BARDING, Proficiency())
        }
        characterBuild.hashMapPetCharacterBuilds[reference] = petCharacterBuild
        buildPet(true, characterBuild, petCharacterBuild)

        // Conditions and custom buffs active on the pet
        for ((condition, value) in HashMap(petData.hashMapActiveConditions)) {
            if (!petData.listCurrentlyInactiveBuffs.contains(condition)) {
                dataControl.managerClasses.applyConditionEffect(true, petCharacterBuild, condition, value)
            }
        }
        for (buffID in ArrayList(petData.hashMapActiveCustomBuffs.keys)) {
            val customBuff = dataControl.managerClasses.customBuffSet.hashMap[buffID]
            if (customBuff == null) {
                petData.hashMapActiveCustomBuffs.remove(buffID)
            } else if (!petData.listCurrentlyInactiveBuffs.contains(buffID)) {
                dataControl.managerClasses.applyCustomBuff(true, petCharacterBuild, customBuff)
            }
        }
    }

    /** Pets share the master's level and rule options. */
    private fun syncPetData(characterBuild: CharacterBuild, petData: PetData) {
        val masterData = characterBuild.characterData
        petData.characterLevel = masterData.characterLevel
        petData.isRemastered = masterData.isRemastered
        petData.isAddLevelToProficiency = masterData.isAddLevelToProficiency
    }

    /**
     * Removes (activate false) or re-applies the stats of every animal companion and construct,
     * around a change of the master's companion progression.
     */
    fun buildAllAnimalCompanions(activate: Boolean, characterBuild: CharacterBuild) {
        for (petCharacterBuild in characterBuild.hashMapPetCharacterBuilds.values) {
            val petType = petCharacterBuild.petData.petType
            if (petType == PetData.PET_TYPE_ANIMAL_COMPANION || petType == PetData.PET_TYPE_CONSTRUCT) {
                buildPet(activate, characterBuild, petCharacterBuild)
            }
        }
    }

    /** Changes the companion's animal, rebuilding its stats. */
    fun setAnimal(characterBuild: CharacterBuild, petCharacterBuild: PetCharacterBuild, animalID: String) {
        buildPet(false, characterBuild, petCharacterBuild)
        petCharacterBuild.petData.petName = animalID
        buildPet(true, characterBuild, petCharacterBuild)
    }

    private fun buildPet(activate: Boolean, characterBuild: CharacterBuild, petCharacterBuild: PetCharacterBuild) {
        val petData = petCharacterBuild.petData
        if (activate) syncPetData(characterBuild, petData)
        try {
            when (petData.petType) {
                PetData.PET_TYPE_ANIMAL_COMPANION -> buildAnimalCompanion(activate, characterBuild, petCharacterBuild)
                PetData.PET_TYPE_FAMILIAR -> buildFamiliar(activate, characterBuild, petCharacterBuild)
                PetData.PET_TYPE_EIDOLON -> buildEidolon(activate, characterBuild, petCharacterBuild)
                PetData.PET_TYPE_CONSTRUCT -> buildConstruct(activate, characterBuild, petCharacterBuild)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Young companion: trained in its attacks, unarmored defense, barding, Perception, saves,
     * Acrobatics, Athletics and its animal's skill. Mature: +1 Str, Dex, Con and Wis, expert
     * Perception and saves, trained (or expert) in Intimidation, Stealth and Survival. Nimble
     * (advancement 0): +2 Dex, +1 Str, Con and Wis, expert attacks, defense and Acrobatics.
     * Savage (1): +2 Str, +1 Dex, Con and Wis, expert attacks and Athletics. Other advancements:
     * +1 Str, Dex, Con and Wis and expert attacks. Specialized: +1 Int and master saves, plus its
     * specializations.
     */
    private fun buildAnimalCompanion(activate: Boolean, characterBuild: CharacterBuild, petCharacterBuild: PetCharacterBuild) {
        val petData = petCharacterBuild.petData
        if (activate) {
            val information = getAnimalCompanionInformation(characterBuild.isRemastered, petData.petName)
            petCharacterBuild.baseAbilityBonuses = information.baseAbilities.copyOf(6)
            val skills = arrayListOf(Proficiency.ACROBATICS, Proficiency.ATHELTICS)
            if (information.skill.isNotEmpty()) skills.add(information.skill)
            setTrainedBasics(true, petCharacterBuild, true, skills)
        } else {
            setTrainedBasics(false, petCharacterBuild, true, arrayListOf())
        }

        // Mature
        val matureLevel = getProgressionLevel(characterBuild.hashMapMatureAnimalCompanion, 0)
        val mature = activate && matureLevel != null && PetCharacterBuild.isMature(characterBuild)
        setAbilityAdjustments(mature, petCharacterBuild, REF_MATURE, intArrayOf(1, 1, 1, 0, 1, 0))
        for (proficiencyName in arrayOf(Proficiency.PROFICIENCY_PERCEPTION) + SAVES) {
            setPetProficiency(mature, petCharacterBuild, proficiencyName, REF_MATURE, matureLevel ?: 1, Proficiency.PROFICIENCY_EXPERT)
        }
        val animalSkill = getAnimalCompanionInformation(characterBuild.isRemastered, petData.petName).skill
        for (skill in arrayOf(Proficiency.INTIMIDATION, Proficiency.STEALTH, Proficiency.SURVIVAL)) {
            val rank = if (skill == animalSkill) Proficiency.PROFICIENCY_EXPERT else Proficiency.PROFICIENCY_TRAINED
            setPetProficiency(mature, petCharacterBuild, skill, REF_MATURE, matureLevel ?: 1, rank)
        }

        // Incredible (nimble, savage or another advancement)
        val incredibleLevel = getProgressionLevel(characterBuild.hashMapIncredibleAnimalCompanion, 0)
        val incredible = activate && incredibleLevel != null && PetCharacterBuild.isIncredible(characterBuild)
        val advancement = petData.incredibleType
        val abilities = when (advancement) {
            ADVANCEMENT_NIMBLE -> intArrayOf(1, 2, 1, 0, 1, 0)
            ADVANCEMENT_SAVAGE -> intArrayOf(2, 1, 1, 0, 1, 0)
            else -> intArrayOf(1, 1, 1, 0, 1, 0)
        }
        setAbilityAdjustments(incredible, petCharacterBuild, REF_INCREDIBLE, abilities)
        val expertProficiencies = when (advancement) {
            ADVANCEMENT_NIMBLE -> arrayOf(Proficiency.PROFICIENCY_UNARMED_ATTACKS, Proficiency.PROFICIENCY_UNARMORED, Proficiency.PROFICIENCY_BARDING, Proficiency.ACROBATICS)
            ADVANCEMENT_SAVAGE -> arrayOf(Proficiency.PROFICIENCY_UNARMED_ATTACKS, Proficiency.ATHELTICS)
            else -> arrayOf(Proficiency.PROFICIENCY_UNARMED_ATTACKS)
        }
        // Removal clears every proficiency an advancement could have set.
        for (proficiencyName in ALL_INCREDIBLE_PROFICIENCIES) {
            setPetProficiency(incredible && expertProficiencies.contains(proficiencyName), petCharacterBuild, proficiencyName,
                REF_INCREDIBLE, incredibleLevel ?: 1, Proficiency.PROFICIENCY_EXPERT)
        }

        // Specialized
        val specializationReferences = PetCharacterBuild.getListSpecializationReference(characterBuild)
        val specializedLevel = getProgressionLevel(characterBuild.hashMapSpecializedAnimalCompanion, 0)
        val specialized = activate && specializationReferences.isNotEmpty()
        setAbilityAdjustments(specialized, petCharacterBuild, REF_SPECIALIZED, intArrayOf(0, 0, 0, 1, 0, 0))
        for (save in SAVES) {
            setPetProficiency(specialized, petCharacterBuild, save, REF_SPECIALIZED, specializedLevel ?: 1, Proficiency.PROFICIENCY_MASTER)
        }
        for ((reference, specialization) in HashMap(petData.hashMapAnimalSpecializations)) {
            activateAnimalSpecialization(activate && specializationReferences.contains(reference), characterBuild,
                petCharacterBuild, specialization, reference)
        }
    }

    /**
     * Applies (or removes) what one specialization adds to the companion: an ability modifier,
     * a skill rank, or speed.
     */
    fun activateAnimalSpecialization(
        activate: Boolean,
        characterBuild: CharacterBuild,
        petCharacterBuild: PetCharacterBuild,
        specialization: String,
        reference: String
    ) {
        val level = characterBuild.hashMapSpecializedAnimalCompanion[reference]?.level ?: 1
        val details = SPECIALIZATIONS[specialization] ?: return
        details.abilityRef?.let {
            petCharacterBuild.addToAbilityBonusAdjustment(activate, "$reference $specialization", it, 1)
        }
        for (skill in details.skills) {
            setPetProficiency(activate, petCharacterBuild, skill, "$reference $specialization", level, Proficiency.PROFICIENCY_EXPERT)
        }
        if (details.speed > 0) {
            if (activate) {
                petCharacterBuild.hashMapSpeedIncreases["$reference $specialization"] = SpeedIncreaseItem(level, details.speed, 1, 0)
            } else {
                petCharacterBuild.hashMapSpeedIncreases.remove("$reference $specialization")
            }
        }
    }

    /**
     * A familiar's stats follow its master; building applies its chosen abilities in the slots
     * the master has, and those its specific familiar grants.
     */
    private fun buildFamiliar(activate: Boolean, characterBuild: CharacterBuild, petCharacterBuild: PetCharacterBuild) {
        val petData = petCharacterBuild.petData
        val slots = PetCharacterBuild.getListFamiliarAbilityReferencesMinusSpecificCost(dataControl, characterBuild, petData.familiarSpecific)
        for ((reference, ability) in HashMap(petData.hashMapSelectedFamiliarAbilities)) {
            if (!activate || slots.contains(reference)) {
                activateFamiliarAbility(activate, characterBuild, petCharacterBuild, ability, reference)
            }
        }
        setGrantedFamiliarAbilities(activate, characterBuild, petCharacterBuild)
    }

    /**
     * An eidolon takes the full ability scores of its chosen array, shares its summoner's
     * Perception and saving throw ranks, is trained in its two skills, and its attacks
     * (trained, expert at 5, master at 13) and unarmored defense (trained, expert at 11, master
     * at 19) advance with the summoner.
     */
    private fun buildEidolon(activate: Boolean, characterBuild: CharacterBuild, petCharacterBuild: PetCharacterBuild) {
        val petData = petCharacterBuild.petData
        val information = hashMapEidolonInformation[petData.petName]
        if (activate && information != null) {
            val array = if (petData.isSwitchB) information.array2 else information.array1
            val scores = IntArray(6) { 10 }
            for (i in 0 until minOf(6, array.size)) scores[i] = array[i]
            petCharacterBuild.baseAbilityBonuses = scores
        }
        for (proficiencyName in arrayOf(Proficiency.PROFICIENCY_PERCEPTION) + SAVES) {
            mirrorProficiency(activate, characterBuild, petCharacterBuild, proficiencyName)
        }
        setProgression(activate, petCharacterBuild, Proficiency.PROFICIENCY_UNARMED_ATTACKS, intArrayOf(1, 5, 13))
        setProgression(activate, petCharacterBuild, Proficiency.PROFICIENCY_UNARMORED, intArrayOf(1, 11, 19))
        val skills = if (activate && information != null) listOf(information.skill1, information.skill2) else listOf()
        setEidolonSkills(activate, petCharacterBuild, skills)
    }

    /**
     * A construct companion is built like an animal companion: trained basics; advanced (+1 Str,
     * Dex, Con, Wis, expert Perception and saves), incredible (expert attacks, unarmored defense
     * and Athletics) and paragon (master saves) from the master's construct progression.
     */
    private fun buildConstruct(activate: Boolean, characterBuild: CharacterBuild, petCharacterBuild: PetCharacterBuild) {
        if (activate) {
            petCharacterBuild.baseAbilityBonuses = CONSTRUCT_BASE_ABILITIES.copyOf()
        }
        setTrainedBasics(activate, petCharacterBuild, false, arrayListOf(Proficiency.ACROBATICS, Proficiency.ATHELTICS))

        val advancedLevel = getProgressionLevel(characterBuild.hashMapMatureAnimalCompanion, CONSTRUCT_INCREASE)
        val advanced = activate && advancedLevel != null && PetCharacterBuild.isAdvancedConstruct(characterBuild)
        setAbilityAdjustments(advanced, petCharacterBuild, REF_MATURE, intArrayOf(1, 1, 1, 0, 1, 0))
        for (proficiencyName in arrayOf(Proficiency.PROFICIENCY_PERCEPTION) + SAVES) {
            setPetProficiency(advanced, petCharacterBuild, proficiencyName, REF_MATURE, advancedLevel ?: 1, Proficiency.PROFICIENCY_EXPERT)
        }

        val incredibleLevel = getProgressionLevel(characterBuild.hashMapIncredibleAnimalCompanion, CONSTRUCT_INCREASE)
        val incredible = activate && incredibleLevel != null && PetCharacterBuild.isIncredibleConstruct(characterBuild)
        for (proficiencyName in arrayOf(Proficiency.PROFICIENCY_UNARMED_ATTACKS, Proficiency.PROFICIENCY_UNARMORED, Proficiency.ATHELTICS)) {
            setPetProficiency(incredible, petCharacterBuild, proficiencyName, REF_INCREDIBLE, incredibleLevel ?: 1, Proficiency.PROFICIENCY_EXPERT)
        }

        val paragonLevel = getProgressionLevel(characterBuild.hashMapSpecializedAnimalCompanion, CONSTRUCT_INCREASE)
        val paragon = activate && paragonLevel != null && PetCharacterBuild.isParagonConstruct(characterBuild)
        for (save in SAVES) {
            setPetProficiency(paragon, petCharacterBuild, save, REF_SPECIALIZED, paragonLevel ?: 1, Proficiency.PROFICIENCY_MASTER)
        }
    }

    private fun setTrainedBasics(activate: Boolean, petCharacterBuild: PetCharacterBuild, barding: Boolean, skills: ArrayList<String>) {
        val proficiencies = arrayListOf(Proficiency.PROFICIENCY_UNARMED_ATTACKS, Proficiency.PROFICIENCY_UNARMORED, Proficiency.PROFICIENCY_PERCEPTION)
        proficiencies.addAll(SAVES)
        if (barding) proficiencies.add(Proficiency.PROFICIENCY_BARDING)
        for (proficiencyName in proficiencies) {
            setPetProficiency(activate, petCharacterBuild, proficiencyName, REF_BASE, 1, Proficiency.PROFICIENCY_TRAINED)
        }
        if (activate) {
            for (skill in skills) {
                setPetProficiency(true, petCharacterBuild, skill, REF_BASE, 1, Proficiency.PROFICIENCY_TRAINED)
            }
        } else {
            for (skill in petCharacterBuild.hashMapSkillProficiencies.values) {
                skill.removeProficiencyAtLevel(REF_BASE)
            }
        }
    }

    private fun setEidolonSkills(activate: Boolean, petCharacterBuild: PetCharacterBuild, skills: List<String>) {
        if (activate) {
            for (skill in skills) {
                if (skill.isNotEmpty()) setPetProficiency(true, petCharacterBuild, skill.trim(), REF_BASE, 1, Proficiency.PROFICIENCY_TRAINED)
            }
        } else {
            for (skill in petCharacterBuild.hashMapSkillProficiencies.values) {
                skill.removeProficiencyAtLevel(REF_BASE)
            }
        }
    }

    /**
     * The pet gets the master's rank in the proficiency at each level it changes.
     */
    private fun mirrorProficiency(activate: Boolean, characterBuild: CharacterBuild, petCharacterBuild: PetCharacterBuild, proficiencyName: String) {
        val petProficiency = petCharacterBuild.getProficiency(proficiencyName) ?: return
        for (level in 1..20) {
            petProficiency.removeProficiencyAtLevel("$REF_SHARED $level")
        }
        if (!activate || !characterBuild.proficiencyExists(proficiencyName)) return
        val masterProficiency = characterBuild.getProficiency(proficiencyName)!!
        var last = Proficiency.PROFICIENCY_UNTRAINED
        for (level in 1..20) {
            val rank = masterProficiency.getProficiencyAtLevel(level)
            if (rank > last) {
                petProficiency.setProficiencyAtLevel("$REF_SHARED $level", level, rank)
                last = rank
            }
        }
    }

    /** Trained, expert, master, legendary at the listed levels in order. */
    private fun setProgression(activate: Boolean, petCharacterBuild: PetCharacterBuild, proficiencyName: String, levels: IntArray) {
        for (i in levels.indices) {
            setPetProficiency(activate, petCharacterBuild, proficiencyName, "$REF_PROGRESSION ${i + 1}", levels[i],
                minOf(Proficiency.PROFICIENCY_TRAINED * (i + 1), Proficiency.PROFICIENCY_LEGENDARY))
        }
    }

    private fun setPetProficiency(activate: Boolean, petCharacterBuild: PetCharacterBuild, proficiencyName: String, reference: String, level: Int, rank: Int) {
        val proficiency = petCharacterBuild.getProficiency(proficiencyName) ?: return
        if (!petCharacterBuild.proficiencyExists(proficiencyName)) return
        if (activate) {
            proficiency.setProficiencyAtLevel(reference, level, rank)
        } else {
            proficiency.removeProficiencyAtLevel(reference)
        }
    }

    private fun setAbilityAdjustments(activate: Boolean, petCharacterBuild: PetCharacterBuild, reference: String, amounts: IntArray) {
        for (i in 0..5) {
            petCharacterBuild.addToAbilityBonusAdjustment(activate && amounts[i] != 0, reference, i, amounts[i])
        }
    }

    /**
     * Lowest level among the master's progression entries with this increase value (0 for
     * animal companions, 3 for constructs), or null without one.
     */
    private fun getProgressionLevel(map: HashMap<String, GeneralIncreaseItem>, increase: Int): Int? {
        var level: Int? = null
        for (item in map.values) {
            if (item.increase == increase && (level == null || item.level < level)) level = item.level
        }
        return level
    }

    //######################################
    // Pet availability
    //######################################

    /** True if the master currently has a pet it can show. */
    fun hasPetAtLevel(characterBuild: CharacterBuild): Boolean {
        val level = characterBuild.characterData.characterLevel
        for (petCharacterBuild in characterBuild.hashMapPetCharacterBuilds.values) {
            val petData = petCharacterBuild.petData
            if (level >= petData.getSpecificGainedLevel() && showPetType(characterBuild, petData.petType)) {
                return true
            }
        }
        return false
    }

    //######################################
    // Attacks and size
    //######################################

    /**
     * Strength, or Dexterity for a finesse attack when the companion's Dexterity is higher.
     */
    fun getAttackAbilityRef(petCharacterBuild: PetCharacterBuild, animalAttack: AnimalAttack): Int {
        val bonuses = petCharacterBuild.getAbilityBonuses()
        val finesse = (animalAttack.name + " " + animalAttack.type).lowercase().contains("finesse")
        return if (finesse && bonuses[1] > bonuses[0]) 1 else 0
    }

    /**
     * Attack and damage of one of the companion's attacks. Damage dice: one, two when mature,
     * three for a savage companion, one more when specialized; Strength plus 2 (nimble) or 3
     * (savage) when incredible, plus 2 more when specialized, is added to damage.
     */
    fun getAnimalAttackDice(characterBuild: CharacterBuild, petCharacterBuild: PetCharacterBuild, animalAttack: AnimalAttack): AttackDice {
        val petData = petCharacterBuild.petData
        val level = petData.characterLevel
        val proficiency = petCharacterBuild.getProficiency(Proficiency.PROFICIENCY_UNARMED_ATTACKS) ?: Proficiency()
        val rank = proficiency.getProficiencyAtLevel(level)
        val finalProficiency = Proficiency.getFinalProficiencyTotal(characterBuild.characterData, rank, level)
        val abilityRef = getAttackAbilityRef(petCharacterBuild, animalAttack)
        val bonuses = petCharacterBuild.getAbilityBonuses()

        val buffSet = BuffSet(dataControl, petCharacterBuild, proficiency)
        buffSet.addAttackBuffs(dataControl, petCharacterBuild, abilityRef)
        val itemBonus = maxOf(buffSet.getTypedBuff(0), 0)
        val attackBuff = buffSet.totalBuffExcludingItem
        val attackTotal = finalProficiency + bonuses[abilityRef] + itemBonus + attackBuff

        val mature = PetCharacterBuild.isMature(characterBuild)
        val incredible = PetCharacterBuild.isIncredible(characterBuild)
        val savage = incredible && petData.incredibleType == ADVANCEMENT_SAVAGE
        val specialized = PetCharacterBuild.getListSpecializationReference(characterBuild).isNotEmpty()
        var numDice = 1
        if (mature) numDice++
        if (savage) numDice++
        if (specialized) numDice++
        numDice += petCharacterBuild.hashMapDamageDiceIncrease.values.sum()

        val traits = getAnimalAttackTraits(animalAttack)
        val attackDice = AttackDice(
            Proficiency.PROFICIENCY_UNARMED_ATTACKS, rank, finalProficiency, itemBonus, attackTotal, attackBuff,
            buffSet, numDice, animalAttack.damage, traits
        )
        attackDice.damageType = animalAttack.type
        var flat = bonuses[0]
        if (incredible) flat += if (savage) 3 else 2
        if (specialized) flat += 2
        val damageBuffs = BuffSet()
        damageBuffs.addPetDamageBuffs(dataControl, petCharacterBuild)
        attackDice.totalDamageBuff = damageBuffs.totalBuffExcludingItem
        attackDice.flatBonus = flat + attackDice.totalDamageBuff
        return attackDice
    }

    /** Traits written in brackets in the attack's name, for example "Jaws (finesse)". */
    private fun getAnimalAttackTraits(animalAttack: AnimalAttack): String {
        val name = animalAttack.name
        val start = name.indexOf('(')
        val end = name.lastIndexOf(')')
        return if (start in 0 until end) name.substring(start + 1, end).trim() else ""
    }

    /**
     * One line of the companion's attack for display, for example "<b>Melee</b> Jaws +7,
     * <b>Damage</b> 1d8+3 P"; empty when the companion has no such attack.
     */
    fun getAnimalAttackString(
        index: Int,
        characterBuild: CharacterBuild,
        petCharacterBuild: PetCharacterBuild,
        petData: PetData,
        animalCompanionInformation: AnimalCompanionInformation
    ): String {
        if (index !in animalCompanionInformation.listAnimalAttacks.indices) return ""
        val animalAttack = animalCompanionInformation.listAnimalAttacks[index]
        val attackDice = getAnimalAttackDice(characterBuild, petCharacterBuild, animalAttack)
        return "<b>Melee</b> ${animalAttack.name} ${BackendUtils.getSignedValue(attackDice.attackTotal)}, " +
                "<b>Damage</b> ${attackDice.getDamageString(false)}"
    }

    /**
     * The companion's size: its animal's size, one larger with the larger option, when mature
     * and when savage.
     */
    fun getAnimalSize(characterBuild: CharacterBuild, petData: PetData, animalCompanionInformation: AnimalCompanionInformation): String {
        var size = animalCompanionInformation.size
        if (animalCompanionInformation.larger && petData.isSwitchA) size++
        if (PetCharacterBuild.isMature(characterBuild)) size++
        if (PetCharacterBuild.isIncredible(characterBuild) && petData.incredibleType == ADVANCEMENT_SAVAGE) size++
        return SIZES[size.coerceIn(0, SIZES.size - 1)]
    }

    /**
     * Attack and damage of an eidolon attack (0 primary, 1 secondary, 2 ranged), with its
     * runes, the eidolon's scores and the damage rules of EidolonAttack.
     */
    fun getEidolonAttackDice(
        characterBuild: CharacterBuild,
        petCharacterBuild: PetCharacterBuild,
        attackType: Int,
        eidolonAttack: EidolonAttack,
        reportAbilityScoresPets: ReportAbilityScoresPets
    ): AttackDice {
        return getPetAttackDice(characterBuild, petCharacterBuild, attackType, eidolonAttack, reportAbilityScoresPets, false)
    }

    /**
     * Attack and damage of a construct attack (0 primary, 1 secondary, 2 ranged).
     */
    fun getConstructAttackDice(
        characterBuild: CharacterBuild,
        petCharacterBuild: PetCharacterBuild,
        attackType: Int,
        eidolonAttack: EidolonAttack,
        reportAbilityScoresPets: ReportAbilityScoresPets
    ): AttackDice {
        return getPetAttackDice(characterBuild, petCharacterBuild, attackType, eidolonAttack, reportAbilityScoresPets, true)
    }

    private fun getPetAttackDice(
        characterBuild: CharacterBuild,
        petCharacterBuild: PetCharacterBuild,
        attackType: Int,
        eidolonAttack: EidolonAttack,
        reportAbilityScoresPets: ReportAbilityScoresPets,
        construct: Boolean
    ): AttackDice {
        val level = petCharacterBuild.characterData.characterLevel
        val proficiency = petCharacterBuild.getProficiency(Proficiency.PROFICIENCY_UNARMED_ATTACKS) ?: Proficiency()
        val rank = proficiency.getProficiencyAtLevel(level)
        val finalProficiency = Proficiency.getFinalProficiencyTotal(characterBuild.characterData, rank, level)
        val scores = reportAbilityScoresPets.abilityScoresBuffed
        val traits = if (construct) eidolonAttack.getFullConstructTraits(petCharacterBuild, attackType) else eidolonAttack.getFullTraits(attackType)
        // Ranged attacks use Dexterity, finesse attacks the better of Strength and Dexterity.
        val abilityRef = when {
            attackType == 2 -> 1
            traits.lowercase().contains("finesse") && scores[1] > scores[0] -> 1
            else -> 0
        }
        val abilityMod = BackendUtils.getAbilityMod(scores[abilityRef])

        val buffSet = BuffSet(dataControl, petCharacterBuild, proficiency)
        buffSet.addAttackBuffs(dataControl, petCharacterBuild, abilityRef)
        val potency = if (construct) 0 else eidolonAttack.getPotency(characterBuild)
        val itemBonus = maxOf(potency, buffSet.getTypedBuff(0))
        val attackBuff = buffSet.totalBuffExcludingItem
        val attackTotal = finalProficiency + abilityMod + itemBonus + attackBuff

        val striking = if (construct) eidolonAttack.getConstructStriking(characterBuild) else eidolonAttack.getItemStriking(characterBuild)
        val diceSize = if (construct) getConstructDiceSize(eidolonAttack, attackType) else eidolonAttack.getEidolonDamageDiceSize(attackType)
        val attackDice = AttackDice(
            Proficiency.PROFICIENCY_UNARMED_ATTACKS, rank, finalProficiency, itemBonus, attackTotal, attackBuff,
            buffSet, striking + 1, diceSize, traits
        )
        attackDice.damageType = eidolonAttack.damageType
        val damageBonus = if (construct) {
            eidolonAttack.getConstructDamageBonus(level, rank, scores, attackType, petCharacterBuild, characterBuild)
        } else {
            eidolonAttack.getEidolonDamageBonus(level, rank, scores, attackType, petCharacterBuild, characterBuild)
        }
        val damageBuffs = BuffSet()
        damageBuffs.addPetDamageBuffs(dataControl, petCharacterBuild)
        attackDice.totalDamageBuff = damageBuffs.totalBuffExcludingItem
        attackDice.flatBonus = damageBonus + attackDice.totalDamageBuff
        return attackDice
    }

    /** d8 primary, d6 secondary, d4 ranged, one step larger with increased dice. */
    private fun getConstructDiceSize(eidolonAttack: EidolonAttack, attackType: Int): Int {
        val size = when (attackType) {
            0 -> 8
            1 -> 6
            else -> 4
        }
        return if (eidolonAttack.increasedDice) ManagerWeapons.getIncreasedDamageDice(size) else size
    }

    companion object {
        private const val REF_BASE = "Pet Base"
        private const val REF_MATURE = "Pet Mature"
        private const val REF_INCREDIBLE = "Pet Incredible"
        private const val REF_SPECIALIZED = "Pet Specialized"
        private const val REF_SHARED = "Pet Shared"
        private const val REF_PROGRESSION = "Pet Progression"
        /** Slot reference prefix for abilities a specific familiar grants. */
        const val GRANTED_ABILITY_REF = "Familiar Specific Granted Ability "
        const val ADVANCEMENT_NIMBLE = 0
        const val ADVANCEMENT_SAVAGE = 1
        /** Progression entries of constructs carry this increase value (see PetCharacterBuild). */
        private const val CONSTRUCT_INCREASE = 3

        private val SAVES = arrayOf(Proficiency.PROFICIENCY_FORTITUDE, Proficiency.PROFICIENCY_REFLEX, Proficiency.PROFICIENCY_WILL)
        private val ALL_INCREDIBLE_PROFICIENCIES = arrayOf(
            Proficiency.PROFICIENCY_UNARMED_ATTACKS, Proficiency.PROFICIENCY_UNARMORED, Proficiency.PROFICIENCY_BARDING,
            Proficiency.ACROBATICS, Proficiency.ATHELTICS
        )
        private val SIZES = arrayOf("Tiny", "Small", "Medium", "Large", "Huge", "Gargantuan")
        /** Str, Dex, Con, Int, Wis, Cha modifiers of a construct companion. */
        private val CONSTRUCT_BASE_ABILITIES = intArrayOf(3, 2, 2, -4, 1, 0)
        /** Familiar abilities that may fill more than one slot. */
        private val REPEATABLE_FAMILIAR_ABILITIES = setOf("Skilled")

        private class SpecializationDetails(val abilityRef: Int?, val skills: Array<String>, val speed: Int)

        private val SPECIALIZATIONS: Map<String, SpecializationDetails> = mapOf(
            "Ambusher" to SpecializationDetails(1, arrayOf(Proficiency.STEALTH), 0),
            "Bully" to SpecializationDetails(0, arrayOf(Proficiency.ATHELTICS, Proficiency.INTIMIDATION), 0),
            "Daredevil" to SpecializationDetails(1, arrayOf(Proficiency.ACROBATICS), 0),
            "Racer" to SpecializationDetails(2, arrayOf(), 10),
            "Tracker" to SpecializationDetails(4, arrayOf(Proficiency.SURVIVAL), 0),
            "Wrecker" to SpecializationDetails(0, arrayOf(Proficiency.ATHELTICS), 0)
        )

        /**
         * True if the master has a pet of this type (saved data), whatever its level.
         */
        @JvmStatic
        fun hasPetTypeAtAnyLevel(characterBuild: CharacterBuild, petType: Int): Boolean {
            for (petData in characterBuild.characterData.hashMapPetData.values) {
                if (petData.petType == petType) return true
            }
            return false
        }

        /**
         * True if something the master has at its current level grants this pet type. Eidolons
         * and constructs without a recorded grant are shown whenever the master has one.
         */
        @JvmStatic
        fun showPetType(characterBuild: CharacterBuild, petType: Int): Boolean {
            val gainedLevels = characterBuild.hashMapPetGainedLevel[petType]
            if (gainedLevels != null && gainedLevels.isNotEmpty()) {
                val level = characterBuild.characterData.characterLevel
                return gainedLevels.values.any { level >= it }
            }
            return petType >= PetData.PET_TYPE_EIDOLON && hasPetTypeAtAnyLevel(characterBuild, petType)
        }

        /** The potency rune bonus of the summoner's armor, which the eidolon adds to its AC. */
        @JvmStatic
        fun getEidolonArmorItemBonusFromMaster(characterBuild: CharacterBuild): Int {
            val playerArmor = characterBuild.characterData.playerArmor
            return if (playerArmor.stowed) 0 else playerArmor.getPotency(characterBuild)
        }

        /** The resilient rune bonus of the summoner's armor, which the eidolon adds to its saves. */
        @JvmStatic
        fun getEidolonResilientBonusFromMaster(characterBuild: CharacterBuild): Int {
            val playerArmor = characterBuild.characterData.playerArmor
            return if (playerArmor.stowed) 0 else playerArmor.getItemResilient(characterBuild)
        }

        /** The summoner's item (or potency) bonus to Perception, which the eidolon shares. */
        @JvmStatic
        fun getEidolonPerceptionBonusFromMaster(dataControl: DataControl, characterBuild: CharacterBuild): Int {
            val perception = characterBuild.getProficiency(Proficiency.PROFICIENCY_PERCEPTION) ?: return 0
            val buffSet = BuffSet(dataControl, characterBuild, perception)
            return maxOf(buffSet.getTypedBuff(0), buffSet.getTypedBuff(5), 0)
        }
    }

}
