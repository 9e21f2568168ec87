/*
 * Shows the list of available actions, filtered by four source checkboxes and five action-type
 * checkboxes whose states are kept in the "sharedPreferencesActions" preferences. onCreate reads
 * the saved states into the checkboxes and into the adapter's sources and actions arrays, runs one
 * filter pass, and only then attaches the change listeners. Each toggle updates one adapter flag,
 * refilters, reselects the current item and saves that one flag. Finished closes the dialog,
 * cancel is hidden, and the PRD button opens the selected action's url.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.navigation.DialogTemplate;
import com.belsatro.pathbuilder2e.navigation.views.dialogs.adapters.ListViewAdapterActions;

//Used to display all available actions
public class DialogActions extends DialogTemplate{

    /**
     * Index i of each key array pairs with the checkbox and adapter flag at the same index; for
     * example "source2" stores the gear checkbox.
     */
    private static final String[] KEY_SOURCE = {"source0","source1","source2","source3"};
    private static final String []KEY_ACTION ={"action0","action1","action2","action3","action4"};

    //Utilities
    private ListView listView;
    /**
     * The array sizes must match the key arrays and the loop bounds of 4 and 5 below.
     */
    private CheckBox[] checkBoxSource =new CheckBox[4];
    private CheckBox[] checkBoxAction =new CheckBox[5];
    private ListViewAdapterActions listViewAdapterActions;

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_fragment_actions, container, false);
    }


    @Override
    public void onCreate() {

        listView = rootView.findViewById(R.id.listview);
        listViewAdapterActions  = new ListViewAdapterActions(mainActivity);

        checkBoxSource[0] = rootView.findViewById(R.id.button_actions_feats);
        checkBoxSource[1] = rootView.findViewById(R.id.button_actions_skills);
        checkBoxSource[2] = rootView.findViewById(R.id.button_actions_gear);
        checkBoxSource[3] = rootView.findViewById(R.id.button_actions_basic);

        checkBoxAction[0] = rootView.findViewById(R.id.button_actions_free);
        checkBoxAction[1] = rootView.findViewById(R.id.button_actions_reaction);
        checkBoxAction[2] = rootView.findViewById(R.id.button_actions_single);
        checkBoxAction[3] = rootView.findViewById(R.id.button_actions_double);
        checkBoxAction[4] = rootView.findViewById(R.id.button_actions_triple);

        //Load from shared preferences
        final SharedPreferences prefs = mainActivity.getSharedPreferences("sharedPreferencesActions", Context.MODE_PRIVATE);
        // A missing key defaults to true, so on first use every filter starts checked. No
        // listeners are attached yet, so these setChecked calls neither write back nor refilter.
        for(int i = 0; i< 5; i++)
        {
            checkBoxAction[i].setChecked(prefs.getBoolean(KEY_ACTION[i],true));
            listViewAdapterActions.actions[i]=checkBoxAction[i].isChecked();
        }
        for(int i = 0; i< 4; i++)
        {
            checkBoxSource[i].setChecked(prefs.getBoolean(KEY_SOURCE[i],true));
            listViewAdapterActions.sources[i]=checkBoxSource[i].isChecked();
        }
        // One filter pass runs after both flag arrays are filled, not once per flag.
        listViewAdapterActions.filterByTyep();

        for(int i = 0; i< 4; i++)
        {
            // The loop index is copied into a final local because the anonymous listener can only
            // capture effectively final variables.
            final int ref = i;
            checkBoxSource[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    listViewAdapterActions.sources[ref]=isChecked;
                    listViewAdapterActions.filterByTyep();
                    // The visible list has just changed, so the current selection is found again
                    // and re-highlighted.
                    setSelection(listView);

                    final SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean(KEY_SOURCE[ref],isChecked);
                    // apply() saves asynchronously and only touches this one key.
                    editor.apply();
                }
            });
        }

        for(int i= 0; i< 5; i++)
        {
            final int ref = i;
            checkBoxAction[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    listViewAdapterActions.actions[ref]=isChecked;
                    listViewAdapterActions.filterByTyep();
                    setSelection(listView);

                    final SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean(KEY_ACTION[ref],isChecked);
                    editor.apply();
                }
            });
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listViewAdapterActions.onItemSelected(view, position);
            }
        });

        listView.setAdapter(listViewAdapterActions);

        LinearLayout confirmMessage = rootView.findViewById(R.id.button_finished);
        // The first child of the finished layout must be a TextView; its label is replaced with
        // "Finished".
        TextView text = (TextView) confirmMessage.getChildAt(0);
        text.setText("Finished");
        confirmMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        LinearLayout cancel = rootView.findViewById(R.id.button_cancel);
        // With cancel hidden, the finished button is the dialog's own way to close it.
        cancel.setVisibility(View.GONE);
        final LinearLayout prdlink = rootView.findViewById(R.id.button_prd);
        prdlink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Nothing happens when no action is selected; any exception from opening the
                    // browser is printed instead of ending the click.
                    if(listViewAdapterActions.currentSelection != null) {
                        mainActivity.openBrowser(listViewAdapterActions.currentSelection.url);
                    }
                }
                catch(Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Finds where the adapter's current selection now sits, then scrolls to it and marks it
     * checked. It then fires a click there, so the item-click listener calls onItemSelected again
     * with a freshly built row view.
     */
    public void setSelection(ListView listView) {

        int index = listViewAdapterActions.getPositionOfItem(listViewAdapterActions.currentSelection);

        listView.requestFocusFromTouch();
        listView.setSelection(index);
        listView.setItemChecked(index, true);
        listView.performItemClick(listView.getAdapter().getView(index, null, null), index, listView.getAdapter()
                .getItemId(index));
    }
}
