package telridor.photoassistentangeblitzt

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout

/**
 * Shows the print information in two tabs backed by a ViewPager.
 * */


class PrintActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_print)

        //Initialize the Adapter with both fragments and their tab titles
        val adapter = ViewPagerAdapter(supportFragmentManager)
        // Tabs appear in the order the fragments are added, so the first fragment added becomes
        // the first tab.
        adapter.addFragment(
            FirstFragment(),
            getString(R.string.printActivityFragment1Title)
        )
        adapter.addFragment(
            SecondFragment(),
            getString(R.string.printActivityFragment2Title)
        )
        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        // The adapter is attached before the tabs are linked, because setupWithViewPager builds
        // the tabs from this adapter's pages and titles.
        viewPager.adapter = adapter
        val tabs = findViewById<TabLayout>(R.id.tabs)
        tabs.setupWithViewPager(findViewById<ViewPager>(R.id.viewPager))
    }
}
