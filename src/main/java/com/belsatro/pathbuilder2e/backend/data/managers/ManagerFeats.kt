package com.belsatro.pathbuilder2e.backend.data.managers

import com.belsatro.pathbuilder2e.backend.BackendConstants
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.CharacterSnapshot
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.LoaderSetInterface
import com.belsatro.pathbuilder2e.backend.data.managers.managercopyright.CopyrightInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.DupedFeats
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffectMethods
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatGetter
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatPrereq
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FreeFeat
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsclass.FeatEffectsMethodsKineticist

/**
 * Holds every feat by group (legacy and remastered), applies and removes feats on a build, and
 * answers which feats a slot may take. The feat effects themselves live in FeatEffectMethods.
 */
class ManagerFeats(dataControl: DataControl, loaderSet: LoaderSetInterface) : ManagerTemplate(dataControl) {

    companion object {
        /**
         * Every feat group and the table it is loaded from; one table per group in each rules
         * database. "Skill Feat" has no table: the loader builds it from the General Feat rows with
         * the Skill trait. "Ancestry Feat", "Heritage", "Class Feat" and "Summoner Evolution Feat"
         * are choice types that FeatGetter assembles from the groups below, so they have no table
         * either. Keep one entry a line: the database build reads this list too.
         */
        val mapFeatGroupsToTables: Map<String, String> = mapOf(
            "General Feat" to "feats_general",
            "Archetype Feat" to "feats_archetype",
            "Class Archetype" to "feats_class_archetype",
            "Aftermath Feat" to "feats_aftermath",
            "General Ancestry Feat" to "feats_general_ancestry",
            "Versatile Ancestry Feat" to "feats_versatile_ancestry",
            "Versatile Heritage" to "heritages_versatile",
            "Custom Feat" to "feats_custom",
            "Custom Heritage" to "heritages_custom",
            "Custom Ancestry Feat" to "feats_custom_ancestry",
            "Alchemist Feat" to "feats_alchemist",
            "Barbarian Feat" to "feats_barbarian",
            "Bard Feat" to "feats_bard",
            "Champion Feat" to "feats_champion",
            "Cleric Feat" to "feats_cleric",
            "Druid Feat" to "feats_druid",
            "Fighter Feat" to "feats_fighter",
            "Gunslinger Feat" to "feats_gunslinger",
            "Inventor Feat" to "feats_inventor",
            "Investigator Feat" to "feats_investigator",
            "Kineticist Feat" to "feats_kineticist",
            "Magus Feat" to "feats_magus",
            "Monk Feat" to "feats_monk",
            "Oracle Feat" to "feats_oracle",
            "Psychic Feat" to "feats_psychic",
            "Ranger Feat" to "feats_ranger",
            "Rogue Feat" to "feats_rogue",
            "Sorcerer Feat" to "feats_sorcerer",
            "Summoner Feat" to "feats_summoner",
            "Swashbuckler Feat" to "feats_swashbuckler",
            "Thaumaturge Feat" to "feats_thaumaturge",
            "Witch Feat" to "feats_witch",
            "Wizard Feat" to "feats_wizard",
            "Anadi Feat" to "feats_anadi",
            "Anadi Heritage" to "heritages_anadi",
            "Android Feat" to "feats_android",
            "Android Heritage" to "heritages_android",
            "Automaton Feat" to "feats_automaton",
            "Automaton Heritage" to "heritages_automaton",
            "Azarketi Feat" to "feats_azarketi",
            "Azarketi Heritage" to "heritages_azarketi",
            "Catfolk Feat" to "feats_catfolk",
            "Catfolk Heritage" to "heritages_catfolk",
            "Conrasu Feat" to "feats_conrasu",
            "Conrasu Heritage" to "heritages_conrasu",
            "Dragon Feat" to "feats_dragon",
            "Dragon Heritage" to "heritages_dragon",
            "Dwarf Feat" to "feats_dwarf",
            "Dwarf Heritage" to "heritages_dwarf",
            "Elf Feat" to "feats_elf",
            "Elf Heritage" to "heritages_elf",
            "Fetchling Feat" to "feats_fetchling",
            "Fetchling Heritage" to "heritages_fetchling",
            "Fleshwarp Feat" to "feats_fleshwarp",
            "Fleshwarp Heritage" to "heritages_fleshwarp",
            "Ghoran Feat" to "feats_ghoran",
            "Ghoran Heritage" to "heritages_ghoran",
            "Gnoll Feat" to "feats_gnoll",
            "Gnoll Heritage" to "heritages_gnoll",
            "Gnome Feat" to "feats_gnome",
            "Gnome Heritage" to "heritages_gnome",
            "Goblin Feat" to "feats_goblin",
            "Goblin Heritage" to "heritages_goblin",
            "Goloma Feat" to "feats_goloma",
            "Goloma Heritage" to "heritages_goloma",
            "Grippli Feat" to "feats_grippli",
            "Grippli Heritage" to "heritages_grippli",
            "Halfling Feat" to "feats_halfling",
            "Halfling Heritage" to "heritages_halfling",
            "Hobgoblin Feat" to "feats_hobgoblin",
            "Hobgoblin Heritage" to "heritages_hobgoblin",
            "Human Feat" to "feats_human",
            "Human Heritage" to "heritages_human",
            "Kashrishi Feat" to "feats_kashrishi",
            "Kashrishi Heritage" to "heritages_kashrishi",
            "Kitsune Feat" to "feats_kitsune",
            "Kitsune Heritage" to "heritages_kitsune",
            "Kobold Feat" to "feats_kobold",
            "Kobold Heritage" to "heritages_kobold",
            "Leshy Feat" to "feats_leshy",
            "Leshy Heritage" to "heritages_leshy",
            "Lizardfolk Feat" to "feats_lizardfolk",
            "Lizardfolk Heritage" to "heritages_lizardfolk",
            "Nagaji Feat" to "feats_nagaji",
            "Nagaji Heritage" to "heritages_nagaji",
            "Orc Feat" to "feats_orc",
            "Orc Heritage" to "heritages_orc",
            "Poppet Feat" to "feats_poppet",
            "Poppet Heritage" to "heritages_poppet",
            "Ratfolk Feat" to "feats_ratfolk",
            "Ratfolk Heritage" to "heritages_ratfolk",
            "Shisk Feat" to "feats_shisk",
            "Shisk Heritage" to "heritages_shisk",
            "Shoony Feat" to "feats_shoony",
            "Shoony Heritage" to "heritages_shoony",
            "Skeleton Feat" to "feats_skeleton",
            "Skeleton Heritage" to "heritages_skeleton",
            "Sprite Feat" to "feats_sprite",
            "Sprite Heritage" to "heritages_sprite",
            "Strix Feat" to "feats_strix",
            "Strix Heritage" to "heritages_strix",
            "Tengu Feat" to "feats_tengu",
            "Tengu Heritage" to "heritages_tengu",
            "Vanara Feat" to "feats_vanara",
            "Vanara Heritage" to "heritages_vanara",
            "Vishkanya Feat" to "feats_vishkanya",
            "Vishkanya Heritage" to "heritages_vishkanya",
        )

        /** Reference prefix of the Free Archetype slots, e.g. "Free Archetype Feat 4". */
        const val FREE_ARCHETYPE_FEAT_REF = "Free Archetype Feat"
        /** Reference prefix of the Ancestry Paragon slots, e.g. "Ancestry Paragon Feat 3". */
        const val ANCESTRY_PARAGON_FEAT_REF = "Ancestry Paragon Feat"
        /** Reference prefix under which user-added bonus feats are granted. */
        const val USER_BONUS_FEAT_REF = "FREE FEAT"

        /** Free Archetype: an extra archetype feat at every even level. */
        private val FREE_ARCHETYPE_LEVELS = intArrayOf(2, 4, 6, 8, 10, 12, 14, 16, 18, 20)
        /** Ancestry Paragon: an extra ancestry feat at 1st level and at 3rd, 7th, 11th, 15th, 19th. */
        private val ANCESTRY_PARAGON_LEVELS = intArrayOf(1, 3, 7, 11, 15, 19)

        /**
         * Groups adventure rulebooks by their group name for the rulebook screen. Books without a
         * group go under "Misc. Adventures", which is always present (possibly empty) because the
         * screen lists it last in any case.
         */
        @JvmStatic
        fun getAPsSortedByGroup(listRulebooks: ArrayList<CopyrightInformation>): HashMap<String, ArrayList<CopyrightInformation>> {
            val hashMap = HashMap<String, ArrayList<CopyrightInformation>>()
            hashMap[BackendConstants.MISC_ADVENTURES] = ArrayList()
            for (copyrightInformation in listRulebooks) {
                val group = copyrightInformation.group.ifBlank { BackendConstants.MISC_ADVENTURES }
                hashMap.getOrPut(group) { ArrayList() }.add(copyrightInformation)
            }
            return hashMap
        }
    }

