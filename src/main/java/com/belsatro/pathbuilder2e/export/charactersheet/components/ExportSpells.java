/*
 * Fills the spell section of a PDF character sheet form from a character build. stampSpells sorts
 * the build's casters that are available at the target level into main, secondary and innate
 * groups and picks one main caster. It stamps that caster's DC, attack, tradition, slots per level
 * and caster type, collects its spells into the instance lists, then sorts the lists by display
 * name and writes them to numbered form fields. Innate casters and awarded focus powers follow the
 * same collect-then-stamp path, each with its own list. The lists only grow, so entries from any
 * earlier call on the same instance stay in them.
 */
package com.belsatro.pathbuilder2e.export.charactersheet.components;

import com.itextpdf.forms.fields.PdfFormField;
import com.belsatro.pathbuilder2e.GeneralUtils;
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild;
import com.belsatro.pathbuilder2e.backend.data.CharacterData;
import com.belsatro.pathbuilder2e.backend.data.DataControl;
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.BuffSet;
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.Proficiency;
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.AwardedPower;
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.SpellInformation;
import com.belsatro.pathbuilder2e.backend.data.reports.ReportAbilityScores;
import com.belsatro.pathbuilder2e.backend.data.spellcasting.BonusSpellSlot;
import com.belsatro.pathbuilder2e.backend.data.spellcasting.PlayerSpell;
import com.belsatro.pathbuilder2e.backend.data.spellcasting.SpellCaster;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExportSpells {

	/**
	 * Leveled spells of the main caster, filled by addPreparedSpell or addSpellBookSpell and
	 * written to fields Spell1 through Spell32.
	 */
	private List<SpellBookSpell> listSpellBookSpells = new ArrayList<>();
	/**
	 * Cantrips of the main caster, written to fields Cantrip1 through Cantrip7.
	 */
	private List<SpellBookSpell> listSpellBookCantrips = new ArrayList<>();

	/**
	 * Spells from every innate caster, written only to fields Innate1 and Innate2.
	 */
	private List<SpellBookSpell> listSpellBookInnate = new ArrayList<>();
	/**
	 * Spells from awarded powers, written to fields Focus1 through Focus4.
	 */
	private List<SpellBookSpell> listSpellBookFocus = new ArrayList<>();

	/**
	 * The form is looked up by field name, so every name built here must exist in it; a missing
	 * name makes Map.get return null, and the following setValue throws a NullPointerException out
	 * of this method.
	 */
	public void stampSpells(Map<String, PdfFormField> form, DataControl dataControl, CharacterBuild characterBuild, ReportAbilityScores abilityScores, int targetLevel) throws Exception
	{
		List<SpellCaster> listCastersImportant = new ArrayList<>();
		List<SpellCaster> listCastersSecondary = new ArrayList<>();
		List<SpellCaster> listCastersInnate = new ArrayList<>();

		// Casters whose level is above targetLevel are skipped. The order of the tests matters:
		// the "Cleric Font" caster goes to secondary even if it is innate or an archetype caster,
		// and innate is tested before archetype.
		for(SpellCaster spellCaster : characterBuild.hashMapSpellCasters.values())
		{
			if(targetLevel >= spellCaster.level)
			{
				if(spellCaster.casterName.equals("Cleric Font"))
				{
					listCastersSecondary.add(spellCaster);
				}
				else if(spellCaster.innate)
				{
					listCastersInnate.add(spellCaster);
				}
				else if(spellCaster.archetypeCaster)
				{
					listCastersSecondary.add(spellCaster);
				}
				else
				{
					listCastersImportant.add(spellCaster);
				}
			}
		}

		SpellCaster spellCasterMain = null;
		// The main caster is the first important one in the map's iteration order, so with several
		// important casters the pick depends on that order.
		if(listCastersImportant.size() > 0)
		{
			spellCasterMain = listCastersImportant.get(0);
		}

		// A secondary caster becomes main only when no important caster qualified.
		if(spellCasterMain == null && listCastersSecondary.size() > 0)
		{
			spellCasterMain = listCastersSecondary.get(0);
		}

		// With no main caster, the DC, attack, slots, caster type and spell book fields stay
		// unset, but innate and focus spells are still stamped.
		if (spellCasterMain != null) {
			setSpellProficiencies(dataControl, characterBuild, abilityScores, spellCasterMain, form);

			setSpellsPerDay(characterBuild, spellCasterMain, form);

			// typeCaster 1 is a prepared caster
			if (spellCasterMain.typeCaster == 1) {
				form.get("Prepared").setValue("Yes");
			}
			else{
				form.get("Spontaneous").setValue("Yes");
			}

			// Prepared casters that do not know all spells list their known spells. Prepared
			// casters that know all spells, and all other casters, list what sits in their slots.
			if (spellCasterMain.typeCaster == 1 && !spellCasterMain.knowsAllSpells) {
				addSpellPreparedBook(dataControl, characterBuild, spellCasterMain);
			}
			else{
				addSpellSpontaenousBook(dataControl, characterBuild, spellCasterMain);
			}

			// Stamping runs after collection so the sort covers every entry added above.
			stampSpellBook(form);
		}

		// Each innate caster appends to the shared innate list, and stampInnate runs once
		// afterwards so all of them are sorted together before the two slots are filled.
		for(SpellCaster spellCaster : listCastersInnate.toArray(new SpellCaster[0]))
		{
			addInnateSpellCaster(dataControl, characterBuild, spellCaster);
		}
		stampInnate(form);

		addFocusSpells(dataControl, characterBuild, form);
	}

	/**
	 * Writes the maximum focus points, then turns each awarded power at or below the character's
	 * current level into a focus entry. Powers with no spell information are dropped, not listed
	 * by name only. Note that the level filter uses the character level, not targetLevel.
	 */
	private void addFocusSpells(DataControl dataControl, CharacterBuild characterBuild, Map<String, PdfFormField> form) throws Exception
	{
		int availableFocusSpells = dataControl.managerSpells.getMaxFocusPoints(characterBuild);

		form.get("FocusPoints_Max").setValue(Integer.toString(availableFocusSpells));

		for(AwardedPower awardedPower : getListSortedPowers(dataControl, characterBuild))
		{
			SpellInformation spellInformation = dataControl.managerSpells.getSpellInformation(characterBuild, awardedPower.name);

			if(spellInformation != null)
			{
				listSpellBookFocus.add(new SpellBookSpell(spellInformation.uniqueID, spellInformation.name, spellInformation));
			}
		}

		// This re-sort by display name, which is the spell name, replaces the power-name order
		// that getListSortedPowers returned.
		Collections.sort(listSpellBookFocus, new Comparator<SpellBookSpell>() {
			@Override
			public int compare(SpellBookSpell o1, SpellBookSpell o2) {

				return o1.displayName.compareTo(o2.displayName);
			}
		});

		for(int i = 0; i < listSpellBookFocus.size(); i++)
		{
			int spellPos = i + 1;

			// Only the first four sorted entries are stamped; any further ones are ignored.
			if(spellPos <= 4)
			{
				SpellBookSpell spellBookSpell = listSpellBookFocus.get(i);

				SpellInformation spellInformation = spellBookSpell.spellInformation;

				form.get("Focus" + spellPos + "_Name").setValue(spellBookSpell.displayName);

				if(spellInformation != null) {
					// An actions value of -2 or below leaves the Actions field empty.
					if(spellInformation.actions > -2)
					{
						form.get("Focus" + spellPos + "_Actions").setValue(GeneralUtils.getShortStringFromActionSymbol(spellInformation.actions));
					}



					// The component checks are case-insensitive substring tests on the cast text,
					// so a cast of "Verbal, Somatic" ticks V and S but not M.
					if(spellInformation.cast.toLowerCase().contains("verbal"))
					{
						form.get("Focus" + spellPos + "_V").setValue("Yes");
					}

					if(spellInformation.cast.toLowerCase().contains("somatic"))
					{
						form.get("Focus" + spellPos + "_S").setValue("Yes");
					}

					if(spellInformation.cast.toLowerCase().contains("material"))
					{
						form.get("Focus" + spellPos + "_M").setValue("Yes");
					}
				}
			}
		}

	}

	/**
	 * Walks spell levels from 0 up to the highest level available at the character's level. For
	 * each level it reads that many slot references, then adds bonus slots of the same level that
	 * are flagged addPrepared and available at the character's level.
	 */
	private void addInnateSpellCaster(DataControl dataControl, CharacterBuild characterBuild, SpellCaster spellCaster)
	{

		for(int spellLevel = 0; spellLevel <= spellCaster.getSpellLevelsAvailable(characterBuild.getCharacterData().getCharacterLevel()); spellLevel++)
		{
			int spellSlots = spellCaster.getSpellsRepetoire(characterBuild, characterBuild.getCharacterData().getCharacterLevel(), spellLevel);

			for(int i = 0; i < spellSlots; i++)
			{
				String spellID = spellCaster.getSpellSlotReference(spellLevel, i);

				addInnateSpellBookSpell(dataControl, characterBuild, spellCaster, spellID, spellLevel);
			}

			for(String spellBonusID : spellCaster.getHashMapBonusSpell(dataControl, characterBuild).keySet())
			{
				BonusSpellSlot bonusSpellSlot = spellCaster.getHashMapBonusSpell(dataControl, characterBuild).get(spellBonusID);

				if(bonusSpellSlot.spellLevel == spellLevel && bonusSpellSlot.addPrepared && bonusSpellSlot.isAvailableAtCharacterLevel(characterBuild.getCharacterData().getCharacterLevel()))
				{
					addInnateSpellBookSpell(dataControl, characterBuild, spellCaster, spellBonusID, spellLevel);
				}
			}
		}
	}

	/**
	 * Works out the spell DC and spell attack as proficiency total + casting ability modifier +
	 * buff, and adds 10 for the DC. For example, a total of 9, a modifier of 4 and a buff of 1
	 * give a DC of 24 and an attack of "+14". The method also ticks the training box and the
	 * tradition box.
	 */
	private void setSpellProficiencies(DataControl dataControl, CharacterBuild characterBuild, ReportAbilityScores abilityScores, SpellCaster spellCaster, Map<String, PdfFormField> form) throws Exception
	{

		int spellListCaster = spellCaster.getSpellList(dataControl, characterBuild);


		// List 6 is stamped using list 0's proficiency
		if(spellListCaster == 6)
		{
			spellListCaster = 0;
		}


		CharacterData characterData = characterBuild.getCharacterData();

		// The spell list value indexes ARRAY_SPELL_PROFICIENCIES, so after the remap above it has
		// to be in range for that array.
		Proficiency spellProficiency = characterBuild.getProficiency(Proficiency.ARRAY_SPELL_PROFICIENCIES[spellListCaster]);

		BuffSet buffSet = new BuffSet(dataControl, characterBuild, spellProficiency);

		// The rank used depends on the remastered rules and on whether the caster is innate, not
		// only on the stored proficiency.
		int spellCheckingRank = dataControl.managerSpells.getSpellTrainingCheckingRemasteredAndInnate(characterBuild, spellProficiency, spellCaster.innate);

		int spellProficiencyTotal = Proficiency.getFinalProficiencyTotal(characterData, spellCheckingRank, characterData.getCharacterLevel());

		// The caster's ability reference indexes the buffed ability scores, and the modifier is
		// derived from that score.
		int spellAbilityMod = GeneralUtils.getAbilityMod(abilityScores.abilityScoresBuffed[spellCaster.getCastingAbilityRef(dataControl, characterBuild)]);

		int spellBuff = buffSet.getTypedBuff(0);

		int spellAttack = spellProficiencyTotal + spellAbilityMod + spellBuff;

		form.get("SpellDC").setValue(Integer.toString(10 + spellProficiencyTotal + spellAbilityMod + spellBuff));
		form.get("SpellDC_KeyMod").setValue(Integer.toString(spellAbilityMod));
		form.get("SpellDC_ProfMod").setValue(Integer.toString(spellProficiencyTotal));

		// A rank of 0 ticks no training box; any positive rank is turned into a field suffix by
		// getTrainingField.
		if(spellCheckingRank > 0)
		{
			form.get("SpellDC" + getTrainingField(spellCheckingRank)).setValue("Yes");
		}

		form.get("SpellAttack").setValue("+" + Integer.toString(spellAttack));
		form.get("SpellAtk_KeyMod").setValue(Integer.toString(spellAbilityMod));
		form.get("SpellAtk_ProfMod").setValue(Integer.toString(spellProficiencyTotal));

		if(spellCheckingRank > 0)
		{
			form.get("SpellAtk" + getTrainingField(spellCheckingRank)).setValue("Yes");
		}

		// Only lists 0 to 3 tick a tradition box. A list that was remapped from 6 ticks Arcane,
		// and any other value ticks none.
		switch (spellListCaster)
		{
			case 0:
				form.get("Arcane").setValue("Yes");
				break;
			case 1:
				form.get("Divine").setValue("Yes");
				break;
			case 2:
				form.get("Occult").setValue("Yes");
				break;
			case 3:
				form.get("Primal").setValue("Yes");
				break;
		}
	}

	/**
	 * Sorts the innate entries by display name and stamps at most the first two. An entry without
	 * spell information gets only its name.
	 */
	private void stampInnate(Map<String, PdfFormField> form) throws Exception
	{

		Collections.sort(listSpellBookInnate, new Comparator<SpellBookSpell>() {
			@Override
			public int compare(SpellBookSpell o1, SpellBookSpell o2) {

				return o1.displayName.compareTo(o2.displayName);
			}
		});

		// With no innate entries, none of the innate fields are touched.
		if(listSpellBookInnate.size() == 0)
		{
			return;
		}

		for(int i = 0; i < listSpellBookInnate.size(); i++)
		{
			int spellPos = i + 1;

			if(spellPos <= 2)
			{
				SpellBookSpell spellBookSpell = listSpellBookInnate.get(i);

				form.get("Innate" + spellPos + "_Name").setValue(spellBookSpell.displayName);

				SpellInformation spellInformation = spellBookSpell.spellInformation;

				if(spellInformation != null) {
					if(spellPos == 1) {
						// Both slots use the same shortDes but write to differently spelled field
						// names, so each name has to match the form exactly.
						form.get("Innate" + spellPos + "_Desciption").setValue(spellInformation.shortDes);
					}
					else{

						form.get("Innate" + spellPos + "_Description").setValue(spellInformation.shortDes);
					}

					if(spellInformation.actions > -2)
					{
						form.get("Innate" + spellPos + "_Actions").setValue(GeneralUtils.getShortStringFromActionSymbol(spellInformation.actions));
					}

					if(spellInformation.cast.toLowerCase().contains("verbal"))
					{
						form.get("Innate" + spellPos + "_V").setValue("Yes");
					}

					if(spellInformation.cast.toLowerCase().contains("somatic"))
					{
						form.get("Innate" + spellPos + "_S").setValue("Yes");
					}

					if(spellInformation.cast.toLowerCase().contains("material"))
					{
						form.get("Innate" + spellPos + "_M").setValue("Yes");
					}


				}
			}
		}
	}

	/**
	 * Sorts both lists by display name, then stamps up to 32 leveled spells and 7 cantrips.
	 * Leveled names start with a level prefix, so the plain string order groups them by level;
	 * "10: X" still sorts before "2: Y".
	 */
	private void stampSpellBook(Map<String, PdfFormField> form) throws Exception
	{
		Collections.sort(listSpellBookSpells, new Comparator<SpellBookSpell>() {
			@Override
			public int compare(SpellBookSpell o1, SpellBookSpell o2) {

				return o1.displayName.compareTo(o2.displayName);
			}
		});

		Collections.sort(listSpellBookCantrips, new Comparator<SpellBookSpell>() {
			@Override
			public int compare(SpellBookSpell o1, SpellBookSpell o2) {

				return o1.displayName.compareTo(o2.displayName);
			}
		});

		if(listSpellBookSpells.size() > 0) {
			for (int i = 0; i < listSpellBookSpells.size(); i++) {
				int spellPos = i + 1;

				// Entries past slot 32 are ignored.
				if (spellPos <= 32) {
					SpellBookSpell spellBookSpell = listSpellBookSpells.get(i);

					form.get("Spell" + spellPos + "_Name").setValue(spellBookSpell.displayName);

					SpellInformation spellInformation = spellBookSpell.spellInformation;

					// An entry without spell information fills only the Name field.
					if(spellInformation != null) {


						form.get("Spell" + spellPos + "_Description").setValue(spellInformation.shortDes);

						if(spellInformation.actions > -2)
						{
							form.get("Spell" + spellPos + "_Actions").setValue(GeneralUtils.getShortStringFromActionSymbol(spellInformation.actions));
						}

						if(spellInformation.cast.toLowerCase().contains("verbal"))
						{
							form.get("Spell" + spellPos + "_V").setValue("Yes");
						}

						if(spellInformation.cast.toLowerCase().contains("somatic"))
						{
							form.get("Spell" + spellPos + "_S").setValue("Yes");
						}

						if(spellInformation.cast.toLowerCase().contains("material"))
						{
							form.get("Spell" + spellPos + "_M").setValue("Yes");
						}

					}
				}
			}
		}

		if(listSpellBookCantrips.size() > 0) {
			for (int i = 0; i < listSpellBookCantrips.size(); i++) {
				int spellPos = i + 1;

				// Entries past slot 7 are ignored.
				if (spellPos <= 7) {
					SpellBookSpell spellBookSpell = listSpellBookCantrips.get(i);

					form.get("Cantrip" + spellPos + "_Name").setValue(spellBookSpell.displayName);

					SpellInformation spellInformation = spellBookSpell.spellInformation;

					if(spellInformation != null) {
						form.get("Cantrip" + spellPos + "_Description").setValue(spellInformation.shortDes);

						if(spellInformation.actions > -2)
						{
							form.get("Cantrip" + spellPos + "_Actions").setValue(GeneralUtils.getShortStringFromActionSymbol(spellInformation.actions));
						}

						if(spellInformation.cast.toLowerCase().contains("verbal"))
						{
							form.get("Cantrip" + spellPos + "_V").setValue("Yes");
						}

						if(spellInformation.cast.toLowerCase().contains("somatic"))
						{
							form.get("Cantrip" + spellPos + "_S").setValue("Yes");
						}

						if(spellInformation.cast.toLowerCase().contains("material"))
						{
							form.get("Cantrip" + spellPos + "_M").setValue("Yes");
						}
					}
				}
			}
		}
	}

	/**
	 * Writes one slot count for each spell level from 1 to the highest available level. Prepared
	 * casters use their repertoire count and spontaneous casters their spontaneous maximum; any
	 * other caster type writes -1. Level 0 is not written here.
	 */
	private void setSpellsPerDay(CharacterBuild characterBuild, SpellCaster spellCaster, Map<String, PdfFormField> form) throws Exception
	{
		int characterLevel = characterBuild.getCharacterData().getCharacterLevel();
		int maxSpellLevel = spellCaster.getSpellLevelsAvailable(characterLevel);

		for(int i = 1; i <= maxSpellLevel; i++)
		{
			int spellRepertoire = -1;

			// typeCaster 1 is prepared, 0 is spontaneous
			if(spellCaster.typeCaster == 1)
			{
				spellRepertoire = spellCaster.getSpellsRepetoire(characterBuild, characterLevel, i);
			}
			else if(spellCaster.typeCaster == 0)
			{
				spellRepertoire = spellCaster.getSpontaneousSpellsMax(characterLevel, i);
			}

			form.get("Lvl" + i + "_Slots").setValue(Integer.toString(spellRepertoire));
		}

		// The cantrip level is half the character level, rounded up: level 5 gives 3, and level 6
		// also gives 3.
		int cantripLevel = (int) Math.ceil(((double)characterLevel) / 2.0);


		form.get("CantripLevel").setValue(Integer.toString(cantripLevel));

	}

	/**
	 * Adds the extra witch spells whose acquired level is at or below the character's level, then
	 * every spell the caster knows under its casterName. A spell found in both sources is added
	 * twice.
	 */
	private void addSpellPreparedBook(DataControl dataControl, CharacterBuild characterBuild, SpellCaster spellCaster)
	{
		for(String spellID : characterBuild.hashMapExtraWitchKnownSpells.keySet())
		{
			int levelAcquired = characterBuild.hashMapExtraWitchKnownSpells.get(spellID);

			if(characterBuild.getCharacterData().getCharacterLevel() >= levelAcquired)
			{
				addPreparedSpell(dataControl, spellID, characterBuild);
			}
		}

		if(characterBuild.getCharacterData().getHashMapKnownSpellsByCaster().containsKey(spellCaster.casterName)) {

			for (String spellID : characterBuild.getCharacterData().getHashMapKnownSpellsByCaster().get(spellCaster.casterName)) {

				addPreparedSpell(dataControl, spellID, characterBuild);
			}
		}
	}

	/**
	 * Spell ids with no spell information are skipped. A spell typed "cantrip", in any case, goes
	 * to the cantrip list under its bare name. Any other spell goes to the spell list with its
	 * level as a prefix, so a level 3 spell shows as "3: <name>".
	 */
	private void addPreparedSpell(DataControl dataControl, String spellID, CharacterBuild characterBuild)
	{
		SpellInformation spellInformation = dataControl.managerSpells.getSpellInformation(characterBuild, spellID);


		if(spellInformation != null)
		{
			String levelDisplay = "";
			boolean isCantrip = false;

			if(spellInformation.type.toLowerCase().equals("cantrip"))
			{
				levelDisplay = "";
				isCantrip = true;
			}
			else{
				levelDisplay = Integer.toString(spellInformation.level) + ": ";
				isCantrip = false;
			}

			String displayName = levelDisplay + spellInformation.name;

			if(isCantrip) {

				listSpellBookCantrips.add(new SpellBookSpell(spellID, displayName, spellInformation));
			}
			else{

				listSpellBookSpells.add(new SpellBookSpell(spellID, displayName, spellInformation));
			}
		}
	}

	/**
	 * Uses the same level and slot walk as addInnateSpellCaster, but bonus slots need only a
	 * matching level and availability at the character's level, not addPrepared. Entries go to the
	 * cantrip or spell list by slot level.
	 */
	private void addSpellSpontaenousBook(DataControl dataControl, CharacterBuild characterBuild, SpellCaster spellCaster)
	{
		for(int spellLevel = 0; spellLevel <= spellCaster.getSpellLevelsAvailable(characterBuild.getCharacterData().getCharacterLevel()); spellLevel++)
		{
			int spellSlots = spellCaster.getSpellsRepetoire(characterBuild, characterBuild.getCharacterData().getCharacterLevel(), spellLevel);

			for(int i = 0; i < spellSlots; i++)
			{
				String spellID = spellCaster.getSpellSlotReference(spellLevel, i);

				addSpellBookSpell(dataControl, characterBuild, spellCaster, spellID, spellLevel);
			}

			HashMap<String, BonusSpellSlot> hashMapBonusSpellSlot = spellCaster.getHashMapBonusSpell(dataControl, characterBuild);

			for(String spellID : hashMapBonusSpellSlot.keySet())
			{
				BonusSpellSlot bonusSpellSlot = hashMapBonusSpellSlot.get(spellID);

				if(bonusSpellSlot.spellLevel == spellLevel && bonusSpellSlot.isAvailableAtCharacterLevel(characterBuild.getCharacterData().getCharacterLevel()))
				{
					addSpellBookSpell(dataControl, characterBuild, spellCaster, spellID, spellLevel);
				}
			}
		}
	}

	/**
	 * The slot reference is looked up in the player's spells, so a reference that is not in that
	 * map adds nothing. Any exception is printed and swallowed, so one failing slot does not stop
	 * the slots after it.
	 */
	private void addSpellBookSpell(DataControl dataControl, CharacterBuild characterBuild, SpellCaster spellCaster, String spellID, int spellLevel)
	{
		try{

			if(characterBuild.getCharacterData().getHashMapPlayerSpells().containsKey(spellID))
			{
				PlayerSpell playerSpell = characterBuild.getCharacterData().getHashMapPlayerSpells().get(spellID);

				String displayName = "";

				// Only leveled slots get a prefix such as "2: "; cantrips show the bare selection
				// text.
				if(spellLevel > 0)
				{
					displayName += Integer.toString(spellLevel) + ": ";
				}

				displayName += spellCaster.getSpellSelectionDisplay(dataControl, characterBuild, spellID, spellLevel);

				// Spell information is looked up by the stored spell name, not by the slot
				// reference.
				SpellInformation spellInformation = dataControl.managerSpells.getSpellInformation(characterBuild, playerSpell.spellName);

				if(spellInformation != null)
				{

					if(spellLevel == 0)
					{
						SpellBookSpell spellBook = new SpellBookSpell(playerSpell.spellName, displayName, spellInformation);

						listSpellBookCantrips.add(spellBook);
					}
					else {
						SpellBookSpell spellBook = new SpellBookSpell(playerSpell.spellName, displayName, spellInformation);

						listSpellBookSpells.add(spellBook);
					}


				}
				else{

					// An unknown spell is still listed, with null information, so only its name is
					// stamped.
					if(spellLevel == 0)
					{
						SpellBookSpell spellBook = new SpellBookSpell(playerSpell.spellName, displayName, null);

						listSpellBookCantrips.add(spellBook);
					}
					else {
						SpellBookSpell spellBook = new SpellBookSpell(playerSpell.spellName, displayName, null);

						listSpellBookSpells.add(spellBook);
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Like addSpellBookSpell, but with no level prefix, and every entry goes to the innate list
	 * whatever its level.
	 */
	private void addInnateSpellBookSpell(DataControl dataControl, CharacterBuild characterBuild, SpellCaster spellCaster, String spellID, int spellLevel)
	{
		try{

			if(characterBuild.getCharacterData().getHashMapPlayerSpells().containsKey(spellID))
			{
				PlayerSpell playerSpell = characterBuild.getCharacterData().getHashMapPlayerSpells().get(spellID);

				String displayName ="";

				displayName += spellCaster.getSpellSelectionDisplay(dataControl, characterBuild, spellID, spellLevel);

				SpellInformation spellInformation = dataControl.managerSpells.getSpellInformation(characterBuild, playerSpell.spellName);

				if(spellInformation != null)
				{

					SpellBookSpell spellBook = new SpellBookSpell(playerSpell.spellName, displayName, spellInformation);

					listSpellBookInnate.add(spellBook);
				}
				else{

					SpellBookSpell spellBook = new SpellBookSpell(playerSpell.spellName, displayName, null);

					listSpellBookInnate.add(spellBook);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Keeps the awarded powers at or below the character's current level and returns them sorted
	 * by power name.
	 */
	private ArrayList<AwardedPower> getListSortedPowers(DataControl dataControl, CharacterBuild characterBuild)
	{
		ArrayList<AwardedPower> listPowers = new ArrayList<>();

		for(AwardedPower awardedPower : characterBuild.hashMapAwardedPowers.values())
		{
			if(awardedPower.level <= characterBuild.getCharacterData().getCharacterLevel()) {

				listPowers.add(awardedPower);
			}
		}

		Collections.sort(listPowers, new Comparator<AwardedPower>() {
			@Override
			public int compare(AwardedPower o1, AwardedPower o2) {

				return o1.name.compareTo(o2.name);
			}
		});

		return listPowers;
	}

	// Maps a training rank value to its form field suffix
	private String getTrainingField(int profType)
	{
		// Ranks 4, 6 and 8 map to E, M and L. Any other value, for example 2, gives "_T"; the
		// callers pass only positive ranks.
		switch (profType)
		{
			case 4:
				return "_E";
			case 6:
				return "_M";
			case 8:
				return "_L";
			default:
				return "_T";
		}
	}

	/**
	 * One stamped row: stamping reads only displayName and spellInformation, and spellInformation
	 * may be null. spellID holds the focus uniqueID, the prepared spell id or the player spell
	 * name, depending on which method built the entry.
	 */
	private class SpellBookSpell
	{
		public String spellID;
		public String displayName;
		public SpellInformation spellInformation;

		public SpellBookSpell(String spellID, String displayName, SpellInformation spellInformation) {
			this.spellID = spellID;
			this.displayName = displayName;
			this.spellInformation = spellInformation;
		}
	}
}
