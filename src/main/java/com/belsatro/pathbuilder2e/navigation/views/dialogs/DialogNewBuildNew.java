/*
 * Builds and runs the new-character dialog. onCreateView wires the remaster checkbox, an optional
 * campaign spinner and two build buttons. buildCoreOnly or buildNewCharacter then replaces
 * mainActivity.characterBuild with a fresh level 1 build whose option flags are copied from the
 * checkboxes. The core-only path disables every book outside a constant core list, while the
 * normal path disables books by type and may apply the chosen campaign. The last picked campaign
 * ID is kept in shared preferences and reselected when the dialog opens again. Both build paths
 * dismiss the dialog before handing off to mainActivity.verifyAndBuildCharacterAfterLoad.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.belsatro.pathbuilder2e.GeneralUtils;
import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild;
import com.belsatro.pathbuilder2e.backend.data.CharacterData;
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerCopyright;
import com.belsatro.pathbuilder2e.backend.data.managers.managercopyright.CampaignInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managercopyright.CopyrightInformation;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.adapters.CampaignInformationAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/*
    The dialog window displayed when starting a new build.

    This manages various triggers and the remastered options details. This is also where the campaign
    options are attached during character generation.
 */
public class DialogNewBuildNew extends DialogFragment
{
    /**
     * Campaign ID of the placeholder "No Campaign" entry. Selection handling and buildNewCharacter
     * compare against it with equals, and it is the default when no campaign preference has been
     * stored yet.
     */
    private static final String FAKE_ID = "FakeID";
    /**
     * Host activity, cast from getActivity in onCreateView; it owns the characterBuild that both
     * build methods replace and the data control used to read books and campaigns.
     */
    public MainActivity mainActivity;
    /**
     * Inflated dialog layout; setCampaignDetails looks up its title, summary and description views
     * here on each call.
     */
    public View rootView;
    /**
     * Shown when the placeholder campaign is selected and hidden for a real one;
     * layoutCampaignDetails is toggled the opposite way in the same listener.
     */
    private LinearLayout layoutStandardOptions;
    private CheckBox checkBoxRemaster;
    private CheckBox checkboxOutdated;
    private CheckBox checkboxOutdatedSpells;
    private CheckBox checkboxUpdatedSpellLists;
    private CheckBox checkBoxOutdatedEquipment;
    private CheckBox checkBoxAP;
    private CheckBox checkBox3rdParty;
    /**
     * Shown or hidden only by the remaster checkbox's click listener; before the first tap it
     * keeps the visibility defined in the layout.
     */
    private LinearLayout layoutRemasterOptions;
    private LinearLayout layoutCampaignDetails;
    /**
     * Stays null when no campaigns are loaded, as does campaignInformationAdapter, so
     * buildNewCharacter checks both before reading the selection.
     */
    private Spinner spinnerCampaign;
    private CampaignInformationAdapter campaignInformationAdapter;

