/*
 * Wraps a Material text input view and fulfils mobiletextcontrol by forwarding most members to two
 * helpers built from this view: _MobileUIControl handles name, geometry, locks, enabled state,
 * accessibility, refresh and open/close hooks, and _MobileTextControl handles text, colour, font,
 * alignment and focus. Visibility is read from and written to the optional parent TextInputLayout
 * rather than this view. Each selection change updates selectionstart and selectionlength, then
 * runs the one registered selection callback. readonly switches several focus and click flags
 * together.
 */
@file:Suppress("INAPPLICABLE_JVM_NAME")

package com.privora.android

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import kotlin.jvm.JvmName
import kotlin.jvm.JvmOverloads

open class mobiletextarea @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) :
    TextInputEditText(context, attrs, defStyleAttr), mobiletextcontrol
{
    // Until this is assigned, visible reads false and assignments to visible are ignored.
    override var _parentLayout: TextInputLayout? = null
    // Storage for Selection Changed
    var selectionChangedMethod: (() -> Unit)? = null

    private val uiControl = _MobileUIControl(this)

    // Reads come from the UI control; writes only update the local backing field.
    override var name: xojostring = ""()
        get() = uiControl.name

    private val textControl = _MobileTextControl(this)

    // Updated only by onSelectionChanged; assigning it does not move the caret in the view.
    open var selectionstart: xojonumber = 0()
    // Computed as end minus start, so a selection from 3 to 7 gives 4 and a bare caret gives 0.
    open var selectionlength: xojonumber = 0()

    @JvmName("SetTextColor_")
    override fun SetTextColor_(@ColorInt value: Int) = textControl.SetTextColor_(value)

    override fun _ApplyPositioning() = uiControl._ApplyPositioning()

    override fun _setName(s: xojostring) = uiControl._setName(s)

    override var accessibilityhint: xojostring
        get() = uiControl.accessibilityhint
        set(value) { uiControl.accessibilityhint = value }

    override var accessibilitylabel: xojostring
        get() = uiControl.accessibilitylabel
        set(value) { uiControl.accessibilitylabel = value }

    @Suppress("INAPPLICABLE_JVM_NAME")
    override var enabled: Boolean
        get() = uiControl.enabled
        // The JVM name keeps this setter from clashing with View's own setEnabled(boolean).
        @JvmName("SetEnabled_") set(value) { uiControl.enabled = value }

    override var height: xojonumber
        // The JVM name keeps this getter from clashing with View's getHeight(), which returns an
        // int; the same applies to left, top and width below.
        @JvmName("getHeight_2") get() = uiControl.height
        set(value) { uiControl.height = value }

    override var left: xojonumber
        @JvmName("getLeft_2") get() = uiControl.left
        set(value) { uiControl.left = value }

    override var lockbottom: Boolean
        get() = uiControl.lockbottom
        set(value) { uiControl.lockbottom = value }

    override var lockleft: Boolean
        get() = uiControl.lockleft
        set(value) { uiControl.lockleft = value }

    override var lockright: Boolean
        get() = uiControl.lockright
        set(value) { uiControl.lockright = value }

    override var locktop: Boolean
        get() = uiControl.locktop
        set(value) { uiControl.locktop = value }

    override var top: xojonumber
        @JvmName("getTop_2") get() = uiControl.top
        set(value) { uiControl.top = value }

    // Visibility is taken from the parent layout.
    override var visible: Boolean
        get()
        {
            if (_parentLayout == null) return false
            // Only VISIBLE counts as shown, so INVISIBLE and GONE both read as false.
            return _parentLayout!!.visibility == View.VISIBLE
        }
        set(value)
        {
            if (_parentLayout == null) return
            if (value)
            {
                _parentLayout!!.visibility = View.VISIBLE
            }
            else
            {
                // INVISIBLE keeps the layout's space reserved instead of collapsing it as GONE
                // would.
                _parentLayout!!.visibility = View.INVISIBLE
            }
        }

    override var width: xojonumber
        @JvmName("getWidth_2") get() = uiControl.width
        set(value) { uiControl.width = value }

    override fun hook_closing(closing: (mobilecontrol) -> Unit)
    {
        uiControl.hook_closing(closing)
    }

    override fun hook_opening(opening: (mobilecontrol) -> Unit)
    {
        uiControl.hook_opening(opening)
    }

    override fun refresh()
    {
        uiControl.refresh()
    }

    override var alignment: mobiletextcontrol.alignments
        get() = textControl.alignment
        set(value) { textControl.alignment = value }

    override val selectedtext: xojostring
        get() = textControl.selectedtext

    override val textcolor: Int
        get() = textControl.textcolor

    override var textfont: font?
        get() = textControl.textfont
        @Throws(nilobjectexception::class)
        set(value)
        {
            // Null is rejected with nilobjectexception and the current font stays unchanged.
            if (value == null) throw nilobjectexception()
            textControl.textfont = value
        }

    override var text: xojostring
        // Renamed on the JVM so it does not clash with EditText's getText().
        @JvmName("getText_2") get() = textControl.text
        set(value) { textControl.text = value }

    override fun hook_textchanged(textchanged: ((mobiletextcontrol) -> Unit)?)
    {
        textControl.hook_textchanged(textchanged)
    }

    open var readonly: Boolean
        get() =
            !isClickable
        set(value)
        {
            // setFocusable(int) exists only from API 26, so older devices change just the
            // touch-mode focus and the click flags.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                setFocusable(if (!value) View.FOCUSABLE else View.NOT_FOCUSABLE)
            }
            isFocusableInTouchMode = !value
            isClickable = !value
            isLongClickable = !value
            // Hiding the caret makes the read-only state visible to the user.
            isCursorVisible = !value
        }

    fun hook_selectionchanged(selectionchanged: () -> Unit)
    {
        // Only one listener is kept; each call replaces the previous one.
        selectionChangedMethod = selectionchanged
    }

    override fun setfocus()
    {
        textControl.setfocus()
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int)
    {
        // The base handling runs first, then both fields are set before the callback, so the
        // callback reads current values.
        super.onSelectionChanged(selStart, selEnd)
        selectionstart = xojonumber(selStart, _integertype)
        selectionlength = xojonumber(selEnd - selStart, _integertype)
        selectionChangedMethod?.invoke()
    }

    // Methods
    open fun addtext(text: xojostring)
    {
        // Appends after the existing text, whatever the caret position or selection.
        this.append(text.toString())
    }

    open fun disable()
    {
        // Goes through the same helper property as the enabled setter, so both routes give the
        // same result.
        uiControl.enabled = false
    }

    open fun enable()
    {
        uiControl.enabled = true
    }
}
