/*
 * Supplies the Dwarf ancestry's base values by overriding the AncestryTemplate hooks, each a plain
 * assignment to inherited fields or an append to the awarded-specials list.
 */
package com.belsatro.pathbuilder2e.backend.data.ancestries

import com.belsatro.pathbuilder2e.backend.BackendConstants

class AncestryDwarf : AncestryTemplate() {
    override fun setAbilityBoosts() {
        // Constitution, Wisdom and one free boost; flaw Charisma.
        numFreeBoosts = 1;
        // Indices 2 and 4 are Constitution and Wisdom; flaw 5 is Charisma.
        abilityBoosts = intArrayOf(2, 4);
        abilityFlaws = intArrayOf(5);
    }

    override fun setHP() {
        HP = 10;
    }

    override fun setSpeed() {
        // Speed 20, below the 25 used by most ancestries here.
        speed = 20;
    }

    override fun setSize() {
        // Medium
        size = 2;
    }

    override fun setAncestryFeats() {
        ancestryFeatReference = "Dwarf Feat";
        ancestryHeritageReference = "Dwarf Heritage";
        listAncestryAwardedSpecials.add(BackendConstants.UNIVERSAL_DARKVISION);
    }
}
