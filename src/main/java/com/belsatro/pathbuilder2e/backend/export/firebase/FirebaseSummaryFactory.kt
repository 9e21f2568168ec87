/*
 * Builds compact export summaries (name, AC, level, max HP, Fortitude, Reflex, Will, Perception
 * and the names of active custom buffs) for a player character or one of its pets, and renders a
 * pet's HTML stat block. For the player, getFirebaseSummary computes AC directly from armor
 * proficiency, armor ability bonus and buffs, and routes each save and Perception through
 * getSaveTotal. For a pet, getPetFirebaseSummary first clears the pet's active conditions,
 * switches on petType to one of four private builders, then puts the conditions back and reapplies
 * them, so the pet's stored state is the same once the call returns. The builders hand most of the
 * arithmetic to the matching ExportStatBlock class or to FamiliarMiscMethods. getStatBlockForPet
 * makes the same petType choice but returns the chosen stat block's html.
 */
package com.belsatro.pathbuilder2e.backend.export.firebase

import com.belsatro.pathbuilder2e.backend.BackendUtils
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.CharacterData
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.custom.CustomBuff
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsclass.FeatEffectsMethodsSummoner
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.FamiliarMiscMethods
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetCharacterBuild
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetData
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.eidolons.EidolonInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.BuffSet
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.Proficiency
import com.belsatro.pathbuilder2e.backend.data.reports.ReportAbilityScores
import com.belsatro.pathbuilder2e.backend.data.reports.ReportAbilityScoresPets
import com.belsatro.pathbuilder2e.backend.export.statblock.ExportStatBlockAnimalCompanion
import com.belsatro.pathbuilder2e.backend.export.statblock.ExportStatBlockConstruct
import com.belsatro.pathbuilder2e.backend.export.statblock.ExportStatBlockEidolon
import com.belsatro.pathbuilder2e.backend.export.statblock.ExportStatBlockFamiliar

object FirebaseSummaryFactory {
    
    /**
     * Player summary; AC is 10 plus the proficiency total for the worn armor's training level, the
     * armor ability bonus, the armor item bonus and every other buff, e.g. proficiency 5, ability
     * 3, item 2, other 1 gives 10+5+3+2+1 = 21.
     */
    @JvmStatic
    fun getFirebaseSummary(dataControl: DataControl, characterBuild: CharacterBuild, characterData: CharacterData): FirebaseSummary {
        val firebaseSummary = FirebaseSummary()
        firebaseSummary.name = characterData.characterName

        // AC - Calculate player's total armor class
        val playerArmor = characterData.playerArmor
        val armorProficiencyType = dataControl.managerArmor.getArmorProficiencyType(characterBuild, playerArmor)
        // The !! throws NullPointerException if the build has no proficiency under the name
        // returned for this armor, so a player summary needs that proficiency to exist, unlike the
        // saves below, which fall back to an empty Proficiency.
        val insertedProf: Proficiency = characterBuild.getProficiency(armorProficiencyType)!!
        val proficiencyAtLevel = dataControl.managerArmor.getArmorTrainingLevel(characterBuild, playerArmor, characterData.characterLevel)
        val finalProficiencyTotal = Proficiency.getFinalProficiencyTotal(characterData, proficiencyAtLevel, characterData.characterLevel)
        val armorAbilityBonus = dataControl.managerArmor.getArmorAbilityBonus(characterBuild)
        // This BuffSet is tied to the armor proficiency, so the item bonus and the other buffs it
        // reports are the ones that apply to AC rather than to a save.
        val buffSet = BuffSet(dataControl, characterBuild, insertedProf, true)
        val ac = (finalProficiencyTotal + 10 + armorAbilityBonus + buffSet.getArmorItemBonus(dataControl, characterBuild) +
                buffSet.totalBuffExcludingItem)
        firebaseSummary.ac = ac
        firebaseSummary.level = characterData.characterLevel
        firebaseSummary.hp = dataControl.managerClasses.getMaxHP(characterBuild)

        // Saving Throws
        firebaseSummary.fort = getSaveTotal(dataControl, characterBuild, characterData, "Fortitude", 2) //Fort
        firebaseSummary.reflex = getSaveTotal(dataControl, characterBuild, characterData, "Reflex", 1)  //Reflex
        firebaseSummary.will = getSaveTotal(dataControl, characterBuild, characterData, "Will", 4) //Will
        firebaseSummary.perception = getSaveTotal(dataControl, characterBuild, characterData, "Perception", 4) //Perception


        //Active custom buffs
        val hashSetActiveConditions: MutableSet<String> = characterData.hashMapActiveCustomBuffs.keys
        for (conditionName in hashSetActiveConditions) {
            // Buffs listed as currently inactive are kept in the map but left out of the summary.
            if (!characterData.listCurrentlyInactiveBuffs.contains(conditionName)) {
                // Keys with no matching entry in the shared custom buff set are skipped quietly,
                // and the stored buff's own name is exported rather than the key.
                val customBuff: CustomBuff? = dataControl.managerClasses.customBuffSet.hashMap[conditionName]
                if (customBuff != null) {
                    firebaseSummary.listCustomBuffs.add(customBuff.name)
                }
            }
        }

        return firebaseSummary
    }

