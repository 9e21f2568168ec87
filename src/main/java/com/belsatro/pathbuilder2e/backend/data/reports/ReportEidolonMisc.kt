/*
 * Provides static helpers that turn an eidolon's master build into display strings for senses,
 * size, physical damage reduction and energy resistance. Each helper checks for feats on the
 * master build at the master's current character level through FeatPrereq.hasFeatByLevel and
 * adjusts a default result. The DR and resistance helpers return text with bold markup, or an
 * empty string when the enabling feat is absent.
 */
package com.belsatro.pathbuilder2e.backend.data.reports

import com.belsatro.pathbuilder2e.backend.BackendUtils
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatPrereq
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetCharacterBuild
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.eidolons.EidolonInformation

import java.util.ArrayList

import kotlin.jvm.JvmStatic

object ReportEidolonMisc {
    @JvmStatic
    fun getEidolonSenses(petCharacterBuild: PetCharacterBuild, masterCharacterBuild: CharacterBuild,
                         eidolonInformation: EidolonInformation): String {
        // The base senses string is stored as a single entry, so the duplicate check below matches
        // it only when it equals one of the added senses exactly.
        val senses = ArrayList<String>()
        senses.add(eidolonInformation.senses)

        if(FeatPrereq.hasFeatByLevel(masterCharacterBuild,"no feat ref",
                masterCharacterBuild.characterData.characterLevel, "SUMMONER_Expanded Senses")) {
            val otherSenses = arrayOf("Low-Light Vision", "Darkvision", "Scent")
            for (sense : String in otherSenses) {
                if(!senses.contains(sense)) {
                    senses.add(sense)
                }
            }
        }

        // Sorting and then joining with ", " turns a base of "Darkvision" plus the feat into
        // "Darkvision, Low-Light Vision, Scent".
        senses.sort()

        var output = ""
        for (sense in senses) {
            if(output.isNotEmpty()) {
                output += ", "
            }

            output += sense
        }

        return output
    }

    @JvmStatic
    fun getEidolonSize(masterCharacterBuild: CharacterBuild, petCharacterBuild: PetCharacterBuild): String {
        // The checks run in order, so Towering Size beats Hulking Size and either beats the pet's
        // switch A flag; with none of them the size stays Medium.
        var size = "Medium"
        if (FeatPrereq.hasFeatByLevel(masterCharacterBuild,"no feat ref",
                masterCharacterBuild.characterData.characterLevel, "SUMMONER_Towering Size")) {
            size = "Huge"
        } else if (FeatPrereq.hasFeatByLevel(masterCharacterBuild,"no feat ref",
                masterCharacterBuild.characterData.characterLevel, "SUMMONER_Hulking Size")) {
            size = "Large"
        } else if(petCharacterBuild.petData.isSwitchA) {
            size = "Small"
        }

        return size
    }

    @JvmStatic
    fun getEidolonDR(masterCharacterBuild: CharacterBuild, petCharacterBuild: PetCharacterBuild,
                     reportAbilityScoresPets: ReportAbilityScoresPets): String {
        var dr = ""
        if (FeatPrereq.hasFeatByLevel(masterCharacterBuild,"no feat ref",
                masterCharacterBuild.characterData.characterLevel, "SUMMONER_Resilient Shell")) {
            // The modifier comes from the buffed ability score at index 2 of the pet report.
            val abilityScore = reportAbilityScoresPets.abilityScoresBuffed[2]
            dr = "<b>Physical DR</b>: " + BackendUtils.getAbilityMod(abilityScore)
        }

        return dr
    }

    @JvmStatic
    fun getEidolonEnergyResistance(masterCharacterBuild: CharacterBuild, petCharacterBuild: PetCharacterBuild,
                              reportAbilityScoresPets: ReportAbilityScoresPets): String {
        var resist = ""
        if(FeatPrereq.hasFeatByLevel(masterCharacterBuild,"no feat ref",
                masterCharacterBuild.characterData.characterLevel, "SUMMONER_Energy Heart")) {
            var type = masterCharacterBuild.characterData.getSpecialSelection("Energy Heart", "Select Energy Type")
            if(type == null) {
                type = ""
            }

            // Half the master's level rounded down, raised to 1 when that is 0: level 1 gives 0
            // and then 1, and level 9 gives 4.
            var resistance = Math.floor(masterCharacterBuild.characterData.characterLevel.toDouble() / 2).toInt()
            if(resistance == 0) {
                resistance = 1
            }

            if(FeatPrereq.hasFeatByLevel(masterCharacterBuild,"no feat ref",
                    masterCharacterBuild.characterData.characterLevel, "SUMMONER_Dual Energy Heart")) {
                val type2 = masterCharacterBuild.characterData.getSpecialSelection("Dual Energy Heart", "Select Energy Type")
                if (type2 != null) {
                    // The second type is appended only when one is selected, which gives text like
                    // "A, B"; a missing first type leaves an empty name before the comma.
                    type += ", $type2"
                }
            }

            if(FeatPrereq.hasFeatByLevel(masterCharacterBuild,"no feat ref",
                    masterCharacterBuild.characterData.characterLevel, "SUMMONER_Energy Resistance")) {
                // The Energy Resistance feat replaces the halved value with the full level, so
                // level 9 gives 9 whatever the minimum rule above produced.
                resistance = masterCharacterBuild.characterData.characterLevel
            }

            resist = "<b>Resist</b> $type: $resistance"

        }

        return resist
    }
}
