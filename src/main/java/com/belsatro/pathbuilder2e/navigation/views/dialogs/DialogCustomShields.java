/*
 * Builds a dialog that edits a custom shield. The shield is either a fresh one with a random
 * identifier or a copy of the one stored in the equipment manager's shield map under the ID passed
 * in the arguments. onCreate fills the layout with field editors, each an anonymous CustomLayout
 * whose setData writes one value into the working ShieldInformation, and registers every editor in
 * one shared list. Nothing is written to the shield until accept runs setData on each registered
 * editor in order. accept then formats traits, stores the shield in the map, records effect names,
 * saves it through FileManagementCustom and refreshes the GUI and any open shield list dialog.
 * deleteShield removes an existing shield after a confirmation.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.belsatro.pathbuilder2e.Constants;
import com.belsatro.pathbuilder2e.GeneralUtils;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.BackendUtils;
import com.belsatro.pathbuilder2e.backend.data.custom.CustomEffect;
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.ShieldInformation;
import com.belsatro.pathbuilder2e.filemanagement.filecomponents.FileManagementCustom;
import com.belsatro.pathbuilder2e.navigation.DialogTemplate;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.customlayouts.CustomActionLayout;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.customlayouts.CustomBulkLayout;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.customlayouts.CustomEditTextLayout;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.customlayouts.CustomEditTextLayoutNumeric;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.customlayouts.CustomEditTextLayoutNumericDecimal;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.customlayouts.CustomEffectLayout;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.customlayouts.CustomLayout;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.customlayouts.CustomSpinner;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DialogCustomShields extends DialogTemplate {

    //Defines which shield is being edited (if it is being edited)
    private String preexistingUUID;

    /**
     * Container that holds the details block, the action editor and one row per effect; effect
     * rows remove themselves from it directly when deleted.
     */
    private LinearLayout layoutParent;
    /**
     * Pixel values converted from 10 and 5 dp in onCreate; 10 separates the top-level blocks and 5
     * separates the fields inside the details block.
     */
    private int marginBottom10, marginBottom5;

    /**
     * Working object that every editor's setData writes into; accept stores and saves this object
     * under its uniqueIdentiier.
     */
    private ShieldInformation shieldInformation;
    /**
     * Every editor whose setData accept must call, in the order they were added: the detail fields
     * first, then the action, then the effects. Effect rows take themselves out of this list when
     * deleted, so their data is not written back.
     */
    private List<CustomLayout> listCustomLayouts = new ArrayList<>();

    @Override
    public View getRootView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.dialog_fragment_custom, viewGroup, false);
    }

    @Override
    public void onCreate() {

        // Null when no ID argument was passed, which marks a new shield; a non-null value means
        // edit mode and is also the only case in which deleteShield acts.
        preexistingUUID = getArguments().getString("argumentCustomID");

        //Build from either the existing shield or a blank slate
        shieldInformation = new ShieldInformation("Unnamed Shield");
        // Default traits for a blank shield; when editing, the whole object is replaced by the
        // copy below, so this value is discarded.
        shieldInformation.traits = "3rd Party";

        //If there is a preexisting shield
        if (preexistingUUID != null) {

            if (dataControl.managerEquipment.getHashMapShields(false).containsKey(preexistingUUID)) {

                // Edits a new ShieldInformation built from the stored one, so field changes reach
                // the map only when accept puts this object back under the same key.
                shieldInformation = new ShieldInformation(dataControl.managerEquipment.getHashMapShields(false).get(preexistingUUID));

            } else {
                // The ID no longer matches a stored shield, so the dialog closes; the return keeps
                // the rest of onCreate from building views for a shield that does not exist.
                dismiss();
                return;
            }

        } else {

            // A new shield gets a random UUID string as its identifier, so the put in accept adds
            // a map entry rather than replacing one.
            shieldInformation.uniqueIdentiier = UUID.randomUUID().toString();

        }

        //This is the header for the custom item
        ((TextView) rootView.findViewById(R.id.textview_header)).setText("Custom Shield");

        //Keep track of all the CustomLayouts to call setData on when the player submits
        layoutParent = rootView.findViewById(R.id.layout_parent);
        // Converts dp to pixels with the activity's resources so the spacing scales with screen
        // density.
        marginBottom10 = GeneralUtils.getPixelFromDP(mainActivity.getResources(), 10);
        marginBottom5 = GeneralUtils.getPixelFromDP(mainActivity.getResources(), 5);

        // Must run after shieldInformation is settled and the margins are set, because the detail
        // editors read their initial values from it and use marginBottom5.
        LinearLayout linearLayoutArmorDetails = this.getLayoutArmorDetails();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, marginBottom10);
        linearLayoutArmorDetails.setLayoutParams(layoutParams);
        layoutParent.addView(linearLayoutArmorDetails);

        // Starts from action0 and action0desc; on submit the description is kept only while the
        // action value is above -2, so -2 or lower stores null for the description.
        CustomActionLayout action = new CustomActionLayout(mainActivity, shieldInformation.action0, shieldInformation.action0desc) {
            @Override
            public void setData() {

                shieldInformation.action0 = getAction();

                if (shieldInformation.action0 > -2) {

                    shieldInformation.action0desc = getDescription();

                } else shieldInformation.action0desc = null;

            }
        };
        // Added after the details block, so it appears below them and is written back after them
        // in accept.
        this.addViewToParent(action, layoutParent, marginBottom10);

        //Button to add an effect
        LinearLayout buttonAddCustom = rootView.findViewById(R.id.button_add_custom);
        ((TextView) buttonAddCustom.getChildAt(0)).setText("Add Effect");
        buttonAddCustom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passing null gives a blank effect row.
                addCustomEffect(null);
            }
        });

        //Go through effects which already exist for this shield
        if (shieldInformation.listCustomEffects != null) {
            // Builds one row per effect already on the shield, each starting from that effect's
            // data.
            for (CustomEffect customEffect : shieldInformation.listCustomEffects) {
                addCustomEffect(customEffect);
            }
        }

        rootView.findViewById(R.id.button_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteShield();
            }
        });

        rootView.findViewById(R.id.button_finished).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accept();
            }
        });

        rootView.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The button with id button_prd is hidden in this dialog.
        rootView.findViewById(R.id.button_prd).setVisibility(View.GONE);

    }

    //Helper method for easily adding a view to the parent layout
    private void addViewToParent(CustomLayout customLayout, LinearLayout linearLayout, int marginBottom) {

        // Adds the view to whichever container is given but always records the editor in the one
        // shared list, so fields nested inside the details block still get setData from accept.
        linearLayout.addView(customLayout.getLayout(marginBottom));
        listCustomLayouts.add(customLayout);

    }

    /**
     * Adds an effect editor row, where customEffect is null for a new row or an existing effect to
     * edit. Its overrides keep the shield's effect list and the registered editors in step with
     * the visible rows.
     */
    private void addCustomEffect(CustomEffect customEffect) {

        CustomEffectLayout customEffectLayout = new CustomEffectLayout(mainActivity, 0, customEffect) {
            @Override
            public void onDelete() {

                // The list is still null for a shield that never had effects, and the removal is
                // skipped in that case.
                if (shieldInformation.listCustomEffects != null) {

                    shieldInformation.listCustomEffects.remove(this.getCustomEffect());

                }

                // Detaching the view and unregistering the editor together means accept never
                // writes a deleted effect back.
                layoutParent.removeView(layout);
                listCustomLayouts.remove(this);

            }

            @Override
            public void setData() {

                CustomEffect customEffect = this.getCustomEffect();

                if (shieldInformation.listCustomEffects == null) {
                    shieldInformation.listCustomEffects = new ArrayList<>();
                }

                // Removing before adding keeps an effect already on the shield from being listed
                // twice and moves it to the end, so after accept visits the rows in order, the
                // list follows the row order.
                shieldInformation.listCustomEffects.remove(customEffect);
                shieldInformation.listCustomEffects.add(customEffect);

            }
        };
        this.addViewToParent(customEffectLayout, layoutParent, marginBottom10);

    }

    private LinearLayout getLayoutArmorDetails() {

        // Inflated without a parent, so the caller sets its layout parameters before adding it to
        // layoutParent.
        LinearLayout linearLayoutArmorDetails = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.layout_custom_blank, null);

        CustomEditTextLayout customName = new CustomEditTextLayout(mainActivity, "Shield Name", shieldInformation.name) {
            @Override
            public void setData() {
                shieldInformation.name = getText();
            }
        };
        addViewToParent(customName, linearLayoutArmorDetails, marginBottom5);

        //Item level spinner
        ArrayList<String> listItemLevels = Constants.getListItemLevels();
        // The stored item level is used as the spinner position and read back as one, so the level
        // is an index into Constants.getListItemLevels(); for example, position 0 is that list's
        // first entry.
        CustomSpinner spinnerItemLevel = new CustomSpinner(mainActivity, shieldInformation.itemLevel, listItemLevels) {
            @Override
            public void setData() {
                shieldInformation.itemLevel = getPosition();
            }
        };
        addViewToParent(spinnerItemLevel, linearLayoutArmorDetails, marginBottom5);

        //Shield Traits
        CustomEditTextLayout customTraits = new CustomEditTextLayout(mainActivity, "Shield Traits (Comma separated)", shieldInformation.traits) {
            @Override
            public void setData() {
                shieldInformation.traits = getText();
            }
        };
        addViewToParent(customTraits, linearLayoutArmorDetails, marginBottom5);

        CustomEditTextLayoutNumericDecimal price = new CustomEditTextLayoutNumericDecimal(mainActivity, "Price (in gp)", shieldInformation.price) {
            @Override
            public void setData() {

                Log.e("Pathbuilder 2e", "EDITTEXT PRICE: " + getText());

                try {

                    // For example, "12.5" stores 12.5, while an empty or non-numeric entry throws
                    // and is caught below.
                    shieldInformation.price = Double.parseDouble(getText());

                    Log.e("Pathbuilder 2e", "INPUTTED PRICE: " + shieldInformation.price);

                } catch (NumberFormatException exception) {

                    exception.printStackTrace();
                    // Falls back to a price of 0 and tells the user with a toast; the submit
                    // continues with the other fields.
                    shieldInformation.price = 0;
                    Toast.makeText(DialogCustomShields.this.getContext(), "Unable to parse price.", Toast.LENGTH_LONG).show();

                }

            }
        };
        addViewToParent(price, linearLayoutArmorDetails, marginBottom5);

        CustomBulkLayout customBulkLayout = new CustomBulkLayout(mainActivity, shieldInformation.bulk) {
            @Override
            public void setData() {
                shieldInformation.bulk = getBulk();
            }
        };
        addViewToParent(customBulkLayout, linearLayoutArmorDetails, marginBottom5);

        // The shield stores its AC bonus as a string, so it is parsed to seed the numeric field; 2
        // is kept when the stored text does not parse as a whole number.
        int acBonus = 2;
        try {
            acBonus = Integer.parseInt(shieldInformation.ac);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        CustomEditTextLayoutNumeric acBonusLayout = new CustomEditTextLayoutNumeric(mainActivity, "AC Bonus", acBonus) {
            @Override
            public void setData() {

                String acInput = getText();
                // Empty input is saved as the string "0" rather than left blank.
                if (acInput.length() == 0) acInput = "0";

                try {
                    shieldInformation.ac = acInput;
                } catch (Exception exception) {
                    exception.printStackTrace();
                    shieldInformation.ac = "2";
                    Toast.makeText(DialogCustomShields.this.getContext(), "Unable to parse AC Bonus.", Toast.LENGTH_LONG).show();
                }

            }
        };
        addViewToParent(acBonusLayout, linearLayoutArmorDetails, marginBottom5);

        CustomEditTextLayoutNumeric hardnessLayout = new CustomEditTextLayoutNumeric(mainActivity, "Hardness", shieldInformation.hardness) {
            @Override
            public void setData() {

                try {

                    String hardness = getText();

                    // A blank hardness means 0; text that cannot be parsed also ends at 0, with a
                    // toast.
                    if (hardness.length() == 0) {
                        shieldInformation.hardness = 0;
                    } else {
                        shieldInformation.hardness = Integer.parseInt(hardness);
                    }

                } catch (NumberFormatException exception) {
                    exception.printStackTrace();
                    shieldInformation.hardness = 0;
                    Toast.makeText(DialogCustomShields.this.getContext(), "Unable to parse Hardness.", Toast.LENGTH_LONG).show();
                }

            }
        };
        addViewToParent(hardnessLayout, linearLayoutArmorDetails, marginBottom5);

        CustomEditTextLayoutNumeric HPLayout = new CustomEditTextLayoutNumeric(mainActivity, "Shield HP", shieldInformation.hp) {
            @Override
            public void setData() {

                try {

                    String HP = getText();

                    // Unlike the other number fields, a blank or unreadable HP falls back to 20
                    // rather than 0.
                    if (HP.length() == 0) {
                        shieldInformation.hp = 20;
                    } else {
                        shieldInformation.hp = Integer.parseInt(HP);
                    }

                } catch (NumberFormatException exception) {
                    exception.printStackTrace();
                    shieldInformation.hp = 20;
                    Toast.makeText(DialogCustomShields.this.getContext(), "Unable to parse Shield HP.", Toast.LENGTH_LONG).show();
                }

            }
        };
        addViewToParent(HPLayout, linearLayoutArmorDetails, marginBottom5);

        CustomEditTextLayoutNumeric speedLayout = new CustomEditTextLayoutNumeric(mainActivity, "Shield Speed Penalty", shieldInformation.speed) {
            @Override
            public void setData() {

                try {

                    String speedPenalty = getText();

                    // A blank speed penalty means 0; text that cannot be parsed also ends at 0,
                    // with a toast.
                    if (speedPenalty.length() == 0) {
                        shieldInformation.speed = 0;
                    } else {
                        shieldInformation.speed = Integer.parseInt(speedPenalty);
                    }

                } catch (NumberFormatException exception) {
                    exception.printStackTrace();
                    shieldInformation.speed = 0;
                    Toast.makeText(DialogCustomShields.this.getContext(), "Unable to parse Shield Speed Penalty.", Toast.LENGTH_LONG).show();
                }

            }
        };
        addViewToParent(speedLayout, linearLayoutArmorDetails, marginBottom5);

        CustomEditTextLayout description = new CustomEditTextLayout(mainActivity, "Description", shieldInformation.description) {
            @Override
            public void setData() {
                shieldInformation.description = getText();
            }
        };
        addViewToParent(description, linearLayoutArmorDetails, marginBottom5);

        CustomEditTextLayout source = new CustomEditTextLayout(mainActivity, "Source", shieldInformation.src) {
            @Override
            public void setData() {
                String sourceText = getText();
                // An empty source is stored as "Custom".
                if (sourceText.length() == 0) {
                    sourceText = "Custom";
                }
                shieldInformation.src = sourceText;
            }
        };
        addViewToParent(source, linearLayoutArmorDetails, marginBottom5);

        return linearLayoutArmorDetails;

    }

    /**
     * Acts only for a shield opened by ID; for a new shield the delete button does nothing.
     */
    private void deleteShield() {

        if (preexistingUUID != null) {
            AlertDialog deleteConfirmation = new AlertDialog.Builder(mainActivity)
                    .setMessage("Really delete this armor from your database?")
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                        // Clears the shield from the character and pets before dropping it from
                        // the map and deleting its saved file by databaseID, then refreshes the
                        // GUI.
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {

                            //Remove any items from character
                            dataControl.managerEquipment.removeShieldFromCharacterAndPets(characterBuild, preexistingUUID);
                            dataControl.managerEquipment.getHashMapShields(false).remove(preexistingUUID);

                            mainActivity.combinedHelper.deleteCustomFile(shieldInformation.databaseID);

                            //Update GUI and delete this screen too
                            mainActivity.getGuiUpdateControl().onShieldChanged(characterBuild);
                            FragmentManager fm = mainActivity.getSupportFragmentManager();
                            // The shield list dialog, if one is shown under the tag
                            // "dialogShield", is told to refresh so it reflects the removal.
                            DialogShield dialogShield = (DialogShield) fm.findFragmentByTag("dialogShield");
                            if (dialogShield != null) {
                                dialogShield.refreshAfterCustomShield();
                            }
                            dismiss();
                        }

                    })
                    .setNegativeButton(android.R.string.no, null).show();
        }

    }

    /**
     * Submits the dialog: writes every registered editor into the working shield, then stores,
     * saves and refreshes.
     */
    public void accept() {

        // Each setData may show a toast and substitute a default for unreadable numbers; none of
        // them stops the loop, so all fields are always written.
        for (CustomLayout customLayout : listCustomLayouts) {
            customLayout.setData();
        }

        //Formatting
        shieldInformation.traits = BackendUtils.formatCustomTraitsAndAdd3rdParty(shieldInformation.traits);

        //Put the shield into the hashmap
        dataControl.managerEquipment.activateShieldEffects(false, characterBuild);
        // The shield is put under uniqueIdentiier, so an edited shield replaces its old entry and
        // a new one is added. The put sits between the activateShieldEffects call with false and
        // the later call with true.
        dataControl.managerEquipment.getHashMapShields(false).put(shieldInformation.uniqueIdentiier, shieldInformation);

        //Put new buffs into the database
        if (shieldInformation.listCustomEffects != null) {
            for (CustomEffect customEffect : shieldInformation.listCustomEffects) {
                // Runs after setData, so each effect's reference maps to the shield's final name.
                dataControl.hashMapBuffIDsToNames.put(customEffect.getReference(dataControl), shieldInformation.name);
            }
        }

        //Save the custom shield
        FileManagementCustom.saveCustomShield(mainActivity.combinedHelper, shieldInformation);

        //Update backend calculations with new shield effects
        dataControl.managerEquipment.activateShieldEffects(true, characterBuild);

        //Update GUI and delete this screen too
        mainActivity.getGuiUpdateControl().onShieldChanged(characterBuild);

        FragmentManager fm = mainActivity.getSupportFragmentManager();
        // Same refresh as in deleteShield, so an open shield list shows the saved shield.
        DialogShield dialogShield = (DialogShield) fm.findFragmentByTag("dialogShield");

        if (dialogShield != null) {
            dialogShield.refreshAfterCustomShield();
        }

        // Closes only after the shield has been stored, saved and the GUI updated.
        dismiss();

    }

}
