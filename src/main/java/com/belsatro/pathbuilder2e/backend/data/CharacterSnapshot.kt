/*
 * Computes what a character build has at one chosen level and stores the results in public fields
 * for other code to read. createSnapshot fills those fields in turn: proficiency levels, ability
 * score report, feats grouped by feat ID, dedication feat counts, focus points, pet flags,
 * individual weapon training levels and the kineticist element count. Both feat passes keep only
 * selections whose FeatChoice level is at or below the requested level. The dedication counts come
 * from getNumFeatsTakenForArchetypeByLevel, which also counts feats that require another member of
 * the same dedication group. canBeTakenAlongsideOtherDedications and
 * hasFeatIgnoringExcludingFeatRef read the filled maps, so they only reflect a build after
 * createSnapshot has run. createSnapshot only adds to the fields and never clears them.
 */
package com.belsatro.pathbuilder2e.backend.data

import com.belsatro.pathbuilder2e.backend.data.managers.ManagerTemplate
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.ArchetypeFeatLogic
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatPrereq
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetCharacterBuild
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.SkillProficiency
import com.belsatro.pathbuilder2e.backend.data.reports.ReportAbilityScores
import com.belsatro.pathbuilder2e.backend.data.reports.ReportAbilityScoresPets
import java.util.Locale

/**
 * Stats of a character build as they are at a given level.
 */
class CharacterSnapshot (dataControl: DataControl) : ManagerTemplate(dataControl) {

    //proficiency ID, proficiency at level
    @JvmField var hashMapProficiencyLevels: HashMap<String, Int> = HashMap()
    /**
     * Maps a feat ID to each selection key that granted it by the level, or to "Free Feat". A feat
     * picked in two slots therefore has two entries.
     */
    @JvmField var hashMapFeatSelections: HashMap<String, ArrayList<String>> = HashMap()
    /**
     * Maps a dedication feat ID to the number of selected feats counted toward it. Holds
     * dedications from channels whose FeatChoice does not allow dedications, plus free feats.
     */
    @JvmField var hashMapDedicationFeats: HashMap<String, Int> = HashMap()
    /**
     * Holds the same count for dedications taken in channels that allow dedications, and for user
     * bonus feats.
     */
    @JvmField var hashMapDedicationFeatsUnrestrictedChannel: HashMap<String, Int> = HashMap()
    @JvmField var hashMapIndividualWeaponTraiinngLevels: HashMap<String, Int> = HashMap()
    /**
     * Stays null until createSnapshot runs. It holds the pet variant when a pet build is passed
     * in.
     */
    @JvmField var reportAbilityScores: ReportAbilityScores? = null

    /**
     * Each pet flag becomes true only if the build has a pet of that type and hasPetByLevel finds
     * a gain level at or below the snapshot level.
     */
    @JvmField var hasAnimalCompanion: Boolean = false
    @JvmField var hasFamiliar: Boolean = false
    @JvmField var hasConstructCompanion: Boolean = false

    @JvmField var maxFocusPoints: Int = 0
    /**
     * Counts the kineticist elements whose level is at or below the snapshot level.
     */
    var numKinElements: Int = 0

    /**
     * Same as the three-argument form with no pet build, so the character's own ability score
     * report is used.
     */
    fun createSnapshot(
        characterBuild: CharacterBuild,
        level: Int) {
        createSnapshot(characterBuild, level, null)
    }

