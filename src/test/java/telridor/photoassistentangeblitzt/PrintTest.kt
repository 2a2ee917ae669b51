/*
 * Checks the print screen's two tabs: the first turns a print size, picked from a list or typed
 * with a resolution slider, into pixel counts at 300 and 200 dpi and a viewing distance; the
 * second turns pixel counts and a resolution into a print size. Units follow metrik_id, 0 giving
 * centimetres and 1 inches. Both tabs' views are looked up straight from the activity, as the
 * pager keeps the neighbouring page built.
 */
package telridor.photoassistentangeblitzt

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PrintTest {

    /**
     * The unit is stored after the app start and before the print screen opens, so the new screen
     * reads it; idle runs the work posted during start-up before the test reads the pages.
     */
    private fun print(metrik: Int = 0): Activity {
        val menu = AppStart.start().first()
        MySharedPreference(RuntimeEnvironment.getApplication()).save("metrik_id", metrik)
        return open(menu, R.id.imageButtonPrint).also { idle() }
    }

    /**
     * Setting text runs the field's text listeners at once, so results update without idling.
     */
    private fun Activity.enter(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /**
     * Spinner selections reach their listener through the main looper, so each pick idles before
     * the test reads the result.
     */
    private fun Activity.pick(position: Int) {
        findViewById<Spinner>(R.id.spinnerPrintActivityFragment1PrintSize).setSelection(position)
        idle()
    }

    private fun Activity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    private val optimal = R.id.textViewPrintActivityFragment1EmpfehlungValueOptimal
    private val acceptable = R.id.textViewPrintActivityFragment1EmpfehlungValueAcceptable
    private val width = R.id.editTextPrintActivityFragment1Width
    private val height = R.id.editTextPrintActivityFragment1Height
    private val dpi = R.id.seekBarPrintActivityFragment1DPI

    @Test
    fun aPresetSizeFillsAndLocksTheInputsAndGivesThePixels() {
        val print = print()
        assertEquals("[cm]:", print.text(R.id.textViewPrintActivityFragment1Einheit1))
        print.pick(4)
        assertEquals(listOf("20", "30"), listOf(print.text(width), print.text(height)))
        // A preset fills and locks the size fields and the dpi slider.
        assertFalse(print.findViewById<View>(width).isEnabled || print.findViewById<View>(dpi).isEnabled)
        assertEquals("300", print.text(R.id.textViewPrintActivityFragment1DPIValue))
        assertEquals("29 cm", print.text(R.id.textViewPrintActivityFragment1DistanceValue))
        assertEquals(
            print.getString(R.string.printActivityFragment1Ausgabe) + " 20 x 30 cm\n" +
                print.getString(R.string.printActivityFRagment1Distanz) + " 29 cm",
            print.text(R.id.textViewPrintActivityFragment1EmpfehlungValue),
        )
        // 20 / 2.54 × 300 = 2362.2 and 30 / 2.54 × 300 = 3543.3; at 200 dpi the same sizes give
        // 1574.8 and 2362.2, shown as 1575 x 2362.
        assertEquals("2362 x 3543 (300 dpi)", print.text(optimal))
        assertEquals("1575 x 2362 (200 dpi)", print.text(acceptable))
    }

    @Test
    fun theFirstEntryUnlocksTypingAndHidesTheResultsWhileAFieldIsEmpty() {
        val print = print()
        print.pick(4)
        // Entry 0 unlocks the inputs; the results stay hidden while the size fields are empty.
        print.pick(0)
        assertTrue(print.findViewById<View>(height).isEnabled && print.findViewById<View>(dpi).isEnabled)
        assertFalse(print.shown(optimal))

        print.enter(width, "10")
        print.enter(height, "15")
        assertTrue(print.shown(optimal) && print.shown(acceptable))
        assertEquals("1181 x 1772 (300 dpi)", print.text(optimal))
        // Progress 4 sets 150 dpi: 10 / 2.54 × 150 = 590.6 and 15 / 2.54 × 150 = 885.8, shown as
        // 591 x 886, and the distance grows to 58 cm.
        print.seek(dpi, 4)
        assertEquals("591 x 886 (150 dpi)", print.text(optimal))
        assertEquals("58 cm", print.text(R.id.textViewPrintActivityFragment1DistanceValue))

        // "." cannot be read as a number and "" is empty; either one hides both results.
        print.enter(width, ".")
        assertFalse(print.shown(optimal) || print.shown(acceptable))
        print.enter(width, "")
        assertFalse(print.shown(optimal) || print.shown(acceptable))
    }

    @Test
    fun imperialListsInchSizes() {
        val print = print(metrik = 1)
        assertEquals("[in]:", print.text(R.id.textViewPrintActivityFragment1Einheit2))
        // In inches entry 1 of the list is 4 x 6 in, and entry 4 gives 2400 x 3600 pixels, which
        // is 8 x 12 in at 300 dpi.
        assertEquals("4 x 6 in", print.findViewById<Spinner>(R.id.spinnerPrintActivityFragment1PrintSize).adapter.getItem(1))
        print.pick(4)
        assertEquals("2400 x 3600 (300 dpi)", print.text(optimal))
        assertEquals("11 in", print.text(R.id.textViewPrintActivityFragment1DistanceValue))
    }

    @Test
    fun pixelsGiveThePrintSizeAtTheChosenResolution() {
        val print = print()
        val result = R.id.textViewPrintActivityFragment2PrintSizeValue
        print.enter(R.id.editTextPrintActivityFragment2PixelWidth, "3000")
        // The result stays hidden until both pixel fields hold numbers.
        assertFalse(print.shown(result))
        print.enter(R.id.editTextPrintActivityFragment2PixelHeight, "2000")
        // The numbers match 300 dpi: 3000 / 300 × 2.54 = 25.4 cm and 2000 / 300 × 2.54 = 16.93 cm.
        assertEquals("25.4 x 16.9 cm", print.text(result))

        // Progress 12 sets 600 dpi, which halves the size to 12.7 x 8.47 cm, shown as 12.7 x 8.5.
        print.seek(R.id.seekBarPrintActivityFragment2DPI, 12)
        assertEquals("600", print.text(R.id.textViewPrintActivityFragment2QualityValue))
        assertEquals("12.7 x 8.5 cm", print.text(result))

        print.enter(R.id.editTextPrintActivityFragment2PixelHeight, "")
        assertFalse(print.shown(result))
    }

    @Test
    fun imperialPrintSizeIsInInches() {
        val print = print(metrik = 1)
        print.enter(R.id.editTextPrintActivityFragment2PixelWidth, "3000")
        print.enter(R.id.editTextPrintActivityFragment2PixelHeight, "2000")
        // 3000 / 300 = 10.0 in and 2000 / 300 = 6.67 in.
        assertEquals("10.0 x 6.7 in", print.text(R.id.textViewPrintActivityFragment2PrintSizeValue))
    }

    @Test
    fun bothTabsAreReachedByTheirTitles() {
        val print = print()
        val tabs = print.findViewById<TabLayout>(R.id.tabs)
        assertEquals(print.getString(R.string.printActivityFragment1Title), tabs.getTabAt(0)!!.text)
        assertEquals(print.getString(R.string.printActivityFragment2Title), tabs.getTabAt(1)!!.text)
        // Selecting the second tab moves the pager to page 1.
        tabs.getTabAt(1)!!.select()
        assertEquals(1, print.findViewById<ViewPager>(R.id.viewPager).currentItem)
    }

    @Test
    fun infoAndEndOnBothTabs() {
        val print = print()
        assertInfoOpensAndCloses(print, R.id.imageButtonPrintActivityFragment1Info, R.id.btn_printfrag1_info_ok)
        assertInfoOpensAndCloses(print, R.id.imageButtonPrintActivityFragment2Info, R.id.btn_printfrag2_info_ok)
        // End on the first tab finishes the screen, so the second tab's end button is tried on a
        // fresh print screen.
        print.findViewById<View>(R.id.buttonPrintActivityFragment1End).performClick()
        assertTrue(print.isFinishing)
        val again = print()
        again.findViewById<View>(R.id.buttonPrintActivityFragment2End).performClick()
        assertTrue(again.isFinishing)
    }
}
