/*
 * Wraps one private SharedPreferences file for reading and writing string, int and boolean values
 * by key, and for removing one key or all of them. Every write opens its own editor and commits it
 * with apply, so the change is visible in memory at once while the disk write happens in the
 * background.
 */
package telridor.photoassistentangeblitzt

import android.content.Context
import android.content.SharedPreferences

//wrapper class bundling the SharedPreferences functions needed by the app
class MySharedPreference(val context: Context) {
    private val PREFS_NAME = "photo_app"
    val sharedPref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun save(
        KEY_NAME: String,
        text: String
    ) {

        val editor: SharedPreferences.Editor = sharedPref.edit()

        editor.putString(KEY_NAME, text)

        editor.apply()
    }

    fun save(
        KEY_NAME: String,
        value: Int
    ) {

        val editor: SharedPreferences.Editor = sharedPref.edit()

        editor.putInt(KEY_NAME, value)

        editor.apply()
    }

    fun save(KEY_NAME: String, status: Boolean) {

        val editor: SharedPreferences.Editor = sharedPref.edit()

        editor.putBoolean(KEY_NAME, status)

        editor.apply()
    }

    fun getValueString(KEY_NAME: String): String? {

        // A missing key gives null, and a key holding another type makes getString throw
        // ClassCastException.
        return sharedPref.getString(KEY_NAME, null)
    }

    fun getValueInt(KEY_NAME: String): Int {

        // Zero comes back for a missing key, so a stored 0 and an absent key cannot be told apart.
        return sharedPref.getInt(KEY_NAME, 0)

    }

    fun getValueBoolean(
        KEY_NAME: String,
        defaultValue: Boolean
    ): Boolean {

        return sharedPref.getBoolean(KEY_NAME, defaultValue)
    }

    fun clearSharedPreference() {

        val editor: SharedPreferences.Editor = sharedPref.edit()

        editor.clear()

        editor.apply()
    }

    fun removeValue(KEY_NAME: String) {

        val editor: SharedPreferences.Editor = sharedPref.edit()

        editor.remove(KEY_NAME)

        editor.apply()

    }

}
