/*
 * Asks for a numeric character ID and, on confirm, starts a BuildFetcherEmailed for it with the
 * host MainActivity. An empty field does nothing, input that fails to parse as an int shows a
 * short toast, and the dialog closes in every case.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.export.email.BuildFetcherEmailed;

public class DialogOpenById extends DialogFragment
{
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Disable the title bar
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        rootView = inflater.inflate(R.layout.dialog_fragment_open_by_id, container, false);
        rootView.setBackgroundColor(getResources().getColor(R.color.page_background_build));

        onCreate();

        return rootView;
    }

    private void onCreate()
    {
        // Hides the button_prd view so only the confirm and cancel buttons show.
        rootView.findViewById(R.id.button_prd).setVisibility(View.GONE);

        LinearLayout buttonFinished = rootView.findViewById(R.id.button_finished);
        buttonFinished.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // onAccept runs before dismiss, so the field and the activity are still reachable
                // while the ID is read.
                onAccept();
                dismiss();
            }
        });

        LinearLayout buttonCancel = rootView.findViewById(R.id.button_cancel);
        buttonCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });
    }

    private void onAccept()
    {
        EditText editTextId = rootView.findViewById(R.id.edittext_id);

        String rawValue = editTextId.getText().toString();
        if (rawValue.length() > 0)
        {
            try {
                // Used only as a check and the result is discarded. The raw text is passed on, so
                // "0042" keeps its zeros, while "3000000000" exceeds the int range and fails.
                Integer.parseInt(rawValue);
                MainActivity mainActivity = (MainActivity) getActivity();

                BuildFetcherEmailed buildFetcherEmailed = new BuildFetcherEmailed(mainActivity, rawValue);
                buildFetcherEmailed.execute();

            } catch (Exception e)
            {
                e.printStackTrace();
                // The catch covers the whole block, so a failure while starting the fetch also
                // shows this parse message.
                Toast.makeText(getActivity(), "Unable to parse character ID", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
