/*
 * Wraps one Android View and exposes its bounds in dp through four properties whose values live in
 * the view's MarginLayoutParams once it has them, and in plain backing fields before that. The
 * _Use*Field flags record which of the two sources currently holds each value, and
 * _ApplyPositioning moves field values into the layout params. The lock flags choose which edge
 * left and top are measured from. Setting left, top or width ends in applyBounds, which lays the
 * view out at once. Enabled state, visibility, content description and attach/detach callbacks
 * pass straight through to the view.
 */
package com.privora.android

import android.view.View
import android.view.ViewGroup
import android.view.Window
import kotlin.math.roundToInt

/**
 * Wraps a View and keeps position and size in density-independent units, converting to and from
 * pixels with _DisplayDensity.
 */
class _MobileUIControl(val uiControl: android.view.View) {

    private var _name: xojostring = invoke("")
    // Reads always come from _name; only _setName changes what is returned.
    var name: xojostring = invoke("")
        get() = _name
    fun _setName(s: xojostring) {
        _name = s
    }
        
    /**
     * Each flag is true only while its property holds a value assigned when the view had no layout
     * params, so the getter returns the stored field; a later assignment through layout params
     * clears it.
     */
    var _UseLeftField: Boolean = false
    var _UseTopField: Boolean = false
    var _UseWidthField: Boolean = false
    var _UseHeightField: Boolean = false

    /**
     * Each self-assignment runs the getter and then the setter, so values stored before the view
     * had layout params are written into them now.
     */
    fun _ApplyPositioning() {
        left = left
        top = top
        width = width
        height = height
    }
    
    var left: xojonumber = invoke(0)
    get() {
        val layoutParams = uiControl.getLayoutParams()
        return if ((layoutParams != null) && (! _UseLeftField)) {
            // The cast assumes the parent supplies MarginLayoutParams; any other LayoutParams type
            // throws ClassCastException here.
            val marginLayoutParams: ViewGroup.MarginLayoutParams = layoutParams as ViewGroup.MarginLayoutParams
            var marginPx: Int = 0
            // lockleft wins over lockright; with neither set, marginPx stays 0 and left reads as
            // 0.
            if (lockleft == true) {
                marginPx = marginLayoutParams.leftMargin 
            } else if (lockright == true) {
                val window: Window = mobileapplication.currentActivity().window
                val decorView: View = window.decorView
                // With a right lock, left is derived from the decor view's width; for example 1080
                // - 60 - 300 gives 720 px, which is 240 dp at density 3.
                marginPx = decorView.width - marginLayoutParams.rightMargin - marginLayoutParams.width
            }
            // Dividing the Int by the Float density gives a Float, which is then rounded: 100 px
            // at density 2.625 is about 38.1, so 38.
            val marginDP = marginPx / mobileapplication._DisplayDensity()
            
            xojonumber(marginDP.roundToInt(), _integertype)
        } else {
            field
        }
    }
    set(value) {
        val layoutParams = uiControl.getLayoutParams()
        if (layoutParams != null) {
            val marginLayoutParams: ViewGroup.MarginLayoutParams = layoutParams as ViewGroup.MarginLayoutParams
            if (lockleft == true) {
                // The dp value is scaled to px and rounded, so 16 dp at density 2.5 becomes a 40
                // px margin.
                marginLayoutParams.leftMargin = (value.toDouble().toFloat() * mobileapplication._DisplayDensity()).roundToInt()
            } else if (lockright == true) {
                val window: Window = mobileapplication.currentActivity().window
                val decorView: View = window.decorView
                // The right margin is whatever is left of the decor width after the left offset
                // and the width; for example 1080 - 240 * 3 - 300 gives 60.
                marginLayoutParams.rightMargin = (decorView.width.toFloat() - value.toDouble().toFloat() * mobileapplication._DisplayDensity() - marginLayoutParams.width).roundToInt()
            }
            
            _UseLeftField = false
        
            // The params object is passed back so the view requests a new layout; applyBounds then
            // places it at once from the dp values.
            uiControl.setLayoutParams(marginLayoutParams)
            applyBounds()
        } else {
            field = value
            _UseLeftField = true
        }
    }
    
    var top: xojonumber = invoke(0)
    get() {
        val layoutParams = uiControl.getLayoutParams()
        return if ((layoutParams != null)  && (! _UseTopField)) {
            val marginLayoutParams: ViewGroup.MarginLayoutParams = layoutParams as ViewGroup.MarginLayoutParams
            var marginPx: Int = 0
            if (locktop == true) {
                marginPx = marginLayoutParams.topMargin 
            } else if (lockbottom == true) {
                val window: Window = mobileapplication.currentActivity().window
                val decorView: View = window.decorView
                // With a bottom lock, top comes from the decor view's height minus the bottom
                // margin and the height, both in px.
                marginPx = decorView.height - marginLayoutParams.bottomMargin - marginLayoutParams.height
            }
            val marginDP = marginPx.toFloat() / mobileapplication._DisplayDensity()
            
            xojonumber(marginDP.roundToInt(), _integertype)
        } else {
            field
        }
    }
    set(value) {
        val layoutParams = uiControl.getLayoutParams()
        if (layoutParams != null) {
            val marginLayoutParams: ViewGroup.MarginLayoutParams = layoutParams as ViewGroup.MarginLayoutParams
            if (locktop == true) {
                marginLayoutParams.topMargin = (value.toDouble().toFloat() * mobileapplication._DisplayDensity()).roundToInt()
            } else if (lockbottom == true) {
                val window: Window = mobileapplication.currentActivity().window
                val decorView: View = window.decorView
                marginLayoutParams.bottomMargin = decorView.height - (value.toDouble().toFloat() * mobileapplication._DisplayDensity()).roundToInt() - marginLayoutParams.height
            }        
            
            _UseTopField = false
            uiControl.setLayoutParams(marginLayoutParams)
            applyBounds()
        } else {
            field = value
            _UseTopField = true
        }
    }

