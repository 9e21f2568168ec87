/*
 * Keeps two lookup tables keyed by familiar ability name: effects that add or remove what an
 * ability contributes to a pet build or its master's build, and requirements that decide whether
 * an ability may be chosen. An effect gets an activate flag; true writes an entry under the
 * caller's reference and false removes the entry under that same reference, so undoing an ability
 * needs the reference it was applied with. Requirements check character level, spellcasting, pet
 * speeds, a witch feat, the corgi flag, or other chosen abilities through
 * hasSelectedFamiliarAbility. That helper also counts abilities granted by the pet's specific
 * familiar. Both tables are filled once, in the constructor.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerpets

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatPrereq
import com.belsatro.pathbuilder2e.backend.data.managers.managermisc.GeneralIncreaseItem
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.animal.BaseSpeed
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.animal.SpeedsPets
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.Resistance

class FamiliarAbilityEffects {
    @JvmField
    var hashMapFamiliaryAbilityEffects: HashMap<String, FamiliarAbilityEffect> = HashMap()
    /**
     * Requirement handlers keyed by ability name. Some names have only a requirement (for example
     * "Kinspeech") and some have only an effect (for example "Darkvision"), so callers cannot
     * assume a name has both.
     */
    @JvmField
    var hashMapFamiliarAbilityRequirements: HashMap<String, FamiliarAbilityRequirement> = HashMap()

    /**
     * Neither fill step reads the other map, so their order does not matter; each instance builds
     * its own copies of both tables.
     */
    init {
        setEffects()
        setRequirements()
    }

    private fun setEffects() {
        hashMapFamiliaryAbilityEffects["Amphibious"] = object : FamiliarAbilityEffect() {
            override fun applyEffect(characterBuild: CharacterBuild, petCharacterBuild: PetCharacterBuild, activate: Boolean, reference: String) {
                if (!petCharacterBuild.petData.isSwitchA) {
                    // The first BaseSpeed argument lines up with the index the Fast Movement
                    // requirements read from speedsPets.baseSpeeds: 4 goes with Swim there and 0
                    // with Land. With isSwitchA false the value 25 is stored at index 4; with it
                    // true, at index 0.
                    addBaseSpeed(activate, petCharacterBuild, reference, BaseSpeed( 4, 25))
                } else {
                    addBaseSpeed(activate, petCharacterBuild, reference, BaseSpeed(0, 25))
                }
            }
        }
        hashMapFamiliaryAbilityEffects["Burrower"] = object : FamiliarAbilityEffect() {
            override fun applyEffect(characterBuild: CharacterBuild, petCharacterBuild: PetCharacterBuild, activate: Boolean, reference: String) {
                // Index 1 with value 5; no requirement in this class reads index 1.
                addBaseSpeed(activate, petCharacterBuild, reference, BaseSpeed( 1, 5))
            }
        }
        hashMapFamiliaryAbilityEffects["Climber"] = object : FamiliarAbilityEffect() {
            override fun applyEffect(characterBuild: CharacterBuild, petCharacterBuild: PetCharacterBuild, activate: Boolean, reference: String) {
                addBaseSpeed(activate, petCharacterBuild, reference, BaseSpeed( 2, 25))
            }
        }
        // The Fast Movement entries store 40 where Climber and Flier store 25. Each is keyed by
        // its own reference, so it is kept as a separate entry and does not overwrite another
        // ability's speed entry.
        hashMapFamiliaryAbilityEffects["Fast Movement (Land)"] = object : FamiliarAbilityEffect() {
            override fun applyEffect(characterBuild: CharacterBuild, petCharacterBuild: PetCharacterBuild, activate: Boolean, reference: String) {
                addBaseSpeed(activate, petCharacterBuild, reference, BaseSpeed( 0, 40))
            }
        }
        hashMapFamiliaryAbilityEffects["Fast Movement (Swim)"] = object : FamiliarAbilityEffect() {
            override fun applyEffect(characterBuild: CharacterBuild, petCharacterBuild: PetCharacterBuild, activate: Boolean, reference: String) {
                addBaseSpeed(activate, petCharacterBuild, reference, BaseSpeed( 4, 40))
            }
        }
        hashMapFamiliaryAbilityEffects["Fast Movement (Climb)"] = object : FamiliarAbilityEffect() {
            override fun applyEffect(characterBuild: CharacterBuild, petCharacterBuild: PetCharacterBuild, activate: Boolean, reference: String) {
                addBaseSpeed(activate, petCharacterBuild, reference, BaseSpeed( 2, 40))
            }
        }
        hashMapFamiliaryAbilityEffects["Fast Movement (Fly)"] = object : FamiliarAbilityEffect() {
            override fun applyEffect(characterBuild: CharacterBuild, petCharacterBuild: PetCharacterBuild, activate: Boolean, reference: String) {
                addBaseSpeed(activate, petCharacterBuild, reference, BaseSpeed( 3, 40))
            }
        }
        hashMapFamiliaryAbilityEffects["Flier"] = object : FamiliarAbilityEffect() {
            override fun applyEffect(characterBuild: CharacterBuild, petCharacterBuild: PetCharacterBuild, activate: Boolean, reference: String) {
                addBaseSpeed(activate, petCharacterBuild, reference, BaseSpeed( 3, 25))
            }
        }
        hashMapFamiliaryAbilityEffects["Darkvision"] = object : FamiliarAbilityEffect() {
            override fun applyEffect(characterBuild: CharacterBuild, petCharacterBuild: PetCharacterBuild, activate: Boolean, reference: String) {
                if (activate) {
                    // Deactivating removes only by reference, so a deactivate call with a
                    // different reference leaves this sense in place. A second activation under
                    // the same reference overwrites the text rather than adding another sense.
                    petCharacterBuild.hashMapAdditionalSenses[reference] = "Darkvision"
                } else {
                    petCharacterBuild.hashMapAdditionalSenses.remove(reference)
                }
            }
        }
        hashMapFamiliaryAbilityEffects["Scent"] = object : FamiliarAbilityEffect() {
            override fun applyEffect(characterBuild: CharacterBuild, petCharacterBuild: PetCharacterBuild, activate: Boolean, reference: String) {
                if (activate) {
                    petCharacterBuild.hashMapAdditionalSenses[reference] = "Scent (imprecise, 30 feet)"
                } else {
                    petCharacterBuild.hashMapAdditionalSenses.remove(reference)
                }
            }
        }
        hashMapFamiliaryAbilityEffects["Skilled"] = object : FamiliarAbilityEffect() {
            override fun applyEffect(characterBuild: CharacterBuild, petCharacterBuild: PetCharacterBuild, activate: Boolean, reference: String) {
                if (activate) {
                    // Only the reference is recorded and no skill is named here.
                    petCharacterBuild.listSkilledChoices.add(reference)
                } else {
                    petCharacterBuild.listSkilledChoices.remove(reference)
                }
            }
        }
        hashMapFamiliaryAbilityEffects["Resistance"] = object : FamiliarAbilityEffect() {
            override fun applyEffect(characterBuild: CharacterBuild, petCharacterBuild: PetCharacterBuild, activate: Boolean, reference: String) {
                if (activate) {
                    // One selection opens two entries, the bare reference and the reference plus
                    // "2", and deactivating removes both. Radiant below uses "1" and "2" suffixes,
                    // on a different structure.
                    petCharacterBuild.listResistanceChoices.add(reference)
                    petCharacterBuild.listResistanceChoices.add("$reference" + "2")
                } else {
                    petCharacterBuild.listResistanceChoices.remove(reference)
                    petCharacterBuild.listResistanceChoices.remove("$reference" + "2")
                }
            }
        }
        hashMapFamiliaryAbilityEffects["Shadow Step"] = object : FamiliarAbilityEffect() {
            // Applying or removing this entry changes neither build; the requirement below only
            // offers it from character level 7.
            override fun applyEffect(characterBuild: CharacterBuild, petCharacterBuild: PetCharacterBuild, activate: Boolean, reference: String) {

            }
        }
        hashMapFamiliaryAbilityEffects["Greater Resistance"] = object : FamiliarAbilityEffect() {
            // Applying or removing this entry changes neither build. Its requirement needs
            // Resistance selected, and Major Resistance in turn needs this one.
            override fun applyEffect(characterBuild: CharacterBuild, petCharacterBuild: PetCharacterBuild, activate: Boolean, reference: String) {

            }
        }
        hashMapFamiliaryAbilityEffects["Major Resistance"] = object : FamiliarAbilityEffect() {
            override fun applyEffect(characterBuild: CharacterBuild, petCharacterBuild: PetCharacterBuild, activate: Boolean, reference: String) {

            }
        }
        hashMapFamiliaryAbilityEffects["Extra Reagents"] = object : FamiliarAbilityEffect() {
            override fun applyEffect(characterBuild: CharacterBuild, petCharacterBuild: PetCharacterBuild, activate: Boolean, reference: String) {
                if (activate) {
                    // Unlike the other effects this writes to the master's characterBuild, not the
                    // pet build. The requirement below offers it only when the master's maximum
                    // infused reagents is above 0.
                    characterBuild.hashMapExtraInfusedReagents[reference] = GeneralIncreaseItem(1, 1)
                } else {
                    characterBuild.hashMapExtraInfusedReagents.remove(reference)
                }
            }
        }
        // The resistances go through Actions.addEnergyResistance rather than a direct map write.
        // This ability's requirement comes from the Divine Emissary loop further down.
        hashMapFamiliaryAbilityEffects["Radiant"] = object : FamiliarAbilityEffect() {
            override fun applyEffect(characterBuild: CharacterBuild, petCharacterBuild: PetCharacterBuild, activate: Boolean, reference: String) {
                // The "1" and "2" suffixes keep the two resistances as separate entries under one
                // selection, and deactivating removes both.
                Actions.addEnergyResistance(activate, petCharacterBuild, reference + "1", Resistance(1, "negative", true))
                Actions.addEnergyResistance(activate, petCharacterBuild, reference + "2", Resistance(1, "Evil", true))
            }
        }
    }

    /**
     * Each handler returns true when the ability may be chosen. familiarAbilityRef names the
     * selection being checked, and hasSelectedFamiliarAbility skips that selection, so an ability
     * cannot meet its own prerequisite.
     */
    private fun setRequirements() {
        hashMapFamiliarAbilityRequirements["Fast Movement (Land)"] = object : FamiliarAbilityRequirement() {
            override fun available(dataControl: DataControl,
                                   characterBuild: CharacterBuild,
                                   petCharacterBuild: PetCharacterBuild,
                                   speedsPets: SpeedsPets,
                                   familiarAbilityRef: String): Boolean {
                // The speed at the matching index must be at least 25. For example, baseSpeeds[0]
                // = 25 makes Fast Movement (Land) available and 20 does not. The indices 0, 4, 2
                // and 3 match the first BaseSpeed arguments of the Fast Movement effects above.
                return speedsPets.baseSpeeds[0] >= 25
            }
        }
        hashMapFamiliarAbilityRequirements["Fast Movement (Swim)"] = object : FamiliarAbilityRequirement() {
            override fun available(dataControl: DataControl,
                                   characterBuild: CharacterBuild,
                                   petCharacterBuild: PetCharacterBuild,
                                   speedsPets: SpeedsPets,
                                   familiarAbilityRef: String): Boolean {
                return speedsPets.baseSpeeds[4] >= 25
            }
        }
        hashMapFamiliarAbilityRequirements["Fast Movement (Climb)"] = object : FamiliarAbilityRequirement() {
            override fun available(dataControl: DataControl,
                                   characterBuild: CharacterBuild,
                                   petCharacterBuild: PetCharacterBuild,
                                   speedsPets: SpeedsPets,
                                   familiarAbilityRef: String): Boolean {
                return speedsPets.baseSpeeds[2] >= 25
            }
        }
        hashMapFamiliarAbilityRequirements["Fast Movement (Fly)"] = object : FamiliarAbilityRequirement() {
            override fun available(dataControl: DataControl,
                                   characterBuild: CharacterBuild,
                                   petCharacterBuild: PetCharacterBuild,
                                   speedsPets: SpeedsPets,
                                   familiarAbilityRef: String): Boolean {
                return speedsPets.baseSpeeds[3] >= 25
            }
        }
        hashMapFamiliarAbilityRequirements["Kinspeech"] = object : FamiliarAbilityRequirement() {
            override fun available(dataControl: DataControl,
                                   characterBuild: CharacterBuild,
                                   petCharacterBuild: PetCharacterBuild,
                                   speedsPets: SpeedsPets,
                                   familiarAbilityRef: String): Boolean {
                // Below level 6 this returns false without looking at abilities. From level 6 on,
                // Speech must be in another selection or granted by the specific familiar.
                return if (characterBuild.characterData.characterLevel >= 6) {
                    hasSelectedFamiliarAbility(dataControl, petCharacterBuild, "Speech", familiarAbilityRef)

                } else false
            }
        }
        hashMapFamiliarAbilityRequirements["Lab Assistant"] = object : FamiliarAbilityRequirement() {
            override fun available(dataControl: DataControl,
                                   characterBuild: CharacterBuild,
                                   petCharacterBuild: PetCharacterBuild,
                                   speedsPets: SpeedsPets,
                                   familiarAbilityRef: String): Boolean {

                // Toolbearer below uses the same rule.
                return hasSelectedFamiliarAbility(dataControl, petCharacterBuild, "Manual Dexterity", familiarAbilityRef)
            }
        }
        hashMapFamiliarAbilityRequirements["Cantrip Connection"] = object : FamiliarAbilityRequirement() {
            override fun available(dataControl: DataControl,
                                   characterBuild: CharacterBuild,
                                   petCharacterBuild: PetCharacterBuild,
                                   speedsPets: SpeedsPets,
                                   familiarAbilityRef: String): Boolean {

                // Any entry in the spellcaster map is enough; Spell Battery below adds a level
                // check.
                return characterBuild.hashMapSpellCasters.isNotEmpty()
            }
        }
        hashMapFamiliarAbilityRequirements["Extra Reagents"] = object : FamiliarAbilityRequirement() {
            override fun available(dataControl: DataControl,
                                   characterBuild: CharacterBuild,
                                   petCharacterBuild: PetCharacterBuild,
                                   speedsPets: SpeedsPets,
                                   familiarAbilityRef: String): Boolean {

                // The maximum is recomputed by managerSpells on every check, so availability
                // follows the master's current build.
                return dataControl.managerSpells.getMaxInfusedReagents(characterBuild) > 0
            }
        }
        hashMapFamiliarAbilityRequirements["Familiar Focus"] = object : FamiliarAbilityRequirement() {
            override fun available(dataControl: DataControl,
                                   characterBuild: CharacterBuild,
                                   petCharacterBuild: PetCharacterBuild,
                                   speedsPets: SpeedsPets,
                                   familiarAbilityRef: String): Boolean {

                // Recomputed on every check; with 0 focus points the ability is not offered.
                return dataControl.managerSpells.getMaxFocusPoints(characterBuild) > 0
            }
        }
        hashMapFamiliarAbilityRequirements["Spell Battery"] = object : FamiliarAbilityRequirement() {
            override fun available(dataControl: DataControl,
                                   characterBuild: CharacterBuild,
                                   petCharacterBuild: PetCharacterBuild,
                                   speedsPets: SpeedsPets,
                                   familiarAbilityRef: String): Boolean {

                // Both must hold. For example, a level 7 spellcaster passes, while a level 6
                // spellcaster or a level 9 character with no spellcaster entry fails.
                return characterBuild.hashMapSpellCasters.isNotEmpty()
                    && characterBuild.characterData.characterLevel >= 7
            }
        }
        hashMapFamiliarAbilityRequirements["Master's Form"] = object : FamiliarAbilityRequirement() {
            override fun available(dataControl: DataControl,
                                   characterBuild: CharacterBuild,
                                   petCharacterBuild: PetCharacterBuild,
                                   speedsPets: SpeedsPets,
                                   familiarAbilityRef: String): Boolean {

                // Two separate lookups, so Manual Dexterity and Speech may come from different
                // selections or from specific-familiar grants.
                return hasSelectedFamiliarAbility(dataControl, petCharacterBuild, "Manual Dexterity", familiarAbilityRef) && hasSelectedFamiliarAbility(dataControl, petCharacterBuild, "Speech", familiarAbilityRef)
            }
        }
        hashMapFamiliarAbilityRequirements["Toolbearer"] = object : FamiliarAbilityRequirement() {
            override fun available(dataControl: DataControl,
                                   characterBuild: CharacterBuild,
                                   petCharacterBuild: PetCharacterBuild,
                                   speedsPets: SpeedsPets,
                                   familiarAbilityRef: String): Boolean {

                return hasSelectedFamiliarAbility(dataControl, petCharacterBuild, "Manual Dexterity", familiarAbilityRef)
            }
        }
        hashMapFamiliarAbilityRequirements["Shadow Step"] = object : FamiliarAbilityRequirement() {
            override fun available(dataControl: DataControl,
                                   characterBuild: CharacterBuild,
                                   petCharacterBuild: PetCharacterBuild,
                                   speedsPets: SpeedsPets,
                                   familiarAbilityRef: String): Boolean {

                return characterBuild.characterData.characterLevel >= 7
            }
        }
        hashMapFamiliarAbilityRequirements["Greater Resistance"] = object : FamiliarAbilityRequirement() {
            override fun available(dataControl: DataControl,
                                   characterBuild: CharacterBuild,
                                   petCharacterBuild: PetCharacterBuild,
                                   speedsPets: SpeedsPets,
                                   familiarAbilityRef: String): Boolean {

                // Forms a chain with Major Resistance: Resistance, then Greater Resistance, then
                // Major Resistance, each one requiring the one before it.
                return hasSelectedFamiliarAbility(dataControl, petCharacterBuild, "Resistance", familiarAbilityRef)
            }
        }
        hashMapFamiliarAbilityRequirements["Major Resistance"] = object : FamiliarAbilityRequirement() {
            override fun available(dataControl: DataControl,
                                   characterBuild: CharacterBuild,
                                   petCharacterBuild: PetCharacterBuild,
                                   speedsPets: SpeedsPets,
                                   familiarAbilityRef: String): Boolean {

                return hasSelectedFamiliarAbility(dataControl, petCharacterBuild, "Greater Resistance", familiarAbilityRef)
            }
        }
        hashMapFamiliarAbilityRequirements["Second Opinion"] = object : FamiliarAbilityRequirement() {
            override fun available(dataControl: DataControl,
                                   characterBuild: CharacterBuild,
                                   petCharacterBuild: PetCharacterBuild,
                                   speedsPets: SpeedsPets,
                                   familiarAbilityRef: String): Boolean {

                // Skilled must be held by another selection or granted by the specific familiar.
                return hasSelectedFamiliarAbility(dataControl, petCharacterBuild, "Skilled", familiarAbilityRef)
            }
        }
        //WITCH - Divine Emissary
        val listFamiliarData = arrayOf("Erudite", "Luminous", "Medic", "Radiant")
        // Each of the four names gets its own handler with the same rule: the feat "WITCH_Divine
        // Emissary" is held at the current character level. These loops run after the single
        // entries above, so a name placed in either array replaces any single entry stored under
        // the same key.
        for(item in listFamiliarData) {
            hashMapFamiliarAbilityRequirements[item] = object : FamiliarAbilityRequirement() {
                override fun available(dataControl: DataControl,
                                       characterBuild: CharacterBuild,
                                       petCharacterBuild: PetCharacterBuild,
                                       speedsPets: SpeedsPets,
                                       familiarAbilityRef: String): Boolean {

                    return FeatPrereq.hasFeatByLevel(characterBuild, "no ref", characterBuild.characterData.characterLevel,"WITCH_Divine Emissary")
                }
            }
        }

        //This section is if the familiar is a corgi, you cannot select these options
        val listFamiliarNonCorgi = arrayOf("Amphibious", "Burrower", "Climber")
        // Amphibious, Burrower and Climber are offered only when isCorgiFamiliar is false; their
        // effect entries above have no check of their own.
        for(item in listFamiliarNonCorgi) {
            hashMapFamiliarAbilityRequirements[item] = object : FamiliarAbilityRequirement() {
                override fun available(dataControl: DataControl,
                                       characterBuild: CharacterBuild,
                                       petCharacterBuild: PetCharacterBuild,
                                       speedsPets: SpeedsPets,
                                       familiarAbilityRef: String): Boolean {

                    return !petCharacterBuild.isCorgiFamiliar
                }
            }
        }
    }

    /**
     * As an inner class, each instance is tied to an enclosing FamiliarAbilityEffects. The
     * anonymous subclasses in setRequirements are created inside the instance, which meets that
     * need.
     */
    abstract inner class FamiliarAbilityRequirement {
        abstract fun available(
            dataControl: DataControl,
            characterBuild: CharacterBuild,
            petCharacterBuild: PetCharacterBuild,
            speedsPets: SpeedsPets,
            familiarAbilityRef: String
        ): Boolean
    }

    /**
     * Implementations treat activate = true as add and false as remove, keying their writes by
     * reference so that the same reference undoes them.
     */
    abstract inner class FamiliarAbilityEffect {
        abstract fun applyEffect(characterBuild: CharacterBuild, petCharacterBuild: PetCharacterBuild, activate: Boolean, reference: String)
    }

    companion object {
        /**
         * Returns true when requiredAbility is chosen in any selection other than
         * familiarAbilityRef, or is granted by the pet's specific familiar. For example, with
         * selections {"a": "Speech", "b": "Kinspeech"}, checking for "b" finds Speech under "a"
         * and returns true. Checking for "a" itself ignores its own Speech and falls through to
         * the grants.
         */
        fun hasSelectedFamiliarAbility(dataControl: DataControl, petCharacterBuild: PetCharacterBuild, requiredAbility: String, familiarAbilityRef: String): Boolean {
            // The selected-abilities map must be non-null; the !! throws NullPointerException
            // otherwise.
            val hashMapFamiliarAbility = petCharacterBuild.petData.hashMapSelectedFamiliarAbilities!!
            for(key in hashMapFamiliarAbility.keys) {
                // Skipping the selection being evaluated keeps an ability's current occupant of
                // that slot from satisfying the slot's own check.
                if(key != familiarAbilityRef) {
                    if (requiredAbility == petCharacterBuild.petData.hashMapSelectedFamiliarAbilities!![key]) {
                        return true
                    }
                }
            }

            // This fallback covers grants. If familiarSpecific is null or has no entry in
            // hashMapSpecificFamiliars, no grant is counted and the result is false.
            val familiarSpecific = petCharacterBuild.petData.familiarSpecific
            if(familiarSpecific != null) {
                dataControl.managerPets.hashMapSpecificFamiliars[familiarSpecific]?.let { specificFamiliars ->
                    for (item in specificFamiliars.listGranted) {
                        if(item.grantedAbility == requiredAbility) {
                            return true
                        }
                    }
                }
            }
            return false
        }

        /**
         * Speeds are keyed by reference, so reactivating overwrites that ability's entry and
         * deactivating removes only that ability's entry, leaving other speeds alone.
         */
        private fun addBaseSpeed(activate: Boolean, petCharacterBuild: PetCharacterBuild, reference: String, baseSpeed: BaseSpeed) {
            if (activate) {
                petCharacterBuild.hashMapBaseSpeeds[reference] = baseSpeed
            } else {
                petCharacterBuild.hashMapBaseSpeeds.remove(reference)
            }
        }
    }
}