    fun createSnapshot(characterBuild: CharacterBuild, level: Int, petCharacterBuild: PetCharacterBuild?) {
        val listAllProficiencies: MutableList<String> = characterBuild.listAllProficiencies
        for (nextProfID in listAllProficiencies) {
            val proficiency = characterBuild.getProficiency(nextProfID)
            // Every ID listed in listAllProficiencies must resolve to a proficiency, otherwise the
            // !! throws.
            hashMapProficiencyLevels[nextProfID] = proficiency!!.getProficiencyAtLevel(level)
        }

        //Now look for skill proficiencies
        val listPlayerSkillProfs = characterBuild.hashMapSkillProficiencies.keys
        for (nextSkill in listPlayerSkillProfs) {
            //Skip proficiencies already added above
            if (!hashMapProficiencyLevels.containsKey(nextSkill)) {
                val nextProficiency: SkillProficiency? = characterBuild.hashMapSkillProficiencies[nextSkill]
                // Skill entries whose map value is null are skipped rather than stored.
                if (nextProficiency != null) {
                    hashMapProficiencyLevels[nextSkill] = nextProficiency.getProficiencyAtLevel(level)
                }
            }
        }

        // The character report is always built first. When a pet build is given, the pet report
        // replaces it.
        reportAbilityScores = ReportAbilityScores(dataControl, characterBuild, level)
        if (petCharacterBuild != null) {
            reportAbilityScores = ReportAbilityScoresPets(dataControl, petCharacterBuild, level)
        }

        addFeats(characterBuild, level)

        // Must run after proficiencies and feats and reads the build directly, so it does not
        // depend on addFeats' output.
        addDedicationFeatStats(characterBuild, level)

        maxFocusPoints = dataControl.managerSpells.getMaxFocusPointsAtLevel(characterBuild, level)

        //Pet types: 0 animal companion, 1 familiar, 3 construct companion
        val listAllPetBuilds = characterBuild.hashMapPetCharacterBuilds.keys
        for (nextPetID in listAllPetBuilds) {
            val nextPetCharacterBuild: PetCharacterBuild? = characterBuild.hashMapPetCharacterBuilds[nextPetID]
            val petData = nextPetCharacterBuild!!.petData
            // The else-if chain only recognises types 0, 1 and 3, so a pet of any other type sets
            // no flag. The check is per type, not per pet: any gain of that type in time counts.
            if (petData.petType == 0 &&
                hasPetByLevel(characterBuild, 0, level)) {
                hasAnimalCompanion = true
            } else if (petData.petType == 1 &&
                hasPetByLevel(characterBuild, 1, level)) {
                hasFamiliar = true
            } else if (petData.petType == 3 &&
                hasPetByLevel(characterBuild, 3, level)) {
                hasConstructCompanion = true
            }
        }

        //Individual weapon trainings
        val hashMapAllWeaponTraining = characterBuild.hashMapIndividualWeaponProficiencies
        for (nextWeaponID in hashMapAllWeaponTraining.keys) {
            val weaponProficiency = hashMapAllWeaponTraining[nextWeaponID]
            // Every weapon entry must be non-null, otherwise the !! throws.
            hashMapIndividualWeaponTraiinngLevels[nextWeaponID] = weaponProficiency!!.getProficiencyAtLevel(level)
        }

        for (selectedElement in characterBuild.hashMapKineticistElements.values) {
            // An element gained at level 5 is counted in snapshots for level 5 and above, but not
            // for level 4.
            if (level >= selectedElement.level) {
                numKinElements++
            }
        }
    }

    /**
     * Returns true if any recorded gain level for the pet type is at or below the level, and false
     * if the type has no record. For example, gains {1, 8} at level 3 give true through the 1.
     */
    private fun hasPetByLevel(characterBuild: CharacterBuild, petType: Int, level: Int): Boolean {
        if (characterBuild.hashMapPetGainedLevel.containsKey(petType)) {
            val nextList = characterBuild.hashMapPetGainedLevel[petType]!!
            for (nextInt in nextList.values) {
                if (level >= nextInt) {
                    return true
                }
            }
        }
        return false
    }

