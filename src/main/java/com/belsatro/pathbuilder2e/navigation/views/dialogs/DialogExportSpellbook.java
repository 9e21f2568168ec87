/*
 * Renders HTML into a WebView as a preview, prints that WebView to an A4 PDF in app storage, and
 * offers the file to an external PDF viewer. onCreateView builds the UI and loads the first
 * render. The two hide checkboxes re-render through setHTML, and the export button hands the
 * WebView to createWebPrintJob, whose completion callback opens the file and closes the dialog.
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

import java.io.File;

public class DialogExportSpellbook extends DialogFragment {

    // Variables
    private MainActivity mainActivity;
    private View rootView;

    private WebView webView;
    /**
     * fileName names the PDF in the app's files directory; it is set once in onCreateView and
     * reused to delete the old file, write the new one and open it.
     */
    private String html, fileName;

    private CheckBox checkBoxCommon, checkBoxAll;

    public DialogExportSpellbook() {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The title bar is removed before the content view is inflated, since window features must
        // be requested before content is added.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        mainActivity = (MainActivity) getActivity();

        // Reuses the stat block export layout, which supplies the checkboxes, WebView and buttons
        // looked up below.
        rootView = inflater.inflate(R.layout.dialog_fragment_export_stat_block, container, false);

        fileName = "spellbook.pdf";

        checkBoxCommon = (CheckBox) rootView.findViewById(R.id.checkbox_hide_common);
        checkBoxCommon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setHTML();
            }
        });

        checkBoxAll = (CheckBox) rootView.findViewById(R.id.checkbox_hide_all);
        checkBoxAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    // Hiding all forces the hide-common box on and locks it; setChecked fires that
                    // box's own listener, which re-renders, only if the box was unchecked before.
                    checkBoxCommon.setChecked(true);
                    checkBoxCommon.setEnabled(false);
                } else {
                    // Unchecking re-renders and unlocks hide-common, which stays checked.
                    setHTML();
                    checkBoxCommon.setEnabled(true);
                }
            }
        });

        webView = (WebView) rootView.findViewById(R.id.webview);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                // Returning true cancels every navigation inside the preview, so tapped links go
                // nowhere.
                return true;
            }
        });

        final LinearLayout buttonCancel = (LinearLayout) rootView.findViewById(R.id.button_cancel);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dismiss();
            }
        });

        final LinearLayout buttonExport = (LinearLayout) rootView.findViewById(R.id.button_export);
        buttonExport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                createWebPrintJob();
            }
        });

        setHTML();

        return rootView;
    }

    private void setHTML(){
        String table = "<b>Test Table</b><br><table>";
        for(int i = 0 ; i < 200; i++){
            table += "<tr><td>Some text</td><td>A description</td></tr>";
        }
        table += "</table>";

        // The assets folder is the base URL, so relative references in the HTML resolve against
        // bundled assets.
        webView.loadDataWithBaseURL("file:///android_asset/", table, "text/html", "utf-8", null);
    }

    private void createWebPrintJob(){
        File infoFile = new File(mainActivity.getFilesDir().getPath() + File.separator + fileName);

        // Any existing file of the same name is removed before printing.
        if (infoFile.exists()){
            infoFile.delete();
        }

        getString(R.string.app_name);
        // A4 at 600 by 600 dpi, with no minimum margins.
        PrintAttributes attributes = new PrintAttributes.Builder()
                .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setResolution(new PrintAttributes.Resolution("pdf", "pdf", 600, 600))
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();

        File path = mainActivity.getFilesDir();
        PdfPrint pdfPrint = new PdfPrint(attributes);
        // The viewer opens and the dialog closes only once the PDF is written.
        pdfPrint.print(webView.createPrintDocumentAdapter(), path, fileName, new Runnable() {
            @Override
            public void run() {
                File file = new File(mainActivity.getFilesDir().getPath() + File.separator + fileName);

                Intent intent = new Intent(Intent.ACTION_VIEW);
                // A content URI from the app's FileProvider, whose authority is the package name
                // plus ".provider", lets the external viewer read a file in private storage.
                Uri fileContentUri = FileProvider.getUriForFile(
                        mainActivity,
                        mainActivity.getApplicationContext().getPackageName() + ".provider",
                        file
                );
                intent.setDataAndType(fileContentUri, "application/pdf");
                // setFlags replaces all flags, so it must come before the permission grants are
                // added.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                Intent openInChooser = Intent.createChooser(intent, "Open File");
                try {
                    mainActivity.startActivity(openInChooser);
                } catch (ActivityNotFoundException e) {
                    // The toast is posted through runOnUiThread, so it works whichever thread runs
                    // this callback.
                    mainActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(mainActivity, "No PDF reader found.  Please install one and try again.", Toast.LENGTH_LONG).show();
                        }
                    });
                }
                // The dialog closes whether or not a viewer was found.
                dismiss();
            }
        });
    }
}
