package stubs.camera;

import androidx.camera.core.ImageCapture;
import java.util.concurrent.Executor;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/** Robolectric shadow: CameraX's ImageCapture takes its picture with the stand-in camera (StandInCamera). */
@Implements(value = ImageCapture.class, isInAndroidSdk = false)
public class ShadowImageCapture {
    @RealObject
    private ImageCapture realCapture;

    @Implementation
    protected void takePicture(Executor executor, ImageCapture.OnImageCapturedCallback callback) {
        StandInCamera.capture(realCapture, executor, callback);
    }
}
