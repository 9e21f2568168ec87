/*
 * Applies and reverts character-build effects. Nearly every function takes an activate flag and
 * does one of two things: it stores an entry under a reference key in one of CharacterBuild's
 * maps, proficiencies or spell casters, or it removes the entry stored under that same key.
 * Because removal looks entries up by key and level, a caller must pass the same reference, level
 * and names when deactivating as when activating. Several functions hand work to DataControl
 * managers for pets, feats, spells, specials and weapons, and the companion-upgrade functions
 * rebuild all animal companions around each change. Lore helpers address skills as "Lore: " plus
 * the type and create the SkillProficiency on first use, and training ranks appear as even numbers
 * where, going by the functions that use them, 2 is trained, 4 expert and 6 master.
 */
package com.belsatro.pathbuilder2e.backend

import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.CharacterFlag
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerPets
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerProficiencies
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerSpells
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.VersatileFeatList
import com.belsatro.pathbuilder2e.backend.data.managers.managermisc.AncestryWeaponExpertiseItem
import com.belsatro.pathbuilder2e.backend.data.managers.managermisc.GeneralIncreaseItem
import com.belsatro.pathbuilder2e.backend.data.managers.managermisc.ItemIncreaseItem
import com.belsatro.pathbuilder2e.backend.data.managers.managermisc.SpeedIncreaseItem
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetData
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.Proficiency
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.SkillProficiency
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.TrainedOnlySkillChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.WeaponGroupProficiency
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.Resistance
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.AwardedPower
import com.belsatro.pathbuilder2e.backend.data.managers.managerweapons.DamageIncreaseItem
import com.belsatro.pathbuilder2e.backend.data.managers.managerweapons.TraitWeaponProficiency
import com.belsatro.pathbuilder2e.backend.data.spellcasting.AlchemicalCaster
import com.belsatro.pathbuilder2e.backend.data.spellcasting.ArchetypeCaster
import com.belsatro.pathbuilder2e.backend.data.spellcasting.PlayerSpell
import com.belsatro.pathbuilder2e.backend.data.spellcasting.SetHeightenedSpellCaster
import com.belsatro.pathbuilder2e.backend.data.spellcasting.SetSpellsMagicCaster

import java.util.ArrayList
import java.util.HashMap

import kotlin.jvm.JvmStatic

/**
 * Holds no state of its own: every change lands on the CharacterBuild, its characterData or the
 * passed DataControl. Per-level maps such as hashMapFeatChoices and hashMapSpecialInformation are
 * indexed by level minus one, so a level 1 entry sits in slot 0.
 */
object Actions {
    // Helper class to make adding actions easier and simpler

    @JvmStatic
    fun addAdditionalLoreWithAutomaticIncrease (activate: Boolean, characterBuild: CharacterBuild, level: Int, reference: String?, loreType: String) {
        // Grants a lore whose rank rises on a fixed schedule, to 2, 4, 6 and 8. The four increases
        // are keyed by the fixed names Increase 1 to Increase 4 rather than by the reference, so
        // any call for the same lore rewrites the same four entries.
        val loreName = "Lore: $loreType"
        if (activate) {
            // A lore that does not exist yet is created with ability reference 3 and registered in
            // both the skill map and the general proficiency map, so later lookups through either
            // map find the same object.
            if (!characterBuild.skillProficiencyExists(loreName)) {
                val skillProficiency = SkillProficiency(3, false, level)
                characterBuild.addSkillProficiency(loreName, skillProficiency)
                characterBuild.addProficiency(loreName, skillProficiency)
                // Each increase lands at the later of the gained level and the standard level.
                // Gained at level 1 gives levels 1, 3, 7 and 15; gained at level 8 gives 8, 8, 8
                // and 15.
                skillProficiency.setProficiencyAtLevel("Increase 1", getSetLevelOfIncrease(level, 0), 2)
                skillProficiency.setProficiencyAtLevel("Increase 2", getSetLevelOfIncrease(level, 3), 4)
                skillProficiency.setProficiencyAtLevel("Increase 3", getSetLevelOfIncrease(level, 7), 6)
                skillProficiency.setProficiencyAtLevel("Increase 4", getSetLevelOfIncrease(level, 15), 8)
            } else {
                // An existing lore keeps whatever other sources put on it and only has the four
                // increases written or rescheduled.
                val skillProficiency = characterBuild.getSkillProficiency(loreName)
                skillProficiency?.setProficiencyAtLevel("Increase 1", getSetLevelOfIncrease(level, 0), 2)
                skillProficiency?.setProficiencyAtLevel("Increase 2", getSetLevelOfIncrease(level, 3), 4)
                skillProficiency?.setProficiencyAtLevel("Increase 3", getSetLevelOfIncrease(level, 7), 6)
                skillProficiency?.setProficiencyAtLevel("Increase 4", getSetLevelOfIncrease(level, 15), 8)

            }
        } else {
            // Deactivation strips the four increases. The lore entry is then deleted only if its
            // rank at level 20 has dropped to 0, so a lore that another source still raises keeps
            // its entry.
            val skillProficiency = characterBuild.getSkillProficiency(loreName)
            if (skillProficiency != null) {
                skillProficiency.removeProficiencyAtLevel("Increase 1")
                skillProficiency.removeProficiencyAtLevel("Increase 2")
                skillProficiency.removeProficiencyAtLevel("Increase 3")
                skillProficiency.removeProficiencyAtLevel("Increase 4")
                if (skillProficiency.getProficiencyAtLevel(20) == 0) {
                    // No proficiencies remaining at level 20
                    characterBuild.removeSkillProficiency(loreName)
                    characterBuild.removeProficiency(loreName)
                }
            }
        }
    }

    /**
     * Creates the lore entry without setting any rank. Activating a lore that already exists
     * changes nothing.
     */
    @JvmStatic
    fun addCustomLoreToBuild(activate: Boolean, dataControl: DataControl?, characterBuild: CharacterBuild, level: Int, loreType: String) {
        val loreName = "Lore: $loreType"
        if (activate) {
            if (!characterBuild.skillProficiencyExists(loreName)) {
                val skillProficiency = SkillProficiency(3, false, level)
                characterBuild.addSkillProficiency(loreName, skillProficiency)
                characterBuild.addProficiency(loreName, skillProficiency)
            }
        } else {
            // Clears every proficiency increase that points at this lore before deleting it, so no
            // increase is left referring to a removed skill. The lore goes whatever other sources
            // raised it.
            characterBuild.characterData.removeAllReferencesFromProficiencyIncreases(loreName)
            characterBuild.removeSkillProficiency(loreName)
            characterBuild.removeProficiency(loreName)
        }
    }

    /**
     * Shortcut that passes ability reference 3, the same value the other lore helpers give their
     * new SkillProficiency objects.
     */
    @JvmStatic
    fun addLoreAndTrained(activate: Boolean, dataControl: DataControl, characterBuild: CharacterBuild, level: Int, reference: String, loreType: String) {
        addLoreAndTrainedWithAbilityRef(activate, dataControl, characterBuild, level, reference, loreType, 3)
    }

    @JvmStatic
    fun addLoreAndTrainedWithAbilityRef(activate: Boolean, dataControl: DataControl, characterBuild: CharacterBuild, level: Int, reference: String, loreType: String, castingAbilityRef: Int) {
        val loreName = "Lore: $loreType"
        if (activate) {
            // Only a lore that does not exist yet is created and trained here. If it already
            // exists, activation records nothing under this reference, and the later deactivation
            // check then finds no key and does nothing.
            if (!characterBuild.skillProficiencyExists(loreName)) {
                val skillProficiency = SkillProficiency(castingAbilityRef, false, level)
                skillProficiency.setProficiencyAtLevel(reference, level, 2)
                characterBuild.addSkillProficiency(loreName, skillProficiency)
                characterBuild.addProficiency(loreName, skillProficiency)
                // Runs after the lore is registered in both maps, so the manager can apply
                // increases already chosen elsewhere that bear on this new lore.
                dataControl.managerProficiencies.addRelevantProficiencyIncreases(characterBuild, loreName, skillProficiency)
            }
        } else if (characterBuild.getSkillProficiency(loreName)?.hashMapProficiencyLevelSets?.containsKey(reference) == true) {
            // Deactivation removes the whole lore, whatever other references it carries, but only
            // when this reference created it.
            characterBuild.characterData.removeAllReferencesFromProficiencyIncreases(loreName)
            characterBuild.removeSkillProficiency(loreName)
            characterBuild.removeProficiency(loreName)
        }
    }

