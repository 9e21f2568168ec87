package com.belsatro.pathbuilder2e.backend.data.managers

import com.belsatro.pathbuilder2e.backend.BackendConstants
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.LoaderSetInterface
import com.belsatro.pathbuilder2e.backend.data.custom.CustomSpecial
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.WizardSchool
import java.util.WeakHashMap

/**
 * Serves the special-ability lists ("<Class> Class Specials", choice lists, "Universal", ...) and
 * applies specials to a build.
 *
 * A special is applied through activateSpecial: its own effect runs first, then the effect of
 * every option the character selected for each of its choices (selections are stored in
 * characterData.hashMapSpecialSelections[specialRef][choiceRef]); nested choices of a selected
 * option are applied the same way, keyed by the option's ID. Deactivation undoes the same in the
 * reverse order. Option effects receive the level of the special that offers the choice.
 */
class ManagerSpecials(dataControl: DataControl, private val loaderSet: LoaderSetInterface) : ManagerTemplate(dataControl) {

    /**
     * The user's custom specials, keyed by id. Custom specials whose type matches a choice list
     * (for example a custom druid order) are added to that list by getSpecials.
     */
    var hashMapCustomSpecial: HashMap<String, CustomSpecial> = loaderSet.customSpecials

    val wizardSchools: HashMap<String, WizardSchool> = loaderSet.wizardSchools

    /**
     * Special lists loaded for the current build, keyed by ruleset and list name. Registrars
     * attach effects and choices to these entries, so every caller during one build sees the
     * same instances. Cleared before each build.
     */
    private val hashMapSpecialsCache = HashMap<String, HashMap<String, SpecialInformation>>()

    /**
     * Specials already applied to each build (reference and instance), so the load pass does not
     * apply a special twice.
     */
    private val hashMapActivatedSpecials = WeakHashMap<CharacterBuild, HashSet<String>>()

    fun clearSpecialsHashMap() {
        hashMapSpecialsCache.clear()
        hashMapActivatedSpecials.clear()
    }

    /**
     * Returns the live list for the build's ruleset, keyed by special name (custom specials by
     * their id). A remastered build falls back to the original list when the remastered one is
     * empty. With excludeOld, specials traited Outdated are left out of the returned map (the
     * entries themselves are still the shared instances).
     */
    @JvmOverloads
    fun getSpecials(characterBuild: CharacterBuild, specialGroup: String, excludeOld: Boolean = false): HashMap<String, SpecialInformation> {
        val specials = getCachedSpecials(characterBuild.isRemastered, specialGroup)
        if (!excludeOld) {
            return specials
        }
        val filtered = HashMap<String, SpecialInformation>()
        for ((key, specialInformation) in specials) {
            if (!specialInformation.traits.contains(BackendConstants.TRAIT_OUTDATED)) {
                filtered[key] = specialInformation
            }
        }
        return filtered
    }

    /**
     * Like getSpecials, but every entry is a new SpecialInformation, so callers can change the
     * description, level or effect without touching the shared list.
     */
    @JvmOverloads
    fun getCopyOfSpecials(characterBuild: CharacterBuild, specialGroup: String, excludeOld: Boolean = false): HashMap<String, SpecialInformation> {
        val copy = HashMap<String, SpecialInformation>()
        for ((key, specialInformation) in getSpecials(characterBuild, specialGroup, excludeOld)) {
            copy[key] = SpecialInformation(specialInformation)
        }
        return copy
    }

    private fun getCachedSpecials(remastered: Boolean, specialGroup: String): HashMap<String, SpecialInformation> {
        val cacheKey = (if (remastered) "R|" else "L|") + specialGroup
        hashMapSpecialsCache[cacheKey]?.let { return it }

        var specials = loaderSet.getSpecials(specialGroup, remastered)
        if (remastered && specials.isEmpty()) {
            specials = getCachedSpecials(false, specialGroup)
        }
        // A fresh map, so adding custom entries never changes the legacy list a remastered build
        // fell back to.
        val result = HashMap(specials)
        val customType = MAP_GROUP_TO_CUSTOM_TYPE[specialGroup]
        if (customType != null) {
            for (customSpecial in hashMapCustomSpecial.values) {
                if (customSpecial.specialType == customType) {
                    result[customSpecial.id] = getSpecialInformationFromCustomSpecial(dataControl, customSpecial)
                }
            }
        }
        hashMapSpecialsCache[cacheKey] = result
        return result
    }

