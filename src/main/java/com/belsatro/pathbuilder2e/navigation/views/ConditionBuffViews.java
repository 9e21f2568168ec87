/*
 * Rebuilds the on-screen lists of a character's active conditions and active custom buffs, one
 * inflated row per entry. Each row has an active checkbox, a description that can be expanded,
 * plus/minus value buttons and a delete button. The listeners change the character data directly.
 * They change the active-conditions or active-custom-buffs map and the inactive-buffs list, which
 * both kinds of entry share. They call the class manager to apply or remove the effect, notify the
 * GUI update control and autosave. Condition changes are also pushed to Firebase when the build is
 * connected there; custom buff changes are not. Each method clears its container first, so calling
 * it again replaces every row.
 */
package com.belsatro.pathbuilder2e.navigation.views;

import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild;
import com.belsatro.pathbuilder2e.backend.data.CharacterData;
import com.belsatro.pathbuilder2e.backend.data.DataControl;
import com.belsatro.pathbuilder2e.backend.data.custom.CustomBuff;
import com.belsatro.pathbuilder2e.backend.data.managers.managerclasses.ConditionInformation;

/**
 * The class only has static helpers. It is called with the activity and the build or pet data it
 * should edit.
 */
public class ConditionBuffViews {


    /**
     * Nothing happens when layoutContainer is null. Otherwise every row is rebuilt from
     * characterData, so the caller must call this again to show entries added elsewhere.
     */
    public static void updateConditions(final MainActivity mainActivity, final String petReference, final CharacterBuild characterBuild, final CharacterData characterData, final LinearLayout layoutContainer) {
        final DataControl dataControl = mainActivity.getDataControl();
        if (layoutContainer != null) {
            // Old rows and their listeners are dropped before rebuilding, so entries are not shown
            // twice.
            layoutContainer.removeAllViews();

            // The map keys are condition names. The same name is the key into the inactive-buffs
            // list and the argument passed to the condition manager.
            for (final String conditionName : characterData.getHashMapActiveConditions().keySet()) {
                final int value = characterData.getHashMapActiveConditions().get(conditionName);

                try {
                    // When a condition's information cannot be found or a row fails to build, the
                    // catch below logs it and moves on to the next condition. A row already added
                    // to the container stays.
                    final ConditionInformation conditionInformation = dataControl.managerClasses.getConditionInformation(characterBuild, conditionName);
                    LinearLayout conditionLayout;
                    conditionLayout = (LinearLayout) mainActivity.getLayoutInflater().inflate(R.layout.layout_condition, null);
                    layoutContainer.addView(conditionLayout);

                    TextView textViewName = conditionLayout.findViewById(R.id.textview_name);
                    textViewName.setText(conditionName);

                    final CheckBox isActiveCheckbox = conditionLayout.findViewById(R.id.checkbox_active);

                    // A condition is active unless its name is in the inactive list, which is the
                    // only place that state is stored.
                    if (characterData.getListCurrentlyInactiveBuffs().contains(conditionName)) {
                        isActiveCheckbox.setChecked(false);
                    } else {
                        isActiveCheckbox.setChecked(true);
                    }
                    // The checked state is set before the listener is attached, so setting it up
                    // does not fire the listener. The drawable jump stops the checkbox animating
                    // into its starting state.
                    isActiveCheckbox.jumpDrawablesToCurrentState();
                    // Toggling keeps the stored value. It only moves the name in or out of the
                    // inactive list and applies or removes the effect, so turning a condition back
                    // on restores the same value.
                    isActiveCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
                            // The value is read again from the map instead of using the captured
                            // value, because the plus and minus buttons may have changed it after
                            // the row was built.
                            int currentValue = characterData.getHashMapActiveConditions().get(conditionName);
                            if (isChecked) {
                                characterData.getListCurrentlyInactiveBuffs().remove(conditionName);
                                dataControl.managerClasses.applyConditionEffect(true, characterBuild, conditionName, currentValue);
                            } else {
                                characterData.getListCurrentlyInactiveBuffs().add(conditionName);
                                dataControl.managerClasses.applyConditionEffect(false, characterBuild, conditionName, currentValue);
                            }
                            // The GUI refresh, the Firebase sync and the save follow the data
                            // change, so they see the updated state.
                            mainActivity.getGuiUpdateControl().onConditionChanged(characterBuild, petReference, conditionInformation);
                            updateFirebaseIfNecessary(mainActivity, petReference);
                            mainActivity.autoSave();

                        }
                    });
                    final TextView textViewDescription = conditionLayout.findViewById(R.id.textview_description);
                    // The condition description is stored as HTML and rendered with formatting.
                    // The row tap only shows or hides it.
                    textViewDescription.setText(Html.fromHtml(conditionInformation.description));
                    conditionLayout.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (textViewDescription.getVisibility() == View.VISIBLE) {
                                        textViewDescription.setVisibility(View.GONE);
                                    } else {
                                        textViewDescription.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                    );

                    final LinearLayout buttonLess = conditionLayout.findViewById(R.id.button_less);
                    final LinearLayout buttonMore = conditionLayout.findViewById(R.id.button_more);
                    final TextView textViewValue = conditionLayout.findViewById(R.id.textview_value);
                    // Only conditions whose information has the value flag show the counter and
                    // buttons. Other conditions hide them and keep the value they were stored
                    // with.
                    if (conditionInformation.value) {
                        textViewValue.setText(Integer.toString(value));
                        TextView tvLess = (TextView) buttonLess.getChildAt(0);
                        tvLess.setText("-");
                        buttonLess.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                int currentValue = characterData.getHashMapActiveConditions().get(conditionName);
                                // A value never drops below 1 here. For example, 3 becomes 2, but
                                // 1 stays 1, and the condition is removed only with the delete
                                // button.
                                if (currentValue > 1) {
                                    currentValue--;
                                }
                                characterData.getHashMapActiveConditions().put(conditionName, currentValue);
                                textViewValue.setText(Integer.toString(currentValue));
                                // While a condition is inactive, only the stored value changes.
                                // The effect is applied with the new value when the checkbox is
                                // turned back on.
                                if (!characterData.getListCurrentlyInactiveBuffs().contains(conditionName)) {
                                    dataControl.managerClasses.applyConditionEffect(true, characterBuild, conditionName, currentValue);
                                    mainActivity.getGuiUpdateControl().onConditionChanged(characterBuild, petReference, conditionInformation);
                                    updateFirebaseIfNecessary(mainActivity, petReference);
                                }
                                mainActivity.autoSave();
                            }
                        });


                        TextView tvMore = (TextView) buttonMore.getChildAt(0);
                        tvMore.setText("+");
                        buttonMore.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                int currentValue = characterData.getHashMapActiveConditions().get(conditionName);
                                // There is no upper limit. Each tap stores the value plus one and,
                                // if the condition is active, applies the effect with that new
                                // value.
                                currentValue++;
                                characterData.getHashMapActiveConditions().put(conditionName, currentValue);
                                if (!characterData.getListCurrentlyInactiveBuffs().contains(conditionName)) {
                                    dataControl.managerClasses.applyConditionEffect(true, characterBuild, conditionName, currentValue);
                                    mainActivity.getGuiUpdateControl().onConditionChanged(characterBuild, petReference, conditionInformation);
                                    updateFirebaseIfNecessary(mainActivity, petReference);
                                }
                                textViewValue.setText(Integer.toString(currentValue));
                                mainActivity.autoSave();
                            }
                        });

                    } else {
                        // Hiding the counter and both buttons leaves no path in this row to change
                        // the value of a condition without the value flag.
                        textViewValue.setVisibility(View.GONE);
                        buttonLess.setVisibility(View.GONE);
                        buttonMore.setVisibility(View.GONE);
                    }

                    LinearLayout linearLayoutDelete = conditionLayout.findViewById(R.id.button_delete);
                    linearLayoutDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // If the condition is active, its effect is removed before the entry
                            // is dropped. If it is inactive, its effect is already off, so only
                            // its name needs clearing from the inactive list.
                            if (!characterData.getListCurrentlyInactiveBuffs().contains(conditionName)) {
                                // -1 is passed as the value whenever an effect is removed by
                                // deletion.
                                dataControl.managerClasses.applyConditionEffect(false, characterBuild, conditionName, -1);
                            } else {
                                characterData.getListCurrentlyInactiveBuffs().remove(conditionName);
                            }
                            // The row is not removed here. It goes away when the GUI update
                            // control causes updateConditions to be called again.
                            characterData.getHashMapActiveConditions().remove(conditionName);
                            mainActivity.getGuiUpdateControl().onConditionChanged(characterBuild, petReference, conditionInformation);
                            updateFirebaseIfNecessary(mainActivity, petReference);
                            mainActivity.autoSave();
                        }
                    });


                } catch (Exception e) {
                    // Catching per condition keeps one bad entry from stopping the rest of the
                    // list from being built.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * This builds the same row layout as updateConditions, for custom buffs keyed by a hash-code
     * string. Unlike conditions, the value controls are always shown, and no change here triggers
     * a Firebase sync.
     */
    public static void updateCustomBuffs(final MainActivity mainActivity, final String petReference, final CharacterBuild characterBuild, final CharacterData characterData, final LinearLayout layoutContainer) {
        final DataControl dataControl = mainActivity.getDataControl();
        if (layoutContainer != null) {
            layoutContainer.removeAllViews();
            for (final String hashCode : characterData.getHashMapActiveCustomBuffs().keySet()) {
                final int value = characterData.getHashMapActiveCustomBuffs().get(hashCode);

                try {
                    // The key is looked up in the class manager's custom buff set. A key that has
                    // no buff there gets no row, and no message is logged for it.
                    final CustomBuff customBuff = dataControl.managerClasses.customBuffSet.hashMap.get(hashCode);

                    if (customBuff != null) {
                        LinearLayout conditionLayout;
                        conditionLayout = (LinearLayout) mainActivity.getLayoutInflater().inflate(R.layout.layout_condition, null);
                        layoutContainer.addView(conditionLayout);

                        TextView textViewName = conditionLayout.findViewById(R.id.textview_name);
                        textViewName.setText(customBuff.name);

                        final CheckBox isActiveCheckbox = conditionLayout.findViewById(R.id.checkbox_active);

                        // Custom buff keys share the inactive list with condition names, so that
                        // list holds both kinds of entry.
                        if (characterData.getListCurrentlyInactiveBuffs().contains(hashCode)) {
                            isActiveCheckbox.setChecked(false);
                        } else {
                            isActiveCheckbox.setChecked(true);
                        }
                        isActiveCheckbox.jumpDrawablesToCurrentState();
                        isActiveCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
                                // Turning the checkbox on or off applies or removes the whole
                                // CustomBuff object. No value from the active map is passed to the
                                // manager here.
                                if (isChecked) {
                                    characterData.getListCurrentlyInactiveBuffs().remove(hashCode);
                                    dataControl.managerClasses.applyCustomBuff(true, characterBuild, customBuff);
                                } else {
                                    characterData.getListCurrentlyInactiveBuffs().add(hashCode);
                                    dataControl.managerClasses.applyCustomBuff(false, characterBuild, customBuff);
                                }
                                // This refreshes the GUI through the custom-buff callback, which
                                // takes no information object, unlike the condition callback.
                                mainActivity.getGuiUpdateControl().onCustomBuffChanged(characterBuild, petReference);
                                mainActivity.autoSave();

                            }
                        });
                        final TextView textViewDescription = conditionLayout.findViewById(R.id.textview_description);
                        textViewDescription.setText(Html.fromHtml(customBuff.getFullDescription()));
                        conditionLayout.setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (textViewDescription.getVisibility() == View.VISIBLE) {
                                            textViewDescription.setVisibility(View.GONE);
                                        } else {
                                            textViewDescription.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                        );

                        final LinearLayout buttonLess = conditionLayout.findViewById(R.id.button_less);
                        final LinearLayout buttonMore = conditionLayout.findViewById(R.id.button_more);
                        final TextView textViewValue = conditionLayout.findViewById(R.id.textview_value);
                        // The counter is always shown for custom buffs, with the value stored in
                        // the active map.
                        textViewValue.setText(Integer.toString(value));
                        TextView tvLess = (TextView) buttonLess.getChildAt(0);
                        tvLess.setText("-");
                        buttonLess.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // As with conditions, the minimum is 1, so 2 becomes 1 and 1 stays
                                // 1.
                                int currentValue = characterData.getHashMapActiveCustomBuffs().get(hashCode);
                                if (currentValue > 1) {
                                    currentValue--;
                                }
                                // Only the stored count and its label change here. No effect is
                                // applied again and no GUI update is sent.
                                characterData.getHashMapActiveCustomBuffs().put(hashCode, currentValue);
                                textViewValue.setText(Integer.toString(currentValue));
                                mainActivity.autoSave();
                            }
                        });


                        TextView tvMore = (TextView) buttonMore.getChildAt(0);
                        tvMore.setText("+");
                        buttonMore.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The count grows by one with no upper limit. Like the minus
                                // button, it only stores the new value, updates the label and
                                // saves.
                                int currentValue = characterData.getHashMapActiveCustomBuffs().get(hashCode);
                                currentValue++;
                                characterData.getHashMapActiveCustomBuffs().put(hashCode, currentValue);
                                textViewValue.setText(Integer.toString(currentValue));
                                mainActivity.autoSave();
                            }
                        });


                        LinearLayout linearLayoutDelete = conditionLayout.findViewById(R.id.button_delete);
                        final DataControl control = dataControl;
                        linearLayoutDelete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // If the buff is active, it is removed before the entry is
                                // dropped. If it is inactive, only its key is cleared from the
                                // inactive list.
                                if (!characterData.getListCurrentlyInactiveBuffs().contains(hashCode)) {
                                    control.managerClasses.applyCustomBuff(false, characterBuild, customBuff);
                                } else {
                                    characterData.getListCurrentlyInactiveBuffs().remove(hashCode);
                                }
                                // Dropping the key from the active map is what removes the buff
                                // from the next rebuild of this list.
                                characterData.getHashMapActiveCustomBuffs().remove(hashCode);
                                mainActivity.getGuiUpdateControl().onCustomBuffChanged(characterBuild, petReference);
                                mainActivity.autoSave();
                            }
                        });
                    }
                } catch (Exception e) {
                    // One failing custom buff is logged and skipped, and the loop goes on to the
                    // next key.
                    e.printStackTrace();
                }

            }
        }
    }


    /**
     * This syncs conditions to Firebase only while the activity's build is connected. It uses the
     * activity's own characterBuild field, not the build passed to the calling method.
     */
    private static void updateFirebaseIfNecessary(MainActivity mainActivity, String petReference) {
        if (mainActivity.managerFirebaseMk2.isConnected(mainActivity.characterBuild)) {
            // A null petReference means the main character's conditions are written. Otherwise the
            // pet with that reference is updated.
            if (petReference == null) {
                mainActivity.managerFirebaseMk2.updateFirebaseConditions(mainActivity.characterBuild);
            } else {
                mainActivity.managerFirebaseMk2.updateFirebasePetConditions(mainActivity.characterBuild, petReference);
            }

        }
    }

}
