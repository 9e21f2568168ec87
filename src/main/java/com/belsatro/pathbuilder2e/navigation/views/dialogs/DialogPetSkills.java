/*
 * onCreate builds a skills adapter from the template's pet build and reference, and sends each row
 * tap to that adapter's onItemSelected. Only the finished button stays visible, and it closes the
 * dialog without saving anything.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.navigation.PetDialogTemplate;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.adapters.ListViewAdapterPetSkills;

/**
 * Shows the skills of the pet named by ARGUMENT_PET_REFERENCE with their totals. Tapping a skill
 * opens its buffs.
 */
public class DialogPetSkills extends PetDialogTemplate {

    /**
     * Kept as a field so the click listener, created before the adapter is attached to the list,
     * calls this same instance.
     */
    private ListViewAdapterPetSkills listViewAdapterPetSkills;

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_fragment_listview, container, false);
    }

    @Override
    public void onCreate() {
        ListView listView = rootView.findViewById(R.id.listview);
        // Built on each onCreate, so the totals reflect the pet's state when the dialog opens.
        listViewAdapterPetSkills = new ListViewAdapterPetSkills(mainActivity, getPetCharacterBuild(), petReference);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's view and position are passed on; what the tap opens is decided
                // in the adapter.
                listViewAdapterPetSkills.onItemSelected(view, position);
            }
        });
        listView.setAdapter(listViewAdapterPetSkills);

        // A read-only list: only the close button is used.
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
