/*
 * Builds a dialog that edits one weapon's modifications, held in the activity's shared
 * playerWeapon field. onCreate reads that weapon, or dismisses if there is none, then wires its
 * controls. The rune and material buttons re-publish the weapon to the activity and open
 * sub-dialogs. Most spinners and checkboxes write straight into the weapon and call update() to
 * refresh the offense and gear screens. Traits, name override, specialization and bulk override
 * are written only by accept(), which then refreshes the play fragments, autosaves and dismisses.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.belsatro.pathbuilder2e.Constants;
import com.belsatro.pathbuilder2e.GeneralUtils;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.Proficiency;
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.Resistance;
import com.belsatro.pathbuilder2e.backend.data.managers.managerspecials.SpecialsInventor;
import com.belsatro.pathbuilder2e.backend.data.managers.managerweapons.BonusDamageDice;
import com.belsatro.pathbuilder2e.backend.data.managers.managerweapons.PlayerWeapon;
import com.belsatro.pathbuilder2e.navigation.DialogTemplate;
import com.belsatro.pathbuilder2e.navigation.views.FragmentGear;
import com.belsatro.pathbuilder2e.navigation.views.FragmentOffense;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.adapters.ListViewAdapterFundamentalRunes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class DialogWeaponMods extends DialogTemplate {
    /**
     * The weapon being edited. Listener-driven controls change it at once, so those changes are on
     * the weapon even before accept() runs.
     */
    private PlayerWeapon playerWeapon;
    /**
     * Kept as fields because the public update*Button methods relabel each button's first child
     * after the weapon changes.
     */
    private LinearLayout buttonPotency, buttonStriking, buttonMaterial;
    /**
     * These controls have no listeners; accept() reads their state once.
     */
    private CheckBox checkBoxWeaponSpecialization;
    private EditText editTextAdditionalTraits, editTextNameOverride;
    private Spinner spinnerAttackAbility;

    /**
     * Has no listener of its own; accept() reads its selected position and text.
     */
    private Spinner spinnerBulkOverride;

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_fragment_weapon_mods, container, false);
    }

    @Override
    public void onCreate() {
        // The weapon comes from the activity's shared field. When it is null the dialog closes
        // before any view lookup, so later code may assume a weapon.
        playerWeapon = mainActivity.playerWeapon;
        if (playerWeapon == null) {
            dismiss();
            return;
        }

        buttonPotency = rootView.findViewById(R.id.button_weapon_potency);
        updatePotencyRuneButton();
        buttonPotency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the weapon back to the shared activity field before the rune dialog is
                // created, so that field names this weapon at that moment.
                mainActivity.playerWeapon = playerWeapon;
                DialogFundamentalRunesWeaponPotency dialogFundamentalRunesWeaponPotency = new DialogFundamentalRunesWeaponPotency();
                Bundle args = new Bundle();
                // The rune type goes to the sub-dialog through the "argumentRuneType" argument
                // key.
                args.putInt("argumentRuneType", DialogFundamentalRunes.TYPE_WEAPON_POTENCY);
                dialogFundamentalRunesWeaponPotency.setArguments(args);
                mainActivity.openDialogFragment(dialogFundamentalRunesWeaponPotency, "dialogFundamentalRunesWeapons");
            }
        });

        buttonStriking = rootView.findViewById(R.id.button_weapon_striking);
        updateStrikingRuneButton();
        buttonStriking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.playerWeapon = playerWeapon;
                DialogFundamentalRunesWeaponStriking dialogFundamentalRunesWeaponStriking = new DialogFundamentalRunesWeaponStriking();
                Bundle args = new Bundle();
                args.putInt("argumentRuneType", DialogFundamentalRunes.TYPE_WEAPON_STRIKING);
                dialogFundamentalRunesWeaponStriking.setArguments(args);
                mainActivity.openDialogFragment(dialogFundamentalRunesWeaponStriking, "dialogFundamentalRunes");
            }
        });

        buttonMaterial = rootView.findViewById(R.id.button_weapon_material);
        updateMaterialButton();
        buttonMaterial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.playerWeapon = playerWeapon;
                DialogItemMaterialWeapons dialogItemMaterialWeapons = new DialogItemMaterialWeapons();
                Bundle args = new Bundle();
                // Material dialogs use the "argumentMaterialType" key rather than the rune key.
                args.putInt("argumentMaterialType", DialogItemMaterial.TYPE_WEAPON_MATERIAL);
                dialogItemMaterialWeapons.setArguments(args);
                mainActivity.openDialogFragment(dialogItemMaterialWeapons, "dialogItemMaterialWeapons");
            }
        });

        // Each spinner sits as the first child of a wrapper LinearLayout. The cast relies on the
        // layout placing the Spinner at index 0.
        spinnerAttackAbility = (Spinner) ((LinearLayout) rootView.findViewById(R.id.spinner_weapon_attack)).getChildAt(0);
        spinnerBulkOverride = (Spinner) ((LinearLayout) rootView.findViewById(R.id.spinner_bulk_override)).getChildAt(0);
        Spinner spinnerAmount = (Spinner) ((LinearLayout) rootView.findViewById(R.id.spinner_amount)).getChildAt(0);

        String innovation = SpecialsInventor.getInnovation(characterBuild);
        // The inventor row appears only for this exact innovation string. The null check comes
        // first because getInnovation can return null here.
        if (innovation != null && innovation.equals("Weapon Innovation")) {
            rootView.findViewById(R.id.row_inventor).setVisibility(View.VISIBLE);
            final CheckBox checkBoxInnovation = rootView.findViewById(R.id.checkbox_innovation);
            // A non-null selection map is what marks the weapon as an innovation, so the box
            // reflects that.
            checkBoxInnovation.setChecked(playerWeapon.mapInvModSel != null);
            checkBoxInnovation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checking starts an empty selection map. Unchecking first deactivates the
                    // inventor modifications while the map is still set, and only then clears it.
                    if (checkBoxInnovation.isChecked()) {
                        playerWeapon.mapInvModSel = new HashMap<>();
                    } else {
                        dataControl.managerEquipment.activateInventorModificationsInPlayerItem(false, characterBuild, playerWeapon);
                        playerWeapon.mapInvModSel = null;
                    }
                }
            });

        }

        // With ABP on, the potency and striking rows are hidden, but their buttons were already
        // labelled and wired above.
        if (characterData.isABP()) {
            rootView.findViewById(R.id.row_potency).setVisibility(View.GONE);
            rootView.findViewById(R.id.row_striking).setVisibility(View.GONE);
        } else {
            ArrayList<String> listRunes = new ArrayList<>();
            listRunes.add("None");
            for (int i = 1; i < 4; i++) {
                listRunes.add("+" + i);
            }
        }

        ArrayAdapter<String> adapterAttack = new ArrayAdapter<>(mainActivity, R.layout.list_item_small, Constants.ARRAY_ABILITIES);
        spinnerAttackAbility.setAdapter(adapterAttack);
        // The selection is set before the listener is attached. An Android Spinner can still
        // report its initial selection after layout, which rewrites the same value and calls
        // update().
        spinnerAttackAbility.setSelection(playerWeapon.getAttackAbilityRef());
        spinnerAttackAbility.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The position is stored as the ability reference, indexing
                // Constants.ARRAY_ABILITIES.
                playerWeapon.setAttackAbilityRef(i);
                update();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Amounts 1 to 10 map to positions 0 to 9, so an amount of 3 selects position 2.
        String[] array = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
        spinnerAmount.setAdapter(new ArrayAdapter<>(mainActivity, R.layout.list_item_small, array));
        try {
            spinnerAmount.setSelection(playerWeapon.amount - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        spinnerAmount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The position is converted back to an amount: position 0 gives an amount of 1.
                playerWeapon.amount = i + 1;
                update();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Positions are 0 "None", 1 "0", 2 "L", then 3 to 12 for "1" to "10". The stored override
        // is matched by text, so "L" selects position 2.
        List<String> listBulk = new ArrayList<>();
        listBulk.add("None");
        listBulk.add("0");
        listBulk.add("L");
        for (int i = 1; i <= 10; i++)
            listBulk.add(Integer.toString(i));

        ArrayAdapter<String> adapterBulk = new ArrayAdapter<>(mainActivity, R.layout.list_item_small, listBulk);
        spinnerBulkOverride.setAdapter(adapterBulk);
        // A null override leaves the spinner on position 0, "None".
        if (playerWeapon.bulkOverride != null) {
            try {
                spinnerBulkOverride.setSelection(listBulk.indexOf(playerWeapon.bulkOverride));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        spinnerAmount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                playerWeapon.amount = i + 1;
                update();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });


        CheckBox checkBoxIncreaseDice = rootView.findViewById(R.id.checkbox_increase_dice);
        // The increased-dice flag is saved as soon as the box is toggled, followed by a refresh.
        checkBoxIncreaseDice.setChecked(playerWeapon.increasedDice);
        checkBoxIncreaseDice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                playerWeapon.increasedDice = isChecked;
                update();
            }
        });

        checkBoxWeaponSpecialization = rootView.findViewById(R.id.checkbox_weapon_specialization);
        // Only initialised here. The new value is written back in accept().
        checkBoxWeaponSpecialization.setChecked(playerWeapon.hasSpecialization);


        CheckBox checkBoxLargeWeapon = rootView.findViewById(R.id.checkbox_large_weapon);
        // Only a sizeChange of 1 shows as checked. Toggling writes just 0 or 1, so any other
        // stored value is replaced on the first change.
        if (playerWeapon.sizeChange == 1)
            checkBoxLargeWeapon.setChecked(true);
        checkBoxLargeWeapon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    playerWeapon.sizeChange = 1;
                else
                    playerWeapon.sizeChange = 0;
                update();
            }
        });



        // After "None" is inserted at 0, index i holds the signed form of i for 1 to 40. The
        // position therefore equals the override value, e.g. override 5 selects position 5.
        List<String> listValues = new ArrayList<>();
        for (int i = 1; i <= 40; i++) {
            listValues.add(GeneralUtils.getSignedValue(i));
        }
        listValues.add(0, "None");
        Spinner spinnerAttackOverride = (Spinner) ((LinearLayout) rootView.findViewById(R.id.spinner_attack_override)).getChildAt(0);
        spinnerAttackOverride.setAdapter(new ArrayAdapter<>(mainActivity, R.layout.list_item_small, listValues));
        // The selection is restored only when the stored value fits in the 41-entry list;
        // otherwise the spinner stays on "None".
        if (playerWeapon.attackOverride != null && playerWeapon.attackOverride < listValues.size())
            spinnerAttackOverride.setSelection(playerWeapon.attackOverride);
        spinnerAttackOverride.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 clears the override to null; any other position stores the bonus
                // itself.
                if (i == 0)
                    playerWeapon.attackOverride = null;
                else
                    playerWeapon.attackOverride = i;
                update();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        Spinner spinnerDamageOverride = (Spinner) ((LinearLayout) rootView.findViewById(R.id.spinner_damage_override)).getChildAt(0);
        // Reuses the same list as the attack override, so damage overrides also run from 1 to 40
        // with position equal to value.
        spinnerDamageOverride.setAdapter(new ArrayAdapter<>(mainActivity, R.layout.list_item_small, listValues));
        if (playerWeapon.damageBonusOverride != null && playerWeapon.damageBonusOverride < listValues.size())
            spinnerDamageOverride.setSelection(playerWeapon.damageBonusOverride);
        spinnerDamageOverride.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i == 0)
                    playerWeapon.damageBonusOverride = null;
                else
                    playerWeapon.damageBonusOverride = i;
                update();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        Spinner spinnerProficiencyOverride = (Spinner) ((LinearLayout) rootView.findViewById(R.id.spinner_proficiency_override)).getChildAt(0);
        // Holds "None" plus training names 1 to 4, giving five positions.
        ArrayList<String> listTrainingOverrides = new ArrayList<>();
        listTrainingOverrides.add("None");
        listTrainingOverrides.add(Proficiency.ARRAY_TRAINING_NAMES[1]);
        listTrainingOverrides.add(Proficiency.ARRAY_TRAINING_NAMES[2]);
        listTrainingOverrides.add(Proficiency.ARRAY_TRAINING_NAMES[3]);
        listTrainingOverrides.add(Proficiency.ARRAY_TRAINING_NAMES[4]);
        spinnerProficiencyOverride.setAdapter(new ArrayAdapter<>(mainActivity, R.layout.list_item_small, listTrainingOverrides));

        if (playerWeapon.overrideTrainingLevel != null)
            spinnerProficiencyOverride.setSelection(playerWeapon.overrideTrainingLevel / 2);
        spinnerProficiencyOverride.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i == 0)
                    playerWeapon.overrideTrainingLevel = null;
                else
                    playerWeapon.overrideTrainingLevel = i * 2;
                update();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Traits and name override are prefilled only when set. They are written back in accept(),
        // where empty text becomes null.
        editTextAdditionalTraits = rootView.findViewById(R.id.edittext_additional_traits);
        if (playerWeapon.extraTraits != null)
            editTextAdditionalTraits.setText(playerWeapon.extraTraits);

        editTextNameOverride = rootView.findViewById(R.id.edittext_name_override);
        if (playerWeapon.nameOverride != null)
            editTextNameOverride.setText(playerWeapon.nameOverride);

        // The bonus-dice pickers and the current dice rows are built last, after the weapon is
        // known to be non-null.
        setExtraDiceControls();

        ((LinearLayout) rootView.findViewById(R.id.button_finished)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accept();
            }
        });
    }

    /**
     * Fills the count, size and damage-type spinners and wires the Add button. It then draws the
     * weapon's existing bonus dice once.
     */
    private void setExtraDiceControls() {
        ArrayList<String> listNumbers = new ArrayList<>();
        for (int i = 1; i <= 10; i++)
            listNumbers.add(Integer.toString(i));

        // Sizes are stored as text. Add parses the number after "d", e.g. "d8" splits into "" and
        // "8", giving 8.
        String[] listDiceSize = new String[]{"d4", "d6", "d8", "d10", "d12"};

        final Spinner spinnerNumDice = (Spinner) ((LinearLayout) rootView.findViewById(R.id.spinner_num_dice)).getChildAt(0);
        spinnerNumDice.setAdapter(new ArrayAdapter<>(mainActivity, R.layout.list_item_small, listNumbers));

        final Spinner spinnerDiceSize = (Spinner) ((LinearLayout) rootView.findViewById(R.id.spinner_dice_dice)).getChildAt(0);
        spinnerDiceSize.setAdapter(new ArrayAdapter<>(mainActivity, R.layout.list_item_small, listDiceSize));


        final Spinner spinnerDamageType = (Spinner) ((LinearLayout) rootView.findViewById(R.id.spinner_dice_damage_type)).getChildAt(0);
        ArrayList<String> listDamageTypes = new ArrayList<>();
        for (String string : Resistance.Companion.getDAMAGE_TYPES_ALL()) {
            // Each type is shown with its first letter upper-cased and the rest unchanged. The
            // list is then sorted alphabetically, so spinner order does not follow the source
            // order.
            listDamageTypes.add(string.substring(0, 1).toUpperCase() + string.substring(1));
        }
        Collections.sort(listDamageTypes);
        spinnerDamageType.setAdapter(new ArrayAdapter<>(mainActivity, R.layout.list_item_small, listDamageTypes));

        LinearLayout buttonAdd = (LinearLayout) rootView.findViewById(R.id.button_add);
        ((TextView) buttonAdd.getChildAt(0)).setText("Add");
        buttonAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The count is the position plus one, so position 1 adds two dice.
                    int numDice = spinnerNumDice.getSelectedItemPosition() + 1;
                    int diceSize = Integer.parseInt(spinnerDiceSize.getSelectedItem().toString().split("d")[1]);
                    // The constructor takes size first, then count, then type; e.g. two d6 fire
                    // gives BonusDamageDice(6, 2, "Fire"). The rows are redrawn so the new entry
                    // appears at once.
                    playerWeapon.listBonusDamageDice.add(new BonusDamageDice(diceSize, numDice, spinnerDamageType.getSelectedItem().toString()));
                    setBonusDamageDice();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        setBonusDamageDice();
    }

    /**
     * Clears the container and rebuilds one row per entry in the weapon's list. It runs after
     * every add or remove, so the rows always mirror the list.
     */
    private void setBonusDamageDice() {
        LinearLayout layoutDice = rootView.findViewById(R.id.layout_extra_dice);
        layoutDice.removeAllViews();

        for (final BonusDamageDice bonusDamageDice : playerWeapon.listBonusDamageDice) {
            // A row label reads count, "d", size, then type, e.g. "2d6 Fire".
            String string = bonusDamageDice.getNumDice() + "d" + bonusDamageDice.getDiceSize() + " " + bonusDamageDice.getDamageType();
            LinearLayout buttonWithX = (LinearLayout) mainActivity.getLayoutInflater().inflate(R.layout.button_with_x, null);
            ((TextView) buttonWithX.findViewById(R.id.textview)).setText(string);
            layoutDice.addView(buttonWithX);

            LinearLayout buttonX = buttonWithX.findViewById(R.id.button_x);
            buttonX.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the exact entry this row was built from (captured as final), then
                    // rebuilds every row.
                    playerWeapon.listBonusDamageDice.remove(bonusDamageDice);
                    setBonusDamageDice();
                }
            });
        }
    }

    /**
     * A setting of 0 shows the no-rune text. Otherwise setting minus one indexes
     * WEAPON_POTENCY_RUNES. A result outside 0 to 2 resets the weapon's potency to 0 and shows
     * entry 0; e.g. a setting of 4 gives index 3, triggering that reset.
     */
    public void updatePotencyRuneButton() {
        TextView textview = (TextView) buttonPotency.getChildAt(0);
        if (playerWeapon.getPotencyManualSetting() == 0)
            textview.setText("No Potency Rune");
        else {
            int value = playerWeapon.getPotencyManualSetting() - 1;
            if (value < 0 || value > 2) {
                value = 0;
                playerWeapon.setPotency(0);
            }
            textview.setText(ListViewAdapterFundamentalRunes.WEAPON_POTENCY_RUNES[value]);
        }
    }

    /**
     * The striking label uses setting minus one as its index, with no range check; 0 shows the
     * no-rune text.
     */
    public void updateStrikingRuneButton() {
        TextView textview = (TextView) buttonStriking.getChildAt(0);
        if (playerWeapon.getStrikingManualSetting() == 0)
            textview.setText("No Striking Rune");
        else
            textview.setText(ListViewAdapterFundamentalRunes.WEAPON_STRIKING_RUNES[playerWeapon.getStrikingManualSetting() - 1]);
    }

    /**
     * A null material shows "No Material"; otherwise the material text is shown as stored.
     */
    public void updateMaterialButton() {
        TextView textview = (TextView) buttonMaterial.getChildAt(0);
        if (playerWeapon.getMaterial() == null)
            textview.setText("No Material");
        else
            textview.setText(playerWeapon.getMaterial());
    }

    /**
     * Writes the deferred fields before refreshing and saving, so the autosave includes them.
     * Dismissing comes last.
     */
    public void accept() {
        String newTraits = editTextAdditionalTraits.getText().toString();
        // Non-empty text is normalised by GeneralUtils.formatTraitsFromString; empty text clears
        // the traits to null.
        if (newTraits.length() > 0)
            playerWeapon.extraTraits = GeneralUtils.formatTraitsFromString(newTraits);
        else
            playerWeapon.extraTraits = null;

        playerWeapon.hasSpecialization = checkBoxWeaponSpecialization.isChecked();

        // Position 0 ("None") clears the override; any other position stores its text, e.g. "L" or
        // "3".
        if (spinnerBulkOverride.getSelectedItemPosition() == 0)
            playerWeapon.bulkOverride = null;
        else
            playerWeapon.bulkOverride = spinnerBulkOverride.getSelectedItem().toString();

        String nameOverride = editTextNameOverride.getText().toString();
        if (nameOverride.length() > 0)
            playerWeapon.nameOverride = nameOverride;
        else
            playerWeapon.nameOverride = null;

        mainActivity.getGuiUpdateControl().updateAllPlayFragments(characterBuild);
        mainActivity.autoSave();
        dismiss();
    }

    /**
     * Pushes live changes to whichever screens exist. The offense screen redraws this weapon and
     * the gear screen recomputes bulk; each is skipped when the navigation control returns null.
     */
    private void update() {
        FragmentOffense fragmentOffense = mainActivity.getNavigationControl().getFragmentAttacks();
        if (fragmentOffense != null) {
            fragmentOffense.updatePlayerWeapon(playerWeapon);
        }
        FragmentGear fragmentGear = mainActivity.getNavigationControl().getFragmentGear();
        if (fragmentGear != null) {
            fragmentGear.updateBulk();
        }
    }
}
