/*
 * Builds the play-mode "about" page of a character sheet from the character data and build, and
 * lets the user edit some fields in place. onCreateView inflates the layout once into thisView,
 * adds the hero point icons, binds the notes and portrait buttons, then calls setPortrait and
 * updateAll to fill everything in. Each updateX method redraws one row from the current data and
 * rebinds its click listener. Most text rows edit through getMainActivity().getAdditionalInfo,
 * whose callback stores the new value and calls the same update method again to redraw. Level and
 * languages open dialog fragments instead, and hero point clicks change the stored count, redraw
 * and autosave.
 */
package com.belsatro.pathbuilder2e.navigation.views;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belsatro.pathbuilder2e.Constants;
import com.belsatro.pathbuilder2e.GeneralUtils;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerClasses;
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.Proficiency;
import com.belsatro.pathbuilder2e.backend.data.reports.ReportAbilityScores;
import com.belsatro.pathbuilder2e.backend.interfaces.AdditionalInfoReturn;
import com.belsatro.pathbuilder2e.navigation.FragmentTemplate;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogLanguages;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogLevel;

import java.io.File;

public class FragmentAbout extends FragmentTemplate{

	/**
	 * Root of the inflated layout; every lookup below goes through it, so it must be set by
	 * onCreateView before any update runs. Only updateAll, setSize and updateAbilityScores check
	 * it for null; the other update methods assume it is already set.
	 */
	private View thisView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment returns the view and the framework attaches
		// it to the container.
		thisView = inflater.inflate(R.layout.playfragment_about, container,false);
		// Must run before updateAll, because setHeroPoints casts children 0 to 2 of the hero point
		// layout to ImageView and would get null if these icons had not been added yet.
		setHeroPointControls();

