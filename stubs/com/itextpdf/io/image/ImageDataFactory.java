// Stand-in for iText's ImageDataFactory (com.itextpdf:io, not to be used for its licence). Only JPEG files
// (the app's portraits) are read; the size comes from Android's bitmap bounds decoding, not from AWT.
package com.itextpdf.io.image;

import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class ImageDataFactory {

    private ImageDataFactory() {
    }

    public static ImageData create(String filename) {
        byte[] bytes;
        try {
            bytes = Files.readAllBytes(Paths.get(filename));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IllegalArgumentException("Not a readable image: " + filename);
        }
        return new ImageData(bytes, options.outWidth, options.outHeight);
    }
}