    // Helper method for getting save total. Used for Fort / Reflex / Will / Perception
    // savingThrowABRef is the index into the buffed ability scores (2 = CON for fort, 1 = DEX for reflex, 4 = WIS for will/perception)
    private fun getSaveTotal(dataControl: DataControl, characterBuild: CharacterBuild, characterData: CharacterData, type: String, savingThrowABRef: Int): Int {
        val saveProficiency: Proficiency? = characterBuild.getProficiency(type)
        // A missing proficiency becomes a default Proficiency, so an unknown type still yields a
        // number built from level, ability and buffs.
        val tempProficiency: Proficiency = saveProficiency ?: Proficiency()

        val buffSet = BuffSet(dataControl, characterBuild, tempProficiency, true)
        val totalBuffTyped = buffSet.getTypedBuff(0)
        val saveTrainingLevel = tempProficiency.getProficiencyAtLevel(characterData.characterLevel)
        val finalProficiencyTotal = Proficiency.getFinalProficiencyTotal(characterData, saveTrainingLevel, characterData.characterLevel)
        // The ability score report is rebuilt on every call, so a player summary builds it four
        // times.
        val attributeModifier = BackendUtils.getAbilityMod(characterBuild.getPlayReportAbilityScores(dataControl).abilityScoresBuffed[savingThrowABRef])

        return finalProficiencyTotal + attributeModifier + totalBuffTyped + buffSet.totalBuffExcludingItem

    }


