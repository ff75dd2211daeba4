/*
 * Holds one face detection result as an observable data binding model. The box edges, confidence
 * and face flag notify bound views when they are set, while time and threshold are plain fields. A
 * result is built empty or from a FaceBox, and updateLocation moves its box onto a new Rect.
 */
package rentabex.mv.liveness

import android.graphics.Rect
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import rentabex.mv.engine.FaceBox

class DetectionResult : BaseObservable {

    // Property ids passed to notifyPropertyChanged are the generated data binding ids.
    @get:Bindable
    var left: Int = 0 // FaceBox 的左边界
        set(value) {
            field = value
            notifyPropertyChanged(BR.left)

        }
    @get:Bindable
    var top: Int = 0 // FaceBox 的上边界
        set(value) {
            field = value
            notifyPropertyChanged(BR.top)

        }
    @get:Bindable
    var right: Int = 0 // FaceBox 的右边界
        set(value) {
            field = value
            notifyPropertyChanged(BR.right)
        }
    @get:Bindable
    var bottom: Int = 0 // FaceBox 的下边界
        set(value) {
            field = value
            notifyPropertyChanged(BR.bottom)
        }

    @get:Bindable
    var confidence: Float = 0f
        set(value) {
            field = value
            notifyPropertyChanged(BR.confidence)
        }

    var time: Long = 0
    var threshold = 0f
    @get:Bindable
    var hasFace = false
        set(value) {
            field = value
            notifyPropertyChanged(BR.hasFace)
        }

    constructor()

    /**
     * Each assignment goes through a setter and fires a change notification for that bindable
     * property, while threshold stays 0.
     */
    constructor(faceBox: FaceBox, time: Long, hasFace: Boolean) {
        left = faceBox.left
        top = faceBox.top
        right = faceBox.right
        bottom = faceBox.bottom
        confidence = faceBox.confidence

        this.time = time
        this.hasFace = hasFace
    }

    /**
     * Changes only the four edges, leaving confidence, time and hasFace as they were, and returns
     * the same object so calls can be chained.
     */
    fun updateLocation(rect: Rect): DetectionResult {
        left = rect.left
        top = rect.top
        right = rect.right
        bottom = rect.bottom
        return this
    }

    override fun toString(): String {
        return "DetectionResult(left=$left, top=$top, right=$right, bottom=$bottom, confidence=$confidence, time=$time, threshold=$threshold, hasFace=$hasFace)"
    }
}
