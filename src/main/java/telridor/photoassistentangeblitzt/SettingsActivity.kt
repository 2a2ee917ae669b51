/*
 * Settings screen for choosing a camera, a unit system and a focal-length step, each stored in
 * MySharedPreference as soon as it changes. On first launch it shows a welcome dialog and seeds
 * the focal-length step before the stored values are read back, so the seeded value is what the
 * controls start with. The stored values are applied to the spinners and the SeekBar first, and
 * only then are listeners attached that write later changes back. The end button and up navigation
 * both act like the back key.
 */
package telridor.photoassistentangeblitzt

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageButton
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

class SettingsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)

        val appContext = applicationContext
        val appSharedPreference = MySharedPreference(appContext)

        //shared preference boolean um Willkommen nur beim ersten Start der App zu zeigen
        if (!appSharedPreference.getValueBoolean("startboolean", false)) {
            //Popup Willkommen (erste Ausführung nach Erstinstallation)
            val popupView = LayoutInflater.from(this).inflate(R.layout.popup_welcome,null)
            // The dialog comes only from the custom view; its OK button is the way to dismiss it.
            val mDialog = AlertDialog.Builder(this)
                .setView(popupView)
                .setTitle(getString(R.string.settingsActivityPopUpWelcomeTitle))
                .show()
            popupView.findViewById<Button>(R.id.btn_welcome_ok).setOnClickListener {
                mDialog.dismiss()
            }

            //setzt die Brennweite zu Beginn auf Stufe 2
            appSharedPreference.save("brennweite_value", 2)

            //Erste Ausführung abspeichern
            appSharedPreference.save("startboolean", true)
        }

        // Read after the first-run writes above, so a fresh install sees brennweite_value 2; both
        // ids are var only because onNothingSelected reassigns them.
        var kamera_id = appSharedPreference.getValueInt("kamera_id")
        var metrik_id = appSharedPreference.getValueInt("metrik_id")
        val brennweite_value = appSharedPreference.getValueInt("brennweite_value")
        var brennweite_int = 0

        // The stored spinner position is used as the item index, so the saved value must match the
        // spinner's entry order.
        findViewById<Spinner>(R.id.spinnerSettingsActivityKameras).setSelection(kamera_id)
        findViewById<Spinner>(R.id.spinnerSettingsActivityMetrik).setSelection(metrik_id)
        // The change listener is attached later, so setting progress here saves nothing, which is
        // why the label is filled in by hand just below.
        findViewById<SeekBar>(R.id.seekBarSettingsActivityBrennweite).progress = brennweite_value
        // Progress 0 maps to 5 mm and any other step to step times 100, e.g. the seeded step 2
        // shows 200 mm.
        brennweite_int = if (findViewById<SeekBar>(R.id.seekBarSettingsActivityBrennweite).progress == 0){
            5
        }else{
            findViewById<SeekBar>(R.id.seekBarSettingsActivityBrennweite).progress*100
        }
        findViewById<TextView>(R.id.textViewSettingsActivityBrennweiteValue).text = "$brennweite_int mm"


        findViewById<Spinner>(R.id.spinnerSettingsActivityKameras).onItemSelectedListener = object:
            AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
                // Only the local variable changes; nothing is written to the preferences.
                kamera_id = 0
            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The raw position is stored; SecondFragment treats metrik_id 0 as centimetres and
                // anything else as inches.
                appSharedPreference.save("kamera_id", position)
            }
        }

        //Spinner Listener bei dem eine Einstellung geändert wird
        findViewById<Spinner>(R.id.spinnerSettingsActivityMetrik).onItemSelectedListener = object:
            AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
                metrik_id = 0
            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                appSharedPreference.save("metrik_id", position)
            }
        }

        //Seekbar Listener bei dem eine Einstellung geändert wird
        findViewById<SeekBar>(R.id.seekBarSettingsActivityBrennweite).setOnSeekBarChangeListener(
            object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seek: SeekBar, progress: Int, fromUser: Boolean) {
                    // Repeats the mapping used at startup, so the two must stay the same for the
                    // label to agree before and after a change.
                    brennweite_int = if(findViewById<SeekBar>(R.id.seekBarSettingsActivityBrennweite).progress == 0){
                        5
                    }else{
                        findViewById<SeekBar>(R.id.seekBarSettingsActivityBrennweite).progress*100
                    }
                    findViewById<TextView>(R.id.textViewSettingsActivityBrennweiteValue).text = "$brennweite_int mm"
                    // Stores the step, not the millimetre value, so the startup code can restore
                    // the SeekBar position directly.
                    appSharedPreference.save("brennweite_value", findViewById<SeekBar>(R.id.seekBarSettingsActivityBrennweite).progress)
                }

                override fun onStartTrackingTouch(seek: SeekBar) {
                }

                override fun onStopTrackingTouch(seek: SeekBar) {
                }
            }
        )

        //Button um Einstellungen zu schließen und zurück zu navigieren
        findViewById<Button>(R.id.buttonSettingsActivityEnd).setOnClickListener {
            // Goes through onSupportNavigateUp so the end button and up navigation share one path.
            onSupportNavigateUp()
        }

        findViewById<ImageButton>(R.id.imageButtonSettingsActivityInfo).setOnClickListener {
            val dialogView = LayoutInflater.from(this).inflate(R.layout.popup_info_settingsactivity,null)
            val mDialog = AlertDialog.Builder(this)
                .setView(dialogView)
                .setTitle(getString(R.string.settingsActivityTitle))
                .show()
            dialogView.findViewById<Button>(R.id.btn_settings_info_ok).setOnClickListener {
                mDialog.dismiss()
            }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up navigation is handled as a back press, which returns to the previous screen instead
        // of rebuilding the parent.
        onBackPressed()
        return true
    }
}
