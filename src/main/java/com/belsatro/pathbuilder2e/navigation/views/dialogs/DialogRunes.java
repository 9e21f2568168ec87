/*
 * Abstract base for a rune-picking dialog shared by armor, weapon and shield runes, with the type
 * chosen by an argument. onCreate calls the subclass hook addPotencyButtons first and shows the
 * remaining-rune count. It then wires a ListViewAdapterRunes with sorting, row selection, a PRD
 * button that opens the selected item's url, and give, buy and cancel buttons. Give goes straight
 * to the subclass's accept. Buy first looks up the selected item's price, checks affordability,
 * asks for confirmation and deducts the cost, then calls accept. Subclasses provide
 * addPotencyButtons and accept and can call showTooManyRunes to explain the property-rune limit.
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
import com.belsatro.pathbuilder2e.navigation.DialogTemplate;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.adapters.ListViewAdapterRunes;

import java.util.ArrayList;
import java.util.List;

public abstract class DialogRunes extends DialogTemplate {

    /**
     * Read as an int holding one of the TYPE_ constants below.
     */
    public static final String ARGUMENT_RUNE_TYPE = "argumentRuneType";

    /**
     * Public so subclasses and callers can read the adapter's currentSelection.
     */
    public ListViewAdapterRunes listViewAdapter;
    public static final int TYPE_ARMOR = 0;
    public static final int TYPE_WEAPON = 1;
    public static final int TYPE_SHIELD = 2;

    private ListView listView;
    /**
     * Set from the arguments at the start of onCreate, before addPotencyButtons runs, so
     * subclasses can branch on it there.
     */
    protected int runeType;

    @Override
    public View getRootView(LayoutInflater layoutInflater, ViewGroup parent) {
        return layoutInflater.inflate(R.layout.dialog_fragment_runes, parent, false);
    }

    @Override
    public void onCreate() {
        runeType = getArguments().getInt(ARGUMENT_RUNE_TYPE);

        addPotencyButtons();

        // Read under a literal key and only displayed; this class does not enforce the count.
        int maxRunes = getArguments().getInt("argumentRemainingRunes");
        TextView textViewRemaining = rootView.findViewById(R.id.textview_remaining);
        textViewRemaining.setText(Integer.toString(maxRunes));

        listView = rootView.findViewById(R.id.listview);

        listViewAdapter = new ListViewAdapterRunes(mainActivity, runeType);
        LinearLayout linearLayoutSort = rootView.findViewById(R.id.spinner_sort);
        // Assumes the spinner is the first child of the sort container.
        Spinner spinnerSort = (Spinner) linearLayoutSort.getChildAt(0);
        List<String> listSort = new ArrayList<>();
        listSort.add("Sort Alphabetically");
        listSort.add("Sort By Item Level");

        ArrayAdapter<String> arrayAdapterSort = new ArrayAdapter<>(mainActivity, R.layout.list_item_standard, listSort);
        spinnerSort.setAdapter(arrayAdapterSort);
        spinnerSort.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Position 0 sorts alphabetically and 1 by item level, matching the labels above.
                listViewAdapter.sortList(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                listViewAdapter.onItemSelected(view, position);
            }
        });
        listView.setAdapter(listViewAdapter);

        LinearLayout buttonPrd = rootView.findViewById(R.id.button_prd);
        buttonPrd .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (listViewAdapter.currentSelection != null) {
                        // All three types use the same equipment lookup; a type outside 0 to 2
                        // opens nothing.
                        if (runeType == TYPE_WEAPON) {
                            EquipmentInformation equipmentInformation = mainActivity.getDataControl().managerEquipment.getEquipmentInformation(characterBuild.isRemastered(), listViewAdapter.currentSelection);

                            if (equipmentInformation != null) {
                                mainActivity.openBrowser(equipmentInformation.url);
                            }
                        } else if (runeType == TYPE_ARMOR) {
                            EquipmentInformation equipmentInformation =  mainActivity.getDataControl().managerEquipment.getEquipmentInformation(characterBuild.isRemastered(), listViewAdapter.currentSelection);

                            if (equipmentInformation != null) {
                                mainActivity.openBrowser(equipmentInformation.url);
                            }
                        } else if (runeType == TYPE_SHIELD) {
                            EquipmentInformation equipmentInformation =  mainActivity.getDataControl().managerEquipment.getEquipmentInformation(characterBuild.isRemastered(), listViewAdapter.currentSelection);

                            if (equipmentInformation != null) {
                                mainActivity.openBrowser(equipmentInformation.url);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Failures while opening the page are printed and otherwise ignored.
                    e.printStackTrace();
                }
            }
        });

        LinearLayout buttonGive = rootView.findViewById(R.id.button_give);
        buttonGive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                give();
            }
        });


        LinearLayout buttonBuy = rootView.findViewById(R.id.button_buy);
        buttonBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buy();
            }
        });

        LinearLayout buttonCancel = rootView.findViewById(R.id.button_cancel);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Runs after the adapter is attached to the list.
        setSelection(listView, listViewAdapter);
    }

    abstract void addPotencyButtons();

    /**
     * Shows the property-rune limit rule as an alert; it is never called here and is left for
     * subclasses.
     */
    protected void showTooManyRunes() {
        String message = "This item contains an illegal amount of property runes. The number of property runes a weapon or armor can have is equal to the value of its potency rune. Some property runes take more than one property rune slot.";
        mainActivity.showInformationAlert(message);
    }

    /**
     * Applies the selection without any payment.
     */
    private void give() {
        accept();
    }

    private void buy() {
        // With no selection, buy returns silently and shows nothing.
        if (listViewAdapter.currentSelection == null) {
            return;
        }

        final EquipmentInformation equipmentInformation = dataControl.managerEquipment.getEquipmentInformation(characterBuild.isRemastered(), listViewAdapter.currentSelection);
        // An item missing from the equipment data leads to no purchase and no message.
        if (equipmentInformation == null) {
            return;
        }

        // Affordability is checked before the confirmation; declining closes only the alert and
        // leaves this dialog open.
        boolean canBuy = dataControl.managerEquipment.canAffordItem(characterBuild, equipmentInformation.price);

        if (canBuy) {
            new AlertDialog.Builder(mainActivity)
                    .setMessage("Really buy " + equipmentInformation.name + " for " + GeneralUtils.getPriceString(equipmentInformation.price) + "? Warning: this will simplify your coins.")
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // The cost is deducted only after the user confirms, and before accept
                            // applies the rune.
                            dataControl.managerEquipment.deductCost(characterBuild, equipmentInformation.price);
                            accept();
                        }
                    })
                    .setNegativeButton(android.R.string.no, null).show();
        } else {
            Toast.makeText(mainActivity, "You cannot afford this item", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Subclasses define how the selected rune is applied.
     */
    abstract void accept();
}
