/*
 * Edits user-defined bonus spell slots for one spellcaster, named by the "argumentCasterRef"
 * argument, across spell ranks 0 to 10. onCreate builds one row per rank with an enable checkbox,
 * a count spinner and per-day and preparable checkboxes, then setCasterLayout fills them from the
 * character's three bonus maps. accept removes the caster's old user-created slots, rebuilds the
 * slot, per-day and prepared maps from the rows, stores them, and re-adds the slots to the caster.
 * The three maps share the caster ref as key and are written together or removed together.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.belsatro.pathbuilder2e.GeneralUtils;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.spellcasting.SpellCaster;
import com.belsatro.pathbuilder2e.navigation.DialogTemplate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DialogBonusSpellSlots extends DialogTemplate{
	/**
	 * Key into the character's three bonus maps and into the build's spellcaster map.
	 */
	private String currentSpellCasterRef;
	/**
	 * Arrays are indexed by spell rank, 0 to 10, so each holds 11 entries.
	 */
	private Spinner[] spinnerSpellLevels;
	private CheckBox[]checkBoxPerDay;
	private CheckBox[]checkBoxPrepare;
	private LinearLayout[] layoutDetails;

	@Override
	public View getRootView(LayoutInflater inflater,ViewGroup container){
		return inflater.inflate(R.layout.dialog_fragment_spell_bonus_slots_new, container, false);
	}
	@Override
	public void onCreate(){
		//Get Variables;
	    Bundle arg=getArguments();
	    currentSpellCasterRef=arg.getString("argumentCasterRef");
	    //Initialize Arrays;
	    spinnerSpellLevels=new Spinner[11];
	    checkBoxPerDay=new CheckBox[11];
	    checkBoxPrepare=new CheckBox[11];
	    layoutDetails=new LinearLayout[11];
	    List<String>numbers=new ArrayList<>();
	    // Spinner position equals the bonus count: position 0 is "+0" and position i is "+i", e.g.
	    // position 3 means three extra slots.
	    numbers.add("+0");
	    for (int i=1;i<=30;i++){
	    	numbers.add("Bonus Spells +"+ Integer.toString(i));
	    }
	    //Set Up layout;
	    LinearLayout layoutLevels =(LinearLayout) rootView.findViewById(R.id.layout_parent);
	    LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(-1,-2);
		params.setMargins(0,0,0, GeneralUtils.getPixelFromDP(mainActivity.getResources(),5));
	    for (int i=0;i<=10;i++) {
	    	LinearLayout layoutLevel=(LinearLayout) mainActivity.getLayoutInflater().inflate(R.layout.layout_bonus_spell_level,null);
			layoutLevel.setLayoutParams(params);
			layoutLevels.addView(layoutLevel);
			CheckBox checkBoxLevel=(CheckBox)layoutLevel.findViewById(R.id.checkbox_level);
			checkBoxLevel.setText("Spell Rank "+i);
			checkBoxPrepare[i]=(CheckBox)layoutLevel.findViewById(R.id.checkbox_add_preparable_spells);
			checkBoxPerDay[i]=(CheckBox)layoutLevel.findViewById(R.id.checkbox_add_spell_per_day);
			spinnerSpellLevels[i]=(Spinner)layoutLevel.findViewById(R.id.spinner_bonus);
			layoutDetails[i]=(LinearLayout) layoutLevel.findViewById(R.id.layout_detail);
			final int level=i;
			checkBoxLevel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
	            @Override
	            public void onCheckedChanged(CompoundButton checkView,boolean isChecked) {
	                // Unchecking a rank hides its details and resets them, so accept records
	                // nothing for that rank.
	                if (isChecked){
						layoutDetails[level].setVisibility(View.VISIBLE);
					}else{
						layoutDetails[level].setVisibility(View.GONE);
						checkBoxPerDay[level].setChecked(false);
						checkBoxPrepare[level].setChecked(false);
						spinnerSpellLevels[level].setSelection(0);
					}
	            }
	        });
			// Checking here fires the listener above, so the details row is shown for ranks
			// already holding a bonus.
			if (hasBonusAtLevel(i)){
				checkBoxLevel.setChecked(true);
				layoutDetails[i].setVisibility(View.VISIBLE);
			}
	    	ArrayAdapter<String>numberAdapter= new ArrayAdapter<>(mainActivity,R.layout.list_item_standard,numbers);
			spinnerSpellLevels[i].setAdapter(numberAdapter);
	    }
		// Runs after every spinner has its adapter, since setting a selection needs the items
		// present.
		setCasterLayout();
	    //Buttons
	    LinearLayout button =(LinearLayout)rootView.findViewById(R.id.button_prd);
	    button.setVisibility(View.GONE);
	    button =(LinearLayout)rootView.findViewById(R.id.button_finished);
	    button.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View arg0) {
	            accept();
	        }
	    });
	    LinearLayout buttonCancel =(LinearLayout)rootView.findViewById(R.id.button_cancel);
	    buttonCancel.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View arg0) {
	            dismiss();
	        }
	    });
	}
	private boolean hasBonusAtLevel(int level){
		if (characterData.getHashMapBonusSpellSlots().keySet().contains(currentSpellCasterRef)) {
			if (characterData.getHashMapBonusSpellSlots().get(currentSpellCasterRef).containsKey(level)) {
				return true;
			}
		}
		return false;
	}
	/**
	 * Restores stored counts per rank, defaulting to 0. Casters with typeCaster 1 that are not
	 * flexible have the per-day and prepare boxes hidden. When no prepared map exists for this
	 * caster, every prepare box starts checked.
	 */
	private void setCasterLayout(){
		if (characterData.getHashMapBonusSpellSlots().keySet().contains(currentSpellCasterRef)){
			for (int i=0;i<=10;i++) {
				if (characterData.getHashMapBonusSpellSlots().get(currentSpellCasterRef).containsKey(i)) {
					spinnerSpellLevels[i].setSelection(characterData.getHashMapBonusSpellSlots().get(currentSpellCasterRef).get(i));
				}else{
					spinnerSpellLevels[i].setSelection(0);
				}
			}
		}
		//Prepared
		SpellCaster caster= characterBuild.hashMapSpellCasters.get(currentSpellCasterRef);
		if (caster!=null) {
			if (caster.typeCaster==1 ) {
				if (!caster.flexibleCaster){
					for (int i = 0; i <= 10; i++) {
						checkBoxPerDay[i].setVisibility(View.GONE);
						checkBoxPrepare[i].setVisibility(View.GONE);
					}
				}
			}
		}
		if (characterData.getHashMapBonusSpellPerDay().keySet().contains(currentSpellCasterRef)){
			for (int i=0;i<=10;i++) {
				if (characterData.getHashMapBonusSpellSlots().get(currentSpellCasterRef).containsKey(i)) {
					checkBoxPerDay[i].setChecked(characterData.getHashMapBonusSpellPerDay().get(currentSpellCasterRef).get(i));
				}
			}
		}
		if (characterData.getHashMapBonusSpellPrepared().keySet().contains(currentSpellCasterRef)){
			for (int i=0;i<=10;i++) {
				if (characterData.getHashMapBonusSpellPrepared().get(currentSpellCasterRef).containsKey(i)) {
					checkBoxPrepare[i].setChecked(characterData.getHashMapBonusSpellPrepared().get(currentSpellCasterRef).get(i));
				}
			}
		}else {
			for (int i=0;i<=10;i++) {
					checkBoxPrepare[i].setChecked(true);
			}
		}
	}

	/**
	 * With no matching caster the dialog closes without changes.
	 */
	public void accept(){
		SpellCaster caster= characterBuild.hashMapSpellCasters.get(currentSpellCasterRef);
		if (caster==null){
			dismiss();
			return;
		}

		// Old user-created slots are removed from the caster first, so re-adding the new set does
		// not stack on top of it.
		if (characterData.getHashMapBonusSpellSlots().containsKey(currentSpellCasterRef)){
			caster.removeUserCreatedBonusSpellSlots(characterData.getHashMapBonusSpellSlots().get(currentSpellCasterRef));
		}
		HashMap<Integer,Integer> slots=new HashMap<>();
		HashMap<Integer,Boolean> perDay=new HashMap<>();
		HashMap<Integer,Boolean> prepared=new HashMap<>();
		// Ensures per-day and prepared maps exist for this caster even if no rank ends up with
		// slots.
		if (!characterData.getHashMapBonusSpellPerDay().containsKey(currentSpellCasterRef)){
			characterData.getHashMapBonusSpellPerDay().put(currentSpellCasterRef,new HashMap<Integer, Boolean>());
		}
		if (!characterData.getHashMapBonusSpellPrepared().containsKey(currentSpellCasterRef)){
			characterData.getHashMapBonusSpellPrepared().put(currentSpellCasterRef,new HashMap<Integer, Boolean>());
		}
		for (int i=0;i<=10;i++){
			if (spinnerSpellLevels[i].getSelectedItemPosition()!=0){
				slots.put(i,spinnerSpellLevels[i].getSelectedItemPosition());
				// Casters with typeCaster 1 that are not flexible always get both flags true,
				// matching their hidden checkboxes.
				if (caster.typeCaster==1 && !caster.flexibleCaster){
					perDay.put(i,true);
					prepared.put(i,true);
				}else{
					perDay.put(i,checkBoxPerDay[i].isChecked());
					prepared.put(i,checkBoxPrepare[i].isChecked());
				}
			}
		}
		// E.g. rank 2 at position 1 with both boxes ticked stores {2=1}, {2=true}, {2=true}; with
		// no ranks set, all three entries are removed and the caster gets no new slots.
		if (slots.size()>0){
			characterData.getHashMapBonusSpellSlots().put(currentSpellCasterRef,slots);
			characterData.getHashMapBonusSpellPerDay().put(currentSpellCasterRef,perDay);
			characterData.getHashMapBonusSpellPrepared().put(currentSpellCasterRef,prepared);
			caster.addUserCreatedBonusSpellSlots(dataControl,characterBuild,slots,perDay,prepared);
		}else {
			characterData.getHashMapBonusSpellSlots().remove(currentSpellCasterRef);
			characterData.getHashMapBonusSpellPerDay().remove(currentSpellCasterRef);
			characterData.getHashMapBonusSpellPrepared().remove(currentSpellCasterRef);
		}
		mainActivity.autoSave();
		mainActivity.getGuiUpdateControl().updateSpells(characterBuild);
		dismiss();
	}

}
