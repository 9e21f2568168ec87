/*
 * Keeps the registry of ancestry templates a character can pick from, and answers lookups of
 * template, name, heritage and size for a build. Construction fills a base map and a smaller
 * remastered map with built-in templates, copies the loader set's description data into the
 * templates whose keys match, and then adds custom ancestries to the base map. Lookups for a
 * remastered build check the remastered map first and fall back to the base map, and most callers
 * fall back to "Human" when nothing matches. Changing ancestry must deactivate the old template,
 * reset boosts and feats, and only then activate the new one.
 */
package com.belsatro.pathbuilder2e.backend.data.managers

import com.belsatro.pathbuilder2e.backend.BackendUtils
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.LoaderSetInterface
import com.belsatro.pathbuilder2e.backend.data.ancestries.AncestryAndroid
import com.belsatro.pathbuilder2e.backend.data.ancestries.AncestryAutomaton
import com.belsatro.pathbuilder2e.backend.data.ancestries.AncestryAzarketi
import com.belsatro.pathbuilder2e.backend.data.ancestries.AncestryCatfolk
import com.belsatro.pathbuilder2e.backend.data.ancestries.AncestryCustom
import com.belsatro.pathbuilder2e.backend.data.ancestries.AncestryDragon
import com.belsatro.pathbuilder2e.backend.data.ancestries.AncestryDwarf
import com.belsatro.pathbuilder2e.backend.data.ancestries.AncestryElf
import com.belsatro.pathbuilder2e.backend.data.ancestries.AncestryFetchling
import com.belsatro.pathbuilder2e.backend.data.ancestries.AncestryFleshwarp
import com.belsatro.pathbuilder2e.backend.data.ancestries.AncestryGnome
import com.belsatro.pathbuilder2e.backend.data.ancestries.AncestryGoblin
import com.belsatro.pathbuilder2e.backend.data.ancestries.AncestryHalfling
import com.belsatro.pathbuilder2e.backend.data.ancestries.AncestryHobgoblin
import com.belsatro.pathbuilder2e.backend.data.ancestries.AncestryHuman
import com.belsatro.pathbuilder2e.backend.data.ancestries.AncestryKitsune
import com.belsatro.pathbuilder2e.backend.data.ancestries.AncestryKobold
import com.belsatro.pathbuilder2e.backend.data.ancestries.AncestryLeshy
import com.belsatro.pathbuilder2e.backend.data.ancestries.AncestryLizardfolk
import com.belsatro.pathbuilder2e.backend.data.ancestries.AncestryOrc
import com.belsatro.pathbuilder2e.backend.data.ancestries.AncestryPoppet
import com.belsatro.pathbuilder2e.backend.data.ancestries.AncestryRatfolk
import com.belsatro.pathbuilder2e.backend.data.ancestries.AncestryShoony
import com.belsatro.pathbuilder2e.backend.data.ancestries.AncestrySkeleton
import com.belsatro.pathbuilder2e.backend.data.ancestries.AncestrySprite
import com.belsatro.pathbuilder2e.backend.data.ancestries.AncestryStrix
import com.belsatro.pathbuilder2e.backend.data.ancestries.AncestryTemplate
import com.belsatro.pathbuilder2e.backend.data.ancestries.AncestryTengu
import com.belsatro.pathbuilder2e.backend.data.ancestries.impossiblelands.AncestryGhoran
import com.belsatro.pathbuilder2e.backend.data.ancestries.impossiblelands.AncestryKashrishi
import com.belsatro.pathbuilder2e.backend.data.ancestries.impossiblelands.AncestryNagaji
import com.belsatro.pathbuilder2e.backend.data.ancestries.impossiblelands.AncestryVanara
import com.belsatro.pathbuilder2e.backend.data.ancestries.impossiblelands.AncestryVishkanya
import com.belsatro.pathbuilder2e.backend.data.ancestries.mwangi.AncestryAnadi
import com.belsatro.pathbuilder2e.backend.data.ancestries.mwangi.AncestryConrasu
import com.belsatro.pathbuilder2e.backend.data.ancestries.mwangi.AncestryGnoll
import com.belsatro.pathbuilder2e.backend.data.ancestries.mwangi.AncestryGoloma
import com.belsatro.pathbuilder2e.backend.data.ancestries.mwangi.AncestryGrippli
import com.belsatro.pathbuilder2e.backend.data.ancestries.mwangi.AncestryShisk
import com.belsatro.pathbuilder2e.backend.data.custom.CustomAncestryInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatInformation

import java.util.HashMap

/**
 * The dataControl is handed to ManagerTemplate and used afterwards through its dataControl
 * property, while loaderSet is read only during construction.
 */
