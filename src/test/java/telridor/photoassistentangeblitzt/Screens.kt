package telridor.photoassistentangeblitzt

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** What a user does in the tests: taps, and the screens and dialogs these bring up. */

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Taps [id] on [from] and starts the screen this asks for, as the system would. */
fun open(from: Activity, id: Int): Activity {
    from.findViewById<View>(id).performClick()
    val intent = shadowOf(from).nextStartedActivity
    @Suppress("UNCHECKED_CAST")
    val type = Class.forName(intent.component!!.className) as Class<Activity>
    return Robolectric.buildActivity(type, intent).setup().get()
}

/** Starts the app and opens a screen from its main menu. */
fun openFromMenu(id: Int): Activity = open(AppStart.start().first(), id)

fun dialog() = ShadowDialog.getLatestDialog()!!

/** Taps [buttonId] on [activity], which opens a dialog that its [okId] closes. */
fun assertInfoOpensAndCloses(activity: Activity, buttonId: Int, okId: Int) {
    activity.findViewById<View>(buttonId).performClick()
    val info = dialog()
    assertTrue(info.isShowing)
    info.findViewById<Button>(okId).performClick()
    assertFalse(info.isShowing)
}

/** On the screen that [open] brings up, [info] opens a dialog that [ok] closes; [end] and Up close the screen. */
fun assertInfoEndAndUp(open: () -> Activity, info: Int, ok: Int, end: Int) {
    val screen = open()
    assertInfoOpensAndCloses(screen, info, ok)
    screen.findViewById<View>(end).performClick()
    assertTrue(screen.isFinishing)
    val again = open()
    assertTrue(shadowOf(again).clickMenuItem(android.R.id.home))
    assertTrue(again.isFinishing)
}

fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

fun Activity.seek(id: Int, progress: Int) {
    findViewById<SeekBar>(id).progress = progress
}

/** Taps [button], types [entry] into the dialog's [field] and taps its [ok], which closes it. */
fun Activity.type(button: Int, field: Int, ok: Int, entry: String) {
    findViewById<View>(button).performClick()
    val popup = dialog()
    popup.findViewById<EditText>(field).setText(entry)
    popup.findViewById<Button>(ok).performClick()
    assertFalse(popup.isShowing)
}

/** Types each entry into the focal length dialog that [button] opens; [label] then shows the text paired with it. */
fun Activity.assertTypedFocalLengths(button: Int, label: Int, vararg entries: Pair<String, String>) {
    for ((entry, shown) in entries) {
        type(button, R.id.et_popup_brennweite, R.id.btn_popup_brennweite_ok, entry)
        assertEquals(shown, text(label))
    }
}
