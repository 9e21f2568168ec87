/*
 * Gives NamedSpinnerAdapter each familiar's name for display and its id through getId. It also
 * wraps getEntry so callers get a FamiliarSpecific by position.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs.adapters;

import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.FamiliarSpecific;

import java.util.List;

/**
 * Spinner adapter over specific familiars, showing each one's name.
 */
public class FamiliarAdapter extends NamedSpinnerAdapter<FamiliarSpecific> {

    public FamiliarAdapter(MainActivity mainActivity, List<FamiliarSpecific> listItems) {
        super(mainActivity, listItems);
    }

    /**
     * Returns the FamiliarSpecific at a spinner position, using getEntry from the base adapter.
     */
    public FamiliarSpecific getFamiliarInformation(int position) {
        return getEntry(position);
    }

    @Override
    protected String getName(FamiliarSpecific entry) {
        return entry.name;
    }

    @Override
    protected String getId(FamiliarSpecific entry) {
        return entry.id;
    }
}