    /**
     * Entry point for any pet; the summary is computed with the pet's conditions removed and the
     * conditions are restored afterwards, so callers see the same petData maps before and after.
     */
    @JvmStatic
    fun getPetFirebaseSummary(
        dataControl: DataControl, masterCharacterBuild: CharacterBuild,
        petCharacterBuild: PetCharacterBuild, reportAbilityScoresPets: ReportAbilityScoresPets
    ): FirebaseSummary {
        //Remove all active conditions
        val petData = petCharacterBuild.petData
        // The copy has to be taken before clear() because clear() empties the very map being
        // saved; it also keeps each condition's stack count for the restore step.
        val temp = HashMap(petData.hashMapActiveConditions)
        petData.hashMapActiveConditions.clear()
        for (condition in temp.keys) {
            if (!petData.listCurrentlyInactiveBuffs.contains(condition)) {
                // Only conditions not marked inactive were in effect, so only those have their
                // effect removed; -1 is passed as the stack count when removing.
                dataControl.managerClasses.applyConditionEffect(false, petCharacterBuild, condition, -1)
            }
        }

        //Calculate pet values
        //Fetch from assigned stat block method
        var summary = FirebaseSummary()
        // An unknown petType matches no branch and returns the blank FirebaseSummary created
        // above.
        when (petData.petType) {
            0 ->                 //Pet is Animal Companion
                summary = getFirebaseSummaryAnimalCompanion(
                    dataControl, masterCharacterBuild, petCharacterBuild,
                    reportAbilityScoresPets
                )

            1 ->                 //Pet is familiar
                summary = getFirebaseSummaryFamiliar(
                    dataControl, masterCharacterBuild, petCharacterBuild,
                    reportAbilityScoresPets
                )

            2 ->                 //Pet is eidolon
                summary = getFirebaseSummaryEidolon(
                    dataControl, masterCharacterBuild, petCharacterBuild,
                    reportAbilityScoresPets
                )

            3 ->                 //Pet is construct
                summary = getFirebaseSummaryConstruct(
                    dataControl, masterCharacterBuild, petCharacterBuild,
                    reportAbilityScoresPets
                )
        }

        //Restore all conditions
        petData.hashMapActiveConditions.putAll(temp)
        for (condition in petData.hashMapActiveConditions.keys) {
            if (!petData.listCurrentlyInactiveBuffs.contains(condition)) {
                var stacks = temp[condition]
                // A null stack count is treated as one stack when reapplying.
                stacks = stacks ?: 1
                dataControl.managerClasses.applyConditionEffect(
                    true, petCharacterBuild,
                    condition, stacks
                )
            }
        }

        return summary
    }