    @JvmField
    val featPrereq: FeatPrereq = FeatPrereq(dataControl)
    private val featEffectMethods: FeatEffectMethods = FeatEffectMethods(dataControl)

    /** Legacy feats: group name to (feat ID to feat). Custom feats live here too. */
    private val hashMapFeatsByGroup: HashMap<String, HashMap<String, FeatInformation>> = loaderSet.allFeats
    /** Remastered feats: only the tables the remastered database has. */
    private val hashMapFeatsByGroupRemastered: HashMap<String, HashMap<String, FeatInformation>> = loaderSet.allRemasteredFeats
    /** Every legacy feat by ID, whatever its group. */
    private val hashMapAllFeats = HashMap<String, FeatInformation>()
    /** Every remastered feat by ID, whatever its group. */
    private val hashMapAllFeatsRemastered = HashMap<String, FeatInformation>()

    init {
        fillFeatsByID(hashMapFeatsByGroup, hashMapAllFeats)
        fillFeatsByID(hashMapFeatsByGroupRemastered, hashMapAllFeatsRemastered)
        addDupedFeats(hashMapFeatsByGroup, hashMapAllFeats)
        addDupedFeats(hashMapFeatsByGroupRemastered, hashMapAllFeatsRemastered)
        hashMapFeatsByGroup.getOrPut(BackendConstants.FEATS_CUSTOM) { HashMap() }
        hashMapFeatsByGroup.getOrPut(BackendConstants.FEATS_HERITAGE_CUSTOM) { HashMap() }
        loaderSet.loadCustomFeats(this)
    }

