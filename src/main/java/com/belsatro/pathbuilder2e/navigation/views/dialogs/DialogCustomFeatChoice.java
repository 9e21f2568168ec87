/*
 * Lets the user add and remove extra feat slots for a character, each at a level from 1 to 20 and
 * in one of three categories. Every slot is kept twice under the same random UUID: a
 * FeatChoiceSavable in characterData's custom map and a FeatChoice in
 * characterBuild.hashMapFeatChoices at index level - 1. Adding and removing both touch the two
 * maps and then notify the GUI through onFeatChanged. onCreate rebuilds one row per saved entry,
 * and Done autosaves before dismissing.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoice;
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatChoiceSavable;
import com.belsatro.pathbuilder2e.navigation.DialogTemplate;

import java.util.UUID;

public class DialogCustomFeatChoice extends DialogTemplate {

    private LinearLayout layoutFilterParent;

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_fragment_add_feat_choice, container, false);
    }

    @Override
    public void onCreate() {
        // Level choice spinner
        LinearLayout layoutLevelToAdd = rootView.findViewById(R.id.spinner_level_to_add);
        final Spinner spinnerLevelToAdd = (Spinner) layoutLevelToAdd.getChildAt(0);

        // Labels run from "Level 1" to "Level 20", so spinner position p stands for level p + 1.
        String[] levels = new String[20];
        for (int i = 0; i < 20; i++) {
            levels[i] = "Level " + Integer.toString(i+1);
        }
        ArrayAdapter<String> arrayAdapterSlot = new ArrayAdapter<>(getActivity(), R.layout.list_item_standard, levels);
        spinnerLevelToAdd.setAdapter(arrayAdapterSlot);

        // Feat Type choice spinner
        LinearLayout layoutFeatType = rootView.findViewById(R.id.spinner_feat_type);
        final Spinner spinnerFeatType = (Spinner) layoutFeatType.getChildAt(0);

        // The category label is passed on as the feat type, so it must match the "Class Feat"
        // check in addCustomBonusFeat.
        String[] featCategories = new String[]{"General Feat", "Class Feat", "Ancestry Feat"};
        ArrayAdapter<String> adapterArrayFeatCategories
                = new ArrayAdapter<>(getActivity(), R.layout.list_item_standard, featCategories);
        spinnerFeatType.setAdapter(adapterArrayFeatCategories);

        LinearLayout buttonAdd = rootView.findViewById(R.id.button_add);
        TextView textView = (TextView) buttonAdd.getChildAt(0);
        textView.setText("Add");
        buttonAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String featType = spinnerFeatType.getSelectedItem().toString();
                // Position 0 maps to level 1, and position 19 to level 20.
                int levelAddedTo = spinnerLevelToAdd.getSelectedItemPosition() + 1;
                addCustomBonusFeat(levelAddedTo, featType);
            }
        });

        // Done button
        LinearLayout buttonFinished = rootView.findViewById(R.id.button_finished);
        buttonFinished.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainActivity.autoSave();
                dismiss();
            }
        });

        // Set up parent layout for adding filters
        layoutFilterParent = rootView.findViewById(R.id.fragment_filters_parent_layout);

        // Add a layout for each existing custom feat choice.
        for (String featReference : characterData.getHashMapCustomFeatChoices().keySet()) {
            // Each row's FeatChoice is looked up in the build by the saved level and the same key,
            // so both maps must share that key.
            FeatChoiceSavable featChoiceSavable = characterData.getHashMapCustomFeatChoices().get(featReference);

            // Add feat choice
            FeatChoice featChoice = characterBuild.getFeatChoice(featChoiceSavable.level, featReference);
            addLayoutToParent(featReference, featChoice);
        }
    }

    private void addCustomBonusFeat (int levelAdded, String featType) {
        //////////////////////
        // CREATE FEAT CHOICE
        //////////////////////
        String featUUID = UUID.randomUUID().toString();
        FeatChoiceSavable featChoiceSavable = new FeatChoiceSavable(featType, levelAdded);
        FeatChoice featChoice = new FeatChoice(featChoiceSavable);
        featChoice.custom = true;
        // Only the "Class Feat" label sets combinedClass; any change to the spinner label must
        // keep this string in step.
        if (featType.equals("Class Feat")) {
            featChoice.combinedClass = true;
        }

        characterData.getHashMapCustomFeatChoices().put(featUUID, featChoiceSavable);
        // The level array is zero-based: a feat added at level 5 goes into index 4.
        characterBuild.hashMapFeatChoices[levelAdded - 1].put(featUUID, featChoice);

        addLayoutToParent(featUUID, featChoice);

        // The GUI is notified only after both maps hold the new choice.
        mainActivity.getGuiUpdateControl().onFeatChanged(characterBuild, levelAdded, true);
    }

    /**
     * Adds one removable row labelled by type and level, e.g. "Class Feat (Level 3)"; closing it
     * undoes everything addCustomBonusFeat set up for that key.
     */
    private void addLayoutToParent (String featReference, FeatChoice featChoice) {
        final LinearLayout linearLayoutRequired = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.layout_custom_feat, null);

        TextView textView = linearLayoutRequired.findViewById(R.id.textview_custom_feat);
        textView.setText(featChoice.featType + " (Level " + featChoice.level + ")");

        LinearLayout buttonClose = linearLayoutRequired.findViewById(R.id.button_close);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fetched from getActivity() at click time and shadows the field for this handler.
                MainActivity mainActivity = (MainActivity) getActivity();

                layoutFilterParent.removeView(linearLayoutRequired);

                // Delete feat choice
                dataControl.managerFeats.deactivateFeat(characterBuild, featChoice.level, featChoice, featReference);
                characterBuild.hashMapFeatChoices[featChoice.level-1].remove(featReference);

                characterData.getHashMapCustomFeatChoices().remove(featReference);

                mainActivity.getGuiUpdateControl().onFeatChanged(characterBuild, featChoice.level, true);
            }
        });

        layoutFilterParent.addView(linearLayoutRequired);
    }
}
