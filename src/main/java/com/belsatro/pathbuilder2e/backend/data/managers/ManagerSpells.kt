package com.belsatro.pathbuilder2e.backend.data.managers

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.CharacterData
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.LoaderSetInterface
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.EquipmentInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatPrereq
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.Proficiency
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.AwardedPower
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.BlendedSpell
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.RitualInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.SpellInformation
import com.belsatro.pathbuilder2e.backend.data.spellcasting.AlchemicalCaster
import com.belsatro.pathbuilder2e.backend.data.spellcasting.BonusSpellSlot
import com.belsatro.pathbuilder2e.backend.data.spellcasting.SpellCaster

/**
 * Holds the spells, spell lists, rituals and impulses of both rules sets plus the user's custom
 * spells, and the spell rules that span casters: focus points, spell attack, known spells,
 * signature spells and formulas, spell blending and awarded (focus) powers.
 */
class ManagerSpells(dataControl: DataControl, loaderSet: LoaderSetInterface) : ManagerTemplate(dataControl) {

    companion object {
        /**
         * Spell list names by spell-list number: 0-3 are the four traditions (and the names of
         * their spell proficiencies), 4 the witch familiar's spells, 5 the elementalist list, 6 the
         * nonstandard list.
         */
        @JvmField
        val ARRAY_SPELL_LISTS: Array<String> =
            arrayOf("Arcane", "Divine", "Occult", "Primal", "Witch", "Elementalist", "Nonstandard")

        @JvmField
        val HASHMAP_SPELLLIST_NAME_TO_INT: HashMap<String, Int> =
            HashMap(ARRAY_SPELL_LISTS.withIndex().associate { it.value to it.index })

        private const val SPELL_LIST_WITCH = 4
        private const val SPELL_LIST_ELEMENTALIST = 5
        private const val FOCUS_POINTS_MAX = 3
        private const val BLEND_REF = "Spell Blending"
        private const val SIGNATURE_FORMULA_CASTER = AlchemicalCaster.ALCHEMY_ALCHEMIST

        /** Feats that let a caster keep more than one signature spell of a rank. */
        private val SIGNATURE_SPELL_EXPANSION_FEATS = arrayOf(
            "BARD_Signature Spell Expansion", "SORCERER_Signature Spell Expansion"
        )

        /** Adds spellID to the spells the caster knows (spellbook, familiar...). */
        @JvmStatic
        fun addSpell(characterBuild: CharacterBuild, spellCaster: SpellCaster, spellID: String) {
            val listKnown = characterBuild.characterData.hashMapKnownSpellsByCaster
                .getOrPut(spellCaster.casterName) { ArrayList() }
            if (!listKnown.contains(spellID)) listKnown.add(spellID)
        }

        @JvmStatic
        fun removeSpell(characterBuild: CharacterBuild, spellCaster: SpellCaster, spellID: String) {
            characterBuild.characterData.hashMapKnownSpellsByCaster[spellCaster.casterName]?.remove(spellID)
        }

        @JvmStatic
        fun knowsSpell(characterBuild: CharacterBuild, spellCaster: SpellCaster, spellID: String): Boolean {
            return characterBuild.characterData.hashMapKnownSpellsByCaster[spellCaster.casterName]?.contains(spellID) == true
        }

        /** The blend recorded for a slot of the caster, or null when the slot is not blended. */
        @JvmStatic
        fun isSlotBlended(characterBuild: CharacterBuild, casterName: String, slotRef: String): BlendedSpell? {
            val listBlended = characterBuild.characterData.hashMapSpellBlending[casterName] ?: return null
            for (blendedSpell in listBlended) {
                if (blendedSpell.spellSlotReference == slotRef) return blendedSpell
            }
            return null
        }

        /**
         * Whether the caster may keep several signature spells of one rank; otherwise choosing a
         * new one replaces the old.
         */
        @JvmStatic
        fun hasMultipleSignatureSpellsAtLevel(dataControl: DataControl, characterBuild: CharacterBuild, level: Int, spellCaster: SpellCaster): Boolean {
            for (featID in SIGNATURE_SPELL_EXPANSION_FEATS) {
                if (!featID.substringBefore('_').equals(spellCaster.casterName, ignoreCase = true)) continue
                if (FeatPrereq.hasFeatByLevel(characterBuild, "No feat ref", level, featID)) return true
            }
            return false
        }

        @JvmStatic
        fun isSignatureFormula(characterBuild: CharacterBuild, formulaID: String?): Boolean {
            if (formulaID == null) return false
            return characterBuild.characterData.hashMapSignatureFormula[SIGNATURE_FORMULA_CASTER]?.contains(formulaID) == true
        }

        @JvmStatic
        fun setSignatureFormula(add: Boolean, characterBuild: CharacterBuild, formulaID: String?) {
            if (formulaID == null) return
            val listFormulas = characterBuild.characterData.hashMapSignatureFormula
                .getOrPut(SIGNATURE_FORMULA_CASTER) { ArrayList() }
            if (add) {
                if (!listFormulas.contains(formulaID)) listFormulas.add(formulaID)
            } else {
                listFormulas.remove(formulaID)
            }
        }

        /**
         * The powers the character has at its current level, each name once (a focus spell
         * override replaces the name), sorted by level and then name.
         */
        @JvmStatic
        fun getListSortedPowers(characterBuild: CharacterBuild): ArrayList<AwardedPower> {
            val characterLevel = characterBuild.characterData.characterLevel
            val hashMapByName = LinkedHashMap<String, AwardedPower>()
            for (awardedPower in characterBuild.hashMapAwardedPowers.values) {
                if (awardedPower.level > characterLevel) continue
                var power = awardedPower
                val overrideName = characterBuild.hashMapOverrideFocusSpells[awardedPower.name]
                if (overrideName != null && overrideName != awardedPower.name) {
                    power = AwardedPower(overrideName, awardedPower.level, awardedPower.cost,
                        awardedPower.compositionCantrip, awardedPower.linkedClassCaster)
                }
                val existing = hashMapByName[power.name]
                if (existing == null || power.level < existing.level) hashMapByName[power.name] = power
            }
            val list = ArrayList(hashMapByName.values)
            list.sortWith(compareBy<AwardedPower> { it.level }.thenBy { it.name })
            return list
        }
    }

