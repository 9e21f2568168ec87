/*
 * Holds the standard and remastered background tables, both loaded when the manager is built, and
 * answers lookups against them. It also applies a background's effects to a character build and
 * reverses them. A lookup reads the remastered table only when the character is remastered and the
 * ID exists there; otherwise it falls back to the standard table, which is also where custom
 * backgrounds are added or removed. Switching backgrounds runs deactivateBackground on the stored
 * background before writing the new ID and calling activateBackground. Each grant made on
 * activation (free feat or feat choice, skills, lore, extra selection text) has a matching removal
 * under the same label and level.
 */
package com.belsatro.pathbuilder2e.backend.data.managers

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.CharacterData
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.LoaderSetInterface
import com.belsatro.pathbuilder2e.backend.data.managers.managerbackground.BackgroundEffectMethods
import com.belsatro.pathbuilder2e.backend.data.managers.managerbackground.BackgroundInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatPrereq
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FreeFeat

class ManagerBackgrounds(dataControl: DataControl, loaderSet: LoaderSetInterface) : ManagerTemplate(dataControl) {

    /**
     * Category codes compared against BackgroundInformation.category in
     * getListFilteredBackgrounds; BACKGROUND_FILTER_ALL matches every category instead of being
     * compared.
     */
    companion object {
        const val BACKGROUND_FILTER_GENERAL = 0
        const val BACKGROUND_FILTER_REGIONAL = 1
        const val BACKGROUND_FILTER_CAMPAIGN = 2
        const val BACKGROUND_FILTER_CUSTOM = 3
        const val BACKGROUND_FILTER_ALL = 4
    }

    /**
     * Keyed by background ID; this standard table also receives custom backgrounds through
     * addRemoveCustomBackground.
     */
    var hashMapBackgrounds = HashMap<String, BackgroundInformation>()
    /**
     * Remastered entries, read first for remastered characters and laid over the standard table
     * when merged views are built.
     */
    var hashMapBackgroundsRemastered = HashMap<String, BackgroundInformation>()
    private val backgroundEffectMethods: BackgroundEffectMethods

    init {
        // The loader is asked for the standard set with false and the remastered set with true.
        hashMapBackgrounds = loaderSet.getBackgrounds(false)
        hashMapBackgroundsRemastered = loaderSet.getBackgrounds(true)
        backgroundEffectMethods = BackgroundEffectMethods()
    }

    //######################################
    // External use
    //######################################

    fun doesBackgroundExist(backgroundID: String): Boolean {
        // Existence is checked across both tables, whatever the character's remastered flag.
        return if (hashMapBackgrounds.containsKey(backgroundID)) {
            true
        } else {
            hashMapBackgroundsRemastered.containsKey(backgroundID)
        }
    }

    //######################################
    // Get information on backgrounds
    //######################################

    fun getCurrentBackground(characterBuild: CharacterBuild): BackgroundInformation? {
        return getCurrentBackground(characterBuild.characterData)
    }

    /**
     * Resolves through getBackground. If the stored ID is not found, the character's background ID
     * is overwritten with the scout ID and that entry is read from the standard table, so this
     * getter can change character data. The !! throws if the fallback ID is also absent from the
     * standard table.
     */
    fun getCurrentBackground(characterData: CharacterData): BackgroundInformation? {
        var background = getBackground(characterData.isRemastered, characterData.background)
        if (background == null) {
            characterData.background = "BACKGROUND_Scout"
            background = hashMapBackgrounds[characterData.background]!!
        }
        return background
    }

    /**
     * Example: remastered true with an ID found only in the standard table takes the else branch
     * and returns the standard entry. Remastered false never reads the remastered table, so an ID
     * that exists only there gives null.
     */
    fun getBackground(remastered: Boolean, backgroundID: String): BackgroundInformation? {
        return if (remastered && hashMapBackgroundsRemastered.containsKey(backgroundID)) {
            hashMapBackgroundsRemastered[backgroundID]
        } else {
            hashMapBackgrounds[backgroundID]
        }
    }

    /**
     * Only the standard table is edited, so for a remastered character getBackground still returns
     * a remastered entry with the same ID. Removing an absent ID does nothing.
     */
    fun addRemoveCustomBackground(activate: Boolean, backgroundInformation: BackgroundInformation) {
        if (activate) {
            hashMapBackgrounds[backgroundInformation.id] = backgroundInformation
        } else {
            hashMapBackgrounds.remove(backgroundInformation.id)
        }
    }

    /**
     * Returns a new map, so callers can iterate or change it without touching the tables.
     * Remastered entries are put after standard ones, so on a shared ID the remastered value wins.
     */
    fun getMapBackgroundsForIteration(remastered: Boolean): HashMap<String, BackgroundInformation> {
        val map = HashMap<String, BackgroundInformation>()
        map.putAll(hashMapBackgrounds)
        if (remastered) {
            map.putAll(hashMapBackgroundsRemastered)
        }
        return map
    }