    /**
     * Applies (activate) or removes a special stored under reference, with the options selected
     * for its choices. A null special does nothing.
     */
    fun activateSpecial(
        dataControl: DataControl,
        characterBuild: CharacterBuild,
        activate: Boolean,
        reference: String,
        specialInformation: SpecialInformation?
    ) {
        if (specialInformation == null) return
        val activatedKey = getActivatedKey(reference, specialInformation)
        val activated = hashMapActivatedSpecials.getOrPut(characterBuild) { HashSet() }
        if (activate) {
            activated.add(activatedKey)
            try {
                specialInformation.specialEffect?.activateSpecial(
                    dataControl, characterBuild, true, specialInformation.level, specialInformation
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            applySelectedChoices(true, characterBuild, reference, specialInformation)
        } else {
            applySelectedChoices(false, characterBuild, reference, specialInformation)
            try {
                specialInformation.specialEffect?.activateSpecial(
                    dataControl, characterBuild, false, specialInformation.level, specialInformation
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            activated.remove(activatedKey)
        }
    }

    /**
     * Applies the specials stored at this level that have not been applied yet, such as those a
     * feat, ancestry or background registers, together with their saved selections. Specials the
     * class already applied are skipped.
     */
    fun activateSelectedSpecialsOnLoad(characterBuild: CharacterBuild, level: Int) {
        val specialsAtLevel = characterBuild.hashMapSpecialInformation.getOrNull(level - 1) ?: return
        val activated = hashMapActivatedSpecials.getOrPut(characterBuild) { HashSet() }
        // A copy, since effects may register further specials.
        for ((reference, specialInformation) in HashMap(specialsAtLevel)) {
            if (!activated.contains(getActivatedKey(reference, specialInformation))) {
                activateSpecial(dataControl, characterBuild, true, reference, specialInformation)
            }
        }
    }

    /**
     * Replaces the option selected for one choice of a special: the old option is undone, the new
     * one stored and applied.
     */
    fun changeSpecialChoice(
        characterBuild: CharacterBuild,
        level: Int,
        specialInformationRef: String,
        specialChoiceRef: String,
        specialID: String
    ) {
        val specialInformation = characterBuild.getSpecialInformation(level, specialInformationRef) ?: return
        val choices = getChoices(characterBuild, specialInformation, specialChoiceRef)
        val characterData = characterBuild.characterData
        val oldSelection = characterData.getSpecialSelection(specialInformationRef, specialChoiceRef)
        if (oldSelection != null) {
            choices?.get(oldSelection)?.let {
                applyChoice(false, characterBuild, oldSelection, it, specialInformation.level)
            }
        }
        characterData.addSpecialSelection(specialInformationRef, specialChoiceRef, specialID)
        choices?.get(specialID)?.let {
            applyChoice(true, characterBuild, specialID, it, specialInformation.level)
        }
    }

    /**
     * From the given options, those that are not already selected for a special choice at
     * another level (or twice at this level), so one option is not picked twice.
     */
    fun getListEligibleSpecials(characterBuild: CharacterBuild, level: Int, listSpecials: List<String>): ArrayList<String> {
        val candidates = HashSet(listSpecials)
        val selectedLevels = HashMap<String, ArrayList<Int>>()
        for (index in characterBuild.hashMapSpecialInformation.indices) {
            val specialsAtLevel = characterBuild.hashMapSpecialInformation[index] ?: continue
            for ((reference, specialInformation) in specialsAtLevel) {
                collectSelections(characterBuild, reference, specialInformation, index + 1, candidates, selectedLevels, 0)
            }
        }
        val eligible = ArrayList<String>()
        for (specialID in listSpecials) {
            val levels = selectedLevels[specialID]
            if (levels == null || (levels.size == 1 && levels[0] == level)) {
                eligible.add(specialID)
            }
        }
        return eligible
    }

    private fun collectSelections(
        characterBuild: CharacterBuild,
        reference: String,
        specialInformation: SpecialInformation,
        level: Int,
        candidates: Set<String>,
        selectedLevels: HashMap<String, ArrayList<Int>>,
        depth: Int
    ) {
        if (depth > MAX_CHOICE_DEPTH) return
        for (choiceRef in getChoiceRefs(specialInformation)) {
            val selection = characterBuild.characterData.getSpecialSelection(reference, choiceRef) ?: continue
            if (candidates.contains(selection)) {
                selectedLevels.getOrPut(selection) { ArrayList() }.add(level)
            }
            val choice = getChoices(characterBuild, specialInformation, choiceRef)?.get(selection) ?: continue
            collectSelections(characterBuild, selection, choice, level, candidates, selectedLevels, depth + 1)
        }
    }

    private fun applySelectedChoices(activate: Boolean, characterBuild: CharacterBuild, reference: String, specialInformation: SpecialInformation, depth: Int = 0) {
        if (depth > MAX_CHOICE_DEPTH) return
        for (choiceRef in getChoiceRefs(specialInformation)) {
            val selection = characterBuild.characterData.getSpecialSelection(reference, choiceRef) ?: continue
            val choice = getChoices(characterBuild, specialInformation, choiceRef)?.get(selection) ?: continue
            applyChoice(activate, characterBuild, selection, choice, specialInformation.level, depth + 1)
        }
    }

    /**
     * Runs a selected option's effect with its parent's level, and the options selected under it.
     */
    private fun applyChoice(activate: Boolean, characterBuild: CharacterBuild, choiceID: String, choice: SpecialInformation, parentLevel: Int, depth: Int = 0) {
        if (activate) {
            try {
                choice.specialEffect?.activateSpecial(dataControl, characterBuild, true, parentLevel, choice)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            applySelectedChoices(true, characterBuild, choiceID, choice, depth)
        } else {
            applySelectedChoices(false, characterBuild, choiceID, choice, depth)
            try {
                choice.specialEffect?.activateSpecial(dataControl, characterBuild, false, parentLevel, choice)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun getActivatedKey(reference: String, specialInformation: SpecialInformation): String {
        return reference + "@" + System.identityHashCode(specialInformation)
    }

    companion object {
        private const val MAX_CHOICE_DEPTH = 10

        private fun getChoiceRefs(specialInformation: SpecialInformation): Set<String> {
            val refs = HashSet<String>(specialInformation.hashMapSpecialChoices.keys)
            specialInformation.hashMapOnTheFlyGenerators?.let { refs.addAll(it.keys) }
            return refs
        }

        /**
         * The options of one choice, from its generator or its stored map; null when the special has
         * no such choice.
         */
        private fun getChoices(characterBuild: CharacterBuild, specialInformation: SpecialInformation, choiceRef: String): HashMap<String, SpecialInformation>? {
            val generators = specialInformation.hashMapOnTheFlyGenerators
            if (generators != null && generators.containsKey(choiceRef)) {
                return try {
                    generators[choiceRef]!!.generateHashMap(characterBuild)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
            return specialInformation.hashMapSpecialChoices[choiceRef]
        }

        /**
         * Choice lists that also offer the user's custom specials of the given CustomSpecial type.
         */
        private val MAP_GROUP_TO_CUSTOM_TYPE: Map<String, Int> = mapOf(
            "Alchemist Research Fields" to CustomSpecial.TYPE_ALCH_RESEARCH,
            "Barbarian Instincts" to CustomSpecial.TYPE_BARB_INSTINCT,
            "Bard Muses" to CustomSpecial.TYPE_BARD_MUSE,
            "Champion Causes" to CustomSpecial.TYPE_CHAMPION_CAUSE,
            "Cleric Doctrines" to CustomSpecial.TYPE_CLERIC_DOC,
            "Druid Orders" to CustomSpecial.TYPE_DRUID_ORDER,
            "Gunslinger Deeds" to CustomSpecial.TYPE_GUNS_WAY,
            "Inventor Innovations" to CustomSpecial.TYPE_INVENTOR_INNO,
            "Investigator Methodologies" to CustomSpecial.TYPE_INVEST_METHOD,
            "Magus Hybrid Studies" to CustomSpecial.TYPE_MAGUS_HYBRID,
            "Oracle Mysteries" to CustomSpecial.TYPE_ORACLE_MYST,
            "Ranger Edges" to CustomSpecial.TYPE_RANGER_EDGE,
            "Rogue Rackets" to CustomSpecial.TYPE_ROGUE_RACK,
            "Summoner Eidolons" to CustomSpecial.TYPE_SUMMONER_EIDOLON,
            "SwashbucklerStyles" to CustomSpecial.TYPE_SWASH_STYLE,
            "Witch Patrons" to CustomSpecial.TYPE_WITCH_PATRON,
            "Wizard Theses" to CustomSpecial.TYPE_WIZ_THESIS,
            "Inventor Modifications - Armor" to CustomSpecial.TYPE_INVENTOR_ARMOR_MOD,
            "Inventor Modifications - Construct" to CustomSpecial.TYPE_INVENTOR_CONSTRUCT_MOD,
            "Inventor Modifications - Weapon" to CustomSpecial.TYPE_INVENTOR_WEAPON_MOD,
            "Witch Lessons" to CustomSpecial.TYPE_WITCH_BASIC_LESSON,
            "Witch Lessons (Greater)" to CustomSpecial.TYPE_WITCH_GREATER_LESSON,
            "Witch Lessons (Major)" to CustomSpecial.TYPE_WITCH_MAJOR_LESSON
        )

        /**
         * True if the build has the named special (by key or name) at or below level, either
         * directly or as a selected option of a special's choice.
         */
        @JvmStatic
        fun hasSpecialByLevel(characterBuild: CharacterBuild, name: String, level: Int): Boolean {
            val maxIndex = minOf(level, characterBuild.hashMapSpecialInformation.size)
            for (index in 0 until maxIndex) {
                val specialsAtLevel = characterBuild.hashMapSpecialInformation[index] ?: continue
                for ((reference, specialInformation) in specialsAtLevel) {
                    if (reference == name || specialInformation.name == name) return true
                    if (hasSelectedSpecial(characterBuild, reference, specialInformation, name, 0)) return true
                }
            }
            return false
        }

        private fun hasSelectedSpecial(
            characterBuild: CharacterBuild,
            reference: String,
            specialInformation: SpecialInformation,
            name: String,
            depth: Int
        ): Boolean {
            if (depth > MAX_CHOICE_DEPTH) return false
            for (choiceRef in getChoiceRefs(specialInformation)) {
                val selection = characterBuild.characterData.getSpecialSelection(reference, choiceRef) ?: continue
                val choice = getChoices(characterBuild, specialInformation, choiceRef)?.get(selection)
                if (selection == name || choice?.name == name) return true
                if (choice != null && hasSelectedSpecial(characterBuild, selection, choice, name, depth + 1)) return true
            }
            return false
        }

        /**
         * A SpecialInformation standing for a custom special; its effect applies the custom
         * special's effects.
         */
        @JvmStatic
        fun getSpecialInformationFromCustomSpecial(dataControl: DataControl, customSpecial: CustomSpecial): SpecialInformation {
            val specialInformation = SpecialInformation(customSpecial.name, customSpecial.level.coerceIn(1, 20))
            specialInformation.action = customSpecial.actions
            specialInformation.textDescription = customSpecial.description
            specialInformation.flags = customSpecial.traits
            specialInformation.src = customSpecial.src
            specialInformation.customSpecialID = customSpecial.id
            specialInformation.specialEffect = object : SpecialEffect {
                override fun activateSpecial(
                    dataControl: DataControl,
                    characterBuild: CharacterBuild,
                    activate: Boolean,
                    level: Int,
                    specialInformation: SpecialInformation?
                ) {
                    for (customEffect in customSpecial.listCustomEffects) {
                        customEffect.applyBonus(activate, dataControl, characterBuild, level)
                    }
                }
            }
            return specialInformation
        }
    }
}
