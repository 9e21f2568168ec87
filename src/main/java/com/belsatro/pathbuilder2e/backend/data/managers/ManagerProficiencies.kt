/*
 * Sets up the proficiency entries of a CharacterBuild and replays the player's saved picks onto
 * them. It registers the armor, weapon, save, skill, spell-tradition, class DC and Perception
 * proficiencies, then applies the saved picks in characterData as keyed level entries. Two stores
 * are kept in step throughout. One is the build's live choice objects in
 * hashMapTrainedOnlySkillChoices, the other the saved skill names in characterData under the same
 * key. A choice is applied only when both exist, and removing one also drops the proficiency entry
 * under that key. Companion helpers link Bardic lores and add extra level-one picks, while
 * instance methods manage Intelligence choices, count and validate increases, and notify
 * dataControl.guiUpdateControl.
 */
package com.belsatro.pathbuilder2e.backend.data.managers

import com.belsatro.pathbuilder2e.backend.BackendUtils
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.LoaderSetInterface
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.ClassDCProficiency
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.Proficiency
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.SaveProficiency
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.SetSkillsIncrease
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.SkillActionSet
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.SkillProficiency
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.TrainedOnlySkillChoice
import com.belsatro.pathbuilder2e.backend.data.reports.ReportAbilityScores

/**
 * The unchecked casts below turn saved selections into List<String> and map values into concrete
 * proficiency types; the annotation silences those warnings for the whole class.
 */
@Suppress("UNCHECKED_CAST")
class ManagerProficiencies(dataControl: DataControl, loaderSet: LoaderSetInterface) : ManagerTemplate(dataControl){

    /**
     * Loaded once when the manager is built, with false for the non-remastered rules;
     * getSkillActionSet returns this set or the remastered one on the next line, chosen by its
     * flag.
     */
    private var skillActionSet = loaderSet.getSkillActions(false)
    private var skillActionSetRemastered = loaderSet.getSkillActions(true)

