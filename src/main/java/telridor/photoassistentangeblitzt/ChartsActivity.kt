/*
 * Presents a menu of four charts, where each entry's image and its text label both start the same
 * chart screen. An info button opens a dialog built from a popup layout, and an end button leaves
 * the menu. All listeners are set once in onCreate, and each chart is started on top of this
 * screen, so backing out of a chart returns here.
 */
package telridor.photoassistentangeblitzt

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

class ChartsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_charts)

        findViewById<ImageButton>(R.id.imageButtonChartsActivityStartItem1).setOnClickListener {
            // Each entry pairs this image with the following text label, and both must name the
            // same target, or tapping the picture and tapping the label would open different
            // charts.
            val intent = Intent(this, ChartGrafikBlendenreiheActivity::class.java)
            startActivity(intent)
        }

        findViewById<TextView>(R.id.textViewChartsActivityStartItem1).setOnClickListener {
            val intent = Intent(this, ChartGrafikBlendenreiheActivity::class.java)
            startActivity(intent)
        }

        findViewById<ImageButton>(R.id.imageButtonChartsActivityStartItem2).setOnClickListener {
            val intent = Intent(this, ChartGrafikBelichtungsdreieckActivity::class.java)
            startActivity(intent)
        }

        findViewById<TextView>(R.id.textViewChartsActivityStartItem2).setOnClickListener {
            val intent = Intent(this, ChartGrafikBelichtungsdreieckActivity::class.java)
            startActivity(intent)
        }

        findViewById<ImageButton>(R.id.imageButtonChartsActivityStartItem3).setOnClickListener {
            val intent = Intent(this, ChartGrafikSunny16Activity::class.java)
            startActivity(intent)
        }

        findViewById<TextView>(R.id.textViewChartsActivityStartItem3).setOnClickListener {
            val intent = Intent(this, ChartGrafikSunny16Activity::class.java)
            startActivity(intent)
        }

        findViewById<ImageButton>(R.id.imageButtonChartsActivityStartItem4).setOnClickListener {
            val intent = Intent(this, ChartGrafikPrintSizeActivity::class.java)
            startActivity(intent)
        }

        findViewById<TextView>(R.id.textViewChartsActivityStartItem4).setOnClickListener {
            val intent = Intent(this, ChartGrafikPrintSizeActivity::class.java)
            startActivity(intent)
        }

        findViewById<ImageButton>(R.id.imageButtonChartsActivityInfo).setOnClickListener {
            // The popup is inflated without a parent, and AlertDialog takes it over through
            // setView.
            val popupView =
                LayoutInflater.from(this).inflate(R.layout.popup_info_chartsactivity, null)
            // show() builds, displays and returns the dialog, and the OK button below needs that
            // reference to close it.
            val myDialog = AlertDialog.Builder(this).setView(popupView)
                .setTitle(getString(R.string.chartsActivityTitle)).show()

            val btnOk = popupView.findViewById<Button>(R.id.btn_charts_info_ok)
            // This OK button belongs to the custom popup rather than to the dialog's own buttons,
            // so it has to dismiss the dialog itself.
            btnOk.setOnClickListener {
                myDialog.dismiss()
            }
        }

        //Buttons in Activity---------------------------------------------------
        val btnEndActivity: Button = findViewById(R.id.buttonChartsActivityEnd)
        // Leaves the menu the same way the back key would, showing the screen below it again.
        btnEndActivity.setOnClickListener {
            //beende die Activity
            onBackPressed()
        }
    }
}
