package android.print;

import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * Writes what a PrintDocumentAdapter (for example a WebView's) prints into a PDF file, without the
 * system print dialog. It sits in android.print because the adapter's LayoutResultCallback and
 * WriteResultCallback can only be made from this package. The file is complete once the adapter
 * has finished writing, when onWritten runs.
 */
public class PdfPrint {

    private final PrintAttributes printAttributes;

    public PdfPrint(PrintAttributes printAttributes) {
        this.printAttributes = printAttributes;
    }

    /**
     * Lays the document out with the attributes, then writes all its pages to dir/fileName and runs
     * onWritten.
     */
    public void print(final PrintDocumentAdapter printAdapter, final File dir, final String fileName,
                      final Runnable onWritten) {
        printAdapter.onLayout(null, printAttributes, null, new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                final ParcelFileDescriptor output = getOutputFile(dir, fileName);
                if (output == null) {
                    return;
                }
                printAdapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, output, new CancellationSignal(),
                        new PrintDocumentAdapter.WriteResultCallback() {
                            @Override
                            public void onWriteFinished(PageRange[] pages) {
                                super.onWriteFinished(pages);
                                close(output);
                                onWritten.run();
                            }

                            @Override
                            public void onWriteFailed(CharSequence error) {
                                super.onWriteFailed(error);
                                Log.e("CharacterBuilder", "PDF WRITE FAILED " + error);
                                close(output);
                            }

                            @Override
                            public void onWriteCancelled() {
                                super.onWriteCancelled();
                                close(output);
                            }
                        });
            }

            @Override
            public void onLayoutFailed(CharSequence error) {
                super.onLayoutFailed(error);
                Log.e("CharacterBuilder", "PDF LAYOUT FAILED " + error);
            }
        }, null);
    }

    private static ParcelFileDescriptor getOutputFile(File dir, String fileName) {
        dir.mkdirs();
        File file = new File(dir, fileName);
        try {
            file.createNewFile();
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_TRUNCATE);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void close(ParcelFileDescriptor descriptor) {
        try {
            descriptor.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
