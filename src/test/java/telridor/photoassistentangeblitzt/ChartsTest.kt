/*
 * Opens the charts screen from the main menu and checks, for each of its four items, that the icon
 * and the caption start the same chart class and that the chart's own button finishes it. The info
 * dialog and the end button of the charts screen are checked last.
 */
package telridor.photoassistentangeblitzt

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChartsTest {

    @Test
    fun iconsAndCaptionsOpenTheChartsWhoseButtonGoesBack() {
        val charts = openFromMenu(R.id.imageButtonCharts)
        val items = listOf(
            Triple(R.id.imageButtonChartsActivityStartItem1, R.id.textViewChartsActivityStartItem1, R.id.imageButtonChartGrafikBlendenreihe),
            Triple(R.id.imageButtonChartsActivityStartItem2, R.id.textViewChartsActivityStartItem2, R.id.imageButtonChartGrafikBelichtungsdreieck),
            Triple(R.id.imageButtonChartsActivityStartItem3, R.id.textViewChartsActivityStartItem3, R.id.imageButtonChartGrafikSunny16),
            Triple(R.id.imageButtonChartsActivityStartItem4, R.id.textViewChartsActivityStartItem4, R.id.imageButtonChartGrafikPrintSize),
        )
        // The charts screen is reused for every item: open only takes the intent each tap queues,
        // so each tap starts a fresh chart.
        for ((icon, caption, back) in items) {
            val chart = open(charts, icon)
            // Two charts are built per item; only the one from the icon is closed.
            assertEquals(chart.javaClass, open(charts, caption).javaClass)
            chart.findViewById<View>(back).performClick()
            assertTrue(chart.isFinishing)
        }

        assertInfoOpensAndCloses(charts, R.id.imageButtonChartsActivityInfo, R.id.btn_charts_info_ok)
        charts.findViewById<View>(R.id.buttonChartsActivityEnd).performClick()
        assertTrue(charts.isFinishing)
    }
}
