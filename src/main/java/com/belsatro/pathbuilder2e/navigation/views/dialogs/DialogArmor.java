/*
 * Shows the armor picker. It builds a list of armor entries whose proficiencyType is below 4,
 * narrows that list with a proficiency spinner and a Standard/Magic/Custom spinner, and lets the
 * user give, buy or look up the selected entry. Every action reads
 * listViewAdapter.currentSelection, which the list's item click sets through the adapter. Give and
 * Buy both end in accept(), which may ask the user to confirm rune loss before completeChanges()
 * stores the armor, refreshes the play fragments, autosaves and closes. refreshAfterCustomArmor()
 * rebuilds the list from the armor manager and switches it to the Custom category.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.belsatro.pathbuilder2e.GeneralUtils;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.managers.managerarmor.ArmorInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerarmor.PlayerArmor;
import com.belsatro.pathbuilder2e.navigation.DialogTemplate;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.adapters.ListViewAdapterArmor;

import java.util.HashMap;

public class DialogArmor extends DialogTemplate{

	/**
	 * filterByProficiency receives the selected position, not the label, so reordering these
	 * labels changes which filter each one triggers.
	 */
	private static final String[] WEAPON_PROFICIENCIES = new String[] {"All", "Light", "Medium", "Heavy", "Unarmored"};

	private Spinner spinnerProficiency, spinnerMagic;
	private ListView listView;
	private LinearLayout buttonCustom;
		
	private ListViewAdapterArmor listViewAdapter;

	@Override
	public View getRootView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_fragment_armor, container, false);
	}

	@Override
	public void onCreate() {
		buttonCustom = rootView.findViewById(R.id.button_custom);
		// Without the full app the button stays clickable but is drawn as disabled;
		// openCustomArmorIfEnabled decides what a click actually does.
		if (!dataControl.isFullAppEnabled()) {
	        buttonCustom.setBackground(getResources().getDrawable(R.drawable.custom_button_background_disabled));
	    }
		buttonCustom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		    	openCustomArmorIfEnabled();
			}
		});
    	// The button's label is its first child view.
    	TextView labelCustom = (TextView) buttonCustom.getChildAt(0);
    	labelCustom.setText("Add Custom Armor");
		        
        spinnerProficiency = rootView.findViewById(R.id.spinner_armor_proficiency);
        spinnerMagic = rootView.findViewById(R.id.spinner_magic);

    	ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(mainActivity, R.layout.list_item_small_white, WEAPON_PROFICIENCIES);
        spinnerProficiency.setAdapter(dataAdapter);
        spinnerProficiency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view,int pos, long id) {
				listViewAdapter.filterByProficiency(pos);
	        	setSelection(listView, listViewAdapter);
			}
			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {}
		});


        listView = rootView.findViewById(R.id.listview);
        
        HashMap<String, ArmorInformation> mapHashMapArmor = new HashMap<String, ArmorInformation>();
        HashMap<String, ArmorInformation> mapArmorInformationAll = mainActivity.getDataControl().managerArmor.getHashMapArmorForIteration(characterBuild.isRemastered());
        // Only non-null entries with proficiencyType below 4 are kept; refreshAfterCustomArmor
        // repeats this same filter, so the two must change together.
        for (String key : mapArmorInformationAll.keySet()) {
        	ArmorInformation armor = mapArmorInformationAll.get(key);
			if (armor != null && armor.proficiencyType < 4) {
	        	mapHashMapArmor.put(key, armor);
	        }
        }
        listViewAdapter = new ListViewAdapterArmor(mainActivity, mapHashMapArmor);
        // Item clicks go to the adapter, which records the currentSelection that every button
        // below reads.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int pos,	long id) {
				listViewAdapter.onItemSelected(itemView, pos);
			}
		});
        listView.setAdapter(listViewAdapter);
                
        ArrayAdapter<String> dataAdapterMagic = new ArrayAdapter<String>
        	(mainActivity, R.layout.list_item_small_white, new String[] {"Standard", "Magic", "Custom"});
        spinnerMagic.setAdapter(dataAdapterMagic);
        // The category spinner starts on the kind of armor being worn. A non-null identity selects
        // Magic (1); otherwise a databaseID above -1 selects Custom (2); anything else leaves
        // Standard (0). The filter is applied directly here because the spinner's listener is
        // attached only afterwards.
        ArmorInformation armor = dataControl.managerArmor.getWornArmorInformation(characterBuild);
        if (armor.identity != null) {
	        spinnerMagic.setSelection(1);
	        listViewAdapter.filterByBasic(1);
        } else if (armor.databaseID > -1) {
        	spinnerMagic.setSelection(2);
	        listViewAdapter.filterByBasic(2);
        }
        spinnerMagic.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view,int pos, long id) {
				listViewAdapter.filterByBasic(pos);			
	        	setSelection(listView, listViewAdapter);
	        	// The custom-armor button is shown only for the Custom category (position 2) and
	        	// hidden for the other two.
	        	if (pos == 2) {
	        		buttonCustom.setVisibility(View.VISIBLE);
	        	} else {
	        		buttonCustom.setVisibility(View.GONE);
	        	}
			}
			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {}
		});
        
        LinearLayout buttonAccept = rootView.findViewById(R.id.button_give);
        buttonAccept.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {			
				checkArmor(false);
			}
		});
        LinearLayout buttonBuy = rootView.findViewById(R.id.button_buy);
        buttonBuy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkArmor(true);
			}
		});
        LinearLayout buttonCancel = rootView.findViewById(R.id.button_cancel);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
        LinearLayout buttonPRD = rootView.findViewById(R.id.button_prd);
        buttonPRD.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the selected entry's url. Any exception from the lookup or the browser
				// call, such as a null lookup result, is printed and the click has no further
				// effect.
				try {
					if (listViewAdapter.currentSelection != null) {
						ArmorInformation armorInfo = dataControl.managerArmor.getArmorInformation(characterBuild.isRemastered(), listViewAdapter.currentSelection);
						mainActivity.openBrowser(armorInfo.url);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});   

    	setSelection(listView, listViewAdapter);
	}
	
	/**
	 * With the full app, opens the custom-armor editor with a null argumentCustomID; otherwise
	 * opens the upgrade dialog instead.
	 */
	private void openCustomArmorIfEnabled() {
	    if (dataControl.isFullAppEnabled()) {
	    	DialogCustomArmor dialogCustomArmor = new DialogCustomArmor();
	    	Bundle bundle = new Bundle();
	    	bundle.putString("argumentCustomID", null);
	    	dialogCustomArmor.setArguments(bundle);
	    	mainActivity.openDialogFragment(dialogCustomArmor, "dialogCustomArmor");
	    } else {
	    	DialogUpgrade dialogUpgrade = new DialogUpgrade();
	    	mainActivity.openDialogFragment(dialogUpgrade, "dialogUpgrade");
	    }
	}

	/**
	 * If different from current armor, buys or accepts the selection; otherwise just closes.
	 */
	private void checkArmor(boolean buy) {
		// With no selection, neither button does anything. Choosing the armor already worn only
		// closes the dialog (with a toast for Buy), so no cost is deducted and no runes are
		// removed.
		if (listViewAdapter.currentSelection != null) {
			if (sameAsOldSelection()) {
				if (buy) {
					Toast.makeText(mainActivity, "You already own this item.", Toast.LENGTH_SHORT).show();
				}
				dismiss();				
			} else {
				if (buy) {
					buy();
				} else {
					accept();
				}
			}
		}
	}
	
	/**
	 * Looks up the selection's price, checks that the character can afford it, then asks for
	 * confirmation. The cost is deducted and accept() run only on Yes; a null lookup result does
	 * nothing.
	 */
	private void buy() {
		if (listViewAdapter.currentSelection != null) {
			final ArmorInformation armorInfo = dataControl.managerArmor.getArmorInformation(characterBuild.isRemastered(), listViewAdapter.currentSelection);
			if (armorInfo != null) {
				if (dataControl.managerEquipment.canAffordItem(characterBuild, armorInfo.price)) {
				    new AlertDialog.Builder(mainActivity)
						.setMessage("Really buy " + armorInfo.name + " for " 
							+ GeneralUtils.getPriceString(armorInfo.price) + "? " 
							+ "Warning: this will simplify your coins.")
				        .setIcon(android.R.drawable.ic_dialog_alert)
				        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
				            public void onClick(DialogInterface dialog, int whichButton) {
				            	dataControl.managerEquipment.deductCost(characterBuild, armorInfo.price);
				            	accept();
				            }
				        })
				        .setNegativeButton(android.R.string.no, null).show();
				} else {
					Toast.makeText(mainActivity, "You cannot afford this item", Toast.LENGTH_LONG).show();
				}
			}
		}
	}
	
	/** 
	 * Asks for confirmation before changing armor when runes would be removed.
	 */
	public void accept() {
		if (listViewAdapter.currentSelection != null) {
			Log.w("Pathbuilder 2e", "SET ARMOR AS " + listViewAdapter.currentSelection);
			PlayerArmor playerArmor = characterBuild.getCharacterData().getPlayerArmor();
			// Under ABP with no property runes, the change is applied without asking. Otherwise
			// the prompt appears only when a manual potency or resilient setting is non-zero or
			// property runes exist.
			if (playerArmor.getListPropertyRunes().size() == 0 && characterData.isABP()) {
				completeChanges();
			} else {
				if (playerArmor.getItemResilientManualSetting() == 0 &&
						playerArmor.getPotencyManualSetting() == 0 &&
						playerArmor.getListPropertyRunes().size() == 0) {
					completeChanges();
				} else {
					new AlertDialog.Builder(mainActivity)
						.setMessage("Changing armor will remove all potency, striking and property runes.  Continue?")
				        .setIcon(android.R.drawable.ic_dialog_alert)
				        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
				            public void onClick(DialogInterface dialog, int whichButton) {
				            	completeChanges();
				            }
				        })
				        .setNegativeButton(android.R.string.no, null).show();
				}
			}
		}
	}
	
	/**
	 * Rebuilds the adapter's map with the same proficiencyType filter as onCreate and switches it
	 * to the Custom filter (2), so that a newly saved custom armor appears in the list.
	 */
	public void refreshAfterCustomArmor() {
		HashMap<String, ArmorInformation> mapHashMapArmor = new HashMap<String, ArmorInformation>();
        HashMap<String, ArmorInformation> mapArmorInformationAll = dataControl.managerArmor.getHashMapArmorForIteration(characterBuild.isRemastered());
        for (String key : mapArmorInformationAll.keySet()) {
        	ArmorInformation armor = mapArmorInformationAll.get(key);
        	if (armor != null && armor.proficiencyType < 4) {
	        	mapHashMapArmor.put(key, armor);
	        }
        }
        listViewAdapter.setHashMapArmor(mapHashMapArmor);
        listViewAdapter.filterByBasic(2);
        listViewAdapter.notifyDataSetChanged();
    	setSelection(listView, listViewAdapter);
	}
	
	private void completeChanges() {
		// The new armor is stored first so that both the play-fragment refresh and the autosave
		// see it; the dialog closes last.
		dataControl.managerArmor.setNewPlayerArmor(characterBuild, listViewAdapter.currentSelection);
    	mainActivity.getGuiUpdateControl().updateAllPlayFragments(characterBuild);
		mainActivity.autoSave();
		dismiss();
	}
	
	/** Compares a new armor selection to the old armor name selection. */
	private boolean sameAsOldSelection() {
		PlayerArmor playerArmor = characterData.getPlayerArmor();
		// Compares the stored armorName against the selected key by name; equals is called on
		// armorName.
		return playerArmor.armorName.equals(listViewAdapter.currentSelection);
	}
		
}