    companion object {
        // Rebuilds the "Linked Skill Increase" entry of every lore that has a listed set of option
        // skills. The old entry is removed first, so the method can be rerun after any change. The
        // lore then gets rank 4 at the earliest level at which any option skill first reaches rank
        // 8. Lores missing from the build are skipped, and if no option reaches 8 by level 20 the
        // lore keeps no linked entry.
        @JvmStatic
        fun checkBardicLoreTypeChanges(characterBuild: CharacterBuild) {
            for(loreName in Proficiency.mapBardicTypeLores.keys) {
                val source = "Linked Skill Increase"
                val skill = characterBuild.getSkillProficiency(loreName)?: continue

                skill.removeProficiencyAtLevel(source)

                // 21 is one past the highest level checked and means "no option found"; each
                // option can only lower it. Example: option A first hits 8 at level 15 and option
                // B at 17, so levelTaken ends at 15.
                var levelTaken = 21

                val options = Proficiency.mapBardicTypeLores[loreName]!!

                for(option in options) {
                    val optionSkill = characterBuild.getSkillProficiency(option) ?: continue

                    // Checking level 20 first skips options that never reach 8 without scanning
                    // them; the inner loop then stops at the first level showing 8.
                    if (optionSkill.getProficiencyAtLevel(20) == 8) {
                        for (i in 1..20) {
                            if (optionSkill.getProficiencyAtLevel(i) == 8) {
                                if (i < levelTaken) {
                                    levelTaken = i
                                }
                                break
                            }
                        }
                    }
                }

                if (levelTaken < 21) {
                    skill.setProficiencyAtLevel(source, levelTaken, 4)
                }
            }
        }

        // Base name for the extra level-one choices. The skip test in checkLevelOneDuplicateSkills
        // matches it by substring, so entries under every generated reference, numbered or not,
        // are still counted.
        const val BACKGROUND_SKILL_CHOICE = "Background Skill Choice"
        const val BACKGROUND_SKILL_CHOICE_2 = "Background Skill Choice 2"

        // Grants one extra level-one trained-only choice for each redundant level-one rank-2 entry
        // on a skill. It keeps the number of these choices in step with
        // characterBuild.currentLevelOneConflictingExtraSkills. Surplus choices from an earlier
        // run are torn down, the needed ones are recreated and their saved picks reapplied.
        // Example: Acrobatics has two such entries and Stealth three, so extra = 1 + 2 = 3. That
        // produces "Background Skill Choice", "Background Skill Choice 2" and "Background Skill
        // Choice 3".
        fun checkLevelOneDuplicateSkills(characterBuild: CharacterBuild) {

            var extraDuplicatesInBackground = 0

            // Holds each skill already seen with a level-one rank-2 entry. The actual duplicate
            // count is extraDuplicatesInBackground, which grows only on a skill's second and later
            // entries.
            val numDuplicates = ArrayList<String>()
            for (skillName in characterBuild.hashMapSkillProficiencies.keys) {
                val skill = characterBuild.hashMapSkillProficiencies[skillName] as SkillProficiency
                for (levelName in skill.hashMapProficiencyLevelSets.keys) {
                    // Entries made by trained-only choices are left out of the count, except those
                    // whose key contains the background choice name.
                    if (characterBuild.hashMapTrainedOnlySkillChoices.containsKey(levelName) && !levelName.contains(BACKGROUND_SKILL_CHOICE)) {
                        continue
                    }

                    val proficiencyLevelSet = skill.hashMapProficiencyLevelSets[levelName] as Proficiency.ProficiencyLevelSet
                    if (proficiencyLevelSet.level != 1) {
                        continue
                    }

                    // Only entries that set rank 2 at level 1 count; the first per skill is
                    // expected, each further one adds an extra choice.
                    if (proficiencyLevelSet.proficiencyLevel == 2) {
                        if (!numDuplicates.contains(skillName)) {
                            numDuplicates.add(skillName)
                        }
                        else {
                            extraDuplicatesInBackground++
                        }
                    }
                }
            }

            // This one sorted list object is passed as both option lists of every choice created
            // below.
            val options = getAllSkillsAsArrayList(characterBuild)

            // Runs only when the count has dropped. Indexes from the new count up to the old one
            // name choices that no longer apply. Example: old 3 and new 1 removes "Background
            // Skill Choice 2" and "Background Skill Choice 3".
            if (characterBuild.currentLevelOneConflictingExtraSkills > extraDuplicatesInBackground) {
                for (i in extraDuplicatesInBackground until characterBuild.currentLevelOneConflictingExtraSkills) { //Outdated duplicate choices
                    val reference = getReferenceForSkillChoice(i)
                    characterBuild.hashMapTrainedOnlySkillChoices.remove(reference)

                    // Saved picks for a removed choice are stripped from each skill's entry under
                    // that key and then deleted, so nothing reapplies them later.
                    if(characterBuild.characterData.hashMapTrainedOnlySkillChoices.containsKey(reference)) {
                        val skills = characterBuild.characterData.hashMapTrainedOnlySkillChoices[reference] as List<String>
                        for(skillName in skills) {
                            val skillProficiency = characterBuild.getProficiency(skillName) as Proficiency
                            skillProficiency.removeProficiencyAtLevel(reference)
                        }
                        characterBuild.characterData.hashMapTrainedOnlySkillChoices.remove(reference)
                    }
                }
            }

            // Every needed choice is replaced with a fresh object even if it already existed. Its
            // saved picks are then reapplied at level 1 with rank 2 under the choice's reference;
            // a saved name with no proficiency throws at the !!.
            for(i in 0 until extraDuplicatesInBackground) {
                val reference = getReferenceForSkillChoice(i)

                val levelOneTrainedSkillChoice = TrainedOnlySkillChoice(reference, 1, options, options, 1, "Extra")
                characterBuild.hashMapTrainedOnlySkillChoices[reference] = levelOneTrainedSkillChoice

                if(characterBuild.characterData.hashMapTrainedOnlySkillChoices.containsKey(reference)) {
                    val skills = characterBuild.characterData.hashMapTrainedOnlySkillChoices[reference] as List<String>
                    for(skillName in skills) {
                        val proficiency = characterBuild.getProficiency(skillName)
                        proficiency!!.setProficiencyAtLevel(reference, levelOneTrainedSkillChoice.level, 2)
                    }
                }
            }
            // Stored so the next call knows how many choices it created and which to tear down.
            characterBuild.currentLevelOneConflictingExtraSkills = extraDuplicatesInBackground
        }

        // Maps a zero-based index to a choice name. 0 gives the bare name, 1 gives the "2"
        // variant, and n of 2 or more appends n + 1; for example, 2 gives "Background Skill Choice
        // 3".
        private fun getReferenceForSkillChoice(ref : Int) : String {
            return when(ref) {
                0 -> BACKGROUND_SKILL_CHOICE
                1 -> BACKGROUND_SKILL_CHOICE_2
                else -> {
                    "$BACKGROUND_SKILL_CHOICE ${ref + 1}"
                }
            }
        }

        // Companion twin of the instance method of the same name, callable from the static code
        // above. sort() reorders the very list the property returns, and that same object is
        // returned.
        fun getAllSkillsAsArrayList(characterBuild: CharacterBuild) : ArrayList<String> {
            val skillSet = characterBuild.listAllSkillProficiencies
            skillSet.sort()
            return skillSet
        }
    }

