/*
 * Makes a Material BottomAppBar usable as a mobiletoolbar. Each toolbar member, including items
 * and count, only forwards to the private _MobileToolbar created with this bar, so no button state
 * lives in this class itself.
 */
package com.privora.android

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.bottomappbar.BottomAppBar

public class mobilebottomtoolbar @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BottomAppBar(context, attrs, defStyleAttr), mobiletoolbar {
    // Buttons and their menu entries are kept by this helper.
    private val toolbar = _MobileToolbar(this)

    // items has no override modifier, so it is an extra member beyond the mobiletoolbar interface.
    val items: xojoarray<mobiletoolbarbutton>
        get() = toolbar.items

    // A null item is passed to the helper unchanged, and the declared nilobjectexception comes
    // from there.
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
