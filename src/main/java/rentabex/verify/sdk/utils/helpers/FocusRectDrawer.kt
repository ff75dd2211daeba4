/*
 * Draws a scan-guide overlay on a camera preview surface and sizes a scan view to match it.
 * drawFocusRect derives a rounded rect from the preview's size, locks the surface canvas, and
 * tints the whole canvas. It then draws white corner brackets just outside the rect, clears the
 * rect to transparent and strokes its outline in the given colour. After posting the canvas, it
 * lays out the scan view to the same box. createCornersPath draws on the canvas field, so it works
 * only while drawFocusRect holds the canvas locked.
 */
package rentabex.verify.sdk.utils.helpers

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.view.SurfaceHolder
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import rentabex.verify.sdkNew.R
import rentabex.verify.sdkNew.databinding.ActivityCameraXliveAcitivityBinding

/**
 * Utility class responsible for drawing the focus rectangle.
 *
 * @param context The context in which the rect will be rendered.
 * @param holder The surface holder to lock and draw on.
 * @param binding View binding to access views in layout.
 * @param screenDivideValue Divisor of the preview height that gives the vertical center of the rect.
 */
class FocusRectDrawer(
    private val context: Context,
    private val holder: SurfaceHolder,
    private val binding: ActivityCameraXliveAcitivityBinding,
    private val screenDivideValue: Double
) {
    /**
     * Set by lockCanvas on each drawFocusRect call; createCornersPath reads it, so it must not run
     * before that assignment.
     */
    private lateinit var canvas: Canvas

    /**
     * Geometry of the last drawn rect, recomputed on every call.
     */
    private var diameter = 0
    private var left = 0
    private var top = 0
    private var right = 0
    private var bottom = 0
    private var boxWidth = 0
    private var boxHeight = 0
    fun drawFocusRect(color: Int) {
        try {
            // The rect is sized from the shorter side of the preview, so it stays within either
            // orientation.
            val rectHeight = binding.previewView.height
            val rectWidth = binding.previewView.width
            diameter = rectWidth
            if (rectHeight < rectWidth) {
                diameter = rectHeight
            }
            val informationcardPadding =
                (0.06 * diameter).toInt() // padding of boxes, 6% of the diameter

            // With a 1080 x 1920 preview, diameter is 1080, padding is 64 and diameter becomes
            // 1016.
            diameter -= informationcardPadding

            canvas = holder.lockCanvas()

            canvas.drawColor(
                ContextCompat.getColor(
                    context,
                    R.color.overlay_color
                ), PorterDuff.Mode.ADD
            )

            val mFaceBoundsPaint = Paint()

            mFaceBoundsPaint.style = Paint.Style.STROKE

            mFaceBoundsPaint.color = color

            mFaceBoundsPaint.strokeWidth = 3.0f

            // The rect is centered horizontally and diameter - padding wide, on either side of the
            // shorter one; with the example, left 64 and right 1016.
            left = (rectWidth + informationcardPadding - diameter) / 2
            // The centre sits at previewHeight / screenDivideValue, and the rect spans a third of
            // the diameter above and below it; diameter / 3 is integer division. For 1920 / 2.0
            // this gives a centre of 960, top 622 and bottom 1298.
            top = (rectHeight / screenDivideValue - diameter / 3).toInt()
            right = rectWidth - left
            bottom = (rectHeight / screenDivideValue + diameter / 3).toInt()


            // In the example, this is a box of 952 x 676.
            boxHeight = bottom - top
            boxWidth = right - left


            val paintClear = Paint(Paint.FILTER_BITMAP_FLAG)
            paintClear.style = Paint.Style.FILL
            paintClear.color = Color.WHITE
            // CLEAR mode erases the pixels under the shape, making the tint transparent inside the
            // rect.
            paintClear.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)

            val paintCorners = Paint()
            paintCorners.style = Paint.Style.STROKE
            paintCorners.color = Color.WHITE
            paintCorners.strokeWidth = 4f

            val radius = 26f
            val addExtraPaddingForCV = 18

            mFaceBoundsPaint.strokeJoin = Paint.Join.ROUND

            // The brackets sit 18 px outside the rect, so the clear drawn next does not erase
            // them; they are drawn before it.
            createCornersPath(left - addExtraPaddingForCV, top - addExtraPaddingForCV, right + addExtraPaddingForCV, bottom + addExtraPaddingForCV, paintCorners)


            // Punch transparent hole for the area in the focus rect
            canvas.drawRoundRect(RectF(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat()), radius, radius, paintClear)

            // Draw the rect of the square:
            canvas.drawRoundRect(RectF(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat()), radius, radius, mFaceBoundsPaint)

            // The drawing becomes visible only when this posts the canvas.
            holder.unlockCanvasAndPost(canvas)

            // Position the scan view over the focus rect
            val params = RelativeLayout.LayoutParams(boxWidth, boxHeight)
            // The top margin and horizontal centring place the scan view at the drawn rect's
            // position, since left and right are symmetric.
            params.topMargin = top
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
            binding.scan.layoutParams = params
            binding.scan.invalidate()

        }catch (e: Exception)
        {
            // Errors are only logged, so a failed draw leaves the previous overlay and layout in
            // place.
            e.printStackTrace()
        }
    }

    /**
     * Each corner is a 90-degree arc in an 80 x 80 box at that corner, plus two 40 px straight
     * lines running on from the arc. For a left offset of 46, the top-left horizontal line spans x
     * 86 to 126.
     */
    private fun createCornersPath(
        leftOffset: Int,
        topOffset: Int,
        rightOffset: Int,
        bottomOffset: Int,
        paint: Paint
    ) {
        val cornerRadius = 40f
        val endOfCorner = 80f

        canvas.drawLine(leftOffset + cornerRadius, topOffset.toFloat(),
            leftOffset + endOfCorner, topOffset.toFloat(),
            paint)
        canvas.drawLine(leftOffset.toFloat(), topOffset + cornerRadius,
            leftOffset.toFloat(), topOffset + endOfCorner,
            paint)

        val topLeftCorner = RectF(leftOffset.toFloat(),
            topOffset.toFloat(),
            leftOffset + cornerRadius * 2,
            topOffset + cornerRadius * 2)

        // Android angles run clockwise from 3 o'clock, so 180 to 270 is the top-left quarter.
        canvas.drawArc(topLeftCorner, 180f, 90f, false, paint)

        canvas.drawLine(rightOffset - cornerRadius, topOffset.toFloat(),
            rightOffset - endOfCorner, topOffset.toFloat(),
            paint)
        canvas.drawLine(rightOffset.toFloat(), topOffset + cornerRadius,
            rightOffset.toFloat(), topOffset + endOfCorner,
            paint)

        val topRightCorner = RectF(rightOffset - cornerRadius * 2,
            topOffset.toFloat(),
            rightOffset.toFloat(),
            topOffset + cornerRadius * 2)

        // 270 to 360 is the top-right quarter.
        canvas.drawArc(topRightCorner, 270f, 90f, false, paint)

        canvas.drawLine(leftOffset + cornerRadius, bottomOffset.toFloat(),
            leftOffset + endOfCorner, bottomOffset.toFloat(),
            paint)
        canvas.drawLine(leftOffset.toFloat(), bottomOffset - cornerRadius,
            leftOffset.toFloat(), bottomOffset - endOfCorner,
            paint)

        val bottomLeftCorner = RectF(leftOffset.toFloat(),
            bottomOffset - cornerRadius * 2,
            leftOffset + cornerRadius * 2,
            bottomOffset.toFloat())

        // 90 to 180 is the bottom-left quarter.
        canvas.drawArc(bottomLeftCorner, 90f, 90f, false, paint)

        canvas.drawLine(rightOffset - cornerRadius, bottomOffset.toFloat(),
            rightOffset - endOfCorner, bottomOffset.toFloat(),
            paint)
        canvas.drawLine(rightOffset.toFloat(), bottomOffset - cornerRadius,
            rightOffset.toFloat(), bottomOffset - endOfCorner,
            paint)

        val bottomRightCorner = RectF(rightOffset - cornerRadius * 2,
            bottomOffset - cornerRadius * 2,
            rightOffset.toFloat(),
            bottomOffset.toFloat())

        // 0 to 90 is the bottom-right quarter.
        canvas.drawArc(bottomRightCorner, 0f, 90f, false, paint)
    }

}
