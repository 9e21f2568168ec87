/*
 * Gives the Human ancestry its fixed values through the AncestryTemplate hooks; it assigns no
 * fixed boosts or flaws and appends no awarded specials.
 */
package com.belsatro.pathbuilder2e.backend.data.ancestries

class AncestryHuman : AncestryTemplate() {
    override fun setAbilityBoosts() {
        // Two free boosts; no flaw.
        numFreeBoosts = 2;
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
        ancestryFeatReference = "Human Feat";
        ancestryHeritageReference = "Human Heritage";
    }
}
