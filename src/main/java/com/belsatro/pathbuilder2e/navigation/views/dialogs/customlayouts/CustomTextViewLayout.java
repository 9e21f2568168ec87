/*
 * Builds a read-only titled row that renders text as HTML, and returns the original string
 * unchanged from getText.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs.customlayouts;

import android.text.Html;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.R;

public abstract class CustomTextViewLayout extends CustomLayout {

    private String existingText;

    public CustomTextViewLayout(MainActivity mainActivity, String title, String text) {
        // Keeps the raw string because the TextView holds the rendered form, where the markup has
        // been parsed away.
        existingText = text;
        LinearLayout linearLayout = (LinearLayout) mainActivity.getLayoutInflater().inflate(R.layout.layout_custom_textview, null);
        setLayout(linearLayout);
        ((TextView) layout.findViewById(R.id.textview_label)).setText(title);
        ((TextView) layout.findViewById(R.id.textview)).setText(Html.fromHtml(text));
    }

    public String getText(){
        return existingText;
    }
}
