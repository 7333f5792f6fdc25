/*
 * Wraps an Android Canvas and one shared Paint so that callers draw in device-independent units.
 * Every position and size passed to the draw, fill and clip methods is multiplied by pixelScaleX
 * or pixelScaleY, which is the display density times the user scale. Color, stroke width, font,
 * underline and letter spacing all live in the Paint. Every line, shape, path and text call first
 * sets the Paint style to FILL or STROKE, and that style stays in place for later calls. savestate
 * and restorestate pair the canvas save stack with a stack of Paint copies, and measurements
 * divide by the same scales to return caller units.
 */
package com.privora.android

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import java.text.Bidi
import java.util.EmptyStackException
import java.util.Stack

//******************************************************************************
//This file contains extension functions 
//for the graphics class.
//******************************************************************************

//called from properties that are defaulted to the value of other framework functions
fun graphics.invoke(): graphics
{
	return this
}

class graphics {
    /**
     * Holds the Paint copies pushed by savestate; restorestate pops them, so the depth follows the
     * number of unmatched savestate calls.
     */
    private val paintStack = Stack<Paint>()

    lateinit var canvas: Canvas

    lateinit var paint: Paint

    /**
     * User scale factors set through scalex and scaley; at 1.0, coordinates are scaled by display
     * density alone.
     */
    private var scaleX = 1.0f
    private var scaleY = 1.0f

    /**
     * This constructor leaves canvas and paint unset; using either, or any member that reads them,
     * before they are assigned throws UninitializedPropertyAccessException.
     */
    constructor() {
    }

    constructor(c:Canvas): this() {
        canvas = c
        // paint must exist before font and pensize are assigned, because both setters write into
        // it.
        paint = Paint()
        font = com.privora.android.font.systemfont()
        // A pen size of 1 becomes a stroke of one density unit, for example 3 pixels at density 3.
        pensize = invoke(1)
    }

    /**
     * Drawing goes straight into the given bitmap, which must be mutable for Canvas to accept it.
     */
    constructor(bitmap:Bitmap) : this() {
        canvas = Canvas(bitmap)
        paint = Paint()
        font = com.privora.android.font.systemfont()
        pensize = invoke(1)
    }

    fun _GetCanvas(): Canvas {
        return canvas
    }

    // Display density combined with the horizontal user scale
    val pixelScaleX: Float
        get() = mobileapplication._DisplayDensity() * scaleX

    // Display density combined with the vertical user scale
    val pixelScaleY: Float
        get() = mobileapplication._DisplayDensity() * scaleY

    @XojoIntrospection(OrigName = "AntiAlias", OrigType = "Boolean")
    var antialiased:Boolean
        get() = paint.isAntiAlias
        set(value) {
            paint.isAntiAlias = value
        }

    @XojoIntrospection(OrigName = "ClearRectangle")
    fun clearrectangle(x:xojonumber, y:xojonumber, width:xojonumber, height:xojonumber) {

        // A separate Paint leaves the shared Paint's color and style unchanged; the area is
        // painted opaque white rather than made transparent.
        val whitePaint = Paint()
        whitePaint.setStyle(Paint.Style.FILL)
        whitePaint.setColor(Color.rgb(255, 255, 255))
        // Width and height are added before scaling: at density 2 and scale 1, (10, 5, 20, 10)
        // becomes RectF(20, 10, 60, 30).
        val r = RectF((pixelScaleX * x.toFloat()), (pixelScaleY * y.toFloat()), (pixelScaleX * (x.toFloat() + width.toFloat())), (pixelScaleY * (y.toFloat() + height.toFloat())))
        canvas.drawRect(r, whitePaint)
    }

    @XojoIntrospection(OrigName = "ClipToPath")
    fun cliptopath(path: graphicspath?) {
        if (path == null) {
            throw nilobjectexception()
        }
        // The clip can only narrow the drawable area, and it lasts until a restorestate restores
        // the canvas state that was saved before it.
        canvas.clipPath(path.Path())
    }

