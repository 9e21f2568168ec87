/*
 * Adds two feat effects to the registry map the caller passes in. Each effect is called with
 * activate true to apply it and false to undo it, with the same featRef and level both times. The
 * dedication offers one trained skill out of Acrobatics and Athletics. The ki feat sets up a focus
 * caster and one Focus Point. It also stores a SpecialInformation at key level - 1 of the build's
 * special map, and whichever option is then chosen adds an awarded power under featRef + "Ki".
 * Undoing the ki feat runs the stored special with false through managerSpecials, and only then
 * removes the entry.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managermisc.GeneralIncreaseItem
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.TrainedOnlySkillChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.AwardedPower
import com.belsatro.pathbuilder2e.backend.data.spellcasting.ArchetypeCaster

/**
 * Registers the student of perfection archetype feat effects, keyed "ARCHETYPE_<feat name>".
 */
object FeatEffectsArchetypeStudentPerfection {
    /**
     * Ki spells offered by Perfect Ki Adept, one per school of perfection.
     */
    val PERFECT_KI_SPELLS = arrayOf("Ki Rush", "Ki Strike", "Wholeness of Body")

    /**
     * Writes into the map it is given, so a second call replaces the same two keys with new effect
     * objects.
     */
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {
        // Trained in Acrobatics or Athletics (another skill when both are already trained).
        hashMapFeatEffects["ARCHETYPE_Student of Perfection Dedication"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // The choice is rebuilt on both apply and undo from the build's current skill
                // list. Actions receives featRef as the key, so undo must be called with the same
                // featRef that apply used.
                val skillChoice = TrainedOnlySkillChoice(
                    featRef, 1, arrayListOf("Acrobatics", "Athletics"),
                    dataControl.managerProficiencies.getAllSkillsAsArrayList(characterBuild), level
                )
                Actions.addTrainedOnlySkillChoice(activate, dataControl, characterBuild, featRef, skillChoice)
            }
        }

        // One ki spell, chosen in the special stored under featRef, and one Focus Point; ki spells use
        // a divine Wisdom focus caster.
        hashMapFeatEffects["ARCHETYPE_Perfect Ki Adept"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                // The focus caster and the Focus Point are handled the same way for apply and
                // undo. They sit outside the activate branch, so they are reversed even if no ki
                // spell was ever chosen.
                Actions.addFakeCasterForFocusCalculations(
                    activate, characterBuild, level, ArchetypeCaster.ARCHETYPE_STUDENT_OF_PERFECTION, 1, 4
                )
                // The increase item carries the feat's level and an amount of one Focus Point.
                Actions.increaseFocusPoints(activate, characterBuild, featRef, GeneralIncreaseItem(level, 1))
                if (activate) {
                    // The special is built fresh on every activation, so options never carry state
                    // over from an earlier apply.
                    val specialInfo = SpecialInformation("Perfect Ki Adept", level)
                    specialInfo.textDescription = "Choose the ki spell of your school."
                    val options = HashMap<String, SpecialInformation>()
                    // There is one option per spell name, keyed by that name, so the three names
                    // give three options under "Select Ki Spell".
                    for (option in PERFECT_KI_SPELLS) {
                        val optionInfo = SpecialInformation(option, level)
                        optionInfo.textDescription = "You learn the $option ki spell."
                        // The effect captures option and the outer featRef. For a featRef of "X",
                        // every option awards its spell under "XKi". Inside activateSpecial, level
                        // is the special's own parameter, which shadows the feat's level.
                        optionInfo.specialEffect = object : SpecialEffect {
                            override fun activateSpecial(
                                dataControl: DataControl, characterBuild: CharacterBuild,
                                activate: Boolean, level: Int, specialInformation: SpecialInformation?
                            ) {
                                Actions.addAwardedPower(
                                    activate, characterBuild, featRef + "Ki",
                                    AwardedPower(option, level, 1, ArchetypeCaster.ARCHETYPE_STUDENT_OF_PERFECTION)
                                )
                            }
                        }
                        options[option] = optionInfo
                    }
                    specialInfo.hashMapSpecialChoices["Select Ki Spell"] = options
                    // The special is stored at key level - 1, so a feat taken at level 1 goes
                    // under key 0. The !! throws if the build holds nothing at that key. Any
                    // special already stored under featRef is replaced.
                    characterBuild.hashMapSpecialInformation[level - 1]!![featRef] = specialInfo
                } else {
                    // The chosen option is undone while the special can still be found.
                    characterBuild.hashMapSpecialInformation[level - 1]!![featRef]?.let {
                        dataControl.managerSpecials.activateSpecial(dataControl, characterBuild, false, featRef, it)
                    }
                    // Removal comes after the undo above because the lookup needs the special
                    // still stored. If nothing is stored, ?.let skips the undo and remove does
                    // nothing.
                    characterBuild.hashMapSpecialInformation[level - 1]!!.remove(featRef)
                }
            }
        }
    }
}
