/*
 * Shows one item's name, level, traits, details and description, all read from the fragment
 * arguments under the ARGUMENT_ keys. The static getItemDetails builds the HTML details string
 * that a caller can pass in under ARGUMENT_ITEM_DETAILS. The only control is the finished button,
 * which closes the dialog.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.belsatro.pathbuilder2e.GeneralUtils;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.EquipmentInformation;
import com.belsatro.pathbuilder2e.navigation.DialogTemplate;

public class DialogEquipmentInformation extends DialogTemplate {
	public static final String ARGUMENT_ITEM_NAME = "argumentItemName";
	public static final String ARGUMENT_ITEM_LEVEL = "argumentItemLevel";
	public static final String ARGUMENT_ITEM_DESCRIPTION = "argumentItemDescription";
	public static final String ARGUMENT_ITEM_DETAILS = "argumentItemDetails";
	public static final String ARGUMENT_ITEM_TRAITS = "argumentItemTraits";

	@Override
	public View getRootView(LayoutInflater inflater, ViewGroup container) {
		View rootView = inflater.inflate(R.layout.dialog_fragment_equipment_information, container, false);

		return rootView;
	}

	@Override
	public void onCreate() {
		Bundle bundle = getArguments();
		String itemName = bundle.getString(ARGUMENT_ITEM_NAME);
		// getInt returns 0 when the key is absent, and a level of 0 hides the level field below.
		int level = bundle.getInt(ARGUMENT_ITEM_LEVEL);
		String traitString = bundle.getString(ARGUMENT_ITEM_TRAITS);
		String details = bundle.getString(ARGUMENT_ITEM_DETAILS);
		String description = bundle.getString(ARGUMENT_ITEM_DESCRIPTION);

		TextView itemNameView = (TextView) rootView.findViewById(R.id.textview_name);
		FlexboxLayout itemTraitsBar = (FlexboxLayout) rootView.findViewById(R.id.flexbox_traits);
		TextView itemDetailsView = (TextView) rootView.findViewById(R.id.textview_details);
		TextView itemLevelView = (TextView) rootView.findViewById(R.id.textview_item_level);
		TextView itemDescView = (TextView) rootView.findViewById(R.id.textview_description);

		// Only traits are checked for null here; details and description are dereferenced directly
		// below, so callers must always supply them.
		if (traitString != null) {
			GeneralUtils.addTraitsToFlexboxWithListener(itemTraitsBar, mainActivity, traitString);
		}
		itemNameView.setText(itemName);

		if (level != 0) {
			itemLevelView.setVisibility(View.VISIBLE);
			itemLevelView.setText(Integer.toString(level));
		} else {
			itemLevelView.setVisibility(View.GONE);
		}

		if (details.length() > 0) {
			itemDetailsView.setText(Html.fromHtml(details));
			itemDetailsView.setVisibility(View.VISIBLE);
		} else {
			itemDetailsView.setVisibility(View.GONE);
		}

		// Text containing "[" goes through the action-symbol parser instead of Html.fromHtml, and
		// its visibility is left as the layout sets it.
		if (description.contains("[")) {
			itemDescView.setText(mainActivity.spellHeightener.parseTextForActionSymbols(description));
		} else if (description.length() > 0) {
			itemDescView.setText(Html.fromHtml(description));
			itemDescView.setVisibility(View.VISIBLE);
		} else {
			itemDescView.setVisibility(View.GONE);
		}

		LinearLayout buttonFinished = (LinearLayout) rootView.findViewById(R.id.button_finished);
		buttonFinished.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * Adds one HTML line ending in "<br>" for each field that has a value. Price must be above 0,
	 * bulk must be neither null nor "0", and hands and usage must be non-empty; hands and usage
	 * must also be non-null. Example: a positive price, bulk "L" and empty hands and usage give
	 * "PRICE: …<br>BULK: L<br>". An empty result makes onCreate hide the details view.
	 */
	public static String getItemDetails(EquipmentInformation item) {
		String details = "";
		if (item.price > 0) {
			details += "PRICE: " + GeneralUtils.getPriceString(item.price) + "<br>";
		}

		if (item.bulk != null && !item.bulk.equals("0")) {
			details += "BULK: " + item.bulk + "<br>";
		}

		if (item.hands.length() > 0) {
			details += "HANDS: " + item.hands + "<br>";
		}

		if (item.usage.length() > 0) {
			details += item.usage + "<br>";
		}

		return details;
	}
}