    //Collect Feat Selections by Level
    private fun addFeats(characterBuild: CharacterBuild, level: Int) {
        // Walks selection key to feat ID pairs. Keys with no matching FeatChoice are skipped.
        // Example: feat X chosen under key1 at level 1 and key4 at level 4 gives X → [key1] at
        // level 2, and X → [key1, key4] at level 4.
        val allSelectedFeatsIDs: MutableSet<String> = characterBuild.characterData.hashMapFeatSelections!!.keys
        for (nextKey in allSelectedFeatsIDs) {
            val playerFeatID: String? = characterBuild.characterData.hashMapFeatSelections!![nextKey]
            val featChoiceWithoutIndex: FeatChoice? = characterBuild.getFeatChoiceWithoutLevel(nextKey)
            if (featChoiceWithoutIndex != null) {
                if (featChoiceWithoutIndex.level<=level) {
                    if (playerFeatID != null) {
                        if (!hashMapFeatSelections.containsKey(playerFeatID)) {
                            hashMapFeatSelections[playerFeatID] = arrayListOf()
                        }
                        hashMapFeatSelections[playerFeatID]!!.add(nextKey)
                    }
                }
            }
        }
        // Free feats are added after the selected ones, each tagged with the marker "Free Feat"
        // instead of a selection key.
        val listFeatFreeFeats = characterBuild.getListFreeFeatsByLevel(level)
        for (oneFreeFeat in listFeatFreeFeats) {
            if (!hashMapFeatSelections.containsKey(oneFreeFeat.featID)) {
                hashMapFeatSelections[oneFreeFeat.featID] = arrayListOf()
            }
            hashMapFeatSelections[oneFreeFeat.featID]!!.add("Free Feat")
        }
    }

    private fun addDedicationFeatStats(characterBuild: CharacterBuild, byLevel: Int) {
        val allSelectedFeatsIDs: MutableSet<String> = characterBuild.characterData.hashMapFeatSelections!!.keys
        //First check Feats indexed by level gained (mandatory, voluntary, free archetype, skill feat channels etc.)
        for (nextKey in allSelectedFeatsIDs) {
            val nextFeatEntryID: String? = characterBuild.characterData.hashMapFeatSelections!![nextKey]
            val featChoiceWithoutIndex: FeatChoice? = characterBuild.getFeatChoiceWithoutLevel(nextKey)
            //Don't look at things beyond our requested level.
            if (featChoiceWithoutIndex!=null && featChoiceWithoutIndex.level <= byLevel) {
                if (nextFeatEntryID != null) {
                    val featInformation: FeatInformation? = dataControl.managerFeats.getFeatInformation(nextFeatEntryID, characterBuild.isRemastered)
                    if (featInformation!=null) {
                        // Matches "dedication" anywhere in the lowercased trait text, so letter
                        // case and the position of the trait do not matter.
                        val featTraitsString = featInformation.getTraits().lowercase(Locale.ROOT)
                        if (featTraitsString.contains("dedication")) {

                            // The map chosen depends on the channel's allowDedication flag. A feat
                            // ID selected in both kinds of channel lands in both maps.
                            if (featChoiceWithoutIndex.allowDedication) {
                                hashMapDedicationFeatsUnrestrictedChannel[nextFeatEntryID] =
                                    getNumFeatsTakenForArchetypeByLevel(dataControl, characterBuild, featInformation, byLevel)
                            } else {
                                hashMapDedicationFeats[nextFeatEntryID] =
                                    getNumFeatsTakenForArchetypeByLevel(dataControl, characterBuild, featInformation, byLevel)
                            }
                        }
                    }
                }
            }
        }

        //Also check Free Feats
        for (oneFreeFeat in characterBuild.getListFreeFeatsByLevel(byLevel)) {
            val featInformation = dataControl.managerFeats.getFeatInformation(oneFreeFeat.featID, characterBuild.isRemastered)
            if (featInformation!=null) {
                val featTraitsString = featInformation.getTraits().lowercase(Locale.ROOT)
                if (featTraitsString.contains("dedication")) {
                    // Free-feat dedications always go into the restricted map, whatever channel
                    // they would belong to.
                    hashMapDedicationFeats[oneFreeFeat.featID] = getNumFeatsTakenForArchetypeByLevel(dataControl, characterBuild, featInformation, byLevel)
                }
            }
        }

        //Also check user bonus feats
        for (userAdditionalFeat in characterBuild.characterData.listUserBonusFeats) {
            // User bonus feats are filtered by their own stored level, and their dedications
            // always count as unrestricted.
            if (userAdditionalFeat.level <= byLevel) {
                val featInformation = dataControl.managerFeats.getFeatInformation(userAdditionalFeat.featID, characterBuild.isRemastered)
                if (featInformation!=null) {
                    val featTraitsString = featInformation.getTraits().lowercase(Locale.ROOT)
                    if (featTraitsString.contains("dedication")) {
                        hashMapDedicationFeatsUnrestrictedChannel[userAdditionalFeat.featID] =
                            getNumFeatsTakenForArchetypeByLevel(dataControl, characterBuild, featInformation, byLevel)
                    }
                }
            }
        }
    }

