/*
 * Shows one spinner per character level from 1 to 20, each choosing from 0 to 10 extra skill
 * increases. Each choice is written straight into the character's custom skill increase map, keyed
 * by level. The finished button only refreshes the build screen, if present, autosaves and closes,
 * because the map is already up to date by then.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.navigation.DialogTemplate;
import com.belsatro.pathbuilder2e.navigation.views.FragmentBuild;

import java.util.ArrayList;

public class DialogCustomSkillIncreases extends DialogTemplate {

    private LinearLayout layoutFilterParent;

    @Override
    public View getRootView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.dialog_fragment_custom_skill_increase, viewGroup, false);
    }

    @Override
    public void onCreate() {

        LinearLayout linearLayoutParent = rootView.findViewById(R.id.layout_parent);

        ArrayList<String> listOptions = new ArrayList<>();
        // Each option's index equals its count, so a spinner position can be stored and restored
        // as the number; for example, position 3 is "3 extra skill increases".
        for (int i = 0; i <= 10; ++i) {
            listOptions.add(Integer.toString(i) + " extra skill increases");
        }

        for (int i = 1; i <= 20; ++i) {

            // Copy of the level for the listener, whose own parameter i shadows the loop variable.
            final int ref = i;

            TextView header = (TextView) getActivity().getLayoutInflater().inflate(R.layout.text_view_small, null);
            String headerText = "Level " + Integer.toString(i);
            header.setText(headerText);
            header.setTypeface(null, Typeface.BOLD);
            linearLayoutParent.addView(header);

            //Boxed spinner for this level
            LinearLayout boxedSpinnerContainer = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.spinner_boxed, null);
            linearLayoutParent.addView(boxedSpinnerContainer);

            // The spinner is taken as the first child of the inflated boxed container.
            Spinner spinnerSkillIncreases = (Spinner) boxedSpinnerContainer.getChildAt(0);
            // All twenty adapters share the same options list.
            ArrayAdapter adapter = new ArrayAdapter(getActivity(), R.layout.list_item_standard, listOptions);
            spinnerSkillIncreases.setAdapter(adapter);

            // Levels without an entry keep the spinner's default first option, which is 0.
            if (characterData.getHashMapCustomSkillIncreases().containsKey(i)) {
                spinnerSkillIncreases.setSelection(characterData.getHashMapCustomSkillIncreases().get(i));
            }

            spinnerSkillIncreases.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Stores the selected position, which equals the count, under this row's
                    // level.
                    characterData.getHashMapCustomSkillIncreases().put(ref, i);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

        }

        rootView.findViewById(R.id.button_finished).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The build fragment may be absent, so only an existing one is refreshed.
                FragmentBuild fragmentBuild = mainActivity.getNavigationControl().getFragmentBuild();
                if (fragmentBuild != null) {
                    fragmentBuild.updateAll();
                }

                mainActivity.autoSave();
                dismiss();

            }
        });

    }

}