    private val hashMapSpells: HashMap<String, SpellInformation> = loaderSet.getSpells(false)
    private val hashMapSpellsRemastered: HashMap<String, SpellInformation> = loaderSet.getSpells(true)
    private val hashMapCustomSpells = HashMap<String, SpellInformation>()
    /** Per spell-list number: rank to (spell name to "outdated" flag). */
    private val arraySpellLists: Array<HashMap<Int, HashMap<String, Boolean>>> =
        Array(ARRAY_SPELL_LISTS.size) { loaderSet.getSpellList(it, false) }
    private val arraySpellListsRemastered: Array<HashMap<Int, HashMap<String, Boolean>>> =
        Array(ARRAY_SPELL_LISTS.size) { loaderSet.getSpellList(it, true) }
    /** Elementalist spells open to every element, by rank. */
    private val hashMapElementalistUniversalSpells: HashMap<Int, ArrayList<String>> = loaderSet.elementalistUniversalSpells
    val hashMapImpulseSpells: HashMap<String, SpellInformation> = loaderSet.impulseSpells
    @JvmField
    val hashMapRituals: HashMap<String, RitualInformation> = loaderSet.rituals

    init {
        loaderSet.loadCustomSpells(this)
    }

    //######################################
    // Spell data
    //######################################

    /**
     * A remastered build looks in the remastered spells, then the legacy ones, then custom spells;
     * a legacy build in the legacy spells, custom spells, then the remastered ones. Without a build
     * (custom content import) legacy, custom, then remastered.
     */
    fun getSpellInformation(characterBuild: CharacterBuild?, spellID: String?): SpellInformation? {
        if (spellID == null) return null
        if (characterBuild != null && characterBuild.isRemastered) {
            return hashMapSpellsRemastered[spellID] ?: hashMapSpells[spellID] ?: hashMapCustomSpells[spellID]
        }
        return hashMapSpells[spellID] ?: hashMapCustomSpells[spellID] ?: hashMapSpellsRemastered[spellID]
    }

    fun spellExists(characterBuild: CharacterBuild?, spellID: String?): Boolean {
        return getSpellInformation(characterBuild, spellID) != null
    }

    /** The legacy record of a spell, whatever the build. */
    fun getOutdatedSpellInformationOnly(spellName: String): SpellInformation? {
        return hashMapSpells[spellName]
    }

    /** The remastered record of a spell, whatever the build. */
    fun getRemasteredSpellInformationOnly(spellName: String): SpellInformation? {
        return hashMapSpellsRemastered[spellName]
    }

    fun addCustomSpellToMaps(add: Boolean, spellInformation: SpellInformation) {
        if (add) {
            hashMapCustomSpells[spellInformation.uniqueID] = spellInformation
        } else {
            hashMapCustomSpells.remove(spellInformation.uniqueID)
        }
    }

