/*
 * An Android text input that presents the mobiletextcontrol API: general layout, name and
 * accessibility members are forwarded to a _MobileUIControl helper, and text, font, color and
 * focus members to a _MobileTextControl helper, both built around this view. Hint and visibility
 * go through the enclosing TextInputLayout held in _parentLayout, so they have no effect until
 * that is set. Password and readonly are built on the platform input type, transformation method
 * and key listener. Each selection change refreshes selectionstart and selectionlength before the
 * hooked callback runs.
 */
package com.privora.android

import android.content.Context
import android.text.InputType
import android.text.method.KeyListener
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

open class mobiletextfield @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : TextInputEditText(context, attrs, defStyleAttr), mobiletextcontrol {

    /**
     * When null, the hint getter returns an empty string, visible reads false, and setting either
     * does nothing.
     */
    override var _parentLayout: TextInputLayout? = null

    /**
     * Runs after selectionstart and selectionlength are updated, so the callback sees the new
     * values.
     */
    var selectionChangedMethod: (() -> Unit)? = null

    private val uiControl = _MobileUIControl(this)

    /**
     * Reads come from uiControl, not from the backing field; _setName forwards renames to the same
     * helper.
     */
    override var name: xojostring = invoke("")
        get() = uiControl.name

    private val textControl = _MobileTextControl(this)

    /**
     * Maps each choice to platform InputType bits; namephone, twitter and websearch share the same
     * value.
     */
    enum class inputtypes(val type: Int) {
        default(InputType.TYPE_CLASS_TEXT),
        numbersandpunctuation(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED),
        url(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_URI),
        numbers(InputType.TYPE_CLASS_NUMBER),
        phone(InputType.TYPE_CLASS_PHONE),
        namephone(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS),
        email(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS),
        decimal(InputType.TYPE_NUMBER_FLAG_DECIMAL),
        twitter(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS),
        websearch(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS),
        password(InputType.TYPE_NUMBER_VARIATION_PASSWORD);

        companion object {
            /**
             * associateBy keeps the last entry for a repeated key, so the shared no-suggestions
             * value maps to websearch.
             */
            private val typeMap = values().associateBy(inputtypes::type)

            /**
             * Only exact values match; any other combination of InputType bits throws
             * IllegalArgumentException.
             */
            fun fromInt(value: Int) = typeMap[value] ?: throw IllegalArgumentException()
        }
    }

    /**
     * The setter applies the type to the view right away, so the keyboard follows the property.
     */
    open var inputtype = inputtypes.default
        set(value) {
            field = value
            setInputType(value.type)
        }
    /**
     * Saved when password is turned on and restored when it is turned off; if password was never
     * on, turning it off restores default.
     */
    private var previousInputtype = inputtypes.default

    /**
     * Captured during construction, after the superclass has set up its listener, so clearing
     * readonly puts back that original listener.
     */
    private val defaultKeyListener: KeyListener? = keyListener

    open var password: Boolean
        get() {
            // Depends only on inputtype, not on whether a transformation method is set.
            return inputtype == inputtypes.password
        }
        set(value) {
            if (value) {
                previousInputtype = inputtype
                inputtype = inputtypes.password

                // We're turning on the password flag. Also set the transformation method.
                transformationMethod = PasswordTransformationMethod.getInstance()
            } else {
                // Turn off the password flag and remove the transformation method.
                inputtype = previousInputtype
                transformationMethod = null
            }
        }

    open var readonly: Boolean
        get() {
            // If there's no key listener, then readonly is on.
            return keyListener == null
        }
        set(value) {
            // The key listener controls all keyboard input. So we just switch the internal
            // key listener object to null for readonly.
            if (value) {
                keyListener = null
            } else {
                keyListener = defaultKeyListener
            }
        }

    /**
     * Kept in sync by onSelectionChanged; assigning it does not move the view's selection.
     */
    open var selectionstart: xojonumber = invoke(0) // 0 indexed start position of the selected text region

    /**
     * Computed as end minus start: a selection from 3 to 7 gives start 3 and length 4.
     */
    open var selectionlength: xojonumber = invoke(0)

