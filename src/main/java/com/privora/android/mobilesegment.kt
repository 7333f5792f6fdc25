/*
 * Wraps one MaterialButton as a segment, either inflating a new one from the segment layout with
 * the current activity's inflater or adopting a given button, and keeps its view id in _id for the
 * group's check calls.
 */
package com.privora.android

import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup

public class mobilesegment
{
	public var _button:MaterialButton? = null
	public var _group:MaterialButtonToggleGroup? = null
	public var _id = 0
	
	constructor()
	{
		val context = mobileapplication.currentActivity()
		val inflater = context.layoutInflater
		val button = inflater.inflate(R.layout.mobilesegmentedbutton_segment, null) as MaterialButton
		_button = button
		_id = button.id
	}
	
	constructor(button:MaterialButton)
	{
		this._button = button
		_id = button.id
	}
	
	public var icon:picture?
	get()
	{
		return picture(_button!!.getIcon())
	}
	set(icon)
	{
		_button!!.setIcon(icon!!.getDrawable)
	}

	public var title:xojostring
	get() = xojostring(_button!!.getText().toString())
	set(s) = _button!!.setText(s.toString())
	
	public var selected:Boolean = false
	set(s)
	{
		// False only stores the flag, and a true set before _group is linked is applied later by
		// addsegment.
		if (_group != null && s)
		{
			_group!!.check(_id)
		}
		field = s
	}

	public var width:xojonumber
	get() = xojonumber(_button!!.getWidth(), _doubletype)
	set(w) = @Suppress("RedundantUnitExpression")
	run()
	{
		_button!!.setWidth(w.toInt())
	}
	
}
