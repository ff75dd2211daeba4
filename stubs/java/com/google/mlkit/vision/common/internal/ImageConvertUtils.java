// Stand-in for ML Kit's text recognizer (which runs only on a device), ahead of its AAR on the test class path: turns an
// input image (a bitmap, or a YUV_420_888 camera frame) into an upright ARGB bitmap.
package com.google.mlkit.vision.common.internal;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.Image;
import com.google.mlkit.vision.common.InputImage;
import java.nio.ByteBuffer;

public class ImageConvertUtils {
    private static final ImageConvertUtils INSTANCE = new ImageConvertUtils();

    public static ImageConvertUtils getInstance() {
        return INSTANCE;
    }

    public Bitmap convertToUpRightBitmap(InputImage image) {
        Bitmap bitmap = image.getBitmapInternal() != null ? image.getBitmapInternal() : fromYuv(image.getMediaImage());
        if (image.getRotationDegrees() == 0) return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(image.getRotationDegrees());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Full-range BT.601 YUV 4:2:0, with the planes' row and pixel strides, to ARGB. */
    private static Bitmap fromYuv(Image image) {
        int w = image.getWidth(), h = image.getHeight();
        Image.Plane[] planes = image.getPlanes();
        ByteBuffer y = planes[0].getBuffer(), u = planes[1].getBuffer(), v = planes[2].getBuffer();
        int[] argb = new int[w * h];
        for (int row = 0; row < h; row++) {
            for (int col = 0; col < w; col++) {
                int luma = y.get(row * planes[0].getRowStride() + col * planes[0].getPixelStride()) & 0xff;
                int cb = (u.get((row / 2) * planes[1].getRowStride() + (col / 2) * planes[1].getPixelStride()) & 0xff) - 128;
                int cr = (v.get((row / 2) * planes[2].getRowStride() + (col / 2) * planes[2].getPixelStride()) & 0xff) - 128;
                int r = clamp(luma + (359 * cr >> 8)), g = clamp(luma - ((88 * cb + 183 * cr) >> 8)), b = clamp(luma + (454 * cb >> 8));
                argb[row * w + col] = 0xff000000 | r << 16 | g << 8 | b;
            }
        }
        return Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(int c) {
        return Math.max(0, Math.min(255, c));
    }
}
