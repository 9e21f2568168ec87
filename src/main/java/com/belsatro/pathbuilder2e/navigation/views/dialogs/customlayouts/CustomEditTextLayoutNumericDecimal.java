/*
 * Builds a titled decimal field prefilled from value, and returns the raw text for the caller to
 * parse.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs.customlayouts;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.R;

public abstract class CustomEditTextLayoutNumericDecimal extends CustomLayout{

    private EditText editText;

    public CustomEditTextLayoutNumericDecimal(MainActivity mainActivity, String title, double value) {
        LinearLayout linearLayout = (LinearLayout) mainActivity.getLayoutInflater().inflate(R.layout.layout_custom_edittext_numeric_decimal, null);
        setLayout(linearLayout);
        ((TextView) layout.findViewById(R.id.textview_label)).setText(title);
        editText = layout.findViewById(R.id.edittext);
        // Double.toString always writes a decimal part, so 5 shows as "5.0". Because value is a
        // primitive, the field never starts empty.
        editText.setText(Double.toString(value));
    }

    public String getText(){
        return editText.getText().toString();
    }
}
