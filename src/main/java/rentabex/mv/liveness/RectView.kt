package rentabex.mv.liveness

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * The view that the liveness layout places over the camera preview under the id rectView; both
 * LivenessActivityMainBinding classes look it up, and nothing draws on it yet.
 */
class RectView(context: Context, attrs: AttributeSet?) : View(context, attrs)
