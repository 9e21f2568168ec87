/*
 * Shows a single HP readout with a dialog button, as the plain HPControlInterface implementation.
 * setControls must run before updateHP: it stores the activity and its DataControl, and inflates
 * and attaches the layout that updateHP later searches for the bars and text. Tapping the HP
 * button opens DialogHP.
 */
package com.belsatro.pathbuilder2e.navigation.views.fragmentdefense;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild;
import com.belsatro.pathbuilder2e.backend.data.CharacterData;
import com.belsatro.pathbuilder2e.backend.data.DataControl;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.DialogHP;

public class FragmentDefenseHPStandard implements HPControlInterface{
    private DataControl dataControl;
    private MainActivity mainActivity;
    private LinearLayout layoutHP;

    @Override
    public void setControls(final MainActivity mainActivity, LinearLayout layout) {
        this.mainActivity = mainActivity;
        this.dataControl = mainActivity.getDataControl();

        // Inflated with a null root and then appended to the caller's container, so each
        // setControls call adds another copy of the layout.
        layoutHP = (LinearLayout) mainActivity.getLayoutInflater().inflate(R.layout.layout_hp_standard, null);
        layout.addView(layoutHP);

        RelativeLayout buttonHP = (RelativeLayout) layoutHP.findViewById(R.id.button_hp);
        buttonHP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHP dialogHP = new DialogHP();
                mainActivity.openDialogFragment(dialogHP, "dialogHP");
            }
        });
    }

    @Override
    public void updateHP() {
        CharacterBuild characterBuild = getCharacterBuild();
        CharacterData characterData = getCharacterData();

        // Two overlaid bars share the maximum maxHP + tempHP. For example, with maxHP 20,
        // temporary HP 5 and damage 8, the current bar shows 12/25, the temporary bar 17/25 and
        // the text "HP 17/25". The visible band between the two bars is the temporary HP.
        int maxHP = dataControl.managerClasses.getMaxHP(characterBuild);
        int tempHP = characterData.getTemporaryHP();

        ProgressBar progressBarCurrentHP = (ProgressBar) layoutHP.findViewById(R.id.progress_bar_current_hp);
        progressBarCurrentHP.setMax(maxHP + tempHP);
        progressBarCurrentHP.setProgress(maxHP - characterData.getDamageTaken());

        ProgressBar progressBarTemporaryHP = (ProgressBar) layoutHP.findViewById(R.id.progress_bar_temporary_hp);
        progressBarTemporaryHP.setMax(maxHP + tempHP);
        progressBarTemporaryHP.setProgress((maxHP + tempHP) - characterData.getDamageTaken());

        TextView textViewHP = (TextView) layoutHP.findViewById(R.id.textview_hp);
        textViewHP.setText("HP " + (maxHP + tempHP - characterData.getDamageTaken()) + "/" + (maxHP + tempHP));

    }

    private CharacterBuild getCharacterBuild() {
        return mainActivity.characterBuild;
    }

    private CharacterData getCharacterData() {
        return getCharacterBuild().getCharacterData();
    }
}
