/*
 * Registers two oracle archetype effects under keys that start with "ARCHETYPE_ORACLE_". The
 * dedication puts an ArchetypeCaster into hashMapSpellCasters under ARCHETYPE_CASTER_ORACLE,
 * records Divine at rank 2 and adds a Religion skill choice. It also stores a special at index
 * level - 1 whose options each carry a SpecialEffect that trains the skill of that mystery. On
 * deactivation it removes the caster, runs the stored special with activate false and then deletes
 * it. Basic Oracle Spellcasting acts only on the caster the dedication placed in the map.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.TrainedOnlySkillChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.MysteryMaps
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialInformation
import com.belsatro.pathbuilder2e.backend.data.spellcasting.ArchetypeCaster

/**
 * Registers the oracle multiclass archetype feat effects, keyed "ARCHETYPE_ORACLE_<feat name>".
 */
object FeatEffectsArchetypeOracle {
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // A spontaneous divine Charisma caster trained in divine spells and Religion. The mystery
        // picked in the special stored under featRef trains the mystery's skill.
        hashMapFeatEffects["ARCHETYPE_ORACLE_Oracle Dedication"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                if (activate) {
                    // The key is fixed, so a build holds at most one oracle archetype caster. A
                    // repeated activation replaces the old caster with a new one built at the
                    // current level.
                    characterBuild.hashMapSpellCasters[ArchetypeCaster.ARCHETYPE_CASTER_ORACLE] =
                        ArchetypeCaster(ArchetypeCaster.ARCHETYPE_CASTER_ORACLE, 0, 1, false, 5, false, level)
                } else {
                    // Removing by the fixed key drops the caster whatever level it was created at.
                    characterBuild.hashMapSpellCasters.remove(ArchetypeCaster.ARCHETYPE_CASTER_ORACLE)
                }
                // Divine is recorded under the caster key rather than featRef. This single line
                // serves both directions, so add and remove use the same ref.
                Actions.setProficiencyAtLevel(activate, characterBuild, ArchetypeCaster.ARCHETYPE_CASTER_ORACLE, level, "Divine", 2)
                // The Religion choice takes plain featRef, which is why the mystery skill choice
                // further down uses featRef + "1".
                val skillChoice = TrainedOnlySkillChoice(
                    featRef, 1, arrayListOf("Religion"),
                    dataControl.managerProficiencies.getAllSkillsAsArrayList(characterBuild), level
                )
                Actions.addTrainedOnlySkillChoice(activate, dataControl, characterBuild, featRef, skillChoice)
                if (activate) {
                    // A new special is built on each activation and carries the feat's level.
                    val specialInfo = SpecialInformation("Oracle Mystery", level)
                    specialInfo.textDescription = "Choose a mystery; you become trained in its skill."
                    val options = HashMap<String, SpecialInformation>()
                    // There is one option per key of MysteryMaps.MYSTERY_SKILLS. options is a
                    // HashMap, so it keeps no insertion order.
                    for (option in MysteryMaps.MYSTERY_SKILLS.keys) {
                        val optionInfo = SpecialInformation(option, level)
                        optionInfo.textDescription = "Mystery skill: ${MysteryMaps.MYSTERY_SKILLS[option]}."
                        // Each option gets its own effect object that captures that iteration's
                        // option and the feat's featRef. Its parameters shadow dataControl,
                        // characterBuild and level, so the skill choice uses the level the special
                        // is activated with.
                        optionInfo.specialEffect = object : SpecialEffect {
                            override fun activateSpecial(
                                dataControl: DataControl, characterBuild: CharacterBuild,
                                activate: Boolean, level: Int, specialInformation: SpecialInformation?
                            ) {
                                // option was taken from MYSTERY_SKILLS.keys, so the !! lookup
                                // finds it as long as that map still holds the key.
                                val mysterySkill = MysteryMaps.MYSTERY_SKILLS[option]!!
                                // Every option uses the same featRef + "1" ref, so the mystery
                                // skill sits in one slot whichever mystery is chosen, apart from
                                // the Religion choice.
                                Actions.addTrainedOnlySkillChoice(
                                    activate, dataControl, characterBuild, featRef + "1",
                                    TrainedOnlySkillChoice(
                                        featRef + "1", 1, arrayListOf(mysterySkill),
                                        dataControl.managerProficiencies.getAllSkillsAsArrayList(characterBuild), level
                                    )
                                )
                            }
                        }
                        options[option] = optionInfo
                    }
                    specialInfo.hashMapSpecialChoices["Select Mystery"] = options
                    // Specials are indexed by level - 1, so a feat taken at level 1 lands in entry
                    // 0, and !! throws if the build has no entry at that index. The key featRef +
                    // "Mystery" is the one the deactivation branch looks up.
                    characterBuild.hashMapSpecialInformation[level - 1]!![featRef + "Mystery"] = specialInfo
                } else {
                    // The chosen option is undone while the special can still be found.
                    characterBuild.hashMapSpecialInformation[level - 1]!![featRef + "Mystery"]?.let {
                        dataControl.managerSpecials.activateSpecial(dataControl, characterBuild, false, featRef + "Mystery", it)
                    }
                    // This removal runs even when nothing was found above, and removing an absent
                    // key leaves the map unchanged.
                    characterBuild.hashMapSpecialInformation[level - 1]!!.remove(featRef + "Mystery")
                }
            }
        }

        // Opens the archetype caster's 1st- to 3rd-rank slots from this level.
        hashMapFeatEffects["ARCHETYPE_ORACLE_Basic Oracle Spellcasting"] = object : FeatEffect() {
            // Because of the safe cast, this effect changes nothing in either direction when no
            // ArchetypeCaster is stored under the oracle key, for example without the dedication.
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                (characterBuild.hashMapSpellCasters[ArchetypeCaster.ARCHETYPE_CASTER_ORACLE] as? ArchetypeCaster)?.setBasic(activate, level)
            }
        }
    }
}
