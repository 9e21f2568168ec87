/*
 * Shows every stored campaign as an editable row of name, description and rule checkboxes, sorted
 * by creation time. From it the user can add, import, delete, export and save campaigns. Rows are
 * keyed by campaign ID in hashMapCampaignLayouts, while the campaign objects live in
 * managerCopyright.hashMapCampaigns. saveCampaign is the one method that copies a row's view state
 * into its campaign and persists it. Edits stay in the views until a save runs: on the row's save
 * button, before export, when the book count is refreshed, for the remaining rows when one is
 * deleted, and for every row when the cancel button closes the dialog.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.belsatro.pathbuilder2e.GeneralUtils;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.managers.managercopyright.CampaignInformation;
import com.belsatro.pathbuilder2e.backend.export.BundleEncoderDecoder;
import com.belsatro.pathbuilder2e.filemanagement.filecomponents.FileManagementCustom;
import com.belsatro.pathbuilder2e.navigation.DialogTemplate;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Objects;

public class DialogCampaignManagement extends DialogTemplate {
    private LinearLayout layoutParent;
    /**
     * Maps each campaign ID to its inflated row; saveCampaign and refreshCampaignDetails look rows
     * up here, and they do nothing for an ID missing from either this map or the campaign map.
     */
    private HashMap<String, LinearLayout> hashMapCampaignLayouts = new HashMap<>();

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_fragment_campaign_management, container, false);
    }

    @Override
    public void onCreate() {
        layoutParent = rootView.findViewById(R.id.layout_parent_campaign);

        //Initialize buttons
        LinearLayout buttonCancel = rootView.findViewById(R.id.button_cancel);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel still stores every row's current edits before closing.
                for(String campaignID : hashMapCampaignLayouts.keySet()){
                    saveCampaign(campaignID);
                }
                dismiss();
            }
        });

        LinearLayout buttonAddCampaign = rootView.findViewById(R.id.button_add_campaign);
        buttonAddCampaign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CampaignInformation campaignInformation = new CampaignInformation();
                // The campaign goes into the shared map before its row is added, because
                // addCampaignLayout ends in refreshCampaignDetails, which saves only IDs present
                // in both maps; a new campaign is therefore persisted as soon as it is added.
                campaignInformation.campaignID = mainActivity.getGuiUpdateControl().getPlatformUUID();
                dataControl.managerCopyright.hashMapCampaigns.put(campaignInformation.campaignID, campaignInformation);
                addCampaignLayout(campaignInformation);
            }
        });

        LinearLayout buttonImportCampaign = rootView.findViewById(R.id.button_import_campaign);
        buttonImportCampaign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                // The chosen file is delivered to the activity's launcher, not to this dialog,
                // which closes at once.
                mainActivity.activityResultLaunchers.launchActivityForCampaignFile.launch(intent);
                dismiss();
            }
        });

        addExistingCampaigns();
    }

    private void addExistingCampaigns(){
        // Clears the old rows before rebuilding; entries in hashMapCampaignLayouts are replaced by
        // ID as each row is added again.
        layoutParent.removeAllViews();

        ArrayList<CampaignInformation> listCampaignInformations = new ArrayList<>(dataControl.managerCopyright.hashMapCampaigns.values());
        Collections.sort(listCampaignInformations, new Comparator<CampaignInformation>() {
            @Override
            public int compare(CampaignInformation o1, CampaignInformation o2) {
                // Oldest campaign first, with dateCreated compared as a double.
                return Double.compare(o1.dateCreated, o2.dateCreated);
            }
        });
        for(CampaignInformation campaignInformation : listCampaignInformations){
            addCampaignLayout(campaignInformation);
        }
    }

    private void addCampaignLayout(CampaignInformation campaignInformation){
        // Inflated without a parent, so the layout params and the 5dp top margin are set by hand
        // before the row is attached.
        LinearLayout parentLayout = (LinearLayout) mainActivity.getLayoutInflater().inflate(R.layout.layout_campaign, null);

        hashMapCampaignLayouts.put(campaignInformation.campaignID, parentLayout);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, GeneralUtils.getPixelFromDP(getResources(), 5), 0, 0);
        parentLayout.setLayoutParams(layoutParams);


        layoutParent.addView(parentLayout);
        //Initialise all variables
        EditText editTextName = parentLayout.findViewById(R.id.edittext_name);
        EditText editTextDescription = parentLayout.findViewById(R.id.edittext_description);

        CheckBox checkBoxHalfHeritages = parentLayout.findViewById(R.id.checkbox_half_heritages);
        CheckBox checkBoxCursed = parentLayout.findViewById(R.id.checkbox_cursed);
        CheckBox checkBoxBattlezoo = parentLayout.findViewById(R.id.checkbox_battlezoo);

        CheckBox checkBoxDualClass = parentLayout.findViewById(R.id.checkbox_dual_class);
        CheckBox checkBoxFreeArchetype = parentLayout.findViewById(R.id.checkbox_free_archetype);
        CheckBox checkBoxFreeFeat = parentLayout.findViewById(R.id.checkbox_free_archetype_restrictions);
        CheckBox checkBoxFreeAbility = parentLayout.findViewById(R.id.checkbox_free_archetype_ability_req);
        CheckBox checkBoxAbp = parentLayout.findViewById(R.id.checkbox_abp);
        CheckBox checkBoxProficiencyLevel = parentLayout.findViewById(R.id.checkbox_proficiency_level);
        CheckBox checkBoxStamina = parentLayout.findViewById(R.id.checkbox_stamina);
        CheckBox checkBoxAncestryParagon = parentLayout.findViewById(R.id.checkbox_ancestry_paragon);
        CheckBox checkBoxGradual = parentLayout.findViewById(R.id.checkbox_gradual);

        // Without the full app the nine optional-rule boxes are hidden and keep the layout's own
        // state instead of the campaign's; the three content boxes below are filled in either
        // case.
        if(!dataControl.isFullAppEnabled()){
            checkBoxDualClass.setVisibility(View.GONE);
            checkBoxFreeArchetype.setVisibility(View.GONE);
            checkBoxFreeFeat.setVisibility(View.GONE);
            checkBoxFreeAbility.setVisibility(View.GONE);
            checkBoxAbp.setVisibility(View.GONE);
            checkBoxProficiencyLevel.setVisibility(View.GONE);
            checkBoxStamina.setVisibility(View.GONE);
            checkBoxAncestryParagon.setVisibility(View.GONE);
            checkBoxGradual.setVisibility(View.GONE);
        }
        else {
            checkBoxDualClass.setChecked(campaignInformation.allowDual);
            checkBoxFreeArchetype.setChecked(campaignInformation.allowFree);
            checkBoxFreeFeat.setChecked(campaignInformation.removeFreeFeat);
            checkBoxFreeAbility.setChecked(campaignInformation.removeFreeAbility);
            checkBoxAbp.setChecked(campaignInformation.allowABP);
            checkBoxProficiencyLevel.setChecked(campaignInformation.addLevel);
            checkBoxStamina.setChecked(campaignInformation.allowStamina);
            checkBoxAncestryParagon.setChecked(campaignInformation.allowAncestryParagon);
            checkBoxGradual.setChecked(campaignInformation.allowGradAbility);
        }

        checkBoxHalfHeritages.setChecked(campaignInformation.allowHalves);
        checkBoxCursed.setChecked(campaignInformation.allowCursed);
        checkBoxBattlezoo.setChecked(campaignInformation.allowBattlezoo);

        editTextName.setText(campaignInformation.campaignName);
        editTextDescription.setText(campaignInformation.campaignDescription);

        // Attached after the boxes are filled, so loading a campaign does not fire it. Unticking
        // free archetype hides its two sub-options and clears both of them in the campaign and on
        // screen.
        checkBoxFreeArchetype.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    checkBoxFreeAbility.setVisibility(View.VISIBLE);
                    checkBoxFreeFeat.setVisibility(View.VISIBLE);
                }
                else{
                    checkBoxFreeAbility.setVisibility(View.GONE);
                    checkBoxFreeFeat.setVisibility(View.GONE);
                    campaignInformation.removeFreeAbility = false;
                    campaignInformation.removeFreeFeat = false;
                    checkBoxFreeAbility.setChecked(false);
                    checkBoxFreeFeat.setChecked(false);
                }
            }
        });

        LinearLayout buttonCampaignBooks = parentLayout.findViewById(R.id.button_campaign_books);
        buttonCampaignBooks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the book selector for this campaign by its ID; the row's excluded-book
                // text is set separately, by refreshCampaignDetails.
                DialogManageBooks dialogFragmentManageBooks = new DialogManageBooks();

                Bundle args = new Bundle();
                args.putBoolean("argumentPureOGL", false);
                args.putString("argumentCampaignID", campaignInformation.campaignID);
                dialogFragmentManageBooks.setArguments(args);

                mainActivity.openDialogFragment(dialogFragmentManageBooks, "dialogManageBooks");
            }
        });

        LinearLayout buttonCampaignSave = parentLayout.findViewById(R.id.button_campaign_save);
        buttonCampaignSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCampaign(campaignInformation.campaignID);
            }
        });

        LinearLayout buttonCampaignDelete = parentLayout.findViewById(R.id.button_campaign_delete);
        buttonCampaignDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(mainActivity)
                        .setTitle("Delete Campaign")
                        .setMessage("Are you sure you want to delete this campaign from your files?!")
                        .setIcon(android.R.drawable.ic_dialog_alert)

                        // Specifying a listener allows you to take an action before dismissing the dialog.
                        // The dialog is automatically dismissed when a dialog button is clicked.
                        .setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                                // The stored file is deleted by databaseID, then the campaign
                                // leaves both maps, so the saves below skip it and the rebuild
                                // leaves its row out.
                                mainActivity.combinedHelper.deleteCustomFile(campaignInformation.databaseID);
                                dataControl.managerCopyright.hashMapCampaigns.remove(campaignInformation.campaignID);
                                hashMapCampaignLayouts.remove(campaignInformation.campaignID);
                                // The other rows' edits are stored first, as Cancel does, so the
                                // rebuild shows them.
                                for(String campaignID : hashMapCampaignLayouts.keySet()){
                                    saveCampaign(campaignID);
                                }
                                addExistingCampaigns();
                            }
                        })

                        // A null listener allows the button to dismiss the dialog and take no further action.
                        .setNegativeButton("Cancel", null)
                        .show();
            }
        });

        LinearLayout buttonCampaignExport = parentLayout.findViewById(R.id.button_campaign_export);
        buttonCampaignExport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved first so that the exported file holds the row's current edits.
                saveCampaign(campaignInformation.campaignID);

                BufferedWriter bufferedWriter = null;
                File campaignFile = null;
                try {
                    // The same campaign.json in app storage is overwritten on each export.
                    campaignFile = new File(mainActivity.getFilesDir(), "campaign.json");
                    bufferedWriter = new BufferedWriter(new FileWriter(campaignFile));
                    bufferedWriter.write(BundleEncoderDecoder.encodeCampaignInformationToString(campaignInformation));
                    bufferedWriter.close();

                    // The file is shared as a content URI from the app's FileProvider authority,
                    // so the receiving app can read it without a raw file path.
                    Uri campaignUri = FileProvider.getUriForFile(Objects.requireNonNull(mainActivity.getApplicationContext()),
                            "com.belsatro.pathbuilder2e.provider",
                            campaignFile.getCanonicalFile());
                    //Start up intent for sharing file
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("*/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, campaignUri);
                    startActivity(Intent.createChooser(shareIntent, "Share Campaign"));

                } catch (Exception e) {
                    // A failure in writing or sharing is printed to the stack trace and the dialog
                    // stays open.
                    e.printStackTrace();
                }
            }
        });

        // Runs last, once the row is in hashMapCampaignLayouts, so it can show the excluded-book
        // count and save the new row.
        refreshCampaignDetails(campaignInformation.campaignID);
    }

    private void saveCampaign(String campaignID){
        // A row whose campaign is gone, as after a deletion, or a campaign with no row is skipped
        // without error.
        if(!hashMapCampaignLayouts.containsKey(campaignID)) return;
        if(!dataControl.managerCopyright.hashMapCampaigns.containsKey(campaignID)) return;
        LinearLayout parentLayout = hashMapCampaignLayouts.get(campaignID);
        CampaignInformation campaignInformation = dataControl.managerCopyright.hashMapCampaigns.get(campaignID);

        EditText editTextName = parentLayout.findViewById(R.id.edittext_name);
        EditText editTextDescription = parentLayout.findViewById(R.id.edittext_description);

        CheckBox checkBoxHalfHeritages = parentLayout.findViewById(R.id.checkbox_half_heritages);
        CheckBox checkBoxCursed = parentLayout.findViewById(R.id.checkbox_cursed);
        CheckBox checkBoxBattlezoo = parentLayout.findViewById(R.id.checkbox_battlezoo);

        CheckBox checkBoxDualClass = parentLayout.findViewById(R.id.checkbox_dual_class);
        CheckBox checkBoxFreeArchetype = parentLayout.findViewById(R.id.checkbox_free_archetype);
        CheckBox checkBoxFreeFeat = parentLayout.findViewById(R.id.checkbox_free_archetype_restrictions);
        CheckBox checkBoxFreeAbility = parentLayout.findViewById(R.id.checkbox_free_archetype_ability_req);
        CheckBox checkBoxAbp = parentLayout.findViewById(R.id.checkbox_abp);
        CheckBox checkBoxProficiencyLevel = parentLayout.findViewById(R.id.checkbox_proficiency_level);
        CheckBox checkBoxStamina = parentLayout.findViewById(R.id.checkbox_stamina);
        CheckBox checkBoxAncestryParagon = parentLayout.findViewById(R.id.checkbox_ancestry_paragon);
        CheckBox checkBoxGradual = parentLayout.findViewById(R.id.checkbox_gradual);


        // Every field is taken from its view, hidden boxes included, so the view state always
        // overwrites the campaign's values here.
        campaignInformation.campaignName = editTextName.getText().toString();
        campaignInformation.campaignDescription = editTextDescription.getText().toString();

        campaignInformation.allowHalves = checkBoxHalfHeritages.isChecked();
        campaignInformation.allowCursed = checkBoxCursed.isChecked();
        campaignInformation.allowBattlezoo = checkBoxBattlezoo.isChecked();

        campaignInformation.allowDual = checkBoxDualClass.isChecked();
        campaignInformation.allowFree = checkBoxFreeArchetype.isChecked();
        campaignInformation.removeFreeFeat = checkBoxFreeFeat.isChecked();
        campaignInformation.removeFreeAbility = checkBoxFreeAbility.isChecked();
        campaignInformation.allowABP = checkBoxAbp.isChecked();
        campaignInformation.addLevel = checkBoxProficiencyLevel.isChecked();
        campaignInformation.allowStamina = checkBoxStamina.isChecked();
        campaignInformation.allowAncestryParagon = checkBoxAncestryParagon.isChecked();
        campaignInformation.allowGradAbility = checkBoxGradual.isChecked();


        // Persists through the custom-file helper only after the in-memory campaign has been
        // updated.
        FileManagementCustom.saveCustomCampaign(mainActivity.combinedHelper, campaignInformation);
    }

    /**
     * Public, taking a campaign ID; shows how many rulebooks the campaign excludes, then saves the
     * row, which also persists any edits still pending in its views.
     */
    public void refreshCampaignDetails(String campaignID){
        if(!hashMapCampaignLayouts.containsKey(campaignID)) return;
        if(!dataControl.managerCopyright.hashMapCampaigns.containsKey(campaignID)) return;
        LinearLayout parentLayout = hashMapCampaignLayouts.get(campaignID);
        CampaignInformation campaignInformation = dataControl.managerCopyright.hashMapCampaigns.get(campaignID);

        TextView textViewDisabled = parentLayout.findViewById(R.id.textview_disabled);
        // Example: a campaign with 3 excluded books shows "This campaign has 3 excluded
        // rulebook(s)".
        textViewDisabled.setText("This campaign has " + campaignInformation.listExcluded.size() + " excluded rulebook(s)");

        saveCampaign(campaignID);
    }
}
