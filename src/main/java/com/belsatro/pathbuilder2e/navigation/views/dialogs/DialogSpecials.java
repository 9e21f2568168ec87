/*
 * Lets the user pick one option for a special ability at a given level, identified by the level, a
 * special reference and a choice reference from the arguments. onCreate looks up the special and
 * its choices, dismissing when either is missing, then lists the choices through an adapter and
 * re-applies any current selection. Finish writes the selected choice, refreshes the GUI and
 * saves; cancel closes without changes.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialInformation;
import com.belsatro.pathbuilder2e.navigation.DialogTemplate;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.adapters.ListViewAdapterSpecials;

import java.util.HashMap;

public class DialogSpecials extends DialogTemplate {

	// ---- activity values ----
	private int level = 1;

	private String specialInformationRef;
	private String specialChoiceRef;

	// ---- layout ----
	private ListView listView;

	private ListViewAdapterSpecials listViewAdapterSpecials;

	public DialogSpecials() {
		super();
	}

	@Override
	public View getRootView(LayoutInflater layoutInflater, ViewGroup container) {
		return layoutInflater.inflate(R.layout.dialog_fragment_listview, container, false);
	}

	@Override
	public void onCreate() {

		level = getArguments().getInt("argumentLevel");
		specialInformationRef = getArguments().getString("argumentSpecialInformationRef");
		specialChoiceRef = getArguments().getString("argumentSpecialChoiceRef");

		SpecialInformation specialInformation = characterBuild.getSpecialInformation(level,specialInformationRef);

		// A missing special shows a toast, wrapped so a failure to show it still reaches dismiss,
		// and closes the dialog.
		if (specialInformation == null) {
			try {
				Toast.makeText(mainActivity,"Special choice not found.  Please submit bug report",Toast.LENGTH_LONG).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			dismiss();
			return;
		}

		HashMap<String,SpecialInformation> hashMapSpecialChoices = specialInformation.getHashMapSpecialChoices(characterBuild,specialChoiceRef);

		// No choices map closes the dialog without a message.
		if (hashMapSpecialChoices == null) {
			dismiss();
			return;
		}

		// ---- layout ----
		listView = (ListView) rootView.findViewById(R.id.listview);

		listViewAdapterSpecials = new ListViewAdapterSpecials(mainActivity,hashMapSpecialChoices,level,specialInformationRef,specialChoiceRef);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				listViewAdapterSpecials.onItemSelected(view, position);

			}
		});
		listView.setAdapter(listViewAdapterSpecials);

		// Runs after setAdapter so the current selection's position can be resolved and clicked.
		setSelection(listView,listViewAdapterSpecials);

		LinearLayout button_finished = (LinearLayout) rootView.findViewById(R.id.button_finished);
		button_finished.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				accept();
			}
		});

		LinearLayout button_cancel = (LinearLayout) rootView.findViewById(R.id.button_cancel);
		button_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		LinearLayout button_prd = (LinearLayout) rootView.findViewById(R.id.button_prd);
		button_prd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the reference URL of the adapter's current special, if any; errors are
				// printed and ignored.
				try { if (listViewAdapterSpecials.getCurrentSpecialInformation() != null) mainActivity.openBrowser(listViewAdapterSpecials.getCurrentSpecialInformation().url); } catch (Exception e) { e.printStackTrace(); }
			}
		});
	}

	public void accept() {

		// Only a non-null selection is written, followed by a GUI refresh and an autosave; the
		// dialog closes either way.
		if (listViewAdapterSpecials.currentSelection != null) {
			dataControl.managerSpecials.changeSpecialChoice(characterBuild,level,specialInformationRef,specialChoiceRef,listViewAdapterSpecials.currentSelection.getSpecialID());
			mainActivity.getGuiUpdateControl().onFreeFeatsOrSpecialsChanged(characterBuild,level,true);
			mainActivity.autoSave();
		}

		dismiss();
	}

	// ---- operators ----
	public void setSelection(ListView listView, ListViewAdapterSpecials listViewAdapterSpecials) {
		// Restores the existing selection by focusing the list, scrolling to it, checking it, and
		// replaying a click.
		if (listViewAdapterSpecials.currentSelection != null) {
			final int position = listViewAdapterSpecials.getPositionOfItem(listViewAdapterSpecials.currentSelection);

			listView.requestFocusFromTouch();
			listView.setSelection(position);
			listView.setItemChecked(position, true);

			// The click uses a freshly built row view from getView, so the item click listener and
			// the adapter's onItemSelected run as they would for a real tap.
			listView.performItemClick(listView.getAdapter().getView(position, null, null), position, listView.getAdapter().getItemId(position));
		}
	}
}
