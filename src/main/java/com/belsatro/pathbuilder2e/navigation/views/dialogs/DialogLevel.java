/*
 * Offers the twenty levels as a single-choice list, with the current level ticked and scrolled to.
 * On Done it applies a changed level: the level is written to the character, the pets are rebuilt,
 * the screens are told and the build is saved. Picking the level the character already has, or
 * picking nothing, only closes the dialog.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.navigation.DialogTemplate;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets the character's level (1 to 20). Choices for every level are kept, so a lower level only
 * hides the later ones. Pets are rebuilt, because their stats depend on the master's level.
 */
public class DialogLevel extends DialogTemplate {

    public static final int MAX_LEVEL = 20;

    private ListView listView;

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_fragment_listview, container, false);
    }

    @Override
    public void onCreate() {
        List<String> listLevels = new ArrayList<>();
        for (int level = 1; level <= MAX_LEVEL; level++) {
            listLevels.add("Level " + level);
        }
        listView = rootView.findViewById(R.id.listview);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(mainActivity, android.R.layout.simple_list_item_single_choice, listLevels));
        // Row i is level i + 1.
        int currentPosition = characterData.getCharacterLevel() - 1;
        listView.setItemChecked(currentPosition, true);
        // Scrolls the list so the ticked row is shown.
        listView.setSelection(currentPosition);

        rootView.findViewById(R.id.button_prd).setVisibility(View.GONE);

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
        // With nothing checked the list returns -1 (ListView.INVALID_POSITION), which gives level
        // 0, and the next check rejects it. Row 9 gives level 10.
        int newLevel = listView.getCheckedItemPosition() + 1;
        if (newLevel >= 1 && newLevel != characterData.getCharacterLevel()) {
            // The level is stored first so that the pet rebuild below sees the new value.
            characterData.setCharacterLevel(newLevel);
            // Pets copy the master's level and are built for it.
            dataControl.managerPets.createPetCharacterBuildsOnLoad(characterBuild);
            mainActivity.getGuiUpdateControl().onLevelChanged(characterBuild);
            mainActivity.autoSave();
        }
        // The dialog dismisses in every case, so an unchanged level closes like Cancel.
        dismiss();
    }
}