    fun getSkillActionSet(remastered : Boolean): SkillActionSet = if (remastered) skillActionSetRemastered else skillActionSet

    /**
     * Registers all base proficiencies on a build, with the two class DC entries first and
     * Perception last. The skill step also puts each skill into the general map, which the later
     * getProficiency lookups on skill names rely on.
     */
    fun addProficiencies(characterBuild: CharacterBuild) {
        characterBuild.addProficiency("Class DC", Proficiency())
        characterBuild.addProficiency("Dual Class DC", Proficiency())
        addSkillProficiencies(characterBuild)
        addClassDCProficiencies(characterBuild)
        addWeaponArmorProficiencies(characterBuild)
        addSaveProficiencies(characterBuild)
        addSpellProficiencies(characterBuild)

        characterBuild.addProficiency("Perception", Proficiency())
    }

    /**
     * Counts the skills trained at level 1. That is the Intelligence modifier from the level-1
     * ability report, plus the class template's numSkills, plus any custom increases saved for
     * level 1. Example: modifier 2, numSkills 3 and one custom increase give 6; a negative
     * modifier lowers the total.
     */
    fun getNumStartingSkills(characterBuild: CharacterBuild) : Int {
            val reportIntelligence = ReportAbilityScores.getAbilityScoreReport(
                dataControl,
                characterBuild,
                1
            )

            // Index 3 of abilityScores is read as the Intelligence score, here and in
            // hasIntelligenceBoosted.
            val intScore = reportIntelligence.abilityScores[3]
            val intMod = BackendUtils.getAbilityMod(intScore)

            val baseNumSkills =
                intMod + characterBuild.getClassTemplate(dataControl).numSkills

            var extraSkills = 0
            if (characterBuild.characterData.hashMapCustomSkillIncreases.containsKey(1)) {
                extraSkills = characterBuild.characterData.hashMapCustomSkillIncreases[1]!!
            }

            return baseNumSkills + extraSkills
    }

    private fun addWeaponArmorProficiencies(characterBuild: CharacterBuild) {
        characterBuild.addProficiency("Light Armor", Proficiency())
        characterBuild.addProficiency("Medium Armor", Proficiency())
        characterBuild.addProficiency("Heavy Armor", Proficiency())
        characterBuild.addProficiency("Unarmored", Proficiency())

        characterBuild.addProficiency("Simple Weapons", Proficiency())
        characterBuild.addProficiency("Martial Weapons", Proficiency())
        characterBuild.addProficiency("Advanced Weapons", Proficiency())

        characterBuild.addProficiency("Unarmed Attacks", Proficiency())
    }

    private fun addSaveProficiencies(characterBuild: CharacterBuild) {
        characterBuild.addProficiency("Fortitude", SaveProficiency())
        characterBuild.addProficiency("Reflex", SaveProficiency())
        characterBuild.addProficiency("Will", SaveProficiency())
    }

