/*
 * Builds a boxed spinner filled from a list or an array of strings, preselects position when it
 * fits, and reads back the chosen index or label. The two constructors differ only in the type of
 * the items.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs.customlayouts;

import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.R;

import java.util.List;

public abstract class CustomSpinner extends CustomLayout {

    private Spinner spinner;

    public CustomSpinner(MainActivity mainActivity, int position, List<String> items) {
        LinearLayout linearLayout = (LinearLayout) mainActivity.getLayoutInflater().inflate(R.layout.spinner_boxed, null);
        setLayout(linearLayout);
        spinner =  layout.findViewById(R.id.spinner);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(mainActivity, R.layout.list_item_standard, items);
        spinner.setAdapter(adapter);
        // The position is applied only if it is below the item count; a larger value leaves the
        // spinner's own selection.
        if (position < items.size())
            spinner.setSelection(position);
    }

    public CustomSpinner(MainActivity mainActivity, int position, String[] items) {
        LinearLayout linearLayout = (LinearLayout) mainActivity.getLayoutInflater().inflate(R.layout.spinner_boxed, null);
        setLayout(linearLayout);
        spinner =  layout.findViewById(R.id.spinner);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(mainActivity, R.layout.list_item_standard, items);
        spinner.setAdapter(adapter);
        // Same bound as the list constructor, using the array length.
        if (position < items.length)
            spinner.setSelection(position);
    }

    /**
     * Returns the index within items, on the same scale as the position given to the constructor.
     */
    public int getPosition(){
        return spinner.getSelectedItemPosition();
    }

    public String getText(){
        return spinner.getSelectedItem().toString();
    }
}