    private fun fillFeatsByID(
        byGroup: HashMap<String, HashMap<String, FeatInformation>>,
        byID: HashMap<String, FeatInformation>
    ) {
        for (group in byGroup.values) {
            byID.putAll(group)
        }
    }

    /**
     * Adds the copies DupedFeats describes: class feats that an archetype also offers under its own
     * ID (joining "Archetype Feat") and class feats shared with another class (joining that class's
     * group). A copy is made only when its original is in the same rules set and no row already
     * uses the copy's ID.
     */
    private fun addDupedFeats(
        byGroup: HashMap<String, HashMap<String, FeatInformation>>,
        byID: HashMap<String, FeatInformation>
    ) {
        for (dupedFeat in DupedFeats.LIST_ARCHETYPE_DUPED_FEATS) {
            val original = byID[dupedFeat.originalFeatID] ?: continue
            if (byID.containsKey(dupedFeat.newFeatID)) continue
            val copy = FeatInformation(original, dupedFeat)
            copy.featGroup = BackendConstants.FEATS_ARCHETYPE
            byGroup.getOrPut(BackendConstants.FEATS_ARCHETYPE) { HashMap() }[copy.id] = copy
            byID[copy.id] = copy
        }
        for (dupedClassFeat in DupedFeats.LIST_CLASS_DUPED_FEATS) {
            val original = byID[dupedClassFeat.originalFeatID] ?: continue
            if (byID.containsKey(dupedClassFeat.newFeatID)) continue
            val copy = FeatInformation(original, dupedClassFeat)
            copy.featGroup = dupedClassFeat.featGroup
            byGroup.getOrPut(dupedClassFeat.featGroup) { HashMap() }[copy.id] = copy
            byID[copy.id] = copy
        }
    }

