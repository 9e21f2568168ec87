/*
 * Builds an editor dialog for one custom equipment entry: a new one with a random UUID, or a copy
 * of the stored entry named by the "argumentCustomID" argument. onCreate stacks CustomLayout
 * widgets, each registered in listCustomLayouts with an anonymous setData that writes one field
 * back into the working EquipmentInformation. Those callbacks run only in accept, which then
 * normalizes traits, replaces the entry in the equipment manager, saves it, maps effect references
 * to the name, and refreshes characters, play fragments and any open equipment dialog.
 * deleteEquipment instead removes an existing entry and its file after confirmation.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.belsatro.pathbuilder2e.Constants;
import com.belsatro.pathbuilder2e.GeneralUtils;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.BackendUtils;
import com.belsatro.pathbuilder2e.backend.data.custom.CustomEffect;
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.EquipmentInformation;
import com.belsatro.pathbuilder2e.filemanagement.filecomponents.FileManagementCustom;
import com.belsatro.pathbuilder2e.navigation.DialogTemplate;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.customlayouts.CustomActionLayout;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.customlayouts.CustomBulkLayout;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.customlayouts.CustomEditTextLayout;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.customlayouts.CustomEditTextLayoutNumericDecimal;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.customlayouts.CustomEffectLayout;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.customlayouts.CustomLayout;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.customlayouts.CustomSpinner;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DialogCustomEquipment extends DialogTemplate {
    /**
     * Working instance that every setData writes into; for an existing entry it is built with the
     * copy constructor from the stored one.
     */
    private EquipmentInformation equipmentInformation;

    /**
     * Widgets whose setData runs in accept, in insertion order; an effect layout removes itself
     * from here when deleted.
     */
    private List<CustomLayout> listCustomLayouts = new ArrayList<>();

    /**
     * Null when creating new equipment, which also makes deleteEquipment do nothing; passed as-is
     * to both equipment refresh calls in accept.
     */
    private String preexistingUUID;

    private LinearLayout layoutParent;
    /**
     * Pixel values converted once in onCreate from 10 dp and 5 dp, used as bottom margins between
     * blocks and between fields.
     */
    private int marginBottom10;
    private int marginBottom5;

    @Override
    public View getRootView (LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_fragment_custom, container, false);
    }

    @Override
    public void onCreate() {
        Bundle bundle = getArguments();
        // Assumes arguments were set; a missing key means a new entry is being created.
        preexistingUUID = bundle.getString("argumentCustomID");

        // Defaults for a new entry; when editing, the whole object is replaced below, so the "3rd
        // Party" traits only apply to new items.
        equipmentInformation = new EquipmentInformation("Unnamed Equipment", 8);
        equipmentInformation.traits = "3rd Party";
        if (preexistingUUID != null) {
            EquipmentInformation copyFrom = dataControl.managerEquipment.getEquipmentInformation(false, preexistingUUID);
            // If the referenced entry no longer exists, the dialog dismisses and returns before
            // any views or listeners are wired up.
            if (copyFrom == null) {
                dismiss();
                return;
            }

            equipmentInformation = new EquipmentInformation(copyFrom);
        } else {
            equipmentInformation.uniqueIdentiier = UUID.randomUUID().toString();
        }

        TextView textViewHeader = rootView.findViewById(R.id.textview_header);
        textViewHeader.setText("Custom Equipment");

        layoutParent = rootView.findViewById(R.id.layout_parent);

        marginBottom10 = GeneralUtils.getPixelFromDP(mainActivity.getResources(), 10);
        marginBottom5 = GeneralUtils.getPixelFromDP(mainActivity.getResources(), 5);

        // The details block is added first so its fields sit above the action row and effects, and
        // its setData calls run first in accept.
        LinearLayout layoutEquipmentDetails = getLayoutEquipmentDetails();

        // Set parameters for the layout
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0,0,0,marginBottom10);
        layoutEquipmentDetails.setLayoutParams(params);

        layoutParent.addView((layoutEquipmentDetails));

        addViewToParent(new CustomActionLayout(mainActivity, equipmentInformation.action0, equipmentInformation.action0desc) {
            @Override
            public void setData() {
                equipmentInformation.action0 = getAction();
                // Action values above -2 keep the typed description; -2 or lower stores a null
                // description.
                if (equipmentInformation.action0 > -2) {
                    equipmentInformation.action0desc = getDescription();
                } else {
                    equipmentInformation.action0desc = null;
                }
            }
        }, layoutParent, marginBottom10);

        LinearLayout buttonAddCustom = rootView.findViewById(R.id.button_add_custom);
        TextView textViewAddCustom = (TextView) buttonAddCustom.getChildAt(0);
        textViewAddCustom.setText("Add Effect");

        buttonAddCustom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addCustomEffect(null);
            }
        });

        // Each stored effect gets its own layout so it can be edited or deleted.
        if (equipmentInformation.listCustomEffects != null) {
            for (CustomEffect customEffect : equipmentInformation.listCustomEffects) {
                addCustomEffect(customEffect);
            }
        }

        LinearLayout buttonDelete = rootView.findViewById(R.id.button_delete);
        buttonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteEquipment();
            }
        });

        LinearLayout buttonFinished = rootView.findViewById(R.id.button_finished);
        buttonFinished.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                accept();
            }
        });

        // We cancel out here.
        LinearLayout buttonCancel = rootView.findViewById(R.id.button_cancel);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        View buttonPRDLink = rootView.findViewById(R.id.button_prd);
        // The reference link button is hidden, since custom equipment has no published page.
        buttonPRDLink.setVisibility(View.GONE);
    }

    /**
     * Adds the widget's view with the given bottom margin and registers it, so call order fixes
     * both screen order and the order setData runs in accept.
     */
    private void addViewToParent(CustomLayout customLayout, LinearLayout layoutParent, int margin) {
        layoutParent.addView(customLayout.getLayout(margin));
        listCustomLayouts.add(customLayout);
    }

    /**
     * A null argument creates a blank effect layout for the "Add Effect" button.
     */
    private void addCustomEffect(CustomEffect customEffect) {
        CustomEffectLayout customEffectLayout = new CustomEffectLayout(mainActivity, 0, customEffect) {
            @Override
            public void onDelete() {
                if (equipmentInformation.listCustomEffects != null) {
                    // Deletion takes effect on the working list immediately, not at accept, and
                    // unregistering the layout stops its setData from re-adding the effect.
                    equipmentInformation.listCustomEffects.remove(getCustomEffect());
                }

                layoutParent.removeView(layout);
                listCustomLayouts.remove(this);
            }

            @Override
            public void setData() {
                CustomEffect newCustomEffect = getCustomEffect();
                if (equipmentInformation.listCustomEffects == null) {
                    equipmentInformation.listCustomEffects = new ArrayList<>();
                }
                // Removing before adding keeps one copy of an effect that is already listed: with
                // [A, B], re-saving A gives [B, A] rather than [A, B, A].
                equipmentInformation.listCustomEffects.remove(newCustomEffect);
                equipmentInformation.listCustomEffects.add(newCustomEffect);
            }
        };
        addViewToParent(customEffectLayout, layoutParent, marginBottom10);
    }

    /**
     * Inflates a blank container and fills it with the field widgets; these are registered in
     * listCustomLayouts even though their views go into this container, not layoutParent.
     */
    private LinearLayout getLayoutEquipmentDetails () {
        LinearLayout layoutEquipmentDetails;

        LinearLayout layoutEditParts = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.layout_custom_blank, null);
        layoutEquipmentDetails = layoutEditParts;



        addViewToParent(new CustomEditTextLayout(mainActivity, "Equipment Name", equipmentInformation.name) {
            @Override
            public void setData() {
                equipmentInformation.name = getText();
            }
        }, layoutEditParts, marginBottom5);

        ArrayList<String> listItemLevels = Constants.getListItemLevels();
        addViewToParent(new CustomSpinner(mainActivity, equipmentInformation.itemLevel, listItemLevels) {
            @Override
            public void setData() {
                // The spinner opens at itemLevel used as a position and stores the chosen position
                // back, so list index and level value are the same number.
                equipmentInformation.itemLevel = getPosition();
            }
        }, layoutEditParts, marginBottom5);

        addViewToParent(new CustomEditTextLayout(mainActivity, "Traits (Comma separated)", equipmentInformation.traits) {
            @Override
            public void setData() {
                equipmentInformation.traits = getText();
            }
        }, layoutEditParts, marginBottom5);

        addViewToParent(new CustomEditTextLayoutNumericDecimal(mainActivity, "Price (in gp)", equipmentInformation.price) {
            @Override
            public void setData() {
                Log.e("Pathbuilder 2e", "EDITTEXT PRICE: " + getText());
                // Text that does not parse, such as an empty field, leaves price at 0 and shows a
                // toast, and accept still goes on to save.
                try {
                    equipmentInformation.price = Double.parseDouble(getText());

                    Log.e("Pathbuilder 2e", "INPUTTED PRICE: " + equipmentInformation.price);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    equipmentInformation.price = 0d;
                    Toast.makeText(DialogCustomEquipment.this.getContext(), "Unable to parse price.", Toast.LENGTH_LONG).show();
                }
            }
        }, layoutEditParts, marginBottom5);

        addViewToParent(new CustomBulkLayout(mainActivity, equipmentInformation.bulk) {
            @Override
            public void setData() {
                equipmentInformation.bulk = getBulk();
            }
        }, layoutEditParts, marginBottom5);

        addViewToParent(new CustomEditTextLayout(mainActivity, "Usage", equipmentInformation.usage) {
            @Override
            public void setData() {
                equipmentInformation.usage = getText();
            }
        }, layoutEditParts, marginBottom5);

        addViewToParent(new CustomEditTextLayout(mainActivity, "Description", equipmentInformation.description) {
            @Override
            public void setData() {
                equipmentInformation.description = getText();
            }
        }, layoutEditParts, marginBottom5);

        addViewToParent(new CustomEditTextLayout(mainActivity, "Source", equipmentInformation.src) {
            @Override
            public void setData() {
                String src = getText();
                // An empty source is stored as "Custom".
                if (src.length() == 0) {
                    src = "Custom";
                }

                equipmentInformation.src = src;
            }
        }, layoutEditParts, marginBottom5);

        return layoutEquipmentDetails;
    }

    /**
     * Only existing entries can be deleted; on confirmation it clears the entry from characters
     * and pets, removes it from the manager, deletes its file by databaseID, updates the play
     * fragments, refreshes the equipment dialog and dismisses.
     */
    private void deleteEquipment () {
        if (preexistingUUID != null) {
            new AlertDialog.Builder(mainActivity)
                    .setMessage("Really delete this equipment from your database?")
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Remove from characters and pets.
                            dataControl.managerEquipment.refreshEquipmentInCharacterAndPets(false, characterBuild, preexistingUUID, true);

                            dataControl.managerEquipment.addRemoveCustomEquipment(false, equipmentInformation, false);
                            mainActivity.combinedHelper.deleteCustomFile(equipmentInformation.databaseID);

                            mainActivity.getGuiUpdateControl().updateAllPlayFragments(characterBuild);

                            DialogEquipment dialogEquipment = (DialogEquipment) mainActivity.getSupportFragmentManager().findFragmentByTag("dialogEquipment");
                            if (dialogEquipment != null) {
                                dialogEquipment.refreshAfterCustomEquipment();
                            }

                            dismiss();
                        }})
                    .setNegativeButton(android.R.string.no, null).show();
        }
    }

    /**
     * Order matters: setData must run before traits are formatted and before saving, so that every
     * field reflects the widgets.
     */
    public void accept () {
        for (CustomLayout customLayout : listCustomLayouts) {
            customLayout.setData();
        }
        equipmentInformation.traits = BackendUtils.formatCustomTraitsAndAdd3rdParty(equipmentInformation.traits);
        // The two refreshEquipmentInCharacterAndPets calls bracket the manager update and the
        // save, first with false and then with true, both keyed by preexistingUUID.
        dataControl.managerEquipment.refreshEquipmentInCharacterAndPets(false, characterBuild, preexistingUUID, false);

        dataControl.managerEquipment.addRemoveCustomEquipment(true, equipmentInformation, false);
        FileManagementCustom.saveCustomEquipment(mainActivity.combinedHelper, equipmentInformation);

        // Runs after setData, so each effect reference maps to the final equipment name.
        if (equipmentInformation.listCustomEffects != null) {
            for (CustomEffect customEffect : equipmentInformation.listCustomEffects) {
                // Map each effect reference to the equipment name.
                dataControl.hashMapBuffIDsToNames.put(customEffect.getReference(dataControl), equipmentInformation.name);
            }
        }

        dataControl.managerEquipment.refreshEquipmentInCharacterAndPets(true, characterBuild, preexistingUUID, false);
        mainActivity.getGuiUpdateControl().updateAllPlayFragments(characterBuild);

        // Found by the "dialogEquipment" tag and refreshed only if that dialog is open.
        DialogEquipment dialogEquipment = (DialogEquipment) mainActivity.getSupportFragmentManager().findFragmentByTag("dialogEquipment");
        if (dialogEquipment != null) {
            dialogEquipment.refreshAfterCustomEquipment();
        }
        dismiss();
    }
}