    /**
     * Creates the lore if needed, then leaves the rank decision to addTrainedOrExpert under the
     * reference. Deactivation undoes only that reference and leaves the lore entry in place even
     * if nothing else grants it.
     */
    @JvmStatic
    fun addLoreAndTrainedOrExpert(activate: Boolean, dataControl: DataControl?, characterBuild: CharacterBuild, level: Int, reference: String, loreType: String) {
        val loreName = "Lore: $loreType"
        if (activate) {
            if (!characterBuild.skillProficiencyExists(loreName)) {
                val skillProficiency = SkillProficiency(3, false, level)
                characterBuild.addSkillProficiency(loreName, skillProficiency)
                characterBuild.addProficiency(loreName, skillProficiency)
            }
            characterBuild.getSkillProficiency(loreName)?.addTrainedOrExpert(reference, level)
        } else {
            characterBuild.getSkillProficiency(loreName)?.removeTrainedOrExpert(reference)
        }
    }

    /**
     * Sets rank 4 directly under the reference at the given level. Deactivation removes only that
     * reference, so a lore created here stays in the build afterwards.
     */
    @JvmStatic
    fun addLoreExpert (activate: Boolean, characterBuild: CharacterBuild, level: Int, reference: String, loreType: String) {
        val loreName = "Lore: $loreType"
        if (activate) {
            if (!characterBuild.skillProficiencyExists(loreName)) {
                val skillProficiency = SkillProficiency(3, false, level)
                characterBuild.addSkillProficiency(loreName, skillProficiency)
                characterBuild.addProficiency(loreName, skillProficiency)
            }
            characterBuild.getSkillProficiency(loreName)?.setProficiencyAtLevel(reference, level, 4)
        } else {
            characterBuild.getSkillProficiency(loreName)?.removeProficiencyAtLevel(reference)
        }
    }

    /**
     * Keyed by reference, so a second activation with the same reference replaces the earlier
     * item, and deactivation drops it whatever it contained.
     */
    @JvmStatic
    fun addAncestralWeaponExpertise(activate: Boolean, characterBuild: CharacterBuild, reference: String, level: Int, weaponNames: Array<String>, ancestralWeaponName: String?) {
        if (activate) {
            characterBuild.hashMapAncestralWeaponExpertiseItems[reference] =
                AncestryWeaponExpertiseItem(level, weaponNames, ancestralWeaponName)
        } else {
            characterBuild.hashMapAncestralWeaponExpertiseItems.remove(reference)
        }
    }

    @JvmStatic
    fun addTraitWeaponProficiency(
        activate: Boolean, characterBuild: CharacterBuild, reference: String, level: Int,
        traitName: String, maxTrainingLevel: Int, vararg arrayAllowedProficiencyTypes: Int
    ) {
        if (activate) {
            characterBuild.hashMapWeaponTraitProficiency[reference] =
                TraitWeaponProficiency(level, traitName, maxTrainingLevel, arrayAllowedProficiencyTypes.toTypedArray())
        } else {
            characterBuild.hashMapWeaponTraitProficiency.remove(reference)
        }
    }

    /**
     * Same shape as the weapon version, but the item goes into the armor expertise map while still
     * being built as an AncestryWeaponExpertiseItem.
     */
    @JvmStatic
    fun addAncestralArmorExpertise(activate: Boolean, characterBuild: CharacterBuild, reference: String, level: Int, weaponNames: Array<String>, ancestralWeaponName: String) {
        if (activate) {
            characterBuild.hashMapAncestralArmorExpertiseItems[reference] =
                AncestryWeaponExpertiseItem(level, weaponNames, ancestralWeaponName)
        } else {
            characterBuild.hashMapAncestralArmorExpertiseItems.remove(reference)
        }
    }

    /**
     * Pet type 1 is used for familiars. Each granting reference records its level under type 1,
     * but a familiar is created only when no type-1 pet exists yet, so simplePet takes effect only
     * on that first creation.
     */
    @JvmStatic
    fun addPetOrFamiliar(activate: Boolean, dataControl: DataControl, characterBuild: CharacterBuild, reference: String,
                            level: Int, simplePet: Boolean) {
        if (activate) {
            if (!characterBuild.hashMapPetGainedLevel.containsKey(1)) {
                characterBuild.hashMapPetGainedLevel[1] = HashMap()
            }
            // The inner map is keyed by reference, so one familiar can be granted by several
            // sources, each with its own level.
            characterBuild.hashMapPetGainedLevel[1]!![reference] = level

            if (!ManagerPets.hasPetTypeAtAnyLevel(characterBuild, 1)) {
                // The platform UUID becomes the pet's key. The petBuild!! below relies on
                // addNewPet having stored the new build under that key.
                val cUUID = dataControl.guiUpdateControl.getPlatformUUID()
                dataControl.managerPets.addNewPet(characterBuild, "Familiar", cUUID, 1)
                val petBuild = characterBuild.hashMapPetCharacterBuilds[cUUID]

                (petBuild!!.characterData as PetData).isSimplePet = simplePet
            }
        } else {
            // Deactivation drops only this reference's level record; the familiar itself remains.
            if (characterBuild.hashMapPetGainedLevel.containsKey(1)) {
                characterBuild.hashMapPetGainedLevel[1]!!.remove(reference)
            }

            // The simple-pet flag is cleared on every pet build, whatever its type, not just on
            // familiars.
            for (petBuild in characterBuild.hashMapPetCharacterBuilds.values) {
                if (petBuild.petData.isSimplePet) {
                    petBuild.petData.isSimplePet = false
                }
            }
        }
    }

    /**
     * Familiar grant with the simple-pet flag off.
     */
    @JvmStatic
    fun addFamiliar(activate: Boolean, dataControl: DataControl, characterBuild: CharacterBuild, reference: String,
                       level: Int) {
        addPetOrFamiliar(activate, dataControl, characterBuild, reference, level, false)
    }

    /**
     * Several references can grant the same type-0 companion. Each records its own gained level,
     * and only the first grant, when no type-0 pet exists, creates the pet.
     */
    @JvmStatic
    fun addAnimalCompanion(activate: Boolean, dataControl: DataControl, characterBuild: CharacterBuild, reference: String,
                       level: Int) {
        val petType = 0 // Pet type for animal companions

        if (activate) {
            // Add this parent to listing of level gains
            if (!characterBuild.hashMapPetGainedLevel.containsKey(petType)) {
                characterBuild.hashMapPetGainedLevel[petType] = HashMap()
            }
            characterBuild.hashMapPetGainedLevel[petType]!![reference] = level
            // The initial animal companion is added as "Badger"
            if (!ManagerPets.hasPetTypeAtAnyLevel(characterBuild, petType)) {
                val cUUID = dataControl.guiUpdateControl.getPlatformUUID()
                dataControl.managerPets.addNewPet(characterBuild, "Badger", cUUID, petType)
            }
        } else {
            // Remove this parent from listing of level gains
            if (characterBuild.hashMapPetGainedLevel.containsKey(petType)) {
                // Remove by reference
                characterBuild.hashMapPetGainedLevel[petType]!!.remove(reference)
                // Only once no granting reference remains are the type-0 companions deleted, from
                // both characterData.hashMapPetData and the build map.
                if (characterBuild.hashMapPetGainedLevel[petType]!!.isEmpty()) {
                    // Last gainer of pet type was removed, remove last pet of this kind
                    val keysList = ArrayList<String>()
                    for (key in characterBuild.hashMapPetCharacterBuilds.keys) {
                        if (characterBuild.hashMapPetCharacterBuilds[key]!!.petData.petType == petType) {
                            keysList.add(key)
                        }
                    }
                    for (key in keysList) {
                        // Removal of pet
                        characterBuild.characterData.hashMapPetData.remove(key)
                        characterBuild.hashMapPetCharacterBuilds.remove(key)
                    }
                }
            }
        }
    }

