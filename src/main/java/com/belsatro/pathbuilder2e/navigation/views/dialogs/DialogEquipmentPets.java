/*
 * Lets the user pick equipment for a pet from a filtered, sortable, searchable list, then either
 * give it for free or buy it with coins. onCreate wires the list adapter, three spinners, the
 * search box and the buttons. Sort and category changes go through the adapter and then re-select
 * its current item via setSelection; search changes go through the adapter alone. Give and Buy
 * both pass through kitCheck, which rejects any selection holding a kit. Buy totals the prices and
 * asks for confirmation before deducting; both paths end in accept, which merges the items into
 * the pet's equipment, saves and dismisses.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.belsatro.pathbuilder2e.GeneralUtils;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerEquipment;
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.EquipmentInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.PlayerEquipment;
import com.belsatro.pathbuilder2e.navigation.PetDialogTemplate;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.adapters.ListViewAdapterEquipment;

public class DialogEquipmentPets extends PetDialogTemplate {

    private LinearLayout buttonCustom;
    private EditText editTextSearch;
    private ListView listView;
    /**
     * Holds the selected identifiers (listSelectedItems) and the highlighted item
     * (currentSelection), which every action below reads.
     */
    private ListViewAdapterEquipment listViewAdapter;

    public DialogEquipmentPets(){
    }

    @Override
    public View getRootView(final LayoutInflater inflater, final ViewGroup container) {
        return inflater.inflate(R.layout.dialog_fragment_equipment, container, false);
    }

    @Override
    public void onCreate(){
        editTextSearch = (EditText) rootView.findViewById(R.id.edittext_search);
        buttonCustom = (LinearLayout) rootView.findViewById(R.id.button_custom);
        // The custom-item button from the shared layout is hidden in this dialog.
        buttonCustom.setVisibility(View.GONE);
        listView = (ListView) rootView.findViewById(R.id.listview);
        // The adapter starts on category 12 for the petEidolon reference and on 0 for any other
        // pet; the category spinner's listener replaces this once it reports a selection.
        int category = 0;
        if (petReference.equals("petEidolon")){
            category = 12;
        }
        listViewAdapter = new ListViewAdapterEquipment(mainActivity, category);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // A row tap is handed to the adapter, which tracks the selection; setSelection
                // below relies on this listener by simulating a click.
                listViewAdapter.onItemSelected(view, position);
            }
        });
        listView.setAdapter(listViewAdapter);

        final Spinner spinnerSort = (Spinner) rootView.findViewById(R.id.spinner_sort);
        final String[] listSortOptions = {"A, B, C..", "1, 2, 3.."};
        spinnerSort.setAdapter(new ArrayAdapter(mainActivity, R.layout.list_item_small_white, listSortOptions));
        spinnerSort.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int pos, final long id) {
                // Position 0 or 1 of the two options above goes straight to the adapter as the
                // sort mode. The re-selection then scrolls back to the chosen item and highlights
                // it again, since its row may have moved.
                listViewAdapter.sortList(pos);
                setSelection(listView, listViewAdapter);
            }
            @Override
            public void onNothingSelected(final AdapterView<?> parent) {

            }
        });

        final Spinner spinnerCategory = (Spinner) rootView.findViewById(R.id.spinner_category);
        String[] listCategories = ManagerEquipment.ARRAY_EQUIPMENT_CATEGORIES_PETS;
        // Eidolons get their own three-name list; every other pet uses the shared pets category
        // array.
        if (petReference.equals("petEidolon")){
            listCategories = new String[]{"Eidolon", "Gear", "Alchemical"};
        }
        spinnerCategory.setAdapter(new ArrayAdapter(mainActivity, R.layout.list_item_small_white, listCategories));
        if (!petReference.equals("petEidolon")){
            // Only the shared array is preset, to index 9; the eidolon list starts at its first
            // entry.
            spinnerCategory.setSelection(9);
        }

        spinnerCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int pos, final long id) {
                // The category is resolved from the displayed name rather than the position, so
                // the same listener works for both possible lists whatever order they hold.
                String category = spinnerCategory.getSelectedItem().toString();
                int convertedCategory = dataControl.managerEquipment.getEquipmentCategoryFromName(category);
                listViewAdapter.setCategory(convertedCategory);
                setSelection(listView, listViewAdapter);
            }
            @Override
            public void onNothingSelected(final AdapterView<?> parent) {
            }
        });

        final Spinner spinnerSearchBy = (Spinner) rootView.findViewById(R.id.spinner_search);
        String[] listSearchByOptions = {"Names", "Traits", "Other"};
        spinnerSearchBy.setAdapter(new ArrayAdapter(mainActivity, R.layout.list_item_small_white, listSearchByOptions));
        spinnerSearchBy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int pos, final long id) {
                // Changing the search mode reruns the current text under the new mode, which is
                // the position 0 to 2 of the options above.
                String text = editTextSearch.getText().toString();
                listViewAdapter.searchContent(text, pos);
            }
            @Override
            public void onNothingSelected(final AdapterView<?> parent) {
            }
        });

        editTextSearch.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged (Editable s) {
                // Each edit reruns the search with the whole text and the current mode; an empty
                // box is passed on as an empty string.
                listViewAdapter.searchContent(s.toString(), spinnerSearchBy.getSelectedItemPosition());
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });


        final LinearLayout buttonGive = (LinearLayout) rootView.findViewById(R.id.button_give);
        buttonGive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Give adds the items without charge, while Buy (true below) first goes through
                // price confirmation; both are blocked when a kit is selected.
                kitCheck(false);
            }
        });

        final LinearLayout buttonBuy = (LinearLayout) rootView.findViewById(R.id.button_buy);
        buttonBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                kitCheck(true);
            }
        });

        final LinearLayout buttonCancel = (LinearLayout) rootView.findViewById(R.id.button_cancel);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dismiss();
            }
        });

        final LinearLayout buttonPRD = (LinearLayout) rootView.findViewById(R.id.button_prd);
        buttonPRD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                try {
                    // With no item highlighted the button does nothing; any failure while opening
                    // the URL is printed and swallowed, so the dialog stays open.
                    if (listViewAdapter.currentSelection != null) {
                        mainActivity.openBrowser(listViewAdapter.currentSelection.url);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * If any selected entry is a kit, this shows a warning and returns without giving or buying
     * anything, so a mixed selection is rejected as a whole rather than filtered.
     */
    private void kitCheck(final boolean doUserWantToBuy){
        if (containsKit()) {
            new AlertDialog.Builder(mainActivity)
                    .setMessage("Kits are not available for pets.")
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
            return;
        }

        if (doUserWantToBuy){
            buy();
        } else {
            accept();
        }
    }

    private boolean containsKit(){
        for (String uniqueItemIdentifier : listViewAdapter.listSelectedItems) {
            // Kits are recognized only by the substring "Kit, " inside the unique identifier.
            if (uniqueItemIdentifier.contains("Kit, ")){
                return true;
            }
        }
        return false;
    }

    private void buy(){
        // Does nothing when no item is selected. Identifiers that resolve to no
        // EquipmentInformation are left out of both the name list and the total; accept later
        // skips them as well.
        if (listViewAdapter.listSelectedItems.size() > 0){
            String itemName = "";
            double totalCost = 0;
            for (String uniqueItemIdentifier : listViewAdapter.listSelectedItems) {
                EquipmentInformation equipmentInformation = dataControl.managerEquipment.getEquipmentInformation(characterBuild.isRemastered(), uniqueItemIdentifier);
                if (equipmentInformation != null) {
                    // Names are joined with ", " and prices summed; e.g. two items priced 1.5 and
                    // 2 give "A, B" and a total of 3.5.
                    if (!itemName.isEmpty()){
                        itemName += ", ";
                    }
                    itemName += equipmentInformation.name;
                    totalCost += equipmentInformation.price;
                }
            }

            // Affordability and the deduction both use masterCharacterBuild, while accept adds the
            // items to the pet through characterData.
            boolean canAfford = dataControl.managerEquipment.canAffordItem(masterCharacterBuild, totalCost);
            if (!canAfford) {
                Toast.makeText(mainActivity, "You cannot afford this item", Toast.LENGTH_LONG).show();
            } else {
                // Copied into a final local so the confirm listener can capture the total.
                final double finalPrice = totalCost;
                new AlertDialog.Builder(mainActivity)
                        .setMessage("Really buy " + itemName + " for " + GeneralUtils.getPriceString(totalCost) + "? Warning: this will simplify your coins.")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The cost is deducted only on confirmation and before accept adds
                                // the items; choosing "no" leaves both coins and equipment
                                // unchanged.
                                dataControl.managerEquipment.deductCost(masterCharacterBuild, finalPrice);
                                accept();
                            }
                        })
                        .setNegativeButton(android.R.string.no, null).show();
            }
        }
    }

    /**
     * Merges every selected item into the pet's equipment list, then recalculates, saves, notifies
     * the GUI with petReference and closes the dialog.
     */
    public void accept() {
        for (String uniqueItemIdentifier : listViewAdapter.listSelectedItems) {
            EquipmentInformation equipmentInformation = dataControl.managerEquipment.getEquipmentInformation(characterBuild.isRemastered(), uniqueItemIdentifier);
            if (equipmentInformation != null) {
                boolean containsItem = false;
                for (PlayerEquipment playerEquipment : characterData.getListPlayerEquipment()) {
                    // Matching is by display name, not identifier, and the loop does not stop at
                    // the first hit, so every existing entry with that name gets the increment.
                    // Example: an owned entry of quantity 1 becomes 2 when amount is null, and 11
                    // when amount is 10.
                    if (playerEquipment.name.equals(equipmentInformation.name)) {
                        if (equipmentInformation.amount != null) {
                            playerEquipment.quantity += equipmentInformation.amount;
                        } else {
                            playerEquipment.quantity += 1;
                        }
                        containsItem = true;
                    }
                }

                // A new entry takes the item's amount when it is set and otherwise keeps the
                // constructor's quantity. Equipment bonuses are applied only for new entries, not
                // when an existing stack grows.
                if (!containsItem) {
                    PlayerEquipment playerEquipment = new PlayerEquipment(equipmentInformation.uniqueIdentiier);
                    if (equipmentInformation.amount != null) {
                        playerEquipment.quantity = equipmentInformation.amount;
                    }
                    characterData.getListPlayerEquipment().add(playerEquipment);
                    dataControl.managerEquipment.applyEquipmentBonus(characterBuild, playerEquipment);
                }
            }
        }

        // Ability scores are recomputed at the character's current level, so the bonuses applied
        // above are included before saving.
        characterBuild.updateReportAbilityScores(dataControl, characterBuild.getCharacterData().getCharacterLevel());
        mainActivity.autoSave();
        mainActivity.getGuiUpdateControl().onPetEquipmentChanged(characterBuild, petReference);
        dismiss();
    }

    public void refreshAfterCustomEquipment(){
        // Switches the adapter to category 8 directly, without touching the category spinner.
        listViewAdapter.setCategory(8);
    }

    /**
     * Finds the adapter's current item again after a sort or category change, scrolls to its row
     * and checks it. It then fires a synthetic click, so the item listener above runs
     * onItemSelected again; nothing happens when no item is selected.
     */
    public void setSelection(final ListView listView, final ListViewAdapterEquipment listViewAdapterEquipment){
        if (listViewAdapterEquipment.currentSelection != null){
            int pos = listViewAdapterEquipment.getPositionOfItem(listViewAdapterEquipment.currentSelection);
            // Requests focus even in touch mode, before the selection is applied.
            listView.requestFocusFromTouch();
            listView.setSelection(pos);
            listView.setItemChecked(pos, true);
            // A fresh row view is built, with no convert view or parent, only to supply
            // performItemClick's view argument.
            listView.performItemClick(listView.getAdapter().getView(pos, null, null), pos, listView.getAdapter().getItemId(pos));
        }
    }
}