    @XojoIntrospection(OrigName = "ClipToRectangle")
    fun cliptorectangle(x:xojonumber, y:xojonumber, width:xojonumber, height:xojonumber) {
        val r = RectF((pixelScaleX * x.toFloat()), (pixelScaleY * y.toFloat()), (pixelScaleX * (x.toFloat() + width.toFloat())), (pixelScaleY * (y.toFloat() + height.toFloat())))
        canvas.clipRect(r)
    }

    /**
     * Colors are packed ARGB ints passed straight to the Paint, so their alpha applies to every
     * later draw call that uses this Paint.
     */
    @XojoIntrospection(OrigName = "DrawingColor", OrigType = "Color")
    var drawingcolor:Int
        get() = paint.getColor()
        set(value) {
            paint.setColor(value)
        }

    @XojoIntrospection(OrigName = "DrawLine")
    fun drawline(x1:xojonumber, y1:xojonumber, x2:xojonumber, y2:xojonumber) {
        paint.setStyle(Paint.Style.STROKE)
        canvas.drawLine((pixelScaleX * x1.toFloat()), (pixelScaleY * y1.toFloat()), (pixelScaleX * x2.toFloat()), (pixelScaleY * y2.toFloat()), paint)
    }

    @XojoIntrospection(OrigName = "DrawOval")
    fun drawoval(x:xojonumber, y:xojonumber, width:xojonumber, height:xojonumber, filled:Boolean = false) {
        if (filled) {
            paint.setStyle(Paint.Style.FILL)
        } else {
            paint.setStyle(Paint.Style.STROKE)
        }

        val r = RectF((pixelScaleX * x.toFloat()), (pixelScaleY * y.toFloat()), (pixelScaleX * (x.toFloat() + width.toFloat())), (pixelScaleY * (y.toFloat() + height.toFloat())))

        canvas.drawOval(r, paint)
    }

    @XojoIntrospection(OrigName = "DrawPath")
    fun drawpath(path: graphicspath?, autoClose:Boolean = false) {
        if (path == null) {
            throw nilobjectexception()
        }
        paint.setStyle(Paint.Style.STROKE)

        // autoClose closes the path's current contour before it is stroked.
        if (autoClose) {
            path.Path().close()
        }
        canvas.drawPath(path.Path(), paint)
    }

    /**
     * Defaults of -1 mean "not given". Without a positive destination width and height, the bitmap
     * is drawn at its own pixel size at the scaled position, and all source values are ignored.
     */
    @XojoIntrospection(OrigName = "DrawPicture")
    fun drawpicture(
        image: picture?,
        x:xojonumber,
        y:xojonumber,
        destWidth:xojonumber = -invoke(1),
        destHeight:xojonumber = -invoke(1),
        sourceX:xojonumber = invoke(0),
        sourceY:xojonumber = invoke(0),
        sourceWidth:xojonumber = -invoke(1),
        sourceHeight:xojonumber = -invoke(1)
    ) {
        if (image == null) {
            throw nilobjectexception()
        }
        var r: Rect

        val px = pixelScaleX * x.toFloat()
        val py = pixelScaleY * y.toFloat()

        // Drawable pictures are converted to a bitmap first; other pictures give theirs directly.
        val pic = if (image.get_IsDrawable()) {
            image.getBitmap
        } else {
            image.GetPic()
        }


        // With a destination size, r is a rectangle at the origin sized in pixels: 50 by 40 at
        // density 2 gives (0, 0, 100, 80). The canvas is moved to the target point so that r lands
        // there.
        if (destWidth > invoke(0) && destHeight > invoke(0)) {
            val w = (pixelScaleX * destWidth.toFloat()).toInt()
            val h = (pixelScaleY * destHeight.toFloat()).toInt()
            r = Rect()
            r.right = w
            r.bottom = h
            var f = Rect()
            if (sourceX > invoke(0)) {
                f.left = (pixelScaleX * sourceX.toFloat()).toInt()
            } else {
                f.left = 0
            }
            if (sourceY > invoke(0)) {
                f.top = (pixelScaleY * sourceY.toFloat()).toInt()
            } else {
                f.top = 0
            }
            // Without a full source size the destination area is used as source
            if (sourceWidth > invoke(0)) {
                // f.right and f.bottom receive the scaled sourceWidth and sourceHeight directly.
                f.right = (pixelScaleX * sourceWidth.toFloat()).toInt()
                if (sourceHeight > invoke(0)) {
                    f.bottom = (pixelScaleY * sourceHeight.toFloat()).toInt()
                } else {
                    // Falling back to r also drops any sourceX and sourceY values set above.
                    f = r
                }
            } else {
                f = r
            }

            canvas.translate(
                (pixelScaleX * x.toFloat()),
                (pixelScaleY * y.toFloat())
            )

            canvas.drawBitmap(pic, f, r, paint)
            // Undoing the translation by the same amounts leaves the canvas matrix as it was
            // before the call.
            canvas.translate(-px, -py)
        } else {
            canvas.drawBitmap(pic, px, py, paint)
        }

    }