    //######################################
    // Feat data
    //######################################

    /**
     * A remastered build looks in the remastered feats first and falls back to the legacy ones
     * (custom feats included). A legacy build only sees legacy feats. Null for an unknown ID.
     */
    fun getFeatInformation(featID: String?, remastered: Boolean): FeatInformation? {
        if (featID == null) return null
        if (remastered) {
            val featInformation = hashMapAllFeatsRemastered[featID]
            if (featInformation != null) return featInformation
        }
        return hashMapAllFeats[featID]
    }

    /**
     * The feats of one group. For a legacy build, or when only one rules set has the group, this is
     * the stored map itself. For a remastered build whose group exists in both sets, it is a new
     * map of the legacy feats overlaid with the remastered ones (legacy core-book feats are later
     * marked outdated by BackendUtils). An unknown group gives an empty map.
     */
    fun getHashMapFeats(featGroup: String, remastered: Boolean): HashMap<String, FeatInformation> {
        val legacy = hashMapFeatsByGroup[featGroup]
        if (!remastered) return legacy ?: HashMap()
        val remasteredGroup = hashMapFeatsByGroupRemastered[featGroup]
        if (remasteredGroup.isNullOrEmpty()) return legacy ?: remasteredGroup ?: HashMap()
        if (legacy.isNullOrEmpty()) return remasteredGroup
        val merged = HashMap(legacy)
        merged.putAll(remasteredGroup)
        return merged
    }

    /**
     * Stores a user-made feat or heritage under "Custom Feat" / "Custom Heritage". A feat with the
     * same ID replaces the earlier one.
     */
    fun addCustomFeatToHashMaps(featInformation: FeatInformation, isHeritage: Boolean) {
        val group = if (isHeritage) BackendConstants.FEATS_HERITAGE_CUSTOM else BackendConstants.FEATS_CUSTOM
        featInformation.featGroup = group
        hashMapFeatsByGroup.getOrPut(group) { HashMap() }[featInformation.id] = featInformation
        hashMapAllFeats[featInformation.id] = featInformation
    }

    /**
     * Every group name of both rules sets, sorted.
     */
    fun getAllFeatCategories(): Iterable<String> {
        val categories = java.util.TreeSet<String>(hashMapFeatsByGroup.keys)
        categories.addAll(hashMapFeatsByGroupRemastered.keys)
        return categories
    }

    /**
     * Every feat once, for the feat browser: skill feats appear only as general feats, and the
     * DupedFeats copies are left out (their originals are listed).
     */
    fun getAllFeatsWithoutDuplicatesForBrowsing(remastered: Boolean): Iterable<FeatInformation> {
        val hashMap = HashMap(hashMapAllFeats)
        if (remastered) hashMap.putAll(hashMapAllFeatsRemastered)
        val list = ArrayList<FeatInformation>()
        for (featInformation in hashMap.values) {
            if (featInformation.copiedID == null) list.add(featInformation)
        }
        return list
    }

    //######################################
    // Options offered to a feat slot
    //######################################

    /**
     * The feats of a slot type (see FeatGetter), limited to feats of level maxLevel or lower.
     */
    @JvmOverloads
    fun getFeatsOfType(
        characterBuild: CharacterBuild, characterSnapshot: CharacterSnapshot, featType: String,
        includeArchetypeFeats: Boolean, featRef: String?, level: Int, maxLevel: Int = 20
    ): HashMap<String, FeatInformation> {
        val hashMap = FeatGetter.getFeatsOfType(dataControl, characterBuild, characterSnapshot, featType,
            includeArchetypeFeats, featRef, level)
        if (maxLevel >= 20) return hashMap
        val hashMapCapped = HashMap<String, FeatInformation>()
        for ((featID, featInformation) in hashMap) {
            if (featInformation.level <= maxLevel) hashMapCapped[featID] = featInformation
        }
        return hashMapCapped
    }

