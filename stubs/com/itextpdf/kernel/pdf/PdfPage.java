// Stand-in for iText's PdfPage (com.itextpdf:kernel, not to be used for its licence), over an Apache PDFBox page.
package com.itextpdf.kernel.pdf;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;

public class PdfPage {

    private final PDDocument document;
    private final PDPage page;

    PdfPage(PDDocument document, PDPage page) {
        this.document = document;
        this.page = page;
    }

    /** A content stream drawn after (over) the page's existing content. */
    public PdfStream newContentStreamAfter() {
        return new PdfStream(document, page);
    }

    public PdfResources getResources() {
        return new PdfResources(page.getResources());
    }
}
