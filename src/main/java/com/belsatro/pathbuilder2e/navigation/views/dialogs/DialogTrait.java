/*
 * Shows one weapon trait, looked up in the weapon manager by the name passed under ARGUMENT_TRAIT.
 * The dialog displays the trait's name and its HTML description, with a button that opens the
 * trait's URL in a browser and one that closes the dialog.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.managers.managerweapons.TraitWeapon;
import com.belsatro.pathbuilder2e.navigation.DialogTemplate;

public class DialogTrait extends DialogTemplate {
    public static final String ARGUMENT_TRAIT = "argumentTrait";
    
    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_fragment_trait, container, false);
    }
    
    @Override
    public void onCreate() {
        String traitname = getArguments().getString(ARGUMENT_TRAIT);
        // Declared final so the browser button's anonymous listener can read its url.
        final TraitWeapon traitWeapon = dataControl.managerWeapons.hashMapTraitWeapons.get(traitname);
        // An unknown trait name is logged and the dialog is dismissed before any text is set or
        // any button is wired.
        if (traitWeapon == null) {
            Log.e("Pathbuilder 2e", "TRAIT WAS NULL RETURNING AND DISMISSING");
            dismiss();
            return;
        }
        
        // Set the trait name and trait description
        TextView textviewName = (TextView) rootView.findViewById(R.id.textview_name);
        TextView textviewDescription = (TextView) rootView.findViewById(R.id.textview_description);
        textviewName.setText(traitname);
        // Html.fromHtml turns markup in the description into styled text, so tags are not shown
        // literally.
        textviewDescription.setText(Html.fromHtml(traitWeapon.description));
        
        // Open the trait's reference page in the browser
        ((LinearLayout) rootView.findViewById(R.id.button_prd)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any exception from opening the browser is printed and swallowed, leaving the
                // dialog open.
                try {
                    mainActivity.openBrowser(traitWeapon.url);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        
        // Finished closes the dialog
        ((LinearLayout) rootView.findViewById(R.id.button_finished)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
