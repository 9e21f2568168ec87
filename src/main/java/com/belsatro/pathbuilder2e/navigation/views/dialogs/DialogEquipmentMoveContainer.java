/*
 * Lets the user choose a destination container and an optional bulk override for an item, and
 * reports both back through mainActivity.containerDialogReturnInterface. onCreate builds a
 * name-sorted list from the character's container map, puts an added "Main Inventory" entry first,
 * and records each real container's map key. accept turns the two spinner choices back into a key
 * and an override string, refreshes the gear fragment, autosaves and closes the dialog.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.EquipmentContainer;
import com.belsatro.pathbuilder2e.navigation.DialogTemplate;
import com.belsatro.pathbuilder2e.navigation.views.FragmentGear;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class DialogEquipmentMoveContainer extends DialogTemplate {
	public static final String ARGUMENT_PLAYER_ITEM_BULK_OVERRIDE = "argumentPlayerItemBulkOverride";

	private Spinner spinner;
	private Spinner spinnerBulkOverride;

	/**
	 * Reverse lookup from container object to its map key. It is filled in onCreate and read in
	 * accept, and never holds the added main-inventory entry.
	 */
	private HashMap<EquipmentContainer, String> hashMapContainerIDs = new HashMap<>();

	@Override
	public View getRootView(LayoutInflater inflater, ViewGroup container) {
		View rootView = inflater.inflate(R.layout.dialog_fragment_equipment_move_container, container, false);

		return rootView;
	}

	@Override
	public void onCreate() {
		Bundle bundle = getArguments();
		String bulkOverride = bundle.getString(ARGUMENT_PLAYER_ITEM_BULK_OVERRIDE);

		LinearLayout buttonFinished = (LinearLayout) rootView.findViewById(R.id.button_finished);
		buttonFinished.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				accept();
			}
		});

		View containerView = rootView.findViewById(R.id.spinner_container);
		LinearLayout containerLayout = (LinearLayout) containerView;
		// Each spinner is the first child of its wrapper layout.
		spinner = (Spinner) containerLayout.getChildAt(0);

		List<EquipmentContainer> containerList = new ArrayList<>();

		// Collect the containers and remember their keys for later
		for (String id : characterData.getHashMapEquipmentContainers().keySet()) {

			EquipmentContainer container = characterData.getHashMapEquipmentContainers().get(id);
			containerList.add(container);
			hashMapContainerIDs.put(container, id);
		}
		// Sorting happens before the main-inventory entry is inserted, so that entry stays at
		// index 0 whatever its name.
		Collections.sort(containerList, new Comparator<EquipmentContainer>() {
			@Override
			public int compare(EquipmentContainer o1, EquipmentContainer o2) {
				return o1.containerName.compareTo(o2.containerName);
			}
		});

		// Add in main inventory
		EquipmentContainer emptyContainer = new EquipmentContainer();
		emptyContainer.containerName = "Main Inventory";
		containerList.add(0, emptyContainer);

		SpinAdapter spinnerAdapter = new SpinAdapter(mainActivity, R.layout.list_item_standard, containerList);
		spinner.setAdapter(spinnerAdapter);

		LinearLayout containerBulkLayout = (LinearLayout) rootView.findViewById(R.id.spinner_bulk_override);
		spinnerBulkOverride = (Spinner) containerBulkLayout.getChildAt(0);

		// Gives 13 entries: index 0 means no override, then "0", "L" and "1" through "10", stored
		// as the same strings that are returned.
		List<String> bulkOverrideList = new ArrayList<>();
		bulkOverrideList.add("No bulk override");
		bulkOverrideList.add("0");
		bulkOverrideList.add("L");
		for (int i = 1; i <= 10; i++) {
			bulkOverrideList.add(Integer.toString(i));
		}
		ArrayAdapter<String> spinnerBulkAdapter = new ArrayAdapter<>(mainActivity, R.layout.list_item_standard, bulkOverrideList);
		spinnerBulkOverride.setAdapter(spinnerBulkAdapter);

		if (bulkOverride != null) {
			try {
				// A saved override that is not in the list makes indexOf return -1; any exception
				// from selecting it is caught and printed.
				spinnerBulkOverride.setSelection(bulkOverrideList.indexOf(bulkOverride));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void accept() {
		SpinAdapter spinAdapter = (SpinAdapter) spinner.getAdapter();
		EquipmentContainer container = spinAdapter.getItem(spinner.getSelectedItemPosition());

		// The return interface can be null
		if (mainActivity.containerDialogReturnInterface != null) {
			// The main inventory is recognised by its name and reported as a null key.
			if (container.containerName.equals("Main Inventory")) {
				mainActivity.containerDialogReturnInterface.setString(null);
			} else {
				mainActivity.containerDialogReturnInterface.setString(hashMapContainerIDs.get(container));
			}

			// Position 0 means no override and is sent as null; any other position sends the shown
			// text, for example "L" or "3".
			if (spinnerBulkOverride.getSelectedItemPosition() == 0) {
				mainActivity.containerDialogReturnInterface.setBulkOverride(null);
			} else {
				mainActivity.containerDialogReturnInterface.setBulkOverride(spinnerBulkOverride.getSelectedItem().toString());
			}
		}

		// The gear fragment is refreshed and the character autosaved even when there is no return
		// interface to receive the choice.
		FragmentGear fragmentGear = mainActivity.getNavigationControl().getFragmentGear();
		if (fragmentGear != null) {
			fragmentGear.updateEquipment();
			fragmentGear.updateBulk();
		}
		mainActivity.autoSave();
		dismiss();
	}

	/**
	 * Shows each container by its containerName in black, both in the closed spinner and in the
	 * dropdown, and uses the position as the item id.
	 */
	public class SpinAdapter extends ArrayAdapter<EquipmentContainer> {
		private Context context;
		private List<EquipmentContainer> values;

		public SpinAdapter(Context context, int textViewResourceId, List<EquipmentContainer> values) {
			super(context, textViewResourceId, values);

			this.context = context;
			this.values = values;
		}

		@Override
		public int getCount(){
			return values.size();
		}

		@Override
		public EquipmentContainer getItem(int position){
			return values.get(position);
		}

		@Override
		public long getItemId(int position){
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The base class inflates list_item_standard and casts it to TextView, so that
			// layout's root must be a TextView. The text it sets from toString is then replaced
			// with the container name.
			TextView label = (TextView) super.getView(position, convertView, parent);
			label.setTextColor(Color.BLACK);

			label.setText(values.get(position).containerName);

			return label;
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			TextView label = (TextView) super.getDropDownView(position, convertView, parent);
			label.setTextColor(Color.BLACK);

			label.setText(values.get(position).containerName);

			return label;
		}
	}
}
