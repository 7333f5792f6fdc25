/*
 * A Material button that also acts as a mobileuicontrol. Positioning, locks, size, visibility,
 * enabled state, accessibility text and the opening/closing hooks are forwarded to a
 * _MobileUIControl helper built in init. Caption, caption color, caption font and the pressed hook
 * work directly on the MaterialButton text and click APIs.
 */
package com.privora.android

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.view.ContextThemeWrapper
import com.google.android.material.button.MaterialButton

public open class mobilebutton @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : MaterialButton(context, attrs, defStyleAttr), mobileuicontrol {
    // The getter returns this cached value rather than reading the typeface back from the view, so
    // a typeface set by other means is not reflected here.
    private var xojo_backing_captionFont: font? = null

    private val control: _MobileUIControl

    init {
        control = _MobileUIControl(this)
        // The system font is only recorded, not applied to the view, so the button keeps its
        // style's typeface until captionfont is assigned.
        xojo_backing_captionFont = font.systemfont()
    }

    // Uses the same Material button style both as the theme overlay and as defStyleAttr, and takes
    // its context from mobileapplication.currentActivity().
    constructor()
        :this(ContextThemeWrapper(mobileapplication.currentActivity(), R.style.Widget_MaterialComponents_Button), null, R.style.Widget_MaterialComponents_Button) {
    }

    public override fun _ApplyPositioning() {
        control._ApplyPositioning()
    }

    public override fun _setName(s: xojostring) {
        control._setName(s)
    }

    public override var accessibilityhint: xojostring
        get() {
            return control.accessibilityhint
        }
        set(value) {
            control.accessibilityhint = value
        }

    public override var accessibilitylabel: xojostring
        get() {
            return control.accessibilitylabel
        }
        set(value) {
            control.accessibilitylabel = value
        }

    public open var caption: xojostring
        get() {
            // Converting the view's CharSequence to a plain string drops any styled spans.
            return xojostring(getText().toString())
        }
        set(value) {
            setText(value.toString())
        }

    public open var captioncolor: Int
        get() {
            // Only the default color of the state list is reported, so pressed or disabled colors
            // are not returned; the setter replaces the whole list with one color.
            val textColors = getTextColors()
            return textColors.defaultColor
        }
        set(value) {
            setTextColor(value)
        }

    public open var captionfont: font?
        get() {
            return xojo_backing_captionFont
        }
        @Throws(nilobjectexception::class)
        set(value) {
            // Null is rejected before the view is touched, so a failed assignment leaves both the
            // typeface and the backing field as they were.
            if (value == null) {
                throw nilobjectexception()
            }
            setTypeface(value._mFont)
            // setTextSize(float) takes scaled-pixel units, so a font of size 14 shows as 14sp.
            setTextSize(value.size.toDouble().toFloat())
            xojo_backing_captionFont = value
        }

    // The setter keeps the JVM name SetEnabled_, so it does not override View.setEnabled; both
    // go to the same helper.
    @Suppress("INAPPLICABLE_JVM_NAME")
    public override var enabled: Boolean
        get() {
            return control.enabled
        }
        @JvmName("SetEnabled_") set(value) { control.enabled = value }

    public override var lockbottom: Boolean
        get() {
            return control.lockbottom
        }
        set(value) {
            control.lockbottom = value
        }

    public override var lockleft: Boolean
        get() {
            return control.lockleft
        }
        set(value) {
            control.lockleft = value
        }

    public override var lockright: Boolean
        get() {
            return control.lockright
        }
        set(value) {
            control.lockright = value
        }

    public override var locktop: Boolean
        get() {
            return control.locktop
        }
        set(value) {
            control.locktop = value
        }

    public override var visible: Boolean
        get() {
            return control.visible
        }
        set(value) {
            control.visible = value
        }

    public override fun hook_closing(closing: ((mobilecontrol) -> Unit)) {
        control.hook_closing(closing)
    }

    public override fun hook_opening(opening: ((mobilecontrol) -> Unit)) {
        control.hook_opening(opening)
    }

    // Each call replaces the previous click listener, so only the most recent handler runs, and it
    // receives this button.
    public fun hook_pressed(pressed: ((mobilebutton) -> Unit)) {
        setOnClickListener { pressed(this@mobilebutton) }
    }

    public override fun refresh() {
        control.refresh()
    }

    public override var height: xojonumber
        get() {
            return control.height
        }
        set(value) {
            control.height = value
        }

    public override var left: xojonumber
        get() {
            return control.left
        }
        set(value) {
            control.left = value
        }

    public override var name: xojostring
        get() {
            return control.name
        }
        set(value) {
        }

    public override var top: xojonumber
        get() {
            return control.top
        }
        set(value) {
            control.top = value
        }

    // Like height, left and top, this returns the helper's value rather than the View's own
    // measured width.
    public override var width: xojonumber
        get() {
            return control.width
        }
        set(value) {
            control.width = value
        }
}
