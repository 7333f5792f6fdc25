@file:Suppress("INAPPLICABLE_JVM_NAME")

package com.privora.android

import android.view.Gravity
import com.google.android.material.textfield.TextInputLayout
import kotlin.jvm.JvmName

interface mobiletextcontrol : mobileuicontrol
{
    // Parent layout whose visibility backs the control's visible state.
    var _parentLayout: TextInputLayout?

    enum class alignments(val gravity: Int)
    {
        // Start and end follow layout direction, so left and right swap in right-to-left locales.
        left(Gravity.START),
        center(Gravity.CENTER_HORIZONTAL),
        right(Gravity.END),
        justified(Gravity.FILL_HORIZONTAL),
        natural(Gravity.NO_GRAVITY);

        // This is a companion object, a static class attached to this enum
        companion object
        {
            // This is a static variable inside of the alignments companion object that will store
            // the reverse map which maps the int to the correct alignments value
            private val map = alignments.values().associateBy(alignments::gravity)

            // Only the exact gravity values of the five alignments map back. Combined gravity
            // flags throw IllegalArgumentException.
            fun fromInt(value: Int) = map[value] ?: throw IllegalArgumentException()
        }
    }

    enum class autocapitalizationtypes
    {
        none,
        words,
        sentences,
        allcharacters
    }

    @JvmName("SetTextColor_")
    fun SetTextColor_(value: Int)

    // Methods
    fun hook_textchanged(textchanged: ((mobiletextcontrol) -> Unit)?)
    fun setfocus()

    // Properties
    var alignment: alignments
    val selectedtext: xojostring
    val textcolor: Int
    @set:Throws(nilobjectexception::class)
    var textfont: font?
    @get:JvmName("getText_2")
    var text: xojostring
}
