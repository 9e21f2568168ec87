package com.belsatro.pathbuilder2e.navigation.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.navigation.FragmentTemplate;
import com.belsatro.pathbuilder2e.navigation.views.fragmentskills.ListViewAdapterFragmentSkills;

/**
 * The Skills page: every skill with its total at the character's level and a roll button. Tapping
 * a row opens that skill's actions.
 */
public class FragmentSkills extends FragmentTemplate {

    private View rootView;
    private ListView listViewSkills;
    private ListViewAdapterFragmentSkills listViewAdapterFragmentSkills;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.playfragment_skills, container, false);

        listViewSkills = rootView.findViewById(R.id.listview);
        listViewAdapterFragmentSkills = new ListViewAdapterFragmentSkills(getMainActivity());
        listViewSkills.setAdapter(listViewAdapterFragmentSkills);
        listViewSkills.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listViewAdapterFragmentSkills.onItemSelected(view, position);
            }
        });

        return rootView;
    }

    /**
     * Rereads the skill list (lores may have been added) and redraws the totals at the current
     * level. Does nothing before the page's view exists.
     */
    public void updateAll() {
        if (listViewAdapterFragmentSkills == null) {
            return;
        }
        listViewAdapterFragmentSkills.setLevel(getCharacterData().getCharacterLevel());
        listViewAdapterFragmentSkills.setSkillList();
        listViewAdapterFragmentSkills.notifyDataSetChanged();
    }
}