    /**
     * The feats of a fixed ID list; unknown IDs are skipped.
     */
    fun getFeatsFromList(characterBuild: CharacterBuild, listFeatIDs: List<String>): HashMap<String, FeatInformation> {
        val hashMap = HashMap<String, FeatInformation>()
        for (featID in listFeatIDs) {
            val featInformation = getFeatInformation(featID, characterBuild.isRemastered) ?: continue
            hashMap[featID] = featInformation
        }
        return hashMap
    }

    /**
     * The feats of hashMapFeats the slot featRef may take at level: everything when the slot
     * ignores prerequisites, otherwise those within the slot's level cap that pass FeatPrereq.
     */
    fun getListEligibleFeats(
        characterBuild: CharacterBuild, characterSnapshot: CharacterSnapshot, featRef: String, level: Int,
        hashMapFeats: HashMap<String, FeatInformation>
    ): ArrayList<FeatInformation> {
        val featChoice = characterBuild.getFeatChoice(level, featRef) ?: FeatChoice()
        val legalDedication = isLegalDedication(characterBuild, characterSnapshot, featRef, featChoice, level)
        val listEligible = ArrayList<FeatInformation>()
        for (featInformation in hashMapFeats.values) {
            if (featChoice.ignorePrerequisites) {
                listEligible.add(featInformation)
            } else if (featInformation.level <= featChoice.maxLevel &&
                featPrereq.abstractCheck(characterBuild, characterSnapshot, featChoice, featRef, level,
                    featInformation.id, featInformation, legalDedication)) {
                listEligible.add(featInformation)
            }
        }
        return listEligible
    }

    /**
     * True when a dedication in this slot is exempt from the rule that an earlier dedication needs
     * two of its feats first: slots that allow dedications, and Free Archetype slots when the
     * character ignores the Free Archetype restrictions.
     */
    fun isLegalDedication(
        characterBuild: CharacterBuild, characterSnapshot: CharacterSnapshot, featRef: String,
        featChoice: FeatChoice, level: Int
    ): Boolean {
        if (featChoice.allowDedication) return true
        return featRef.startsWith(FREE_ARCHETYPE_FEAT_REF) && characterBuild.characterData.ignoreFreeArcheRest
    }

    //######################################
    // Activation
    //######################################

    /**
     * Applies featID taken in slot featRef at level: its registered effect, the custom effects of a
     * custom feat and, for a kineticist impulse feat, its impulse spell.
     */
    fun activateFeat(characterBuild: CharacterBuild, level: Int, featChoice: FeatChoice?, featRef: String, featID: String) {
        featEffectMethods.activateFeatIfMethodExists(true, characterBuild, featID, level, featRef, featChoice)
        val featInformation = getFeatInformation(featID, characterBuild.isRemastered) ?: return
        applyCustomEffects(true, characterBuild, featInformation, level)
        applyImpulseSpell(true, characterBuild, featInformation, featChoice, featRef, level)
    }

    /**
     * Undoes the feat selected in slot featRef (in reverse order of activateFeat). The selection
     * itself stays in the character data; callers remove it when the slot is cleared. Nothing
     * happens when the slot has no selection.
     */
    fun deactivateFeat(characterBuild: CharacterBuild, level: Int, featChoice: FeatChoice?, featRef: String) {
        val featID = characterBuild.characterData.hashMapFeatSelections[featRef] ?: return
        deactivateFeatID(characterBuild, level, featChoice, featRef, featID)
    }

    private fun deactivateFeatID(characterBuild: CharacterBuild, level: Int, featChoice: FeatChoice?, featRef: String, featID: String) {
        val featInformation = getFeatInformation(featID, characterBuild.isRemastered)
        if (featInformation != null) {
            applyImpulseSpell(false, characterBuild, featInformation, featChoice, featRef, level)
            applyCustomEffects(false, characterBuild, featInformation, level)
        }
        featEffectMethods.activateFeatIfMethodExists(false, characterBuild, featID, level, featRef, featChoice)
    }

