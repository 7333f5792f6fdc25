/*
 * Shows text in a Material text view while taking part in the screen's control model. Text is
 * exposed as an xojostring. Every shared control property and hook is handed to a _MobileUIControl
 * built over this view, so the label keeps no state beyond what the view and that helper hold.
 */
package com.privora.android

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.textview.MaterialTextView

/**
 * Text label built on the Material text view; text is the shown text as an xojostring.
 */
public open class mobilelabel @JvmOverloads
/**
 * JvmOverloads generates the one-, two- and three-argument constructors used when the view is
 * built in code or inflated from a layout; the default style is the platform text view style.
 */
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle) : MaterialTextView(context, attrs, defStyleAttr), mobileuicontrol {

    // Enabled state, visibility, locks, geometry, name and open/close hooks all go through this
    // helper, as in mobilebutton.
    private val control = _MobileUIControl(this)

    // The getter is renamed on the JVM because TextView already has a getText() with no
    // parameters. The setter keeps its name, since setText(xojostring) differs from
    // setText(CharSequence) by parameter type.
    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("getText_2")
    public open var text: xojostring
        get() = xojostring(getText().toString())
        set(value) {
            // Converts to a plain String, so the view holds ordinary text and the getter above
            // wraps it again on each read.
            setText(value.toString())
        }

    public override fun _ApplyPositioning() = control._ApplyPositioning()

    public override fun _setName(s: xojostring) = control._setName(s)

    public override var accessibilityhint: xojostring
        get() = control.accessibilityhint
        set(value) { control.accessibilityhint = value }

    public override var accessibilitylabel: xojostring
        get() = control.accessibilitylabel
        set(value) { control.accessibilitylabel = value }

    @Suppress("INAPPLICABLE_JVM_NAME")
    public override var enabled: Boolean
        get() = control.enabled
        // The setter is renamed because a plain setEnabled(Boolean) would have the same JVM
        // signature as View.setEnabled.
        @JvmName("SetEnabled_") set(value) { control.enabled = value }

    public override var height: xojonumber
        get() = control.height
        set(value) { control.height = value }

    public override var left: xojonumber
        get() = control.left
        set(value) { control.left = value }

    public override var lockbottom: Boolean
        get() = control.lockbottom
        set(value) { control.lockbottom = value }

    public override var lockleft: Boolean
        get() = control.lockleft
        set(value) { control.lockleft = value }

    public override var lockright: Boolean
        get() = control.lockright
        set(value) { control.lockright = value }

    public override var locktop: Boolean
        get() = control.locktop
        set(value) { control.locktop = value }

    // Assignments are dropped; the name only changes through _setName.
    public override var name: xojostring
        get() = control.name
        set(value) { }

    public override var top: xojonumber
        get() = control.top
        set(value) { control.top = value }

    public override var visible: Boolean
        get() = control.visible
        set(value) { control.visible = value }

    public override var width: xojonumber
        get() = control.width
        set(value) { control.width = value }

    public override fun hook_closing(closing: ((mobilecontrol) -> Unit)) = control.hook_closing(closing)

    public override fun hook_opening(opening: ((mobilecontrol) -> Unit)) = control.hook_opening(opening)

    public override fun refresh() = control.refresh()
}
