/*
 * Lets the user choose skill proficiencies for one level, up to a given count, while showing how
 * many picks remain. Each tap on a row goes to the adapter, which keeps listSelectedSkills; the
 * dialog then refreshes the remaining count and tells the GUI that proficiencies changed. Finish
 * saves and closes, and the lore button swaps this dialog for the lore dialog.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.navigation.DialogTemplate;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.adapters.ListViewAdapterSkills;

public class DialogSkills extends DialogTemplate {

	/**
	 * Both values come from the "argumentNumSkills" and "argumentLevel" arguments in onCreate.
	 */
	private int numSkills = 0;
	private int level = 1;
	// **** LAYOUT ****
	private ListView listView;

	private ListViewAdapterSkills listViewAdapterSkills;

	public DialogSkills() {
		super();
	}

	@Override
	public View getRootView(LayoutInflater layoutInflater, ViewGroup container) {
		return layoutInflater.inflate(R.layout.dialog_fragment_skills, container, false);
	}

	@Override
	public void onCreate() {

		level = getArguments().getInt("argumentLevel");
		numSkills = getArguments().getInt("argumentNumSkills");

		// **** LAYOUT ****
		listView = (ListView) rootView.findViewById(R.id.listview);

		listViewAdapterSkills = new ListViewAdapterSkills(mainActivity,numSkills,level, true);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter updates the selection first so the counter and the GUI refresh both
				// see the new state.
				listViewAdapterSkills.onItemSelected(view, position);
				setSkillsRemaining();
				mainActivity.getGuiUpdateControl().onSkillProficiencyChange(characterBuild,level);
			}
		});
		listView.setAdapter(listViewAdapterSkills);

		// Shows the starting count before any tap.
		setSkillsRemaining();


		LinearLayout button_lore = (LinearLayout) rootView.findViewById(R.id.button_lore);
		button_lore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the lore dialog and closes this one; nothing is saved here.
				DialogLores dialogLores = new DialogLores();
				mainActivity.openDialogFragment(dialogLores,"dialogLores");
				dismiss();
			}
		});

		LinearLayout button_finished = (LinearLayout) rootView.findViewById(R.id.button_finished);
		button_finished.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mainActivity.autoSave();
				dismiss();
			}
		});
	}


	// ---- operators ----

	private void setSkillsRemaining() {
		// **** TEXTVIEW ****
		TextView textView_skills_remaining = (TextView) rootView.findViewById(R.id.textview_skills_remaining);
		// Selections beyond the allowance give a negative value shown in red; for example 3
		// allowed and 4 selected shows -1.
		int remainder = (numSkills  - listViewAdapterSkills.listSelectedSkills.size());
		textView_skills_remaining.setText(Integer.toString(remainder));

		if (remainder < 0) {
			textView_skills_remaining.setTextColor(getResources().getColor(R.color.red));
		} else {
			textView_skills_remaining.setTextColor(getResources().getColor(R.color.standard_text));
		}
	}
}
