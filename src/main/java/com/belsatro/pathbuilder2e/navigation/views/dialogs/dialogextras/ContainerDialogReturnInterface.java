package com.belsatro.pathbuilder2e.navigation.views.dialogs.dialogextras;

/**
 * Set on MainActivity.containerDialogReturnInterface by the item that opens
 * DialogEquipmentMoveContainer; the dialog hands back the chosen container and bulk override.
 */
public interface ContainerDialogReturnInterface {
    /**
     * The id of the container the item moves into, or null for none (carried loose).
     */
    void setString(String containerId);

    /**
     * The bulk override text ("0", "L", "1" ...), or null for no override.
     */
    void setBulkOverride(String bulkOverride);
}
