package com.belsatro.pathbuilder2e.navigation;

import android.view.View;
import android.widget.BaseAdapter;

import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.backend.data.CharacterData;
import com.belsatro.pathbuilder2e.backend.data.DataControl;

import java.util.ArrayList;

/**
 * Base for list adapters whose rows are keyed by a string. listItems holds the keys in row order
 * and currentSelection the selected key.
 */
public abstract class ListViewAdapterTemplate extends BaseAdapter {

    public MainActivity mainActivity;
    public ArrayList<String> listItems = new ArrayList<>();
    public String currentSelection;

    public ListViewAdapterTemplate(MainActivity mainActivity) {
        super();
        this.mainActivity = mainActivity;
    }

    public abstract void onItemSelected(View view, int position);

    public void setCurrentSelection(String currentSelection) {
        this.currentSelection = currentSelection;
    }

    /**
     * A key not in the list gives 0, the same as the first row.
     */
    public int getPositionOfItem(String item) {
        if (listItems.contains(item)) {
            return listItems.indexOf(item);
        }
        return 0;
    }

    public CharacterData getCharacterData() {
        return mainActivity.characterBuild.getCharacterData();
    }

    public DataControl getDataControl() {
        return mainActivity.getDataControl();
    }

    @Override
    public int getCount() {
        return listItems.size();
    }

    @Override
    public Object getItem(int position) {
        return listItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
