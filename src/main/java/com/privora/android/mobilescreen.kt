/*
 * An activity base that hosts controls and container fragments inside one owner layout, whose id
 * is held in _OwnerLayoutID, and turns Android lifecycle callbacks into optional lambda events.
 * Views are added to and removed from the owner ViewGroup directly, while containers go through
 * fragment transactions that are committed at once. The lifecycle order matters: onStart calls the
 * application's _opening only until the first resume, and onResume sets _resuming, fires the
 * activated hook and defers the opening hook to the owner layout's first pre-draw. onStop fires
 * deactivated, onDestroy fires closing, and toolbar menu clicks are traced back to the button that
 * owns the clicked item.
 */
package com.privora.android

import android.content.res.Configuration
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentManager
import kotlin.math.roundToLong

@Suppress("unused", "UNUSED_PARAMETER")
open class mobilescreen : AppCompatActivity(), Toolbar.OnMenuItemClickListener {

    /**
     * Resource id of the layout that holds every control. It must name a view in the content
     * before any add, remove, enumeration or resume, because those steps look it up and cast it
     * with no null check.
     */
    var _OwnerLayoutID = 0

    private val fragmentManager: FragmentManager

    /**
     * Set on the first onResume and never cleared here, so onStart calls the application opening
     * only on the first start.
     */
    var _resuming = false
    /**
     * Keeps the opening hook to at most one run, even though each resume registers a new pre-draw
     * listener.
     */
    var _openingCalled = false

    /**
     * Each event hook stays null until its hook_ method stores a lambda, and a null hook is
     * skipped when its event fires.
     */
    var _openingMethod: ((screen: mobilescreen) -> Unit)? = null
    var _activatedMethod: ((screen: mobilescreen) -> Unit)? = null
    var _deactivatedMethod: ((screen: mobilescreen) -> Unit)? = null
    var _closingMethod: ((screen: mobilescreen) -> Unit)? = null
    var _orientationChangedMethod: ((screen: mobilescreen) -> Unit)? = null
    var _toolbarButtonPressedMethod: ((screen: mobilescreen, button: mobiletoolbarbutton) -> Unit)? =
        null

    @Throws(nilobjectexception::class)
    fun addcontrol(container: mobilecontainer?) = addcontainer(container)

    @Throws(nilobjectexception::class)
    fun addcontainer(container: mobilecontainer?) {

        if (container == null) throw nilobjectexception()

        // commitNow applies the add synchronously, so the container is attached by the time this
        // returns.
        val ft = fragmentManager.beginTransaction()
        ft.add(_OwnerLayoutID, container)
        ft.commitNow()

    }

    @Throws(nilobjectexception::class)
    fun addcontrol(control: View?) {

        if (control == null) throw nilobjectexception()

        // The cast throws if the owner id names a view that is not a ViewGroup.
        val owner = findViewById<View>(_OwnerLayoutID) as ViewGroup
        owner.addView(control)

        // Plain Android views are added as they are; only mobileuicontrol views get positioning
        // applied, once they have a parent.
        if (control is mobileuicontrol) {
            control._ApplyPositioning()
        }

    }

    fun close() {
        finish()
    }

    /**
     * Measures the content area, not the whole window. For example, 1080 px at a density of 2.625
     * gives 411.43, which rounds to 411.
     */
    fun contentsize(): size {

        val contentView = window.findViewById<View>(android.R.id.content)

        // Divides pixels by the display density to get density-independent units.
        val scaledwidth = contentView.width.toFloat() / mobileapplication._DisplayDensity()

        val scaledheight = contentView.height / mobileapplication._DisplayDensity()
        return size(xojonumber(scaledwidth.roundToLong()), xojonumber(scaledheight.roundToLong()))

    }

    /**
     * A negative index, or one at or past the count, turns Kotlin's IndexOutOfBoundsException into
     * outofboundsexception; for example, index 3 with three controls throws.
     */
    @Throws(outofboundsexception::class)
    fun controlat(index: xojonumber): mobileuicontrol {

        val controlList = _GetControls()
        try {
            return controlList[index.toInt()]
        } catch (e: IndexOutOfBoundsException) {
            throw outofboundsexception()
        }

    }

    /**
     * Wraps each control from _GetControls in a variant and keeps child order.
     */
    fun controls(): xojoarray<xojovariant> {

        val retval = xojoarray<xojovariant>()

        for (control in _GetControls()) {
            retval.add(xojovariant(control))
        }

        return retval

    }

    fun hook_activated(func: (screen: mobilescreen) -> Unit) {
        _activatedMethod = func
    }

    fun hook_closing(func: (screen: mobilescreen) -> Unit) {
        _closingMethod = func
    }

    fun hook_deactivated(func: (screen: mobilescreen) -> Unit) {
        _deactivatedMethod = func
    }

    fun hook_opening(func: (screen: mobilescreen) -> Unit) {
        _openingMethod = func
    }

    fun hook_orientationchanged(func: (screen: mobilescreen) -> Unit) {
        _orientationChangedMethod = func
    }

    fun hook_toolbarbuttonpressed(func: (screen: mobilescreen, button: mobiletoolbarbutton) -> Unit) {
        _toolbarButtonPressedMethod = func
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Screen rotated. Fire the OrientationChanged event
        _orientationChangedMethod?.invoke(this)

    }

    override fun onDestroy() {

        super.onDestroy()

        // Fire the Closing event
        _closingMethod?.invoke(this)

    }

