/*
 * Drives the camera-shake screen from the main menu through its focal-length and stabiliser
 * sliders and checks the crop, focal and stabiliser labels and two rows of three shutter times,
 * one for the lens alone and one with stabilisation. The shake helper fixes the order of each
 * test: start the app, open the screen, then seek focal length and stabiliser. Later seeks on the
 * same screen update the rows in place.
 */
package telridor.photoassistentangeblitzt

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CameraShakeTest {

    /**
     * The plain rows, read in this order; the tests expect their times to lengthen from first to
     * last, as 1/250, 1/200 and 1/160 s do at 200 mm.
     */
    private val lines = listOf(
        R.id.textViewCameraShakeActivityBewertungGrun, R.id.textViewCameraShakeActivityBewertungGelb,
        R.id.textViewCameraShakeActivityBewertungOrange,
    )
    /**
     * The stabilised rows, which read "-" while the stabiliser stands at 0 stops.
     */
    private val linesIS = listOf(
        R.id.textViewCameraShakeActivityBewertungGrunIS, R.id.textViewCameraShakeActivityBewertungGelbIS,
        R.id.textViewCameraShakeActivityBewertungOrangeIS,
    )

    private fun Activity.texts(ids: List<Int>) = ids.map { text(it) }

    /**
     * The assertions show the focal slider's progress reading as millimetres (200 gives "200 mm")
     * and the stabiliser slider's as stops.
     */
    private fun shake(focal: Int, stops: Int): Activity = openFromMenu(R.id.imageButtonShake).apply {
        seek(R.id.seekBarCameraShakeActivityBrennweite, focal)
        seek(R.id.seekBarCameraShakeActivityIS, stops)
    }

    @Test
    fun twoHundredMillimetresWithAndWithoutStabiliser() {
        val shake = shake(200, 0)
        assertEquals("1.0", shake.text(R.id.textViewCameraShakeActivityCropfaktorValue))
        assertEquals("200 mm", shake.text(R.id.textViewCameraShakeActivityBrennweiteValue))
        assertEquals(shake.getString(R.string.cameraShakeActivityISValueOff), shake.text(R.id.textViewCameraShakeActivityISValue))
        assertEquals(listOf("1/250 s", "1/200 s", "1/160 s"), shake.texts(lines))
        assertEquals(listOf("-", "-", "-"), shake.texts(linesIS))

        // Three stops change only the stabilised rows (1/250 s there becomes 1/40 s); the plain
        // rows stay the same.
        shake.seek(R.id.seekBarCameraShakeActivityIS, 3)
        assertEquals("3 " + shake.getString(R.string.cameraShakeActivityISValue), shake.text(R.id.textViewCameraShakeActivityISValue))
        assertEquals(listOf("1/40 s", "1/25 s", "1/20 s"), shake.texts(linesIS))
        assertEquals(listOf("1/250 s", "1/200 s", "1/160 s"), shake.texts(lines))
    }

    @Test
    fun longTimesAreWholeSeconds() {
        // At 5 mm with 6 stops the times pass a second and show as whole seconds.
        assertEquals(listOf("10 s", "10 s", "15 s"), shake(5, 6).texts(linesIS))
    }

    @Test
    fun stageZeroAllowsFiveMillimetres() {
        // Settings stage 0 holds the focal slider at 5 mm, so seeking 200 shows "5 mm" and much
        // longer times.
        openFromMenu(R.id.imageButtonSettings).seek(R.id.seekBarSettingsActivityBrennweite, 0)
        val shake = shake(200, 0)
        assertEquals("5 mm", shake.text(R.id.textViewCameraShakeActivityBrennweiteValue))
        assertEquals(listOf("1/8 s", "1/5 s", "1/4 s"), shake.texts(lines))
    }

    @Test
    fun typedFocalLengthStaysWithinTheSlider() {
        val shake = shake(200, 0)
        // Entries below 5 mm or above 200 mm are held to the slider's ends, and an empty entry
        // leaves the last value.
        shake.assertTypedFocalLengths(
            R.id.imageButtonCameraShakeActivityBrennweite, R.id.textViewCameraShakeActivityBrennweiteValue,
            "1" to "5 mm",
            "1000" to "200 mm",
            "" to "200 mm",
        )
    }

    @Test
    fun infoEndAndUp() = assertInfoEndAndUp(
        { shake(200, 0) }, R.id.imageButtonCameraShakeActivityInfo, R.id.btn_camerashake_info_ok,
        R.id.buttonCameraShakeActivityEnd,
    )
}
