/*
 * Lets the user pick an inventor modification for an armor, weapon or construct slot from a list
 * of specials, then applies it through the equipment manager. onCreate reads the modification
 * reference from the arguments and looks it up on the character. It closes early when the
 * reference or the modification is missing, or when a non-construct modification has no item. The
 * modification type picks the specials category that fills the adapter. Finished calls accept,
 * Cancel only dismisses, and the PRD button opens the selected special's url.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.managers.managerclasses.InventorModification;
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.PlayerItem;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetCharacterBuild;
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialInformation;
import com.belsatro.pathbuilder2e.navigation.DialogTemplate;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.adapters.ListViewAdapterInventorMods;

import java.util.HashMap;

public class DialogInventorModifications extends DialogTemplate {
    public static final String ARGUMENT_INVENTOR_MOD_REF = "argumentInventorModRef";
    public static final String ARGUMENT_PLAYER_ITEM = "argumentPlayerItem";
    /**
     * Set in onCreate. Its type decides both which list is shown and how accept applies the
     * choice.
     */
    private InventorModification inventorModification;
    private ListView listView;
    private ListViewAdapterInventorMods listViewAdapterSpecials;
    private PlayerItem playerItem;

    @Override
    public View getRootView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.dialog_fragment_listview, viewGroup, false);
    }

    @Override
    public void onCreate() {

        String inventorModRef = getArguments().getString(ARGUMENT_INVENTOR_MOD_REF);

        // Taken from the activity, not the arguments. A null item is allowed only for construct
        // modifications (type 2).
        playerItem = mainActivity.playerItem;
        if (inventorModRef == null) {
            dismiss();
            return;
        }

        inventorModification = characterBuild.hashMapInventorModifications.get(inventorModRef);
        if (inventorModification == null) {
            dismiss();
            return;
        }

        // Construct modifications don't need an item
        if (inventorModification.getType() != 2 &&
                playerItem == null) {
            dismiss();
            return;
        }

        // A type other than 0, 1 or 2 leaves this map empty, so the list shows no entries.
        HashMap<String, SpecialInformation> hashMap = new HashMap<>();
        switch (inventorModification.getType()){
            case 0:
                hashMap = dataControl.managerSpecials.getSpecials(characterBuild, "Inventor Modifications - Armor");
                break;
            case 1:
                hashMap = dataControl.managerSpecials.getSpecials(characterBuild, "Inventor Modifications - Weapon");
                break;
            case 2:
                hashMap = dataControl.managerSpecials.getSpecials(characterBuild, "Inventor Modifications - Construct");
                break;
        }

        listView = rootView.findViewById(R.id.listview);
        listViewAdapterSpecials = new ListViewAdapterInventorMods(mainActivity, hashMap, inventorModification, playerItem);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                listViewAdapterSpecials.onItemSelected(view, i);
            }
        });
        listView.setAdapter(listViewAdapterSpecials);
        setSelection(listView, listViewAdapterSpecials);

        LinearLayout buttonFinished = rootView.findViewById(R.id.button_finished);
        buttonFinished.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accept();
            }
        });

        LinearLayout clear = rootView.findViewById(R.id.button_cancel);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        LinearLayout prd = rootView.findViewById(R.id.button_prd);
        prd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // This is null until a special is chosen. Any failure while opening the
                    // browser is only logged, and the dialog stays open.
                    if (listViewAdapterSpecials.getCurrentSpecialInformation() != null) {
                        mainActivity.openBrowser(listViewAdapterSpecials.getCurrentSpecialInformation().url);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });
    }

    public void accept() {
        // With no selection, the dialog just closes without changing or saving anything.
        if (listViewAdapterSpecials.currentSelection != null) {
            if(inventorModification.getType() == 2){
                // Construct modifications apply to the pet build stored under petConstruct. If
                // that build is absent, nothing changes, but the refresh and autosave below still
                // run.
                PetCharacterBuild petConstruct = characterBuild.hashMapPetCharacterBuilds.get("petConstruct");
                if(petConstruct != null) dataControl.managerEquipment.changeInventorModificationConstruct(characterBuild, inventorModification, listViewAdapterSpecials.currentSelection, petConstruct);
            } else {
                // Armor and weapon modifications apply to the item captured in onCreate.
                dataControl.managerEquipment.changeInventorModification(characterBuild, inventorModification, listViewAdapterSpecials.currentSelection, playerItem);
            }
            // All play fragments are refreshed before the character is autosaved.
            mainActivity.getGuiUpdateControl().updateAllPlayFragments(characterBuild);
            mainActivity.autoSave();
        }
        dismiss();
    }
}
