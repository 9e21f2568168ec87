/*
 * Wires the legacy wizard's arcane school and thesis choices to their effects. setSpecialMethods
 * stores the school list as the "Arcane School" choice. Each school found in SCHOOL_SPELLS gets an
 * effect that awards its focus spell and point, then adds either a universalist feat choice or
 * filtered bonus slots. After the loop, the thesis effects are set up for "Arcane Thesis".
 * addSchoolSpell, addSchoolSlots and setThesisEffects are public and take their headers, filters
 * and flags as parameters so other registrars can reuse them. Every addition is keyed by a fixed
 * reference string, and deactivating with the same arguments removes it.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerspecials

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managermisc.GeneralIncreaseItem
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.AwardedPower
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.SpellInformation
import com.belsatro.pathbuilder2e.backend.data.spellcasting.BonusSpellSlot

object SpecialsWizard {
    /**
     * The school focus spell of each legacy arcane school. The universalist has no school slots
     * and gains an extra wizard feat instead.
     */
    private val SCHOOL_SPELLS = mapOf(
        "Abjuration" to "Protective Ward", "Conjuration" to "Augment Summoning", "Divination" to "Diviner's Sight",
        "Enchantment" to "Charming Words", "Evocation" to "Force Bolt", "Illusion" to "Warped Terrain",
        "Necromancy" to "Call of the Grave", "Transmutation" to "Physical Boost", "Universalist" to "Hand of the Apprentice"
    )
    /**
     * This must match the "Universalist" key in SCHOOL_SPELLS, since schoolName is compared
     * against it to choose between the feat and the slots.
     */
    private const val UNIVERSALIST = "Universalist"

    /**
     * Throws if "Wizard Class Specials" lacks "Arcane School" or "Arcane Thesis".
     */
    fun setSpecialMethods(dataControl: DataControl, characterBuild: CharacterBuild) {
        val classSpecials = dataControl.managerSpecials.getSpecials(characterBuild, "Wizard Class Specials")
        // The !! throws a NullPointerException if "Arcane School" is missing, before any effect is
        // set.
        val school = classSpecials["Arcane School"]!!
        val schools = dataControl.managerSpecials.getSpecials(characterBuild, "Wizard Arcane Schools")
        school.hashMapSpecialChoices["Select School"] = schools
        for (schoolName in schools.keys) {
            // A school not in SCHOOL_SPELLS is skipped and keeps whatever effect it already had.
            val schoolSpell = SCHOOL_SPELLS[schoolName] ?: continue
            schools[schoolName]!!.specialEffect = object : SpecialEffect {
                override fun activateSpecial(
                    dataControl: DataControl,
                    characterBuild: CharacterBuild,
                    activate: Boolean,
                    level: Int,
                    specialInformation: SpecialInformation?
                ) {
                    // Every mapped school, Universalist included, gets its focus spell and focus
                    // point before the branch below.
                    addSchoolSpell(activate, characterBuild, schoolSpell, level)
                    // The slot filter ignores the rank and keeps spells whose traits contain the
                    // school name. For example, Evocation slots offer only spells with the
                    // "Evocation" trait. Cantrip slots are not added, because withCantrip is
                    // false.
                    if (schoolName == UNIVERSALIST) {
                        // The universalist gets a wizard feat choice under the reference
                        // "Universalist Wizard Feat" instead of school slots.
                        Actions.addFeatChoice(
                            activate, dataControl, characterBuild, "Universalist Wizard Feat",
                            FeatChoice("Wizard Feat", 1, "Universalist")
                        )
                    } else {
                        // One extra slot per spell level for spells of the school's trait.
                        addSchoolSlots(activate, dataControl, characterBuild, "School Spell", false) { spell, _ ->
                            spell.traits.contains(schoolName)
                        }
                    }
                }
            }
        }
        // The thesis setup runs after the school loop with excludeOld false, so legacy theses stay
        // in the list. It throws if "Arcane Thesis" is missing.
        setThesisEffects(dataControl, characterBuild, classSpecials["Arcane Thesis"]!!, false)
    }

    /**
     * The school's initial focus spell, and the focus point that comes with it.
     */
    fun addSchoolSpell(activate: Boolean, characterBuild: CharacterBuild, spellName: String, level: Int) {
        // The focus spell and the focus point share the reference "Arcane School Spell", so one
        // deactivation removes both.
        Actions.addAwardedPower(activate, characterBuild, "Arcane School Spell", AwardedPower(spellName, level, 1, "Wizard"))
        Actions.increaseFocusPoints(activate, characterBuild, "Arcane School Spell", GeneralIncreaseItem(level, 1))
    }

    /**
     * Adds one locked bonus slot per spell rank to the "Wizard" caster, available from the
     * character level at which the rank opens (2 x rank - 1); with withCantrip also one cantrip
     * slot. spellFilter decides which spells of the rank the slot offers. Without a wizard caster
     * nothing happens.
     */
    fun addSchoolSlots(
        activate: Boolean, dataControl: DataControl, characterBuild: CharacterBuild, header: String,
        withCantrip: Boolean, spellFilter: (SpellInformation, Int) -> Boolean
    ) {
        // The wizard caster is looked up on every call, so a build without one changes nothing in
        // either direction.
        val wizard = characterBuild.hashMapSpellCasters["Wizard"] ?: return
        // With withCantrip the loop covers ranks 0 to 9, giving ten slots. Without it the loop
        // covers ranks 1 to 9, giving nine.
        val firstRank = if (withCantrip) 0 else 1
        for (rank in firstRank..9) {
            // The key depends only on the rank, not on the header. Activating again therefore
            // overwrites the same slots, and every caller of this method writes to the same
            // entries.
            val reference = "Arcane School Slot $rank"
            // Removal covers only the ranks in the current loop, so the deactivating call must
            // pass the same withCantrip value as the activating one to remove the rank 0 slot.
            if (!activate) {
                wizard.getHashMapBonusSpell(dataControl, characterBuild).remove(reference)
                continue
            }
            val bonusSpellSlot = object : BonusSpellSlot(rank) {
                // The filter runs each time the slot asks for its spells, so the list reflects the
                // manager's spells at that moment rather than at registration.
                override fun getListSpellsAtLevel(spellList: Int, spellLevel: Int): ArrayList<SpellInformation> {
                    val listSpells = ArrayList<SpellInformation>()
                    for (spell in dataControl.managerSpells.getListSpellsAtLevel(characterBuild, spellList, spellLevel)) {
                        // The spell level being listed is passed on, so a filter can also depend
                        // on the rank.
                        if (spellFilter(spell, spellLevel)) listSpells.add(spell)
                    }
                    return listSpells
                }
            }
            bonusSpellSlot.header = header
            // Rank 0 opens at level 1, rank 3 at 3 x 2 - 1 = 5, and rank 9 at 17.
            bonusSpellSlot.reqCharacterLevel = if (rank == 0) 1 else rank * 2 - 1
            bonusSpellSlot.setSpellLockList = true
            wizard.getHashMapBonusSpell(dataControl, characterBuild)[reference] = bonusSpellSlot
        }
    }

    /**
     * Thesis effects shared with the remastered wizard. Improved Familiar Attunement brings a
     * familiar with extra abilities; the spellshaping thesis (Metamagical Experimentation in
     * legacy data) a 1st-level spellshape or metamagic wizard feat. The other theses change no
     * numbers.
     */
    fun setThesisEffects(
        dataControl: DataControl, characterBuild: CharacterBuild, thesis: SpecialInformation, excludeOld: Boolean
    ) {
        // excludeOld is passed straight to getSpecials. The legacy wizard passes false, so older
        // theses stay available.
        val theses = dataControl.managerSpecials.getSpecials(characterBuild, "Wizard Theses", excludeOld)
        thesis.hashMapSpecialChoices["Select Thesis"] = theses
        // The safe call means a list without this thesis simply gets no effect and nothing throws.
        theses["Improved Familiar Attunement"]?.specialEffect = object : SpecialEffect {
            override fun activateSpecial(
                dataControl: DataControl,
                characterBuild: CharacterBuild,
                activate: Boolean,
                level: Int,
                specialInformation: SpecialInformation?
            ) {
                Actions.addFamiliar(activate, dataControl, characterBuild, "Improved Familiar Attunement", level)
                // There are four ability selections, one from each of levels 1, 6, 12 and 18. Each
                // has its own numbered reference, so for example i = 2 gives "Improved Familiar
                // Attunement 3" at level 12.
                val levels = intArrayOf(1, 6, 12, 18)
                for (i in levels.indices) {
                    Actions.addFamiliarAbilitySelection(
                        activate, dataControl, characterBuild, "Improved Familiar Attunement ${i + 1}",
                        GeneralIncreaseItem(levels[i], 1)
                    )
                }
            }
        }
        // Whichever of the two names exists in the list gets the same effect, with that name as
        // both the feat choice source and the reference.
        for (spellshapeThesis in arrayOf("Metamagical Experimentation", "Experimental Spellshaping")) {
            theses[spellshapeThesis]?.specialEffect = object : SpecialEffect {
                override fun activateSpecial(
                    dataControl: DataControl,
                    characterBuild: CharacterBuild,
                    activate: Boolean,
                    level: Int,
                    specialInformation: SpecialInformation?
                ) {
                    // A new choice is built on every call, so the feat list reflects the feats
                    // loaded at that time, for deactivation as well.
                    val featChoice = FeatChoice("Wizard Feat", 1, spellshapeThesis)
                    for (feat in dataControl.managerFeats.getHashMapFeats("Wizard Feat", characterBuild.isRemastered).values) {
                        // A feat qualifies if it is level 1 or lower and has either the
                        // "Metamagic" or the "Spellshape" trait.
                        if (feat.level <= 1 && (feat.getTraits().contains("Metamagic") || feat.getTraits().contains("Spellshape"))) {
                            featChoice.listFeatIDs.add(feat.id)
                        }
                    }
                    Actions.addFeatChoice(activate, dataControl, characterBuild, spellshapeThesis, featChoice)
                }
            }
        }
    }
}
