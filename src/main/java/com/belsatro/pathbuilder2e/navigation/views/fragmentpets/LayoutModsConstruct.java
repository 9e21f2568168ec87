/*
 * Builds a vertical list of buttons for the inventor modifications of one type that the
 * character's current level allows, ordered by level and then by name. Each button opens a detail
 * dialog for its modification. The constructor records each button in a map so that setButtonName
 * can refresh that button's selection label, both during construction and later from outside. The
 * label comes from the "petConstruct" pet build's special selection for the modification, looked
 * up among the construct modification specials.
 */
package com.belsatro.pathbuilder2e.navigation.views.fragmentpets;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild;
import com.belsatro.pathbuilder2e.backend.data.DataControl;
import com.belsatro.pathbuilder2e.backend.data.managers.managerclasses.InventorModification;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetCharacterBuild;
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialInformation;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogInventorModifications;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class LayoutModsConstruct {

    public LinearLayout layoutMain;
    /**
     * Only modifications that were given a button become keys here, so setButtonName does nothing
     * for any other modification.
     */
    public HashMap<InventorModification, LinearLayout> hashMapModsToButtons = new HashMap<>();

    public LayoutModsConstruct(final MainActivity mainActivity,
                               DataControl dataControl, CharacterBuild characterBuild, int modType) {
        layoutMain = (LinearLayout) mainActivity.getLayoutInflater()
                .inflate(R.layout.layout_mods, null);

        List<InventorModification> listMods = new ArrayList<>();
        for (InventorModification inventorModification : characterBuild.hashMapInventorModifications.values()) {
            // A modification is listed only if it matches the requested type and its required
            // character level is at or below the character's level.
            if (inventorModification.getType() == modType &&
                    characterBuild.getCharacterData().getCharacterLevel() >= inventorModification.getReqCharacterLevel()) {
                listMods.add(inventorModification);
            }
        }

        Collections.sort(listMods, new Comparator<InventorModification>() {
            public int compare(InventorModification inventorModification1, InventorModification inventorModification2) {
                // Lower levels sort first; for example, levels 1 and 3 give -2, so the level 1
                // modification comes first. Equal levels fall back to alphabetical order by name.
                int level = inventorModification1.getLevel() - inventorModification2.getLevel();
                if (level != 0) {
                    return level;
                } else {
                    return inventorModification1.getName().compareTo(inventorModification2.getName());
                }
            }
        });

        for (final InventorModification inventorModification : listMods) {
            final LinearLayout layout = (LinearLayout) mainActivity.getLayoutInflater()
                    .inflate(R.layout.button_standard_no_image, null);
            TextView textViewName = layout.findViewById(R.id.textview_header);
            textViewName.setText(inventorModification.getName());

            layoutMain.addView(layout);

            hashMapModsToButtons.put(inventorModification, layout);

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogInventorModifications dialogInventorModifications = new DialogInventorModifications();
                    Bundle arguments = new Bundle();

                    // The dialog receives only the ref string, so it must resolve the modification
                    // itself.
                    arguments.putString("argumentInventorModRef", inventorModification.getRef());
                    dialogInventorModifications.setArguments(arguments);
                    mainActivity.openDialogFragment(dialogInventorModifications, "dialogInventorModifications");
                }
            });

            // This call must come after the put above, because setButtonName only updates buttons
            // already present in the map.
            setButtonName(dataControl, characterBuild, inventorModification);

        }

    }

    /**
     * Updates the selection text of the button for this modification. It does nothing if the
     * modification has no button or there is no "petConstruct" pet build.
     */
    public void setButtonName(DataControl dataControl, CharacterBuild characterBuild, InventorModification inventorModification) {
        if (hashMapModsToButtons.containsKey(inventorModification)) {
            LinearLayout layout = hashMapModsToButtons.get(inventorModification);
            PetCharacterBuild petCharacterBuild = characterBuild.hashMapPetCharacterBuilds.get("petConstruct");
            if (layout != null && petCharacterBuild != null) {
                TextView textViewSelection = layout.findViewById(R.id.text_view_selection);
                String ref = petCharacterBuild.getPetData().getSpecialSelection(inventorModification.getRef(), "No ref");
                // A null ref shows "Not Selected". A ref that is not found among the construct
                // specials leaves the label's current text unchanged.
                if (ref != null) {
                    // The specials map is fetched again on every call rather than cached.
                    HashMap<String, SpecialInformation> hashMapSpecials = dataControl.managerSpecials.getSpecials(characterBuild,
                            "Inventor Modifications - Construct");
                    SpecialInformation specialInformation = hashMapSpecials.get(ref);
                    if (specialInformation != null) {
                        textViewSelection.setText(specialInformation.name);
                    }
                } else {
                    textViewSelection.setText("Not Selected");
                }

            }

        }

    }

}
