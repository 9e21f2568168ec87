/*
 * Fills a list from an adapter built with the main activity and the character's level. Only the
 * finished button is offered, and it closes the dialog without writing anything.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.navigation.DialogTemplate;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.adapters.ListViewAdapterEidolonSkills;

/**
 * Shows the eidolon's skills at the character's level. An eidolon shares its summoner's skill
 * proficiencies, so the list is read-only.
 */
public class DialogPetEidolonSkills extends DialogTemplate {

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_fragment_listview, container, false);
    }

    @Override
    public void onCreate() {
        ListView listView = rootView.findViewById(R.id.listview);
        // The level is read once when the adapter is built, so a level change while the dialog is
        // open is not shown.
        listView.setAdapter(new ListViewAdapterEidolonSkills(mainActivity, characterData.getCharacterLevel()));

        // There is no reference page for this list and nothing to cancel, so both buttons are
        // hidden.
        rootView.findViewById(R.id.button_prd).setVisibility(View.GONE);
        rootView.findViewById(R.id.button_cancel).setVisibility(View.GONE);

        LinearLayout buttonFinished = rootView.findViewById(R.id.button_finished);
        buttonFinished.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
