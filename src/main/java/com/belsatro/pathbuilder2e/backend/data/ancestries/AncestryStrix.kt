/*
 * Fills in the Strix ancestry's fixed values by overriding the AncestryTemplate hooks, each only
 * assigning inherited fields or adding an awarded special.
 */
package com.belsatro.pathbuilder2e.backend.data.ancestries

import com.belsatro.pathbuilder2e.backend.BackendConstants

class AncestryStrix : AncestryTemplate() {
    override fun setAbilityBoosts() {
        // Dexterity and one free boost; no flaw.
        numFreeBoosts = 1;
        // One fixed boost, index 1 (Dexterity); abilityFlaws keeps its inherited value.
        abilityBoosts = intArrayOf(1);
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
        ancestryFeatReference = "Strix Feat";
        ancestryHeritageReference = "Strix Heritage";
        listAncestryAwardedSpecials.add(BackendConstants.UNIVERSAL_LOW_LIGHT_VISION);
    }
}
