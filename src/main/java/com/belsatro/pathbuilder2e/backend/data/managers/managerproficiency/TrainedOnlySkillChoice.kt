package com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl

/**
 * A skill training choice that controls which skills can be picked.
 */
open class TrainedOnlySkillChoice {

    lateinit var title: String
    lateinit var reference: String
    @JvmField var numChoices: Int = 0

    protected var multipleSelection: ArrayList<String>? = null
    var primarySelection: String? = null
    protected var backupSelection: ArrayList<String>? = null
    var loresOnly: Boolean = false
    @JvmField var level: Int = 0

    /**
     * This constructor takes a choice of skills.
     * @param multipleSelection is the list of skills that you can pick; only the untrained ones are offered.
     * @param backupSelection is a list of skills that are offered if none of the multipleSelection skills are untrained.
     */
    constructor(reference: String, numChoices: Int, multipleSelection: ArrayList<String>?, backupSelection: ArrayList<String>?, level: Int, title: String) {
        this.reference = reference
        this.numChoices = numChoices
        this.multipleSelection = multipleSelection
        this.backupSelection = backupSelection
        this.level = level
        this.title = title
    }

    constructor(reference: String, numChoices: Int, multipleSelection: ArrayList<String>?, backupSelection: ArrayList<String>, level: Int) {
        this.title = "Skill Training"
        this.reference = reference
        this.numChoices = numChoices
        this.multipleSelection = multipleSelection
        this.backupSelection = backupSelection
        this.level = level
    }

    /**
     * This constructor is when you are already designated what you have to pick.
     * But you may have limited choices.
     * Do not use this constructor when you are going to pick a lore and you don't know the specific one until the time of choice.
     *
     * @param primarySelection is the string skill that you must pick if untrained.
     * @param backupSelection is the list of skills you may pick if you already have the primary selection.
     */
    constructor(reference: String, numChoices: Int, primarySelection: String?, backupSelection: ArrayList<String>?, level: Int) {
        this.title = "Skill Training"
        this.reference = reference
        this.numChoices = numChoices
        this.primarySelection = primarySelection
        this.backupSelection = backupSelection
        this.level = level
    }

    /**
     * Converts the skill choice into a list that can be used by the adapter.
     */
    open fun getSkillsForAdapter(dataControl: DataControl, characterBuild: CharacterBuild): ArrayList<String> {
        var returnList = ArrayList<String>()
        // First test to see if we are simply looking at lore skills.
        if (loresOnly) {
            characterBuild.listAllSkillProficiencies.forEach() {
                if (it.contains("Lore: ")) {
                    val skillRanks =
                        characterBuild.getProficiency(it)!!.getProficiencyAtLevelExcludingThisReference(level, reference)
                    if (skillRanks == 0) {
                        returnList.add(it)
                    }
                }
            }
        } else {
            if (multipleSelection == null) {
                // Then no list has been assigned and we have to use all of the skills.
                // Any skill that is already trained is left out.
                characterBuild.listAllSkillProficiencies.forEach() {
                    val skillRanks =
                        characterBuild.getProficiency(it)!!.getProficiencyAtLevelExcludingThisReference(level, reference)
                    if (skillRanks == 0) {
                        returnList.add(it)
                    }
                }
            } else if (multipleSelection != null) {
                multipleSelection!!.forEach() {
                    val skillRanks =
                        characterBuild.getProficiency(it)!!.getProficiencyAtLevelExcludingThisReference(level, reference)
                    if (skillRanks == 0) {
                        returnList.add(it)
                    }
                }

            }
        }

        // The backup list is filtered the same way. If every skill in it is trained, the result
        // stays empty.
        if(returnList.isEmpty()) {
            if(backupSelection != null){
                // Then we must add the backup selection.
                backupSelection!!.forEach() {
                    val skillRanks =
                        characterBuild.getProficiency(it)!!.getProficiencyAtLevelExcludingThisReference(level, reference)
                    if (skillRanks == 0) {
                        returnList.add(it)
                    }
                }
            }
        }

        // Everything collected above is discarded once primarySelection is set.
        if(primarySelection !=null){
            // The primary selection replaces the list if untrained, otherwise the backup selection is used.
            val skillRanks =
                characterBuild.getProficiency(primarySelection!!)!!.getProficiencyAtLevelExcludingThisReference(level, reference)
            if(skillRanks==0){
                returnList= arrayListOf(primarySelection!!)
            }else{
                // backupSelection must be non-null when the primary skill is already trained. The
                // stored list is returned as is, without the rank-0 filter.
                returnList = backupSelection!!
            }

        }

        return returnList
    }

    companion object {
        const val SOURCE_INTELLIGENCE_BOOST = "sourceIntelligenceBoost"
    }
}
