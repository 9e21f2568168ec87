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

//Used when an ability or a field asks for free text (names, notes, folder names...)
public class DialogAdditionalInfo extends DialogFragment {
    public View rootView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Shows the keyboard as soon as the dialog window exists.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        // Must run before the layout is inflated and returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        rootView = inflater.inflate(R.layout.dialog_fragment_additional_info, container, false);

        //Header text passed in the arguments
        String arg = getArguments().getString("argumentAdditionalInfo");
        // Character edits autosave after the text is delivered; front-page prompts (folders) do
        // not, since no character is open there.
        final boolean autosave = getArguments().getBoolean("argumentAutosave");

        EditText editText = rootView.findViewById(R.id.edittext);

        // Pre-fills the field only when an earlier value was passed in.
        if (getArguments().containsKey("argumentAdditionalInfoExisting")) {
            editText.setText(getArguments().getString("argumentAdditionalInfoExisting"));
            editText.setSelection(editText.getText().length());
        }

        TextView text = rootView.findViewById(R.id.textview_header);
        text.setText(arg);

        LinearLayout removedButton = rootView.findViewById(R.id.button_prd);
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
                MainActivity main = (MainActivity) getActivity();

                EditText editText = rootView.findViewById(R.id.edittext);
                String in = editText.getText().toString();
                // As in the numeric dialog: empty input is rejected, and the callback is cleared
                // after one delivery so a second tap cannot send the value twice.
                if (in.length() > 0 && main.additionalInfoReturn != null) {
                    main.additionalInfoReturn.additionalInfo(in);
                    main.additionalInfoReturn = null;
                    dismiss();
                    if (autosave) {
                        main.autoSave();
                    }
                } else {
                    Toast.makeText(getContext(), "Please add additional information", Toast.LENGTH_LONG).show();
                }
            }
        });
        return rootView;
    }
}
