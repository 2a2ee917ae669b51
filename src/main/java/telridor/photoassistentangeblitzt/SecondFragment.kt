/*
 * Works out the physical print size of an image from its pixel width, its pixel height and a
 * chosen print resolution, and shows it in centimetres or inches. onViewCreated reads the unit
 * setting once from MySharedPreference. It then wires the resolution SeekBar and both pixel
 * EditTexts to the local updateCalculations function, so a change to any of the three inputs
 * recomputes the result. The result TextView stays hidden until both pixel fields hold text. An
 * info dialog and an end button that finishes the hosting activity complete the screen.
 */
package telridor.photoassistentangeblitzt

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

class SecondFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_second, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val textViewPrintActivityFragment2PrintSizeValue =
            requireView().findViewById<TextView>(R.id.textViewPrintActivityFragment2PrintSizeValue)
        // Starts hidden because no pixel values exist yet; only updateCalculations makes it
        // visible again.
        textViewPrintActivityFragment2PrintSizeValue.visibility = View.GONE

        // The fragment must be attached to an activity here, otherwise this throws before any
        // listener is set.
        val appActivity = activity ?: throw NullPointerException()
        val appContext = appActivity.applicationContext
        val appSharedPreference = MySharedPreference(appContext)

        // Read once per view creation, so a unit change made in settings shows only after this
        // view is created again; 0 selects centimetres, any other value inches.
        val metrik_id = appSharedPreference.getValueInt("metrik_id")
        // The SeekBar progress is used directly as an index into this table, e.g. progress 0 gives
        // 20 dpi and progress 6 gives 300 dpi.
        val dpiArray = arrayOf(20,50,100,150,200,250,300,350,400,450,500,550,600)

        // Shared by all three input listeners; it reads the current field texts and SeekBar
        // position each time instead of keeping its own state, and hides the result whenever
        // either pixel field is empty.
        fun updateCalculations(){
            if(requireView().findViewById<EditText>(R.id.editTextPrintActivityFragment2PixelHeight).text.toString() != ""){
                if(requireView().findViewById<EditText>(R.id.editTextPrintActivityFragment2PixelWidth).text.toString() != ""){
                    requireView().findViewById<TextView>(R.id.textViewPrintActivityFragment2PrintSizeValue).visibility = View.VISIBLE


                    var printSizeWidth = 0.0
                    var printSizeHeight = 0.0
                    if(metrik_id == 0) {
                        // Pixels divided by dpi give inches, and times 2.54 give centimetres, e.g.
                        // 3000 px at progress 6 (300 dpi) gives 10 in, which becomes 25.4 cm.
                        printSizeWidth =
                            (requireView().findViewById<EditText>(R.id.editTextPrintActivityFragment2PixelWidth).text.toString()
                                .toDouble() / dpiArray[requireView().findViewById<SeekBar>(
                                R.id.seekBarPrintActivityFragment2DPI
                            ).progress]) * 2.54
                    }else{
                        // Inch branch, so no conversion factor is applied.
                        printSizeWidth =
                            (requireView().findViewById<EditText>(R.id.editTextPrintActivityFragment2PixelWidth).text.toString()
                                .toDouble() / dpiArray[requireView().findViewById<SeekBar>(
                                R.id.seekBarPrintActivityFragment2DPI
                            ).progress])
                    }
                    if(metrik_id == 0) {
                        printSizeHeight =
                            (requireView().findViewById<EditText>(R.id.editTextPrintActivityFragment2PixelHeight).text.toString()
                                .toDouble() / dpiArray[requireView().findViewById<SeekBar>(
                                R.id.seekBarPrintActivityFragment2DPI
                            ).progress]) * 2.54
                    }else{
                        printSizeHeight =
                            (requireView().findViewById<EditText>(R.id.editTextPrintActivityFragment2PixelHeight).text.toString()
                                .toDouble() / dpiArray[requireView().findViewById<SeekBar>(
                                R.id.seekBarPrintActivityFragment2DPI
                            ).progress])
                    }
                    // Both sizes are rounded to one decimal by %.1f, and the unit suffix follows
                    // the same metrik_id test as the calculation.
                    requireView().findViewById<TextView>(R.id.textViewPrintActivityFragment2PrintSizeValue).text =
                        if (metrik_id == 0) {
                            String.format("%.1f x %.1f cm", printSizeWidth, printSizeHeight)
                        } else {
                            String.format("%.1f x %.1f in", printSizeWidth, printSizeHeight)
                        }
                }else{
                    requireView().findViewById<TextView>(R.id.textViewPrintActivityFragment2PrintSizeValue).visibility = View.GONE
                }
            }else{
                requireView().findViewById<TextView>(R.id.textViewPrintActivityFragment2PrintSizeValue).visibility = View.GONE
            }
        }


        requireView().findViewById<SeekBar>(R.id.seekBarPrintActivityFragment2DPI).setOnSeekBarChangeListener(
            object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seek: SeekBar, progress: Int, fromUser: Boolean) {
                    // The dpi label is written only here, when the progress changes, together with
                    // a fresh calculation.
                    requireView().findViewById<TextView>(R.id.textViewPrintActivityFragment2QualityValue).text = dpiArray[progress].toString()
                    updateCalculations()
                }

                override fun onStartTrackingTouch(seek: SeekBar) {
                }

                override fun onStopTrackingTouch(seek: SeekBar) {
                }
            }
        )

        requireView().findViewById<EditText>(R.id.editTextPrintActivityFragment2PixelHeight).addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // onTextChanged fires on every edit, so the result follows each keystroke in
                // either pixel field.
                updateCalculations()
            }
        })

        requireView().findViewById<EditText>(R.id.editTextPrintActivityFragment2PixelWidth).addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateCalculations()
            }
        })

        requireView().findViewById<ImageButton>(R.id.imageButtonPrintActivityFragment2Info).setOnClickListener {
            // Inflated without a parent because the dialog becomes its container through setView.
            val dialogView = LayoutInflater.from(appActivity).inflate(R.layout.popup_info_printfragment2,null)
            val mDialog = AlertDialog.Builder(appActivity)
                .setView(dialogView)
                .setTitle(getString(R.string.printActivityFragment2Title))
                .show()
            // The custom layout has its own OK button, so it dismisses the dialog captured in
            // mDialog.
            dialogView.findViewById<Button>(R.id.btn_printfrag2_info_ok).setOnClickListener {
                mDialog.dismiss()
            }
        }

        //Button zum Beenden, schließt die Activity
        requireView().findViewById<Button>(R.id.buttonPrintActivityFragment2End).setOnClickListener {
            // The safe call does nothing when the fragment is no longer attached.
            activity?.finish()
        }
    }
}
