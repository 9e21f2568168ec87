/*
 * Gives the Ghoran ancestry its fixed values by overriding the AncestryTemplate hooks, imported
 * from the parent ancestries package; each hook only assigns inherited fields or adds an awarded
 * special.
 */
package com.belsatro.pathbuilder2e.backend.data.ancestries.impossiblelands

import com.belsatro.pathbuilder2e.backend.BackendConstants
import com.belsatro.pathbuilder2e.backend.data.ancestries.AncestryTemplate

class AncestryGhoran : AncestryTemplate() {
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
        // Medium
        size = 2;
    }

    override fun setAncestryFeats() {
        ancestryFeatReference = "Ghoran Feat";
        ancestryHeritageReference = "Ghoran Heritage";
        listAncestryAwardedSpecials.add(BackendConstants.UNIVERSAL_LOW_LIGHT_VISION);
    }
}
