/*
 * Lets the user split a spell repertoire of a fixed size across spell levels, save that split as
 * an override for the caster, or clear the override. onCreate looks up the caster from the dialog
 * arguments, builds one row with a spinner per spell level up to the caster's maximum, fills the
 * spinners through setCasterLayout, and then wires the buttons. Every spinner change calls
 * checkRepertoireSize, which recounts the total into totalSpells. accept reads that cached total,
 * so the count must be current before the finish button is pressed. The saved override is a map
 * from spell level to spell count, keyed by the caster's name.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.belsatro.pathbuilder2e.GeneralUtils;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.spellcasting.SpellCaster;
import com.belsatro.pathbuilder2e.navigation.DialogTemplate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DialogSpellsFlexibleCollection extends DialogTemplate {
    private SpellCaster spellCaster;
    /**
     * Spinner at index i-1 controls spell level i, so the list order must match the level loop in
     * onCreate, setCasterLayout and accept.
     */
    private List<Spinner> listSpinners = new ArrayList<>();
    /**
     * totalSpells is written only by checkRepertoireSize and read by accept. maxRepertoire is the
     * exact total that accept requires.
     */
    private int maxRepertoire = 0, maxSpellLevel = 0, totalSpells = 0;
    private String currentSpellCasterRef;

    @Override
    public View getRootView(LayoutInflater inflater,
                            ViewGroup container) {
        return inflater.inflate(
                R.layout.dialog_fragment_spell_summoner_repertoire, container,
                false);
    }

    @Override
    public void onCreate() {
        this.currentSpellCasterRef = getArguments().getString("argumentCasterRef");
         // The caster is found by the reference passed in the arguments. If it is missing, the
         // dialog closes at once and no views are built.
         spellCaster = characterBuild.hashMapSpellCasters.get(currentSpellCasterRef);
        if (spellCaster == null) {
            dismiss();
            return;
        }
        // Required total is the character level rounded up to an even number. For example, level 5
        // gives ceil(2.5)=3, then 3*2=6 spells; level 4 gives 2*2=4.
        maxRepertoire = (int) (Math.ceil(characterBuild.getCharacterData().getCharacterLevel() / 2d) * 2);
        this.maxSpellLevel = spellCaster.getMaxSpellLevel(characterData.getCharacterLevel());
        List<String> repertoireOptions = new ArrayList<>();
        // Options 0 to 18 are listed in order, so a spinner's selected position equals its spell
        // count. The counting code depends on this.
        for (int i = 0; i < 19; i++) {
            repertoireOptions.add(Integer.toString(i) + " spells in repertoire");
        }
        LinearLayout parentLayout = rootView.findViewById(R.id.layout_parent);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, GeneralUtils.getPixelFromDP(mainActivity.getResources(), 5));
        //Lets add in slots for spells then
        for (int i = 1; i <= maxSpellLevel; i++) {
            // Each level row is added to the parent with the shared bottom margin, and it is
            // labelled with its level number.
            LinearLayout spellSlotLayout = (LinearLayout) mainActivity.getLayoutInflater().inflate(R.layout.layout_summoner_repertoire_level, null);
            spellSlotLayout.setLayoutParams(params);
            parentLayout.addView(spellSlotLayout);
            TextView spellLevel = spellSlotLayout.findViewById(R.id.textview_level);
            spellLevel.setText("Level " + i);
            Spinner temp = spellSlotLayout.findViewById(R.id.spinner_repertoire);
            listSpinners.add(temp);
            ArrayAdapter<String> adapter = new ArrayAdapter<>(mainActivity,
                    R.layout.list_item_standard, repertoireOptions);
            temp.setAdapter(adapter);
            // Any new selection recounts the total, so the counter text stays current as the user
            // edits.
            temp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    checkRepertoireSize();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

        }
        // setCasterLayout must run after every spinner exists, because it indexes listSpinners by
        // level. The direct recount that follows makes the counter correct before any selection
        // callback has run.
        setCasterLayout();
        checkRepertoireSize();
        LinearLayout finish = rootView.findViewById(R.id.button_prd);
        finish.setVisibility(View.GONE);
        finish = rootView.findViewById(R.id.button_finished);
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accept();
            }
        });
        finish = rootView.findViewById(R.id.button_cancel);
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        finish = rootView.findViewById(R.id.button_reset);
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset drops this caster's override entirely, saves, and refreshes the spell
                // views. The next opening then falls back to the defaults in setCasterLayout.
                characterData.getHashMapRepertoireOverride().remove(spellCaster.casterName);
                mainActivity.autoSave();
                mainActivity.getGuiUpdateControl().updateSpells(characterBuild);
                dismiss();
            }
        });
    }


    private void setCasterLayout() {
        // Without a saved override, every level starts at position 2, which is 2 spells.
        if (!characterData.getHashMapRepertoireOverride().containsKey(spellCaster.casterName)){
            //No overriden data, we need to work out default repertoire
            for (int i = 1; i <= maxSpellLevel; i++) {
                int defaultRepertoire = 2;
                listSpinners.get(i-1).setSelection(defaultRepertoire);
            }
        }
        else{
            HashMap<Integer, Integer> repertoire = characterData.getHashMapRepertoireOverride().get(spellCaster.casterName);
            for (int i = 1; i <= maxSpellLevel; i++) {
                // With an override, only levels present in the map are set. Absent levels keep the
                // spinner's initial position 0, because accept does not store zero counts.
                if (repertoire.containsKey(i))listSpinners.get(i-1).setSelection(repertoire.get(i));
            }
        }
    }

    private void checkRepertoireSize() {
        TextView repertoireSize = rootView.findViewById(R.id.textview_repertoire_size);
        totalSpells = 0;
        for (Spinner spinner : listSpinners) {
            // Adds up the selected positions, which are the spell counts because of how the
            // options are ordered. For example, 2, 3 and 1 across three levels gives totalSpells
            // 6.
            totalSpells += spinner.getSelectedItemPosition();
        }
        repertoireSize.setText(totalSpells + "/" + maxRepertoire + " in Spell Repertoire");
    }

    public void accept() {
        // Saving is refused unless the counts add up exactly, whether the total is too high or too
        // low.
        if (totalSpells != maxRepertoire) {
            mainActivity.showInformationAlert("You need to assign " + maxRepertoire + " spells to your repertoire");
            return;
        }
        HashMap<Integer, Integer> repertoire = new HashMap<>();
        //Cool, how many of each level?
        for (int i = 1; i <= maxSpellLevel; i++) {
            Spinner spinner = listSpinners.get(i - 1);
            // Only levels with at least one spell go into the map, so a level set to 0 is stored
            // as absent.
            if (spinner.getSelectedItemPosition() > 0) {
                repertoire.put(i, spinner.getSelectedItemPosition());
            }
        }
        // This replaces any earlier override for the caster. The spell views are then refreshed,
        // and the data is saved before the dialog closes.
        characterData.getHashMapRepertoireOverride().put(spellCaster.casterName, repertoire);
        mainActivity.getGuiUpdateControl().updateSpells(characterBuild);
        mainActivity.autoSave();
        dismiss();
    }

}
