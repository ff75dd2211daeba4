/*
 * Loads the native "engine" library once when the class loads, then hands each bitmap's glare
 * check to native code.
 */
package rentabex.verify.sdk.mrtd2.activity;

import android.graphics.Bitmap;

public class GlareDetector {

    static {
        System.loadLibrary("engine");
    }

    public static native boolean isGlareDetected(Bitmap bitmap);

}