		LinearLayout editNotes = thisView.findViewById(R.id.button_edit_notes);
		((TextView) editNotes.getChildAt(0)).setText("Edit Notes");
		editNotes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Called with the edited text: it stores it as the notes and refreshes the notes
				// TextView so the page shows the new value at once.
				AdditionalInfoReturn infoReturn = new AdditionalInfoReturn() {
					@Override
					public void additionalInfo(String output) {
						getCharacterData().setNotes(output);
						updateNotes();
					}
				};
				String currentText = getCharacterData().getNotes();
				getMainActivity().getAdditionalInfo("Notes", currentText, infoReturn,true);

			}
		});

		ImageView portrait =  thisView.findViewById(R.id.image_view_portrait);
		portrait.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					Intent gallery = new Intent();
					gallery.setType("image/*");
					String[] mimeTypes = {"image/png", "image/jpeg"};
					gallery.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
					gallery.setAction(Intent.ACTION_GET_CONTENT);
					getMainActivity().activityResultLaunchers.launchActivityForPictureRequest.launch(gallery);

				}catch (NullPointerException npe) {
					npe.printStackTrace();
				}catch (OutOfMemoryError oom) {
					oom.printStackTrace();
				}

			}
		});

		// Portrait is drawn separately from updateAll, so refreshing the other rows does not
		// reload and decode the image file each time.
		setPortrait();
		updateAll();

		return thisView;
	}



	/**
	 * Shows up to two class DC panels, each computed as 10 + proficiency total + key ability
	 * modifier from buffed scores; e.g. a proficiency total of 5 and a modifier of +3 give "Class
	 * DC 18". The dual class is looked up at class index 2, and the main panel uses index 0, or
	 * index 1 once a dual class exists.
	 */
	private void setClassDC() {
		ReportAbilityScores reportAbilityScores = getCharacterBuild().getPlayReportAbilityScores(getDataControl());
		LinearLayout classDCDualFull=thisView.findViewById(R.id.layout_class_dc_dual);
		// Hidden up front so the dual panel stays hidden when the character has no dual class and
		// the block below is skipped.
		classDCDualFull.setVisibility(View.GONE);

		// class index used for the main class DC; becomes 1 when a dual class exists
		int classRef=0;
		boolean showingClassDC=false;
		boolean showingClassDCDual=false;
		if (getCharacterData().getDualClass()!=null) {
			if (getDataControl().managerClasses.hasClassDC(getCharacterBuild(),2)) {
				int mastLevel=getDataControl().managerClasses.getClassMasteryLevel(getCharacterBuild(),2);
				// The third argument true is passed the same way for both panels; the returned
				// index picks the buffed score and the short ability label.
				int abilRef=getDataControl().managerClasses.getKeyAbilityRef(getCharacterBuild(),2,true);
				int mod=GeneralUtils.getAbilityMod(reportAbilityScores.abilityScoresBuffed[abilRef]);
				int profBonus=Proficiency.getFinalProficiencyTotal(getCharacterData(),mastLevel,getCharacterData().getCharacterLevel());

				classDCDualFull.setVisibility(View.VISIBLE);
				TextView labelAttack = classDCDualFull.findViewById(R.id.textview_name);
				ImageView trainingIcon = classDCDualFull.findViewById(R.id.imageview_training);
				TextView ability=classDCDualFull.findViewById(R.id.textview_ability);
				TextView abilityLabel=classDCDualFull.findViewById(R.id.textview_ability_label);
				TextView prof=classDCDualFull.findViewById(R.id.textview_prof);
				TextView item=classDCDualFull.findViewById(R.id.textview_item);

				labelAttack.setText(getCharacterData().getDualClass() + " Class DC "+Integer.toString(10+profBonus+mod));
				trainingIcon.setImageResource(GeneralUtils.getTrainingLevelImage(mastLevel,getMainActivity()));
				abilityLabel.setText(Constants.ARRAY_ABILITIES_SHORT[abilRef]);
				ability.setText(GeneralUtils.getSignedValue(mod));
				prof.setText(Integer.toString(profBonus));
				showingClassDCDual=true;
			} else {
				classDCDualFull.setVisibility(View.GONE);
			}
			// Set whenever a dual class exists, even if that class has no DC, so the main panel
			// then reads class index 1.
			classRef=1;
		}
		LinearLayout classDCFull=thisView.findViewById(R.id.layout_class_dc);
		if (getDataControl().managerClasses.hasClassDC(getCharacterBuild(),classRef)){
			classDCFull.setVisibility(View.VISIBLE);
			int mastLevel=getDataControl().managerClasses.getClassMasteryLevel(getCharacterBuild(),classRef);
			int abilRef=getDataControl().managerClasses.getKeyAbilityRef(getCharacterBuild(),classRef,true);
			int mod=GeneralUtils.getAbilityMod(reportAbilityScores.abilityScoresBuffed[abilRef]);
			int profBonus=Proficiency.getFinalProficiencyTotal(getCharacterData(),mastLevel,getCharacterData().getCharacterLevel());


			TextView labelAttack = classDCFull.findViewById(R.id.textview_name);
			ImageView trainingIcon = classDCFull.findViewById(R.id.imageview_training);
			TextView ability=classDCFull.findViewById(R.id.textview_ability);
			TextView abilityLabel=classDCFull.findViewById(R.id.textview_ability_label);
			TextView prof=classDCFull.findViewById(R.id.textview_prof);
			TextView item=classDCFull.findViewById(R.id.textview_item);

			labelAttack.setText("Class DC " + Integer.toString(10+profBonus+mod));
			trainingIcon.setImageResource(GeneralUtils.getTrainingLevelImage(mastLevel,getMainActivity()));
			abilityLabel.setText(Constants.ARRAY_ABILITIES_SHORT[abilRef]);
			ability.setText(GeneralUtils.getSignedValue(mod));
			prof.setText(Integer.toString(profBonus));
			showingClassDC=true;
		} else {
			classDCFull.setVisibility(View.GONE);
		}

		// The surrounding holder is shown only if at least one of the two panels was filled in, so
		// an empty section takes no space.
		LinearLayout classDCHolderLayout = thisView. findViewById(R.id.layout_class_dc_holder);
		if (showingClassDC || showingClassDCDual) classDCHolderLayout.setVisibility(View.VISIBLE);
		else classDCHolderLayout.setVisibility(View.GONE);


	}





	/**
	 * Looks for "<images location>/<portrait filename>.jpg" and decodes it downsampled toward 104
	 * by 156 dp to keep memory use down. If the file is gone, the stored filename is cleared so
	 * later calls treat the character as having no portrait.
	 */
	public void setPortrait() {
		ImageView iv =  thisView.findViewById(R.id.image_view_portrait);
		LinearLayout removePortrait =  thisView.findViewById(R.id.button_remove_portrait);
		String imageName=getCharacterData().getPortraitFilename();
		boolean portraitSet=false;
		if (imageName!=null) {
			removePortrait.setVisibility(View.VISIBLE);
			// Clearing the filename and calling setPortrait again takes the null branch, which
			// hides this button and shows the blank portrait.
			removePortrait.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					getCharacterData().setPortraitFilename(null);
					setPortrait();
				}
			});
			try {
				String port = getMainActivity().getImagesLocation();
				File f = new File(port, getCharacterData().getPortraitFilename()+".jpg");
				if (f.exists()) {
					portraitSet=true;
					int height=GeneralUtils.getPixelFromDP(getResources(),104);
					int width=GeneralUtils.getPixelFromDP(getResources(),156);
					Bitmap bd=GeneralUtils.decodeSampledBitmapFromFile(f,height,width);
					if (bd!=null) {
						iv.setImageBitmap(bd);
					}

				} else {
					getCharacterData().setPortraitFilename(null);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		} else {
			removePortrait.setVisibility(View.GONE);
		}

		// The blank portrait is used when there is no filename, when the file is missing, or when
		// an exception hit before the file check passed.
		if (!portraitSet) {
			iv.setImageDrawable(getResources().getDrawable(R.drawable.portrait_blank));
		}
	}


	/**
	 * Rebinding the listener on every call replaces the old one, so repeated refreshes never stack
	 * handlers; the prompt is prefilled with the current age.
	 */
	public void updateAge() {
		LinearLayout selectionButton=thisView.findViewById(R.id.button_set_age);
		ImageView selectionIcon = selectionButton.findViewById(R.id.button_icon);
		selectionIcon.setVisibility(View.GONE);
		TextView buttonHeader = selectionButton.findViewById(R.id.textview_header);
		buttonHeader.setText("Age");
		TextView buttonContent = selectionButton.findViewById(R.id.text_view_selection);
		buttonContent.setText(getCharacterData().getAge());

		selectionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AdditionalInfoReturn infoReturn = new AdditionalInfoReturn() {
					@Override
					public void additionalInfo(String output) {
						getCharacterData().setAge(output);
						updateAge();
					}
				};
				String currentText = getCharacterData().getAge();
				getMainActivity().getAdditionalInfo("Set Age", currentText, infoReturn,true);

			}
		});
	}

	public void updateGender() {
		LinearLayout selectionButton=thisView.findViewById(R.id.button_set_gender);
		ImageView selectionIcon = selectionButton.findViewById(R.id.button_icon);
		selectionIcon.setVisibility(View.GONE);
		TextView buttonHeader = selectionButton.findViewById(R.id.textview_header);
		buttonHeader.setText("Gender");
		TextView buttonContent = selectionButton.findViewById(R.id.text_view_selection);
		buttonContent.setText(getCharacterData().getGender());

		selectionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AdditionalInfoReturn infoReturn = new AdditionalInfoReturn() {
					@Override
					public void additionalInfo(String output) {
						getCharacterData().setGender(output);
						updateGender();
					}
				};
				String currentText = getCharacterData().getGender();
				getMainActivity().getAdditionalInfo("Set Gender", currentText, infoReturn,true);

			}
		});
	}

	/**
	 * Shows the languages as text built from the character build; editing happens entirely in
	 * DialogLanguages, opened under the tag "dialogLanguages".
	 */
	public void updateLanguages() {
		LinearLayout selectionButton=thisView.findViewById(R.id.button_set_languages);
		ImageView selectionIcon = selectionButton.findViewById(R.id.button_icon);
		selectionIcon.setVisibility(View.GONE);
		TextView buttonHeader = selectionButton.findViewById(R.id.textview_header);
		buttonHeader.setText("Languages");
		TextView buttonContent = selectionButton.findViewById(R.id.text_view_selection);
		buttonContent.setText(ManagerClasses.getLanguagesAsString(getCharacterBuild()));

		selectionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				DialogLanguages dialogLanguages = new DialogLanguages();
				getMainActivity().openDialogFragment(dialogLanguages, "dialogLanguages");

			}
		});
	}

	public void updateDeity() {
		LinearLayout selectionButton=thisView.findViewById(R.id.button_set_deity);
		ImageView selectionIcon = selectionButton.findViewById(R.id.button_icon);
		selectionIcon.setVisibility(View.GONE);
		TextView buttonHeader = selectionButton.findViewById(R.id.textview_header);
		buttonHeader.setText("Deity");
		TextView buttonContent = selectionButton.findViewById(R.id.text_view_selection);
		buttonContent.setText(getCharacterData().getDeity());

		selectionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AdditionalInfoReturn infoReturn = new AdditionalInfoReturn() {
					@Override
					public void additionalInfo(String output) {
						getCharacterData().setDeity(output);
						updateDeity();
					}
				};
				String currentText = getCharacterData().getDeity();
				getMainActivity().getAdditionalInfo("Set Deity", currentText, infoReturn,true);

			}
		});
	}

	public void updateAlignment() {
		LinearLayout selectionButton=thisView.findViewById(R.id.button_set_alignment);

		// Remastered characters have no alignment row, but the row is still filled and bound below
		// so it is ready if the flag changes.
		if (getCharacterData().isRemastered()) selectionButton.setVisibility(View.GONE);
		else selectionButton.setVisibility(View.VISIBLE);

		ImageView selectionIcon = selectionButton.findViewById(R.id.button_icon);
		selectionIcon.setVisibility(View.GONE);
		TextView buttonHeader = selectionButton.findViewById(R.id.textview_header);
		buttonHeader.setText("Alignment");
		TextView buttonContent = selectionButton.findViewById(R.id.text_view_selection);
		buttonContent.setText(getCharacterData().getAlignment());

		selectionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AdditionalInfoReturn infoReturn = new AdditionalInfoReturn() {
					@Override
					public void additionalInfo(String output) {
						getCharacterData().setAlignment(output);
						updateAlignment();
					}
				};
				String currentText = getCharacterData().getAlignment();
				getMainActivity().getAdditionalInfo("Set Alignment", currentText, infoReturn,true);
			}
		});
	}

	/**
	 * Adds exactly three hero point icons, all drawn off at first, sharing one 30 dp square
	 * LayoutParams with 5 dp margins. A click compares the icon's zero-based index with the stored
	 * count: at or past the count adds one, below it removes one. With 1 point, clicking the third
	 * icon (index 2) gives 2, not 3, and clicking the first (index 0) gives 0.
	 */
	private void setHeroPointControls() {
		LinearLayout heroPointFlow=thisView.findViewById(R.id.layout_hero_point_parent);
		int size=GeneralUtils.getPixelFromDP(getResources(),30);
		int padding=GeneralUtils.getPixelFromDP(getResources(),5);
		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(size,size);
		lp.setMargins(padding,padding,padding,padding);
		for (int i=1;i<=3;i++) {
			// Inflated with a null parent, so the size comes only from lp set on the next lines.
			ImageView point=(ImageView) getLayoutInflater().inflate(R.layout.layout_spellcaster_spellslot_icon,null);
			point.setImageDrawable(getResources().getDrawable(R.drawable.icon_hero_point_off));
			point.setLayoutParams(lp);
			heroPointFlow.addView(point);
			final int pointIndex = i-1;
			point.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					int heroPoints = getCharacterData().getHeroPoints();
					if (pointIndex >= heroPoints) getCharacterData().adjustHeroPoints(1);
					else getCharacterData().adjustHeroPoints(-1);
					setHeroPoints();
					// Each hero point change is saved at once, unlike the text fields, which only
					// update the character data here.
					getMainActivity().autoSave();
				}
			});
		}
	}

	/**
	 * Clamps the count to 0..3 only for display, leaving the stored value unchanged; a stored 5
	 * lights all three icons and a stored -1 lights none.
	 */
	private void setHeroPoints() {
		LinearLayout heroPointFlow=thisView.findViewById(R.id.layout_hero_point_parent);
		int heroPoints=getCharacterData().getHeroPoints();
		if (heroPoints>3) heroPoints=3;
		if (heroPoints<0) heroPoints=0;
		for (int i=0;i<3;i++) {
			ImageView point=(ImageView) heroPointFlow.getChildAt(i);
			if (i>=heroPoints) {
				point.setImageDrawable(getResources().getDrawable(R.drawable.icon_hero_point_off));
			} else {
				point.setImageDrawable(getResources().getDrawable(R.drawable.icon_hero_point_on));
			}
		}
	}





	/**
	 * Redraws every section from the current data; skipped entirely before onCreateView has set
	 * thisView. updateLevel also refreshes the activity's top bar title through setNameLevel.
	 */
	public void updateAll() {
		if (thisView!=null) {
			updateAbilityScores();
			setSize();
			setSpeed();
			updateXP();
			updateLevel();
			updateIncomplete();
			setHeroPoints();
			updateAge();
			updateGender();
			updateDeity();
			updateAlignment();
			updateLanguages();
			updateNotes();
			setClassDC();
		}
	}

	public void setSize() {
		if (thisView!=null) {
			TextView size = thisView.findViewById(R.id.textview_size);
			size.setText(getDataControl().managerAncestry.getSize(getCharacterBuild()));
		}
	}

	/**
	 * Speed comes from the equipment manager for the current build and is shown with an "ft."
	 * suffix, e.g. 25 becomes "25ft.".
	 */
	public void setSpeed() {
		TextView speed=thisView.findViewById(R.id.textview_speed);
		int speedTotal=getDataControl().managerEquipment.getSpeed(getCharacterBuild());
		speed.setText(Integer.toString(speedTotal)+"ft.");
	}


	/**
	 * Fills the six score and modifier fields in the fixed order STR, DEX, CON, INT, WIS, CHA,
	 * matching the indexes of abilityScoresBuffed. Remastered characters show no number: an odd
	 * score shows the partial upgrade marker, an even score is made INVISIBLE so the layout keeps
	 * its space. Modifiers always show, e.g. a buffed score with modifier 2 shows "+2".
	 */
	public void updateAbilityScores() {
		if (thisView==null) return;
		TextView[] scores= {
				(TextView)thisView.findViewById(R.id.text_view_strength),
				(TextView)thisView.findViewById(R.id.text_view_dexterity),
				(TextView)thisView.findViewById(R.id.text_view_constitution),
				(TextView)thisView.findViewById(R.id.text_view_intelligence),
				(TextView)thisView.findViewById(R.id.text_view_wisdom),
				(TextView)thisView.findViewById(R.id.text_view_charisma)
		};

		TextView[] modifiers= {
				(TextView)thisView.findViewById(R.id.text_view_str_mod),
				(TextView)thisView.findViewById(R.id.text_view_dex_mod),
				(TextView)thisView.findViewById(R.id.text_view_con_mod),
				(TextView)thisView.findViewById(R.id.text_view_int_mod),
				(TextView)thisView.findViewById(R.id.text_view_wis_mod),
				(TextView)thisView.findViewById(R.id.text_view_cha_mod)
		};

		ReportAbilityScores reportAbilityScores = getCharacterBuild().getPlayReportAbilityScores(getDataControl());
		for (int i=0;i<6;i++) {
			int abilScoreValue=reportAbilityScores.abilityScoresBuffed[i];
			if (getCharacterData().isRemastered()) {
				if (abilScoreValue%2!=0) {
					scores[i].setVisibility(View.VISIBLE);
					scores[i].setText(getResources().getString(R.string.partial_upgrade));
					scores[i].setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.large_text_size));
				} else scores[i].setVisibility(View.INVISIBLE);
			} else {
				scores[i].setVisibility(View.VISIBLE);
				scores[i].setText(Integer.toString(abilScoreValue));
			}

			String modifier=GeneralUtils.getSignedValue(GeneralUtils.getAbilityMod(reportAbilityScores.abilityScoresBuffed[i]));
			modifiers[i].setText(modifier);
			// Scores and modifiers raised by a buff are drawn in the highlight colour, and both
			// are reset to standard text otherwise, because views are reused across refreshes.
			if (reportAbilityScores.isBuffed(i)) {
				scores[i].setTextColor(getResources().getColor(R.color.blue_highlight));
				modifiers[i].setTextColor(getResources().getColor(R.color.blue_highlight));
			} else {
				scores[i].setTextColor(getResources().getColor(R.color.standard_text));
				modifiers[i].setTextColor(getResources().getColor(R.color.standard_text));
			}
		}
	}


	/**
	 * Counts feat choice keys from level 1 up to the current level that have no entry in the feat
	 * selection map. For example, at level 3 with two choices at level 1 and one at level 3, of
	 * which one is selected, the banner reports 2; with none missing it is hidden.
	 */
	public void updateIncomplete() {
		int unselectedFeats=0;
		for (int i=1;i<=getCharacterData().getCharacterLevel();i++) {
			for (String s:getCharacterBuild().getFeatChoicesAtLevel(i).keySet()) {
				if (!getCharacterData().getHashMapFeatSelections().containsKey(s)) unselectedFeats++;
			}
		}

		LinearLayout layout=thisView.findViewById(R.id.layout_incomplete);
		TextView text=thisView.findViewById(R.id.textview_incomplete);
		if (unselectedFeats==0) layout.setVisibility(View.GONE);
		else {
			layout.setVisibility(View.VISIBLE);
			text.setText("You have "+unselectedFeats+" unselected feats up to this level. Go to the Build tab and select them.");
		}
	}

	/**
	 * Entered XP must parse as an int: text such as "12a", an empty string or a value beyond int
	 * range throws NumberFormatException, shows a toast and keeps the old XP.
	 */
	public void updateXP() {
		TextView xp =thisView.findViewById(R.id.textview_xp);
		xp.setText("XP: "+Integer.toString(getCharacterData().getExperiencePoints()));
		LinearLayout buttonXP=thisView.findViewById(R.id.button_set_xp);
		((TextView) buttonXP.getChildAt(0)).setText("Set XP");
		buttonXP.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AdditionalInfoReturn infoReturn = new AdditionalInfoReturn() {
					@Override
					public void additionalInfo(String output) {
						try {
							int newAmount=Integer.parseInt(output);
							getCharacterData().setExperiencePoints(newAmount);
							updateXP();
						} catch (NumberFormatException nfe) {
							Toast.makeText(getMainActivity(),"Unable to parse number!",Toast.LENGTH_LONG).show();
						}
					}
				};
				String currentText =Integer.toString(getCharacterData().getExperiencePoints());
				getMainActivity().getAdditionalInfo("Set XP", currentText, infoReturn,true);
			}
		});
	}

	/**
	 * Level changes go through DialogLevel, tagged "dialogLevel"; this method only shows the level
	 * and keeps the top bar title in step.
	 */
	public void updateLevel() {
		TextView level =thisView.findViewById(R.id.textview_level);
		level.setText("LEVEL "+Integer.toString(getCharacterData().getCharacterLevel()));
		LinearLayout buttonLevel = thisView.findViewById(R.id.button_set_level);
		((TextView) buttonLevel.getChildAt(0)).setText("Set Level");
		buttonLevel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				DialogLevel dialogLevel=new DialogLevel();
				getMainActivity().openDialogFragment(dialogLevel,"dialogLevel");
			}
		});
		setNameLevel();
	}

	/**
	 * Writes into the activity's top bar, not this fragment's layout, as "Name (Class 5)" or "Name
	 * (Class/Dual 5)" when a dual class exists.
	 */
	private void setNameLevel() {
		TextView nameLevel = getMainActivity().findViewById(R.id.textview_topbar_name);
		String classString = getMainActivity().getDataControl().managerClasses.getClassDisplayName(getCharacterData());
		if (getCharacterData().getDualClass()!=null) {
			classString+="/"+getMainActivity().getDataControl().managerClasses.getDualClassDisplayName(getCharacterData());
		}
		nameLevel.setText(getCharacterData().getCharacterName()+" ("+classString+" "+Integer.toString(getCharacterData().getCharacterLevel())+")");
		getMainActivity().setDotConnected();
	}

	private void updateNotes() {
		TextView notesText=thisView.findViewById(R.id.textview_notes);
		notesText.setText(getCharacterData().getNotes());
	}

}
