// Stand-in for iText's AffineTransform (com.itextpdf:kernel, not to be used for its licence): a 2D affine
// matrix [m00 m01 m02; m10 m11 m12] with the same conventions.
package com.itextpdf.kernel.geom;

public class AffineTransform {

    private double m00 = 1, m10 = 0, m01 = 0, m11 = 1, m02 = 0, m12 = 0;

    public AffineTransform() {
    }

    private AffineTransform(double m00, double m10, double m01, double m11, double m02, double m12) {
        this.m00 = m00;
        this.m10 = m10;
        this.m01 = m01;
        this.m11 = m11;
        this.m02 = m02;
        this.m12 = m12;
    }

    public static AffineTransform getTranslateInstance(double tx, double ty) {
        return new AffineTransform(1, 0, 0, 1, tx, ty);
    }

    public static AffineTransform getScaleInstance(double sx, double sy) {
        return new AffineTransform(sx, 0, 0, sy, 0, 0);
    }

    /** this = this x t: t is applied first, then this. */
    public void concatenate(AffineTransform t) {
        double n00 = m00 * t.m00 + m01 * t.m10;
        double n01 = m00 * t.m01 + m01 * t.m11;
        double n02 = m00 * t.m02 + m01 * t.m12 + m02;
        double n10 = m10 * t.m00 + m11 * t.m10;
        double n11 = m10 * t.m01 + m11 * t.m11;
        double n12 = m10 * t.m02 + m11 * t.m12 + m12;
        m00 = n00;
        m01 = n01;
        m02 = n02;
        m10 = n10;
        m11 = n11;
        m12 = n12;
    }

    /** Writes m00, m10, m01, m11, m02, m12 (the PDF "a b c d e f" order) into matrix. */
    public void getMatrix(float[] matrix) {
        matrix[0] = (float) m00;
        matrix[1] = (float) m10;
        matrix[2] = (float) m01;
        matrix[3] = (float) m11;
        if (matrix.length > 4) {
            matrix[4] = (float) m02;
            matrix[5] = (float) m12;
        }
    }
}
