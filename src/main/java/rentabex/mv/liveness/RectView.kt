package rentabex.mv.liveness

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * The view that the liveness layout places over the camera preview under the id rectView; the
 * selfie screen shows on it the face box that the engine found, given in the cover view's pixels
 * with the cover view's top on this view.
 */
class RectView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private var face: DetectionResult? = null
    private var coverTop = 0f
    private val paint = Paint().apply { color = Color.GREEN; style = Paint.Style.STROKE; strokeWidth = 4f }

    /** The face box to draw, or null for none. */
    fun show(face: DetectionResult?, coverTop: Int) {
        this.face = face
        this.coverTop = coverTop.toFloat()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        face?.let { canvas.drawRect(it.left.toFloat(), coverTop + it.top, it.right.toFloat(), coverTop + it.bottom, paint) }
    }
}
