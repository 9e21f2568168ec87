/*
 * Provides the shared list dialog for choosing a material for a weapon or armor, leaving storing,
 * clearing and pricing to subclasses. onCreate reads the material type, calls setBulk, builds a
 * ListViewAdapterMaterials for that type, and wires the sort, selection, remove, PRD, give, buy
 * and cancel controls. Give applies the chosen material with no coin check. Buy looks up the
 * material and checks the character can afford getPrice. It then asks for confirmation, deducts
 * the cost and applies the material.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.belsatro.pathbuilder2e.GeneralUtils;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.EquipmentInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.EquipmentMaterial;
import com.belsatro.pathbuilder2e.navigation.DialogTemplate;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.adapters.ListViewAdapterMaterials;

public abstract class DialogItemMaterial extends DialogTemplate {
    // Material types
    public static final int TYPE_WEAPON_MATERIAL = 0;
    public static final int TYPE_ARMOR_MATERIAL = 1;
    /**
     * Bundle key whose int value, TYPE_WEAPON_MATERIAL or TYPE_ARMOR_MATERIAL, selects which
     * materials are listed. A missing key reads as 0, the weapon type.
     */
    public static final String ARGUMENT_MATERIAL_TYPE = "argumentMaterialType";
    /**
     * Public so that subclasses can read currentSelection and hashMapMaterial.
     */
    public ListViewAdapterMaterials listViewAdapter;
    protected int materialType;
    // Views
    private ListView listView;

    @Override
    public View getRootView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.dialog_fragment_materials, viewGroup, false);
    }

    @Override
    public void onCreate() {
        materialType = getArguments().getInt(ARGUMENT_MATERIAL_TYPE);
        // Runs before the list is built, so the bulk that subclasses use in getPrice is ready
        // before any price is needed.
        setBulk();

        listView = rootView.findViewById(R.id.listview);
        listViewAdapter = new ListViewAdapterMaterials(mainActivity, materialType);

        LinearLayout clear = rootView.findViewById(R.id.button_remove);
        TextView buttonClearText = (TextView) clear.getChildAt(0);
        // The shared layout's remove button is relabelled here. Its first child is cast to
        // TextView.
        buttonClearText.setText("Remove Existing Material");

        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClear();
            }
        });

        LinearLayout sortLayout = rootView.findViewById(R.id.spinner_sort);
        Spinner sortSpinner = (Spinner) sortLayout.getChildAt(0);
        // The spinner position is passed straight to sortList: 0 for the first label, 1 for the
        // item-level sort.
        String[] sortStrings = new String[]{"Sort Alphabetically", "Sort By Item Level"};
        ArrayAdapter<String> sortAdapter = new ArrayAdapter<>(mainActivity, R.layout.list_item_standard, sortStrings);
        sortSpinner.setAdapter(sortAdapter);
        sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                listViewAdapter.sortList(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                listViewAdapter.onItemSelected(view, i);
            }
        });
        listView.setAdapter(listViewAdapter);

        LinearLayout prd = rootView.findViewById(R.id.button_prd);
        prd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listViewAdapter.currentSelection != null) {
                        // The equipment lookup depends on whether the build is remastered. Any
                        // failure here, such as a missing entry, is caught and logged.
                        EquipmentInformation equipmentInformation = mainActivity.getDataControl().managerEquipment.getEquipmentInformation(characterBuild.isRemastered(), listViewAdapter.currentSelection);
                        mainActivity.openBrowser(equipmentInformation.url);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });

        LinearLayout buttonGive = rootView.findViewById(R.id.button_give);
        buttonGive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                give();
            }
        });

        LinearLayout buttonBuy = rootView.findViewById(R.id.button_buy);
        buttonBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buy();
            }
        });

        LinearLayout buttonCancel = rootView.findViewById(R.id.button_cancel);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setSelection(listView, listViewAdapter);
    }

    /**
     * Giving applies the material with no affordability check and no deduction.
     */
    private void give() {
        accept();
    }

    private void buy() {
        if (listViewAdapter.currentSelection != null) {
            // The selected name is looked up in the adapter's material map. An unknown name
            // quietly ends the purchase.
            EquipmentMaterial equipmentMaterial = listViewAdapter.hashMapMaterial.get(listViewAdapter.currentSelection);
            if (equipmentMaterial == null) return;
            // The cost is computed once, before the confirmation, so the amount shown in the
            // message is the amount deducted.
            double cost = getPrice(equipmentMaterial);
            if (dataControl.managerEquipment.canAffordItem(characterBuild, cost)) {
                new AlertDialog.Builder(mainActivity)
                        .setMessage("Really buy " + equipmentMaterial.name + " for " + GeneralUtils.getPriceString(cost) + "? Warning: this will simplify your coins.")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Coins are deducted first, then accept stores the material.
                                dataControl.managerEquipment.deductCost(characterBuild, cost);
                                accept();
                            }
                        })
                        .setNegativeButton(android.R.string.no, null).show();
            } else
                Toast.makeText(mainActivity, "You cannot afford this item", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Stores currentSelection on the item. Called by give and by a confirmed buy.
     */
    abstract void accept();

    abstract void onClear();

    /**
     * Called once from onCreate, before the adapter is created.
     */
    abstract void setBulk();

    /**
     * Returns the material's cost for the current item, typically using state prepared by setBulk.
     */
    abstract double getPrice(EquipmentMaterial equipmentInformation);
}
