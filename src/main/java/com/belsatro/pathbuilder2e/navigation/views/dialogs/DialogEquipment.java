/*
 * Lets the player pick items from the equipment catalogue and add them to the current character,
 * either for free or by paying their price. onCreate wires a list backed by
 * ListViewAdapterEquipment to sort, category and search spinners and a search field; the sort
 * order and the last category are stored in shared preferences and restored when the dialog opens.
 * Give and Buy both pass through kitCheck, which asks for confirmation when a kit is selected; buy
 * totals the prices and deducts the cost before handing over to accept. accept merges the selected
 * items into the character's equipment, recomputes ability scores, autosaves, refreshes the play
 * screens and dismisses.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.belsatro.pathbuilder2e.GeneralUtils;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.managers.ManagerEquipment;
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.EquipmentInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.PlayerEquipment;
import com.belsatro.pathbuilder2e.navigation.DialogTemplate;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.adapters.ListViewAdapterEquipment;

public class DialogEquipment extends DialogTemplate {

    /**
     * Owns the selection state that the rest of the dialog reads: listSelectedItems for Give and
     * Buy, currentSelection for the PRD link and re-selection, and category for the custom button.
     */
    private ListViewAdapterEquipment listViewAdapter;
    private ListView listView;
    private EditText editTextSearch;
    private LinearLayout buttonCustom;


    public View getRootView(LayoutInflater layoutInflater, ViewGroup container) {
        return layoutInflater.inflate(R.layout.dialog_fragment_equipment_pc, container, false);
    }

    public void onCreate() {
        editTextSearch = rootView.findViewById(R.id.edittext_search);
        buttonCustom = rootView.findViewById(R.id.button_custom);
        // Without the full app the custom button only looks disabled; it stays clickable, and
        // openCustomEquipmentIfEnabled then shows the upgrade dialog instead of an editor.
        if (dataControl.isFullAppEnabled() == false) {
            Drawable disableBubble = getResources().getDrawable(R.drawable.custom_button_background_disabled);
            buttonCustom.setBackground(disableBubble);
        }
        buttonCustom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCustomEquipmentIfEnabled();
            }
        });
        listView = rootView.findViewById(R.id.listview);
        listViewAdapter = new ListViewAdapterEquipment(mainActivity, 0);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks are forwarded to the adapter, which tracks the selection; setSelection
                // later replays such a click through performItemClick.
                listViewAdapter.onItemSelected(view, position);
            }
        });
        listView.setAdapter(listViewAdapter);


        final Spinner spinnerSort = rootView.findViewById(R.id.spinner_sort);
        final String[] choicesSort = {"A, B, C..", "1, 2, 3.."};
        spinnerSort.setAdapter(new ArrayAdapter<>(mainActivity,
                R.layout.list_item_small_white, choicesSort));
        final SharedPreferences preferences = mainActivity.getSharedPreferences("sharedPreferencesGeneral", Activity.MODE_PRIVATE);
        // Restores the stored sort index, defaulting to 0, the alphabetical choice.
        spinnerSort.setSelection(preferences.getInt("preferenceEquipListOrder", 0));
        spinnerSort.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Index 0 is "A, B, C.." and index 1 is "1, 2, 3..". After re-sorting,
                // setSelection moves the list back onto the current item at its new position, and
                // the index is saved for the next opening.
                listViewAdapter.sortList(position);
                setSelection(listView, listViewAdapter);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("preferenceEquipListOrder", position);
                editor.apply();
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        final Spinner spinnerCategory = rootView.findViewById(R.id.spinner_category);
        spinnerCategory.setAdapter(new ArrayAdapter<>(mainActivity, R.layout.list_item_small_white, ManagerEquipment.ARRAY_EQUIPMENT_CATEGORIES));
        // The stored value is a category number, not a spinner index, so it is mapped back in two
        // steps: find a name in hashMapEquipmentCategoryNames whose number equals it, then find
        // that name's index in ARRAY_EQUIPMENT_CATEGORIES. For example, if the stored number
        // belongs to the name at array index 3, the spinner is set to 3. If no name matches, or
        // the name is not in the array, the spinner keeps index 0.
        final int lastCategory = preferences.getInt("preferenceEquipLastCategory", 0);
        try {
            // only the first category name matching the stored number is looked up
            outerloop:
            for (String s1 : dataControl.managerEquipment.hashMapEquipmentCategoryNames.keySet()) {
                if (dataControl.managerEquipment.hashMapEquipmentCategoryNames.get(s1) == lastCategory) {
                    Log.e("Pathbuilder 2e", "match cat: " + lastCategory);
                    int count = 0;
                    for (String s2 : ManagerEquipment.ARRAY_EQUIPMENT_CATEGORIES) {
                        if (s1.equals(s2)) {
                            Log.e("Pathbuilder 2e", "EQUALS CAT: " + ManagerEquipment.ARRAY_EQUIPMENT_CATEGORIES[count]);
                            spinnerCategory.setSelection(count);
                            // The labelled break leaves both loops as soon as the spinner index is
                            // found.
                            break outerloop;
                        }
                        count++;
                    }
                    break;
                }
            }
        } catch (Exception e) {
            // A failure during the lookup is only printed, and the spinner keeps its default
            // position.
            e.printStackTrace();
        }
        spinnerCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner shows names, so the map turns the chosen name back into its category
                // number; that number is saved, passed to the adapter and used for the custom
                // button below.
                int categoryNumber = dataControl.managerEquipment.hashMapEquipmentCategoryNames.get(spinnerCategory.getSelectedItem().toString());
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("preferenceEquipLastCategory", categoryNumber);
                editor.apply();
                listViewAdapter.setCategory(categoryNumber);
                setSelection(listView, listViewAdapter);
                // Only categories 8 and 11 show the custom button, with a label naming what it
                // adds; these are the same two numbers openCustomEquipmentIfEnabled and the
                // refresh methods use.
                if (categoryNumber == 8) {
                    buttonCustom.setVisibility(View.VISIBLE);
                    TextView textView = (TextView) buttonCustom.getChildAt(0);
                    textView.setText("Add Custom Equipment");
                } else if (categoryNumber == 11) {
                    buttonCustom.setVisibility(View.VISIBLE);
                    TextView textView = (TextView) buttonCustom.getChildAt(0);
                    textView.setText("Add Custom Scroll");
                } else {
                    buttonCustom.setVisibility(View.GONE);
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        final Spinner spinnerSearch = rootView.findViewById(R.id.spinner_search);
        final String[] choices = {"Names", "Traits", "Other"};
        spinnerSearch.setAdapter(new ArrayAdapter<>(mainActivity,
                R.layout.list_item_small_white, choices));
        spinnerSearch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Changing the search mode reruns the search on the text already typed; positions 0, 1
            // and 2 are Names, Traits and Other.
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String text = editTextSearch.getText().toString();
                listViewAdapter.searchContent(text, position);
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        editTextSearch.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable input) {
                // Every edit reruns the search with the selected mode, so the list filters as the
                // player types.
                listViewAdapter.searchContent(input.toString(), spinnerSearch.getSelectedItemPosition());
            }
        });

        LinearLayout linearLayoutGive = rootView.findViewById(R.id.button_give);
        linearLayoutGive.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // false adds the items for free; the Buy button below passes true and charges
                // their price first.
                kitCheck(false);
            }
        });

        LinearLayout linearLayoutBuy = rootView.findViewById(R.id.button_buy);
        linearLayoutBuy.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                kitCheck(true);
            }
        });

        LinearLayout linearLayoutCancel = rootView.findViewById(R.id.button_cancel);
        linearLayoutCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        LinearLayout linearLayoutPrd = rootView.findViewById(R.id.button_prd);
        linearLayoutPrd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // With nothing selected the button does nothing; any failure while opening the
                    // link is only printed.
                    if (listViewAdapter.currentSelection != null)
                        mainActivity.openBrowser(listViewAdapter.currentSelection.url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The editor is chosen from the adapter's current category, not from the button label. With
     * the full app, any category other than 8 or 11 opens nothing; without it, the upgrade dialog
     * opens whatever the category.
     */
    private void openCustomEquipmentIfEnabled() {
        if (dataControl.isFullAppEnabled()) {
            if (listViewAdapter.category == 11) {
                DialogCustomScroll dialogCustomSpell = new DialogCustomScroll();
                Bundle bundle = new Bundle();
                bundle.putString("argumentCustomID", null);
                dialogCustomSpell.setArguments(bundle);
                mainActivity.openDialogFragment(dialogCustomSpell, "dialogCustomScroll");
            } else if (listViewAdapter.category == 8) {
                DialogCustomEquipment dialogCustomEquipment = new DialogCustomEquipment();
                Bundle bundle = new Bundle();
                bundle.putString("argumentCustomID", null);
                dialogCustomEquipment.setArguments(bundle);
                mainActivity.openDialogFragment(dialogCustomEquipment, "dialogCustomEquipment");
            }
        } else {
            DialogUpgrade dialogUpgrade = new DialogUpgrade();
            mainActivity.openDialogFragment(dialogUpgrade, "dialogUpgrade");
        }
    }

    /**
     * When a kit is selected, the player must confirm before the chosen path runs, and No cancels
     * without changes; otherwise buy or accept runs at once.
     */
    private void kitCheck(final boolean buy) {
        if (containsKit()) {
            new AlertDialog.Builder(mainActivity)
                    .setMessage("Warning. This kit will add all of the equipment and weapons to your inventory and set your armor.  Continue?")
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (buy) {
                                buy();
                            } else
                                accept();
                        }

                    })
                    .setNegativeButton(android.R.string.no, null).show();
        } else {
            if (buy) {
                buy();
            } else {
                accept();
            }
        }
    }

    /**
     * A case-sensitive substring test: an ID containing "Kit, " anywhere counts as a kit. An empty
     * selection returns false.
     */
    private boolean containsKit() {
        for (String s : listViewAdapter.listSelectedItems) {
            if (s.contains("Kit, ")) {
                return true;
            }
        }
        return false;
    }

    private void buy() {
        // An empty selection does nothing and leaves the dialog open.
        if (listViewAdapter.listSelectedItems.size() > 0) {
            String name = "";
            double price = 0;
            for (String wID : listViewAdapter.listSelectedItems) {
                EquipmentInformation equipmentInformation = dataControl.managerEquipment.getEquipmentInformation(characterBuild.isRemastered(), wID);
                // IDs with no catalogue entry are skipped, so they are neither named nor charged.
                // For example, two found items priced 2 and 0.5 give a total of 2.5 and a name
                // list "first, second".
                if (equipmentInformation != null) {
                    if (name.length() > 0) {
                        name += ", ";
                    }
                    name += equipmentInformation.name;
                    price += equipmentInformation.price;
                }
            }
            // Affordability is checked before asking; the cost is deducted only after Yes, and
            // accept then adds the items.
            if (dataControl.managerEquipment.canAffordItem(characterBuild, price)) {
                // The listener can only capture an effectively final local, and price is
                // reassigned in the loop, so it is copied here.
                final double finalPrice = price;
                new AlertDialog.Builder(mainActivity)
                        .setMessage("Really buy " + name + " for " + GeneralUtils.getPriceString(price) + "? Warning: this will simplify your coins.")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dataControl.managerEquipment.deductCost(characterBuild, finalPrice);
                                accept();
                            }

                        })
                        .setNegativeButton(android.R.string.no, null).show();
            } else {
                Toast.makeText(mainActivity, "You cannot afford this item", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Looks up each selected ID again and merges by name: every owned entry with the same name
     * gains the catalogue amount, or 1 when the catalogue gives none; for example, quantity 1 plus
     * an amount of 10 gives 11. An item with no owned match becomes a new entry whose quantity is
     * set to the amount when one is given, and only such new entries get applyEquipmentBonus.
     */
    public void accept() {
        for (String id : listViewAdapter.listSelectedItems) {
            EquipmentInformation equipmentInformation = dataControl.managerEquipment.getEquipmentInformation(characterBuild.isRemastered(), id);
            if (equipmentInformation != null) {
                boolean equipmentAlreadyExists = false;
                for (PlayerEquipment playerEquipment : characterData.getListPlayerEquipment()) {
                    if (playerEquipment.name.equals(equipmentInformation.name)) {
                        if (equipmentInformation.amount != null) {
                            playerEquipment.quantity += equipmentInformation.amount;
                        } else {
                            playerEquipment.quantity++;
                        }
                        equipmentAlreadyExists = true;
                    }
                }
                if (equipmentAlreadyExists == false) {
                    PlayerEquipment newPlayerEquipment = new PlayerEquipment(equipmentInformation.uniqueIdentiier);
                    if (equipmentInformation.amount != null) newPlayerEquipment.quantity = equipmentInformation.amount;
                    characterData.getListPlayerEquipment().add(newPlayerEquipment);
                    dataControl.managerEquipment.applyEquipmentBonus(characterBuild, newPlayerEquipment);
                }
            }
        }
        // Ability scores are recomputed at the character's level because new items can change
        // bonuses; this, the autosave, the refresh and the dismiss run even when nothing was
        // selected.
        characterBuild.updateReportAbilityScores(dataControl, characterBuild.getCharacterData().getCharacterLevel());
        mainActivity.autoSave();
        mainActivity.getGuiUpdateControl().updateAllPlayFragments(characterBuild);
        dismiss();

    }

    /**
     * Reloads the list for category 8, the one the custom equipment editor works with.
     */
    public void refreshAfterCustomEquipment() {
        listViewAdapter.setCategory(8);
    }

    /**
     * Reloads the list for category 11, the one the custom scroll editor works with.
     */
    public void refreshAfterCustomScroll() {
        listViewAdapter.setCategory(11);
    }

    /**
     * Finds where the current selection now sits after a re-sort or category change, scrolls to it
     * and checks it, then simulates a click with a fresh row view, so onItemClick and the
     * adapter's onItemSelected run again for it. With no current selection nothing changes.
     */
    public void setSelection(ListView listView, ListViewAdapterEquipment listViewAdapterEquipment) {
        if (listViewAdapterEquipment.currentSelection != null) {
            int position = listViewAdapterEquipment.getPositionOfItem(listViewAdapterEquipment.currentSelection);
            listView.requestFocusFromTouch();
            listView.setSelection(position);
            listView.setItemChecked(position, true);
            listView.performItemClick(
                    listView.getAdapter().getView(position, null, null),
                    position,
                    listView.getAdapter().getItemId(position));
        }
    }
}
