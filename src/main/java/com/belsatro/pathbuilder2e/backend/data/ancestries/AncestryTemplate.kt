/*
 * Base for every ancestry: the constructor calls the subclass's five set-up methods to fill
 * boosts, feat references, HP, speed and size. activateAncestry and deactivateOldAncestry then
 * apply or undo those values on a CharacterBuild. Activation adds ancestry feat slots per feat
 * level, seeds free-boost picks, copies awarded specials, adds free feats, runs
 * setAncestrySpecificEffects and applies custom effects. Deactivation undoes each of these,
 * starting with the specific effects. Feat slots and selections are keyed by ancestryFeatReference
 * plus level, so that reference must not change between the two calls.
 */
package com.belsatro.pathbuilder2e.backend.data.ancestries

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.custom.CustomEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialInformation

abstract class AncestryTemplate {
    @JvmField
    var bonusLanguage = 0;
    @JvmField
    var description: String? = null;
    @JvmField
    var numFreeBoosts = 0

    // Default ancestry feat levels
    @JvmField
    var ancestryFeatLevels: IntArray = intArrayOf(1, 5, 9, 13, 17);
    @JvmField
    var ancestryFeatReference: String = "Human Feat"

    // By ancestry.
    @JvmField
    var ancestryHeritageReference: String = "Dwarf Heritage"

    @JvmField
    var defaultFreeBoosts: IntArray = intArrayOf();

    @JvmField
    var abilityBoosts: IntArray = intArrayOf(); // Empty for free.

    @JvmField
    var abilityFlaws: IntArray = intArrayOf();
    @JvmField
    var HP = 8; // Ancestry hit points

    // Creature size
    @JvmField
    var size = 2;
    @JvmField
    var speed = 25; // Creature speed
    @JvmField
    var listAncestryAwardedSpecials = ArrayList<String>();
    @JvmField
    var listAncestryAwardedFeats = ArrayList<String>();
    @JvmField
    var langugages = "";
    @JvmField
    var traits = "";
    @JvmField
    var name = "";
    @JvmField
    var src = "CRB";
    @JvmField
    var url = "https://2e.aonprd.com";
    @JvmField
    var id = "";
    @JvmField
    var listCustomEffects = ArrayList<CustomEffect>();


    /**
     * Runs after every property initializer above, so the lists exist when setAncestryFeats adds
     * to them; the overrides run during base construction, before any subclass property
     * initializers.
     */
    init {
        setAbilityBoosts();
        setAncestryFeats();
        setHP();
        setSpeed();
        setSize();
    }

    fun setName(name: String) {
        this.name = name;
    }

    abstract fun setAncestryFeats();
    open fun setAncestrySpecificEffects(
        activate: Boolean,
        dataControl: DataControl,
        characterBuild: CharacterBuild
    ) {
        // Implement in subclass if necessary.
    }

    abstract fun setAbilityBoosts();
    abstract fun setHP();
    abstract fun setSpeed();
    abstract fun setSize();