    /**
     * Counts the selected feats at or below the level that require the dedication, plus dragon
     * shared feats for dragon dedications. Grouped dedications also add one for each other group
     * member a feat requires. Example: for a Spellshot Dedication count, a feat requiring Beast
     * Gunner Dedication adds 1. A feat requiring both adds 2.
     */
    private fun getNumFeatsTakenForArchetypeByLevel (dataControl: DataControl, characterBuild: CharacterBuild, dedicationFeatInformation: FeatInformation, byLevel: Int) : Int {
        var totalFeatsTakenInArchetype: Int = 0
        val allSelectedFeatsIDs: MutableSet<String> = characterBuild.characterData.hashMapFeatSelections!!.keys

        for (nextKey in allSelectedFeatsIDs) {
            val nextFeatEntryID: String? = characterBuild.characterData.hashMapFeatSelections!![nextKey]
            val featChoiceWithoutIndex: FeatChoice? = characterBuild.getFeatChoiceWithoutLevel(nextKey)
            if (featChoiceWithoutIndex!=null) {
                if (featChoiceWithoutIndex.level<=byLevel) {
                    if (nextFeatEntryID != null) {
                        val checkFeatInformation: FeatInformation? = dataControl.managerFeats.getFeatInformation(nextFeatEntryID, characterBuild.isRemastered)
                        if (checkFeatInformation != null) {

                            if (checkFeatInformation.hasRequiredFeat(dedicationFeatInformation.id) || isDraconicSharedFeat(dedicationFeatInformation, checkFeatInformation)) {
                                totalFeatsTakenInArchetype++
                            }

                            //Checking for combined dedications
                            if (isCombinedDedication(dedicationFeatInformation.id)) {
                                // Each ID appears in only one group below, so this outer loop runs
                                // once.
                                for (nextArray in LIST_ALL_GROUPS.filter { it.contains(dedicationFeatInformation.id) }) {
                                    for (nextDedicationFeatID in nextArray) {
                                        if (nextDedicationFeatID != dedicationFeatInformation.id) {
                                            if (checkFeatInformation.hasRequiredFeat(nextDedicationFeatID)) {
                                                totalFeatsTakenInArchetype++
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        //Free feats are not counted here
        return totalFeatsTakenInArchetype
    }

    private fun isDraconicSharedFeat(dedicationFeatInformation: FeatInformation, checkedFeatInformation: FeatInformation): Boolean {
        // The prefix test is a substring match, so both GROUP_7 dedications qualify. Any listed
        // shared dragon feat then counts toward either of them.
        if (dedicationFeatInformation.id.contains("ARCHETYPE_DRAGON_")) {
            if (ArchetypeFeatLogic.ARRAY_DRAGON_ARCHETYPE_SHARED_FEATS.contains(checkedFeatInformation.id)) {
                return true
            }
        }
        return false
    }

    /**
     * True when the dedication is a member of any group in LIST_ALL_GROUPS.
     */
    private fun isCombinedDedication(dedicationFeatID: String) : Boolean {
        for (nextArray in LIST_ALL_GROUPS) {
            if (nextArray.contains(dedicationFeatID)) {
                return true
            }
        }
        return false
    }

    /**
     * Returns true when the dedication is in a group and any group member, itself included, is
     * already in either dedication map. An ungrouped dedication always gives false. Example: with
     * Spellshot Dedication taken, asking about Beast Gunner Dedication returns true.
     */
    fun canBeTakenAlongsideOtherDedications(dataControl: DataControl?, dedicationFeatID: String) : Boolean {
        //See if we have any feats to check
        for (nextArray in LIST_ALL_GROUPS) {
            if (nextArray.contains(dedicationFeatID)) {
                for (nextDedicationFeatID in nextArray) {
                    if (hashMapDedicationFeats.containsKey(nextDedicationFeatID) ||
                        hashMapDedicationFeatsUnrestrictedChannel.containsKey(nextDedicationFeatID)) {
                        return true
                    }
                }
            }
        }

        return false
    }

    //Specific check to see if a feat has an allowed duped feat present, as well as that feat
    fun hasFeatIgnoringExcludingFeatRef (
        characterBuild: CharacterBuild,
        level: Int,
        featRef: String,
        reqFeat: String
    ): Boolean {
        // Returns true as soon as reqFeat is held under any reference other than featRef,
        // including a "Free Feat" entry. If reqFeat is held only under featRef, or not at all, the
        // duped archetype check decides.
        if (hashMapFeatSelections.containsKey(reqFeat)) {
            val hashMapFeatRefs: ArrayList<String> = hashMapFeatSelections[reqFeat]!!
            //See if we have a duped reference that isn't the one we're checking.
            for (nextString: String? in hashMapFeatRefs) {
                if (nextString!=featRef) {
                    return true
                }
            }
        }

        return FeatPrereq.checkDupedArchetypeFeats(characterBuild, featRef, level, reqFeat)
    }

    companion object {
        /*
        Used to correctly count shared dedications.
         */
        private val GROUP_1: ArrayList<String> = arrayListOf (
            "ARCHETYPE_Collegiate Attendant Dedication",
            "ARCHETYPE_Halcyon Speaker Dedication")

        private val GROUP_2: ArrayList<String> = arrayListOf (
            "ARCHETYPE_Sentry Dedication",
            "ARCHETYPE_Knight Vigilant",
            "ARCHETYPE_Knight Reclaimant Dedication")

        private val GROUP_3: ArrayList<String> = arrayListOf (
            "ARCHETYPE_Guild Agent Dedication",
            "ARCHETYPE_Swordmaster Dedication",
            "ARCHETYPE_Spellmaster Dedication",
            "ARCHETYPE_Scrollmaster Dedication")

        private val GROUP_4: ArrayList<String> = arrayListOf (
            "ARCHETYPE_Hellknight Armiger Dedication",
            "ARCHETYPE_Hellknight Dedication",
            "ARCHETYPE_Hellknight Signifer Dedication")

        private val GROUP_5: ArrayList<String> = arrayListOf (
            "ARCHETYPE_Spellshot Dedication",
            "ARCHETYPE_Beast Gunner Dedication")

        private val GROUP_6: ArrayList<String> = arrayListOf (
            "ARCHETYPE_SNARECRAFTER_Snarecrafter Dedication",
            "ARCHETYPE_Trapsmith Dedication" )

        /**
         * These two IDs also match the dragon prefix checked in isDraconicSharedFeat. Their counts
         * therefore include shared dragon feats as well as feats that require the other member.
         */
        private val GROUP_7: ArrayList<String> = arrayListOf (
            "ARCHETYPE_DRAGON_Draconic Ravager Dedication",
            "ARCHETYPE_DRAGON_Dragon Mage Dedication")

        private val GROUP_8: ArrayList<String> = arrayListOf (
            "ARCHETYPE_JALMERI HEAVENSEEKER_Jalmeri Heavenseeker Dedication",
            "ARCHETYPE_Student of Perfection Dedication")

        private val GROUP_9: ArrayList<String> = arrayListOf (
            "ARCHETYPE_SCIONS OF DOMORA_Scion of the God Caller Dedication",
            "ARCHETYPE_FAMILIAR MASTER_Familiar Master Dedication")


        /* All groups of dedications that are counted together */
        private val LIST_ALL_GROUPS: Array<List<String>> = arrayOf(GROUP_1, GROUP_2, GROUP_3, GROUP_4, GROUP_5,
        GROUP_6, GROUP_7, GROUP_8, GROUP_9)

    }
}
