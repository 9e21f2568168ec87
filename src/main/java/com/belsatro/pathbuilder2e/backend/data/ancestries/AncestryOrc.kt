/*
 * Fills in the Orc ancestry's fixed values by overriding the AncestryTemplate hooks, each a plain
 * assignment or an append to the awarded-specials list.
 */
package com.belsatro.pathbuilder2e.backend.data.ancestries

import com.belsatro.pathbuilder2e.backend.BackendConstants

class AncestryOrc : AncestryTemplate() {
    override fun setAbilityBoosts() {
        // Strength and one free boost; no flaw.
        numFreeBoosts = 1;
        // One fixed boost, index 0 (Strength); no flaw is assigned.
        abilityBoosts = intArrayOf(0);
    }

    override fun setHP() {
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
        ancestryFeatReference = "Orc Feat";
        ancestryHeritageReference = "Orc Heritage";
        listAncestryAwardedSpecials.add(BackendConstants.UNIVERSAL_DARKVISION);
    }
}
