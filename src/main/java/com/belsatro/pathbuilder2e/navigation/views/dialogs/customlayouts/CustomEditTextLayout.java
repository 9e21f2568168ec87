/*
 * Builds a titled single text field prefilled with text, and returns what was entered with line
 * breaks converted to HTML.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs.customlayouts;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.R;

public abstract class CustomEditTextLayout extends CustomLayout{

    private EditText editText;

    public CustomEditTextLayout(MainActivity mainActivity, String title, String text) {
        LinearLayout linearLayout = (LinearLayout) mainActivity.getLayoutInflater().inflate(R.layout.layout_custom_edittext, null);
        setLayout(linearLayout);
        ((TextView) layout.findViewById(R.id.textview_label)).setText(title);
        editText = layout.findViewById(R.id.edittext);
        editText.setText(text);
    }

    public String getText(){
        // Each newline becomes two br tags, so "a\nb" returns "a<br><br>b". The prefill is shown
        // as given and is not converted back.
        return editText.getText().toString().replace("\n","<br><br>");
    }

}
