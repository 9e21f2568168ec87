// Stand-in for iText's PdfResources (com.itextpdf:kernel, not to be used for its licence), over a page's Apache
// PDFBox resources.
package com.itextpdf.kernel.pdf;

import org.apache.pdfbox.pdmodel.PDResources;

public class PdfResources {

    private final PDResources resources;

    PdfResources(PDResources resources) {
        this.resources = resources;
    }

    public PDResources getPDResources() {
        return resources;
    }
}