    @XojoIntrospection(OrigName = "DrawRectangle")
    fun drawrectangle(x:xojonumber, y:xojonumber, width:xojonumber, height:xojonumber, filled:Boolean = false) {
        if (filled) {
            paint.setStyle(Paint.Style.FILL)
        } else {
            paint.setStyle(Paint.Style.STROKE)
        }

        val r = RectF((pixelScaleX * x.toFloat()), (pixelScaleY * y.toFloat()), (pixelScaleX * (x.toFloat() + width.toFloat())), (pixelScaleY * (y.toFloat() + height.toFloat())))

        canvas.drawRect(r, paint)

    }

    @XojoIntrospection(OrigName = "DrawRoundRectangle")
    fun drawroundrectangle(
        x:xojonumber,
        y:xojonumber,
        width:xojonumber,
        height:xojonumber,
        arcWidth:xojonumber,
        arcHeight:xojonumber,
        filled:Boolean = false
    ) {
        if (filled) {
            paint.setStyle(Paint.Style.FILL)
        } else {
            paint.setStyle(Paint.Style.STROKE)
        }

        val r = RectF((pixelScaleX * x.toFloat()), (pixelScaleY * y.toFloat()), (pixelScaleX * (x.toFloat() + width.toFloat())), (pixelScaleY * (y.toFloat() + height.toFloat())))

        canvas.drawRoundRect(r, (pixelScaleX * arcWidth.toFloat()), (pixelScaleY * arcHeight.toFloat()), paint)
    }

    @XojoIntrospection(OrigName = "DrawText")
    fun drawtext(value: xojostring, x:xojonumber, y:xojonumber, wrapWidth:xojonumber = invoke(0), condense:Boolean = false) {
        // Text is always filled, whatever style the previous call left in the Paint.
        paint.setStyle(Paint.Style.FILL)

        val px = pixelScaleX * x.toFloat()
        val py = pixelScaleY * y.toFloat()

        // A positive wrapWidth lays the text out with StaticLayout. wrapWidth is cut to an integer
        // before scaling, so 100.7 at density 2 gives a width of 200 pixels.
        if (wrapWidth > 0L) {
            val tp = TextPaint(paint)
            val wp = pixelScaleX * wrapWidth.toInt()
            // With condense, the layout is 10000 pixels wide and wp is passed as the ellipsis
            // width with TruncateAt.END; without condense, the text wraps at wp.
            val s = if (condense) StaticLayout(value.toString(), 0, value.toString().length, tp, 10000, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false, TextUtils.TruncateAt.END, wp.toInt()) else StaticLayout(value.toString(), tp, wp.toInt(), Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false)
            // save and restore keep the translation from leaking into later calls. StaticLayout
            // draws from its top edge, while the canvas.drawText branch treats y as the baseline.
            canvas.save()
            canvas.translate(px, py)
            s.draw(canvas)
            canvas.restore()
        } else {
            canvas.drawText(value.toString(), px, py, paint)
        }
    }

    fun _GetPaint(): Paint {
        return paint
    }

