/*
 * Lets the user create or edit an animal companion and shows its stat block. With no pet reference
 * in the arguments, a new pet is registered as a Badger under a random UUID; otherwise the
 * existing build is loaded from characterBuild.hashMapPetCharacterBuilds. The companion spinner
 * and the "use larger" checkbox write their changes straight into the pet, and each change calls
 * setLayout to redraw the stat block from the current PetData. The finished button copies the
 * nickname, notifies the GUI, autosaves and closes.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.belsatro.pathbuilder2e.GeneralUtils;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.BackendUtils;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.AnimalCompanionInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetCharacterBuild;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetData;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.animal.SpeedsPets;
import com.belsatro.pathbuilder2e.navigation.DialogTemplate;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.adapters.AnimalInformationAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

public class DialogPetAnimalCompanion extends DialogTemplate {
    public static final String ARGUMENT_PET_REFERENCE = "argumentPetReference";

    /**
     * Key of this pet in characterBuild.hashMapPetCharacterBuilds, taken from the arguments or
     * newly generated, and later passed to onPetChanged.
     */
    private String petReference;

    private CheckBox checkBoxUseLarger;
    private EditText editTextNickname;

    private PetData petData;
    private PetCharacterBuild petCharacterBuild;


    private Spinner spinnerAnimalType;

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup viewGroup) {
        return inflater.inflate(R.layout.dialog_fragment_pet_animal_companions, viewGroup, false);
    }

    @Override
    public void onCreate() {
        // Bundle.getString gives null when the key is absent, which selects the new-pet branch
        // below.
        petReference = getArguments().getString(ARGUMENT_PET_REFERENCE);

        // If null, create new pet.
        if(petReference == null) {
            // A random UUID gives the new pet a key that is practically certain not to collide
            // with existing pets.
            petReference = UUID.randomUUID().toString();
            dataControl.managerPets.addNewPet(characterBuild, "Badger", petReference, 0);
            // This lookup relies on addNewPet having stored the new build under petReference.
            petCharacterBuild = characterBuild.hashMapPetCharacterBuilds.get(petReference);
            petData = (PetData) petCharacterBuild.getCharacterData();
        }
        // Otherwise, use existing pet.
        else {
            petCharacterBuild = characterBuild.hashMapPetCharacterBuilds.get(petReference);
            petData = petCharacterBuild.getPetData();
        }

        editTextNickname = rootView.findViewById(R.id.edittext_nickname);
        editTextNickname.setText(petData.getNickname());

        LinearLayout layout = rootView.findViewById(R.id.spinner_animal_type);
        // The spinner must be the first child of this wrapper layout, or the cast fails.
        spinnerAnimalType = (Spinner) layout.getChildAt(0);

        List<AnimalCompanionInformation> list = new ArrayList<>();
        list.addAll(dataControl.managerPets.getMapAnimalCompanionsForIteration(characterBuild.isRemastered()).values());

        // Orders companions by name with String.compareTo, which is case-sensitive, so "Zebra"
        // sorts before "ape".
        Collections.sort(list, new Comparator<AnimalCompanionInformation>(){
            @Override
            public int compare(AnimalCompanionInformation u1, AnimalCompanionInformation u2) {
                return u1.name.compareTo(u2.name);
            }
        });

        final AnimalInformationAdapter adapter = new AnimalInformationAdapter(mainActivity, list);
        spinnerAnimalType.setAdapter(adapter);

        // Preselects the stored animal before the listener is attached.
        spinnerAnimalType.setSelection(adapter.getIndex(petData.getPetName()));
        spinnerAnimalType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                AnimalCompanionInformation animalCompanionInformation = adapter.getAnimalInformation(position);
                // The new animal is written to the pet by id. setLayout then looks the companion
                // up again through petData.getPetName(), not through this position.
                dataControl.managerPets.setAnimal(characterBuild, petCharacterBuild, animalCompanionInformation.id);
                setLayout();
            }

            public void onNothingSelected(AdapterView<?> parent) {}
        });

        checkBoxUseLarger = rootView.findViewById(R.id.checkbox_use_larger);
        // The stored choice is shown before the listener is set, so showing it stores nothing.
        checkBoxUseLarger.setChecked(petData.isSwitchA());
        checkBoxUseLarger.setOnCheckedChangeListener(new CountButtonCheckBoxChangeListener());

        LinearLayout finishedLayout = rootView.findViewById(R.id.button_finished);
        finishedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Animal and size changes are already in petData by now; only the nickname waits
                // until this button is pressed.
                String nickname = editTextNickname.getText().toString();
                petData.setNickname(nickname);
                mainActivity.getGuiUpdateControl().onPetChanged(characterBuild, petReference);
                mainActivity.autoSave();
                dismiss();
            }
        });
    }

    /**
     * Rebuilds every field of the stat block from the current pet. If no companion matches the
     * pet's name, it returns and leaves the view untouched.
     */
    private void setLayout() {
        AnimalCompanionInformation animalCompanionInformation = dataControl.managerPets.getAnimalCompanionInformation(characterBuild.isRemastered(), petData.getPetName());

        if(animalCompanionInformation == null) {
            return;
        }

        if(animalCompanionInformation.larger) {
            checkBoxUseLarger.setVisibility(View.VISIBLE);
        }
        else {
            // If the box was checked, unchecking it fires the checkbox listener, which stores
            // false and calls setLayout again. On that second pass the box is already unchecked,
            // so setChecked changes nothing and the recursion stops after one extra redraw.
            checkBoxUseLarger.setChecked(false);
            checkBoxUseLarger.setVisibility(View.GONE);
        }

        LinearLayout layout = rootView.findViewById(R.id.layout_animal_companion);

        ((TextView) layout.findViewById(R.id.textview_name)).setText(petData.getDisplayName(dataControl, characterBuild));

        FlexboxLayout flexboxLayout = layout.findViewById(R.id.flexbox_traits);
        // The old chips are cleared first so that repeated redraws do not stack duplicate traits.
        flexboxLayout.removeAllViews();
        if(animalCompanionInformation.traits != null) {
            GeneralUtils.addTraitsToFlexboxWithListener(flexboxLayout, mainActivity, animalCompanionInformation.traits);
        }


        ((TextView) layout.findViewById(R.id.textview_description)).setText(animalCompanionInformation.description);

        ((TextView) layout.findViewById(R.id.textview_size)).setText(Html.fromHtml("<b>Size</b> " + dataControl.managerPets.getAnimalSize(characterBuild, petData, animalCompanionInformation)));

        // Indexes 0 to 5 are read below in Str, Dex, Con, Int, Wis, Cha order, so the array needs
        // at least six entries.
        int[] abilityBonuses = petCharacterBuild.getAbilityBonuses();
        // The first attack is always rendered. A second row appears only when listAnimalAttacks
        // has more than one entry.
        String result = dataControl.managerPets.getAnimalAttackString(0, characterBuild, petCharacterBuild, petData, animalCompanionInformation);
        ((TextView) layout.findViewById(R.id.textview_melee_1)).setText(Html.fromHtml(result));

        LinearLayout layoutSecond = layout.findViewById(R.id.layout_melee_2);
        if(animalCompanionInformation.listAnimalAttacks.size() > 1) {
            layoutSecond.setVisibility(View.VISIBLE);
            result = dataControl.managerPets.getAnimalAttackString(1, characterBuild, petCharacterBuild, petData, animalCompanionInformation);
            ((TextView) layout.findViewById(R.id.textview_melee_2)).setText(Html.fromHtml(result));
        }
        else {
            layoutSecond.setVisibility(View.GONE);
        }

        TextView textView = layout.findViewById(R.id.textview_ability_scores);
        String scores = "<b>Str</b> " + BackendUtils.getSignedValue(abilityBonuses[0]);
        scores += ", <b>Dex</b> " + BackendUtils.getSignedValue(abilityBonuses[1]);
        scores += ", <b>Con</b> " + BackendUtils.getSignedValue(abilityBonuses[2]);
        scores += ", <b>Int</b> " + BackendUtils.getSignedValue(abilityBonuses[3]);
        scores += ", <b>Wis</b> " + BackendUtils.getSignedValue(abilityBonuses[4]);
        scores += ", <b>Cha</b> " + BackendUtils.getSignedValue(abilityBonuses[5]);
        textView.setText(Html.fromHtml(scores));

        TextView textViewHP = layout.findViewById(R.id.textview_hp);
        // Shows the computed maximum HP next to the companion's base ancestry HP.
        textViewHP.setText(Html.fromHtml("<b>Hit Points</b> " + petCharacterBuild.getMaxHP(dataControl, characterBuild) + " (base " + animalCompanionInformation.ancestryHP + ")"));

        TextView textViewSkill = layout.findViewById(R.id.textview_skill);
        // The skill line is hidden when the skill is null or empty.
        if(animalCompanionInformation.skill != null && animalCompanionInformation.skill.length() > 0) {
            textViewSkill.setVisibility(View.VISIBLE);
            textViewSkill.setText(Html.fromHtml("<b>Skill</b> " + animalCompanionInformation.skill));
        }
        else {
            textViewSkill.setVisibility(View.GONE);
        }

        ((TextView) layout.findViewById(R.id.textview_senses)).setText(Html.fromHtml("<b>Senses</b> " + animalCompanionInformation.senses));

        // Speeds are rebuilt from the current builds on every redraw, so they follow size and
        // animal changes.
        SpeedsPets speedsPets = new SpeedsPets(dataControl, petCharacterBuild, characterBuild);
        String additionalSpeeds = speedsPets.getSpeedString();
        ((TextView) layout.findViewById(R.id.textview_speed)).setText(Html.fromHtml("<b>Speed</b> " + additionalSpeeds));

        TextView specialTextView = layout.findViewById(R.id.textview_special);

        // Special may be null.
        if(animalCompanionInformation.special != null) {
            specialTextView.setVisibility(View.VISIBLE);
            specialTextView.setText(Html.fromHtml("<b>Special</b> " + animalCompanionInformation.special));
        }
        else {
            specialTextView.setVisibility(View.GONE);
        }

        ((TextView) layout.findViewById(R.id.textview_support)).setText(Html.fromHtml("<b>Support Benefit</b> " + animalCompanionInformation.support));

        ((TextView) layout.findViewById(R.id.textview_advanced_maneuver)).setText(Html.fromHtml("<b>Advanced Maneuver</b> " + animalCompanionInformation.advancedAction.name));
        ((TextView) layout.findViewById(R.id.textview_adv_name)).setText(animalCompanionInformation.advancedAction.name);
        ImageView imageViewActionAdv = layout.findViewById(R.id.imageview_adv_action);
        GeneralUtils.setActionSymbol(mainActivity, imageViewActionAdv, animalCompanionInformation.advancedAction.action);

        FlexboxLayout flexboxLayoutAdv = layout.findViewById(R.id.flexbox_adv_traits);
        flexboxLayoutAdv.removeAllViews();
        // Companion traits above are null-checked, but advancedAction.traits is used directly and
        // must be non-null.
        if(animalCompanionInformation.advancedAction.traits.length() > 0) {
            GeneralUtils.addTraitsToFlexboxWithListener(flexboxLayoutAdv, mainActivity, animalCompanionInformation.advancedAction.traits);
        }

        ((TextView) layout.findViewById(R.id.textview_adv_desc)).setText(Html.fromHtml(animalCompanionInformation.advancedAction.description));
        // The block becomes visible only after a matching companion has filled every field.
        layout.setVisibility(View.VISIBLE);
    }

    /**
     * Stores the checkbox state in the pet's switch flag and redraws, so values such as size that
     * depend on it are recomputed.
     */
    private class CountButtonCheckBoxChangeListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton checkBox, boolean b) {
            petData.setSwitchA(b);
            setLayout();
        }
    }
}