    /**
     * Construct summary; it reuses the animal companion proficiency math for saves and Perception,
     * with the master's level picking each proficiency's training level.
     */
    private fun getFirebaseSummaryConstruct(dataControl: DataControl,
                                            masterCharacterBuild: CharacterBuild,
                                            petCharacterBuild: PetCharacterBuild,
                                            reportAbilityScoresPets: ReportAbilityScoresPets): FirebaseSummary {
        val petData: PetData = petCharacterBuild.petData
        val firebaseSummary = FirebaseSummary()
        val characterLevel = masterCharacterBuild.characterData.characterLevel
        firebaseSummary.name = (petData.getDisplayName(dataControl, masterCharacterBuild))
        // This fresh report, built at the pet's own level, is used only for AC, while the saves
        // below use the report passed in by the caller.
        val reportAbilityScores: ReportAbilityScores = ReportAbilityScoresPets(dataControl, petCharacterBuild, petData.characterLevel)
        firebaseSummary.ac =(ExportStatBlockConstruct.getConstructACTotal(dataControl, petCharacterBuild, reportAbilityScores))
        // The exported level is the master's level, not petData.characterLevel.
        firebaseSummary.level = (masterCharacterBuild.characterData.characterLevel) //Level
        firebaseSummary.hp = (petCharacterBuild.getMaxHP(dataControl, masterCharacterBuild)) //Max HP
        // Must match the petType value that routes to this builder in getPetFirebaseSummary.
        firebaseSummary.petType = (3) //Pet type


        //Active custom buffs
        val hashSetActiveConditions: MutableSet<String> = petData.hashMapActiveCustomBuffs.keys
        for (conditionName in hashSetActiveConditions) {
            if (!petData.listCurrentlyInactiveBuffs.contains(conditionName)) {
                val customBuff: CustomBuff? = dataControl.managerClasses.customBuffSet.hashMap[conditionName]
                if (customBuff != null) {
                    firebaseSummary.listCustomBuffs.add(customBuff.name)
                }
            }
        }

        //PERCEPTION//
        var newPerceptionProficiency: Proficiency? = petCharacterBuild.getProficiency("Perception")
        // As in getSaveTotal, a missing pet proficiency falls back to an empty Proficiency instead
        // of throwing.
        newPerceptionProficiency = newPerceptionProficiency ?: Proficiency()
        val perceptionProficiencyAtLevel = newPerceptionProficiency.getProficiencyAtLevel(characterLevel)
        // The trailing 4 selects the same ability slot the player code uses for Perception and
        // Will.
        val perceptionTotal = (ExportStatBlockAnimalCompanion.getAnimalProficiencyTotal(
            dataControl, petCharacterBuild,
            masterCharacterBuild, "Perception",
            perceptionProficiencyAtLevel, reportAbilityScoresPets, 4, true))
        //Sense
        firebaseSummary.perception = (perceptionTotal)

        //SAVES//
        //Fortitude
        var newFortProficiency: Proficiency? = petCharacterBuild.getProficiency("Fortitude")
        newFortProficiency = newFortProficiency ?: Proficiency()
        val fortProficiencyAtLevel = newFortProficiency.getProficiencyAtLevel(characterLevel)
        // Fortitude uses ability index 2, matching the player's Fortitude save.
        val fortTotal = (ExportStatBlockAnimalCompanion.getAnimalProficiencyTotal(
            dataControl, petCharacterBuild,
            masterCharacterBuild, "Fortitude",
            fortProficiencyAtLevel, reportAbilityScoresPets, 2, true))
        firebaseSummary.fort = (fortTotal)

        //Reflex
        var newReflexProficiency: Proficiency? = petCharacterBuild.getProficiency("Reflex")
        newReflexProficiency = newReflexProficiency ?: Proficiency()
        val reflexProficiencyAtLevel = newReflexProficiency.getProficiencyAtLevel(characterLevel)
        // Reflex uses ability index 1.
        val reflexTotal = (ExportStatBlockAnimalCompanion.getAnimalProficiencyTotal(
            dataControl, petCharacterBuild,
            masterCharacterBuild, "Reflex", reflexProficiencyAtLevel,
            reportAbilityScoresPets, 1, true))
        firebaseSummary.reflex = (reflexTotal)

        //Will
        var newWillProficiency: Proficiency? = petCharacterBuild.getProficiency("Will")
        newWillProficiency =  newWillProficiency ?: Proficiency()
        val willProficiencyAtLevel = newWillProficiency.getProficiencyAtLevel(characterLevel)
        // Will uses ability index 4, the same slot as Perception.
        val willTotal = (ExportStatBlockAnimalCompanion.getAnimalProficiencyTotal(
            dataControl, petCharacterBuild,
            masterCharacterBuild, "Will", willProficiencyAtLevel,
            reportAbilityScoresPets, 4, true))
        firebaseSummary.will = (willTotal)

        return firebaseSummary
    }

