/*
 * Shared dialog for choosing a fundamental rune; subclasses decide what a choice changes by
 * supplying onClear, getPrice and accept. onCreate reads the rune type, builds
 * ListViewAdapterFundamentalRunes for it, and wires the remove, PRD, give, buy and cancel buttons.
 * Give applies the selection without charging. Buy looks the item up, asks getPrice for the cost
 * and checks that the character can afford it. After confirmation it deducts the cost and calls
 * the same accept.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.belsatro.pathbuilder2e.GeneralUtils;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.EquipmentInformation;
import com.belsatro.pathbuilder2e.navigation.DialogTemplate;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.adapters.ListViewAdapterFundamentalRunes;

public abstract class DialogFundamentalRunes extends DialogTemplate {

    /**
     * Key for an int argument holding one of the TYPE_ constants below; onCreate passes it
     * unchanged to the adapter.
     */
    public static final String ARGUMENT_RUNE_TYPE = "argumentRuneType";

    public static final int TYPE_WEAPON_POTENCY = 0;
    public static final int TYPE_WEAPON_STRIKING = 1;
    public static final int TYPE_ARMOR_POTENCY = 2;
    public static final int TYPE_ARMOR_RESILIENT = 3;

    /**
     * Set in onCreate, so subclasses can read it only once the dialog has been created.
     */
    protected int runeType;

    abstract void onClear();

    /**
     * Returns the amount to charge for the given item; buy uses it both for the affordability
     * check and for deductCost.
     */
    abstract double getPrice(EquipmentInformation equipmentInformation);

    abstract void accept();

    private ListView listView;
    public ListViewAdapterFundamentalRunes listViewAdapter;

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup root) {
        return inflater.inflate(R.layout.dialog_fragment_fundamental_runes, root, false);
    }

    @Override
    public void onCreate() {
        runeType = getArguments().getInt(ARGUMENT_RUNE_TYPE);

        listView = rootView.findViewById(R.id.listview);
        listViewAdapter = new ListViewAdapterFundamentalRunes(mainActivity, runeType);
        LinearLayout buttonRemove = rootView.findViewById(R.id.button_remove);
        // The remove button's first child is cast to TextView and relabelled, so the layout must
        // keep a TextView in that position.
        TextView textViewRemove = (TextView) buttonRemove.getChildAt(0);
        textViewRemove.setText("Remove Fundamental Rune");
        buttonRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClear();
            }
        });
        // The list is sorted with code 0 before it is attached to the ListView.
        listViewAdapter.sortList(0);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                listViewAdapter.onItemSelected(view, index);
            }
        });
        listView.setAdapter(listViewAdapter);

        LinearLayout buttonPRD = rootView.findViewById(R.id.button_prd);
        buttonPRD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Open the PRD for this item.
                try {
                    if (listViewAdapter.currentSelection != null) {
                        // Looks the item up by the selection and the build's remastered flag. A
                        // missing item does nothing, and any exception is only printed.
                        EquipmentInformation equipmentInformation = mainActivity.getDataControl().managerEquipment.getEquipmentInformation(characterBuild.isRemastered(), listViewAdapter.currentSelection);
                        if (equipmentInformation != null) {
                            String url = equipmentInformation.url;
                            mainActivity.openBrowser(url);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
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
     * Give applies the choice with no price check or deduction.
     */
    private void give() {
        accept();
    }

    private void buy() {
        // With no selection or no matching item nothing happens, and a cost the character cannot
        // afford shows a toast instead of the confirmation. The price is computed once, and that
        // same value is checked, shown and deducted.
        if (listViewAdapter.currentSelection != null) {
            EquipmentInformation equipmentInformation = dataControl.managerEquipment.getEquipmentInformation(characterBuild.isRemastered(), listViewAdapter.currentSelection);
            if (equipmentInformation != null) {
                final double price = getPrice(equipmentInformation);
                if (dataControl.managerEquipment.canAffordItem(characterBuild, price)) {

                    new AlertDialog.Builder(mainActivity)
                            .setMessage("Really buy " + equipmentInformation.name + " for " + GeneralUtils.getPriceString(price) + "? Warning: this will simplify your coins. The price of your existing fundamental rune has automatically been subtracted from the cost of this item.")
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Deduct the cost.
                                    dataControl.managerEquipment.deductCost(characterBuild, price);
                                    // accept runs only after the deduction, so the subclass
                                    // applies the rune once the coins are taken.
                                    accept();
                                }
                            })
                            .setNegativeButton(android.R.string.no, null).show();
                } else {
                    Toast.makeText(mainActivity, "You cannot afford this item", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

}
