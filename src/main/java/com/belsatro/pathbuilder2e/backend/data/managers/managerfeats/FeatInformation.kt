/*
 * Holds one feat's data (level, action value, prerequisites, traits, source and custom effects) as
 * a mutable serializable record, with three copy constructors and a few lookups on prerequisites
 * and traits. The plain copy keeps the source's id. The two duplicate constructors take a new id
 * from a DupedFeats entry and store the source's id in copiedID. Every copy shares reqSpecials,
 * both hash maps and listCustomEffects with its source by reference, so changing one of those
 * collections on either object shows on both. Only reqFeats gets a fresh array.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats

import com.belsatro.pathbuilder2e.backend.data.custom.CustomEffect
import kotlinx.serialization.Serializable
import java.util.Locale

@Serializable
open class FeatInformation {
    @JvmField var id: String
    @JvmField var name: String = ""
    @JvmField var level: Int = 1
    @JvmField var action: Int = -2
    @JvmField var selectable: Int = 1
    /**
     * Holds one of the PET_* codes declared in the companion object; PET_NONE is the default.
     */
    @JvmField var pet: Int = PET_NONE
    @JvmField var reqFeats: Array<String>? = null
    @JvmField var reqSpecials: Array<String>? = null
    @JvmField var textPrerequisites: String?= null
    @JvmField var textRequirements: String?= null
    @JvmField var textDescription: String = ""
    @JvmField var traits: String? = null
    @JvmField var profMagic: Int? = null
    @JvmField var src: String = "CRB"
    @JvmField var url: String = "https://2e.aonprd.com/Feats.aspx"
    @JvmField var hashMapRequiredProficiences: HashMap<String, Int?>? =null
    @JvmField var hashMapRequiredAbilityScores: HashMap<String, Int?>? =null
    @JvmField var databaseID: Int = -1
    @JvmField var timestamp: String? = null
    @JvmField var listCustomEffects: ArrayList<CustomEffect>? = null
    @JvmField var featGroup: String = "Custom Feat"
    var copiedID: String? = null

    /**
     * Keeps the same id and leaves copiedID null, so the copy cannot be told apart from its source
     * by id.
     */
    constructor(cloneFeatInformation: FeatInformation) {
        this.id = cloneFeatInformation.id
        this.textPrerequisites = cloneFeatInformation.textPrerequisites
        this.textRequirements = cloneFeatInformation.textRequirements
        this.name  = cloneFeatInformation.name
        this.level  = cloneFeatInformation.level
        this.action  = cloneFeatInformation.action
        this.selectable  = cloneFeatInformation.selectable
        this.pet  = cloneFeatInformation.pet
        this.reqSpecials  = cloneFeatInformation.reqSpecials
        this.textDescription  = cloneFeatInformation.textDescription
        this.traits  = cloneFeatInformation.traits
        this.profMagic  = cloneFeatInformation.profMagic
        this.src  = cloneFeatInformation.src
        this.url  = cloneFeatInformation.url
        this.hashMapRequiredProficiences  = cloneFeatInformation.hashMapRequiredProficiences
        this.hashMapRequiredAbilityScores  = cloneFeatInformation.hashMapRequiredAbilityScores
        this.databaseID  = cloneFeatInformation.databaseID
        this.timestamp  = cloneFeatInformation.timestamp
        this.listCustomEffects  = cloneFeatInformation.listCustomEffects
        this.featGroup  = cloneFeatInformation.featGroup
        // The new array keeps element edits on the copy from reaching the source. When the
        // source's reqFeats is null, this copy's reqFeats also stays null.
        if (cloneFeatInformation.reqFeats != null) {
            val heldPrereqList = arrayListOf<String>()
            heldPrereqList.addAll(cloneFeatInformation.reqFeats!!)
            this.reqFeats = heldPrereqList.toTypedArray()
        }
    }

    /**
     * Builds a class-feat duplicate that keeps the source's level but takes its id from
     * dupedClassFeat.
     */
    constructor(cloneFeatInformation: FeatInformation, dupedClassFeat: DupedFeats.DupedClassFeat) {
        this.id = dupedClassFeat.newFeatID
        this.textPrerequisites = cloneFeatInformation.textPrerequisites
        this.textRequirements = cloneFeatInformation.textRequirements
        this.name  = cloneFeatInformation.name
        this.level  = cloneFeatInformation.level
        this.action  = cloneFeatInformation.action
        this.selectable  = cloneFeatInformation.selectable
        this.pet  = cloneFeatInformation.pet
        this.reqSpecials  = cloneFeatInformation.reqSpecials
        this.textDescription  = cloneFeatInformation.textDescription
        this.traits  = cloneFeatInformation.traits
        this.profMagic  = cloneFeatInformation.profMagic
        this.src  = cloneFeatInformation.src
        this.url  = cloneFeatInformation.url
        this.hashMapRequiredProficiences  = cloneFeatInformation.hashMapRequiredProficiences
        this.hashMapRequiredAbilityScores  = cloneFeatInformation.hashMapRequiredAbilityScores
        this.databaseID  = cloneFeatInformation.databaseID
        this.timestamp  = cloneFeatInformation.timestamp
        this.listCustomEffects  = cloneFeatInformation.listCustomEffects
        this.featGroup  = cloneFeatInformation.featGroup

        // The list is built even when the source has no prerequisites, so reqFeats ends up as an
        // empty array rather than null.
        val heldPrereqList = arrayListOf<String>()
        if (cloneFeatInformation.reqFeats != null) {
            heldPrereqList.addAll(cloneFeatInformation.reqFeats!!)
        }
        this.reqFeats = heldPrereqList.toTypedArray()
        this.copiedID = dupedClassFeat.originalFeatID
    }

    /**
     * Builds an archetype duplicate whose id and level both come from dupedFeat. It also gets an
     * extra dedication prerequisite and the Archetype trait.
     */
    constructor(cloneFeatInformation: FeatInformation, dupedFeat: DupedFeats.DupedFeat) {
        this.id = dupedFeat.newFeatID
        this.textPrerequisites = cloneFeatInformation.textPrerequisites
        this.textRequirements = cloneFeatInformation.textRequirements
        this.name  = cloneFeatInformation.name
        this.level  = dupedFeat.newFeatLevel
        this.action  = cloneFeatInformation.action
        this.selectable  = cloneFeatInformation.selectable
        this.pet  = cloneFeatInformation.pet
        this.reqSpecials  = cloneFeatInformation.reqSpecials
        this.textDescription  = cloneFeatInformation.textDescription
        this.traits  = cloneFeatInformation.traits
        this.profMagic  = cloneFeatInformation.profMagic
        this.src  = cloneFeatInformation.src
        this.url  = cloneFeatInformation.url
        this.hashMapRequiredProficiences  = cloneFeatInformation.hashMapRequiredProficiences
        this.hashMapRequiredAbilityScores  = cloneFeatInformation.hashMapRequiredAbilityScores
        this.databaseID  = cloneFeatInformation.databaseID
        this.timestamp  = cloneFeatInformation.timestamp
        this.listCustomEffects  = cloneFeatInformation.listCustomEffects
        this.featGroup  = cloneFeatInformation.featGroup

        val heldPrereqList = arrayListOf<String>()
        if (cloneFeatInformation.reqFeats != null) {
            heldPrereqList.addAll(cloneFeatInformation.reqFeats!!)
        }
        // The dedication is appended after the copied prerequisites. For example, source reqFeats
        // ["A"] with dedication "D" gives ["A", "D"].
        heldPrereqList.add(dupedFeat.archetypeDedicationID)
        when(dupedFeat){
            is DupedFeats.ArchetypeToArchetypeDupedFeat -> {
                // Only the first matching entry is removed. Source ["X", "Y"] with dedication "Z"
                // and removeDedicationID "X" gives ["Y", "Z"]. An ID that is not in the list
                // leaves the list unchanged.
                heldPrereqList.remove(dupedFeat.removeDedicationID)
            }
            else -> {
                //do nothing there is none necessary to remove.
            }
        }

        this.reqFeats = heldPrereqList.toTypedArray()
        // A null or empty traits value becomes "Archetype", and "General, Skill" becomes "General,
        // Skill, Archetype". The check is a case-sensitive substring match, so any text that
        // already contains "Archetype" is left as it is.
        if (this.traits.isNullOrEmpty()) {
            this.traits = "Archetype"
        } else if(this.traits!!.contains("Archetype").not()) {
            this.traits += ", Archetype"
        }
        this.copiedID = dupedFeat.originalFeatID
    }

    constructor(id: String) {
        this.id = id
    }

    /**
     * Compares IDs case-insensitively and returns at the first match. It returns false when
     * reqFeats is null or empty.
     */
    fun hasRequiredFeat(requiredFeatID:String): Boolean{
        reqFeats?.let { strings ->
            strings.forEach {
                // Both sides are lowered with the default locale, so they are lowered the same way.
                if(it.lowercase(Locale.getDefault()) == requiredFeatID.lowercase(Locale.getDefault())){
                    return true
                }
            }

        }
        return false
    }

    fun getTraits(): String{
        return traits ?: ""
    }

    /**
     * Uses a case-sensitive substring test, so any traits text containing "Skill" counts, while
     * "skill" does not.
     */
    fun isSkillFeat(): Boolean{
        traits ?: return false
        return traits!!.contains("Skill")
    }

    companion object {
        /**
         * Storage column names. Several of them, such as the four prof_* columns and
         * req_abilities, have no field of the same name in this class.
         */
        const val COLUMN_ID: String = "id"
        const val COLUMN_NAME: String = "name"
        const val COLUMN_LEVEL: String = "level"
        const val COLUMN_ACTIONS: String = "actions"
        const val COLUMN_SELECTABLE: String = "selectable"
        const val COLUMN_REQ_FEATS: String = "req_feats"
        const val COLUMN_REQ_SPECIALS: String = "req_specials"
        const val COLUMN_TEXT_PREREQ: String = "text_prereq"
        const val COLUMN_TEXT_REQ: String = "text_req"
        const val COLUMN_TEXT_DESCRIP: String = "text_descrip"
        const val COLUMN_TRAITS: String = "traits"
        const val COLUMN_PROF_TRAINED: String = "prof_trained"
        const val COLUMN_PROF_EXPERT: String = "prof_expert"
        const val COLUMN_PROF_MASTER: String = "prof_master"
        const val COLUMN_PROF_LEGENDARY: String = "prof_legendary"
        const val COLUMN_PROF_MAGIC: String = "prof_magic"
        const val COLUMN_REQ_ABILITIES: String = "req_abilities"
        const val COLUMN_SRC: String = "src"
        const val COLUMN_URL: String = "url"
        const val COLUMN_PET: String = "pet"

        /**
         * Codes stored in the pet field.
         */
        const val PET_NONE = 0
        const val PET_ANIMAL_COMPANION = 1
        const val PET_FAMILIAR = 2
        const val PET_EIDOLON = 3
        const val PET_CONSTRUCT = 4

    }
}
