/*
 * Lets the user pick ability boosts for one character level, and writes each tick straight into
 * the boost list for that level. onCreate reads the level argument and works out how many picks
 * are left: one under gradual boosts, four otherwise, minus those already stored. It then wires up
 * the six ability rows. Each checkbox click updates the list and remaining, then reruns the
 * warning check, the remaining-count display and the score recalculation. Abilities already
 * boosted earlier in the same gradual window are marked red and collected in listIllegal, which
 * drives the warning text. Finished refreshes dependent data, autosaves and closes.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsatro.pathbuilder2e.GeneralUtils;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.reports.ReportAbilityScores;
import com.belsatro.pathbuilder2e.navigation.DialogTemplate;
import com.belsatro.pathbuilder2e.navigation.views.FragmentBuild;

import java.util.ArrayList;

public class DialogBoostsLevel extends DialogTemplate {
    /**
     * remaining is always recomputed in onCreate, and it can go below zero when more boosts are
     * stored than allowed; setBoostsRemaining then shows the negative number.
     */
    private int level, remaining = 4;
    /**
     * Index 0 to 5 is strength, dexterity, constitution, intelligence, wisdom, charisma, and the
     * same index is the ability number stored in the boost lists.
     */
    private CheckBox[] checkBoxes = new CheckBox[6];
    private TextView[] textViewAbilityTotals = new TextView[6], textViewsAbilityMods = new TextView[6];

    //Abilities already boosted earlier in the current gradual boost window
    private ArrayList<Integer> listIllegal = new ArrayList<>();

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_fragment_boosts_level, container, false);
    }

    @Override
    public void onCreate() {
        level = getArguments().getInt("argumentLevel");
        // Example: with gradual boosts and nothing stored yet at this level, remaining is 1 - 0 =
        // 1; without gradual boosts and two boosts stored, it is 4 - 2 = 2.
        remaining = (characterData.isGradualAbilityBoost()?1:4) - characterBuild.getCharacterData().getListAbilityBoosts(level).size();

        textViewAbilityTotals[0] = rootView.findViewById(R.id.text_view_strength);
        textViewAbilityTotals[1] = rootView.findViewById(R.id.text_view_dexterity);
        textViewAbilityTotals[2] = rootView.findViewById(R.id.text_view_constitution);
        textViewAbilityTotals[3] = rootView.findViewById(R.id.text_view_intelligence);
        textViewAbilityTotals[4] = rootView.findViewById(R.id.text_view_wisdom);
        textViewAbilityTotals[5] = rootView.findViewById(R.id.text_view_charisma);

        textViewsAbilityMods[0] = rootView.findViewById(R.id.text_view_str_mod);
        textViewsAbilityMods[1] = rootView.findViewById(R.id.text_view_dex_mod);
        textViewsAbilityMods[2] = rootView.findViewById(R.id.text_view_con_mod);
        textViewsAbilityMods[3] = rootView.findViewById(R.id.text_view_int_mod);
        textViewsAbilityMods[4] = rootView.findViewById(R.id.text_view_wis_mod);
        textViewsAbilityMods[5] = rootView.findViewById(R.id.text_view_cha_mod);

        // Order matters: the text views above must be filled before setCheckBoxes colors them, and
        // setCheckBoxes must fill the checkbox array before setBoostsRemaining loops over it.
        setCheckBoxes();
        setBoostsRemaining();
        setAbilityScores();

        //Set onClickListeners for other buttons
        LinearLayout layoutButtonFinished = rootView.findViewById(R.id.button_finished);
        layoutButtonFinished.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accept();
            }
        });
    }

    private void setCheckBoxes(){
        checkBoxes[0] = rootView.findViewById(R.id.checkbox_str);
        checkBoxes[1] = rootView.findViewById(R.id.checkbox_dex);
        checkBoxes[2] = rootView.findViewById(R.id.checkbox_con);
        checkBoxes[3] = rootView.findViewById(R.id.checkbox_int);
        checkBoxes[4] = rootView.findViewById(R.id.checkbox_wis);
        checkBoxes[5] = rootView.findViewById(R.id.checkbox_cha);
        for(int i = 0; i < 6; i++){
            // Boxed as an Integer so that remove below calls List.remove(Object) and drops the
            // value rather than the element at index i; it also gives each listener its own fixed
            // copy of the loop index.
            Integer abilityRef = i;
            // Colors the row's total and modifier red; the call also records the ability in
            // listIllegal, which checkIllegal reads.
            if(shouldDisableCheckBoxDueToGradualAbilityBoost(abilityRef)){
                textViewAbilityTotals[i].setTextColor(mainActivity.getResources().getColor(R.color.red));
                textViewsAbilityMods[i].setTextColor(mainActivity.getResources().getColor(R.color.red));
            }
            checkBoxes[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // By the time onClick runs the box has already toggled, so isChecked is the
                    // new state.
                    if(checkBoxes[abilityRef].isChecked()){
                        remaining--;
                        characterData.getListAbilityBoosts(level).add(abilityRef);
                    }
                    else{
                        remaining++;
                        characterData.getListAbilityBoosts(level).remove(abilityRef);
                    }

                    checkIllegal();
                    setBoostsRemaining();
                    setAbilityScores();
                }
            });

            // setChecked does not fire the OnClickListener, so restoring a stored boost leaves
            // remaining and the list unchanged.
            if(characterData.getListAbilityBoosts(level).contains(abilityRef)){
                checkBoxes[i].setChecked(true);
            }
        }

        // Shows the warning as soon as the dialog opens if a boost stored at this level is already
        // in listIllegal.
        checkIllegal();
    }

    private void checkIllegal(){
        TextView textViewIllegal = rootView.findViewById(R.id.textview_illegal);
        textViewIllegal.setVisibility(View.GONE);

        // The warning ends up visible if any ability boosted at this level was also boosted
        // earlier in the window; otherwise it stays hidden, including when listIllegal is empty.
        for(int i = 0; i < 6; i++){
            if(characterData.getListAbilityBoosts(level).contains(i)){
                if(listIllegal.contains(i)){
                    textViewIllegal.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void setBoostsRemaining(){
        TextView textViewBoostsRemaining = rootView.findViewById(R.id.textview_boosts_remaining);
        ImageView imageViewBoosts = rootView.findViewById(R.id.imageview_boosts);
        if(remaining == 0) {
            imageViewBoosts.setImageResource(R.drawable.icon_cog_tick);
            textViewBoostsRemaining.setVisibility(View.GONE);
        }
        else {
            textViewBoostsRemaining.setText(Integer.toString(remaining));
            imageViewBoosts.setImageResource(R.drawable.icon_cog);
            textViewBoostsRemaining.setVisibility(View.VISIBLE);
        }

        // At zero only the ticked boxes stay enabled, so the user can untick but not add; any
        // other value, a negative one included, enables all six.
        if(remaining == 0){
            for(CheckBox checkBox : checkBoxes){
                if(!checkBox.isChecked()){
                    checkBox.setEnabled(false);
                }
            }
        }
        else{
            for(CheckBox checkBox : checkBoxes){
                checkBox.setEnabled(true);
            }
        }

        // The build screen may not exist, so its counter is refreshed only when it is present.
        FragmentBuild fragmentBuild = mainActivity.getNavigationControl().getFragmentBuild();
        if(fragmentBuild != null){
            fragmentBuild.updateBoostsRemaining(level);
        }
    }

    public void setAbilityScores(){
        // The character's report is refreshed for this level first, then a new report is built to
        // read the six scores.
        characterBuild.updateReportAbilityScores(dataControl, level);
        ReportAbilityScores reportAbilityScores = new ReportAbilityScores(dataControl, characterBuild, level);
        int[] abilityScores = reportAbilityScores.abilityScores;
        for(int i = 0; i < abilityScores.length; i++){
            // Under remastered rules no number is shown: an odd score, for example 11, shows the
            // partial-upgrade marker and an even one hides the total, while the modifier below is
            // set in both cases.
            if(characterBuild.isRemastered()){
                if(abilityScores[i] % 2 != 0){
                    textViewAbilityTotals[i].setVisibility(View.VISIBLE);
                    textViewAbilityTotals[i].setText(mainActivity.getResources().getString(R.string.partial_upgrade));
                    textViewAbilityTotals[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.large_text_size));
                }
                else{
                    textViewAbilityTotals[i].setVisibility(View.INVISIBLE);
                }
            }
            else{
                textViewAbilityTotals[i].setVisibility(View.VISIBLE);
                textViewAbilityTotals[i].setText(Integer.toString(abilityScores[i]));
            }
            String abilityModString = GeneralUtils.getSignedValue(GeneralUtils.getAbilityMod(abilityScores[i]));
            textViewsAbilityMods[i].setText(abilityModString);
        }
    }

    public void accept(){
        // Scores are propagated before the Intelligence skill choices are checked, and the
        // autosave comes after both.
        mainActivity.getGuiUpdateControl().onAbilityScoresChanged(characterBuild, level, true);
        //upon updating ability scores, update excess Intelligence
        dataControl.managerProficiencies.checkIntelligenceBoostSkillChoices(characterBuild, level);
        mainActivity.autoSave();
        dismiss();
    }

    private boolean shouldDisableCheckBoxDueToGradualAbilityBoost(int abilityToCheck) {
        // Each value is the first level of a gradual boost window; a window spans its start level
        // and the three levels after it.
        final int[] gbLevels = {2, 7, 12, 17};

        int startingWindow = 2;

        for(int i = 0; i < gbLevels.length; i++){
            int gbLevel = gbLevels[i];

            // for gbLevels in our list (2, 7, 12, 17)
            // if our current level matches a gbLevel, gradual boost
            // combos are legal for this level
            if(level == gbLevel){
                return false;
            }

            // if our current level is between or after gbLevels in our list,
            // find the most recent gbLevel still prior to our current level
            // save that value to be the starting window to check earlier levels
            // eliminating the need to continue checking prior ranges
            if(level >= gbLevel){
                // Ends as the largest window start not above level, or stays 2 when level is below
                // 2.
                startingWindow = gbLevel;
            }
        }

        // find the last window level (3 levels later) that must be checked
        int endingWindow = startingWindow + 3;
        // if that window level is after our current level, set it to the level prior
        if(endingWindow >= level) endingWindow = level - 1;
        // Example: level 5 gives start 2 and end 5, clamped to 4, so levels 2 to 4 are checked;
        // level 10 checks 7 to 9; level 6 checks 2 to 5 with no clamp; level 1 gives end 0, so the
        // loop does not run.
        for(int i = startingWindow; i <= endingWindow; i++){
            // Returns at the first earlier level holding this ability, so each call adds the
            // ability to listIllegal at most once.
            if(characterData.getListAbilityBoosts(i).contains(abilityToCheck)){
                listIllegal.add(abilityToCheck);
                return true;
            }
        }

        return false;
    }
}
