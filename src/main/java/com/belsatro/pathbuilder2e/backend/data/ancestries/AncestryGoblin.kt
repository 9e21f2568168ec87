/*
 * Gives the Goblin ancestry its fixed values by overriding the AncestryTemplate hooks, which only
 * set inherited fields or add awarded specials.
 */
package com.belsatro.pathbuilder2e.backend.data.ancestries

import com.belsatro.pathbuilder2e.backend.BackendConstants

class AncestryGoblin : AncestryTemplate() {
    override fun setAbilityBoosts() {
        // Dexterity, Charisma and one free boost; flaw Wisdom.
        numFreeBoosts = 1;
        // 1 is Dexterity and 5 Charisma; flaw 4 is Wisdom.
        abilityBoosts = intArrayOf(1, 5);
        abilityFlaws = intArrayOf(4);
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
        ancestryFeatReference = "Goblin Feat";
        ancestryHeritageReference = "Goblin Heritage";
        listAncestryAwardedSpecials.add(BackendConstants.UNIVERSAL_DARKVISION);
    }
}
