package telridor.photoassistentangeblitzt

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Starts the app as a launcher does under Robolectric: resolves the MAIN/LAUNCHER activity of the
 * manifest, starts it and then every screen it starts in turn, and prints each screen and dialog
 * that comes up with the texts it shows.
 */
object AppStart {

    fun start(): List<Activity> {
        val app = RuntimeEnvironment.getApplication()
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val launcher = app.packageManager.queryIntentActivities(launch, 0).single().activityInfo
        var intent: Intent? = launch.setClassName(app, launcher.name)
        val screens = ArrayList<Activity>()
        var dialog: Dialog? = null
        while (intent != null) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            screens.add(activity)
            println("== ${type.simpleName}: ${texts(activity.window.decorView)}")
            val latest = ShadowDialog.getLatestDialog()
            if (latest != null && latest !== dialog && latest.isShowing) {
                dialog = latest
                println("== dialog: ${texts(latest.window!!.decorView)}")
            }
            intent = shadowOf(activity).nextStartedActivity
        }
        return screens
    }

    /** The texts of the visible text views below [view], in layout order. */
    fun texts(view: View): String = when {
        view.visibility != View.VISIBLE -> ""
        view is TextView -> view.text.toString()
        view is ViewGroup -> (0 until view.childCount).map { texts(view.getChildAt(it)) }
            .filter { it.isNotBlank() }.joinToString(" | ")
        else -> ""
    }
}
