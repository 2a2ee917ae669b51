/*
 * Shows a single chart layout whose only wired control is an image button that leaves it.
 */
package telridor.photoassistentangeblitzt

import android.os.Bundle
import android.widget.ImageButton

import androidx.appcompat.app.AppCompatActivity

class ChartGrafikSunny16Activity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chart_grafik_sunny16)
        findViewById<ImageButton>(R.id.imageButtonChartGrafikSunny16).setOnClickListener {
            // Acts like the back key, returning to the screen that started this one.
            onBackPressed()
        }
    }
}
