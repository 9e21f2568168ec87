/*
 * Produces the stat block for a summoner's eidolon by overriding the generic ExportStatBlock
 * hooks, so each section (traits, saves, senses, speed, HP, actions, attacks, skills, AC) is
 * written into the shared ActiveDetails. Values come from three sources: the master's
 * CharacterBuild, the pet's build and PetData, and a cloned build made from both. The clone and
 * the eidolon's EidolonInformation are built once per instance and read by most overrides.
 * Proficiency totals go through the companion functions, which take the proficiency bonus from the
 * master's character data but the ability modifier from the report passed in.
 */
package com.belsatro.pathbuilder2e.backend.export.statblock

import com.belsatro.pathbuilder2e.backend.BackendUtils
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerPets
import com.belsatro.pathbuilder2e.backend.data.managers.managerclasses.EncounterAction
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatPrereq
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsclass.FeatEffectsMethodsSummoner
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetCharacterBuild
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetData
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.eidolons.EidolonInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.eidolons.SpeedsEidolons
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.BuffSet
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.Proficiency
import com.belsatro.pathbuilder2e.backend.data.reports.ReportAbilityScores
import com.belsatro.pathbuilder2e.backend.data.reports.ReportAbilityScoresPets
import com.belsatro.pathbuilder2e.backend.data.reports.ReportEidolonMisc

/**
 * The pet build and pet data go to the base constructor, while the master build is kept as its own
 * property for values the eidolon shares with its summoner; one base constructor slot gets a fixed
 * false rather than a caller value.
 */
