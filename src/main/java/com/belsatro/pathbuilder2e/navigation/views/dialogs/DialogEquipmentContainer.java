/*
 * Creates or edits one of the character's equipment containers, stored in the character's
 * container map under a string ID. onCreate reads the ID argument: null means a new container with
 * a random UUID and a hidden delete button; otherwise the map entry is loaded, and a fresh one is
 * inserted if it is missing. accept copies the name and checkbox states back, stores the
 * container, refreshes the gear screen, autosaves and dismisses. Delete, after confirmation,
 * detaches the equipment from the container before removing it.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.EquipmentContainer;
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.PlayerEquipment;
import com.belsatro.pathbuilder2e.navigation.DialogTemplate;
import com.belsatro.pathbuilder2e.navigation.views.FragmentGear;

import java.util.UUID;

public class DialogEquipmentContainer extends DialogTemplate {

    private EquipmentContainer equipmentContainer;
    private String containerID;
    /**
     * Argument key whose value is the container's map key, its ID.
     */
    public static final String ARGUMENT_CONTAINER_NAME = "argumentContainerName";
    private EditText editTextName;
    private CheckBox checkBoxBackpack;
    private CheckBox checkBoxBagOfHolding;

    public View getRootView(LayoutInflater layoutInflater, ViewGroup container) {
        return layoutInflater.inflate(R.layout.dialog_fragment_equipment_container, container, false);
    }

    public void onCreate() {
        containerID = getArguments().getString(ARGUMENT_CONTAINER_NAME);
        LinearLayout linearLayoutPrd = rootView.findViewById(R.id.button_prd);
        // A new container is not put in the map until accept, so Cancel leaves the map unchanged.
        if (containerID == null) {
            linearLayoutPrd.setVisibility(View.GONE);
            equipmentContainer = new EquipmentContainer();
            containerID = UUID.randomUUID().toString();
        } else {
            equipmentContainer = characterData.getHashMapEquipmentContainers().get(containerID);
            // An unknown ID gets an empty container inserted right away, so it stays in the map
            // even if the dialog is cancelled.
            if (equipmentContainer == null) {
                equipmentContainer = new EquipmentContainer();
                characterData.getHashMapEquipmentContainers().put(containerID, equipmentContainer);
            }
        }
        editTextName = rootView.findViewById(R.id.edittext_container_name);
        editTextName.setText(equipmentContainer.containerName);
        checkBoxBackpack = rootView.findViewById(R.id.checkbox_backpack);
        checkBoxBackpack.setChecked(equipmentContainer.backpack);
        checkBoxBagOfHolding = rootView.findViewById(R.id.checkbox_bag_holding);
        checkBoxBagOfHolding.setChecked(equipmentContainer.bagOfHolding);

        LinearLayout linearLayoutCancel = rootView.findViewById(R.id.button_cancel);
        linearLayoutCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout linearLayoutDone = rootView.findViewById(R.id.button_finished);
        linearLayoutDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                accept();
            }
        });
        // The PRD button is reused as the delete button, labelled "X"; it is hidden for new
        // containers, which are not in the map yet.
        TextView textViewDelete = (TextView) linearLayoutPrd.getChildAt(0);
        textViewDelete.setText("X");
        linearLayoutPrd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteContainer();
            }
        });
    }

    public void accept() {
        equipmentContainer.backpack = checkBoxBackpack.isChecked();
        equipmentContainer.bagOfHolding = checkBoxBagOfHolding.isChecked();
        equipmentContainer.containerName = editTextName.getText().toString();
        // A blank name is replaced so the container always has a visible label.
        if (equipmentContainer.containerName.length() == 0) equipmentContainer.containerName = "Unnamed Container";
        // Stores a new container, or rewrites the same entry for an existing one whose object was
        // edited in place.
        characterData.getHashMapEquipmentContainers().put(containerID, equipmentContainer);
        FragmentGear fragmentGear = mainActivity.getNavigationControl().getFragmentGear();
        // The gear screen may not exist yet, in which case there is nothing to refresh.
        if (fragmentGear != null) {
            fragmentGear.updateEquipment();
            fragmentGear.updateBulk();
        }
        mainActivity.autoSave();
        dismiss();
    }

    private void deleteContainer() {
        // Only a container already in the map can be deleted; otherwise the click does nothing.
        if (characterData.getHashMapEquipmentContainers().containsKey(containerID)) {
            new AlertDialog.Builder(mainActivity)
                    .setMessage("Really delete this equipment container?")
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Items that were in this container are moved out by clearing their
                            // container ID, so none points at a removed key; they stay in the
                            // equipment list.
                            for (PlayerEquipment playerEquipment : characterData.getListPlayerEquipment()) {
                                if (playerEquipment.inContainerID != null && playerEquipment.inContainerID.equals(containerID)) {
                                    playerEquipment.inContainerID = null;
                                }
                            }
                            characterData.getHashMapEquipmentContainers().remove(containerID);
                            FragmentGear fragmentGear = mainActivity.getNavigationControl().getFragmentGear();
                            if (fragmentGear != null) {
                                fragmentGear.updateEquipment();
                                fragmentGear.updateBulk();
                            }
                            mainActivity.autoSave();
                            dismiss();
                        }

                    })
                    .setNegativeButton(android.R.string.no, null).show();
        }
    }
}
