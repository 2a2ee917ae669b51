/*
 * Computes depth of field for the camera stored in preferences and shows it in metres or yards.
 * Three seek bars hold all the input: aperture as an index into an f-stop table, focal length in
 * mm and subject distance in decimetres. Each seek bar's listener calls updateUI, which reads the
 * current progress values and rewrites every result field. The numeric-input dialogs only call
 * setProgress on a seek bar, and that fires the same listener. No fields are kept; the local
 * functions capture the preference values read once in onCreate.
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

class DOFActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dof)

        // Blendenreihe
        val blendenreihe = arrayOf(1.0, 1.1, 1.2, 1.4, 1.6, 1.8, 2.0, 2.2, 2.5, 2.8,
            3.2, 3.5, 4.0, 4.5, 5.0, 5.6, 6.3, 7.1, 8.0, 9.0, 10.0, 11.0, 13.0, 14.0, 16.0, 18.0, 20.0, 22.0)

        // Preferences laden
        val sharedPreference = MySharedPreference(applicationContext)
        // kameraIntNumber indexes both ArrayKameraValues and ArrayKameras, so the two resource
        // arrays must stay in the same order and length.
        val kameraIntNumber = sharedPreference.getValueInt("kamera_id")
        val metrikIntNumber = sharedPreference.getValueInt("metrik_id")
        val brennweitenMaxValue = sharedPreference.getValueInt("brennweite_value")

        // Kamera ausgewählt -> Streukreis und Cropfaktor bestimmen
        val kameraCoCs = resources.getStringArray(R.array.ArrayKameraValues)
        // The camera's array entry is parsed as the circle of confusion in mm; a non-numeric entry
        // throws here and onCreate stops.
        val circleOfConfusion = kameraCoCs[kameraIntNumber].toDouble()
        // The crop factor is shown relative to a 0.029 mm circle, e.g. 0.029 gives 1.0 and 0.019
        // gives 0.029 / 0.019 = 1.53, shown as "1.5".
        val kameraCropFaktor = 0.029 / circleOfConfusion

        // Textfelder mit Kamera und Bildformat füllen
        val kameraNamenListe = resources.getStringArray(R.array.ArrayKameras)
        val kameraName = kameraNamenListe[kameraIntNumber]
        findViewById<TextView>(R.id.textViewDofActivityKameraValue).text = kameraName
        findViewById<TextView>(R.id.textViewDofActivityCropfaktorValue).text = "%.1f".format(kameraCropFaktor)

        // The stored value is scaled by 100 to give the slider maximum in mm, e.g. 3 gives 300; a
        // stored 0 gives a maximum of 5, so the slider can only sit at 5 mm after updateUI's lower
        // clamp.
        findViewById<SeekBar>(R.id.seekBarDofActivityBrennweite).max = if (brennweitenMaxValue == 0) 5 else brennweitenMaxValue*100

        // Hyperfocal in Meter oder yard
        val hyperfocalDisplay = fun(): Double {
            // The aperture progress is used directly as an index, so that seek bar's maximum must
            // not exceed 27, the last index of blendenreihe.
            val blendenwert = blendenreihe[findViewById<SeekBar>(R.id.seekBarDofActivityBlendenzahl).progress]
            val meterfaktor = if (metrikIntNumber == 0) 1.0 else 1.139
            // This is the focal length squared in mm², the numerator of the hyperfocal formula H =
            // f² / (N · c).
            val brennweitenwert = findViewById<SeekBar>(R.id.seekBarDofActivityBrennweite).progress.toDouble() *
                    findViewById<SeekBar>(R.id.seekBarDofActivityBrennweite).progress
            // Dividing by 1000 turns mm into metres before the unit factor is applied, e.g. f =
            // 50, N = 8, c = 0.03 gives 2500 / 0.24 = 10416.7 mm, so 10.4 m.
            val hyperfocal = brennweitenwert / (blendenwert * circleOfConfusion) / 1000 * meterfaktor
            return hyperfocal
        }

        // Nahpunktdistanz berechnen
        val nahpunktDisplay = fun(): Double {
            // hyperfocalDisplay() is in yards for imperial; these limits work in metres.
            val hyperfocal = hyperfocalDisplay() / if (metrikIntNumber == 0) 1.0 else 1.139
            // Progress counts decimetres, so 50 means 5.0 m.
            val distanz = findViewById<SeekBar>(R.id.seekBarDofActivityObjektDistanz).progress.toDouble() / 10
            val brennweitenwert = findViewById<SeekBar>(R.id.seekBarDofActivityBrennweite).progress.toDouble() / 1000
            // The near limit is H · s / (H + (s − f)) in metres, then scaled back to the display
            // unit, e.g. H = 10.4167, s = 5, f = 0.05 gives 52.08 / 15.37 = 3.39 m.
            val nahpunkt =  hyperfocal * distanz / (hyperfocal + (distanz - brennweitenwert)) *
                    if (metrikIntNumber == 0) 1.0 else 1.139
            return nahpunkt
        }

        // Fernpunkt oder Infinitydistanz berechnen
        val fernpunktDisplay = fun(): Double {
            // Same conversion as in nahpunktDisplay: the hyperfocal value is brought back to
            // metres so the far-limit formula works on metres throughout.
            val hyperfocal = hyperfocalDisplay() / if (metrikIntNumber == 0) 1.0 else 1.139
            val distanz = findViewById<SeekBar>(R.id.seekBarDofActivityObjektDistanz).progress.toDouble() / 10
            val brennweitenwert = findViewById<SeekBar>(R.id.seekBarDofActivityBrennweite).progress.toDouble() / 1000
            // The far limit is H · s / (H − (s − f)); with the numbers above it is 52.08 / 5.47 =
            // 9.53 m, and it turns negative once s − f exceeds H, which updateUI shows as
            // infinity.
            val fernpunkt =  hyperfocal * distanz / (hyperfocal - (distanz - brennweitenwert)) *
                    if (metrikIntNumber == 0) 1.0 else 1.139
            return fernpunkt
        }

        // Textfelder auf Analysebildschirm mit neuen Werten füllen
        val updateUI = fun(){
            // Brennweite im Bereich 5 bis brennweitenMaxValue
            if(findViewById<SeekBar>(R.id.seekBarDofActivityBrennweite).progress < 5)   // setzt imer Brennweite auf min 5mm
                // Calling setProgress here fires the focal-length listener again, so updateUI runs
                // once nested with the 5 mm value before this outer call goes on.
                findViewById<SeekBar>(R.id.seekBarDofActivityBrennweite).setProgress(5)
            findViewById<TextView>(R.id.textViewDofActivityBrennweiteValue).text = "${findViewById<SeekBar>(R.id.seekBarDofActivityBrennweite).progress} mm"
            // Blendenzahlwert füllen
            findViewById<TextView>(R.id.textViewDofActivityBlendenzahlValue).text = "f/" + blendenreihe[findViewById<SeekBar>(R.id.seekBarDofActivityBlendenzahl).progress].toString()

            // Metrik Meter oder yard
            val metrikActual = if (metrikIntNumber == 0) "m" else "yd"

            // Hyperfokal
            findViewById<TextView>(R.id.textViewDofActivityHyperfocalValue).text = "%.1f %s".format(hyperfocalDisplay(), metrikActual)

            // Objektdistanz
            val objektDistanz = findViewById<SeekBar>(R.id.seekBarDofActivityObjektDistanz).progress.toDouble() / 10 *
                    if (metrikIntNumber == 1) 1.139 else 1.0
            // Values of at least 1 get one decimal and smaller values two, so 0.5 m prints as
            // "0.50 m"; the near, far and DOF fields use the same rule.
            findViewById<TextView>(R.id.textViewDofActivityObjektDistanzValue).text = if (objektDistanz >= 1.0) "%.1f %s".format(objektDistanz, metrikActual) else "%.2f %s".format(objektDistanz, metrikActual)

            // wenn Hyperfocal > 0, HF ist ermittelbar
            if (hyperfocalDisplay() > 0.0) {
                // nahpunkt
                findViewById<TextView>(R.id.textViewDofActivityNahpunktValue).text = if (nahpunktDisplay() >= 1.0) "%.1f %s".format(nahpunktDisplay(), metrikActual) else "%.2f %s".format(nahpunktDisplay(), metrikActual)
                // fernpunkt
                if (fernpunktDisplay() < 0.0) {
                    // wenn Fernpunkt negativ -> Angabe unendlich
                    findViewById<TextView>(R.id.textViewDofActivityFernpunktValue).text = getString(R.string.dofActivityUnendlich)
                    // With an infinite far limit, the depth of field is also shown as infinite
                    // rather than computed as a difference.
                    findViewById<TextView>(R.id.textViewDofActivityDOFValue).text = getString(R.string.dofActivityUnendlich)
                }
                else {
                    findViewById<TextView>(R.id.textViewDofActivityFernpunktValue).text = if (fernpunktDisplay() >= 1.0) "%.1f %s".format(fernpunktDisplay(), metrikActual) else "%.2f %s".format(fernpunktDisplay(), metrikActual)
                    // DOF
                    val dof = fernpunktDisplay() - nahpunktDisplay()
                    // With the example values, DOF = 9.53 − 3.39 = 6.14 m, printed as "6.1 m".
                    findViewById<TextView>(R.id.textViewDofActivityDOFValue).text = if (dof >= 1.0) "%.1f %s".format(dof, metrikActual) else "%.2f %s".format(dof, metrikActual)
                }
            }

            // summary
            if(nahpunktDisplay() > 0.0) {
                // The summary reuses the texts just written to the near and far fields, so it must
                // stay after those assignments to pick up the current values, including the
                // infinity string.
                val endDistString = findViewById<TextView>(R.id.textViewDofActivityNahpunktValue).text.toString()
                val infDistString = findViewById<TextView>(R.id.textViewDofActivityFernpunktValue).text.toString()
                findViewById<TextView>(R.id.textViewDofActivitySummary).text = "%s %s %s %s %s".format(
                    getString(R.string.dofActivitySummaryString1), endDistString,
                    getString(R.string.dofActivitySummaryString2), infDistString,
                    getString(R.string.dofActivitySummaryString3))
            } else {
                // A near limit of zero or less, e.g. a subject distance progress of 0 which makes
                // the numerator 0, clears the summary.
                findViewById<TextView>(R.id.textViewDofActivitySummary).text = ""
            }

        }

        // Seekbar Blendenzahl an X position ermitteln und Blendenwert ansprechen
        val seekbarBlendenzahl = findViewById<SeekBar>(R.id.seekBarDofActivityBlendenzahl)
        // These three listeners are the only callers of updateUI, so until a seek bar changes the
        // result fields keep whatever the layout gives them.
        seekbarBlendenzahl.setOnSeekBarChangeListener(object: SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seek: SeekBar, progress: Int, fromUser: Boolean) {
                // Textfeld mit neuen Werten fuellen
                updateUI()
            }
            // Touch start and stop need no handling because onProgressChanged already recomputes
            // on every step.
            override fun onStartTrackingTouch(seek: SeekBar) {
            }
            override fun onStopTrackingTouch(seek: SeekBar) {
            }
        })

        // Seekbar Brennweite an X position ermitteln
        val seekbarBrennweite = findViewById<SeekBar>(R.id.seekBarDofActivityBrennweite)
        // Any focal-length change, whether from dragging, the dialog or updateUI's own clamp,
        // recomputes all results.
        seekbarBrennweite.setOnSeekBarChangeListener(object: SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seek: SeekBar, progress: Int, fromUser: Boolean) {
                // Textfeld mit neuen Werten fuellen
                updateUI()
            }
            override fun onStartTrackingTouch(seek: SeekBar) {
            }
            override fun onStopTrackingTouch(seek: SeekBar) {
            }
        })

        // Seekbar Objektdistanz an X position ermitteln
        val seekbarObjektDistanz = findViewById<SeekBar>(R.id.seekBarDofActivityObjektDistanz)
        // Any subject-distance change, whether from dragging or the distance dialog, recomputes
        // all results.
        seekbarObjektDistanz.setOnSeekBarChangeListener(object: SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seek: SeekBar, progress: Int, fromUser: Boolean) {
                // Textfeld mit neuen Werten fuellen
                updateUI()
            }
            override fun onStartTrackingTouch(seek: SeekBar) {
            }
            override fun onStopTrackingTouch(seek: SeekBar) {
            }
        })

        // Button Brennweite Numeric Input
        val buttonGotoBrennweite = findViewById<ImageButton>(R.id.imageButtonDofActivityBrennweite)
        buttonGotoBrennweite.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Alert Dialog starten
                val dialogView: View = LayoutInflater.from(this@DOFActivity).inflate(R.layout.popup_brennweite, null)
                val dialog: AlertDialog = AlertDialog.Builder(this@DOFActivity)
                    .setView(dialogView)
                    .setTitle(getString(R.string.dofActivityPopupBrennweiteTitle))
                    .show()

                // Button ok oder exit
                dialogView.findViewById<Button>(R.id.btn_popup_brennweite_ok).setOnClickListener {
                    try {
                        val brennweiteString =
                            dialogView.findViewById<EditText>(R.id.et_popup_brennweite)
                                .text.toString()
                        // toInt throws on empty or non-integer text, e.g. "50.5", which lands in
                        // the catch and closes the dialog with the slider unchanged.
                        var brennweiteIntWert = brennweiteString.toInt()

                        // Brennweitewert im Wertebereich halten
                        if (brennweiteIntWert < 5) brennweiteIntWert = 5
                        // The upper bound is read from the seek bar itself, so it follows the
                        // maximum set from brennweite_value.
                        if (brennweiteIntWert > findViewById<SeekBar>(R.id.seekBarDofActivityBrennweite).max) brennweiteIntWert =
                            findViewById<SeekBar>(R.id.seekBarDofActivityBrennweite).max

                        // Setting progress triggers the focal-length listener, which updates the
                        // display; the dialog has no other way to change the results.
                        findViewById<SeekBar>(R.id.seekBarDofActivityBrennweite).setProgress(
                            brennweiteIntWert
                        )
                        dialog.dismiss() // Dialog dismiss, in try-catch falls leere Eingabe
                    } catch (e: Exception) {
                        dialog.dismiss()
                    }
                }
                // Cancel closes the dialog without touching the seek bar.
                dialogView.findViewById<Button>(R.id.btn_popup_brennweite_cancel).setOnClickListener {
                    dialog.dismiss()
                }
            }
        })

        // Button Objektdistanz Numeric Input
        val buttonGotoObjektDistanz = findViewById<ImageButton>(R.id.imageButtonDofActivityObjektDistanz)
        buttonGotoObjektDistanz.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Alert Dialog starten
                val dialogView: View = LayoutInflater.from(this@DOFActivity).inflate(R.layout.popup_distanz, null)
                val dialog: AlertDialog = AlertDialog.Builder(this@DOFActivity)
                    .setView(dialogView)
                    .setTitle(getString(R.string.dofActivityPopupDistanzTitle))
                    .show()

                // Button ok oder exit
                dialogView.findViewById<Button>(R.id.btn_popup_distanz_ok).setOnClickListener {
                    try {
                        val distanzString = dialogView.findViewById<EditText>(R.id.et_popup_distanz).text.toString()
                        // The entry is read as metres and times 10 gives decimetres, e.g. "2.35"
                        // becomes 23.5 and then progress 23 after toInt truncates.
                        var distanzIntWert = distanzString.toDouble() * 10      // Input in m umrechnen in dm

                        if (distanzIntWert < 0.1) distanzIntWert = 0.1
                        // Clamping to the seek bar's own maximum keeps a large entry, e.g. 1000 m,
                        // from being passed to setProgress unchanged.
                        if (distanzIntWert > findViewById<SeekBar>(R.id.seekBarDofActivityObjektDistanz).max)
                            distanzIntWert = findViewById<SeekBar>(R.id.seekBarDofActivityObjektDistanz).max.toDouble()

                        // As with the focal-length dialog, this setProgress drives updateUI
                        // through the distance listener.
                        findViewById<SeekBar>(R.id.seekBarDofActivityObjektDistanz).setProgress(distanzIntWert.toInt())
                        dialog.dismiss() // Dialog dismiss, in try-catch falls leere Eingabe
                    } catch (e: Exception) {
                        dialog.dismiss()
                    }
                }
                dialogView.findViewById<Button>(R.id.btn_popup_distanz_cancel).setOnClickListener {
                    dialog.dismiss()
                }
            }
        })

        // abbrechen Button ----------------------------------------
        findViewById<Button>(R.id.buttonDofActivityEnd).setOnClickListener {
            // The end button leaves the screen through the normal back handling.
            this.onBackPressed()
        }

        // Info Button ----------------------------------------
        findViewById<ImageButton>(R.id.imageButtonDofActivityInfo).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Alert Dialog starten
                val dialogView: View = LayoutInflater.from(this@DOFActivity).inflate(R.layout.popup_info_dofactivity, null)
                // The info dialog only shows the popup_info_dofactivity layout and has a single
                // button that closes it.
                val dialog: AlertDialog = AlertDialog.Builder(this@DOFActivity)
                    .setView(dialogView)
                    .setTitle(getString(R.string.dofActivityTitle))
                    .show()

                // Button ok oder exit
                dialogView.findViewById<Button>(R.id.btn_dof_info_ok).setOnClickListener {
                    dialog.dismiss()
                }
            }
        })
    }  // onCreate

    /**
     * Up navigation in the action bar is routed through the same back handling, and returning true
     * marks it as handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

}  // Activity
