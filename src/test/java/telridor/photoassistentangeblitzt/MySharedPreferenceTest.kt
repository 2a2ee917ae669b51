/*
 * Round-trips a string, an int and a boolean through the preference store, then checks removing
 * one key and clearing them all.
 */
package telridor.photoassistentangeblitzt

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MySharedPreferenceTest {

    private val store = MySharedPreference(RuntimeEnvironment.getApplication())

    @Test
    fun savedValuesAreReadBackUntilRemovedOrCleared() {
        store.save("name", "Full frame")
        store.save("kamera_id", 3)
        store.save("startboolean", true)
        assertEquals("Full frame", store.getValueString("name"))
        assertEquals(3, store.getValueInt("kamera_id"))
        assertTrue(store.getValueBoolean("startboolean", false))

        // A removed int key reads 0, and the other keys are kept.
        store.removeValue("kamera_id")
        assertEquals(0, store.getValueInt("kamera_id"))
        assertEquals("Full frame", store.getValueString("name"))

        // After clearing, a string reads null and a boolean reads whichever default is passed in.
        store.clearSharedPreference()
        assertNull(store.getValueString("name"))
        assertEquals(false, store.getValueBoolean("startboolean", false))
        assertEquals(true, store.getValueBoolean("startboolean", true))
    }
}
