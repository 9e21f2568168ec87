/*
 * Gives the Conrasu ancestry its fixed values by overriding the AncestryTemplate hooks, each a
 * plain assignment; it appends no awarded specials.
 */
package com.belsatro.pathbuilder2e.backend.data.ancestries.mwangi

import com.belsatro.pathbuilder2e.backend.data.ancestries.AncestryTemplate

class AncestryConrasu : AncestryTemplate() {
    override fun setAbilityBoosts() {
        // Constitution, Wisdom and one free boost; flaw Charisma.
        numFreeBoosts = 1;
        // 2 is Constitution and 4 Wisdom; flaw 5 is Charisma.
        abilityBoosts = intArrayOf(2, 4);
        abilityFlaws = intArrayOf(5);
    }

    override fun setHP() {
        // 10 HP, the highest value any ancestry here sets.
        HP = 10;
    }

    override fun setSpeed() {
        speed = 25;
    }

    override fun setSize() {
        // Medium
        size = 2;
    }

    override fun setAncestryFeats() {
        ancestryFeatReference = "Conrasu Feat";
        ancestryHeritageReference = "Conrasu Heritage";
    }
}
