/*
 * Adds two witch archetype feat effects to the caller's registry map. The dedication adds a
 * familiar and stores an ArchetypeCasterWitch under ARCHETYPE_CASTER_WITCH. It also stores a
 * patron special at key level - 1. The chosen patron option sets the caster's tradition from
 * PATRON_THEMES and trains the patron skill under featRef + "1". The order matters: the caster is
 * created before the special, so an option can find it. On undo, the special is undone first, then
 * the caster's tradition proficiencies are cleared, and the caster is removed last. The basic
 * spellcasting feat only works while the dedication's caster is stored.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.TrainedOnlySkillChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialInformation
import com.belsatro.pathbuilder2e.backend.data.spellcasting.ArchetypeCaster
import com.belsatro.pathbuilder2e.backend.data.spellcasting.ArchetypeCasterWitch

/**
 * Registers the witch multiclass archetype feat effects for the default rules, keyed
 * "ARCHETYPE_WITCH_<feat name>". Remastered builds use FeatEffectsArchetypeWitchRemastered first.
 */
object FeatEffectsArchetypeWitch {
    /**
     * Patron themes: spell list index (0 arcane, 1 divine, 2 occult, 3 primal) and patron skill.
     */
    val PATRON_THEMES: Map<String, Pair<Int, String>> = mapOf(
        "Curse" to Pair(2, "Occultism"),
        "Fate" to Pair(2, "Occultism"),
        "Fervor" to Pair(1, "Religion"),
        "Night" to Pair(2, "Occultism"),
        "Rune" to Pair(0, "Arcana"),
        "Wild" to Pair(3, "Nature"),
        "Winter" to Pair(3, "Nature")
    )

    /**
     * Writes into the map it is given, so calling it again replaces both keys with new effect
     * objects.
     */
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // A familiar and an Intelligence witch caster. The patron theme picked in the special stored
        // under featRef sets the tradition and trains the patron skill.
        hashMapFeatEffects["ARCHETYPE_WITCH_Witch Dedication"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // The familiar is added or removed with the same featRef in both directions,
                // outside any activate check.
                Actions.addFamiliar(activate, dataControl, characterBuild, featRef, level)
                if (activate) {
                    // A new caster replaces any witch caster already under that key. It starts
                    // with no tradition until a patron option is applied.
                    characterBuild.hashMapSpellCasters[ArchetypeCaster.ARCHETYPE_CASTER_WITCH] = ArchetypeCasterWitch(level)
                }
                // This second apply block must follow the caster creation above, because the
                // options' effects look the caster up by key when they run.
                if (activate) {
                    val specialInfo = SpecialInformation("Witch Patron", level)
                    specialInfo.textDescription = "Choose a patron theme; it sets your spell tradition and patron skill."
                    val options = HashMap<String, SpecialInformation>()
                    // Options follow the seven keys of PATRON_THEMES, and each option's text names
                    // its patron skill. For example, Fervor shows "Patron skill: Religion."
                    for (option in PATRON_THEMES.keys) {
                        val optionInfo = SpecialInformation(option, level)
                        optionInfo.textDescription = "Patron skill: ${PATRON_THEMES[option]!!.second}."
                        optionInfo.specialEffect = object : SpecialEffect {
                            override fun activateSpecial(
                                dataControl: DataControl, characterBuild: CharacterBuild,
                                activate: Boolean, level: Int, specialInformation: SpecialInformation?
                            ) {
                                // option always comes from PATRON_THEMES' keys, so the !! lookup
                                // finds a pair, such as Rune giving (0, "Arcana").
                                val theme = PATRON_THEMES[option]!!
                                // The tradition is set only on apply. Undo leaves it to the
                                // proficiency cleanup at the end of the dedication. The as? cast
                                // yields null when the stored caster is missing or of another
                                // type, and then nothing is set.
                                if (activate) {
                                    (characterBuild.hashMapSpellCasters[ArchetypeCaster.ARCHETYPE_CASTER_WITCH] as? ArchetypeCasterWitch)
                                        ?.setTradition(dataControl, characterBuild, theme.first)
                                }
                                // The patron skill choice is keyed featRef + "1" and is rebuilt
                                // identically for apply and undo. For example, Wild or Winter
                                // limits the choice to Nature.
                                Actions.addTrainedOnlySkillChoice(
                                    activate, dataControl, characterBuild, featRef + "1",
                                    TrainedOnlySkillChoice(
                                        featRef + "1", 1, arrayListOf(theme.second),
                                        dataControl.managerProficiencies.getAllSkillsAsArrayList(characterBuild), level
                                    )
                                )
                            }
                        }
                        options[option] = optionInfo
                    }
                    specialInfo.hashMapSpecialChoices["Select Patron"] = options
                    // Unlike the swashbuckler file, the special is stored under the bare featRef,
                    // and the undo branch uses that same key.
                    characterBuild.hashMapSpecialInformation[level - 1]!![featRef] = specialInfo
                } else {
                    // The chosen option is undone while the special can still be found.
                    characterBuild.hashMapSpecialInformation[level - 1]!![featRef]?.let {
                        dataControl.managerSpecials.activateSpecial(dataControl, characterBuild, false, featRef, it)
                    }
                    // remove follows the undo call so that the lookup still finds the special.
                    // When nothing is stored, both steps do nothing.
                    characterBuild.hashMapSpecialInformation[level - 1]!!.remove(featRef)
                }
                if (!activate) {
                    // setTradition trains the chosen tradition under the caster's name and its Expert and
                    // Master steps, so those entries are cleared on every tradition before the caster goes.
                    for (step in arrayOf("", "Expert", "Master")) {
                        Actions.removeAllProficiencyReferencesFromSpellTraditions(
                            characterBuild, ArchetypeCaster.ARCHETYPE_CASTER_WITCH + step
                        )
                    }
                    // The caster is removed last, so the option's undo and the tradition cleanup
                    // above run while it still exists.
                    characterBuild.hashMapSpellCasters.remove(ArchetypeCaster.ARCHETYPE_CASTER_WITCH)
                }
            }
        }

        // Opens the archetype caster's 1st- to 3rd-rank slots from this level.
        hashMapFeatEffects["ARCHETYPE_WITCH_Basic Witch Spellcasting"] = object : FeatEffect() {
            // This looks up the caster stored by the dedication. If none is stored, or the value
            // is not an ArchetypeCaster, as? gives null and setBasic is skipped for both apply and
            // undo.
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                (characterBuild.hashMapSpellCasters[ArchetypeCaster.ARCHETYPE_CASTER_WITCH] as? ArchetypeCaster)?.setBasic(activate, level)
            }
        }
    }
}
