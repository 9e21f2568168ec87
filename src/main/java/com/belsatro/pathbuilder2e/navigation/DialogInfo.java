/*
 * Fills a reused trait-dialog layout from two fragment arguments. DialogTemplate inflates the view
 * through getRootView and then calls onCreate, which copies the texts into the name and
 * description views and hides the reference button.
 */
package com.belsatro.pathbuilder2e.navigation;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsatro.pathbuilder2e.R;

/**
 * Shows a title and an HTML description passed as "argumentTitle" and "argumentDescription", with
 * a button that closes it.
 */
public class DialogInfo extends DialogTemplate {

    public static final String ARGUMENT_TITLE = "argumentTitle";
    public static final String ARGUMENT_DESCRIPTION = "argumentDescription";

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the dialog fragment attaches the returned view itself.
        return inflater.inflate(R.layout.dialog_fragment_trait, container, false);
    }

    @Override
    public void onCreate() {
        // The dialog must be given an arguments bundle, but either key may be absent. A missing
        // description shows as empty text instead of being passed to Html.fromHtml.
        String title = getArguments().getString(ARGUMENT_TITLE);
        String description = getArguments().getString(ARGUMENT_DESCRIPTION);

        ((TextView) rootView.findViewById(R.id.textview_name)).setText(title);
        ((TextView) rootView.findViewById(R.id.textview_description)).setText(description == null ? "" : Html.fromHtml(description));

        // There is no reference page to open for this text.
        rootView.findViewById(R.id.button_prd).setVisibility(View.GONE);

        ((LinearLayout) rootView.findViewById(R.id.button_finished)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing does nothing else: no state is saved and nothing is reported back to the
                // caller.
                dismiss();
            }
        });
    }
}
