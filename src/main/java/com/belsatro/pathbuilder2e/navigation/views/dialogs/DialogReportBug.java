/*
 * Gates opening the bug tracker behind six confirmation checkboxes. Every checkbox change
 * recomputes an enabled flag. The finished button shows a reminder toast until all six are ticked,
 * then calls accept, which opens the tracker in a browser and dismisses. The dialog also shows the
 * app version and whether the character is remastered, revealing an extra notice when it is. A
 * purchase-issue button shows a string resource as an information alert.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.navigation.DialogTemplate;

public class DialogReportBug extends DialogTemplate {

    private LinearLayout buttonFinished;

    /**
     * Starts false, so pressing finished before touching any checkbox only shows the toast.
     */
    private boolean enabled = false;
    private CheckBox[] checkBoxes;

    @Override
    public View getRootView(LayoutInflater layoutInflater, ViewGroup parent) {
        return layoutInflater.inflate(R.layout.dialog_fragment_report_bug, parent, false);
    }


    @Override
    public void onCreate() {
        TextView textViewLogo = rootView.findViewById(R.id.textview_app_version);
        textViewLogo.setText("App Version: 211");

        TextView textViewRemastered = rootView.findViewById(R.id.textview_remaster);
        if (mainActivity.characterBuild.isRemastered()) {
            textViewRemastered.setText("Your character is remastered");
            rootView.findViewById(R.id.textview_missing).setVisibility(View.VISIBLE);
        } else {
            textViewRemastered.setText("Your character is not remastered.");
        }

        // The array size must match the six checkbox ids, because checkEnabled walks the whole
        // array.
        checkBoxes = new CheckBox[6];
        checkBoxes[0] = rootView.findViewById(R.id.checkbox_0);
        checkBoxes[1] = rootView.findViewById(R.id.checkbox_1);
        checkBoxes[2] = rootView.findViewById(R.id.checkbox_2);
        checkBoxes[3] = rootView.findViewById(R.id.checkbox_3);
        checkBoxes[4] = rootView.findViewById(R.id.checkbox_4);
        checkBoxes[5] = rootView.findViewById(R.id.checkbox_5);


        for (int i = 0; i < checkBoxes.length; i++) {
            // Each listener ignores its own checked state and re-evaluates all boxes.
            checkBoxes[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    checkEnabled();
                }
            });
        }


        LinearLayout buttonPrd = rootView.findViewById(R.id.button_prd);
        // Hides the PRD button that the layout includes but this dialog does not use.
        buttonPrd.setVisibility(View.GONE);

        final LinearLayout buttonPurchaseIssue = rootView.findViewById(R.id.button_purchase_issue);

        // Relies on the button's first child being its TextView label.
        TextView textView = (TextView) buttonPurchaseIssue.getChildAt(0);
        textView.setText("Previous app upgrade purchase not found?");

        buttonPurchaseIssue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String message = mainActivity.getResources().getString(R.string.purchase_issue);
                mainActivity.showInformationAlert(message);
            }
        });

        buttonFinished = rootView.findViewById(R.id.button_finished);
        buttonFinished.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!enabled) {
                    String toastMessage = "Please check the common mistakes for bug reports!";
                    Toast.makeText(mainActivity, toastMessage, Toast.LENGTH_LONG).show();
                } else {
                    accept();
                }
            }
        });


        LinearLayout buttonCancel = rootView.findViewById(R.id.button_cancel);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Acts as an AND over all boxes and stops at the first unchecked one; with five of six ticked,
     * enabled ends false.
     */
    private void checkEnabled() {
        enabled = true;
        for (int i = 0; i < checkBoxes.length; i++) {
            if (!checkBoxes[i].isChecked()) {
                enabled = false;
                break;
            }
        }
    }

    /**
     * Opens the tracker page before closing the dialog.
     */
    public void accept() {
        mainActivity.openBrowser("https://tracker.example/project/app/-/issues");
        dismiss();
    }
}
