/*
 * Shows a list dialog for one trained-only skill choice, identified by a reference string and a
 * level passed in the arguments. onCreate looks up the choice, builds the list adapter, and prunes
 * stored selections that the adapter's list no longer offers. It then shows how many picks remain.
 * Each tap lets the adapter toggle the item, refreshes the remaining count and notifies the GUI of
 * a skill proficiency change at this level. The lore button swaps this dialog for the lore dialog,
 * and the finished button autosaves before closing.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.DataControl;
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.SetSkillsIncrease;
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.SkillProficiency;
import com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency.TrainedOnlySkillChoice;
import com.belsatro.pathbuilder2e.navigation.DialogTemplate;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.adapters.ListViewAdapterTrainedOnlySkills;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DialogTrainedOnlySkills extends DialogTemplate {
    private String reference;
    private TrainedOnlySkillChoice trainedOnlySkillChoice;
    /**
     * Overwritten in onCreate from the "argumentLevel" argument; Bundle.getInt yields 0 if that
     * key is absent.
     */
    private int level = 1;
    
    private ListView listView;
    private ListViewAdapterTrainedOnlySkills listViewAdapterSkills;
    
    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_fragment_skills_trained_only, container, false);
    }
    
    @Override
    public void onCreate() {
        // Get the data
        level = getArguments().getInt("argumentLevel");
        reference = getArguments().getString("argumentSkillSelectionRef");
        // This lookup goes through mainActivity.characterBuild, while setSkillsRemaining and the
        // pruning step read the characterBuild field.
        trainedOnlySkillChoice = mainActivity.characterBuild.hashMapTrainedOnlySkillChoices.get(reference);
        // With no choice for this reference, onCreate stops here, so no list adapter is created
        // and none of the list or button listeners are attached.
        if (trainedOnlySkillChoice == null) {
            return;
        }
        
        listView = (ListView) rootView.findViewById(R.id.listview);
        listViewAdapterSkills = new ListViewAdapterTrainedOnlySkills(mainActivity, level, reference, trainedOnlySkillChoice);
        listView.setAdapter(listViewAdapterSkills);
        // Must run after the adapter is set, because it compares stored selections against the
        // adapter's listItems and edits its listSelectedItems.
        checkLegitimateSelectionExists(dataControl);
        setSkillsRemaining();
        
        // Set onItemClick Listener for the list of skills
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter updates its own listSelectedItems first, so the count computed next
                // already includes this tap.
                listViewAdapterSkills.onItemSelected(view, position);
                setSkillsRemaining();
                
                mainActivity.getGuiUpdateControl().onSkillProficiencyChange(characterBuild, level);
            }
        });
        
        // If a button is clicked launch the lores dialog
        ((LinearLayout) rootView.findViewById(R.id.button_lore)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogLores dialogFragment = new DialogLores();
                mainActivity.openDialogFragment(dialogFragment, "dialogLores");
                // Dismissing after opening the lore dialog leaves only the lore dialog on screen.
                dismiss();
            }
        });
        
        // If finished is selected then close dialog
        ((LinearLayout) rootView.findViewById(R.id.button_finished)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selections are saved only through this button; the lore button and outside
                // dismissal do not call autoSave here.
                mainActivity.autoSave();
                dismiss();
            }
        });
    }
    
    /**
     * Sets the number of skills remaining the user can select.
     * Color coded if skill is legitimately selected or not.
     */
    private void setSkillsRemaining() {
        // Re-read from the build on each call rather than taken from the field set in onCreate.
        TrainedOnlySkillChoice trainedOnlySkillChoice = characterBuild.hashMapTrainedOnlySkillChoices.get(reference);
        if (trainedOnlySkillChoice != null) {
            TextView textViewSkillsRemaining = (TextView) rootView.findViewById(R.id.textview_skills_remaining);
            // Picks allowed minus picks made, which can go negative: numChoices 2 with 3 selected
            // shows -1 in red, while 2 with 1 selected shows 1 in the standard colour.
            int skillsRemaining = trainedOnlySkillChoice.numChoices - listViewAdapterSkills.listSelectedItems.size();
            textViewSkillsRemaining.setText(Integer.toString(skillsRemaining));
            if (skillsRemaining < 0) {
                textViewSkillsRemaining.setTextColor(getResources().getColor(R.color.red));
            }
            else {
                textViewSkillsRemaining.setTextColor(getResources().getColor(R.color.standard_text));
            }
        }
    }
    
    /**
     * Checks that the selections stored in character actually apply. If they do not they are removed.
     */
    private void checkLegitimateSelectionExists(DataControl dataControl) {
        // Works in two passes: first it collects stored skills for this reference that do not
        // appear in the adapter's listItems, then it removes them. Removing in the first pass
        // would change the stored collection while the for-each loop walks it.
        if (characterBuild.getCharacterData().getHashMapTrainedOnlySkillChoices().containsKey(reference)) {
            List<String> listOfNotContains = new ArrayList<>();
            for (String skill : characterBuild.getCharacterData().getHashMapTrainedOnlySkillChoices().get(reference)) {
                boolean listContainsIt = false;
                for (String skillFromListAdapter : listViewAdapterSkills.listItems) {
                    if (skillFromListAdapter.equals(skill)) {
                        listContainsIt = true;
                    }
                }
                if (!listContainsIt) {
                    listOfNotContains.add(skill);
                }
            }
            for (String skill : listOfNotContains) {
                SkillProficiency skillProficiency = characterBuild.getSkillProficiency(skill);
                // How a stale pick is undone depends on the choice type. SetSkillsIncrease choices
                // drop the increase keyed by reference, and other choices drop the proficiency
                // recorded at level under reference.
                if (trainedOnlySkillChoice instanceof SetSkillsIncrease) {
                    skillProficiency.removeProficiencyIncrease(reference);
                }
                else {
                    skillProficiency.removeProficiencyAtLevel(reference);
                }
                // The skill leaves both the stored character data and the adapter's selected list,
                // so the remaining count and the on-screen checks agree.
                characterBuild.getCharacterData().getHashMapTrainedOnlySkillChoices().get(reference).remove(skill);
                listViewAdapterSkills.listSelectedItems.remove(skill);
            }
        }
        // Runs even when nothing is stored for the reference, so the count and the proficiency
        // display are always refreshed once.
        setSkillsRemaining();
        mainActivity.getGuiUpdateControl().onSkillProficiencyChange(characterBuild, level);
    }
}