    /**
     * Eidolon summary; AC comes from the eidolon stat block math together with the
     * EidolonInformation for this pet, and saves and Perception come from a cloned build, using
     * either the master's or the pet's proficiencies.
     */
    private fun getFirebaseSummaryEidolon(dataControl: DataControl,
                                          masterCharacterBuild: CharacterBuild,
                                          petCharacterBuild: PetCharacterBuild,
                                          reportAbilityScoresPets: ReportAbilityScoresPets): FirebaseSummary {
        val petData: PetData = petCharacterBuild.petData
        val firebaseSummary = FirebaseSummary()
        val characterLevel = masterCharacterBuild.characterData.characterLevel
        firebaseSummary.name = (petData.getDisplayName(dataControl, masterCharacterBuild))

        //Active custom buffs
        val hashSetActiveConditions: MutableSet<String> = petData.hashMapActiveCustomBuffs.keys
        for (conditionName in hashSetActiveConditions) {
            if (!petData.listCurrentlyInactiveBuffs.contains(conditionName)) {
                val customBuff: CustomBuff? = dataControl.managerClasses.customBuffSet.hashMap[conditionName]
                if (customBuff != null) {
                    firebaseSummary.listCustomBuffs.add(customBuff.name)
                }
            }
        }


        val reportAbilityScores: ReportAbilityScores = ReportAbilityScoresPets(dataControl, petCharacterBuild, petData.characterLevel)
        // A pet name with no entry in hashMapEidolonInformation falls back to a default
        // EidolonInformation instead of failing.
        val eidolonInformation: EidolonInformation = dataControl.managerPets.hashMapEidolonInformation[petData.petName] ?: EidolonInformation()
        firebaseSummary.ac = (ExportStatBlockEidolon.getEidolonACTotal(dataControl, masterCharacterBuild,
                petCharacterBuild, eidolonInformation, reportAbilityScores))
        firebaseSummary.level = (masterCharacterBuild.characterData.characterLevel) //Level
        firebaseSummary.hp = (petCharacterBuild.getMaxHP(dataControl, masterCharacterBuild)) //Max HP
        // Must match the petType value that routes to this builder.
        firebaseSummary.petType = (2) //Pet type

        // All eidolon proficiency totals below are computed against this clone, built at the
        // master's level, rather than against petCharacterBuild itself.
        val eidolonCopy: CharacterBuild = FeatEffectsMethodsSummoner.getClonedCharacterBuild(dataControl,
                masterCharacterBuild, petCharacterBuild, masterCharacterBuild.characterData.characterLevel)
        // When isFreeArchetype is set, training levels come from the master build's proficiencies
        // and no armor resilient bonus is added.
        if (petData.isFreeArchetype) {
            //If free-archetype eidolon, it uses the master build's proficiencies
            val perceptionProficiency: Proficiency = masterCharacterBuild.getProficiency("Perception")!!
            val perceptionTrainingLevel = perceptionProficiency.getProficiencyAtLevel(characterLevel)
            // Perception uses getSkillAndPerceptionTotal while the saves use
            // getEidolonProficiencyTotal.
            firebaseSummary.perception = (ExportStatBlockEidolon.getSkillAndPerceptionTotal(dataControl, masterCharacterBuild,
                    eidolonCopy, "Perception", perceptionTrainingLevel, reportAbilityScores, 4, true))

            val saveFortProficiency: Proficiency = masterCharacterBuild.getProficiency("Fortitude")!!
            val saveFortTrainingLevel = saveFortProficiency.getProficiencyAtLevel(characterLevel)
            firebaseSummary.fort = (ExportStatBlockEidolon.getEidolonProficiencyTotal(dataControl, masterCharacterBuild,
                    eidolonCopy, "Fortitude", saveFortTrainingLevel, reportAbilityScores, 2, true))

            val saveReflexProficiency: Proficiency = masterCharacterBuild.getProficiency("Reflex")!!
            val saveReflexTrainingLevel = saveReflexProficiency.getProficiencyAtLevel(characterLevel)
            firebaseSummary.reflex = (ExportStatBlockEidolon.getEidolonProficiencyTotal(dataControl, masterCharacterBuild,
                    eidolonCopy, "Reflex", saveReflexTrainingLevel, reportAbilityScores, 1, true))

            val saveWillProficiency: Proficiency = masterCharacterBuild.getProficiency("Will")!!
            val saveWillTrainingLevel = saveWillProficiency.getProficiencyAtLevel(characterLevel)
            firebaseSummary.will = (ExportStatBlockEidolon.getEidolonProficiencyTotal(dataControl, masterCharacterBuild,
                    eidolonCopy, "Will", saveWillTrainingLevel, reportAbilityScores, 4, true))
        } else {
            // The resilient value of the master's worn armor is added to each of the eidolon's
            // three saves in this branch but not to Perception; e.g. a base Fortitude of 9 with
            // resilient 1 exports 10.
            val itemResilient: Int = masterCharacterBuild.characterData.playerArmor.getItemResilient(masterCharacterBuild)

            // Here the pet build must hold each proficiency, or the !! throws, unlike the
            // construct and companion builders, which substitute an empty Proficiency.
            val perceptionProficiency: Proficiency = petCharacterBuild.getProficiency("Perception")!!
            val perceptionTrainingLevel = perceptionProficiency.getProficiencyAtLevel(characterLevel)
            firebaseSummary.perception = (ExportStatBlockEidolon.getSkillAndPerceptionTotal(dataControl, masterCharacterBuild,
                    eidolonCopy, "Perception", perceptionTrainingLevel, reportAbilityScores, 4, true))

            val saveFortProficiency: Proficiency = petCharacterBuild.getProficiency("Fortitude")!!
            val saveFortTrainingLevel = saveFortProficiency.getProficiencyAtLevel(characterLevel)
            firebaseSummary.fort = (ExportStatBlockEidolon.getEidolonProficiencyTotal(dataControl, masterCharacterBuild,
                    eidolonCopy, "Fortitude", saveFortTrainingLevel, reportAbilityScores, 2, true) + itemResilient)

            val saveReflexProficiency: Proficiency = petCharacterBuild.getProficiency("Reflex")!!
            val saveReflexTrainingLevel = saveReflexProficiency.getProficiencyAtLevel(characterLevel)
            firebaseSummary.reflex = (ExportStatBlockEidolon.getEidolonProficiencyTotal(dataControl, masterCharacterBuild,
                    eidolonCopy, "Reflex", saveReflexTrainingLevel, reportAbilityScores, 1, true) + itemResilient)

            val saveWillProficiency: Proficiency = petCharacterBuild.getProficiency("Will")!!
            val saveWillTrainingLevel = saveWillProficiency.getProficiencyAtLevel(characterLevel)
            firebaseSummary.will = (ExportStatBlockEidolon.getEidolonProficiencyTotal(dataControl, masterCharacterBuild,
                    eidolonCopy, "Will", saveWillTrainingLevel, reportAbilityScores, 4, true) + itemResilient)
        }
        return firebaseSummary
    }

