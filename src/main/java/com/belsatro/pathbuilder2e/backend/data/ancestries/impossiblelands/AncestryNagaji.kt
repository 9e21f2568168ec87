/*
 * Supplies the Nagaji ancestry's base values by overriding the AncestryTemplate hooks, each a
 * plain assignment to inherited fields or an append to the awarded-specials list.
 */
package com.belsatro.pathbuilder2e.backend.data.ancestries.impossiblelands

import com.belsatro.pathbuilder2e.backend.BackendConstants
import com.belsatro.pathbuilder2e.backend.data.ancestries.AncestryTemplate

class AncestryNagaji : AncestryTemplate() {
    override fun setAbilityBoosts() {
        // Strength and one free boost; no flaw.
        numFreeBoosts = 1;
        // One fixed boost, index 0 (Strength); abilityFlaws keeps its inherited value.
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
        ancestryFeatReference = "Nagaji Feat";
        ancestryHeritageReference = "Nagaji Heritage";
        listAncestryAwardedSpecials.add(BackendConstants.UNIVERSAL_LOW_LIGHT_VISION);
    }
}
