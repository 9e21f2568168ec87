/*
 * Shows the eidolon's ability boosts for each of levels 5, 10, 15 and 20 that the character has
 * reached. From level 17, when the pet is not flagged free archetype, it also shows an apex
 * ability spinner. Each reached level gets an inflated section of six checkboxes, tracked by a
 * BoostAtLevel and keyed by level in two maps. Ticking or unticking a box adds or removes that
 * ability index in PetData's list for that level at once, and then every reached level's remaining
 * count and modifier preview is redrawn. Because choices are saved as they are made, the finish
 * button only notifies the GUI, autosaves and dismisses.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.belsatro.pathbuilder2e.GeneralUtils;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.BackendConstants;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetCharacterBuild;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetData;
import com.belsatro.pathbuilder2e.backend.data.reports.ReportAbilityScoresPets;
import com.belsatro.pathbuilder2e.navigation.DialogTemplate;

import java.util.HashMap;

public class DialogPetEidolonBoosts extends DialogTemplate {

    /**
     * Both maps are keyed by boost level and filled together in addBoostLayout. setBoostsRemaining
     * and setAbilityScores read from both, so they only work for levels whose section has already
     * been added.
     */
    private HashMap<Integer,BoostAtLevel> hashMapBoostAtLevel = new HashMap<>();
    private HashMap<Integer,LinearLayout> hashMapBoostLayouts = new HashMap<>();
    private LinearLayout layoutParent;
    private int level;
    /**
     * The levels at which a set of boosts is offered; a level gets a section when the character
     * level is at least that value.
     */
    private int[] arrayLevels = new int[]{5,10,15,20};
    private PetData petData;
    private PetCharacterBuild petCharacterBuild;

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_fragment_pet_eidolon_boosts, container, false);
    }

    @Override
    public void onCreate() {
        // Below 5 the "none" text is shown, and the loop below adds no sections because every
        // entry in arrayLevels is higher.
        level = characterBuild.getCharacterData().getCharacterLevel();
        if(level < 5){
            TextView textViewNoBoosts = rootView.findViewById(R.id.textview_none);
            textViewNoBoosts.setVisibility(View.VISIBLE);
        }
        petCharacterBuild = characterBuild.hashMapPetCharacterBuilds.get("petEidolon");
        petData = petCharacterBuild.getPetData();
        layoutParent = rootView.findViewById(R.id.layout_parent);
        // The apex spinner needs level 17 or higher and a pet that is not flagged free archetype.
        if(level >= 17) {
            if(!petData.isFreeArchetype()) {
                setSpinnerApex();
            }
        }
        for(int levelToSet : arrayLevels){
            if(level >= levelToSet){
                addBoostLayout(levelToSet);
            }
        }

        LinearLayout buttonFinished = (LinearLayout)rootView.findViewById(R.id.button_finished);
        buttonFinished.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accept();
            }
        });

    }

    private void setSpinnerApex() {
        LinearLayout linearLayoutSpinnerApex = rootView.findViewById(R.id.spinner_apex);
        linearLayoutSpinnerApex.setVisibility(View.VISIBLE);
        TextView textViewApex = rootView.findViewById(R.id.textview_apex);
        textViewApex.setVisibility(View.VISIBLE);
        Spinner spinnerApex = (Spinner)linearLayoutSpinnerApex.getChildAt(0);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mainActivity,R.layout.list_item_standard,BackendConstants.ARRAY_ABILITIES);
        spinnerApex.setAdapter(adapter);
        // The stored incredible type is a position in BackendConstants.ARRAY_ABILITIES.
        spinnerApex.setSelection(petData.getIncredibleType());
        spinnerApex.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                petData.setIncredibleType(position);
                // Only the level 20 preview is redrawn after an apex change, and only when the
                // character has reached level 20, because only then does that section exist.
                if(level >= 20){
                    setAbilityScores(20);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void addBoostLayout(final int boostLevel){
        // A bold header such as "Level 10 Ability Boosts" is inserted at position 0, above the
        // inflated checkboxes.
        TextView textView = (TextView)mainActivity.getLayoutInflater().inflate(R.layout.standard_textview,null);
        textView.setTypeface(null, Typeface.BOLD);
        String text = "Level "+boostLevel+" Ability Boosts";
        textView.setText(text);
        final LinearLayout layout = (LinearLayout)mainActivity.getLayoutInflater().inflate(R.layout.layout_select_abilities,null);
        layout.addView(textView,0);
        layoutParent.addView(layout);
        hashMapBoostLayouts.put(boostLevel,layout);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Each section gets a 5dp top margin, converted to pixels for the current screen.
        params.setMargins(0, GeneralUtils.getPixelFromDP(mainActivity.getResources(),5),0,0);
        layout.setLayoutParams(params);
        final BoostAtLevel boostAtLevel = new BoostAtLevel();
        hashMapBoostAtLevel.put(boostLevel,boostAtLevel);
        // Checkbox positions 0 to 5 follow the order Str, Dex, Con, Int, Wis, Cha, and the same
        // index is what gets stored in the boost list.
        boostAtLevel.checkBoxes[0] = layout.findViewById(R.id.checkbox_str);
        boostAtLevel.checkBoxes[1] = layout.findViewById(R.id.checkbox_dex);
        boostAtLevel.checkBoxes[2] = layout.findViewById(R.id.checkbox_con);
        boostAtLevel.checkBoxes[3] = layout.findViewById(R.id.checkbox_int);
        boostAtLevel.checkBoxes[4] = layout.findViewById(R.id.checkbox_wis);
        boostAtLevel.checkBoxes[5] = layout.findViewById(R.id.checkbox_cha);

        for(int i = 0;i<6;i++){
            // Using an Integer object makes remove take the Object overload, so it matches by
            // value and not by position.
            final Integer abilityRef = new Integer(i);
            boostAtLevel.checkBoxes[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(boostAtLevel.checkBoxes[abilityRef.intValue()].isChecked()){
                        // This change to remaining is short-lived: setBoostsRemaining below
                        // recomputes it from the size of the list.
                        boostAtLevel.remaining -=1;
                        petData.getListAbilityBoosts(boostLevel).add(abilityRef);
                    }else{
                        boostAtLevel.remaining +=1;
                        petData.getListAbilityBoosts(boostLevel).remove(abilityRef);
                    }
                    // Every reached level is redrawn, not just the level that was clicked.
                    for(int levelToAlter : arrayLevels){
                        if(level >= levelToAlter){
                            setBoostsRemaining(levelToAlter);
                            setAbilityScores(levelToAlter);
                        }
                    }
                }
            });
            // setChecked does not fire the OnClickListener, so restoring saved boxes does not add
            // them to the list a second time.
            if(petData.getListAbilityBoosts(boostLevel).contains(abilityRef)){
                boostAtLevel.checkBoxes[i].setChecked(true);
            }
        }
        setBoostsRemaining(boostLevel);
        setAbilityScores(boostLevel);
    }

    private void setBoostsRemaining(int boostLevel){
        LinearLayout layout = hashMapBoostLayouts.get(boostLevel);
        TextView textViewBoostsRemaining = (TextView)layout.findViewById(R.id.textview_boosts_remaining);
        ImageView imageViewBoosts = (ImageView)layout.findViewById(R.id.imageview_boosts);
        BoostAtLevel boostAtLevel = hashMapBoostAtLevel.get(boostLevel);
        // Each level allows four boosts. For example, two saved boosts leave 2 remaining, which is
        // shown next to the plain cog icon.
        boostAtLevel.remaining = 4 - petData.getListAbilityBoosts(boostLevel).size();
        if(boostAtLevel.remaining == 0){
            imageViewBoosts.setImageResource(R.drawable.icon_cog_tick);
            textViewBoostsRemaining.setVisibility(View.GONE);
        }else{
            textViewBoostsRemaining.setText(Integer.toString(boostAtLevel.remaining));
            imageViewBoosts.setImageResource(R.drawable.icon_cog);
            textViewBoostsRemaining.setVisibility(View.VISIBLE);
        }
        // At zero remaining, the unchecked boxes are disabled so a fifth boost cannot be chosen,
        // while checked boxes stay enabled so they can be unticked.
        if(boostAtLevel.remaining == 0){
            for(CheckBox checkBox : boostAtLevel.checkBoxes){
                if(!checkBox.isChecked()){
                    checkBox.setEnabled(false);
                }
            }
        }else{
            for(CheckBox checkBox : boostAtLevel.checkBoxes){
                checkBox.setEnabled(true);
            }
        }
    }

    public void setAbilityScores(int boostLevel) {
        LinearLayout layout = hashMapBoostLayouts.get(boostLevel);
        BoostAtLevel boostAtLevel = hashMapBoostAtLevel.get(boostLevel);
        // The report works out the pet's ability scores at this boost level.
        ReportAbilityScoresPets reportAbilityScores = new ReportAbilityScoresPets(dataControl,petCharacterBuild,boostLevel);
        TextView[] labelTexts = new TextView[6];
        labelTexts[0] = layout.findViewById(R.id.text_view_strength);
        labelTexts[1] = layout.findViewById(R.id.text_view_dexterity);
        labelTexts[2] = layout.findViewById(R.id.text_view_constitution);
        labelTexts[3] = layout.findViewById(R.id.text_view_intelligence);
        labelTexts[4] = layout.findViewById(R.id.text_view_wisdom);
        labelTexts[5] = layout.findViewById(R.id.text_view_charisma);

        TextView[] textViewModAmounts = new TextView[6];
        textViewModAmounts[0] = layout.findViewById(R.id.text_view_str_mod);
        textViewModAmounts[1] = layout.findViewById(R.id.text_view_dex_mod);
        textViewModAmounts[2] = layout.findViewById(R.id.text_view_con_mod);
        textViewModAmounts[3] = layout.findViewById(R.id.text_view_int_mod);
        textViewModAmounts[4] = layout.findViewById(R.id.text_view_wis_mod);
        textViewModAmounts[5] = layout.findViewById(R.id.text_view_cha_mod);

        int[] abilityScores = reportAbilityScores.abilityScores;
        for(int i = 0;i< abilityScores.length;i++){
            // An odd score gets the partial-upgrade label; for example, 17 shows it and 18 hides
            // it. INVISIBLE keeps the label's space in the layout.
            if(abilityScores[i] % 2 != 0){
                labelTexts[i].setVisibility(View.VISIBLE);
                labelTexts[i].setText(mainActivity.getResources().getString(R.string.partial_upgrade));
            }else{
                labelTexts[i].setVisibility(View.INVISIBLE);
            }
            // The score is turned into a modifier and then into a signed string for display.
            int abilityMod = GeneralUtils.getAbilityMod(abilityScores[i]);
            String modString = GeneralUtils.getSignedValue(abilityMod);
            textViewModAmounts[i].setText(modString);
        }
    }
    
    /**
     * Nothing is written here, because each checkbox click and apex choice has already updated
     * PetData.
     */
    public void accept(){
        mainActivity.getGuiUpdateControl().onPetChanged(characterBuild, "petEidolon");
        mainActivity.autoSave();
        dismiss();
    }

    /**
     * Per-level view state: the six checkboxes in ability order and a count of boosts still to
     * pick, starting at 4.
     */
    private class BoostAtLevel{
        CheckBox[] checkBoxes = new CheckBox[6];
        int remaining = 4;
    }
}
