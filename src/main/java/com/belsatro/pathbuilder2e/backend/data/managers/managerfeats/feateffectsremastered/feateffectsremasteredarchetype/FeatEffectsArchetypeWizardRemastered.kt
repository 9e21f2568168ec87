/*
 * Registers two wizard archetype feat effects that apply on activate true and undo on false. The
 * dedication stores an "Archetype Wizard" spellcaster, sets its Arcane proficiency, offers an
 * Arcana trained-only skill choice and adds the wizard class's Arcane School special. It also
 * builds a separate school selection special that grants no abilities. Arcane School Spell reads
 * the school picked in that selection and awards the school's initial power to the "Archetype
 * Wizard" caster. It therefore needs the dedication's school selection to exist and be filled to
 * award anything, though it adds its focus point either way.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffectsremastered.feateffectsremasteredarchetype

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managermisc.GeneralIncreaseItem
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.TrainedOnlySkillChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.AwardedPower
import com.belsatro.pathbuilder2e.backend.data.spellcasting.ArchetypeCaster

object FeatEffectsArchetypeWizardRemastered {
    /**
     * Name and key of the school selection special; Arcane School Spell reads the choice back
     * through these two constants.
     */
    const val SPECIAL_ARCHETYPE_ARCANE_SCHOOL = "Wizard Archetype Arcane School"
    const val SPECIAL_CHOICE_ARCANE_SCHOOL = "Select Arcane School"

    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {

        hashMapFeatEffects["ARCHETYPE_Wizard Dedication"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl,
                characterBuild: CharacterBuild,
                activate: Boolean,
                level: Int,
                featRef: String,
                featChoice: FeatChoice?
            ) {
                if (activate) {
                    // typeCaster 1 makes this a prepared caster that does not know every spell. The
                    // same "Archetype Wizard" name is used for proficiency and awarded powers.
                    val archCaster = ArchetypeCaster(
                        "Archetype Wizard",
                        1,
                        0,
                        false,
                        3,
                        true,
                        level
                    )
                    // Removing by the same key on deactivation drops the whole caster and its
                    // state.
                    characterBuild.hashMapSpellCasters["Archetype Wizard"] = archCaster
                } else {
                    characterBuild.hashMapSpellCasters.remove("Archetype Wizard")
                }

                // Same proficiency call as the witch dedication, with this caster's name.
                Actions.setProficiencyAtLevel(
                    activate,
                    characterBuild,
                    "Archetype Wizard",
                    level,
                    "Arcane",
                    2
                )

                // Arcana is offered first; if it is already trained, one other skill is chosen from
                // all skills under featRef.
                Actions.addTrainedOnlySkillChoice(
                    activate,
                    dataControl,
                    characterBuild,
                    featRef,
                    TrainedOnlySkillChoice(
                        featRef,
                        1,
                        arrayListOf("Arcana"),
                        dataControl.managerProficiencies.getAllSkillsAsArrayList(characterBuild),
                        level
                    )
                )

                // Uses featRef + "school" as its key so it does not clash with the skill choice
                // stored under featRef.
                Actions.addSpecialFromSpecificClass(
                    activate, dataControl,
                    characterBuild, featRef + "school", level, "Wizard Class Specials", "Arcane School"
                )

                if (activate) {
                    val specialInfo = SpecialInformation()
                    specialInfo.level = level
                    specialInfo.name = SPECIAL_ARCHETYPE_ARCANE_SCHOOL
                    specialInfo.textDescription =
                        "Select a school; you don't gain any abilities from your " +
                                "choice of school, but qualify for feats as a member."
                    val schools = dataControl.managerSpecials.wizardSchools
                    val schoolChoice = HashMap<String, SpecialInformation>()
                    for (schoolID in schools.keys) {
                        // Keys come from the same map, so the !! holds unless a stored value is
                        // null.
                        val schoolInfo = schools[schoolID]!!
                        // Every option is given level 1 regardless of the dedication's level.
                        val newSpecialInfo = SpecialInformation(schoolInfo.name, 1)
                        newSpecialInfo.src = schoolInfo.src
                        newSpecialInfo.url = schoolInfo.url
                        // Each option shows the shared note, two line breaks, then that school's
                        // own description.
                        newSpecialInfo.textDescription =
                            specialInfo.textDescription + "<br><br>" + schoolInfo.description
                        // Options are keyed by the wizardSchools key, which Arcane School Spell
                        // uses to look the school up again.
                        schoolChoice[schoolID] = newSpecialInfo
                    }
                    specialInfo.hashMapSpecialChoices[SPECIAL_CHOICE_ARCANE_SCHOOL] = schoolChoice
                    // Same level - 1 indexing and !! precondition as the witch Patron special.
                    characterBuild.hashMapSpecialInformation[level - 1]!![SPECIAL_ARCHETYPE_ARCANE_SCHOOL] = specialInfo
                } else {
                    // Only the entry is removed; unlike the witch dedication, no special is
                    // deactivated first.
                    characterBuild.hashMapSpecialInformation[level - 1]!!.remove(SPECIAL_ARCHETYPE_ARCANE_SCHOOL)
                }
            }
        }

        hashMapFeatEffects["ARCHETYPE_Arcane School Spell"] = object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl,
                characterBuild: CharacterBuild,
                activate: Boolean,
                level: Int,
                featRef: String,
                featChoice: FeatChoice?
            ) {
                if (activate) {
                    // Returns the selected option's key, or null if no school has been picked.
                    val specialInfo = characterBuild.characterData.getSpecialSelection(
                        SPECIAL_ARCHETYPE_ARCANE_SCHOOL,
                        SPECIAL_CHOICE_ARCANE_SCHOOL
                    )
                    if (specialInfo != null) {
                        // A key missing from wizardSchools skips the award without an error.
                        val schoolInfo = dataControl.managerSpecials.wizardSchools[specialInfo]
                        if (schoolInfo != null) {
                            // The power goes to "Archetype Wizard", the caster name set by the
                            // dedication.
                            Actions.addAwardedPower(
                                activate, characterBuild, featRef,
                                AwardedPower(schoolInfo.initial, level, 1, "Archetype Wizard")
                            )
                        }
                    }
                } else {
                    // Undo removes the awarded power by featRef directly, which also works when no
                    // school was ever picked.
                    characterBuild.hashMapAwardedPowers.remove(featRef)
                }
                // Runs whether or not a power was awarded, so the focus point is granted or
                // removed in every case.
                Actions.increaseFocusPoints(
                    activate,
                    characterBuild,
                    featRef,
                    GeneralIncreaseItem(level, 1)
                )
            }
        }
    }
}