    var width: xojonumber = invoke(100)
    get() {
        val layoutParams = uiControl.getLayoutParams()
        return if ((layoutParams != null)  && (! _UseWidthField)) {
            val marginLayoutParams: ViewGroup.MarginLayoutParams = layoutParams as ViewGroup.MarginLayoutParams
            var widthPx: Int = marginLayoutParams.width
            // MATCH_PARENT (-1) is not a real size, so the view's current laid-out width is used
            // instead; this is 0 before the first layout.
            if (widthPx == ViewGroup.LayoutParams.MATCH_PARENT) widthPx = uiControl.width
            val widthDP = widthPx.toFloat() / mobileapplication._DisplayDensity()
            
            xojonumber(widthDP.roundToInt(), _integertype)
        } else {
            field
        }
    }
    set(value) {
        val layoutParams = uiControl.getLayoutParams()
        if (layoutParams != null) {
            val marginLayoutParams: ViewGroup.MarginLayoutParams = layoutParams as ViewGroup.MarginLayoutParams
            // Storing a fixed px width replaces any MATCH_PARENT value, so later reads return this
            // number.
            marginLayoutParams.width = (value.toDouble().toFloat() * mobileapplication._DisplayDensity()).roundToInt()
            uiControl.setLayoutParams(marginLayoutParams)
            _UseWidthField = false
            applyBounds()
        } else {
            field = value
            _UseWidthField = true
        }
    }

    
    var height: xojonumber = invoke(50)
    get() {
        val layoutParams = uiControl.getLayoutParams()
        return if ((layoutParams != null) && (! _UseHeightField)) {
            val marginLayoutParams: ViewGroup.MarginLayoutParams = layoutParams as ViewGroup.MarginLayoutParams
            var heightPx: Int = marginLayoutParams.height
            // MATCH_PARENT is swapped for the measured height, in the same way as for width.
            if (heightPx == ViewGroup.LayoutParams.MATCH_PARENT) heightPx = uiControl.height
            
            val heightDP = heightPx.toFloat() / mobileapplication._DisplayDensity()
            
            xojonumber(heightDP.roundToInt(), _integertype)
        } else {
            field
        }
    }
    set(value) {
        val layoutParams = uiControl.getLayoutParams()
        if (layoutParams != null) {
            val marginLayoutParams: ViewGroup.MarginLayoutParams = layoutParams as ViewGroup.MarginLayoutParams
            marginLayoutParams.height = (value.toDouble().toFloat() * mobileapplication._DisplayDensity()).roundToInt()
            _UseHeightField = false
            uiControl.setLayoutParams(marginLayoutParams)
        } else {
            field = value
            _UseHeightField = true
        }
    }
    
    var accessibilitylabel: xojostring
    get() {
        // No content description reads as an empty string.
        return xojostring(uiControl.getContentDescription()?.toString())
    }
    set(value) {
        uiControl.setContentDescription(value.toString())
    }
    
    var accessibilityhint: xojostring = invoke("")
    
    /**
     * Reads all four dp properties back through their getters and converts them to px, so the
     * right and bottom edges are the offset plus the size. For example, left 10 and width 100 at
     * density 2 give 20 and 220. The parent's next layout pass can place the view again from its
     * layout params.
     */
    fun applyBounds() {
        val density = mobileapplication._DisplayDensity()
        val leftPx = (left.toInt() * density).roundToInt()
        val rightPx = (width.toInt() * density).roundToInt()  + leftPx
        val topPx = (top.toInt() * density).roundToInt()
        val bottomPx = (height.toInt() * density).roundToInt() + topPx
        
        uiControl.layout(leftPx, topPx, rightPx, bottomPx)
    }
        
    var enabled: Boolean
    get() {
        return uiControl.isEnabled()
    }
    set (value) {
        uiControl.setEnabled(value)
    }
    
    var visible: Boolean
    get() {
        val visibility = uiControl.getVisibility()
        return visibility == View.VISIBLE
    }
    /**
     * false maps to INVISIBLE, which keeps the view's space in the layout; the getter treats both
     * INVISIBLE and GONE as not visible.
     */
    set (value) {
        if (value == true) {
            uiControl.visibility = View.VISIBLE
        } else {
            uiControl.visibility = View.INVISIBLE
        }
    }
    
    /**
     * By default the view is positioned from its top and left margins; the bottom and right locks
     * are only used when locktop or lockleft is false.
     */
    var lockbottom = false
    var lockleft = true
    var lockright = false
    var locktop = true
    
    /**
     * Each call adds another listener, so the callback runs on every detach from a window. The
     * cast throws if the wrapped view is not a mobileuicontrol.
     */
    fun hook_closing(closing: ((mobileuicontrol) -> Unit)) {
        uiControl.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewDetachedFromWindow(v: View?) {
                closing(uiControl as mobileuicontrol)
            }
            override fun onViewAttachedToWindow(v: View?) { }
        })
    }
    
    /**
     * Runs the callback on every attach to a window, with the same listener stacking and cast as
     * hook_closing.
     */
    fun hook_opening(opening: ((mobileuicontrol) -> Unit)) {
        uiControl.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {            
            override fun onViewAttachedToWindow(v: View?) {
                opening(uiControl as mobileuicontrol)
            }
            override fun onViewDetachedFromWindow(v: View?) { }
        })
    }
    
    /**
     * invalidate only schedules a redraw; it does not remeasure or lay the view out again.
     */
    fun refresh() {
        uiControl.invalidate()
    }
}
