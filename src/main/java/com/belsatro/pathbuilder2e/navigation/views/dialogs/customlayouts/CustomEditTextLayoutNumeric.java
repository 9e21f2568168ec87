/*
 * Builds a titled field for whole numbers, prefilled from value, and returns the raw text so that
 * callers do their own parsing.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs.customlayouts;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.R;

public abstract class CustomEditTextLayoutNumeric extends CustomLayout{

    private EditText editText;

    public CustomEditTextLayoutNumeric(MainActivity mainActivity, String title, Integer value) {
        LinearLayout linearLayout = (LinearLayout) mainActivity.getLayoutInflater().inflate(R.layout.layout_custom_edittext_numeric, null);
        setLayout(linearLayout);
        ((TextView) layout.findViewById(R.id.textview_label)).setText(title);
        editText = layout.findViewById(R.id.edittext);
        // A null value leaves the field empty, so getText returns an empty string unless the user
        // types something.
        if (value != null)
            editText.setText(Integer.toString(value));
    }

    public String getText(){
        // Returns the text unparsed; the caller must handle empty or non-numeric input.
        return editText.getText().toString();
    }
}
