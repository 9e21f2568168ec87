/*
 * Registers kineticist feat behaviour in a shared map keyed by feat reference. Each entry is a
 * FeatEffect whose activateFeat is called with activate true to apply the feat and false to undo
 * it. Elemental Familiar passes straight to Actions.addFamiliar. Elemental Overlap attaches a
 * child feat choice and removes it again; that choice builds its candidate list when asked, from
 * composite impulse feats that share an element selected by that level. A separate helper turns an
 * impulse feat into an impulse spell entry on the build, stored and removed under the feat choice
 * reference.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsclass

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.FeatsOnTheFlyGenerator
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.KineticistSpellInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.SpellInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialsKineticist

object FeatEffectsMethodsKineticist {
    fun setFeatEffectMethods(hashMapFeatEffects: java.util.HashMap<String, FeatEffect>) {
        hashMapFeatEffects["KINETICIST_Elemental Familiar"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String,
                featChoice: FeatChoice?
            ) {
                Actions.addFamiliar(
                    activate,
                    dataControl,
                    characterBuild,
                    featRef,
                    level
                )
            }
        }
        hashMapFeatEffects["KINETICIST_Elemental Overlap"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String,
                featChoice: FeatChoice?
            ) {
                // Both branches use this header to store and to find the child choice, so adding
                // and removing must build it the same way.
                val specificHeader = "$featRef Impulse Selection"
                // With no parent feat choice, nothing happens when activating or when
                // deactivating.
                if(featChoice != null) {
                    if(activate){
                        val childFeatChoice = FeatChoice()
                        childFeatChoice.featType = "Kineticist Feat"
                        childFeatChoice.specificHeader = "Elemental Overlap Impulse Feat"
                        childFeatChoice.level = level
                        // Prerequisites are not checked for this child choice, so it relies on the
                        // generator's filtering.
                        childFeatChoice.ignorePrerequisites = true
                        // Offers composite impulse feats sharing an element selected by this level
                        childFeatChoice.featsOnTheFlyGenerator = object : FeatsOnTheFlyGenerator {
                            override fun generateList(dataControl: DataControl, characterBuild: CharacterBuild, level: Int, featRef: String): MutableList<String>{
                                val chosenFeats = ArrayList<String>()
                                // The selected elements are copied into an ArrayList to match the
                                // parameter type of isCompositeAndContainsElement.
                                val elementsFromImpulse = java.util.ArrayList<String>().apply {
                                    addAll(
                                        SpecialsKineticist.getListSelectedElementsByLevel(
                                            characterBuild, level
                                        )
                                    )
                                }
                                // The build's remastered flag picks which kineticist feat table is
                                // scanned.
                                val hashMapFeats = dataControl.managerFeats.getHashMapFeats("Kineticist Feat", characterBuild.isRemastered)
                                for(feat in hashMapFeats.values){
                                    if(isCompositeAndContainsElement(feat, elementsFromImpulse)){
                                        chosenFeats.add(feat.id)
                                    }
                                }
                                return chosenFeats
                            }
                        }
                        // Storing under the same key replaces any child choice left from an
                        // earlier activation.
                        featChoice.hashMapChildFeatChoices[specificHeader] = childFeatChoice
                    } else {
                        if(featChoice.hashMapChildFeatChoices.containsKey(specificHeader)){
                            val childFeatChoice = featChoice.hashMapChildFeatChoices[specificHeader]
                            // The child's chosen feat is deactivated at the parent's level before
                            // the entry is dropped, so its effects are undone rather than left
                            // orphaned.
                            dataControl.managerFeats.deactivateFeat(characterBuild, featChoice.level, childFeatChoice, specificHeader)
                            featChoice.hashMapChildFeatChoices.remove(specificHeader)
                        }
                    }
                }
            }
        }
    }

    /**
     * The first two checks test substrings of the whole traits string, while the element match
     * compares exact tokens split on ", ". For example, traits "Impulse, Composite, Fire" with
     * elements ["Fire"] give true; "Impulse, Fire" gives false because Composite is absent; an
     * empty element list always gives false.
     */
    private fun isCompositeAndContainsElement(featInformation: FeatInformation, listElements: ArrayList<String>): Boolean {
        if (!featInformation.getTraits().contains("Impulse")) {
            return false
        }
        if (!featInformation.getTraits().contains("Composite")) {
            return false
        }
        // Tokens match only when traits are separated by exactly a comma and one space.
        val traitsArray = featInformation.getTraits().split(", ")
        for (trait in traitsArray) {
            if (listElements.contains(trait)) {
                return true
            }
        }
        return false
    }


    /**
     * Activating copies display fields from the feat onto its entry in the manager's impulse spell
     * table and records it on the build under featChoiceRef; deactivating removes that record.
     */
    fun activateKineticistImpulseSpell(
        activate: Boolean,
        dataControl: DataControl,
        characterBuild: CharacterBuild,
        featChoice: FeatChoice,
        featChoiceRef: String,
        level: Int,
        featInformation: FeatInformation
    ) {
        if (activate) {
            // A feat with no entry in the impulse spell table adds nothing.
            val spellInformation: SpellInformation =
                dataControl.managerSpells.hashMapImpulseSpells[featInformation.id]
                    ?: return
            // The object taken from the manager's map is changed in place, so these field values
            // are also seen by anything else that reads that map entry.
            spellInformation.name = featInformation.name
            spellInformation.type = "Impulse"
            spellInformation.level = featInformation.level
            spellInformation.actions = featInformation.action
            spellInformation.src = featInformation.src
            spellInformation.traits = featInformation.getTraits()
            spellInformation.url = featInformation.url

            // Keyed by featChoiceRef, so the deactivate branch can remove it with no other lookup,
            // and reactivating replaces the earlier entry.
            characterBuild.hashMapImpulseSpells[featChoiceRef] =
                KineticistSpellInformation(level, spellInformation, 20)
        } else {
            // Removing a missing key does nothing.
            characterBuild.hashMapImpulseSpells.remove(featChoiceRef)
        }
    }
}
