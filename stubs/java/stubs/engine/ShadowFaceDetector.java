// STAND-IN for the liveness engine's native face detector (libengine.so, which can't be had): a Robolectric shadow of
// rentabex.mv.engine.FaceDetector that finds the faces in the bitmap for real with OpenCV's frontal-face Haar cascade
// (org.bytedeco opencv, from its jar). No served package can tell a live face from a photo, so each face found is
// given the confidence of a live one (1.0); the box itself is computed.
package stubs.engine;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import org.bytedeco.javacpp.IntPointer;
import org.bytedeco.javacpp.Loader;
import org.bytedeco.opencv.opencv_core.Mat;
import org.bytedeco.opencv.opencv_core.Rect;
import org.bytedeco.opencv.opencv_core.RectVector;
import org.bytedeco.opencv.opencv_core.Size;
import org.bytedeco.opencv.opencv_objdetect.CascadeClassifier;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import rentabex.mv.engine.FaceBox;
import rentabex.mv.engine.FaceDetector;

import static org.bytedeco.opencv.global.opencv_core.CV_8UC4;
import static org.bytedeco.opencv.global.opencv_imgproc.COLOR_BGRA2GRAY;
import static org.bytedeco.opencv.global.opencv_imgproc.cvtColor;

@Implements(FaceDetector.class)
public class ShadowFaceDetector {
    private static final String CASCADE = "/org/bytedeco/opencv/%s/share/opencv4/haarcascades/haarcascade_frontalface_default.xml";
    private static final float LIVE_CONFIDENCE = 1.0f;

    private CascadeClassifier cascade;

    /** The model is the cascade; 0 when it loads, -1 otherwise. */
    @Implementation
    protected int loadModel(AssetManager assetManager) {
        try {
            File file = Loader.cacheResource(String.format(CASCADE, Loader.getPlatform()));
            cascade = new CascadeClassifier(file.getAbsolutePath());
            return cascade.empty() ? -1 : 0;
        } catch (IOException e) {
            return -1;
        }
    }

    /** The faces in the bitmap, largest first; none before the model has loaded. */
    @Implementation
    protected List<FaceBox> detect(Bitmap bitmap) {
        List<FaceBox> boxes = new ArrayList<>();
        if (cascade == null || cascade.empty()) return boxes;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        // An ARGB int lies in memory as B, G, R, A on both x86 and Arm (little-endian)
        try (IntPointer data = new IntPointer(argb);
             Mat image = new Mat(height, width, CV_8UC4, data);
             Mat gray = new Mat();
             RectVector faces = new RectVector()) {
            cvtColor(image, gray, COLOR_BGRA2GRAY);
            int min = Math.min(width, height) / 8;
            cascade.detectMultiScale(gray, faces, 1.1, 5, 0, new Size(min, min), new Size());
            for (long i = 0; i < faces.size(); i++) {
                Rect face = faces.get(i);
                boxes.add(new FaceBox(face.x(), face.y(), face.x() + face.width(), face.y() + face.height(),
                        LIVE_CONFIDENCE));
            }
        }
        boxes.sort(Comparator.comparingInt(box -> -(box.getRight() - box.getLeft()) * (box.getBottom() - box.getTop())));
        return boxes;
    }
}
