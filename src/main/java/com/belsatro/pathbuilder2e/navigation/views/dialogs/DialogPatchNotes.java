/*
 * Patch notes dialog built on DialogTemplate. It supplies its layout through getRootView and, in
 * onCreate, sets a fixed version label and wires the finish button to accept, which only dismisses
 * the dialog.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.navigation.DialogTemplate;

/*
    Shows the patch notes and the app version. Inherits most of its functionality from the dialog
    template.
 */
public class DialogPatchNotes extends DialogTemplate
{

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container)
    {
        return inflater.inflate(R.layout.dialog_fragment_patch_notes, container, false);
    }

    @Override
    public void onCreate()
    {
        TextView textViewVersion = rootView.findViewById(R.id.textview_app_version);
        // The version text is a fixed string and is not read from the installed package.
        textViewVersion.setText("App Version: 211");

        LinearLayout buttonDismiss = rootView.findViewById(R.id.button_finished);
        buttonDismiss.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The button goes through accept rather than calling dismiss directly.
                accept();
            }
        });
    }

    /**
     * Only dismisses the dialog; no result is passed back to the caller.
     */
    public void accept()
    {
        dismiss();
    }

}
