package rentabex.mv.engine

/**
 * Stand-in for the face box that the native face engine (libengine.so, which can't be had)
 * reports: the face's edges and the engine's confidence. The face-detection issue replaces the
 * engine for real.
 */
class FaceBox(
    val left: Int = 0,
    val top: Int = 0,
    val right: Int = 0,
    val bottom: Int = 0,
    val confidence: Float = 0f
)
