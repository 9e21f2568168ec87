/*
 * Draws a character's portrait JPEG onto page 3 of the PDF. The file is named from the character
 * data and read from the app's image folder. If the file is missing or does not decode as a
 * bitmap, nothing is drawn. Otherwise the image is scaled to a height of 180 (width capped at 180)
 * and drawn with a translate-and-scale matrix at x 40 and a y that depends on whether the build is
 * remastered. Only UnsatisfiedLinkError is caught; other exceptions propagate to the caller.
 */
package com.belsatro.pathbuilder2e.export.charactersheet.components;

import android.util.Log;

import com.itextpdf.io.image.ImageData;
import com.itextpdf.io.image.ImageDataFactory;
import com.itextpdf.kernel.geom.AffineTransform;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.kernel.pdf.PdfPage;
import com.itextpdf.kernel.pdf.canvas.PdfCanvas;
import com.itextpdf.layout.element.Image;
import com.belsatro.pathbuilder2e.GeneralUtils;
import com.belsatro.pathbuilder2e.MainActivity;
import com.belsatro.pathbuilder2e.backend.data.CharacterBuild;

import java.io.File;

public class StampImages {


    static public void stampPortrait(MainActivity mainActivity, PdfDocument pdfDocument, CharacterBuild characterBuild) throws Exception {

            Log.e("Pathbuilder 2e", "CHECKING PORTRAIT");
            String imageLocationFile = mainActivity.getImagesLocation();

            // The portrait filename from the character data gets ".jpg" appended.
            File fileSave = new File(imageLocationFile, characterBuild.getCharacterData().getPortraitFilename() + ".jpg");

            if(fileSave.exists()) {

                Log.e("Pathbuilder 2e", "ADDING IN PORTRAIT");

                // Only stamp the portrait if the file decodes as a bitmap
                if (GeneralUtils.decodeSampledBitmapFromFile(fileSave, 100, 300) != null) {

                    try {
                        ImageData imageData = ImageDataFactory.create(fileSave.getAbsolutePath());

                        Image image = new Image(imageData);

                        float imageWidth = image.getImageWidth();
                        float imageHeight = image.getImageHeight();

                        // The width follows the aspect ratio at a height of 180. A 400×600 image
                        // gives 0.667 × 180 = 120, so the box is 120×180.
                        int heightDesired = 180;

                        double widthInitialScale = imageWidth / imageHeight;

                        widthInitialScale = (widthInitialScale * heightDesired);

                        int widthScale = (int) Math.round(widthInitialScale);
                        image.scaleToFit(widthScale, heightDesired);

                        // yHeight is the bottom-left corner in PDF units and is what the canvas
                        // draw below uses: 540 for remastered builds and 560 otherwise.
                        int yHeight = 560;

                        if(characterBuild.isRemastered())
                        {
                            yHeight = 540;
                            image.setFixedPosition(40, 540);
                        }
                        else{

                            image.setFixedPosition(40, 560);
                        }

                        // The width is capped at 180, and the height shrinks to keep the aspect
                        // ratio of any image wider than it is tall.
                        if(widthScale > 180)
                        {
                            widthScale = 180;
                            heightDesired = (int) Math.round(180 * imageHeight / imageWidth);
                        }

                        // iText page numbers start at 1, so this is the third page.
                        PdfPage mappedPage = pdfDocument.getPage(3);

                        // The new content stream comes after the page's existing content, so the
                        // portrait is drawn on top of it.
                        PdfCanvas pdfCanvas = new PdfCanvas(mappedPage.newContentStreamAfter(), mappedPage.getResources(), pdfDocument);

                        AffineTransform translateTransform = AffineTransform.getTranslateInstance(40, yHeight);

                        // Continuing the cap example, a 600×400 image first gives a width of 270.
                        // The cap makes it 180 wide, with a height of round(180 × 400 / 600) =
                        // 120.
                        AffineTransform scaleTransform = AffineTransform.getScaleInstance(widthScale, heightDesired);

                        // Translate then scale gives the matrix [w, 0, 0, h, 40, y]. This maps
                        // the image's unit square onto a w × h box at (40, y).
                        translateTransform.concatenate(scaleTransform);

                        float[] imageCoords = new float[6];

                        translateTransform.getMatrix(imageCoords);

                        // The six values are the PDF matrix a, b, c, d, e, f.
                        pdfCanvas.addImageWithTransformationMatrix(imageData, imageCoords[0], imageCoords[1], imageCoords[2], imageCoords[3], imageCoords[4], imageCoords[5]);


                        Log.e("Pathbuilder 2e", "STAMPED PORTRAIT");
                    }
                    catch (UnsatisfiedLinkError unsatisfiedLinkError)
                    {
                        unsatisfiedLinkError.printStackTrace();
                    }
                }
            }
    }
}
