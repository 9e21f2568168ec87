/*
 * Asks the user for a line of additional info. The header text comes from the
 * "argumentAdditionalInfo" argument, and the field is prefilled from
 * "argumentAdditionalInfoExisting" when that key is present. Finished hands non-empty text to
 * MainActivity's additionalInfoReturn callback, clears the callback, closes the dialog and
 * autosaves. Cancel closes the dialog without calling the callback.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.R;

//Used when an ability asks for numeric additional info
public class DialogAdditionalInfoNumeric extends DialogFragment {
    public View rootView;
    private boolean numeric = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Asks for the soft keyboard to be shown as soon as the dialog appears.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  final Bundle savedInstanceState) {
        // The title bar is removed before the content view is inflated.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        rootView = inflater.inflate(R.layout.dialog_fragment_additional_info_numeric, container, false);

        //Header text passed in the arguments
        String arg = getArguments().getString("argumentAdditionalInfo");

        EditText editText = rootView.findViewById(R.id.edittext);

        if(getArguments().containsKey("argumentAdditionalInfoExisting")) {
            editText.setText(getArguments().getString("argumentAdditionalInfoExisting"));
        }

        TextView text = rootView.findViewById(R.id.textview_header);
        text.setText(arg);

        LinearLayout removedButton = rootView.findViewById(R.id.button_prd);
        // The PRD link has no use in this dialog, so it is hidden.
        removedButton.setVisibility(View.GONE);

        LinearLayout cancel = rootView.findViewById(R.id.button_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        LinearLayout finished = rootView.findViewById(R.id.button_finished);
        finished.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity main =(MainActivity) getActivity();

                EditText editText= rootView.findViewById(R.id.edittext);
                String in = editText.getText().toString();
                // Only an empty string is rejected: "" shows the toast, while " " has length 1 and
                // is passed on. A null callback also shows the toast and keeps the dialog open.
                if (in.length() > 0 && main.additionalInfoReturn != null) {
                    main.additionalInfoReturn.additionalInfo(in);
                    // The callback is cleared so one answer is delivered only once; a later press
                    // with no new callback shows the toast instead.
                    main.additionalInfoReturn = null; //VERY IMPORTANT
                    dismiss();
                    if(main!=null) {
                        main.autoSave();
                    }
                } else {
                    Toast.makeText(getContext(),"Please add additional information", Toast.LENGTH_LONG).show();
                }
            }
        });
        return rootView;
    }


}
