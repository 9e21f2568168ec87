/*
 * Registers the sorcerer archetype's dedication and basic spellcasting effects into the shared
 * map. The BLOODLINES table drives the dedication. Activation puts an ArchetypeCaster under
 * ARCHETYPE_CASTER_SORCERER and stores, at index level - 1, a special with one option per
 * bloodline. Each option's effect sets the caster's spell list, records the matching spell
 * proficiency at rank 2 and adds two skill choices. Deactivation removes the caster, runs the
 * stored special with activate false and then deletes it. Basic Sorcerer Spellcasting only calls
 * setBasic on the caster when one is stored under the sorcerer key.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.Proficiency
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.TrainedOnlySkillChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialInformation
import com.belsatro.pathbuilder2e.backend.data.spellcasting.ArchetypeCaster

/**
 * Registers the sorcerer multiclass archetype feat effects, keyed "ARCHETYPE_<feat name>".
 */
object FeatEffectsArchetypeSorcerer {
    /**
     * This is the key of the bloodline slot inside the special's hashMapSpecialChoices.
     */
    const val CHOICE_BLOODLINE = "Select Bloodline"

    /**
     * Core bloodlines: spell list index (0 arcane, 1 divine, 2 occult, 3 primal) and the two
     * bloodline skills.
     */
    val BLOODLINES: Map<String, Triple<Int, String, String>> = mapOf(
        "Aberrant" to Triple(2, "Intimidation", "Occultism"),
        "Angelic" to Triple(1, "Diplomacy", "Religion"),
        "Demonic" to Triple(1, "Intimidation", "Religion"),
        "Diabolic" to Triple(1, "Deception", "Religion"),
        "Draconic" to Triple(0, "Arcana", "Intimidation"),
        "Elemental" to Triple(3, "Intimidation", "Nature"),
        "Fey" to Triple(3, "Deception", "Nature"),
        "Hag" to Triple(2, "Deception", "Occultism"),
        "Imperial" to Triple(0, "Arcana", "Society"),
        "Undead" to Triple(1, "Intimidation", "Religion")
    )

    /**
     * Assigning into the HashMap overwrites any entries already stored under these keys.
     */
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // A spontaneous Charisma caster. The bloodline picked in the special stored under featRef sets
        // the caster's tradition, trains that tradition's spells and the two bloodline skills.
        hashMapFeatEffects["ARCHETYPE_Sorcerer Dedication"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                if (activate) {
                    // The caster must exist before a bloodline is picked, because the option
                    // effect reaches it through this map and skips the spell list step if the
                    // entry is missing.
                    characterBuild.hashMapSpellCasters[ArchetypeCaster.ARCHETYPE_CASTER_SORCERER] =
                        ArchetypeCaster(ArchetypeCaster.ARCHETYPE_CASTER_SORCERER, 0, 0, false, 5, false, level)
                } else {
                    // Removing by the fixed key drops the caster no matter which bloodline set its
                    // list.
                    characterBuild.hashMapSpellCasters.remove(ArchetypeCaster.ARCHETYPE_CASTER_SORCERER)
                }
                if (activate) {
                    // A new special is built on each activation at the feat's level.
                    val specialInfo = SpecialInformation("Sorcerer Bloodline", level)
                    specialInfo.textDescription = "Choose a bloodline; it sets your spell tradition and two trained skills."
                    val options = HashMap<String, SpecialInformation>()
                    // Iterating BLOODLINES.keys yields ten options. mapOf keeps declaration order,
                    // but options is a HashMap and keeps none.
                    for (option in BLOODLINES.keys) {
                        val optionInfo = SpecialInformation(option, level)
                        optionInfo.textDescription = "Bloodline skills: ${BLOODLINES[option]!!.second} and ${BLOODLINES[option]!!.third}."
                        optionInfo.specialEffect = object : SpecialEffect {
                            // This function's parameters shadow the feat's dataControl,
                            // characterBuild and level, so proficiency and skill choices use the
                            // level passed when the special is activated. featRef and option are
                            // captured from the enclosing call and loop.
                            override fun activateSpecial(
                                dataControl: DataControl, characterBuild: CharacterBuild,
                                activate: Boolean, level: Int, specialInformation: SpecialInformation?
                            ) {
                                // For example, "Fey" gives Triple(3, "Deception", "Nature"). That
                                // sets spell list 3, records ARRAY_SPELL_PROFICIENCIES[3], adds
                                // Deception under featRef + "1" and adds Nature under featRef +
                                // "2".
                                val bloodline = BLOODLINES[option]!!
                                if (activate) {
                                    // The list is set only on activation, and a later activation
                                    // overwrites it. The ?. skips this step when no caster is
                                    // stored.
                                    characterBuild.hashMapSpellCasters[ArchetypeCaster.ARCHETYPE_CASTER_SORCERER]?.setSpellList(bloodline.first)
                                }
                                // The bloodline index also indexes ARRAY_SPELL_PROFICIENCIES, so
                                // every index in BLOODLINES must be in range of that array and
                                // follow its order. The rank is recorded under the caster key, not
                                // featRef.
                                Actions.setProficiencyAtLevel(
                                    activate, characterBuild, ArchetypeCaster.ARCHETYPE_CASTER_SORCERER, level,
                                    Proficiency.ARRAY_SPELL_PROFICIENCIES[bloodline.first], 2
                                )
                                // The skill list is read once when the special runs and shared by
                                // both choices.
                                val allSkills = dataControl.managerProficiencies.getAllSkillsAsArrayList(characterBuild)
                                Actions.addTrainedOnlySkillChoice(
                                    activate, dataControl, characterBuild, featRef + "1",
                                    TrainedOnlySkillChoice(featRef + "1", 1, arrayListOf(bloodline.second), allSkills, level)
                                )
                                // The separate ref featRef + "2" keeps the second bloodline skill
                                // apart from the first, which uses featRef + "1", so both survive
                                // side by side.
                                Actions.addTrainedOnlySkillChoice(
                                    activate, dataControl, characterBuild, featRef + "2",
                                    TrainedOnlySkillChoice(featRef + "2", 1, arrayListOf(bloodline.third), allSkills, level)
                                )
                            }
                        }
                        options[option] = optionInfo
                    }
                    specialInfo.hashMapSpecialChoices[CHOICE_BLOODLINE] = options
                    // Here the special is stored under featRef itself at index level - 1, so level
                    // 1 maps to entry 0, and !! throws if that entry is missing.
                    characterBuild.hashMapSpecialInformation[level - 1]!![featRef] = specialInfo
                } else {
                    // The chosen option is undone while the special can still be found.
                    characterBuild.hashMapSpecialInformation[level - 1]!![featRef]?.let {
                        dataControl.managerSpecials.activateSpecial(dataControl, characterBuild, false, featRef, it)
                    }
                    // The key is removed even if the lookup above found nothing, and removing an
                    // absent key leaves the map as it was.
                    characterBuild.hashMapSpecialInformation[level - 1]!!.remove(featRef)
                }
            }
        }

        // Opens the archetype caster's 1st- to 3rd-rank slots from this level.
        hashMapFeatEffects["ARCHETYPE_Basic Sorcerer Spellcasting"] = object : FeatEffect() {
            // Because of the safe cast, this effect does nothing in either direction when no
            // ArchetypeCaster is stored under the sorcerer key.
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                (characterBuild.hashMapSpellCasters[ArchetypeCaster.ARCHETYPE_CASTER_SORCERER] as? ArchetypeCaster)?.setBasic(activate, level)
            }
        }
    }
}