    /**
     * Registers the sixteen standard skills, each with its ability ordinal as the first
     * constructor argument. It then walks every name in listAllSkillProficiencies, setting the
     * skill's displayName to that name and registering it in the general proficiency map.
     */
    private fun addSkillProficiencies(characterBuild: CharacterBuild) {

        //Constant ability score ordinal values
        characterBuild.addSkillProficiency("Acrobatics", SkillProficiency(1, true))
        characterBuild.addSkillProficiency("Arcana", SkillProficiency(3, false))
        characterBuild.addSkillProficiency("Athletics", SkillProficiency(0, true))
        characterBuild.addSkillProficiency("Crafting", SkillProficiency(3, false))
        characterBuild.addSkillProficiency("Deception", SkillProficiency(5, false))
        characterBuild.addSkillProficiency("Diplomacy", SkillProficiency(5, false))
        characterBuild.addSkillProficiency(
            "Intimidation",
            SkillProficiency(5, false)
        )
        characterBuild.addSkillProficiency("Medicine", SkillProficiency(4, false))
        characterBuild.addSkillProficiency("Nature", SkillProficiency(4, false))
        characterBuild.addSkillProficiency("Occultism", SkillProficiency(3, false))
        characterBuild.addSkillProficiency("Performance", SkillProficiency(5, false))
        characterBuild.addSkillProficiency("Religion", SkillProficiency(4, false))
        characterBuild.addSkillProficiency("Society", SkillProficiency(3, false))
        characterBuild.addSkillProficiency("Stealth", SkillProficiency(1, true))
        characterBuild.addSkillProficiency("Survival", SkillProficiency(4, false))
        characterBuild.addSkillProficiency("Thievery", SkillProficiency(1, true))

        for (skillProficiencyName in characterBuild.listAllSkillProficiencies) {
            val skillProficiency = characterBuild.getSkillProficiency(skillProficiencyName) as SkillProficiency
            skillProficiency.displayName = skillProficiencyName

            // The same instance is passed, not a new one, so later code can reach a skill through
            // getProficiency as well as getSkillProficiency.
            characterBuild.addProficiency(skillProficiencyName, characterBuild.getSkillProficiency(skillProficiencyName) as Proficiency)
        }
    }

    private fun addClassDCProficiencies(characterBuild: CharacterBuild) {

        val classesWithCustomDCs = arrayOf(
            "Kineticist Class DC",
            "Kineticist Impulse Attack"
        )

        // Written straight into hashMapProficiencies instead of through addProficiency, each as
        // ClassDCProficiency(2).
        characterBuild.hashMapProficiencies["Kineticist Class DC"] =
            ClassDCProficiency(2)
        characterBuild.hashMapProficiencies["Kineticist Impulse Attack"] =
            ClassDCProficiency(2)
    }

    private fun addSpellProficiencies(characterBuild: CharacterBuild) {
        characterBuild.addProficiency("Arcane", Proficiency())
        characterBuild.addProficiency("Divine", Proficiency())
        characterBuild.addProficiency("Occult", Proficiency())
        characterBuild.addProficiency("Primal", Proficiency())
    }

    /**
     * Sorts the build's skill list in place, then copies it into a new array, so later changes to
     * the list don't reach the array.
     */
    fun getAllSkillsAsArray(characterBuild: CharacterBuild) : Array<String> {
        val skillSet = characterBuild.listAllSkillProficiencies
        skillSet.sort()
        return skillSet.toTypedArray()
    }

    fun getAllSkillsAsArrayList(characterBuild: CharacterBuild) : ArrayList<String> {
        val skillSet = characterBuild.listAllSkillProficiencies
        skillSet.sort()
        return skillSet
    }

    /**
     * Unlike the skill getters, this keeps the list's own order and does not sort.
     */
    fun getAllProficienciesAsArray(characterBuild: CharacterBuild) : Array<String> {
        return characterBuild.listAllProficiencies.toTypedArray()
    }

    /**
     * Replays onto one given proficiency object every saved pick that names reqProficiencyName.
     * Standard increases go in at each level under "standardSelection<level>", and trained-only
     * choices count only when they have saved picks. A SetSkillsIncrease choice adds an increase
     * under its own reference and level. Any other choice sets rank 2 at its level under the one
     * key "standardSelection", so two such choices naming the same skill share that key.
     */
    fun addRelevantProficiencyIncreases(characterBuild: CharacterBuild, reqProficiencyName: String, proficiency: Proficiency) {
        for (level in characterBuild.characterData.hashMapSkillIncreases.keys) {
            // Standard skill increases chosen at this level that match the required proficiency
            for (proficiencyName in characterBuild.characterData.hashMapSkillIncreases[level]!!) {
                if (reqProficiencyName == proficiencyName) {
                    val hashMapProficiencyReference = "standardSelection$level"
                    proficiency.addProficiencyIncrease(
                        hashMapProficiencyReference,
                        level
                    )
                }
            }
        }

        // Trained-only skill choices that include the required proficiency
        for (skillChoiceName in characterBuild.hashMapTrainedOnlySkillChoices.keys) {
            // A choice with no saved picks contributes nothing and is skipped, which also keeps
            // the !! lookups below from failing.
            if (!characterBuild.characterData.hashMapTrainedOnlySkillChoices.containsKey(
                    skillChoiceName
                )) {
                continue
            }

            val trainedOnlySkillChoice = characterBuild.hashMapTrainedOnlySkillChoices[skillChoiceName]
            if (trainedOnlySkillChoice is SetSkillsIncrease) {
                for (proficiencyName in characterBuild.characterData.hashMapTrainedOnlySkillChoices[skillChoiceName]!!) {
                    if (reqProficiencyName == proficiencyName) {
                        proficiency.addProficiencyIncrease(
                            trainedOnlySkillChoice.reference,
                            trainedOnlySkillChoice.level
                        )
                    }
                }
            }
            else {
                for (proficiencyName in characterBuild.characterData.hashMapTrainedOnlySkillChoices[skillChoiceName]!!) {
                    if (reqProficiencyName == proficiencyName) {
                        proficiency.setProficiencyAtLevel("standardSelection", trainedOnlySkillChoice!!.level, 2)
                    }
                }
            }
        }
    }

