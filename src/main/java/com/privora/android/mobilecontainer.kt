/*
 * Hosts an inflated layout as a fragment whose position and size are kept in units and turned into
 * pixel margins on its root FrameLayout, and lets code add, remove, count and index child controls
 * and nested containers. Before a view exists, top, left, width and height live in backing fields;
 * onCreateView copies them into the root's margin params and sets laidOut, after which the
 * properties route through getMargin and setMargin, and onDestroyView copies them back. Subclasses
 * choose the layout through _GetLayoutResource and the child slot through _OwnerLayoutID. A
 * callback stored by hook_closing runs in onDestroy, while hook_opening runs its callback at once.
 */
package com.privora.android

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment

open class mobilecontainer : Fragment() {
    /**
     * Collects only direct children of the root view that are mobileuicontrol, in child order;
     * other views are skipped and controls nested inside child groups are not reached. requireView
     * throws when no view exists, so this works only between onCreateView and onDestroyView.
     */
    fun _GetControls(): xojoarray<mobileuicontrol> {
        var c: mobileuicontrol?
        val controlsArray = xojoarray<mobileuicontrol>()
        val rootView = this.requireView() as ViewGroup
        var x = 0
        while (x < rootView.childCount) {
            c = rootView.getChildAt(x) as? mobileuicontrol
            if (c != null) {
                controlsArray.add(c)
            }
            x++
        }
        return controlsArray
    }

    /**
     * Set by onCreateView and cleared by onDestroyView; decides whether top, left, width and
     * height use the view's layout params or the backing fields.
     */
    private var laidOut: Boolean = false
    var lockleft: Boolean = true
    var lockright: Boolean = false
    var locktop: Boolean = true
    var lockbottom: Boolean = false
    /**
     * When set, removecontainer also takes this view out of the owning container's root view after
     * the fragment transaction.
     */
    var _parentview: ViewGroup?=null
    private var _name: xojostring = "".invoke()
    fun _setName(s: xojostring) {
        this._name = s
    }

    /**
     * Subclasses return the layout id that onCreateView inflates.
     */
    open fun _GetLayoutResource(): Int {
        return 0
    }

    /**
     * Converts pixels back to units by dividing by the display density and truncating, e.g. a
     * topMargin of 75 px at density 2.5 reads as 30.
     */
    fun getMargin(margin: margins): xojonumber {
        val resources = requireActivity().resources
        // Density falls back to 1 when the metrics are unavailable, so units then equal pixels.
        var density: Float = resources?.displayMetrics?.density ?: 1f
        val rootView = this.requireView() as FrameLayout
        return when (margin) {
            margins.top -> {
                xojonumber((rootView.getLayoutParams() as ViewGroup.MarginLayoutParams).topMargin.div(density).toInt(), _integertype)
            }

            margins.left -> {
                xojonumber((rootView.getLayoutParams() as ViewGroup.MarginLayoutParams).leftMargin.div(density).toInt(), _integertype)
            }

            margins.width -> {
                xojonumber((rootView.getLayoutParams() as ViewGroup.MarginLayoutParams).width.div(density).toInt(), _integertype)
            }

            margins.height -> {
                xojonumber((rootView.getLayoutParams() as ViewGroup.MarginLayoutParams).height.div(density).toInt(), _integertype)
            }

            else -> {0.invoke()
            }
        }
    }