    fun deactivateOldAncestry(dataControl: DataControl, characterBuild: CharacterBuild) {
        setAncestrySpecificEffects(false, dataControl, characterBuild);
        // For the reference "Kobold Feat" and level 5 the key is "Kobold Feat 5", looked up in
        // hashMapFeatChoices[4]; the slot is removed whether or not a feat was chosen.
        for (level in ancestryFeatLevels) {
            var ancestryFeat = ancestryFeatReference + " " + level;
            // See if there is a selected ancestry feat and remove it.
            if (characterBuild.characterData.hashMapFeatSelections.containsKey(ancestryFeat)) {
                val featChoice: FeatChoice? = characterBuild.hashMapFeatChoices[level - 1]!![ancestryFeat];
                dataControl.managerFeats.deactivateFeat(
                    characterBuild,
                    level, featChoice, ancestryFeat
                );
                characterBuild.characterData.hashMapFeatSelections.remove(ancestryFeat);
            }

            //Remove the ancestry feat choice.
            characterBuild.hashMapFeatChoices[level - 1]!!.remove(ancestryFeat);
        }
        // Delete other ancestry picks.
        for (featName in ArrayList<String>(
            characterBuild.characterData.hashMapFeatSelections.keys
        )) {
            // Any exception here, including one from a null returned by getFeatChoiceWithoutLevel,
            // is printed and the loop moves on to the next name. The names are read from a copy of
            // the key set.
            try {
                val featChoice = characterBuild.getFeatChoiceWithoutLevel(featName)!!;
                // Only choices typed "Ancestry Feat" are deactivated, and this loop itself does
                // not remove their selection entries.
                if (featChoice.featType == "Ancestry Feat") {
                    dataControl.managerFeats
                        .deactivateFeat(
                            characterBuild, featChoice.level,
                            featChoice, featName
                        );
                }
            } catch (e: Exception) {
                e.printStackTrace();
            }
        }

        // Remove special feats.
        for (specialName in listAncestryAwardedSpecials) {
            // Uses the same containsKey test as activateAncestry, so only specials that were
            // copied in get removed.
            if (dataControl.managerSpecials.getSpecials(characterBuild, "Universal")!!
                    .containsKey(specialName)
            ) {
                characterBuild.hashMapSpecialInformation[0]!!
                    .remove("Ancestry Special " + specialName);
            }
        }
        for (featName in listAncestryAwardedFeats) {

            // The false flag and the same "$featName ancestry" key undo the free feat added in
            // activateAncestry.
            dataControl.managerFeats.activateAndAddFreeFeat(
                characterBuild, false, "$featName ancestry", featName, "General Feat", 1
            );
        }
        for (customEffect in listCustomEffects) {
            customEffect.applyBonus(false, dataControl, characterBuild, 1);
            // The reference is recomputed, so it must match what getReference returned when the
            // effect was applied.
            dataControl.hashMapBuffIDsToNames.remove(
                customEffect.getReference(
                    dataControl
                )
            );
        }
    }

    fun activateAncestry(dataControl: DataControl, characterBuild: CharacterBuild) {
        // Activate feats.
        for (level in ancestryFeatLevels) {
            val featChoice = FeatChoice();
            featChoice.featType = "Ancestry Feat";
            featChoice.level = level;
            val featName = "$ancestryFeatReference $level";
            // Each level gets a new, unselected FeatChoice, and level 1 goes to index 0.
            characterBuild.hashMapFeatChoices[level - 1]!![featName] = featChoice;
        }

        // Set building boost indicators.
        if (characterBuild.characterData.hashMapAncestryFreeBoostSelections.isEmpty()) {
            for (i in 0 until defaultFreeBoosts.size) {
                characterBuild.characterData.hashMapAncestryFreeBoostSelections
                    .put(i, defaultFreeBoosts[i]);
            }
        }

        // Activate any free specials/feats
        for (specialName in listAncestryAwardedSpecials) {
            // Specials missing from the universal set are skipped without error.
            if (dataControl.managerSpecials.getSpecials(characterBuild, "Universal")!!.containsKey(specialName)) {
                val specialInformation: SpecialInformation? =
                    dataControl.managerSpecials.getSpecials(characterBuild, "Universal")!![specialName];
                characterBuild.hashMapSpecialInformation[0]!!["Ancestry Special $specialName"] =
                    specialInformation!!;
            }
        }
        for (featName in listAncestryAwardedFeats) {
            dataControl.managerFeats.activateAndAddFreeFeat(
                characterBuild, true, "$featName ancestry", featName, "General Feat", 1
            );
        }

        // Special information.
        setAncestrySpecificEffects(true, dataControl, characterBuild);
        for (customEffect in listCustomEffects) {
            customEffect.applyBonus(true, dataControl, characterBuild, 1);
            // Maps each effect's reference to this ancestry's name, and deactivateOldAncestry
            // removes that mapping again.
            dataControl.hashMapBuffIDsToNames.put(customEffect.getReference(dataControl), name);
        }
    }
}
