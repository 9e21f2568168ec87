/*
 * Registers one effect that keeps two things in step: an ArchetypeCaster under "Archetype
 * Summoner" and a choice special at slot level - 1 of the build's special table under featRef.
 * Picking a tradition option sets that caster's spell list, a proficiency for the tradition and a
 * trained skill choice. Turning the feat off removes the caster, then undoes and deletes the
 * special.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype.som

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
 * Registers the summoner multiclass archetype feat effects, keyed "ARCHETYPE_<feat name>".
 */
object FeatEffectsArchetypeSummoner {
    /**
     * Skill trained for each eidolon tradition, by spell list index (0 arcane, 1 divine, 2 occult,
     * 3 primal).
     */
    val TRADITION_SKILLS = arrayOf("Arcana", "Religion", "Occultism", "Nature")

    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // A spontaneous Charisma caster. The eidolon tradition picked in the special stored under
        // featRef sets the caster's list, trains its spells and the tradition's skill.
        hashMapFeatEffects["ARCHETYPE_Summoner Dedication"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // Two separate activate checks fix the order. On activation the caster exists
                // before the options are built, and on deactivation the caster is removed before
                // the chosen option is undone.
                if (activate) {
                    characterBuild.hashMapSpellCasters["Archetype Summoner"] =
                        ArchetypeCaster("Archetype Summoner", 0, 0, false, 5, false, level)
                } else {
                    characterBuild.hashMapSpellCasters.remove("Archetype Summoner")
                }
                if (activate) {
                    val specialInfo = SpecialInformation("Eidolon Tradition", level)
                    specialInfo.textDescription = "Choose your eidolon's tradition; your spells and one trained skill follow it."
                    val options = HashMap<String, SpecialInformation>()
                    // There is one option per entry of Proficiency.ARRAY_SPELL_PROFICIENCIES,
                    // keyed by that entry's text.
                    for (option in Proficiency.ARRAY_SPELL_PROFICIENCIES) {
                        val optionInfo = SpecialInformation(option, level)
                        optionInfo.textDescription = "Spells and skill of the $option tradition."
                        optionInfo.specialEffect = object : SpecialEffect {
                            override fun activateSpecial(
                                dataControl: DataControl, characterBuild: CharacterBuild,
                                activate: Boolean, level: Int, specialInformation: SpecialInformation?
                            ) {
                                // This one index picks both the spell list and the skill, so
                                // TRADITION_SKILLS must keep the same order as
                                // Proficiency.ARRAY_SPELL_PROFICIENCIES; index 1 picks Religion.
                                // Here activate and level belong to the special and shadow the
                                // feat's.
                                val spellList = Proficiency.ARRAY_SPELL_PROFICIENCIES.indexOf(option)
                                if (activate) {
                                    // The spell list is set only on activation. The ?. skips the
                                    // call when the caster is missing, as it is once the feat's
                                    // deactivation has removed it.
                                    characterBuild.hashMapSpellCasters["Archetype Summoner"]?.setSpellList(spellList)
                                }
                                Actions.setProficiencyAtLevel(activate, characterBuild, "Archetype Summoner", level, option, 2)
                                // The skill choice uses featRef + "1" as its reference, so featRef
                                // "F" gives "F1", which keeps it apart from featRef itself. It is
                                // rebuilt identically on deactivation.
                                Actions.addTrainedOnlySkillChoice(
                                    activate, dataControl, characterBuild, featRef + "1",
                                    TrainedOnlySkillChoice(
                                        featRef + "1", 1, arrayListOf(TRADITION_SKILLS[spellList]),
                                        dataControl.managerProficiencies.getAllSkillsAsArrayList(characterBuild), level
                                    )
                                )
                            }
                        }
                        options[option] = optionInfo
                    }
                    specialInfo.hashMapSpecialChoices["Select Tradition"] = options
                    // Slot level - 1 must already exist or the !! throws.
                    characterBuild.hashMapSpecialInformation[level - 1]!![featRef] = specialInfo
                } else {
                    // The chosen option is undone while the special can still be found.
                    characterBuild.hashMapSpecialInformation[level - 1]!![featRef]?.let {
                        dataControl.managerSpecials.activateSpecial(dataControl, characterBuild, false, featRef, it)
                    }
                    characterBuild.hashMapSpecialInformation[level - 1]!!.remove(featRef)
                }
            }
        }
    }
}