    /**
     * Applies every saved pick, at all levels, to the build's own proficiencies; the next two
     * methods do the same for one level. Names with no proficiency are printed and skipped instead
     * of throwing. Standard increases are keyed "standardSelection<level>", so level 3 gives
     * "standardSelection3". A trained-only pick uses the reference of a SetSkillsIncrease, or
     * otherwise the choice key itself with rank 2, the key the removal code in this class also
     * uses.
     */
    fun loadSelectedProficiences(characterBuild: CharacterBuild) {
        for (level in characterBuild.characterData.hashMapSkillIncreases.keys) {
            for (proficiencyName in characterBuild.characterData.hashMapSkillIncreases[level]!!) {
                if (characterBuild.proficiencyExists(proficiencyName)) {
                    val proficiency = characterBuild.getProficiency(proficiencyName) as Proficiency
                    val reference = "standardSelection$level"
                    proficiency.addProficiencyIncrease(reference, level)
                } else {
                    println("Pathbuilder 2e Backend PROFICIENCY DID NOT EXIST IN LOAD SELECTED PROFICIENCY FOR $proficiencyName")
                }
            }
        }

        for (skillChoiceName in characterBuild.hashMapTrainedOnlySkillChoices.keys) {
            if (!characterBuild.characterData.hashMapTrainedOnlySkillChoices.containsKey(skillChoiceName)) {
                continue
            }

            val increaseSet = characterBuild.hashMapTrainedOnlySkillChoices[skillChoiceName]

            for (skillName in characterBuild.characterData.hashMapTrainedOnlySkillChoices[skillChoiceName]!!) {

                if (characterBuild.proficiencyExists(skillName)) {
                    val proficiency = characterBuild.getProficiency(skillName)

                    if (increaseSet is SetSkillsIncrease) {
                        proficiency!!.addProficiencyIncrease(
                            increaseSet.reference,
                            increaseSet.level
                        )
                    } else {
                        proficiency!!.setProficiencyAtLevel(
                            skillChoiceName, increaseSet!!.level,
                            2
                        )
                    }
                } else {
                    println("Pathbuilder 2e BackendTRAINED ONLY PROFICIENCY DID NOT EXIST IN LOAD SELECTED PROFICIENCY FOR $skillName")
                }
            }
        }
    }

    /**
     * Same replay limited to checkLevel: the standard increases saved for that level, and the
     * trained-only choices whose level equals it.
     */
    fun loadSelectedProficenciesAtLevel(characterBuild: CharacterBuild, checkLevel: Int) {
        if(characterBuild.characterData.hashMapSkillIncreases.containsKey(checkLevel)) {
            for (proficiencyName in characterBuild.characterData.hashMapSkillIncreases[checkLevel]!!) {

                if (!characterBuild.proficiencyExists(proficiencyName)) {
                    println("Pathbuilder 2e Backend PROFICIENCY DID NOT EXIST IN LOAD SELECTED PROFICIENCY FOR $proficiencyName")
                    continue
                }

                val proficiency = characterBuild.getProficiency(proficiencyName) as Proficiency
                val reference = "standardSelection$checkLevel"

                proficiency.addProficiencyIncrease(reference, checkLevel)
            }
        }

        for (skillChoiceName in characterBuild.hashMapTrainedOnlySkillChoices.keys) {
            if (!characterBuild.characterData.hashMapTrainedOnlySkillChoices.containsKey(skillChoiceName)) {
                continue
            }

            val increaseSet = characterBuild.hashMapTrainedOnlySkillChoices[skillChoiceName]!!

            if (increaseSet.level != checkLevel) {
                continue
            }

            for (skillName in characterBuild.characterData.hashMapTrainedOnlySkillChoices[skillChoiceName]!!) {

                if (characterBuild.proficiencyExists(skillName)) {
                    val proficiency = characterBuild.getProficiency(skillName)

                    if (increaseSet is SetSkillsIncrease) {
                        proficiency!!.addProficiencyIncrease(
                            increaseSet.reference,
                            increaseSet.level
                        )
                    } else {
                        proficiency!!.setProficiencyAtLevel(
                            skillChoiceName, increaseSet.level,
                            2
                        )
                    }
                } else {
                    println("Pathbuilder 2e BackendTRAINED ONLY PROFICIENCY DID NOT EXIST IN LOAD SELECTED PROFICIENCY FOR $skillName")
                }
            }
        }
    }

