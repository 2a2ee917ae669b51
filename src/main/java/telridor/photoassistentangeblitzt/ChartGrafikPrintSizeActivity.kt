/*
 * Shows a single chart layout whose only wired control is an image button that leaves it.
 */
package telridor.photoassistentangeblitzt

import android.os.Bundle
import android.widget.ImageButton

import androidx.appcompat.app.AppCompatActivity

class ChartGrafikPrintSizeActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chart_grafik_print_size)
        findViewById<ImageButton>(R.id.imageButtonChartGrafikPrintSize).setOnClickListener {
            // Acts like the back key, returning to the screen that started this one.
            onBackPressed()
        }
    }
}
