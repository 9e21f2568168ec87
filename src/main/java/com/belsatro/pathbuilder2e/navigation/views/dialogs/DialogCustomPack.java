/*
 * Manages imported custom content: it opens a file picker to import a pack, removes whole
 * categories of custom entries, and lists the stored packs so each can be deleted. onCreate wires
 * the buttons. Each bulk-remove button passes a DeleteConfirmed callback to removeCustom, which
 * runs it only after the user confirms. The callback takes the entries out of the in-memory
 * dataControl managers and deletes their stored rows through FileManagementCustom. rootView,
 * dataControl, mainActivity and characterBuild are inherited fields. setExistingCustomPacks builds
 * the pack list from storage, and deleteCustomPack calls it again after a deletion so the list
 * matches what is left.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsatro.pathbuilder2e.GeneralUtils;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.custom.CustomAncestryInformation;
import com.belsatro.pathbuilder2e.backend.data.custom.CustomClassInformation;
import com.belsatro.pathbuilder2e.backend.data.custom.CustomPackImportInterface;
import com.belsatro.pathbuilder2e.backend.data.custom.CustomPackStorageInfo;
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.AnimalCompanionInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.FamiliarSpecific;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.eidolons.EidolonInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerspells.SpellInformation;
import com.belsatro.pathbuilder2e.filemanagement.filecomponents.FileManagementCustom;
import com.belsatro.pathbuilder2e.navigation.DialogTemplate;

import java.util.ArrayList;

public class DialogCustomPack extends DialogTemplate
{
	@Override
	public View getRootView(LayoutInflater inflater, ViewGroup container)
	{
		// Passing false for attachToRoot means the container only supplies layout params and the
		// caller attaches the returned view.
		return inflater.inflate(R.layout.dialog_fragment_custom_pack, container, false);
	}

	@Override
	public void onCreate()
	{
		LinearLayout buttonCancel = rootView.findViewById(R.id.button_cancel);
		buttonCancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				dismiss();
			}
		});

		LinearLayout buttonImport = rootView.findViewById(R.id.button_import);
		buttonImport.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				openFileManagementForCustomPack();
			}
		});

		LinearLayout layoutButtonRemoveClasses = rootView.findViewById(R.id.button_remove_classes);
		// The label is set in code, so the first child of the button layout must be a TextView or
		// this cast throws; the feat, spell, ancestry and pet buttons below rely on the same
		// structure.
		TextView textViewName = (TextView) layoutButtonRemoveClasses.getChildAt(0);
		textViewName.setText("Remove All Custom Classes");
		layoutButtonRemoveClasses.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				removeCustom(new DeleteConfirmed()
				{
					@Override
					public void onConfirm()
					{
						// For each custom class, the class is first removed from the manager (the
						// false argument) and then its stored row is deleted by database ID.
						for(String key : dataControl.managerClasses.getHashMapCustomClassesInformation().keySet())
						{
							CustomClassInformation customClassInfo = dataControl.managerClasses.getHashMapCustomClassesInformation().get(key);
							dataControl.managerClasses.addRemoveClassFromCustomClass(false, customClassInfo);
							FileManagementCustom.deleteCustomFile(mainActivity.combinedHelper, customClassInfo.getDatabaseID());
						}
					}
				}, "classes");
			}
		});

		LinearLayout layoutButtonRemoveFeats = rootView.findViewById(R.id.button_remove_feats);
		TextView textViewName_RemoveFeat = (TextView) layoutButtonRemoveFeats.getChildAt(0);
		textViewName_RemoveFeat.setText("Remove All Custom Feats");
		layoutButtonRemoveFeats.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				removeCustom(new DeleteConfirmed()
				{
					@Override
					public void onConfirm()
					{
						// The custom feat map is reached with the "Custom Feat" key. Each key is
						// looked up again through getFeatInformation, and a key that returns null
						// is skipped for file deletion.
						for(String key : dataControl.managerFeats.getHashMapFeats("Custom Feat", false).keySet())
						{
							FeatInformation featInfo = dataControl.managerFeats.getFeatInformation(key, false);
							if(featInfo != null)
							{
								FileManagementCustom.deleteCustomFile(mainActivity.combinedHelper, featInfo.databaseID);
							}
						}
						// The map is cleared after the loop rather than entry by entry, so the key
						// set being iterated is not changed during iteration.
						dataControl.managerFeats.getHashMapFeats("Custom Feat", false).clear();
					}
				}, "feats");
			}
		});

		LinearLayout layoutButtonRemoveSpells = rootView.findViewById(R.id.button_remove_spells);
		TextView textViewName_RemoveSpells = (TextView) layoutButtonRemoveSpells.getChildAt(0);
		textViewName_RemoveSpells.setText("Remove All Custom Spells");
		layoutButtonRemoveSpells.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				removeCustom(new DeleteConfirmed()
				{
					@Override
					public void onConfirm()
					{
						// collect first so the spell maps are not modified while iterating
						ArrayList<SpellInformation> listToRemove = new ArrayList<>();
						for(SpellInformation spellInfo : dataControl.managerSpells.getListCustomSpells())
						{
							// Only spells with a database ID of zero or more are collected; a
							// spell with ID -1 stays in the list and in the maps.
							if(spellInfo.databaseID > -1)
							{
								listToRemove.add(spellInfo);
							}
						}
						
						for(SpellInformation spellInfo : listToRemove)
						{
							FileManagementCustom.deleteCustomFile(mainActivity.combinedHelper, spellInfo.databaseID);
							// This is called with false, the same flag the other removals pass, to
							// take the spell out of the manager's maps.
							dataControl.managerSpells.addCustomSpellToMaps(false, spellInfo);
						}
					}
				}, "spells");
			}
		});
		
		LinearLayout layoutButtonRemoveAncestry = rootView.findViewById(R.id.button_remove_ancestries);
		TextView textViewName_RemoveAncestry = (TextView) layoutButtonRemoveAncestry.getChildAt(0);
		textViewName_RemoveAncestry.setText("Remove All Custom Ancestries");
		layoutButtonRemoveAncestry.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				removeCustom(new DeleteConfirmed()
				{
					@Override
					public void onConfirm()
					{
						for(String key : dataControl.managerAncestry.getHashMapCustomAncestries().keySet())
						{
							CustomAncestryInformation customAncestryInfo = dataControl.managerAncestry.getHashMapCustomAncestries().get(key);
							dataControl.managerAncestry.addRemoveAncestryTemplateFromCustomAncestry(false, customAncestryInfo);
							FileManagementCustom.deleteCustomFile(mainActivity.combinedHelper, customAncestryInfo.getDatabaseID());
						}
						// Clearing after the loop empties the map even if the per-entry removal
						// call above did not remove the entry.
						dataControl.managerAncestry.getHashMapCustomAncestries().clear();
					}
				}, "ancestries");
			}
		});
		
		LinearLayout layoutButtonRemovePets = rootView.findViewById(R.id.button_remove_pets);
		TextView textViewName_RemovePets = (TextView) layoutButtonRemovePets.getChildAt(0);
		textViewName_RemovePets.setText("Remove All Custom Pets");
		layoutButtonRemovePets.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				removeCustom(new DeleteConfirmed()
				{
					@Override
					public void onConfirm()
					{
						// Pets are removed in three groups, in order: animal companions,
						// familiars, then eidolons. Each group deletes the stored rows and then
						// clears its custom collection.
						for(String key : dataControl.managerPets.getMapCustomAnimalsForIteration().keySet())
						{
							AnimalCompanionInformation companionInfo = dataControl.managerPets.getMapCustomAnimalsForIteration().get(key);
							dataControl.managerPets.addRemoveCustomAnimalCompanion(false, companionInfo);
							FileManagementCustom.deleteCustomFile(mainActivity.combinedHelper, companionInfo.databaseID);
						}
						dataControl.managerPets.clearAllCustomAnimalCompanions();

						for(String key : dataControl.managerPets.hashMapCustomFamiliars.keySet())
						{
							FamiliarSpecific familiarInfo = dataControl.managerPets.hashMapCustomFamiliars.get(key);
							// Custom familiars are also registered in the shared specific-familiar
							// map under their id, so they are removed there as well as from the
							// custom map.
							dataControl.managerPets.hashMapSpecificFamiliars.remove(familiarInfo.id);
							FileManagementCustom.deleteCustomFile(mainActivity.combinedHelper, familiarInfo.databaseID);
						}
						dataControl.managerPets.hashMapCustomFamiliars.clear();

						for(String key : dataControl.managerPets.getHashMapCustomEidolons().keySet())
						{
							EidolonInformation eidolonInfo = dataControl.managerPets.getHashMapCustomEidolons().get(key);
							// Eidolon removal also receives the current characterBuild, unlike the
							// other categories.
							dataControl.managerPets.addRemoveCustomEidolon(false, characterBuild, eidolonInfo);
							FileManagementCustom.deleteCustomFile(mainActivity.combinedHelper, eidolonInfo.databaseID);
						}
						dataControl.managerPets.getHashMapCustomEidolons().clear();
					}
				}, "pets");
			}
		});

		// The pack list is filled once when the dialog is created; deleteCustomPack refreshes it
		// later.
		setExistingCustomPacks();
	}

	/**
	 * Holds the deletion work so that removeCustom can run it only from the confirmation's
	 * positive button.
	 */
	private interface DeleteConfirmed
	{
		void onConfirm();
	}

	/**
	 * customName is inserted into the message, so "feats" produces "This will delete all custom
	 * feats from your local database. Continue?". The Cancel button has a null listener, so it
	 * only closes the alert and runs nothing.
	 */
	private void removeCustom(DeleteConfirmed deleteConfirmed, String customName)
	{
		new AlertDialog.Builder(mainActivity)
				.setTitle("Delete Custom Classes")
				.setMessage("This will delete all custom " + customName + " from your local database. Continue?")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setPositiveButton("Continue", new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{
						deleteConfirmed.onConfirm();
					}
				})
				.setNegativeButton("Cancel", null).show();
	}

	private void setExistingCustomPacks()
	{
		LinearLayout parentLayout = rootView.findViewById(R.id.layout_parent);
		// Existing rows are removed first so that a refresh after a pack deletion does not show
		// each pack twice.
		parentLayout.removeAllViews();

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The 10dp bottom spacing is converted to pixels for the current screen. One params object
		// is shared by every row.
		params.setMargins(0, 0, 0, GeneralUtils.getPixelFromDP(mainActivity.getResources(), 10));

		for(CustomPackStorageInfo customPackStorageInfo : FileManagementCustom.getAllCustomPackStorageInfo(mainActivity.combinedHelper))
		{
			LinearLayout layoutCustomPackInfo = (LinearLayout) mainActivity.getLayoutInflater().inflate(R.layout.layout_custom_pack_infp, null);
			layoutCustomPackInfo.setLayoutParams(params);

			TextView textView_Name = layoutCustomPackInfo.findViewById(R.id.textview_name);
			String customPackName = customPackStorageInfo.getPackName();
			// A pack stored with an empty name is shown as "Unnamed Custom Pack" here only; the
			// stored name is not changed.
			if(customPackName.length() == 0)
			{
				customPackName = "Unnamed Custom Pack";
			}
			textView_Name.setText(customPackName);

			LinearLayout layoutDetail = layoutCustomPackInfo.findViewById(R.id.layout_detail);
			// Tapping the name shows or hides the detail section. Any state other than VISIBLE,
			// including INVISIBLE, switches it to VISIBLE.
			textView_Name.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					if(layoutDetail.getVisibility() == View.VISIBLE)
					{
						layoutDetail.setVisibility(View.GONE);
					}
					else
					{
						layoutDetail.setVisibility(View.VISIBLE);
					}
				}
			});

			LinearLayout buttonDelete = layoutCustomPackInfo.findViewById(R.id.button_delete);
			buttonDelete.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					deleteCustomPack(customPackStorageInfo);
				}
			});

			TextView textView_Description = layoutCustomPackInfo.findViewById(R.id.textview_description);
			// The summary is parsed as HTML, so tags in the string are rendered as formatting
			// rather than shown as text.
			textView_Description.setText(Html.fromHtml(CustomPackImportInterface.Companion.getStorageInfoSummary(customPackStorageInfo)));

			parentLayout.addView(layoutCustomPackInfo);
		}
	}

	private void deleteCustomPack(CustomPackStorageInfo customPackStorageInfo)
	{
		new AlertDialog.Builder(mainActivity)
				.setTitle("Delete " + customPackStorageInfo.getPackName())
				.setMessage("This will delete the contents of this custom pack from your local storage. You may need to restart the app to fully remove the content. Continue?")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setPositiveButton("Continue", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialogInterface, int i)
					{
						// Every entry ID listed in the pack is deleted first, then the pack's own
						// record. This changes only storage, not the in-memory managers, which is
						// why the message warns that a restart may be needed.
						for(int databaseID : customPackStorageInfo.getListPackDatabaseIDs())
						{
							FileManagementCustom.deleteCustomFile(mainActivity.combinedHelper, databaseID);
						}
						FileManagementCustom.deleteCustomFile(mainActivity.combinedHelper, customPackStorageInfo.getDatabaseID());

						// The list is rebuilt from storage, so the deleted pack disappears from
						// the dialog.
						setExistingCustomPacks();
					}
				})
				.setNegativeButton("Cancel", null).show();
	}

	private void openFileManagementForCustomPack()
	{
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("*/*");

		mainActivity.activityResultLaunchers.launchActivityForCustomPack.launch(intent);

		// The dialog closes right after the picker is launched and does not wait for the import
		// result.
		dismiss();
	}
}