    fun getListCustomSpells(): ArrayList<SpellInformation> {
        return ArrayList(hashMapCustomSpells.values)
    }

    /**
     * The spells of a spell list at a rank (0 = cantrips). Remastered builds use the remastered
     * lists (the legacy one when that list is empty) and skip entries flagged outdated unless the
     * character shows outdated spells. List 4 is the witch familiar's spells and list 5 adds the
     * elementalist's universal spells. Custom spells join the lists of their traditions.
     */
    fun getListSpellsAtLevel(characterBuild: CharacterBuild, spellList: Int, spellLevel: Int): ArrayList<SpellInformation> {
        val hashMapFound = LinkedHashMap<String, SpellInformation>()
        if (spellList == SPELL_LIST_WITCH) {
            addWitchFamiliarSpells(characterBuild, spellLevel, hashMapFound)
        } else if (spellList in ARRAY_SPELL_LISTS.indices) {
            val remastered = characterBuild.isRemastered
            var lists = if (remastered) arraySpellListsRemastered else arraySpellLists
            if (lists[spellList].isEmpty()) lists = arraySpellLists
            val spellsAtLevel = lists[spellList][spellLevel]
            if (spellsAtLevel != null) {
                for ((spellName, outdated) in spellsAtLevel) {
                    if (remastered && outdated && !characterBuild.characterData.isShowOutdatedSpells) continue
                    val spellInformation = getSpellInformation(characterBuild, spellName) ?: continue
                    hashMapFound[spellInformation.uniqueID] = spellInformation
                }
            }
            if (spellList == SPELL_LIST_ELEMENTALIST) {
                for (spellName in hashMapElementalistUniversalSpells[spellLevel] ?: arrayListOf()) {
                    val spellInformation = getSpellInformation(characterBuild, spellName) ?: continue
                    hashMapFound[spellInformation.uniqueID] = spellInformation
                }
            }
        }
        for (customSpell in hashMapCustomSpells.values) {
            if (customSpell.arrayTraditions?.contains(spellList) == true && getListRank(customSpell) == spellLevel) {
                hashMapFound[customSpell.uniqueID] = customSpell
            }
        }
        return ArrayList(hashMapFound.values)
    }

    /**
     * Spells known by a witch's familiar (class or archetype witch), plus the extra spells its
     * patron grants from their level on.
     */
    private fun addWitchFamiliarSpells(characterBuild: CharacterBuild, spellLevel: Int, hashMapFound: HashMap<String, SpellInformation>) {
        val listSpellIDs = ArrayList<String>()
        for (casterName in arrayOf("Witch", "Archetype Witch")) {
            characterBuild.characterData.hashMapKnownSpellsByCaster[casterName]?.let { listSpellIDs.addAll(it) }
        }
        for ((spellID, levelAcquired) in characterBuild.hashMapExtraWitchKnownSpells) {
            if (characterBuild.characterData.characterLevel >= levelAcquired) listSpellIDs.add(spellID)
        }
        for (spellID in listSpellIDs) {
            val spellInformation = getSpellInformation(characterBuild, spellID) ?: continue
            if (getListRank(spellInformation) == spellLevel) hashMapFound[spellInformation.uniqueID] = spellInformation
        }
    }

    /** The rank a spell is listed under: 0 for cantrips, otherwise its level. */
    private fun getListRank(spellInformation: SpellInformation): Int {
        return if (spellInformation.type == SpellInformation.SPELL_TYPE_CANTRIP) 0 else spellInformation.level
    }

    /**
     * The spell list a granted spell is taken from: traditionRef when the spell is on that list at
     * parentLevel, otherwise the first other list that has it, otherwise traditionRef.
     */
    fun getSpellListForSpell(characterBuild: CharacterBuild, spellName: String, parentLevel: Int, traditionRef: Int): Int {
        if (isOnList(characterBuild, traditionRef, parentLevel, spellName)) return traditionRef
        for (spellList in ARRAY_SPELL_LISTS.indices) {
            if (spellList != traditionRef && isOnList(characterBuild, spellList, parentLevel, spellName)) return spellList
        }
        return traditionRef
    }

    private fun isOnList(characterBuild: CharacterBuild, spellList: Int, spellLevel: Int, spellName: String): Boolean {
        if (spellList !in ARRAY_SPELL_LISTS.indices) return false
        val lists = if (characterBuild.isRemastered) arraySpellListsRemastered else arraySpellLists
        return lists[spellList][spellLevel]?.containsKey(spellName) == true ||
                arraySpellLists[spellList][spellLevel]?.containsKey(spellName) == true
    }

