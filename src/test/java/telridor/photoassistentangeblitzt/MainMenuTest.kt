/*
 * Taps each of the six main-menu buttons and checks which screen class it starts, then checks that
 * exit finishes the menu.
 */
package telridor.photoassistentangeblitzt

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainMenuTest {

    @Test
    fun eachButtonOpensItsScreenAndExitClosesTheApp() {
        val menu = AppStart.start().first()
        val screens = mapOf(
            R.id.imageButtonSettings to SettingsActivity::class.java,
            R.id.imageButtonDOF to DOFActivity::class.java,
            R.id.imageButtonMilkyway to MilkywayActivity::class.java,
            R.id.imageButtonShake to CameraShakeActivity::class.java,
            R.id.imageButtonCharts to ChartsActivity::class.java,
            R.id.imageButtonPrint to PrintActivity::class.java,
        )
        // One menu serves every tap: open takes the intent each click queues and builds that
        // screen, leaving the menu as it was.
        for ((button, screen) in screens) {
            assertEquals(screen, open(menu, button).javaClass)
        }

        menu.findViewById<View>(R.id.imageButtonExit).performClick()
        assertTrue(menu.isFinishing)
    }
}
