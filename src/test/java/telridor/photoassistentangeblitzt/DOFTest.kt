/*
 * Checks the depth-of-field screen: aperture, focal length and distance, set by sliders or typed
 * into dialogs, give the hyperfocal distance, near and far limits, depth and a summary sentence,
 * in metres or yards after the stored unit. Every test opens a fresh screen through the main menu
 * with the dof helper and then seeks or types on it.
 */
package telridor.photoassistentangeblitzt

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DOFTest {

    /** Full frame (circle 0.029), metric, stage 2, as a fresh install sets them. */
    private fun dof(): Activity = openFromMenu(R.id.imageButtonDOF).apply {
        // Seek values are slider positions: 18 shows "f/8.0", 50 shows "50 mm", and the distance
        // reads in tenths of a metre, so 30 shows "3.0 m" and 5 shows "0.50 m".
        seek(R.id.seekBarDofActivityBlendenzahl, 18)
        seek(R.id.seekBarDofActivityBrennweite, 50)
        seek(R.id.seekBarDofActivityObjektDistanz, 30)
    }

    @Test
    fun depthOfFieldAtFEightFiftyMillimetresThreeMetres() {
        val dof = dof()
        assertEquals("1.0", dof.text(R.id.textViewDofActivityCropfaktorValue))
        assertEquals("f/8.0", dof.text(R.id.textViewDofActivityBlendenzahlValue))
        assertEquals("50 mm", dof.text(R.id.textViewDofActivityBrennweiteValue))
        assertEquals("3.0 m", dof.text(R.id.textViewDofActivityObjektDistanzValue))
        assertEquals("10.8 m", dof.text(R.id.textViewDofActivityHyperfocalValue))
        assertEquals("2.4 m", dof.text(R.id.textViewDofActivityNahpunktValue))
        assertEquals("4.1 m", dof.text(R.id.textViewDofActivityFernpunktValue))
        // The depth 1.8 m is not the difference of the rounded limits shown (4.1 − 2.4 = 1.7), so
        // the screen does not subtract those two rounded values.
        assertEquals("1.8 m", dof.text(R.id.textViewDofActivityDOFValue))
        val summary = dof.text(R.id.textViewDofActivitySummary)
        assertTrue(summary, summary.contains("2.4 m") && summary.contains("4.1 m"))
    }

    @Test
    fun beyondTheHyperfocalDistanceTheFarLimitIsInfinite() {
        val dof = dof()
        // Progress 200, against 30 for 3.0 m, puts the subject beyond the 10.8 m hyperfocal
        // distance, so far limit and depth both show the infinity string.
        dof.seek(R.id.seekBarDofActivityObjektDistanz, 200)
        val infinity = dof.getString(R.string.dofActivityUnendlich)
        assertEquals(infinity, dof.text(R.id.textViewDofActivityFernpunktValue))
        assertEquals(infinity, dof.text(R.id.textViewDofActivityDOFValue))
        assertTrue(dof.text(R.id.textViewDofActivitySummary).contains(infinity))
    }

    @Test
    fun typedFocalLengthAndDistance() {
        val dof = dof()
        // Focal entries are held to 5–200 mm, and an empty entry keeps the last value (85 mm).
        dof.assertTypedFocalLengths(
            R.id.imageButtonDofActivityBrennweite, R.id.textViewDofActivityBrennweiteValue,
            "85" to "85 mm",
            "" to "85 mm",
            "2" to "5 mm",
            "5000" to "200 mm",
        )

        // "2.35" is expected to show as "2.3 m"; the unreadable entry "abc" then leaves the
        // distance unchanged.
        dof.type(R.id.imageButtonDofActivityObjektDistanz, R.id.et_popup_distanz, R.id.btn_popup_distanz_ok, "2.35")
        assertEquals("2.3 m", dof.text(R.id.textViewDofActivityObjektDistanzValue))
        dof.type(R.id.imageButtonDofActivityObjektDistanz, R.id.et_popup_distanz, R.id.btn_popup_distanz_ok, "abc")
        assertEquals("2.3 m", dof.text(R.id.textViewDofActivityObjektDistanzValue))
    }

    @Test
    fun stageZeroAllowsFiveMillimetres() {
        // With stage 0 the focal slider stops at 5 mm, and the hyperfocal distance drops to 0.1 m.
        openFromMenu(R.id.imageButtonSettings).seek(R.id.seekBarSettingsActivityBrennweite, 0)
        val dof = dof()
        assertEquals("5 mm", dof.text(R.id.textViewDofActivityBrennweiteValue))
        assertEquals("0.1 m", dof.text(R.id.textViewDofActivityHyperfocalValue))
    }

    @Test
    fun shortDistancesShowTwoDecimals() {
        val dof = dof()
        dof.seek(R.id.seekBarDofActivityObjektDistanz, 5)
        assertEquals("0.50 m", dof.text(R.id.textViewDofActivityObjektDistanzValue))
    }

    @Test
    fun imperialShowsYards() {
        // A screen is opened here only to get a context for the preference store; the screen built
        // next reads metrik_id 1 and shows yards for the same slider positions as the metric test.
        MySharedPreference(dof().applicationContext).save("metrik_id", 1)
        val dof = dof()
        assertEquals("3.4 yd", dof.text(R.id.textViewDofActivityObjektDistanzValue))
        assertEquals("12.3 yd", dof.text(R.id.textViewDofActivityHyperfocalValue))
        assertEquals("2.7 yd", dof.text(R.id.textViewDofActivityNahpunktValue))
        assertEquals("4.7 yd", dof.text(R.id.textViewDofActivityFernpunktValue))
        assertEquals("2.0 yd", dof.text(R.id.textViewDofActivityDOFValue))
        // At progress 110 the subject lies beyond the hyperfocal distance, so only the near limit
        // stays finite.
        dof.seek(R.id.seekBarDofActivityObjektDistanz, 110)
        assertEquals("6.2 yd", dof.text(R.id.textViewDofActivityNahpunktValue))
        val infinity = dof.getString(R.string.dofActivityUnendlich)
        assertEquals(infinity, dof.text(R.id.textViewDofActivityFernpunktValue))
        assertEquals(infinity, dof.text(R.id.textViewDofActivityDOFValue))
    }

    @Test
    fun infoEndAndUp() = assertInfoEndAndUp(::dof, R.id.imageButtonDofActivityInfo, R.id.btn_dof_info_ok, R.id.buttonDofActivityEnd)
}
