/*
 * Defines the Automaton ancestry: the base constructor runs its four set-ups plus
 * setAncestryFeats, and setAncestrySpecificEffects adds or removes a size choice in slot 0 of the
 * build's special map. On activation it stores an "Automaton Size" entry whose "Select Size"
 * choice offers Small and Medium. Only Small carries an effect, which writes a size modifier under
 * the key "Autotomaton". On deactivation the stored entry is first passed to the specials manager
 * with activate false, then dropped.
 */
package com.belsatro.pathbuilder2e.backend.data.ancestries

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managermisc.GeneralIncreaseItem
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialInformation

class AncestryAutomaton : AncestryTemplate() {
    override fun setAbilityBoosts() {
        numFreeBoosts = 1;
        abilityBoosts = intArrayOf(0);
    }

    override fun setHP() {
        HP = 8;
    }

    override fun setSpeed() {
        speed = 25;
    }

    override fun setSize() {
        size = 2;
    }

    override fun setAncestrySpecificEffects(
        activate: Boolean,
        dataControl: DataControl,
        characterBuild: CharacterBuild
    ) {
        // Automatons choose between Small and Medium size.

        if (activate) {
            // The choice map goes under SELECT_SIZE, and the entry itself is keyed by
            // ANCESTRY_AUTOMATON_SIZE in slot 0 of hashMapSpecialInformation.
            val specialInformationSize = SpecialInformation(ANCESTRY_AUTOMATON_SIZE, 1);
            val hashMapChoices = HashMap<String, SpecialInformation>();
            var specialInformation = SpecialInformation("Small", 1);
            // The effect's put and remove use the same key, so turning it off removes only the
            // modifier this choice added.
            specialInformation.specialEffect = object : SpecialEffect {
                override fun activateSpecial(
                    dataControl: DataControl, characterBuild: CharacterBuild, activate: Boolean,
                    level: Int, specialInformation: SpecialInformation?
                ) {
                    if (activate) {
                        characterBuild.hashMapSizeModifiders
                            .put("Autotomaton", GeneralIncreaseItem(1, -1));
                    } else {
                        characterBuild.hashMapSizeModifiders.remove("Autotomaton");
                    }
                }
            }
            hashMapChoices["Small"] = specialInformation;
            // Medium gets no specialEffect, so picking it adds no size modifier and leaves only
            // the size = 2 set in setSize.
            specialInformation = SpecialInformation("Medium", 1);
            hashMapChoices["Medium"] = specialInformation;
            specialInformationSize.hashMapSpecialChoices[SELECT_SIZE] = hashMapChoices;
            characterBuild.hashMapSpecialInformation[0]!![ANCESTRY_AUTOMATON_SIZE] = specialInformationSize;
        } else {
            val specials = characterBuild.hashMapSpecialInformation[0];
            val specialInformation = specials!![ANCESTRY_AUTOMATON_SIZE];
            // The deactivate call runs before removal so the specials manager still sees the
            // chosen option; if the entry was never added, that call is skipped and the remove
            // below does nothing.
            if (specialInformation != null) {
                dataControl.managerSpecials
                    .activateSpecial(
                        dataControl, characterBuild, false,
                        ANCESTRY_AUTOMATON_SIZE, specialInformation
                    );
            }
            characterBuild.hashMapSpecialInformation[0]!!
                .remove(ANCESTRY_AUTOMATON_SIZE);
        }
    }

    override fun setAncestryFeats() {
        ancestryFeatReference = "Automaton Feat";
        ancestryHeritageReference = "Automaton Heritage"
        listAncestryAwardedSpecials.add("Low-Light Vision");
        listAncestryAwardedSpecials.add("Automaton Core");
        listAncestryAwardedSpecials.add("Constructed Body");
    }

    companion object {
        const val ANCESTRY_AUTOMATON = "Automaton";
        private const val ANCESTRY_AUTOMATON_SIZE = "Automaton Size";
        private const val SELECT_SIZE = "Select Size";
    }
}