    /**
     * Animal companion summary; AC and all proficiency totals come from the
     * ExportStatBlockAnimalCompanion helpers, with the master's level picking training levels.
     */
    private fun getFirebaseSummaryAnimalCompanion(
        dataControl: DataControl, masterCharacterBuild: CharacterBuild,
        petCharacterBuild: PetCharacterBuild, reportAbilityScoresPets: ReportAbilityScoresPets
    ): FirebaseSummary {
        val petData: PetData = petCharacterBuild.petData

        val firebaseSummary = FirebaseSummary()
        val characterLevel = masterCharacterBuild.characterData.characterLevel

        //Name
        firebaseSummary.name = (petData.getDisplayName(dataControl, masterCharacterBuild))

        //AC
        firebaseSummary.ac = (ExportStatBlockAnimalCompanion.getAnimalCompanionACTotal(dataControl, petCharacterBuild, true))
        //Level
        firebaseSummary.level = (masterCharacterBuild.characterData.characterLevel)
        //Max HP
        firebaseSummary.hp = (petCharacterBuild.getMaxHP(dataControl, masterCharacterBuild))
        //Pet type
        firebaseSummary.petType = (0)

        //Active custom buffs
        val hashSetActiveConditions: MutableSet<String> = petData.hashMapActiveCustomBuffs.keys
        for (conditionName in hashSetActiveConditions) {
            if (!petData.listCurrentlyInactiveBuffs.contains(conditionName)) {
                val customBuff: CustomBuff? = dataControl.managerClasses.customBuffSet.hashMap[conditionName]
                if (customBuff != null) {
                    firebaseSummary.listCustomBuffs.add(customBuff.name)
                }
            }
        }


        // The same report object the caller passed in, only typed as the base class; nothing new
        // is computed here, unlike the construct builder.
        val reportAbilityScores: ReportAbilityScores = reportAbilityScoresPets

        //PERCEPTION//
        var newPerceptionProficiency: Proficiency? = petCharacterBuild.getProficiency("Perception")
        newPerceptionProficiency = newPerceptionProficiency ?: Proficiency()
        val perceptionProficiencyAtLevel = newPerceptionProficiency.getProficiencyAtLevel(characterLevel)
        // The argument list matches the construct builder's call, so the two pet types share
        // Perception and save math.
        val perceptionTotal = (ExportStatBlockAnimalCompanion.getAnimalProficiencyTotal(
            dataControl, petCharacterBuild,
            masterCharacterBuild, "Perception",
            perceptionProficiencyAtLevel, reportAbilityScores, 4, true))

        //Sense
        firebaseSummary.perception = (perceptionTotal)

        //SAVES//
        //Fortitude
        var newFortProficiency: Proficiency? = petCharacterBuild.getProficiency("Fortitude")
        newFortProficiency = newFortProficiency ?: Proficiency()
        val fortProficiencyAtLevel = newFortProficiency.getProficiencyAtLevel(characterLevel)
        // Fortitude uses ability index 2.
        val fortTotal = (ExportStatBlockAnimalCompanion.getAnimalProficiencyTotal(
            dataControl, petCharacterBuild,
            masterCharacterBuild, "Fortitude",
            fortProficiencyAtLevel, reportAbilityScores, 2, true))

        firebaseSummary.fort = (fortTotal)

        //Reflex
        var newReflexProficiency: Proficiency? = petCharacterBuild.getProficiency("Reflex")
        newReflexProficiency = newReflexProficiency ?: Proficiency()
        val reflexProficiencyAtLevel = newReflexProficiency.getProficiencyAtLevel(characterLevel)
        // Reflex uses ability index 1.
        val reflexTotal = (ExportStatBlockAnimalCompanion.getAnimalProficiencyTotal(
            dataControl, petCharacterBuild,
            masterCharacterBuild, "Reflex", reflexProficiencyAtLevel, reportAbilityScores, 1, true))

        firebaseSummary.reflex = (reflexTotal)

        //Will
        var newWillProficiency: Proficiency? = petCharacterBuild.getProficiency("Will")
        newWillProficiency =  newWillProficiency ?: Proficiency()
        val willProficiencyAtLevel = newWillProficiency.getProficiencyAtLevel(characterLevel)
        // Will uses ability index 4.
        val willTotal = (ExportStatBlockAnimalCompanion.getAnimalProficiencyTotal(
            dataControl, petCharacterBuild,
            masterCharacterBuild, "Will", willProficiencyAtLevel, reportAbilityScores, 4, true))

        firebaseSummary.will = (willTotal)

        return firebaseSummary
    }

