/*
 * Shows a print-size calculator that turns a print's width and height and a chosen print quality
 * into recommended image sizes in pixels, in centimetres or inches depending on a stored unit
 * preference. A spinner picks a preset size or free entry, and a seek bar picks the quality level.
 * The seek bar's progress is the shared index into parallel string arrays of optimal dpi,
 * acceptable dpi and viewing distance. One lambda recomputes and shows the results, and is called
 * by both text watchers and the seek bar listener, so any change to size or quality refreshes the
 * output.
 */
package telridor.photoassistentangeblitzt

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

/**
 * Wires all behaviour in onViewCreated; the fragment keeps no fields, so every handler looks its
 * views up again through requireView().
 */
class FirstFragment : Fragment() {

    /**
     * Inflates with attachToRoot false because the fragment manager adds the returned view to the
     * container itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_first, container, false)
    }

    /**
     * Everything here runs after the view exists, which the requireView() lookups below depend on.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //setup activity
        val appActivity = activity
        // Fails fast with a NullPointerException if the fragment is not attached to an activity,
        // because the preference store and the spinner adapter both need a context.
        val appContext = appActivity?.applicationContext ?: throw NullPointerException()

        //get the measuring unit

        val myPref = MySharedPreference(appContext)
        // Only 0 selects centimetres; any other stored value falls through to the inch arrays and
        // labels below.
        val metrik : Int = myPref.getValueInt("metrik_id")  //0 = metrisch, 1=imperal

        //get names/data for spinner
        val print_sizes : Array<String> =
            if (metrik == 0)resources.getStringArray(R.array.print_sizes_meter)
            else resources.getStringArray(R.array.print_sizes_inch)

        // Width and height presets are indexed by spinner position, so these arrays must line up
        // entry for entry with print_sizes.
        val print_width : Array<String> =
            if (metrik == 0)resources.getStringArray(R.array.print_width_meter)
            else resources.getStringArray(R.array.print_width_inch)

        val print_height : Array<String> =
            if (metrik == 0)resources.getStringArray(R.array.print_height_meter)
            else resources.getStringArray(R.array.print_height_inch)

        // print_distance is read here but not consulted by any handler below; the displayed
        // distance comes from the viewdistance arrays instead.
        val print_distance : Array<String> =
            if (metrik == 0)resources.getStringArray(R.array.print_distance_meter)
            else resources.getStringArray(R.array.print_distance_inch)

        // One entry per spinner position, holding the seek bar progress to preset for that size as
        // a string that must parse as an Int.
        val print_dpiopt : Array<String> = resources.getStringArray(R.array.print_dpiopt)
        val print_dpigood : Array<String> = resources.getStringArray(R.array.print_dpigood)

        // Indexed by seek bar progress, so these arrays need an entry for every progress value the
        // bar can reach or the lookups throw.
        val dpi_values_opt : Array<String> = resources.getStringArray(R.array.dpi_values_opt)
        val dpi_values_good : Array<String> = resources.getStringArray(R.array.dpi_values_good)

        // Also indexed by seek bar progress, parallel to the dpi arrays.
        val viewdistance_values_meters : Array<String> = resources.getStringArray(R.array.viewdistance_values_meters)
        val viewdistance_values_inch : Array<String> = resources.getStringArray(R.array.viewdistance_values_inch)

        // Only the unit suffix of the width and height labels changes with the preference.
        val textViewEinheit1 = requireView().findViewById<TextView>(R.id.textViewPrintActivityFragment1Einheit1)
        textViewEinheit1.text = if (metrik == 0)"[cm]:" else "[in]:"
        val textViewEinheit2 = requireView().findViewById<TextView>(R.id.textViewPrintActivityFragment1Einheit2)
        textViewEinheit2.text = if (metrik == 0)"[cm]:" else "[in]:"

        val spinnerPrintActivityFragment1PrintSize = requireView().findViewById<Spinner>(R.id.spinnerPrintActivityFragment1PrintSize)
        val adapterSpinner = ArrayAdapter(appContext, R.layout.spinner_item, print_sizes)
        spinnerPrintActivityFragment1PrintSize.adapter = adapterSpinner
        // Choosing a size fills in its dimensions and quality level and locks or unlocks manual
        // editing.
        spinnerPrintActivityFragment1PrintSize.setOnItemSelectedListener(object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parentView: AdapterView<*>?, selectedItemView: View?, position: Int, id: Long) {
                // Position 0 is the only entry that leaves width, height and quality editable;
                // every other entry is a fixed preset.
                if (spinnerPrintActivityFragment1PrintSize.selectedItemPosition == 0) {
                    requireView().findViewById<EditText>(R.id.editTextPrintActivityFragment1Width).isEnabled = true
                    requireView().findViewById<EditText>(R.id.editTextPrintActivityFragment1Height).isEnabled = true
                    requireView().findViewById<SeekBar>(R.id.seekBarPrintActivityFragment1DPI).isEnabled = true
                } else{
                    requireView().findViewById<EditText>(R.id.editTextPrintActivityFragment1Width).isEnabled = false
                    requireView().findViewById<EditText>(R.id.editTextPrintActivityFragment1Height).isEnabled = false
                    requireView().findViewById<SeekBar>(R.id.seekBarPrintActivityFragment1DPI).isEnabled = false
                }
                // The fields are overwritten even at position 0, taking the first array entry as
                // the starting value; once the text watchers below are registered, each setText
                // also triggers a recalculation.
                requireView().findViewById<EditText>(R.id.editTextPrintActivityFragment1Width).setText(print_width[spinnerPrintActivityFragment1PrintSize.selectedItemPosition])
                requireView().findViewById<EditText>(R.id.editTextPrintActivityFragment1Height).setText(print_height[spinnerPrintActivityFragment1PrintSize.selectedItemPosition])
                // Setting progress to its current value does not call the seek bar listener, so
                // the dpi and distance labels are refreshed directly on the next two lines.
                requireView().findViewById<SeekBar>(R.id.seekBarPrintActivityFragment1DPI).progress = print_dpiopt[position].toInt()
                requireView().findViewById<TextView>(R.id.textViewPrintActivityFragment1DPIValue).text = dpi_values_opt[requireView().findViewById<SeekBar>(R.id.seekBarPrintActivityFragment1DPI).progress]
                requireView().findViewById<TextView>(R.id.textViewPrintActivityFragment1DistanceValue).text = if (metrik == 0) viewdistance_values_meters[requireView().findViewById<SeekBar>(R.id.seekBarPrintActivityFragment1DPI).progress] + " cm" else viewdistance_values_inch[requireView().findViewById<SeekBar>(R.id.seekBarPrintActivityFragment1DPI).progress] + " in"
            }
            // No selection change leaves the current values as they are.
            override fun onNothingSelected(parentView: AdapterView<*>?) {
            }
        })

        // Shared by both text watchers and the seek bar. The results stay hidden until both width
        // and height hold a number, so a half-typed entry such as "." is not parsed.
        val updateCalculations = {
            if(requireView().findViewById<EditText>(R.id.editTextPrintActivityFragment1Width).text.toString().toDoubleOrNull() != null && requireView().findViewById<EditText>(R.id.editTextPrintActivityFragment1Height).text.toString().toDoubleOrNull() != null) {
                requireView().findViewById<TextView>(R.id.textViewPrintActivityFragment1EmpfehlungValue).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.textViewPrintActivityFragment1EmpfehlungValueOptimal).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.textViewPrintActivityFragment1EmpfehlungValueAcceptable).visibility = View.VISIBLE
                //setup for empfehlungen
                requireView().findViewById<TextView>(R.id.textViewPrintActivityFragment1EmpfehlungValue).setText(
                    getString(R.string.printActivityFragment1Ausgabe) + " " + requireView().findViewById<EditText>(
                        R.id.editTextPrintActivityFragment1Width
                    ).text.toString() + " x " + requireView().findViewById<EditText>(R.id.editTextPrintActivityFragment1Height).text.toString() + (if (metrik == 0) " cm" else " in") +
                            "\n" + getString(R.string.printActivityFRagment1Distanz) + " " + if (metrik == 0) viewdistance_values_meters[requireView().findViewById<SeekBar>(R.id.seekBarPrintActivityFragment1DPI).progress] + " cm" else viewdistance_values_inch[requireView().findViewById<SeekBar>(R.id.seekBarPrintActivityFragment1DPI).progress] + " in"
                )

                // Metric input is divided by 2.54 to get inches before multiplying by dpi; for
                // example 20 cm at 300 dpi gives 20 / 2.54 * 300 = 2362.2, while 8 in at 300 dpi
                // gives 2400.
                val widthOptpx = if (metrik == 0) (requireView().findViewById<EditText>(R.id.editTextPrintActivityFragment1Width).text.toString().toDouble() / 2.54) * dpi_values_opt[requireView().findViewById<SeekBar>(R.id.seekBarPrintActivityFragment1DPI).progress].toDouble() else (requireView().findViewById<EditText>(R.id.editTextPrintActivityFragment1Width).text.toString().toDouble()) * dpi_values_opt[requireView().findViewById<SeekBar>(R.id.seekBarPrintActivityFragment1DPI).progress].toDouble()
                val heightOptpx = if (metrik == 0) (requireView().findViewById<EditText>(R.id.editTextPrintActivityFragment1Height).text.toString().toDouble() / 2.54) * dpi_values_opt[requireView().findViewById<SeekBar>(R.id.seekBarPrintActivityFragment1DPI).progress].toDouble() else (requireView().findViewById<EditText>(R.id.editTextPrintActivityFragment1Height).text.toString().toDouble()) * dpi_values_opt[requireView().findViewById<SeekBar>(R.id.seekBarPrintActivityFragment1DPI).progress].toDouble()
                // The acceptable sizes repeat the same formula with the dpi_values_good entry at
                // the same progress index.
                val widthGoodpx = if (metrik == 0) (requireView().findViewById<EditText>(R.id.editTextPrintActivityFragment1Width).text.toString().toDouble() / 2.54) * dpi_values_good[requireView().findViewById<SeekBar>(R.id.seekBarPrintActivityFragment1DPI).progress].toDouble() else (requireView().findViewById<EditText>(R.id.editTextPrintActivityFragment1Width).text.toString().toDouble()) * dpi_values_good[requireView().findViewById<SeekBar>(R.id.seekBarPrintActivityFragment1DPI).progress].toDouble()
                val heightGoodpx = if (metrik == 0) (requireView().findViewById<EditText>(R.id.editTextPrintActivityFragment1Height).text.toString().toDouble() / 2.54) * dpi_values_good[requireView().findViewById<SeekBar>(R.id.seekBarPrintActivityFragment1DPI).progress].toDouble() else (requireView().findViewById<EditText>(R.id.editTextPrintActivityFragment1Height).text.toString().toDouble()) * dpi_values_good[requireView().findViewById<SeekBar>(R.id.seekBarPrintActivityFragment1DPI).progress].toDouble()
                // Math.rint rounds to the nearest whole pixel, with halves going to the even
                // neighbour, so 2362.5 would show as 2362.
                requireView().findViewById<TextView>(R.id.textViewPrintActivityFragment1EmpfehlungValueOptimal).setText(Math.rint(widthOptpx).toInt().toString() + " x " + Math.rint(heightOptpx).toInt().toString() + " (" + dpi_values_opt[requireView().findViewById<SeekBar>(R.id.seekBarPrintActivityFragment1DPI).progress] + " dpi" + ")")
                requireView().findViewById<TextView>(R.id.textViewPrintActivityFragment1EmpfehlungValueAcceptable).setText(Math.rint(widthGoodpx).toInt().toString() + " x " + Math.rint(heightGoodpx).toInt().toString() + " (" + dpi_values_good[requireView().findViewById<SeekBar>(R.id.seekBarPrintActivityFragment1DPI).progress] + " dpi" + ")")
            }else{
                // Hiding with GONE rather than clearing the text means stale values reappear only
                // after the next recalculation rewrites them.
                requireView().findViewById<TextView>(R.id.textViewPrintActivityFragment1EmpfehlungValue).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.textViewPrintActivityFragment1EmpfehlungValueOptimal).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.textViewPrintActivityFragment1EmpfehlungValueAcceptable).visibility = View.GONE
            }
        }




        // Recalculates on every keystroke in the width field, including partial input, which the
        // lambda's number check hides.
        requireView().findViewById<EditText>(R.id.editTextPrintActivityFragment1Width).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // onTextChanged is used, so the update runs before afterTextChanged would.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateCalculations()
            }
        })

        // Same wiring for the height field, so editing either dimension refreshes the results.
        requireView().findViewById<EditText>(R.id.editTextPrintActivityFragment1Height).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Same recalculation as for the width field.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateCalculations()
            }
        })


        // Moving the bar updates the quality labels and then the results, for user drags and
        // programmatic changes alike.
        requireView().findViewById<SeekBar>(R.id.seekBarPrintActivityFragment1DPI).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // The progress value from the callback indexes the same arrays the lambda reads,
                // so labels and results stay in step.
                requireView().findViewById<TextView>(R.id.textViewPrintActivityFragment1DPIValue).text = dpi_values_opt[progress]
                requireView().findViewById<TextView>(R.id.textViewPrintActivityFragment1DistanceValue).text = if (metrik == 0) viewdistance_values_meters[progress] + " cm" else viewdistance_values_inch[progress] + " in"

                // Called after the labels are set; the lambda reads the progress again from the
                // seek bar itself.
                updateCalculations()
            }

            override fun onStartTrackingTouch(p0: SeekBar?) {
            }

            override fun onStopTrackingTouch(p0: SeekBar?) {
            }
        })

        // Closing finishes the host activity, not just this fragment.
        requireView().findViewById<Button>(R.id.buttonPrintActivityFragment1End).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                activity?.finish()
            }

        })


        // Opens an info dialog whose layout carries its own OK button instead of a builder button.
        requireView().findViewById<ImageButton>(R.id.imageButtonPrintActivityFragment1Info).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v : View) {
                // Inflated with no parent because the dialog supplies the window the view is
                // placed in.
                val popUpView = LayoutInflater.from(appActivity).inflate(R.layout.popup_info_printfragment1, null)
                val builder = AlertDialog.Builder(appActivity)
                    .setView(popUpView)
                    .setTitle(getString(R.string.printActivityFragment1Title))
                // show dialog
                val mAlertDialog = builder.show()
                // Close dialog
                popUpView.findViewById<Button>(R.id.btn_printfrag1_info_ok).setOnClickListener(object : View.OnClickListener {
                    // The dialog returned by show() is captured so this inner button can close it.
                    override fun onClick(v : View) {
                        mAlertDialog.dismiss()
                    }
                })

            }
        })


    }


}
