/*
 * An image view that shows a picture either as its drawable or as a bitmap scaled to fit the
 * view's current size, and maps display modes onto ImageView scale types. Position, size,
 * visibility, accessibility and lifecycle hooks are delegated to a _MobileUIControl built over
 * this view, so reading or writing those properties goes through that helper.
 */
package com.privora.android

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import kotlin.math.min

open class mobileimageviewer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatImageView(context, attrs, defStyle), mobileuicontrol {

    private val control = _MobileUIControl(this)
    enum class displaymodes {
        scaletofill,
        scaleaspectfit,
        scaleaspectfill,
        center,
        top,
        bottom,
        left,
        right,
        topleft,
        topright,
        bottomleft,
        bottomright
    }

    open var displaymode: displaymodes
        get() = when (scaleType) {
            ScaleType.FIT_XY -> displaymodes.scaletofill
            else -> displaymodes.center
        }
        set(value) {
            // Only scaletofill and scaleaspectfit get their own scale types; the other ten modes
            // all set CENTER, which draws the image unscaled in the middle of the view.
            when (value) {
                displaymodes.scaletofill -> scaleType = ScaleType.FIT_XY
                displaymodes.scaleaspectfit -> scaleType = ScaleType.CENTER_INSIDE
                else -> scaleType = ScaleType.CENTER
            }
        }

    /**
     * Setting the image redraws right away. For a bitmap, scaling uses the view's size at that
     * moment, and a later resize does not rescale it.
     */
    open var image: picture? = null
        set(value) {
            field = value
            if (value == null) {
                setImageDrawable(null)
            } else if (value.get_IsDrawable()) {
                setImageDrawable(value.getDrawable)
            } else {
                var bitmap = value.GetPic()
                var imageHeight = bitmap.height
                var imageWidth = bitmap.width
                // height and width resolve to the overriding properties below, so their values
                // come from control.
                var windowHeight = height.toInt()
                var windowWidth = width.toInt()
                // If either size is zero or negative, scaling is skipped and the bitmap is shown
                // at its own size.
                if (windowHeight > 0 && windowWidth > 0) {
                    val widthRatio = windowWidth.toFloat() / imageWidth
                    val heightRatio = windowHeight.toFloat() / imageHeight
                    // The smaller ratio keeps the aspect ratio and fits both sides: a 400x200
                    // bitmap in a 200x200 view gives ratios 0.5 and 1.0, so 0.5 scales it to
                    // 200x100.
                    val scaleFactor = min(heightRatio, widthRatio)
                    val matrix = Matrix()
                    matrix.postScale(scaleFactor, scaleFactor)
                    // createBitmap builds a new scaled bitmap, with filtering to smooth it, while
                    // field keeps the picture at its original size.
                    val scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, imageWidth, imageHeight, matrix, true)
                    setImageBitmap(scaledBitmap)
                } else {
                    setImageBitmap(bitmap)
                }
            }
        }

    /**
     * The setter gets the JVM name SetEnabled_ so that it does not clash with
     * View.setEnabled(Boolean).
     */
    @Suppress("INAPPLICABLE_JVM_NAME")
    @set:JvmName("SetEnabled_")
    override var enabled: Boolean by control::enabled

    override fun _ApplyPositioning() = control._ApplyPositioning()

    override fun _setName(value: xojostring) { control._setName(value) }

    override var accessibilityhint: xojostring by control::accessibilityhint

    override var accessibilitylabel: xojostring by control::accessibilitylabel

    override var height: xojonumber by control::height

    override var left: xojonumber by control::left

    override var lockbottom: Boolean by control::lockbottom

    override var lockleft: Boolean by control::lockleft

    override var lockright: Boolean by control::lockright

    override var locktop: Boolean by control::locktop

    /**
     * The setter drops its value; the name changes only through _setName, which forwards to
     * control.
     */
    override var name: xojostring
        get() = control.name
        set(value) {}

    override var top: xojonumber by control::top

    override var visible: Boolean by control::visible

    override var width: xojonumber by control::width

    override fun hook_closing(closing: (sender: mobilecontrol) -> Unit) = control.hook_closing(closing)

    override fun hook_opening(opening: (sender: mobilecontrol) -> Unit) = control.hook_opening(opening)

    override fun refresh() = control.refresh()

}
