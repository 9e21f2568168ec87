package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.CharacterSnapshot
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerSpecials
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerTemplate
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.SkillProficiency
import java.util.Locale

class FeatPrereq(dataControl: DataControl) : ManagerTemplate(dataControl) {
    private val featRequirementMethods: FeatRequirementMethods = FeatRequirementMethods(dataControl)
    /**
     * Runs every prerequisite check in turn and returns false at the first one that fails, so the
     * result is true only when all of them pass. The lineage rule comes last and has its own
     * exception.
     */
    fun abstractCheck(characterBuild: CharacterBuild, characterSnapshot: CharacterSnapshot, featChoice: FeatChoice, featRef: String, level: Int, featID: String, featInformation: FeatInformation, legalDedication: Boolean): Boolean {
        if (!levelCheck(featChoice, level, featInformation)) {
            return false
        } //level check
        if (!isFeatSelectable(characterSnapshot, featRef, level, featID, featInformation)) {
            return false
        }
        if (!reqCheck(characterBuild, featRef, level, featInformation)) {
            return false
        } //reqfeat[] check
        if (!petCheck(characterSnapshot, featInformation)) {
            return false
        }
        if (!proficiencyCheck(characterBuild, characterSnapshot, featID, level, featInformation)) {
            return false
        } //proficiency check
        if (!magicProficiencyCheck(characterSnapshot, featRef, level, featInformation)) {
            return false
        } //magic proficiency (ie you have Arcane Magic)
        if (!abilityScoreCheck(characterSnapshot, featChoice, featRef, level, featInformation)) {
            return false
        } // checks the required ability scores
        if (!checkReqSpecials(characterBuild, level, featInformation)) {
            return false
        } // required specials
        if (!dedicationCheck(dataControl, characterBuild, characterSnapshot, featRef, featChoice, level, featInformation, legalDedication)) {
            return false
        }
        if (featRequirementMethods.hashMapFeatRequirements.containsKey(featID)) {
            val featRequirement = featRequirementMethods.hashMapFeatRequirements[featID]
            if (!featRequirement!!.available(characterBuild, characterSnapshot, level, featRef)) {    // feats with their own custom requirement logic
                return false
            }
        }
        //feats that are lineage can only be taken at charlevel 1, and if you dont already have one
        if (featInformation.getTraits().contains("Lineage")) {
            // This is checked at level 20 whatever level is being tested, so having this feat
            // anywhere in the build lifts the lineage limit at every level.
            if (hasFeatByLevel(characterBuild, null, 20, "NEPHILIM_Scion of Many Planes")) {
                return true
            }
            // && binds tighter than ||, so this fails when level is above 1, or when a lineage is
            // already recorded that is not this feat. Re-checking the lineage already stored still
            // passes.
            if (level > 1 || !characterBuild.lineage.isEmpty() && characterBuild.lineage != featID) {
                return false
            }
        }
        return true
    }

    private fun dedicationCheck(dataControl: DataControl, characterBuild: CharacterBuild, characterSnapshot: CharacterSnapshot, featRef: String?, featChoice: FeatChoice, level: Int, featInformation: FeatInformation, legalDedication: Boolean): Boolean {
        if (featInformation.traits == null) {
            return true
        } //if the feat is not a traited feat, it doesnt need checking

        //if we are permitted to ignore the dedication rule by featchoice, allow it
        if (featChoice.allowDedication) {
            return true
        }

        //you cannot take a dedication of the same type as your class
        if (ArchetypeFeatLogic.isSameDedicationAsClass(characterBuild, featInformation.id)) {
            return false
        }
        // legalDedication skips only the stacking rules below. The same-class rule above still
        // applies to it, so these two checks must stay in this order.
        if (legalDedication) {
            return true
        }

        //if its not a dedication, its fine
        val traits = featInformation.getTraits().lowercase(Locale.ROOT)
        if (!traits.contains("dedication")) {
            return true
        }

        //many multiclass dedications can be taken alongside simple dedication, but not each other
        if (characterSnapshot.canBeTakenAlongsideOtherDedications(dataControl, featInformation.id)) {
            return true
        }

        //every other dedication taken needs at least 2 feats from it before a new dedication is allowed
        for (featID in characterSnapshot.hashMapDedicationFeats.keys) {
            if (featID == featInformation.id) {
                continue
            }

            //multitalented allows, and thus its not important to evaluate where its from.
            if (featRef!!.contains("Multitalented")) {
                return true
            }
            // Example: with 3 feats taken from Spell Trickster the count becomes 1, which is under
            // 2, so it keeps blocking a new dedication until it has 4.
            var numRequired = characterSnapshot.hashMapDedicationFeats.get(featID) ?: 0
            //spell Trickster counts 2 less, so it needs 2 more feats than other dedications
            when (featID) {
                "ARCHETYPE_Spell Trickster Dedication" -> numRequired = numRequired - 2
            }

            //flexible spellcaster never blocks another dedication
            if (numRequired < 2 && featID != "ARCHETYPE_Flexible Spellcaster Dedication") {
                return false
            }
        }
        return true
    }

