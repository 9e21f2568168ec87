/*
 * Fills in the Gnoll ancestry's fixed values through the AncestryTemplate hooks, which only assign
 * inherited fields or add awarded specials.
 */
package com.belsatro.pathbuilder2e.backend.data.ancestries.mwangi

import com.belsatro.pathbuilder2e.backend.BackendConstants
import com.belsatro.pathbuilder2e.backend.data.ancestries.AncestryTemplate

class AncestryGnoll : AncestryTemplate() {
    override fun setAbilityBoosts() {
        // Strength, Intelligence and one free boost; flaw Wisdom.
        numFreeBoosts = 1;
        // Indices 0 and 3 are Strength and Intelligence; flaw 4 is Wisdom.
        abilityBoosts = intArrayOf(0, 3);
        abilityFlaws = intArrayOf(4);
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
        ancestryFeatReference = "Gnoll Feat";
        ancestryHeritageReference = "Gnoll Heritage";
        listAncestryAwardedSpecials.add(BackendConstants.UNIVERSAL_LOW_LIGHT_VISION);
    }
}
