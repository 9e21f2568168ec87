/*
 * Shows a filterable list of weapons and adds the chosen one to the character, either free through
 * the give button or after paying its price through the buy button. onCreate wires a DialogMenu
 * tab bar, eight filter spinners and the list. Each spinner listener passes its choice to a
 * ListViewAdapterWeapons filter method and then calls setFiltered, so the menu shows whether any
 * filter is active. Give goes straight to accept; buy checks that the character can afford the
 * weapon, asks for confirmation, deducts the cost and then calls accept. completeChanges turns the
 * adapter's currentSelection into a PlayerWeapon, saves and closes the dialog, with goLarge
 * doubling the price and changing bulk and size.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.belsatro.pathbuilder2e.GeneralUtils;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.managers.managerweapons.PlayerWeapon;
import com.belsatro.pathbuilder2e.backend.data.managers.managerweapons.WeaponInformation;
import com.belsatro.pathbuilder2e.navigation.DialogTemplate;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.adapters.ListViewAdapterWeapons;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.dialogextras.DialogMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DialogWeapon extends DialogTemplate {

    /**
     * Trait names shared by both trait spinners; the same list instance backs both adapters, and
     * it is filled in onCreate before setSpinnerTraits1 and setSpinnerTraits2 attach it.
     */
    List<String> listTraits = new ArrayList<>();
    private ListView listView;
    private ListViewAdapterWeapons listViewAdapter;
    private DialogMenu dialogMenu;

    private Spinner spinnerProficiency, spinnerCommon, spinnerGroup, spinnerTraits1, spinnerTraits2, spinnerHands, spinnerDiceSize, spinnerMelee;
    private LinearLayout layoutFilters;
    private LinearLayout buttonCustom;
    /**
     * The proficiency, type and rarity listeners pass the raw spinner position to the adapter
     * (filterByProficiency(position) and so on), so reordering these arrays changes which filter
     * is applied; index 0 is always the "All" entry that setFiltered treats as no filter.
     */
    private static final String[] WEAPON_PROFICIENCIES = {"All Proficiencies", "Simple", "Martial", "Advanced", "Unarmed"};
    private static final String[] MELEE_RANGED = {"All Types", "Melee", "Ranged", "Firearms", "Firearm Accessories"};
    private static final String[] COMMON_UNCOMMON = {"All Rarities", "Common", "Uncommon", "Rare"};

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_fragment_weapons, container, false);
    }

    /**
     * Set only from the large-weapon checkbox, which is shown only when
     * characterBuild.hasLargeWeapons; buy reads it to double the price and completeChanges reads
     * it to override bulk and size.
     */
    private boolean goLarge = false;

    @Override
    public void onCreate() {

        buttonCustom = rootView.findViewById(R.id.button_custom);
        // The custom button stays clickable without the full app and only looks disabled; its
        // click goes through openCustomWeaponIfEnabled, which opens the upgrade dialog instead.
        if (!dataControl.isFullAppEnabled()) {
            buttonCustom.setBackground(getResources().getDrawable(R.drawable.custom_button_background_disabled));
        }

        if (characterBuild.hasLargeWeapons) {
            final CheckBox checkBoxGoLarge = rootView.findViewById(R.id.checkbox_large_weapon);
            checkBoxGoLarge.setVisibility(View.VISIBLE);
            checkBoxGoLarge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goLarge = checkBoxGoLarge.isChecked();
                }
            });
        }
        buttonCustom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCustomWeaponIfEnabled();
            }
        });
        ((TextView) buttonCustom.getChildAt(0)).setText("Add Custom Weapon");

        layoutFilters = rootView.findViewById(R.id.layout_filters);
        LinearLayout layoutMenuHolder = rootView.findViewById(R.id.layout_menu_holder);

        String[] menuItems = {"Proficient", "Standard", "Magic", "Custom"};
        // The chosen tab index goes straight to filterByBasic, and only index 3 ("Custom") reveals
        // the add-custom button; the menu starts on index 0.
        dialogMenu = new DialogMenu(mainActivity, menuItems, 0, true) {
            @Override
            public void onMenuItemClicked(int chosenIndex) {
                listViewAdapter.filterByBasic(chosenIndex);
                if (chosenIndex == 3) {
                    buttonCustom.setVisibility(View.VISIBLE);
                } else {
                    buttonCustom.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFilterClicked(boolean isOpen) {
                if (isOpen) {
                    layoutFilters.setVisibility(View.VISIBLE);
                } else {
                    layoutFilters.setVisibility(View.GONE);
                }
            }
        };

        layoutMenuHolder.addView(dialogMenu.layout);
        // Restores the filter panel's open state from the activity-wide flag, so it stays open
        // across dialogs.
        if (mainActivity.filtersOpen) {
            layoutFilters.setVisibility(View.VISIBLE);
        }


        ((TextView) rootView.findViewById(R.id.button_clear)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spinnerCommon.setSelection(0);
                spinnerProficiency.setSelection(0);
                spinnerMelee.setSelection(0);
                spinnerGroup.setSelection(0);
                spinnerTraits1.setSelection(0);
                spinnerTraits2.setSelection(0);
                spinnerHands.setSelection(0);
                spinnerDiceSize.setSelection(0);
                setFiltered();
            }
        });

        spinnerProficiency = rootView.findViewById(R.id.spinner_weapon_proficiency);
        spinnerMelee = rootView.findViewById(R.id.spinner_melee_ranged);
        spinnerCommon = rootView.findViewById(R.id.spinner_common);
        spinnerGroup = rootView.findViewById(R.id.spinner_group);
        spinnerTraits1 = rootView.findViewById(R.id.spinner_traits_1);
        spinnerTraits2 = rootView.findViewById(R.id.spinner_traits_2);
        spinnerHands = rootView.findViewById(R.id.spinner_hands);
        spinnerDiceSize = rootView.findViewById(R.id.spinner_dice_size);
        listView = rootView.findViewById(R.id.listview);
        listViewAdapter = new ListViewAdapterWeapons(mainActivity, "Bastard Sword");

        ArrayAdapter<String> spinnerAdapterProfType = new ArrayAdapter<String>(mainActivity, R.layout.list_item_small_white, WEAPON_PROFICIENCIES);
        spinnerProficiency.setAdapter(spinnerAdapterProfType);
        spinnerProficiency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                listViewAdapter.filterByProficiency(position);
                setFiltered();
                setFiltered();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        // Keeps only the keys whose entry has weaponTrait set, sorts them alphabetically and only
        // then inserts "All Traits" at index 0, so the placeholder stays first and position 0
        // means no trait filter.
        for (String traitKey : dataControl.managerWeapons.hashMapTraitWeapons.keySet()) {
            if (dataControl.managerWeapons.hashMapTraitWeapons.get(traitKey).weaponTrait) {
                listTraits.add(traitKey);
            }
        }
        Collections.sort(listTraits);
        listTraits.add(0, "All Traits");

        setSpinnerTraits1();
        setSpinnerTraits2();
        setSpinnerHands();
        setSpinnerDiceSize();

        // "All groups" sits at position 0 so the group listener can map that position to a null
        // filter; the real group names follow in managerWeapons order.
        List<String> listGroups = new ArrayList<>();
        listGroups.add("All groups");
        listGroups.addAll(dataControl.managerWeapons.listWeaponGroups);

        ArrayAdapter<String> spinnerAdapterGroup = new ArrayAdapter<String>(mainActivity, R.layout.list_item_small_white, listGroups);
        spinnerGroup.setAdapter(spinnerAdapterGroup);
        spinnerGroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                if (position == 0) {
                    listViewAdapter.filterByGroup(null);
                } else {
                    // The group name is lowercased before filtering, e.g. a spinner entry "Sword"
                    // is passed as "sword".
                    listViewAdapter.filterByGroup(spinnerGroup.getSelectedItem().toString().toLowerCase());
                }
                setFiltered();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        ArrayAdapter<String> spinnerAdapterMelee = new ArrayAdapter<String>(mainActivity, R.layout.list_item_small_white, MELEE_RANGED);
        spinnerMelee.setAdapter(spinnerAdapterMelee);
        spinnerMelee.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                listViewAdapter.filterByRanged(position);
                setFiltered();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        ArrayAdapter<String> spinnerAdapterCommon = new ArrayAdapter<String>(mainActivity, R.layout.list_item_small_white, COMMON_UNCOMMON);
        spinnerCommon.setAdapter(spinnerAdapterCommon);
        spinnerCommon.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                listViewAdapter.filterByCommon(position);
                setFiltered();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        // A tap only records the selection in the adapter; buy, give and the info button all act
        // on listViewAdapter.currentSelection.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {

                listViewAdapter.onItemSelected(view, position);
            }

        });

        listView.setAdapter(listViewAdapter);

        // Give adds the weapon without touching the character's coins.
        LinearLayout buttonGive = rootView.findViewById(R.id.button_give);
        buttonGive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogWeapon.this.checkWeapon(false);
            }
        });

        LinearLayout buttonBuy = rootView.findViewById(R.id.button_buy);
        buttonBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogWeapon.this.checkWeapon(true);
            }
        });

        LinearLayout buttonClose = rootView.findViewById(R.id.button_cancel);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogWeapon.this.dismiss();
            }
        });

        // Opens the url of the selected weapon, looked up by name and
        // characterBuild.isRemastered(); nothing happens with no selection, and any exception from
        // the lookup or the browser is only printed.
        LinearLayout buttonPrd = rootView.findViewById(R.id.button_prd);
        buttonPrd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (listViewAdapter.currentSelection != null) {
                        WeaponInformation weaponInformation = dataControl.managerWeapons.getWeaponInformation(characterBuild.isRemastered(), listViewAdapter.currentSelection);
                        mainActivity.openBrowser(weaponInformation.url);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

    }

    /**
     * The hand counts are passed as their label text (for example "1 or 2"), and only position 0
     * becomes a null filter.
     */
    private void setSpinnerHands() {
        List<String> listHands = new ArrayList<>();
        listHands.add("All Hands");
        listHands.add("1");
        listHands.add("2");
        listHands.add("1+");
        listHands.add("1 or 2");

        ArrayAdapter<String> spinnerAdapterHands = new ArrayAdapter<String>(mainActivity, R.layout.list_item_small_white, listHands);
        spinnerHands.setAdapter(spinnerAdapterHands);
        spinnerHands.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                if (position == 0) {
                    listViewAdapter.filterByHands(null);
                } else {
                    listViewAdapter.filterByHands(spinnerHands.getSelectedItem().toString());
                }
                setFiltered();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });
    }

    /**
     * Position 0 ("All Traits") clears the first trait filter; any other position passes the trait
     * name itself.
     */
    private void setSpinnerTraits1() {

        ArrayAdapter<String> spinnerAdapterTraits1 = new ArrayAdapter<String>(mainActivity, R.layout.list_item_small_white, listTraits);
        spinnerTraits1.setAdapter(spinnerAdapterTraits1);
        spinnerTraits1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                if (position == 0) {
                    listViewAdapter.filterByTraits1(null);
                } else {
                    listViewAdapter.filterByTraits1(spinnerTraits1.getSelectedItem().toString());
                }
                setFiltered();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });
    }

    /**
     * Works like the first trait spinner but sets the adapter's second, independent trait filter,
     * so two traits can be required at once.
     */
    private void setSpinnerTraits2() {
        ArrayAdapter<String> spinnerAdapterTraits2 = new ArrayAdapter<String>(mainActivity, R.layout.list_item_small_white, listTraits);
        spinnerTraits2.setAdapter(spinnerAdapterTraits2);
        spinnerTraits2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                if (position == 0) {
                    listViewAdapter.filterByTraits2(null);
                } else {
                    listViewAdapter.filterByTraits2(spinnerTraits2.getSelectedItem().toString());
                }
                setFiltered();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });
    }

    /**
     * The die size is taken from its label: "d10".split("d") gives ["", "10"], so element 1 parses
     * to 10, while position 0 ("All dice") passes null.
     */
    private void setSpinnerDiceSize() {
        String[] dieSizes = {"All dice", "d4", "d6", "d8", "d10", "d12"};
        ArrayAdapter<String> spinnerAdapterHands = new ArrayAdapter<String>(mainActivity, R.layout.list_item_small_white, dieSizes);
        spinnerDiceSize.setAdapter(spinnerAdapterHands);
        spinnerDiceSize.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                if (position == 0) {
                    listViewAdapter.filterByDiceSize(null);
                } else {
                    Integer damageDie = Integer.parseInt(spinnerDiceSize.getSelectedItem().toString().split("d")[1]);
                    listViewAdapter.filterByDiceSize(damageDie);
                }

                setFiltered();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });
    }

    /**
     * Without the full app the user gets the upgrade dialog; otherwise the custom weapon dialog
     * opens with a null argumentCustomID in its bundle.
     */
    private void openCustomWeaponIfEnabled() {
        if (dataControl.isFullAppEnabled()) {
            DialogCustomWeapon dialog = new DialogCustomWeapon();
            Bundle dialogBundle = new Bundle();
            dialogBundle.putString("argumentCustomID", null);
            dialog.setArguments(dialogBundle);
            mainActivity.openDialogFragment(dialog, "dialogCustomWeapon");
        } else {
            DialogUpgrade dialogUpgrade = new DialogUpgrade();
            mainActivity.openDialogFragment(dialogUpgrade, "dialogUpgrade");
        }
    }

    /**
     * Called from outside once a custom weapon exists: it re-applies the Custom filter (basic
     * index 3) so the new entry appears, then refreshes the list; the DialogMenu's highlighted tab
     * is not changed here.
     */
    public void refreshAfterCustomWeapon() {
        listViewAdapter.filterByBasic(3);
        listViewAdapter.notifyDataSetChanged();
    }

    /**
     * Both paths pass false for isBombAmmo.
     */
    private void checkWeapon(boolean shouldBuy) {
        if (shouldBuy) {
            buy(false);
        } else {
            accept(false);
        }
    }

    /**
     * Does nothing, with no message, when nothing is selected or the catalogue has no entry for
     * the name. With goLarge a price of 10 becomes 20, and affordability is checked against that
     * doubled amount. finalPrice exists because the listener can only capture an effectively final
     * value. Only the "yes" button deducts the cost and then adds the weapon through accept; "no"
     * just closes the alert.
     */
    private void buy(final boolean isBombAmmo) {
        if (listViewAdapter.currentSelection != null) {

            WeaponInformation weaponInformation = dataControl.managerWeapons.getWeaponInformation(characterBuild.isRemastered(), listViewAdapter.currentSelection);
            if (weaponInformation != null) {
                double price = weaponInformation.price;
                if (goLarge) {
                    price = price * 2;
                }
                final double finalPrice = price;
                if (dataControl.managerEquipment.canAffordItem(characterBuild, price)) {
                    new AlertDialog.Builder(mainActivity)
                            .setMessage("Really buy " + weaponInformation.name + " for " + GeneralUtils.getPriceString(price) + "? Warning: this will simplify your coins.")
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int arg1) {
                                    dataControl.managerEquipment.deductCost(characterBuild, finalPrice);
                                    accept(isBombAmmo);
                                }
                            })
                            .setNegativeButton(android.R.string.no, null).show();
                } else {
                    Toast.makeText(mainActivity, "You cannot afford this item", Toast.LENGTH_LONG).show();
                }

            }
        }
    }

    /**
     * With nothing selected this is a no-op; otherwise completeChanges adds the weapon and
     * dismisses the dialog.
     */
    public void accept(boolean isBombAmmo) {
        if (listViewAdapter.currentSelection != null) {
            completeChanges();
        }
    }

    /**
     * Adds one copy of the selected weapon: it starts from a blank state (amount 1, no potency,
     * material, striking or property runes), then applies the large size if chosen, the default
     * attack, and any potency, striking and runes from the catalogue entry.
     */
    private void completeChanges() {
        WeaponInformation weaponInformation = dataControl.managerWeapons.getWeaponInformation(characterBuild.isRemastered(), listViewAdapter.currentSelection);
        //weapon may be null, in which case, leave it
        if (weaponInformation == null) {
            return;
        }

        PlayerWeapon playerWeapon = new PlayerWeapon(listViewAdapter.currentSelection, weaponInformation.getDefaultAttackAbilityRef());

        // The weapon is added to the list before its fields are set, and the same object is
        // changed afterwards, so the list entry ends up with the final values.
        characterData.getListPlayerWeapons().add(playerWeapon);
        playerWeapon.amount = 1;
        playerWeapon.setPotency(0);
        playerWeapon.setMaterial(null);
        playerWeapon.setItemStriking(0);
        playerWeapon.getListPropertyRunes().clear();
        if (goLarge) {
            // Large weapons get their bulk from getBulkForLargeItem applied to the catalogue bulk,
            // plus a size change of 1.
            playerWeapon.bulkOverride = dataControl.managerEquipment.getBulkForLargeItem(weaponInformation.bulk);
            playerWeapon.sizeChange = 1;
        }
        playerWeapon.setDefaultAttack(dataControl, characterBuild, weaponInformation);
        // Catalogue potency and striking are applied only when positive, so zero keeps the reset
        // values set above.
        if (weaponInformation.potency > 0) {
            playerWeapon.setPotency(weaponInformation.potency);
        }
        if (weaponInformation.striking > 0) {
            playerWeapon.setItemStriking(weaponInformation.striking);
        }
        if (weaponInformation.rune != null && weaponInformation.rune.length() > 0) {
            // Property runes are stored as one "&"-separated string, e.g. "a&b" adds the two
            // entries "a" and "b".
            String[] rune = weaponInformation.rune.split("&");
            for (String property : rune) {
                playerWeapon.getListPropertyRunes().add(property);
            }
        }

        // The weapon is activated before the play screens refresh and the autosave runs, so both
        // see it; the dialog closes last.
        dataControl.managerWeapons.activatePlayerWeapon(true, characterBuild, playerWeapon);
        mainActivity.getGuiUpdateControl().updateAllPlayFragments(characterBuild);
        mainActivity.autoSave();

        dismiss();
    }

    /**
     * Any spinner away from position 0 counts as an active filter, e.g. only the dice spinner on
     * "d6" (position 2) is enough to set isFiltered to true.
     */
    private void setFiltered() {
        Spinner[] spinners = {spinnerProficiency, spinnerMelee, spinnerCommon, spinnerGroup, spinnerTraits1, spinnerTraits2, spinnerHands, spinnerDiceSize};
        boolean isFiltered = false;
        for (int i = 0; i < spinners.length; i++) {
            if (spinners[i].getSelectedItemPosition() > 0) {
                isFiltered = true;
            }
        }
        dialogMenu.setFiltered(isFiltered);
    }
}
