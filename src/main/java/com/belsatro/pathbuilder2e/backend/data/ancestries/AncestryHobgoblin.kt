/*
 * Supplies the Hobgoblin ancestry's base values by overriding the AncestryTemplate hooks; every
 * hook is a plain assignment or an append to the awarded-specials list.
 */
package com.belsatro.pathbuilder2e.backend.data.ancestries

import com.belsatro.pathbuilder2e.backend.BackendConstants

class AncestryHobgoblin : AncestryTemplate() {
    override fun setAbilityBoosts() {
        // Constitution, Intelligence and one free boost; flaw Wisdom.
        numFreeBoosts = 1;
        // 2 is Constitution and 3 Intelligence; flaw 4 is Wisdom.
        abilityBoosts = intArrayOf(2, 3);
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
        ancestryFeatReference = "Hobgoblin Feat";
        ancestryHeritageReference = "Hobgoblin Heritage";
        listAncestryAwardedSpecials.add(BackendConstants.UNIVERSAL_DARKVISION);
    }
}