    /**
     * Counts how often this feat is already taken and compares that with
     * featInformation.selectable. The slot named by featRef is not counted, so re-validating the
     * current pick does not count against itself. Example: selectable 1, taken once in this same
     * slot, gives 0 < 1 and passes.
     */
    private fun isFeatSelectable(characterSnapshot: CharacterSnapshot, featRef: String?, level: Int, featID: String, featInformation: FeatInformation): Boolean {
        var currentFeatSelections = 0
        if (characterSnapshot.hashMapFeatSelections.containsKey(featID)) {
            currentFeatSelections = characterSnapshot.hashMapFeatSelections[featID]!!.size
            if (characterSnapshot.hashMapFeatSelections[featID]!!.contains(featRef)) {
                currentFeatSelections--
            }
        }


        //if this feat is part of a fake duped group, then we need to sum up their stacks
        for (featGroup in DupedFeats.DUPED_FEAT_GROUPS.keys) {
            if (!featID.contains(featGroup)) {
                continue
            }
            if (!DupedFeats.DUPED_FEAT_GROUPS.get(featGroup)!!.contains(featID)) {
                continue
            }
            for (featRefs in DupedFeats.DUPED_FEAT_GROUPS.get(featGroup)!!) { //for each version of the feat in the group
                if (featRefs == featID) {
                    continue
                }                            //this feat itself was already counted above

                //add the number of times this feat has been selected
                if (characterSnapshot.hashMapFeatSelections.containsKey(featRefs)) {
                    currentFeatSelections += characterSnapshot.hashMapFeatSelections[featRefs]!!.size
                    if (characterSnapshot.hashMapFeatSelections[featRefs]!!.contains(featRef)) {
                        currentFeatSelections--
                    }
                }
            }
            break
        }
        return currentFeatSelections < featInformation.selectable
    }

    /**
     * featChoice may be null here. In that case the level rule always applies.
     */
    private fun levelCheck(featChoice: FeatChoice?, level: Int, featInformation: FeatInformation): Boolean {
        if (featChoice != null && featChoice.ignoreLevelRequirement) {
            return true
        }
        return level >= featInformation.level
    }

