/*
 * Dialog for picking custom ability boosts for each level from 1 to 20, stored in the character's
 * map from level to an int[6]. Each level row has a checkbox that adds or removes that level's
 * entry, and a table of six spinners shown only while the entry exists, each spinner matching one
 * array slot. Every change is autosaved at once; the finished button then recomputes
 * ability-derived data, refreshes the build screen and closes.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;

import com.belsatro.pathbuilder2e.GeneralUtils;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.navigation.DialogTemplate;
import com.belsatro.pathbuilder2e.navigation.views.FragmentBuild;

import java.util.ArrayList;
import java.util.List;

public class DialogCustomAbilityIncrease extends DialogTemplate
{
    /**
     * Labels for bonuses 0 to 10, so a spinner position is the bonus value itself and is stored
     * as-is.
     */
    private List<String> listBonus;

    @Override
    public View getRootView(LayoutInflater layoutInflater, ViewGroup container)
    {
        return layoutInflater.inflate(R.layout.dialog_fragment_custom_ability_increase,container,false);
    }

    @Override
    public void onCreate()
    {
        LinearLayout layoutParent = rootView.findViewById(R.id.layout_parent);

        listBonus = new ArrayList<>();

        for (int x = 0; x <= 10; x++)
            listBonus.add(GeneralUtils.getSignedValue(x));

        // One params object is shared by all twenty rows.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, GeneralUtils.getPixelFromDP(mainActivity.getResources(),5));

        for (int x = 1; x <= 20; x++)
        {
            LinearLayout layoutAbility = (LinearLayout) mainActivity.getLayoutInflater().inflate(R.layout.layout_custom_ability_increase,null);
            layoutAbility.setLayoutParams(params);

            layoutParent.addView(layoutAbility);
            // Copied to a final local so the listener keeps this row's level.
            final int level = x;

            final CheckBox checkbox = layoutAbility.findViewById(R.id.checkbox_level);
            checkbox.setText("Level " + x);

            checkbox.setChecked(hasIncreasesAtLevel(x));

            final TableLayout tableAbilities = layoutAbility.findViewById(R.id.table_abilities);

            setTableAbilities(x,tableAbilities);

            checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    // Checking adds a zeroed int[6] only if none exists, so an earlier choice
                    // isn't wiped; unchecking drops the level's choices entirely, and the table is
                    // rebuilt to match.
                    if (isChecked)
                    {
                        if (!characterData.getHashMapCustomAbilityIncreases().containsKey(level))
                            characterData.getHashMapCustomAbilityIncreases().put(level,new int[6]);
                    }
                    else
                    {
                        characterData.getHashMapCustomAbilityIncreases().remove(level);
                    }
                    setTableAbilities(level,tableAbilities);
                    mainActivity.autoSave();
                }
            });
        }

        LinearLayout button_finished = rootView.findViewById(R.id.button_finished);
        button_finished.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recomputes dependent data before the GUI and build screen refresh, since those
                // show the results.
                characterBuild.setFreshPlayReportAbilityScores(dataControl);
                dataControl.managerProficiencies.checkAllIntelligenceSkillBoostChoices(characterBuild);

                mainActivity.getGuiUpdateControl().onAbilityScoresChanged(characterBuild, 1,true);

                FragmentBuild fragmentBuild = mainActivity.getNavigationControl().getFragmentBuild();
                if (fragmentBuild != null)
                    fragmentBuild.updateAll();

                mainActivity.autoSave();

                dismiss();
            }
        });
    }

    /**
     * Rebuilds a level's table each time, with a fresh adapter and listener per spinner, so it can
     * be called again after the checkbox changes.
     */
    private void setTableAbilities(final int level, final TableLayout tableAbilities)
    {
        if (hasIncreasesAtLevel(level))
        {
            tableAbilities.setVisibility(View.VISIBLE);

            // Order is str, dex, con, int, wis, cha and fixes which int[6] slot each spinner
            // writes.
            Spinner[] array = {
                    ((LinearLayout)tableAbilities.findViewById(R.id.spinner_str)).findViewById(R.id.spinner),
                    ((LinearLayout)tableAbilities.findViewById(R.id.spinner_dex)).findViewById(R.id.spinner),
                    ((LinearLayout)tableAbilities.findViewById(R.id.spinner_con)).findViewById(R.id.spinner),
                    ((LinearLayout)tableAbilities.findViewById(R.id.spinner_int)).findViewById(R.id.spinner),
                    ((LinearLayout)tableAbilities.findViewById(R.id.spinner_wis)).findViewById(R.id.spinner),
                    ((LinearLayout)tableAbilities.findViewById(R.id.spinner_cha)).findViewById(R.id.spinner)};

            for (int x = 0; x < 6; x++)
            {
                final int abilityRef = x;
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(mainActivity, R.layout.list_item_standard, listBonus);
                array[x].setAdapter(arrayAdapter);

                int[] arrayCharacterAbilities = characterData.getHashMapCustomAbilityIncreases().get(level);
                int valueSelected = arrayCharacterAbilities[x];
                // Stored values of 11 or more have no label, so the spinner is left at its first
                // entry instead of failing.
                if (valueSelected < listBonus.size())
                    array[x].setSelection(valueSelected);
                array[x].setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Re-creates a zeroed entry if the level has none before writing the
                        // chosen position into this ability's slot.
                        if (!hasIncreasesAtLevel(level))
                            characterData.getHashMapCustomAbilityIncreases().put(level,new int[6]);

                        characterData.getHashMapCustomAbilityIncreases().get(level)[abilityRef] = position;
                        mainActivity.autoSave();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }
        }
        else
            tableAbilities.setVisibility(View.GONE);
    }

    /**
     * A level counts as having increases whenever the map holds a key for it, even if every slot
     * is 0.
     */
    private boolean hasIncreasesAtLevel(int value)
    {
        return characterData.getHashMapCustomAbilityIncreases().containsKey(value);
    }
}
