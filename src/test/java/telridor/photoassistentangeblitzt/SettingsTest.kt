package telridor.photoassistentangeblitzt

import android.view.View
import android.widget.Button
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    private val store = MySharedPreference(RuntimeEnvironment.getApplication())

    private fun label(settings: SettingsActivity) =
        settings.findViewById<TextView>(R.id.textViewSettingsActivityBrennweiteValue).text.toString()

    @Test
    fun choicesAreStoredAndShownAgain() {
        val settings = AppStart.start()[1] as SettingsActivity
        val welcome = dialog()
        welcome.findViewById<Button>(R.id.btn_welcome_ok).performClick()
        assertFalse(welcome.isShowing)
        assertEquals("200 mm", label(settings))

        settings.findViewById<Spinner>(R.id.spinnerSettingsActivityKameras).setSelection(2)
        settings.findViewById<Spinner>(R.id.spinnerSettingsActivityMetrik).setSelection(1)
        settings.findViewById<SeekBar>(R.id.seekBarSettingsActivityBrennweite).progress = 5
        idle()
        assertEquals("500 mm", label(settings))
        assertEquals(listOf(2, 1, 5), listOf("kamera_id", "metrik_id", "brennweite_value").map(store::getValueInt))

        val again = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        idle()
        assertEquals(2, again.findViewById<Spinner>(R.id.spinnerSettingsActivityKameras).selectedItemPosition)
        assertEquals(1, again.findViewById<Spinner>(R.id.spinnerSettingsActivityMetrik).selectedItemPosition)
        assertEquals("500 mm", label(again))
    }

    @Test
    fun stageZeroIsFiveMillimetres() {
        val settings = AppStart.start()[1] as SettingsActivity
        settings.findViewById<SeekBar>(R.id.seekBarSettingsActivityBrennweite).progress = 0
        assertEquals("5 mm", label(settings))
        assertEquals(0, store.getValueInt("brennweite_value"))
    }

    @Test
    fun infoEndAndUp() {
        val settings = AppStart.start()[1]
        assertInfoOpensAndCloses(settings, R.id.imageButtonSettingsActivityInfo, R.id.btn_settings_info_ok)
        settings.findViewById<View>(R.id.buttonSettingsActivityEnd).performClick()
        assertTrue(settings.isFinishing)

        val again = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        assertTrue(up(again))
        assertTrue(again.isFinishing)
    }
}
