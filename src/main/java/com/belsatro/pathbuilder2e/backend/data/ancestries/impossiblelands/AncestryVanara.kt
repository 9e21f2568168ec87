/*
 * Gives the Vanara ancestry its fixed values through the AncestryTemplate hooks; no awarded
 * special is appended, so the last hook sets only the feat and heritage references.
 */
package com.belsatro.pathbuilder2e.backend.data.ancestries.impossiblelands

import com.belsatro.pathbuilder2e.backend.data.ancestries.AncestryTemplate

class AncestryVanara : AncestryTemplate() {
    override fun setAbilityBoosts() {
        // Dexterity and one free boost; no flaw.
        numFreeBoosts = 1;
        // One fixed boost, index 1 (Dexterity).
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
        ancestryFeatReference = "Vanara Feat";
        ancestryHeritageReference = "Vanara Heritage";
    }
}
