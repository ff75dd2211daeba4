package stubs.camera;

import android.content.Context;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.lifecycle.LifecycleOwner;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Robolectric shadow: CameraX's ProcessCameraProvider binds its use cases to the stand-in camera (StandInCamera). */
@Implements(value = ProcessCameraProvider.class, isInAndroidSdk = false)
public class ShadowProcessCameraProvider {
    /** getInstance waits for this: the stand-in camera is ready at once. */
    @Implementation
    protected ListenableFuture<Void> initAsync(Context context) {
        return Futures.immediateFuture(null);
    }

    /** The stand-in has no Camera object to give; the screens don't read it. */
    @Implementation
    protected Camera bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
        StandInCamera.bind(owner, selector, useCases);
        return null;
    }

    @Implementation
    protected void unbind(UseCase... useCases) {
        StandInCamera.unbind(useCases);
    }

    @Implementation
    protected void unbindAll() {
        StandInCamera.unbindAll();
    }

    /** The stand-in phone has a back and a front camera. */
    @Implementation
    protected boolean hasCamera(CameraSelector selector) {
        return true;
    }

    @Implementation
    protected ListenableFuture<Void> shutdownAsync() {
        StandInCamera.unbindAll();
        return Futures.immediateFuture(null);
    }
}
