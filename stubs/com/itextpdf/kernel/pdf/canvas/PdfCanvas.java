// Stand-in for iText's PdfCanvas (com.itextpdf:kernel, not to be used for its licence). Each drawing call
// appends its own Apache PDFBox content stream to the page, over what is already there.
package com.itextpdf.kernel.pdf.canvas;

import com.itextpdf.io.image.ImageData;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.kernel.pdf.PdfResources;
import com.itextpdf.kernel.pdf.PdfStream;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.graphics.color.PDDeviceRGB;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.util.Matrix;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

public class PdfCanvas {

    private final PdfStream contentStream;

    public PdfCanvas(PdfStream contentStream, PdfResources resources, PdfDocument document) {
        this.contentStream = contentStream;
    }

    /**
     * Draws a JPEG image with the matrix [a b c d e f], which maps the image's unit square onto the
     * page (for example [w 0 0 h x y] gives a w x h box at x, y).
     */
    public PdfCanvas addImageWithTransformationMatrix(ImageData image, float a, float b, float c, float d, float e, float f) {
        try {
            PDImageXObject pdImage = new PDImageXObject(contentStream.getDocument(), new ByteArrayInputStream(image.getData()),
                    COSName.DCT_DECODE, (int) image.getWidth(), (int) image.getHeight(), 8, PDDeviceRGB.INSTANCE);
            try (PDPageContentStream stream = new PDPageContentStream(contentStream.getDocument(), contentStream.getPage(),
                    PDPageContentStream.AppendMode.APPEND, true, true)) {
                stream.drawImage(pdImage, new Matrix(a, b, c, d, e, f));
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        return this;
    }
}
