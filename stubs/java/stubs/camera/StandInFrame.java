/*
 * Builds CameraX-style frames from a bitmap, either as YUV_420_888 planes or as one JPEG plane,
 * and serves the same buffers through the ImageProxy planes and the wrapped android.media.Image.
 */
package stubs.camera;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.Image;
import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.ImmutableImageInfo;
import androidx.camera.core.impl.TagBundle;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/**
 * A frame or capture of the stand-in camera (see StandInCamera), as CameraX hands it over: an ImageProxy around an
 * android.media.Image, either YUV_420_888 (three planes Y, U, V, full-range BT.601, chroma at half width and height,
 * pixel stride 1) or JPEG (one plane holding the file).
 */
final class StandInFrame implements ImageProxy {
    private final int format, width, height;
    private final ByteBuffer[] buffers;
    private final int[] rowStrides;
    private final int pixelStride;
    private final ImageInfo info;
    private Rect crop;
    volatile boolean closed;

    private StandInFrame(int format, int width, int height, ByteBuffer[] buffers, int[] rowStrides, int rotation) {
        this.format = format;
        this.width = width;
        this.height = height;
        this.buffers = buffers;
        this.rowStrides = rowStrides;
        this.pixelStride = format == ImageFormat.JPEG ? 0 : 1;
        this.crop = new Rect(0, 0, width, height);
        this.info = ImmutableImageInfo.create(TagBundle.emptyBundle(), System.nanoTime(), rotation, new Matrix(), 0);
    }

    static StandInFrame yuv(Bitmap sensor, int rotation) {
        int w = sensor.getWidth(), h = sensor.getHeight();
        int[] argb = new int[w * h];
        sensor.getPixels(argb, 0, w, 0, 0, w, h);
        byte[] y = new byte[w * h], u = new byte[w * h / 4], v = new byte[w * h / 4];
        for (int row = 0; row < h; row++) {
            for (int col = 0; col < w; col++) {
                int p = argb[row * w + col], r = (p >> 16) & 0xff, g = (p >> 8) & 0xff, b = p & 0xff;
                y[row * w + col] = (byte) ((77 * r + 150 * g + 29 * b + 128) >> 8);
                if (row % 2 == 0 && col % 2 == 0) {
                    int c = (row / 2) * (w / 2) + col / 2;
                    u[c] = (byte) (((-43 * r - 85 * g + 128 * b + 128) >> 8) + 128);
                    v[c] = (byte) (((128 * r - 107 * g - 21 * b + 128) >> 8) + 128);
                }
            }
        }
        return new StandInFrame(ImageFormat.YUV_420_888, w, h,
            new ByteBuffer[] {ByteBuffer.wrap(y), ByteBuffer.wrap(u), ByteBuffer.wrap(v)}, new int[] {w, w / 2, w / 2}, rotation);
    }

    static StandInFrame jpeg(Bitmap sensor, int rotation) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        sensor.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return new StandInFrame(ImageFormat.JPEG, sensor.getWidth(), sensor.getHeight(),
            new ByteBuffer[] {ByteBuffer.wrap(out.toByteArray())}, new int[] {0}, rotation);
    }

    private final Image image = new Image() {
        { mIsImageValid = true; }
        @Override public int getFormat() { return format; }
        @Override public int getWidth() { return width; }
        @Override public int getHeight() { return height; }
        @Override public long getTimestamp() { return info.getTimestamp(); }
        @Override public int getTransform() { return 0; }
        @Override public int getScalingMode() { return 0; }
        @Override public void close() { StandInFrame.this.close(); }

        @Override public Image.Plane[] getPlanes() {
            Image.Plane[] planes = new Image.Plane[buffers.length];
            for (int i = 0; i < planes.length; i++) {
                int plane = i;
                planes[i] = new Image.Plane() {
                    @Override public int getRowStride() { return rowStrides[plane]; }
                    @Override public int getPixelStride() { return pixelStride; }
                    @Override public ByteBuffer getBuffer() { return buffers[plane]; }
                };
            }
            return planes;
        }
    };

    /**
     * Only marks the frame closed; both plane views stay readable, whereas a closed
     * android.media.Image throws IllegalStateException from getPlanes.
     */
    @Override public void close() { closed = true; }
    @Override public Rect getCropRect() { return crop; }
    /**
     * Keeps the rect as given, not clipped to the frame as android.media.Image's setCropRect does,
     * and getCropRect returns this same object rather than a copy.
     */
    @Override public void setCropRect(Rect rect) { crop = rect == null ? new Rect(0, 0, width, height) : rect; }
    @Override public int getFormat() { return format; }
    @Override public int getHeight() { return height; }
    @Override public int getWidth() { return width; }
    @Override public ImageInfo getImageInfo() { return info; }
    @Override public Image getImage() { return image; }

    @Override public ImageProxy.PlaneProxy[] getPlanes() {
        ImageProxy.PlaneProxy[] planes = new ImageProxy.PlaneProxy[buffers.length];
        for (int i = 0; i < planes.length; i++) {
            int plane = i;
            planes[i] = new ImageProxy.PlaneProxy() {
                @Override public int getRowStride() { return rowStrides[plane]; }
                @Override public int getPixelStride() { return pixelStride; }
                @Override public ByteBuffer getBuffer() { return buffers[plane]; }
            };
        }
        return planes;
    }
}
