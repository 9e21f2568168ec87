/*
 * Lets the user choose armor for a pet. The list holds every armor whose proficiencyType is 4 plus
 * "Unarmored", and a Standard/Magic/Custom spinner filters it. Give assigns the selected armor at
 * no cost. Buy first checks that masterCharacterBuild can afford it, asks for confirmation and
 * deducts the price. Both paths end in accept, which writes the armor name into the pet's data,
 * refreshes the pets and gear screens, autosaves and closes.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.belsatro.pathbuilder2e.GeneralUtils;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.managers.managerarmor.ArmorInformation;
import com.belsatro.pathbuilder2e.navigation.PetDialogTemplate;
import com.belsatro.pathbuilder2e.navigation.views.FragmentPets;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.adapters.ListViewAdapterArmor;

import java.util.HashMap;

public class DialogPetArmor extends PetDialogTemplate {

    private ListView listView;
    private ListViewAdapterArmor listViewAdapter;

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup viewGroup) {
        return inflater.inflate(R.layout.dialog_fragment_pet_armor, viewGroup, false);
    }

    @Override
    public void onCreate() {
        LinearLayout layout = rootView.findViewById(R.id.button_custom);
        layout.setVisibility(View.GONE);

        Spinner spinner = rootView.findViewById(R.id.spinner_armor_proficiency);
        spinner.setVisibility(View.GONE);

        spinner = rootView.findViewById(R.id.spinner_magic);
        // Spinner positions 0, 1 and 2 ("Standard", "Magic", "Custom") are passed to filterByBasic
        // as the filter value.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mainActivity, R.layout.list_item_small_white, new String[] {"Standard", "Magic", "Custom"});
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                listViewAdapter.filterByBasic(position);
                // setSelection is applied again after filtering, so the highlight matches the
                // narrowed list.
                setSelection(listView, listViewAdapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        listView = rootView.findViewById(R.id.listview);
        HashMap<String, ArmorInformation> hashMapToUse = new HashMap<>();
        HashMap<String, ArmorInformation> hashMapArmor = mainActivity.getDataControl().managerArmor.getHashMapArmorForIteration(masterCharacterBuild.isRemastered());
        // Null entries are skipped, and only entries with proficiencyType 4 are kept.
        for(String key : hashMapArmor.keySet()) {
            ArmorInformation armorInformation = hashMapArmor.get(key);
            if(armorInformation != null) {
                if(armorInformation.proficiencyType == 4) {
                    hashMapToUse.put(key, armorInformation);
                }
            }
        }

        // Add unarmored here.
        hashMapToUse.put("Unarmored", dataControl.managerArmor.getArmorInformation(characterBuild.isRemastered(), "Unarmored"));
        listViewAdapter = new ListViewAdapterArmor(mainActivity, hashMapToUse);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter records the tapped armor in currentSelection, which the buttons
                // below read.
                listViewAdapter.onItemSelected(view, position);
            }
        });
        listView.setAdapter(listViewAdapter);

        layout = rootView.findViewById(R.id.button_give);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkArmor(false);
            }
        });

        layout = rootView.findViewById(R.id.button_buy);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkArmor(true);
            }
        });

        layout = rootView.findViewById(R.id.button_cancel);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        layout = rootView.findViewById(R.id.button_prd);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing opens without a selection. Any exception from the lookup or the browser
                // call is printed and ignored, so the dialog stays open.
                try {
                    if(listViewAdapter.currentSelection != null) {
                        ArmorInformation armorInformation =  dataControl.managerArmor.getArmorInformation(characterBuild.isRemastered(), listViewAdapter.currentSelection);
                        mainActivity.openBrowser(armorInformation.url);
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        setSelection(listView, listViewAdapter);
    }

    /**
     * Does nothing without a selection. Picking the armor the pet already wears just closes the
     * dialog; on Buy it also shows a toast, so no money is spent.
     */
    private void checkArmor(boolean buy) {
        if(listViewAdapter.currentSelection != null) {
            if(sameAsOldSelection()) {
                if(buy) {
                    Toast.makeText(mainActivity, "You already own this item.", Toast.LENGTH_SHORT).show();
                }
                dismiss();
                return;
            }

            if(buy) {
                buy();
            }
            else {
                accept();
            }
        }
    }

    /**
     * The price is charged only after the affordability check and the user's "yes". Choosing "no"
     * leaves both the coins and the armor unchanged.
     */
    private void buy() {
        if(listViewAdapter.currentSelection != null) {
            ArmorInformation armorInformation = dataControl.managerArmor.getArmorInformation(characterBuild.isRemastered(), listViewAdapter.currentSelection);

            if(armorInformation != null) {
                if(dataControl.managerEquipment.canAffordItem(masterCharacterBuild, armorInformation.price)) {
                    new AlertDialog.Builder(mainActivity)
                            .setMessage("Really buy " + armorInformation.name + " for " + GeneralUtils.getPriceString(armorInformation.price) + "? Warning: this will simplify your coins.")
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // Cost is deducted from the master build before accept assigns
                                    // the armor to the pet.
                                    dataControl.managerEquipment.deductCost(masterCharacterBuild, armorInformation.price);
                                    accept();
                                }})
                            .setNegativeButton(android.R.string.no, null).show();
                }
                else {
                    Toast.makeText(mainActivity, "You cannot afford this item", Toast.LENGTH_LONG).show();
                }
            }
        }

    }

    /**
     * Stores only the armor name in the pet's player armor, then refreshes the screens that show
     * it.
     */
    public void accept() {
        if(listViewAdapter.currentSelection != null) {
            Log.w("Pathbuilder 2e", "SET ARMOR AS " + listViewAdapter.currentSelection);
            // First, set armor for the selected pet.
            characterData.getPlayerArmor().armorName = listViewAdapter.currentSelection;

            FragmentPets fragmentPets = mainActivity.getNavigationControl().getFragmentPets();
            // The pets fragment may not exist yet; in that case only the gear fragment is updated.
            if(fragmentPets != null) {
                fragmentPets.updatePet(petReference);
            }

            mainActivity.getGuiUpdateControl().updateGearFragment(masterCharacterBuild);
            mainActivity.autoSave();
            dismiss();
        }

    }

    private boolean sameAsOldSelection() {
        // Compares by name only, against the armor the pet currently has stored.
        return characterData.getPlayerArmor().armorName.equals(listViewAdapter.currentSelection);
    }
}
