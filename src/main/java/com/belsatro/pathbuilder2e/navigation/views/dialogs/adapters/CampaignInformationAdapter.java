/*
 * Supplies NamedSpinnerAdapter with each campaign's name for display and its ID through getId. It
 * also exposes getEntry under a campaign-specific name.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs.adapters;

import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.backend.data.managers.managercopyright.CampaignInformation;

import java.util.List;

/**
 * Spinner adapter over campaigns, showing each campaign's name.
 */
public class CampaignInformationAdapter extends NamedSpinnerAdapter<CampaignInformation> {

    public CampaignInformationAdapter(MainActivity mainActivity, List<CampaignInformation> listItems) {
        super(mainActivity, listItems);
    }

    /**
     * Returns the campaign at a spinner position, using getEntry from the base adapter.
     */
    public CampaignInformation getCampaignInformation(int position) {
        return getEntry(position);
    }

    @Override
    protected String getName(CampaignInformation entry) {
        return entry.campaignName;
    }

    @Override
    protected String getId(CampaignInformation entry) {
        return entry.campaignID;
    }
}
