/*
 * Supplies the Azarketi ancestry's base values by overriding the AncestryTemplate hooks; no hook
 * does more than assign inherited fields or add to the awarded-specials list.
 */
package com.belsatro.pathbuilder2e.backend.data.ancestries

import com.belsatro.pathbuilder2e.backend.BackendConstants

class AncestryAzarketi : AncestryTemplate() {
    override fun setAbilityBoosts() {
        // Constitution, Charisma and one free boost; flaw Wisdom.
        numFreeBoosts = 1;
        // Ability indices 2 and 5 are Constitution and Charisma; the flaw 4 is Wisdom.
        abilityBoosts = intArrayOf(2, 5);
        abilityFlaws = intArrayOf(4);
    }

    override fun setHP() {
        HP = 8;
    }

    override fun setSpeed() {
        speed = 20;
    }

    override fun setSize() {
        // Medium
        size = 2;
    }

    override fun setAncestryFeats() {
        ancestryFeatReference = "Azarketi Feat";
        ancestryHeritageReference = "Azarketi Heritage";
        listAncestryAwardedSpecials.add(BackendConstants.UNIVERSAL_LOW_LIGHT_VISION);
    }
}