    @XojoIntrospection(OrigName = "FillOval")
    fun filloval(x:xojonumber, y:xojonumber, width:xojonumber, height:xojonumber) {
        drawoval(x, y, width, height, true)
    }

    @XojoIntrospection(OrigName = "FillPath")
    fun fillpath(path: graphicspath?, autoClose:Boolean = false) {
        if (path == null) {
            throw nilobjectexception()
        }
        paint.setStyle(Paint.Style.FILL)

        if (autoClose) {
            path.Path().close()
        }
        canvas.drawPath(path.Path(), paint)
    }

    @XojoIntrospection(OrigName = "FillRectangle")
    fun fillrectangle(x:xojonumber, y:xojonumber, width:xojonumber, height:xojonumber) {
        drawrectangle(x, y, width, height, true)
    }

    @XojoIntrospection(OrigName = "FillRoundRectangle")
    fun fillroundrectangle(x:xojonumber, y:xojonumber, width:xojonumber, height:xojonumber, arcWidth:xojonumber, arcHeight:xojonumber) {
        drawroundrectangle(x, y, width, height, arcWidth, arcHeight, true)
    }

    @XojoIntrospection(OrigName = "Font", OrigType = "Font")
    var font: font? = null
        set(value) {
            // A null font is rejected before the Paint changes, so the previous font and size stay
            // in effect.
            if (value == null) {
                throw nilobjectexception()
            }
            paint.setTypeface(value._mFont)
            // The text size uses pixelScaleY as it is at this moment; changing scaley later does
            // not resize text until a font is assigned again.
            paint.setTextSize(pixelScaleY * value.size.toFloat())
            field = value
        }

    @XojoIntrospection(OrigName = "PenSize", OrigType = "Double")
    var pensize:xojonumber
        get() = xojonumber((paint.getStrokeWidth() / mobileapplication._DisplayDensity()), _doubletype)
        set(value) {
            // Stroke width is stored in pixels, scaled by density but not by scalex or scaley. The
            // getter divides back, so at density 3 a pensize of 2 is stored as 6 and read back as
            // 2.
            paint.setStrokeWidth((value.toDouble().toFloat() * mobileapplication._DisplayDensity()))
        }

    @XojoIntrospection(OrigName = "RestoreState")
    fun restorestate() {
        // canvas.restore undoes the clips and transforms made since the matching savestate; an
        // empty paint stack is ignored and the current Paint is kept.
        canvas.restore()
        try {
            this.paint = this.paintStack.pop()
        } catch (e: EmptyStackException) {
        }
    }

    @XojoIntrospection(OrigName = "Rotate")
    fun rotate(radians:xojonumber, x:xojonumber, y:xojonumber) {
        val px = pixelScaleX * x.toFloat()
        val py = pixelScaleY * y.toFloat()

        // Radians are converted to degrees for Canvas.rotate, and the pivot is scaled like any
        // other point; pi/2 turns the drawing 90 degrees clockwise.
        val degrees = Math.toDegrees(radians.toDouble())
        canvas.rotate(degrees.toFloat(), px, py)
    }

    @XojoIntrospection(OrigName = "SaveState")
    fun savestate() {
        canvas.save()
        // A copy is pushed so that later color, font or stroke changes alter only the live Paint,
        // not the saved one.
        this.paintStack.push(Paint(this.paint))
    }

    @XojoIntrospection(OrigName = "Scale")
    fun scale(x:xojonumber, y:xojonumber) {
        // Unlike scalex and scaley, this changes the canvas matrix. It therefore also stretches
        // line widths and text, and it multiplies with the density scaling already applied to
        // coordinates.
        canvas.scale(x.toFloat(), y.toFloat())
    }

    @XojoIntrospection(OrigName = "TextDirection", OrigType = "TextDirections")
    fun textdirection(text: xojostring): textdirections {
        // Text with no strongly directional characters falls back to left-to-right because of
        // DIRECTION_DEFAULT_LEFT_TO_RIGHT.
        val bidi = Bidi(text.toString(), Bidi.DIRECTION_DEFAULT_LEFT_TO_RIGHT)
        return when (bidi.baseLevel) {
            0 -> textdirections.lefttoright
            1 -> textdirections.rightoleft
            else -> textdirections.unknown
        }
    }

