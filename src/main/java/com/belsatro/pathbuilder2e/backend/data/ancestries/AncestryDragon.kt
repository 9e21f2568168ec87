/*
 * Fills in the Dragon ancestry's fixed values through the AncestryTemplate hooks, which only
 * assign inherited fields or add awarded specials.
 */
package com.belsatro.pathbuilder2e.backend.data.ancestries

import com.belsatro.pathbuilder2e.backend.BackendConstants

class AncestryDragon : AncestryTemplate() {
    /**
     * Neither abilityBoosts nor abilityFlaws is assigned, so both keep the values AncestryTemplate
     * gives them.
     */
    override fun setAbilityBoosts() {
        // Two free boosts; no flaw.
        numFreeBoosts = 2;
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
        ancestryFeatReference = "Dragon Feat";
        ancestryHeritageReference = "Dragon Heritage";
        listAncestryAwardedSpecials.add(BackendConstants.UNIVERSAL_DARKVISION);
    }
}
