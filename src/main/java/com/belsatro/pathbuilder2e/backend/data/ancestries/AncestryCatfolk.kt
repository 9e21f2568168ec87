/*
 * Overrides the AncestryTemplate hooks to give the Catfolk ancestry its fixed HP, speed, size,
 * boosts, flaw, feat references and awarded specials, all as plain assignments.
 */
package com.belsatro.pathbuilder2e.backend.data.ancestries

import com.belsatro.pathbuilder2e.backend.BackendConstants

class AncestryCatfolk : AncestryTemplate() {
    override fun setAbilityBoosts() {
        // Dexterity, Charisma and one free boost; flaw Wisdom.
        numFreeBoosts = 1;
        // 1 is Dexterity and 5 Charisma; flaw 4 is Wisdom.
        abilityBoosts = intArrayOf(1, 5);
        abilityFlaws = intArrayOf(4);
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
        ancestryFeatReference = "Catfolk Feat";
        ancestryHeritageReference = "Catfolk Heritage";
        listAncestryAwardedSpecials.add(BackendConstants.UNIVERSAL_LOW_LIGHT_VISION);
        // A literal special name, not a BackendConstants entry.
        listAncestryAwardedSpecials.add("Land on Your Feet");
    }
}
