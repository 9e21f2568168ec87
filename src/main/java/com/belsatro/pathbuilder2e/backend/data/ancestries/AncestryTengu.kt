/*
 * Supplies the Tengu ancestry's base values through the AncestryTemplate hooks, which only assign
 * inherited fields or add awarded specials.
 */
package com.belsatro.pathbuilder2e.backend.data.ancestries

import com.belsatro.pathbuilder2e.backend.BackendConstants

class AncestryTengu : AncestryTemplate() {
    override fun setAbilityBoosts() {
        // Dexterity and one free boost; no flaw.
        numFreeBoosts = 1;
        // One fixed boost, index 1 (Dexterity); no flaw is assigned.
        abilityBoosts = intArrayOf(1);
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
        ancestryFeatReference = "Tengu Feat";
        ancestryHeritageReference = "Tengu Heritage";
        listAncestryAwardedSpecials.add(BackendConstants.UNIVERSAL_LOW_LIGHT_VISION);
        // A literal special name, not a BackendConstants entry.
        listAncestryAwardedSpecials.add("Sharp Beak");
    }
}
