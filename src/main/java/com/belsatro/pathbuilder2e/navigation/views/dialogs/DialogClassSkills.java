package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.navigation.DialogTemplate;
import com.belsatro.pathbuilder2e.navigation.views.FragmentBuild;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.adapters.ListViewAdapterClassSkills;

import java.util.ArrayList;

/**
 * Picks the one skill a class (or the dual class, with ARGUMENT_DUAL_CLASS) trains at level 1 from
 * the choices in ARGUMENT_LIST. A tap applies the pick at once; tapping the picked skill again
 * clears it.
 */
public class DialogClassSkills extends DialogTemplate {

    public static final String ARGUMENT_DUAL_CLASS = "argumentDualClass";
    public static final String ARGUMENT_LIST = "argumentList";

    private boolean dualClass;
    private ListViewAdapterClassSkills listViewAdapterClassSkills;

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_fragment_skills, container, false);
    }

    @Override
    public void onCreate() {
        dualClass = getArguments().getBoolean(ARGUMENT_DUAL_CLASS);
        ArrayList<String> listSkills = getArguments().getStringArrayList(ARGUMENT_LIST);

        ListView listView = rootView.findViewById(R.id.listview);
        listViewAdapterClassSkills = new ListViewAdapterClassSkills(mainActivity, dualClass, listSkills);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter writes the pick to the character first, so the count and the build
                // screen both see it.
                listViewAdapterClassSkills.onItemSelected(view, position);
                setSkillsRemaining();
                mainActivity.getGuiUpdateControl().onSkillProficiencyChange(characterBuild, 1);
            }
        });
        listView.setAdapter(listViewAdapterClassSkills);

        // The shared skills layout has a lore button, which a class skill pick does not use.
        rootView.findViewById(R.id.button_lore).setVisibility(View.GONE);

        setSkillsRemaining();

        LinearLayout buttonFinished = rootView.findViewById(R.id.button_finished);
        buttonFinished.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The build tab's class skill button shows whether the pick is made.
                FragmentBuild fragmentBuild = mainActivity.getNavigationControl().getFragmentBuild();
                if (fragmentBuild != null) {
                    fragmentBuild.setClassSkillChoiceButton();
                }
                mainActivity.autoSave();
                dismiss();
            }
        });
    }

    /**
     * One pick is allowed, so the count is 1 until a skill is picked and 0 after.
     */
    private void setSkillsRemaining() {
        String picked = dualClass ? characterData.getClassDualOptionalTrainedSkill() : characterData.getClassOptionalTrainedSkill();
        TextView textViewRemaining = rootView.findViewById(R.id.textview_skills_remaining);
        textViewRemaining.setText(picked == null ? "1" : "0");
    }
}
