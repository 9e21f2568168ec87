/*
 * Binds the nickname field of the construct pet, which is looked up in the character build under a
 * fixed key, and writes the edited text back when finished is tapped. onCreate keeps the pet data
 * in a field so accept can update it; accept then refreshes that pet's views, autosaves and
 * closes.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetCharacterBuild;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetData;
import com.belsatro.pathbuilder2e.navigation.DialogTemplate;

/**
 * Edits the construct companion's nickname. Unlike an eidolon, a construct has no type or size
 * choice: its form follows the inventor's construct feats.
 */
public class DialogPetEditConstruct extends DialogTemplate {

    /**
     * Key of the construct in the build's pet map; it is also passed to the view refresh for this
     * pet.
     */
    public static final String PET_REFERENCE = "petConstruct";

    private PetData petData;
    private EditText editTextNickname;

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_fragment_pet_edit_construct, container, false);
    }

    @Override
    public void onCreate() {
        PetCharacterBuild petCharacterBuild = characterBuild.hashMapPetCharacterBuilds.get(PET_REFERENCE);
        // Without a construct build no views are bound, as in DialogPetEditEidolon.
        if (petCharacterBuild == null) {
            // Returning here leaves petData and editTextNickname null and the buttons without
            // listeners, so accept is never reached.
            return;
        }
        petData = petCharacterBuild.getPetData();

        editTextNickname = rootView.findViewById(R.id.edittext_nickname);
        editTextNickname.setText(petData.getNickname());

        LinearLayout buttonCancel = rootView.findViewById(R.id.button_cancel);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        LinearLayout buttonFinished = rootView.findViewById(R.id.button_finished);
        buttonFinished.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accept();
            }
        });
    }

    private void accept() {
        // The text is saved as typed. Only a completely empty field is replaced below, so a field
        // holding just spaces is kept as it is.
        String nickname = editTextNickname.getText().toString();
        // A blank nickname is saved as "Unnamed", as for the eidolon.
        if (nickname.length() == 0) {
            nickname = "Unnamed";
        }
        petData.setNickname(nickname);
        mainActivity.getGuiUpdateControl().onPetChanged(characterBuild, PET_REFERENCE);
        mainActivity.autoSave();
        dismiss();
    }
}
