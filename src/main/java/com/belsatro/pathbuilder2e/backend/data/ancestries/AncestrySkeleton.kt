/*
 * Supplies the Skeleton ancestry's base values by overriding the AncestryTemplate hooks, each a
 * plain assignment to inherited fields or an append to the awarded specials.
 */
package com.belsatro.pathbuilder2e.backend.data.ancestries

import com.belsatro.pathbuilder2e.backend.BackendConstants

class AncestrySkeleton : AncestryTemplate() {
    override fun setAbilityBoosts() {
        // Dexterity, Charisma and one free boost; flaw Intelligence.
        numFreeBoosts = 1;
        // 1 is Dexterity and 5 Charisma; flaw 3 is Intelligence.
        abilityBoosts = intArrayOf(1, 5);
        abilityFlaws = intArrayOf(3);
    }

    override fun setHP() {
        HP = 6;
    }

    override fun setSpeed() {
        speed = 25;
    }

    override fun setSize() {
        // Medium
        size = 2;
    }

    override fun setAncestryFeats() {
        ancestryFeatReference = "Skeleton Feat";
        ancestryHeritageReference = "Skeleton Heritage";
        listAncestryAwardedSpecials.add(BackendConstants.UNIVERSAL_DARKVISION);
    }
}