    /**
     * Familiar summary; AC uses the master's level, the saves come from master-based totals in
     * FamiliarMiscMethods, and Perception uses a modifier taken from the master's spellcasting
     * ability.
     */
    private fun getFirebaseSummaryFamiliar(dataControl: DataControl,
                                           masterCharacterBuild: CharacterBuild,
                                           petCharacterBuild: PetCharacterBuild,
                                           reportAbilityScoresPets: ReportAbilityScoresPets
    ): FirebaseSummary {
        val firebaseSummary = FirebaseSummary()
        val petData: PetData = petCharacterBuild.petData

        val characterLevel = masterCharacterBuild.characterData.characterLevel

        //Name
        firebaseSummary.name = (petData.getDisplayName(dataControl, masterCharacterBuild))
        //AC
        firebaseSummary.ac = (ExportStatBlockFamiliar.getFamiliarACTotal(dataControl, masterCharacterBuild, petCharacterBuild, characterLevel))
        //Level
        firebaseSummary.level = (masterCharacterBuild.characterData.characterLevel)
        //Max HP
        firebaseSummary.hp = (petCharacterBuild.getMaxHP(dataControl, masterCharacterBuild))
        //Pet type
        firebaseSummary.petType = (1)

        //Active custom buffs
        val hashSetActiveConditions: MutableSet<String> = petCharacterBuild.petData.hashMapActiveCustomBuffs.keys
        for (conditionName in hashSetActiveConditions) {
            if (!petData.listCurrentlyInactiveBuffs.contains(conditionName)) {
                val customBuff: CustomBuff? = dataControl.managerClasses.customBuffSet.hashMap[conditionName]
                if (customBuff != null) {
                    firebaseSummary.listCustomBuffs.add(customBuff.name)
                }
            }
        }

        //SAVES
        //Fortitude
        val newFortProficiency: FamiliarMiscMethods.FamiliarMasterBasedProf =
            FamiliarMiscMethods.getProficiencyTotalBasedOnMaster(
                dataControl, masterCharacterBuild,
                petCharacterBuild, "Fortitude", 2
            )
        firebaseSummary.fort = (newFortProficiency.total)

        //Reflex
        val newReflexProficiency: FamiliarMiscMethods.FamiliarMasterBasedProf =
            FamiliarMiscMethods.getProficiencyTotalBasedOnMaster(
                dataControl, masterCharacterBuild,
                petCharacterBuild, "Reflex", 1
            )
        firebaseSummary.reflex = (newReflexProficiency.total)

        //Will
        val newWillProficiency: FamiliarMiscMethods.FamiliarMasterBasedProf =
            FamiliarMiscMethods.getProficiencyTotalBasedOnMaster(
                dataControl, masterCharacterBuild,
                petCharacterBuild, "Will", 4
            )
        firebaseSummary.will = (newWillProficiency.total)


        //PERCEPTION// Ability score modifier is based on the spellcasting ability of the master character build
        val proficiencyTotal =
            dataControl.managerPets.getFamiliarSpellCastingAbilityMod(
                masterCharacterBuild,
                masterCharacterBuild.getPlayReportAbilityScores(dataControl)
            )
        // Unlike the other pet types, Perception here takes no training level and no ability index
        // argument.
        val perceptionTotal =
            ExportStatBlockFamiliar.getProficiencyTotalFamiliar(
                dataControl, masterCharacterBuild,
                petCharacterBuild, "Perception", proficiencyTotal
            )
                firebaseSummary.perception = (perceptionTotal)
        return firebaseSummary
    }

