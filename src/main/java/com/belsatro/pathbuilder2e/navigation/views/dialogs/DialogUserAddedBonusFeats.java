/*
 * Manages the character's user-added bonus feats. Each feat is stored as a FreeFeat holding a feat
 * ID and level. It is activated through managerFeats as a "Class Feat" under the key "FREE FEAT"
 * followed by the ID. When opened with a non-null feat ID, the dialog first adds that feat at its
 * own level. It then builds one row per stored feat, sorted by level then ID, each with a level
 * spinner and a remove button. Adding, relevelling and removing all refresh the build and play
 * fragments and autosave. The return button goes back to the universal feat browser.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FeatInformation;
import com.belsatro.pathbuilder2e.backend.data.managers.managerfeats.FreeFeat;
import com.belsatro.pathbuilder2e.navigation.DialogTemplate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class DialogUserAddedBonusFeats extends DialogTemplate {
    public static final String ARGUMENT_FEAT_ID = "argumentFeatID";

    /**
     * Holds "Level 1" to "Level 20"; spinner position p stands for level p + 1.
     */
    private ArrayList<String> listLevels = new ArrayList<>();
    private LinearLayout divAdded;

    /**
     * Top margin between rows: 10 dp converted to pixels for the screen density, so a density of
     * 2.0 gives 20 px.
     */
    private int margin;

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_fragment_user_added_bonus_feats, container, false);
    }
    
    @Override
    public void onCreate() {
        DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
        margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, metrics);

        String featID = getArguments().getString(ARGUMENT_FEAT_ID);
        if (featID != null) {
            // The lookup depends on whether the build is remastered; if no feat is found, nothing
            // is added or saved.
            FeatInformation featInformation = dataControl.managerFeats.getFeatInformation(featID, characterBuild.isRemastered());
            if (featInformation != null) {
                FreeFeat freeFeat = new FreeFeat(featInformation.id, featInformation.level);

                // The key "FREE FEAT" + ID is rebuilt the same way in the level and remove
                // handlers, so all three calls address the same activation.
                dataControl.managerFeats.activateAndAddFreeFeat(characterBuild, true, "FREE FEAT" + freeFeat.featID, freeFeat.featID, "Class Feat", freeFeat.level);
                characterBuild.getCharacterData().getListUserBonusFeats().add(freeFeat);
                mainActivity.getGuiUpdateControl().updateBuildFragment(characterBuild);
                mainActivity.getGuiUpdateControl().updateAllPlayFragments(characterBuild);
                mainActivity.autoSave();
            }
        }

        divAdded = (LinearLayout) rootView.findViewById(R.id.layout_parent);
        // Fills listLevels before setDivAdded runs, because each row's spinner adapter is built
        // from it.
        for (int i = 1; i <= 20; i++) {
            listLevels.add("Level " + i);
        }
        // Rows are built before the empty check, and the "no feats" label is made visible here
        // or when a removal empties the list.
        setDivAdded();

        if (characterBuild.getCharacterData().getListUserBonusFeats().isEmpty()) {
            rootView.findViewById(R.id.textview_no_feats).setVisibility(View.VISIBLE);
        }

        ((LinearLayout) rootView.findViewById(R.id.button_return)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainActivity.openDialogFragment(new DialogUniversalFeatBrowser(), "dialogUniversalFeatBrowser");
                dismiss();
            }
        });

        // Finish button will close the dialog
        ((LinearLayout) rootView.findViewById(R.id.button_finished)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private void setDivAdded() {
        divAdded.removeAllViews();

        // Sorts the stored list in place by level, then by feat ID. For example, (3,"b"), (1,"z"),
        // (3,"a") becomes (1,"z"), (3,"a"), (3,"b"). The saved order therefore changes as well.
        Collections.sort(characterBuild.getCharacterData().getListUserBonusFeats(), new Comparator<FreeFeat>() {
            @Override
            public int compare(FreeFeat freeFeat, FreeFeat freeFeatToCompare) {
                int compareLevels = freeFeat.level - freeFeatToCompare.level;
                if (compareLevels != 0) {
                    return compareLevels;
                } else {
                    return freeFeat.featID.compareTo(freeFeatToCompare.featID);
                }
            }
        });

        for (FreeFeat freeFeat : characterBuild.getCharacterData().getListUserBonusFeats()) {
            addToParent(freeFeat);
        }
    }

    private void addToParent(final FreeFeat freeFeat) {
        // A stored feat with no information found gets no row but stays in the stored list.
        FeatInformation featInformation = dataControl.managerFeats.getFeatInformation(freeFeat.featID, characterBuild.isRemastered());
        if (featInformation != null) {
            // Base design
            LinearLayout layoutFeat = (LinearLayout) mainActivity.getLayoutInflater().inflate(R.layout.layout_user_added_bonus_feat, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, margin, 0, 0);
            layoutFeat.setLayoutParams(layoutParams);
            divAdded.addView(layoutFeat);

            final Spinner spinnerLevel = (Spinner) layoutFeat.findViewById(R.id.spinner_level);
            ArrayAdapter<String> levelAdapter = new ArrayAdapter<>(mainActivity, R.layout.list_item_small, listLevels);
            spinnerLevel.setAdapter(levelAdapter);
            // Level L selects index L - 1, so level 1 shows "Level 1".
            spinnerLevel.setSelection(freeFeat.level - 1);
            spinnerLevel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // First the feat is deactivated at its old level, then its level is updated,
                    // then it is reactivated. Reversing the first two steps would deactivate at
                    // the new level and leave the old activation in place.
                    dataControl.managerFeats.activateAndAddFreeFeat(characterBuild, false, "FREE FEAT" + freeFeat.featID, freeFeat.featID, "Class Feat", freeFeat.level);
                    freeFeat.level = spinnerLevel.getSelectedItemPosition() + 1;
                    dataControl.managerFeats.activateAndAddFreeFeat(characterBuild, true, "FREE FEAT" + freeFeat.featID, freeFeat.featID, "Class Feat", freeFeat.level);

                    mainActivity.getGuiUpdateControl().updateBuildFragment(characterBuild);
                    mainActivity.getGuiUpdateControl().updateAllPlayFragments(characterBuild);
                    mainActivity.autoSave();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            // Set name
            ((TextView) layoutFeat.findViewById(R.id.textview_name)).setText(featInformation.name);

            // Apply OnCLick listner for remove button
            LinearLayout layoutButton = (LinearLayout) layoutFeat.findViewById(R.id.button_remove);
            ((TextView) layoutButton.getChildAt(0)).setText("Remove");
            layoutButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The feat leaves the stored list before setDivAdded runs, so the rebuilt rows
                    // no longer include it. Deactivation uses the feat's current level, matching
                    // how it was last activated.
                    characterBuild.getCharacterData().getListUserBonusFeats().remove(freeFeat);
                    // Deactivate the feat
                    dataControl.managerFeats.activateAndAddFreeFeat(characterBuild, false, "FREE FEAT" + freeFeat.featID, freeFeat.featID, "Class Feat", freeFeat.level);
                    setDivAdded();
                    // setDivAdded never touches the "no feats" label, so it is shown here once the
                    // last feat is removed.
                    if (characterBuild.getCharacterData().getListUserBonusFeats().isEmpty()) {
                        rootView.findViewById(R.id.textview_no_feats).setVisibility(View.VISIBLE);
                    }
                    mainActivity.getGuiUpdateControl().updateBuildFragment(characterBuild);
                    mainActivity.getGuiUpdateControl().updateAllPlayFragments(characterBuild);
                    mainActivity.autoSave();
                }
            });
        }
    }
}
