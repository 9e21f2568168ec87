/*
 * Lets the user pick the character's shield from a list backed by ListViewAdapterShields. The
 * Standard/Custom spinner filters that list, and a second spinner sorts it by item level or
 * alphabetically. Give equips the chosen shield at no cost. Buy checks the price, asks for
 * confirmation, deducts the coins and then equips. accept removes the old shield's effects, stores
 * the new shield and applies its effects, then refreshes the play screens and autosaves. The
 * custom button opens the custom shield editor in the full app, or the upgrade dialog otherwise;
 * refreshAfterCustomShield reloads the list once a custom shield has been made.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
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
import com.belsatro.pathbuilder2e.backend.data.managers.managerarmor.PlayerShield;
import com.belsatro.pathbuilder2e.backend.data.managers.managerequipment.ShieldInformation;
import com.belsatro.pathbuilder2e.navigation.DialogTemplate;
import com.belsatro.pathbuilder2e.navigation.views.FragmentDefenses;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.adapters.ListViewAdapterShields;

import java.util.HashMap;

public class DialogShield extends DialogTemplate {

    /**
     * Made visible only while the Custom filter is chosen, by spinnerMagic's listener.
     */
    private   LinearLayout buttonCustom;

    private        ListView                   listView;
    private ListViewAdapterShields listViewAdapter;
    private Spinner spinnerMagic;

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_fragment_armor, container, false);
    }

    @Override
    public void onCreate() {

        buttonCustom = rootView.findViewById(R.id.button_custom);
        // Without the full app the button only looks disabled; it still takes clicks, which lead
        // to the upgrade dialog.
        if (!dataControl.isFullAppEnabled()) {
            buttonCustom.setBackground(getResources().getDrawable(R.drawable.custom_button_background_disabled));
        }
        buttonCustom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCustomShieldIfEnabled();
            }
        });
        // The view reuses the armor layout, so the button's first child, its label, is retitled
        // for shields here.
        TextView textView = (TextView) buttonCustom.getChildAt(0);
        textView.setText("Add Custom Shield");

        spinnerMagic = rootView.findViewById(R.id.spinner_magic);
        // The position chosen here (0 Standard, 1 Custom) is passed straight to setCustomType on
        // the list adapter.
        ArrayAdapter<String> magicAdapter = new ArrayAdapter<>(this.mainActivity, R.layout.list_item_small_white, new String[]{"Standard", "Custom"});
        spinnerMagic.setAdapter(magicAdapter);


        Spinner spinner = rootView.findViewById(R.id.spinner_armor_proficiency);

        // The position chosen here (0 item level, 1 alphabetical) is passed straight to
        // setSortType.
        String[] spinnerArray = new String[2];
        spinnerArray[0] = "Item Level";
        spinnerArray[1] = "Alphabetically";

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this.mainActivity, R.layout.list_item_small_white, spinnerArray);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                listViewAdapter.setSortType(position);
                setSelection(listView, listViewAdapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        listView = rootView.findViewById(R.id.listview);
        listViewAdapter = new ListViewAdapterShields(mainActivity);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The adapter keeps the tapped row, which give, buy and the PRD button read back
                // through currentSelection.
                listViewAdapter.onItemSelected(view, i);
            }
        });
        listView.setAdapter(listViewAdapter);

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


        LinearLayout buttonPRD = rootView.findViewById(R.id.button_prd);
        buttonPRD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A selection missing from the shield map gives a null shieldInformation; the
                // catch stops that from crashing the click.
                try {
                    if (listViewAdapter.currentSelection != null) {
                        // The shield map depends on whether the character is remastered, so names
                        // are looked up in the same rule set that the list shows.
                        HashMap<String, ShieldInformation> hashMap= dataControl.managerEquipment.getHashMapShields(characterBuild.isRemastered());
                        ShieldInformation shieldInformation = hashMap.get(listViewAdapter.currentSelection);
                        mainActivity.openBrowser(shieldInformation.url);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });

        // If the equipped shield is a custom one (databaseID above -1), the dialog opens on the
        // Custom filter. setCustomType is called directly so the adapter matches the spinner
        // before its listener is attached.
        if (characterData.getPlayerShieldNew() != null) {
            HashMap<String, ShieldInformation>hashMap= dataControl.managerEquipment.getHashMapShields(characterBuild.isRemastered());
            ShieldInformation shieldInformation = hashMap.get(characterData.getPlayerShieldNew().shieldName);
            if (shieldInformation != null) {
                if (shieldInformation.databaseID > -1) {
                    spinnerMagic.setSelection(1);
                    listViewAdapter.setCustomType(1);
                }
            }
        }

        spinnerMagic.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                listViewAdapter.setCustomType(i);
                setSelection(listView, listViewAdapter);
                if (i == 1) {
                    buttonCustom.setVisibility(View.VISIBLE);
                } else {
                    buttonCustom.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        setSelection(listView, listViewAdapter);
    }

    /**
     * Opens the custom shield editor with a null custom id in the full app; otherwise it routes to
     * the upgrade dialog.
     */
    private void openCustomShieldIfEnabled() {
        if (dataControl.isFullAppEnabled()) {
            DialogCustomShields dialogFragment = new DialogCustomShields();
            Bundle arguments = new Bundle();
            arguments.putString("argumentCustomID", null);
            dialogFragment.setArguments(arguments);
            mainActivity.openDialogFragment(dialogFragment, "dialogCustomShields");
        } else {
            DialogUpgrade dialogUpgrade = new DialogUpgrade();
            mainActivity.openDialogFragment(dialogUpgrade, "dialogUpgrade");

        }
    }

    /**
     * Called from outside once a custom shield has been created. The adapter is switched to custom
     * shields and its data reloaded so the new entry shows up.
     */
    public void refreshAfterCustomShield() {
        listViewAdapter.setCustomType(1);
        listViewAdapter.notifyDataSetChanged();
        setSelection(listView, listViewAdapter);

    }

    private void give() {
        accept();
    }

    /**
     * Does nothing if no row is selected or the name is missing from the shield map. Coins are
     * deducted only when the user confirms, and then accept equips the shield.
     */
    private void buy() {
        if (listViewAdapter.currentSelection != null) {
            HashMap<String, ShieldInformation>hashMap= dataControl.managerEquipment.getHashMapShields(characterBuild.isRemastered());
            final ShieldInformation shieldInformation = hashMap.get(listViewAdapter.currentSelection);
            if (shieldInformation != null) {
                boolean afford = dataControl.managerEquipment.canAffordItem(characterBuild, shieldInformation.price);
                if (afford) {
                    String message = "Really buy " + shieldInformation.name + " for " + GeneralUtils.getPriceString(shieldInformation.price) + "? Warning: this will simplify your coins.";
                    new AlertDialog.Builder(mainActivity)
                            .setMessage(message)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dataControl.managerEquipment.deductCost(characterBuild, shieldInformation.price);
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

    /**
     * Only equips when a shield is selected and it differs from the one already held; the dialog
     * is dismissed in every case. The old shield's effects must be switched off before the new
     * PlayerShield is stored, so the removal still applies to the old shield.
     */
    public void accept() {
        if (listViewAdapter.currentSelection != null) {
            if (!sameAsOldSelection()) {
                dataControl.managerEquipment.activateShieldEffects(false, characterBuild);
                // A newly equipped shield starts with 0 damage.
                characterData.setPlayerShieldNew(new PlayerShield(listViewAdapter.currentSelection,0));
                dataControl.managerEquipment.activateShieldEffects(true, characterBuild);
                FragmentDefenses fragmentDefenses = mainActivity.getNavigationControl().getFragmentDefense();
                if (fragmentDefenses != null) {
                    // A raised-shield state is toggled off so its bonuses are not carried over to
                    // the new shield.
                    if (fragmentDefenses.shieldRaised) {
                        fragmentDefenses.toggleRaiseShieldBonuses();
                    }
                }
                mainActivity.getGuiUpdateControl().updateAllPlayFragments(characterBuild);
                mainActivity.autoSave();
            }
        }
        dismiss();
    }

    /**
     * Returns false when no shield is equipped, so any selection then counts as a change.
     */
    private boolean sameAsOldSelection() {
        if (characterData.getPlayerShieldNew() != null) {
            return characterData.getPlayerShieldNew().shieldName.equals(listViewAdapter.currentSelection);
        }
        return false;
    }
}
