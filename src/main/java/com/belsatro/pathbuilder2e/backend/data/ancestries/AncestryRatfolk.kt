/*
 * Gives the Ratfolk ancestry its fixed values by overriding the AncestryTemplate hooks; each hook
 * only assigns inherited fields or appends to the awarded-specials list.
 */
package com.belsatro.pathbuilder2e.backend.data.ancestries

import com.belsatro.pathbuilder2e.backend.BackendConstants

class AncestryRatfolk : AncestryTemplate() {
    override fun setAbilityBoosts() {
        // Dexterity, Intelligence and one free boost; flaw Strength.
        numFreeBoosts = 1;
        // 1 is Dexterity and 3 Intelligence; flaw 0 is Strength.
        abilityBoosts = intArrayOf(1, 3);
        abilityFlaws = intArrayOf(0);
    }

    override fun setHP() {
        HP = 6;
    }

    override fun setSpeed() {
        speed = 25;
    }

    override fun setSize() {
        // Small
        size = 1;
    }

    override fun setAncestryFeats() {
        ancestryFeatReference = "Ratfolk Feat";
        ancestryHeritageReference = "Ratfolk Heritage";
        listAncestryAwardedSpecials.add(BackendConstants.UNIVERSAL_LOW_LIGHT_VISION);
    }
}