    /**
     * Unlike addAnimalCompanion, the reference itself is the pet's key, so each granting reference
     * owns a separate companion. The companion is created only if none exists under that key yet.
     */
    @JvmStatic
    fun addAdditionalAnimalCompanion(activate: Boolean, dataControl: DataControl, characterBuild: CharacterBuild, reference: String,
                                     level: Int) {
        val petType = 0 // Pet type for animal companions

        if (activate) {
            // Add this parent to listing of level gains
            if (!characterBuild.hashMapPetGainedLevel.containsKey(petType)) {
                characterBuild.hashMapPetGainedLevel[petType] = HashMap()
            }
            characterBuild.hashMapPetGainedLevel[petType]!![reference] = level

            if (!characterBuild.characterData.hashMapPetData.containsKey(reference)) {
                // The initial animal companion is added as "Badger"
                dataControl.managerPets.addNewPet(characterBuild, "Badger", reference, petType)
                // Sets the new companion's earliest gained level to the granting level. A missing
                // build or other failure is printed, and the companion keeps whatever level
                // addNewPet gave it.
                try {
                    // Set the earliest gained level to the same as this parent level
                    characterBuild.hashMapPetCharacterBuilds[reference]!!.petData.setSpecificGainedLevel(level)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            if (characterBuild.hashMapPetGainedLevel.containsKey(petType) &&
                characterBuild.hashMapPetGainedLevel.containsKey(petType)) {
                // Remove by reference
                characterBuild.hashMapPetGainedLevel[petType]!!.remove(reference)
                // Deactivation deletes this reference's companion outright, together with its
                // level record.
                characterBuild.characterData.hashMapPetData.remove(reference)
                characterBuild.hashMapPetCharacterBuilds.remove(reference)
            }
        }
    }

    @JvmStatic
    fun addAnimalCompanionMature(activate: Boolean, dataControl: DataControl, characterBuild: CharacterBuild, reference: String,
                                 generalIncreaseItem: GeneralIncreaseItem) {
        // buildAllAnimalCompanions runs with false before the map edit and with true after it. The
        // build pass therefore sees the old entries first and the new ones second, and the other
        // companion and construct tier functions use the same bracket.
        dataControl.managerPets.buildAllAnimalCompanions(false, characterBuild)
        if (activate) {
            characterBuild.hashMapMatureAnimalCompanion[reference] = generalIncreaseItem
        } else {
            characterBuild.hashMapMatureAnimalCompanion.remove(reference)
        }
        dataControl.managerPets.buildAllAnimalCompanions(true, characterBuild)
    }

    @JvmStatic
    fun addAnimalCompanionIncredible(activate: Boolean, dataControl: DataControl, characterBuild: CharacterBuild, reference: String,
    generalIncreaseItem: GeneralIncreaseItem) {
        dataControl.managerPets.buildAllAnimalCompanions(false, characterBuild)
        if (activate) {
            characterBuild.hashMapIncredibleAnimalCompanion[reference] = generalIncreaseItem
        } else {
            characterBuild.hashMapIncredibleAnimalCompanion.remove(reference)
        }
        dataControl.managerPets.buildAllAnimalCompanions(true, characterBuild)
    }

    @JvmStatic
    fun addAnimalCompanionSpecializationChoice(activate: Boolean, dataControl: DataControl, characterBuild: CharacterBuild, reference: String,
                                          generalIncreaseItem: GeneralIncreaseItem) {
        // Specialization grants work like the mature and incredible tiers, except that
        // deactivation also unwinds the specializations pets picked under this reference.
        dataControl.managerPets.buildAllAnimalCompanions(false, characterBuild)
        if (activate) {
            characterBuild.hashMapSpecializedAnimalCompanion[reference] = generalIncreaseItem
        } else {
            characterBuild.hashMapSpecializedAnimalCompanion.remove(reference)
            // Deactivate the specializations brought by this specialization as well
            for (petRef in characterBuild.hashMapPetCharacterBuilds.keys) {
                val tempPetBuild = characterBuild.hashMapPetCharacterBuilds[petRef]!!
                val tempPetData = tempPetBuild.petData
                if (tempPetData.hashMapAnimalSpecializations.containsKey(reference)) {
                    val specialization = tempPetData.hashMapAnimalSpecializations[reference]!!
                    // Each pet that picked a specialization under this reference has it
                    // deactivated through the manager before the pick is forgotten, all between
                    // the two rebuild passes.
                    dataControl.managerPets.activateAnimalSpecialization(
                        false, characterBuild, tempPetBuild, specialization, reference
                    )
                    tempPetData.hashMapAnimalSpecializations.remove(reference)
                }
            }
        }

        dataControl.managerPets.buildAllAnimalCompanions(true, characterBuild)
    }

    /**
     * The construct tiers reuse the companion maps: Advanced goes into the mature map, Incredible
     * into the incredible map and Paragon into the specialized map.
     */
    @JvmStatic
    fun addConstructAdvanced(activate: Boolean, dataControl: DataControl, characterBuild: CharacterBuild, reference: String,
                                 generalIncreaseItem: GeneralIncreaseItem) {
        dataControl.managerPets.buildAllAnimalCompanions(false, characterBuild)
        if (activate) {
            characterBuild.hashMapMatureAnimalCompanion[reference] = generalIncreaseItem
        } else {
            characterBuild.hashMapMatureAnimalCompanion.remove(reference)
        }
        dataControl.managerPets.buildAllAnimalCompanions(true, characterBuild)
    }

    @JvmStatic
    fun addConstructIncredible(activate: Boolean, dataControl: DataControl, characterBuild: CharacterBuild, reference: String,
                             generalIncreaseItem: GeneralIncreaseItem) {
        dataControl.managerPets.buildAllAnimalCompanions(false, characterBuild)
        if (activate) {
            characterBuild.hashMapIncredibleAnimalCompanion[reference] = generalIncreaseItem
        } else {
            characterBuild.hashMapIncredibleAnimalCompanion.remove(reference)
        }
        dataControl.managerPets.buildAllAnimalCompanions(true, characterBuild)
    }

    /**
     * Unlike addAnimalCompanionSpecializationChoice, deactivation here only removes the map entry
     * and does not unwind specializations stored on pets.
     */
    @JvmStatic
    fun addConstructParagon(activate: Boolean, dataControl: DataControl, characterBuild: CharacterBuild, reference: String,
                               generalIncreaseItem: GeneralIncreaseItem) {
        dataControl.managerPets.buildAllAnimalCompanions(false, characterBuild)
        if (activate) {
            characterBuild.hashMapSpecializedAnimalCompanion[reference] = generalIncreaseItem
        } else {
            characterBuild.hashMapSpecializedAnimalCompanion.remove(reference)
        }
        dataControl.managerPets.buildAllAnimalCompanions(true, characterBuild)
    }

    @JvmStatic
    fun addFamiliarAbilitySelection(activate: Boolean, dataControl: DataControl, characterBuild: CharacterBuild,
                                    reference: String, generalIncreaseItem: GeneralIncreaseItem) {
        // No companion rebuild surrounds this change; only deactivation touches pet data.
        if (activate) {
            characterBuild.hashMapFamiliarAbilities[reference] = generalIncreaseItem
        } else {
            characterBuild.hashMapFamiliarAbilities.remove(reference)
            // Every pet that selected a familiar ability under this reference has it deactivated
            // through the manager, then the selection is removed.
            for (petRef in characterBuild.hashMapPetCharacterBuilds.keys) {
                val petBuild = characterBuild.hashMapPetCharacterBuilds[petRef]!!
                val petData = petBuild.petData
                if (petData.hashMapSelectedFamiliarAbilities!!.containsKey(reference)) {
                    val ability = petData.hashMapSelectedFamiliarAbilities!![reference]!!
                    dataControl.managerPets.activateFamiliarAbility(
                        false, characterBuild, petBuild, ability, reference
                    )
                    petData.hashMapSelectedFamiliarAbilities!!.remove(reference)
                }
            }
        }
    }

    @JvmStatic
    fun addClassBackgroundConflictingSkills(activate: Boolean, dataControl: DataControl, characterBuild: CharacterBuild,
                                            skillRefs: Array<String>, refID: String) {
        // Each listed skill is made rank 2 at level 1 under refID. setProficiencyAtLevel already
        // runs the duplicate check after each skill, and the final call still runs it when
        // skillRefs is empty.
        for (skillType in skillRefs) {
            setProficiencyAtLevel(activate, characterBuild, refID, 1, skillType, 2)
        }
        ManagerProficiencies.checkLevelOneDuplicateSkills(characterBuild)
    }

    /**
     * Keyed by reference; reactivating the same reference replaces the earlier item.
     */
    @JvmStatic
    fun addDamageIncreaseItem(characterBuild: CharacterBuild, activate: Boolean, reference: String,
                           damageIncreaseItem: DamageIncreaseItem) {
        if (activate) {
            characterBuild.hashMapDamageIncreaseItems[reference] = damageIncreaseItem
        } else {
            characterBuild.hashMapDamageIncreaseItems.remove(reference)
        }
    }

    @JvmStatic
    fun addVersatileHeritageFeats(dataControl: DataControl, characterBuild: CharacterBuild, activate: Boolean,
                                  heritageTraitGranted: String?) {
        // Heritage grant fixed at level 1.
        addVersatileHeritageFeatsFromLevel(dataControl, characterBuild, activate, heritageTraitGranted, 1)
    }

    @JvmStatic
    fun addVersatileHeritageFeatsFromLevel(dataControl: DataControl, characterBuild: CharacterBuild, activate: Boolean,
                                  heritageTraitGranted: String?, level: Int) {
        // A null trait makes both activation and deactivation do nothing.
        if (heritageTraitGranted == null) return
        if (activate) {
            val listVersatileFeats = VersatileFeatList(level)
            // Collects every Versatile Ancestry Feat whose traits contain the granted trait, drawn
            // from the remastered or the original set according to isRemastered.
            for (feat in dataControl.managerFeats.getHashMapFeats(
                "Versatile Ancestry Feat", characterBuild.isRemastered).values) {
                if (feat.getTraits().contains(heritageTraitGranted, false)) {
                    listVersatileFeats.listFeats.add(feat)
                }
            }
            // Stored under the trait name, so a later activation for the same trait replaces the
            // earlier list, and deactivation removes it by trait alone.
            characterBuild.listVersatileHeritageFeats[heritageTraitGranted] = listVersatileFeats
        } else {
            characterBuild.listVersatileHeritageFeats.remove(heritageTraitGranted)
        }
    }

    @JvmStatic
    fun addFeatChoice(activate: Boolean, dataControl: DataControl, characterBuild: CharacterBuild,
                      reference: String, featChoice: FeatChoice) {
        if (activate) {
            // The choice goes into the slot for its own level. Because of ?.put, nothing is stored
            // when that slot is absent.
            characterBuild.hashMapFeatChoices[featChoice.level - 1]?.put(reference, featChoice)
        } else {
            // On removal the stored choice is fetched and its feat deactivated before the entry is
            // deleted. The stored object is used for this, not the argument passed in.
            val featChoiceToRemove = characterBuild.getFeatChoice(featChoice.level, reference)
            dataControl.managerFeats.deactivateFeat(characterBuild, featChoice.level, featChoiceToRemove, reference)
            characterBuild.hashMapFeatChoices[featChoice.level - 1]!!.remove(reference)
        }
    }

    @JvmStatic
    fun addChildFeatChoice(activate: Boolean, dataControl: DataControl, characterBuild: CharacterBuild,
                            reference: String?, parentFeatChoice: FeatChoice, childFeatChoice: FeatChoice?) {
        if (activate) {
            // Child choices are keyed by a nullable reference, so a null key is allowed here.
            parentFeatChoice.hashMapChildFeatChoices[reference] = childFeatChoice
        } else {
            val toDeactivate = parentFeatChoice.hashMapChildFeatChoices[reference]
            if (toDeactivate != null) {
                // With a null reference deactivateFeat is skipped, but the entry under the null
                // key is still removed on the next line.
                reference?.let { dataControl.managerFeats.deactivateFeat(characterBuild, toDeactivate.level, toDeactivate, it) }
            }
            parentFeatChoice.hashMapChildFeatChoices.remove(reference)
        }
    }

    @JvmStatic
    fun addSpecialFromSpecificClass(activate: Boolean, dataControl: DataControl, characterBuild: CharacterBuild,
                                    reference: String, level: Int, featClass: String, featChoiceName: String?) {
        // Looks the special up by featChoiceName among the specials for featClass; an unknown name
        // adds nothing. A NullPointerException, such as from a missing level slot on removal, is
        // printed and swallowed, and the build is left unchanged.
        try {
            if (activate) {
                val specialAddition = dataControl.managerSpecials.getSpecials(
                    characterBuild, featClass)[featChoiceName]
                if (specialAddition != null) {
                    characterBuild.hashMapSpecialInformation[level - 1]?.put(reference, specialAddition)
                }
            } else {
                characterBuild.hashMapSpecialInformation[level - 1]!!.remove(reference)
            }
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun addSpecialDirectly(activate: Boolean, characterBuild: CharacterBuild, reference: String, level: Int,
                           specialInformation: SpecialInformation) {
        // Activation skips a missing level slot silently through ?.put, while removal uses !! and
        // throws if the slot is absent.
        if (activate) {
            characterBuild.hashMapSpecialInformation[level - 1]?.put(reference, specialInformation)
        } else {
            characterBuild.hashMapSpecialInformation[level - 1]!!.remove(reference)
        }
    }

    @JvmStatic
    fun addTrainedOnlySkillChoice(activate: Boolean, dataControl: DataControl, characterBuild: CharacterBuild,
                                  reference: String, trainedOnlySkillChoice: TrainedOnlySkillChoice) {
        if (activate) {
            // The offered choice lives on the build. The skills actually picked from it are kept
            // separately in characterData under the same reference.
            characterBuild.hashMapTrainedOnlySkillChoices[reference] = trainedOnlySkillChoice
        } else {
            // Picked skills are undone first, so that no skill keeps a rank that came from an
            // offer which no longer exists.
            if (characterBuild.characterData.hashMapTrainedOnlySkillChoices.containsKey(reference)) {
                // A skill was chosen from this trained only skill reference choice, remove raised skill proficiency
                try {
                    // Remove skill proficiency
                    val arrayList = characterBuild.characterData.hashMapTrainedOnlySkillChoices[reference]
                    // Each picked skill loses only the rank recorded under this reference; ranks
                    // from other sources stay.
                    for (choice in arrayList as List<String>) {
                        val skillProficiency = characterBuild.getSkillProficiency(choice)
                        skillProficiency?.removeProficiencyAtLevel(reference)
                    }
                    characterBuild.characterData.hashMapTrainedOnlySkillChoices.remove(reference)
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                }
            }
            // The offer itself is removed whether or not anything was picked.
            characterBuild.hashMapTrainedOnlySkillChoices.remove(reference)
        }
    }

    fun addAncestralLore(activate: Boolean, dataControl: DataControl, characterBuild: CharacterBuild, level: Int,
                         featRef: String, loreName: String) {
        // The lore name is stored as the extra selection of a free Additional Lore feat
        if (activate) {
            // The lore name is written before the free feat is activated and removed only after it
            // is deactivated. The selection is therefore present whenever the feat is processed.
            characterBuild.characterData.hashMapFeatExtraSelections[featRef + "1"] = loreName
        }
        dataControl.managerFeats.activateAndAddFreeFeat(characterBuild, activate, featRef + "1",
            "GENERAL_Additional Lore", "General Feat", level)
        if (!activate) {
            characterBuild.characterData.hashMapFeatExtraSelections.remove(featRef + "1")
        }
    }

    fun addFakeCasterForFocusCalculations(activate: Boolean, characterBuild: CharacterBuild, level: Int,
                                          casterRef: String, spellList: Int, abilityRef: Int) {
        if (activate) {
            // Registers an ArchetypeCaster under casterRef with fixed constructor values,
            // replacing any caster already under that key.
            val caster = ArchetypeCaster(casterRef, 1, spellList, true, abilityRef, false, 21)
            characterBuild.hashMapSpellCasters[casterRef] = caster
        } else {
            characterBuild.hashMapSpellCasters.remove(casterRef)
        }
        // The tradition proficiency is picked by indexing ARRAY_SPELL_PROFICIENCIES with
        // spellList. When the build has no such proficiency, a fresh Proficiency() receives the
        // update instead, so the call completes but the build's proficiencies are unchanged.
        val proficiency = characterBuild.getProficiency(Proficiency.ARRAY_SPELL_PROFICIENCIES[spellList]) ?: Proficiency()
        if (activate) {
            proficiency.setProficiencyAtLevel(casterRef, level, 2)
        } else {
            proficiency.removeProficiencyAtLevel(casterRef)
        }
    }

    @JvmStatic
    fun addDupedArchetypeFeats(activate: Boolean, characterBuild: CharacterBuild,
                               hashMapDupedFeats: HashMap<String, String>) {
        if (activate) {
            // putAll overwrites any existing mapping for the same feat keys.
            characterBuild.hashMapDupedArchetypeFeats.putAll(hashMapDupedFeats)
        } else {
            // Removal goes by key only, so a key also supplied by another caller is removed as
            // well, whatever value it now holds.
            for (featRef in hashMapDupedFeats.keys) {
                characterBuild.hashMapDupedArchetypeFeats.remove(featRef)
            }
        }
    }

    @JvmStatic
    fun addSetSpellsCaster(activate: Boolean, dataControl: DataControl?, characterBuild: CharacterBuild,
                           reference: String, selectedTraditionRef: Int, maxSpellLevel: Int, totalSpells: Int,
                           level: Int) {
        if (activate) {
            // Slots below maxSpellLevel are 0, the slot at maxSpellLevel holds totalSpells and
            // higher slots are -1. For example, maxSpellLevel 3 with totalSpells 2 gives 0, 0, 0,
            // 2, then -1 for indices 4 to 9.
            val totalSpellSlotsByLevel = IntArray(10) { i ->
                if (i < maxSpellLevel) 0 else if (i == maxSpellLevel) totalSpells else -1
            }
            val caster = SetSpellsMagicCaster(
                reference, selectedTraditionRef, 5, level, totalSpellSlotsByLevel)
            characterBuild.hashMapSpellCasters[reference] = caster
        } else {
            characterBuild.hashMapSpellCasters.remove(reference)
        }
        // Trains the spell tradition chosen by selectedTraditionRef under the same reference, both
        // when activating and when removing.
        setProficiencyAtLevel(activate, characterBuild, reference, level,
                              ManagerSpells.ARRAY_SPELL_LISTS[selectedTraditionRef], 2)
    }

    @JvmStatic
    fun addSetHeightenedSpellCaster(activate: Boolean, dataControl: DataControl, characterBuild: CharacterBuild,
                           reference: String, selectedTraditionRef: Int, spellName: String,
                            hashMapSelections: HashMap<Int, Int>, level: Int) {
        if (activate) {
            // If the spell is not found, no caster or spell is stored, but the tradition
            // proficiency below is still set.
            val spellInformation = dataControl.managerSpells.getSpellInformation(characterBuild, spellName)
            if (spellInformation != null) {
                val caster = SetHeightenedSpellCaster(
                    reference, level, spellInformation.level, hashMapSelections, selectedTraditionRef, reference)
                characterBuild.hashMapSpellCasters[reference] = caster
                var altSpellName = spellName
                // In a remastered build with outdated spells hidden, a spell listed in the change
                // map is stored under its remastered name instead.
                if (characterBuild.isRemastered && !characterBuild.characterData.isShowOutdatedSpells &&
                    RemasterConvertor.getMapChangedSpells().containsKey(spellName)) {
                    altSpellName = RemasterConvertor.getMapChangedSpells()[spellName]!!
                }
                val playerSpell = SetHeightenedSpellCaster.SetHeightenedPlayerSpell(
                    selectedTraditionRef, altSpellName, hashMapSelections)
                // The player spell is stored under the reference itself, which is also the key
                // removal uses.
                characterBuild.characterData.hashMapPlayerSpells[reference] = playerSpell
            }
        } else {
            characterBuild.characterData.hashMapPlayerSpells.remove(reference)
            characterBuild.hashMapSpellCasters.remove(reference)
        }
        setProficiencyAtLevel(activate, characterBuild, reference, level,
            ManagerSpells.ARRAY_SPELL_LISTS[selectedTraditionRef], 2)
    }

    @JvmStatic
    fun addSetSpellsCaster(activate: Boolean, dataControl: DataControl, characterBuild: CharacterBuild,
                           reference: String, selectedTraditionRef: Int, spellLevel: Int, addedSpellLevel: Int,
                           arraySpellNames: Array<String>, arrayHeightenedNum: IntArray) {
        // Uses casting ability 5 and overwrites any spell already in the slots.
        addSetSpellsCasterWithAbilityRef(
            activate, dataControl, characterBuild, reference, selectedTraditionRef, spellLevel, addedSpellLevel,
            arraySpellNames, arrayHeightenedNum, 5)
    }

    @JvmStatic
    fun addSetSpellsCasterDoNotOverwriteSpell(activate: Boolean, dataControl: DataControl, characterBuild: CharacterBuild,
                                              reference: String, selectedTraditionRef: Int, spellLevel: Int, addedSpellLevel: Int,
                                              arraySpellNames: Array<String>, arrayHeightenedNum: IntArray) {
        // Uses casting ability 5 but keeps any spell already stored in a slot.
        addSetSpellsCasterWithAbilityRefDoNotAddSpellIfPresent(
            activate, dataControl, characterBuild, reference, selectedTraditionRef, spellLevel, addedSpellLevel,
            arraySpellNames, arrayHeightenedNum, 5, false)
    }

    @JvmStatic
    fun addSetSpellsCasterWithAbilityRef(activate: Boolean, dataControl: DataControl, characterBuild: CharacterBuild,
                           reference: String, selectedTraditionRef: Int, spellLevel: Int, addedSpellLevel: Int,
                           arraySpellNames: Array<String>, arrayHeightenedNum: IntArray, castingAbility: Int) {
        // Custom casting ability; slot contents are overwritten.
        addSetSpellsCasterWithAbilityRefDoNotAddSpellIfPresent(
            activate, dataControl, characterBuild, reference, selectedTraditionRef, spellLevel, addedSpellLevel,
                    arraySpellNames, arrayHeightenedNum, castingAbility, true)
    }

    @JvmStatic
    fun addSetSpellsCasterWithAbilityRefDoNotAddSpellIfPresent(activate: Boolean, dataControl: DataControl,
                                        characterBuild: CharacterBuild, reference: String, selectedTraditionRef: Int,
                                        spellLevel: Int, addedSpellLevel: Int, arraySpellNames: Array<String>,
                                        arrayHeightenedNum: IntArray, castingAbility: Int, overwritePreviousSpellPresent: Boolean) {
        if (activate) {
            // Eleven slots: levels below spellLevel get 0, spellLevel gets one slot per spell name
            // and higher levels get -1. For example, spellLevel 2 with three names gives 0, 0, 3,
            // then -1 for indices 3 to 10.
            val totalSpellSlotsByLevel =
                IntArray(11) { i ->
                    if (i < spellLevel) 0
                    else if (i == spellLevel) arraySpellNames.size
                    else -1
                }
            val caster = SetSpellsMagicCaster(
                reference, selectedTraditionRef, castingAbility, addedSpellLevel, totalSpellSlotsByLevel
            )
            characterBuild.hashMapSpellCasters[reference] = caster
            // Add spells
            for (i in arraySpellNames.indices) {
                try {
                    // Slot references come from the caster just registered, so deactivation can
                    // regenerate the same keys from the same caster.
                    val spellRef = caster.getSpellSlotReference(spellLevel, i)
                    // Without overwrite, a slot that already holds a player spell is left as it
                    // is.
                    if (overwritePreviousSpellPresent ||
                        !characterBuild.characterData.hashMapPlayerSpells.containsKey(spellRef)) {
                        // The spell's base level is the slot level minus its heightening. For
                        // example, slot level 4 with heightening 2 looks the spell up at level 2
                        // to find its spell list.
                        val strippedParentLevel = spellLevel - arrayHeightenedNum[i]
                        val spellListRef = dataControl.managerSpells.getSpellListForSpell(
                            characterBuild,
                            arraySpellNames[i],
                            strippedParentLevel,
                            selectedTraditionRef
                        )
                        characterBuild.characterData.hashMapPlayerSpells[spellRef] =
                            getAdjustedPlayerSpellAccountingRemaster(
                                dataControl,
                                characterBuild,
                                spellListRef,
                                spellLevel,
                                arrayHeightenedNum[i],
                                arraySpellNames[i]
                            )
                    }
                } catch (e: Exception) {
                    // A failure on one spell, including a heightening array shorter than the
                    // names, is printed and the loop moves on to the next spell.
                    e.printStackTrace()
                }
            }
        } else {
            // Spells are removed through the caster before the caster itself is removed, since the
            // slot keys come from it. With no caster registered, only the proficiency is undone.
            val caster = characterBuild.hashMapSpellCasters[reference]
            if (caster != null) {
                for (i in arraySpellNames.indices) {
                    val spellRef = caster.getSpellSlotReference(spellLevel, i)
                    characterBuild.characterData.hashMapPlayerSpells.remove(spellRef)
                }
            }
            characterBuild.hashMapSpellCasters.remove(reference)
        }
        // Proficiency is keyed by reference at addedSpellLevel, not at spellLevel.
        setProficiencyAtLevel(activate, characterBuild, reference, addedSpellLevel,
                              ManagerSpells.ARRAY_SPELL_LISTS[selectedTraditionRef], 2)
    }

    fun getAdjustedPlayerSpellAccountingRemaster(dataControl: DataControl, characterBuild: CharacterBuild,
                                                 selectedTraditionRef: Int, parentLevel: Int,
                                                 heightenAmount: Int, spellName: String) : PlayerSpell {
        // The remastered name is used only when both spells' information is found; otherwise the
        // original name and heightening are kept.
        if (characterBuild.isRemastered && !characterBuild.characterData.isShowOutdatedSpells &&
                RemasterConvertor.getMapChangedSpells().containsKey(spellName)) {
            val altSpellName = RemasterConvertor.getMapChangedSpells()[spellName]!!
            var adjustedHeightenAmount = heightenAmount
            val outdatedSpellLevel = dataControl.managerSpells.getOutdatedSpellInformationOnly(spellName)
            val remasterSpellLevel = dataControl.managerSpells.getRemasteredSpellInformationOnly(altSpellName)
            if (outdatedSpellLevel != null && remasterSpellLevel != null) {
                // Keep the cast rank the same when the remastered spell's base rank differs
                if (outdatedSpellLevel.level > remasterSpellLevel.level) {
                    // Keeps the cast level unchanged when the base level moves. Original base 3,
                    // remastered base 2 and heightening 1 give 1 + 1 = 2, and 2 + 2 still casts at
                    // 4.
                    adjustedHeightenAmount += outdatedSpellLevel.level - remasterSpellLevel.level
                    if (adjustedHeightenAmount < 0) {
                        adjustedHeightenAmount = 0
                    }
                } else if (remasterSpellLevel.level > outdatedSpellLevel.level) {
                    // Original base 3, remastered base 4 and heightening 2 give 2 − 1 = 1.
                    // Heightening 0 in the same case would give −1, which is clamped to 0.
                    adjustedHeightenAmount -= remasterSpellLevel.level - outdatedSpellLevel.level
                    if (adjustedHeightenAmount < 0) {
                        adjustedHeightenAmount = 0
                    }
                }
                return PlayerSpell(selectedTraditionRef, altSpellName, adjustedHeightenAmount)
            }
        }
        return PlayerSpell(selectedTraditionRef, spellName, heightenAmount)
    }

    @JvmStatic
    fun addFeatSubChoice(
        activate: Boolean, dataControl: DataControl, characterBuild: CharacterBuild, featChoice: FeatChoice?,
        featChoiceType: String?, reference: String?
    ) {
        // A null parent makes the call do nothing. The child takes the parent's level and is keyed
        // by the reference in the parent's child map.
        if (featChoice == null) return
        if (activate) {
            val childChoice = FeatChoice()
            // featChoiceType!! throws when activating with a null type.
            childChoice.featType = featChoiceType!!
            childChoice.level = featChoice.level
            featChoice.hashMapChildFeatChoices[reference] = childChoice
        } else {
            if (featChoice.hashMapChildFeatChoices.containsKey(reference)) {
                val childChoice = featChoice.hashMapChildFeatChoices[reference]
                // With a null reference the child's feat is not deactivated, but its entry is
                // still removed.
                reference?.let { dataControl.managerFeats.deactivateFeat(characterBuild, featChoice.level, childChoice, it) }
                featChoice.hashMapChildFeatChoices.remove(reference)
            }
        }
    }

    @JvmStatic
    fun addFeatSubChoice(
        activate: Boolean, dataControl: DataControl, characterBuild: CharacterBuild, featChoice: FeatChoice?,
        featChoiceType: String, featSpecificIDList: ArrayList<String>, reference: String?
    ) {
        // Same as the other overloads, but restricts the child to the given feat IDs.
        if (featChoice == null) return
        if (activate) {
            val childChoice = FeatChoice()
            childChoice.listFeatIDs = featSpecificIDList
            childChoice.featType = featChoiceType
            childChoice.level = featChoice.level
            featChoice.hashMapChildFeatChoices[reference] = childChoice
        } else {
            if (featChoice.hashMapChildFeatChoices.containsKey(reference)) {
                val childChoice = featChoice.hashMapChildFeatChoices[reference]
                reference?.let { dataControl.managerFeats.deactivateFeat(characterBuild, featChoice.level, childChoice, it) }
                featChoice.hashMapChildFeatChoices.remove(reference)
            }
        }
    }

    @JvmStatic
    fun addFeatSubChoice(
        activate: Boolean, dataControl: DataControl, characterBuild: CharacterBuild, featChoice: FeatChoice?,
        featChoiceType: String, maxFeatLevel: Int, reference: String?
    ) {
        // Same as the other overloads, but caps the child's feat level at maxFeatLevel.
        if (featChoice == null) return
        if (activate) {
            val childChoice = FeatChoice()
            childChoice.maxLevel = maxFeatLevel
            childChoice.featType = featChoiceType
            childChoice.level = featChoice.level
            featChoice.hashMapChildFeatChoices[reference] = childChoice
        } else {
            if (featChoice.hashMapChildFeatChoices.containsKey(reference)) {
                val childChoice = featChoice.hashMapChildFeatChoices[reference]
                reference?.let { dataControl.managerFeats.deactivateFeat(characterBuild, featChoice.level, childChoice, it) }
                featChoice.hashMapChildFeatChoices.remove(reference)
            }
        }
    }

    @JvmStatic
    fun addEnergyResistance(activate: Boolean, characterBuild: CharacterBuild, reference: String, level: Int,
                            energyType: String, resistanceAmount: Int) {
        if (activate) {
            // Keyed by reference; a second activation replaces the earlier resistance.
            characterBuild.hashMapResistances[reference] = Resistance(level, energyType, resistanceAmount)
        } else {
            characterBuild.hashMapResistances.remove(reference)
        }
    }

    @JvmStatic
    fun addEnergyResistance(activate: Boolean, characterBuild: CharacterBuild, reference: String, resistance: Resistance) {
        if (activate) {
            characterBuild.hashMapResistances[reference] = resistance
        } else {
            characterBuild.hashMapResistances.remove(reference)
        }
    }

    @JvmStatic
    fun addAlchemicalCaster(activate: Boolean, characterBuild: CharacterBuild, alchemicalCaster: AlchemicalCaster) {
        if (activate) {
            // Keyed by the caster's own name rather than a reference, so two casters with the same
            // name replace each other.
            characterBuild.hashMapAlchemicalCasters[alchemicalCaster.casterName] = alchemicalCaster
        } else {
            characterBuild.hashMapAlchemicalCasters.remove(alchemicalCaster.casterName)
            // Removal also clears that caster's name from characterData's maps, not just from the
            // caster map.
            characterBuild.let { characterBuild.characterData
                .removeAlchemicalCasterFromHashMaps(alchemicalCaster.casterName) }
        }
    }

    @JvmStatic
    fun addSpeedIncreaseItem(activate: Boolean, characterBuild: CharacterBuild, reference: String, speedIncreaseItem: SpeedIncreaseItem) {
        if (activate) {
            characterBuild.hashMapSpeedIncreases[reference] = speedIncreaseItem
        } else {
            characterBuild.hashMapSpeedIncreases.remove(reference)
        }
    }

    @JvmStatic
    fun addHitPointIncreaseItem(activate: Boolean, characterBuild: CharacterBuild, reference: String, generalIncreaseItem: GeneralIncreaseItem) {
        if (activate) {
            characterBuild.hashMapHitPointIncreaseItems[reference] = generalIncreaseItem
        } else {
            characterBuild.hashMapHitPointIncreaseItems.remove(reference)
        }
    }

    @JvmStatic
    fun addInitiativeIncreaseItem(activate: Boolean, characterBuild: CharacterBuild, reference: String, generalIncreaseItem: GeneralIncreaseItem) {
        if (activate) {
            characterBuild.hashMapInitiativeIncreases[reference] = generalIncreaseItem
        } else {
            characterBuild.hashMapInitiativeIncreases.remove(reference)
        }
    }

    @JvmStatic
    fun addInvestmentIncreaseItem(activate: Boolean, characterBuild: CharacterBuild, reference: String, generalIncreaseItem: GeneralIncreaseItem) {
        if (activate) {
            characterBuild.hashMapInvestmentIncreases[reference] = generalIncreaseItem
        } else {
            characterBuild.hashMapInvestmentIncreases.remove(reference)
        }
    }

    @JvmStatic
    fun addMaxBulkIncreaseItem(activate: Boolean, characterBuild: CharacterBuild, reference: String, generalIncreaseItem: GeneralIncreaseItem) {
        if (activate) {
            characterBuild.hashMapMaxBulkIncreases[reference] = generalIncreaseItem
        } else {
            characterBuild.hashMapMaxBulkIncreases.remove(reference)
        }
    }

    @JvmStatic
    fun addAwardedPower(activate: Boolean, characterBuild: CharacterBuild, reference: String, awardedPower: AwardedPower) {
        if (activate) {
            characterBuild.hashMapAwardedPowers[reference] = awardedPower
        } else {
            characterBuild.hashMapAwardedPowers.remove(reference)
        }
    }

    @JvmStatic
    fun increaseFocusPoints(activate: Boolean, characterBuild: CharacterBuild, reference: String, generalIncreaseItem: GeneralIncreaseItem) {
        if (activate) {
            characterBuild.hashMapFocusPointIncreaseItems[reference] = generalIncreaseItem
        } else {
            characterBuild.hashMapFocusPointIncreaseItems.remove(reference)
        }
    }

    @JvmStatic
    fun addProficiencyItemBonus(activate: Boolean, characterBuild: CharacterBuild, reference: String,
                                proficiency: String, bonus: Int) {
        // Does nothing when the build has no such proficiency. The bonus type is fixed at 0.
        if (characterBuild.proficiencyExists(proficiency)) {
            val proficiencyObject = characterBuild.getProficiency(proficiency)
            if (activate) {
                proficiencyObject!!.addBonus(0, reference, bonus)
            } else {
                proficiencyObject!!.removeBonus(0, reference)
            }
        }
    }

    @JvmStatic
    fun addCharacterFlag(activate: Boolean, characterBuild: CharacterBuild, reference: String, flagName: String,
                         level: Int) {
        if (activate) {
            characterBuild.hashMapCharacterFlags[reference] = CharacterFlag(flagName, level)
        } else {
            characterBuild.hashMapCharacterFlags.remove(reference)
        }
    }

    /**
     * Bonus of a chosen type keyed by reference; does nothing for an unknown proficiency.
     */
    @JvmStatic
    fun addProficiencyBonus(activate: Boolean, characterBuild: CharacterBuild, bonusType: Int, reference: String,
                         proficiency: String, bonus: Int) {
        if (characterBuild.proficiencyExists(proficiency)) {
            val proficiencyObject = characterBuild.getProficiency(proficiency)
            if (activate) {
                proficiencyObject!!.addBonus(bonusType, reference, bonus)
            } else {
                proficiencyObject!!.removeBonus(bonusType, reference)
            }
        }
    }

    /**
     * Same as above, with the bonus also tied to parentLevel.
     */
    @JvmStatic
    fun addProficiencyBonus(activate: Boolean, characterBuild: CharacterBuild, bonusType: Int, parentLevel: Int, reference: String,
                         proficiency: String, bonus: Int) {
        if (characterBuild.proficiencyExists(proficiency)) {
            val proficiencyObject = characterBuild.getProficiency(proficiency)
            if (activate) {
                proficiencyObject!!.addBonus(parentLevel, bonusType, reference, bonus)
            } else {
                proficiencyObject!!.removeBonus(parentLevel, bonusType, reference)
            }
        }
    }

    @JvmStatic
    fun removeAllProficiencyReferencesFromSpellTraditions(characterBuild: CharacterBuild, reference: String) {
        // All four tradition proficiencies must exist, as each lookup uses !!.
        characterBuild.getProficiency("Arcane")!!.removeProficiencyAtLevel(reference)
        characterBuild.getProficiency("Divine")!!.removeProficiencyAtLevel(reference)
        characterBuild.getProficiency("Occult")!!.removeProficiencyAtLevel(reference)
        characterBuild.getProficiency("Primal")!!.removeProficiencyAtLevel(reference)
    }

    /**
     * The level slot comes from specialInformation.level, and both put and remove use !!, so that
     * slot must exist.
     */
    @JvmStatic
    fun addSpecialNoActivation(activate: Boolean, characterBuild: CharacterBuild, id: String,
                               specialInformation: SpecialInformation) {
        if (activate) {
            characterBuild.hashMapSpecialInformation[specialInformation.level - 1]!!.put(id, specialInformation)
        } else {
            characterBuild.hashMapSpecialInformation[specialInformation.level - 1]!!.remove(id)
        }
    }

    @JvmStatic
    fun setProficiencyAtLevel(activate: Boolean, characterBuild: CharacterBuild, reference: String, level: Int,
                              proficiency: String, trainingLevel: Int) {
        // An unknown proficiency is skipped, but the level-one duplicate skill check still runs
        // afterwards.
        if (characterBuild.proficiencyExists(proficiency)) {
            val proficiencyObject = characterBuild.getProficiency(proficiency)
            if (activate) {
                proficiencyObject!!.setProficiencyAtLevel(reference, level, trainingLevel)
            } else {
                proficiencyObject!!.removeProficiencyAtLevel(reference)
            }
        }
        ManagerProficiencies.checkLevelOneDuplicateSkills(characterBuild)
    }

    @JvmStatic
    fun setSkillTrainedOrExpertIfAlreadyTrained(activate: Boolean, characterBuild: CharacterBuild, reference: String,
                              level: Int, skill: String) {
        // Defers the rank choice to addTrainedOrExpert; an unknown skill is skipped.
        if (characterBuild.proficiencyExists(skill)) {
            val proficiencyObject = characterBuild.getProficiency(skill)
            if (activate) {
                proficiencyObject!!.addTrainedOrExpert(reference, level)
            } else {
                proficiencyObject!!.removeTrainedOrExpert(reference)
            }
        }
    }

    /**
     * Forwards to the weapon manager; removal goes by reference and weapon name.
     */
    @JvmStatic
    fun setIndividualWeaponProficiency(activate: Boolean, dataControl: DataControl, characterBuild: CharacterBuild,
                                       reference: String?, level: Int, weaponName: String?, proficiencyType: Int) {
        if (activate) {
            dataControl.managerWeapons.addIndividualWeaponProficiency(
                characterBuild, reference, weaponName, level, proficiencyType)
        } else {
            dataControl.managerWeapons.removeIndividualWeaponProficiency(
                characterBuild, reference, weaponName)
        }
    }

    @JvmStatic
    fun setWeaponGroupProficiency(activate: Boolean, dataControl: DataControl?, characterBuild: CharacterBuild,
                                  reference: String, level: Int, weaponGroupName: String, proficiencyType: Int,
                                  weaponGroupType: Int) {
        if (activate) {
            // The group entry is created on first use. On deactivation an existing entry is kept
            // even if it no longer holds any reference.
            if (!characterBuild.hashMapWeaponGroupProficiency.containsKey(weaponGroupName)) {
                characterBuild.hashMapWeaponGroupProficiency[weaponGroupName] = WeaponGroupProficiency()
            }
            val weaponGroupProficiency = characterBuild.hashMapWeaponGroupProficiency[weaponGroupName]
            weaponGroupProficiency!!.setProficiencyForGroup(dataControl, weaponGroupType, level, reference, proficiencyType)
        } else {
            if (characterBuild.hashMapWeaponGroupProficiency.containsKey(weaponGroupName)) {
                val weaponGroupProficiency = characterBuild.hashMapWeaponGroupProficiency[weaponGroupName]
                weaponGroupProficiency!!.removeProficiencyForGroup(weaponGroupType, reference)
            }
        }
    }


    /**
     * One weapon bonus per reference.
     */
    @JvmStatic
    fun addMiscIndividualWeaponItemBonus(activate: Boolean, characterBuild: CharacterBuild, reference: String,
                                       level: Int, weaponName: String, bonus: Int) {
        if (activate) {
            characterBuild.hashMapMiscWeaponItemBonuses[reference] = ItemIncreaseItem(weaponName, level, bonus)
        } else {
            characterBuild.hashMapMiscWeaponItemBonuses.remove(reference)
        }
    }

    @JvmStatic
    fun addProficiencyIncreaseMaxTrainingLevel(activate: Boolean, characterBuild: CharacterBuild, reference: String,
                                               level: Int, proficiency: String, maxTrainingLevel: Int) {
        if (characterBuild.proficiencyExists(proficiency)) {
            val proficiencyObject = characterBuild.getProficiency(proficiency)
            if (activate) {
                // The increase is added only while the rank at that level is below the cap. With
                // maxTrainingLevel 4 and a current rank of 4 nothing is added, while removal runs
                // regardless.
                if (proficiencyObject!!.getProficiencyAtLevel(level) < maxTrainingLevel) {
                    proficiencyObject.addProficiencyIncrease(reference, level)
                }
            } else {
                proficiencyObject!!.removeProficiencyIncrease(reference)
            }
        }
    }

    /**
     * Builds a hidden special whose "Select Skill" options each carry an effect. Picking an option
     * sets that option's skill to setLevel under the reference.
     */
    @JvmStatic
    fun addSkillSetProficiencyAtLevelChoice(
        activate: Boolean, dataControl: DataControl, characterBuild: CharacterBuild, skillEditHeader: String,
        reference: String, levelGainSkill: Int, commonOptions: ArrayList<String>, setLevel: Int
    ) {
        if (activate) {
            val topLevelSpecial = SpecialInformation(skillEditHeader, levelGainSkill)
            topLevelSpecial.hideInTab = true

            val arraySelection = HashMap<String, SpecialInformation>()

            for (optionInList in commonOptions) {
                val specialInformation = SpecialInformation(optionInList, levelGainSkill)
                specialInformation.textDescription = "Please ensure that your selection is valid for this skill choice."

                specialInformation.specialEffect = object : SpecialEffect {
                    override fun activateSpecial(dataControl: DataControl, characterBuild: CharacterBuild,
                                                 activate: Boolean, parentLevel: Int, specialInformation: SpecialInformation?) {
                        // The chosen option's name is the skill to change. The closure captures
                        // reference and setLevel from the enclosing call, and parentLevel supplies
                        // the level.
                        val dropDownChoice = specialInformation!!.name!!
                        val skillProficiency = characterBuild.getProficiency(dropDownChoice)
                        if (activate) {
                            skillProficiency!!.setProficiencyAtLevel(reference, parentLevel, setLevel)
                        } else {
                            skillProficiency!!.removeProficiencyAtLevel(reference)
                        }
                    }
                }
                arraySelection[optionInList] = specialInformation
            }
            topLevelSpecial.hashMapSpecialChoices["Select Skill"] = arraySelection
            // Stored in the slot for levelGainSkill; ?.put skips a missing slot.
            characterBuild.hashMapSpecialInformation[levelGainSkill - 1]?.put(reference, topLevelSpecial)
        } else {
            // Deactivate
            val specialInfo = characterBuild.hashMapSpecialInformation[levelGainSkill - 1]?.get(reference)
            if (specialInfo != null) {
                // The special is deactivated through the manager before it is removed, so the
                // selected option's effect can undo its rank first.
                dataControl.managerSpecials.activateSpecial(
                    dataControl, characterBuild, false, reference, specialInfo)
            }
            characterBuild.hashMapSpecialInformation[levelGainSkill - 1]!!.remove(reference)
        }
    }

    @JvmStatic
    fun setLineage(activate: Boolean, characterBuild: CharacterBuild, lineageFeatID: String) {
        // Deactivation clears the lineage whichever feat ID set it.
        if (activate) {
            characterBuild.lineage = lineageFeatID
        } else {
            characterBuild.lineage = ""
        }
    }

    @JvmStatic
    fun setProficiencyTrainedOrExpert(activate: Boolean, dataControl: DataControl, characterBuild: CharacterBuild,
                                      skillName: String, reference: String, level: Int) {
        val proficiencyObject = characterBuild.getProficiency(skillName)
        if (proficiencyObject != null) {
            if (activate) {
                // Raise to expert if another source already made it trained
                if (proficiencyObject.getProficiencyAtLevelExcludingThisReference(level, reference) == 2) {
                    proficiencyObject.setProficiencyAtLevel(reference, level, 4)
                } else {
                    proficiencyObject.setProficiencyAtLevel(reference, level, 2)
                }
            } else {
                proficiencyObject.removeProficiencyAtLevel(reference)
            }
        }
    }

    @JvmStatic
    fun setProficiencyExpertOrMaster(activate: Boolean, characterBuild: CharacterBuild, skillName: String,
                                     reference: String, level: Int) {
        val proficiencyObject = characterBuild.getProficiency(skillName)
        if (proficiencyObject != null) {
            if (activate) {
                // Raise to master if another source already made it expert
                if (proficiencyObject.getProficiencyAtLevelExcludingThisReference(level, reference) == 4) {
                    proficiencyObject.setProficiencyAtLevel(reference, level, 6)
                } else {
                    proficiencyObject.setProficiencyAtLevel(reference, level, 4)
                }
            } else {
                proficiencyObject.removeProficiencyAtLevel(reference)
            }
        }
    }

    @JvmStatic
    fun setLoreExpertOrMaster(activate: Boolean, characterBuild: CharacterBuild, loreType: String,
                              reference: String, level: Int) {
        // Applies the expert-or-master rule to the lore named from the type.
        setProficiencyExpertOrMaster(activate, characterBuild, "Lore: $loreType", reference, level)
    }

    @JvmStatic
    fun getSetLevelOfIncrease(levelGained: Int, standardLevelGain: Int): Int {
        // Returns the larger of the two. For example, gained at 5 with standard 3 returns 5, and
        // gained at 2 with standard 3 returns 3.
        return if (levelGained <= standardLevelGain) {
            standardLevelGain
        } else {
            levelGained
        }
    }

    /**
     * Returns a constant string and touches no build state.
     */
    fun getTestMessage(): String {
        return "Jumbo jimnbo"
    }
}
