/*
 * Fills in the Fleshwarp ancestry's fixed values through the AncestryTemplate hooks and adds a
 * size choice in setAncestrySpecificEffects. Activating stores a special under entry 0 of
 * characterBuild.hashMapSpecialInformation that offers Small and Medium; only Small carries an
 * effect, which writes a size modifier keyed by FLESHWARP_SIZE. Deactivating first turns that
 * special off through managerSpecials and then deletes it, so both branches rely on the same key.
 */
package com.belsatro.pathbuilder2e.backend.data.ancestries

import com.belsatro.pathbuilder2e.backend.BackendConstants
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managermisc.GeneralIncreaseItem
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialInformation

class AncestryFleshwarp : AncestryTemplate() {
    override fun setAbilityBoosts() {
        // Constitution and one free boost; no flaw.
        numFreeBoosts = 1;
        abilityBoosts = intArrayOf(2);
    }

    override fun setHP() {
        HP = 10;
    }

    override fun setSpeed() {
        speed = 25;
    }

    override fun setSize() {
        // Medium
        size = 2;
    }

    override fun setAncestrySpecificEffects(
        activate: Boolean,
        dataControl: DataControl,
        characterBuild: CharacterBuild
    ) {
        // Fleshwarps are Medium or Small, chosen at creation; Small lowers the base size by one.
        if (activate) {
            val specialInformationSize = SpecialInformation(FLESHWARP_SIZE, 1);
            specialInformationSize.textDescription = "Choose whether you are Medium or Small.";
            // Maps each choice name to its SpecialInformation; the map is filed under SELECT_SIZE
            // on the parent special.
            val hashMapChoices = HashMap<String, SpecialInformation>();
            val small = SpecialInformation("Small", 1);
            // Sets the modifier when activate is true and removes the same key when false, so
            // repeated activation overwrites one entry rather than stacking.
            small.specialEffect = object : SpecialEffect {
                override fun activateSpecial(
                    dataControl: DataControl, characterBuild: CharacterBuild, activate: Boolean,
                    level: Int, specialInformation: SpecialInformation?
                ) {
                    if (activate) {
                        // The -1 is the size step: base 2 (Medium) becomes 1 (Small).
                        characterBuild.hashMapSizeModifiders[FLESHWARP_SIZE] = GeneralIncreaseItem(1, -1);
                    } else {
                        characterBuild.hashMapSizeModifiders.remove(FLESHWARP_SIZE);
                    }
                }
            }
            hashMapChoices["Small"] = small;
            // Medium gets no effect here, so choosing it leaves the base size at 2.
            hashMapChoices["Medium"] = SpecialInformation("Medium", 1);
            specialInformationSize.hashMapSpecialChoices[SELECT_SIZE] = hashMapChoices;
            // The !! throws if entry 0 is absent; an earlier FLESHWARP_SIZE special there is
            // replaced.
            characterBuild.hashMapSpecialInformation[0]!![FLESHWARP_SIZE] = specialInformationSize;
        } else {
            // Undo the chosen size before dropping the special.
            val specialInformation = characterBuild.hashMapSpecialInformation[0]!![FLESHWARP_SIZE];
            // The lookup above precedes the remove below, since reversing them would leave nothing
            // to turn off; it is null when nothing was stored, and the remove then changes
            // nothing.
            if (specialInformation != null) {
                dataControl.managerSpecials.activateSpecial(
                    dataControl, characterBuild, false, FLESHWARP_SIZE, specialInformation
                );
            }
            characterBuild.hashMapSpecialInformation[0]!!.remove(FLESHWARP_SIZE);
        }
    }

    override fun setAncestryFeats() {
        ancestryFeatReference = "Fleshwarp Feat";
        ancestryHeritageReference = "Fleshwarp Heritage";
        listAncestryAwardedSpecials.add(BackendConstants.UNIVERSAL_LOW_LIGHT_VISION);
    }

    companion object {
        private const val FLESHWARP_SIZE = "Fleshwarp Size";
        private const val SELECT_SIZE = "Select Size";
    }
}
