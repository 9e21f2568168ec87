/*
 * Gives the Lizardfolk ancestry its fixed values through the AncestryTemplate hooks, which only
 * set inherited fields or add awarded specials.
 */
package com.belsatro.pathbuilder2e.backend.data.ancestries

import com.belsatro.pathbuilder2e.backend.BackendConstants

class AncestryLizardfolk : AncestryTemplate() {
    override fun setAbilityBoosts() {
        // Strength, Wisdom and one free boost; flaw Intelligence.
        numFreeBoosts = 1;
        // 0 is Strength and 4 Wisdom; flaw 3 is Intelligence.
        abilityBoosts = intArrayOf(0, 4);
        abilityFlaws = intArrayOf(3);
    }

    override fun setHP() {
        HP = 8;
    }

    override fun setSpeed() {
        speed = 25;
    }

    override fun setSize() {
        // Medium
        size = 2;
    }

    override fun setAncestryFeats() {
        ancestryFeatReference = "Lizardfolk Feat";
        ancestryHeritageReference = "Lizardfolk Heritage";
        // No vision special here; aquatic adaptation and claws are the two awarded specials.
        listAncestryAwardedSpecials.add(BackendConstants.UNIVERSAL_AQUATIC_ADAPTATION);
        listAncestryAwardedSpecials.add(BackendConstants.UNIVERSAL_CLAWS);
    }
}