    // Override to add the selection start / selection length functionality.
    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        // The superclass is called first so the platform's own selection handling still happens.
        super.onSelectionChanged(selStart, selEnd)
        selectionstart = xojonumber(selStart, _integertype)
        selectionlength = xojonumber(selEnd - selStart, _integertype)

        // Only call into the user-defined method if one was hooked.
        selectionChangedMethod?.invoke()
    }

    /**
     * Stores a single callback, replacing any earlier one.
     */
    fun hook_selectionchanged(selectionchanged: () -> Unit) {
        selectionChangedMethod = selectionchanged
    }

    /**
     * The hint is held by the TextInputLayout, which draws it, not by this view.
     */
    open var hint: xojostring
        get() {
            val layout = _parentLayout
            if (layout == null) {
                return invoke("")
            }

            return xojostring(layout.hint.toString())
        }
        set(value) {
            val layout = _parentLayout
            if (layout == null) {
                return
            }

            layout.hint = value.toString()
        }

    /**
     * Selects the whole text with the platform selectAll.
     */
    open fun selectall() {
        selectAll()
    }

    /**
     * Positioning, naming, lifecycle hooks and refresh go to uiControl; focus and text-change
     * hooks go to textControl.
     */
    override fun _ApplyPositioning() = uiControl._ApplyPositioning()
    override fun _setName(s: xojostring) {
        uiControl._setName(s)
    }

    override fun hook_closing(closing: (mobilecontrol) -> Unit) = uiControl.hook_closing(closing)
    override fun hook_opening(opening: (mobilecontrol) -> Unit) = uiControl.hook_opening(opening)
    override fun refresh() = uiControl.refresh()
    override fun setfocus() = textControl.setfocus()
    override fun hook_textchanged(textchanged: ((mobiletextcontrol) -> Unit)?) = textControl.hook_textchanged(textchanged)


    /**
     * The setter gets the JVM name SetEnabled_ so it does not clash with the platform
     * setEnabled(Boolean) this view already has.
     */
    @Suppress("INAPPLICABLE_JVM_NAME")
    @set:JvmName("SetEnabled_")
    override var enabled: Boolean
        get() = uiControl.enabled
        set(value) { uiControl.enabled = value }
    override var height: xojonumber
        get() = uiControl.height
        set(value) { uiControl.height = value }
    override var left: xojonumber
        get() = uiControl.left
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
        get() = uiControl.top
        set(value) { uiControl.top = value }
    /**
     * Reads and writes the parent layout's visibility, so the box and hint show or hide with the
     * text; false uses INVISIBLE, which keeps the space.
     */
    override var visible: Boolean
        get() {
            val layout = _parentLayout
            if (layout == null) return false

            return layout.visibility == View.VISIBLE
        }
        set(value) {
            var v = _parentLayout
            if (v == null) { return }

            v.visibility = if (value) { View.VISIBLE } else { View.INVISIBLE }
        }
    override var width: xojonumber
        get() = uiControl.width
        set(value) { uiControl.width = value }
    override var accessibilitylabel: xojostring
        get() = uiControl.accessibilitylabel
        set(value) { uiControl.accessibilitylabel = value }
    override var accessibilityhint: xojostring
        get() = uiControl.accessibilityhint
        set(value) { uiControl.accessibilityhint = value }

    // mobiletextcontrol
    override var alignment: com.privora.android.mobiletextcontrol.alignments
        get() = textControl.alignment
        set(value) { textControl.alignment = value }
    /**
     * Read-only; the selection is changed through the view itself.
     */
    override val selectedtext: xojostring
        get() = textControl.selectedtext
    override var text: xojostring
        get() = textControl.text
        set(value) { textControl.text = value }
    /**
     * textcolor has no setter, so the color is changed only through this method.
     */
    override fun SetTextColor_(@ColorInt value: Int) = textControl.SetTextColor_(value)
    override val textcolor: Int
        get() = textControl.textcolor
    override var textfont: font?
        get() = textControl.textfont
        /**
         * Null is rejected with nilobjectexception before textControl sees it.
         */
        @Throws(nilobjectexception::class)
        set(value) {
            if (value == null) throw nilobjectexception()
            textControl.textfont = value
        }

}
