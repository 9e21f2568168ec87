/*
 * Shows one skill, named by the "argumentSkillName" argument, with its proficiency breakdown,
 * sorted buff and debuff notes, the actions that use the skill, and the character's feats tied to
 * it. onCreate fills the fixed parts, then calls addSkillActions and addFeats, which inflate one
 * row per entry into layoutParentActions and layoutParentFeats. Both row builders size the action
 * icon through setActionSymbol, and addFeats relies on the recursive checkParentFeats to pull in
 * feats whose prerequisites involve the skill. The finish and reference buttons are hidden, so
 * cancel or accept only dismisses the dialog.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.belsatro.pathbuilder2e.GeneralUtils;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.CharacterSnapshot;
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FreeFeat;
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.BuffSet;
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.SkillAction;
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.SkillActionSet;
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.SkillProficiency;
import com.belsatro.pathbuilder2e.navigation.DialogTemplate;
import com.belsatro.pathbuilder2e.navigation.ProficiencyLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DialogSkillActions extends DialogTemplate {

	/**
	 * Key for the proficiency lookup and the action map, and the value compared against feat extra
	 * information and required proficiencies.
	 */
	private String skillName;

	private LinearLayout layoutParentActions;
	private LinearLayout layoutParentFeats;

	public DialogSkillActions() {
		super();
	}

	@Override
	public View getRootView(LayoutInflater layoutInflater, ViewGroup container) {
		return layoutInflater.inflate(R.layout.dialog_fragment_skill_action, container, false);
	}

	@Override
	public void onCreate() {

		skillName = getArguments().getString("argumentSkillName");

		layoutParentActions = (LinearLayout) rootView.findViewById(R.id.layout_parent_actions);

		layoutParentFeats = (LinearLayout) rootView.findViewById(R.id.layout_parent_feats);
		// Starts hidden; addFeats makes it visible only inside its row loop, so a character with
		// no matching feat never shows the section.
		layoutParentFeats.setVisibility(View.GONE);

		TextView textViewSkillName = (TextView) rootView.findViewById(R.id.textview_header);
		textViewSkillName.setText(skillName);

		SkillProficiency skillProficiency = characterBuild.getSkillProficiency(skillName);
		// An unknown skill dismisses before any list is filled, so addSkillActions and addFeats
		// never run for it.
		if (skillProficiency == null) {
			dismiss();
			return;
		}

		LinearLayout layoutProficiency = (LinearLayout) rootView.findViewById(R.id.layout_proficiency);
		ProficiencyLayout.setProficiecyLayout(mainActivity,characterBuild,skillName,layoutProficiency,skillProficiency.abilityRef,null);

		// The BuffSet's listBuffDetails and listDebuffDetails feed the two text views below.
		BuffSet characterCurrentSkillInformation = new BuffSet(dataControl,characterBuild,skillProficiency);


		TextView textview_buffs = (TextView) rootView.findViewById(R.id.textview_buffs);

		if (characterCurrentSkillInformation.listBuffDetails.isEmpty()) {
			textview_buffs.setVisibility(View.GONE);
		} else {
			// Sorted in natural String order, then joined with "<br>" so Html.fromHtml puts each
			// note on its own line; for example ["A", "B"] becomes "A<br>B", and the length check
			// keeps a break from leading the first entry.
			Collections.sort(characterCurrentSkillInformation.listBuffDetails);

			String buffString = "";
			for (String information: characterCurrentSkillInformation.listBuffDetails) {
				if (buffString.length() > 0) {
					buffString += "<br>";
				}
				buffString += information;
			}

			textview_buffs.setText(Html.fromHtml(buffString));
		}

		TextView textview_debuffs = (TextView) rootView.findViewById(R.id.textview_debuffs);

		if (characterCurrentSkillInformation.listDebuffDetails.isEmpty()) {
			textview_debuffs.setVisibility(View.GONE);
		} else {
			// Same join as the buff list: sorted, separated by "<br>", rendered as HTML.
			Collections.sort(characterCurrentSkillInformation.listDebuffDetails);
			String buffString = "";
			for (String information: characterCurrentSkillInformation.listDebuffDetails) {
				if (buffString.length() > 0) {
					buffString += "<br>";
				}
				buffString += information;
			}
			textview_debuffs.setText(Html.fromHtml(buffString));
		}

		LinearLayout button_finished = (LinearLayout) rootView.findViewById(R.id.button_finished);
		// No finish or reference button; cancel is the only visible way out.
		button_finished.setVisibility(View.GONE);

		LinearLayout button_cancel = (LinearLayout) rootView.findViewById(R.id.button_cancel);
		button_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		LinearLayout button_prd = (LinearLayout) rootView.findViewById(R.id.button_prd);
		button_prd.setVisibility(View.GONE);

		// Action rows are built before feat rows; each method only appends to its own container.
		addSkillActions();
		addFeats();
	}

	/**
	 * Closes without changing the character.
	 */
	public void accept() {
		dismiss();
	}

	/**
	 * A feat counts as relevant when a selection made for it names this skill, when its required
	 * proficiencies include the skill, or when some prerequisite chain does; the tests run in that
	 * order and stop at the first that adds it.
	 */
	private void addFeats() {

		List<FeatInformation> listRelevantFeats = new ArrayList<>();

		CharacterSnapshot characterSnapshot = new CharacterSnapshot(dataControl);
		// The snapshot is taken at the character's current level; hashMapFeatSelections maps each
		// root feat name to the selection refs made under it.
		characterSnapshot.createSnapshot(characterBuild,characterData.getCharacterLevel());

		for (String rootFeatName : characterSnapshot.hashMapFeatSelections.keySet()) {

			FeatInformation selectedFeat = dataControl.managerFeats.getFeatInformation(rootFeatName,characterBuild.isRemastered());

			// Refs with no extra information are skipped; the first ref whose extra information
			// equals skillName adds the feat and ends the loop.
			for (String featRef : characterSnapshot.hashMapFeatSelections.get(rootFeatName)) {
				Log.e("Pathbuilder 2e","CHECKING FEATREF "+featRef);
				if (!characterBuild.hashMapFeatExtraInformation.containsKey(featRef)) {
					continue;
				}

				Log.e("Pathbuilder 2e","selection is  "+characterBuild.hashMapFeatExtraInformation.get(featRef));
				if (selectedFeat != null && characterBuild.hashMapFeatExtraInformation.get(featRef).equals(skillName)) {
					listRelevantFeats.add(selectedFeat);
					break;
				}
			}

			// Once added, the remaining tests are skipped so the feat is not added again for this
			// root name.
			if (listRelevantFeats.contains(selectedFeat)) continue;

			// A name with no feat data is logged and skipped only after the selection loop, which
			// itself guards against null.
			if (selectedFeat == null) {
				Log.e("Pathbuilder 2e","NULL FEAT ID "+rootFeatName);
				continue;
			}

			if (selectedFeat.hashMapRequiredProficiences != null) {
				if (selectedFeat.hashMapRequiredProficiences.keySet().contains(skillName)) {
					listRelevantFeats.add(selectedFeat);
				}
			}

			if (listRelevantFeats.contains(selectedFeat)) continue;

			if (checkParentFeats(selectedFeat)) {
				listRelevantFeats.add(selectedFeat);
			}


		}


		// The try is the loop body, so an exception for one free feat is printed and the loop
		// moves on to the next.
		for (FreeFeat freeFeat: characterBuild.getListFreeFeatsByLevel(characterData.getCharacterLevel())) try {
			FeatInformation featInformation = dataControl.managerFeats.getFeatInformation(freeFeat.featID, characterBuild.isRemastered());

			if (featInformation == null) continue;

			// Same three tests as for snapshot feats, with the free feat's own extra information
			// standing in for the selection refs.
			if (freeFeat.extraInformation != null) {
				if (freeFeat.extraInformation.equals(skillName)) {
					listRelevantFeats.add(featInformation);
				}
			}
			if (listRelevantFeats.contains(featInformation)) continue;
			if (featInformation.hashMapRequiredProficiences != null) {
				if (featInformation.hashMapRequiredProficiences.containsKey(skillName)) {
					listRelevantFeats.add(featInformation);
				}
			}
			if (listRelevantFeats.contains(featInformation)) continue;
			if (checkParentFeats(featInformation)) {
				listRelevantFeats.add(featInformation);
			}



		} catch (Exception e ) {
			e.printStackTrace();
		}

		// Ordered by name with case-sensitive String comparison.
		Collections.sort(listRelevantFeats, new Comparator<FeatInformation>() {
			@Override
			public int compare(FeatInformation o1, FeatInformation o2) {
				return o1.name.compareTo(o2.name);
			}
		});

		for (FeatInformation featInformation : listRelevantFeats) {
			// Set on every iteration, which only happens when at least one feat matched.
			layoutParentFeats.setVisibility(View.VISIBLE);

			RelativeLayout layout = (RelativeLayout) mainActivity.getLayoutInflater().inflate(R.layout.listview_item_feats, null);
			layoutParentFeats.addView(layout);

			TextView textview_name = (TextView) layout.findViewById(R.id.textview_name);
			TextView textview_feat_level = (TextView) layout.findViewById(R.id.textview_feat_level);
			ImageView imageview_action = (ImageView) layout.findViewById(R.id.imageview_action);
			LinearLayout layout_action_holder = (LinearLayout) layout.findViewById(R.id.layout_action_holder);
			FlexboxLayout flexbox_traits = (FlexboxLayout) layout.findViewById(R.id.flexbox_traits);

			RelativeLayout layout_detail = (RelativeLayout) layout.findViewById(R.id.layout_detail);
			TextView textview_description = (TextView) layout.findViewById(R.id.textview_description);

			textview_name.setText(featInformation.name);
			textview_description.setText(Html.fromHtml(featInformation.textDescription));
			textview_feat_level.setText(Integer.toString(featInformation.level));

			// Description starts collapsed; tapping the row toggles it between GONE and VISIBLE.
			layout_detail.setVisibility(View.GONE);
			layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (layout_detail.getVisibility() == View.GONE) {
						layout_detail.setVisibility(View.VISIBLE);
					} else {
						layout_detail.setVisibility(View.GONE);
					}
				}
			});

			// Cleared before traits are added, since the flexbox may contain views from the
			// inflated layout.
			flexbox_traits.removeAllViews();
			if (featInformation.traits != null) GeneralUtils.addTraitsToFlexboxWithListener(flexbox_traits,mainActivity,featInformation.traits);

			setActionSymbol(layout_action_holder,imageview_action,featInformation.action);
		}

	}

	/**
	 * Depth-first over reqFeats: returns true as soon as any prerequisite, direct or reached
	 * through further prerequisites, lists skillName among its required proficiencies.
	 * Prerequisites with no feat data are skipped, and any exception is printed and reported as
	 * false.
	 */
	private boolean checkParentFeats(FeatInformation featToCheck) {
		try {
			if (featToCheck.reqFeats != null) {

				for (String reqFeat : featToCheck.reqFeats) {
					FeatInformation featInformation = dataControl.managerFeats.getFeatInformation(reqFeat, characterBuild.isRemastered());
					if (featInformation == null) continue;

					if (featInformation.hashMapRequiredProficiences != null) {
						if (featInformation.hashMapRequiredProficiences.keySet().contains(skillName)) {
							return true;
						}
					}

					if (checkParentFeats(featInformation)) return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Actions that need no training come first, then trained-only ones, each group sorted by name.
	 */
	private void addSkillActions() {
		ArrayList<SkillAction> listSkillActions = new ArrayList<>();

		SkillActionSet skillActionSet = dataControl.managerProficiencies.getSkillActionSet(characterBuild.isRemastered());

		List<SkillAction> listUntrained = new ArrayList<>();
		List<SkillAction> listTrainedOnly = new ArrayList<>();

		// Any skill whose lowercased name contains "lore" uses the shared "Lore" action list; for
		// example "Sailing Lore" lowercases to "sailing lore" and matches.
		if (skillName.toLowerCase().contains("lore")) {
			for (SkillAction skillAction : skillActionSet.hashMapSkillsToActionsList.get("Lore")) {
				if (skillAction.trained) {
					listTrainedOnly.add(skillAction);
				} else {
					listUntrained.add(skillAction);
				}
			}
		} else {
			// A non-lore skill with no entry in the map gets no action rows.
			if (skillActionSet.hashMapSkillsToActionsList.containsKey(skillName)) {
				for (SkillAction skillAction : skillActionSet.hashMapSkillsToActionsList.get(skillName)) {

					if (skillAction.trained) {
						listTrainedOnly.add(skillAction);
					} else {
						listUntrained.add(skillAction);
					}
				}
			}
		}

		Collections.sort(listUntrained, new Comparator<SkillAction>() {
			@Override
			public int compare(SkillAction o1, SkillAction o2) {
				return o1.name.compareTo(o2.name);
			}
		});

		Collections.sort(listTrainedOnly, new Comparator<SkillAction>() {
			@Override
			public int compare(SkillAction o1, SkillAction o2) {
				return o1.name.compareTo(o2.name);
			}
		});

		// Untrained actions are placed before trained-only ones regardless of name.
		listSkillActions.addAll(listUntrained);
		listSkillActions.addAll(listTrainedOnly);


		for (SkillAction skillAction : listSkillActions) {
			RelativeLayout layout = (RelativeLayout) mainActivity.getLayoutInflater().inflate(R.layout.listview_item_multiuse_actions, null);
			layoutParentActions.addView(layout);

			TextView textview_name = (TextView) layout.findViewById(R.id.textview_name);
			TextView textview_feat_level = (TextView) layout.findViewById(R.id.textview_feat_level);
			ImageView imageview_action = (ImageView) layout.findViewById(R.id.imageview_action);
			LinearLayout layout_action_holder = (LinearLayout) layout.findViewById(R.id.layout_action_holder);
			FlexboxLayout flexbox_traits = (FlexboxLayout) layout.findViewById(R.id.flexbox_traits);

			LinearLayout layout_detail = (LinearLayout) layout.findViewById(R.id.layout_detail);
			TextView textview_description = (TextView) layout.findViewById(R.id.textview_description);

			String name = skillAction.name;
			// Trained-only actions are marked in their title, since both groups share the same row
			// layout.
			if (skillAction.trained) {
				name += " (Trained Only)";
			}

			textview_name.setText(name);
			textview_description.setText(Html.fromHtml(skillAction.description));
			// Actions have no level, so that field is hidden.
			textview_feat_level.setVisibility(View.GONE);

			layout_detail.setVisibility(View.GONE);

			if (skillAction.traits != null) GeneralUtils.addTraitsToFlexboxWithListener(flexbox_traits,mainActivity,skillAction.traits);

			setActionSymbol(layout_action_holder,imageview_action,skillAction.actions);

			layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (layout_detail.getVisibility() == View.GONE) {
						layout_detail.setVisibility(View.VISIBLE);
					} else {
						layout_detail.setVisibility(View.GONE);
					}
				}
			});
		}
	}

	/**
	 * Maps an action count code to an icon and a holder width in dp: -2 clears the icon with width
	 * 0, -1 free, 0 reaction, 1 single, 2 double, 3 triple, and any other value keeps the current
	 * image at 20 dp; for example 2 gives the double icon in a 30 dp holder.
	 */
	private void setActionSymbol(LinearLayout layout_action_holder, ImageView imageview_action,int actions) {
		int width_dp = 0;
		switch (actions) {
			case -2:
				imageview_action.setImageDrawable(null);
				break;
			case -1:
				imageview_action.setImageResource(R.drawable.action_free);
				width_dp = 20;
				break;
			case 0:
				imageview_action.setImageResource(R.drawable.action_reaction);
				width_dp = 20;
				break;
			case 1:
				imageview_action.setImageResource(R.drawable.action_single);
				width_dp = 20;
				break;
			case 2:
				imageview_action.setImageResource(R.drawable.action_double);
				width_dp = 30;
				break;
			case 3:
				imageview_action.setImageResource(R.drawable.action_triple);
				width_dp = 38;
				break;
			default:
				width_dp = 20;
				break;
		}

		// The width is converted from dp to pixels and the params are set back on the holder so
		// the new width takes effect.
		ViewGroup.LayoutParams params = layout_action_holder.getLayoutParams();
		params.width = GeneralUtils.getPixelFromDP(mainActivity.getResources(),width_dp);
		layout_action_holder.setLayoutParams(params);
	}
}