    /*
        Create the view and fetch the relevant UI elements.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Disable the title bar
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        mainActivity = (MainActivity)getActivity();
        rootView = inflater.inflate(R.layout.dialog_fragment_new_build_new, container, false);
        rootView.setBackgroundColor(getResources().getColor(R.color.page_background_build));

        layoutCampaignDetails = rootView.findViewById(R.id.layout_campaign_details);
        layoutStandardOptions = rootView.findViewById(R.id.layout_standard_options);
        checkBoxRemaster = rootView.findViewById(R.id.checkbox_remaster);
        checkboxOutdated = rootView.findViewById(R.id.checkbox_allow_outdated);
        checkboxOutdatedSpells = rootView.findViewById(R.id.checkbox_allow_outdated_spells);
        checkBoxOutdatedEquipment = rootView.findViewById(R.id.checkbox_allow_outdated_equipment);
        checkboxUpdatedSpellLists = rootView.findViewById(R.id.checkbox_use_updated_spells);
        checkBoxAP = rootView.findViewById(R.id.checkbox_adventure);
        checkBox3rdParty = rootView.findViewById(R.id.checkbox_third_party);
        layoutRemasterOptions = rootView.findViewById(R.id.layout_remaster_options);

        // Remaster and outdated equipment start ticked; the adventure checkbox is ticked at the
        // end of this method, and the other option checkboxes keep their layout defaults.
        checkBoxRemaster.setChecked(true);
        checkBoxOutdatedEquipment.setChecked(true);
        
        TextView textViewRemasterInfo = rootView.findViewById(R.id.textview_remaster_info);
        textViewRemasterInfo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mainActivity.showInformationAlert(getResources().getString(R.string.remaster_help));
            }
        });

        // A click listener fires only on user taps, so the setChecked(true) above does not change
        // the remaster options' visibility.
        checkBoxRemaster.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (checkBoxRemaster.isChecked())
                {
                    layoutRemasterOptions.setVisibility(View.VISIBLE);
                } else
                {
                    layoutRemasterOptions.setVisibility(View.GONE);
                }
            }
        });

        LinearLayout layoutSpinnerHolder = rootView.findViewById(R.id.layout_spinner_campaign);
        // With an empty campaign map neither the spinner nor the adapter is created, which leaves
        // both fields null for the rest of the dialog's life.
        if (mainActivity.getDataControl().managerCopyright.hashMapCampaigns.isEmpty())
        {
            // If no campaigns have been loaded hide the campaign spinner
            layoutSpinnerHolder.setVisibility(View.GONE);
        } else {
            // The spinner is taken as the holder's first child, so the layout must keep it at
            // index 0.
            spinnerCampaign = (Spinner)((layoutSpinnerHolder).getChildAt(0));

            // The map's values are copied into a new list, so sorting it and inserting the
            // placeholder leave the manager's map unchanged.
            List<CampaignInformation> campaignInformationList = new ArrayList<>(mainActivity.getDataControl().managerCopyright.hashMapCampaigns.values());

            // Sort the list by date created
            Collections.sort(campaignInformationList, new Comparator<CampaignInformation>()
            {
                @Override
                public int compare(CampaignInformation o1, CampaignInformation o2)
                {
                    // Ascending by dateCreated, so the oldest campaign comes first after the
                    // placeholder.
                    return Double.compare(o1.dateCreated, o2.dateCreated);
                }
            });

            // Pull up the preferences so we can find the last campaign the user clicked
            final SharedPreferences pref = mainActivity.getSharedPreferences("sharedPreferencesGeneral", MainActivity.MODE_PRIVATE);

            // Manually create a placeholder entry standing for no campaign
            CampaignInformation dummyData = new CampaignInformation();
            dummyData.campaignID = FAKE_ID;
            dummyData.campaignName = "No Campaign";
            // Inserted after sorting so the placeholder always heads the list; for example,
            // campaigns created at 10 and 5 end up as [No Campaign, 5, 10].
            campaignInformationList.add(0, dummyData);

            this.campaignInformationAdapter = new CampaignInformationAdapter(mainActivity, campaignInformationList);
            spinnerCampaign.setAdapter(campaignInformationAdapter);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Indents the spinner 50 dp from the left, converted to pixels for the screen's
            // density.
            params.setMargins(GeneralUtils.getPixelFromDP(mainActivity.getResources(), 50), 0, 0, 0);
            spinnerCampaign.setLayoutParams(params);

            spinnerCampaign.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                {
                    // Looks up the entry for the selected position through the adapter; position 0
                    // is the placeholder.
                    CampaignInformation campaignInformation = campaignInformationAdapter.getCampaignInformation(position);
                    if (campaignInformation.campaignID.equals(FAKE_ID))
                    {
                        // If we are the placeholder hide campaign details and show the normal options
                        layoutCampaignDetails.setVisibility(View.GONE);
                        layoutStandardOptions.setVisibility(View.VISIBLE);
                    } else {
                        // Otherwise show details on the campaign
                        layoutCampaignDetails.setVisibility(View.VISIBLE);
                        layoutStandardOptions.setVisibility(View.GONE);
                        // Fills the title, summary and description views for the chosen campaign,
                        // including the free-version notice when it applies.
                        setCampaignDetails(campaignInformation);
                    }

                    // Set the preference so it will select this campaign on restart.
                    SharedPreferences.Editor edit = pref.edit();
                    // Stored on every selection, including the placeholder, whose FAKE_ID also
                    // matches the default read back below.
                    edit.putString("preferenceLastCampaign", campaignInformation.campaignID);
                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background, so the UI thread is not blocked.
                    edit.apply();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent)
                {
                }
            });

            // Get the last campaign we had selected, this will get updated when the user clicks on different names
            String preferenceName = pref.getString("preferenceLastCampaign", FAKE_ID);
            // Restores the last chosen campaign by mapping its stored ID to a spinner position
            // through the adapter.
            spinnerCampaign.setSelection(campaignInformationAdapter.getIndex(preferenceName));
        }

        // The core-only button asks for confirmation first; the message depends on whether
        // remaster is ticked when the button is tapped.
        LinearLayout buttonBuildWoC = rootView.findViewById(R.id.button_core);
        buttonBuildWoC.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String text = "This will only allow character options from the <b>old Core Rulebook</b> and will <b>not</b>" +
                        " contain remastered character options. You can re-enable those options at any time via the" +
                        " Character Options menu. Continue?";
                if (checkBoxRemaster.isChecked())
                {
                    text = "This will only allow character options from the <b>Remastered Core Books</b>. You can re-enable other options at any" +
                            " time via the Character Options menu. Continue?";
                }
                // Html.fromHtml renders the bold tags in the message; the negative button has a
                // null listener, so Cancel only closes the alert.
                AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity).setMessage(Html.fromHtml(text)).setIcon(android.R.drawable.ic_dialog_alert).setPositiveButton("Continue",
                        new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                // The alert is closed before buildCoreOnly runs, and buildCoreOnly
                                // then dismisses this dialog as well.
                                dialog.dismiss();
                                buildCoreOnly();
                            }
                        }).setNegativeButton("Cancel", null);
                builder.show();
            }
        });

        LinearLayout buttonBuild = rootView.findViewById(R.id.button_build);
        buttonBuild.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Reads every checkbox and the campaign spinner at the moment of the tap.
                buildNewCharacter();
            }
        });

        // Ticked last so adventure books stay enabled by default; the third-party checkbox keeps
        // its layout default.
        checkBoxAP.setChecked(true);
        return rootView;
    }

    /*
        User selected to build with only the core rulebooks enabled.
     */
    private void buildCoreOnly()
    {
        // Replaces any build the activity held; the new data is a level 1 character with the same
        // starting values and checkbox flags that buildNewCharacter sets.
        mainActivity.characterBuild = new CharacterBuild();
        mainActivity.characterBuild.setCharacterData(new CharacterData());
        mainActivity.characterBuild.getCharacterData().setClassName("Fighter");
        mainActivity.characterBuild.getCharacterData().setCharacterLevel(1);
        mainActivity.characterBuild.getCharacterData().setBooksLastChecked(5);
        mainActivity.characterBuild.getCharacterData().setRemastered(checkBoxRemaster.isChecked());
        mainActivity.characterBuild.getCharacterData().setShowOutdated(checkboxOutdated.isChecked());
        mainActivity.characterBuild.getCharacterData().setShowOutdatedSpells(checkboxOutdatedSpells.isChecked());
        mainActivity.characterBuild.getCharacterData().setUseUpdatedSpells(checkboxUpdatedSpellLists.isChecked());
        mainActivity.characterBuild.getCharacterData().setShowOutdatedEquipment(checkBoxOutdatedEquipment.isChecked());

        // Ignores the adventure, third-party and campaign choices and disables every book outside
        // the core list that matches the remaster choice.
        disableAllBooks(mainActivity.characterBuild);
        // Closes the dialog before the activity takes over building and showing the character.
        dismiss();
        mainActivity.verifyAndBuildCharacterAfterLoad();
    }

