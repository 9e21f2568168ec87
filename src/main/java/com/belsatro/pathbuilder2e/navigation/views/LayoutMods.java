/*
 * Builds a column of buttons, one for each inventor modification of a given type that the
 * character's level allows, sorted by level and then by name. Clicking a button stores the item on
 * the main activity and opens DialogInventorModifications for that modification. Each button also
 * shows the item's current selection for its modification. hashMapModsToButtons links every
 * modification to its button so that setButtonName can relabel it later.
 */
package com.belsatro.pathbuilder2e.navigation.views;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild;
import com.belsatro.pathbuilder2e.backend.data.DataControl;
import com.belsatro.pathbuilder2e.backend.data.managers.managerclasses.InventorModification;
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.PlayerItem;
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialInformation;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogInventorModifications;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class LayoutMods {

    public LinearLayout layoutMain;
    /**
     * Lookups in setButtonName only find a button for a modification equal to one added in the
     * constructor; any other modification is ignored.
     */
    public HashMap<InventorModification, LinearLayout> hashMapModsToButtons = new HashMap<>();

    /**
     * type is compared with getType(); setButtonName reads 0 as armor and 1 as weapon when it
     * looks up the display name.
     */
    public LayoutMods(final MainActivity mainActivity, DataControl dataControl, CharacterBuild characterBuild, int type,
                         final PlayerItem playerItem) {
        layoutMain = (LinearLayout) mainActivity.getLayoutInflater().inflate(R.layout.layout_mods, null);

        // loop over the modifications that match this type

        // create the list of all Modifications that match the type
        // sort this list
        List<InventorModification> listSort = new ArrayList<>();

        // A modification is kept only if its type matches and the character level is at least its
        // required level; for example, one that requires level 7 is left out at level 6.
        for (InventorModification inventorModification : characterBuild.hashMapInventorModifications.values()) {
            if (inventorModification.getType() == type && characterBuild.getCharacterData().getCharacterLevel()
                    >= inventorModification.getReqCharacterLevel()) {
                listSort.add(inventorModification);
            }
        }

        // Sorts ascending by level, with ties broken by a case-sensitive name comparison. For
        // example, a level 1 "Beta" comes before a level 2 "Alpha", and two level 1 mods "Alpha"
        // and "Beta" keep that order.
        Collections.sort(listSort, new Comparator<InventorModification>() {
            @Override
            public int compare(InventorModification inventorModification, InventorModification arrangeInventorModification) {
                int modLevel = inventorModification.getLevel() - arrangeInventorModification.getLevel();
                if(modLevel != 0){
                    return modLevel;
                }
                return inventorModification.getName().compareTo(arrangeInventorModification.getName());

            }
        });

        for (final InventorModification inventorModification : listSort) {
            // create the layout
            LinearLayout layoutMod = (LinearLayout) mainActivity.getLayoutInflater().inflate(R.layout.button_standard_no_image, null);
            TextView textView = layoutMod.findViewById(R.id.textview_header);
            textView.setText(inventorModification.getName());

            layoutMain.addView(layoutMod);
            hashMapModsToButtons.put(inventorModification, layoutMod);

            layoutMod.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Open the dialog to pick from
                    mainActivity.playerItem = playerItem;

                    DialogInventorModifications dialogInventorModifications = new DialogInventorModifications();

                    Bundle args = new Bundle();
                    args.putString("argumentInventorModRef", inventorModification.getRef());
                    dialogInventorModifications.setArguments(args);

                    mainActivity.openDialogFragment(dialogInventorModifications, "dialogInventorModifications");


                }
            });

            // get the name to display from it and set it up
            setButtonName(dataControl, characterBuild, inventorModification, playerItem);
        }
    }

    /**
     * Writes the display name of the item's selection for this modification into the button's
     * selection text. With no selection it shows "Not Selected". When a selection exists but no
     * matching special is found, or the type is neither 0 nor 1, the earlier text is left
     * unchanged.
     */
    public void setButtonName(DataControl dataControl, CharacterBuild characterBuild, InventorModification inventorModification,
                              PlayerItem playerItem) {
        if (hashMapModsToButtons.containsKey(inventorModification)) {
            LinearLayout layoutMod = hashMapModsToButtons.get(inventorModification);

            // get the playerItemSelection
            String selection = playerItem.getInvModSelection(inventorModification.getRef());

            if (layoutMod != null) {
                TextView textViewSelection = layoutMod.findViewById(R.id.text_view_selection);

                if (selection != null){
                    // we need to check the special information for a display name
                    SpecialInformation specialInformation = null;

                    // The selection string is used as a key into the armor or weapon special list,
                    // and the matching special's name becomes the label.
                    if (inventorModification.getType() == 0) {
                        specialInformation = dataControl.managerSpecials.getSpecials(characterBuild,
                                "Inventor Modifications - Armor").get(selection);
                    } else if (inventorModification.getType() == 1) {
                        specialInformation = dataControl.managerSpecials.getSpecials(characterBuild,
                                "Inventor Modifications - Weapon").get(selection);
                    }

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
