/*
 * Registers four skill choices for a background: one lore-only trained choice and three
 * SetSkillsIncrease entries. Each goes through Actions.addTrainedOnlySkillChoice under the
 * background id plus a distinct suffix ("1", "1a", "2", "3"). The same method runs for activation
 * and deactivation, rebuilding identical objects under identical keys each time.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerbackground

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.SetSkillsIncrease
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.TrainedOnlySkillChoice

class BackgroundSkillChoicesEffect : BackgroundEffectMethods.BackgroundEffect {
    override fun activateBackgroud(
        activate: Boolean,
        dataControl: DataControl,
        characterBuild: CharacterBuild,
        backgroundInformation: BackgroundInformation
    ) {
        // The second constructor argument is 2 here, where the single-lore effect passes 1. The
        // skill lists stay null, and loresOnly restricts the choice to lores.
        val trainedInOneOfTwoLores = TrainedOnlySkillChoice(
            backgroundInformation.id, 2, null as String?, null as ArrayList<String>?, 1
        )
        trainedInOneOfTwoLores.loresOnly = true
        trainedInOneOfTwoLores.title = "Background"
        Actions.addTrainedOnlySkillChoice(
            activate,
            dataControl,
            characterBuild,
            backgroundInformation.id + "1", trainedInOneOfTwoLores
        )
        // The skill list is fetched once per call and shared by all three increases as both of
        // their list arguments.
        val allSkills = dataControl.managerProficiencies.getAllSkillsAsArrayList(
            characterBuild
        )
        // The three increases differ only in their label, their key suffix and the fifth argument
        // (3, 7, 15). Each of them sets loresOnly and the title "Background".
        val setSkillsIncrease1 = SetSkillsIncrease(
            "Background 1a", 2, allSkills, allSkills,
            3, ArrayList()
        )
        setSkillsIncrease1.title = "Background"
        setSkillsIncrease1.loresOnly = true
        Actions.addTrainedOnlySkillChoice(
            activate,
            dataControl,
            characterBuild,
            backgroundInformation.id + "1a",
            setSkillsIncrease1
        )
        val setSkillsIncrease2 = SetSkillsIncrease(
            "Background 2", 2, allSkills, allSkills,
            7, ArrayList()
        )
        setSkillsIncrease2.title = "Background"
        setSkillsIncrease2.loresOnly = true
        Actions.addTrainedOnlySkillChoice(
            activate,
            dataControl,
            characterBuild,
            backgroundInformation.id + "2",
            setSkillsIncrease2
        )
        val setSkillsIncrease3 = SetSkillsIncrease(
            "Background 3", 2, allSkills, allSkills,
            15, ArrayList()
        )
        setSkillsIncrease3.title = "Background"
        setSkillsIncrease3.loresOnly = true
        Actions.addTrainedOnlySkillChoice(
            activate,
            dataControl,
            characterBuild,
            backgroundInformation.id + "3",
            setSkillsIncrease3
        )
    }
}
