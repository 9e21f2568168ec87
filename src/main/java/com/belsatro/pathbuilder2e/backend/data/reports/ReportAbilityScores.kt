/*
 * Computes a character's six ability scores at a given level and keeps two arrays: the base
 * scores, and a copy raised by apex effects. It also keeps per-source lists of short ability names
 * for display. Construction runs setAbilitiyScoreAtLevel from the init block. That method builds
 * the base array either from stored overrides or from 10 plus ancestry, background and class
 * boosts. It then layers levelled boosts, custom increases and the ABP apex, and finally calls
 * setAbilityScoresWithEquipentAdded to derive the buffed array. Subclasses override both methods,
 * and the companion factory picks the pet subclass for pet builds.
 */
package com.belsatro.pathbuilder2e.backend.data.reports

import com.belsatro.pathbuilder2e.backend.BackendConstants.ARRAY_ABILITIES
import com.belsatro.pathbuilder2e.backend.BackendConstants.ARRAY_ABILITIES_SHORT
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.ancestries.AncestryTemplate
import com.belsatro.pathbuilder2e.backend.data.managers.managerbackground.BackgroundInformation
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetCharacterBuild

open class ReportAbilityScores(dataControl: DataControl, characterBuild: CharacterBuild, level: Int) {
    /**
     * Base scores before apex effects, indexed 0 to 5 like mapApexItems and ARRAY_ABILITIES_SHORT;
     * filled in place during construction.
     */
    @JvmField var abilityScores: IntArray = IntArray(6)
    /**
     * Starts as a copy of abilityScores, so it differs only where an apex source fired.
     */
    @JvmField var abilityScoresBuffed: IntArray = IntArray(6)

    /**
     * Every level-gated step compares against this value, and it can differ from the build's
     * characterLevel.
     */
    var level: Int = level

    @JvmField var ancestryFree: ArrayList<String> = ArrayList()
    @JvmField var ancestryBoosts: ArrayList<String> = ArrayList()
    @JvmField var ancestryFlaws: ArrayList<String> = ArrayList()
    @JvmField var backgroundBoosts: ArrayList<String> = ArrayList()
    @JvmField var classBoosts: ArrayList<String> = ArrayList()
    /**
     * Short names of each levelled boost set, keyed by the level it was taken at; a level appears
     * only if it is at most the report level and its boost list is non-empty.
     */
    @JvmField var mapLevelledBoosts: HashMap<Int, ArrayList<String>> = HashMap()

    /**
     * True when an apex source changed this ability, for example a base 16 raised to 18 by an
     * invested item.
     */
    fun isBuffed(abilityRef: Int): Boolean {
        return abilityScores[abilityRef] != abilityScoresBuffed[abilityRef]
    }