    /*
        Creates a new character with the set options.
     */
    private void buildNewCharacter()
    {
        mainActivity.characterBuild = new CharacterBuild();
        mainActivity.characterBuild.setCharacterData(new CharacterData());
        mainActivity.characterBuild.getCharacterData().setClassName("Fighter");
        mainActivity.characterBuild.getCharacterData().setCharacterLevel(1);
        mainActivity.characterBuild.getCharacterData().setBooksLastChecked(5);
        mainActivity.characterBuild.getCharacterData().setRemastered(checkBoxRemaster.isChecked());
        mainActivity.characterBuild.getCharacterData().setShowOutdated(checkboxOutdated.isChecked());
        mainActivity.characterBuild.getCharacterData().setShowOutdatedSpells(checkboxOutdatedSpells.isChecked());
        mainActivity.characterBuild.getCharacterData().setUseUpdatedSpells(checkboxUpdatedSpellLists.isChecked());
        mainActivity.characterBuild.getCharacterData().setShowOutdatedEquipment(checkBoxOutdatedEquipment.isChecked());

        // An unticked box adds books of that type to the disabled list; a ticked box adds nothing.
        if (!checkBox3rdParty.isChecked())
            disableThirdParty(mainActivity.characterBuild);
        if (!checkBoxAP.isChecked())
            disableAP(mainActivity.characterBuild);

        // Find the selected campaign option
        if (campaignInformationAdapter != null && spinnerCampaign != null)
        {
            // Runs only when campaigns were loaded, since both the adapter and the spinner stay
            // null otherwise.
            CampaignInformation campaignInformation = campaignInformationAdapter.getCampaignInformation(spinnerCampaign.getSelectedItemPosition());
            if (campaignInformation != null && !campaignInformation.campaignID.equals(FAKE_ID))
            {
                // The character is built through the data control before the campaign is applied
                // to it; the placeholder skips both steps.
                mainActivity.getDataControl().buildCharacter(mainActivity.characterBuild);

                ManagerCopyright.applyCampaignToCharacter(mainActivity.getDataControl(), mainActivity.characterBuild , campaignInformation);
            }
        }

        // Dismiss ourself and spawn off rest of screen build screen
        dismiss();
        // Called on every path, with or without a campaign, after the dialog is dismissed.
        mainActivity.verifyAndBuildCharacterAfterLoad();
    }

