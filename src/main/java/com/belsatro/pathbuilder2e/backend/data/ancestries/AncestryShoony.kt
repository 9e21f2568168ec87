/*
 * Fills in the Shoony ancestry's fixed values through the AncestryTemplate hooks, which only
 * assign inherited fields or add awarded specials, with no logic of their own.
 */
package com.belsatro.pathbuilder2e.backend.data.ancestries

import com.belsatro.pathbuilder2e.backend.BackendConstants

class AncestryShoony : AncestryTemplate() {
    override fun setAbilityBoosts() {
        // Dexterity, Charisma and one free boost; flaw Constitution.
        numFreeBoosts = 1;
        // Indices 1 and 5 are Dexterity and Charisma; flaw 2 is Constitution.
        abilityBoosts = intArrayOf(1, 5);
        abilityFlaws = intArrayOf(2);
    }

    override fun setHP() {
        HP = 6;
    }

    override fun setSpeed() {
        speed = 25;
    }

    override fun setSize() {
        // Small
        size = 1;
    }

    override fun setAncestryFeats() {
        ancestryFeatReference = "Shoony Feat";
        ancestryHeritageReference = "Shoony Heritage";
        listAncestryAwardedSpecials.add(BackendConstants.UNIVERSAL_LOW_LIGHT_VISION);
    }
}
