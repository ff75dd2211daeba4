package stubs.glare;

import android.graphics.Bitmap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Robolectric shadow: the old version's mrtd2.activity.GlareDetector, the same check as ShadowGlareDetector's. */
@Implements(className = "rentabex.verify.sdk.mrtd2.activity.GlareDetector", isInAndroidSdk = false)
public class ShadowOldGlareDetector {
    @Implementation
    protected static boolean isGlareDetected(Bitmap bitmap) {
        return ShadowGlareDetector.glare(bitmap);
    }
}
