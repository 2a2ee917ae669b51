/*
 * Shows a single chart layout whose only wired control is an image button for leaving.
 */
package telridor.photoassistentangeblitzt

import android.os.Bundle
import android.widget.ImageButton

import androidx.appcompat.app.AppCompatActivity

class ChartGrafikBlendenreiheActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chart_grafik_blendenreihe)
        findViewById<ImageButton>(R.id.imageButtonChartGrafikBlendenreihe).setOnClickListener {
            // Acts like the back key, returning to the screen that started this one.
            onBackPressed()
        }
    }
}
