/*
 * Applies or removes a background that grants a trained-only skill choice among four skills and a
 * Lore choice with one option per eidolon type. On activation it stores a special under
 * "BACKGROUND_Eidolon Contact" in level slot 0 of hashMapSpecialInformation, and each option of
 * that special carries an EidolonContactLoreEffect. On deactivation it runs the specials manager's
 * deactivation on that stored entry before deleting it, so the lore tied to the chosen option is
 * handled while the entry can still be found.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerbackground

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.TrainedOnlySkillChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialInformation

class EidolonContactBackgroundEffect : BackgroundEffectMethods.BackgroundEffect{
    override fun activateBackgroud(
        activate: Boolean,
        dataControl: DataControl,
        characterBuild: CharacterBuild,
        backgroundInformation: BackgroundInformation
    ) {
        val options = arrayListOf("Arcana", "Occultism", "Nature", "Religion")
        // Built on both paths and handed to Actions with the activate flag, keyed by the
        // background id, so activation and deactivation describe the same choice.
        val trainedOnlySkillChoice =  TrainedOnlySkillChoice(backgroundInformation.id, 1, options,
            dataControl.managerProficiencies.getAllSkillsAsArrayList(characterBuild), 1)
        Actions.addTrainedOnlySkillChoice(activate, dataControl, characterBuild, backgroundInformation.id, trainedOnlySkillChoice)
        // Add a lore choice for each eidolon type
        if (activate) {
            // Prefixed with "BACKGROUND_" to form the map key; the removal branch spells out that
            // key literally, so the two must change together.
            val reference = "Eidolon Contact"
            val eidolonContact = SpecialInformation(reference, 1)
            eidolonContact.textDescription = "You\u2019re trained in a Lore skill for the creature associated with your contacted eidolon (such as Angel Lore or Dragon Lore)"

            val hashMapSpecialChoices: HashMap<String, SpecialInformation> = HashMap()

            // One option per key of hashMapEidolonInformation, with the key used as both option
            // name and lore name; an empty map yields an empty choice group.
            for (eidolonType in dataControl.managerPets.hashMapEidolonInformation.keys) {
                val choiceOptionInformation = SpecialInformation(eidolonType, 1)
                choiceOptionInformation.specialEffect = EidolonContactLoreEffect(eidolonType)
                hashMapSpecialChoices[eidolonType] = choiceOptionInformation
            }
            eidolonContact.hashMapSpecialChoices["Select Eidolon Lore"] = hashMapSpecialChoices

            // Slot 0 must already exist, or !! throws; a second activation overwrites the stored
            // special and drops any choice made on it.
            val specialLevelMap = characterBuild.hashMapSpecialInformation[0]!!
            specialLevelMap["BACKGROUND_" + reference] = eidolonContact
        }else {
            val eidolonContact = characterBuild.hashMapSpecialInformation[0]!!["BACKGROUND_Eidolon Contact"]
            // If nothing was stored, the deactivation call is skipped, but the remove below still
            // runs.
            if (eidolonContact != null) dataControl.managerSpecials.activateSpecial(
                dataControl,
                characterBuild,
                false,
                "BACKGROUND_Eidolon Contact",
                eidolonContact
            )
            characterBuild.hashMapSpecialInformation[0]!!.remove("BACKGROUND_Eidolon Contact")
        }
    }

}
