/*
 * Shows a single chart layout whose only wired control is an image button for leaving.
 */
package telridor.photoassistentangeblitzt

import android.os.Bundle
import android.widget.ImageButton

import androidx.appcompat.app.AppCompatActivity

class ChartGrafikBelichtungsdreieckActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chart_grafik_belichtungsdreieck)
        findViewById<ImageButton>(R.id.imageButtonChartGrafikBelichtungsdreieck).setOnClickListener {
            // Acts like the back key, returning to the screen that started this one.
            onBackPressed()
        }
    }
}
