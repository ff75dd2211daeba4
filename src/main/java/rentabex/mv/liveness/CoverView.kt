/*
 * Draws a camera cover: a shade over the whole view with a clear oval hole, inset by the padding,
 * and a dashed border around that oval. onDraw punches the hole in an offscreen layer. getRect and
 * changeColor share the oval bounds and the border color with later draws.
 */
package rentabex.mv.liveness

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import rentabex.verify.sdk.R

class CoverView : View {

    private lateinit var paint: Paint
    private var backColor = 0
    private var horizontalPadding = 0
    private var verticalPadding = 0
    private var borderColor = ContextCompat.getColor(context, R.color.white)
    /**
     * Recomputed on every onDraw and returned by getRect, so callers see the bounds from the last
     * draw, or all zeros before the first.
     */
    private val rectF: RectF = RectF()
    private val borderPaint = Paint()
    private lateinit var porterDuffXfermode: PorterDuffXfermode

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.CoverView)
        // The fallbacks of 80 and 60 are raw pixels, since getDimension returns pixels.
        horizontalPadding = array.getDimension(R.styleable.CoverView_horizontalPadding, 80f).toInt()
        verticalPadding = array.getDimension(R.styleable.CoverView_verticalPadding, 60f).toInt()
        backColor = array.getColor(
            R.styleable.CoverView_backgroundColor,
            ContextCompat.getColor(context, R.color.transparent)
        )
        array.recycle()
        porterDuffXfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OUT)
        paint = Paint()
        paint.color = backColor
        paint.xfermode = porterDuffXfermode
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    override fun onDraw(canvas: Canvas) {
        // Drawing into an offscreen layer keeps the SRC_OUT clearing to this view's own pixels.
        val layerId: Int = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
        canvas.drawColor(ContextCompat.getColor(context, R.color.face_camera_back))
        rectF.left = horizontalPadding.toFloat()
        rectF.top = verticalPadding.toFloat()
        // With a 1080 by 1920 view and the default padding, the oval spans 80,60 to 1000,1860.
        rectF.right = (width - horizontalPadding).toFloat()
        rectF.bottom = (height - verticalPadding).toFloat()
        paint.color = Color.TRANSPARENT
        paint.strokeWidth = 30f

        borderPaint.color = borderColor
        val scale = context.resources.displayMetrics.scaledDensity
        // Rounds a 2 scaled-pixel stroke down to whole pixels: a scale of 3 gives 6.5, then 6.
        borderPaint.strokeWidth = (2 * scale + 0.5f).toInt().toFloat()
        borderPaint.style = Paint.Style.STROKE
        borderPaint.pathEffect = DashPathEffect(floatArrayOf(20f, 10f), 0f)
        // A transparent source under SRC_OUT leaves zero alpha wherever the oval covers, so the
        // shade is erased there and what lies below shows through.
        canvas.drawOval(rectF, paint)
        canvas.drawOval(rectF, borderPaint)
        canvas.restoreToCount(layerId)
    }

    fun getRect(): RectF {
        return rectF
    }

    fun changeColor(color: Int) {
        borderColor = color
        invalidate()
    }
}
