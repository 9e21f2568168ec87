/*
 * Shares a character by link and handles incoming links. encodeAndEmail builds an export bundle of
 * the current character without its folder ID and firebaseID, encodes it to a string and starts
 * BuildPublisherEmailed. checkCustomAndContinue first asks for confirmation when isCustom finds
 * content the free app cannot open. checkIntent looks for a "build" query parameter on an incoming
 * URI and starts BuildFetcherEmailed with it.
 */
package com.belsatro.pathbuilder2e.export.email;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.ManagerExport;
import com.belsatro.pathbuilder2e.backend.data.CharacterData;
import com.belsatro.pathbuilder2e.backend.data.DataControl;
import com.belsatro.pathbuilder2e.backend.data.managers.managerarmor.ArmorInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.EquipmentInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.PlayerEquipment;
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.ShieldInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerweapons.PlayerWeapon;
import com.belsatro.pathbuilder2e.backend.data.managers.managerweapons.WeaponInformation;
import com.belsatro.pathbuilder2e.backend.export.BundleEncoderDecoder;
import com.belsatro.pathbuilder2e.backend.export.ExportBundle;
import com.belsatro.pathbuilder2e.backend.export.ManagerExportAbstract;
import com.belsatro.pathbuilder2e.filemanagement.filecomponents.FileManagementCustom;

public class EmailExport {

    public static void encodeAndEmail(MainActivity mainActivity) {

        CharacterData character = mainActivity.characterBuild.getCharacterData();

        // Both IDs are nulled only while the bundle is built and encoded, so they stay out of the
        // shared copy; they are restored below and the local character keeps them.
        String originalFolder = character.getFolderID();
        character.setFolderID(null);

        String originalFID = character.getfirebaseID();
        character.setfirebaseID(null);

        // Lets the export code load each referenced custom file by database ID and file name from
        // combinedHelper.
        ManagerExportAbstract.ExportBundleFileInterface ebfi = (customFile_databaseID, customFile_fileName) -> {

            return FileManagementCustom.getCustomFile(mainActivity.combinedHelper, customFile_databaseID, customFile_fileName);
        };

        ExportBundle exportBundle = ManagerExport.getExportBundle(mainActivity.getDataControl(), mainActivity.characterBuild, ebfi);

        String json = BundleEncoderDecoder.encodeExportBundleToString(exportBundle);

        // The restore happens before the task starts; the upload only uses the json string.
        character.setFolderID(originalFolder);
        character.setfirebaseID(originalFID);

        new BuildPublisherEmailed(mainActivity, json).execute();
    }

    public static void checkCustomAndContinue(MainActivity mainActivity, CharacterData character) {
        // The dialog appears only when custom content is found. Yes runs encodeAndEmail, and No
        // has a null listener, so the dialog just closes and nothing is sent.
        if (isCustom(mainActivity.getDataControl(), character)) {

            new AlertDialog.Builder(mainActivity)
                    .setMessage("This character uses selections only available in fully upgraded apps and cannot be opened in the free version. Continue?")
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            encodeAndEmail(mainActivity);
                        }})
                    .setNegativeButton(android.R.string.no, null).show();
            // show() does not block, so without this return the character would be sent right away
            // regardless of the answer.
            return;
        }

        encodeAndEmail(mainActivity);
    }

    /**
     * Returns true on the first match. A match is any background, equipment, worn armor, weapon or
     * shield whose databaseID is above -1 (0 counts, -1 does not). Custom feat choices, active
     * custom buffs, a dual class, free archetype, or adding level to proficiency switched off also
     * match. An exception outside the equipment loop ends the check with false.
     */
    private static boolean isCustom(DataControl dataControl, CharacterData character) {
        try {
            if (!character.getHashMapCustomFeatChoices().isEmpty()) {
                return true;
            }
            if (dataControl.managerBackgrounds.getCurrentBackground(character).databaseID > -1) {
                return true;
            }
            for (PlayerEquipment playerEquipment : character.getListPlayerEquipment()) {
                // This inner try skips only the failing equipment item and keeps looping; weapon
                // lookups have no such guard.
                try {
                    EquipmentInformation equipmentInformation = dataControl.managerEquipment.getEquipmentInformation(character.isRemastered(), playerEquipment.name);
                    if (equipmentInformation != null && equipmentInformation.databaseID > -1) {
                        return true;
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!character.getHashMapActiveCustomBuffs().isEmpty()) {
                return true;
            }
            //EQUIPMENT
            ArmorInformation wornArmor = dataControl.managerArmor.getWornArmorInformation(character);
            if (wornArmor != null && wornArmor.databaseID > -1) {
                return true;
            }

            for (PlayerWeapon playerWeapon : character.getListPlayerWeapons()) {
                WeaponInformation weaponInformation = dataControl.managerWeapons.getWeaponInformation(character.isRemastered(), playerWeapon.weaponName);
                if (weaponInformation != null && weaponInformation.databaseID > -1) {
                    return true;
                }
            }

            if (character.getPlayerShieldNew() != null) {
                // A shield name not found in the map gives null and is not counted.
                ShieldInformation shield = dataControl.managerEquipment.getHashMapShields(false).get(character.getPlayerShieldNew().shieldName);
                if (shield != null && shield.databaseID > -1) {
                    return true;
                }
            }

            if (character.getDualClass() != null) {
                return true;
            }
            if (character.isFreeArchetype()) {
                return true;
            }
            // Inverted test: the option being off is what counts.
            if (!character.isAddLevelToProficiency()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return false;
    }

    public static void checkIntent(MainActivity activity, Intent intent) {

        Uri uri = intent.getData();

        // getQueryParameters returns every value; only the first is used, so "?build=42&build=7"
        // fetches "42".
        if (uri != null && uri.getQueryParameters("build").size() > 0) {
            Log.e("Pathbuilder 2e", "FOUND URI PARAMATER: " + uri.getQueryParameters("build"));
            try {
                String buildID = uri.getQueryParameters("build").get(0);

                // Both the activity's current intent and the passed one are cleared, so a later
                // check of either finds no URI.
                activity.getIntent().setData(null);
                intent.setData(null);

                new BuildFetcherEmailed(activity, buildID).execute();

            } catch (Exception e) {
                // On failure the activity returns to the front page and a toast is shown.
                e.printStackTrace();
                activity.setFrontPageMode();
                Toast.makeText(activity, "Unable to open character!", Toast.LENGTH_LONG).show();
            }
        }
    }
}