    /**
     * Display name of a spell for a slot, with the number of ranks it is heightened by.
     */
    fun getSpellName(characterBuild: CharacterBuild, spellID: String, heighten: Int, spellLevel: Int): String {
        val name = getSpellInformation(characterBuild, spellID)?.name ?: spellID
        return if (heighten > 0) "$name (+$heighten)" else name
    }

    /** Every spell of a rank for the browsers (scrolls and similar), custom spells included. */
    fun getAllSpellsAtSpellRankForBrowsing(remastered: Boolean, rank: Int): List<SpellInformation> {
        val list = ArrayList<SpellInformation>()
        for (spellInformation in getAllSpells(remastered).values) {
            if (spellInformation.level == rank) list.add(spellInformation)
        }
        return list
    }

    /** Every focus spell of both rules sets and the custom spells, sorted by name. */
    fun getAllFocusSpells(): ArrayList<SpellInformation> {
        val list = ArrayList<SpellInformation>()
        for (spellInformation in getAllSpells(true).values) {
            if (spellInformation.type == SpellInformation.SPELL_TYPE_FOCUS) list.add(spellInformation)
        }
        list.sortBy { it.name }
        return list
    }

    private fun getAllSpells(remastered: Boolean): HashMap<String, SpellInformation> {
        val hashMap = HashMap(hashMapSpells)
        if (remastered) hashMap.putAll(hashMapSpellsRemastered)
        hashMap.putAll(hashMapCustomSpells)
        return hashMap
    }

    //######################################
    // Proficiency, attack and pools
    //######################################

    /**
     * The spell proficiency rank to use. Remastered builds have one spellcasting proficiency, so
     * the best of the four traditions counts; innate spells are at least trained.
     */
    fun getSpellTrainingCheckingRemasteredAndInnate(characterBuild: CharacterBuild, proficiency: Proficiency?, innate: Boolean): Int {
        val characterLevel = characterBuild.characterData.characterLevel
        var training = proficiency?.getProficiencyAtLevel(characterLevel) ?: Proficiency.PROFICIENCY_UNTRAINED
        if (characterBuild.isRemastered) {
            for (proficiencyName in Proficiency.ARRAY_SPELL_PROFICIENCIES) {
                val traditionTraining = characterBuild.getProficiency(proficiencyName)?.getProficiencyAtLevel(characterLevel) ?: continue
                if (traditionTraining > training) training = traditionTraining
            }
        }
        if (innate && training < Proficiency.PROFICIENCY_TRAINED) {
            training = Proficiency.PROFICIENCY_TRAINED
        }
        return training
    }

    /** Bonuses that apply to spell attack rolls only, from the level they are gained. */
    fun getSpellAttackBuff(characterBuild: CharacterBuild): Int {
        var buff = 0
        for (increaseItem in characterBuild.hashMapSpellAttackBonuses.values) {
            buff += increaseItem.getIncreaseAtLevel(characterBuild.characterData.characterLevel)
        }
        return buff
    }

    fun getMaxFocusPoints(characterBuild: CharacterBuild): Int {
        return getMaxFocusPointsAtLevel(characterBuild, characterBuild.characterData.characterLevel)
    }

    /**
     * Each focus point source adds its points from its level on, up to 3. A source granted through
     * an archetype only creates a pool of 1 when the character has no other points.
     */
    fun getMaxFocusPointsAtLevel(characterBuild: CharacterBuild, level: Int): Int {
        var focusPoints = 0
        var archetypePool = false
        val listIncreases = ArrayList(characterBuild.hashMapFocusPointIncreaseItems.values)
        listIncreases.addAll(characterBuild.remasteredExtraFocusPoints.values)
        for (increaseItem in listIncreases) {
            if (level < increaseItem.level) continue
            if (increaseItem.fromArchetype) {
                archetypePool = true
            } else {
                focusPoints += increaseItem.increase
            }
        }
        if (archetypePool && focusPoints == 0) focusPoints = 1
        return focusPoints.coerceIn(0, FOCUS_POINTS_MAX)
    }

    /** The largest infused reagent pool among the alchemical casters, 0 without one. */
    fun getMaxInfusedReagents(characterBuild: CharacterBuild): Int {
        var max = 0
        for (alchemicalCaster in characterBuild.hashMapAlchemicalCasters.values) {
            val reagents = alchemicalCaster.getMaxInfusedReagents(dataControl, characterBuild)
            if (reagents > max) max = reagents
        }
        return max
    }

