/*
 * Draws a black separator line through the middle of its view, vertical or horizontal depending on
 * its shape, while position, size, visibility, accessibility and naming go through a
 * _MobileUIControl delegate. The image view's own drawing runs first and the line is painted on
 * top of it.
 */
package com.privora.android

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

public open class mobileseparator
@JvmOverloads
constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr), mobileuicontrol
{
	
	// Holds the state behind the overridden layout, accessibility and lifecycle properties below.
	private val uiControl: _MobileUIControl = _MobileUIControl(this)
	
	override var name: xojostring = "".invoke()
		get() = uiControl.name
	
	override fun _ApplyPositioning()
	{
		uiControl._ApplyPositioning()
	}
	
	override fun _setName(s: xojostring)
	{
		uiControl._setName(s)
	}
	
	// The setter gets its own JVM name so it does not clash with View.setEnabled.
	@Suppress("INAPPLICABLE_JVM_NAME")
	override var enabled: Boolean
		get() = uiControl.enabled
		@JvmName("SetEnabled_")
		set(value)
		{
			uiControl.enabled = value
		}
	
	override var accessibilityhint: xojostring
		get() = uiControl.accessibilityhint
		set(value)
		{
			uiControl.accessibilityhint = value
		}
	
	override var accessibilitylabel: xojostring
		get() = uiControl.accessibilitylabel
		set(value)
		{
			uiControl.accessibilitylabel = value
		}
	
	override var height: xojonumber
		get() = uiControl.height
		set(value)
		{
			uiControl.height = value
		}
	
	override var left: xojonumber
		get() = uiControl.left
		set(value)
		{
			uiControl.left = value
		}
	
	override var lockbottom: Boolean
		get() = uiControl.lockbottom
		set(value)
		{
			uiControl.lockbottom = value
		}
	
	override var lockleft: Boolean
		get() = uiControl.lockleft
		set(value)
		{
			uiControl.lockleft = value
		}
	
	override var lockright: Boolean
		get() = uiControl.lockright
		set(value)
		{
			uiControl.lockright = value
		}
	
	override var locktop: Boolean
		get() = uiControl.locktop
		set(value)
		{
			uiControl.locktop = value
		}
	
	override var top: xojonumber
		get() = uiControl.top
		set(value)
		{
			uiControl.top = value
		}
	
	override var visible: Boolean
		get() = uiControl.visible
		set(value)
		{
			uiControl.visible = value
		}
	
	override var width: xojonumber
		get() = uiControl.width
		set(value)
		{
			uiControl.width = value
		}
	
	override fun hook_closing(closing: (mobilecontrol) -> Unit)
	{
		uiControl.hook_closing(closing)
	}
	
	override fun hook_opening(opening: (mobilecontrol) -> Unit)
	{
		uiControl.hook_opening(opening)
	}
	
	public override fun onDraw(canvas: Canvas?)
	{
		@Suppress("RedundantUnitExpression")
		super.onDraw(canvas)
		
		// With a null canvas only the image view's own drawing from super.onDraw has happened.
		if (canvas == null)
		{
			return
		}
		
		// The stroke is twice the display density, so a density of 3 gives a 6-pixel line.
		var lineWidth = mobileapplication._DisplayDensity()
		lineWidth *= 2.0F
		
		var linePaint = Paint()
		linePaint.setStrokeWidth(lineWidth)
		linePaint.setColor(Color.BLACK)
		
		// Half the canvas size places the line in the middle; a 100 by 20 canvas gives centerX = 50
		// and centerY = 10.
		val centerX = (canvas.width.toDouble() / 2.0).toFloat()
		val centerY = (canvas.height.toDouble() / 2.0).toFloat()
		
		val left = this.left.toFloat()
		val width = this.width.toFloat()
		val top = this.top.toFloat()
		val height = this.height.toFloat()
		
		// Compares the control's width and height rather than the canvas size: a 2 by 100 control
		// is vertical, 100 by 2 horizontal, and a square one counts as vertical.
		val isVertical = this.width <= this.height
		if (isVertical)
		{
			// The vertical line spans the full canvas height at centerX, the horizontal one the
			// full width at centerY.
			canvas.drawLine(centerX, 0f, centerX, canvas.height.toFloat(), linePaint)
		}
		else
		{
			canvas.drawLine(0f, centerY, canvas.width.toFloat(), centerY, linePaint)
		}
	}
	
	override fun refresh()
	{
		uiControl.refresh()
	}
	
}
