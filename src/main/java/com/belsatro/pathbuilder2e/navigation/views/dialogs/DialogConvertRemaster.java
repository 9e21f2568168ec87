/*
 * Converts the character to the remastered rules after letting the user set four visibility
 * options. onCreate first alerts and dismisses when RemasterConvertor finds the Runelord
 * archetype, and shows a warning panel for two versatile heritages. It binds each checkbox to its
 * characterData flag, both on load and on every change. accept writes the flags again, marks the
 * data remastered and runs the conversion. It then rebuilds the character, refreshes the build and
 * play screens, shows a message and switches the menu to its remastered state.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.RemasterConvertor;
import com.belsatro.pathbuilder2e.navigation.DialogTemplate;

public class DialogConvertRemaster extends DialogTemplate {

    /**
     * Each box mirrors one characterData flag; the listeners write changes straight into the
     * character data.
     */
    CheckBox checkboxOutdated;
    CheckBox checkboxOutdatedSpells;
    CheckBox checkboxOutdatedEquipment;
    CheckBox checkboxUpdatedSpells;

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_fragment_convert_remaster, container, false);
    }

    @Override
    public void onCreate() {
        // When RemasterConvertor reports the Runelord archetype, the user gets an alert and the
        // dialog is dismissed.
        if(RemasterConvertor.INSTANCE.isRuneLord(characterBuild.getCharacterData())){
            showRuneLordWarning();
        }
        String heritageId = dataControl.managerAncestry.getHeritageFeatID(characterBuild);
        // Exact string match on the heritage feat ID; only these two IDs show the heritage warning
        // panel.
        if(heritageId.equals("VERSATILE_Aasimar")||heritageId.equals("VERSATILE_Tiefling")){
            rootView.findViewById(R.id.layout_tiefling_warning).setVisibility(View.VISIBLE);
        }
        checkboxOutdated = this.rootView.findViewById(R.id.checkbox_allow_outdated);
        checkboxUpdatedSpells = this.rootView.findViewById(R.id.checkbox_use_updated_spells);
        checkboxOutdatedSpells = this.rootView.findViewById(R.id.checkbox_allow_outdated_spells);
        checkboxOutdatedEquipment= this.rootView.findViewById(R.id.checkbox_allow_outdated_equipment);

        // Each box starts from the stored setting, and its listener writes back at once, so
        // toggling changes the character data even if the user then cancels.
        checkboxOutdatedEquipment.setChecked(this.characterData.isShowOutdatedEquipment());
        checkboxOutdatedEquipment.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DialogConvertRemaster.this.characterData.setShowOutdatedEquipment(DialogConvertRemaster.this.checkboxOutdatedEquipment.isChecked());
            }
        });
        checkboxOutdated.setChecked(this.characterData.isShowOutdated());
        checkboxOutdated.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DialogConvertRemaster.this.characterData.setShowOutdated(DialogConvertRemaster.this.checkboxOutdated.isChecked());
            }
        });
        checkboxUpdatedSpells.setChecked(this.characterData.isUseUpdatedSpells());
        checkboxUpdatedSpells.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DialogConvertRemaster.this.characterData.setUseUpdatedSpells(DialogConvertRemaster.this.checkboxUpdatedSpells.isChecked());
            }
        });
        checkboxOutdatedSpells.setChecked(this.characterData.isShowOutdatedSpells());
        checkboxOutdatedSpells.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DialogConvertRemaster.this.characterData.setShowOutdatedSpells(DialogConvertRemaster.this.checkboxOutdatedSpells.isChecked());
            }
        });

        LinearLayout buttonFinished = this.rootView.findViewById(R.id.button_finished);
        buttonFinished.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogConvertRemaster.this.accept();
            }
        });
        LinearLayout buttonCancel = this.rootView.findViewById(R.id.button_cancel);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogConvertRemaster.this.dismiss();
            }
        });
    }

    /**
     * The flags and the remastered mark are set before convertCharacter runs, so the conversion
     * sees the chosen options.
     */
    public void accept() {
        characterBuild.getCharacterData().setRemastered(true);
        characterBuild.getCharacterData().setShowOutdated(checkboxOutdated.isChecked());
        characterBuild.getCharacterData().setShowOutdatedSpells(checkboxOutdatedSpells.isChecked());
        characterBuild.getCharacterData().setShowOutdatedEquipment(checkboxOutdatedEquipment.isChecked());
        characterBuild.getCharacterData().setUseUpdatedSpells(checkboxUpdatedSpells.isChecked());

        RemasterConvertor.INSTANCE.convertCharacter(dataControl,characterBuild);

        // The character is rebuilt after conversion and before the screens update, so the build
        // and play views show converted values.
        mainActivity.getDataControl().buildCharacter(characterBuild);
        mainActivity.getGuiUpdateControl().updateBuildFragment(characterBuild);
        mainActivity.getGuiUpdateControl().updateAllPlayFragments(characterBuild);
        String message = "";
        // Exact comparison on the stored class name; only "Wizard" gets the extra request to
        // reselect curriculum spells.
        if(characterBuild.getCharacterData().getClassName().equals("Wizard")){
            message = "Your character is now using the remastered rules. Please remember to save your character if you decide to keep these changes.\n\nPlease reselect your wizard bonus curriculum spells.";
        }
        else {
             message = "Your character is now using the remastered rules. Please remember to save your character if you decide to keep these changes.";
        }
        mainActivity.showInformationAlert(message);

        // Switches the menu over once the conversion and the alert are done.
        mainActivity.setRemasteredMenu();

        this.dismiss();
    }

    /**
     * Shows why the conversion cannot proceed and closes the dialog without converting anything.
     */
    private void showRuneLordWarning() {
        String message = "This character contains the Runelord class archetype. Runelord is not compatible with remastered Wizard. Please remove runelord from your character if you wish to use the remastered rules.";

        mainActivity.showInformationAlert(message);

        this.dismiss();
    }
}
