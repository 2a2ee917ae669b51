/*
 * Checks the Milky Way screen: the aperture and focal sliders, with the crop of the stored camera,
 * give three exposure times with colour ratings, a suggestion line and an ISO range. The milkyway
 * helper opens the screen from the main menu and seeks aperture first, then focal length.
 */
package telridor.photoassistentangeblitzt

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MilkywayTest {

    private fun milkyway(fStep: Int, focal: Int): Activity = openFromMenu(R.id.imageButtonMilkyway).apply {
        seek(R.id.seekBarMilkywayActivityBlendenzahl, fStep)
        seek(R.id.seekBarMilkywayActivityBrennweite, focal)
    }

    @Test
    fun exposureAndIsoAtFTwoEightTwentyMillimetres() {
        // Step 9 reads f/2.8. At 20 mm on full frame the times 20.0, 25.0 and 27.5 s give 400, 500
        // and 550 when multiplied by the focal length.
        val sky = milkyway(9, 20)
        assertEquals("1.0", sky.text(R.id.textViewMilkywayActivityCropfaktorValue))
        assertEquals("f/2.8", sky.text(R.id.textViewMilkywayActivityBlendenzahlValue))
        assertEquals("20 mm", sky.text(R.id.textViewMilkywayActivityBrennweiteValue))
        assertEquals("20.0 s " + sky.getString(R.string.milkywayActivityTextGrun), sky.text(R.id.textViewMilkywayActivityBewertungGrun))
        assertEquals("25.0 s " + sky.getString(R.string.milkywayActivityTextGelb), sky.text(R.id.textViewMilkywayActivityBewertungGelb))
        assertEquals("27.5 s " + sky.getString(R.string.milkywayActivityTextOrange), sky.text(R.id.textViewMilywayActivityBewertungOrange))
        // The suggestion line pairs the aperture with the first of the three times.
        assertEquals(sky.getString(R.string.milkywayActivityTextBei) + ": f/2.8 - 20.0 s", sky.text(R.id.textViewMilkywayActivityISOVorschlag2))
        assertEquals("ISO: 2500 - 5000", sky.text(R.id.textViewMilkywayActivitySuggestedISORange))
    }

    @Test
    fun isoRoundsToTensBelowAThousandAndWarnsAboveTwelveThousand() {
        // Step 3 gives a range under a thousand, rounded to tens (620); step 18 pushes it past
        // 12000, and the range turns into a warning.
        val sky = milkyway(3, 20)
        assertEquals("ISO: 620 - 1200", sky.text(R.id.textViewMilkywayActivitySuggestedISORange))
        sky.seek(R.id.seekBarMilkywayActivityBlendenzahl, 18)
        assertEquals("> 12000 (!)", sky.text(R.id.textViewMilkywayActivitySuggestedISORange))
    }

    @Test
    fun aLargerCropShortensTheTimes() {
        // Camera 1 is stored before the app starts; the crop then reads 1.5 and the first time
        // falls from 20.0 s to 13.1 s.
        MySharedPreference(RuntimeEnvironment.getApplication()).save("kamera_id", 1)
        val sky = milkyway(9, 20)
        assertEquals("1.5", sky.text(R.id.textViewMilkywayActivityCropfaktorValue))
        assertTrue(sky.text(R.id.textViewMilkywayActivityBewertungGrun).startsWith("13.1 s"))
    }

    @Test
    fun typedFocalLengthStaysWithinTheSlider() {
        val sky = milkyway(9, 20)
        // Entries are held to 5–200 mm, and an empty entry keeps 24 mm.
        sky.assertTypedFocalLengths(
            R.id.imageButtonMilkywayActivityBrennweite, R.id.textViewMilkywayActivityBrennweiteValue,
            "3" to "5 mm",
            "24" to "24 mm",
            "" to "24 mm",
            "9999" to "200 mm",
        )
    }

    @Test
    fun infoEndAndUp() = assertInfoEndAndUp(
        { milkyway(9, 20) }, R.id.imageButtonMilkywayActivityInfo, R.id.btn_milkyway_info_ok, R.id.buttonMilkywayActivityEnd,
    )
}