    /** Items one batch of advanced alchemy makes: 2, or 3 for a signature formula. */
    fun getBatchSize(characterBuild: CharacterBuild, equipmentInformation: EquipmentInformation): Int {
        return if (isSignatureFormula(characterBuild, equipmentInformation.uniqueIdentiier)) 3 else 2
    }

    /**
     * Sorts an awarded power into the section of its linked caster (spell list, then casting
     * ability); powers without a linked caster go to listClassPowers.
     */
    fun addFocusSpellToHashMap(
        characterBuild: CharacterBuild, awardedPower: AwardedPower,
        hashMapPowers: HashMap<Int, HashMap<Int, ArrayList<AwardedPower>>>,
        listClassPowers: ArrayList<AwardedPower>
    ) {
        val spellCaster = awardedPower.linkedClassCaster?.let { characterBuild.hashMapSpellCasters[it] }
        if (spellCaster == null) {
            listClassPowers.add(awardedPower)
            return
        }
        var spellList = spellCaster.getSpellList(dataControl, characterBuild)
        if (spellList !in Proficiency.ARRAY_SPELL_PROFICIENCIES.indices) spellList = 0
        val abilityRef = spellCaster.getCastingAbilityRef(dataControl, characterBuild)
        hashMapPowers.getOrPut(spellList) { HashMap() }.getOrPut(abilityRef) { ArrayList() }.add(awardedPower)
    }

    //######################################
    // Bonus slots and spell blending
    //######################################

    fun addBlendedSpell(characterData: CharacterData, spellCaster: SpellCaster, blendedSpell: BlendedSpell) {
        characterData.hashMapSpellBlending.getOrPut(spellCaster.casterName) { ArrayList() }.add(blendedSpell)
    }

    /** Drops the blend of slotRef, if any, and recomputes the caster's blended slots. */
    fun clearPossiblyBlendedSpellAndRecalcutateBlending(characterBuild: CharacterBuild, spellCaster: SpellCaster, slotRef: String) {
        val listBlended = characterBuild.characterData.hashMapSpellBlending[spellCaster.casterName] ?: return
        if (listBlended.removeAll { it.spellSlotReference == slotRef }) {
            setBlendedSpells(characterBuild, spellCaster)
        }
    }

    /**
     * Spell Blending: every two slots of one rank blended to the same higher rank give one bonus
     * slot of that rank. Rebuilds the caster's blending slots from the saved blends.
     */
    fun setBlendedSpells(characterBuild: CharacterBuild, spellCaster: SpellCaster) {
        val hashMapBonus = spellCaster.getHashMapBonusSpell(dataControl, characterBuild)
        val prefix = spellCaster.casterName + BLEND_REF
        hashMapBonus.keys.removeAll { it.startsWith(prefix) }
        val listBlended = characterBuild.characterData.hashMapSpellBlending[spellCaster.casterName] ?: return
        val hashMapCounts = HashMap<Pair<Int, Int>, Int>()
        for (blendedSpell in listBlended) {
            val key = Pair(blendedSpell.levelFrom, blendedSpell.LevelTo)
            hashMapCounts[key] = (hashMapCounts[key] ?: 0) + 1
        }
        for ((key, count) in hashMapCounts) {
            for (slot in 0 until count / 2) {
                val bonusSpellSlot = object : BonusSpellSlot(key.second, true, true) {
                    override fun getListSpellsAtLevel(spellList: Int, spellLevel: Int): ArrayList<SpellInformation> {
                        return this@ManagerSpells.getListSpellsAtLevel(characterBuild, spellList, spellLevel)
                    }
                }
                bonusSpellSlot.header = BLEND_REF
                hashMapBonus["$prefix${key.first}&${key.second}&$slot"] = bonusSpellSlot
            }
        }
    }

    /**
     * On load: gives every caster its user-made bonus slots and its spell blending slots.
     */
    fun loadUserCreatedBonusSpellsAndBlendingOnLoad(characterBuild: CharacterBuild) {
        val characterData = characterBuild.characterData
        for (spellCaster in characterBuild.hashMapSpellCasters.values) {
            val hashMapSlots = characterData.hashMapBonusSpellSlots[spellCaster.casterName]
            if (hashMapSlots != null) {
                spellCaster.addUserCreatedBonusSpellSlots(dataControl, characterBuild, hashMapSlots,
                    characterData.hashMapBonusSpellPerDay[spellCaster.casterName] ?: HashMap(),
                    characterData.hashMapBonusSpellPrepared[spellCaster.casterName] ?: HashMap())
            }
            if (characterData.hashMapSpellBlending.containsKey(spellCaster.casterName)) {
                setBlendedSpells(characterBuild, spellCaster)
            }
        }
    }
}
