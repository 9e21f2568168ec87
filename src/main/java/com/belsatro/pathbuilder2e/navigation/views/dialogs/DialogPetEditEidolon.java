/*
 * Lets the user edit the eidolon companion stored under the "petEidolon" key. onCreate loads that
 * pet's build and PetData, looks up the eidolon information by the pet's name, and fills the
 * nickname field, the start-small checkbox (switchA) and a two-entry type spinner (switchB picks
 * the second entry). accept writes these back, copies the chosen type's six base ability bonuses
 * into the build, then notifies the GUI, autosaves and dismisses.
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

import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetCharacterBuild;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetData;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.eidolons.EidolonInformation;
import com.belsatro.pathbuilder2e.navigation.DialogTemplate;

import java.util.ArrayList;
import java.util.List;

public class DialogPetEditEidolon extends DialogTemplate {

    private EidolonInformation eidolonInformation;
    private PetData petData;
    private PetCharacterBuild petCharacterBuild;
    private CheckBox checkBoxStartSmall;
    private Spinner spinnerEidolonType;
    private EditText editTextNickname;

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_fragment_pet_edit_eidolon, container, false);
    }

    @Override
    public void onCreate() {
        // A missing "petEidolon" entry gives null here, and the next line would then throw a
        // NullPointerException.
        petCharacterBuild = characterBuild.hashMapPetCharacterBuilds.get("petEidolon");
        petData = petCharacterBuild.getPetData();
        eidolonInformation = dataControl.managerPets.getHashMapEidolonInformation().get(petData.getPetName());
        // If the pet name has no entry, this returns before any view is filled or the finish
        // button is wired, so accept can never run with null information.
        if(eidolonInformation == null){
            return;
        }
        editTextNickname = rootView.findViewById(R.id.edittext_nickname);
        editTextNickname.setText(petData.getNickname());
        checkBoxStartSmall = rootView.findViewById(R.id.checkbox_small);
        checkBoxStartSmall.setChecked(petData.isSwitchA());
        LinearLayout layoutSpinnerType = rootView.findViewById(R.id.spinner_type);
        List<String> stringList = new ArrayList<>();
        stringList.add(eidolonInformation.type1);
        stringList.add(eidolonInformation.type2);
        // The Spinner is the first child of the wrapper layout, not the view with this id.
        spinnerEidolonType = (Spinner)layoutSpinnerType.getChildAt(0);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mainActivity,R.layout.list_item_standard,stringList);
        spinnerEidolonType.setAdapter(adapter);
        // Index 0 (type1) is the default; switchB true moves the selection to type2.
        if(petData.isSwitchB()){
            spinnerEidolonType.setSelection(1);
        }

        LinearLayout buttonFinished = rootView.findViewById(R.id.button_finished);
        buttonFinished.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accept();
            }
        });
    }

    private void accept(){
        String nickname = editTextNickname.getText().toString();
        // Only an empty string is replaced; text made only of spaces is kept as typed.
        if(nickname.length() == 0){
            nickname = "Unnamed";
        }
        petData.setNickname(nickname);
        petData.setSwitchA(checkBoxStartSmall.isChecked());
        int typeSpinnerIndex = spinnerEidolonType.getSelectedItemPosition();
        // switchB marks the second eidolon type as selected
        if(typeSpinnerIndex == 0){
            petData.setSwitchB(false);
        }else{
            petData.setSwitchB(true);
        }
        // Slot i takes entry i of the selected type's list, so both lists need at least six
        // entries. For example, with switchB true, slot 3 gets array2.get(3).
        int[] abilityBoosts = new int[6];
        for(int i =0;i<6;i++){
            if(petData.isSwitchB()){
                abilityBoosts[i] = eidolonInformation.array2.get(i);
            }else{
                abilityBoosts[i] = eidolonInformation.array1.get(i);
            }
        }
        petCharacterBuild.setBaseAbilityBonuses(abilityBoosts);
        // The GUI is notified before autosave, and the dialog is dismissed only after both are
        // done.
        mainActivity.getGuiUpdateControl().onPetChanged(characterBuild, "petEidolon");
        mainActivity.autoSave();
        dismiss();
    }
}
