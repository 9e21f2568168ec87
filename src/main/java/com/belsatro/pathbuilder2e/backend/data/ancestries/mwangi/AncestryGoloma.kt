/*
 * Supplies the Goloma ancestry's base values by overriding the AncestryTemplate hooks, each a
 * plain assignment; no awarded specials are appended.
 */
package com.belsatro.pathbuilder2e.backend.data.ancestries.mwangi

import com.belsatro.pathbuilder2e.backend.data.ancestries.AncestryTemplate

class AncestryGoloma : AncestryTemplate() {
    override fun setAbilityBoosts() {
        // Wisdom and one free boost; no flaw.
        numFreeBoosts = 1;
        // One fixed boost, index 4 (Wisdom); no flaw.
        abilityBoosts = intArrayOf(4);
    }

    override fun setHP() {
        HP = 8;
    }

    override fun setSpeed() {
        // 30, above the 25 most ancestries here set.
        speed = 30;
    }

    override fun setSize() {
        // Medium
        size = 2;
    }

    override fun setAncestryFeats() {
        ancestryFeatReference = "Goloma Feat";
        ancestryHeritageReference = "Goloma Heritage";
    }
}
