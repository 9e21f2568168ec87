/*
 * Supplies the Anadi ancestry's base values through the AncestryTemplate hooks, each a plain
 * assignment to inherited fields; no awarded specials are appended.
 */
package com.belsatro.pathbuilder2e.backend.data.ancestries.mwangi

import com.belsatro.pathbuilder2e.backend.data.ancestries.AncestryTemplate

class AncestryAnadi : AncestryTemplate() {
    override fun setAbilityBoosts() {
        // Dexterity, Wisdom and one free boost; flaw Constitution.
        numFreeBoosts = 1;
        // Indices 1 and 4 are Dexterity and Wisdom; flaw 2 is Constitution.
        abilityBoosts = intArrayOf(1, 4);
        abilityFlaws = intArrayOf(2);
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
        ancestryFeatReference = "Anadi Feat";
        ancestryHeritageReference = "Anadi Heritage";
    }
}
