/*
 * Connects the Magus Hybrid Study class feature to its per-study effects. setSpecialMethods takes
 * the specials in the "Magus Hybrid Studies" group and makes them the choices for Hybrid Study. It
 * gives each of the five studies an effect that adds its conflux spell and its studious spell
 * slots, and Sparkling Targe also grants a free Shield Block feat. addStudiousSpells builds three
 * lists of spells that grow with level and registers six slots through addBonusSpells.
 * addBonusSpells stores or removes each slot in the Magus caster's bonus-spell map under a fixed
 * key, so deactivating a study undoes exactly what activating it added.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerspecials

import com.belsatro.pathbuilder2e.backend.Actions
import com.belsatro.pathbuilder2e.backend.BackendUtils
import com.belsatro.pathbuilder2e.backend.RemasterConvertor
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild
import com.belsatro.pathbuilder2e.backend.data.DataControl
import com.belsatro.pathbuilder2e.backend.data.custom.CustomSpecial
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.AwardedPower
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.SpellInformation
import com.belsatro.pathbuilder2e.backend.data.spellcasting.BonusSpellSlot
import com.belsatro.pathbuilder2e.backend.data.spellcasting.CasterMagus

object SpecialsMagus
{
	fun setSpecialMethods(dataControl: DataControl, characterBuild: CharacterBuild)
	{
		//region Special Magus Methods
		val magusUniversalSpecials =
			dataControl.managerSpecials.getSpecials(characterBuild, "Magus Class Specials")
		// The !! throws if "Hybrid Study" is not among the Magus class specials.
		val specialSpecialHybridStudy = magusUniversalSpecials["Hybrid Study"]!!
		//endregion
		
		val hybridStudyChoices = dataControl.managerSpecials.getSpecials(characterBuild, "Magus Hybrid Studies")
		// The map is stored by reference, so the specialEffect assignments below change the same
		// choice objects that Hybrid Study now offers.
		specialSpecialHybridStudy.hashMapSpecialChoices["Select Hybrid Study"] = hybridStudyChoices
		
		//Inexorable Iron
		hybridStudyChoices["Inexorable Iron"]!!.specialEffect = object : SpecialEffect {
			override fun activateSpecial(
				dataControl: DataControl,
				characterBuild: CharacterBuild,
				activate: Boolean,
				level: Int,
				specialInformation: SpecialInformation?
			)
			{
				HybridStudyMaps.addConfluxSpell(characterBuild, activate, level, "Inexorable Iron")
				// Order matters: index 0 appears in the slots from level 7, index 1 from level 11
				// and index 2 only from level 13.
				addStudiousSpells(
					dataControl, characterBuild, activate,
					arrayOf("Enlarge", "Earthbind", "Dimensional Anchor")
				)
				
			}
		}
		
		//Laughing Shadow
		hybridStudyChoices["Laughing Shadow"]!!.specialEffect = object : SpecialEffect {
			override fun activateSpecial(
				dataControl: DataControl,
				characterBuild: CharacterBuild,
				activate: Boolean,
				level: Int,
				specialInformation: SpecialInformation?
			)
			{
				HybridStudyMaps.addConfluxSpell(characterBuild, activate, level, "Laughing Shadow")
				addStudiousSpells(
					dataControl, characterBuild, activate,
					arrayOf("Mirror Image", "Shift Blame", "Dimension Door")
				)
				
			}
		}
		
		//Sparkling Targe
		hybridStudyChoices["Sparkling Targe"]!!.specialEffect = object : SpecialEffect {
			override fun activateSpecial(
				dataControl: DataControl,
				characterBuild: CharacterBuild,
				activate: Boolean,
				level: Int,
				specialInformation: SpecialInformation?
			)
			{
				// The activate flag is passed through, so Shield Block is granted at this level
				// when the study is chosen and handled the same way when it is dropped.
				dataControl.managerFeats.activateAndAddFreeFeat(characterBuild, activate,
					"Hybrid Study", "GENERAL_Shield Block", "General Feat", level)
				HybridStudyMaps.addConfluxSpell(characterBuild, activate, level, "Sparkling Targe")
				addStudiousSpells(
					dataControl, characterBuild, activate,
					arrayOf("Resist Energy", "Warding Aggression", "Stoneskin")
				)
			}
		}
		
		//Starlit Span
		hybridStudyChoices["Starlit Span"]!!.specialEffect = object : SpecialEffect {
			override fun activateSpecial(
				dataControl: DataControl,
				characterBuild: CharacterBuild,
				activate: Boolean,
				level: Int,
				specialInformation: SpecialInformation?
			)
			{
				HybridStudyMaps.addConfluxSpell(characterBuild, activate, level, "Starlit Span")
				addStudiousSpells(
					dataControl, characterBuild, activate,
					arrayOf("Darkvision", "Wall of Wind", "Freedom of Movement")
				)
			}
		}
		
		//Twisting Tree
		hybridStudyChoices["Twisting Tree"]!!.specialEffect = object : SpecialEffect {
			override fun activateSpecial(
				dataControl: DataControl,
				characterBuild: CharacterBuild,
				activate: Boolean,
				level: Int,
				specialInformation: SpecialInformation?
			)
			{
				HybridStudyMaps.addConfluxSpell(characterBuild, activate, level, "Twisting Tree")
				addStudiousSpells(
					dataControl, characterBuild, activate,
					arrayOf("Magic Mouth", "Slow", "Blink")
				)
			}
		}
	}
	
	// listHybridSpells needs at least three entries, or indexing throws. With Twisting Tree the
	// first list is Spider Climb, True Strike, Water Breathing and Magic Mouth. The second adds
	// Haste and Slow to the first. The third further adds Fly and Blink, eight spells in all.
	fun addStudiousSpells(
		dataControl: DataControl, characterBuild: CharacterBuild, activate: Boolean,
		listHybridSpells: Array<String>)
	{
		val listCommonSpells = arrayListOf("Spider Climb", "True Strike", "Water Breathing")
		
		val listSpellsA = ArrayList<String>()
		
		val listSpellsB = ArrayList<String>()
		
		val listSpellsC = ArrayList<String>()
		
		listSpellsA.addAll(listCommonSpells)
		listSpellsA.add(listHybridSpells[0])
		
		listSpellsB.addAll(listCommonSpells)
		listSpellsB.add("Haste")
		listSpellsB.add(listHybridSpells[0])
		listSpellsB.add(listHybridSpells[1])
		
		listSpellsC.addAll(listCommonSpells)
		listSpellsC.add("Haste")
		listSpellsC.add("Fly")
		listSpellsC.add(listHybridSpells[0])
		listSpellsC.add(listHybridSpells[1])
		listSpellsC.add(listHybridSpells[2])
		
		// Each level band gets two slots with distinct keys, so both exist together and each is
		// removed on its own. The bands are 7–10 at spell rank 2, 11–12 at rank 3, and 13–20 at
		// rank 4.
		addBonusSpells(dataControl,characterBuild,activate ,listSpellsA, 7, 10,
			"Studious Spell 7a", 2)
		addBonusSpells(dataControl,characterBuild,activate ,listSpellsA, 7, 10,
			"Studious Spell 7b", 2)
		
		addBonusSpells(dataControl,characterBuild,activate ,listSpellsB, 11, 12,
			"Studious Spell 11a", 3)
		addBonusSpells(dataControl,characterBuild,activate ,listSpellsB, 11, 12,
			"Studious Spell 11b", 3)
		
		addBonusSpells(dataControl,characterBuild,activate ,listSpellsC, 13, 20,
			"Studious Spell 13a", 4)
		addBonusSpells(dataControl,characterBuild,activate ,listSpellsC, 13, 20,
			"Studious Spell 13b", 4)
	}
	
	private fun addBonusSpells(
		dataControl: DataControl, characterBuild: CharacterBuild, activate: Boolean,
		listSpellNames: ArrayList<String>, minLevel: Int, maxLevel: Int,
		reference: String, spellLevel: Int)
	{
		// Throws if the build has no "Magus" caster entry or that entry is not a CasterMagus.
		val magus = characterBuild.hashMapSpellCasters["Magus"] as CasterMagus
		if (activate) {
			val bonusSpellSlot: BonusSpellSlot =
				object : BonusSpellSlot(spellLevel) {
					// Spells are looked up each time this is called, using the captured names and
					// build, so lookups run against the build as it is at call time.
					override fun getListSpellsAtLevel(
						spellList: Int,
						spellLevel: Int,
					): ArrayList<SpellInformation> {
						val listSpells = ArrayList<SpellInformation>()
						
						for (spellName in listSpellNames) {
							var spellInformation =
								dataControl.managerSpells.
								getSpellInformation(characterBuild, spellName)
							// remastered builds use the renamed version of the spell
							if (BackendUtils.shouldGetUpdatedVersionOfSpell(
									characterBuild,
									spellName
								)
							) {
								// Unlike the original name, a failed lookup of the renamed spell
								// is not null-checked; the !! throws.
								spellInformation = dataControl.managerSpells.
								getSpellInformation(
									characterBuild,
									RemasterConvertor.getMapChangedSpells()[spellName]
								)!!
							}
							
							// Names that do not resolve are skipped, so the returned list can be
							// shorter than listSpellNames.
							if(spellInformation!=null)
								listSpells.add(spellInformation)
						}
						
						return listSpells
					}
				}
			bonusSpellSlot.header = "Studious Spell"
			bonusSpellSlot.reqCharacterLevel = minLevel
			bonusSpellSlot.maxCharacterLevel = maxLevel
			bonusSpellSlot.setSpellNoHeighten = true
			bonusSpellSlot.setSpellLockList = true
			// Reusing the same reference key replaces any earlier slot instead of adding a
			// duplicate.
			magus.getHashMapBonusSpell(dataControl, characterBuild)[reference] = bonusSpellSlot
		} else
			magus.getHashMapBonusSpell(dataControl, characterBuild).remove(reference)
	}
	
	
	
	// Awards the spell named by the custom special's first string ref under "Magus Conflux Spell",
	// built from its uniqueID, the given level, 1 and "Magus". If the name matches no spell,
	// nothing is awarded or removed.
	fun awardCustomConfluxSpell(
		activate: Boolean, dataControl: DataControl, characterBuild: CharacterBuild,
		level: Int, customSpecial: CustomSpecial)
	{
		
		val spellInformation = dataControl.managerSpells.getSpellInformation(
			characterBuild,
			customSpecial.getStringByRef(0)
		)
		if (spellInformation != null) {
			Actions.addAwardedPower(
				activate, characterBuild, "Magus Conflux Spell",
				AwardedPower(spellInformation.uniqueID, level, 1, "Magus")
			)
		}
	}
	
}