    /**
     * Works like loadSelectedProficenciesAtLevel for reqLevel, except for trained-only picks.
     * Every matching pick, SetSkillsIncrease included, is set as rank 2 under the choice key
     * rather than added as an increase.
     */
    fun loadSelectedProficienciesByLevel(characterBuild: CharacterBuild, reqLevel: Int) {
        if (characterBuild.characterData.hashMapSkillIncreases.containsKey(reqLevel)) {
            for (proficiencyName in characterBuild.characterData.hashMapSkillIncreases[reqLevel]!!) {

                if (!characterBuild.proficiencyExists(proficiencyName)) {
                    println("Pathbuilder 2e Backend PROFICIENCY DID NOT EXIST IN LOAD SELECTED PROFICIENCY FOR $proficiencyName")
                    continue
                }

                val proficiency = characterBuild.getProficiency(proficiencyName) as Proficiency
                val reference = "standardSelection$reqLevel"

                proficiency.addProficiencyIncrease(reference, reqLevel)
            }
        }

        for (skillChoiceName in characterBuild.hashMapTrainedOnlySkillChoices.keys) {
            if (!characterBuild.characterData.hashMapTrainedOnlySkillChoices.containsKey(skillChoiceName)) {
                continue
            }

            val increaseSet = characterBuild.hashMapTrainedOnlySkillChoices[skillChoiceName]!!

            if (increaseSet.level != reqLevel) {
                continue
            }

            for (skillName in characterBuild.characterData.hashMapTrainedOnlySkillChoices[skillChoiceName]!!) {

                if (characterBuild.proficiencyExists(skillName)) {
                    val proficiency = characterBuild.getProficiency(skillName)

                    proficiency!!.setProficiencyAtLevel(skillChoiceName, increaseSet.level, 2)
                } else {
                    println("Pathbuilder 2e BackendTRAINED ONLY PROFICIENCY DID NOT EXIST IN LOAD SELECTED PROFICIENCY FOR $skillName")
                }
            }
        }
    }

    /**
     * Gives the skill increases available at a level: one if the level is in
     * listSkillIncreaseLevels, plus any custom increases saved for it. Example: a listed level 3
     * with 2 custom increases gives 3, and a level in neither gives 0. Subtracting
     * getUsedSkillIncreasesAtLevel gives how many remain.
     */
    fun getTotalSkillIncreasesAtLevel(characterBuild: CharacterBuild, level: Int): Int {
        var gainedSkills = 0

        if (characterBuild.listSkillIncreaseLevels.contains(level)) {
            gainedSkills++
        }

        if(characterBuild.characterData.hashMapCustomSkillIncreases.containsKey(level)) {
            gainedSkills += characterBuild.characterData.hashMapCustomSkillIncreases[level]!!
        }

        return gainedSkills
    }

    /**
     * Size of the saved pick list for the level, duplicates included, or 0 when nothing is saved.
     */
    fun getUsedSkillIncreasesAtLevel(characterBuild: CharacterBuild, level: Int) : Int {
        var usedSkills = 0

        if(characterBuild.characterData.hashMapSkillIncreases.containsKey(level)) {
            usedSkills = characterBuild.characterData.hashMapSkillIncreases[level]!!.size
        }

        return usedSkills
    }

