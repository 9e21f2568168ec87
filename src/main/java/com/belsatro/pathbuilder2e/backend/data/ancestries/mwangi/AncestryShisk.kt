/*
 * Fills in the Shisk ancestry's fixed values for the ancestry template: 8 hit points, speed 25,
 * Medium size, one fixed and one free ability boost, the feat and heritage lists it draws from,
 * and awarded darkvision.
 */
package com.belsatro.pathbuilder2e.backend.data.ancestries.mwangi

import com.belsatro.pathbuilder2e.backend.BackendConstants
import com.belsatro.pathbuilder2e.backend.data.ancestries.AncestryTemplate

class AncestryShisk : AncestryTemplate() {
    override fun setAbilityBoosts() {
        // Intelligence and one free boost; no flaw.
        numFreeBoosts = 1;
        // Only the fixed boost's index goes in the array; the free boost is counted by
        // numFreeBoosts and is not listed.
        abilityBoosts = intArrayOf(3);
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
        ancestryFeatReference = "Shisk Feat";
        ancestryHeritageReference = "Shisk Heritage";
        listAncestryAwardedSpecials.add(BackendConstants.UNIVERSAL_DARKVISION);
    }
}
