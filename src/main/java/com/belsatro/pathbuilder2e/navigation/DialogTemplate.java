package com.belsatro.pathbuilder2e.navigation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild;
import com.belsatro.pathbuilder2e.backend.data.CharacterData;
import com.belsatro.pathbuilder2e.backend.data.DataControl;

/**
 * Base for the app's dialogs. characterBuild is the main character's build (pet dialogs use
 * PetDialogTemplate instead). Subclasses supply the view in getRootView and wire it in onCreate().
 */
public abstract class DialogTemplate extends DialogFragment {

    public MainActivity mainActivity;
    public View rootView;
    public CharacterBuild characterBuild;
    public CharacterData characterData;
    public DataControl dataControl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        mainActivity = (MainActivity) getActivity();
        dataControl = mainActivity.getDataControl();
        characterBuild = mainActivity.characterBuild;
        characterData = characterBuild.getCharacterData();
        // All fields are set before getRootView and onCreate, so subclasses can use them there.
        rootView = getRootView(inflater, container);
        rootView.setBackgroundColor(getResources().getColor(R.color.page_background_build));
        onCreate();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Without this the window wraps its content and can open too narrow to use.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public abstract View getRootView(LayoutInflater inflater, ViewGroup container);

    public abstract void onCreate();

    /**
     * Selects and checks the adapter's current selection, then fires an item click so the list's
     * listener reacts as though the row were tapped. With no current selection nothing is selected.
     */
    public void setSelection (ListView listView, ListViewAdapterTemplate listViewAdapterTemplate) {
        if (listViewAdapterTemplate.currentSelection == null) {
            return;
        }
        int position = listViewAdapterTemplate.getPositionOfItem(listViewAdapterTemplate.currentSelection);
        listView.requestFocusFromTouch();
        listView.setSelection(position);
        listView.setItemChecked(position, true);

        listView.performItemClick(listView.getAdapter().getView(position, null, null), position, listView.getAdapter().getItemId(position));
    }
}
