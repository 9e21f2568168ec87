// Stand-in for iText's PdfDocument (com.itextpdf:kernel, not to be used for its licence). It wraps an open
// Apache PDFBox document; the caller keeps ownership and saves and closes the PDFBox document itself.
package com.itextpdf.kernel.pdf;

import org.apache.pdfbox.pdmodel.PDDocument;

public class PdfDocument {

    private final PDDocument document;

    public PdfDocument(PDDocument document) {
        this.document = document;
    }

    public PDDocument getPDDocument() {
        return document;
    }

    /** The page with this 1-based number, as in iText. */
    public PdfPage getPage(int pageNum) {
        return new PdfPage(document, document.getPage(pageNum - 1));
    }
}