    @XojoIntrospection(OrigName = "TextHeight", OrigType = "Double")
    fun textheight(): xojonumber {
        // Dividing by pixelScaleY gives back the font size in caller units, as long as scaley has
        // not changed since the font was set.
        return xojonumber((paint.getTextSize() / pixelScaleY), _doubletype)
    }

    @XojoIntrospection(OrigName = "TextWidth", OrigType = "Double")
    fun textwidth(text: xojostring): xojonumber {
        return xojonumber((paint.measureText(text.toString()) / pixelScaleX), _doubletype)
    }

    @XojoIntrospection(OrigName = "Translate")
    fun translate(x:xojonumber, y:xojonumber) {
        canvas.translate(pixelScaleX * x.toFloat(), pixelScaleY * y.toFloat())
    }

    @XojoIntrospection(OrigName = "Underline", OrigType = "Boolean")
    var underline:Boolean
        get() = paint.isUnderlineText()
        set(value) {
            paint.setUnderlineText(value)
        }

    /**
     * This is the canvas size in pixels divided by density only, and the user scale does not
     * affect it: 1080 pixels at density 3 reports 360.
     */
    @XojoIntrospection(OrigName = "Width", OrigType = "Integer")
    val width: xojonumber
        get() = xojonumber(canvas.getWidth() / mobileapplication._DisplayDensity(), _integertype)

    @XojoIntrospection(OrigName = "CharacterSpacing", OrigType = "Integer")
    var characterspacing:xojonumber
        get() = xojonumber(paint.getLetterSpacing() / mobileapplication._DisplayDensity(), _integertype) * invoke(100)
        set(value) {
            // Paint letter spacing is measured in ems; a value of 50 at density 2 is stored as 0.5
            // times 2, which is 1.0 em.
            paint.setLetterSpacing((value.toFloat() / 100.0).toFloat() * mobileapplication._DisplayDensity())
        }

    @XojoIntrospection(OrigName = "ScaleX", OrigType = "Double")
    var scalex:xojonumber
        get() = xojonumber(scaleX, _doubletype)
        set(value) {
            // Only coordinates converted after the change are affected; earlier drawing and the
            // current font size stay as they were.
            scaleX = value.toFloat()
        }

    @XojoIntrospection(OrigName = "ScaleY", OrigType = "Double")
    var scaley:xojonumber
        get() = xojonumber(scaleY, _doubletype)
        set(value) {
            scaleY = value.toFloat()
        }

    enum class textdirections {
        unknown,
        lefttoright,
        rightoleft,
    }

    @XojoIntrospection(OrigName = "Height", OrigType = "Integer")
    val height: xojonumber
        get() = xojonumber(canvas.getHeight() / mobileapplication._DisplayDensity(), _integertype)

    @XojoIntrospection(OrigName = "Rotate")
    fun rotate(radians:xojonumber) {
        val degrees = Math.toDegrees(radians.toDouble())
        // Rotates about the canvas origin rather than about a given point.
        canvas.rotate(degrees.toFloat())
    }

    @XojoIntrospection(OrigName = "TextHeight", OrigType = "Double")
    fun textheight(text: xojostring, wrapWidth:xojonumber): xojonumber {
        // wrapWidth is used as a character limit here. At 0 the whole string is measured;
        // otherwise only the first min(length, wrapWidth) characters are, so "Hello" with 3
        // measures "Hel".
        val p = text.toString().length.coerceAtMost(if (wrapWidth == invoke(0)) text.toString().length else wrapWidth.toInt())
        val r = Rect()
        this.paint.getTextBounds(text.toString(), 0, p, r)
        // Returns the height of the tight bounding box of those characters, cut to an integer
        // after scaling back.
        return xojonumber((r.height() / this.pixelScaleY).toInt(), _doubletype)
    }
}