    /**
     * Puts featInformation into slot featRef, first undoing the feat the slot held.
     */
    fun deactivateExistingAndActivateNewFeat(characterBuild: CharacterBuild, level: Int, featRef: String, featInformation: FeatInformation) {
        val featChoice = characterBuild.getFeatChoice(level, featRef)
        if (characterBuild.characterData.hashMapFeatSelections.containsKey(featRef)) {
            deactivateFeat(characterBuild, level, featChoice, featRef)
        }
        characterBuild.characterData.hashMapFeatSelections[featRef] = featInformation.id
        activateFeat(characterBuild, level, featChoice, featRef, featInformation.id)
    }

    /**
     * Grants (or removes) featID as a free feat under reference from level on. featType is the
     * slot type the feat's effect sees; null passes no FeatChoice. A detail stored for the
     * reference in the feat extra selections is shown with the free feat. A feat ID that the
     * build's rules set does not know is not granted.
     */
    fun activateAndAddFreeFeat(characterBuild: CharacterBuild, activate: Boolean, reference: String, featID: String, featType: String?, level: Int) {
        val featChoice = if (featType != null) FeatChoice(featType, level) else null
        if (activate) {
            if (getFeatInformation(featID, characterBuild.isRemastered) == null) return
            val freeFeat = FreeFeat(featID, level)
            freeFeat.extraInformation = characterBuild.characterData.hashMapFeatExtraSelections[reference]
            characterBuild.addFreeFeat(reference, freeFeat)
            activateFeat(characterBuild, level, featChoice, reference, featID)
        } else {
            // Only a free feat that was granted under this reference is undone.
            val freeFeat = characterBuild.hashMapFreeFeats[level]?.get(reference)
                ?: characterBuild.getFreeFeatByReference(reference)
                ?: return
            if (freeFeat.featID != featID) return
            deactivateFeatID(characterBuild, freeFeat.level, featChoice, reference, featID)
            characterBuild.removeFreeFeat(reference, freeFeat.level)
        }
    }

    /**
     * Removes featID wherever it is selected (any level, nested choices included) or granted as a
     * free feat, undoing its effects.
     */
    fun deactivateFeatFoundAtAnyLevel(characterBuild: CharacterBuild, featID: String) {
        for (level in 1..20) {
            val featChoices = characterBuild.getFeatChoicesAtLevel(level) ?: continue
            for ((featRef, featChoice) in HashMap(featChoices)) {
                removeFeatFromChoiceTree(characterBuild, level, featRef, featChoice) { it == featID }
            }
        }
        for (level in ArrayList(characterBuild.hashMapFreeFeats.keys)) {
            val freeFeats = characterBuild.hashMapFreeFeats[level] ?: continue
            for ((reference, freeFeat) in HashMap(freeFeats)) {
                if (freeFeat.featID == featID) {
                    activateAndAddFreeFeat(characterBuild, false, reference, featID, null, level)
                }
            }
        }
    }

    /**
     * Removes the selections of every slot of featType from level up to 20 (nested choices
     * included), undoing their feats. Used when the ancestry or class that offered them changes.
     */
    fun deactivateAllFeatsOfType(characterBuild: CharacterBuild, featType: String, level: Int) {
        for (currentLevel in level.coerceAtLeast(1)..20) {
            val featChoices = characterBuild.getFeatChoicesAtLevel(currentLevel) ?: continue
            for ((featRef, featChoice) in HashMap(featChoices)) {
                removeFeatFromChoiceTree(characterBuild, currentLevel, featRef, featChoice, featType) { true }
            }
        }
    }

