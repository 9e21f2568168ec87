/*
 * Builds a titled multi-line text field prefilled with text, and returns the entry as typed.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs.customlayouts;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.R;

public abstract class CustomEditTextLayoutMultiline extends CustomLayout {

    private EditText editText;

    public CustomEditTextLayoutMultiline(MainActivity mainActivity, String title, String text) {
        LinearLayout linearLayout = (LinearLayout) mainActivity.getLayoutInflater().inflate(R.layout.layout_custom_edittext_multiline, null);
        setLayout(linearLayout);
        ((TextView) layout.findViewById(R.id.textview_label)).setText(title);
        editText = layout.findViewById(R.id.edittext);
        editText.setText(text);
    }

    public String getText(){
        // Unlike CustomEditTextLayout.getText, this returns newlines unchanged, with no HTML
        // conversion.
        return editText.getText().toString();
    }
}
