package rentabex.mv.liveness

import java.awt.image.BufferedImage
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The liveness screen's face engine on frames as the front camera gives them (NV21, orientation 7). */
@RunWith(RobolectricTestRunner::class)
class EngineWrappersTest {
    private val photo: BufferedImage = ImageIO.read(javaClass.getResource("/astronaut-face.jpg"))

    /** The NV21 frame that the front camera held upright gives for this picture: turned and mirrored. */
    private fun frontCameraFrame(picture: BufferedImage): ByteArray {
        val width = picture.height
        val height = picture.width
        val frame = ByteArray(width * height * 3 / 2)
        for (y in 0 until height) {
            for (x in 0 until width) {
                val rgb = picture.getRGB(height - 1 - y, width - 1 - x)
                val r = rgb shr 16 and 0xff
                val g = rgb shr 8 and 0xff
                val b = rgb and 0xff
                frame[y * width + x] = (16 + 0.257 * r + 0.504 * g + 0.098 * b).toInt().toByte()
                if (x % 2 == 0 && y % 2 == 0) {
                    val chroma = width * height + y / 2 * width + x
                    frame[chroma] = (128 + 0.439 * r - 0.368 * g - 0.071 * b).toInt().toByte()
                    frame[chroma + 1] = (128 - 0.148 * r - 0.291 * g + 0.439 * b).toInt().toByte()
                }
            }
        }
        return frame
    }

    private fun detect(picture: BufferedImage): DetectionResult {
        val engine = EngineWrappers(RuntimeEnvironment.getApplication().assets)
        assertTrue(engine.init())
        return engine.detect(frontCameraFrame(picture), picture.height, picture.width, 7).also { engine.destroy() }
    }

    @Test
    fun findsTheFaceOfAPhotoWhereItIsInTheUprightFrame() {
        val result = detect(photo)
        assertTrue(result.hasFace)
        // The face is in the upper half of the 150 × 200 photo, its centre near (75, 53); the upright frame is the
        // camera's mirror image, as the preview shows it
        assertEquals(150 - 75.0, (result.left + result.right) / 2.0, 6.0)
        assertEquals(53.0, (result.top + result.bottom) / 2.0, 6.0)
        assertEquals(48.0, (result.right - result.left).toDouble(), 12.0)
    }

    @Test
    fun aPictureWithoutAFaceHasNone() {
        // The photo below the face: the suit
        assertFalse(detect(photo.getSubimage(0, 110, 150, 90)).hasFace)
    }
}