    /**
     * Depth first: children go before their parent, because undoing the parent's effect usually
     * removes the child choices.
     */
    private fun removeFeatFromChoiceTree(
        characterBuild: CharacterBuild, level: Int, featRef: String, featChoice: FeatChoice?,
        featType: String? = null, matches: (String) -> Boolean
    ) {
        if (featChoice == null) return
        for ((childRef, childChoice) in HashMap(featChoice.hashMapChildFeatChoices)) {
            if (childRef != null) removeFeatFromChoiceTree(characterBuild, level, childRef, childChoice, featType, matches)
        }
        if (featType != null && featChoice.featType != featType) return
        val selectedFeatID = characterBuild.characterData.hashMapFeatSelections[featRef] ?: return
        if (!matches(selectedFeatID)) return
        deactivateFeat(characterBuild, level, featChoice, featRef)
        characterBuild.characterData.hashMapFeatSelections.remove(featRef)
    }

    /**
     * Applies the saved selections of every slot of one level while a build is loaded, including
     * the slots those feats create on the way, then the user's bonus feats of that level.
     */
    fun activateSelectedFeatsOnLoad(characterBuild: CharacterBuild, level: Int) {
        val featChoices = characterBuild.getFeatChoicesAtLevel(level)
        if (featChoices != null) {
            val activatedRefs = HashSet<String>()
            var foundNew = true
            // Activating a feat can add further slots at this level, so repeat until none is new.
            while (foundNew) {
                foundNew = false
                for ((featRef, featChoice) in HashMap(featChoices)) {
                    if (activatedRefs.add(featRef)) {
                        foundNew = true
                        activateChoiceTreeOnLoad(characterBuild, level, featRef, featChoice, activatedRefs)
                    }
                }
            }
        }
        for (freeFeat in characterBuild.characterData.listUserBonusFeats) {
            if (freeFeat.level == level) {
                activateAndAddFreeFeat(characterBuild, true, USER_BONUS_FEAT_REF + freeFeat.featID,
                    freeFeat.featID, BackendConstants.FEATS_CLASS, freeFeat.level)
            }
        }
    }

    private fun activateChoiceTreeOnLoad(
        characterBuild: CharacterBuild, level: Int, featRef: String, featChoice: FeatChoice?,
        activatedRefs: HashSet<String>
    ) {
        if (featChoice == null) return
        val featID = characterBuild.characterData.hashMapFeatSelections[featRef]
        if (featID != null) {
            activateFeat(characterBuild, level, featChoice, featRef, featID)
        }
        // Child slots exist only once their parent feat is active.
        for ((childRef, childChoice) in HashMap(featChoice.hashMapChildFeatChoices)) {
            if (childRef != null && activatedRefs.add(childRef)) {
                activateChoiceTreeOnLoad(characterBuild, level, childRef, childChoice, activatedRefs)
            }
        }
    }

    //######################################
    // Variant rules
    //######################################

    /** Adds the Free Archetype slots of a build that uses the variant; selections apply later. */
    fun addFreeArchetypeFeatsOnLoad(characterBuild: CharacterBuild) {
        if (characterBuild.characterData.isFreeArchetype) {
            addFreeArchetypeChoices(characterBuild)
        }
    }

    /** Adds the Ancestry Paragon slots of a build that uses the variant; selections apply later. */
    fun addAncestryParagonFeatsOnLoad(characterBuild: CharacterBuild) {
        if (characterBuild.characterData.isAncestryParagon) {
            addAncestryParagonChoices(characterBuild)
        }
    }

    /**
     * Turns the Free Archetype slots on, or off (undoing and clearing what they held).
     */
    fun addFreeArchetypeFeats(activate: Boolean, characterBuild: CharacterBuild) {
        if (activate) {
            addFreeArchetypeChoices(characterBuild)
        } else {
            for (level in FREE_ARCHETYPE_LEVELS) {
                removeVariantChoice(characterBuild, level, "$FREE_ARCHETYPE_FEAT_REF $level")
            }
        }
    }

