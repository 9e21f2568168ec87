package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.navigation.DialogTemplate;

/**
 * Confirms a character imported from a shared link (ManagerExport.importCharacterFromEmail). The
 * import is already loaded and built; closing the dialog saves it as a new character when
 * autosave is on.
 */
public class DialogImport extends DialogTemplate {

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_fragment_trait, container, false);
    }

    @Override
    public void onCreate() {
        TextView textViewName = rootView.findViewById(R.id.textview_name);
        textViewName.setText("Character Imported");

        TextView textViewDescription = rootView.findViewById(R.id.textview_description);
        String description = "<b>" + characterData.getCharacterName() + "</b><br>Level "
                + characterData.getCharacterLevel() + " " + characterData.getClassName()
                + "<br><br>This character came from a shared link. It is kept as a new character on this device once it is saved.";
        textViewDescription.setText(Html.fromHtml(description));

        // The shared layout's reference button has nothing to open here.
        rootView.findViewById(R.id.button_prd).setVisibility(View.GONE);

        LinearLayout buttonFinished = rootView.findViewById(R.id.button_finished);
        buttonFinished.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mainActivity.autoSave();
            }
        });
    }
}
