/*
 * Supplies the Gnome ancestry's base values by overriding the AncestryTemplate hooks; each hook
 * only assigns inherited fields or appends to the awarded-specials list.
 */
package com.belsatro.pathbuilder2e.backend.data.ancestries

import com.belsatro.pathbuilder2e.backend.BackendConstants

class AncestryGnome : AncestryTemplate() {
    override fun setAbilityBoosts() {
        // Constitution, Charisma and one free boost; flaw Strength.
        numFreeBoosts = 1;
        // Indices 2 and 5 are Constitution and Charisma; flaw 0 is Strength.
        abilityBoosts = intArrayOf(2, 5);
        abilityFlaws = intArrayOf(0);
    }

    override fun setHP() {
        HP = 8;
    }

    override fun setSpeed() {
        speed = 25;
    }

    /**
     * On this size scale 0 is Tiny and 2 Medium.
     */
    override fun setSize() {
        // Small
        size = 1;
    }

    override fun setAncestryFeats() {
        ancestryFeatReference = "Gnome Feat";
        ancestryHeritageReference = "Gnome Heritage";
        listAncestryAwardedSpecials.add(BackendConstants.UNIVERSAL_LOW_LIGHT_VISION);
    }
}
