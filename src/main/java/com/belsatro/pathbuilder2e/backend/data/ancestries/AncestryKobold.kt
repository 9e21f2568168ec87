/*
 * Defines the Kobold ancestry, whose fields are filled in by the base constructor's set-up calls.
 * Its specific effect fetches the universal "Draconic Exemplar" special and tags it with source
 * "APG". It replaces that special's "Select Dragon Type" choices with ten dragon options built
 * from four parallel arrays, then stores it in slot 0 of the build's special map. Deactivation
 * sends the stored entry to the specials manager with activate false and then removes it.
 */
package com.belsatro.pathbuilder2e.backend.data.ancestries

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialInformation

class AncestryKobold : AncestryTemplate() {
    override fun setAbilityBoosts() {
        numFreeBoosts = 1;
        abilityBoosts = intArrayOf(1, 5);
        abilityFlaws = intArrayOf(2);
    }

    override fun setHP() {
        HP = 6;
    }

    override fun setSpeed() {
        speed = 25;
    }

    override fun setSize() {
        size = 1;
    }

    override fun setAncestrySpecificEffects(
        activate: Boolean,
        dataControl: DataControl,
        characterBuild: CharacterBuild
    ) {
        if (activate) {
            // Kobolds choose a dragon type.

            val dragonTypes = arrayOf<String>(
                "Black",
                "Blue",
                "Green",
                "Red",
                "White",
                "Brass",
                "Bronze",
                "Copper",
                "Gold",
                "Silver"
            );

            // shape, type and save are read at the same index as dragonTypes, so all four arrays
            // must keep the same order; the loop below assumes ten entries in each.
            val shape = arrayOf<String>(
                "Line",
                "Line",
                "Cone",
                "Cone",
                "Cone",
                "Line",
                "Line",
                "Line",
                "Cone",
                "Cone"
            );

            val type = arrayOf<String>(
                "Acid",
                "Electricity",
                "Poison",
                "Fire",
                "Cold",
                "Fire",
                "Electricity",
                "Acid",
                "Fire",
                "Cold"
            );

            val save = arrayOf<String>(
                "Reflex",
                "Reflex",
                "Fortitude",
                "Reflex",
                "Reflex",
                "Reflex",
                "Reflex",
                "Reflex",
                "Reflex",
                "Reflex"
            );
            // Requires the universal specials to contain "Draconic Exemplar"; otherwise the !!
            // below throws a NullPointerException.
            val specialInformation =
                dataControl.managerSpecials.getSpecials(characterBuild, "Universal")["Draconic Exemplar"];


            specialInformation!!.src = "APG";
            // Assigning a fresh map discards any dragon-type choices left from an earlier
            // activation before the ten options are added.
            specialInformation.hashMapSpecialChoices["Select Dragon Type"] = HashMap();
            for (i in 0..9) {
                val dragonType: String = dragonTypes.get(i);
                val shapeText: String = shape.get(i);
                val typeText: String = type.get(i);
                val saveText: String = save.get(i);
                val specialInformationType = SpecialInformation(dragonType, 1);
                // For index 2 this gives "Your selected dragon type is Green. If you gain a breath
                // weapon, it's shape is a Cone. It does Poison damage with a basic Fortitude
                // save."
                specialInformationType.textDescription =
                    "Your selected dragon type is " + dragonType +
                            ". If you gain a breath weapon, it's shape is a " + shapeText + ". It does " +
                            typeText + " damage with a basic " + saveText + " save.";
                specialInformation.hashMapSpecialChoices["Select Dragon Type"]!!
                    .put(dragonType, specialInformationType);
            }
            characterBuild.hashMapSpecialInformation[0]!!["Draconic Exemplar"] = specialInformation;
        } else {
            val specials = characterBuild.hashMapSpecialInformation[0];
            val specialInformation = specials!!["Draconic Exemplar"];
            // A null entry means activation never ran, so only the removal happens, and it changes
            // nothing.
            if (specialInformation != null) {
                dataControl.managerSpecials
                    .activateSpecial(
                        dataControl, characterBuild, false,
                        "Draconic Exemplar", specialInformation
                    );
            }
            characterBuild.hashMapSpecialInformation[0]!!
                .remove("Draconic Exemplar");
        }
    }


    override fun setAncestryFeats() {
        ancestryFeatReference = "Kobold Feat";
        ancestryHeritageReference = "Kobold Heritage";
        listAncestryAwardedSpecials.add("Darkvision");
    }

    companion object {
        const val ANCESTRY_KOBOLD = "Kobold";
    }
}
