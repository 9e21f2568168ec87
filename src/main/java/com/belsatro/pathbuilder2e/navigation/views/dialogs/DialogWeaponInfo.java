/*
 * Shows details of the weapon stored in mainActivity.playerWeapon: its full name, its description
 * text, which weapon specialization applies and the description of its weapon group. The weapon is
 * read from the activity, and the dialog closes itself at once when that field is null or the
 * catalogue has no entry for the weapon's name. One button opens the weapon's url and another
 * closes the dialog.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerSpecials;
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.Proficiency;
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerweapons.PlayerWeapon;
import com.belsatro.pathbuilder2e.backend.data.managers.managerweapons.WeaponInformation;
import com.belsatro.pathbuilder2e.navigation.DialogTemplate;

public class DialogWeaponInfo extends DialogTemplate {

    public static final String ARGUMENT_WEAPON = "argumentWeapon";

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_fragment_weapon_info, container, false);
    }

    @Override
    public void onCreate() {
        // Both early exits dismiss and return before any view is filled, so the code below can
        // assume a weapon and its catalogue entry.
        final PlayerWeapon playerWeapon = mainActivity.playerWeapon;
        if (playerWeapon == null) {
            dismiss();
            return;
        }
        final WeaponInformation weaponInformation = dataControl.managerWeapons.getWeaponInformation(characterBuild.isRemastered(), playerWeapon.weaponName);
        if (weaponInformation == null) {
            dismiss();
            return;
        }
        // The returned number is used as an index into Proficiency.ARRAY_WEAPON_PROFICIENCY_TYPES.
        int profinciencyNumberBase = dataControl.managerWeapons.getWeaponProficiencyType(characterBuild, playerWeapon.weaponName, characterData.getCharacterLevel());
        String weaponProficiencyTypeBase = Proficiency.ARRAY_WEAPON_PROFICIENCY_TYPES[profinciencyNumberBase];
        TextView nameTextView = rootView.findViewById(R.id.textview_name);
        nameTextView.setText(playerWeapon.getWeaponFullName(weaponInformation, characterBuild));

        TextView groupTextView = rootView.findViewById(R.id.textview_group);
        // The group line is always hidden in this dialog.
        groupTextView.setVisibility(View.GONE);

        TextView rangeTextView = rootView.findViewById(R.id.textview_hands);
        String rangeText = playerWeapon.getDescription(dataControl, characterBuild);
        if (playerWeapon.material != null) {//need to get reaction, otherwise get nothing
            if (playerWeapon.material.contains("Sisterstone")) {
                // Keeps only the part of the material description after the first "reaction" and
                // adds "[reaction" in front of it, so the action-symbol parser below picks it up.
                rangeText += "<br><br>[reaction" + dataControl.managerEquipment.getWeaponMaterial(characterBuild.isRemastered(), playerWeapon.material).description.split("reaction")[1];
            }
        }
        // Text containing "[" goes through the action-symbol parser; anything else is shown as
        // plain HTML.
        if (rangeText.contains("[")) {
            rangeTextView.setText(mainActivity.spellHeightener.parseTextForActionSymbols(rangeText));
        } else {
            rangeTextView.setText(Html.fromHtml(rangeText));
        }

        TextView traitsTextView = rootView.findViewById(R.id.textview_traits);
        String specializationText = "";
        // Greater Weapon Specialization is checked first, so only the higher of the two labels is
        // shown; with neither, the line is hidden.
        if (ManagerSpecials.hasSpecialByLevel(characterBuild, "Greater Weapon Specialization", characterData.getCharacterLevel())) {
            specializationText += "Greater Weapon Specialization applied";
        } else if (ManagerSpecials.hasSpecialByLevel(characterBuild, "Weapon Specialization", characterData.getCharacterLevel())) {
            specializationText += "Weapon Specialization applied";
        }
        if (specializationText.length() > 0) {
            traitsTextView.setVisibility(View.VISIBLE);
            traitsTextView.setText(specializationText);
        } else{
            traitsTextView.setVisibility(View.GONE);
        }

        TextView descriptionTextView = rootView.findViewById(R.id.textview_description);
        // The group's description comes from the "Weapon Groups" specials, keyed by the catalogue
        // group; when there is no entry, the layout's default text is left in place.
        SpecialInformation groupSpecial = dataControl.managerSpecials.getSpecials(characterBuild, "Weapon Groups").get(weaponInformation.group);
        if (groupSpecial != null) {
            descriptionTextView.setText(Html.fromHtml(groupSpecial.textDescription));
        }

        LinearLayout buttonPrd = rootView.findViewById(R.id.button_prd);
        buttonPrd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Any exception from opening the url is only printed, and the dialog stays
                    // open.
                    mainActivity.openBrowser(weaponInformation.url);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

        LinearLayout buttonFinished = rootView.findViewById(R.id.button_finished);
        buttonFinished.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }
}
