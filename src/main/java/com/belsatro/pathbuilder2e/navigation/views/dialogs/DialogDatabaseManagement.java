/*
 * Shows a small database dialog with cancel, import and export actions. Import closes this dialog,
 * asks for confirmation, closes the database and opens a system file picker through the activity's
 * pick-file launcher. Export closes the database and offers the database file to other apps
 * through a share chooser, via a FileProvider URI.
 */
package com.belsatro.pathbuilder2e.navigation.views.dialogs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.belsatro.pathbuilder2e.R;
import com.belsatro.pathbuilder2e.filemanagement.CombinedHelper;
import com.belsatro.pathbuilder2e.navigation.DialogTemplate;

import java.io.File;
import java.util.Objects;

public class DialogDatabaseManagement extends DialogTemplate {

    public DialogDatabaseManagement() {
    }

    @Override
    public View getRootView(LayoutInflater inflater,
                            ViewGroup container) {
        return inflater.inflate(R.layout.dialog_fragment_database_management, container, false);
    }

    @Override
    public void onCreate() {
        LinearLayout btnCancel = rootView.findViewById(R.id.button_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        LinearLayout btnImport = rootView.findViewById(R.id.button_import);
        btnImport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This dialog closes first; the confirmation is built on mainActivity, so it still
                // shows.
                dismiss();
                AlertDialog.Builder confirming = new AlertDialog.Builder(mainActivity)
                        .setTitle("Import Database")
                        .setMessage("Are you absolutely sure you want to continue?  Your local database will be overwritten. Only continue if you know what you are doing!")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int i) {
                                dialog.dismiss();
                                // The database is closed before the picker opens, and it stays
                                // closed even if the user backs out of the picker.
                                mainActivity.combinedHelper.closeDB();
                                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                // Accepts any MIME type, so the user may pick any file.
                                intent.setType("*/*");
                                mainActivity.activityResultLaunchers.launchActivityForPickFile.launch(intent);
                            }
                        })
                        .setNegativeButton("Cancel", null);
                confirming.show();
            }
        });

        LinearLayout btnExport = rootView.findViewById(R.id.button_export);
        btnExport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                exportDatabase();
            }
        });
    }

    /**
     * Closing the database first makes the shared file complete on disk. The FileProvider
     * authority string has to match the provider the app declares. A missing file only shows a
     * toast, and any exception is caught and also reported with a toast.
     */
    private void exportDatabase() {
        try {
            mainActivity.combinedHelper.closeDB();
            File dbfile = new File(CombinedHelper.getDataBaseAddress(mainActivity));
            if(dbfile.exists()) {
                Uri path = FileProvider.getUriForFile(Objects.requireNonNull(mainActivity.getApplicationContext()), "com.belsatro.pathbuilder2e.provider", dbfile.getCanonicalFile());
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_STREAM, path);
                startActivity(Intent.createChooser(intent, "Share database"));
            } else {
                Toast.makeText(mainActivity, "You have not saved any characters yet!  No database was found.", Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mainActivity, "Error getting database file.", Toast.LENGTH_LONG).show();
        }
    }
}
