/*
 * Serves as the start menu. On creation it reads a stored flag and, when the flag is not true,
 * opens the settings screen first. It then wires six image buttons that open the tool screens and
 * settings, plus one that closes the app. The flag is read through MySharedPreference, so whatever
 * code stores "startboolean" as true decides when settings stop appearing at startup.
 */
package telridor.photoassistentangeblitzt

import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat

class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // The application context is handed to the preference wrapper, so the wrapper keeps no
        // reference to this activity.
        val appContext = this.applicationContext

        //Einstellungen laden-------------------------------------------------------------------
        val sharedPreference = MySharedPreference(appContext)
        // A missing key yields false, so on a first launch with nothing stored the settings screen
        // opens.
        val startBooleanShared = sharedPreference.getValueBoolean("startboolean", false)
        if (!startBooleanShared) {
            //bringe in die Einstellungen
            // An activity context is used so startActivity needs no new-task flag. MainActivity
            // keeps setting up its buttons and stays below the settings screen.
            startActivity(Intent(this, SettingsActivity::class.java))
        }

        //Buttons auf der MainActivity--------------------------------------------------------------------
        //Settings
        val btnSettings: ImageButton = findViewById(R.id.imageButtonSettings)
        btnSettings.setOnClickListener {
            val intent = Intent(this, SettingsActivity::class.java)
            startActivity(intent)
        }

        //depth of field
        val btnDOF: ImageButton = findViewById(R.id.imageButtonDOF)
        btnDOF.setOnClickListener {
            val intent = Intent(this, DOFActivity::class.java)
            startActivity(intent)
        }

        //milkyway
        val btnMilkyway: ImageButton = findViewById(R.id.imageButtonMilkyway)
        btnMilkyway.setOnClickListener {
            val intent = Intent(this, MilkywayActivity::class.java)
            startActivity(intent)
        }

        //camera shake
        val btnShake: ImageButton = findViewById(R.id.imageButtonShake)
        btnShake.setOnClickListener {
            val intent = Intent(this, CameraShakeActivity::class.java)
            startActivity(intent)
        }

        //beende die App
        findViewById<ImageButton>(R.id.imageButtonExit).setOnClickListener {
            // finishAffinity closes this activity and every activity below it in the task with the
            // same affinity, unlike the onBackPressed used on the other screens.
            ActivityCompat.finishAffinity(this)
        }

        //charts
        val btnChart: ImageButton = findViewById(R.id.imageButtonCharts)
        btnChart.setOnClickListener {
            val intent = Intent(this, ChartsActivity::class.java)
            startActivity(intent)
        }

        //print
        val btnPrint: ImageButton = findViewById(R.id.imageButtonPrint)
        btnPrint.setOnClickListener {
            val intentPrint = Intent(this, PrintActivity::class.java)
            startActivity(intentPrint)
        }
    }
}
