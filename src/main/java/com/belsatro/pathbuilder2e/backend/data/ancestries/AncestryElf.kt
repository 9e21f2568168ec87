/*
 * Gives the Elf ancestry its fixed values by overriding the AncestryTemplate hooks, which only set
 * inherited fields or add awarded specials.
 */
package com.belsatro.pathbuilder2e.backend.data.ancestries

import com.belsatro.pathbuilder2e.backend.BackendConstants

class AncestryElf : AncestryTemplate() {
    override fun setAbilityBoosts() {
        // Dexterity, Intelligence and one free boost; flaw Constitution.
        numFreeBoosts = 1;
        // 1 is Dexterity and 3 Intelligence; flaw 2 is Constitution.
        abilityBoosts = intArrayOf(1, 3);
        abilityFlaws = intArrayOf(2);
    }

    override fun setHP() {
        HP = 6;
    }

    override fun setSpeed() {
        // 30, above the 25 that most ancestries here set.
        speed = 30;
    }

    override fun setSize() {
        // Medium
        size = 2;
    }

    override fun setAncestryFeats() {
        ancestryFeatReference = "Elf Feat";
        ancestryHeritageReference = "Elf Heritage";
        listAncestryAwardedSpecials.add(BackendConstants.UNIVERSAL_LOW_LIGHT_VISION);
    }
}
