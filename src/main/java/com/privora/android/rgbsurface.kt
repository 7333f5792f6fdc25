/*
 * Reads and writes single pixels of a wrapped Android Bitmap, turning the given coordinates into
 * bitmap pixels by multiplying by the display density and a per-axis scale.
 */
package com.privora.android

import android.graphics.Bitmap

class rgbsurface {
    val _pic: Bitmap

    constructor(pic: Bitmap) {
        this._pic = pic
    }

    @Throws(androidexception::class)
    public fun floodfill(x: xojonumber, y: xojonumber, value: Int) {
        throw androidexception("FloodFill() not yet supported.")
    }

    private var scaleX: Float = 1.0f
    private var scaleY: Float = 1.0f

    public fun pixel(x: xojonumber, y: xojonumber): Int {
        // The scaled coordinate is truncated by toInt: at density 2.0, an x of 10.4 maps to pixel
        // 20. Coordinates outside the bitmap make getPixel throw IllegalArgumentException.
        return _pic.getPixel((mobileapplication._DisplayDensity() * scaleX * x.toFloat()).toInt(), (mobileapplication._DisplayDensity() * scaleY * y.toFloat()).toInt())
    }

    @Throws(androidexception::class)
    public fun transform(colormap: xojoarray<xojonumber>) {
        throw androidexception("Transform() not yet supported.")
    }

    @Throws(androidexception::class)
    public fun transform(redmap: xojoarray<xojonumber>, greenmap: xojoarray<xojonumber>, bluemap: xojoarray<xojonumber>) {
        throw androidexception("Transform() not yet supported.")
    }

    public fun pixel(x: xojonumber, y: xojonumber, value: Int) {
        // Writes into the bitmap passed to the constructor, which is held without copying;
        // setPixel throws IllegalStateException when that bitmap is immutable.
        _pic.setPixel((mobileapplication._DisplayDensity() * scaleX * x.toFloat()).toInt(), (mobileapplication._DisplayDensity() * scaleY * y.toFloat()).toInt(), value)
    }
}
