/*
 * Registers two witch archetype feat effects in the shared effect map, keyed by feat ID strings.
 * Each activateFeat runs with activate true to apply the feat and false to undo it, so every step
 * either has a matching undo branch or passes activate through to an Actions helper. The
 * dedication adds a familiar, a spellcaster stored under "Archetype Witch" and its Arcane
 * proficiency. It also adds a Patron special whose options are copies of the witch patrons, and
 * picking one adds a patron skill choice and sets that caster's tradition. Basic Witchcraft adds a
 * witch feat sub-choice and a familiar ability pick.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffectsremastered.feateffectsremasteredarchetype

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managermisc.GeneralIncreaseItem
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.TrainedOnlySkillChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.PatronMaps
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialInformation
import com.belsatro.pathbuilder2e.backend.data.spellcasting.ArchetypeCasterWitch

object FeatEffectsArchetypeWitchRemastered {
    /**
     * HTML text prepended to every patron description shown under the archetype.
     */
    private const val WARNING_TEXT = "<b>Archetype Witch</b><br>You do not gain the benefits list here as " +
            "per the dedication feat.</b><br><br>"
    const val ARCHETYPE_WITCH_PATRON_SPECIAL_REF = "Patron"
    const val ARCHETYPE_WITCH_PATRON_SPECIAL_CHOICE = "Select Patron"
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {

        hashMapFeatEffects["ARCHETYPE_WITCH_Witch Dedication"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl,
                characterBuild: CharacterBuild,
                activate: Boolean,
                level: Int,
                featRef: String,
                featChoice: FeatChoice?
            ) {
                // Called in both directions because activate is passed through, so no separate
                // undo branch is needed.
                Actions.addFamiliar(activate, dataControl, characterBuild, featRef, level)
                if (activate) {
                    val archCaster = ArchetypeCasterWitch(
                        level,
                    )
                    // The key "Archetype Witch" is also the proficiency name below and the key the
                    // patron effect reads back to set the tradition.
                    characterBuild.hashMapSpellCasters["Archetype Witch"] = archCaster
                } else {
                    characterBuild.hashMapSpellCasters.remove("Archetype Witch")
                }

                Actions.setProficiencyAtLevel(
                    activate,
                    characterBuild,
                    "Archetype Witch",
                    level,
                    "Arcane",
                    2
                )

                if (activate) {
                    val specialInfo = SpecialInformation(
                        name = ARCHETYPE_WITCH_PATRON_SPECIAL_REF,
                        level,
                    )
                    // The patron options are copies, so the warning text and effect set below
                    // change only this archetype's choice list.
                    val patrons =
                        dataControl.managerSpecials.getCopyOfSpecials(
                            characterBuild,
                            "Witch Patrons",
                            true
                        )
                    for (patronID in patrons.keys) {
                        // Keys come from the same map, so the empty fallback only applies if a
                        // stored value is null.
                        val patronInfo = patrons[patronID] ?: SpecialInformation()
                        patronInfo.specialEffect = null
                        patronInfo.textDescription = WARNING_TEXT + patronInfo.textDescription
                        patronInfo.level = level
                        // This effect captures patronID and the dedication's featRef, so it runs
                        // later, when the patron is chosen or unchosen, with those values fixed.
                        patronInfo.specialEffect = object : SpecialEffect {
                            override fun activateSpecial(
                                dataControl: DataControl,
                                characterBuild: CharacterBuild,
                                activate: Boolean,
                                level: Int,
                                specialInformation: SpecialInformation?,
                            ) {
                                var skillsList = arrayListOf<String>()
                                val spellTradition: Int
                                // A custom patron with this ID takes priority: its first string
                                // ref is the skill and int0 is the tradition; otherwise both come
                                // from the remastered patron maps.
                                val customPatron = dataControl.managerSpecials.hashMapCustomSpecial[patronID]
                                if (customPatron != null) {
                                    skillsList = arrayListOf(customPatron.getStringByRef(0))
                                    spellTradition = customPatron.int0
                                } else {
                                    skillsList = arrayListOf(
                                        PatronMaps.getSkillCheckingRemastered(
                                            characterBuild,
                                            patronID
                                        )
                                    )
                                    spellTradition = PatronMaps.getSpellListCheckingRemastered(characterBuild, patronID)
                                }
                                // Built like the wizard dedication's Arcana choice, with the
                                // patron's skill in place of Arcana.
                                val trainedSkill = TrainedOnlySkillChoice(
                                    featRef + "2",
                                    1,
                                    skillsList,
                                    dataControl.managerProficiencies.getAllSkillsAsArrayList(characterBuild),
                                    level
                                )
                                trainedSkill.title = "Patron Skill"
                                // The key featRef + "2" keeps this choice apart from entries
                                // stored under the plain featRef.
                                Actions.addTrainedOnlySkillChoice(
                                    activate,
                                    dataControl,
                                    characterBuild,
                                    featRef + "2",
                                    trainedSkill
                                )

                                (characterBuild.hashMapSpellCasters["Archetype Witch"] as ArchetypeCasterWitch?)?.setTradition(
                                    dataControl,
                                    characterBuild,
                                    spellTradition
                                )
                            }
                        }
                    }
                    // The player's selection comes from this map, so each option already carries
                    // its own effect.
                    specialInfo.hashMapSpecialChoices[ARCHETYPE_WITCH_PATRON_SPECIAL_CHOICE] = patrons
                    // Stored at index level - 1 (dedication at level 2 goes to index 1); the entry
                    // for that index must exist or the !! throws.
                    characterBuild.hashMapSpecialInformation[level - 1]!![ARCHETYPE_WITCH_PATRON_SPECIAL_REF] =
                        specialInfo
                } else {
                    // The stored special is passed to activateSpecial with false before removal,
                    // so the chosen patron's effect is undone while the entry can still be
                    // reached.
                    characterBuild.hashMapSpecialInformation[level - 1]!![ARCHETYPE_WITCH_PATRON_SPECIAL_REF]?.let {
                        dataControl.managerSpecials.activateSpecial(
                            dataControl,
                            characterBuild,
                            false,
                            ARCHETYPE_WITCH_PATRON_SPECIAL_REF,
                            it
                        )
                    }
                    characterBuild.hashMapSpecialInformation[level - 1]!!.remove(ARCHETYPE_WITCH_PATRON_SPECIAL_REF)
                }
            }
        }

        hashMapFeatEffects["ARCHETYPE_WITCH_Basic Witchcraft"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl,
                characterBuild: CharacterBuild,
                activate: Boolean,
                level: Int,
                featRef: String,
                featChoice: FeatChoice?
            ) {
                // Joining the feat name and featRef gives each taking of the feat its own key for
                // both grants below.
                val featStringID = "ARCHETYPE_WITCH_Basic Witchcraft" + featRef
                // Adds one sub-choice from the "Witch Feat" list with 2 as its argument; activate
                // false removes it under the same key.
                Actions.addFeatSubChoice(
                    activate,
                    dataControl,
                    characterBuild,
                    featChoice,
                    "Witch Feat",
                    2,
                    featStringID
                )

                // Adds one familiar ability selection from this level onward.
                Actions.addFamiliarAbilitySelection(
                    activate,
                    dataControl,
                    characterBuild,
                    featStringID,
                    GeneralIncreaseItem(
                        level,
                        1
                    )
                )
            }
        }
    }
}
