// Stand-in for iText's layout Image (com.itextpdf:layout, not to be used for its licence). The app only reads
// the picture's size from it; the scale and position are kept but nothing is drawn from it.
package com.itextpdf.layout.element;

import com.itextpdf.io.image.ImageData;

public class Image {

    private final ImageData imageData;
    private float fitWidth = -1;
    private float fitHeight = -1;
    private float left;
    private float bottom;

    public Image(ImageData imageData) {
        this.imageData = imageData;
    }

    /** Width of the picture in pixels (iText counts them as points). */
    public float getImageWidth() {
        return imageData.getWidth();
    }

    public float getImageHeight() {
        return imageData.getHeight();
    }

    public Image scaleToFit(float fitWidth, float fitHeight) {
        this.fitWidth = fitWidth;
        this.fitHeight = fitHeight;
        return this;
    }

    public Image setFixedPosition(float left, float bottom) {
        this.left = left;
        this.bottom = bottom;
        return this;
    }
}
