/*
 * Lets the user pick items from a filterable, sortable equipment list and add them to the
 * character's formula list. onCreate connects three inputs to the one shared list adapter: a sort
 * spinner whose position is saved in shared preferences, a category spinner, and a search field
 * paired with a search-mode spinner. The adapter tracks both the highlighted item and the set of
 * checked item names. accept resolves each checked name through the equipment manager and appends
 * items not already on the list by name. It then refreshes the gear view, autosaves and closes the
 * dialog.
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
import android.widget.TextView;

import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerEquipment;
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.EquipmentInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.PlayerEquipment;
import com.belsatro.pathbuilder2e.navigation.DialogTemplate;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.adapters.ListViewAdapterEquipment;

public class DialogEquipmentFormula extends DialogTemplate {

	private ListView listView;
	private ListViewAdapterEquipment listViewAdapter;
	private EditText editTextSearch;

	@Override
	public View getRootView(LayoutInflater inflater, ViewGroup container) {
		View rootView = inflater.inflate(R.layout.dialog_fragment_equipment, container, false);

		return rootView;
	}

	@Override
	public void onCreate() {
		editTextSearch = (EditText)rootView.findViewById(R.id.edittext_search);
		
		LinearLayout buttonCustom = (LinearLayout)rootView.findViewById(R.id.button_custom);
		// The shared equipment layout has a custom-item button that this dialog hides.
		buttonCustom.setVisibility(View.GONE);
		
		listView = (ListView) rootView.findViewById(R.id.listview);
		// The adapter must exist before any spinner or text listener fires, because each of them
		// calls into it.
		listViewAdapter = new ListViewAdapterEquipment(mainActivity, 0);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				listViewAdapter.onItemSelected(view, position);
			}
		});
		listView.setAdapter(listViewAdapter);
		
		Spinner spinnerSort = (Spinner)rootView.findViewById(R.id.spinner_sort);
		ArrayAdapter<CharSequence> adapterSort = new ArrayAdapter<CharSequence>(mainActivity, R.layout.list_item_small_white, new String[]{"A, B, C..", "1, 2, 3.."});
		spinnerSort.setAdapter(adapterSort);
		SharedPreferences sharedPreferences = mainActivity.getSharedPreferences("sharedPreferencesGeneral", Context.MODE_PRIVATE);
		// Index 0 is alphabetical and 1 is numeric, matching the two labels above. The saved index
		// is restored before the listener is attached, and the listener writes each new choice
		// back under the same key, so the order carries over to the next time the dialog opens.
		int currentPosition = sharedPreferences.getInt("preferenceEquipListOrder", 0);
		spinnerSort.setSelection(currentPosition);
		spinnerSort.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				listViewAdapter.sortList(position);
				// Sorting or changing category moves the highlighted item to a new row, so
				// setSelection looks it up again and re-clicks it.
				setSelection(listView, listViewAdapter);

				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putInt("preferenceEquipListOrder", position);
				editor.apply();
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		Spinner spinnerEquipment = (Spinner)rootView.findViewById(R.id.spinner_category);
		ArrayAdapter<CharSequence> adapterEquipment = new ArrayAdapter<CharSequence>(mainActivity, R.layout.list_item_small_white, ManagerEquipment.ARRAY_EQUIPMENT_CATEGORIES);
		spinnerEquipment.setAdapter(adapterEquipment);
		spinnerEquipment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The spinner label is turned back into a category index through the manager's
				// name map, so every entry of ARRAY_EQUIPMENT_CATEGORIES needs a key there.
				int index = dataControl.managerEquipment.hashMapEquipmentCategoryNames.get(spinnerEquipment.getSelectedItem().toString());
				listViewAdapter.setCategory(index);
				setSelection(listView, listViewAdapter);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		Spinner spinnerSearch = (Spinner)rootView.findViewById(R.id.spinner_search);
		ArrayAdapter<CharSequence> adapterSearch = new ArrayAdapter<CharSequence>(mainActivity, R.layout.list_item_small_white, new String[]{"Names", "Traits", "Other"});
		spinnerSearch.setAdapter(adapterSearch);
		spinnerSearch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				String searchTerm = editTextSearch.getText().toString();
				// Switching the search mode reruns the search with the current text, and editing
				// the text reruns it with the current mode, so both inputs always apply together.
				listViewAdapter.searchContent(searchTerm, position);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		editTextSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {	}
			@Override
			public void afterTextChanged(Editable s) {
				String searchTerm = s.toString();
				listViewAdapter.searchContent(searchTerm, spinnerSearch.getSelectedItemPosition());
			}
		});
		
		LinearLayout buttonGive = (LinearLayout) rootView.findViewById(R.id.button_give);
		TextView textviewButtonGive = (TextView)buttonGive.getChildAt(0);
		// The layout's give button is relabelled and reused to confirm the selection.
		textviewButtonGive.setText("Accept");
		buttonGive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				accept();
			}
		});

		LinearLayout buttonBuy = (LinearLayout) rootView.findViewById(R.id.button_buy);
		buttonBuy.setVisibility(View.GONE);
		
		LinearLayout buttonCancel = (LinearLayout) rootView.findViewById(R.id.button_cancel);
		buttonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		LinearLayout buttonPrd = (LinearLayout) rootView.findViewById(R.id.button_prd);
		buttonPrd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the highlighted item's url in a browser; any exception is printed and the
				// dialog stays open.
				try{
					if(listViewAdapter.currentSelection != null) {
						mainActivity.openBrowser(listViewAdapter.currentSelection.url);
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Names whose lookup returns null are skipped. A name already on the formula list is also
	 * skipped; the inner loop keeps scanning after a match but cannot clear the flag. Example:
	 * checked names A and B with A already present adds only B.
	 */
	public void accept() {
		for(String itemName:listViewAdapter.listSelectedItems) {
			EquipmentInformation item = dataControl.managerEquipment.getEquipmentInformation(characterBuild.isRemastered(), itemName);

			if (item != null) {
				boolean duplicate = false;
				for(PlayerEquipment anchorPlayerItem : characterData.getListPlayerFormula()) {
					if (anchorPlayerItem.name.equals(itemName)) {
						duplicate = true;
					}
				}

				if (!duplicate) {
					PlayerEquipment itemPlayer = new PlayerEquipment(item.uniqueIdentiier);
					characterData.getListPlayerFormula().add(itemPlayer);
				}
			}
		}
		// The gear view is refreshed and the character autosaved even when nothing was added.
		mainActivity.getGuiUpdateControl().updateGearFragment(characterBuild);
		mainActivity.autoSave();
		dismiss();
	}
	
	public void refreshAfterCustomEquipment() {
		// This sets the adapter's category directly without moving the category spinner, so
		// afterwards the spinner label can differ from the list shown.
		listViewAdapter.setCategory(8);
	}
	
	/**
	 * Does nothing when no item is highlighted. Otherwise it scrolls to the item, marks it checked
	 * and simulates a click on a freshly built row view. The click goes through the list's click
	 * listener into the adapter's onItemSelected, just as a real tap would.
	 */
	public void setSelection(ListView listView, ListViewAdapterEquipment adapter) {
		if (adapter.currentSelection != null) {
			final int position = adapter.getPositionOfItem(adapter.currentSelection);
			listView.requestFocusFromTouch();
			listView.setSelection(position);
			listView.setItemChecked(position, true);
			listView.performItemClick(listView.getAdapter().getView(position, null, null), position, listView.getAdapter().getItemId(position));
		}
	}
}
