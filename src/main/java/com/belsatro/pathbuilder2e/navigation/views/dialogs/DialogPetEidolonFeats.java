/*
 * Shows a feat picker for one feat slot of the pet stored under "petEidolon", with the slot given
 * by the level and feat reference passed as arguments. onCreate builds the candidate feats and
 * hands them to a ListViewAdapterFeats. The candidates are either the slot's fixed feat IDs or
 * every feat of the slot's type up to its maximum level, checked against a snapshot of a cloned
 * build at the pet's level. The spinners, the search box and a DialogMenu then narrow, reorder and
 * categorize that list. setFiltered keeps the menu's filter indicator in step with them. accept
 * and clearFeatSelection write the outcome back to the pet, refresh the GUI for "petEidolon" and
 * autosave before dismissing.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild;
import com.belsatro.pathbuilder2e.backend.data.CharacterSnapshot;
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice;
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.feateffects.feateffectsclass.FeatEffectsMethodsSummoner;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetCharacterBuild;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetData;
import com.belsatro.pathbuilder2e.navigation.DialogTemplate;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.adapters.ListViewAdapterFeats;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.dialogextras.DialogMenu;

import java.util.HashMap;
import java.util.List;

public class DialogPetEidolonFeats extends DialogTemplate {

	private ListView listView;
	private ListViewAdapterFeats listViewAdapterFeats;

	private Spinner spinnerRarity;
	private Spinner spinnerOrder;

	private LinearLayout layoutFilters;

	private FeatChoice featChoice;
	private int featChoiceLevel;
	private String featRef;

	private EditText editTextSearch;
	/**
	 * Spinner labels for list order; the selected index goes straight to setOrderType and is
	 * stored as "preferenceFeatListOrder", so each label's position is the order code the adapter
	 * receives.
	 */
	private static final String[] orders = new String[]{
			"A, B, C..",
			"1, 2, 3.."
	};
	private DialogMenu dialogMenu;

	private PetData petData;
	private PetCharacterBuild petCharacterBuild;

	@Override
	public View getRootView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.dialog_fragment_feats, container, false);
	}

	@Override
	public void onCreate(){
		// With no eidolon pet in the build, onCreate returns before reading arguments or wiring
		// any view or listener.
		petCharacterBuild = characterBuild.hashMapPetCharacterBuilds.get("petEidolon");
		if(petCharacterBuild==null){
			return;
		}
		petData = petCharacterBuild.getPetData();
		featRef = getArguments().getString("argumentFeatRef");
		featChoiceLevel = getArguments().getInt("argumentLevel");

		SharedPreferences sharedPreferencesGeneral = mainActivity.getSharedPreferences("sharedPreferencesGeneral", Context.MODE_PRIVATE);
        layoutFilters = rootView.findViewById(R.id.layout_filters);

        this.featChoice = petCharacterBuild.getFeatChoice(featChoiceLevel, featRef);
        // An unknown level and reference pair shows a toast naming the reference and closes the
        // dialog at once.
        if(featChoice==null){
        	Toast.makeText(mainActivity, "FEAT CHOICE "+featRef, Toast.LENGTH_LONG).show();
			dismiss();
			return;
		}

		// The snapshot is taken of a clone that combines the owner and pet builds at the pet's
		// level. That snapshot, not the owner's live build, is what getFeatsOfType and the adapter
		// evaluate feats against.
		CharacterBuild pseudoCharacterBuild = FeatEffectsMethodsSummoner.INSTANCE.getClonedCharacterBuild(dataControl, characterBuild, petCharacterBuild, petData.getCharacterLevel());

		CharacterSnapshot characterSnapshot = new CharacterSnapshot(dataControl);
		characterSnapshot.createSnapshot(pseudoCharacterBuild, petData.getCharacterLevel());

		editTextSearch = rootView.findViewById(R.id.edittext_search);

		HashMap<String, FeatInformation> hashMapFeatsToUse = new HashMap<String, FeatInformation>();
		List<String> listLockedFeats = featChoice.getListFeatIDs(dataControl, petCharacterBuild, featRef);
		// A non-empty fixed list restricts the choice to exactly those IDs, looked up through the
		// owner's build. An empty list falls back to every feat of featType for the pet, capped by
		// featChoice.maxLevel.
		if(listLockedFeats.size() > 0){
			hashMapFeatsToUse.putAll(dataControl.managerFeats.getFeatsFromList(characterBuild, listLockedFeats));
		} else {
			hashMapFeatsToUse.putAll(dataControl.managerFeats.getFeatsOfType(petCharacterBuild, characterSnapshot, featChoice.featType, false, featRef, petData.getCharacterLevel(), featChoice.maxLevel));
		}

		// The stored order defaults to 0 when never saved. The same value seeds both the adapter
		// and spinnerOrder below, so the list and the spinner start out agreeing.
		int preferenceFeatListOrderTemp = sharedPreferencesGeneral.getInt("preferenceFeatListOrder", 0);
		listView = rootView.findViewById(R.id.listview);
		listViewAdapterFeats = new ListViewAdapterFeats(mainActivity, petCharacterBuild, characterSnapshot, hashMapFeatsToUse, featChoiceLevel, featRef, featChoice.featType, 0, preferenceFeatListOrderTemp);
		listView.setAdapter(listViewAdapterFeats);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				listViewAdapterFeats.onItemSelected(view, position);
			}
		});

		spinnerRarity = rootView.findViewById(R.id.spinner_rarity);
		String[] stringsRarity = {"All Rarities", "Common", "Uncommon", "Rare"};
		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(mainActivity, R.layout.list_item_small_white, stringsRarity);
		spinnerRarity.setAdapter(spinnerArrayAdapter);
		spinnerRarity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			// Remembers the previous rarity so the selection is cleared only on a real change. A
			// repeat callback for the same position, such as the one a Spinner sends for position
			// 0 after layout, keeps the current pick.
			private int lastRarity = 0;
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (position != lastRarity) {
					listViewAdapterFeats.currentSelection = null;
				}
				lastRarity = position;
				listViewAdapterFeats.filterRarity(position);
				setFiltered();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		spinnerOrder = rootView.findViewById(R.id.spinner_order);
		ArrayAdapter<String> spinnerOrderArrayAdapter = new ArrayAdapter<String>(mainActivity, R.layout.list_item_small_white, orders);
		spinnerOrder.setAdapter(spinnerOrderArrayAdapter);
		spinnerOrder.setSelection(preferenceFeatListOrderTemp);

		spinnerOrder.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// After reordering, setSelection scrolls back to and re-clicks the chosen feat at
				// its new position. The chosen order is then saved with apply, which writes
				// asynchronously.
				listViewAdapterFeats.setOrderType(position);
				setSelection(listView, listViewAdapterFeats);
				listViewAdapterFeats.notifyDataSetChanged();
				SharedPreferences.Editor sharedPreferencesEditorGeneral = sharedPreferencesGeneral.edit();
				sharedPreferencesEditorGeneral.putInt("preferenceFeatListOrder", position);
				sharedPreferencesEditorGeneral.apply();
				setFiltered();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		String[] menuEntries = new String[]{"Menu"};
		// The menu entries depend on the slot type: a "Skill Feat" slot gets one entry, a "General
		// Feat" slot gets three, and any other type gets a single "Menu" entry. The clicked index
		// is passed to setCategory as is.
		if(featChoice.featType.equals("Skill Feat")){
			menuEntries = new String[]{"Skill Feats"};
		} else if(featChoice.featType.equals("General Feat")){
			menuEntries = new String[]{"General Feats", "Skill Feats", "General & Skill"};
		}
		dialogMenu = new DialogMenu(mainActivity, menuEntries, 0, true) {
			@Override
			public void onMenuItemClicked(int position) {
				listViewAdapterFeats.currentSelection = null;
				listViewAdapterFeats.setCategory(position);
			}

			@Override
			public void onFilterClicked(boolean filterShowing) {
				if(filterShowing) {
					layoutFilters.setVisibility(View.VISIBLE);
				} else {
					layoutFilters.setVisibility(View.GONE);
				}
			}
		};
		LinearLayout layoutMenuHolder = rootView.findViewById(R.id.layout_menu_holder);
		layoutMenuHolder.addView(dialogMenu.layout);

		// The filter panel opens at start only when the activity remembers filters as open;
		// otherwise it keeps the layout's default visibility.
		if(mainActivity.filtersOpen){
			layoutFilters.setVisibility(View.VISIBLE);
		}

		LinearLayout buttonRemove = rootView.findViewById(R.id.button_delete);
		buttonRemove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearFeatSelection();
			}
		});

		LinearLayout buttonAccept = rootView.findViewById(R.id.button_finished);
		buttonAccept.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				accept();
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
				// Opens the selected feat's url; with nothing selected the button does nothing,
				// and any exception is printed and swallowed.
				try {
					if (listViewAdapterFeats.currentSelection != null) {
						mainActivity.openBrowser(listViewAdapterFeats.currentSelection.url);
					}
				} catch (Exception ex){ex.printStackTrace();}
			}
		});

		final Spinner spinnerSearch = rootView.findViewById(R.id.spinner_search);
		String[] searchTypes = new String[]{"Names", "Traits", "Other"};
		spinnerArrayAdapter = new ArrayAdapter<String>(mainActivity, R.layout.list_item_small_white, searchTypes);
		spinnerSearch.setAdapter(spinnerArrayAdapter);
		spinnerSearch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Changing the search type re-runs the search on the text already typed.
				// setFiltered is not called here because neither the text nor the rarity changed.
				String currentSearchField = editTextSearch.getText().toString();
				listViewAdapterFeats.searchContent(currentSearchField, position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});


		editTextSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String currentSearchField = s.toString();
				listViewAdapterFeats.searchContent(currentSearchField, spinnerSearch.getSelectedItemPosition());
				setFiltered();
			}
		});
		// Restores highlight and click state when the adapter starts with a current selection.
		setSelection(listView, listViewAdapterFeats);
	}

	/**
	 * Acts only when the pet already has a feat stored for featRef. The feat is deactivated before
	 * its entry is removed, with finishedLoading held false around both steps. The dialog closes
	 * in every case.
	 */
	private void clearFeatSelection(){
		if(petData.getHashMapFeatSelections().containsKey(featRef)){
			mainActivity.finishedLoading = false;
			dataControl.managerFeats.deactivateFeat(petCharacterBuild, featChoiceLevel, featChoice, featRef);
			petData.getHashMapFeatSelections().remove(featRef);
			mainActivity.finishedLoading = true;
			mainActivity.getGuiUpdateControl().onPetChanged(characterBuild, "petEidolon");
			mainActivity.autoSave();
		}
		dismiss();
	}

	/**
	 * Reselects the adapter's current item: it scrolls to it, marks it checked and calls
	 * performItemClick. performItemClick goes through the list's click listener into
	 * adapter.onItemSelected, passing a freshly built view for that position.
	 */
	public void setSelection(ListView listView, ListViewAdapterFeats listViewAdapterFeats){
		if(listViewAdapterFeats.currentSelection!=null) {
			int pos = listViewAdapterFeats.getPositionOfItem(listViewAdapterFeats.currentSelection);
			listView.requestFocusFromTouch();
			listView.setSelection(pos);
			listView.setItemChecked(pos, true);
			listView.performItemClick(listView.getAdapter().getView(pos, null, null), pos, listView.getAdapter().getItemId(pos));
		}
	}

	/**
	 * Without a selection the dialog just closes and the pet is left unchanged. Otherwise any
	 * existing feat in this slot is replaced by the selected one.
	 */
	public void accept(){
		if(listViewAdapterFeats.currentSelection!=null) {
			dataControl.managerFeats.deactivateExistingAndActivateNewFeat(petCharacterBuild, featChoiceLevel, featRef, listViewAdapterFeats.currentSelection);
			mainActivity.getGuiUpdateControl().onPetChanged(characterBuild, "petEidolon");
            mainActivity.autoSave();
		}
		dismiss();
	}

	/**
	 * Search text or a rarity other than "All Rarities" marks the menu as filtered; the sort order
	 * never does. For example, rarity "Rare" at position 3 with an empty search gives true.
	 */
	private void setFiltered(){
		boolean filtered = false;
		if(listViewAdapterFeats.searchField.length() > 0 || spinnerRarity.getSelectedItemPosition() > 0){
			filtered = true;
		}
		dialogMenu.setFiltered(filtered);
	}
}
