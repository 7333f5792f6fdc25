/*
 * Turns a Material button into a date or time chooser whose label is one of two captions and whose
 * click opens a picker matching the display mode. The date path builds Material calendar
 * constraints from the optional minimum, maximum and selected dates, then shows the dialog through
 * the screen's fragment manager. The time path hands this control and the current change handler
 * to a time picker fragment. Layout, visibility, accessibility, naming and lifecycle hooks are all
 * forwarded to one shared _MobileUIControl helper that owns that state.
 */
package com.privora.android

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.view.ContextThemeWrapper
import com.google.android.material.button.MaterialButton
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.CompositeDateValidator
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.MaterialDatePicker
import app.listeners.DateSelectionListener

open class mobiledatetimepicker
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): MaterialButton(context, attrs, defStyleAttr), mobileuicontrol {

    // The mode decides both the caption shown and which picker a click opens; dateandtime can
    // never be stored because the displaymode setter rejects it.
    enum class displaymodes {
        dateandtime,
        dateonly,
        timeonly
    }

    // Writing this field directly leaves the button text as it was; only the selecteddate setter
    // refreshes it.
    var _selectedDate: datetime? = null

    var selecteddate: datetime?
        get() = _selectedDate
        set(value) {
            _selectedDate = value
            _setButtonText()
        }

    open var maximumdate: datetime? = null
    open var minimumdate: datetime? = null

    private val control = _MobileUIControl(this)

    // The button always shows a caption and never the selected date itself, so each caption setter
    // refreshes the text at once.
    open var datecaption: xojostring = "Choose a Date".invoke()
        set(value) {
            field = value
            _setButtonText()
        }

    open var timecaption: xojostring = "Choose a Time".invoke()
        set(value) {
            field = value
            _setButtonText()
        }

    open var displaymode: displaymodes = displaymodes.dateonly
        @Throws(unsupportedoperationexception::class)
        set(value) {
            // The check runs before the assignment, so a rejected value leaves the previous mode
            // and text in place.
            if (value == displaymodes.dateandtime) throw unsupportedoperationexception("DisplayModes.DateAndTime not supported on Android.")
            field = value
            _setButtonText()
        }

    // Defaults to a no-op so a change can be reported before any handler is hooked.
    var DateChangedMethod: (mobiledatetimepicker, datetime) -> Unit = { _, _ -> Unit }

    fun hook_datechanged(dateChanged: (mobiledatetimepicker, datetime) -> Unit) {
        DateChangedMethod = dateChanged
    }

    init {
        this.setOnClickListener {
            // Any mode other than dateonly, which in practice means timeonly, opens the time
            // picker.
            if (displaymode == displaymodes.dateonly) {
                this.DisplayDatePicker()
            } else {
                this.DisplayTimePicker()
            }
        }
    }

    // Built from the current activity wrapped in the AppCompat theme, with that theme's style
    // resource passed as the default style attribute.
    constructor() : this(ContextThemeWrapper(mobileapplication.currentActivity(), R.style.Theme_AppCompat), null, R.style.Theme_AppCompat)

    private fun DisplayDatePicker()  {
        val picker_builder: MaterialDatePicker.Builder<Long> = MaterialDatePicker.Builder.datePicker()
        val constraint_builder = CalendarConstraints.Builder()

        // Each bound is turned into a validator from its calendar's epoch milliseconds, and both
        // are combined with allOf only when both bounds are set; with neither set, no validator is
        // added and every day can be picked.
        if (minimumdate != null && maximumdate != null) {
            val min_validator = DateValidatorPointForward.from(minimumdate!!._getCal().timeInMillis)
            val max_validator = DateValidatorPointBackward.before(maximumdate!!._getCal().timeInMillis)
            constraint_builder.setValidator(CompositeDateValidator.allOf(listOf(min_validator,max_validator)))
        } else if (minimumdate != null) {
            val min_validator = DateValidatorPointForward.from(minimumdate!!._getCal().timeInMillis)
            constraint_builder.setValidator(min_validator)
        } else if (maximumdate != null) {
            val max_validator = DateValidatorPointBackward.before(maximumdate!!._getCal().timeInMillis)
            constraint_builder.setValidator(max_validator)
        }

        // The same millisecond value both scrolls the calendar to that month and preselects the
        // day.
        if (selecteddate != null) {
            val epochMilliseconds = selecteddate!!._getCal().timeInMillis
            constraint_builder.setOpenAt(epochMilliseconds)
            picker_builder.setSelection(epochMilliseconds)

        }

        picker_builder.setCalendarConstraints(constraint_builder.build())
        val picker = picker_builder.build()

        picker.addOnPositiveButtonClickListener(DateSelectionListener(this))
        // The context must be a mobilescreen, or this cast throws before the dialog appears.
        picker.show((this.context as mobilescreen).supportFragmentManager, picker.toString())
    }

    private fun DisplayTimePicker() {
        val activity = this.context as mobilescreen

        val timePicker = _MobileTimePickerFragment()
        timePicker.dateTimePicker = this
        // The handler passed is the one held at the moment the picker opens.
        timePicker.hook_datechanged(this, DateChangedMethod)
        timePicker.show(activity.supportFragmentManager, "timePicker")
    }

    fun _setButtonText() {
        if (displaymode == displaymodes.dateonly) {
            this.text = this.datecaption.toString()
        } else {
            this.text = this.timecaption.toString()
        }
    }

    // The position and size properties below store nothing here; each read and write goes through
    // the shared control.
    override var left: xojonumber
        get() = control.left
        set(value) { control.left = value }
    override var top: xojonumber
        get() = control.top
        set(value) { control.top = value }
    override var width: xojonumber
        get() = control.width
        set(value) { control.width = value }
    override var height: xojonumber
        get() = control.height
        set(value) { control.height = value }

    override var locktop: Boolean
        get() = control.locktop
        set(value) { control.locktop = value }
    override var lockleft: Boolean
        get() = control.lockleft
        set(value) { control.lockleft = value }
    override var lockright: Boolean
        get() = control.lockright
        set(value) { control.lockright = value }
    override var lockbottom: Boolean
        get() = control.lockbottom
        set(value) { control.lockbottom = value }

    override var visible: Boolean
        get() = control.visible
        set(value) { control.visible = value }

    override var accessibilitylabel: xojostring
        get() = control.accessibilitylabel
        set(value) { control.accessibilitylabel = value }
    override var accessibilityhint: xojostring
        get() = control.accessibilityhint
        set(value) { control.accessibilityhint = value }

    // The name is read from the underlying control; a value assigned here is only stored locally.
    override var name: xojostring = "".invoke()
        get() = control.name

    override fun _setName(s: com.privora.android.xojostring) { control._setName(s) }
    override fun refresh() { control.refresh() }

    // The setter is renamed so it does not clash with View.setEnabled.
    @Suppress("INAPPLICABLE_JVM_NAME")
    override var enabled: Boolean
        get() = control.enabled
        @JvmName("SetEnabled_")
        set(value) { control.enabled = value }

    override fun hook_closing(closing: (mobilecontrol) -> Unit) { control.hook_closing(closing) }
    override fun hook_opening(opening: (mobilecontrol) -> Unit) { control.hook_opening(opening) }
    // Always null, whatever screen actually contains the button.
    val parent: mobilescreen?
        get() = null
    override fun _ApplyPositioning() { control._ApplyPositioning() }
}
