/*
 * Edits modifications on the worn armor: armored skirt, bulk override, potency and resilient
 * runes, material, and the inventor innovation flag. The rune and material buttons open separate
 * dialogs, and the update*Button methods redraw their labels from playerArmor. Skirt and bulk
 * changes are held in the widgets and written to playerArmor only when Done calls accept(), which
 * then refreshes the play fragments, autosaves and closes. The innovation checkbox and the forced
 * skirt reset write to playerArmor immediately.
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
import android.widget.TableRow;
import android.widget.TextView;

import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.managers.managerarmor.ArmorInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerarmor.PlayerArmor;
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialsInventor;
import com.belsatro.pathbuilder2e.navigation.DialogTemplate;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.adapters.ListViewAdapterFundamentalRunes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DialogArmorMods extends DialogTemplate {

	/**
	 * Captured once in onCreate; every later read and write goes to this same object.
	 */
	private PlayerArmor playerArmor;
	private LinearLayout buttonArmorPotency, buttonArmorResilient, buttonMaterial;
	private CheckBox checkBoxArmoredSkirt;
	private Spinner spinnerBulkOverride;
	
	@Override
	public View getRootView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.dialog_fragment_armor_mods, container, false);
	}

	@Override
	public void onCreate() {
		playerArmor = characterData.getPlayerArmor();
				
		checkBoxArmoredSkirt = rootView.findViewById(R.id.checkbox_armored_skirt);
		checkBoxArmoredSkirt.setChecked(playerArmor.isArmoredSkirt());
		LinearLayout spinnerBulkOverrideLayout = rootView.findViewById(R.id.spinner_bulk_override);
		// The spinner is the first child of the layout that has this id.
		spinnerBulkOverride = (Spinner) spinnerBulkOverrideLayout.getChildAt(0);
		ArmorInformation armorInfo = dataControl.managerArmor.getWornArmorInformation(characterBuild);
		// For armor with proficiencyType 0 other than the Chain Shirt entry, the skirt option is
		// cleared in the model right away and its row is hidden. accept() later writes false from
		// the unchecked box.
		if (armorInfo.proficiencyType == 0 && !armorInfo.uniqueIdentiier.equals("Chain Shirt")) {
			checkBoxArmoredSkirt.setChecked(false);
			playerArmor.setArmoredSkirt(false);
			TableRow tableRowArmoredSkirt = rootView.findViewById(R.id.tablerow_armored_skirt);
			tableRowArmoredSkirt.setVisibility(View.GONE);
		}
		buttonArmorPotency = rootView.findViewById(R.id.button_armor_potency);
		updatePotencyRuneButton();
		buttonArmorPotency.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogFundamentalRunesArmorPotency dialogFundamental = new DialogFundamentalRunesArmorPotency();
				Bundle bundle = new Bundle();
		    	bundle.putInt("argumentRuneType", DialogFundamentalRunes.TYPE_ARMOR_POTENCY);
		    	dialogFundamental.setArguments(bundle);
				mainActivity.openDialogFragment(dialogFundamental, "dialogFundamentalRunesArmorPotency");
			}
		});
		buttonArmorResilient = rootView.findViewById(R.id.button_armor_resilient);
		updateResilientRuneButton();
		buttonArmorResilient.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogFundamentalRunesArmorResilient dialogFundamental = new DialogFundamentalRunesArmorResilient();
				Bundle bundle = new Bundle();
		    	bundle.putInt("argumentRuneType", DialogFundamentalRunes.TYPE_ARMOR_RESILIENT);
		    	dialogFundamental.setArguments(bundle);
		    	mainActivity.openDialogFragment(dialogFundamental, "dialogFundamentalRunesArmorResilient");				
			}
		});
		buttonMaterial = rootView.findViewById(R.id.button_armor_material);
		updateMaterialButton();
		buttonMaterial.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogItemMaterialArmor dialogMaterial = new DialogItemMaterialArmor();
				Bundle bundle = new Bundle();
				bundle.putInt("argumentMaterialType", DialogItemMaterial.TYPE_ARMOR_MATERIAL);
				dialogMaterial.setArguments(bundle);
				mainActivity.openDialogFragment(dialogMaterial, "dialogItemMaterialArmor");
			}
		});
								
	    // The choices are None, 0, L, then 1 to 10, making 13 entries. Position 0 means no
	    // override and is stored as null by accept().
	    List<String> listBulkOverride = new ArrayList<String>();
	    listBulkOverride.add("None");
	    listBulkOverride.add("0");
	    listBulkOverride.add("L");
	    for (int i = 1; i <= 10; i++) {
	    	listBulkOverride.add(Integer.toString(i));
	    }
	    ArrayAdapter<String> dataAdapterBulkOverride = new ArrayAdapter<String>(mainActivity, R.layout.list_item_small, listBulkOverride);
	    spinnerBulkOverride.setAdapter(dataAdapterBulkOverride);
	    // Restores the stored override by finding its text in the list; the catch covers a
	    // selection that fails.
	    if (playerArmor.bulkOverride != null) {
	    	try {
				spinnerBulkOverride.setSelection(listBulkOverride.indexOf(playerArmor.bulkOverride));
			} catch (Exception e) {
				e.printStackTrace();
			}
	    }
	        	         	         
        // Under ABP the potency and resilient rows are hidden, but their stored settings are left
        // untouched.
        if (characterData.isABP()) {
        	rootView.findViewById(R.id.row_potency).setVisibility(View.GONE);
        	rootView.findViewById(R.id.row_resilient).setVisibility(View.GONE);
        }
        
    	// The innovation row is shown only when the inventor's innovation is Armor Innovation. The
    	// checkbox is initialised from whether mapInvModSel exists before its listener is
    	// attached, so setting it here does not fire the listener.
    	String inventorSelection = SpecialsInventor.getInnovation(characterBuild);
    	if (inventorSelection != null && inventorSelection.equals("Armor Innovation")) {
    		rootView.findViewById(R.id.row_inventor).setVisibility(View.VISIBLE);
    		CheckBox checkBoxInnovation = rootView.findViewById(R.id.checkbox_innovation);
    		checkBoxInnovation.setChecked(playerArmor.mapInvModSel != null ? true : false);
    		checkBoxInnovation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton button, boolean isChecked) {
					if (checkBoxInnovation.isChecked()) {
						playerArmor.mapInvModSel = new HashMap<>();
					} else {
						dataControl.managerEquipment.activateInventorModificationsInPlayerItem(false, characterBuild, playerArmor);
						playerArmor.mapInvModSel = null;
					}
				}
			});
    	}
        
		LinearLayout buttonDone = rootView.findViewById(R.id.button_finished);
        buttonDone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				accept();
			}
		});
	}
	
	/**
	 * Manual setting n is shown as ARMOR_POTENCY_RUNES[n - 1]; for example, setting 2 shows index
	 * 1, and 0 means no rune. The setting is read on each call, so calling this again refreshes
	 * the label. An out-of-range setting throws, is printed and leaves the label unchanged.
	 */
	public void updatePotencyRuneButton() {
		TextView labelMeleeWeaponPotencyRune = (TextView) buttonArmorPotency.getChildAt(0);
		try {
			if (playerArmor.getPotencyManualSetting() == 0) {
				labelMeleeWeaponPotencyRune.setText("No Potency Rune");
			} else {
				labelMeleeWeaponPotencyRune.setText(ListViewAdapterFundamentalRunes.ARMOR_POTENCY_RUNES[playerArmor.getPotencyManualSetting() - 1]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Uses the same mapping as the potency label, but with ARMOR_RESILIENT_RUNES and the resilient
	 * manual setting.
	 */
	public void updateResilientRuneButton() {
		TextView labelMeleeWeaponPotencyRune = (TextView) buttonArmorResilient.getChildAt(0);
		try {
			if (playerArmor.getItemResilientManualSetting() == 0) {
				labelMeleeWeaponPotencyRune.setText("No Resilient Rune");
			} else {
				labelMeleeWeaponPotencyRune.setText(ListViewAdapterFundamentalRunes.ARMOR_RESILIENT_RUNES[playerArmor.getItemResilientManualSetting() - 1]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Update armor material
	 */
	public void updateMaterialButton() {
		// Shows the stored material name, or No Material when none is set.
		TextView meleeWeaponMaterial = (TextView) buttonMaterial.getChildAt(0);
		try {
			if (playerArmor.getMaterial() == null) {
				meleeWeaponMaterial.setText("No Material");
			} else {
				meleeWeaponMaterial.setText(playerArmor.getMaterial());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes the skirt checkbox and the bulk choice; for example, position 2 stores "L" and
	 * position 3 stores "1". It then refreshes the play fragments, autosaves and closes.
	 */
	public void accept() {
		playerArmor.setArmoredSkirt(checkBoxArmoredSkirt.isChecked());
		if (spinnerBulkOverride.getSelectedItemPosition() == 0) {
			playerArmor.bulkOverride = null;
		} else {
			playerArmor.bulkOverride = spinnerBulkOverride.getSelectedItem().toString();
		}
		mainActivity.getGuiUpdateControl().updateAllPlayFragments(characterBuild);
		mainActivity.autoSave();
		dismiss();		
	}
	
}
