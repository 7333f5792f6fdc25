/*
 * An image view that paints a filled rectangle, rounded when cornersize is positive, with an
 * optional border drawn over it. Position, size, visibility, locking, enabled state, accessibility
 * text and the opening and closing hooks are all forwarded to a _MobileUIControl helper built
 * around this view. Each of the four appearance properties calls invalidate when assigned, so the
 * next onDraw repaints using the new values.
 */
package com.privora.android

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

open class mobilerectangle: AppCompatImageView, mobileuicontrol {
		
	constructor(context: Context) : this(context, null)
	constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)
	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr)	
		
	/**
	 * Holds the state behind every forwarded property and hook below; their accessors read and
	 * write this helper rather than fields of the view.
	 */
	private val control = _MobileUIControl(this)

	override var name: xojostring = xojostring("")
		get() = control.name
		
	override var top: xojonumber
		get() = control.top
		set(value) { control.top = value }
		
	override var left: xojonumber
		get() = control.left
		set(value) { control.left = value }
		
	override var width: xojonumber
		get() = control.width
		set(value) { control.width = value }
		
	override var height: xojonumber
		get() = control.height
		set(value) { control.height = value }
		
	override var visible: Boolean
		get() = control.visible
		set(value) { control.visible = value }
		
	override var locktop: Boolean
		get() = control.locktop
		set(value) { control.locktop = value }
		
	override var lockleft: Boolean
		get() = control.lockleft
		set(value) { control.lockleft = value }
		
	override var lockright: Boolean
		get() = control.lockright
		set(value) { control.lockright = value }
		
	override var lockbottom: Boolean
		get() = control.lockbottom
		set(value) { control.lockbottom = value }

	// The setter is exported as SetEnabled_ so it does not clash with View.setEnabled
	@Suppress("INAPPLICABLE_JVM_NAME")
	override var enabled: Boolean
		get() = control.enabled
		@JvmName("SetEnabled_")
		set(value) { control.enabled = value }
		
	override var accessibilityhint: xojostring
		get() = control.accessibilityhint
		set(value) { control.accessibilityhint = value }
		
	override var accessibilitylabel: xojostring
		get() = control.accessibilitylabel
		set(value) { control.accessibilitylabel = value }

	override fun hook_closing(closing: (control: mobilecontrol) -> Unit) {
		control.hook_closing(closing)
	}

	override fun hook_opening(opening: (control: mobilecontrol) -> Unit) {
		control.hook_opening(opening)
	}

	override fun _setName(s: xojostring) {
		control._setName(s)
	}

	override fun _ApplyPositioning() {
		control._ApplyPositioning()
	}

	override fun refresh() {
		control.refresh()
	}

	@XojoIntrospection(OrigName = "BorderColor", OrigType = "Double")
	var bordercolor: Int = Int.black
		set(value) {
			field = value
			invalidate()
		}

	var cornersize: xojonumber = xojonumber(0.0)
		set(value) {
			field = value
			invalidate()

		}

	@XojoIntrospection(OrigName = "FillColor", OrigType = "Double")
	var fillcolor: Int = Int.black
		set(value) {
			field = value
			invalidate()
		}

	@XojoIntrospection(OrigName = "BorderThickness", OrigType = "Double")
	var borderthickness: xojonumber = xojonumber(1.0)
		set(value) {
			field = value
			invalidate()
		}

	override fun onDraw(c: Canvas?)
	{            
		super.onDraw(c)

		// With no canvas, nothing beyond the base class drawing happens.
		c ?: return

		// Border thickness is scaled by display density to get pixels; for example, thickness 1.0
		// at density 2 gives a 2 px stroke and a halfStroke of 1, so both rectangles span from 1
		// to the canvas size minus 1.
		val strokeW = mobileapplication._DisplayDensity() * borderthickness.toDouble().toFloat()
		// Inset by half the stroke so the border stays inside the view
		val halfStroke = strokeW / 2


		val paint = Paint()
		paint.style = Paint.Style.FILL
		paint.color = fillcolor

		// The fill uses the same inset bounds as the border. A cornersize of zero or below draws
		// sharp corners, while a positive value is used unscaled as both the x and y corner
		// radius.
		if (this.cornersize <= xojonumber(0))
		{
			c.drawRect(halfStroke, halfStroke, c.width.toFloat() - halfStroke, c.height.toFloat() - halfStroke, paint)
		} else {
			c.drawRoundRect(halfStroke, halfStroke, c.width.toFloat() - halfStroke, c.height.toFloat() - halfStroke, cornersize.toFloat(),
					cornersize.toFloat(), paint)
		}

		// The border is skipped when the stroke width is zero or negative; the negated comparison
		// also skips it for NaN.
		if (!(strokeW > 0))
		{
			return
		}

			paint.style = Paint.Style.STROKE
			// Anti-aliasing is turned off only for the border stroke; the fill was drawn with the
			// paint's default setting.
			paint.isAntiAlias = false
			paint.strokeWidth = strokeW
			paint.color = this.bordercolor

		// The shape is chosen by the same test as the fill, so the border follows the fill's
		// outline.
		if (this.cornersize <= xojonumber(0))
		{
			c.drawRect(halfStroke, halfStroke, c.width.toFloat() - halfStroke, c.height.toFloat() - halfStroke, paint)
		} else {
			c.drawRoundRect(halfStroke, halfStroke, c.width.toFloat() - halfStroke, c.height.toFloat() - halfStroke, cornersize.toFloat(),
					cornersize.toFloat(), paint)
		}

	}
}
