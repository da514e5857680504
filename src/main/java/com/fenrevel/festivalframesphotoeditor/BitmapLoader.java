/*
 * Loads a photo from a content Uri in two passes. The first decodes bounds only, to learn the
 * size. The second decodes pixels, subsampled by a power of two chosen against the box after
 * rotation. The result is then turned to the EXIF angle and scaled to fit the requested box with
 * its aspect kept. scaleBitmap also works on its own for any bitmap.
 */
package com.fenrevel.festivalframesphotoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes photos at a bounded size and fits bitmaps into a box.
 */
public class BitmapLoader {

    public enum ScaleMode {
        /** The whole bitmap fits inside the box, keeping its aspect ratio. */
        FIT
    }

    /**
     * Decodes the image at uri sampled down to about maxW by maxH, turns it by rotationDegrees
     * (the EXIF angle) and fits it into maxW by maxH. Returns null when the image can't be read.
     */
    public Bitmap decodeBitmap(int maxW, int maxH, ScaleMode mode, Context context, Uri uri,
                               int rotationDegrees) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass only fills outWidth and outHeight; no pixels are allocated.
        options.inJustDecodeBounds = true;
        decode(context, uri, options);
        // Content that can't be opened or isn't an image leaves the dimensions at zero or below,
        // which ends the load with null.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        // The box is compared with the image as it will stand after the rotation.
        boolean sideways = rotationDegrees % 180 != 0;
        int width = sideways ? options.outHeight : options.outWidth;
        int height = sideways ? options.outWidth : options.outHeight;
        // The largest power of two that still leaves the image at least as big as its fitted size.
        int sample = 1;
        // Example: a 4000x3000 photo and a 1000x1000 box. 4000/2 = 2000 ≥ 1000 gives 2, and 4000/4
        // = 1000 ≥ 1000 gives 4. At 8, 500 and 375 are both below the box, so the loop stops at 4
        // and decodes 1000x750.
        while (width / (sample * 2) >= maxW || height / (sample * 2) >= maxH) {
            sample *= 2;
        }
        // A fresh Options drops inJustDecodeBounds, so this pass returns real pixels.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = decode(context, uri, options);
        if (bitmap == null) {
            return null;
        }
        // Angles that are multiples of 360, including 0, skip the extra rotated copy.
        if (rotationDegrees % 360 != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotationDegrees);
            // Filtering smooths the rotated pixels. At 90 or 270 degrees the bitmap's width and
            // height swap, which is why the sample size was chosen against the swapped size.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        // The sampled bitmap still reaches the box on at least one side, so this step normally
        // shrinks it a little. A source smaller than the box is scaled up instead.
        return scaleBitmap(bitmap, maxW, maxH, mode);
    }

    /**
     * Scales src up or down so that it fits inside w by h, keeping its aspect ratio.
     */
    public Bitmap scaleBitmap(Bitmap src, int w, int h, ScaleMode mode) {
        // The smaller ratio makes the limiting side match the box exactly. For example, 1000x750
        // into 500x500 gives min(0.5, 0.667) = 0.5, so the result is 500x375.
        float scale = Math.min((float) w / src.getWidth(), (float) h / src.getHeight());
        // Clamping to 1 keeps a very thin image from asking for a zero-sized bitmap.
        int newWidth = Math.max(1, Math.round(src.getWidth() * scale));
        int newHeight = Math.max(1, Math.round(src.getHeight() * scale));
        return Bitmap.createScaledBitmap(src, newWidth, newHeight, true);
    }

    private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) {
        // try-with-resources closes the stream on every path. A missing file arrives as
        // FileNotFoundException, which is an IOException, and is returned as null.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }
}
