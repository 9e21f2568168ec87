package com.belsatro.pathbuilder2e;

import android.print.PdfPrint;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

/**
 * Stands in for the system print service, which Robolectric lacks: the job's document is laid out and
 * written, as the service would, into print/NAME.pdf under the app's files.
 */
@Implements(PrintManager.class)
public class ShadowPrintService {
    @Implementation
    protected PrintJob print(String printJobName, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "print");
        new PdfPrint(attributes).print(documentAdapter, folder, printJobName + ".pdf",
                () -> System.out.println("printed: " + new File(folder, printJobName + ".pdf")));
        return null;
    }
}
