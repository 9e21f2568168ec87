/*
 * Sets up the kineticist's gate and threshold choices and tracks the elements picked through them.
 * setSpecialMethods attaches the gate list, then gives each threshold class special its own copy
 * of the threshold list. The gate effects and Expand the Portal call addElementChoice, which
 * builds a new special whose element entries write a KineticistElementSelection into
 * hashMapKineticistElements under that special's reference. getListSelectedElementsByLevel reads
 * that map back. Both gates and Fork the Path add impulse feat choices through
 * Actions.addFeatChoice. Element records appear only after the element special itself is
 * activated, either straight away while loading or later when the player picks.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerspecials

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.BackendConstants
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice

object SpecialsKineticist {
    /**
     * The four gate's threshold class specials (5th, 9th, 13th and 17th level). Expanding the
     * portal at one of them adds the special "<name> Element Choice" with choice "Select Element".
     */
    val ARRAY_GATE_NAMES = arrayOf(
        "First Gate's Threshold", "Second Gate's Threshold", "Third Gate's Threshold", "Fourth Gate's Threshold"
    )
    /**
     * These names must match the keys of the threshold list entries and of the element choice maps
     * exactly.
     */
    private const val SELECT_ELEMENT = "Select Element"
    private const val EXPAND_THE_PORTAL = "Expand the Portal"
    private const val FORK_THE_PATH = "Fork the Path"

    /**
     * Throws if "Kineticist Class Specials" lacks "Kinetic Gate" or a threshold, or the gate list
     * lacks "Single Gate" or "Dual Gate".
     */
    fun setSpecialMethods(dataControl: DataControl, characterBuild: CharacterBuild) {
        val classSpecials = dataControl.managerSpecials.getSpecials(characterBuild, "Kineticist Class Specials")
        val gate = classSpecials["Kinetic Gate"]!!
        val gates = dataControl.managerSpecials.getSpecials(characterBuild, "Kineticist Gates")
        gate.hashMapSpecialChoices["Select Gate"] = gates

        // A single gate makes one element choice, while a dual gate makes two.
        gates["Single Gate"]!!.specialEffect = object : SpecialEffect {
            override fun activateSpecial(
                dataControl: DataControl,
                characterBuild: CharacterBuild,
                activate: Boolean,
                level: Int,
                specialInformation: SpecialInformation?
            ) {
                addElementChoice(activate, dataControl, characterBuild, "Single Gate Element", level)
                addGateImpulse(activate, dataControl, characterBuild, level)
            }
        }
        gates["Dual Gate"]!!.specialEffect = object : SpecialEffect {
            override fun activateSpecial(
                dataControl: DataControl,
                characterBuild: CharacterBuild,
                activate: Boolean,
                level: Int,
                specialInformation: SpecialInformation?
            ) {
                // The two distinct references let both element picks sit side by side in
                // hashMapKineticistElements.
                addElementChoice(activate, dataControl, characterBuild, "Dual Gate Element 1", level)
                addElementChoice(activate, dataControl, characterBuild, "Dual Gate Element 2", level)
                addGateImpulse(activate, dataControl, characterBuild, level)
            }
        }

        // Each effect below captures its own gateName. For example, the second threshold makes the
        // reference "Second Gate's Threshold Element Choice".
        for (gateName in ARRAY_GATE_NAMES) {
            val threshold = classSpecials[gateName]!!
            // A copy per threshold, since each effect names its own element choice.
            val thresholds = dataControl.managerSpecials.getCopyOfSpecials(characterBuild, "Kineticist Gates Thresholds")
            threshold.hashMapSpecialChoices["Select Threshold"] = thresholds
            // The safe calls skip a missing entry without throwing, unlike the !! lookup of the
            // threshold itself.
            thresholds[EXPAND_THE_PORTAL]?.specialEffect = object : SpecialEffect {
                override fun activateSpecial(
                    dataControl: DataControl,
                    characterBuild: CharacterBuild,
                    activate: Boolean,
                    level: Int,
                    specialInformation: SpecialInformation?
                ) {
                    // Expand the Portal uses the threshold's activation level, which
                    // getListSelectedElementsByLevel later compares against.
                    addElementChoice(activate, dataControl, characterBuild, "$gateName Element Choice", level)
                }
            }
            thresholds[FORK_THE_PATH]?.specialEffect = object : SpecialEffect {
                override fun activateSpecial(
                    dataControl: DataControl,
                    characterBuild: CharacterBuild,
                    activate: Boolean,
                    level: Int,
                    specialInformation: SpecialInformation?
                ) {
                    // A new impulse feat of the threshold's level.
                    Actions.addFeatChoice(
                        activate, dataControl, characterBuild, "$gateName $FORK_THE_PATH",
                        FeatChoice("Kineticist Feat", level, FORK_THE_PATH)
                    )
                }
            }
        }
    }

    /**
     * The distinct elements (without the " Element" suffix, e.g. "Fire") chosen at or below the
     * given level.
     */
    fun getListSelectedElementsByLevel(characterBuild: CharacterBuild, level: Int): Collection<String> {
        // The set drops duplicates: if both dual gate picks are Fire, "Fire" is returned once. It
        // keeps the order in which the map's values are visited.
        val elements = LinkedHashSet<String>()
        for (selection in characterBuild.hashMapKineticistElements.values) {
            // A selection counts when its level is at or below the query. An element taken at
            // level 5 is left out when asking for level 4.
            if (level >= selection.level) elements.add(selection.element)
        }
        return elements
    }

    /**
     * Both gates give one extra 1st-level impulse feat.
     */
    private fun addGateImpulse(activate: Boolean, dataControl: DataControl, characterBuild: CharacterBuild, level: Int) {
        // Both gates share the reference "Kinetic Gate Impulse", so they add the same feat choice
        // slot.
        Actions.addFeatChoice(
            activate, dataControl, characterBuild, "Kinetic Gate Impulse",
            FeatChoice("Kineticist Feat", level, "Kinetic Gate Impulse")
        )
    }

    /**
     * Adds (or removes) a special named reference whose "Select Element" choice lists the six
     * kinetic elements; the picked element is recorded in hashMapKineticistElements under the
     * same reference.
     */
    private fun addElementChoice(
        activate: Boolean, dataControl: DataControl, characterBuild: CharacterBuild, reference: String, level: Int
    ) {
        if (activate) {
            // A new choice special and new element entries are built on every activation.
            val elementChoice = SpecialInformation(reference, level)
            val choices = HashMap<String, SpecialInformation>()
            for (elementName in BackendConstants.getLIST_KINETICIST_ELEMENTS()) {
                val element = SpecialInformation(elementName, level)
                element.textDescription = "You channel the $elementName."
                // Each element's effect captures both reference and elementName, so the pick is
                // filed under the choice that offered it.
                element.specialEffect = object : SpecialEffect {
                    override fun activateSpecial(
                        dataControl: DataControl,
                        characterBuild: CharacterBuild,
                        activate: Boolean,
                        level: Int,
                        specialInformation: SpecialInformation?
                    ) {
                        if (activate) {
                            // The stored level is the level passed when the element is activated,
                            // not necessarily the level of the choice.
                            characterBuild.hashMapKineticistElements[reference] = KineticistElementSelection(
                                elementName.removeSuffix(BackendConstants.SUFFIX_ELEMENT), level
                            )
                        } else {
                            characterBuild.hashMapKineticistElements.remove(reference)
                        }
                    }
                }
                choices[elementName] = element
            }
            elementChoice.hashMapSpecialChoices[SELECT_ELEMENT] = choices
            // The flag is hardcoded as true, since this is the activation branch.
            Actions.addSpecialDirectly(true, characterBuild, reference, level, elementChoice)
            // While loading, the stored pick is applied straight away; later picks go through the
            // special manager when the player chooses.
            if (!dataControl.guiUpdateControl.finishedLoading(characterBuild)) {
                dataControl.managerSpecials.activateSpecial(dataControl, characterBuild, true, reference, elementChoice)
            }
        } else {
            // Stored specials are read at index level - 1, so deactivation must use the level used
            // on activation to find the choice.
            val elementChoice = characterBuild.hashMapSpecialInformation[level - 1]?.get(reference)
            if (elementChoice != null) {
                // The choice is deactivated through the special manager first, so its picked
                // element's effect can run with activate false.
                dataControl.managerSpecials.activateSpecial(dataControl, characterBuild, false, reference, elementChoice)
            }
            // The element record is cleared directly as well, so it goes even when no stored
            // choice was found.
            characterBuild.hashMapSpecialInformation[level - 1]?.remove(reference)
            characterBuild.hashMapKineticistElements.remove(reference)
        }
    }
}
