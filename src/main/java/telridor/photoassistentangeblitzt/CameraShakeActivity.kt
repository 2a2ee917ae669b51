/*
 * Shows, for the camera and focal-length stage stored in the shared preferences, the slowest
 * hand-held shutter speeds at three safety factors, without and with image stabilisation. onCreate
 * reads the camera index, derives a crop factor from that camera's circle of confusion and sets
 * the focal-length slider's range. It then wires both sliders so every change calls
 * updateDisplays, which rewrites all result texts through shakeTime. shakeTime reads the
 * focal-length slider itself, so that slider's progress is state shared by both functions. A
 * dialog lets the user type a focal length, which is clamped into the slider and so triggers the
 * same refresh.
 */
package telridor.photoassistentangeblitzt

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import kotlin.math.pow

class CameraShakeActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera_shake)

        val sp = MySharedPreference(applicationContext)

        // Daten aus den SharedPreferences auslesen
        val kamera_id = sp.getValueInt("kamera_id")

        // Kamera werte array
        val kameraCoCs = resources.getStringArray(R.array.ArrayKameraValues)
        // The stored index must lie inside ArrayKameraValues and its entry must parse as a Double,
        // otherwise onCreate throws before anything is shown.
        val circleOfConfusion = kameraCoCs[kamera_id].toDouble()

        // Cropfaktor berechnen (Vollformatbasiert)
        val cropfaktor = 0.029/circleOfConfusion

        // Brennweite auslesen
        val brennweitenMaxValue = sp.getValueInt("brennweite_value")

        // Kameras array
        val kameras = resources.getStringArray(R.array.ArrayKameras)
        // The same index selects the name, so ArrayKameras must list the cameras in the same order
        // as ArrayKameraValues.
        val kamera = kameras[kamera_id]

        // Anzeige mit den Kameradaten befüllen
        val textViewCameraShakeActivityKameraValue = findViewById<TextView>(R.id.textViewCameraShakeActivityKameraValue)
        val textViewCameraShakeActivityCropfaktorValue = findViewById<TextView>(R.id.textViewCameraShakeActivityCropfaktorValue)

        textViewCameraShakeActivityKameraValue.text = kamera
        // %.1f uses the default locale, so the decimal separator may be a comma.
        textViewCameraShakeActivityCropfaktorValue.text = String.format("%.1f", cropfaktor)

        // Slider range festlegen
        val seekBarCameraShakeActivityBrennweite = findViewById<SeekBar>(R.id.seekBarCameraShakeActivityBrennweite)
        // The slider's upper end is the stored stage as the settings show it: 0 is 5 mm, n is n x 100 mm.
        seekBarCameraShakeActivityBrennweite.max = if (brennweitenMaxValue == 0) 5 else brennweitenMaxValue * 100

        val seekBarCameraShakeActivityIS = findViewById<SeekBar>(R.id.seekBarCameraShakeActivityIS)

        /**
         * Funktion zur berechnung der Verwacklungszeit
         */
        fun shakeTime(mul: Double, isStops: Int) : String {
            // Both tables hold the displayable shutter steps, as denominators of fractions of a
            // second and as whole seconds, and the results are snapped onto them.
            val shutterDenominators = arrayOf(1, 2, 3, 4, 5, 6, 8, 10, 13, 15, 20, 25, 30, 40, 50, 60, 80, 100, 125, 160, 200, 250, 320, 400, 500, 640, 800, 1000, 1250, 1600, 2000, 2500, 3200, 4000, 5000, 6000, 8000)
            val shutterSeconds = arrayOf(30, 25, 20, 15, 13, 10, 8, 6, 5, 4, 3, 2, 1)

            // Read at call time, so the result always follows the slider's current position.
            val brennweite = seekBarCameraShakeActivityBrennweite.progress

            // Cropfaktor auf eine Nachkommastelle gerundet
            var time = brennweite * (Math.rint(cropfaktor * 10) / 10) / 2.0.pow(isStops.toDouble()) * mul

            // time is the denominator of 1/time seconds, so values up to 1 mean exposures of one
            // second or longer. Example: 200 mm, crop 1.5, 2 stops, factor 1.25 gives 200 * 1.5 /
            // 4 * 1.25 = 93.75, which rounds to "1/100 s".
            if (time <= 1) {

                // Anpassung an die angezeigte Zeit
                for (i in shutterSeconds){
                    // The seconds run from longest to shortest, so the last match is the largest
                    // step not above 1/time. After time is replaced by that step, 1/time is at
                    // most 1 and no later entry matches. Example: time 0.07 gives 1/time ≈ 14.3,
                    // so the result is "13 s". Any exposure of 30 s or longer shows "30 s".
                    if ( (1 / time) >= i) {
                        time = i.toDouble()
                    }
                }
                return String.format("%s s", time.toInt().toString())
            } else {

                // Anpassung an die angezeigte Zeit
                for (i in shutterDenominators) {
                    // Rounds up to the first listed denominator at least as large, which is a
                    // faster shutter. Above 8000 nothing matches, and the raw value is truncated,
                    // so 9000.5 becomes "1/9000 s".
                    if (time <= i) {
                        time = i.toDouble()
                        break
                    }
                }
                return String.format("1/%s s", time.toInt().toString())
            }
        }

        /**
         * Funktion zum aktualisieren der Anzeige
         */
        fun updateDisplays() {
            // The views are looked up again on every call because the function runs on each slider
            // movement.
            val textViewCameraShakeActivityISValue = findViewById<TextView>(R.id.textViewCameraShakeActivityISValue)
            val textViewCameraShakeActivityBewertungGrun = findViewById<TextView>(R.id.textViewCameraShakeActivityBewertungGrun)
            val textViewCameraShakeActivityBewertungGelb = findViewById<TextView>(R.id.textViewCameraShakeActivityBewertungGelb)
            val textViewCameraShakeActivityBewertungOrange = findViewById<TextView>(R.id.textViewCameraShakeActivityBewertungOrange)
            val textViewCameraShakeActivityBewertungGrunIS = findViewById<TextView>(R.id.textViewCameraShakeActivityBewertungGrunIS)
            val textViewCameraShakeActivityBewertungGelbIS = findViewById<TextView>(R.id.textViewCameraShakeActivityBewertungGelbIS)
            val textViewCameraShakeActivityBewertungOrangeIS = findViewById<TextView>(R.id.textViewCameraShakeActivityBewertungOrangeIS)

            // Aktuelle Brennweite
            if (seekBarCameraShakeActivityBrennweite.progress < 5){
                // Setting progress here fires the slider listener, which calls updateDisplays
                // again. That nested pass already sees 5 and finishes, so the effective lower
                // bound is 5 mm.
                seekBarCameraShakeActivityBrennweite.progress = 5
            }
            val textViewCameraShakeActivityBrennweiteValue = findViewById<TextView>(R.id.textViewCameraShakeActivityBrennweiteValue)
            textViewCameraShakeActivityBrennweiteValue.text = String.format("%s mm", seekBarCameraShakeActivityBrennweite.progress.toString())

            // Bildstabilisatorincrement auf 0 = Off
            if( seekBarCameraShakeActivityIS.progress == 0){
                textViewCameraShakeActivityISValue.text = getString(R.string.cameraShakeActivityISValueOff)
            } else {
                textViewCameraShakeActivityISValue.text = String.format("%s %s", seekBarCameraShakeActivityIS.progress.toString(), getString(R.string.cameraShakeActivityISValue))
            }


            // f-Faktoren für Sicher-scharf (grün) = 1.25, Grenzwert = 1, Potentiell unscharf = 0.8
            // ohne IS
            textViewCameraShakeActivityBewertungGrun.text = shakeTime(1.25, 0)
            // Each row only scales the same time: 1.25 asks for a shorter exposure than 1.0, and
            // 0.8 allows a longer one.
            textViewCameraShakeActivityBewertungGelb.text = shakeTime(1.0, 0)
            textViewCameraShakeActivityBewertungOrange.text = shakeTime(0.8, 0)

            // mit IS
            if (seekBarCameraShakeActivityIS.progress > 0){
                // The IS progress is passed as stops, so each step halves the required time
                // through the power of two in shakeTime.
                textViewCameraShakeActivityBewertungGrunIS.text = shakeTime(1.25, seekBarCameraShakeActivityIS.progress)
                textViewCameraShakeActivityBewertungGelbIS.text = shakeTime(1.0, seekBarCameraShakeActivityIS.progress)
                textViewCameraShakeActivityBewertungOrangeIS.text = shakeTime(0.8, seekBarCameraShakeActivityIS.progress)
            }else{
                // With stabilisation off, the IS rows show a dash instead of repeating the values
                // without IS.
                textViewCameraShakeActivityBewertungGrunIS.text = "-"
                textViewCameraShakeActivityBewertungGelbIS.text = "-"
                textViewCameraShakeActivityBewertungOrangeIS.text = "-"
            }
        }

        // This runs before the listeners are attached, so raising the progress to 5 here fills the
        // texts once without a nested refresh.
        updateDisplays()

        // SeekBar Brenbweite
        seekBarCameraShakeActivityBrennweite.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // The listener also fires on programmatic changes, such as the dialog's or
            // updateDisplays' own, so every path to a new focal length ends in a refresh.
            override fun onProgressChanged(seekBar: SeekBar, i: Int, b: Boolean) {
                updateDisplays()

            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                // Nothing
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Nothing
            }
        })

        // SeekBar IS Factor
        seekBarCameraShakeActivityIS.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, i: Int, b: Boolean) {

                // Moving the stabilisation slider recomputes all six results, not only the IS
                // rows.
                updateDisplays()

            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                // Nothing
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Nothing
            }
        })

        // Imagebutton
        val imageButtonCameraShakeActivityBrennweite = findViewById<ImageButton>(R.id.imageButtonCameraShakeActivityBrennweite)
        imageButtonCameraShakeActivityBrennweite.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The popup layout is inflated without a parent; the dialog supplies its container
                // through setView.
                val dialogView = LayoutInflater.from(this@CameraShakeActivity).inflate(R.layout.popup_brennweite, null)

                val dialog = AlertDialog.Builder(this@CameraShakeActivity)
                        .setView(dialogView)
                        .setTitle(getString(R.string.dofActivityPopupBrennweiteTitle))
                        .show()

                dialogView.findViewById<Button>(R.id.btn_popup_brennweite_ok).setOnClickListener(object: View.OnClickListener{
                    override fun onClick(v: View?) {
                        try {
                            val input = dialogView.findViewById<EditText>(R.id.et_popup_brennweite)
                            // toInt throws on empty or non-numeric input, which the catch below
                            // turns into simply closing the dialog.
                            var newFl = input.text.toString().toInt()

                            // Clamps the typed value into 5 to the slider's max. For example, 3
                            // becomes 5, and 900 becomes 300 when max is 300.
                            if (newFl < 5){
                                newFl = 5
                            }

                            if (newFl > seekBarCameraShakeActivityBrennweite.max){
                                newFl = seekBarCameraShakeActivityBrennweite.max
                            }
                            // Setting the progress fires the slider listener, which refreshes all
                            // the results.
                            seekBarCameraShakeActivityBrennweite.progress = newFl

                            dialog.dismiss()

                        } catch (e: Exception) {
                            // On any failure the dialog closes and the slider keeps its previous
                            // value.
                            dialog.dismiss()
                        }
                    }
                })

                dialogView.findViewById<Button>(R.id.btn_popup_brennweite_cancel).setOnClickListener(object: View.OnClickListener{
                    override fun onClick(v: View?) {
                        // Cancel only closes the dialog, so the slider is left unchanged.
                        dialog.dismiss()
                    }
                })
            }
        })

        // Beenden Button
        val buttonCameraShakeActivityEnd = findViewById<Button>(R.id.buttonCameraShakeActivityEnd)
        buttonCameraShakeActivityEnd.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Leaves the screen the same way as the back key.
                onBackPressed()
            }
        })

        // Info
        val imageButtonCameraShakeActivityInfo = findViewById<ImageButton>(R.id.imageButtonCameraShakeActivityInfo)
        imageButtonCameraShakeActivityInfo.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                //inflate the dialog with custom view
                val dialogView = LayoutInflater.from(this@CameraShakeActivity).inflate(R.layout.popup_info_camerashakeactivity, null)
                //AlertDialogBuilder
                val builder = AlertDialog.Builder(this@CameraShakeActivity)
                        .setView(dialogView)
                        .setTitle(getString(R.string.cameraShakeActivityTitle))

                //show dialog
                val dialog = builder.show()


                // The custom OK button is the only close action wired into this dialog's layout.
                dialogView.findViewById<Button>(R.id.btn_camerashake_info_ok).setOnClickListener(object: View.OnClickListener{
                    override fun onClick(v: View?) {
                        dialog.dismiss()
                    }
                })
            }

        })
    }

    // Umgang mit der Navigation/Navigationbar
    override fun onSupportNavigateUp(): Boolean {
        // The Up arrow is treated like back, and returning true marks the navigation as handled.
        onBackPressed()
        return true
    }

}
