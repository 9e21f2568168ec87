/*
 * Edits the list of custom lore names stored in the character data. Each add or remove changes
 * that list, rebuilds the rows shown, applies the change to the build through
 * Actions.addCustomLoreToBuild (true to add, false to remove), then autosaves. The finished button
 * tells the GUI update control that lores were added and closes the dialog.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.belsatro.pathbuilder2e.GeneralUtils;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.Actions;
import com.belsatro.pathbuilder2e.navigation.DialogTemplate;

public class DialogLores extends DialogTemplate {

    private EditText editTextLore;

    @Override
    public View getRootView(final LayoutInflater layoutInflater, final ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.dialog_fragment_lores, viewGroup, false);
    }

    @Override
    public void onCreate() {
        setExistingLores();
        editTextLore = rootView.findViewById(R.id.edittext_new_lore);

        {
            //Add Button
            LinearLayout button = rootView.findViewById(R.id.button_add_lore);
            TextView tv = (TextView) button.getChildAt(0);
            tv.setText("Add");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String name = editTextLore.getText().toString();
                    // An empty field is ignored; trimming is not done, so spaces alone still count
                    // as a name.
                    if (name.length() > 0) {
                        addLore(name);
                    }
                }
            });
        }
        {
            //Finished button
            LinearLayout button = rootView.findViewById(R.id.button_finished);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    accept();
                }
            });
        }
    }

    /**
     * Rebuilds one row per stored lore name, each with its own remove button.
     */
    private void setExistingLores() {
        LinearLayout parentLayout = rootView.findViewById(R.id.layout_parent_lores);
        // Clearing first keeps a rebuild after an add or remove from duplicating rows.
        parentLayout.removeAllViews();
        for (final String loreName : characterData.getListCustomLores()) {
            LinearLayout newLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.layout_lore, null);
            LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The 10dp top margin is converted to pixels for the current screen before use.
            lps.setMargins(0, GeneralUtils.getPixelFromDP(getResources(), 10), 0, 0);
            newLayout.setLayoutParams(lps);
            parentLayout.addView(newLayout);

            TextView tv = newLayout.findViewById(R.id.textview_lore);
            tv.setText(loreName);

            LinearLayout button = newLayout.findViewById(R.id.button_remove);
            tv = (TextView) button.getChildAt(0);
            tv.setText("Remove");
            // Each remove button captures its row's lore name, so it removes that name even after
            // the list changes.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    removeLore(loreName);
                }
            });
        }
    }

    /**
     * Adds a lore only if an equal string is not already stored. Matching uses exact,
     * case-sensitive equality, so "Sailing Lore" and "sailing lore" both get added. A repeated
     * name changes nothing and also leaves the text field unchanged.
     */
    private void addLore(String lore) {
        if (!characterData.getListCustomLores().contains(lore)) {
            characterData.getListCustomLores().add(lore);
            setExistingLores();
            editTextLore.setText("");
            // The build is updated only after the data list and rows change. The argument true
            // marks an addition.
            Actions.addCustomLoreToBuild(true, dataControl, characterBuild, 1, lore);
            mainActivity.autoSave();
        }
    }

    /**
     * Asks for confirmation before removing the named lore from the character.
     */
    private void removeLore(final String lore) {
        new AlertDialog.Builder(mainActivity).setMessage("Really remove " + lore + " from your character?")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Removes the first equal entry; addLore prevents duplicates from this
                        // dialog.
                        characterData.getListCustomLores().remove(lore);
                        setExistingLores();
                        Actions.addCustomLoreToBuild(false, dataControl, characterBuild, 1, lore);
                        mainActivity.autoSave();
                    }
                })
                .setNegativeButton(android.R.string.no, null).show();
    }

    /**
     * Sends the lore notification whenever the dialog is finished, even if nothing changed.
     */
    public void accept() {
        mainActivity.getGuiUpdateControl().onLoreAdded(characterBuild, 1);
        dismiss();
    }
}
