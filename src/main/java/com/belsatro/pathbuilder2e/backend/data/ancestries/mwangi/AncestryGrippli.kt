/*
 * Gives the Grippli ancestry its fixed values through the AncestryTemplate hooks, which only
 * assign inherited fields or add awarded specials.
 */
package com.belsatro.pathbuilder2e.backend.data.ancestries.mwangi

import com.belsatro.pathbuilder2e.backend.BackendConstants
import com.belsatro.pathbuilder2e.backend.data.ancestries.AncestryTemplate

class AncestryGrippli : AncestryTemplate() {
    override fun setAbilityBoosts() {
        // Dexterity, Wisdom and one free boost; flaw Strength.
        numFreeBoosts = 1;
        // 1 is Dexterity and 4 Wisdom; flaw 0 is Strength.
        abilityBoosts = intArrayOf(1, 4);
        abilityFlaws = intArrayOf(0);
    }

    override fun setHP() {
        // 6 HP, the lowest value any ancestry here sets.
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
        ancestryFeatReference = "Grippli Feat";
        ancestryHeritageReference = "Grippli Heritage";
        listAncestryAwardedSpecials.add(BackendConstants.UNIVERSAL_LOW_LIGHT_VISION);
    }
}
