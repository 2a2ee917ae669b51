/*
 * Calculates Milky Way exposure suggestions for the selected camera, aperture and focal length.
 * onCreate reads the stored camera index and derives a crop factor from a string resource array.
 * It then wires two seekbars whose changes call updateDisplays, which reads both seekbar positions
 * on every call. The exposure times are 400, 500 and 550 divided by crop factor times focal
 * length, and a rounded ISO range comes from the 400 variant. A dialog lets the user type a focal
 * length; it is clamped and applied by setting the seekbar progress, which runs the same recompute
 * path.
 */
package telridor.photoassistentangeblitzt

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import kotlin.math.exp
import kotlin.math.ln

class MilkywayActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_milkyway)

        val buttonBack = findViewById<Button>(R.id.buttonMilkywayActivityEnd)

        // Buttonfunktion
        buttonBack.setOnClickListener {
            onBackPressed()
        }


        val blendenwerte = arrayOf(1.0, 1.1, 1.2, 1.4, 1.6, 1.8, 2.0, 2.2, 2.5, 2.8, 3.2, 3.5, 4.0, 4.5, 5.0, 5.6, 6.3, 7.1, 8.0)

        val settingsKameras = MySharedPreference(applicationContext)
        val kameraValue = settingsKameras.getValueInt("kamera_id")
        // kameraValue indexes both ArrayKameraValues and ArrayKameras, so the two arrays must list
        // cameras in the same order, and each needs more than kameraValue entries or the lookup
        // throws.
        val kameraFaktorArray = resources.getStringArray(R.array.ArrayKameraValues)
        val kameraNamenArray = resources.getStringArray(R.array.ArrayKameras)
        val kameraFormatSensor =  kameraFaktorArray[kameraValue].toDouble()
        // For example, an array value of 0.029 gives a crop factor of 1.0 and a value of 0.0145
        // gives 2.0; the label shows it rounded to one decimal.
        val cropfaktor = 0.029 / kameraFormatSensor
        val kameraNameAusgewaehlt = kameraNamenArray[kameraValue]
        findViewById<TextView>(R.id.textViewMilkywayActivityKameraValue).text = kameraNameAusgewaehlt
        findViewById<TextView>(R.id.textViewMilkywayActivityCropfaktorValue).text = String.format("%.1f", cropfaktor)


        // Belichtungszeit mit verschiedener Sternenspureinschränkung
        fun belichtungszeitOrange() : Double {
            // Each of the three limits divides a constant by crop factor times focal length, so
            // only the constant differs. With crop factor 1.0 and 20 mm this gives 27.5 s here, 25
            // s for yellow and 20 s for green.
            return 550 / (cropfaktor * findViewById<SeekBar>(R.id.seekBarMilkywayActivityBrennweite).progress)
        }

        fun belichtungszeitGelb() : Double {
            return 500 / (cropfaktor * findViewById<SeekBar>(R.id.seekBarMilkywayActivityBrennweite).progress)
        }

        fun belichtungszeitGrun() : Double {
            return 400 / (cropfaktor * findViewById<SeekBar>(R.id.seekBarMilkywayActivityBrennweite).progress)
        }

        // Funktion für den Iso Lichtwert
        fun isoauslichtwert(belichtungsstufe: Int ) : Double {
            // Computes N² / t × 100 / 2^stufe, where N is the selected f-number and t is the green
            // exposure time; exp(stufe·ln 2) is 2^stufe. At f/2.8 and 20 s, stufe −6 gives 7.84 /
            // 20 × 6400 ≈ 2508.8 and stufe −7 gives about 5017.6.
            return blendenwerte[findViewById<SeekBar>(R.id.seekBarMilkywayActivityBlendenzahl).progress] * blendenwerte[findViewById<SeekBar>(R.id.seekBarMilkywayActivityBlendenzahl).progress] /  (belichtungszeitGrun()) * (100 / exp(belichtungsstufe * ln(2.0)))
        }


        // Funktion für alle UI elemente
        fun updateDisplays() {
            // Seekbar zur Auswahl der Brennweite kann nicht unter 5 gehen
            if (findViewById<SeekBar>(R.id.seekBarMilkywayActivityBrennweite).progress < 5) {
                // Assigning progress fires the seekbar listener, which calls updateDisplays again
                // with the clamped value before this call continues. This keeps the exposure
                // formulas from dividing by zero.
                findViewById<SeekBar>(R.id.seekBarMilkywayActivityBrennweite).progress = 5
            }
            // Blendenzahl Ausgabe
            findViewById<TextView>(R.id.textViewMilkywayActivityBlendenzahlValue).text = "f/" + blendenwerte[findViewById<SeekBar>(R.id.seekBarMilkywayActivityBlendenzahl).progress].toString()
            //Brennweite Ausgabe
            findViewById<TextView>(R.id.textViewMilkywayActivityBrennweiteValue).text = findViewById<SeekBar>(R.id.seekBarMilkywayActivityBrennweite).progress.toString() + " mm"
            // Ausgabe der Vorschläge der Belichtungszeit
            findViewById<TextView>(R.id.textViewMilkywayActivityBewertungGrun).text = String.format("%.1f", belichtungszeitGrun()) + " s " + getString(R.string.milkywayActivityTextGrun)
            findViewById<TextView>(R.id.textViewMilkywayActivityBewertungGelb).text = String.format("%.1f", belichtungszeitGelb()) + " s " + getString(R.string.milkywayActivityTextGelb)
            findViewById<TextView>(R.id.textViewMilywayActivityBewertungOrange).text = String.format("%.1f", belichtungszeitOrange()) + " s " + getString(R.string.milkywayActivityTextOrange)

            // Repeats the aperture and the green exposure time that the ISO range below is based
            // on.
            findViewById<TextView>(R.id.textViewMilkywayActivityISOVorschlag2).text = getString(R.string.milkywayActivityTextBei) + ": " + "f/" + blendenwerte[findViewById<SeekBar>(R.id.seekBarMilkywayActivityBlendenzahl).progress].toString() + " - " + String.format("%.1f", belichtungszeitGrun()) + " s"


            // Iso Lichtwert bei Belichtungszeit mit einer Stufe drunter
            val isomuch = isoauslichtwert(-6).toInt()

            // Iso Lichtwert bei Belichtungszeit zwei Stufen drunter
            val isomuchmuch = isoauslichtwert(-7).toInt()

            // Iso Vorschläge auf ganze Zehner, wenn kleiner 1000, sonst ganze Hunderter
            val isomuchiso = if (isomuch < 1000) {isomuch / 10 * 10} else {isomuch / 100 * 100}
            // Integer division truncates instead of rounding. For example, 2508 becomes 2500 and
            // 5017 becomes 5000, while 987 becomes 980.
            val isomuchmuchiso = if (isomuchmuch < 1000) {isomuchmuch / 10 * 10} else {isomuchmuch / 100 * 100}

            // Ausgabe Iso-range, wenn größer 12000 dann Hinweis ausgeben
            if (isomuchiso > 12000) {
                // Only the lower value is tested, so the warning replaces the whole range once
                // that value passes 12000.
                findViewById<TextView>(R.id.textViewMilkywayActivitySuggestedISORange).text = "> 12000 (!)"
            }
            else{findViewById<TextView>(R.id.textViewMilkywayActivitySuggestedISORange).text = "ISO: " + isomuchiso.toString() + " - " + isomuchmuchiso.toString()}
        }


        // Nothing calls updateDisplays during onCreate, so this text shows "-" and the other
        // outputs keep their layout text until a seekbar first changes.
        findViewById<TextView>(R.id.textViewMilkywayActivityISOVorschlag2).text = "-"

        // Aktualisiere Werte, wenn sich progress der Seekbar ändert
        findViewById<SeekBar>(R.id.seekBarMilkywayActivityBlendenzahl).setOnSeekBarChangeListener(object: SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seek: SeekBar, progress: Int, fromUser: Boolean) {
                // fromUser is ignored, so changes made in code, such as the clamp or the dialog,
                // also refresh every output.
                updateDisplays()
                }
            override fun onStartTrackingTouch(seek: SeekBar) {
               }
            override fun onStopTrackingTouch(seek: SeekBar) {
                    }})

        findViewById<SeekBar>(R.id.seekBarMilkywayActivityBrennweite).setOnSeekBarChangeListener(object: SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seek: SeekBar, progress: Int, fromUser: Boolean) {
                // The focal length listener uses the same handler, so either seekbar recomputes
                // all outputs.
                updateDisplays()
                }
            override fun onStartTrackingTouch(seek: SeekBar) {
               }

            override fun onStopTrackingTouch(seek: SeekBar) {
                    }})


        // Button zum hinzufügen einer benutzerdefinierte Brennweite
        val buttonEditbrennweite = findViewById<ImageButton>(R.id.imageButtonMilkywayActivityBrennweite)
        buttonEditbrennweite.setOnClickListener {
            // inflate the dialog with custom view
            val mDialogView = LayoutInflater.from(this).inflate(R.layout.popup_brennweite, null)

            val mBuilder = AlertDialog.Builder(this)
                    .setView(mDialogView)
                    .setTitle(getString(R.string.dofActivityPopupBrennweiteTitle))

            //show dialog
            val mAlertDialog = mBuilder.show()


            // Button ok auf Popup von Benutzerwahl Brennweite
            mDialogView.findViewById<Button>(R.id.btn_popup_brennweite_ok).setOnClickListener {
                try {
                    // Empty or non-numeric input makes toInt throw; the catch below then only
                    // closes the dialog and leaves the seekbar unchanged.
                    val curBrennweite = mDialogView.findViewById<EditText>(R.id.et_popup_brennweite).text.toString().toInt()

                    // Typed values are clamped to the range 5 to the seekbar maximum. Setting
                    // progress triggers the listener and with it updateDisplays.
                    if (curBrennweite < 5) {
                        findViewById<SeekBar>(R.id.seekBarMilkywayActivityBrennweite).progress = 5
                    } else if(curBrennweite > findViewById<SeekBar>(R.id.seekBarMilkywayActivityBrennweite).max) {findViewById<SeekBar>(R.id.seekBarMilkywayActivityBrennweite).progress =
                            findViewById<SeekBar>(R.id.seekBarMilkywayActivityBrennweite).max
                    } else{findViewById<SeekBar>(R.id.seekBarMilkywayActivityBrennweite).progress = curBrennweite}
                    // The dialog closes only after the seekbar has been updated.
                    mAlertDialog.dismiss()
                } catch (e: Exception) {
                    // mache nichts, schließen anstatt Crash
                    mAlertDialog.dismiss()
                }
            }

            // cancel button click of custom layout
            mDialogView.findViewById<Button>(R.id.btn_popup_brennweite_cancel).setOnClickListener {
                // dismiss dialog
                mAlertDialog.dismiss()
            }
        }

        // Button Infoicon Milkyway Activity
        findViewById<ImageButton>(R.id.imageButtonMilkywayActivityInfo).setOnClickListener{
            // inflate the dialog with custom view
            val mDialogView = LayoutInflater.from(this).inflate(R.layout.popup_info_milkywayactivity, null)

            // The info dialog has no logic of its own; its OK button only dismisses it.
            val mBuilder = AlertDialog.Builder(this)
                    .setView(mDialogView)
                    .setTitle(getString(R.string.milkywayActivityTitle))

            //show dialog
            val mAlertDialog = mBuilder.show()


            // Button ok auf Popup-Hinweisfenster Milkyway
            mDialogView.findViewById<Button>(R.id.btn_milkyway_info_ok).setOnClickListener{
                mAlertDialog.dismiss()
                }

            }

    }



    override fun onSupportNavigateUp(): Boolean {
        // The toolbar up arrow behaves like the back button and closes this screen. Returning true
        // reports that the navigation was handled.
        onBackPressed()

        return true
    }
}
