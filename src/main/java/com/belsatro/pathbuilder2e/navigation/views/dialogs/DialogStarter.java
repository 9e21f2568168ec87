/*
 * Shows a titleless progress dialog with the message passed as argumentMessage. Taps outside the
 * dialog do not close it, so it stays until it is dismissed in code.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.belsatro.pathbuilder2e.R;

public class DialogStarter extends DialogFragment {
    /**
     * A public no-argument constructor lets the fragment manager recreate the dialog. The message
     * therefore travels in the arguments Bundle instead of through the constructor.
     */
    public DialogStarter() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.dialog_fragment_progress,
                container, false);
        // The message is read from arguments, so the caller must set argumentMessage before the
        // dialog is shown.
        String message = getArguments().getString("argumentMessage");
        TextView dialogMessage = view.findViewById(R.id.progress_message);
        dialogMessage.setText(message);
        return view;
    }
}