    /**
     * Converts the value to Int first and then scales and truncates, e.g. 30.8 units becomes 30,
     * and at density 2.5 gives 75 px. Nothing changes when the root has no margin params.
     */
    fun setMargin(value: xojonumber, margin: margins) {
        val resources = requireActivity().resources
        var density: Float = resources?.displayMetrics?.density ?: 1f
        val rootView = this.requireView() as FrameLayout
        if (rootView.getLayoutParams()is ViewGroup.MarginLayoutParams) {
            val lp = rootView.getLayoutParams() as ViewGroup.MarginLayoutParams
            when (margin) {
                margins.top -> {
                    lp.topMargin = (value.toInt() * density).toInt()
                }

                margins.left -> {
                    lp.leftMargin = (value.toInt() * density).toInt()
                }

                margins.width -> {
                    lp.width = (value.toInt() * density).toInt()
                }

                margins.height -> {
                    lp.height = (value.toInt() * density).toInt()
                }
            }
            // Needed so the changed params take effect on the next layout pass.
            this.requireView().requestLayout()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? { // Inflate the layout for this fragment
        // With attachToRoot false the container only supplies layout params; with no container the
        // root gets none, so laidOut stays false.
        val v = inflater.inflate(_GetLayoutResource(), container, false)
        val rootView = v.rootView as FrameLayout
        // The stored position is copied into the params here, and the stored size when one was
        // assigned; a size of 0 keeps the layout's own size.
        if (rootView.layoutParams is ViewGroup.MarginLayoutParams) {
            val lp = rootView.layoutParams as ViewGroup.MarginLayoutParams
            val resources = requireActivity().resources
            var density: Float = resources?.displayMetrics?.density ?: 1f
            lp.topMargin = (this.top.toInt() * density).toInt()
            lp.leftMargin = (this.left.toInt() * density).toInt()
            // E.g. a width of 100 units at density 2 sets 200 px.
            if (this.width > invoke(0)) lp.width = (this.width.toInt() * density).toInt()
            if (this.height > invoke(0)) lp.height = (this.height.toInt() * density).toInt()
        }
        // Only a root with margin params takes later position reads and writes; without a parent
        // container they stay in the backing fields.
        laidOut = rootView.layoutParams is ViewGroup.MarginLayoutParams
        return v
    }

    private var _top: xojonumber = 0.invoke()
    private var _left: xojonumber = 0.invoke()
    private var _width: xojonumber = 0.invoke()
    private var _height: xojonumber = 0.invoke()
    var _OwnerLayoutID: Int = 0
    var _closingMethod: ((mobilecontainer) -> Unit)? = null
    /**
     * Show and hide run as immediate transactions on the parent fragment manager, so this fragment
     * must already be added there; the field is stored before the transaction.
     */
    var visible: Boolean = true
        set(value) {
            field=value
            val fm = this.getParentFragmentManager()
            val ft = fm.beginTransaction()
            if (value) {
                ft.show(this).commitNow()
            } else {

                ft.hide(this).commitNow()
            }
        }

    override fun onDestroyView() {
        super.onDestroyView()
        // The backing fields keep the current position and size for the next view of this
        // fragment, which onCreateView lays out from them again.
        _top = top
        _left = left
        _width = width
        _height = height
        // Cleared after the copies above, since those reads still go through the existing view
        // while laidOut is set.
        laidOut = false
    }

    fun hook_closing(closing: (mobilecontainer) -> Unit) {
        this._closingMethod = closing
    }

    /**
     * Unlike hook_closing, the callback is not stored but called right away with this container.
     */
    fun hook_opening(opening: (mobilecontainer) -> Unit) {
        opening.invoke(this)
    }

    // Reads come from the value given to _setName; assigning here does not change it
    var name: xojostring = "".invoke()
        get() = _name

    enum class margins {
        top,
        left,
        width,
        height
    }
    /**
     * Before onCreateView runs, position and size live in the backing fields; while the view
     * exists with margin params they are read from and written to its layout params in pixels.
     */
    var top: xojonumber
        get() = if (laidOut) getMargin(margins.top) else _top
        set(value) {
            if (laidOut) setMargin(value, margins.top) else _top = value
        }
    var left: xojonumber
        get() = if (laidOut) getMargin(margins.left) else _left
        set(value) {
            if (laidOut) setMargin(value, margins.left) else _left = value
        }
    var width: xojonumber
        get() = if (laidOut) getMargin(margins.width) else _width
        set(value) {
            if (laidOut) setMargin(value, margins.width) else _width = value
        }
    var height: xojonumber
        get() = if (laidOut) getMargin(margins.height) else _height
        set(value) {
            if (laidOut) setMargin(value, margins.height) else _height = value
        }

    @Throws(nilobjectexception::class)
    public fun addcontainer(container: mobilecontainer?) {
        if (container == null) throw (nilobjectexception())
        // this is a xojo owned container/fragment just add it
        var ft = this.getChildFragmentManager().beginTransaction()
        // commitNow runs the add synchronously, so the child's view exists when this returns.
        ft.add(_OwnerLayoutID, container)
        ft.commitNow()
    }

    @Throws(nilobjectexception::class)
    fun removecontainer(container: mobilecontainer?) {
        if (container == null) throw (nilobjectexception())
        var ft = this.getChildFragmentManager().beginTransaction()
        ft.remove(container)
        ft.commitNow()
        // if this is a plain fragment remove it from the parent
        if (container._parentview != null) {
            // The child's parent view is removed from this container's root only after the child
            // fragment itself is gone.
            val rootView = this.getView() as ViewGroup
            rootView.removeView(container._parentview)
        }
    }

    @Throws(nilobjectexception::class)
    fun addcontrol(control: View?) {
        if (control == null) throw (nilobjectexception())
        val rootView = this.requireView() as FrameLayout
        rootView.addView(control)
        // Positioning is applied after addView so the control already has this root as its parent.
        if(control is mobileuicontrol) control._ApplyPositioning()
    }

    @Throws(nilobjectexception::class)
    fun removecontrol(control: View?) {
        if (control == null) throw (nilobjectexception())
        val rootView = this.requireView() as FrameLayout
        rootView.removeView(control)
    }

    @Throws(outofboundsexception::class)
    fun controlat(index: xojonumber): mobileuicontrol {
        // The index counts only mobileuicontrol children as listed by _GetControls; a lookup that
        // throws IndexOutOfBoundsException is rethrown as outofboundsexception.
        var controlsArray = _GetControls()
        try {
            return controlsArray[index.toInt()]
        } catch (e: IndexOutOfBoundsException) {
            throw (outofboundsexception())
        }
    }

    /**
     * Rebuilt on every read by walking the root's children, so it needs a live view.
     */
    val controlcount: xojonumber
        get() {
            val controlsArray = _GetControls()
            return xojonumber(controlsArray.size, _integertype)
        }

    fun controls(): xojoarray<xojovariant> {
        val controlsArray = xojoarray<xojovariant>()
        // Each control is wrapped in its own xojovariant, keeping the order of _GetControls.
        for (c in _GetControls()) {
            controlsArray.add(xojovariant(c))
        }
        return controlsArray
    }


    override fun onDestroy() {
        super.onDestroy()
        // Runs after the fragment's own teardown, passing this container; nothing happens when no
        // hook was set.
        if (_closingMethod != null) _closingMethod?.invoke(this)
    }
}
