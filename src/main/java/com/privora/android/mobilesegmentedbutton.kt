/*
 * Presents a MaterialButtonToggleGroup whose child MaterialButtons are segments added, looked up
 * and removed by position, with layout, visibility, accessibility and naming forwarded to a
 * _MobileUIControl. Adding a mobilesegment links its _group back here, so its selected flag can
 * check the button by id. When a button becomes checked, buttonListener turns the checked id into
 * a child position, stores it and passes it to the pressed handler.
 */
package com.privora.android

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.get
import androidx.core.view.iterator
import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup

public class mobilesegmentedbutton
@JvmOverloads
constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : MaterialButtonToggleGroup(context, attrs, defStyleAttr), mobileuicontrol
{
	
	public var pressedMethod: ((mobilesegmentedbutton, xojonumber) -> Unit)? = null
	
	init
	{
		addOnButtonCheckedListener(::buttonListener)
	}
	
	private val uiControl: _MobileUIControl = _MobileUIControl(this)
	
	override var name: xojostring = "".invoke()
		get() = uiControl.name
	
	// -1 means no segment has been checked yet.
	public var _selectedsegmentindex: xojonumber = -(1.invoke())
	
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
	
	@Throws(nilobjectexception::class)
	public fun addsegment(segment: mobilesegment?)
	{
		if (segment == null)
		{
			throw nilobjectexception()
		}
		val layoutparams = LinearLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.WRAP_CONTENT
		)
		// Linking the group first lets a later selected = true on this segment check its button
		// here.
		segment._group = this
		// Appends after the last existing child, so segments keep the order they were added in.
		addView(
			segment._button,
			childCount,
			layoutparams
		)
		// The check comes after addView so the button with that id is already a child; if it
		// changes the checked button, buttonListener and the pressed handler run.
		if (segment.selected)
		{
			check(segment._id)
		}
	}
	
	@Throws(nilobjectexception::class, outofboundsexception::class)
	public fun addsegmentat(index: xojonumber, segment: mobilesegment?)
	{
		if (segment == null)
		{
			throw nilobjectexception()
		}
		val layoutparams = LinearLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.WRAP_CONTENT
		)
		segment._group = this
		
		// An IndexOutOfBoundsException from addView is rethrown as outofboundsexception, with
		// _group already set to this group.
		try
		{
			addView(
				segment._button,
				index.toInt(),
				layoutparams
			)
			if (segment.selected)
			{
				check(segment._id)
			}
		}
		catch (e: IndexOutOfBoundsException)
		{
			throw outofboundsexception()
		}
	}
	
	public fun buttonListener(toggleButton: MaterialButtonToggleGroup, checkedId: Int, isChecked: Boolean)
	{
		// Uncheck events are ignored, so _selectedsegmentindex keeps the last checked position.
		if (!isChecked)
		{
			return
		}
		
		var counter = 0
		var index = -1
		// Counts child positions until the id matches; with three segments and the third checked,
		// index ends at 2, and an id with no matching child leaves -1.
		for (child:View in this)
		{
			if (child.id == checkedId)
			{
				index = counter
			}
			counter++
		}
		_selectedsegmentindex = xojonumber(index, _integertype)
		
		pressedMethod?.invoke(this, _selectedsegmentindex)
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
	
	public val segmentcount: xojonumber get()
	{
		return xojonumber(childCount, _integertype)
	}
	
	public val selectedsegment: mobilesegment? get()
	{
		try
		{
			// Each read wraps the child at _selectedsegmentindex in a new mobilesegment through
			// segmentat.
			return segmentat(_selectedsegmentindex)
		}
		catch (e: IndexOutOfBoundsException)
		{
			return null
		}
	}
	
	var selectedsegmentindex: xojonumber get()
	{
		return _selectedsegmentindex
	}
	
	@Throws(outofboundsexception::class)
	set(value)
	{
		try
		{
			// The index is stored before the lookup, so a failing lookup leaves the new value in
			// place; a check that changes the checked button runs buttonListener, which rewrites
			// the index and calls the pressed handler.
			_selectedsegmentindex = value
			check(this.selectedsegment!!._id)
		}
		catch (e: IndexOutOfBoundsException)
		{
			throw outofboundsexception()
		}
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
	
	public fun hook_pressed(pressed: (mobilesegmentedbutton, xojonumber) -> Unit)
	{
		// Only one handler is kept; a later call replaces the earlier one.
		pressedMethod = pressed
	}
	
	override fun refresh()
	{
		uiControl.refresh()
	}
	
	public fun removeallsegments()
	{
		// _selectedsegmentindex is left unchanged by this.
		removeAllViews()
	}
	
	@Throws(nilobjectexception::class, outofboundsexception::class)
	public fun removesegment(segment: mobilesegment?)
	{
		if (segment == null)
		{
			throw nilobjectexception()
		}
		// indexOfChild gives -1 when the button is not a child of this group, which becomes
		// outofboundsexception.
		val index = indexOfChild(segment._button)
		if (index < 0)
		{
			throw outofboundsexception()
		}
		removeViewAt(index)
	}
	
	@Throws(outofboundsexception::class)
	public fun removesegmentat(index: xojonumber)
	{
		try
		{
			removeViewAt(index.toInt())
		}
		catch (e: IndexOutOfBoundsException)
		{
			throw outofboundsexception()
		}
	}
	
	public fun segmentat(index: xojonumber): mobilesegment?
	{
		try
		{
			// The child must be a MaterialButton for the cast; the new wrapper gets _group so
			// setting selected on it checks this child.
			val child = this[index.toInt()] as MaterialButton
			val segment = mobilesegment(child)
			segment._group = this
			return segment
		}
		catch (e: IndexOutOfBoundsException)
		{
			throw outofboundsexception()
		}
	}
	
}
