/*
 * Shows a TimePickerDialog that opens at the current hour and minute. When a time is set, the
 * fragment combines today's date with the picked time and writes the result into dateTimePicker.
 * It then notifies the listener stored by hook_datechanged, passing hookedDateTimePicker.
 * dateTimePicker must be assigned before a time is set. hook_datechanged must have run first for
 * the listener to be called.
 */
package com.privora.android

import android.app.Dialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.widget.TimePicker
import androidx.fragment.app.DialogFragment
import java.util.Calendar

/**
 * Fragment that pops up wrapping a time picker.
 */
internal class _MobileTimePickerFragment : DialogFragment(), TimePickerDialog.OnTimeSetListener {
    var dateTimePicker:mobiledatetimepicker? = null
    private var hookedDateTimePicker:mobiledatetimepicker? = null
    private var dateChangedListener:((mobiledatetimepicker, datetime)->Unit)? = null

    /**
     * hook_datechanged
     * Stores the picker and the callback to notify when a time is set.
     */
    fun hook_datechanged(dtp: mobiledatetimepicker, dateChanged:((mobiledatetimepicker, datetime)->Unit)?) {
        hookedDateTimePicker = dtp
        dateChangedListener = dateChanged
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dt = Calendar.getInstance()
        val hours = dt.get(Calendar.HOUR_OF_DAY)
        val minutes = dt.get(Calendar.MINUTE)

        // Passing false selects the 12-hour clock with AM/PM rather than the 24-hour view.
        return TimePickerDialog(activity, this, hours, minutes, false)
    }

    override fun onTimeSet(view:TimePicker, hourOfDay:Int, minute:Int) {
        // Keep today's date and take the picked time.
        val dtNow = datetime.now()!!
        val year = dtNow.year
        val month = dtNow.month
        val day = dtNow.day

        // hourOfDay() and minute() use Int.invoke to wrap the values as integer numbers. Picking
        // 14:05 gives today's date at 14:05.
        val pickedDate = datetime(year, month, day, hourOfDay(), minute())
        dateTimePicker!!._selectedDate = pickedDate
        dateTimePicker!!.timecaption = pickedDate.tostring(datetime.formatstyles.none, datetime.formatstyles.medium)
        dateTimePicker!!._setButtonText()

        // The listener receives the hooked picker, which can be a different object from
        // dateTimePicker. A null listener is skipped.
        dateChangedListener?.invoke(hookedDateTimePicker!!, pickedDate)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
