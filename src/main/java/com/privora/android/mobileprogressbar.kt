package com.privora.android

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * A determinate ProgressBar that passes every shared layout, lock, visibility and accessibility
 * property to uiControl, which it creates for itself.
 */
@Suppress("NOTHING_TO_INLINE")
open class mobileprogressbar: ProgressBar, mobileuicontrol
{
	@JvmOverloads
	constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.progressBarStyleHorizontal) : super(context, attrs, defStyleAttr)
	
	// The four-argument ProgressBar constructor only exists from API 21, which is why this
	// overload is limited to that level.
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
	// Properties
	// ------------------------------------------------------------------------
	
	/** The lower bound is only applied on API 26 and later. */
	var minimumvalue: xojonumber
		get() {
			// View.min only exists from API 26, so older devices report a lower bound of 0 and
			// never store one.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				return xojonumber(min, _integertype)
			}
			else {
				return invoke(0)
			}
		}
		set(value) {
			// Below API 26 the assigned value is dropped without notice, so reading minimumvalue
			// back still gives 0 there.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				// toInt() drops any fractional part, so setting 2.7 stores 2.
				this.min = value.toInt()
			}
		}
	
	// The upper bound the progress value is drawn against; value is read back as a whole number
	// through _integertype.
	var maximumvalue: xojonumber
		get() {
			return xojonumber(max, _integertype)
		}
		set(value) {
			// The fraction is dropped here as well, so setting 99.9 stores 99.
			this.max = value.toInt()
		}
	
	// The current progress, which ProgressBar keeps between min and max.
	var value: xojonumber
		get() {
			return xojonumber(progress, _integertype)
		}
		set(progressValue) {
			// A fractional progress is cut to a whole number, so setting 42.5 reads back as 42.
			this.progress = progressValue.toInt()
		}
	
	// ------------------------------------------------------------------------
	// Internal
	// ------------------------------------------------------------------------
	
	private val uiControl = _MobileUIControl(this)
}
