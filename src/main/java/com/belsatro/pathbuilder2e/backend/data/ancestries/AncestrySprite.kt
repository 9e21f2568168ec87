/*
 * Gives the Sprite ancestry its fixed values through the AncestryTemplate hooks, which only assign
 * inherited fields or add awarded specials.
 */
package com.belsatro.pathbuilder2e.backend.data.ancestries

import com.belsatro.pathbuilder2e.backend.BackendConstants

class AncestrySprite : AncestryTemplate() {
    override fun setAbilityBoosts() {
        // Dexterity, Intelligence and one free boost; flaw Strength.
        numFreeBoosts = 1;
        // Indices 1 and 3 are Dexterity and Intelligence; flaw 0 is Strength.
        abilityBoosts = intArrayOf(1, 3);
        abilityFlaws = intArrayOf(0);
    }

    override fun setHP() {
        HP = 6;
    }

    override fun setSpeed() {
        speed = 20;
    }

    /**
     * 0 is the smallest size value any ancestry here sets; Small is 1 and Medium 2.
     */
    override fun setSize() {
        // Tiny
        size = 0;
    }

    override fun setAncestryFeats() {
        ancestryFeatReference = "Sprite Feat";
        ancestryHeritageReference = "Sprite Heritage";
        listAncestryAwardedSpecials.add(BackendConstants.UNIVERSAL_LOW_LIGHT_VISION);
    }
}
