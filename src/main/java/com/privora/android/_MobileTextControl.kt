/*
 * Wraps a TextView and exposes its text, font, colour, alignment, selection and focus using xojo
 * types. The text setter raises skipTextChanged while it writes. The listener installed by
 * hook_textchanged therefore reports only changes that do not come through that setter. That
 * listener casts the wrapped TextView to mobiletextcontrol, so the hook expects the view to be
 * one.
 */
package com.privora.android

import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.widget.TextView
import androidx.annotation.ColorInt

internal class _MobileTextControl {
    val textControl:TextView
    private var skipTextChanged = false

    var textfont:font? = font.systemfont()
        @Throws(nilobjectexception::class)
        set(value) {
            // A null font is rejected before the view is touched, and the field is stored only
            // after typeface and size have been applied.
            if (value == null) {
                throw nilobjectexception()
            }

            textControl.typeface = value._mFont
            // The font size is applied in dip units, so the same size value looks alike across
            // screen densities.
            textControl.setTextSize(TypedValue.COMPLEX_UNIT_DIP, value.size.toDouble().toFloat())
            field = value
        }

    constructor(textControl: TextView) {
        this.textControl = textControl
    }

    fun SetTextColor_(@ColorInt value:Int) {
        textControl.setTextColor(value)
    }

    val selectedtext : xojostring get() {
        // The selection may run backwards, or be missing (-1).
        val start = minOf(textControl.selectionStart, textControl.selectionEnd)
        val end = maxOf(textControl.selectionStart, textControl.selectionEnd)
        // For example, with selectionStart 5 and selectionEnd 2 the text from index 2 to 5 is
        // returned. With no selection, both values are -1 and an empty string results.
        if (start < 0) {
            return xojostring("")
        }

        return xojostring(textControl.text.toString().substring(start, end))
    }

    var alignment:mobiletextcontrol.alignments
        get() = mobiletextcontrol.alignments.fromInt(textControl.gravity)
        set(value) { textControl.gravity = value.gravity }

    val textcolor:Int get() = textControl.currentTextColor

    fun setfocus() {
        textControl.requestFocus()
    }

    /**
     * Implements Text Changed event by hooking the actual control.
     */
    fun hook_textchanged(textChanged:((mobiletextcontrol)->Unit)?) {
        textControl.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // True only while the text setter is running, so that the setter's own change is
                // not reported as an edit.
                if (skipTextChanged) return

                if (textChanged != null) {
                    // When textChanged is null, the listener is still added but does nothing.
                    textChanged.invoke(textControl as mobiletextcontrol)
                }
            }

            override fun beforeTextChanged(s:CharSequence, start:Int, count:Int, after:Int) {
            }

            override fun onTextChanged(s:CharSequence, start:Int, before:Int, count:Int) {
            }
        })
    }

    var text:xojostring
        get() = xojostring(textControl.text.toString())
        set(value) {
            // TextView calls its watchers during setText, so the flag must be raised before the
            // call and cleared after it.
            skipTextChanged = true
            textControl.setText(value.toString())
            skipTextChanged = false
        }

}
