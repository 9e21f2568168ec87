/*
 * Shows a title-less progress dialog on a transparent background, with a message taken from the
 * "argumentMessage" argument that can later be replaced through setMessage.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.belsatro.pathbuilder2e.R;

public class DialogProgress extends DialogFragment {

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Removes the title bar and the window background so only the inflated layout is visible.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        rootView = inflater.inflate(R.layout.dialog_fragment_progress, container, false);

        String textMessage = this.getArguments().getString("argumentMessage");
        setMessage(textMessage);
        return rootView;
    }

    /**
     * Any exception is caught and printed. A call made before onCreateView, while rootView is
     * still null, therefore logs a stack trace instead of crashing.
     */
    public void setMessage(String textMessage) {
        try {
            TextView textViewMessage = rootView.findViewById(R.id.progress_message);
            textViewMessage.setText(textMessage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