class ManagerAncestry(dataControl: DataControl, loaderSet: LoaderSetInterface) : ManagerTemplate(
    dataControl
) {
    /**
     * Keyed by ancestry name for built-ins and by id for custom ancestries, so a custom id equal
     * to a built-in key such as "Elf" replaces that built-in entry here.
     */
    private val hashMapAncestries = HashMap<String, AncestryTemplate>()
    /**
     * Holds only eight keys, and for remastered builds these win over the base map's entries with
     * the same key.
     */
    private val hashMapAncestriesRemastered = HashMap<String, AncestryTemplate>()
    /**
     * Keyed by the same id that custom templates use in hashMapAncestries, so a custom entry can
     * later be found again for removal.
     */
    var hashMapCustomAncestries: HashMap<String, CustomAncestryInformation> = HashMap()

    /**
     * Each map gets its own template instances (for example two separate AncestryDwarf objects),
     * so filling descriptions into one map leaves the other unchanged.
     */
    init {
        hashMapAncestriesRemastered["Dwarf"] = AncestryDwarf()
        hashMapAncestriesRemastered["Elf"] = AncestryElf()
        hashMapAncestriesRemastered["Gnome"] = AncestryGnome()
        hashMapAncestriesRemastered["Goblin"] = AncestryGoblin()
        hashMapAncestriesRemastered["Halfling"] = AncestryHalfling()
        hashMapAncestriesRemastered["Human"] = AncestryHuman()
        hashMapAncestriesRemastered["Leshy"] = AncestryLeshy()
        hashMapAncestriesRemastered["Orc"] = AncestryOrc()
        hashMapAncestries["Human"] = AncestryHuman()
        hashMapAncestries["Halfling"] = AncestryHalfling()
        hashMapAncestries["Dwarf"] = AncestryDwarf()
        hashMapAncestries["Elf"] = AncestryElf()
        hashMapAncestries["Gnome"] = AncestryGnome()
        hashMapAncestries["Goblin"] = AncestryGoblin()
        hashMapAncestries["Hobgoblin"] = AncestryHobgoblin()
        hashMapAncestries["Leshy"] = AncestryLeshy()
        hashMapAncestries["Lizardfolk"] = AncestryLizardfolk()
        hashMapAncestries["Shoony"] = AncestryShoony()
        hashMapAncestries["Catfolk"] = AncestryCatfolk()
        hashMapAncestries["Kobold"] = AncestryKobold()
        hashMapAncestries["Orc"] = AncestryOrc()
        hashMapAncestries["Ratfolk"] = AncestryRatfolk()
        hashMapAncestries["Tengu"] = AncestryTengu()
        hashMapAncestries["Android"] = AncestryAndroid()
        hashMapAncestries["Fetchling"] = AncestryFetchling()
        hashMapAncestries["Fleshwarp"] = AncestryFleshwarp()
        hashMapAncestries["Kitsune"] = AncestryKitsune()
        hashMapAncestries["Sprite"] = AncestrySprite()
        hashMapAncestries["Strix"] = AncestryStrix()
        hashMapAncestries["Azarketi"] = AncestryAzarketi()
        hashMapAncestries["Anadi"] = AncestryAnadi()
        hashMapAncestries["Conrasu"] = AncestryConrasu()
        hashMapAncestries["Gnoll"] = AncestryGnoll()
        hashMapAncestries["Goloma"] = AncestryGoloma()
        hashMapAncestries["Grippli"] = AncestryGrippli()
        hashMapAncestries["Shisk"] = AncestryShisk()
        hashMapAncestries["Automaton"] = AncestryAutomaton()
        hashMapAncestries["Poppet"] = AncestryPoppet()
        hashMapAncestries["Dragon"] = AncestryDragon()
        hashMapAncestries["Skeleton"] = AncestrySkeleton()
        hashMapAncestries["Ghoran"] = AncestryGhoran()
        hashMapAncestries["Kashrishi"] = AncestryKashrishi()
        hashMapAncestries["Nagaji"] = AncestryNagaji()
        hashMapAncestries["Vanara"] = AncestryVanara()
        hashMapAncestries["Vishkanya"] = AncestryVishkanya()
        // Passing false asks for the non-remastered descriptions; each key must match a built-in
        // key exactly, and setName(key) makes that key the displayed name.
        val map = loaderSet.getAncestryDescriptions(false)
        for (key in map.keys) {
            val ancestryInformation = map[key]
            if (hashMapAncestries[key] != null) {
                hashMapAncestries[key]?.id = key
                hashMapAncestries[key]?.description =
                    ancestryInformation!!.description
                hashMapAncestries[key]?.langugages = ancestryInformation!!.languages
                hashMapAncestries[key]?.traits = ancestryInformation!!.traits
                hashMapAncestries[key]?.bonusLanguage =
                    ancestryInformation!!.bonusLanguages
                hashMapAncestries[key]?.src = ancestryInformation!!.source
                hashMapAncestries[key]?.url = ancestryInformation!!.url
                hashMapAncestries[key]?.setName(key)
            } else {
                // An unmatched key is only logged and skipped, so construction continues with the
                // remaining descriptions.
                dataControl.guiUpdateControl.logError(null, "no ancestry found: $key")
            }
        }
        // Same copy as above for the remastered set; a key that exists only among the base
        // templates is logged here as not found.
        val mapRemastered = loaderSet.getAncestryDescriptions(true)
        for (key in mapRemastered.keys) {
            val ancestryInformation = mapRemastered[key]
            if (hashMapAncestriesRemastered[key] != null) {
                hashMapAncestriesRemastered[key]?.id = key
                hashMapAncestriesRemastered[key]?.description =
                    ancestryInformation!!.description
                hashMapAncestriesRemastered[key]?.langugages =
                    ancestryInformation!!.languages
                hashMapAncestriesRemastered[key]?.traits =
                    ancestryInformation!!.traits
                hashMapAncestriesRemastered[key]?.bonusLanguage =
                    ancestryInformation!!.bonusLanguages
                hashMapAncestriesRemastered[key]?.src =
                    ancestryInformation!!.source
                hashMapAncestriesRemastered[key]?.url =
                    ancestryInformation!!.url
                hashMapAncestriesRemastered[key]?.setName(key)
            } else {
                dataControl.guiUpdateControl.logError(null, "no remastered ancestry found: $key")
            }
        }
        // Custom templates are added after the built-ins, so they overwrite any built-in base
        // entry with the same id; the remastered map is left untouched, so a remastered build
        // still resolves such a key to the remastered template.
        hashMapCustomAncestries = loaderSet.customAncestries
        for (customAncestryInformation in hashMapCustomAncestries.values) {
            addRemoveAncestryTemplateFromCustomAncestry(true, customAncestryInformation)
        }
    }

    /**
     * Returns null for unknown ids. For example, remastered=true with "Elf" gives the remastered
     * Elf, "Tengu" falls through to the base Tengu, and remastered=false always uses the base map.
     */
    fun getAncestryTemplate(remastered: Boolean, ancestryID: String): AncestryTemplate? {
        if (remastered && hashMapAncestriesRemastered.containsKey(ancestryID)) {
            return hashMapAncestriesRemastered[ancestryID]!!
        }
        return hashMapAncestries[ancestryID]

    }

    /**
     * Never yields null despite the nullable type: a missing template or a null name both give the
     * literal "Human". For example, the id "Unknown" returns "Human".
     */
    fun getAncestryName(characterBuild: CharacterBuild, ancestryID: String): String? {
        val ancestryTemplate: AncestryTemplate? =
            getAncestryTemplate(characterBuild.isRemastered, ancestryID)
        if (ancestryTemplate != null) {
            val name: String? = ancestryTemplate.name
            if (name != null) return name
        }
        return "Human"
    }

    /**
     * Same lookup and "Human" fallback as the build overload, for callers that only know the
     * remastered flag.
     */
    fun getAncestryName(remastered: Boolean, ancestryID: String): String? {
        val ancestryTemplate: AncestryTemplate? =
            getAncestryTemplate(remastered, ancestryID)
        if (ancestryTemplate != null) {
            val name: String? = ancestryTemplate.name
            if (name != null) return name
        }
        return "Human"
    }

    /**
     * Returns a new map on each call: base entries go in first and remastered entries overwrite
     * the shared keys. A remastered caller therefore sees the eight remastered templates plus all
     * other base ones. The template objects inside are the registry's own.
     */
    fun getHashMapAncestriesForIteration(isRemastered: Boolean): HashMap<String, AncestryTemplate> {
        val hashMap: HashMap<String, AncestryTemplate> = HashMap<String, AncestryTemplate>()
        hashMap.putAll(hashMapAncestries)
        if (isRemastered) hashMap.putAll(hashMapAncestriesRemastered)
        return hashMap
    }

    /**
     * Order matters because getCurrentAncestryTemplate reads characterData.ancestry. The first
     * call therefore deactivates the old ancestry, and the same call after the assignment yields
     * the new one. newAncestry must not be null.
     */
    fun activateNewAncestry(newAncestry: String?, characterBuild: CharacterBuild) {
        getCurrentAncestryTemplate(characterBuild).deactivateOldAncestry(
            dataControl,
            characterBuild
        )
        characterBuild.characterData.ancestry = newAncestry!!
        // Boosts and the "Ancestry Feat" and "Heritage" feats are cleared before activation, so
        // the new template starts without the previous ancestry's selections.
        characterBuild.characterData.clearAncestryAbilityBoosts()
        dataControl.managerFeats.deactivateAllFeatsOfType(
            characterBuild,
            "Ancestry Feat",
            1
        )
        dataControl.managerFeats.deactivateAllFeatsOfType(
            characterBuild,
            "Heritage",
            1
        )
        getCurrentAncestryTemplate(characterBuild).activateAncestry(dataControl, characterBuild)
    }

    /**
     * Returns the placeholder "Not selected" instead of null when no heritage is chosen, so
     * callers always get a string.
     */
    fun getHeritageFeatID(characterBuild: CharacterBuild): String? {
        var heritageFeatID: String? =
            characterBuild.characterData.hashMapFeatSelections["Heritage Feat"]
        if (heritageFeatID == null) heritageFeatID = "Not selected"
        return heritageFeatID
    }

    /**
     * Returns an empty string when no heritage is chosen or its feat information is not found. The
     * feat lookup uses the build's remastered flag so the name comes from the matching data set.
     */
    fun getHeritageDisplayName(characterBuild: CharacterBuild): String? {
        val heritageFeatID: String? =
            characterBuild.characterData.hashMapFeatSelections["Heritage Feat"]
        if (heritageFeatID == null) return ""
        val information: FeatInformation? = dataControl.managerFeats.getFeatInformation(
            heritageFeatID,
            characterBuild.isRemastered
        )
        if (information != null) return information.name
        return ""
    }

    /**
     * Falls back to the "Human" template when the stored ancestry id is unknown. The !! relies on
     * "Human" being present in the base map, which the constructor always inserts.
     */
    fun getCurrentAncestryTemplate(characterBuild: CharacterBuild): AncestryTemplate {
        var ancestryTemplate: AncestryTemplate? = getAncestryTemplate(
            characterBuild.isRemastered,
            characterBuild.characterData.ancestry
        )
        if (ancestryTemplate == null) {
            ancestryTemplate = getAncestryTemplate(characterBuild.isRemastered, "Human")!!
        }
        return ancestryTemplate
    }

    fun getSize(characterBuild: CharacterBuild): String {
        return BackendUtils.getSizeString(getSizeInt(characterBuild))
    }

    /**
     * Modifiers add up when the level is reached, and settings can only raise the result to their
     * value, never lower it. For example, base size 2, modifiers +1 at level 1 and +1 at level 5,
     * at level 3 give 3. A setting of 4 at level 1 then makes it 4, while a setting of 2 leaves it
     * at 3.
     */
    fun getSizeInt(characterBuild: CharacterBuild): Int {
        var size: Int = getCurrentAncestryTemplate(characterBuild).size
        for (sizeModifier in characterBuild.hashMapSizeModifiders.values) {
            if (characterBuild.characterData.characterLevel >= sizeModifier.level) {
                size += sizeModifier.increase
            }
        }
        for (sizeSetting in characterBuild.hashMapSizeSettings.values) {
            if (characterBuild.characterData.characterLevel >= sizeSetting.level && sizeSetting.increase > size) {
                size = sizeSetting.increase
            }
        }
        return size
    }

    /**
     * Activation copies the custom data into a new AncestryCustom and stores it in the base map
     * under the custom id, replacing any entry with that id. Deactivation removes whatever base
     * entry has that id, even a built-in one. Neither branch changes hashMapCustomAncestries, so
     * callers must keep that map in step themselves.
     */
    fun addRemoveAncestryTemplateFromCustomAncestry(
        activate: Boolean,
        customAncestryInformation: CustomAncestryInformation
    ) {
        if (activate) {
            val ancestryCustom = AncestryCustom()
            ancestryCustom.id = customAncestryInformation.id
            ancestryCustom.name = customAncestryInformation.name
            ancestryCustom.numFreeBoosts = customAncestryInformation.freeBoosts
            ancestryCustom.abilityBoosts = customAncestryInformation.abilityBoosts
            ancestryCustom.abilityFlaws = customAncestryInformation.abilityFlaws
            ancestryCustom.description = customAncestryInformation.description
            ancestryCustom.traits = customAncestryInformation.traits
            ancestryCustom.src = customAncestryInformation.src
            ancestryCustom.HP = customAncestryInformation.hp
            ancestryCustom.speed = customAncestryInformation.speed
            ancestryCustom.size = customAncestryInformation.size
            ancestryCustom.listCustomEffects = customAncestryInformation.listCustomEffects
            hashMapAncestries[customAncestryInformation.id] = ancestryCustom
        } else {
            hashMapAncestries.remove(customAncestryInformation.id)
        }
    }
}
