/*
 * Shows the export menu for the current character and hands each choice to a separate exporter or
 * dialog: a PDF character sheet, email, a stat block dialog, a JSON publish and a spellbook
 * dialog. Every action button dismisses this menu after starting its export or opening the next
 * dialog.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.export.charactersheet.PDFExport;
import com.belsatro.pathbuilder2e.export.charactersheet.PDFExportRemastered;
import com.belsatro.pathbuilder2e.export.email.EmailExport;
import com.belsatro.pathbuilder2e.export.json.BuildPublisherJson;
import com.belsatro.pathbuilder2e.navigation.DialogTemplate;

public class DialogExportPDF extends DialogTemplate {

    public DialogExportPDF(){
    }

    @Override
    public View getRootView(final LayoutInflater inflater, final ViewGroup container) {
        return inflater.inflate(R.layout.dialog_fragment_export_pdf, container, false);
    }

    @Override
    public void onCreate(){
        final TextView textViewDualClassWarning = (TextView) rootView.findViewById(R.id.textview_dual_class_warning);
        // The dual-class warning is made visible only when the character has a dual class.
        if (characterData.getDualClass() != null) {
            textViewDualClassWarning.setVisibility(View.VISIBLE);
        }

        final LinearLayout buttonExportCharsheet = (LinearLayout) rootView.findViewById(R.id.button_export_charsheet);
        buttonExportCharsheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Remastered builds use the remastered sheet exporter; all others use PDFExport.
                if (characterBuild.isRemastered()){
                    PDFExportRemastered export = new PDFExportRemastered(mainActivity);
                    export.export();
                } else {
                    PDFExport export = new PDFExport(mainActivity);
                    export.export();
                }
                dismiss();
            }
        });

        final LinearLayout buttonExportEmail = (LinearLayout) rootView.findViewById(R.id.button_export_email);
        buttonExportEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Passes the character data taken from mainActivity's build, not the inherited
                // characterData field.
                EmailExport.checkCustomAndContinue(mainActivity, mainActivity.characterBuild.getCharacterData());
                dismiss();
            }
        });

        final LinearLayout buttonExportStatBlock = (LinearLayout) rootView.findViewById(R.id.button_export_statblock);
        buttonExportStatBlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                DialogExportStatBlock dialog = new DialogExportStatBlock();
                Bundle args = new Bundle();
                // No pet reference is passed, and the output file name is fixed to statblock.pdf.
                args.putString("argumentPetReference", null);
                args.putString("argumentFileName", "statblock.pdf");
                dialog.setArguments(args);
                // The stat block dialog is opened before this one dismisses itself.
                mainActivity.openDialogFragment(dialog, "dialogExportStatBlock");
                dismiss();
            }
        });

        final LinearLayout buttonExportJSON = (LinearLayout) rootView.findViewById(R.id.button_export_json);
        buttonExportJSON.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                SharedPreferences sharedPreferences = mainActivity.getSharedPreferences("sharedPreferencesGeneral", Context.MODE_PRIVATE);
                // -1 is passed on when no JSON user ID has been stored in the general preferences.
                int userID = sharedPreferences.getInt("preferenceJsonUserID", -1);
                BuildPublisherJson buildPublisherJson = new BuildPublisherJson(mainActivity, userID);
                buildPublisherJson.execute();
                dismiss();
            }
        });

        final LinearLayout buttonExportSpellbook = (LinearLayout) rootView.findViewById(R.id.button_export_spellbook);
        // The spellbook button is set to GONE in every case; its click handler is attached only
        // when the full app is enabled.
        buttonExportSpellbook.setVisibility(View.GONE);
        if (mainActivity.getDataControl().isFullAppEnabled()) {
            buttonExportSpellbook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    DialogExportSpellbook dialog = new DialogExportSpellbook();
                    mainActivity.openDialogFragment(dialog, "dialogExportSpellbook");
                    dismiss();
                }
            });
        }

        final LinearLayout buttonFinished = (LinearLayout) rootView.findViewById(R.id.button_finished);
        buttonFinished.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dismiss();
            }
        });
    }
}