    /**
     * Runs after skillName is chosen for the choice named reference at level. It removes that
     * skill from every other trained-only choice at the same or a later level that had it saved,
     * and drops the matching proficiency entry. The GUI is then told which levels changed, each
     * level once. The method does not store skillName under reference itself. skillName must be
     * non-null whenever such a candidate exists, since the !! throws then.
     */
    fun setTrainedOnlySkills(characterBuild: CharacterBuild, reference: String, skillName: String?, level : Int) {
        val levelsToUpdate = ArrayList<Int>()
        for (levelName in characterBuild.hashMapTrainedOnlySkillChoices.keys) {
            if (levelName == reference) {
                continue
            }
            val skillIncreaseSet = characterBuild.hashMapTrainedOnlySkillChoices[levelName]!!

            // Example: a pick at level 5 clears a level-7 choice holding the same skill but leaves
            // a level-3 one alone.
            if (skillIncreaseSet.level < level) {
                continue
            }

            if (!characterBuild.characterData.hashMapTrainedOnlySkillChoices.containsKey(levelName)) {
                continue
            }

            if (!characterBuild.characterData.hashMapTrainedOnlySkillChoices[levelName]!!.contains(skillName!!)) {
                continue
            }

            // Removing the name from the saved list and the entry under the choice key from the
            // skill keeps both stores in step.
            characterBuild.characterData.hashMapTrainedOnlySkillChoices[levelName]!!.remove(skillName)

            val configuredProficiency = characterBuild.getSkillProficiency(skillName)
            configuredProficiency!!.removeProficiencyAtLevel(levelName)

            if (levelsToUpdate.contains(skillIncreaseSet.level)) {
                continue
            }

            levelsToUpdate.add(skillIncreaseSet.level)
        }

        dataControl.guiUpdateControl.setTrainedOnlySkills(characterBuild, levelsToUpdate)
    }

    /**
     * Undoes every standard skill increase picked above level 1, for the levels in
     * listSkillIncreaseLevels. Each skill loses its "standardSelection<level>" increase and the
     * saved list for that level is deleted. Level 1, and levels that are not in that list, are
     * untouched.
     */
    fun deactivateAllSkillIncreasesAfterLevel1(characterBuild: CharacterBuild) {
        characterBuild.listSkillIncreaseLevels.forEach {
            if (it > 1) {
                if (characterBuild.characterData.hashMapSkillIncreases.containsKey(it)) {
                    for (skillName in characterBuild.characterData.hashMapSkillIncreases[it]!!) {
                        // A saved name with no skill proficiency makes the !! throw. The exception
                        // is printed and the loop carries on, so the saved entry is still removed.
                        try {
                            val skill = characterBuild.getSkillProficiency(skillName)
                            skill!!.removeProficiencyIncrease(
                                "standardSelection$it"
                            )
                        } catch (npe: NullPointerException) {
                            npe.printStackTrace()
                        }
                    }
                    characterBuild.characterData.hashMapSkillIncreases.remove(it)
                }
            }
        }
    }

    /**
     * Re-evaluates the Intelligence choice for levels 2 to 20; level 1 is left out, and
     * hasIntelligenceBoosted would give 0 for it anyway.
     */
    fun checkAllIntelligenceSkillBoostChoices(characterBuild: CharacterBuild) {
        for(i in 2..20) {
            checkIntelligenceBoostSkillChoices(characterBuild, i)
        }
    }