    /**
     * Merges the tables as getMapBackgroundsForIteration does. It keeps entries whose source
     * rulebook is enabled for the character and whose category equals the filter, or every
     * category for BACKGROUND_FILTER_ALL. The result follows HashMap iteration order and is not
     * sorted.
     */
    fun getListFilteredBackgrounds(characterData: CharacterData, backgroundFilter: Int): List<BackgroundInformation> {
        val map = HashMap<String, BackgroundInformation>()
        map.putAll(hashMapBackgrounds)
        if (characterData.isRemastered) {
            map.putAll(hashMapBackgroundsRemastered)
        }
        val list = ArrayList<BackgroundInformation>()
        for (information in map.values) {
            if (ManagerCopyright.isEnabled(characterData, information.src) && (information.category == backgroundFilter || backgroundFilter == BACKGROUND_FILTER_ALL)) {
                list.add(information)
            }
        }
        return list
    }

    //######################################
    // Background selection
    //######################################

    fun activateNewBackground(characterBuild: CharacterBuild, backgroundInformation: BackgroundInformation?) {
        // A null selection leaves the current background and its effects in place.
        if (backgroundInformation == null) return
        // If the build holds the feat with ID GNOME_Gnome Obsession at any level up to 20, it is
        // removed wherever it is found before the background changes.
        if (FeatPrereq.hasFeatByLevel(
                characterBuild,
                "no ref",
                20,
                "GNOME_Gnome Obsession"
            )
        ) {
            dataControl.managerFeats.deactivateFeatFoundAtAnyLevel(characterBuild, "GNOME_Gnome Obsession")
        }
        // Deactivation must run while the old ID is still stored, because deactivateBackground
        // finds its target through characterData.background. The new ID is written only
        // afterwards, for activateBackground to read.
        deactivateBackground(characterBuild)
        characterBuild.characterData.background = backgroundInformation.id
        activateBackground(characterBuild)
    }

