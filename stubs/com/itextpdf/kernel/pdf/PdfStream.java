// Stand-in for iText's PdfStream (com.itextpdf:kernel, not to be used for its licence): here, a place to append
// drawing to one Apache PDFBox page.
package com.itextpdf.kernel.pdf;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;

public class PdfStream {

    private final PDDocument document;
    private final PDPage page;

    PdfStream(PDDocument document, PDPage page) {
        this.document = document;
        this.page = page;
    }

    public PDDocument getDocument() {
        return document;
    }

    public PDPage getPage() {
        return page;
    }
}