    protected open fun setAbilitiyScoreAtLevel(dataControl: DataControl, characterBuild: CharacterBuild) {
        val abilityScoreOverrides: IntArray? = characterBuild.characterData.abilityScoreOverrides
        // Overrides replace the whole boost build-up, but levelled boosts, custom increases and
        // the apex steps below still apply on top of them.
        if (abilityScoreOverrides == null) {
            for (i in 0..5) {
                abilityScores[i] = 10
            }
            // The map values are ability indices; each free ancestry boost adds 2 and is recorded
            // for display.
            for (k in characterBuild.characterData.hashMapAncestryFreeBoostSelections.values) {
                abilityScores[k] += 2
                ancestryFree.add(ARRAY_ABILITIES_SHORT.get(k))
            }
            // With free ability selection, the template's fixed boosts and flaws are skipped,
            // leaving only the free picks above.
            if (!characterBuild.characterData.isFreeAbilitySelection) {
                val currentAncestryTemplate: AncestryTemplate = dataControl.managerAncestry
                    .getCurrentAncestryTemplate(characterBuild)
                for (i in currentAncestryTemplate.abilityBoosts) {
                    abilityScores[i] += 2
                    ancestryBoosts.add(ARRAY_ABILITIES_SHORT.get(i))
                }
                for (i in currentAncestryTemplate.abilityFlaws) {
                    abilityScores[i] -= 2
                    ancestryFlaws.add(ARRAY_ABILITIES_SHORT.get(i))
                }
            }
            // The !! throws if no background is set, so a background must be chosen before a
            // report is built.
            val currentBackground: BackgroundInformation = dataControl.managerBackgrounds.getCurrentBackground(
                characterBuild
            )!!
            // The limited background boost always applies; the second and third picks depend on
            // how many free boosts the background grants.
            abilityScores[characterBuild.characterData.backgroundBoostLimitedSelection] += 2
            backgroundBoosts.add(
                ARRAY_ABILITIES_SHORT.get(
                    characterBuild.characterData.backgroundBoostLimitedSelection
                )
            )
            if (currentBackground.numFreeBoosts > 0) {
                abilityScores[characterBuild.characterData.getBackgroundBoostFreeSelection] += 2
                backgroundBoosts.add(
                    ARRAY_ABILITIES_SHORT.get(
                        characterBuild.characterData.getBackgroundBoostFreeSelection
                    )
                )
            }
            if (currentBackground.numFreeBoosts > 1) {
                abilityScores[characterBuild.characterData.backgroundBoostThirdSelection] += 2
                backgroundBoosts.add(
                    ARRAY_ABILITIES_SHORT.get(
                        characterBuild.characterData.backgroundBoostThirdSelection
                    )
                )
            }
            abilityScores[characterBuild.characterData.classKeyAbility] += 2
            classBoosts.add(ARRAY_ABILITIES_SHORT.get(characterBuild.characterData.classKeyAbility))
            // A dual class key ability adds a second class boost only when it is set (above -1)
            // and differs from the main key, so class never boosts one ability twice; an exception
            // here is printed and the report still builds.
            if (characterBuild.characterData.dualClass != null && characterBuild.characterData.dualClassKeyAbility > -1 && characterBuild.characterData.dualClassKeyAbility != characterBuild.characterData.classKeyAbility
            ) {
                try {
                    abilityScores[characterBuild.characterData.dualClassKeyAbility] += 2
                    classBoosts.add(ARRAY_ABILITIES_SHORT.get(characterBuild.characterData.dualClassKeyAbility))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            for (i in 0..5) {
                abilityScores[i] = abilityScoreOverrides.get(i)
            }
        }
        // Keys are the levels at which boosts were taken, and only levels up to the report level
        // count. Example: a boosted 16 becomes 18, and a second boost from 18 gives 19.
        for (j in characterBuild.characterData.hashMapAbilityBoosts.keys) {
            if (level >= j) {
                if (characterBuild.characterData.hashMapAbilityBoosts.containsKey(j)) {
                    if ((characterBuild.characterData.hashMapAbilityBoosts.get(j))!!.isNotEmpty()) {
                        // The list is created before the loop below fills it; with an empty list
                        // the loop body never runs, so the later !! is not reached.
                        mapLevelledBoosts.put(j, ArrayList())
                    }
                }
                for (abB in (characterBuild.characterData.hashMapAbilityBoosts.get(j))!!) {
                    mapLevelledBoosts.get(j)!!.add(ARRAY_ABILITIES_SHORT[abB])
                    // a boost only adds 1 once the score has reached 18
                    if ((abilityScores.get(abB) < 18)) {
                        abilityScores[abB] += 2
                    } else {
                        abilityScores[abB] += 1
                    }
                }
            }
        }
        // Each level holds an array of six deltas added to the abilities; a missing array for a
        // level is logged instead of throwing.
        for (j in characterBuild.characterData.hashMapCustomAbilityIncreases.keys) {
            if (level >= j) {
                for (i in 0..5) {
                    if ((characterBuild.characterData.hashMapCustomAbilityIncreases.get(j) != null)) {
                        abilityScores[i] += (characterBuild.characterData.hashMapCustomAbilityIncreases.get(j)!!
                            .get(i))
                    } else {
                        dataControl.guiUpdateControl
                            .logError(characterBuild, "NULL ARRAY FOR LEVEL $j")
                    }
                }
            }
        }
        if (characterBuild.characterData.isABP) {
            val apexValue: String? =
                characterBuild.characterData.getSpecialSelection("ABP Apex Ability", "Select Ability")
            if (apexValue != null && level >= 17) {
                // The apex pick is stored by full ability name, so indexOf maps it back to an
                // index, and -1 is skipped by the range check. Example: 14 becomes 18, and 18
                // becomes 20.
                val apexInt: Int = ARRAY_ABILITIES.indexOf(apexValue)
                if ((apexInt in 0..5)) {
                    // apex raises the score to 18, or by 2 if already 18 or higher
                    val statInt: Int = abilityScores.get(apexInt)
                    if (statInt < 18) {
                        abilityScores[apexInt] = 18
                    } else {
                        abilityScores[apexInt] = statInt + 2
                    }
                }
            }
        }
        // Runs last so the buffed array copies the finished base scores.
        setAbilityScoresWithEquipentAdded(characterBuild)
    }

    protected open fun setAbilityScoresWithEquipentAdded(characterBuild: CharacterBuild) {
        // Buffed is reset to base first, and every rule below writes only into
        // abilityScoresBuffed.
        for (i in 0..5) {
            abilityScoresBuffed[i] = abilityScores.get(i)
        }
        // Outside ABP, a cleric extra apex counts from level 18. The below-18 test reads the base
        // score, while the else adds to the buffed value, so apex sources on one ability stack
        // above 18. Example: base 18 with two sources gives 22, but base 16 with two gives 18.
        if (!(characterBuild.clericExtraApex == null) && !characterBuild.characterData.isABP && level >= 18) {
            val abilityInt: Int = characterBuild.clericExtraApex ?: 0
            if ((abilityScores.get(abilityInt) < 18)) {
                abilityScoresBuffed[abilityInt] = 18
            } else {
                abilityScoresBuffed[abilityInt] = abilityScoresBuffed.get(abilityInt) + 2
            }
        }
        // Equipment applies only outside ABP and when the report level is at least the character's
        // current level, so reports for earlier levels ignore current gear.
        if (!characterBuild.characterData.isABP && level >= characterBuild.characterData.characterLevel) {
            for (pe in characterBuild.characterData.listPlayerEquipment) {
                if (pe.invested) {
                    // Each invested item is matched by exact name against every list, and a match
                    // applies the raise-to-18-or-add-2 rule to that list's index.
                    for (i in mapApexItems.keys) {
                        for (aapexString in (mapApexItems.get(i))!!) {
                            if ((pe.name == aapexString)) {
                                if ((abilityScores.get(i) < 18)) {
                                    abilityScoresBuffed[i] = 18
                                } else {
                                    abilityScoresBuffed[i] = abilityScoresBuffed.get(i) + 2
                                }
                            }
                        }
                    }
                }
            }
            // The armor and weapon checks apply the same rule to fixed indices 2 and 1; the weapon
            // counts only at character level 20, once per matching weapon entry.
            if ((characterBuild.characterData.playerArmor.armorName == "Breastplate of the Mountain")) {
                if ((abilityScores.get(2) < 18)) {
                    abilityScoresBuffed[2] = 18
                } else {
                    abilityScoresBuffed[2] = abilityScoresBuffed.get(2) + 2
                }
            }
            if ((characterBuild.characterData.characterLevel == 20)) {
                for (pw in characterBuild.characterData.listPlayerWeapons) {
                    if ((pw.weaponName == "Viper Rapier")) {
                        if ((abilityScores.get(1) < 18)) {
                            abilityScoresBuffed[1] = 18
                        } else {
                            abilityScoresBuffed[1] = abilityScoresBuffed.get(1) + 2
                        }
                    }
                }
            }
        }
    }

    /**
     * Placed after all field initializers so the arrays and lists exist before the open method
     * fills them; in a subclass, its override runs here.
     */
    init {
        setAbilitiyScoreAtLevel(dataControl, characterBuild)
    }

    companion object {
        /** The report for a build at level: the pet variant for a pet build. */
        @JvmStatic
        fun getAbilityScoreReport(dataControl: DataControl, characterBuild: CharacterBuild, level: Int): ReportAbilityScores {
            return if (characterBuild is PetCharacterBuild) ReportAbilityScoresPets(dataControl, characterBuild, level)
            else ReportAbilityScores(dataControl, characterBuild, level)
        }

        // invested items that act as an apex item, keyed by ability index
        val mapApexItems: Map<Int, Array<String>> = mapOf(
            0 to arrayOf(
                "Belt of Giant Strength",
                "Titan's Grasp",
                "Avalanche Boots",
                "Dragon Handwraps",
                "Sandals of the Stag",
                "Bracers of Strength"
            ),
            1 to arrayOf(
                "Anklets of Alacrity",
                "Mercurial Mantle",
                "Pilferer's Gloves",
                "Shadowmist Cape",
                "Cloak of Swiftness"
            ),
            2 to arrayOf(
                "Belt of Regeneration",
                "Emberheart",
                "Armbands of the Gorgon",
                "Mantle of the Amazing Health",
                "Gate Attenuator (Major)",
                "Belt of Long"
            ),
            3 to arrayOf(
                "Diadem of Intellect",
                "Archivist's Gaze",
                "Whispering Staff",
                "Artificer Spectacles",
                "Crown of Intellect"
            ),
            4 to arrayOf(
                "Headband of Inspired Wisdom",
                "Sage's Lash",
                "Amulet of the Third Eye",
                "Laurel of the Empath",
                "Headwrap of Wisdom"
            ),
            5 to arrayOf(
                "Circlet of Persuasion",
                "Mask of Allure",
                "Beguiling Crown",
                "Troubadour's Cap",
                "Necklace of Allure"
            )
        )
    }
}
