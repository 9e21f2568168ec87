/*
 * Registers the effect handlers for several gladiator, herbalist and horizon walker archetype
 * feats into a shared map, keyed by archetype-prefixed feat names. Each handler's activateFeat
 * applies its effect when activate is true and undoes it when false, mostly by passing the flag
 * straight through to Actions or manager calls. The handlers change the CharacterBuild directly:
 * proficiencies, free feats, alchemical casters and spell casters stored by name. Expert Herbalism
 * works on the caster that Herbalist Dedication stores under "Herbalist", so it changes nothing
 * when that caster is absent.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsarchetype

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatEffect
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.TrainedOnlySkillChoice
import com.belsatro.pathbuilder2e.backend.data.spellcasting.AlchemicalCaster
import com.belsatro.pathbuilder2e.backend.data.spellcasting.PlayerSpell
import com.belsatro.pathbuilder2e.backend.data.spellcasting.SetSpellsMagicCaster

object FeatEffectsAPGGtoH {

    /**
     * Fills the caller's map in place; put replaces any earlier handler stored under the same key.
     */
    fun setFeatEffectMethods(hashMapFeatEffects: HashMap<String, FeatEffect>) {

        hashMapFeatEffects.put("ARCHETYPE_GLADIATOR_Gladiator Dedication", object : FeatEffect() {
            override fun activateFeat(
                dataControl: DataControl, characterBuild: CharacterBuild,
                activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
            ) {
                if (activate) {
                    val proficiency = characterBuild.getProficiency("Lore: Gladiatorial")
                    // Gladiatorial lore already trained elsewhere: offer a lore choice instead
                    if (proficiency != null && proficiency.getProficiencyAtLevelExcludingThisReference(level, featRef)>=2){
                        // The choice is stored under featRef, which lets the deactivate branch
                        // find it again in hashMapTrainedOnlySkillChoices.
                        val trainedOnlySkillChoice = TrainedOnlySkillChoice(featRef, 1, null, null, level)
                        trainedOnlySkillChoice.loresOnly = true
                        trainedOnlySkillChoice.title = "Gladiator"
                        Actions.addTrainedOnlySkillChoice(
                            activate,
                            dataControl,
                            characterBuild,
                            featRef,
                            trainedOnlySkillChoice
                        )

                    } else {
                        Actions.addLoreAndTrained(
                            activate, dataControl, characterBuild,
                            level, featRef, "Gladiatorial"
                        )
                    }
                } else {
                    // Which branch ran on activation isn't recorded, so deactivation always undoes
                    // the lore grant and then also removes a lore choice if one exists under
                    // featRef.
                    Actions.addLoreAndTrained(
                        activate, dataControl, characterBuild,
                        level, featRef, "Gladiatorial"
                    )
                    if (characterBuild.hashMapTrainedOnlySkillChoices.containsKey(featRef)) {
                        // The containsKey check just above guarantees the map has an entry here,
                        // which the !! below relies on.
                        val choice = characterBuild.hashMapTrainedOnlySkillChoices[featRef]
                        Actions.addTrainedOnlySkillChoice(
                            activate,
                            dataControl,
                            characterBuild,
                            featRef,
                            choice!!
                        )
                    }
                }

            }
        })
        hashMapFeatEffects.put(
            "ARCHETYPE_GLADIATOR_Performative Weapons Training",
            object : FeatEffect() {
                override fun activateFeat(
                    dataControl: DataControl, characterBuild: CharacterBuild,
                    activate: Boolean,
                    level: Int,
                    featRef: String,
                    featChoice: FeatChoice?
                ) {
                    // Each of the four weapons gets its individual proficiency set to 2; the loop
                    // bound 0..3 matches the array's four entries.
                    val weaponsTraining = arrayOf(
                        "Bo Staff",
                        "Spiked Chain",
                        "Sword Cane",
                        "Whip"
                    )
                    for (i in 0..3) {
                        Actions.setIndividualWeaponProficiency(
                            activate,
                            dataControl,
                            characterBuild,
                            featRef,
                            level,
                            weaponsTraining[i],
                            2
                        )
                    }
                    // The same weapon list is passed on with the "No key word" string, applied or
                    // removed together with the proficiencies above.
                    Actions.addAncestralWeaponExpertise(
                        activate, characterBuild, featRef, level,
                        weaponsTraining, "No key word"
                    )
                }
            })

        hashMapFeatEffects.put("ARCHETYPE_HERBALIST_Herbalist Dedication",
            object : FeatEffect() {
                override fun activateFeat(
                    dataControl: DataControl, characterBuild: CharacterBuild,
                    activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
                ){
                    // The free feat is tied to featRef, so undoing it uses the same reference.
                    dataControl.managerFeats.activateAndAddFreeFeat(
                        characterBuild,activate,featRef,"GENERAL_Alchemical Crafting",
                        "General Feat",level)
                    Actions.setProficiencyAtLevel(activate,characterBuild,featRef,
                        level,"Nature", 4)
                    // A new caster is built on each call, including deactivation, and
                    // addAlchemicalCaster receives it along with the activate flag.
                    val herbalist = AlchemicalCaster("Herbalist", level)
                    herbalist.hasAdvanced = true
                    // Records alchemy level 1 at the feat's own level under featRef.
                    herbalist.setAlchemyLevelAtCharacterLevel(activate,featRef,level,1 )
                    Actions.addAlchemicalCaster(activate,characterBuild,herbalist)}

            })

        hashMapFeatEffects.put("ARCHETYPE_HERBALIST_Expert Herbalism",
            object : FeatEffect() {
                override fun activateFeat(
                    dataControl: DataControl, characterBuild: CharacterBuild,
                    activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
                ){
                    // For every character level from the feat's level through 20, sets the alchemy
                    // level to that level minus 3. For example, taken at level 8 this gives 5 at
                    // level 8 and 17 at level 20. Each level uses its own reference, featRef plus
                    // the level number, so each entry can be undone on its own.
                    characterBuild.hashMapAlchemicalCasters.get("Herbalist")?.let {herbalistcaster->
                        for (i in level..20){
                            herbalistcaster.setAlchemyLevelAtCharacterLevel(activate,
                                featRef+i,i,
                                i - 3)
                        }
                    }
                }
            })
        hashMapFeatEffects.put("ARCHETYPE_HORIZON WALKER_Horizon Walker Dedication",
            object : FeatEffect() {
                override fun activateFeat(
                    dataControl: DataControl, characterBuild: CharacterBuild,
                    activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
                ){
                    dataControl.managerFeats.activateAndAddFreeFeat(
                        characterBuild,activate,featRef,"RANGER_Favored Terrain",
                        "Ranger Feat",level)
                }
            })
        hashMapFeatEffects.put("ARCHETYPE_HORIZON WALKER_Magical Adaptation",
            object : FeatEffect() {
                override fun activateFeat(
                    dataControl: DataControl, characterBuild: CharacterBuild,
                    activate: Boolean, level: Int, featRef: String, featChoice: FeatChoice?
                ){ if (activate) {
                    val horizonWalkerMagicalAdaptation = SetSpellsMagicCaster("Magical Adaptation",
                    3,5,level, intArrayOf(0, 0, 2, 0, 1, -1, -1, -1, -1, -1, -1))
                     characterBuild.hashMapSpellCasters.put("Magical Adaptation",
                         horizonWalkerMagicalAdaptation)
                    // The slot keys come from the caster itself, so deactivation can rebuild the
                    // same three keys from the stored caster.
                    var slotReference = horizonWalkerMagicalAdaptation.getSpellSlotReference(2, 0)
                    var spellToAdd = PlayerSpell(3, "Darkvision", 0)
                    characterBuild.characterData.hashMapPlayerSpells.put(slotReference, spellToAdd)
                    slotReference = horizonWalkerMagicalAdaptation.getSpellSlotReference(2, 1)
                    // Only Spider Climb goes through the remaster-adjusting helper; the other two
                    // spells are built directly.
                    spellToAdd = Actions.getAdjustedPlayerSpellAccountingRemaster(dataControl, characterBuild, 3, 2, 0, "Spider Climb")
                    characterBuild.characterData.hashMapPlayerSpells.put(slotReference, spellToAdd)
                    slotReference = horizonWalkerMagicalAdaptation.getSpellSlotReference(4, 0)
                    spellToAdd = PlayerSpell(3, "Water Breathing", 0)
                    characterBuild.characterData.hashMapPlayerSpells.put(slotReference, spellToAdd)
                } else {
                    // The spells are removed before the caster. If the caster were removed first,
                    // this lookup would find nothing and the three spells would stay in
                    // hashMapPlayerSpells.
                    characterBuild.hashMapSpellCasters.get("Magical Adaptation")?.let {magicalAdaptionCaster->
                        var slotReference = magicalAdaptionCaster.getSpellSlotReference(2, 0)
                        characterBuild.characterData.hashMapPlayerSpells.remove(slotReference)
                        slotReference = magicalAdaptionCaster.getSpellSlotReference(2, 1)
                        characterBuild.characterData.hashMapPlayerSpells.remove(slotReference)
                        slotReference = magicalAdaptionCaster.getSpellSlotReference(4, 0)
                        characterBuild.characterData.hashMapPlayerSpells.remove(slotReference)}
                    characterBuild.hashMapSpellCasters.remove("Magical Adaptation")
                    }
                    // Runs on both activation and deactivation. It uses the fixed reference
                    // "Magical Adaptation" instead of featRef, so setting and clearing the Primal
                    // rank of 2 always match on that one reference.
                    Actions.setProficiencyAtLevel(activate,characterBuild,"Magical Adaptation",level,"Primal",
                        2)

                }
            })

    }
}
