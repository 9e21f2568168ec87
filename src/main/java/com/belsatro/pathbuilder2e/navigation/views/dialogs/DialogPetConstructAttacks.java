/*
 * Edits one attack of the construct pet stored under "petConstruct". The argument picks slot 0
 * (primary), 1 (secondary) or 2 (ranged). The matching EidolonAttack is taken from the pet's
 * attack map, or created and inserted if missing, and its values fill the form. Finished copies
 * traits, dice, damage type and name back into the attack, notifies the GUI, autosaves and closes.
 * Cancel closes without copying the form values, though a newly created attack stays in the map.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetCharacterBuild;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetData;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.eidolons.EidolonAttack;
import com.belsatro.pathbuilder2e.navigation.DialogTemplate;

import java.util.ArrayList;
import java.util.List;

public class DialogPetConstructAttacks extends DialogTemplate {
    public static final String ARGUMENT_ATTACK_TYPE = "argumentAttackTypes";

    private CheckBox checkBoxIncreaseDice;
    private EditText editTextAdditionalTraits;
    private EditText editTextAttackName;

    private EidolonAttack eidolonAttack;
    private PetData petData;
    private PetCharacterBuild petCharacterBuild;

    private int attackType = 0;

    private Spinner spinnerDamageType;

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup viewGroup) {
        return inflater.inflate(R.layout.dialog_fragment_pet_construct_attacks, viewGroup, false);
    }

    @Override
    public void onCreate() {
        // Bundle.getInt returns 0 when the key is absent, which selects the primary attack.
        attackType = getArguments().getInt(ARGUMENT_ATTACK_TYPE);

        // A build must already exist under "petConstruct"; the dialog always edits that fixed pet.
        petCharacterBuild = characterBuild.hashMapPetCharacterBuilds.get("petConstruct");
        petData = petCharacterBuild.getPetData();

        TextView textView = rootView.findViewById(R.id.top_header);

        // Any other attackType leaves the header unchanged and eidolonAttack null. For example, 5
        // creates a new attack stored under key 5.
        if(attackType == 0) {
            textView.setText("Construct Primary Attack");
            eidolonAttack = petData.getHashMapEidolonAttacks().get(0);
        }
        else if(attackType == 1) {
            textView.setText("Construct Secondary Attack");
            eidolonAttack = petData.getHashMapEidolonAttacks().get(1);
        }

        if(attackType == 2) {
            textView.setText("Construct Ranged Attack");
            eidolonAttack = petData.getHashMapEidolonAttacks().get(2);
        }

        // Create a new attack if there is none for this type.
        if(eidolonAttack == null) {
            eidolonAttack = new EidolonAttack();
            petData.getHashMapEidolonAttacks().put(attackType, eidolonAttack);
        }

        LinearLayout layout = rootView.findViewById(R.id.spinner_damage_type);
        // The spinner must be the first child of this wrapper layout.
        spinnerDamageType = (Spinner) layout.getChildAt(0);

        editTextAdditionalTraits = rootView.findViewById(R.id.edittext_traits);
        if(eidolonAttack.extraTraits != null) {
            editTextAdditionalTraits.setText(eidolonAttack.extraTraits);
        }

        editTextAttackName = rootView.findViewById(R.id.edittext_attack_name);
        editTextAttackName.setText(eidolonAttack.weaponName);

        checkBoxIncreaseDice = rootView.findViewById(R.id.checkbox_increase_dice);
        checkBoxIncreaseDice.setChecked(eidolonAttack.increasedDice);

        // Spinner positions follow this list order, and a stored damage type is matched against
        // these exact strings.
        List<String> listDamageTypes = new ArrayList<>();
        listDamageTypes.add("B");
        listDamageTypes.add("P");
        listDamageTypes.add("S");
        listDamageTypes.add("Acid");
        listDamageTypes.add("Cold");
        listDamageTypes.add("Electricity");
        listDamageTypes.add("Fire");
        listDamageTypes.add("Sonic");
        listDamageTypes.add("Force");
        listDamageTypes.add("Negative");
        listDamageTypes.add("Positive");
        ArrayAdapter<String> listAdapterDamageTypes = new ArrayAdapter<>(mainActivity, R.layout.list_item_standard, listDamageTypes);
        spinnerDamageType.setAdapter(listAdapterDamageTypes);

        // If the lookup throws, 0 ("B") is used.
        int index = 0;
        try {
            index = listDamageTypes.indexOf(eidolonAttack.getDamageType());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        spinnerDamageType.setSelection(index);

        LinearLayout finished = rootView.findViewById(R.id.button_finished);
        finished.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accept();
            }
        });

        LinearLayout cancel = rootView.findViewById(R.id.button_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void accept() {
        String extraTraits = editTextAdditionalTraits.getText().toString();

        // An empty traits field is stored as null, matching the null check made when the form is
        // filled.
        if(extraTraits.length() > 0) {
            eidolonAttack.extraTraits = extraTraits;
        }
        else {
            eidolonAttack.extraTraits = null;
        }


        eidolonAttack.increasedDice = checkBoxIncreaseDice.isChecked();

        String damageType = spinnerDamageType.getSelectedItem().toString();
        eidolonAttack.setDamageType(damageType);

        String weapon = editTextAttackName.getText().toString();

        // A blank attack name is saved as "Fist".
        if(weapon.length() == 0) {
            weapon = "Fist";
        }

        eidolonAttack.setWeapon(weapon);

        // The pet is reported as changed under its fixed "petConstruct" key.
        mainActivity.getGuiUpdateControl().onPetChanged(characterBuild, "petConstruct");
        mainActivity.autoSave();
        dismiss();
    }
}