    /**
     * Returns the HTML of the stat block for the pet's type, or an empty string for an unknown
     * type; it does not clear or reapply conditions, and its parameter order puts the pet build
     * before the master build, unlike getPetFirebaseSummary.
     */
    @JvmStatic
    fun getStatBlockForPet(
        dataControl: DataControl,
        petCharacterBuild: PetCharacterBuild,
        masterCharacterBuild: CharacterBuild,
        reportAbilityScoresPets: ReportAbilityScoresPets
    ): String {
        val petData: PetData = petCharacterBuild.petData

        // The four constructors receive the same sequence of boolean flags, so the rendering
        // options are the same for every pet type.
        return when (petData.petType) {
            0 ->                 //Animal companion character
                ExportStatBlockAnimalCompanion(
                    dataControl, masterCharacterBuild,
                    petCharacterBuild, petData, reportAbilityScoresPets, false,
                    false, true, false, true, true
                ).html

            1 ->                 //Familiar character
                ExportStatBlockFamiliar(
                    dataControl, masterCharacterBuild, petCharacterBuild,
                    petData, reportAbilityScoresPets, false, false, true, false,
                    true, true
                ).html

            2 ->                 //Eidolon character
                ExportStatBlockEidolon(
                    dataControl, masterCharacterBuild, petCharacterBuild,
                    petData, reportAbilityScoresPets, false, false, true, false,
                    true, true
                ).html

            3 ->                 //Construct character
                ExportStatBlockConstruct(
                    dataControl, masterCharacterBuild,
                    petCharacterBuild, petData, reportAbilityScoresPets, false,
                    false, true, false, true, true
                ).html

            else -> ""
        }
    }
}