    /** Lets the Free Archetype slots take a dedication without the two-feat rule, or not. */
    fun setFreeArchetypeFeatsUnrestricted(activate: Boolean, characterBuild: CharacterBuild) {
        for (level in FREE_ARCHETYPE_LEVELS) {
            characterBuild.getFeatChoice(level, "$FREE_ARCHETYPE_FEAT_REF $level")?.allowDedication = activate
        }
    }

    /** Lets the Free Archetype slots ignore ability score prerequisites, or not. */
    fun setFreeArchetypeFeatsNoAbilityCheck(activate: Boolean, characterBuild: CharacterBuild) {
        for (level in FREE_ARCHETYPE_LEVELS) {
            characterBuild.getFeatChoice(level, "$FREE_ARCHETYPE_FEAT_REF $level")?.ignoreAbilityRequirements = activate
        }
    }

    /**
     * Turns the Ancestry Paragon slots on, or off (undoing and clearing what they held).
     */
    fun applyAncestryParagon(characterBuild: CharacterBuild, activate: Boolean) {
        if (activate) {
            addAncestryParagonChoices(characterBuild)
        } else {
            for (level in ANCESTRY_PARAGON_LEVELS) {
                removeVariantChoice(characterBuild, level, "$ANCESTRY_PARAGON_FEAT_REF $level")
            }
        }
    }

    private fun addFreeArchetypeChoices(characterBuild: CharacterBuild) {
        val characterData = characterBuild.characterData
        for (level in FREE_ARCHETYPE_LEVELS) {
            val featChoice = FeatChoice(BackendConstants.FEATS_ARCHETYPE, level, FREE_ARCHETYPE_FEAT_REF)
            featChoice.allowDedication = characterData.ignoreFreeArcheRest
            featChoice.ignoreAbilityRequirements = characterData.ignoreFreeArcheAbilityReq
            characterBuild.hashMapFeatChoices[level - 1]?.put("$FREE_ARCHETYPE_FEAT_REF $level", featChoice)
        }
    }

    private fun addAncestryParagonChoices(characterBuild: CharacterBuild) {
        for (level in ANCESTRY_PARAGON_LEVELS) {
            val featChoice = FeatChoice(BackendConstants.FEATS_ANCESTRY, level, ANCESTRY_PARAGON_FEAT_REF)
            characterBuild.hashMapFeatChoices[level - 1]?.put("$ANCESTRY_PARAGON_FEAT_REF $level", featChoice)
        }
    }

    private fun removeVariantChoice(characterBuild: CharacterBuild, level: Int, featRef: String) {
        val featChoice = characterBuild.getFeatChoice(level, featRef) ?: return
        removeFeatFromChoiceTree(characterBuild, level, featRef, featChoice) { true }
        characterBuild.hashMapFeatChoices[level - 1]?.remove(featRef)
    }

    //######################################
    // Helpers
    //######################################

    /**
     * Custom feats carry their effects as CustomEffects; each is named after the feat for the buff
     * list.
     */
    private fun applyCustomEffects(activate: Boolean, characterBuild: CharacterBuild, featInformation: FeatInformation, level: Int) {
        val listCustomEffects = featInformation.listCustomEffects ?: return
        for (customEffect in listCustomEffects) {
            customEffect.applyBonus(activate, dataControl, characterBuild, level)
            if (activate) {
                dataControl.hashMapBuffIDsToNames[customEffect.getReference(dataControl)] = featInformation.name
            } else {
                dataControl.hashMapBuffIDsToNames.remove(customEffect.getReference(dataControl))
            }
        }
    }

    /**
     * A kineticist impulse feat also becomes an impulse in the spells screen, stored under the
     * slot's reference.
     */
    private fun applyImpulseSpell(
        activate: Boolean, characterBuild: CharacterBuild, featInformation: FeatInformation,
        featChoice: FeatChoice?, featRef: String, level: Int
    ) {
        if (!featInformation.getTraits().contains("Impulse")) return
        FeatEffectsMethodsKineticist.activateKineticistImpulseSpell(activate, dataControl, characterBuild,
            featChoice ?: FeatChoice(BackendConstants.FEATS_KINETICIST, level), featRef, level, featInformation)
    }
}
