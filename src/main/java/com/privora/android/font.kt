/*
 * Wraps an Android Typeface together with a requested point size and reports line metrics for it.
 * The init block calls constructor(), which creates the Typeface, takes a one-time snapshot of
 * FontMetrics from a fresh Paint, and stores the name and size. The metric getters read that
 * snapshot, while xheight measures a glyph each time it is called. A size of zero stands for the
 * system default, which size works out from a throwaway Button on the current activity.
 */
package com.privora.android

import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.widget.Button

open class font(postscriptName:xojostring, pointSize:xojonumber, type:Int = Typeface.NORMAL) {
    /**
     * Assigned only inside constructor(); the init block calls it, so every getter sees a value
     * once the object exists.
     */
    private lateinit var _mFontMetrics: Paint.FontMetrics
    lateinit var _mFont:Typeface  // the internal font representation
    var _mName=xojostring("")
    private var pointSize=xojonumber(0.0)

    companion object {
        @XojoIntrospection(OrigName = "BoldSystemFont", OrigType = "Font")
        fun boldsystemfont(size:xojonumber=xojonumber(0.0)):font? = font(xojostring("sans-serif"),size, Typeface.BOLD)

        @XojoIntrospection(OrigName = "ItalicSystemFont", OrigType = "Font")
        fun italicsystemfont(size:xojonumber=xojonumber(0.0)):font? = font(xojostring("sans-serif"),size, Typeface.ITALIC)

        @XojoIntrospection(OrigName = "SmallSystemFontSize", OrigType = "Double")
        fun smallsystemfontsize():xojonumber {
            // The Button is built only to read its default text size in pixels; e.g. textSize 28
            // at scaled density 2 gives 28/2/2 = 7.
            val defaults=Button(mobileapplication.currentActivity())
            return xojonumber(defaults.textSize/2/mobileapplication._DisplayScaledDensity(),_doubletype)
        }

        @XojoIntrospection(OrigName = "SystemFont", OrigType = "Font")
        fun systemfont(size:xojonumber=xojonumber(0.0)):font? {
            return font(xojostring("sans-serif"),size)
        }

        @XojoIntrospection(OrigName = "SystemFontSize", OrigType = "Double")
        fun systemfontsize():xojonumber {
            val defaults=Button(mobileapplication.currentActivity())
            // Same reading as above without halving; e.g. textSize 28 at scaled density 2 gives
            // 14.
            return xojonumber(defaults.textSize/mobileapplication._DisplayScaledDensity(), _doubletype)
        }
    }

    init {
        // Runs during primary construction so both lateinit fields are set before any getter can
        // touch them.
        constructor(postscriptName, pointSize, type)
    }

    fun constructor(postscriptName: xojostring, pointSize:xojonumber, type:Int = Typeface.NORMAL) {
        _mFont = Typeface.create(postscriptName.toString(), type)
        val paint = Paint()
        paint.typeface = _mFont
        // Metrics are captured once here; later changes elsewhere do not refresh them.
        _mFontMetrics = paint.fontMetrics
        this.pointSize = pointSize
        this._mName = postscriptName
    }

    @XojoIntrospection(OrigName = "Ascent", OrigType = "Double")
    open val ascent:xojonumber
        get() {
            // Android reports ascent as negative above the baseline, so it is negated to give a
            // positive distance.
            return xojonumber(-_mFontMetrics.ascent,_doubletype)
        }

    @XojoIntrospection(OrigName = "CapHeight", OrigType = "Double")
    open val capheight:xojonumber
        get() {
            // Negates top, the highest reach of any glyph above the baseline, rather than ascent.
            return xojonumber(-_mFontMetrics.top,_doubletype)
        }

    @XojoIntrospection(OrigName = "Descent", OrigType = "Double")
    open val descent:xojonumber
        get() {
            return xojonumber(_mFontMetrics.descent,_doubletype)
        }

    @XojoIntrospection(OrigName = "Leading", OrigType = "Double")
    open val leading:xojonumber
        get() {
            return xojonumber(_mFontMetrics.leading,_doubletype)
        }

    @XojoIntrospection(OrigName = "LineHeight", OrigType = "Double")
    open val lineheight:xojonumber
        get() {
            // top is negative and bottom positive, so this difference is the full positive height.
            return xojonumber(_mFontMetrics.bottom - _mFontMetrics.top,_doubletype)
        }

    @XojoIntrospection(OrigName = "Name", OrigType = "String")
    open val name:xojostring
        get() {
            return _mName
        }

    @XojoIntrospection(OrigName = "Size", OrigType = "Double")
    open val size:xojonumber
        get() {
            // Zero is the default that the companion factories pass; a new Button is created on
            // every such read.
            if (pointSize == xojonumber(0))
                return xojonumber(Button(mobileapplication.currentActivity()).textSize / mobileapplication._DisplayScaledDensity(),_doubletype)
            else
                return pointSize


        }

    @XojoIntrospection(OrigName = "XHeight", OrigType = "Double")
    open val xheight:xojonumber
        get() {
            val bounds = Rect()
            val paint = Paint()
            paint.typeface = _mFont
            // Measures the bounds of the single glyph "x" with a new Paint, so the result is a
            // whole number of pixels.
            paint.getTextBounds("x", 0, 1, bounds)
            return xojonumber(bounds.height(),_doubletype)
        }
}
