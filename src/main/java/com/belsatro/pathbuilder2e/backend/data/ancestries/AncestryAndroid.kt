/*
 * Fills in the Android ancestry's fixed values through the AncestryTemplate hooks, each of which
 * only assigns inherited fields or appends awarded specials.
 */
package com.belsatro.pathbuilder2e.backend.data.ancestries

import com.belsatro.pathbuilder2e.backend.BackendConstants

class AncestryAndroid : AncestryTemplate() {
    override fun setAbilityBoosts() {
        // Dexterity, Intelligence and one free boost; flaw Charisma.
        numFreeBoosts = 1;
        // On the scale the comment uses, 1 is Dexterity and 3 Intelligence, and the flaw 5 below
        // is Charisma.
        abilityBoosts = intArrayOf(1, 3);
        abilityFlaws = intArrayOf(5);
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
        ancestryFeatReference = "Android Feat";
        ancestryHeritageReference = "Android Heritage";
        listAncestryAwardedSpecials.add(BackendConstants.UNIVERSAL_LOW_LIGHT_VISION);
        listAncestryAwardedSpecials.add("Constructed");
    }
}
