/*
 * Edits one of the eidolon's three attacks. The integer argument picks it: 0 is primary, 1 is
 * secondary and 2 is ranged, and the same number is the key in PetData's attack map. onCreate
 * fetches or creates that EidolonAttack, then fills the name, the traits and four spinners (stat
 * line, damage type, potency, striking) from it. accept copies the widgets back onto the attack,
 * notifies the GUI, autosaves and dismisses, while cancel only dismisses. Stat line, potency and
 * striking are stored as spinner positions, so the order of those option lists is part of the
 * saved data.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetCharacterBuild;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetData;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.eidolons.EidolonAttack;
import com.belsatro.pathbuilder2e.backend.data.managers.managerweapons.PlayerWeapon;
import com.belsatro.pathbuilder2e.navigation.DialogTemplate;

import java.util.ArrayList;
import java.util.List;

public class DialogPetEidolonAttacks extends DialogTemplate {

    /**
     * Bundle key for the attack number. Bundle.getInt returns 0 when the key is absent, which
     * opens the primary attack.
     */
    public static final String ARGUMENT_ATTACK_TYPE = "argumentAttackTypes";
    private int attackType = 0;
    private Spinner spinnerAttackRef,spinnerPotency,spinnerStriking,spinnerDamageType;
    private EidolonAttack eidolonAttack;
    private EditText editTextAdditionalTraits;
    private PetData petData;
    private PetCharacterBuild petCharacterBuild;
    private EditText editTextAttackName;

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_fragment_pet_eidolon_attacks, container, false);
    }

    @Override
    public void onCreate() {
        attackType = getArguments().getInt(ARGUMENT_ATTACK_TYPE);
        petCharacterBuild = characterBuild.hashMapPetCharacterBuilds.get("petEidolon");
        petData = petCharacterBuild.getPetData();
        TextView textViewHeaderTitle = rootView.findViewById(R.id.top_header);
        // Any other number leaves eidolonAttack null here and the layout's own header text in
        // place, so the next block creates and stores an attack under that number.
        if(attackType == 0){
            textViewHeaderTitle.setText("Eidolon Primary Attack");
            eidolonAttack = petData.getHashMapEidolonAttacks().get(0);
        }else if(attackType == 1){
            textViewHeaderTitle.setText("Eidolon Secondary Attack");
            eidolonAttack = petData.getHashMapEidolonAttacks().get(1);
        }else if(attackType == 2){
            textViewHeaderTitle.setText("Eidolon Ranged Attack");
            eidolonAttack = petData.getHashMapEidolonAttacks().get(2);
        }
        // The new attack goes into the map right away, so it stays stored even if the user then
        // presses cancel.
        if(eidolonAttack == null){
            eidolonAttack = new EidolonAttack();
            petData.getHashMapEidolonAttacks().put(attackType,eidolonAttack);
        }

        LinearLayout layoutSpinnerAttackRef = (LinearLayout)rootView.findViewById(R.id.spinner_attack_ref);
        spinnerAttackRef = (Spinner)layoutSpinnerAttackRef.getChildAt(0);

        LinearLayout layoutSpinnerDamageType = (LinearLayout)rootView.findViewById(R.id.spinner_damage_type);
        spinnerDamageType = (Spinner)layoutSpinnerDamageType.getChildAt(0);

        LinearLayout layoutSpinnerPotency = (LinearLayout)rootView.findViewById(R.id.spinner_weapon_potency);
        spinnerPotency =  (Spinner)layoutSpinnerPotency.getChildAt(0);

        LinearLayout layoutSpinnerStriking = (LinearLayout)rootView.findViewById(R.id.spinner_striking);
        spinnerStriking = (Spinner)layoutSpinnerStriking.getChildAt(0);

        editTextAdditionalTraits = rootView.findViewById(R.id.edittext_traits);
        // Null traits leave the field empty; accept writes an empty field back as null, so a round
        // trip keeps the same state.
        if(eidolonAttack.extraTraits != null) {
            editTextAdditionalTraits.setText(eidolonAttack.extraTraits);
        }
        editTextAttackName = rootView.findViewById(R.id.edittext_attack_name);
        editTextAttackName.setText(eidolonAttack.weaponName);

        //create and add refs
        List<String> stringList = new ArrayList<>();
        // The stored ref is a position in this list. For example, ref 4 on the primary attack
        // shows "1d6 damage (fatal d10)", while the secondary and ranged lists have a single
        // option at position 0.
        if(attackType == 0){
            stringList.add("1d8 damage (disarm)");
            stringList.add("1d8 damage (nonlethal)");
            stringList.add("1d8 damage (trip)");
            stringList.add("1d8 damage (shove)");
            stringList.add("1d6 damage (fatal d10)");
            stringList.add("1d6 damage (forceful and sweep)");
            stringList.add("1d6 damage (deadly d8 and finesse)");
        }else if(attackType == 1){
            stringList.add("1d6 damage (agile, finesse)");
        }else if(attackType == 2){
            stringList.add("1d4 damage (magical, propulsive)");
        }
        ArrayAdapter<String> adapterRefs = new ArrayAdapter<>(mainActivity,R.layout.list_item_standard,stringList);
        spinnerAttackRef.setAdapter(adapterRefs);
        spinnerAttackRef.setSelection(eidolonAttack.getRef());

        //create and add damage type
        List<String> stringListDamageType = new ArrayList<>();
        stringListDamageType.add("B");
        stringListDamageType.add("P");
        stringListDamageType.add("S");
        stringListDamageType.add("Acid");
        stringListDamageType.add("Cold");
        stringListDamageType.add("Electricity");
        stringListDamageType.add("Fire");
        stringListDamageType.add("Sonic");
        stringListDamageType.add("Force");
        stringListDamageType.add("Negative");
        stringListDamageType.add("Positive");
        stringListDamageType.add("Good");
        stringListDamageType.add("Evil");
        stringListDamageType.add("Chaotic");
        stringListDamageType.add("Lawful");
        ArrayAdapter<String> adapterDamageType = new ArrayAdapter<>(mainActivity,R.layout.list_item_standard,stringListDamageType);
        spinnerDamageType.setAdapter(adapterDamageType);
        // The damage type is saved as text, so it is found again by its position in this list. For
        // example, "Fire" gives 6.
        int selection = 0;
        try {
            selection = stringListDamageType.indexOf(eidolonAttack.getDamageType());
        }catch (Exception e){
            e.printStackTrace();
        }
        spinnerDamageType.setSelection(selection);

        //create and add potency
        List<String> potencyArray = new ArrayList<>();
        // Entries are "None", "+1", "+2" and "+3", so a position equals its bonus: 2 means +2.
        potencyArray.add("None");
        for(int i = 1;i<4;i++){
            potencyArray.add("+"+i);
        }
        ArrayAdapter<String> adapterPotency = new ArrayAdapter<>(mainActivity,R.layout.list_item_standard,potencyArray);
        spinnerPotency.setAdapter(adapterPotency);
        spinnerPotency.setSelection(eidolonAttack.getPotencyManualSetting());

        //create and add striking
        ArrayAdapter<String> adapterStriking = new ArrayAdapter<>(mainActivity,R.layout.list_item_standard,PlayerWeapon.ARRAY_STRIKING);
        spinnerStriking.setAdapter(adapterStriking);
        spinnerStriking.setSelection(eidolonAttack.getStrikingManualSetting());


        LinearLayout buttonFinish = rootView.findViewById(R.id.button_finished);
        buttonFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accept();
            }
        });
        LinearLayout buttonCancel = rootView.findViewById(R.id.button_cancel);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void accept(){
        // Empty text is stored as null rather than as an empty string.
        String additionalTraits = editTextAdditionalTraits.getText().toString();
        if(additionalTraits.length() > 0){
            eidolonAttack.extraTraits = additionalTraits;
        }else{
            eidolonAttack.extraTraits = null;
        }

        eidolonAttack.setRef(spinnerAttackRef.getSelectedItemPosition());
        // Unlike the other spinners, damage type is stored as the shown text, which is why
        // onCreate looks it up with indexOf.
        eidolonAttack.setDamageType(spinnerDamageType.getSelectedItem().toString());
        eidolonAttack.setItemStriking(spinnerStriking.getSelectedItemPosition());
        eidolonAttack.setPotency(spinnerPotency.getSelectedItemPosition());
        String name = editTextAttackName.getText().toString();
        // An empty name falls back to "Fist" before it is stored.
        if(name.length() == 0){
            name = "Fist";
        }
        eidolonAttack.setWeapon(name);

        // The same notify, autosave and dismiss order as the other eidolon dialogs.
        mainActivity.getGuiUpdateControl().onPetChanged(characterBuild, "petEidolon");
        mainActivity.autoSave();
        dismiss();
    }
}
