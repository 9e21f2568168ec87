package com.belsatro.pathbuilder2e.navigation;

import androidx.fragment.app.Fragment;

import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild;
import com.belsatro.pathbuilder2e.backend.data.CharacterData;
import com.belsatro.pathbuilder2e.backend.data.DataControl;

/**
 * Base for the play-mode pages. The accessors read through the activity each time, so a page
 * always sees the build that is loaded now.
 */
public abstract class FragmentTemplate extends Fragment {

    public MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    public CharacterBuild getCharacterBuild() {
        return getMainActivity().characterBuild;
    }

    public CharacterData getCharacterData() {
        return getCharacterBuild().getCharacterData();
    }

    public DataControl getDataControl() {
        return getMainActivity().getDataControl();
    }
}
