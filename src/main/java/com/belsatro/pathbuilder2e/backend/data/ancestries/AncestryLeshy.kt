/*
 * Supplies the Leshy ancestry's base values by overriding the AncestryTemplate hooks; each only
 * assigns inherited fields or appends to the awarded-specials list.
 */
package com.belsatro.pathbuilder2e.backend.data.ancestries

import com.belsatro.pathbuilder2e.backend.BackendConstants

class AncestryLeshy : AncestryTemplate() {
    override fun setAbilityBoosts() {
        // Constitution, Wisdom and one free boost; flaw Intelligence.
        numFreeBoosts = 1;
        // Indices 2 and 4 are Constitution and Wisdom; flaw 3 is Intelligence.
        abilityBoosts = intArrayOf(2, 4);
        abilityFlaws = intArrayOf(3);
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
        ancestryFeatReference = "Leshy Feat";
        ancestryHeritageReference = "Leshy Heritage";
        listAncestryAwardedSpecials.add(BackendConstants.UNIVERSAL_LOW_LIGHT_VISION);
        // Two specials are appended, both as BackendConstants entries.
        listAncestryAwardedSpecials.add(BackendConstants.UNIVERSAL_PLANT_NOURISHMENT);
    }
}