    /**
     * Navigation toolbar buttons are checked before bottom toolbar buttons, and the first button
     * whose menu item equals the clicked item fires the hook. Every path returns true, so the
     * click counts as handled even when nothing matches. Both toolbars are cast without a null
     * check, so both must be set before a click arrives.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {

        // Check the navigation toolbar buttons
        val navToolbar = navigationtoolbar as mobilenavigationtoolbar
        for (button in navToolbar.items) {
            if (button._menu == item) {
                _toolbarButtonPressedMethod?.invoke(this, button)
                return true
            }
        }

        // Check the bottom toolbar buttons
        val bottomToolbar = toolbar as mobilebottomtoolbar
        for (button in bottomToolbar.items) {
            if (button._menu == item) {
                _toolbarButtonPressedMethod?.invoke(this, button)
                return true
            }
        }

        return true

    }

    override fun onResume() {

        super.onResume()
        _resuming = true

        // Fire the Activated event
        _activatedMethod?.invoke(this)

        // The owner must be a FrameLayout here, unlike the plain ViewGroup cast used elsewhere.
        val layout = findViewById<View>(_OwnerLayoutID) as FrameLayout
        layout.viewTreeObserver.addOnPreDrawListener(object :
            ViewTreeObserver.OnPreDrawListener {

            // The listener removes itself on its first call, so it runs once per resume. The flag
            // then stops later resumes from firing opening again.
            override fun onPreDraw(): Boolean {

                // Fire the OnPreDrawListener event only once when the screen loads
                layout.viewTreeObserver.removeOnPreDrawListener(this)

                if (!_openingCalled) {
                    _openingMethod?.invoke(this@mobilescreen)
                    _openingCalled = true
                }

                // Let the current drawing pass proceed
                return true

            }

        })

    }

    override fun onStart() {

        super.onStart()

        if (!_resuming) {
            mobileapplication.appInstance()._opening()
        }

    }

    override fun onStop() {

        super.onStop()

        // Fire the Deactivated event
        _deactivatedMethod?.invoke(this)

    }

    /**
     * Does nothing here; subclasses may override it.
     */
    open fun show(makecurrent: Boolean = false) {}

    @Throws(nilobjectexception::class)
    fun removecontainer(container: mobilecontainer?) {

        if (container == null) throw nilobjectexception()

        val ft = fragmentManager.beginTransaction()
        ft.remove(container)
        ft.commitNow()

        // Once the fragment has been removed synchronously, its parent view, if set, is also
        // detached from the owner layout.
        if (container._parentview != null) {
            val owner = findViewById<View>(_OwnerLayoutID) as ViewGroup
            owner.removeView(container._parentview)
        }

    }

    @Throws(nilobjectexception::class)
    fun removecontrol(control: View?) {

        if (control == null) throw nilobjectexception()

        val owner = findViewById<View>(_OwnerLayoutID) as ViewGroup
        owner.removeView(control)

    }

    /**
     * Measures the whole decor view instead of only the content area, with the same density
     * scaling and rounding as contentsize.
     */
    fun size(): size {

        val decorView = window.decorView

        val scaledwidth = decorView.width.toFloat() / mobileapplication._DisplayDensity()

        val scaledheight = window.decorView.height / mobileapplication._DisplayDensity()
        return size(xojonumber(scaledwidth.roundToLong()), xojonumber(scaledheight.roundToLong()))

    }

    var navigationtoolbar: mobilenavigationtoolbar? = null
    var toolbar: mobilebottomtoolbar? = null

    /**
     * Hiding uses INVISIBLE rather than GONE, so the bar keeps its space in the layout.
     */
    var hasnavigationbar: Boolean
        get() = (navigationtoolbar as mobilenavigationtoolbar).visibility == View.VISIBLE
        set(value) {

            if (value) {
                (navigationtoolbar as mobilenavigationtoolbar).visibility = View.VISIBLE
            } else {
                (navigationtoolbar as mobilenavigationtoolbar).visibility = View.INVISIBLE
            }

        }

    /**
     * Reads and writes go through the navigation toolbar's title, which must be set.
     */
    var title: xojostring
        get() = xojostring((navigationtoolbar as mobilenavigationtoolbar).title.toString())
        set(value) {
            (navigationtoolbar as mobilenavigationtoolbar).title = value.toString()
        }

    /**
     * Counts only the owner's direct children that implement mobileuicontrol.
     */
    val controlcount: xojonumber
        get() = xojonumber(_GetControls().size, _integertype)

    var _modal = false

    /**
     * A read returns _modal, while any assignment throws, so the value can change only through
     * _modal.
     */
    var modal: Boolean
        get() = _modal
        @Throws(unsupportedoperationexception::class)
        set(value) {
            throw unsupportedoperationexception("Modal property cannot be changed at runtime.")
        }

    /**
     * The support fragment manager is captured once, when the activity is constructed.
     */
    init {
        fragmentManager = supportFragmentManager
    }

    /**
     * Scans only the owner's direct children and keeps, in child order, those that implement
     * mobileuicontrol; deeper descendants are not included.
     */
    fun _GetControls(): xojoarray<mobileuicontrol> {

        val retval = xojoarray<mobileuicontrol>()

        // Get the owner layout
        val owner = findViewById<View>(_OwnerLayoutID) as ViewGroup

        // When childCount is 0 the range is empty, so an empty owner yields an empty array.
        for (i in 0..owner.childCount - 1) {
            if (owner.getChildAt(i) is mobileuicontrol) {
                retval.add(owner.getChildAt(i) as mobileuicontrol)
            }
        }

        return retval

    }

}
