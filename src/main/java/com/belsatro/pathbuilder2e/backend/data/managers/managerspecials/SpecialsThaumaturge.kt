package com.belsatro.pathbuilder2e.backend.data.managers.managerspecials

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl

object SpecialsThaumaturge {
    /**
     * The three implement picks of the class (1st, 5th and 15th level), each a class special with
     * its own copy of "Thaumaturge Implements".
     */
    private val IMPLEMENT_SPECIALS = arrayOf("First Implement", "Second Implement", "Third Implement")

    /**
     * Throws if "Thaumaturge Class Specials" lacks one of the implement specials.
     */
    fun setSpecialMethods(dataControl: DataControl, characterBuild: CharacterBuild) {
        val classSpecials = dataControl.managerSpecials.getSpecials(characterBuild, "Thaumaturge Class Specials")
        for (implementSpecial in IMPLEMENT_SPECIALS) {
            val parent = classSpecials[implementSpecial]!!
            // A copy per pick, since each effect keeps its own reference.
            val implements = dataControl.managerSpecials.getCopyOfSpecials(characterBuild, "Thaumaturge Implements")
            parent.hashMapSpecialChoices["Select Implement"] = implements
            for (implementName in implements.keys) {
                implements[implementName]!!.specialEffect = object : SpecialEffect {
                    override fun activateSpecial(
                        dataControl: DataControl,
                        characterBuild: CharacterBuild,
                        activate: Boolean,
                        level: Int,
                        specialInformation: SpecialInformation?
                    ) {
                        addImplementBenefits(activate, dataControl, characterBuild, implementSpecial, implementName, level)
                    }
                }
            }
        }
    }

    /**
     * Adds the implement's initial benefit and its action as specials at the pick's level, using
     * the loaded implement texts. An implement without loaded texts adds nothing.
     */
    private fun addImplementBenefits(
        activate: Boolean, dataControl: DataControl, characterBuild: CharacterBuild,
        implementSpecial: String, implementName: String, level: Int
    ) {
        val reference = "$implementSpecial Benefit"
        val referenceAction = "$implementSpecial Action"
        if (!activate) {
            characterBuild.hashMapSpecialInformation[level - 1]?.remove(reference)
            characterBuild.hashMapSpecialInformation[level - 1]?.remove(referenceAction)
            return
        }
        val implement = dataControl.loaderSetInterface.thaumaturgeImplements[implementName] ?: return
        val benefit = SpecialInformation("$implementName (Initial Benefit)", level)
        benefit.textDescription = implement.initial
        Actions.addSpecialDirectly(true, characterBuild, reference, level, benefit)
        val actionName = implement.actionName
        if (!actionName.isNullOrEmpty()) {
            val action = SpecialInformation(actionName, level)
            action.action = implement.action
            action.flags = implement.traits
            action.textDescription = implement.actionDesc
            Actions.addSpecialDirectly(true, characterBuild, referenceAction, level, action)
        }
    }
}
