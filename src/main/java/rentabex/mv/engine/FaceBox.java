// The liveness engine's result: one detected face's box and confidence.
package rentabex.mv.engine;

/**
 * Holds one face that the native detector found in an upright frame: the box edges in that
 * bitmap's pixels and the detector's confidence, all fixed at construction, which EngineWrappers
 * takes from the detector's first result.
 */
public class FaceBox {
    private final int left;
    private final int top;
    private final int right;
    private final int bottom;
    /**
     * The detector's score for this face; the selfie screen's inside check compares the frame's
     * confidence against its threshold.
     */
    private final float confidence;

    public FaceBox(int left, int top, int right, int bottom, float confidence) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.confidence = confidence;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getRight() {
        return right;
    }

    public int getBottom() {
        return bottom;
    }

    public float getConfidence() {
        return confidence;
    }
}
