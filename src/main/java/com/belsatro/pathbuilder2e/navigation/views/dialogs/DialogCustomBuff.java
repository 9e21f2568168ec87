/*
 * Runs a dialog that lists custom buffs through ListViewAdapterCustomBuffs and applies the
 * selected one to the character or, when a pet reference argument is given, to that pet. The
 * create button opens DialogCreateCustomBuff for a new buff; refreshAfterCustomBuffCreation
 * reloads the list afterwards. On open and after a refresh, setSelection re-selects the adapter's
 * current selection by simulating a tap. accept marks the buff active in the target's map with
 * value 1 and calls applyCustomBuff only if it was not already active, then notifies the GUI and
 * autosaves.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.custom.CustomBuff;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetCharacterBuild;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetData;
import com.belsatro.pathbuilder2e.navigation.DialogTemplate;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.adapters.ListViewAdapterCustomBuffs;

public class DialogCustomBuff extends DialogTemplate {

    /**
     * Bundle key for the pet reference; a null value means the buff targets the character itself.
     */
    public static final String ARGUMENT_PET_REF = "argumentPetRef";

    private ListView listView;

    private String petReference;
    private ListViewAdapterCustomBuffs listViewAdapterCustomBuffs;

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup viewGroup) {
        return inflater.inflate(R.layout.dialog_fragment_custom_buff, viewGroup, false);
    }

    @Override
    public void onCreate() {

        petReference = getArguments().getString(ARGUMENT_PET_REF);

        listView = (ListView) rootView.findViewById(R.id.listview);

        listViewAdapterCustomBuffs = new ListViewAdapterCustomBuffs(mainActivity, dataControl);
        // The adapter tracks the tapped buff in currentSelection, which accept reads.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listViewAdapterCustomBuffs.onItemSelected(view, position);
            }
        });
        listView.setAdapter(listViewAdapterCustomBuffs);

        LinearLayout customButton = (LinearLayout) rootView.findViewById(R.id.button_custom);
        TextView buttonName = (TextView) (customButton.getChildAt(0));
        buttonName.setText("Create Custom Buff");
        customButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogCreateCustomBuff dialog = new DialogCreateCustomBuff();
                Bundle args = new Bundle();
                // A null custom id makes the create dialog start a new buff.
                args.putString("argumentCustomID", null);
                dialog.setArguments(args);
                mainActivity.openDialogFragment(dialog, "dialogCreateCustomBuff");
            }
        });

        LinearLayout acceptButton = rootView.findViewById(R.id.button_finished);
        TextView textView = (TextView) (acceptButton.getChildAt(0));
        textView.setText("Apply");
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accept();
            }
        });

        LinearLayout buttonPRD = (LinearLayout) rootView.findViewById(R.id.button_prd);
        buttonPRD.setVisibility(View.GONE);

        LinearLayout buttonCancel = rootView.findViewById(R.id.button_cancel);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });

        setSelection(listView);
    }

    /**
     * Finds the list position of the adapter's currentSelection, scrolls to it, marks it checked
     * and performs an item click with a freshly built row view. The click runs the adapter's
     * onItemSelected as if the row had been tapped.
     */
    public void setSelection(ListView listView) {

        int listPosition = listViewAdapterCustomBuffs.getPositionOfItem(listViewAdapterCustomBuffs.currentSelection);
        listView.requestFocusFromTouch();
        listView.setSelection(listPosition);
        listView.setItemChecked(listPosition, true);
        listView.performItemClick(listView.getAdapter().getView(listPosition, null, null), listPosition, listView.getAdapter().getItemId(listPosition));

    }

    /**
     * Reloads the adapter's buffs, then restores the highlight and selection state through
     * setSelection.
     */
    public void refreshAfterCustomBuffCreation() {
        listViewAdapterCustomBuffs.refresh();
        setSelection(listView);
    }

    /**
     * With no selection, the dialog just closes. A buff already in the target's active map is not
     * applied a second time.
     */
    public void accept() {

        if (listViewAdapterCustomBuffs.currentSelection != null) {
            CustomBuff customBuff = listViewAdapterCustomBuffs.currentSelection;
            if (petReference == null) {
                if (!characterData.getHashMapActiveCustomBuffs().containsKey(customBuff.uniqueIdentifier)) {
                    characterData.getHashMapActiveCustomBuffs().put(customBuff.uniqueIdentifier, 1);
                    dataControl.managerClasses.applyCustomBuff(true, characterBuild, customBuff);
                }
            } else {
                PetCharacterBuild petCharacterBuild = characterBuild.hashMapPetCharacterBuilds.get(petReference);
                PetData petData = characterData.getHashMapPetData().get(petReference);
                if (petData != null && petCharacterBuild != null) {
                    if (!petData.getHashMapActiveCustomBuffs().containsKey(customBuff.uniqueIdentifier)) {
                        petData.getHashMapActiveCustomBuffs().put(customBuff.uniqueIdentifier, 1);
                        dataControl.managerClasses.applyCustomBuff(true, petCharacterBuild, customBuff);
                    }
                } else {
                    dismiss();
                    return;
                }
            }
            // Reached only when a buff was selected and its target exists, whether or not it was
            // newly applied.
            mainActivity.getGuiUpdateControl().onCustomBuffChanged(characterBuild, petReference);
            mainActivity.autoSave();
        }
        dismiss();
    }
}
