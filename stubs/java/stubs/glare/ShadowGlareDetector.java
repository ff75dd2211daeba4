package stubs.glare;

import android.graphics.Bitmap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric shadow standing in for libengine's isGlareDetected (a native library that can't be had) behind the new
 * version's utils.GlareDetector: a crop has glare when over a tenth of its pixels are washed out, near-white on every
 * channel, where a light shines back off the document.
 */
@Implements(className = "rentabex.verify.sdk.utils.GlareDetector", isInAndroidSdk = false)
public class ShadowGlareDetector {
    static final int WASHED_OUT = 250;
    static final double MAX_SHARE = 0.1;

    @Implementation
    protected boolean isGlareDetected(Bitmap bitmap) {
        return glare(bitmap);
    }

    static boolean glare(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight(), washedOut = 0;
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int p : pixels) {
            if (((p >> 16) & 0xff) >= WASHED_OUT && ((p >> 8) & 0xff) >= WASHED_OUT && (p & 0xff) >= WASHED_OUT) washedOut++;
        }
        return washedOut > MAX_SHARE * pixels.length;
    }
}
