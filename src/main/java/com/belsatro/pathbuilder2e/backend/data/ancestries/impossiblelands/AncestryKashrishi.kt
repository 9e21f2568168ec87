/*
 * Fills in the Kashrishi ancestry's fixed values through the AncestryTemplate hooks; it appends no
 * awarded specials, so BackendConstants is not imported.
 */
package com.belsatro.pathbuilder2e.backend.data.ancestries.impossiblelands

import com.belsatro.pathbuilder2e.backend.data.ancestries.AncestryTemplate

class AncestryKashrishi : AncestryTemplate() {
    override fun setAbilityBoosts() {
        // Constitution and one free boost; no flaw.
        numFreeBoosts = 1;
        // One fixed boost, index 2 (Constitution); no flaw.
        abilityBoosts = intArrayOf(2);
    }

    override fun setHP() {
        HP = 8;
    }

    override fun setSpeed() {
        speed = 25;
    }

    override fun setSize() {
        // Small
        size = 1;
    }

    override fun setAncestryFeats() {
        ancestryFeatReference = "Kashrishi Feat";
        ancestryHeritageReference = "Kashrishi Heritage";
    }
}
