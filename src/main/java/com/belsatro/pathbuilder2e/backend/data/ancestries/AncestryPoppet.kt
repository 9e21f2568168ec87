/*
 * Supplies the Poppet ancestry's base values through the AncestryTemplate hooks, which only assign
 * inherited fields or add awarded specials.
 */
package com.belsatro.pathbuilder2e.backend.data.ancestries

import com.belsatro.pathbuilder2e.backend.BackendConstants

class AncestryPoppet : AncestryTemplate() {
    override fun setAbilityBoosts() {
        // Constitution, Charisma and one free boost; flaw Dexterity.
        numFreeBoosts = 1;
        // Indices 2 and 5 are Constitution and Charisma; flaw 1 is Dexterity.
        abilityBoosts = intArrayOf(2, 5);
        abilityFlaws = intArrayOf(1);
    }

    override fun setHP() {
        // 6 HP, the lowest value set among these ancestries.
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
        ancestryFeatReference = "Poppet Feat";
        ancestryHeritageReference = "Poppet Heritage";
        listAncestryAwardedSpecials.add(BackendConstants.UNIVERSAL_DARKVISION);
    }
}
