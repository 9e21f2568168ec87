/*
 * Builds a labelled checkbox row, sets its text and starting state, and reads back whether it is
 * ticked. Subclasses supply setData.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs.customlayouts;

import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.R;

public abstract class CustomCheckBoxLayout extends CustomLayout{

    private CheckBox checkBox;

    public CustomCheckBoxLayout(MainActivity mainActivity, String text, boolean checked) {
        LinearLayout linearLayout = (LinearLayout) mainActivity.getLayoutInflater().inflate(R.layout.layout_custom_checkbox, null);
        setLayout(linearLayout);

        checkBox = layout.findViewById(R.id.checkbox);
        checkBox.setText(text);
        checkBox.setChecked(checked);
    }

    /**
     * Reads the live widget, so the result reflects any change the user made after construction.
     */
    public boolean isChecked(){
        return checkBox.isChecked();
    }
}
