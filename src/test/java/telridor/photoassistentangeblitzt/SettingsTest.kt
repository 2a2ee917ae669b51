/*
 * Checks the settings screen that a fresh install opens after the menu: its camera, unit and
 * focal-stage choices are written to the preference store and shown again by a newly built
 * settings screen. The welcome dialog comes up with it and is closed first.
 */
package telridor.photoassistentangeblitzt

import android.widget.Button
import android.widget.SeekBar
import android.widget.Spinner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    private val store = MySharedPreference(RuntimeEnvironment.getApplication())

    @Test
    fun choicesAreStoredAndShownAgain() {
        // Index 1 is the settings screen, which a fresh install starts right after the menu.
        val settings = AppStart.start()[1]
        val welcome = dialog()
        welcome.findViewById<Button>(R.id.btn_welcome_ok).performClick()
        assertFalse(welcome.isShowing)
        assertEquals("200 mm", settings.text(R.id.textViewSettingsActivityBrennweiteValue))

        settings.findViewById<Spinner>(R.id.spinnerSettingsActivityKameras).setSelection(2)
        settings.findViewById<Spinner>(R.id.spinnerSettingsActivityMetrik).setSelection(1)
        settings.findViewById<SeekBar>(R.id.seekBarSettingsActivityBrennweite).progress = 5
        // The spinners' choices reach their listeners only when the main looper runs, so idle
        // comes before the checks; stage 5 shows 500 mm.
        idle()
        assertEquals("500 mm", settings.text(R.id.textViewSettingsActivityBrennweiteValue))
        assertEquals(listOf(2, 1, 5), listOf("kamera_id", "metrik_id", "brennweite_value").map(store::getValueInt))

        // Built directly, not through the menu, so the choices it shows come from the store.
        val again = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        idle()
        assertEquals(2, again.findViewById<Spinner>(R.id.spinnerSettingsActivityKameras).selectedItemPosition)
        assertEquals(1, again.findViewById<Spinner>(R.id.spinnerSettingsActivityMetrik).selectedItemPosition)
        assertEquals("500 mm", again.text(R.id.textViewSettingsActivityBrennweiteValue))
    }

    @Test
    fun stageZeroIsFiveMillimetres() {
        val settings = AppStart.start()[1]
        // The label and the stored value change at once, without idling; stage 0 shows 5 mm and
        // stores 0.
        settings.findViewById<SeekBar>(R.id.seekBarSettingsActivityBrennweite).progress = 0
        assertEquals("5 mm", settings.text(R.id.textViewSettingsActivityBrennweiteValue))
        assertEquals(0, store.getValueInt("brennweite_value"))
    }

    @Test
    fun infoEndAndUp() = assertInfoEndAndUp(
        { openFromMenu(R.id.imageButtonSettings) }, R.id.imageButtonSettingsActivityInfo, R.id.btn_settings_info_ok,
        R.id.buttonSettingsActivityEnd,
    )
}