class ExportStatBlockEidolon(
    dataControl: DataControl, val masterCharacterBuild: CharacterBuild,
    val petCharacterBuild: PetCharacterBuild,
    val petData: PetData, reportAbilityScores: ReportAbilityScores, hideCommon: Boolean, hideAll: Boolean,
    doHyperlinks: Boolean, blackImages: Boolean, includeCustomBuffs: Boolean,
    includeCondtions: Boolean
) : ExportStatBlock(
    dataControl, petCharacterBuild, petData, reportAbilityScores, hideCommon, hideAll,
    doHyperlinks, blackImages, false, includeCustomBuffs, includeCondtions
) {



    //Create a Clone of the master but use the Eidolon proficiencies
    private val clonedCharacterBuild =
        FeatEffectsMethodsSummoner.getClonedCharacterBuild(
            dataControl,
            masterCharacterBuild, petCharacterBuild, masterCharacterBuild.characterData.characterLevel
        )

    /**
     * Looked up by the pet's name; when the map has no entry a freshly constructed
     * EidolonInformation is used instead, so this property is never null, though its ability
     * fields may still be.
     */
    private val eidolonInformation: EidolonInformation = dataControl.managerPets.hashMapEidolonInformation[petData.petName] ?:
                    EidolonInformation()

    /**
     * Free-archetype eidolons take their rank in each save and in Perception from the master's
     * proficiencies. Other eidolons take ranks from the pet build and add the master-derived
     * resilient bonus to Fortitude, Reflex and Will, but not to Perception. Either way the rank is
     * read at activeDetails.level, so that field must already hold the level when this runs.
     */
    override fun setSaveProficiencies(activeDetails: ActiveDetails) {
        if (petData.isFreeArchetype) {
            //Get from Master, but use the Eidolons level mods.
            //Perception (Eidolon uses full int/wis for perception)
            var proficiency = masterCharacterBuild.getProficiency("Perception") as Proficiency
            val trainingLevel = proficiency.getProficiencyAtLevel(activeDetails.level)
            // Perception goes through getSkillAndPerceptionTotal rather than getProficiencyTotal,
            // so it can use a larger typed bonus from the master; 4 is the index into the buffed
            // ability scores.
            activeDetails.perception = ExportStatBlockEidolon.getSkillAndPerceptionTotal(dataControl,
                masterCharacterBuild, clonedCharacterBuild,"Perception", trainingLevel, reportAbilityScores, 4,
                includeCustomBuffs)
            //Saves
            proficiency = masterCharacterBuild.getProficiency("Fortitude") as Proficiency
            // The last argument is the buffed ability score index: 2 here, 1 for Reflex and 4 for
            // Will.
            activeDetails.fort = getProficiencyTotal("Fortitude", proficiency.getProficiencyAtLevel(activeDetails.level),
                reportAbilityScores, 2)
            proficiency = masterCharacterBuild.getProficiency("Reflex") as Proficiency
            activeDetails.ref = getProficiencyTotal("Reflex", proficiency.getProficiencyAtLevel(activeDetails.level),
                reportAbilityScores, 1)
            proficiency = masterCharacterBuild.getProficiency("Will") as Proficiency
            activeDetails.will = getProficiencyTotal("Will", proficiency.getProficiencyAtLevel(activeDetails.level),
                reportAbilityScores, 4)
        } else {
            // Computed once and added to each of the three saves below; for example a Fortitude
            // total of 10 with a resilient bonus of 1 becomes 11.
            val resiliantExtra = ManagerPets.getEidolonResilientBonusFromMaster(masterCharacterBuild)
            //Get from pet, but use the Master's level mods.
            //Perception (Eidolon uses full int/wis for perception)
            var proficiency = petCharacterBuild.getProficiency("Perception") as Proficiency
            val trainingLevel = proficiency.getProficiencyAtLevel(activeDetails.level)
            activeDetails.perception = ExportStatBlockEidolon.getSkillAndPerceptionTotal(dataControl,
                masterCharacterBuild, clonedCharacterBuild,"Perception", trainingLevel, reportAbilityScores, 4,
                includeCustomBuffs)
            //Saves
            proficiency = petCharacterBuild.getProficiency("Fortitude") as Proficiency
            activeDetails.fort = getProficiencyTotal("Fortitude", proficiency.getProficiencyAtLevel(activeDetails.level),
                reportAbilityScores, 2) + resiliantExtra
            proficiency = petCharacterBuild.getProficiency("Reflex") as Proficiency
            activeDetails.ref = getProficiencyTotal("Reflex", proficiency.getProficiencyAtLevel(activeDetails.level),
                reportAbilityScores, 1)+ resiliantExtra
            proficiency = petCharacterBuild.getProficiency("Will") as Proficiency
            activeDetails.will = getProficiencyTotal("Will", proficiency.getProficiencyAtLevel(activeDetails.level),
                reportAbilityScores, 4)+ resiliantExtra
        }
    }


     override fun setTraits(activeDetails: ActiveDetails) {
         // A null or empty nickname adds nothing; a nickname of Rex gives a name starting "Rex - "
         // followed by the chosen type.
         val nicknameText = if (petData.nickname.isNullOrEmpty()) "" else "${petData.nickname} - "
         activeDetails.name = nicknameText +
             if (petData.isSwitchB) eidolonInformation.type2 else eidolonInformation.type1
         activeDetails.level = characterData.characterLevel
         // Class and alignment are written as empty strings rather than left to the base class.
         activeDetails.className = ""
         activeDetails.alignment = ""
         activeDetails.size = ReportEidolonMisc.getEidolonSize(masterCharacterBuild, petCharacterBuild)
         activeDetails.ancestry = "Eidolon"
         activeDetails.heritage = if (petData.isSwitchB) eidolonInformation.type2 else eidolonInformation.type1
         activeDetails.type = "Eidolon"
    }

    override fun setSenses(activeDetails: ActiveDetails) {
        activeDetails.senses = ReportEidolonMisc.getEidolonSenses(
            petCharacterBuild, masterCharacterBuild,
            eidolonInformation
        )
    }

    /**
     * Builds a SpeedsEidolons from both builds and the eidolon data, then copies its five movement
     * values across unchanged.
     */
    override fun setSpeed(activeDetails: ActiveDetails) {
        //@TODO maybe replace with a export formatted version of the function
        val eidolons =
            SpeedsEidolons(dataControl, petCharacterBuild, masterCharacterBuild, eidolonInformation)
        activeDetails.speed = eidolons.speed
        activeDetails.climb = eidolons.climb
        activeDetails.burrow = eidolons.burrow
        activeDetails.swim = eidolons.swim
        activeDetails.fly = eidolons.fly
    }

    override fun setHP(activeDetails: ActiveDetails) {
        //Eidolon uses Master for max hp
        activeDetails.hp = dataControl.managerClasses.getMaxHP(masterCharacterBuild)
    }

    /**
     * Rebuilds the action list on each call. A free-archetype eidolon gets only ability1, and only
     * if characterBuild has the initial archetype ability feat at its level. Other eidolons use
     * the three ability objects on EidolonInformation when all are set, or else look up ability1
     * to ability3 by name in the specials map.
     */
    override fun setEncounterActions(activeDetails: ActiveDetails) {
        activeDetails.listActions = arrayListOf()
        try {
            val specials =
                dataControl.managerSpecials.getSpecials(characterBuild, "Summoner Eidolon Abilities")
            if (petCharacterBuild.petData.isFreeArchetype) {
                if (FeatPrereq.hasFeatByLevel(
                        characterBuild, "No feat ref", characterBuild.characterData.characterLevel,
                        "ARCHETYPE_Initial Eidolon Ability"
                    )
                ) {
                    val specialsEffect = specials[eidolonInformation.ability1]
                    val action = EncounterAction(
                        eidolonInformation.ability1,
                        specialsEffect!!.action, "", specialsEffect.textDescription ?: "", 4
                    )
                    activeDetails.listActions.add(action)
                }
            } else {
                // All three objects must be non-null for this path; if any one is missing, the
                // name-based lookup below is used for all three.
                if (eidolonInformation.abilityInitial != null && eidolonInformation.abilitySymbiosis != null
                    && eidolonInformation.abilityTransendence != null
                ) {
                    var abilityEffect2 = eidolonInformation.abilityInitial
                    var action = EncounterAction(
                        abilityEffect2!!.name, abilityEffect2.actions,
                        abilityEffect2.traits, abilityEffect2.description, 4
                    )
                    // Added at every level; the checks below append the second ability from level
                    // 7 and the third from level 17, so a level-12 eidolon lists two actions and a
                    // level-17 one lists three.
                    activeDetails.listActions.add(action)
                    //Check for evolution and aspects
                    if (characterBuild.characterData.characterLevel >= 7) {
                        //check for Aspect
                        abilityEffect2 = eidolonInformation.abilitySymbiosis
                        action = EncounterAction(
                            abilityEffect2!!.name, abilityEffect2.actions,
                            abilityEffect2.traits, abilityEffect2.description, 4
                        )
                        activeDetails.listActions.add(action)
                    }
                    //Check for evolution and transcend
                    if (characterBuild.characterData.characterLevel >= 17) {
                        abilityEffect2 = eidolonInformation.abilityTransendence
                        action = EncounterAction(
                            abilityEffect2!!.name, abilityEffect2.actions,
                            abilityEffect2.traits, abilityEffect2.description, 4
                        )
                        activeDetails.listActions.add(action)
                    }
                } else {
                    // A name missing from the specials map makes the !! throw, which the catch
                    // below absorbs, so only the actions added before the missing one are listed.
                    var specialsEffect = specials[eidolonInformation.ability1]
                    var action = EncounterAction(
                        eidolonInformation.ability1,
                        specialsEffect!!.action, "", specialsEffect.textDescription ?: "", 4
                    )
                    activeDetails.listActions.add(action)
                    if (characterBuild.characterData.characterLevel >= 7) {
                        specialsEffect = specials[eidolonInformation.ability2]
                        action = EncounterAction(
                            eidolonInformation.ability2,
                            specialsEffect!!.action, "", specialsEffect.textDescription ?: "", 4
                        )
                        activeDetails.listActions.add(action)
                    }
                    if (characterBuild.characterData.characterLevel >= 17) {
                        specialsEffect = specials[eidolonInformation.ability3]
                        action = EncounterAction(
                            eidolonInformation.ability3,
                            specialsEffect!!.action, "", specialsEffect.textDescription ?: "", 4
                        )
                        activeDetails.listActions.add(action)
                    }
                }
            }
        } catch (e: Exception) {
            // Errors are only printed; the stat block is still produced with a partial or empty
            // action list.
            e.printStackTrace()
        }
    }

    /**
     * Each entry in hashMapEidolonAttacks becomes one attack; its key picks the label from the
     * three fixed names and decides the list, with key 2 going to ranged and any other key to
     * melee.
     */
    override fun addWeapons(activeDetails: ActiveDetails) {
        //Unarmed
        val proficiencyRef = "Unarmed Attacks"
        val unarmed = petCharacterBuild.getProficiency(proficiencyRef) as Proficiency
        val proficiencyAtLevel = unarmed.getProficiencyAtLevel(petData.characterLevel)
        for (index in petData.hashMapEidolonAttacks.keys) {
            val eidolonAttack = petData.hashMapEidolonAttacks[index]
            // Attack bonus, traits and damage come from the pet manager, which needs the report as
            // ReportAbilityScoresPets; a report of any other type makes this cast throw.
            val eidolonAttackDice = dataControl.managerPets.getEidolonAttackDice(
                masterCharacterBuild,
                petCharacterBuild, index, eidolonAttack!!, reportAbilityScores as ReportAbilityScoresPets
            )
            //Drop empty trait brackets
            val name = (arrayOf(
                "Primary Attack", "Secondary Attack", "Ranged Attack"
            )[index] + " " + BackendUtils.getSignedValue(
                eidolonAttackDice.attackTotal
            ) + " (" + eidolonAttackDice.traits + ")").replace("()", "")
            // The name joins label, signed bonus and bracketed traits, then removes an empty
            // bracket pair, so an attack with no traits keeps a trailing space after its bonus
            // while one with traits keeps them in brackets.
            val attack = ActiveDetails.Attack(name, eidolonAttackDice.getDamageString(false))
            if (index == 2) {
                activeDetails.ranged.add(attack)
            } else {
                activeDetails.melee.add(attack)
            }
        }
    }

    /**
     * Lists every skill the clone has at trained rank or above at activeDetails.level, plus
     * Acrobatics and Athletics even when untrained; skills for which the clone returns no
     * proficiency are skipped.
     */
    override fun addSkills(activeDetails: ActiveDetails, reportAbilityScores: ReportAbilityScores) {
        //@TODO this is the exact same a the master classes
        val skillName = dataControl.managerProficiencies.getAllSkillsAsArray(clonedCharacterBuild)
        val allSkills = ArrayList<String>()
        //For all Skills get skill mod combined with the ability Mod
        for (name in skillName) {
            val skillProficiency = clonedCharacterBuild.getSkillProficiency(name)
            if (skillProficiency != null) {
                val trainingLevel =
                    skillProficiency.getProficiencyAtLevel(activeDetails.level)
                if (trainingLevel > 0 || name == "Acrobatics" || name == "Athletics") {
                    // The skill's own abilityRef picks the ability modifier, and the total may
                    // take the master's typed bonus when that is larger.
                    val skillTotal = ExportStatBlockEidolon.getSkillAndPerceptionTotal(dataControl,
                        masterCharacterBuild, clonedCharacterBuild,
                        name,trainingLevel,reportAbilityScores,
                        skillProficiency.abilityRef, includeCustomBuffs)
                    allSkills.add(name + " " + BackendUtils.getSignedValue(skillTotal))
                }
            }
        }
        // Sorted as plain strings; since each entry starts with the skill name, this orders the
        // skills by name.
        allSkills.sort()
        for (string in allSkills) {
            // Appends to whatever skills text is already there, putting a comma only between
            // entries, so an empty starting value ends as e.g. "Acrobatics +7, Athletics +9".
            if (activeDetails.skills.isNotEmpty()) {
                activeDetails.skills = activeDetails.skills + ", "
            }
            activeDetails.skills = activeDetails.skills + string
        }
    }

    /**
     * Routes the base class's proficiency math to the companion function, so saves use the clone's
     * proficiency and buffs with the master's level.
     */
    override fun getProficiencyTotal(
        proficiencyName: String,
        trainingLevel: Int,
        reportAbilityScores: ReportAbilityScores,
        abilityRef: Int
    ): Int {
        return getEidolonProficiencyTotal(dataControl, masterCharacterBuild, clonedCharacterBuild, proficiencyName,
            trainingLevel, reportAbilityScores, abilityRef, includeCustomBuffs)
    }


    /**
     * AC comes from getEidolonACTotal, built from the eidolon data and the pet's Unarmored
     * proficiency.
     */
    override fun getACTotal(level: Int): Int {
        return getEidolonACTotal(dataControl, masterCharacterBuild, petCharacterBuild,
            eidolonInformation, reportAbilityScores)
    }


    companion object {

        /**
         * Returns 0 when the clone lacks the proficiency. Otherwise sums the proficiency bonus
         * from the master's character data at the master's level, the modifier of the buffed
         * ability at abilityRef, the clone's type-0 typed buff and, when includeBuffs is set, the
         * clone's totalBuffExcludingItem. Example: bonus 9, modifier 3, typed 1, other buffs 2
         * gives 15, or 13 without buffs.
         */
        fun getEidolonProficiencyTotal(
            dataControl: DataControl,
            masterCharacterBuild: CharacterBuild, clonedCharacterBuild: CharacterBuild,
            proficiencyName: String, trainingLevel: Int,reportAbilityScores: ReportAbilityScores,
            abilityRef: Int, includeBuffs: Boolean
        ): Int {
            val proficiency = clonedCharacterBuild.getProficiency(proficiencyName) ?: return 0
            val buffSet = BuffSet(dataControl, clonedCharacterBuild, proficiency)
            val characterLevel = masterCharacterBuild.characterData.characterLevel
            val proficiencyTotal =
                Proficiency.getFinalProficiencyTotal(masterCharacterBuild.characterData,
                    trainingLevel,characterLevel)

            val abilityMod: Int = BackendUtils.getAbilityMod(reportAbilityScores.abilityScoresBuffed[abilityRef])
            val typeBonus = buffSet.getTypedBuff(0)
            val exclude = buffSet.totalBuffExcludingItem
            return proficiencyTotal + abilityMod + typeBonus + if (includeBuffs) exclude else 0
        }

        /**
         * Same sum as getEidolonProficiencyTotal, except that the typed bonus is the larger of the
         * master's and the clone's type-0 buff for this proficiency; if the master lacks the
         * proficiency its side counts as 0. Example: master 2 and clone 1 gives 2; master 0 and
         * clone 3 gives 3.
         */
        fun getSkillAndPerceptionTotal(
            dataControl: DataControl,
            masterCharacterBuild: CharacterBuild, clonedCharacterBuild: CharacterBuild,
            proficiencyName: String, trainingLevel: Int,reportAbilityScores: ReportAbilityScores,
            abilityRef: Int, includeBuffs: Boolean
        ): Int {
            var typeBonus = 0
            val master = masterCharacterBuild.getProficiency(proficiencyName)
            if (master != null) {
                val buffSet = BuffSet(dataControl, masterCharacterBuild,master)
                typeBonus = buffSet.getTypedBuff(0)

            }
            // A clone without the proficiency returns 0 even if the master has it, discarding the
            // master bonus read above.
            val proficiency = clonedCharacterBuild.getProficiency(proficiencyName) ?: return 0
            val buffSet = BuffSet(dataControl, clonedCharacterBuild, proficiency)
            val characterLevel = masterCharacterBuild.characterData.characterLevel
            val profTotal =
                Proficiency.getFinalProficiencyTotal(masterCharacterBuild.characterData,
                    trainingLevel,characterLevel)

            val abilityMod: Int = BackendUtils.getAbilityMod(reportAbilityScores.abilityScoresBuffed[abilityRef])
            val typeBonusMaster = buffSet.getTypedBuff(0)
            val exclude = buffSet.totalBuffExcludingItem

            // Keeps the larger value; typeBonus holds the master's buff here and typeBonusMaster
            // the clone's, whatever the names suggest.
            if(typeBonus <= typeBonusMaster) typeBonus = typeBonusMaster

            return profTotal + abilityMod + typeBonus + if (includeBuffs) exclude else 0

        }

        /**
         * AC is the final Unarmored proficiency plus 10, plus the capped modifier of buffed
         * ability index 1, plus the eidolon's base AC and the master's armor item bonus, plus the
         * pet's Unarmored totalBuffExcludingItem. Example: proficiency 5, modifier 4 capped at 3,
         * base AC 2 with item bonus 1, no buffs: 5 + 10 + 3 + 3 + 0 = 21.
         */
        fun getEidolonACTotal(
            dataControl: DataControl,
            masterCharacterBuild: CharacterBuild, petCharacterBuild: PetCharacterBuild,
            eidolonInformation: EidolonInformation,reportAbilityScores: ReportAbilityScores
        ): Int {
            val unarmored = petCharacterBuild.getProficiency("Unarmored") as Proficiency

            val eidolonData = petCharacterBuild.petData
            // isSwitchB picks ac2 and dexcap2 over ac1 and dexcap1, so AC and cap always come from
            // the same form.
            val ac = if (eidolonData.isSwitchB) eidolonInformation.ac2 else eidolonInformation.ac1
            val acBonus = ac + ManagerPets.getEidolonArmorItemBonusFromMaster(masterCharacterBuild)

            //Scale Unarmored with Proficiency with master
            //Uses pet
            val unarmoredProf01 = unarmored.getProficiencyAtLevel(eidolonData.characterLevel)
            // The rank is read at the pet's level and turned into a bonus with the master's
            // character data at the pet's level, unlike the companion functions above, which use
            // the master's level.
            val unarmoredProf = Proficiency.getFinalProficiencyTotal(masterCharacterBuild.characterData,
                unarmoredProf01,eidolonData.characterLevel)
            var dexMod: Int = BackendUtils.getAbilityMod(reportAbilityScores.abilityScoresBuffed.get(1))
            var dexCap: Int = eidolonInformation.dexcap1
            if (eidolonData.isSwitchB) dexCap = eidolonInformation.dexcap2
            // Only an upper cap: a modifier below the cap, including a negative one, passes
            // through unchanged.
            if (dexMod > dexCap) {
                dexMod = dexCap
            }

            val buffSet = BuffSet(dataControl, petCharacterBuild, unarmored)

            return unarmoredProf + 10 + dexMod + acBonus + buffSet.totalBuffExcludingItem


        }


    }
}
