/*
 * Decodes, rotates, scales and recompresses attachment photos, and builds their file names.
 * compressPhoto picks a target width from a PhotoQuality, which comes from the caller or is
 * derived from the bitmap. It then calls compression, which scales the bitmap and re-encodes it at
 * lower and lower quality until the bytes fit under a size limit. resizeToPreview produces smaller
 * bitmaps by encoding at the preview quality and decoding the bytes again. The name helpers add a
 * timestamp made with one shared date format and a ".jpg" or "_signature.png" suffix.
 */
package com.selbeto.ascora.jobs.attachment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Base64;

import com.selbeto.ascora.ascobjects.PhotoQuality;
import com.selbeto.ascora.components.AscDecimal;
import com.selbeto.ascora.utils.AscUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AttachmentUtils {

    /**
     * Size goal in bytes for compression; the loop stops once the encoded output is at or below
     * it, or after MAX_COMPRESSION_CYCLES attempts.
     */
    private static final int MAX_IMAGE_SIZE = 500000; // 500kb
    private static final int COMPRESSION_STEP = 4;
    private static final int MAX_COMPRESSION_CYCLES = 10;

    private static SimpleDateFormat FILE_NAME_DATA_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss:SSS", Locale.US);

    /**
     * BitmapFactory returns null when the bytes are not a decodable image.
     */
    public static Bitmap generateBitmap(byte[] byteArray) {
        return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
    }

    /**
     * The string is Base64 text in Base64.DEFAULT form, decoded into image bytes.
     */
    public static Bitmap generateBitmap(String signature) {
        byte[] byteArray = Base64.decode(signature, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
    }

    /**
     * If the EXIF data cannot be read, orientation stays 0 and the photo is returned unrotated.
     * Only the 90, 180 and 270 orientations are handled; mirrored orientations also pass through
     * unchanged. The result is null if the file cannot be decoded.
     */
    public static Bitmap getRotatedBitmap(File photo) {
        ExifInterface ei = null;
        try {
            ei = new ExifInterface(photo.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        }

        int orientation = 0;

        if (ei != null) {
            orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        }

        Bitmap bitmap = BitmapFactory.decodeFile(photo.getAbsolutePath());
        if (bitmap != null) {
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    bitmap = rotateBitmap(bitmap, 90);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    bitmap = rotateBitmap(bitmap, 180);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    bitmap = rotateBitmap(bitmap, 270);
                    break;

                default:
                    break;
            }
        }

        return bitmap;
    }

    /**
     * Returns a new, filtered, rotated bitmap; the input bitmap is not recycled here.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, float degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        return bitmap;
    }

    /**
     * Works out 100 − (h − w)/h·100, which equals 100·w/h, and scales the quality width by that
     * percentage; for a 3000×4000 photo and a width of 1600: (4000 − 3000)/4000·100 = 25, 100 − 25
     * = 75, and 1600/100·75 = 1200.
     */
    private static int calculateWidth(PhotoQuality photoQuality, Bitmap bitmap) {
        BigDecimal aspectRatio = new AscDecimal(bitmap.getHeight()-bitmap.getWidth())
                .divide(new BigDecimal(bitmap.getHeight()), 8, RoundingMode.HALF_UP).multiply(new BigDecimal(100));

        BigDecimal ratio = new BigDecimal(100).subtract(aspectRatio);

        return new AscDecimal(photoQuality.getPhotoWidth())
                .divide(new AscDecimal(100), 8, RoundingMode.HALF_UP)
                .multiply(ratio).intValue();
    }

    public static byte[] compressPhoto(Bitmap photoBitmap, PhotoQuality photoQuality, Bitmap.CompressFormat compressFormat) {
        final PhotoQuality autoQuality = PhotoQuality.Companion.bitmapQuality(photoBitmap);
        // A null quality falls back to the one derived from the bitmap.
        photoQuality = photoQuality == null ? autoQuality : photoQuality;

        // For portrait photos the target width is reduced by width/height, so the height is
        // limited to about the quality width; landscape and square photos use the quality width
        // directly.
        if (photoBitmap.getHeight() > photoBitmap.getWidth()) {
            return compression(photoBitmap, calculateWidth(photoQuality, photoBitmap), photoQuality.getCompressRatio(), compressFormat);
        } else {
            return compression(photoBitmap, photoQuality.getPhotoWidth(), photoQuality.getCompressRatio(), compressFormat);
        }
    }

    public static Bitmap resizeToPreview(Bitmap photoBitmap, Bitmap.CompressFormat compressFormat) {
        // Scales to the preview width and scales the height by the same factor, then encodes at
        // the preview quality and decodes again, so the returned bitmap is a new one made from the
        // compressed bytes.
        float ratio = (float) photoBitmap.getWidth() / PhotoQuality.PREVIEW.getPhotoWidth();
        final Bitmap compressedBitmap = Bitmap.createScaledBitmap(photoBitmap, PhotoQuality.PREVIEW.getPhotoWidth(), (int) ((float) photoBitmap.getHeight() / ratio), false);
        final ByteArrayOutputStream compressedBitmapStream = new ByteArrayOutputStream();
        compressedBitmap.compress(compressFormat, PhotoQuality.PREVIEW.getCompressRatio(), compressedBitmapStream);
        // createScaledBitmap can return the source itself when the size already matches, so the
        // intermediate is recycled only when it is a different bitmap.
        if (compressedBitmap != photoBitmap && !compressedBitmap.isRecycled()) {
            compressedBitmap.recycle();
        }
        byte[] data = compressedBitmapStream.toByteArray();

        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * Same as the preview resize above, but to a width chosen by the caller instead of the preview
     * width.
     */
    public static Bitmap resizeToPreview(Bitmap photoBitmap, Bitmap.CompressFormat compressFormat, int reslutionWidth) {
        float ratio = (float) photoBitmap.getWidth() / reslutionWidth;
        final Bitmap compressedBitmap = Bitmap.createScaledBitmap(photoBitmap, reslutionWidth, (int) ((float) photoBitmap.getHeight() / ratio), false);
        final ByteArrayOutputStream compressedBitmapStream = new ByteArrayOutputStream();
        compressedBitmap.compress(compressFormat, PhotoQuality.PREVIEW.getCompressRatio(), compressedBitmapStream);
        if (!compressedBitmap.isRecycled()) {
            compressedBitmap.recycle();
        }
        byte[] data = compressedBitmapStream.toByteArray();

        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    private static byte[] compression(Bitmap bitmap, int resolutionSize, int initCompressionRatio, Bitmap.CompressFormat compressFormat) {
        // The height is scaled by the same factor as the width: going from 3000 to 1200 gives a
        // ratio of 2.5, so a height of 4000 becomes 1600.
        final float ratio = (float) bitmap.getWidth() / resolutionSize;

        int currentCompressionRatio = initCompressionRatio;
        int currentCycle = 0;

        final ByteArrayOutputStream compressedBitmapStream = new ByteArrayOutputStream();
        final Bitmap compressedBitmap = Bitmap.createScaledBitmap(bitmap, resolutionSize, (int) ((float) bitmap.getHeight() / ratio), false);

        // The stream is reset on every pass so only the last attempt is kept. Starting at 90, the
        // quality goes 90, 86, 82, … and reaches 54 on the tenth and last try, after which the
        // result is returned even if it is still too large.
        do {
            compressedBitmapStream.reset();
            compressedBitmap.compress(compressFormat, currentCompressionRatio, compressedBitmapStream);
            currentCompressionRatio -= COMPRESSION_STEP;
            currentCycle++;
        }
        while (compressedBitmapStream.size() > MAX_IMAGE_SIZE && currentCycle < MAX_COMPRESSION_CYCLES);

        if (compressedBitmap != bitmap && !compressedBitmap.isRecycled()) {
            compressedBitmap.recycle();
        }

        return compressedBitmapStream.toByteArray();
    }

    /**
     * Gives name + "_" + a millisecond timestamp + ".jpg"; the timestamp format uses colons,
     * including before the milliseconds.
     */
    public static String generatePhotoNameWithDateTime(String name) {
        final String photoDateTime = FILE_NAME_DATA_FORMAT.format(new Date());
        return name + "_" + photoDateTime + getExtension();
    }

    public static String generatePhotoName(String photoName) {
        // A blank name gives "Ascora_<timestamp>.jpg"; any other name just gets ".jpg" appended.
        return AscUtils.isBlank(photoName) ? generatePhotoNameWithDateTime("Ascora") : photoName + getExtension();
    }

    public static String getDefaultNameForImages() {
        // Unlike the other name helpers, adds no extension; it ends in "_1".
        return "Ascora_" + FILE_NAME_DATA_FORMAT.format(new Date()) + "_1";
    }

    public static String generateSignatureName(String signatureName) {
        return signatureName + "_signature.png";
    }

    private static String getExtension() {
        return ".jpg";
    }
}
