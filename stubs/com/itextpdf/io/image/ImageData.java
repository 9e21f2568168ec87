// Stand-in for iText's ImageData (com.itextpdf:io, not to be used for its licence): the bytes and pixel size
// of a JPEG file, drawn later through Apache PDFBox.
package com.itextpdf.io.image;

public class ImageData {

    final byte[] bytes;
    final int width;
    final int height;

    ImageData(byte[] bytes, int width, int height) {
        this.bytes = bytes;
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    /** The encoded JPEG bytes. */
    public byte[] getData() {
        return bytes;
    }
}
