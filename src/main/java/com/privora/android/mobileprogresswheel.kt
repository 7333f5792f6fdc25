package com.privora.android

import android.annotation.TargetApi
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * A spinning ProgressBar that passes its shared control properties to uiControl the same way
 * mobileprogressbar does; shade only tints the indeterminate drawable.
 */
@Suppress("NOTHING_TO_INLINE")
open class mobileprogresswheel: ProgressBar, mobileuicontrol
{
	@JvmOverloads
	constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.progressBarStyle) : super(context, attrs, defStyleAttr)
	
	// The four-argument ProgressBar constructor only exists from API 21.
	@TargetApi(21)
	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)
	
	
	// ------------------------------------------------------------------------
	
	/** The width of this view.
	 *
	 * Changes to this property will alter the width of the control.
	 * Width properties follow any layout conditions that may exist if so.
	 */
	override var width: xojonumber
		get() { return uiControl.width }
		set(value) { uiControl.width = value }
	
	/** The height of this view.
	 *
	 * Changes to this property will alter the height of the control.
	 * Height properties follow any layout conditions that may exist if so.
	 */
	override var height: xojonumber
		get() { return uiControl.height }
		set(value) { uiControl.height = value }
	
	/** The left of this view.
	 *
	 * Changes to this property will alter the left of the control.
	 * Left properties follow any layout conditions that may exist if so.
	 */
	override var left: xojonumber
		get() { return uiControl.left }
		set(value) { uiControl.left = value }
	
	/** The top of this view.
	 *
	 * Changes to this property will alter the top of the control.
	 * Top properties follow any layout conditions that may exist if so.
	 */
	override var top: xojonumber
		get() { return uiControl.top }
		set(value) { uiControl.top = value }
	
	/** The locktop of this view.
	 *
	 * Changes to this property will alter the locktop of the control.
	 * Locking properties follow any layout conditions that may exist if so.
	 */
	override var locktop: Boolean
		get() { return uiControl.locktop }
		set(value) { uiControl.locktop = value }
	
	/** The lockleft of this view.
	 *
	 * Changes to this property will alter the lockleft of the control.
	 * Locking properties follow any layout conditions that may exist if so.
	 */
	override var lockleft: Boolean
		get() { return uiControl.lockleft }
		set(value) { uiControl.lockleft = value }
	
	/** The lockright of this view.
	 *
	 * Changes to this property will alter the lockright of the control.
	 * Locking properties follow any layout conditions that may exist if so.
	 */
	override var lockright: Boolean
		get() { return uiControl.lockright }
		set(value) { uiControl.lockright = value }
	
	/** The lockbottom of this view.
	 *
	 * Changes to this property will alter the lockbottom of the control.
	 * Locking properties follow any layout conditions that may exist if so.
	 */
	override var lockbottom: Boolean
		get() { return uiControl.lockbottom }
		set(value) { uiControl.lockbottom = value }
	
	/** The visible state of this view.
	 *
	 * Whether or not this view is currently showing and interactive.
	 */
	override var visible: Boolean
		get() { return uiControl.visible }
		set(value) { uiControl.visible = value }
	
	/** The enabled state of this view.
	 *
	 * Whether this view is currently interactive.
	 */
	@Suppress("INAPPLICABLE_JVM_NAME")
	override var enabled: Boolean
		get() { return uiControl.enabled }
		@JvmName("SetEnabled_") set(value) { uiControl.enabled = value }
	
	/** A hint that can be used by a screen reader. */
	override var accessibilityhint: xojostring
		get() { return uiControl.accessibilityhint }
		set(value) { uiControl.accessibilityhint = value }
	
	/** A label that can be used by a screen reader. */
	override var accessibilitylabel: xojostring
		get() { return uiControl.accessibilitylabel }
		set(value) { uiControl.accessibilitylabel = value }
	
	/** The name of the view.
	 *
	 * This property is read-only. Use the designer to set this value.
	 */
	override var name: xojostring
		get() { return uiControl.name }
		set(value) { }
	
	// ------------------------------------------------------------------------
	
	/** An internal value only used by the compiler.
	 *
	 * Not intended for use by developers.
	 */
	override fun hook_opening(opening: (mobilecontrol)->Unit) { uiControl.hook_opening(opening) }
	
	/** An internal value only used by the compiler.
	 *
	 * Not intended for use by developers.
	 */
	override fun hook_closing(closing: (mobilecontrol)->Unit) { uiControl.hook_closing(closing) }
	
	/** An internal value only used by the compiler.
	 *
	 * Not intended for use by developers.
	 */
	override fun _setName(s: xojostring) { uiControl._setName(s) }
	
	/** An internal value only used by the compiler.
	 *
	 * Not intended for use by developers.
	 */
	override fun _ApplyPositioning() { uiControl._ApplyPositioning() }
	
	/** An internal value only used by the compiler.
	 *
	 * Not intended for use by developers.
	 */
	override fun refresh() { uiControl.refresh() }
	
	
	// ------------------------------------------------------------------------
	// Defined Types
	// ------------------------------------------------------------------------
	
	enum class shades {
		dark,
		light
	}
	
	// ------------------------------------------------------------------------
	// Properties
	// ------------------------------------------------------------------------
	
	var shade: shades = shades.dark
		set(value) {
			// The filter is applied only when shade is assigned, so the initial dark value never
			// tints the drawable until something sets shade.
			when(value) {
				shades.dark -> {
					// SRC_IN keeps the drawable's alpha and swaps its colour for R.color.primary,
					// so the wheel's shape is unchanged and only its hue changes.
					val filter = PorterDuffColorFilter(resources.getColor(R.color.primary), PorterDuff.Mode.SRC_IN)
					// Only the indeterminate drawable is tinted, since the wheel is never drawn in
					// determinate mode.
					indeterminateDrawable.colorFilter = filter
					
					// The backing field is set only after the filter is applied, so shade reports
					// the colour that is actually showing.
					field = value
				}
				
				shades.light -> {
					// Light uses R.color.accent in place of primary with the same SRC_IN mode.
					val filter = PorterDuffColorFilter(resources.getColor(R.color.accent), PorterDuff.Mode.SRC_IN)
					indeterminateDrawable.colorFilter = filter
					
					field = value
				}
			}
		}
	
	// ------------------------------------------------------------------------
	// Internal
	// ------------------------------------------------------------------------
	
	private val uiControl = _MobileUIControl(this)
}