    /*
        Given a campaign information set all the viewable options related to it and the functionality
        of it in the dialog box.
     */
    private void setCampaignDetails(CampaignInformation campaignInformation)
    {
        // These views are looked up on every call rather than kept in fields.
        TextView textViewTitle = rootView.findViewById(R.id.textview_title);
        TextView textViewSummary = rootView.findViewById(R.id.textview_summary);
        TextView textViewDescription = rootView.findViewById(R.id.textview_description);

        textViewTitle.setText(campaignInformation.campaignName);
        textViewSummary.setText(Html.fromHtml(campaignInformation.getOptionsText()));

        // The free-version notice is appended only when the campaign uses a gated option and the
        // full app is not enabled; otherwise the plain options text set above stays.
        if (requiresFullUnlock(campaignInformation) && !mainActivity.getDataControl().isFullAppEnabled())
        {
            textViewSummary.setText(Html.fromHtml(campaignInformation.getOptionsText() + "<br><br>This campaign has" +
                    " options that are not available in the free version of" +
                    " Pathbuilder and will not be applied to your character."));
        }

        textViewDescription.setText(Html.fromHtml(campaignInformation.campaignDescription));
    }

    /**
     * True if any listed allow flag is on or if addLevel is off. For example, a campaign with
     * every allow flag false and addLevel true needs no unlock, but the same campaign with
     * addLevel false does.
     */
    private boolean requiresFullUnlock(CampaignInformation campaignInformation)
    {
        return campaignInformation.allowStamina || !campaignInformation.addLevel || campaignInformation.allowDual
                || campaignInformation.allowGradAbility || campaignInformation.allowABP
                || campaignInformation.allowAncestryParagon || campaignInformation.allowFree;
    }

    /*
        Disables all third party content (type 2) from a character.
     */
    private void disableThirdParty(CharacterBuild characterBuild)
    {
        // Walks the keys and fetches each entry with a second lookup; each book whose type is 2
        // has its ID appended to the build's disabled rulebooks.
        for (String bookId : mainActivity.getDataControl().managerCopyright.getHashMapCopyrightInformation().keySet())
        {
            CopyrightInformation information = mainActivity.getDataControl().managerCopyright.getHashMapCopyrightInformation().get(bookId);
            if (information.type == 2)
            {
                characterBuild.getCharacterData().getListDisabledRulebooks().add(bookId);
            }
        }
    }

    /*
        Disables all adventure paths (type 1) under a character.
     */
    private void disableAP(CharacterBuild characterBuild)
    {
        // Same walk as disableThirdParty, but it appends the IDs of books whose type is 1.
        for (String bookId : mainActivity.getDataControl().managerCopyright.getHashMapCopyrightInformation().keySet())
        {
            CopyrightInformation information = mainActivity.getDataControl().managerCopyright.getHashMapCopyrightInformation().get(bookId);
            if (information.type == 1)
            {
                characterBuild.getCharacterData().getListDisabledRulebooks().add(bookId);
            }
        }
    }

    /*
        Disables every rulebook of a character that is not in the constant list of core books,
        using the remastered list when the remaster option is checked.
     */
    private void disableAllBooks(CharacterBuild characterBuild)
    {
        // Chooses which core list survives. With remaster ticked, a book missing from
        // getListConstantBooksRemastered is disabled even if it appears in the full core list.
        if (checkBoxRemaster.isChecked())
        {
            for (String bookId : mainActivity.getDataControl().managerCopyright.getHashMapCopyrightInformation().keySet())
            {
                // Wraps the returned array for each book checked, so the membership test is a
                // linear scan of the core list per ID.
                if (!Arrays.asList(ManagerCopyright.getListConstantBooksRemastered()).contains(bookId))
                {
                    characterBuild.getCharacterData().getListDisabledRulebooks().add(bookId);
                }
            }
        } else
        {
            for (String bookId : mainActivity.getDataControl().managerCopyright.getHashMapCopyrightInformation().keySet())
            {
                if (!Arrays.asList(ManagerCopyright.getListConstantBooksAll()).contains(bookId))
                {
                    characterBuild.getCharacterData().getListDisabledRulebooks().add(bookId);
                }
            }
        }
    }

}
