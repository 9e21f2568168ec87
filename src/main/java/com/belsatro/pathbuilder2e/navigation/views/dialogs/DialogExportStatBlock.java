/*
 * Renders a printable stat block for the main character or one of its pets in a WebView and
 * exports it as an A4 PDF. onCreateView reads the pet reference and file name from the arguments
 * and wires the two hide checkboxes so that any change re-runs setHTML. It then builds the first
 * preview. setHTML picks an exporter from the pet reference or the pet type and loads its HTML
 * with the assets folder as base. The export button passes the WebView's print adapter to
 * PdfPrint, whose completion callback offers the file to a PDF viewer through a FileProvider
 * chooser and then dismisses the dialog.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.print.PdfPrint;
import android.print.PrintAttributes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild;
import com.belsatro.pathbuilder2e.backend.data.CharacterData;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetCharacterBuild;
import com.belsatro.pathbuilder2e.backend.data.managers.managerpets.PetData;
import com.belsatro.pathbuilder2e.backend.data.reports.ReportAbilityScores;
import com.belsatro.pathbuilder2e.backend.data.reports.ReportAbilityScoresPets;
import com.belsatro.pathbuilder2e.backend.export.statblock.ExportStatBlock;
import com.belsatro.pathbuilder2e.backend.export.statblock.ExportStatBlockAnimalCompanion;
import com.belsatro.pathbuilder2e.backend.export.statblock.ExportStatBlockConstruct;
import com.belsatro.pathbuilder2e.backend.export.statblock.ExportStatBlockEidolon;
import com.belsatro.pathbuilder2e.backend.export.statblock.ExportStatBlockFamiliar;

import java.io.File;

public class DialogExportStatBlock extends DialogFragment {

    /**
     * Arguments key for the key into the character's pet build map; when the argument is absent,
     * petReference is null and the main character's stat block is shown.
     */
    public static final String ARGUMENT_PET_REFERENCE="argumentPetReference";

    private MainActivity mainActivity;

    private String petReference;

    /**
     * Last generated page, made of the stylesheet link followed by the exporter's HTML; it is
     * rebuilt on every setHTML call.
     */
    private String html;

    private WebView webView;

    private CheckBox checkBoxAll;
    private CheckBox checkBoxCommon;

    private View rootView;

    /**
     * Name of the PDF inside the app's files directory, read from the argumentFileName argument;
     * any earlier file with that name is deleted before each export.
     */
    private String fileName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Removes the dialog title bar; Android requires window features to be requested before
        // the window content is set, so this runs first.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The dialog reads characterBuild, getDataControl and getFilesDir from the host, so it
        // must be shown from MainActivity or this cast fails.
        mainActivity=(MainActivity)getActivity();

        rootView=inflater.inflate(R.layout.dialog_fragment_export_stat_block, container,false);

        petReference=getArguments().getString(ARGUMENT_PET_REFERENCE);
        fileName=getArguments().getString("argumentFileName");

        checkBoxCommon=(CheckBox)rootView.findViewById(R.id.checkbox_hide_common);
        // Any change to the hide-common box rebuilds the preview from the current states of both
        // boxes.
        checkBoxCommon.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setHTML();
            }
        });
        checkBoxAll=(CheckBox)rootView.findViewById(R.id.checkbox_hide_all);
        checkBoxAll.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Hiding everything implies hiding common entries, so the common box is forced on
                // and locked for as long as hide-all stays checked.
                if(isChecked)
                {
                    // the common box's listener only refreshes when its state actually changes
                    boolean commonAlreadyChecked=checkBoxCommon.isChecked();
                    checkBoxCommon.setChecked(true);
                    checkBoxCommon.setEnabled(false);
                    if(commonAlreadyChecked)
                    {
                        setHTML();
                    }
                }
                else
                {
                    // The preview is rebuilt first and then the common box is unlocked; it keeps
                    // its checked state, so the new preview still hides common entries until the
                    // user clears that box too.
                    setHTML();
                    checkBoxCommon.setEnabled(true);
                }
            }
        });
        webView = (WebView) rootView.findViewById(R.id.webview);

        // Returning true keeps the WebView from navigating when a link in the stat block is
        // tapped, so the view always holds the generated page that gets printed.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;

            }
        });

        LinearLayout buttonCancel=(LinearLayout)rootView.findViewById(R.id.button_cancel);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout buttonExport=(LinearLayout)rootView.findViewById(R.id.button_export);
        buttonExport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The print job dismisses the dialog once the PDF is written, because it reads
                // the webView and mainActivity fields.
                createWebPrintJob();
            }
        });

        // Builds the first preview from the checkboxes' initial states; registering the listeners
        // above does not call them.
        setHTML();

        return rootView;
    }

    /**
     * Regenerates the stat block HTML from the current build and both checkbox states and loads it
     * into the WebView; it runs at start-up and after every checkbox change.
     */
    private void setHTML()
    {
        CharacterBuild characterBuild=mainActivity.characterBuild;
        if(petReference!=null)
        {
            // petReference must be a key of hashMapPetCharacterBuilds; the report is built at the
            // pet's own character level, not the owner's.
            PetCharacterBuild petCharacterBuild=mainActivity.characterBuild.hashMapPetCharacterBuilds.get(petReference);
            PetData petData=petCharacterBuild.getPetData();
            ReportAbilityScoresPets statBlock=
                    new ReportAbilityScoresPets
                            (mainActivity.getDataControl(),petCharacterBuild,petData.getCharacterLevel());
            boolean hideCommon=checkBoxCommon.isChecked();
            boolean hideAll=checkBoxAll.isChecked();
            //html
            String statBlockHtml;
            // The exporter is chosen by fixed reference first: petEidolon and petConstruct are
            // matched by key before the pet type is read. Pet type 1 therefore selects the
            // familiar exporter only for other references, and every remaining pet uses the animal
            // companion exporter.
            if(petReference.equals("petEidolon"))
            {
                statBlockHtml=new ExportStatBlockEidolon
                        (mainActivity.getDataControl(),characterBuild,petCharacterBuild,petData,
                                statBlock, hideCommon,hideAll,true,true,false,false).getHtml();
            }
            else if(petReference.equals("petConstruct"))
            {
                statBlockHtml=new ExportStatBlockConstruct
                        (mainActivity.getDataControl(),characterBuild,petCharacterBuild,petData,
                                statBlock, hideCommon,hideAll,true,true,false,false).getHtml();
            }
            else if(petData.getPetType()==1)
            {
                // familiar
                statBlockHtml=new ExportStatBlockFamiliar
                        (mainActivity.getDataControl(),characterBuild,petCharacterBuild,petData,
                                statBlock, hideCommon,hideAll,true,true,false,false).getHtml();
            }
            else
            {
                statBlockHtml=new ExportStatBlockAnimalCompanion
                        (mainActivity.getDataControl(),characterBuild,petCharacterBuild,petData,
                                statBlock,hideCommon,hideAll,true,true,false,false).getHtml();
            }

            html="<link rel=\"stylesheet\"href=\"PRD.css\">"+statBlockHtml;

            webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);
        }
        else
        {
            // With no pet reference, the main character's data and level feed both the report and
            // ExportStatBlock.
            CharacterData characterData=characterBuild.getCharacterData();
            ReportAbilityScores statBlock=
                    new ReportAbilityScores
                            (mainActivity.getDataControl(),characterBuild,characterData.getCharacterLevel());
            boolean hideCommon=checkBoxCommon.isChecked();
            boolean hideAll=checkBoxAll.isChecked();
            //html
            ExportStatBlock exportStatBlock=
                    new ExportStatBlock(mainActivity.getDataControl(),characterBuild,characterData,statBlock,
                            hideCommon,hideAll,true,true,false,false, false);
            html="<link rel=\"stylesheet\"href=\"PRD.css\">"+exportStatBlock.getHtml();

            webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);
        }
    }

    /**
     * Prints whatever the WebView currently shows, so the PDF matches the preview with the
     * checkbox choices in effect when Export is pressed.
     */
    private void createWebPrintJob() {

        File file = new File(mainActivity.getFilesDir().getPath()+File.separator+fileName);
        // Removes a PDF left by an earlier export, so a stale file under the same name cannot be
        // opened.
        if(file.exists())
        {
            file.delete();
        }

        // A4 paper, a 600 by 600 dpi resolution and no minimum margins.
        PrintAttributes attributes = new PrintAttributes.Builder()
                .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setResolution(new PrintAttributes.Resolution("pdf", "pdf", 600, 600))
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();

        PdfPrint pdfPrint = new PdfPrint(attributes);
        File destination=mainActivity.getFilesDir();

        // Writes into getFilesDir under fileName, the same path that exportFile points to below.
        // The viewer opens and the dialog closes only once the PDF is written.
        pdfPrint.print(webView.createPrintDocumentAdapter(), destination, fileName, new Runnable() {
            @Override
            public void run() {
                File exportFile=new File(mainActivity.getFilesDir().getPath()+File.separator+fileName);

                Intent pdfOpenIntent = new Intent(Intent.ACTION_VIEW);

                // The authority, which is the package name plus .provider, must match a
                // FileProvider declared for the app. The file must also lie in a directory that
                // provider shares, or getUriForFile throws.
                Uri uri= FileProvider.getUriForFile(mainActivity,mainActivity.getApplicationContext().getPackageName() + ".provider", exportFile);
                pdfOpenIntent.setDataAndType(uri,"application/pdf");
                // NO_HISTORY keeps the viewer out of the back stack; the grant flags let the
                // chosen app read and write through the content URI without holding file
                // permissions itself.
                pdfOpenIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                pdfOpenIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                pdfOpenIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);


                // Wrapping the intent in a chooser lets the user pick which installed app opens
                // the PDF.
                Intent intent = Intent.createChooser(pdfOpenIntent, "Open File");
                try {
                    mainActivity.startActivity(intent);
                } catch (ActivityNotFoundException e)
                {
                    //No Application found to view pdf
                    mainActivity.runOnUiThread(new Runnable() {
                        public void run()
                        {
                            // Posted through runOnUiThread so that the toast is shown on the main
                            // thread, whichever thread runs the print callback.
                            Toast.makeText(mainActivity, "No PDF reader found.  Please install one and try again.", Toast.LENGTH_LONG).show();
                        }
                    });
                }
                // The dialog closes after both a successful launch and the missing-viewer case.
                dismiss();
            }
        });
    }
}
