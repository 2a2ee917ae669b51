/*
 * On a fresh install the app starts the main menu, which at once starts the settings screen with a
 * dialog showing; the test checks both screens in that order and the dialog.
 */
package telridor.photoassistentangeblitzt

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class StartAppTest {

    @Test
    fun freshInstallStartsTheMenuAndOpensTheSettingsWithTheWelcome() {
        val screens = AppStart.start()

        assertEquals(listOf(MainActivity::class.java, SettingsActivity::class.java), screens.map { it.javaClass })
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }
}
