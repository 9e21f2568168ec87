/*
 * Builds an editor row with a spinner of six action labels and a description field, and converts
 * between the caller's action code and the spinner position. Codes run from -2 to 3 and are offset
 * by two from the positions.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs.customlayouts;

import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.R;

import java.util.ArrayList;
import java.util.List;

public abstract class CustomActionLayout extends CustomLayout {

    private EditText editTextDescruption;
    private Spinner spinner;

    public CustomActionLayout(MainActivity mainActivity, int action, String description) {
        LinearLayout linearLayout = (LinearLayout) mainActivity.getLayoutInflater().inflate(R.layout.layout_custom_action, null);
        setLayout(linearLayout);

        spinner = (Spinner) layout.findViewById(R.id.spinner);

            List<String> listActions = new ArrayList<>();
            listActions.add("No action");
            listActions.add("Free Action");
            listActions.add("Reaction");
            listActions.add("1 Action");
            listActions.add("2 Actions");
            listActions.add("3 Actions");

            ArrayAdapter<String> adapter = new ArrayAdapter<>(
                    mainActivity, R.layout.list_item_standard, listActions);
            spinner.setAdapter(adapter);
            // Position is the action plus two, so action 1 selects index 3, "1 Action", and -2
            // selects "No action". A code outside -2 to 3 has no entry in the list.
            spinner.setSelection(action + 2);

        editTextDescruption = layout.findViewById(R.id.edittext_action_description);
        editTextDescruption.setText(description);
    }


    public String getDescription() {
        return editTextDescruption.getText().toString();
    }

    public int getAction() {
        int action = spinner.getSelectedItemPosition();
        // Reverses the constructor's offset: position 0 returns -2, position 2 ("Reaction")
        // returns 0 and position 5 returns 3.
        return action - 2;
    }
}
