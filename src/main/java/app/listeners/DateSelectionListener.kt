/*
 * Applies a confirmed date-picker selection. It turns the UTC-midnight millis into local midnight,
 * stores the date on the given picker, refreshes its caption and button text, and then passes the
 * picker and date to its change method.
 */
package app.listeners

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener
import com.privora.android.datetime
import com.privora.android.mobiledatetimepicker
import java.util.Date
import java.util.TimeZone

class DateSelectionListener<S> (val picker: mobiledatetimepicker): MaterialPickerOnPositiveButtonClickListener<S> {
    @Suppress("UNCHECKED_CAST")
    override fun onPositiveButtonClick(selection: S) {

        // Throws ClassCastException when S is not a Long of epoch milliseconds.
        val millis: Long = selection as Long
        val tz: TimeZone = TimeZone.getDefault()
        // The picker reports UTC midnight; shift it so the local date matches
        val timeZoneOffsetInMillis: Int = tz.rawOffset * -1
        val localdate: Date = Date(millis + timeZoneOffsetInMillis)
        val dt: datetime = datetime (localdate)
        picker._selectedDate = dt
        picker.datecaption = picker._selectedDate!!.tostring(datetime.formatstyles.medium, datetime.formatstyles.none)
        picker._setButtonText()
        picker.DateChangedMethod(picker,dt)
    }
}