    /**
     * Keeps a "sourceIntelligenceBoost<level>" trained-only choice in step with whether the
     * Intelligence modifier rose at that level. If it rose and the choice is missing, the choice
     * is created with the size of the rise as its second argument, and saved picks are reapplied
     * at rank 2. If it did not rise, the choice, its saved picks and their entries are removed. An
     * existing choice is never rebuilt, so a change in the size of the rise keeps the old object.
     * The GUI is notified only when a choice was added or removed.
     */
    fun checkIntelligenceBoostSkillChoices(characterBuild: CharacterBuild, level: Int) {
        val referenceString = "sourceIntelligenceBoost$level"

        var modded = false

        val intModsBoosted = hasIntelligenceBoosted(characterBuild, level)
        if (intModsBoosted > 0) {
            if(!characterBuild.hashMapTrainedOnlySkillChoices.containsKey(referenceString)) {

                // Example: the modifier goes from 3 at level 4 to 4 at level 5, so intModsBoosted
                // is 1; both option lists are passed as null.
                val skillSet = TrainedOnlySkillChoice(
                    referenceString, intModsBoosted, null,
                    null, level, "Intelligence"
                )

                characterBuild.hashMapTrainedOnlySkillChoices[referenceString] = skillSet

                if (characterBuild.characterData.hashMapTrainedOnlySkillChoices.containsKey(referenceString)) {
                    for (skillName in characterBuild.characterData.hashMapTrainedOnlySkillChoices[referenceString]!!) {
                        // A saved name with no proficiency throws at this !!.
                        val skillProficiency = characterBuild.getProficiency(skillName)!!
                        skillProficiency.setProficiencyAtLevel(referenceString, skillSet.level, 2)
                    }
                }
                modded = true
            }
        }
            else {
            if (characterBuild.hashMapTrainedOnlySkillChoices.containsKey(referenceString)) {
                if (characterBuild.characterData.hashMapTrainedOnlySkillChoices.containsKey(referenceString)) {
                    for (skillName in characterBuild.characterData.hashMapTrainedOnlySkillChoices[referenceString]!!) {
                        val skill = characterBuild.getSkillProficiency(skillName)!!
                        skill.removeProficiencyAtLevel(referenceString)
                    }

                    characterBuild.characterData.hashMapTrainedOnlySkillChoices.remove(
                        referenceString
                    )
                }
                characterBuild.hashMapTrainedOnlySkillChoices.remove(referenceString)
                modded = true
            }
        }

        if(modded) {
            dataControl.guiUpdateControl.onIntelligenceChanged(characterBuild, level)
        }
    }

    /**
     * Builds an ability report for level - 1 and one for level, then returns how far the
     * Intelligence modifier rose between them. A fall, no change or any level of 1 or less gives
     * 0.
     */
    private fun hasIntelligenceBoosted(characterBuild: CharacterBuild, level: Int) : Int {
        if (level > 1) {
            val prevReportAbilityScore =
                ReportAbilityScores(dataControl, characterBuild, level - 1)

            val prevIntMod =
                BackendUtils.getAbilityMod(prevReportAbilityScore.abilityScores[3])

            val currentReportAbilityScore =
                ReportAbilityScores(
                    dataControl,
                    characterBuild,
                    level
                )

            val currentIntMod =
                BackendUtils.getAbilityMod(currentReportAbilityScore.abilityScores[3])

            if (currentIntMod > prevIntMod) {
                return currentIntMod - prevIntMod
            }
        }
        return 0
    }

    /**
     * Drops standard skill picks that are no longer allowed. For each skill in alphabetical order
     * and each level from startLevel to 14, a pick saved at that level is removed when the skill's
     * rank there is 8, or 6 below level 7. Example: rank 6 at level 5 removes the level-5 pick,
     * while rank 6 at level 7 keeps it. Levels 15 and up are not checked, and the GUI hears once
     * per changed level after all removals.
     */
    fun checkValidSelectedSkills(characterBuild: CharacterBuild, startLevel: Int) {
        val changedSkillLevels = ArrayList<Int>()

        val skillsInAlphabeticalOrder = getAllSkillsAsArrayList(characterBuild)

        for(skillName in skillsInAlphabeticalOrder) {
            for(i in startLevel until 15) {
                if (characterBuild.characterData.getListSkillIncreases(i).contains(skillName)) {
                    val skillProficiency = characterBuild.getProficiency(skillName)!!
                    val proficiencyLevel = skillProficiency.getProficiencyAtLevel(i)

                    if (proficiencyLevel == 8 || (proficiencyLevel == 6 && i < 7)) {

                        // At level 1 the pick is held in the trained-only entry
                        // "standardSelection", so it is removed from there; the !! throws if
                        // characterData has no such entry.
                        if (i == 1) {
                            skillProficiency.removeProficiencyAtLevel("standardSelection")
                            characterBuild.characterData.hashMapTrainedOnlySkillChoices["standardSelection"]!!.remove(
                                skillName
                            )
                        } else {
                            // At other levels the pick is an increase keyed by its level, removed
                            // from both the skill and the saved data.
                            skillProficiency.removeProficiencyIncrease("standardSelection$i")
                            characterBuild.characterData.removeSkillIncrease(i, skillName)
                        }

                        if(!changedSkillLevels.contains(i)) {
                            changedSkillLevels.add(i)
                        }
                    }
                }
            }
        }

        for (i in changedSkillLevels) {
            dataControl.guiUpdateControl.onSkillProficiencyChange(characterBuild, i)
        }
    }

}
