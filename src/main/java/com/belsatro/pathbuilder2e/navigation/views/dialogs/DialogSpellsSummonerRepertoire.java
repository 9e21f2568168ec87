/*
 * Lets the user choose how many spells per level go into a summoner caster's repertoire, with a
 * total that the caster itself sets. onCreate finds the caster from the arguments, builds one
 * spinner row per spell level up to the caster's maximum, and calls setCasterLayout to apply
 * either a saved override or per-level defaults from the caster. checkRepertoireSize recounts the
 * total into totalSpells after every selection change. accept saves only when that total matches
 * maxRepertoire. Reset removes the override so that the defaults return on the next opening.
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

public class DialogSpellsSummonerRepertoire extends DialogTemplate {
    private SpellCaster spellCaster;
    /**
     * Spinner index i-1 belongs to spell level i. Building, filling and saving all walk levels 1
     * to maxSpellLevel in that same order.
     */
    private List<Spinner> listSpinners = new ArrayList<>();
    /**
     * totalSpells is a cache kept up to date by checkRepertoireSize. accept compares it with
     * maxRepertoire without recounting.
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
         // The caster lookup is by the argument reference. If the caster is not found, the dialog
         // closes before any spinners are made.
         spellCaster = characterBuild.hashMapSpellCasters.get(currentSpellCasterRef);
        if (spellCaster == null) {
            dismiss();
            return;
        }
        // The required total comes from the caster's summoner rule, not from the character level
        // directly.
        maxRepertoire = spellCaster.getSummonerMaxRepertoire(characterBuild);
        this.maxSpellLevel = spellCaster.getMaxSpellLevel(characterData.getCharacterLevel());
        List<String> repertoireOptions = new ArrayList<>();
        // Each spinner offers 0 to 5 spells, in order, so the selected position is the spell count
        // for that level.
        for (int i = 0; i < 6; i++) {
            repertoireOptions.add(Integer.toString(i) + " spells in repertoire");
        }
        LinearLayout parentLayout = rootView.findViewById(R.id.layout_parent);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, GeneralUtils.getPixelFromDP(mainActivity.getResources(), 5));
        //Lets add in slots for spells then
        for (int i = 1; i <= maxSpellLevel; i++) {
            // One inflated row per level holds a "Level i" label and that level's spinner. All
            // rows share the same layout params.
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
            // Recounting on each selection keeps the counter text in step with the spinners.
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
        // Spinners are filled only after all rows are built. The explicit recount sets the counter
        // without waiting for selection callbacks.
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
                // Removing the override makes setCasterLayout use the caster's defaults next time.
                // The data is saved and the spell views refreshed before the dialog closes.
                characterData.getHashMapRepertoireOverride().remove(spellCaster.casterName);
                mainActivity.autoSave();
                mainActivity.getGuiUpdateControl().updateSpells(characterBuild);
                dismiss();
            }
        });
    }


    private void setCasterLayout() {
        if (!characterData.getHashMapRepertoireOverride().containsKey(spellCaster.casterName)){
            //No overriden data, we need to work out default repertoire
            for (int i = 1; i <= maxSpellLevel; i++) {
                // Each level's default count is asked of the caster, given the character level,
                // this level and the highest level. It is used directly as the spinner position.
                int defaultRepertoire = spellCaster.getSummonerDefaultRepertoire(characterBuild, characterData.getCharacterLevel(), i, maxSpellLevel);
                listSpinners.get(i-1).setSelection(defaultRepertoire);
            }
        }
        else{
            HashMap<Integer, Integer> repertoire = characterData.getHashMapRepertoireOverride().get(spellCaster.casterName);
            for (int i = 1; i <= maxSpellLevel; i++) {
                // Levels missing from the saved map are left at position 0. This matches accept,
                // which never stores zero counts.
                if (repertoire.containsKey(i))listSpinners.get(i-1).setSelection(repertoire.get(i));
            }
        }
    }

    private void checkRepertoireSize() {
        TextView repertoireSize = rootView.findViewById(R.id.textview_repertoire_size);
        totalSpells = 0;
        for (Spinner spinner : listSpinners) {
            // Summing positions gives the total spell count. For example, 3, 2 and 1 selected
            // gives 6.
            totalSpells += spinner.getSelectedItemPosition();
        }
        repertoireSize.setText(totalSpells + "/" + maxRepertoire + " in Spell Repertoire");
    }

    public void accept() {
        // Any mismatch with the required total, higher or lower, blocks saving with an alert that
        // states the required number.
        if (totalSpells != maxRepertoire) {
            mainActivity.showInformationAlert("You need to assign " + maxRepertoire + " spells to your repertoire");
            return;
        }
        HashMap<Integer, Integer> repertoire = new HashMap<>();
        //Cool, how many of each level?
        for (int i = 1; i <= maxSpellLevel; i++) {
            Spinner spinner = listSpinners.get(i - 1);
            // Zero-count levels are left out of the stored map.
            if (spinner.getSelectedItemPosition() > 0) {
                repertoire.put(i, spinner.getSelectedItemPosition());
            }
        }
        // Saving replaces the caster's earlier override. The spell views are updated, the data is
        // saved, and the dialog closes.
        characterData.getHashMapRepertoireOverride().put(spellCaster.casterName, repertoire);
        mainActivity.getGuiUpdateControl().updateSpells(characterBuild);
        mainActivity.autoSave();
        dismiss();
    }

}