    /**
     * Reverses activateBackground for the stored background, using the same labels and level 1 so
     * each grant is matched. It must be called before the background ID changes.
     */
    fun deactivateBackground(characterBuild: CharacterBuild) {
        val currentBackground = getCurrentBackground(characterBuild)!!
        backgroundEffectMethods.activateBackground(false, dataControl, characterBuild, currentBackground)

        // Free Feat
        //  Assurance
        if (currentBackground.freeFeatID == "GENERAL_Assurance") {
            characterBuild.removeFreeFeat("Background Feat", 1)
        } else if (currentBackground.freeFeatID == "GENERAL_Additional Lore") {
            // Additional Lore was granted as a feat choice, not a free feat. Any feat picked
            // through that choice is deactivated, and the choice entry is then removed from the
            // level-0 choice map where activateBackground stored it.
            val featChoice = characterBuild.getFeatChoice(1, "Background Feat Choice")
            if (featChoice != null) {
                dataControl.managerFeats.deactivateFeat(
                    characterBuild,
                    1,
                    featChoice,
                    "Background Feat Choice"
                )
                characterBuild.hashMapFeatChoices[0]!!.remove("Background Feat Choice")
            }
        } else if (currentBackground.freeFeatID != null) {
            // Remove the granted free feat.
            dataControl.managerFeats.activateAndAddFreeFeat(
                characterBuild,
                false,
                "Background Feat",
                currentBackground.freeFeatID!!,
                "General Feat",
                1
            )
        }
        // The skill proficiencies are withdrawn under the same labels, level and final argument
        // that activateBackground passed.
        if (currentBackground.skill != null) {
            Actions.setProficiencyAtLevel(
                false,
                characterBuild,
                "Background Skill Choice",
                1,
                currentBackground.skill!!,
                2
            )
        }
        if (currentBackground.skill2 != null) {
            Actions.setProficiencyAtLevel(
                false,
                characterBuild,
                "Background Skill Choice 2",
                1,
                currentBackground.skill2!!,
                2
            )
        }
        // The extra selection text under Background Feat is dropped only when this background
        // supplied detail text, mirroring the condition used on activation.
        if (!currentBackground.freeFeatDetail.isNullOrEmpty()) {
            characterBuild.characterData.hashMapFeatExtraSelections.remove("Background Feat")
        }
        if (currentBackground.lore != null && currentBackground.lore!!.isNotEmpty()) {
            // The lore proficiency key is "Lore: " plus the lore name; for example, a lore of
            // Farming gives "Lore: Farming".
            val lore = getBackgroundLoreNameAsProficiencyReference(characterBuild)
            Actions.setProficiencyAtLevel(
                false,
                characterBuild,
                "Increase 1",
                1,
                lore,
                2
            )
            try {
                // After the background's increase is withdrawn, the lore is deleted from both
                // proficiency maps only if it is 0 at level 20, so lore raised by other sources
                // stays. A missing proficiency makes the !! throw, and the catch logs and ignores
                // it.
                val proficiency = characterBuild.getProficiency(lore)!!
                if (proficiency.getProficiencyAtLevel(20) == 0) {
                    characterBuild.hashMapSkillProficiencies.remove(lore)
                    characterBuild.hashMapProficiencies.remove(lore)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Reads the current background, so calling it can also trigger the scout fallback in
     * getCurrentBackground.
     */
    fun getBackgroundLoreNameAsProficiencyReference(characterBuild: CharacterBuild): String {
        val currentBackground = getCurrentBackground(characterBuild)!!
        return "Lore: " + currentBackground.lore
    }

    /**
     * Applies the background whose ID is stored in character data. An unknown ID returns at once,
     * with no effect and no fallback.
     */
    fun activateBackground(characterBuild: CharacterBuild) {
        val background = getBackground(
            characterBuild.isRemastered, characterBuild.characterData.background
        ) ?: return
        backgroundEffectMethods.activateBackground(true, dataControl, characterBuild, background)
        // Free Feat:
        // Add the feat if it exists.
        if (background.freeFeatID == null) {
            // This writes into the shared table entry, so the assigned ID stays for every later
            // lookup of this background.
            background.freeFeatID = "General_Battle Medicine"
        }
        val freeFeatDetail = background.freeFeatDetail
        if (!freeFeatDetail.isNullOrEmpty()) {
            characterBuild.characterData.hashMapFeatExtraSelections["Background Feat"] =
                freeFeatDetail
        }
        // addedAlready marks the special-case feats handled below, so the generic free-feat grant
        // runs only for other IDs.
        var addedAlready = false
        if (background.freeFeatID == "GENERAL_Assurance") {
            val freeFeat = FreeFeat(
                "GENERAL_Assurance", 1
            )
            freeFeat.extraInformation = background.freeFeatDetail
            characterBuild.addFreeFeat("Background Feat", freeFeat)
            addedAlready = true
        } else if (background.freeFeatID == "GENERAL_Terrain Expertise") {
            // Terrain Expertise is added here only when the background gives detail text. With
            // empty detail, addedAlready stays false and the generic path adds it instead.
            val freeFeat = FreeFeat(
                "GENERAL_Terrain Expertise", 1
            )
            if (!background.freeFeatDetail.isNullOrEmpty()) {
                freeFeat.extraInformation = background.freeFeatDetail
                characterBuild.addFreeFeat("Background Feat", freeFeat)
                addedAlready = true
            }
        } else if (background.freeFeatID == "GENERAL_Additional Lore") {
            // Additional Lore becomes a level-1 General Feat choice limited to that one feat,
            // stored in the level-0 choice map under Background Feat Choice.
            val choice = FeatChoice("General Feat", 1)
            choice.listFeatIDs.add("GENERAL_Additional Lore")
            choice.specificHeader = "Background Feat"
            characterBuild.hashMapFeatChoices[0]!!["Background Feat Choice"] = choice
            addedAlready = true
        }
        if (!addedAlready) {
            dataControl.managerFeats.activateAndAddFreeFeat(
                characterBuild,
                true,
                "Background Feat",
                background.freeFeatID!!,
                "General Feat",
                1
            )
        }

        // Skill proficiency
        if (background.skill != null) {
            Actions.setProficiencyAtLevel(
                true,
                characterBuild,
                "Background Skill Choice",
                1,
                background.skill!!,
                2
            )
        }
        if (background.skill2 != null) {
            Actions.setProficiencyAtLevel(
                true,
                characterBuild,
                "Background Skill Choice 2",
                1,
                background.skill2!!,
                2
            )
        }
        // Called once both background skills are set, so the check sees every level-1 skill grant
        // from the background.
        ManagerProficiencies.checkLevelOneDuplicateSkills(characterBuild)

        // Background lore skill
        if (background.lore != null && background.lore!!.isNotEmpty()) {
            // The custom lore is first added to the build at level 1; its proficiency is then
            // raised under the "Lore: " name.
            Actions.addCustomLoreToBuild(true, dataControl, characterBuild, 1, background.lore!!)
            val loreName = getBackgroundLoreNameAsProficiencyReference(characterBuild)
            Actions.setProficiencyAtLevel(
                true,
                characterBuild,
                "Increase 1",
                1,
                loreName,
                2
            )
        }

        // Attribute Boosts: if the current limited boost selection isn't one this
        //  background allows, default to its first option.
        val limitedBoosts = background.getLimitedBoosts()
        // Example: with allowed boosts [A, B] and a stored selection of C, nothing matches, so the
        // selection becomes A; a stored B is kept. An empty list leaves the selection unchanged.
        if (limitedBoosts != null) {
            var found = false
            for (item in limitedBoosts) {
                if (item == characterBuild.characterData.backgroundBoostLimitedSelection) {
                    found = true
                }
            }
            if (!found && limitedBoosts.isNotEmpty()) {
                characterBuild.characterData.backgroundBoostLimitedSelection = limitedBoosts[0]
            }
        }
    }


}