    private fun reqCheck(characterBuild: CharacterBuild, featRef: String?, level: Int, featInformation: FeatInformation): Boolean {
        if (featInformation.reqFeats == null) {
            return true
        }

        //every entry must be met; alternatives within an entry are separated by ||
        for (i in featInformation.reqFeats!!.indices) {
            var hasReq = false
            val featIDs = featInformation.reqFeats!![i]!!.split("||").toTypedArray()
            for (featID in featIDs) {
                try {
                    if (hasFeatByLevel(characterBuild, featRef, level, featID)) {
                        hasReq = true
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            if (!hasReq) {
                return false
            }
        }
        return true
    }

    /**
     * pet -1 means any one of familiar, animal companion or construct companion. 1 needs an animal
     * companion, 2 a familiar and 4 a construct companion. 0 and any other value impose nothing.
     */
    private fun petCheck(characterSnapshot: CharacterSnapshot, featInformation: FeatInformation): Boolean {
        if (featInformation.pet == -1) {
            //one of any pets pareq
            if (!characterSnapshot.hasFamiliar && !characterSnapshot.hasAnimalCompanion && !characterSnapshot.hasConstructCompanion) {
                return false
            }
        } else {
            if (featInformation.pet > 0) {
                //if pet prereq is positive, then its a specific pet
                if (featInformation.pet == FeatInformation.PET_ANIMAL_COMPANION) {
                    //animal type pets
                    if (!characterSnapshot.hasAnimalCompanion) {
                        return false
                    }
                } else if (featInformation.pet == FeatInformation.PET_FAMILIAR) {
                    //familiar
                    if (!characterSnapshot.hasFamiliar) {
                        return false
                    }
                } else if (featInformation.pet == FeatInformation.PET_CONSTRUCT) {
                    if (!characterSnapshot.hasConstructCompanion) {
                        return false
                    }
                }
            }
        }
        return true
    }

    private fun proficiencyCheck(characterBuild: CharacterBuild, characterSnapshot: CharacterSnapshot, featID: String, level: Int, featInformation: FeatInformation): Boolean {        //check all proficiences
        if (featInformation.hashMapRequiredProficiences == null) {
            return true
        }
        // Every key is one requirement with its minimum level, and all keys must be met. If one
        // key throws, it is printed and skipped, so that key counts as met.
        for (proficiency in featInformation.hashMapRequiredProficiences!!.keys) {
            try {
                val minProficiency = featInformation.hashMapRequiredProficiences!![proficiency]!!

                //any of the proficiencies separated by || is acceptable
                var hasProficiency = false
                for (s in proficiency.split("||").toTypedArray()) {
                    val proficiencyLevel = characterSnapshot.hashMapProficiencyLevels[s]
                    if (proficiencyLevel != null && proficiencyLevel >= minProficiency) {
                        hasProficiency = true
                    }
                    // Besides the skill's own level, two feat-based substitutes can also satisfy
                    // it.
                    if (versatilePerformanceCheck(characterSnapshot, s, minProficiency)) {
                        hasProficiency = true
                    }
                    if (craftingForMedicineCheck(characterBuild, characterSnapshot, s, minProficiency)) {
                        hasProficiency = true
                    }
                }
                if (!hasProficiency) {
                    return false
                }
            } catch (e: Exception) {
                e.printStackTrace()
                println("Pathbuilder 2e Backend NULL POINTER PROFICIENCY FOR FEAT $featID")
            }
        }
        return true
    }

    private fun craftingForMedicineCheck(characterBuild: CharacterBuild, characterSnapshot: CharacterSnapshot, skillName: String, requiredProficiency: Int): Boolean {
        if (skillName == "Medicine") {
            if (characterBuild.useCraftingForMedicine) {
                // This needs a "Crafting" entry in the proficiency map when the option is on,
                // because the !! throws without one.
                if (characterSnapshot.hashMapProficiencyLevels["Crafting"]!! >= requiredProficiency) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * With Versatile Performance selected, Performance proficiency can stand in for Diplomacy,
     * Deception or Intimidation. It also needs a "Performance" entry in the map.
     */
    private fun versatilePerformanceCheck(characterSnapshot: CharacterSnapshot, skillName: String, requiredProficiency: Int): Boolean {
        if (characterSnapshot.hashMapFeatSelections.containsKey("BARD_Versatile Performance")) {
            for (skill in VERSAILT_PERFORMANCE_SKILLS) {
                if (skill == skillName) {
                    if (characterSnapshot.hashMapProficiencyLevels["Performance"]!! >= requiredProficiency) {
                        return true
                    }
                }
            }
        }
        return false
    }

    private fun magicProficiencyCheck(characterSnapshot: CharacterSnapshot, featRef: String?, level: Int, featInformation: FeatInformation): Boolean {
        if (featInformation.profMagic == null) {
            return true
        }
        val profLevel = featInformation.profMagic!!
        // Reaching profMagic in any one of the magic skills is enough. Every skill in MAGIC_SKILLS
        // must have an entry in the map.
        for (skillName in SkillProficiency.MAGIC_SKILLS) {
            if (characterSnapshot.hashMapProficiencyLevels[skillName]!! >= profLevel) {
                return true
            }
        }
        return false
    }

    private fun abilityScoreCheck(characterSnapshot: CharacterSnapshot, featChoice: FeatChoice?, featRef: String?, level: Int, featInformation: FeatInformation): Boolean {
        if (featInformation.hashMapRequiredAbilityScores == null) {
            return true
        }
        // featChoice must not be null once the feat lists ability requirements, unlike in
        // levelCheck.
        if (featChoice!!.ignoreAbilityRequirements) {
            return true
        }
        for (properties in featInformation.hashMapRequiredAbilityScores!!.keys) {
            val minAbilityScore = featInformation.hashMapRequiredAbilityScores!![properties]!!

            //any of the abilities separated by || is acceptable
            var hasAbilityReq = false
            // Each alternative is parsed as an index into abilityScoresBuffed. If parsing or
            // indexing fails, the error is printed and that alternative counts as not met.
            for (s in properties.split("||").toTypedArray()) {
                try {
                    if (characterSnapshot.reportAbilityScores!!.abilityScoresBuffed[s.toInt()] >= minAbilityScore) {
                        hasAbilityReq = true
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            if (!hasAbilityReq) {
                return false
            }
        }
        return true
    }

    /**
     * True for the four listed class names, or for a Wizard or Cleric dedication taken by this
     * level.
     */
    fun isSpellCaser(characterBuild: CharacterBuild, level: Int): Boolean {
        for (className in arrayOf("Bard", "Wizard", "Cleric", "Sorcerer")) {
            if (characterBuild.characterData.className == className) {
                return true
            }
        }
        return hasFeatByLevel(characterBuild, "", level, "ARCHETYPE_Wizard Dedication") || hasFeatByLevel(characterBuild, "", level, "ARCHETYPE_Cleric Dedication")
    }

    fun checkReqSpecials(characterBuild: CharacterBuild, level: Int, featInformation: FeatInformation): Boolean {
        if (featInformation.reqSpecials != null) {
            for (specialID in featInformation.reqSpecials!!) {
                if (!ManagerSpecials.hasSpecialByLevel(characterBuild, specialID, level)) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * True when an innate spellcaster on the given spell list exists at or below this level.
     */
    fun hasInnateMagicType(characterBuild: CharacterBuild, spellList: Int, level: Int): Boolean {
        // true if an innate spellcaster of the given spell list exists by this level
        for (spellCaster in characterBuild.hashMapSpellCasters.values) {
            if (spellCaster.innate && spellCaster.getSpellList(dataControl, characterBuild) == spellList) {
                if (spellCaster.level <= level) return true
            }
        }
        return false
    }

    companion object {
        private val VERSAILT_PERFORMANCE_SKILLS = arrayOf("Diplomacy", "Deception", "Intimidation")
        @JvmStatic
		fun getNumTimesFeatSelectByLevelExcludingChoiceRef(characterBuild: CharacterBuild, featChoiceRef: String, level: Int, reqFeatID: String): Int {
            var numFeatSelected = 0
            for (levelNumber in 1..level) {

                val featChoices = characterBuild.getFeatChoicesAtLevel(levelNumber)
                for (featChoiceID in featChoices!!.keys) {     //for each feat choice at this level
                    if (featChoiceID != featChoiceRef) {           //if its not the one we are selecting an option for
                        if (characterBuild.characterData.hashMapFeatSelections.containsKey(featChoiceID)) {                //if the choice has a selection
                            val selectedFeat = characterBuild.characterData.hashMapFeatSelections[featChoiceID]!!.lowercase(Locale.getDefault())
                            if (selectedFeat == reqFeatID.lowercase(Locale.getDefault())) {            //if that choice selected the feat we need
                                numFeatSelected += 1                                                    //mark that we have the feat we need
                            }
                        }
                    }
                    // Children are searched even when their parent is the excluded choice.
                    numFeatSelected += getNumTimesFeatSelectByLevelInChild(characterBuild, featChoices[featChoiceID], featChoiceRef, reqFeatID)
                }
            }

            //search free feats
            for (iLevel in characterBuild.hashMapFreeFeats.keys) {
                if (level >= iLevel) {
                    try {
                        for (freeFeatRef in characterBuild.hashMapFreeFeats[iLevel]!!.keys) {
                            if (freeFeatRef != featChoiceRef) {
                                val freeFeat = characterBuild.hashMapFreeFeats[iLevel]!![freeFeatRef]!!
                                if (freeFeat.featID == reqFeatID) {
                                    numFeatSelected += 1
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            return numFeatSelected
        }

        @JvmStatic
		fun hasFeatByLevel(characterBuild: CharacterBuild, featRef: String?, level: Int, reqFeatID: String?): Boolean {
            if (checkFeatsByLevel(characterBuild, featRef, level, reqFeatID)) {
                return true
            }

            //if the feat we want is an archetype duped feat and this is also not that class archetype
            if (checkDupedArchetypeFeats(characterBuild, featRef, level, reqFeatID)) {
                return true
            }

            for (effectiveFeat in characterBuild.hashMapEffectiveFeats.values) {
                if (effectiveFeat.featID == reqFeatID && level >= effectiveFeat.level) {
                    return true
                }
            }
            return false
        }

        /**
         * Returns at the first match. Selections are compared case-insensitively with Locale.ROOT,
         * and free feats by exact ID.
         */
        private fun checkFeatsByLevel(characterBuild: CharacterBuild, featRef: String?, level: Int, reqFeatID: String?): Boolean {
            for (levelNumber in 1..level) {
                val featChoices = characterBuild.getFeatChoicesAtLevel(levelNumber)
                for (featChoiceID in featChoices!!.keys) {                           //for each feat choice at this level
                    if (featChoiceID != featRef) {                                  //don't check the feat choice we need reqs for
                        if (characterBuild.characterData.hashMapFeatSelections.containsKey(featChoiceID)) {
                            val selectedFeat = characterBuild.characterData.hashMapFeatSelections[featChoiceID]!!.lowercase(Locale.ROOT)
                            if (selectedFeat == reqFeatID!!.lowercase(Locale.ROOT)) return true
                        }
                    }
                    if (hasFeatByLevelInChild(characterBuild, featChoices.get(featChoiceID), featRef, reqFeatID)) {
                        return true
                    }
                }

                //Free feats
                val freeFeats = characterBuild.getListFreeFeatsAtLevel(levelNumber)
                for (freeFeat in freeFeats) {
                    if (freeFeat.featID == reqFeatID) return true
                }
            }
            return false
        }

        /**
         * Looks for the other ID of reqFeatID in four places: the build's own dupe map, the duped
         * groups, the archetype dupe list and the class dupe list. Each other ID is searched one
         * step deep through checkFeatsByLevel only, so effective feats are not searched under it.
         */
        fun checkDupedArchetypeFeats(characterBuild: CharacterBuild, featRef: String?, level: Int, reqFeatID: String?): Boolean {

            //if contextual archetype duped versions for archetype feats are in the hashmap, we need to check if we have this feat via its other name
            val hashMapDupes = characterBuild.hashMapDupedArchetypeFeats
            for (originalFeatID in hashMapDupes.keys) {
                val newArchetypeFeatID = hashMapDupes[originalFeatID]
                if (reqFeatID == originalFeatID) {            //if we are checking for the fixed version, make sure to check the duped version too!
                    if (checkFeatsByLevel(characterBuild, featRef, level, newArchetypeFeatID)) {
                        return true
                    }
                } else if (reqFeatID == newArchetypeFeatID) { //if the request is for the class specific version, make sure the fixed version is or isn't there too!
                    if (checkFeatsByLevel(characterBuild, featRef, level, originalFeatID)) {
                        return true
                    }
                }
            }

            for (featGroup in DupedFeats.DUPED_FEAT_GROUPS.keys) {
                // reqFeatID must not be null by this point.
                if (!reqFeatID!!.contains(featGroup)) continue
                if (!DupedFeats.DUPED_FEAT_GROUPS.get(featGroup)!!.contains(reqFeatID)) continue
                for (fixedFeat in DupedFeats.DUPED_FEAT_GROUPS.get(featGroup)!!) { //for each version of the feat in the group
                    if (fixedFeat == reqFeatID) continue                            //dont check the same feat 2x if we selected it differently than the group we are checking
                    if (checkFeatsByLevel(characterBuild, featRef, level, fixedFeat)) return true
                }
                break
            }

            //This functionality accounts for archetypes or classes having a duped version of feats for each other within their respective feat lists
            for (archetypeDupedFeat in DupedFeats.LIST_ARCHETYPE_DUPED_FEATS) {
                if (reqFeatID == archetypeDupedFeat.originalFeatID) {            //if we are checking for the fixed version, make sure to check the duped version too!
                    if (checkFeatsByLevel(characterBuild, featRef, level, archetypeDupedFeat.newFeatID)) return true
                } else if (reqFeatID == archetypeDupedFeat.newFeatID) { //if the request is for the class specific version, make sure the fixed version is or isn't there too!
                    if (checkFeatsByLevel(characterBuild, featRef, level, archetypeDupedFeat.originalFeatID)) return true
                }
            }

            //This functionality accounts for archetypes or classes having a duped version of feats for each other within their respective feat lists
            for (classDupedFeat in DupedFeats.LIST_CLASS_DUPED_FEATS) {
                if (reqFeatID == classDupedFeat.originalFeatID) {            //if we are checking for the fixed version, make sure to check the duped version too!
                    if (checkFeatsByLevel(characterBuild, featRef, level, classDupedFeat.newFeatID)) return true
                } else if (reqFeatID == classDupedFeat.newFeatID) { //if the request is for the class specific version, make sure the fixed version is or isn't there too!
                    if (checkFeatsByLevel(characterBuild, featRef, level, classDupedFeat.originalFeatID)) return true
                }
            }
            return false
        }

        /**
         * Walks the nested choices depth first. The slot featRef is not matched itself, but its
         * children are still searched. featChoice must not be null.
         */
        private fun hasFeatByLevelInChild(characterBuild: CharacterBuild, featChoice: FeatChoice?, featRef: String?, reqFeat: String?): Boolean {
            for (featChoiceID in featChoice!!.hashMapChildFeatChoices.keys) {
                if (featChoiceID != featRef) {
                    if (characterBuild.characterData.hashMapFeatSelections.containsKey(featChoiceID)) {
                        val selectedFeat = characterBuild.characterData.hashMapFeatSelections[featChoiceID]!!.lowercase(Locale.ROOT)
                        if (selectedFeat == reqFeat!!.lowercase(Locale.ROOT)) return true
                    }
                }
                if (hasFeatByLevelInChild(characterBuild, featChoice.hashMapChildFeatChoices.get(featChoiceID), featRef, reqFeat)) {
                    return true
                }
            }
            return false
        }

        private fun getNumTimesFeatSelectByLevelInChild(characterBuild: CharacterBuild, featChoice: FeatChoice?, featChoiceRef: String, reqFeat: String): Int {
            var numInstancesOfFeat = 0
            for (featChoiceID in featChoice!!.hashMapChildFeatChoices.keys) {
                if (featChoiceID != featChoiceRef) {
                    if (characterBuild.characterData.hashMapFeatSelections.containsKey(featChoiceID)) {
                        val selectedFeat = characterBuild.characterData.hashMapFeatSelections[featChoiceID]!!.lowercase(Locale.getDefault())
                        if (selectedFeat == reqFeat.lowercase(Locale.getDefault())) numInstancesOfFeat++
                    }
                }
                numInstancesOfFeat += getNumTimesFeatSelectByLevelInChild(characterBuild, featChoice.hashMapChildFeatChoices.get(featChoiceID), featChoiceRef, reqFeat)
            }
            return numInstancesOfFeat
        }
    }
}
