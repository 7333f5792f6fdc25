package com.privora.android

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.Toolbar

/**
 * The screen's top bar: its title and the buttons added to it, kept the same way as
 * mobilebottomtoolbar keeps its own.
 */
public class mobilenavigationtoolbar @JvmOverloads
/**
 * toolbarStyle comes from this package's R, not from android.R.
 */
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = R.attr.toolbarStyle) : Toolbar(context, attrs, defStyleAttr), mobiletoolbar {
    // Buttons and their menu entries are kept by this helper.
    private val toolbar = _MobileToolbar(this)

    // This is the helper's own array, not a copy. Adding to it directly creates no menu entry.
    val items: xojoarray<mobiletoolbarbutton>
        get() = toolbar.items

    @Throws(nilobjectexception::class)
    public override fun addbutton(item: mobiletoolbarbutton?) = toolbar.addbutton(item)

    @Throws(nilobjectexception::class)
    public override fun addbuttonat(index: xojonumber, item: mobiletoolbarbutton?) = toolbar.addbuttonat(index, item)

    @Throws(outofboundsexception::class)
    public override fun buttonat(index: xojonumber): mobiletoolbarbutton = toolbar.buttonat(index)

    public override val count: xojonumber
        get() = toolbar.count

    public override fun removeallbuttons() = toolbar.removeallbuttons()

    @Throws(outofboundsexception::class)
    public override fun removebuttonat(index: xojonumber) = toolbar.removebuttonat(index)
}
